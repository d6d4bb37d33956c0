/*
 * Stand-in for Firebase's FirebaseMessagingService, whose served builds need AndroidX (not served
 * here): a Service whose callbacks subclasses override; nothing delivers push messages here, so
 * they run only when called.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
