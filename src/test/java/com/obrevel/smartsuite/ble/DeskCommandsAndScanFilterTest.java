/*
 * Checks the exact byte frames built by three desk command builders, and which found desks
 * DeskScanFilter takes. In each frame the first byte counts the bytes after the first two, and the
 * third byte is the command code. The fields that follow are written most-significant byte first.
 */
package com.obrevel.smartsuite.ble;

import com.obrevel.smartsuite.desk.DeskNudgeStyle;
import com.obrevel.smartsuite.desk.DeskParameter;
import com.obrevel.smartsuite.desk.SetParameterCommand;
import com.obrevel.smartsuite.desk.TriggerAnimationCommand;
import com.obrevel.smartsuite.desk.UserProfileCommand;
import com.obrevel.smartsuite.models.AssignedDurable;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The frames that onboarding and the height screens send to the desk, and which owned desks a scan takes. */
public class DeskCommandsAndScanFilterTest {

    @Test
    public void setParameterCarriesPresetIdAndTwoByteHeight() {
        // Heights go out as two big-endian bytes after the parameter number. 650 is 0x028A, so
        // 0x02 then 0x8A, and 1150 is 0x047E. Parameter 48 is the sitting preset and 49 the
        // standing preset.
        assertArrayEquals(new byte[] {5, 0, 0x20, 0, 48, 0x02, (byte) 0x8A},
                new SetParameterCommand.Builder(DeskParameter.MOTOR_SITTING_PRESET, 650).build().toByteArray());
        assertArrayEquals(new byte[] {5, 0, 0x20, 0, 49, 0x04, 0x7E},
                new SetParameterCommand.Builder(DeskParameter.MOTOR_STANDING_PRESET, 1150).build().toByteArray());
    }

    @Test
    public void triggerAnimationCarriesNudgeStyle() {
        // After command 0x4B, each nudge style is one byte: 1 with haptic, 2 with LED only.
        assertArrayEquals(new byte[] {2, 0, 0x4B, 1}, new TriggerAnimationCommand.Builder(DeskNudgeStyle.NUDGE_WITH_HAPTIC).build().toByteArray());
        assertArrayEquals(new byte[] {2, 0, 0x4B, 2}, new TriggerAnimationCommand.Builder(DeskNudgeStyle.NUDGE_LED_ONLY).build().toByteArray());
    }

    @Test
    public void userProfileCarriesUserCustomerTimeAndSetupFlag() {
        // After 0x43 come the user id in eight bytes (300 is 0x012C), the customer id in four, the
        // timestamp in four and the setup flag in one, 20 bytes in all. The second frame shows
        // that the flag is 0 when setupFlag is not called.
        assertArrayEquals(new byte[] {18, 0, 0x43, 0, 0, 0, 0, 0, 0, 0x01, 0x2C, 0, 0, 0, 3, 0x5F, 0x5E, 0x10, 0, 1},
                new UserProfileCommand.Builder(300, 3).timestamp(0x5F5E1000L).setupFlag(1).build().toByteArray());
        assertArrayEquals(new byte[] {18, 0, 0x43, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 9, 0},
                new UserProfileCommand.Builder(7, 0).timestamp(9).build().toByteArray());
    }

    @Test
    public void ownedDeskIsTakenWhenOwnedDesksAreAllowedOrItIsAssigned() {
        AssignedDurable mine = new AssignedDurable();
        // The assigned serial is lower case and the scanned device's is upper case, so the match
        // below shows that case is ignored.
        mine.setSerial("a4c138000003");
        ArrayList<AssignedDurable> assigned = new ArrayList<>();
        assigned.add(mine);
        Device myDesk = new Device("A4C138000003");
        Device otherDesk = new Device("A4C138000004");

        DeskScanFilter hotOnly = new DeskScanFilter.Builder(true, false, true, assigned, "").build();
        assertTrue(hotOnly.takes(myDesk));
        assertFalse(hotOnly.takes(otherDesk));
        // With no assigned list, passing the desk's own serial as the last argument does not make
        // these flags take it.
        assertFalse(new DeskScanFilter.Builder(true, false, true, null, "A4C138000003").build().takes(myDesk));
        assertTrue(new DeskScanFilter.Builder(false, true, false, null, "").build().takes(otherDesk));
    }
}
