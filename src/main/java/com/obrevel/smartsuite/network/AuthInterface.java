/*
 * Retrofit declarations for obtaining tokens. Login and refresh both POST to the same path and
 * differ only in their body: credentials or a refresh token. ServiceGenerator's refresh
 * interceptor calls getRefreshToken on a service built without a token.
 */
package com.obrevel.smartsuite.network;

import com.obrevel.smartsuite.models.RefreshToken;
import com.obrevel.smartsuite.models.TokenResponse;
import com.obrevel.smartsuite.models.UserCredentials;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthInterface {
    /**
     * Callback that receives either the token response or the error from a token request.
     */
    interface AuthTokenResult {
        void onTokenResult(TokenResponse response, Throwable t);
    }

    @POST(AuthWsMethods.AUTH_TOKEN_WS)
    Call<TokenResponse> getAuthToken(@Body UserCredentials userCredentials);

    @POST(AuthWsMethods.REFRESH_TOKEN_WS)
    Call<TokenResponse> getRefreshToken(@Body RefreshToken refreshToken);

}
