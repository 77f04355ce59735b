package com.dallalix.aboutus.travemark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The picture grid of a travel-circle row: as tall as all its rows, so it shows whole inside
 * a list row.
 */
public class PicGridView extends GridView {

    public PicGridView(Context context) {
        super(context);
    }

    public PicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
