/*
 * Finds the folder for photos and loads images shrunk by a power-of-two sample size to save
 * memory.
 */
package com.dallalix.aboutus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class PictureUtil {
	/** 存放拍照和压缩图片的目录 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CITS");
		// The result is ignored: the folder may already exist, and the File is returned whether or
		// not creation succeeded.
		dir.mkdirs();
		return dir;
	}

	/** 按 480x800 缩小采样读入图片 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image's dimensions, without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles while halving again would still leave at least 800 in height or 480 in width: a
		// 3000x4000 (width x height) photo gets 4 and decodes to 750x1000.
		while (options.outHeight / (inSampleSize * 2) >= 800 || options.outWidth / (inSampleSize * 2) >= 480) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void deleteTempFile(String path) {
		new File(path).delete();
	}
}
