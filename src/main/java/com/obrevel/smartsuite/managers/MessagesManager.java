/*
 * Registers the device's Firebase push token with the server, saves it locally on success, clears
 * it on unregistration, and creates two notification channels on API 26 and above. A new instance
 * tries to register the current token straight away. set() then installs it as the process-wide
 * instance and subscribes it to the EventBus, so a GcmTokenRefreshEvent triggers another
 * registration on the main thread. All token state lives in the inherited storageManager, which
 * injection fills.
 */
package com.obrevel.smartsuite.managers;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obrevel.smartsuite.BaseManager;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.events.GcmTokenRefreshEvent;
import com.obrevel.smartsuite.flowables.LiveFlowables;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MessagesManager extends BaseManager {

    /**
     * Constants
     */
    private static final String TAG = "MessagesManager";
    /**
     * Channel ids passed to NotificationChannel below.
     */
    public static final String CHANNEL_LIVE_DESK_ID = "channel_live_desk";
    public static final String CHANNEL_MISCELLANEOUS_ID = "channel_miscellaneous";

    public MessagesManager( Application app ){
        super(app);
        // Registration starts as soon as the object exists, before set() has subscribed it to the
        // EventBus.
        registerDeviceToken();
    }

    // Singleton Instance
    private static MessagesManager sInstance;

    public static MessagesManager get() {
        return sInstance;
    }

    /**
     * Replaces the process-wide instance: any existing one is unsubscribed from the EventBus
     * first, so two instances do not both react to refresh events, and then the new one is
     * subscribed. The argument must not be null, because init() is called on it.
     */
    public static void set(MessagesManager manager) {
        if (sInstance != null) {
            MessagesManager.destroy();
        }
        sInstance = manager;
        sInstance.init();
    }

    /**
     * With no instance set, this only clears the field.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance.destroyInstance();
        }
        sInstance = null;
    }

    private void destroyInstance() {
        EventBus.getDefault().unregister(this);
    }

    private boolean hasPushNotificationToken() {
        String token = getToken();
        // An empty stored token counts as no token; the stored value is used without a null check.
        return (token.length() != 0);
    }

    private String getToken() {
        return storageManager.getPushNotificationToken();
    }

    private void setToken(String token) {
        storageManager.setPushNotificationToken(token);
    }

    private void init() {
        EventBus.getDefault().register(this);
    }

    /**
     * Failure handling retries only while auth tokens exist, and each further failure re-enters
     * this method through the error callback. Attempts therefore repeat until a call succeeds or
     * the tokens are gone.
     */
    private void registerDeviceTokenFail() {
        Timber.d("Failed to register device token");
        if (storageManager.hasAuthTokens()) {
            LiveFlowables.registerDeviceFlowable(storageManager, FirebaseInstanceId.getInstance().getToken())
                    .subscribe(
                            response -> registerDeviceTokenSuccess(),
                            exc -> registerDeviceTokenFail());
        }
    }

    private void registerDeviceTokenSuccess() {
        // Stores the token read from Firebase when the call succeeds, which is a second read, not
        // the value captured when the request was built.
        setToken(FirebaseInstanceId.getInstance().getToken());
    }

    private void unregisterDeviceTokenSuccess() {
        // The empty string is what hasPushNotificationToken reads as having no token.
        setToken("");
    }

    private boolean isAuthenticatedUser() {
        // Both conditions must hold; a user id of 0 counts as no signed-in user.
        return (storageManager.hasAuthTokens() && storageManager.getUserId() != 0);
    }

    @Override
    protected void initializeDependencies() {
        getApplicationComponent().inject(this);
    }

    /**
     * Delivered on the main thread, and only after set() has subscribed this instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onGcmRefreshTokenEvent(GcmTokenRefreshEvent event)
    {
        registerDeviceToken();
    }

    /**
     * Unlike the retry path, this first attempt runs without checking for auth tokens.
     */
    public void registerDeviceToken() {
        LiveFlowables.registerDeviceFlowable(storageManager, FirebaseInstanceId.getInstance().getToken())
                .subscribe(
                        response -> registerDeviceTokenSuccess(),
                        exc -> registerDeviceTokenFail());
    }

    public void registerNotificationChannels() {

        // Notification Channels Are Available in API26 and Above //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {

            // Register Channels //
            List<NotificationChannel> channels = new ArrayList<>(2);
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // The live desk channel uses high importance, while the miscellaneous channel below
            // uses the default level.
            NotificationChannel liveDeskChannel = new NotificationChannel(CHANNEL_LIVE_DESK_ID, application.getString(R.string.notification_channel_live_desk),NotificationManager.IMPORTANCE_HIGH);
            liveDeskChannel.setDescription(application.getString(R.string.notification_channel_live_desk_description));
            liveDeskChannel.enableLights(true);
            liveDeskChannel.enableVibration(true);
            channels.add(liveDeskChannel);

            NotificationChannel miscChannel = new NotificationChannel(CHANNEL_MISCELLANEOUS_ID, application.getString(R.string.notification_channel_misc),NotificationManager.IMPORTANCE_DEFAULT);
            miscChannel.setDescription(application.getString(R.string.notification_channel_misc_description));
            miscChannel.enableLights(true);
            miscChannel.enableVibration(true);
            channels.add(miscChannel);

            // getSystemService can return null, so the channels are created only when the service
            // is available.
            if (notificationManager != null) {
                notificationManager.createNotificationChannels(channels);
            }
       }
    }

    public void unregisterDeviceToken() {
        // Nothing is sent when no token is stored. Success and failure both clear the stored
        // token, so a failed server call still leaves the device marked as having no token
        // locally.
        if (hasPushNotificationToken()) {
            LiveFlowables.unregisterDeviceFlowable(storageManager, storageManager.getUserId(), getToken())
                    .subscribe(
                            response -> unregisterDeviceTokenSuccess(),
                            exc -> unregisterDeviceTokenSuccess());
        }
    }
}
