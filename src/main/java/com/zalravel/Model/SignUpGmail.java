package com.zalravel.Model;

/**
 * Body for login/social/gmail.
 */
public class SignUpGmail {
    String email;
    String fullname;

    public SignUpGmail(String email, String fullname) {
        this.email = email;
        this.fullname = fullname;
    }
}
