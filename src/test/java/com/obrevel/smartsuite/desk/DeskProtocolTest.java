/*
 * Checks byte by byte the frames sent to a desk to connect and to run sessions. It also checks how
 * DeskResponse reads the command and status from a notified reply, and how TimeUtil formats
 * session seconds. assertReply packs ints into a characteristic's value and reads them back
 * through DeskResponse.
 */
package com.obrevel.smartsuite.desk;

import android.bluetooth.BluetoothGattCharacteristic;

import com.obrevel.smartsuite.utils.TimeUtil;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The frames the app sends to a desk for connecting and sessions, the replies it reads, and the session times it shows. */
public class DeskProtocolTest {

    private static final UUID TX = UUID.fromString("fbd60002-8c8a-44cb-82e8-64589822aa2e");

    @Test
    public void connectionRequestCarriesFourChallengeWords() {
        // The four longs become four four-byte words, in order, high byte first. 0xFFFFFFFF shows
        // that a full unsigned 32-bit value fits.
        assertArrayEquals(new byte[] {17, 0, 0x41, 0, 0, 0, 1, 0x0A, 0x0B, 0x0C, 0x0D,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0},
                new ConnectionRequestCommand.Builder(1L, 0x0A0B0C0DL, 0xFFFFFFFFL, 0L).build().toByteArray());
    }

    @Test
    public void sessionRequestCarriesEndAndPreferencesCarrySitStandGoal() {
        // 1546300800 is 0x5C2AAD80, written as four big-endian bytes after 0x47. After 0x49, sit
        // 700 and stand 1100 go out as 0x02BC and 0x044C, then goal 15 in two bytes.
        assertArrayEquals(new byte[] {5, 0, 0x47, 0x5C, 0x2A, (byte) 0xAD, (byte) 0x80},
                new DeskSessionRequest.Builder(1546300800L).build().toByteArray());
        assertArrayEquals(new byte[] {7, 0, 0x49, 0x02, (byte) 0xBC, 0x04, 0x4C, 0, 15},
                new UserPreferencesCommand.Builder(700, 1100, 15).build().toByteArray());
    }

    @Test
    public void replyGivesCommandAndStatus() {
        // A plain reply frame is length, 0, command, status.
        assertReply(0x42, DeskInterfaceError.SUCCESS, 2, 0, 0x42, 0);
        assertReply(0x42, DeskInterfaceError.COMM_NOT_AUTHORIZED, 2, 0, 0x42, 4);
        assertReply(0x44, DeskInterfaceError.USER_ID_INVALID, 2, 0, 0x44, 1);
        // A set-parameter reply echoes device type and parameter before its status.
        assertReply(0x21, DeskInterfaceError.DESK_NOT_A_HOTDESK, 4, 0, 0x21, 0, 48, 7);
        // Status 9 matches no known error, so the status is null while the command is still read.
        assertReply(0x48, null, 2, 0, 0x48, 9);
        // A length beyond the frame leaves the reply unread.
        assertReply(0, null, 9, 0, 0x48, 0);
    }

    @Test
    public void sessionDurationShowsHoursAndMinutes() {
        assertEquals("1h 05m", TimeUtil.getFormattedSessionDuration(3900, false));
        // 359 seconds is 5 min 59 s and shows as 05m, so minutes are truncated, not rounded, and
        // padded to two digits.
        assertEquals("0h 05m", TimeUtil.getFormattedSessionDuration(359L, false));
        assertEquals("8h 00m", TimeUtil.getFormattedSessionDuration(28800, false));
        assertEquals("1h 05m 07s", TimeUtil.getFormattedSessionDuration(3907, true));
        // A negative duration is shown as zero.
        assertEquals("0h 00m", TimeUtil.getFormattedSessionDuration(-42L, false));
    }

    private static void assertReply(int command, DeskInterfaceError status, int... frame) {
        byte[] value = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) value[i] = (byte) frame[i];
        // The characteristic is built here with the reply UUID and the notify property, then given
        // the frame by setValue, so DeskResponse reads it as if the desk had sent it.
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.setValue(value);

        DeskResponse response = new DeskResponse(tx);

        assertEquals(command, response.getResponseCommandType());
        if (status == null) assertNull(response.getResponseCommandStatus());
        else assertEquals(status, response.getResponseCommandStatus());
    }
}
