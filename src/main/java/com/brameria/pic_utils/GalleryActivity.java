/*
 * Full-screen pager over image paths passed in the launching Intent, letting the user toggle
 * selection of the page on screen. onCreate reads the paths, the already-chosen paths, a directory
 * and a start index, then builds the pager; onPageSelected and the select button keep the
 * selection icon in step with mSelectedImage. The confirm label hands the selection back under the
 * "list" extra with RESULT_OK, while back finishes without setting a result.
 */
package com.brameria.pic_utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.base.BaseActivity;
import com.dallalix.aboutus.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private String mDirPath;
	private ViewPager mImagePager = null;
	private ArrayList<String> mImages = null;
	private IntruderViewPagerAdapter mAdapter = null;
	private int position;
	private LinearLayout layout_back, layout_sel;
	private ImageView iv_sel;
	private TextView tv_con;
	public List<String> mSelectedImage;
	private int selectImgCount;
	public static final int REQUEST_CODE = 4040;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.__picker_activity_photo_pager);
		// Extras read here: "mDirPath", "listAll" (every path), "listSel" (paths already chosen)
		// and "index" (start page, default 0).
		mDirPath = getIntent().getStringExtra("mDirPath");
		mImages = (ArrayList<String>) getIntent().getSerializableExtra(
				"listAll");
		mSelectedImage = (ArrayList<String>) getIntent().getSerializableExtra(
				"listSel");
		position = getIntent().getIntExtra("index", 0);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_sel = (LinearLayout) findViewById(R.id.layout_sel);
		iv_sel = (ImageView) findViewById(R.id.iv_sel);
		mImagePager = (ViewPager) findViewById(R.id.vp_photos);
		tv_con = (TextView) findViewById(R.id.tv_con);
		layout_back.setOnClickListener(this);
		layout_sel.setOnClickListener(this);
		tv_con.setOnClickListener(this);
		LogUtil.log("mSelectedImage:" + mSelectedImage);
		LogUtil.log("mImages:" + mImages);
		if (mImages != null && mImages.size() > 0) {
			// A missing "listSel" becomes an empty list, so the later contains, add and remove
			// calls have a list to work on.
			if (mSelectedImage == null) {
				mSelectedImage = new ArrayList<String>();
			}
			mAdapter = new IntruderViewPagerAdapter(this, mDirPath, mImages);
			mImagePager.setAdapter(mAdapter);
			mImagePager.setCurrentItem(position, true);
			mImagePager.setOnPageChangeListener(this);
			selectImgCount = ConfigInfo.getInstance().getSelectNum();
			// The page listener is registered only after the jump to the start page, so the first
			// page's icon is set here by hand.
			if (mSelectedImage.contains(mImages.get(position))) {
				iv_sel.setImageResource(R.drawable.pictures_selected);
			} else {
				iv_sel.setImageResource(R.drawable.picture_unselected);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		// position tracks the visible page, and the select button reads it to know which path to
		// toggle.
		position = page;
		if (mSelectedImage.contains(mImages.get(position))) {
			iv_sel.setImageResource(R.drawable.pictures_selected);
		} else {
			iv_sel.setImageResource(R.drawable.picture_unselected);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_sel:
			// Without images (listAll missing or empty) setup was skipped and there is nothing to select.
			if (mAdapter == null) {
				break;
			}
			if (mSelectedImage.contains(mImages.get(position))) {
				iv_sel.setImageResource(R.drawable.picture_unselected);
				mSelectedImage.remove(mImages.get(position));
			} else {
				// Adding is refused once the list holds exactly the limit from ConfigInfo; with
				// the default 9 and nine chosen, a toast names the limit and nothing changes.
				if (mSelectedImage.size() == selectImgCount) {
					Toast.makeText(GalleryActivity.this,
							"最多只能选择" + selectImgCount + "张",
							Toast.LENGTH_SHORT).show();
				} else {
					iv_sel.setImageResource(R.drawable.pictures_selected);
					mSelectedImage.add(mImages.get(position));
				}
			}
			break;
		case R.id.tv_con:
			Intent intent = new Intent();
			// The cast is needed because the field is typed as List; the lists this class assigns
			// are ArrayLists.
			intent.putExtra("list", (Serializable) mSelectedImage);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
