/*
 * Exercises push-token registration against the API, the notifications built from push messages,
 * and the job services, on an app that AppTest starts. A Timber tree planted before the start
 * records log messages, so a test can wait until the start's calls have logged their outcome.
 * Token checks compare the server's token list for the user with the token in storage.
 * Notification checks read the channel, title, text and content-intent action of what was posted.
 */
package com.obrevel.smartsuite.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obrevel.smartsuite.AppTest;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.managers.AppJobManager;
import com.obrevel.smartsuite.managers.MessagesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push token registration, push notifications and the background job services. */
public class PushAndServicesTest extends AppTest {

    /**
     * CopyOnWriteArrayList lets the tree add messages while waitFor's checks iterate with
     * contains, with no ConcurrentModificationException.
     */
    private final List<String> logged = new CopyOnWriteArrayList<>();

    /** Records the app's log from its start, so a test can tell when the start's calls have ended. */
    @Override
    public void startHost() throws Exception {
        // The tree must be planted before super.startHost runs, or the start's failure message
        // would be missed.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        });
        super.startHost();
    }

    private boolean registered(String token) {
        // A token counts as registered only when the server lists it for the user and storage
        // holds the same token.
        return api.pushTokens(userId).contains(token) && token.equals(storage().getPushNotificationToken());
    }

    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void pushTokenIsRegisteredAtStartAndAgainOnRefresh() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        // The start's registration, made before anyone logged in, failed and is not retried.
        waitFor(() -> logged.contains("Failed to register device token"));
        assertTrue(api.pushTokens(userId).isEmpty());

        loggedIn();
        // What MainApplication.onCreate does at each start.
        MessagesManager.set(new MessagesManager(app));
        waitFor(() -> registered(token));

        // Unregistering removes the token on the server and empties it in storage. A refreshed
        // token delivered to the Firebase service then registers it again.
        MessagesManager.get().unregisterDeviceToken();
        waitFor(() -> api.pushTokens(userId).isEmpty() && storage().getPushNotificationToken().isEmpty());
        firebaseService("com.google.firebase.INSTANCE_ID_EVENT").onNewToken(token);
        waitFor(() -> registered(token));
    }

    @Test
    public void warnMessagePostsMinutesLeftOnTheLiveDeskChannel() throws Exception {
        // Both channels already exist before any message arrives, so the app's start creates them.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationChannel liveDesk = manager.getNotificationChannel(MessagesManager.CHANNEL_LIVE_DESK_ID);
        NotificationChannel misc = manager.getNotificationChannel(MessagesManager.CHANNEL_MISCELLANEOUS_ID);
        assertEquals(Arrays.asList(app.getString(R.string.notification_channel_live_desk), NotificationManager.IMPORTANCE_HIGH,
                        app.getString(R.string.notification_channel_misc), NotificationManager.IMPORTANCE_DEFAULT),
                Arrays.asList(liveDesk.getName(), liveDesk.getImportance(), misc.getName(), misc.getImportance()));

        // With 1799 the text says 29 minutes: 1799 / 60 is 29.98, and only whole minutes are
        // shown.
        Notification warn = notificationFor("warn", "1799");
        assertEquals(MessagesManager.CHANNEL_LIVE_DESK_ID, warn.getChannelId());
        assertEquals(app.getString(R.string.warn_title), text(warn, Notification.EXTRA_TITLE));
        assertEquals("Your desk session ends in 29 minutes.", text(warn, Notification.EXTRA_TEXT));
    }

    @Test
    public void endAndOtherMessagesPostTheirOwnNotification() throws Exception {
        // An "end" message uses the live-desk channel with its own title and body resources.
        Notification end = notificationFor("end");
        assertEquals(Arrays.asList(MessagesManager.CHANNEL_LIVE_DESK_ID, app.getString(R.string.end_title), app.getString(R.string.end_body),
                        HmFirebaseMessagingService.ACTION_NOTIFICATTION_SESSION_END),
                Arrays.asList(end.getChannelId(), text(end, Notification.EXTRA_TITLE), text(end, Notification.EXTRA_TEXT),
                        shadowOf(end.contentIntent).getSavedIntent().getAction()));

        // A message that is neither "warn" nor "end" goes to the miscellaneous channel with an
        // empty title and the message itself as text. Tapping it still carries the session-end
        // action.
        Notification other = notificationFor("Your desk is free again");
        assertEquals(Arrays.asList(MessagesManager.CHANNEL_MISCELLANEOUS_ID, "", "Your desk is free again",
                        HmFirebaseMessagingService.ACTION_NOTIFICATTION_SESSION_END),
                Arrays.asList(other.getChannelId(), text(other, Notification.EXTRA_TITLE), text(other, Notification.EXTRA_TEXT),
                        shadowOf(other.contentIntent).getSavedIntent().getAction()));
        // Each message replaces the one before.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void jobServicesStartWithTheAppsJobManager() {
        // Creating each service is enough: both must hand back the same job manager instance that
        // AppJobManager holds.
        AppJobService jobService = Robolectric.buildService(AppJobService.class).create().get();
        AppGcmJobService gcmService = Robolectric.buildService(AppGcmJobService.class).create().get();

        assertNotNull(AppJobManager.getJobManager());
        assertSame(AppJobManager.getJobManager(), jobService.getJobManager());
        assertSame(AppJobManager.getJobManager(), gcmService.getJobManager());
    }
}
