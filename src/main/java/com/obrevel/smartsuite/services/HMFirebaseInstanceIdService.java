/*
 * Receives each new Firebase Cloud Messaging token and republishes it on the default EventBus as a
 * GcmTokenRefreshEvent, so subscribers get it without binding to this service.
 */
package com.obrevel.smartsuite.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.obrevel.smartsuite.events.GcmTokenRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class HMFirebaseInstanceIdService extends FirebaseMessagingService {

    public static final String TOKEN = "token";
    public static final String ACTION_TOKEN_REFRESH = "com.obrevel.liveos.messaging.ACTION_TOKEN_REFRESH";

    @Override
    public void onNewToken(String refreshToken) {
        Timber.w("Firebase Refresh Token: %s", refreshToken);

        EventBus.getDefault().post(new GcmTokenRefreshEvent(refreshToken));
    }
}
