/*
 * Declares an activity that only holds one image view field.
 */
package com.dallalix.aboutus.travemark.expicscroll;

import android.app.Activity;
import android.widget.ImageView;

public class ShowPicActivity extends Activity{
	private ImageView pic_bar_back;

}
