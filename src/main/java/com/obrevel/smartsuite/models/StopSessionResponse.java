/*
 * Session stop result, with the JSON data value read as a string.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopSessionResponse {
    @Expose
    @SerializedName("data")
    public String data;
}
