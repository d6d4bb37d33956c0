/*
 * Relative path for account creation, resolved by Retrofit against the variant's base URL.
 */
package com.obrevel.smartsuite.network;

public class AccountWsMethods {
    public static final String CREATE_ACCOUNT_WS = "users";

}
