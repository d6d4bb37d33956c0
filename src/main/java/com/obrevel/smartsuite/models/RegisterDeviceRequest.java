/*
 * Device registration body carrying a device token and a platform field that the constructor
 * always sets to "android".
 */
package com.obrevel.smartsuite.models;

public class RegisterDeviceRequest {
    private String deviceToken;
    private String platform;

    public RegisterDeviceRequest(final String deviceToken) {
        this.deviceToken = deviceToken;
        this.platform = "android";
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
