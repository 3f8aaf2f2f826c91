package com.zalravel.Model;

/**
 * Body for login/social/facebook.
 */
public class SignUpFB {
    String email;
    String fullname;

    public SignUpFB(String email, String fullname) {
        this.email = email;
        this.fullname = fullname;
    }
}
