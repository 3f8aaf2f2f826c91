package com.zalravel.Model;

/**
 * Body for user/token-fcm: the Firebase messaging token, sent as "token".
 */
public class FCM_Token {
    String token;

    public FCM_Token(String token) {
        this.token = token;
    }
}
