/*
 * Holds the status string returned after posting an FCM_Token to user/token-fcm.
 */
package com.zalravel.Model;

public class UpdateToken {
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
