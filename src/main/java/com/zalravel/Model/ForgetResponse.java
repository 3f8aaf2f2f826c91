package com.zalravel.Model;

/**
 * Response of send-mail.
 */
public class ForgetResponse {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
