package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tokens answered by the tokens endpoint for a login or a refresh. StorageManager keeps the two
 * tokens and the user id apart and rebuilds this object with the "Bearer" type.
 */
public class TokenResponse {
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;
    @Expose
    @SerializedName("tokenType")
    private String tokenType;
    /**
     * A response without userId leaves this at 0.
     */
    @Expose
    @SerializedName("userId")
    private int userId;

    /**
     * Gson uses this no-argument constructor, so absent fields stay null, or 0 for userId.
     */
    public TokenResponse() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
