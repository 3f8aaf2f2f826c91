/*
 * Tests the Question1 quiz and its hand-off to Hasil: part-answered tests are scored and stored on
 * the server, the explanation is gated for free users and shown to premium ones, the larger random
 * set can be left early, and an empty question source closes the screen. The static helpers start,
 * options and answer are also used by QuestionCategoryTest. start builds the activity from an
 * intent, options finds a question's page by its "Question : n/total" label, and answer taps an
 * option chosen by its key. Answers live in the static JawabanUser.listJawabanUser map, which the
 * tests read directly.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.Model.JawabanModel;
import com.zalravel.Model.Random50List;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.helper.JawabanUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Question1Test {
    private final Context c = RuntimeEnvironment.getApplication();

    /** Starts Question1 as Home does and waits for its questions to be paged. */
    static Question1 start(Intent i) {
        Question1 a = Robolectric.buildActivity(Question1.class, i).setup().get();
        ViewPager pager = a.findViewById(R.id.viepwpager_50);
        // The wait also ends when the activity finishes, so callers expecting an empty source can
        // check isFinishing.
        TestSupport.await(() -> a.isFinishing() || pager.getChildCount() > 0);
        return a;
    }

    /** The option rows of question q's page. */
    static ViewGroup options(Question1 a, int q) {
        ViewPager pager = a.findViewById(R.id.viepwpager_50);
        // ViewPager keeps only nearby pages as children, and their order need not follow position,
        // so the page is found by its label. q is zero-based, so question 0 of 50 reads "Question
        // : 1/50".
        String label = "Question : " + (q + 1) + "/" + a.lists.size();
        for (int p = 0; p < pager.getChildCount(); p++) {
            View page = pager.getChildAt(p);
            if (label.equals(((TextView) page.findViewById(R.id.number_question)).getText().toString())) {
                return page.findViewById(R.id.groupPilihan);
            }
        }
        // Reached when the question's page is not among the pager's current children, for example
        // because it is far from the current item.
        throw new AssertionError("question " + q + " not on screen");
    }

    /** Taps the right (key 1) or a wrong option of question q on its page. */
    static void answer(Question1 a, int q, boolean right) {
        for (int i = 0; i < a.lists.get(q).getOption().size(); i++) {
            // Key 1 marks a right option, so comparing (key == 1) with right picks the first right
            // or first wrong option. Child i of the option group stands for option i.
            if ((a.lists.get(q).getOption().get(i).getKey() == 1) == right) {
                options(a, q).getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("question " + q + " has no such option");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freeTestAnsweredInPartIsScoredAndStored() throws Exception {
        TestSupport.login(c);
        // A stale entry is added first to prove that starting the quiz empties the shared answer
        // map.
        JawabanUser.listJawabanUser.put(7, new JawabanModel(1, 0)); // left over from an earlier test
        Question1 a = start(new Intent(c, Question1.class).putExtra("judul", "Free 50 Soal"));
        assertEquals(50, a.lists.size());
        assertTrue(JawabanUser.listJawabanUser.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        LinearLayout timer = a.findViewById(R.id.layouttimer);
        // The clock is the last child of the timer layout and starts from 00:00.
        TextView clock = (TextView) timer.getChildAt(timer.getChildCount() - 1);
        assertEquals("00:00", clock.getText().toString());

        answer(a, 0, true);
        a.findViewById(R.id.next_question).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viepwpager_50)).getCurrentItem());
        answer(a, 1, false);
        a.findViewById(R.id.next_question).performClick();
        TestSupport.await(() -> true);
        answer(a, 2, true);
        // Idling the main looper for 65.5 seconds of Robolectric time moves the clock to 01:05,
        // because 65 whole seconds are 1 minute 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("01:05", clock.getText().toString());

        // question 2's page dropped and made again: every option stays locked, the key green, the wrong pick red
        ViewPager pager = a.findViewById(R.id.viepwpager_50);
        // With ViewPager's default of one page kept either side, page 1 is destroyed at position 5
        // and built again on return.
        pager.setCurrentItem(5, false);
        pager.setCurrentItem(1, false);
        ViewGroup group = options(a, 1);
        // getUrutan gives the index of the option picked for question 1, which was the wrong one
        // chosen earlier.
        int picked = JawabanUser.listJawabanUser.get(1).getUrutan();
        for (int i = 0; i < group.getChildCount(); i++) {
            int want = a.lists.get(1).getOption().get(i).getKey() == 1 ? R.drawable.circle_green
                    : i == picked ? R.drawable.circle_red : R.drawable.circle_white;
            RadioButton rb = group.getChildAt(i).findViewById(R.id.radioButton1);
            assertEquals("option " + i, want, shadowOf(rb.getButtonDrawable()).getCreatedFromResId());
            assertFalse("option " + i, group.getChildAt(i).isEnabled());
        }

        a.findViewById(R.id.finish).performClick();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Hasil.class.getName(), next.getComponent().getClassName());
        assertEquals("Free 50 Soal", next.getStringExtra("judul"));
        // No id_cat extra was given to the free test, yet the result intent carries 0 for it.
        assertEquals(0, next.getIntExtra("id_cat", -1));
        List<Random50List> soal = (List<Random50List>) next.getSerializableExtra("soal");
        assertEquals(50, soal.size());
        // The questions pass to Hasil with their options, not just their ids.
        assertEquals(a.lists.get(1).getOption().size(), soal.get(1).getOption().size());

        ShadowToast.reset();
        Hasil h = Robolectric.buildActivity(Hasil.class, next).setup().get();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // 2 + 1 + 47 = 50 questions, and 2 right out of 50 is 4 percent, the score shown.
        assertEquals("Jawaban Benar : 2", text(h, R.id.correct));
        assertEquals("Jawaban Salah : 1", text(h, R.id.wrong));
        assertEquals("Tidak dijawab : 47", text(h, R.id.not_aswd));
        assertEquals("4", text(h, R.id.score_baru));
        assertEquals("Tidak Lulus", text(h, R.id.status_ujian));

        // The server history must hold exactly this one attempt, with the same counts, status and
        // answered question list.
        List<HistoryUjianRes> stored = TestSupport.api().getHistoryUjian("Application/json", TestSupport.bearer(c))
                .execute().body();
        assertEquals(1, stored.size());
        assertEquals("Free 50 Soal", stored.get(0).getLabel());
        assertEquals(2, stored.get(0).getJawaban_benar());
        assertEquals(1, stored.get(0).getJawaban_salah());
        assertEquals(47, stored.get(0).getJawaban_kosong());
        assertEquals(4f, stored.get(0).getScore(), 0.01);
        assertEquals("Tidak Lulus", stored.get(0).getStatus());
        assertEquals(soal.get(1).getId(), stored.get(0).getSoal_jawab().getSoalList().get(1).getId());
    }

    @Test
    public void explanationIsGatedForAFreeUserAndShownToAPremiumOne() throws Exception {
        TestSupport.login(c);
        Question1 a = start(new Intent(c, Question1.class).putExtra("judul", "Free 50 Soal"));
        // For a free user the explanation button opens a gate dialog. Its back button closes the
        // dialog and leaves the quiz running.
        a.findViewById(R.id.explanation_question).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_back).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.explanation_question).performClick();
        // The premium button finishes the quiz with RESULT_OK, which MainActivityTest shows moving
        // MainActivity to page 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_premium).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        TestSupport.premium(c);
        a = start(new Intent(c, Question1.class).putExtra("judul", "Free 50 Soal"));
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        // Moving to the second question first checks that the explanation loaded is the current
        // question's.
        a.findViewById(R.id.next_question).performClick();
        a.findViewById(R.id.explanation_question).performClick();
        TouchyWebView web = ShadowDialog.getLatestDialog().findViewById(R.id.des_explanation);
        // The WebView data is base64-encoded, so it is decoded before the explanation text is
        // looked for.
        String html = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
        assertTrue(html, html.contains(a.lists.get(1).getExplanation()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void random200AndLeaving() throws Exception {
        TestSupport.login(c);
        Question1 a = start(new Intent(c, Question1.class).putExtra("judul", "Random 200 Soal").putExtra("from", 200));
        assertEquals(60, a.lists.size()); // soal/200: the whole seed, more than soal/50 gives
        answer(a, 0, true);
        assertEquals(1, JawabanUser.listJawabanUser.size());
        // Leaving through back discards the answers and starts no result screen.
        a.findViewById(R.id.back_question).performClick();
        assertTrue(a.isFinishing());
        assertTrue(JawabanUser.listJawabanUser.isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noQuestionsClosesWithAToast() throws Exception {
        // The backend with no questions is restored to the normal one in finally, so later tests
        // are unaffected even on failure.
        TestSupport.useBackend(TestSupport.EMPTY_BACKEND);
        try {
            TestSupport.login(c);
            Question1 a = start(new Intent(c, Question1.class).putExtra("judul", "Free 50 Soal"));
            assertTrue(a.isFinishing());
            assertEquals("Soal tidak ada pada kategori ini", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.useBackend(TestSupport.BACKEND);
        }
    }
}
