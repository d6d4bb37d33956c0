/*
 * Wraps the desk device description found under the JSON data key.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDeskResponse {
    @Expose
    @SerializedName("data")
    public DeviceInfo deviceInfo;
}
