/*
 * Starts the Video screen with the extras a video tile sends and checks which player it uses. A
 * youtube type loads an embed page into the WebView with JavaScript on and hides the VideoView.
 * Any other type hands the link to the VideoView and hides the WebView. The first test also
 * rotates the screen through the controller and checks that the same instance hides and restores
 * its header and description.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * youtubeID may be null, as in the non-YouTube case.
     */
    private static Intent video(String type, String link, String youtubeID) {
        // The extras VideoAdapter sends for a video tile.
        return new Intent(RuntimeEnvironment.getApplication(), Video.class)
                .putExtra("notif", "notif").putExtra("judul", "Membaca EKG normal")
                .putExtra("desc", "Langkah membaca EKG 12 sadapan").putExtra("type_video", type)
                .putExtra("link", link).putExtra("youtubeID", youtubeID);
    }

    /** A YouTube id plays in an embedded player page; landscape hides header and description, portrait brings them back. */
    @Test
    public void youtubePlaysEmbeddedAndLandscapeIsFullScreen() {
        ActivityController<Video> ctl = Robolectric.buildActivity(Video.class,
                video("youtube", "https://www.youtube.com/watch?v=ekgDasar001", "ekgDasar001")).setup();
        Video a = ctl.get();
        assertEquals("Membaca EKG normal", ((TextView) a.findViewById(R.id.title_video)).getText().toString());
        assertEquals("Langkah membaca EKG 12 sadapan", ((TextView) a.findViewById(R.id.desc_video)).getText().toString());
        WebView web = a.findViewById(R.id.youtube_video);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Robolectric records the last loadDataWithBaseURL call, so this checks that the generated
        // page contains the embed address for the id.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("https://www.youtube.com/embed/ekgDasar001"));
        assertEquals(View.GONE, a.findViewById(R.id.player_video).getVisibility());

        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ctl.configurationChange(land);
        // assertSame shows the configuration change did not recreate the activity, so a still
        // refers to the live views.
        assertSame(a, ctl.get());
        assertEquals(View.GONE, a.findViewById(R.id.header_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.scroll_desc_video).getVisibility());
        // Copied from the landscape configuration so that only the orientation differs.
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        ctl.configurationChange(port);
        assertEquals(View.VISIBLE, a.findViewById(R.id.header_video).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_desc_video).getVisibility());
    }

    /** Any other type plays its link in the VideoView. */
    @Test
    public void otherTypePlaysLink() {
        // The address is only handed to the VideoView; the shadow reads it back without any
        // playback.
        String link = "http://127.0.0.1:18080/video/saraf-kranial.mp4";
        Video a = Robolectric.buildActivity(Video.class, video("mp4", link, null)).setup().get();
        VideoView player = a.findViewById(R.id.player_video);
        assertEquals(link, shadowOf(player).getVideoURIString());
        // START means start() was called on the player.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertEquals(View.GONE, a.findViewById(R.id.youtube_video).getVisibility());
    }
}
