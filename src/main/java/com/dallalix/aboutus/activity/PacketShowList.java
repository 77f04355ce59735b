/*
 * Shows one traveller's packing list by category: a RadioButton per category on the left and that
 * category's checkboxes on the right. Checking a button reloads the right side through
 * Allpacket.addItems. The chosen category is kept in the static leftcheck, so the screen reopens
 * on the last category until something resets it.
 */
package com.dallalix.aboutus.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.db.PacketInfoDao;

/**
 * 分类查看行李清单（extra packetid）：左边分类，右边选中分类的物品，可勾选
 */
public class PacketShowList extends BasessActivity {

	/** 左边选中的分类（-1：未选，显示第一个）；PacketCollect 打开出行人时置 -1 */
	public static int leftcheck = -1;
	public int packetid;
	public PacketInfoDao packetInfoDao;
	public RadioGroup rg_left;
	public LinearLayout ll_right;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.packetshowlist);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_mian_text)).setText(R.string.packet_show);
		findViewById(R.id.title_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		packetid = getIntent().getIntExtra("packetid", 0);
		packetInfoDao = new PacketInfoDao(this);
		rg_left = (RadioGroup) findViewById(R.id.rg_packet_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_packet_right);
		// Buttons are added in array order, so a button's child index equals the category's
		// parentno.
		for (String group : getResources().getStringArray(R.array.packet_list)) {
			RadioButton button = new RadioButton(this);
			button.setText(group.split("\\|")[0]);
			rg_left.addView(button);
		}
		rg_left.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's position in the group is the category number, used below as
				// parentno.
				leftcheck = group.indexOfChild(group.findViewById(checkedId));
				// Cleared so only the newly selected category's items are shown.
				ll_right.removeAllViews();
				try {
					Allpacket.addItems(ll_right, packetInfoDao.findByNo(leftcheck, packetid), packetInfoDao);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton) rg_left.getChildAt(Math.max(leftcheck, 0))).setChecked(true);
	}
}
