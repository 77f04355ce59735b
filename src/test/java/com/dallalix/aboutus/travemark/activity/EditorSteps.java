package com.dallalix.aboutus.travemark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.aboutus.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Steps the two editors' tests share: screens started for a result, their answers, and what a screen shows. */
final class EditorSteps {

	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Starts the screen the editor asked for, as the system would. */
	static <T extends Activity> T start(Activity from, Class<T> c) {
		ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(c.getName(), next.intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, next.intent).setup().get();
		settle();
		return a;
	}

	/** Hands the finished screen's result to the editor. */
	static void answer(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** The visible texts under v, in order; an editable field fails (a preview is read-only). */
	static void texts(View v, ArrayList<String> out) {
		if (v instanceof EditText) {
			throw new AssertionError("editable: " + v);
		}
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
