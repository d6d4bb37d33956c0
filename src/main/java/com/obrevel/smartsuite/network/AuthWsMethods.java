/*
 * Token endpoint paths; both are identical, and the request body decides whether it is a login or
 * a refresh.
 */
package com.obrevel.smartsuite.network;

public class AuthWsMethods {
    public static final String REFRESH_TOKEN_WS = "tokens";

    public static final String AUTH_TOKEN_WS = "tokens";

}
