/*
 * Drives the Register screen under Robolectric with text in every field and checks both outcomes
 * against the backend through TestSupport.api(). A successful sign-up must start Login, finish the
 * screen, and leave an account that can log in. Repeating the same username must keep the screen
 * open with a 409 toast. A mismatched confirmation must be stopped before anything is sent, which
 * the second test proves by signing the same username up directly afterwards.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalravel.Model.LoginModel;
import com.zalravel.Model.SignUp;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.R;
import com.zalravel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Each call builds a fresh activity, so the two attempts in the first test use separate
     * screens. The email is derived from the username, so reusing a username also reuses the
     * email.
     */
    private Register fill(String username, String password, String confirm) {
        Register a = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) a.findViewById(R.id.fullname_register)).setText("Budi Santoso");
        ((EditText) a.findViewById(R.id.email_register)).setText(username + "@mail.test");
        ((EditText) a.findViewById(R.id.username_register)).setText(username);
        ((EditText) a.findViewById(R.id.password_register)).setText(password);
        ((EditText) a.findViewById(R.id.confirm_password_register)).setText(confirm);
        // The click happens before returning, so callers only observe the resulting toast, the
        // started activity and the finishing state.
        a.findViewById(R.id.btn_register).performClick();
        return a;
    }

    @Test
    public void signUpLetsTheUserLogIn() throws Exception {
        // nanoTime keeps the username unique across runs against the same server, so the first
        // sign-up is not already a duplicate.
        String username = "reg" + System.nanoTime();
        Register a = fill(username, TestSupport.PASSWORD, TestSupport.PASSWORD);
        TestSupport.await(() -> "Sukses".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Logging in directly through the API confirms the account really exists, independent of
        // the screen.
        Response<SignUpResponse> login = TestSupport.api().Loginrequest("Application/json",
                "application/json", new LoginModel(username, TestSupport.PASSWORD)).execute();
        assertEquals(200, login.code());
        assertNotNull(login.body().getData());

        // the same username again: the server refuses it, and the screen stays to be corrected
        Register again = fill(username, TestSupport.PASSWORD, TestSupport.PASSWORD);
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast().startsWith("gagal 409"));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void mismatchedConfirmationSendsNothing() throws Exception {
        String username = "reg" + System.nanoTime();
        // Only the confirmation differs from the password, so any refusal here comes from the
        // check on the screen.
        Register a = fill(username, TestSupport.PASSWORD, "lain123");
        assertEquals("Kata Sandi Tidak Cocok", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // the username is still free on the server
        int code = TestSupport.api().SignUpRequest("Application/json",
                new SignUp("Budi Santoso", username, username + "@mail.test", TestSupport.PASSWORD)).execute().code();
        // Either 200 or 201 counts as success; a 409 here would mean the screen had sent the
        // request after all.
        assertTrue("signup " + code, code == 200 || code == 201);
    }
}
