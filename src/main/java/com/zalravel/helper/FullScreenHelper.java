/*
 * Switches an activity between immersive full screen and normal display. It hides or shows the
 * system bars on the window's decor view and, together with them, sets the views passed at
 * construction to GONE or back to VISIBLE. enterFullScreen and exitFullScreen work as a pair over
 * the same set of views.
 */
package com.zalravel.helper;

import android.app.Activity;
import android.view.View;

public class FullScreenHelper {

    private Activity context;
    private View[] views;

    public FullScreenHelper(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen() {
        hideSystemUi(context.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void exitFullScreen() {
        showSystemUi(context.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void hideSystemUi(View view) {
        // With IMMERSIVE_STICKY, a swipe shows the bars only briefly without leaving full screen.
        // The LAYOUT flags keep the content laid out as if the bars were hidden, so it does not
        // shift when they appear.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void showSystemUi(View view) {
        // Only LAYOUT_STABLE is kept, which drops the hide flags and brings both bars back.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
