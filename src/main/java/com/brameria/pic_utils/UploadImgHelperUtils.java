/*
 * Takes the Intent returned by a camera, gallery or crop screen and turns it into a local file
 * path. If the Intent carries a file URI, its path is returned. A content URI is resolved through
 * the MediaStore DATA column. An Intent that carries only a bitmap has that bitmap written to a
 * new JPEG, and the new file's path is returned.
 */
package com.brameria.pic_utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dallalix.aboutus.util.PictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从拍照、剪切等页面返回的 Intent 里取出图片的本地路径
 */
public class UploadImgHelperUtils {

	/**
	 * 带 Uri 时取它指向的文件；只带图片数据（extras 里的 "data"）时先存成 jpg 再返回其路径；取不到返回 null
	 */
	public static String getFileName(Context context, Intent data) {
		Uri uri = data.getData();
		if (uri != null) {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			// For content URIs, the image's path is read from the DATA column of the resolver
			// query.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// A null cursor means the query failed, and this is reported as null.
			if (cursor == null) {
				return null;
			}
			// An empty result gives null; otherwise the first row's single column is the path.
			String path = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			return path;
		}
		// With no URI, some camera and crop results put a small bitmap under the "data" extra.
		Bitmap bitmap = data.getParcelableExtra("data");
		if (bitmap == null) {
			return null;
		}
		// The current time in milliseconds makes each saved file name distinct.
		File file = new File(PictureUtil.getAlbumDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90. On an IOException the partly written file may remain, and null
			// is returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}
}
