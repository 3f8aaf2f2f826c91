package com.zalravel.Model;

/**
 * Response of user-profile/edit.
 */
public class EditProfileResponse {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
