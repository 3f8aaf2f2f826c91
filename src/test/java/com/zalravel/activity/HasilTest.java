/*
 * Tests the result screen Hasil, which scores the answers held in the static
 * JawabanUser.listJawabanUser against the question list it is given. Each test fills that map
 * directly, keyed by question index, starts Hasil with the extras Question1 would pass, and waits
 * for the score toast, by which time the result has been sent to the server. The tests then check
 * the counts and score shown, the history stored on the backend, the "test again" path for each
 * kind of test, and the explanation pages for answered questions.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.Model.JawabanModel;
import com.zalravel.Model.Random50List;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.helper.DBHelper;
import com.zalravel.helper.JawabanUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HasilTest {
    /**
     * The application context used for logins, tokens and intents in every helper.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The answer map is static and outlives each test, so it is cleared first. A new user is
        // logged in so their exam history starts empty, which the count of 3 later depends on.
        JawabanUser.resetJawaban();
        TestSupport.login(c);
    }

    /**
     * Loads the questions of category id with the stored token. They are copied into an ArrayList
     * because that is the type hasil puts into the intent as an extra.
     */
    private ArrayList<Random50List> category(int id) throws Exception {
        return new ArrayList<>(TestSupport.api().getQuestionByCat("Application/json", "Content-Type/json",
                TestSupport.bearer(c), id).execute().body().getSoal());
    }

    /** Index of the right option of q, or of a wrong one. */
    private static int option(Random50List q, boolean right) {
        for (int i = 0; i < q.getOption().size(); i++) {
            // Key 1 marks a right option. Comparing (key == 1) with right returns the first right
            // option when right is true and the first wrong one when it is false, and the method
            // throws if no option fits.
            if ((q.getOption().get(i).getKey() == 1) == right) {
                return i;
            }
        }
        throw new AssertionError();
    }

    private static void answer(List<Random50List> soal, int q, boolean right) {
        int i = option(soal.get(q), right);
        // Records the choice as Question1 would, with the option's id and its index i, under
        // question index q.
        JawabanUser.listJawabanUser.put(q, new JawabanModel(soal.get(q).getOption().get(i).getId(), i));
    }

    /** Starts Hasil as Question1 does and waits for its result to be stored. */
    private Hasil hasil(ArrayList<Random50List> soal, String judul, int idCat) {
        Intent i = new Intent(c, Hasil.class).putExtra("soal", soal).putExtra("judul", judul).putExtra("id_cat", idCat);
        // Clearing the toasts makes the latest toast null, so the await below waits for this
        // screen's score toast and not one left by an earlier run.
        ShadowToast.reset();
        Hasil a = Robolectric.buildActivity(Hasil.class, i).setup().get();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scoresAtThePassMarkAndStoresTheResult() throws Exception {
        ArrayList<Random50List> soal = new ArrayList<>(TestSupport.api().GetRandom50("Application/json",
                "Content-Type/json", TestSupport.bearer(c), new HashMap<>()).execute().body().getData());
        // The counts below are worked out for exactly 50 questions.
        assertEquals(50, soal.size());
        for (int q = 0; q < 33; q++) {
            answer(soal, q, true);
        }
        answer(soal, 33, false);
        JawabanUser.listJawabanUser.put(34, new JawabanModel()); // urutan -1: counted as not answered
        Hasil a = hasil(soal, "Free 50 Soal", 0);
        // 33 right answers come from indices 0 to 32, and index 33 holds the one wrong answer.
        assertEquals("Jawaban Benar : 33", text(a, R.id.correct));
        assertEquals("Jawaban Salah : 1", text(a, R.id.wrong));
        // 50 questions, minus 33 right and 1 wrong, leaves 16 unanswered, including index 34.
        assertEquals("Tidak dijawab : 16", text(a, R.id.not_aswd));
        // The score is 33 of 50, which is 66. Since 66 gives "Lulus" here and 64 gives "Tidak
        // Lulus" below, the pass mark lies above 64 and at or below 66.
        assertEquals("66", text(a, R.id.score_baru));
        assertEquals("Lulus", text(a, R.id.status_ujian));
        assertEquals("Nilai Anda : 66", ShadowToast.getTextOfLatestToast());

        JawabanUser.listJawabanUser.remove(32); // 32 of 50 = 64
        // Each Hasil run stores its own result, so this second run adds a second history entry.
        a = hasil(soal, "Free 50 Soal", 0);
        assertEquals("64", text(a, R.id.score_baru));
        assertEquals("Tidak Lulus", text(a, R.id.status_ujian));

        // nothing answered: score 0, and there is nothing to explain
        JawabanUser.resetJawaban();
        a = hasil(soal, "Free 50 Soal", 0);
        assertEquals("Tidak dijawab : 50", text(a, R.id.not_aswd));
        assertEquals("0", text(a, R.id.score_baru));
        // With no answers, the explanation button only shows a toast and starts no screen.
        a.findViewById(R.id.exp_hasil).performClick();
        assertEquals("Kamu belum jawab soal", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        List<HistoryUjianRes> h = TestSupport.api().getHistoryUjian("Application/json", TestSupport.bearer(c))
                .execute().body();
        // Three runs stored three entries, and they come back newest first: index 2 is the 66 run,
        // index 1 is the 64 run and index 0 is the empty 0 run.
        assertEquals(3, h.size());
        HistoryUjianRes pass = h.get(2), fail = h.get(1);
        assertEquals("Free 50 Soal", pass.getLabel());
        assertEquals("Lulus", pass.getStatus());
        assertEquals(66f, pass.getScore(), 0.01);
        assertEquals(33, pass.getJawaban_benar());
        assertEquals(1, pass.getJawaban_salah());
        assertEquals(16, pass.getJawaban_kosong());
        // The stored answered list keeps question order, so entry 33 is the same question as
        // soal.get(33).
        assertEquals(soal.get(33).getId(), pass.getSoal_jawab().getSoalList().get(33).getId());
        assertEquals("Tidak Lulus", fail.getStatus());
        assertEquals(64f, fail.getScore(), 0.01);
        assertEquals(32, fail.getJawaban_benar());
        assertEquals(0f, h.get(0).getScore(), 0.01);
    }

    @Test
    public void testAgainStartsQuestion1ForEachKindOfTest() throws Exception {
        ArrayList<Random50List> soal = category(1);
        answer(soal, 0, true);
        Hasil a = hasil(soal, "Free 50 Soal", 0);
        a.findViewById(R.id.testlagi).performClick();
        // Pressing "test again" clears the answer map, so the next attempt starts empty.
        assertTrue(JawabanUser.listJawabanUser.isEmpty());
        ShadowActivity free = shadowOf(a);
        // The start of Question1 is not immediate, so the test polls until the started intent
        // appears.
        TestSupport.await(() -> free.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Question1.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(1212, r.requestCode);
        assertEquals("Free 50 Soal", r.intent.getStringExtra("judul"));
        // The Free 50 path sends only the title, with no questions and no from extra, so Question1
        // must get its questions itself.
        assertTrue(!r.intent.hasExtra("soal") && !r.intent.hasExtra("from"));
        // Hasil waits under the test; a paid Free 50 test passes result 1 on to Home
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        a = hasil(soal, "Random 200 Soal", 0);
        a.findViewById(R.id.testlagi).performClick();
        TestSupport.await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Question1.class.getName(), next.getComponent().getClassName());
        assertEquals("Random 200 Soal", next.getStringExtra("judul"));
        // The Random 200 path sends from=200 and Hasil finishes itself instead of waiting for a
        // result.
        assertEquals(200, next.getIntExtra("from", 0));

        a = hasil(soal, "Kardiologi", 1);
        a.findViewById(R.id.testlagi).performClick();
        TestSupport.await(a::isFinishing);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Question1.class.getName(), next.getComponent().getClassName());
        assertEquals("Kardiologi", next.getStringExtra("judul"));
        assertEquals(1, next.getIntExtra("id_cat", 0));
        // The category path fetches the questions again with the stored token, as the 401 case
        // below shows. This fetched list is compared with the one loaded earlier by size and by
        // the id at index 3, so the category needs at least four questions in a stable order.
        List<Random50List> again = (List<Random50List>) next.getSerializableExtra("soal");
        assertEquals(soal.size(), again.size());
        assertEquals(soal.get(3).getId(), again.get(3).getId());

        // a token the server no longer takes: the questions are refused and the screen stays
        a = hasil(soal, "Kardiologi", 1);
        // Replaces the stored token with a string the backend rejects, so the fetch triggered by
        // the click fails with HTTP 401.
        new DBHelper(c).updateToken(new Gson().fromJson("{\"data\":\"kedaluwarsa\"}", SignUpResponse.class));
        a.findViewById(R.id.testlagi).performClick();
        TestSupport.await(() -> "Error : 401".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void explanationsPageTheAnsweredQuestions() throws Exception {
        ArrayList<Random50List> soal = category(1);
        answer(soal, 0, true);
        // Question 1 stays unanswered, so only questions 0 and 2 should get explanation pages.
        answer(soal, 2, false);
        Hasil a = hasil(soal, "Kardiologi", 1);
        a.findViewById(R.id.exp_hasil).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Explanations.class.getName(), next.getComponent().getClassName());
        assertEquals("hasil", next.getStringExtra("from"));
        // Opening the explanations finishes Hasil and tags the intent with from="hasil".
        assertTrue(a.isFinishing());

        Explanations e = Robolectric.buildActivity(Explanations.class, next).setup().get();
        ViewPager pager = e.findViewById(R.id.viepwpager_50);
        // The pager's adapter is set asynchronously. With only two pages and the default offscreen
        // limit of one, both pages become children, so the test waits for that.
        TestSupport.await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        checkPage(page(pager, soal.get(0)), soal.get(0), option(soal.get(0), true));
        checkPage(page(pager, soal.get(2)), soal.get(2), option(soal.get(2), false));
    }

    /**
     * Pager children need not follow adapter order, so each page is found by the "QId: " + id text
     * it shows.
     */
    private static View page(ViewPager pager, Random50List q) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (("QId: " + q.getId()).equals(((TextView) p.findViewById(R.id.kode_soal)).getText().toString())) {
                return p;
            }
        }
        throw new AssertionError("no page for " + q.getId());
    }

    /** The right option is green, the user's wrong pick red, the others white. */
    private static void checkPage(View page, Random50List q, int picked) {
        assertEquals("Kardiologi", ((TextView) page.findViewById(R.id.title_question)).getText().toString());
        ViewGroup group = page.findViewById(R.id.groupPilihan);
        assertEquals(q.getOption().size(), group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = group.getChildAt(i).findViewById(R.id.radioButton1);
            int want = q.getOption().get(i).getKey() == 1 ? R.drawable.circle_green
                    : i == picked ? R.drawable.circle_red : R.drawable.circle_white;
            // getCreatedFromResId tells which drawable resource the radio button was given, which
            // lets the test check the color.
            assertEquals("option " + i, want, shadowOf(rb.getButtonDrawable()).getCreatedFromResId());
        }
    }
}
