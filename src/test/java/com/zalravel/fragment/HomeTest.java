/*
 * Runs MainActivity as a logged-in user and works through the Home fragment inside it. One test
 * moves the image slider to its second slide and checks the SliderDetail intent that slide starts.
 * It then opens SliderDetail with that intent and checks that the copy button puts the promo code
 * on the clipboard. The other test makes the user premium, refreshes Home, and checks that three
 * menus start their screens.
 */
package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.activity.MainActivity;
import com.zalravel.activity.Question1;
import com.zalravel.activity.QuestionCategory;
import com.zalravel.activity.SliderDetail;
import com.zalravel.activity.VideoCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Returns the first Home fragment that has a view, so an instance without a view is skipped.
     * It returns null until one is shown, and callers wait on that.
     */
    private static Home home(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Home && f.getView() != null) {
                return (Home) f;
            }
        }
        return null;
    }

    @Test
    public void promoSlideOpensDetailWhoseCopyButtonCopiesTheCode() throws Exception {
        TestSupport.login(c);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> home(a) != null
                && home(a).getView().findViewById(R.id.image_slider).getVisibility() == View.VISIBLE);
        SliderLayout slider = home(a).getView().findViewById(R.id.image_slider);
        // Stopping auto-cycling keeps the slider on the chosen slide while it is clicked; passing
        // false moves there without animation.
        slider.stopAutoCycle();
        slider.setCurrentPosition(1, false);
        slider.getCurrentSlider().getView().performClick();

        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SliderDetail.class.getName(), i.getComponent().getClassName());
        assertEquals("Potongan Rp 25.000", i.getStringExtra("title"));
        assertEquals("Potongan Rp 25.000 untuk paket di atas Rp 100.000", i.getStringExtra("desc"));
        assertEquals("POTONG25", i.getStringExtra("kode"));

        // The recorded intent is reused to start SliderDetail directly, since Robolectric does not
        // launch started activities by itself.
        SliderDetail d = Robolectric.buildActivity(SliderDetail.class, i).setup().get();
        d.findViewById(R.id.btn_salin).performClick();
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("POTONG25", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Berhasil disalin!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so every call must follow
     * exactly one click.
     */
    private static Intent open(MainActivity a, int menu) {
        home(a).getView().findViewById(menu).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void premiumUserMenusOpenTheirScreens() throws Exception {
        TestSupport.login(c);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> home(a) != null);
        // The premium state is set after Home is already shown, so update() is called to make Home
        // reflect it before the menus are tapped.
        TestSupport.premium(c);
        home(a).update();

        Intent q = open(a, R.id.menu_question_200);
        assertEquals(Question1.class.getName(), q.getComponent().getClassName());
        // The 200 menu passes from=200; the default of 0 would show up if the extra were missing.
        assertEquals(200, q.getIntExtra("from", 0));
        assertEquals(QuestionCategory.class.getName(),
                open(a, R.id.menu_question_cateory).getComponent().getClassName());
        assertEquals(VideoCategory.class.getName(), open(a, R.id.menu_video).getComponent().getClassName());
    }
}
