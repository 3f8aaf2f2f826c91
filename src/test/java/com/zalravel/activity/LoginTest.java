/*
 * Drives the Login screen under Robolectric against the backend that TestSupport reaches: a
 * freshly signed-up user entering a wrong and then a correct password, empty fields, and the two
 * navigation links. Each case builds the activity and fills both fields through fill. It then taps
 * a view and checks the toasts, field errors, next started activity and what DBHelper has stored.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.helper.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    // Robolectric runs no content provider, so the app's Firebase start-up is done here.
    @Before
    public void firebase() {
        Context c = RuntimeEnvironment.getApplication();
        // FirebaseApp refuses a second default app, so it is initialised only when none exists
        // yet.
        if (FirebaseApp.getApps(c).isEmpty()) {
            FirebaseApp.initializeApp(c);
        }
    }

    private void fill(Login a, String user, String pass) {
        ((EditText) a.findViewById(R.id.username_login)).setText(user);
        ((EditText) a.findViewById(R.id.password_login)).setText(pass);
    }

    @Test
    public void wrongThenRightPasswordOpensMain() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String username = TestSupport.signUp();
        Login a = Robolectric.buildActivity(Login.class).setup().get();

        // After a wrong password there must be no stored token and no started activity. The error
        // toast is awaited rather than read at once.
        fill(a, username, "salah");
        a.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username/email atau password salah", ShadowToast.getTextOfLatestToast());
        assertNull(new DBHelper(c).getToken());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The same activity is reused, so a correct login has to work after a failed one; success
        // shows as Login finishing itself.
        fill(a, username, TestSupport.PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        TestSupport.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A single token row is expected. Its value, prefixed with "Bearer ", must match the
        // bearer TestSupport builds for the same session.
        assertEquals(1, new DBHelper(c).getTokenCount());
        assertEquals(TestSupport.bearer(c), "Bearer " + new DBHelper(c).getToken().getToken());
        assertEquals(username, new DBHelper(c).getUser().getUsername());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        Login a = Robolectric.buildActivity(Login.class).setup().get();
        fill(a, "", "");
        a.findViewById(R.id.btn_login).performClick();
        // The wait's condition holds at once. No toast and no started activity afterwards mean the
        // empty fields were stopped on screen.
        TestSupport.await(() -> true);
        assertEquals("Tidak boleh kosong", ((EditText) a.findViewById(R.id.username_login)).getError().toString());
        assertEquals("Tidak boleh kosong", ((EditText) a.findViewById(R.id.password_login)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegisterAndForgotPassword() {
        Login a = Robolectric.buildActivity(Login.class).setup().get();
        // getNextStartedActivity takes each start off Robolectric's queue, so the second assertion
        // sees only the forgot-password start.
        a.findViewById(R.id.register_login).performClick();
        assertEquals(Register.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.forgot_login).performClick();
        assertEquals(ForgotPassword.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
