package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login body posted to the tokens endpoint; it uses the same email and password names as
 * CreateAccountRequest.
 */
public class UserCredentials {
    @Expose
    @SerializedName("emailAddress")
    private String emailAddress;

    @Expose
    @SerializedName("password")
    private String password;

    /**
     * No getters: Gson reads the fields directly. LoginActivity trims the email but passes the
     * password as typed.
     */
    public UserCredentials(String emailAddress, String password) {
        this.emailAddress = emailAddress;
        this.password = password;
    }
}
