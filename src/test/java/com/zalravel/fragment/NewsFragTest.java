package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsFragTest {
    private final Context c = RuntimeEnvironment.getApplication();

    static View show(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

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
        assertEquals("Try out nasional dibuka mulai 1 Februari. Siapkan dirimu!",
                text(row, R.id.desc_notification).trim());
        assertEquals("Bank soal bertambah", text(rv.getChildAt(1), R.id.title_notification));
        assertEquals(View.GONE, v.findViewById(R.id.noNews).getVisibility());
    }

    @Test
    public void noNewsPanel() throws Exception {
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
