/*
 * Shows NewsFrag in a bare FragmentActivity and checks the news list against the backend. It
 * covers the rows and their fields, and the loading dialog closing when no token is stored or when
 * the fragment is removed before the answer. It also covers the empty panel when the backend has
 * no news. The static show and text helpers are reused by the other fragment tests in this
 * package.
 */
package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalravel.Model.SignUpResponse;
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
public class NewsFragTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * commitNow attaches the fragment synchronously, so its view exists by the time it is
     * returned.
     */
    static View show(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    /**
     * Works on any view, including a whole pager, returning the first TextView found with that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNews() throws Exception {
        TestSupport.login(c);
        View v = show(new NewsFrag());
        RecyclerView rv = v.findViewById(R.id.item_recyclerview_news);
        TestSupport.await(() -> rv.getChildCount() == 2);

        View row = rv.getChildAt(0);
        assertEquals("Jadwal try out nasional", text(row, R.id.title_notification));
        assertEquals("2024-01-10 08:00:00", text(row, R.id.date_notification));
        // trim tolerates whitespace around the rendered description.
        assertEquals("Try out nasional dibuka mulai 1 Februari. Siapkan dirimu!",
                text(row, R.id.desc_notification).trim());
        assertEquals("Bank soal bertambah", text(rv.getChildAt(1), R.id.title_notification));
        assertEquals(View.GONE, v.findViewById(R.id.noNews).getVisibility());
    }

    @Test
    public void loadingEndsWithNoStoredTokenAndWhenTheScreenIsLeft() throws Exception {
        // Without login there is no stored token, and the fragment must still close its dialog and
        // report the failure.
        show(new NewsFrag());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("GagalBerita"));

        // left before the server refuses a token it no longer takes
        new DBHelper(c).addToken(new Gson().fromJson("{\"data\":\"kedaluwarsa\"}", SignUpResponse.class));
        NewsFrag f = new NewsFrag();
        show(f);
        // Removing right after showing means the answer arrives with the fragment gone; settle
        // comes before the dialog is checked.
        f.getFragmentManager().beginTransaction().remove(f).commitNow();
        TestSupport.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNewsPanel() throws Exception {
        // The finally block restores the normal backend, so later tests are unaffected even if
        // this one fails.
        TestSupport.useBackend(TestSupport.EMPTY_BACKEND);
        try {
            TestSupport.login(c);
            View v = show(new NewsFrag());
            TestSupport.await(() -> v.findViewById(R.id.noNews).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, v.findViewById(R.id.item_recyclerview_news).getVisibility());
        } finally {
            TestSupport.useBackend(TestSupport.BACKEND);
        }
    }
}
