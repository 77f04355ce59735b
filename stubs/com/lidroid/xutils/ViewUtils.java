// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): fills the @ViewInject fields of
// an activity, fragment or view holder with the views of the given ids. Own code, written from the app's
// callers.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Looks each @ViewInject id up under root and stores the view in the handler's field. */
	public static void inject(Object handler, View root) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(handler, root.findViewById(inject.value()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
