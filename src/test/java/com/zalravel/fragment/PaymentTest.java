/*
 * Checks the Payment fragment's history tab inside MainActivity after a payment is posted directly
 * through the API. It also checks that a Payment fragment removed before its data arrives gets no
 * tabs. The first test reaches the fragment through the main ViewPager and then uses its
 * tabLayoutPayment and historyPayment fields.
 */
package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midtrans.sdk.corekit.models.ItemDetails;
import com.zalravel.Model.PaymentReq;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void historyTabListsThePayment() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TestSupport.login(c);
        PaymentReq req = new PaymentReq();
        req.setNo_invoice("INV-77");
        req.setStatus("floating");
        PaymentReq.Data data = new PaymentReq.Data();
        // The price is the 150000 package less POTONG25's 25000, giving 125000, which the history
        // row shows as Rp125,000; the name keeps the package label.
        data.setItemDetails(new ItemDetails("2", 125000f, 1, "Paket 3 Bulan - Rp 150.000"));
        data.setPromo("POTONG25");
        req.setData(data);
        TestSupport.api().setPayment("Application/json", TestSupport.bearer(c), req).execute();

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 of the main pager holds the Payment fragment, which is then found by type among
        // the activity's fragments.
        a.viewPager.setCurrentItem(2);
        Payment payment = (Payment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Payment).findFirst().get();
        // Both tabs must exist before the second one, the history, can be selected.
        TestSupport.await(() -> payment.tabLayoutPayment.getTabCount() == 2);
        payment.tabLayoutPayment.getTabAt(1).select();
        // Waits until the history fragment has a view before searching it for the list.
        TestSupport.await(() -> payment.historyPayment.getView() != null);
        RecyclerView list = payment.historyPayment.getView().findViewById(R.id.listpayment);
        TestSupport.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Paket 3 Bulan - Rp 150.000", ((TextView) row.findViewById(R.id.namePurchase)).getText().toString());
        assertEquals("INV-77", ((TextView) row.findViewById(R.id.orderId)).getText().toString());
        assertEquals("Rp125,000", ((TextView) row.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("floating", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void leavingBeforeThePaymentsArrive() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication());
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Payment p = new Payment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, p).commitNow();
        // update starts loading directly, and the fragment is removed at once, so the answer can
        // only arrive after removal.
        p.update(a);
        a.getSupportFragmentManager().beginTransaction().remove(p).commitNow();
        TestSupport.settle();
        // Zero tabs means the late answer was not applied to the removed fragment.
        assertEquals(0, p.tabLayoutPayment.getTabCount());
    }
}
