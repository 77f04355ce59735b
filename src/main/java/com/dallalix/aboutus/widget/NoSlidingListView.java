package com.dallalix.aboutus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows and does not scroll itself, for nesting in a
 * ScrollView or in another list's row.
 */
public class NoSlidingListView extends ListView {

    public NoSlidingListView(Context context) {
        super(context);
    }

    public NoSlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
