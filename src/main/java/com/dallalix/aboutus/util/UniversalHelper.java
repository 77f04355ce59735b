/*
 * Shows remote images in an ImageView through Universal Image Loader, adding the app's picture
 * base URL to relative addresses. The two loadImage overloads differ only in whether the loading
 * and failure placeholders are fixed or chosen by the caller.
 */
package com.dallalix.aboutus.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;

/**
 * UNIVERSAL 针对于ImageView
 * 
 */
public class UniversalHelper {
	/**
	 * 加载图片
	 * 
	 * @param uri
	 *            地址
	 * @param view
	 */
	public static void loadImage(String uri, ImageView view) {
		StringBuffer stringBuffer;
		// An empty or "null" uri returns at once, so the view keeps its current image and no
		// placeholder is shown.
		if (!StringUtill.isEmpty(uri)) {
			// Addresses that already start with the base URL are used as is; others, e.g.
			// "a/b.jpg", get the base URL prepended with no separator added.
			if (!uri.startsWith(CitsConstants.PIC_BASE_URL)) {
				stringBuffer = new StringBuffer(CitsConstants.PIC_BASE_URL + uri);
			} else {
				stringBuffer = new StringBuffer(uri);
			}
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(R.drawable.img_default_square);
			builder.showImageOnFail(R.drawable.img_default_square);
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha.
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			// Decoding subsamples by a whole-number factor to fit the view.
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
			DisplayImageOptions options = builder.build();
			// The ImageLoader singleton must have been initialised with a configuration before
			// this call, or it throws.
			ImageLoader.getInstance().displayImage(stringBuffer.toString(), view, options);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param uri
	 *            地址
	 * @param failImg
	 *            失败图
	 * @param defaultImg
	 *            默认图
	 * @param view
	 */
	public static void loadImage(String uri, int failImg, int defaultImg, ImageView view) {
		StringBuffer stringBuffer;
		if (!StringUtill.isEmpty(uri)) {
			if (!uri.startsWith(CitsConstants.PIC_BASE_URL)) {
				stringBuffer = new StringBuffer(CitsConstants.PIC_BASE_URL + uri);
			} else {
				stringBuffer = new StringBuffer(uri);
			}
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// Unlike the first overload, the placeholders here come from the caller.
			builder.showImageOnLoading(defaultImg);
			builder.showImageOnFail(failImg);
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
			DisplayImageOptions options = builder.build();
			ImageLoader.getInstance().displayImage(stringBuffer.toString(), view, options);
		}
	}
}
