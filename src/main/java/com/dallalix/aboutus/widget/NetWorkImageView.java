/*
 * A plain ImageView subclass with the two constructors used to create it in code or from XML; it
 * adds no behaviour.
 */
package com.dallalix.aboutus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetWorkImageView extends ImageView {
	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
