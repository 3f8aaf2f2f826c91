/*
 * Holds the email address sent as the body of the send-mail request.
 */
package com.zalravel.Model;

public class ForgotReq {
    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
