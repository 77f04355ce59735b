/*
 * Lets the user choose images from external storage. onCreate starts a background scan of
 * MediaStore JPEG and PNG rows that fills allImages, builds one ImageFloder per parent directory
 * plus a leading combined entry, and picks the folder with the most matching files as mImgDir. A
 * Handler message then returns control to the main thread to bind the grid and build the folder
 * popup. Picking a folder installs a new ImagesAdapter. The right title-bar button returns the
 * selection as a list under this class's RESULT_OK; for one image, when configured, it first goes
 * through the system crop action and returns a single path.
 */
package com.brameria.pic_utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.aboutus.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 选择图片页面   系统图片加载器
 */
public class SelectImgActivity extends Activity implements ListImageDirPW.OnImageDirSelected,View.OnClickListener {
	
	private RelativeLayout titlebar_left,titlebar_right,layout_bottom;
	private TextView titlebar_rightText,mChooseDir,mImageCount;
	
	/**
	 * Request code that onActivityResult matches for camera results.
	 */
	public static int CAMERA_DATA = 10001; // 相机相应
	public static String cameraFileName = "";
	/**
	 * Label of the combined entry; selected() compares folder names with it to tell that entry
	 * from real directories.
	 */
	public static String allImgTittle = "全部图片";
	/**
	 * This hides Activity.RESULT_OK. Results set here carry 123456, so callers must compare against
	 * this class's constant; results from other screens (the camera) carry Activity.RESULT_OK.
	 */
	public static int RESULT_OK = 123456;
	
	/**
	 * Folder with the most matching files after the scan; stays null when no row had a parent
	 * directory.
	 */
	private File mImgDir;
	private List<String> mImgs;
	private GridView mGirdView;
	private ImagesAdapter mAdapter;
	// 存储文件夹中的图片数量
	private int mPicsSize;
	// 所有的图片
	private List<String> allImages;
	// 临时的辅助类，用于防止同一个文件夹的多次扫描
	private HashSet<String> mDirPaths = new HashSet<String>();
	// 扫描拿到所有的图片文件夹
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	
	public  List<String> selectPaths;

	private ListImageDirPW mListImageDirPopupWindow;

	
	/**
	 * Sum of matching files over every distinct folder, shown as the count once the grid is bound.
	 */
	int totalCount = 0;
	
