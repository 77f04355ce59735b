/*
 * Stores one Java-serialized object per file in the app's private files directory and reads it
 * back by file name.
 */
package com.dallalix.aboutus.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 对象序列化后存在应用的文件里 */
public class ObjectUtils {
	/** 没有保存过或读不出时返回 null */
	public static Object readObject(Context context, String name) {
		// Any exception, such as a missing file or a stored class that no longer matches, ends in
		// null.
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void wirteObject(Context context, Object obj, String name) {
		// MODE_PRIVATE replaces an existing file of that name; obj and everything it references
		// must be Serializable, or the write fails and is only logged.
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
			out.writeObject(obj);
		} catch (Exception e) {
			LogUtil.log("保存失败 " + name + ": " + e);
		}
	}
}
