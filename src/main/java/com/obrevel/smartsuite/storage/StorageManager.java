/*
 * Keeps the app's persistent state in two places. SharedPreferences hold the user id, build
 * variant, value-prop flag and the Realm encryption key, while an encrypted Realm holds, for each
 * user, a top-level Preference keyed by the user id with the user's settings as children. The
 * constructor opens SharedPreferences, derives the key, configures RealmHelper and only then
 * creates the PreferenceManager. Per-user reads and writes go through getUser, so until setUserId
 * has created the user record, writes are dropped and reads return defaults, with auth tokens
 * bridged by in-memory copies.
 */
package com.obrevel.smartsuite.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.smartsuite.models.BuildVariant;
import com.obrevel.smartsuite.models.TokenResponse;
import com.obrevel.smartsuite.models.UserProfile;
import com.obrevel.smartsuite.models.UserProfileResponse;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StorageManager {

    private static final String USER_ON_BOARDING_COMPLETED = "USER_ON_BOARDING_COMPLETED";
    private static final String VALUE_PROP_COMPLETE = "HMValuePropComplete";
    private static final String USER_ID = "HMUserId";
    private static final String LIVE_DESK_WALK_THROUGH_COMPLETED = "LIVE_DESK_WALK_THROUGH_COMPLETED";
    private static final String SELECTED_BUILD_VARIANT = "SELECTED_BUILD_VARIANT";

    private static final String STANDING_MINUTES_PER_HOUR = "STANDING_MINUTES_PER_HOUR";
    private static final String LAST_SIT_HEIGHT_UPDATE = "LAST_SIT_HEIGHT_UPDATE";
    private static final String LAST_STAND_HEIGHT_UPDATE = "LAST_STAND_HEIGHT_UPDATE";
    private static final String SITTING_TIME_SECONDS = "SITTING_TIME_SECONDS";
    private static final String STANDING_TIME_SECONDS = "STANDING_TIME_SECONDS";
    private static final String TRANSITIONS = "TRANSITIONS";
    private static final String PUSH_NOTIFICATION_TOKEN = "PUSH_NOTIFICATION_TOKEN";
    private static final String AUTHORIZATION_TOKEN = "AUTHORIZATION_TOKEN";
    private static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    private static final String PREFS_NAME = "HMPrefsFile";

    private static final String SESSION_START_TIME = "SESSION_START_TIME";
    private static final String SESSION_DURATION = "SESSION_DURATION";
    private static final String SESSION_DESK_SERIAL = "SESSION_DESK_SERIAL";
    private static final String USER_PROFILE_JSON = "USER_PROFILE_JSON";
    private static final String LAST_VERSION_RAN_ON = "LAST_VERSION_RAN_ON";
    private static final long SCHEMA_VERSION = 1;
    private static final String REALM_KEY = "REALM_KEY";
    private static final String REALM_NAME = "HMIRealm.realm";

    private final SharedPreferences sharedPreferences;
    /**
     * In-memory copies used by the token getters whenever the user record holds no token, and
     * written into the record when setUserId first creates it.
     */
    private String tempAuthToken = null;
    private String tempRefreshToken = null;
    private Gson gson;
    /**
     * Neither flag is persisted, so both start as false in each new StorageManager.
     */
    private boolean byPassingOnboarding;
    private boolean canConnectToOwnedDesk = false;
    private PreferenceManager preferenceManager;

    /**
     * Order matters: getRealmKey reads sharedPreferences, Realm.init comes before the
     * configuration is built, and RealmHelper is set up before PreferenceManager takes its Realm
     * instance.
     */
    public StorageManager(final Application application) {
        sharedPreferences = application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
        Realm.init(application);
        RealmHelper.getInstance().init(this.getRealmConfiguration(this.getRealmKey()));
        preferenceManager = new PreferenceManager();
    }

    private RealmConfiguration getRealmConfiguration(final byte[] key) {
        return new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .schemaVersion(SCHEMA_VERSION)
                .encryptionKey(key)
                .build();
    }

    /**
     * On the first run, creates 64 random bytes, the length Realm needs for an encryption key, and
     * saves them Base64-encoded; later runs decode the saved string, so the same Realm file stays
     * readable.
     */
    private byte[] getRealmKey() {
        byte[] key = new byte[64];
        String val = sharedPreferences.getString(REALM_KEY, null);
        if (val == null) {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);
            sharedPreferences.edit().putString(REALM_KEY, Base64.encodeToString(key, Base64.DEFAULT)).apply();
        } else {
            key = Base64.decode(val, Base64.DEFAULT);
        }
        return key;
    }

    private String getRefreshToken() {
        Preference user = getUser();
        String refreshToken = user.getPreference(REFRESH_TOKEN).getStringValue(null);
        return refreshToken == null ? tempRefreshToken : refreshToken;
    }

    /**
     * The user record is the top-level preference whose key is the decimal user id, so user 42
     * maps to key 42; with no stored id, getUserId gives 0 and the key becomes 0.
     */
    private Preference getUser() {
        return preferenceManager.getPreference(Integer.toString(getUserId()));
    }

    public void canConnectToOwnedDesk(final boolean canConnect) {
        canConnectToOwnedDesk = canConnect;
    }

    public void clearAuthTokens() {
        tempAuthToken = null;
        tempRefreshToken = null;
        // Removing a token through the sentinel does nothing, so when the user record is missing,
        // only the in-memory copies are cleared.
        getUser().removePreference(AUTHORIZATION_TOKEN);
        getUser().removePreference(REFRESH_TOKEN);
    }

    public void clearUserSettings() {
        // The literal 0 selects the int overload of setPreference, so each call writes the
        // intValue slot of its record.
        getUser().setPreference(STANDING_MINUTES_PER_HOUR, 0);

        getUser().setPreference(LAST_SIT_HEIGHT_UPDATE, 0);

        getUser().setPreference(LAST_STAND_HEIGHT_UPDATE, 0);

        getUser().setPreference(SITTING_TIME_SECONDS, 0);

        getUser().setPreference(STANDING_TIME_SECONDS, 0);

        getUser().setPreference(TRANSITIONS, 0);
    }

    public boolean hasAuthTokens() {
        // Both getters fall back to the in-memory copies, so this can be true before the tokens
        // reach the Realm.
        return getAuthToken() != null && getRefreshToken() != null;
    }

    // The token is kept in memory right away and persisted later on the main thread.
    public void setAuthToken(final String authToken) {
        tempAuthToken = authToken;
        // If the user record does not exist when this runs, getUser returns the sentinel and the
        // write is dropped; setUserId later copies tempAuthToken in instead.
        new Handler(Looper.getMainLooper()).post(() -> getUser().setPreference(AUTHORIZATION_TOKEN, authToken));
    }

    public void setDateLastSitHeightUpdate(final Date date) {
        // Stored as epoch milliseconds in the long slot, which getDateLastSitHeightUpdate reads
        // back.
        getUser().setPreference(LAST_SIT_HEIGHT_UPDATE, date.getTime());
    }

    public void setDateLastStandHeightUpdate(final Date date) {
        getUser().setPreference(LAST_STAND_HEIGHT_UPDATE, date.getTime());
    }

    public void setLiveDeskWalkThroughComplete(final boolean isComplete) {
        getUser().setPreference(LIVE_DESK_WALK_THROUGH_COMPLETED, isComplete);
    }

    // The token is kept in memory right away and persisted later on the main thread.
    public void setRefreshToken(final String refreshToken) {
        tempRefreshToken = refreshToken;
        // As with setAuthToken, a missing user record drops this write, and setUserId copies
        // tempRefreshToken in later.
        new Handler(Looper.getMainLooper()).post(() -> getUser().setPreference(REFRESH_TOKEN, refreshToken));
    }

    public void setSelectedBuildVariant(final BuildVariant buildVariant) {
        sharedPreferences.edit().putInt(SELECTED_BUILD_VARIANT, buildVariant.getValue()).apply();
    }

    public void setSessionDeskSerial(final String deskSerial) {
        getUser().setPreference(SESSION_DESK_SERIAL, deskSerial);
    }

    public void setSessionDuration(final long sessionDuration) {
        getUser().setPreference(SESSION_DURATION, sessionDuration);
    }

    public void setSessionStartTime(final long sessionStartTime) {
        getUser().setPreference(SESSION_START_TIME, sessionStartTime);
    }

    public void setSittingTimeSeconds(final int sitTime) {
        getUser().setPreference(SITTING_TIME_SECONDS, sitTime);
    }

    public void setStandingMinutesPerHour(final int standingTime) {
        getUser().setPreference(STANDING_MINUTES_PER_HOUR, standingTime);
    }

    public void setStandingTimeSeconds(final int standingTime) {
        getUser().setPreference(STANDING_TIME_SECONDS, standingTime);
    }

    public void setTransitions(final int transitions) {
        getUser().setPreference(TRANSITIONS, transitions);
    }

    public void setUserBypassingOnboarding(final boolean bypassingOnboarding) {
        byPassingOnboarding = bypassingOnboarding;
    }

    public void setUserId(final int userId) {
        // Here we set our userID
        sharedPreferences.edit().putInt(USER_ID, userId).apply();
        // The record check is posted to the main thread. When no record exists for the id, an int
        // preference keyed by the id is created at top level, and both in-memory tokens are then
        // written into it through a fresh getUser call, because the earlier lookup holds the
        // sentinel.
        new Handler(Looper.getMainLooper()).post(() -> {
            Preference user = getUser();
            if (user.isNull()) {
                preferenceManager.setPreference(Integer.toString(userId), 0);

                getUser().setPreference(AUTHORIZATION_TOKEN, tempAuthToken);
                getUser().setPreference(REFRESH_TOKEN, tempRefreshToken);
            }
        });
    }

    public void setUserOnBoardingComplete(final boolean isComplete) {
        getUser().setPreference(USER_ON_BOARDING_COMPLETED, isComplete);
    }

    /**
     * Wraps the profile so that both overloads store the same JSON shape.
     */
    public void setUserProfile(UserProfile userProfile) {
        UserProfileResponse userProfileResponse = new UserProfileResponse();
        userProfileResponse.setUserProfile(userProfile);
        setUserProfile(userProfileResponse);
    }

    public void setValuePropComplete(final boolean valuePropComplete) {
        sharedPreferences.edit().putBoolean(VALUE_PROP_COMPLETE, valuePropComplete).apply();
    }

    public boolean canConnectToOwnedDesk() {
        return canConnectToOwnedDesk;
    }

    public String getAuthToken() {
        Preference user = getUser();
        String authToken = user.getPreference(AUTHORIZATION_TOKEN).getStringValue(null);
        return authToken == null ? tempAuthToken : authToken;
    }

    public Long getDateLastSitHeightUpdate() {
        return getUser().getPreference(LAST_SIT_HEIGHT_UPDATE).getLongValue(0);
    }

    public Long getDateLastStandHeightUpdate() {
        return getUser().getPreference(LAST_STAND_HEIGHT_UPDATE).getLongValue(0);
    }

    /**
     * True when the stored LAST_VERSION_RAN_ON equals version; when the record is missing, the
     * empty default is compared instead.
     */
    public boolean getFirstRunForVersion(final String version) {
        return getUser().getPreference(LAST_VERSION_RAN_ON).getStringValue("").equals(version);
    }

    public String getPushNotificationToken() {
        return getUser().getPreference(PUSH_NOTIFICATION_TOKEN).getStringValue(null);
    }

    public void setPushNotificationToken(final String token) {
        // Stored per user, so the token is dropped when there is no user record.
        getUser().setPreference(PUSH_NOTIFICATION_TOKEN, token);
    }

    public BuildVariant getSelectedBuildVariant() {
        // A variant that was never set is read as id 0 before the lookup.
        return BuildVariant.getBuildVariantById(sharedPreferences.getInt(SELECTED_BUILD_VARIANT, 0));
    }

    public String getSessionDeskSerial() {
        return getUser().getPreference(SESSION_DESK_SERIAL).getStringValue(null);
    }

    public long getSessionDuration() {
        return getUser().getPreference(SESSION_DURATION).getLongValue(0);
    }

    public long getSessionStartTime() {
        return getUser().getPreference(SESSION_START_TIME).getLongValue(0);
    }

    public int getSittingTimeSecondsRounded() {
        // Truncates to whole minutes and converts back, so 125 stored seconds give 2 minutes and
        // return 120.
        return (int) TimeUnit.SECONDS.toMinutes(getUser().getPreference(SITTING_TIME_SECONDS).getIntValue(0)) * 60;
    }

    public int getStandingMinutesPerHour() {
        return getUser().getPreference(STANDING_MINUTES_PER_HOUR).getIntValue(0);
    }

    public int getStandingTimeSecondsRounded() {
        // Uses the same minute truncation as the sitting value, so 59 stored seconds return 0.
        return (int) TimeUnit.SECONDS.toMinutes(getUser().getPreference(STANDING_TIME_SECONDS).getIntValue(0)) * 60;
    }

    public TokenResponse getTokenResponse() {
        TokenResponse tokenResponse = new TokenResponse();
        tokenResponse.setAccessToken(this.getAuthToken());
        tokenResponse.setRefreshToken(this.getRefreshToken());
        // Built from the current getters, so the tokens may come from the in-memory copies; the
        // type is always Bearer.
        tokenResponse.setTokenType("Bearer");
        tokenResponse.setUserId(this.getUserId());
        return tokenResponse;
    }

    public int getTransitions() {
        return getUser().getPreference(TRANSITIONS).getIntValue(0);
    }

    public boolean getUserBypassingOnboarding() {
        // False until the setter has been called.
        return byPassingOnboarding;
    }

    public int getUserId() {
        // Returns 0 when no id has been saved.
        return sharedPreferences.getInt(USER_ID, 0);
    }

    public boolean getUserOnBoardingComplete() {
        return getUser().getPreference(USER_ON_BOARDING_COMPLETED).getBooleanValue(false);
    }

    /**
     * A missing record yields a new empty response; otherwise Gson parses the stored JSON through
     * a TypeToken for the response type.
     */
    public UserProfileResponse getUserProfile() {
        String userProfileJson = getUser().getPreference(USER_PROFILE_JSON).getStringValue(null);
        if (userProfileJson == null) {
            return new UserProfileResponse();
        }

        final Type type = new TypeToken<UserProfileResponse>() {
        }.getType();

        return gson.fromJson(userProfileJson, type);
    }

    public void setUserProfile(@Nullable UserProfileResponse userProfile) {
        // Gson serialises a null argument as the text null, which getUserProfile then parses back
        // to null rather than to an empty response.
        getUser().setPreference(USER_PROFILE_JSON, gson.toJson(userProfile));
    }

    public void setFirstRunForVersion(final String version) {
        getUser().setPreference(LAST_VERSION_RAN_ON, version);
    }

    public boolean getValuePropComplete() {
        return sharedPreferences.getBoolean(VALUE_PROP_COMPLETE, false);
    }

    public boolean liveDeskWalkThroughComplete() {
        return getUser().getPreference(LIVE_DESK_WALK_THROUGH_COMPLETED).getBooleanValue(false);
    }
}
