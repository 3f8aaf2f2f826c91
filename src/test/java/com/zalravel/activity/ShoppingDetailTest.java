/*
 * Exercises the ShoppingDetail checkout screen: picking a package in the spinner, applying
 * referral and promo codes, and continuing to payment. It then checks what the server recorded
 * through TestSupport.api(). The referral test creates a separate referrer, reads its code, logs
 * in as another user, and verifies the discount, the stored payment and the referrer's credit. The
 * promo test walks through an invalid code, a code below its minimum, a percentage code and a
 * fixed-amount code on one screen.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.Model.LoginModel;
import com.zalravel.Model.PaymentListRes;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.data.RedeemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingDetailTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Spinner index 0 is the 99000 package and index 1 the 150000 package, as the prices asserted
     * below show.
     */
    private ShoppingDetail open(int paket) {
        ShoppingDetail a = Robolectric.buildActivity(ShoppingDetail.class).setup().get();
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(paket);
        TestSupport.await(() -> true);
        return a;
    }

    /** Types the code and taps Terapkan; returns the last toast once the promo answer is shown. */
    private String apply(ShoppingDetail a, String code) {
        ((EditText) a.findViewById(R.id.kupon)).setText(code);
        // Resetting first makes the non-null wait below match only the toast from this click, not
        // one left over from an earlier apply.
        ShadowToast.reset();
        a.findViewById(R.id.terapkan).performClick();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(ShoppingDetail a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void referralCodePaymentIsRecordedEndsUnpaidAndCreditsReferrer() throws Exception {
        // The referrer is a newly signed-up account of its own, so the 15000 total checked at the
        // end comes from this purchase alone.
        String ref = TestSupport.signUp();
        String refBearer = "Bearer " + TestSupport.api().Loginrequest("Application/json", "application/json",
                new LoginModel(ref, TestSupport.PASSWORD)).execute().body().getData();
        String code = TestSupport.api().getCodeReferral("Application/json", refBearer).execute().body().getCodeRef();
        TestSupport.login(c);
        ShoppingDetail a = open(1);

        // Package 1 costs 150000; the referral code takes 10% off, which is 15000, leaving 135000.
        assertEquals("Diterapkan", apply(a, code));
        assertEquals("Rp15,000", text(a, R.id.diskon));
        assertEquals("Rp135,000", text(a, R.id.total_harga));

        a.findViewById(R.id.btn_continue).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("Sukses"));
        // Both toasts come from one continue: the payment is recorded, and the transaction then
        // ends unpaid, which matches the floating status checked below.
        assertTrue(ShadowToast.showedToast("Transaksi Dibatalkan"));
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Exactly one payment is expected for this user, holding the discounted price 135000 and
        // the referral code as its promo.
        List<PaymentListRes> paid = TestSupport.api().getPaymentUser("Application/json", TestSupport.bearer(c)).execute().body();
        assertEquals(1, paid.size());
        assertEquals("floating", paid.get(0).getStatus());
        assertEquals(code, paid.get(0).getKeterangan().getPromo());
        assertEquals("Paket 3 Bulan - Rp 150.000", paid.get(0).getKeterangan().getItemDetails().getName());
        assertEquals(135000, paid.get(0).getKeterangan().getItemDetails().getPrice(), 0);

        // The referrer is credited the discount amount, 15000, as an incoming redeem entry.
        RedeemModel redeem = TestSupport.api().getAllRedeem("Application/json", refBearer).execute().body();
        assertEquals(15000, redeem.getTotal());
        assertEquals("in", redeem.getData().get(0).getStatus());
    }

    @Test
    public void promoRules() throws Exception {
        TestSupport.login(c);
        ShoppingDetail a = open(0);

        // An unknown code leaves the discount at zero and the total at the full 99000.
        assertEquals("Kode tidak valid!", apply(a, "SALAH"));
        assertEquals("Rp0", text(a, R.id.diskon));
        assertEquals("Rp99,000", text(a, R.id.total_harga));

        // POTONG25 needs at least 100000; package 1 costs 99000.
        assertEquals("Kode tidak valid!", apply(a, "POTONG25"));
        assertEquals("Rp0", text(a, R.id.diskon));
        assertEquals("Rp99,000", text(a, R.id.total_harga));

        // HEMAT20 takes a percentage: 20% of 99000 is 19800, leaving 79200.
        assertEquals("Menggunakan Diskon", apply(a, "HEMAT20"));
        assertEquals("Rp19,800", text(a, R.id.diskon));
        assertEquals("Rp79,200", text(a, R.id.total_harga));
        // a wrong code after a good one drops the discount from the total too
        assertEquals("Kode tidak valid!", apply(a, "SALAH"));
        assertEquals("Rp99,000", text(a, R.id.total_harga));

        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        TestSupport.await(() -> true);
        // On the 150000 package POTONG25 clears its 100000 minimum and takes a fixed 25000,
        // leaving 125000. The normal price still shows 150000.
        assertEquals("Menggunakan Amount", apply(a, "POTONG25"));
        assertEquals("Rp25,000", text(a, R.id.diskon));
        assertEquals("Rp125,000", text(a, R.id.total_harga));
        assertEquals("Rp150,000", text(a, R.id.harganromal));
    }
}
