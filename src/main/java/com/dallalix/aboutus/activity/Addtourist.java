/*
 * A form that creates a traveller from a name, a description and an avatar index. On save, it
 * inserts the Tourist and then the starter packing list taken from R.array.packet_list. The save
 * button is bound to this activity's onClick, which UpdateTourist overrides. The fields are public
 * so that subclass can reuse them.
 */
package com.dallalix.aboutus.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.bean.Tourist;
import com.dallalix.aboutus.db.PacketInfo;
import com.dallalix.aboutus.db.PacketInfoDao;
import com.dallalix.aboutus.db.TouristInfoDao;

import java.util.ArrayList;

/**
 * 添加出行人：名称、描述、头像；保存时连同初始行李清单（R.array.packet_list）写入数据库
 */
public class Addtourist extends BasessActivity {

	/** 可选的头像，Tourist.icon_id 是其下标 */
	public static final int[] ICONS = { R.drawable.tourist_icon0, R.drawable.tourist_icon1, R.drawable.tourist_icon2 };
	public EditText et_toptitle;
	public EditText et_descript;
	public LinearLayout ll_icons;
	/**
	 * The index of the selected avatar, stored as Tourist.icon_id.
	 */
	public int icon;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.addtourist);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_mian_text)).setText(R.string.add_tourist);
		findViewById(R.id.title_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_toptitle = (EditText) findViewById(R.id.et_toptitle);
		et_descript = (EditText) findViewById(R.id.et_descript);
		ll_icons = (LinearLayout) findViewById(R.id.ll_tourist_icons);
		// Each child of ll_icons is one avatar, and its child position is the index stored in
		// icon.
		for (int i = 0; i < ll_icons.getChildCount(); i++) {
			// A final copy is needed because the click listener captures it.
			final int index = i;
			ll_icons.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectIcon(index);
				}
			});
		}
		// The first avatar is selected by default, so icon is always valid before save.
		selectIcon(0);
		// The save button calls onClick below, or the override in a subclass.
		findViewById(R.id.tv_save_tourist).setOnClickListener(this);
	}

	/**
	 * Records the index and marks exactly that child as selected; all others are deselected.
	 */
	public void selectIcon(int index) {
		icon = index;
		for (int i = 0; i < ll_icons.getChildCount(); i++) {
			ll_icons.getChildAt(i).setSelected(i == index);
		}
	}

	/** 保存 */
	@Override
	public void onClick(View v) {
		Tourist bean = new Tourist();
		bean.toptitle = et_toptitle.getText().toString();
		bean.descript = et_descript.getText().toString();
		bean.icon_id = icon;
		try {
			// The Tourist is inserted first because its id is read afterwards as the owner of
			// every packet row.
			new TouristInfoDao(this).insertToDB(bean);
			// 每条 "分类|物品|物品…"，分类下标即 parentno；id 留 0 由数据库生成
			ArrayList<PacketInfo> list = new ArrayList<PacketInfo>();
			String[] groups = getResources().getStringArray(R.array.packet_list);
			for (int no = 0; no < groups.length; no++) {
				String[] names = groups[no].split("\\|");
				// i starts at 1 because element 0 is the category name, so "C|x|y" in group 2
				// gives two packets, x and y, each with parentno 2.
				for (int i = 1; i < names.length; i++) {
					list.add(new PacketInfo(bean.id, 0, no, names[i], false, false));
				}
			}
			new PacketInfoDao(this).insertToDB(list);
		} catch (DbException e) {
			// A failed insert is only logged; the screen still returns RESULT_OK below.
			e.printStackTrace();
		}
		setResult(RESULT_OK);
		finish();
	}
}
