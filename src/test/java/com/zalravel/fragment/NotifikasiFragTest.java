/*
 * Checks NotifikasiFrag through NewsFragTest.show. It covers the listed notifications with their
 * fields and a background colour chosen by read state. It also covers the loading dialog closing
 * with no stored token, and the empty panel on a backend with no notifications.
 */
package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.data.NotifResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotifikasiFragTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Expects the row background to be a plain ColorDrawable; any other drawable fails the cast.
     */
    private int color(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void listsNotificationsUnreadOnGrey() throws Exception {
        TestSupport.login(c);
        // The first notification is marked read through the API before the screen loads, so the
        // list shows one read row and one unread row.
        NotifResponse first = TestSupport.api().getNotif(TestSupport.bearer(c), "Application/json").execute().body().get(0);
        TestSupport.api().setNotifRead(TestSupport.bearer(c), "Application/json", first.getId()).execute();
        View v = NewsFragTest.show(new NotifikasiFrag());
        RecyclerView rv = v.findViewById(R.id.item_recyclerview_notif);
        TestSupport.await(() -> rv.getChildCount() == 2);

        // The first row is the notification marked read above; the second is still unread.
        View read = rv.getChildAt(0), unread = rv.getChildAt(1);
        assertEquals("Selamat datang", NewsFragTest.text(read, R.id.title_notification));
        assertEquals("Terima kasih sudah mendaftar. Mulai latihan soal sekarang.",
                NewsFragTest.text(read, R.id.desc_notification));
        // The date is compared with the server's created_at value, which must be shown unchanged.
        assertEquals(first.getCreated_at(), NewsFragTest.text(read, R.id.date_notification));
        assertEquals("Coba Free 50 Soal", NewsFragTest.text(unread, R.id.title_notification));
        // Read rows use colorPrimary and unread rows use grey.
        assertEquals(c.getResources().getColor(R.color.colorPrimary), color(read));
        assertEquals(c.getResources().getColor(R.color.grey), color(unread));
    }

    @Test
    public void loadingEndsWithNoStoredToken() {
        NewsFragTest.show(new NotifikasiFrag());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNotificationsPanel() throws Exception {
        // Restored in finally, so a failure does not leave later tests on the empty backend.
        TestSupport.useBackend(TestSupport.EMPTY_BACKEND);
        try {
            TestSupport.login(c);
            View v = NewsFragTest.show(new NotifikasiFrag());
            TestSupport.await(() -> v.findViewById(R.id.noNotif).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, v.findViewById(R.id.item_recyclerview_notif).getVisibility());
        } finally {
            TestSupport.useBackend(TestSupport.BACKEND);
        }
    }
}
