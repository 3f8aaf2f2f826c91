package com.zalravel.Model;

/**
 * Response of login, signup and the social logins. data is the access token. token is only the
 * locally stored copy (DBHelper.getToken) and is not read from JSON.
 */
public class SignUpResponse {
    String data;
    transient String token;

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
