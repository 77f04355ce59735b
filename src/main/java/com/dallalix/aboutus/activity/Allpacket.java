/*
 * Shows one traveller's whole packing list, with packetid read from the Intent. onResume rebuilds
 * the list each time: a heading per category in R.array.packet_list, then a checkbox per item. The
 * static addItems, also used by PacketShowList, writes each checkbox change straight to the
 * database. The button opens the per-category view, and on return onResume shows any changes made
 * there.
 */
package com.dallalix.aboutus.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.db.PacketInfo;
import com.dallalix.aboutus.db.PacketInfoDao;

import java.util.List;

/**
 * 出行人的行李清单（extra packetid）：按分类 (parentno) 列出物品，勾选即保存 istwocheckd
 */
public class Allpacket extends BasessActivity {

	public int packetid;
	public PacketInfoDao packetInfoDao;
	public LinearLayout ll_allpacket;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.allpacket);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_mian_text)).setText(R.string.allpacket_title);
		findViewById(R.id.title_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the extra is missing, 0 is used.
		packetid = getIntent().getIntExtra("packetid", 0);
		packetInfoDao = new PacketInfoDao(this);
		ll_allpacket = (LinearLayout) findViewById(R.id.ll_allpacket);
		findViewById(R.id.tv_packet_show).setOnClickListener(this);
	}

	/** 按分类查看 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, PacketShowList.class);
		intent.putExtra("packetid", packetid);
		startActivity(intent);
	}

	/** 从分类页回来时重新读取勾选状态 */
	@Override
	protected void onResume() {
		super.onResume();
		// Everything is cleared first, so each resume rebuilds the list rather than appending a
		// second copy.
		ll_allpacket.removeAllViews();
		String[] groups = getResources().getStringArray(R.array.packet_list);
		try {
			for (int no = 0; no < groups.length; no++) {
				TextView title = new TextView(this);
				// The heading is the part before the first '|'.
				title.setText(groups[no].split("\\|")[0]);
				title.setTextSize(16);
				title.setPadding(0, 24, 0, 8);
				ll_allpacket.addView(title);
				// The category index no is the parentno the items were saved with.
				addItems(ll_allpacket, packetInfoDao.findByNo(no, packetid), packetInfoDao);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 每个物品一个勾选框，勾选状态写回 istwocheckd */
	public static void addItems(LinearLayout parent, List<PacketInfo> items, final PacketInfoDao dao) {
		Context context = parent.getContext();
		for (final PacketInfo bean : items) {
			CheckBox box = new CheckBox(context);
			box.setText(bean.packetname);
			// The stored state is applied before the listener is attached, so building the view
			// does not trigger a database write.
			box.setChecked(bean.istwocheckd);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The in-memory bean is updated too, so later toggles write the current value.
					bean.istwocheckd = isChecked;
					try {
						dao.update(bean);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			});
			parent.addView(box);
		}
	}
}
