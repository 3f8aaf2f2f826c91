package com.zalravel.Model;

/**
 * Response of user-profile/edit. Callers only check the HTTP code.
 */
public class EditProfileResponse {
}
