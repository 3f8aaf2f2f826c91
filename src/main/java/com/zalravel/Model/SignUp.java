package com.zalravel.Model;

/**
 * Body for signup.
 */
public class SignUp {
    String fullname;
    String username;
    String email;
    String password;

    public SignUp(String fullname, String username, String email, String password) {
        this.fullname = fullname;
        this.username = username;
        this.email = email;
        this.password = password;
    }
}
