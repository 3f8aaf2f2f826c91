/*
 * Checks how MainActivity routes between screens: with no stored token it hands off to Login, and
 * with one it pages between the home, payment and notification fragments held in its fields. Tests
 * log in through TestSupport, set Helper.loadProfile and then call start, which waits until the
 * home and payment fragments have views. Locked home menus and a quiz result move the ViewPager to
 * page 2, where the payment adapter appears. A notification result, or a resume with loadProfile
 * cleared, causes reloads that are awaited rather than read at once.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalravel.Model.AddExpReq;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, but the fragment views are waited for separately, so
     * callers must go through this before touching a.home or a.payment views.
     */
    private MainActivity start(ActivityController<MainActivity> ctl) {
        MainActivity a = ctl.setup().get();
        TestSupport.await(() -> a.home.getView() != null && a.payment.getView() != null);
        return a;
    }

    private String notifTab(MainActivity a) {
        // Tab 4 holds the notification title with its unread count, for example "Notifikasi (2)"
        // for two unread notifications.
        return String.valueOf(((TabLayout) a.findViewById(R.id.tab_layout_main)).getTabAt(4).getText());
    }

    private boolean paymentsLoaded(MainActivity a) {
        // The payment pager has no adapter until Payment has loaded, so a non-null adapter marks
        // that page 2 was selected.
        return ((ViewPager) a.payment.getView().findViewById(R.id.view_pager_payment)).getAdapter() != null;
    }

    @Test
    public void withoutTokenOpensLogin() {
        // Only create is run: with no token the activity is already finishing after onCreate and
        // has started Login.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeUserLockedMenusLeadToPaymentPage() throws Exception {
        TestSupport.login(c);
        // loadProfile is set before every start because the last test shows MainActivity acts on
        // it when it resumes.
        Helper.loadProfile = 1;
        MainActivity a = start(Robolectric.buildActivity(MainActivity.class));
        TestSupport.await(() -> "Notifikasi (2)".equals(notifTab(a)));
        assertEquals(0, a.viewPager.getCurrentItem());
        assertFalse(paymentsLoaded(a));

        // Each locked menu is tried from page 0. The pager must move to page 2 and no activity may
        // start, which is how a free user is sent to payment.
        for (int id : new int[]{R.id.menu_video, R.id.menu_question_200, R.id.menu_question_cateory}) {
            a.viewPager.setCurrentItem(0);
            a.home.getView().findViewById(id).performClick();
            assertEquals(2, a.viewPager.getCurrentItem());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Selecting page 2 is what loads Payment.
        TestSupport.await(() -> paymentsLoaded(a));

        // Home's free test result (1212) comes back through the activity and also leads to page 2.
        a.viewPager.setCurrentItem(0);
        a.home.getView().findViewById(R.id.menu_question_50).performClick();
        // The quiz is started for a result. receiveResult returns RESULT_OK to the activity as if
        // Question1 had closed.
        ShadowActivity.IntentForResult quiz = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Question1.class.getName(), quiz.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(quiz.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, a.viewPager.getCurrentItem());

        a.findViewById(R.id.profile_main).performClick();
        assertEquals(Profile.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentExtraOpensPaymentPage() throws Exception {
        TestSupport.login(c);
        Helper.loadProfile = 1;
        // The boolean payment extra opens the activity straight on page 2.
        Intent intent = new Intent(c, MainActivity.class).putExtra("payment", true);
        MainActivity a = start(Robolectric.buildActivity(MainActivity.class, intent));
        assertEquals(2, a.viewPager.getCurrentItem());
        TestSupport.await(() -> paymentsLoaded(a));
    }

    @Test
    public void notificationDetailResultReloadsListAndCount() throws Exception {
        TestSupport.login(c);
        Helper.loadProfile = 1;
        MainActivity a = start(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = a.notifikasiFrag.getView().findViewById(R.id.item_recyclerview_notif);
        // Both the tab count and the two list rows are awaited so that the first row exists before
        // it is clicked.
        TestSupport.await(() -> "Notifikasi (2)".equals(notifTab(a)) && list.getChildCount() == 2);
        // The adapter is kept so the reload can be detected: the result must lead to a new
        // adapter, not just changed rows.
        RecyclerView.Adapter<?> before = list.getAdapter();

        list.getChildAt(0).findViewById(R.id.card_notif).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DetailNotification.class.getName(), detail.intent.getComponent().getClassName());
        // 1231 is the request code the detail screen is started with, and the result below is
        // returned under it.
        assertEquals(1231, detail.requestCode);
        // What the detail screen does on the server, then its result.
        TestSupport.api().setNotifRead(TestSupport.bearer(c), "Application/json", detail.intent.getIntExtra("id", -1)).execute();
        shadowOf(a).receiveResult(detail.intent, Activity.RESULT_OK, new Intent());
        TestSupport.await(() -> "Notifikasi (1)".equals(notifTab(a)) && list.getAdapter() != before);
    }

    @Test
    public void resumeReloadsUserOnlyWhenAsked() throws Exception {
        TestSupport.login(c);
        Helper.loadProfile = 1;
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = start(ctl);
        // The expiry changes on the server only, as after a payment or a referral reward.
        TestSupport.api().addExpired("Application/json", TestSupport.bearer(c), new AddExpReq(1)).execute();

        // Clearing the flag before pausing and resuming is what asks for a reload. The wait ends
        // when the activity sets it back to 1.
        Helper.loadProfile = 0;
        ctl.pause().resume();
        TestSupport.await(() -> Helper.loadProfile == 1);
        // With the server's expiry now stored, the video menu opens VideoCategory and the pager
        // stays on page 0 instead of moving to payment.
        assertNotNull(new DBHelper(c).getUser().getExpire_date());
        a.home.getView().findViewById(R.id.menu_video).performClick();
        assertEquals(VideoCategory.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, a.viewPager.getCurrentItem());
    }
}
