package com.zalravel.Model;

/**
 * Body for login. username holds either the username or the email.
 */
public class LoginModel {
    String username;
    String password;

    public LoginModel(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
