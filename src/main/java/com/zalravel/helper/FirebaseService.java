package com.zalravel.helper;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Sends every new push token to user/token-fcm.
 */
public class FirebaseService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Helper.sendRegistrationToServer(this, token);
    }
}
