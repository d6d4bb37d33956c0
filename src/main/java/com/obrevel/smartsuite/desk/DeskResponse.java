/*
 * Parses one Bluetooth GATT characteristic value from the desk into a length, a command type and a
 * status. The constructor copies the UUID and raw bytes, then stops early for an empty or one-byte
 * value, for the desk height characteristic, or for a length byte that is zero or larger than the
 * value. In those cases the parsed fields keep their defaults (0 and null). Otherwise it takes the
 * last responseLength bytes as the body and reads the type and status from that body.
 */
package com.obrevel.smartsuite.desk;

import android.bluetooth.BluetoothGattCharacteristic;

import com.obrevel.smartsuite.services.BLEGattService;
import com.obrevel.smartsuite.utils.DataTypeConverter;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

public class DeskResponse implements Serializable {

    private static final String TAG = DeskResponse.class.getSimpleName();

    public static final int RESPONSE_STATUS_SUCCESS = 0;
    public static final int RESPONSE_STATUS_USER_ID_INVALID = 1;
    public static final int RESPONSE_STATUS_CUSTOMER_ID_INVALID = 2;

    private String characteristicUuid;
    private byte[] fullBinaryDeskResponse;
    private int responseCommandType;
    private DeskInterfaceError responseCommandStatus;
    private int responseLength;
    private byte[] binaryDeskResponse;


    public DeskResponse(BluetoothGattCharacteristic incomingChar) {
        characteristicUuid = incomingChar.getUuid().toString();
        fullBinaryDeskResponse = incomingChar.getValue();

        if (fullBinaryDeskResponse == null || fullBinaryDeskResponse.length <= 1 ) {
            return;
        }

        if (characteristicUuid.equals(BLEGattService.DESK_HEIGHT_CHARACTERISTIC_UUID)) {
            return;
        }

        // Example: value 02 00 00 42 00 gives length 2, body 42 00, type 0x42 and status code 0.
        int parsedLength = parseResponseLength();
        if (parsedLength <= 0 || parsedLength > fullBinaryDeskResponse.length) {
            return;
        }

        responseLength = parsedLength;
        binaryDeskResponse = parseCommandResponse(responseLength);
        responseCommandType = parseResponseCommandType();
        responseCommandStatus = parseCommandStatus();
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }


    /**
     * Reads the body byte at idx as a base-16 number; it throws if the constructor never set the
     * body or idx is out of range.
     */
    protected int getCommandFromResponse(int idx) {
        String hexCommandByteString = DataTypeConverter.byteToHexString(Array.getByte(binaryDeskResponse, idx));
        return Integer.parseInt(hexCommandByteString, 16);
    }


    public String getFullResponse() {
        return DataTypeConverter.bytesToHexString(fullBinaryDeskResponse);
    }


    public DeskInterfaceError getResponseCommandStatus() {
        return responseCommandStatus;
    }


    public int getResponseCommandType() {
        return responseCommandType;
    }


    protected byte[] parseCommandResponse(int responseLength) {
        return Arrays.copyOfRange(fullBinaryDeskResponse, fullBinaryDeskResponse.length - responseLength, fullBinaryDeskResponse.length);
    }


    protected DeskInterfaceError parseCommandStatus() {
        DeskInterfaceError commandStatus;

        // Two- and four-byte bodies carry the status in their last byte; any other length counts
        // as SUCCESS, and an unknown code yields null.
        if (responseLength == 2) {
            commandStatus = DeskInterfaceError.valueOf(getCommandFromResponse(1));
        } else if (responseLength == 4) {
            commandStatus = DeskInterfaceError.valueOf(getCommandFromResponse(3));
        } else {
            commandStatus = DeskInterfaceError.SUCCESS;
        }

        return commandStatus;
    }


    protected int parseResponseCommandType() {
        String hexByteString = DataTypeConverter.byteToHexString(Array.getByte(binaryDeskResponse, 0));
        return Integer.parseInt(hexByteString, 16);
    }


    /**
     * The first raw byte gives the body length, and the body is counted back from the end of the
     * value, not forward from byte 1.
     */
    protected int parseResponseLength() {
        String hexByteString = DataTypeConverter.byteToHexString(Array.getByte(fullBinaryDeskResponse, 0));
        return Integer.parseInt(hexByteString, 16);
    }

}
