/*
 * Relative endpoint paths. Each brace placeholder must match a @Path name in UserInterface
 * exactly, or Retrofit rejects the method. With no leading slash, each path resolves below the
 * base URL's path rather than from the host root. The start and stop paths are identical, and the
 * HTTP method tells them apart.
 */
package com.obrevel.smartsuite.network;

public class UserWsMethods {
    public static final String USER_PROFILE_WS = "users/{userId}";

    public static final String USER_ACTIVITY_WS = "users/{userId}/activity";

    public static final String REGISTER_DEVICE_WS = "users/{userId}/devices";
    public static final String UNREGISTER_DEVICE_WS = "users/{userId}/devices/{deviceToken}";
    public static final String START_DURABLE_SESSION_WS = "users/{userId}/durables/{serial}";
    public static final String STOP_DURABLE_SESSION_WS = "users/{userId}/durables/{serial}";
    public static final String EXTEND_DURABLE_SESSION_WS = "users/{userId}/durables/{serial}/extensions";
    public static final String REMOVE_OWNED_DEVICE_WS = "users/{userId}/ownedDevices/{serial}";

    public static final String GET_DURABLE = "things/{serial}";
}
