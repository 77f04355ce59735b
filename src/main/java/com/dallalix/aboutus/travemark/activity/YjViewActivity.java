/*
 * Read-only travel note preview built by hand from the "YJVIEW" extra. It shows the cover image
 * and the route name. Then, for each day, it adds a heading line, each place name and a list of
 * that place's entries, all appended in order to one LinearLayout. text builds every heading line
 * with the same color and padding; only the size differs.
 */
package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.travemark.adapter.ViewDAdapter;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.utils.NumberText;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.widget.NoSlidingListView;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 游记预览（只读）：extra YJVIEW 的封面和标题，然后每天的第几天和日期、地点和图文条目。
 */
public class YjViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yj_view);
		((TextView) findViewById(R.id.title_mian_text)).setText("预览");
		findViewById(R.id.title_main_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); }
		});
		YjNoteBean yjNoteBean = (YjNoteBean) getIntent().getSerializableExtra("YJVIEW");
		ImageView imgBg = (ImageView) findViewById(R.id.img_bg_yj_view);
		if (!StringUtill.isEmpty(yjNoteBean.bg_pic)) {
			// Paths starting with "tripnote" get the picture base URL in front; any other path is
			// loaded as a local file.
			if (yjNoteBean.bg_pic.startsWith("tripnote")) {
				Picasso.with(this).load(CitsConstants.PIC_BASE_URL + yjNoteBean.bg_pic).into(imgBg);
			} else {
				Picasso.with(this).load(new File(yjNoteBean.bg_pic)).into(imgBg);
			}
		}
		((TextView) findViewById(R.id.tv_name_yj_view)).setText(yjNoteBean.routeName);

		// Day numbers are 1-based: i = 0 gives day 1, written in ChineseSimplified by NumberText.
		NumberText numberText = NumberText.getInstance(NumberText.Lang.ChineseSimplified);
		LinearLayout llDays = (LinearLayout) findViewById(R.id.ll_days_yj_view);
		for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
			DayBean dayBean = yjNoteBean.routeTripList.get(i);
			// The heading is the day number, two spaces and the date, at 16sp; the place names
			// below it use 14sp.
			llDays.addView(text("第" + numberText.getText(i + 1) + "天  " + dayBean.date, 16));
			// A day without a city list still shows its heading and then moves to the next day.
			if (dayBean.cityList == null) {
				continue;
			}
			for (PlaceBean placeBean : dayBean.cityList) {
				// A place with an empty name gets no label, but its entries are still shown.
				if (!StringUtill.isEmpty(placeBean.arriveCityName)) {
					llDays.addView(text(placeBean.arriveCityName, 14));
				}
				if (placeBean.tempBeans != null) {
					NoSlidingListView lvItems = new NoSlidingListView(this);
					lvItems.setAdapter(new ViewDAdapter(this, placeBean.tempBeans));
					llDays.addView(lvItems);
				}
			}
		}
	}

	/**
	 * setTextSize(int) takes scaled pixels, while the padding of 10 is in raw pixels.
	 */
	private TextView text(String s, int sp) {
		TextView tv = new TextView(this);
		tv.setText(s);
		tv.setTextSize(sp);
		tv.setTextColor(getResources().getColor(R.color.yj_text_time));
		tv.setPadding(0, 10, 0, 10);
		return tv;
	}
}
