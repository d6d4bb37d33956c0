/*
 * Holds a refreshed token string, set at construction and read through getToken.
 */
package com.obrevel.smartsuite.events;

public class GcmTokenRefreshEvent {
    private String token;

    public GcmTokenRefreshEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
