package com.obrevel.smartsuite.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrevel.smartsuite.models.AssignedDurable;

import java.util.ArrayList;

/**
 * Decides which desks a scan takes. Hot desks are taken when hot desks are allowed, owned desks
 * when all owned desks are allowed. The user's own desks are taken either way: an owned desk among
 * the assigned durables, and the hot desk of the stored session. It travels to the connect
 * fragment as a Parcelable argument.
 */
public class DeskScanFilter implements Parcelable {

    private final boolean hotDeskAllowed;
    private final boolean ownedDeskAllowed;
    private final boolean willStartSession;
    /**
     * May be null. In that case no owned desk is taken through the assigned durables.
     */
    private final ArrayList<AssignedDurable> assignedDurables;
    /**
     * Compared with the advertised serial ignoring case. A null serial never matches.
     */
    private final String sessionDeskSerial;

    private DeskScanFilter(Builder builder) {
        hotDeskAllowed = builder.hotDeskAllowed;
        ownedDeskAllowed = builder.ownedDeskAllowed;
        willStartSession = builder.willStartSession;
        assignedDurables = builder.assignedDurables;
        sessionDeskSerial = builder.sessionDeskSerial;
    }

    public boolean isHotDeskAllowed() {
        return hotDeskAllowed;
    }

    public boolean isOwnedDeskAllowed() {
        return ownedDeskAllowed;
    }

    /**
     * True when connecting is meant to start a desk session.
     */
    public boolean willStartSession() {
        return willStartSession;
    }

    /**
     * Hot desks and owned desks are judged separately. A hot desk never passes through the
     * assigned durables, and an owned desk never passes through the session serial. For example,
     * with both flags false, only an assigned owned desk or the session's hot desk is taken.
     */
    boolean takes(Device device) {
        if (device.isHotDesk()) {
            return hotDeskAllowed || device.getSerialNumber().equalsIgnoreCase(sessionDeskSerial);
        }

        return ownedDeskAllowed || isAssignedDurable(device.getSerialNumber());
    }

    private boolean isAssignedDurable(String serial) {
        if (assignedDurables != null) {
            // Serials match ignoring case, so the letter case of the hex digits stored for a
            // durable need not match the case in the scan.
            for (AssignedDurable durable : assignedDurables) {
                if (serial.equalsIgnoreCase(durable.getSerial()))
                    return true;
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, with 1 for true. The reader takes any non-zero byte
        // as true.
        dest.writeByte((byte) (hotDeskAllowed ? 1 : 0));
        dest.writeByte((byte) (ownedDeskAllowed ? 1 : 0));
        dest.writeByte((byte) (willStartSession ? 1 : 0));
        // writeTypedList marks a null list, and createTypedArrayList reads it back as null. So "no
        // durables" survives the trip as null, not as an empty list.
        dest.writeTypedList(assignedDurables);
        dest.writeString(sessionDeskSerial);
    }

    protected DeskScanFilter(Parcel in) {
        hotDeskAllowed = in.readByte() != 0;
        ownedDeskAllowed = in.readByte() != 0;
        willStartSession = in.readByte() != 0;
        assignedDurables = in.createTypedArrayList(AssignedDurable.CREATOR);
        sessionDeskSerial = in.readString();
    }

    public static final Parcelable.Creator<DeskScanFilter> CREATOR = new Parcelable.Creator<DeskScanFilter>() {
        @Override
        public DeskScanFilter createFromParcel(Parcel source) {
            return new DeskScanFilter(source);
        }

        @Override
        public DeskScanFilter[] newArray(int size) {
            return new DeskScanFilter[size];
        }
    };

    public static class Builder {
        private final boolean hotDeskAllowed;
        private final boolean ownedDeskAllowed;
        private final boolean willStartSession;
        private final ArrayList<AssignedDurable> assignedDurables;
        private final String sessionDeskSerial;

        /**
         * @param assignedDurables the user's desks, or null when there are none
         * @param sessionDeskSerial the serial of the desk with a stored session, or ""
         */
        public Builder(boolean hotDeskAllowed,
                       boolean ownedDeskAllowed,
                       boolean willStartSession,
                       ArrayList<AssignedDurable> assignedDurables,
                       String sessionDeskSerial) {
            this.hotDeskAllowed = hotDeskAllowed;
            this.ownedDeskAllowed = ownedDeskAllowed;
            this.willStartSession = willStartSession;
            this.assignedDurables = assignedDurables;
            this.sessionDeskSerial = sessionDeskSerial;
        }

        public DeskScanFilter build() {
            return new DeskScanFilter(this);
        }
    }
}
