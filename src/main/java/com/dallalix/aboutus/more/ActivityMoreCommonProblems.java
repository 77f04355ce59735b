/*
 * Shows bundled question-and-answer pairs as a two-line list, built from two string arrays paired
 * by index. The title bar's back button closes the screen.
 */
package com.dallalix.aboutus.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dallalix.aboutus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题：随应用发布的问题与答案（res/values/shell.xml 的 common_questions / common_answers）
 */
public class ActivityMoreCommonProblems extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);
        ((TextView) findViewById(R.id.title_mian_text)).setText(R.string.common_problems);
        findViewById(R.id.title_main_back).setOnClickListener(this);
        String[] questions = getResources().getStringArray(R.array.common_questions);
        String[] answers = getResources().getStringArray(R.array.common_answers);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // answers needs at least as many entries as questions, and any extra answers are ignored.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("question", questions[i]);
            row.put("answer", answers[i]);
            data.add(row);
        }
        ListView listView = (ListView) findViewById(R.id.lv_common_problems);
        // The key and id arrays map "question" to text1 and "answer" to text2 of the platform's
        // two-line row.
        listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"question", "answer"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener.
        finish();
    }
}
