/*
 * Stand-in for the Bugfender SDK's internal AppInfo (the served 0.8.4 has no internal classes):
 * the app key and device id that uploads are made under.
 */
package com.bugfender.sdk.internal.core.model;

public class AppInfo {

    private final String appKey;
    private final String deviceId;

    public AppInfo(String appKey, String deviceId) {
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
