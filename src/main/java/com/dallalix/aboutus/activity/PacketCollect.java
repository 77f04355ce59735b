package com.dallalix.aboutus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenu;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenuCreator;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenuItem;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.Packetcollectadapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.bean.Tourist;
import com.dallalix.aboutus.db.PacketInfoDao;
import com.dallalix.aboutus.db.TouristInfoDao;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * 打包工具
 *
 */
public class PacketCollect extends BasessActivity implements View.OnClickListener{

	public SwipeMenuListView show_packet;
	public TouristInfoDao touristInfoDao;
	public PacketInfoDao packetInfoDao;
	public ArrayList<Tourist> packets = new ArrayList<Tourist>();
	@ViewInject(R.id.img_emptyview)
	private ImageView emptyView;
	public Packetcollectadapter adapter;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.packcollect);
		ViewUtils.inject(this);
		try {
			touristInfoDao = new TouristInfoDao(this);
			packetInfoDao = new PacketInfoDao(this);
			ArrayList<Tourist> list = null;
			if(packets.size() == 0){
				list = touristInfoDao.findAll();
				if(list != null){
					packets.addAll(list);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void initView() {
		
		findViewById(R.id.rl_add_packcollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PacketCollect.this, Addtourist.class),100);
			}
		});
		
		show_packet = (SwipeMenuListView) findViewById(R.id.show_list_packet);
		adapter = new Packetcollectadapter(PacketCollect.this,packets);
		show_packet.setAdapter(adapter);
		show_packet.setEmptyView(emptyView);
		findViewById(R.id.rl_back_packcollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "编辑" item
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				editItem.setBackground(R.color.lateral_spreads_del);
				// set item width
				editItem.setWidth(DensityUtil.dip2px(PacketCollect.this, 60));
				editItem.setTitle("编辑");
				editItem.setTitleSize(16);
				editItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(editItem);
				// 分割线
				SwipeMenuItem dividerItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				dividerItem.setBackground(new ColorDrawable(Color.WHITE));
				dividerItem.setWidth(DensityUtil.dip2px(PacketCollect.this, 1));
				// add to menu
				menu.addMenuItem(dividerItem);
				// create "删除" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.lateral_spreads_del);
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(PacketCollect.this, 60));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		show_packet.setMenuCreator(creator);
		
		show_packet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PacketShowList.leftcheck = -1;
				Intent intent = new Intent(PacketCollect.this,Allpacket.class);
				intent.putExtra("packetid", packets.get(position).id);
				startActivity(intent);
			}
		});

		// set MenuItemClickListener
		show_packet.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Intent intent;
				switch (index) {
					case 0:
						// edit
						intent = new Intent(PacketCollect.this,UpdateTourist.class);
						intent.putExtra("id", packets.get(position).id);
						intent.putExtra("toptitle", packets.get(position).toptitle);
						intent.putExtra("descript", packets.get(position).descript);
						intent.putExtra("logo", packets.get(position).icon_id);
						startActivityForResult(intent,100);
						break;
					case 2:
						// delete
						try {
							packetInfoDao.deletebyid(packets.get(position).id);
							touristInfoDao.delete(packets.get(position).id);
							packets.clear();
							ArrayList<Tourist> list = touristInfoDao.findAll();
							if(list != null){
								packets.addAll(list);
							}
							adapter.refresh(packets);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
					default:
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			packets.clear();
			ArrayList<Tourist> list = touristInfoDao.findAll();
			if(list != null){
				packets.addAll(list);
			}
			adapter.refresh(packets);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.sendStatisticsInfo((CitsApplication)getApplication(), "XLDBGJ", "行李打包工具",
                "XLDBGJ", "XLDBGJ");
	}

}
