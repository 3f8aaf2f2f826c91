/*
 * Tests the payment history detail screen. The test stores a payment with a unique invoice for a
 * newly logged-in user, loads the user's payments into the history adapter, and clicks the first
 * row. It then opens HistoryPaymentDetail with the captured intent, waits for it to load the
 * payment by invoice, and compares each field shown with what was stored.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.midtrans.sdk.corekit.models.ItemDetails;
import com.zalravel.Model.PaymentReq;
import com.zalravel.R;
import com.zalravel.Retrovit.APIClient;
import com.zalravel.Retrovit.APIService;
import com.zalravel.TestSupport;
import com.zalravel.adapter.HistoryPaymentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryPaymentDetailTest {

    /** A history row opens the detail, which loads payment/details/{invoice} and shows it. */
    @Test
    public void showsPaymentOpenedFromHistoryRow() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TestSupport.login(c);
        // nanoTime makes the invoice unique for each run, so the shown invoice can only be the one
        // stored here.
        String invoice = "INV-" + System.nanoTime();
        PaymentReq req = new PaymentReq();
        req.setNo_invoice(invoice);
        req.setTanggal_create("2024-02-01 10:00:00");
        req.setStatus("settlement");
        PaymentReq.Data data = new PaymentReq.Data();
        data.setItemDetails(new ItemDetails("1", 50000, 1, "Paket 1 Bulan"));
        req.setData(data);
        // The payment is stored through the client from APIClient.getClientPlain(), and the
        // response is not checked here. The fetch below reads it back with the user's other
        // payments.
        APIClient.getClientPlain().create(APIService.class).setPayment("Application/json", TestSupport.bearer(c), req).execute();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistoryPaymentAdapter adapter = new HistoryPaymentAdapter(host,
                TestSupport.api().getPaymentUser("Application/json", TestSupport.bearer(c)).execute().body());
        HistoryPaymentAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // Binding position 0 assumes the new payment is the first row, which holds for a newly
        // signed-up user who has no other payments.
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();

        HistoryPaymentDetail a = Robolectric.buildActivity(HistoryPaymentDetail.class, started).setup().get();
        TextView shownInvoice = a.findViewById(R.id.invoice_payment_detail);
        // The detail is filled only after its own request returns, so the test waits until the
        // invoice text is non-empty.
        TestSupport.await(() -> shownInvoice.getText().length() > 0);
        assertEquals(invoice, shownInvoice.getText().toString());
        assertEquals("Paket 1 Bulan", ((TextView) a.findViewById(R.id.item_payment_detail)).getText().toString());
        // The item price of 50000 is shown with an "Rp" prefix and comma grouping, giving
        // "Rp50,000".
        assertEquals("Rp50,000", ((TextView) a.findViewById(R.id.price_payment_detail)).getText().toString());
        assertEquals("settlement", ((TextView) a.findViewById(R.id.status_payment_detail)).getText().toString());
        // The creation time appears exactly as the stored string, without being reformatted.
        assertEquals("2024-02-01 10:00:00", ((TextView) a.findViewById(R.id.tanggal_payment_detail)).getText().toString());
        a.findViewById(R.id.back_payment_detail).performClick();
        assertTrue(a.isFinishing());
    }
}
