/*
 * Response whose JSON data flag stays null when the key is missing.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtendSessionResponse {
    @Expose
    @SerializedName("data")
    public Boolean data;
}
