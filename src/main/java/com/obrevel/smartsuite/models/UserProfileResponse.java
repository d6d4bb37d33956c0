package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the user profile found under the "data" key. The initializer supplies an empty profile, so
 * a new instance or one read without "data" never hands out null.
 */
public class UserProfileResponse {
    /**
     * An explicit JSON null or setUserProfile(null) still leaves this null, which
     * UserProfileHelper checks for.
     */
    @Expose
    @SerializedName("data")
    private UserProfile userProfile = new UserProfile();

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
