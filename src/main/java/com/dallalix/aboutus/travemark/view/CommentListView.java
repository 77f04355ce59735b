package com.dallalix.aboutus.travemark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The comment list of a travel-circle row (declared by ViewCircleAdapter's holder, not shown).
 */
public class CommentListView extends ListView {

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
