/*
 * Wraps activity figures under the JSON data key. The field starts as an all-zero UserActivity, so
 * the getter returns an object until parsing replaces it.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserActivityResponse {
    @Expose
    @SerializedName("data")
    private UserActivity userActivityData = new UserActivity();

    public UserActivity getUserActivityData() {
        return userActivityData;
    }
}
