/*
 * Tests the profile editing screen against the backend. The happy path checks that the form is
 * prefilled from the logged-in user, simulates picking a picture through a shadowed content
 * resolver, and saves. It then confirms that the stored user row and the uploaded picture match
 * what was sent. The second test shows that an empty full name stops the save on the client.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class EditProfilTest {

    /** Prefilled form + a picked picture are sent; the reloaded user is stored and RESULT_OK returned. */
    @Test
    public void savesFieldsAndPickedPicture() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String username = TestSupport.login(c);
        EditProfil a = Robolectric.buildActivity(EditProfil.class).setup().get();
        EditText fullname = a.findViewById(R.id.fullname_edit);
        // TestSupport.login stores the user detail after signing up, and signup used "Pengguna " +
        // username and username + "@mail.test", so those are the expected prefilled values.
        assertEquals("Pengguna " + username, fullname.getText().toString());
        assertEquals(username, ((EditText) a.findViewById(R.id.username_edit)).getText().toString());
        assertEquals(username + "@mail.test", ((EditText) a.findViewById(R.id.email_edit)).getText().toString());

        a.findViewById(R.id.btn_pick_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] img = "gambar-profil".getBytes();
        // The shadowed content resolver serves these fixed bytes for the uri, so the upload reads
        // exactly "gambar-profil" when the screen opens the picked image.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(img));
        // Delivers the picker's answer as if the user had chosen uri, with the data set on the
        // returned intent.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        fullname.setText("Nama Baru");
        a.findViewById(R.id.btn_save_profil).performClick();
        // Saving and reloading the user run over the network, and the screen finishes only after
        // both, so the test waits on isFinishing.
        TestSupport.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserDetailModel.Data user = new DBHelper(c).getUser();
        assertEquals("Nama Baru", user.getFullname());
        // The stored profile_pic is a URL on the backend. Downloading it and comparing the bytes
        // proves the picked file was uploaded unchanged.
        try (InputStream in = new URL(user.getProfile_pic()).openStream()) {
            assertArrayEquals(img, in.readAllBytes());
        }
    }

    @Test
    public void emptyFullnameIsMarkedAndNothingSent() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        EditProfil a = Robolectric.buildActivity(EditProfil.class).setup().get();
        EditText fullname = a.findViewById(R.id.fullname_edit);
        fullname.setText("");
        a.findViewById(R.id.btn_save_profil).performClick();
        // Validation puts an error on the field itself instead of sending the request.
        assertNotNull(fullname.getError());
        // The progress dialog opens only when the request goes out.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }
}
