/*
 * Exercises the Profile screen against the test backend: the status line for free, premium and
 * expired members, the referral reward ledger, the refund dialog and logout. referralCredit builds
 * a reward by signing up a second user and posting a payment for package 2 that carries the first
 * user's referral code. refund fills in and submits the refund dialog, and ledgerSize reads the
 * redeem ledger straight from the server. open waits for the status text, which starts with a
 * parenthesis once Profile has shown the user.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.midtrans.sdk.corekit.models.ItemDetails;
import com.zalravel.Model.LoginModel;
import com.zalravel.Model.PaymentReq;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private Profile open() {
        Profile a = Robolectric.buildActivity(Profile.class).setup().get();
        // The status line begins with "(" only after a user has been shown, so this wait marks the
        // end of Profile's load.
        TestSupport.await(() -> text(a, R.id.status).startsWith("("));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The logged-in user is credited 15000 by another user (returned) paying package 2 with its referral code. */
    private String referralCredit() throws Exception {
        TestSupport.login(c);
        // The code belongs to the user TestSupport.login signed in. The payer is a new user whose
        // bearer is built from its own Loginrequest reply.
        String code = TestSupport.api().getCodeReferral("Application/json", TestSupport.bearer(c)).execute().body().getCodeRef();
        String payer = TestSupport.signUp();
        String bearer = "Bearer " + TestSupport.api().Loginrequest("Application/json", "application/json",
                new LoginModel(payer, TestSupport.PASSWORD)).execute().body().getData();
        PaymentReq req = new PaymentReq();
        // The invoice number is built from the payer, so each payer gets its own invoice.
        req.setNo_invoice("INV-" + payer);
        req.setStatus("floating");
        PaymentReq.Data data = new PaymentReq.Data();
        data.setItemDetails(new ItemDetails("2", 135000f, 1, "Paket 3 Bulan - Rp 150.000"));
        data.setPromo(code);
        req.setData(data);
        TestSupport.api().setPayment("Application/json", bearer, req).execute();
        return payer;
    }

    private void refund(Dialog d, String amount) {
        ((EditText) d.findViewById(R.id.profile_balance)).setText(amount);
        ((EditText) d.findViewById(R.id.profile_bank)).setText("BCA");
        ((EditText) d.findViewById(R.id.profile_rekening)).setText("123");
        // Toasts are reset before each submit so that a refusal is read from this attempt and not
        // an earlier one.
        ShadowToast.reset();
        d.findViewById(R.id.dialog_btn_ok).performClick();
    }

    private int ledgerSize() throws Exception {
        return TestSupport.api().getAllRedeem("Application/json", TestSupport.bearer(c)).execute().body().getData().size();
    }

    @Test
    public void freePremiumAndExpiredDisplay() throws Exception {
        TestSupport.login(c);
        Profile a = open();
        assertEquals("(Free Member)", text(a, R.id.status));
        assertEquals(View.GONE, a.findViewById(R.id.premiumdisplay).getVisibility());

        // The Thru line is compared with whatever expiry DBHelper holds after premium, not with a
        // fixed date.
        TestSupport.premium(c);
        String expire = new DBHelper(c).getUser().getExpire_date();
        a = open();
        assertEquals("(Premium Member)", text(a, R.id.status));
        assertEquals("Thru " + expire, text(a, R.id.laporan_tgl));
        assertEquals(View.VISIBLE, a.findViewById(R.id.premiumdisplay).getVisibility());

        // The stand-in only moves expiry forward, so the expired state comes from the stored user
        // that Profile shows when user/detail cannot be reached.
        UserDetailModel.Data user = new DBHelper(c).getUser();
        user.setExpire_date("2020-01-01 00:00:00");
        new DBHelper(c).updateUser(user);
        // An unreachable address makes user/detail fail. The finally block restores the normal
        // backend for later tests even if open throws.
        TestSupport.useBackend("http://127.0.0.1:1/");
        try {
            a = open();
        } finally {
            TestSupport.useBackend(TestSupport.BACKEND);
        }
        assertEquals("(Premium Member Expired)", text(a, R.id.status));
        // An expired member gets an empty Thru line and a hidden premium block, as a free member
        // does, but with a status of its own.
        assertEquals("", text(a, R.id.laporan_tgl));
        assertEquals(View.GONE, a.findViewById(R.id.premiumdisplay).getVisibility());
    }

    @Test
    public void redeemListAndRefundRequest() throws Exception {
        String payer = referralCredit();
        Profile a = open();
        RecyclerView list = a.findViewById(R.id.item_recyclerview_redeem);
        // The list adapter appears once the ledger has loaded; the single referral credit gives a
        // single row.
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals("Rp15,000", text(a, R.id.reward));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Masuk", ((TextView) row.findViewById(R.id.judul)).getText().toString());
        assertEquals("+", ((TextView) row.findViewById(R.id.plus_min)).getText().toString());
        assertEquals("Pengguna " + payer, ((TextView) row.findViewById(R.id.kkfullname)).getText().toString());
        assertEquals("Rp15,000", ((TextView) row.findViewById(R.id.total)).getText().toString());

        a.findViewById(R.id.btn_redeem).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // 12000 is within the 15000 reward and above the 10000 minimum, so it is accepted and the
        // reward falls to 15000 - 12000 = 3000, shown as Rp3,000.
        refund(d, "12000");
        TestSupport.await(() -> "Rp3,000".equals(text(a, R.id.reward)));
        assertFalse(d.isShowing());
        assertEquals("Permintaan Refund Sukses", ShadowToast.getTextOfLatestToast());
        // The refund row now comes first, above the credit row. Its description puts the bank and
        // the account number on separate lines.
        assertEquals(2, list.getAdapter().getItemCount());
        row = list.getChildAt(0);
        assertEquals("Refund Permintaan", ((TextView) row.findViewById(R.id.judul)).getText().toString());
        assertEquals("Rp12,000", ((TextView) row.findViewById(R.id.total)).getText().toString());
        assertEquals("Bank: BCA\nNo. Rekening: 123", ((TextView) row.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void refundsOverRewardUnderMinimumOrEmptyAreRefused() throws Exception {
        referralCredit();
        Profile a = open();
        TestSupport.await(() -> "Rp15,000".equals(text(a, R.id.reward)));
        a.findViewById(R.id.btn_redeem).performClick();
        Dialog d = ShadowDialog.getLatestDialog();

        // An empty amount is stopped by a field error, with no toast.
        refund(d, "");
        assertEquals("Tidak boleh kosong", ((EditText) d.findViewById(R.id.profile_balance)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // 20000 is above the 15000 reward, so a toast refuses it and the amount field is cleared.
        refund(d, "20000");
        assertEquals("Jumlah refund tidak boleh lebih dari reward", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) d.findViewById(R.id.profile_balance)).getText().toString());
        // 5000 is below the 10000 minimum named in the toast.
        refund(d, "5000");
        assertEquals("Jumlah refund tidak boleh kurang dari Rp. 10.000", ShadowToast.getTextOfLatestToast());
        // An eleven-digit amount gets the invalid-amount field error rather than the over-reward
        // toast.
        refund(d, "99999999999");
        assertEquals("Jumlah tidak valid", ((EditText) d.findViewById(R.id.profile_balance)).getError().toString());

        // After the four refusals the dialog is still open, the server ledger holds only the
        // credit and the reward is unchanged.
        assertTrue(d.isShowing());
        TestSupport.await(() -> true);
        assertEquals(1, ledgerSize());
        assertEquals("Rp15,000", text(a, R.id.reward));
    }

    @Test
    public void logoutClearsTokenAndUserAndOpensLogin() throws Exception {
        TestSupport.login(c);
        Profile a = open();
        // What the manifest's FirebaseInitProvider does on a device; Robolectric starts no providers.
        FirebaseApp.initializeApp(c);
        // Logout asks for confirmation first; the yes button in that dialog clears the data and
        // leaves.
        a.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ya_dialog).performClick();
        TestSupport.await(() -> true);

        assertNull(new DBHelper(c).getToken());
        assertNull(new DBHelper(c).getUser().getFullname());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks that this one flag is set, whatever other
        // flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("Sukses Keluar!", ShadowToast.getTextOfLatestToast());
    }
}