	private String path;   // 临时保存所选得图片路径
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			data2View();
			initListDirPopupWindw();
		}

	};
	/**
	 * 为View绑定数据
	 */
	private void data2View() {
		// Reached when the scan found no usable image.
		if (mImgDir == null) {
			Toast.makeText(this, "一张图片没扫描到", Toast.LENGTH_SHORT).show();
			return;
		}
		
		mImgs = Arrays.asList(mImgDir.list());
		// The grid opens on allImages, absolute paths from every folder, with the largest folder
		// passed as the adapter's directory.
		mAdapter = new ImagesAdapter(titlebar_rightText,mImgDir.getAbsolutePath(),this);
		mAdapter.setList(allImages);
		mGirdView.setAdapter(mAdapter);
		mImageCount.setText(totalCount + "张");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_act_pic_choose);
		// The scan may start before inits because its results only reach views through the
		// Handler, which cannot run until onCreate has returned on the main thread.
		getImages();
		inits();
	}

	/**
	 * 利用ContentProvider扫描手机中的所有图片
	 */
	private void getImages() {
		// Without mounted storage no scan starts and no message is sent, so the grid keeps the
		// empty adapter set up in inits.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		
			return;
		}
		// Filled by the worker thread and read on the main thread only after the Handler message.
		allImages = new ArrayList<String>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String firstImage = null;

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectImgActivity.this
						.getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(
						mImageUri,
						null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png", "image/jpg" },
						MediaStore.Images.Media.DATE_MODIFIED);

				// Rows arrive ordered by modification time, oldest first, since the sort has no
				// direction.
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					allImages.add(path);
					
					// 第一张图片作为“全部图片”的封面
					if (firstImage == null) {
						// The combined entry takes the first row's picture as cover and the number
						// of cursor rows as its count, which can differ from totalCount.
						firstImage = path;
						ImageFloder imageFloder = new ImageFloder();
						imageFloder.setDir(allImgTittle);
						imageFloder.setFirstImagePath(firstImage);
						imageFloder.setCount(mCursor.getCount());
						mImageFloders.add(imageFloder);
						
					}
					
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					// A path without parent stays in allImages but belongs to no folder entry.
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
					}

					// A folder's count comes from listing the directory, not from the cursor: a
					// folder holding a.jpg, b.PNG and c.gif counts 2.
					String[] files = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							// The suffix check ignores case, so names such as "A.JPG" are counted.
							filename = filename.toLowerCase();
							if (filename.endsWith(".jpg")
									|| filename.endsWith(".png")
									|| filename.endsWith(".jpeg"))
								return true;
							return false;
						}
					});
					// list() yields null when the directory cannot be read, which counts as 0.
					int cur = files == null ? 0 : files.length;

					totalCount+=cur;
					imageFloder.setCount(cur);
					mImageFloders.add(imageFloder);

					// Strictly greater keeps the first-seen folder when two have equal counts.
					if (cur > mPicsSize) {
						mPicsSize = cur;
						mImgDir = parentFile;
					}

				}
				mCursor.close();
				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;
				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(0x110);

			}
		}).start();

	}

	/**     创建弹出的ListView
	 */
	private void initListDirPopupWindw() {
		// Full-width popup, 70% of screen height: 1344 px on a 1920 px tall screen.
		mListImageDirPopupWindow = new ListImageDirPW(
				WindowManager.LayoutParams.MATCH_PARENT, (int) (getScreenHeight() * 0.7),
				mImageFloders,
				LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.pic_list_dir, null));

		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {// 恢复背景颜色
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	@Override
	public void selected(ImageFloder floder) {
		// The combined entry shows allImages again, with the last chosen folder as the adapter's
		// directory.
		if(allImgTittle.equals(floder.getName())){
			mAdapter = new ImagesAdapter(titlebar_rightText,mImgDir.getAbsolutePath(),this);
			mAdapter.setList(allImages);
			mGirdView.setAdapter(mAdapter);
			mImageCount.setText(floder.getCount() + "张");
			mChooseDir.setText(floder.getName());
		}else{
			// Other folders are listed anew with the same suffix filter as the scan, and mImgDir
			// moves to that folder so its path goes to the adapter with the bare file names.
			mImgDir = new File(floder.getDir());
			mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					filename = filename.toLowerCase();
					if (filename.endsWith(".jpg") || filename.endsWith(".png")
							|| filename.endsWith(".jpeg"))
						return true;
					return false;
				}
			}));
			
			mAdapter = new ImagesAdapter(titlebar_rightText,mImgDir.getAbsolutePath(),this);
			mAdapter.setList(mImgs);
			mGirdView.setAdapter(mAdapter);
			mImageCount.setText(floder.getCount() + "张");
			mChooseDir.setText(floder.getName());
		}
		mListImageDirPopupWindow.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {		
		// 3030 is the crop request started from onClick; its path goes back under "selectImg" with
		// "number" set to "1", and the screen closes whenever data came back, even without extras.
		if(requestCode == 3030){
			if(data != null){
				Bundle extras = data.getExtras();
				if (extras != null) 
				{ 
					String imagePath = UploadImgHelperUtils.getFileName(this,data);
					Intent intent = new Intent();
					intent.putExtra("number","1");
					intent.putExtra("selectImg", imagePath);
					setResult(RESULT_OK,intent);
				}
				finish();
			}
		} else if (requestCode == CAMERA_DATA) {
			// 获取相机返回的图片
			if (resultCode == Activity.RESULT_OK) {
				String imagePath = UploadImgHelperUtils.getFileName(this,data);
			
				if(!TextUtils.isEmpty(imagePath)){
					// The camera picture joins the current adapter's selection.
					mAdapter.mSelectedImage.add(imagePath);
					
				}else{
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				}
			}
		}else if(requestCode == GalleryActivity.REQUEST_CODE){
			// The gallery's "list" replaces the whole selection, and the button shows its size,
			// for example 完成(3) for three paths.
			if(data != null){
				List<String> list = (List<String>) data.getSerializableExtra("list");
				if(list != null){
					mAdapter.mSelectedImage.clear();
					mAdapter.mSelectedImage.addAll(list);
					mAdapter.notifyDataSetChanged();
					titlebar_rightText.setText("完成(" + mAdapter.mSelectedImage.size() +")");
				}
				
			}
		}
	}

	public void inits(){
		titlebar_left = (RelativeLayout)findViewById(R.id.titlebar_left);
		titlebar_right = (RelativeLayout)findViewById(R.id.titlebar_right);
		titlebar_rightText = (TextView)findViewById(R.id.titlebar_rightText);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		layout_bottom = (RelativeLayout)findViewById(R.id.layout_bottom);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_bottom.setOnClickListener(this);
		// 扫描出图片前（或没有图片、没有外部存储时）先用空的列表，确定和拍照的结果都有处可放
		mAdapter = new ImagesAdapter(titlebar_rightText,null,this);
	}
	
	@Override
	public void onClick(View v) {
		// No selection closes without setting a result. One selection goes to crop only when a
		// single pick and cropping are both configured; every other case returns the list under
		// "selectList".
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			if(mAdapter.getSelectImages().size() == 0){
				finish();
			}else if(mAdapter.getSelectImages().size() == 1){
				if(ConfigInfo.getInstance().getSelectNum() == 1 && ConfigInfo.getInstance().getCrop()){
					path = mAdapter.getSelectImages().get(0);
					Intent intent = new Intent("com.android.camera.action.CROP");//剪切图片的Action
					intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
					intent.putExtra("crop", "true");
					// Square 100x100 output; return-data asks the crop activity to put the bitmap
					// in the result extras, which onActivityResult checks before reading the path.
					int outputSize = 100;
					intent.putExtra("aspectX", 1);//宽的比例
					intent.putExtra("aspectY", 1);//高的比例
					intent.putExtra("outputX", outputSize);//输出的宽度
					intent.putExtra("outputY", outputSize);//输出的高度
					intent.putExtra("return-data", true);//true则说明data中有值，false则无值
					startActivityForResult(intent,3030);
				}else{
					Intent intent = new Intent();
					// The cast lets putExtra store the list as a Serializable, read back under
					// "selectList".
					intent.putExtra("selectList",(Serializable)mAdapter.getSelectImages());
					setResult(RESULT_OK,intent);
					finish();
				}
			}else{
				Intent intent = new Intent();
				intent.putExtra("selectList",(Serializable)mAdapter.getSelectImages());
				setResult(RESULT_OK,intent);
				finish();
			}
			break;
		case R.id.layout_bottom:
			// The background is dimmed to 0.3 while the popup is shown. The dismiss listener
			// restores it to 1.0. Until a scan has finished there is no popup and the tap does nothing.
			if (mListImageDirPopupWindow == null) {
				break;
			}
			mListImageDirPopupWindow
			.setAnimationStyle(R.style.anim_popup_dir);
			mListImageDirPopupWindow.showAsDropDown(layout_bottom, 0, 0);
		
	// 设置背景颜色变暗
			WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = .3f;
		getWindow().setAttributes(lp);
			break;
		}
	}

	
	/**
	 * Pixel height of the default display, used to size the folder popup.
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
}
