/*
 * Two-tab screen for items saved on the device. One frame slot holds either the circle fragment or
 * the note fragment, and each tab tap replaces what is there. The "travelNotesListType" extra
 * picks the starting tab.
 */
package com.dallalix.aboutus.travemark.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.fragment.TraveCircleFragment;
import com.dallalix.aboutus.travemark.fragment.TraveNoteFragment;

/**
 * 本地保存的游记和旅行圈，两个页签。插件的 travelNotesList 打开它，extra travelNotesListType 为
 * "travelAround" 时先显示旅行圈，否则先显示游记。
 */
public class YjLocActivity extends FragmentActivity implements View.OnClickListener {
	private TextView tvYj;
	private TextView tvLxq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yj_loc);
		((TextView) findViewById(R.id.title_mian_text)).setText("本地保存");
		findViewById(R.id.title_main_back).setOnClickListener(this);
		tvYj = (TextView) findViewById(R.id.tv_tab_yj_loc);
		tvLxq = (TextView) findViewById(R.id.tv_tab_lxq_loc);
		tvYj.setOnClickListener(this);
		tvLxq.setOnClickListener(this);
		// Any value other than "travelAround", a missing extra included, opens the note tab.
		showTab("travelAround".equals(getIntent().getStringExtra("travelNotesListType")));
	}

	/**
	 * The tab highlight and the fragment are switched together, so the highlighted tab matches the
	 * list shown.
	 */
	private void showTab(boolean isCircle) {
		tvYj.setSelected(!isCircle);
		tvLxq.setSelected(isCircle);
		// replace rather than add, so repeated tab taps do not stack fragments in the slot; the
		// note side builds a new TraveNoteFragment on each switch.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_yj_loc, isCircle ? TraveCircleFragment.getInstance() : new TraveNoteFragment())
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_main_back:
			finish();
			break;
		case R.id.tv_tab_yj_loc:
			showTab(false);
			break;
		case R.id.tv_tab_lxq_loc:
			showTab(true);
			break;
		default:
			break;
		}
	}
}
