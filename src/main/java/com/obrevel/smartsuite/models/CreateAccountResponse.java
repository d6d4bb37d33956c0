/*
 * Sign-up result: the JSON data flag, false when the key is absent.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.SerializedName;

public class CreateAccountResponse {
    @SerializedName("data")
    public boolean response;
}
