/*
 * Walks the category tree in QuestionCategory against the test backend: the top-level list,
 * opening a category with children, climbing back with onBackPressed and with the back button, and
 * starting Question1 from a leaf. names reads each row's label by asking the adapter for a fresh
 * view, so it does not depend on which rows the ListView has laid out. The leaf's intent is then
 * run through Question1Test's helpers to confirm that the category id, title and questions reach
 * Hasil.
 */
package com.zalravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravel.Model.Random50List;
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
public class QuestionCategoryTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        // A null adapter gives an empty list, which fails the comparisons in the waits until the
        // categories arrive.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.add(((TextView) ad.getView(i, null, list).findViewById(R.id.jantung_question)).getText().toString());
        }
        return out;
    }

    private static void tap(ListView list, int pos) {
        // performItemClick with a null view still calls the item click listener for position pos,
        // whether or not that row is on screen.
        list.performItemClick(null, pos, 0);
    }

    @Test
    public void categoryTestReachedThroughTheTree() throws Exception {
        TestSupport.login(c);
        QuestionCategory a = Robolectric.buildActivity(QuestionCategory.class).setup().get();
        ListView list = a.findViewById(R.id.list_question_category);
        List<String> top = List.of("Kardiologi", "Neurologi", "Pediatri");
        TestSupport.await(() -> names(list).equals(top));
        ListAdapter ad = list.getAdapter();
        // Row 0's view is passed back as convertView for row 1, so a recycled row must get its
        // label overwritten.
        View recycled = ad.getView(1, ad.getView(0, null, list), list);
        assertEquals("Neurologi", ((TextView) recycled.findViewById(R.id.jantung_question)).getText().toString());

        // a category with children opens them; back climbs to the parent level, then closes
        tap(list, 0);
        TestSupport.await(() -> names(list).equals(List.of("Aritmia", "Hipertensi")));
        a.onBackPressed();
        assertEquals(top, names(list));
        assertFalse(a.isFinishing());
        tap(list, 0);
        TestSupport.await(() -> names(list).size() == 2);

        // a leaf category opens its questions in Question1
        tap(list, 1);
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Question1.class.getName(), next.getComponent().getClassName());
        // The leaf goes out with id 5, its title and four questions, and the same values must
        // reach Hasil below.
        assertEquals(5, next.getIntExtra("id_cat", 0));
        assertEquals("Hipertensi", next.getStringExtra("judul"));
        assertEquals(4, ((List<Random50List>) next.getSerializableExtra("soal")).size());

        Question1 q = Question1Test.start(next);
        assertEquals(4, q.lists.size());
        Question1Test.answer(q, 0, true);
        q.findViewById(R.id.finish).performClick();
        Intent hasil = shadowOf(q).getNextStartedActivity();
        assertEquals(Hasil.class.getName(), hasil.getComponent().getClassName());
        assertEquals(5, hasil.getIntExtra("id_cat", 0));
        assertEquals("Hipertensi", hasil.getStringExtra("judul"));
        assertEquals(4, ((List<Random50List>) hasil.getSerializableExtra("soal")).size());

        // The back button first climbs from the child level to the top; a second press finishes
        // the activity.
        a.findViewById(R.id.back_question_category).performClick();
        assertEquals(top, names(list));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.back_question_category).performClick();
        assertTrue(a.isFinishing());
    }
}
