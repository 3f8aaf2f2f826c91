/*
 * Checks the detail screen for notifications and news by reaching it the way a user does. Each
 * test logs in a new user on the backend, fetches real items through the API, and binds the first
 * item into its list adapter inside a bare FragmentActivity host. It then clicks the row and
 * starts DetailNotification with the intent that click recorded. The assertions compare the
 * screen's text views with the fetched data, and for notifications they also poll the server to
 * see which items were marked read.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalravel.Model.NewsModel;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.adapter.NewsAdapter;
import com.zalravel.adapter.NotificationAdapter;
import com.zalravel.data.NotifResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailNotificationTest {

    /** An unread notification opened from its row is shown, marked read on the server (only it) and returns RESULT_OK. */
    @Test
    public void unreadNotificationIsShownAndMarkedRead() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TestSupport.login(c);
        List<NotifResponse> notifs = TestSupport.api().getNotif(TestSupport.bearer(c), "Application/json").execute().body();
        // A bare FragmentActivity is enough as the adapter's context, and Robolectric records the
        // activities it starts, so the intent from the row click can be captured.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(host, notifs);
        // The FrameLayout only serves as the parent for inflating the row; view type 0 is passed
        // as is.
        NotificationAdapter.NotificationHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.card_notif).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The row starts the detail screen for a result under request code 1231, and this test
        // pins that code.
        assertEquals(1231, started.requestCode);

        DetailNotification a = Robolectric.buildActivity(DetailNotification.class, started.intent).setup().get();
        // A notification's content is a JSON string, so it is parsed into NotifResponse.data to
        // get the title and body the screen should show.
        NotifResponse.data content = new Gson().fromJson(notifs.get(0).getContent(), NotifResponse.data.class);
        assertEquals(content.getTitle(), ((TextView) a.findViewById(R.id.title_detail_notif)).getText().toString());
        assertEquals(notifs.get(0).getCreated_at(), ((TextView) a.findViewById(R.id.date_detail_notif)).getText().toString());
        assertEquals(content.getBody(), ((TextView) a.findViewById(R.id.desc_detail_notif)).getText().toString().trim());
        // The screen marks the item read asynchronously, so this polls the server until the first
        // notification reports "read". The next line needs at least two notifications to confirm
        // that only the opened one changed.
        TestSupport.await(() -> "read".equals(status(c, notifs.get(0).getId())));
        assertEquals("unread", status(c, notifs.get(1).getId()));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        a.findViewById(R.id.back_detail_notif).performClick();
        assertTrue(a.isFinishing());
    }

    /** News (type "news") renders its HTML content as text. */
    @Test
    public void newsContentIsRenderedFromHtml() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TestSupport.login(c);
        List<NewsModel> news = TestSupport.api().getNews(TestSupport.bearer(c), "Application/json", new HashMap<>()).execute().body();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsAdapter adapter = new NewsAdapter(host, news);
        NewsAdapter.NewsViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();

        DetailNotification a = Robolectric.buildActivity(DetailNotification.class, started).setup().get();
        String desc = ((TextView) a.findViewById(R.id.desc_detail_notif)).getText().toString();
        assertFalse(desc.contains("<"));
        // The expected text is the raw HTML with every tag removed by the regex and then trimmed.
        // For example, "<p>Hi <b>all</b></p>" becomes "Hi all".
        assertEquals(news.get(0).getContent().replaceAll("<[^>]+>", "").trim(), desc.trim());
        assertEquals(news.get(0).getTitle(), ((TextView) a.findViewById(R.id.title_detail_notif)).getText().toString());
    }

    /**
     * Fetches the whole notification list again on each call and returns the status of the item
     * with this id, or null if none matches. The IOException is rethrown as an AssertionError
     * because the await lambda is a BooleanSupplier and cannot throw checked exceptions.
     */
    private static String status(Context c, int id) {
        try {
            for (NotifResponse n : TestSupport.api().getNotif(TestSupport.bearer(c), "Application/json").execute().body()) {
                if (n.getId() == id) {
                    return n.getStatus();
                }
            }
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
