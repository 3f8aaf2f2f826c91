/*
 * Checks the Statistic fragment end to end against the API that TestSupport reaches. The first
 * test logs in and posts two exam results through the API client. It then attaches the fragment to
 * a bare FragmentActivity and waits until the history list holds two rows and the line chart
 * exists. It checks each row's text and status colour, the order of the chart points, and that a
 * row click starts Explanations carrying the stored result. The second test removes the fragment
 * straight after adding it, lets pending work finish, and expects the tab layout to still have no
 * tabs.
 */
package com.zalravel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalravel.Model.HasilModel;
import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.Model.JawabanModel;
import com.zalravel.Model.Random50List;
import com.zalravel.R;
import com.zalravel.TestSupport;
import com.zalravel.activity.Explanations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    /**
     * The application context is used for login, for the bearer header and for reading colour
     * resources in the assertions.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    /** Stores a result as Hasil posts it, with question 7 answered by option 2. */
    private void store(String label, float score, String status, int benar) throws Exception {
        // The wrong count is fixed at 1 and the empty count at 2, so every history row must show
        // "Salah: 1" and "Kosong: 2" whatever the score.
        HasilModel m = new HasilModel();
        m.setLabel(label);
        m.setScore(score);
        m.setStatus(status);
        m.setJawaban_benar(benar);
        m.setJawaban_salah(1);
        m.setJawaban_kosong(2);
        Random50List q = new Random50List();
        q.setId(7);
        HasilModel.SoalJawab sj = new HasilModel.SoalJawab();
        sj.setSoallist(Collections.singletonList(q));
        // The second JawabanModel argument, 2, is the value the click check reads back through
        // getUrutan(); the 73 is never asserted.
        sj.setJawabanModels(Collections.singletonMap(0, new JawabanModel(73, 2)));
        m.setSoal_jawab(sj);
        // The post must be answered with HTTP 200 before the fragment is built. A rejected post
        // fails here instead of showing up later as a short list.
        assertEquals(200, TestSupport.api().postHasilUjian2("Application/json", TestSupport.bearer(c), m)
                .execute().code());
    }

    private static String text(View row, int id) {
        // The cast throws ClassCastException if the id is not a TextView in the row, and
        // findViewById gives null if the id is absent.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyRowsDiagramAndRowOpensExplanations() throws Exception {
        TestSupport.login(c);
        store("Free 50 Soal", 80f, "Lulus", 40);
        // This result is stored second, so a newest-first list shows it in row 0.
        store("Kardiologi", 25f, "Tidak Lulus", 1);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Statistic s = new Statistic();
        // commitNow attaches the fragment synchronously, so its views exist before the wait begins
        // polling.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, s).commitNow();
        // historyStatistic and diagram are read directly from the fragment, which is possible
        // because the test is in the same package. A row count other than exactly 2 keeps the wait
        // going.
        TestSupport.await(() -> s.historyStatistic.recyclerView != null
                && s.historyStatistic.recyclerView.getChildCount() == 2 && s.diagram.lineChartView != null);

        // newest first
        View row = s.historyStatistic.recyclerView.getChildAt(0);
        assertEquals("Kardiologi", text(row, R.id.label_ujian));
        assertEquals("Benar: 1", text(row, R.id.benar));
        assertEquals("Salah: 1", text(row, R.id.salah));
        assertEquals("Kosong: 2", text(row, R.id.kosong));
        // The score 25f is posted as a float but must appear as "Nilai: 25", with no decimal part.
        assertEquals("Nilai: 25", text(row, R.id.nilai));
        TextView status = row.findViewById(R.id.status_ujian_history);
        assertEquals("Tidak Lulus", status.getText().toString());
        // A failing status is coloured merah, while a passing one (checked below) is coloured
        // birumuda.
        assertEquals(c.getResources().getColor(R.color.merah), status.getCurrentTextColor());
        View first = s.historyStatistic.recyclerView.getChildAt(1);
        assertEquals("Free 50 Soal", text(first, R.id.label_ujian));
        status = first.findViewById(R.id.status_ujian_history);
        assertEquals("Lulus", status.getText().toString());
        assertEquals(c.getResources().getColor(R.color.birumuda), status.getCurrentTextColor());

        // one point per result, oldest first
        List<PointValue> points = s.diagram.lineChartView.getLineChartData().getLines().get(0).getValues();
        assertEquals(2, points.size());
        // Y values are the scores: 80 comes from the first stored result and 25 from the second,
        // the reverse of the list rows.
        assertEquals(80f, points.get(0).getY(), 0.01);
        assertEquals(25f, points.get(1).getY(), 0.01);

        row.performClick();
        // The Robolectric shadow records the started intent instead of launching it, so the intent
        // can be inspected here.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Explanations.class.getName(), next.getComponent().getClassName());
        // The "data" extra must be a Serializable HistoryUjianRes. Question id 7 and answer order
        // 2 must survive the trip from store() through the server and the list.
        HistoryUjianRes data = (HistoryUjianRes) next.getSerializableExtra("data");
        assertEquals("Kardiologi", data.getLabel());
        assertEquals(7, data.getSoal_jawab().getSoalList().get(0).getId());
        assertEquals(2, data.getSoal_jawab().getJawabanModels().get(0).getUrutan());
    }

    @Test
    public void leavingBeforeTheHistoryArrives() throws Exception {
        TestSupport.login(c);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Statistic s = new Statistic();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, s).commitNow();
        // Removal happens before the history request can answer, so any response arrives for a
        // detached fragment.
        a.getSupportFragmentManager().beginTransaction().remove(s).commitNow();
        TestSupport.settle();
        // Zero tabs after settle() means a late response must not populate the tab layout of the
        // removed fragment.
        assertEquals(0, s.tabLayoutStatistic.getTabCount());
    }
}
