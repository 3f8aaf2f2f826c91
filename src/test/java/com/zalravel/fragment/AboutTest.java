/*
 * Hosts the About fragment in a bare activity through NewsFragTest.show and checks its two tabs.
 * Each tab carries a custom TextView label. The selected label takes the warnaDasar colour and the
 * other takes putih. Selecting a tab moves the ViewPager and swaps the two colours.
 */
package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalravel.R;
import com.zalravel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void bothTabsShowTheirTextAndTheSelectedLabelIsHighlighted() {
        About about = new About();
        View v = NewsFragTest.show(about);
        TabLayout tabs = v.findViewById(R.id.tab_layout_about);
        ViewPager pager = v.findViewById(R.id.view_pager_about);
        TextView about0 = (TextView) tabs.getTabAt(0).getCustomView();
        TextView help1 = (TextView) tabs.getTabAt(1).getCustomView();
        // Both colours are read from resources, so the assertions follow the theme values rather
        // than fixed numbers.
        int selected = c.getResources().getColor(R.color.warnaDasar), plain = c.getResources().getColor(R.color.putih);
        assertEquals("Tentang Kami", about0.getText().toString());
        assertEquals("Bantuan", help1.getText().toString());
        assertEquals(selected, about0.getCurrentTextColor());
        assertEquals(plain, help1.getCurrentTextColor());
        // Waits until both pages are attached as child fragments, because the texts are looked up
        // inside the pager's views.
        TestSupport.await(() -> about.getChildFragmentManager().getFragments().size() == 2);
        assertTrue(NewsFragTest.text(pager, R.id.txt_about).startsWith("Aplikasi ini membantu"));

        // Selecting tab 1 must drive the pager to page 1 and move the highlight to the help label.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(plain, about0.getCurrentTextColor());
        assertEquals(selected, help1.getCurrentTextColor());
        assertTrue(NewsFragTest.text(pager, R.id.txt_help).startsWith("Pilih menu"));
    }
}
