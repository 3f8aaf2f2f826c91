/*
 * Tests the Referral screen: generating a referral code from Profile, copying it to the clipboard,
 * sharing it, and the one-time expiry extension a share gives. The @Before method gives the app
 * package a signature so Referral has a key hash to log. serverUser reads the user's detail
 * straight from the API for comparison. installWhatsApp registers a package named com.whatsapp,
 * and shareOnWhatsApp taps the share button and returns RESULT_OK as if the share had finished.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.zalravel.Model.UserDetailModel;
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

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void signedApp() {
        // An installed app is signed; Referral logs its key hash on start.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    private UserDetailModel.Data serverUser() throws Exception {
        return TestSupport.api().GetUserDetail("Application/json", "Content-Type/json", TestSupport.bearer(c))
                .execute().body().getData();
    }

    @Test
    public void generateCodeFromProfileAndCopyIt() throws Exception {
        TestSupport.login(c);
        Profile p = Robolectric.buildActivity(Profile.class).setup().get();
        TestSupport.await(() -> ((TextView) p.findViewById(R.id.status)).getText().toString().startsWith("("));
        p.findViewById(R.id.share_edit_profile).performClick();
        Intent open = shadowOf(p).getNextStartedActivity();
        assertEquals(Referral.class.getName(), open.getComponent().getClassName());

        Referral a = Robolectric.buildActivity(Referral.class, open).setup().get();
        TextView kode = a.findViewById(R.id.kode_referral);
        // The code view is hidden until a code is generated. After that the generate button hides
        // and the code shown must equal the server's.
        assertEquals(View.GONE, kode.getVisibility());
        a.findViewById(R.id.button_generate).performClick();
        TestSupport.await(() -> kode.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.button_generate).getVisibility());
        String code = serverUser().getCodeRef();
        assertEquals(code, kode.getText().toString());

        kode.performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the code puts it in the first clip item and confirms with a toast.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Berhasil disalin!", ShadowToast.getTextOfLatestToast());

        installWhatsApp();
        a.findViewById(R.id.wa_referral).performClick();
        // The share text must end with the code line.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("Kode Referal: " + code));
    }

    private void installWhatsApp() {
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        wa.applicationInfo = new ApplicationInfo();
        wa.applicationInfo.packageName = "com.whatsapp";
        shadowOf(c.getPackageManager()).installPackage(wa);
    }

    private void shareOnWhatsApp(Referral a) {
        ShadowToast.reset();
        a.findViewById(R.id.wa_referral).performClick();
        // The share is started for a result, and returning RESULT_OK is what counts as a
        // successful share.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Bagikan di WhatsApp Sukses !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successfulShareGivesOneDayOnce() throws Exception {
        TestSupport.login(c);
        String code = TestSupport.api().getCodeReferral("Application/json", TestSupport.bearer(c)).execute().body().getCodeRef();
        installWhatsApp();
        // The code is fetched from the API and passed as the codeRef extra, skipping the Profile
        // route the first test takes.
        Referral a = Robolectric.buildActivity(Referral.class, new Intent(c, Referral.class).putExtra("codeRef", code))
                .setup().get();

        shareOnWhatsApp(a);
        TestSupport.await(() -> {
            try {
                // The await condition cannot throw checked exceptions, so a failed call is
                // rethrown as an AssertionError.
                return serverUser().getShare() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String expire = serverUser().getExpire_date();
        // One day of extension puts the new expiry between 23 and 24 hours ahead, 1380 to 1440
        // minutes, leaving room for time already passed and for truncation.
        long minutes = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expire).getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(minutes + " min", minutes >= 23 * 60 && minutes <= 24 * 60);
        assertTrue(ShadowToast.showedToast("Masa Aktif berhasil Diupdate"));

        // The stored expiry is cleared so that the second share's user/detail answer shows when it lands.
        DBHelper db = new DBHelper(c);
        UserDetailModel.Data user = db.getUser();
        user.setExpire_date(null);
        db.updateUser(user);
        shareOnWhatsApp(a);
        // Once the second share's answer has landed, the server expiry must be unchanged and no
        // update toast shown, so a second share adds nothing.
        TestSupport.await(() -> new DBHelper(c).getUser().getExpire_date() != null);
        TestSupport.await(() -> true);
        assertEquals(expire, serverUser().getExpire_date());
        assertFalse(ShadowToast.showedToast("Masa Aktif berhasil Diupdate"));
    }
}
