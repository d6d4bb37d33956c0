/*
 * Session start result; data stays null if the JSON lacks it.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartSessionResponse {
    @Expose
    @SerializedName("data")
    public Boolean data;
}
