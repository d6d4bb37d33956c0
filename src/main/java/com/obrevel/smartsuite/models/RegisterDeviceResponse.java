/*
 * Registration result holding the JSON data value as an untyped Object.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterDeviceResponse {
    @Expose
    @SerializedName("data")
    public Object data;
}
