package com.obrevel.smartsuite.ble;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.obrevel.smartsuite.models.DeviceInfo;
import com.obrevel.smartsuite.services.BLEGattService;
import com.obrevel.smartsuite.utils.DataTypeConverter;

import java.util.Arrays;
import java.util.UUID;

/**
 * A desk, as found in a scan or as named by its serial. A desk advertises, as service data under
 * the primary service UUID, its serial in 6 bytes (the serial's 12 hex digits) followed by one flag
 * byte: bit 0 set for a hot desk (clear for an owned desk), bit 1 set while it is available. Its
 * type is not advertised; it comes from the web API's device info.
 */
public class Device {

    public enum DeviceType {
        ADJUSTABLE_DESK,
        FIXED_HEIGHT_DESK
    }

    /**
     * The serial is the first 6 bytes, and the flag byte follows at index 6. Desk data therefore
     * needs at least 7 bytes.
     */
    static final int SERIAL_BYTES = 6;
    static final int FLAG_HOT_DESK = 0x01;
    static final int FLAG_AVAILABLE = 0x02;

    private static final ParcelUuid PRIMARY_SERVICE =
            new ParcelUuid(UUID.fromString(BLEGattService.BLE_PRIMARY_SERVICE_UUID));

    private final String serialNumber;
    private ScanResult scanResult;
    private boolean hotDesk;
    private boolean available;
    /**
     * Set only through setDeviceType. A scan never fills it.
     */
    private DeviceType deviceType;

    public Device(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Reads a desk from its advertisement. Returns null when the scan record carries no desk data.
     */
    static Device fromScanResult(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        byte[] deskData = scanRecord != null ? scanRecord.getServiceData(PRIMARY_SERVICE) : null;

        // Shorter data is dropped rather than read past its end. Longer data is accepted, and the
        // bytes after the flag byte are ignored.
        if (deskData == null || deskData.length < SERIAL_BYTES + 1) {
            return null;
        }

        // Only the first 6 bytes form the serial, and 6 bytes give 12 hex digits.
        Device device = new Device(DataTypeConverter.bytesToHexString(Arrays.copyOf(deskData, SERIAL_BYTES)));
        device.scanResult = result;
        // The two flag bits are read independently, so a hot desk can be either available or not.
        device.hotDesk = (deskData[SERIAL_BYTES] & FLAG_HOT_DESK) != 0;
        device.available = (deskData[SERIAL_BYTES] & FLAG_AVAILABLE) != 0;

        return device;
    }

    /**
     * Null for a desk that was not found in a scan.
     */
    public ScanResult getScanResult() {
        return scanResult;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isHotDesk() {
        return hotDesk;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Null until setDeviceType has been given the desk's device info.
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Takes the type from the info's subtype ("Adjustable" or "FixedHeight"); any other subtype
     * leaves it unchanged. Returns this desk, so it can be mapped in a chain.
     */
    public Device setDeviceType(DeviceInfo deviceInfo) {
        if ("Adjustable".equals(deviceInfo.subType)) {
            deviceType = DeviceType.ADJUSTABLE_DESK;
        } else if ("FixedHeight".equals(deviceInfo.subType)) {
            deviceType = DeviceType.FIXED_HEIGHT_DESK;
        }

        return this;
    }
}
