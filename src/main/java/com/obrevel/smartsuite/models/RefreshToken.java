/*
 * Holds one refresh token string, set only through the constructor.
 */
package com.obrevel.smartsuite.models;

public class RefreshToken {
    private String refreshToken;

    public RefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
