/*
 * Pages through the pictures of one circle post. Each entry with a non-empty pic adds both its
 * path and a fresh ImageView, so the two lists handed to ViewPageAdapter stay index-aligned.
 */
package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.ViewPageAdapter;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.util.StringUtill;

import java.util.ArrayList;

/**
 * 旅行圈的图片一页一张：extra PIC_LIST 是整条旅行圈，只取有图片的条目；SEL_PIC_LIST 是点的那张在
 * 这些图片里的序号，从它开始看。
 */
public class ShowImageByVpActvitity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_image_vp);
		LXQListBean lxqListBean = (LXQListBean) getIntent().getSerializableExtra("PIC_LIST");
		ArrayList<String> pics = new ArrayList<String>();
		ArrayList<ImageView> ivViews = new ArrayList<ImageView>();
		for (TempBean tempBean : lxqListBean.tempBean) {
			// Entries without a picture are skipped, so indexes count pictures only; for entries
			// [pic, text only, pic] the second picture is index 1.
			if (!StringUtill.isEmpty(tempBean.pic)) {
				pics.add(tempBean.pic);
				ivViews.add(new ImageView(this));
			}
		}
		ViewPager vp = (ViewPager) findViewById(R.id.vp_show_image);
		vp.setAdapter(new ViewPageAdapter(this, ivViews, pics));
		// A missing extra opens page 0.
		vp.setCurrentItem(getIntent().getIntExtra("SEL_PIC_LIST", 0));
	}
}
