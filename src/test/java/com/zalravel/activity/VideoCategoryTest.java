/*
 * Walks the VideoCategory list level by level, reading tile titles from the RecyclerView's
 * laid-out children and tapping tiles by title. Entering a category puts a Kembali tile first, and
 * that tile returns to the parent level. Tapping a video tile at the last level starts the Video
 * screen, carrying the tile's data as extras.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravel.R;
import com.zalravel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Assigned by the test before tiles() or tap() run; both helpers read it.
     */
    private RecyclerView rv;

    /**
     * Only children currently laid out are read, so the result matches the full list only while
     * every tile fits on screen.
     */
    private List<String> tiles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.title_video_item)).getText().toString());
        }
        return out;
    }

    /** Taps the tile with this title and waits for the next level's tiles. */
    private void tap(String title, String... expected) {
        // indexOf gives -1 for a title that is not shown. getChildAt then returns null, and the
        // click fails.
        rv.getChildAt(tiles().indexOf(title)).performClick();
        TestSupport.await(() -> tiles().equals(List.of(expected)));
    }

    @Test
    public void intoChildCategoryAndBackThenVideoOpensVideo() throws Exception {
        TestSupport.login(c);
        VideoCategory a = Robolectric.buildActivity(VideoCategory.class).setup().get();
        rv = a.findViewById(R.id.item_recyclerview_video_category);
        TestSupport.await(() -> tiles().equals(List.of("Kardiologi", "Neurologi")));

        tap("Kardiologi", "Kembali", "EKG Dasar");
        tap("Kembali", "Kardiologi", "Neurologi");
        tap("Kardiologi", "Kembali", "EKG Dasar");
        tap("EKG Dasar", "Kembali", "Membaca EKG normal");

        // Index 1 is the video tile, after the Kembali tile at index 0.
        rv.getChildAt(1).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(Video.class.getName(), video.getComponent().getClassName());
        assertEquals("Membaca EKG normal", video.getStringExtra("judul"));
        assertEquals("Langkah membaca EKG 12 sadapan", video.getStringExtra("desc"));
        assertEquals("youtube", video.getStringExtra("type_video"));
        assertEquals("https://www.youtube.com/watch?v=ekgDasar001", video.getStringExtra("link"));
        // The youtubeID extra is the v= parameter of the link.
        assertEquals("ekgDasar001", video.getStringExtra("youtubeID"));
    }
}
