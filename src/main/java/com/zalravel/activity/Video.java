/*
 * Shows a video's title and description. It plays the video either in a WebView holding a YouTube
 * embed iframe or in a VideoView with media controls, and hides whichever view is not used.
 * FullScreenHelper, given the header and the description scroll view, switches full screen on at
 * start in landscape and on each later orientation change.
 */
package com.zalravel.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravel.R;
import com.zalravel.helper.FullScreenHelper;

/**
 * Plays one video from VideoCategory. Extras: judul, desc, type_video, link, youtubeID. A YouTube id
 * plays in an embedded player page, anything else plays from link. The manifest keeps the activity
 * across rotation (configChanges orientation|screenSize); landscape is full screen.
 */
public class Video extends AppCompatActivity {

    /**
     * A field so onDestroy can destroy it, whichever player was used.
     */
    private WebView webView;
    private FullScreenHelper fullScreenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        ImageButton back = findViewById(R.id.back_video);
        TextView title = findViewById(R.id.title_video);
        TextView desc = findViewById(R.id.desc_video);
        webView = findViewById(R.id.youtube_video);
        VideoView videoView = findViewById(R.id.player_video);
        fullScreenHelper = new FullScreenHelper(this, findViewById(R.id.header_video), findViewById(R.id.scroll_desc_video));

        title.setText(getIntent().getStringExtra("judul"));
        desc.setText(getIntent().getStringExtra("desc"));
        back.setOnClickListener(v -> finish());

        String youtubeID = getIntent().getStringExtra("youtubeID");
        // A null or empty id falls through to playing the link extra.
        if (youtubeID != null && !youtubeID.isEmpty()) {
            videoView.setVisibility(View.GONE);
            // The embedded player page runs script, so JavaScript must be on.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            String html = "<html><body style=\"margin:0;background:#000\">"
                    + "<iframe width=\"100%\" height=\"100%\" style=\"position:absolute;border:0\" src=\"https://www.youtube.com/embed/"
                    + youtubeID + "\" allowfullscreen></iframe></body></html>";
            // With the youtube.com base URL the page loads under that origin rather than a blank
            // one.
            webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
        } else {
            webView.setVisibility(View.GONE);
            MediaController controller = new MediaController(this);
            // Anchored to the VideoView so the play and seek controls appear over the video.
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("link")));
            videoView.start();
        }
        // onConfigurationChanged does not fire for the orientation the screen opens in, so that
        // case is handled here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenHelper.enterFullScreen();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave full screen as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenHelper.enterFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreenHelper.exitFullScreen();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the embedded player's sound once the screen is closed.
        webView.destroy();
        super.onDestroy();
    }
}
