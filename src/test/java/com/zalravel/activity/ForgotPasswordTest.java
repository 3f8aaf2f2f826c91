/*
 * Tests the password reset screen with one signed-up email and one that does not exist. Both go
 * through the same screen instance, and each result is read from the toast it shows.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalravel.R;
import com.zalravel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Remembers the toast count before clicking and waits for it to grow. A check for a non-null
     * latest toast would pass at once on the second call, because the first call's toast is still
     * there. It also requires the progress dialog to be closed again before it returns the new
     * toast's text.
     */
    private String request(ForgotPassword a, String email) {
        int shown = ShadowToast.shownToastCount();
        ((EditText) a.findViewById(R.id.email_forgot_pswd)).setText(email);
        a.findViewById(R.id.confirm_forgot_pswd).performClick();
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetForKnownAndUnknownEmail() throws Exception {
        String email = TestSupport.signUp() + "@mail.test";
        ForgotPassword a = Robolectric.buildActivity(ForgotPassword.class).setup().get();

        assertEquals("success Link reset password telah dikirim ke " + email, request(a, email));
        String unknown = request(a, "tidakada" + System.nanoTime() + "@mail.test");
        // Only the "gagal 404" prefix is fixed for an unknown email, and the actual text is passed
        // as the assertion message so a failure shows it.
        assertTrue(unknown, unknown.startsWith("gagal 404"));
    }
}
