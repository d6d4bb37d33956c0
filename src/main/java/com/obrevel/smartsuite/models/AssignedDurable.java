/*
 * Holds one durable entry read from JSON (serial, type, name and session expiry time) and lets
 * Android pass it between components as a Parcelable. Gson maps the JSON keys onto the fields.
 * writeToParcel and the Parcel constructor must handle the same four fields in the same order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.obrevel.smartsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignedDurable implements Parcelable {
    @Expose
    @SerializedName("Serial")
    private String serial;
    @Expose
    @SerializedName("Type")
    private Integer type;
    @Expose
    @SerializedName("Name")
    private String deskName;
    @Expose
    @SerializedName("SessionExpirationTime")
    private Long sessionExpirationTime;

    public AssignedDurable() {
    }

    public String getDeskName() {
        return deskName;
    }

    public String getSerial() {
        return serial;
    }

    public Long getSessionExpirationTime() {
        return sessionExpirationTime;
    }

    public Integer getType() {
        return type;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSessionExpirationTime(Long sessionExpirationTime) {
        this.sessionExpirationTime = sessionExpirationTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: the Parcel constructor reads serial, type, name and
        // expiry back in exactly this order, so adding or reordering a field means changing both
        // places.
        dest.writeString(this.serial);
        // writeValue rather than writeInt, so a null Integer (and below, a null Long) round-trips
        // as null instead of failing to unbox.
        dest.writeValue(this.type);
        dest.writeString(this.deskName);
        dest.writeValue(this.sessionExpirationTime);
    }

    protected AssignedDurable(Parcel in) {
        this.serial = in.readString();
        // readValue returns Object and needs a class loader, hence the cast; a null written
        // earlier comes back as null.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deskName = in.readString();
        this.sessionExpirationTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssignedDurable> CREATOR = new Parcelable.Creator<AssignedDurable>() {
        @Override
        public AssignedDurable createFromParcel(Parcel source) {
            return new AssignedDurable(source);
        }

        @Override
        public AssignedDurable[] newArray(int size) {
            return new AssignedDurable[size];
        }
    };
}
