/*
 * Retrofit declarations for user-scoped endpoints: profile, activity history, device registration,
 * durable sessions and owned devices, plus a desk lookup by serial. Each path comes from
 * UserWsMethods, and Retrofit fills its braces from the @Path arguments. The nested callback
 * interfaces report one result, with a nullable Throwable in three of them, and keep
 * authentication failures on a separate onAuthenticationError method.
 */
package com.obrevel.smartsuite.network;

import android.support.annotation.Nullable;

import com.obrevel.smartsuite.models.ExtendSessionRequest;
import com.obrevel.smartsuite.models.ExtendSessionResponse;
import com.obrevel.smartsuite.models.GetDeskResponse;
import com.obrevel.smartsuite.models.RegisterDeviceRequest;
import com.obrevel.smartsuite.models.RegisterDeviceResponse;
import com.obrevel.smartsuite.models.RemoveOwnedDevicesResponse;
import com.obrevel.smartsuite.models.StartSessionRequest;
import com.obrevel.smartsuite.models.StartSessionResponse;
import com.obrevel.smartsuite.models.StopSessionResponse;
import com.obrevel.smartsuite.models.UnRegisterDeviceResponse;
import com.obrevel.smartsuite.models.UserActivityResponse;
import com.obrevel.smartsuite.models.UserProfile;
import com.obrevel.smartsuite.models.UserProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserInterface {
    /**
     * The profile callback receives either the parsed response or an error. Authentication
     * failures arrive through onAuthenticationError instead of the Throwable.
     */
    interface UserProfileResult {
        void onProfileResult(UserProfileResponse response, Throwable t);

        void onAuthenticationError();
    }

    /**
     * The device, start-session and extend-session callbacks carry only a nullable Throwable,
     * since callers need no response data from them.
     */
    interface RegisterDeviceResult {
        void onDeviceRegisterResult(@Nullable Throwable t);

        void onAuthenticationError();
    }

    interface StartSessionResult {
        void onSessionStartResponse(@Nullable Throwable t);

        void onAuthenticationError();
    }

    interface ExtendSessionResult {
        void onSessionExtendResponse(@Nullable Throwable t);

        void onAuthenticationError();
    }

    @GET(UserWsMethods.USER_PROFILE_WS)
    Call<UserProfileResponse> getUserProfile(@Path("userId") int userId);

    @PUT(UserWsMethods.USER_PROFILE_WS)
    Call<UserProfileResponse> updateUserProfile(@Path("userId") int userId, @Body UserProfile body);

    /**
     * Adds end and start as query parameters in that order, for example "?end=200&start=100".
     */
    @GET(UserWsMethods.USER_ACTIVITY_WS)
    Call<UserActivityResponse> getUserActivity(@Path("userId") int userId,
                                               @Query("end") long end,
                                               @Query("start") long start);

    @POST(UserWsMethods.REGISTER_DEVICE_WS)
    Call<RegisterDeviceResponse> registerDevice(@Path("userId") int userId, @Body RegisterDeviceRequest body);

    /**
     * Retrofit URL-encodes the device token before placing it in the path.
     */
    @DELETE(UserWsMethods.UNREGISTER_DEVICE_WS)
    Call<UnRegisterDeviceResponse> unregisterDevice(@Path("userId") int userId, @Path("deviceToken") String deviceToken);

    /**
     * Looks up a desk by serial alone, on a path outside users/, so it needs no user id.
     */
    @GET(UserWsMethods.GET_DURABLE)
    Call<GetDeskResponse> getDeskType(@Path("serial") String serial);

    /**
     * Start and stop share one path and differ only by PUT versus DELETE.
     */
    @PUT(UserWsMethods.START_DURABLE_SESSION_WS)
    Call<StartSessionResponse> startDurableSession(@Path("userId") int userId,
                                               @Path("serial") String serial,
                                               @Body StartSessionRequest postBody);

    @DELETE(UserWsMethods.STOP_DURABLE_SESSION_WS)
    Call<StopSessionResponse> stopDurableSession(@Path("userId") int userId, @Path("serial") String serial);

    /**
     * An extension is a POST to a sub-path under the same durable.
     */
    @POST(UserWsMethods.EXTEND_DURABLE_SESSION_WS)
    Call<ExtendSessionResponse> extendDurableSession(@Path("userId") int userId, @Path("serial") String serial,
                                                       @Body ExtendSessionRequest body);

    @DELETE(UserWsMethods.REMOVE_OWNED_DEVICE_WS)
    Call<RemoveOwnedDevicesResponse> removeOwnedDevice(@Path("userId") int userId, @Path("serial") String serial);

}
