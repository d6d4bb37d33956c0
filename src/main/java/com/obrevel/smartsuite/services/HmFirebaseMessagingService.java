/*
 * Turns Firebase data messages into system notifications that open MainActivity. onMessageReceived
 * takes the message type by position, as the first value of the data map rather than by key. It
 * then picks a title, body and channel and passes them to sendNotification. sendNotification
 * builds the notification with a back stack and a launch action chosen from the type.
 */
package com.obrevel.smartsuite.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.main.MainActivity;

import timber.log.Timber;

public class HmFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final String ACTION_NOTIFICATTION_SESSION_WARN = "com.obrevel.liveos.ACTION_NOTIFICATION_SESSION_WARN";
    public static final String ACTION_NOTIFICATTION_SESSION_END = "com.obrevel.liveos.ACTION_NOTIFICATION_SESSION_END";

    private static final String SESSION_WARN = "warn";
    private static final String SESSION_END = "end";
    private static final String GENERIC_NOTIFICATION = "generic_notification";

    /**
     * The launch action is the warn action for warn messages and the end action for every other
     * type, generic ones included.
     */
    private void sendNotification(String title, String messageBody, String notificationType, String notificationChannel) {
        Intent activityIntent = new Intent(this, MainActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activityIntent.setAction(notificationType.equals(SESSION_WARN) ? ACTION_NOTIFICATTION_SESSION_WARN : ACTION_NOTIFICATTION_SESSION_END);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The parent stack is added so Back from the opened activity follows MainActivity's
        // declared parents.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(activityIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent, updated to the newest intent.
        PendingIntent activityPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannel)
                .setSmallIcon(R.drawable.ic_status_bar)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(activityPendingIntent);

        // Only warnings are raised to maximum priority.
        if (notificationType.equals(SESSION_WARN)) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A fixed id of 0 makes each new notification replace the one shown before.
        notificationManager.notify(0 ,notificationBuilder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Timber.d("Received remote message from: %s", remoteMessage.getFrom());

        // Values are taken in the map's iteration order; the code expects the type first and, for
        // warnings, a number second.
        Object[] data = remoteMessage.getData().values().toArray();
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: ", remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Timber.d("Message Notification Body: ", remoteMessage.getNotification().getBody());
        }

        // Messages with an empty data payload, such as notification-only messages, post nothing
        // here.
        if (data != null && data.length > 0) {
            String notificationType = (String)data[0];

            if (notificationType.equals(SESSION_WARN)) {
                // The second value must parse as an integer. Integer division happens before
                // Math.round, so "450" gives 450 / 60 = 7 and the round has no effect.
                int minutesLeftInSession = Math.round(Integer.parseInt((String) data[1]) / 60);
                sendNotification(getString(R.string.warn_title), String.format(getString(R.string.warn_body), minutesLeftInSession), SESSION_WARN, "channel_live_desk");
            } else if (notificationType.equals(SESSION_END)) {
                sendNotification(getString(R.string.end_title), getString(R.string.end_body), SESSION_END, "channel_live_desk");
            } else {
                // Unknown types show the first data value as the body with an empty title, on the
                // miscellaneous channel.
                sendNotification("", (String)data[0], GENERIC_NOTIFICATION, "channel_miscellaneous");
            }
        }
    }
}
