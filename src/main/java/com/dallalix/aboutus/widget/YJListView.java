package com.dallalix.aboutus.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The days list of the travel-note editor: as tall as all its rows, for a ScrollView.
 */
public class YJListView extends NoSlidingListView {

    public YJListView(Context context) {
        super(context);
    }

    public YJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
