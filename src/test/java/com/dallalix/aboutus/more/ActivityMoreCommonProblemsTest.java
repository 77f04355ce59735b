/*
 * Opens the common-problems screen and checks that its list mirrors the common_questions and
 * common_answers string arrays, one row per question with its answer beneath, and that the title
 * bar shows the screen's heading.
 */
package com.dallalix.aboutus.more;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMoreCommonProblemsTest {

    @Test
    public void listShowsTheShippedQuestionsWithTheirAnswers() {
        ActivityMoreCommonProblems activity = Robolectric.buildActivity(ActivityMoreCommonProblems.class).setup().get();
        String[] questions = activity.getResources().getStringArray(R.array.common_questions);
        String[] answers = activity.getResources().getStringArray(R.array.common_answers);
        ListView list = activity.findViewById(R.id.lv_common_problems);

        assertEquals(questions.length, list.getAdapter().getCount());
        // Checking the last row catches an adapter that drops or shifts an entry: the question and
        // answer at one index must land in text1 and text2 of the same row.
        int last = questions.length - 1;
        View row = list.getAdapter().getView(last, null, list);
        assertEquals(questions[last], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(answers[last], ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("常见问题", ((TextView) activity.findViewById(R.id.title_mian_text)).getText().toString());
    }
}
