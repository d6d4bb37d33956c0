/*
 * Desk device description read from the JSON keys DeviceType, Subtype and Type, all kept as
 * strings.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @Expose
    @SerializedName("DeviceType")
    public String deviceType;
    @Expose
    @SerializedName("Subtype")
    public String subType;
    @Expose
    @SerializedName("Type")
    public String type;
}
