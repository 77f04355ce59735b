/*
 * Runs the welcome screen under Robolectric with an ad already saved to external storage and the
 * settings. It checks how the ad's end date and the first-start flag decide where the screen goes
 * next. Each test seeds the ad through saveAd, sets the flag, then builds and sets up the
 * activity. It then either taps the ad or lets the main looper run past the screen's delay, and
 * reads the started intents from the activity's shadow.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.util.SettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	/**
	 * Settings store taken from the application singleton; saveAd and the tests write to it before
	 * the activity is built, so the screen sees these values during setup.
	 */
	private final SettingUtil setting = SettingUtil.getInstance(CitsApplication.getInstance());

	/** An ad as GuideActivity leaves it: the picture in CITS/ad, its name, title, link and end date in the settings. */
	private void saveAd(String endDate) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "CITS/ad");
		// mkdirs creates CITS/ad and any missing parent so the stream below can open the file; an
		// already existing directory is fine, so its result is not checked.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "summer.png"))) {
			// A 4x4 ARGB bitmap compressed to PNG gives a decodable picture under the name stored
			// in ad_home.png; no test reads its pixels.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		setting.putString("ad_home.png", "summer.png");
		setting.putString("ad_title", "暑期特惠");
		setting.putString("ad_link", "http://www.agency.example/summer");
		// The end date is the one ad field the two tests vary: a far-future one keeps the ad
		// valid, a long-past one makes it expired.
		setting.putString("ad_date", endDate);
	}

	@Test
	public void aValidAdIsShownAndATapOpensItsPageOverTheShell() throws Exception {
		saveAd("2099-12-31");
		// With the first-start flag cleared, the screen is expected to lead to the main shell
		// rather than the guide.
		setting.putIsFirstLogin(false);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_skip).getVisibility());

		// The looper is not advanced before this tap, so whatever is started comes from the click
		// alone.
		welcome.findViewById(R.id.iv_welcome_ad).performClick();

		assertTrue(welcome.isFinishing());
		Intent page = shadowOf(welcome).getNextStartedActivity(); // the latest first
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("暑期特惠", page.getStringExtra("adTitle"));
		assertEquals("http://www.agency.example/summer", page.getStringExtra("url"));
		// The second poll returns the earlier start, so MainActivity was started before
		// WebViewActivity and the ad page sits on top of the shell.
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anExpiredAdIsNotShownAndTheFirstStartGoesToTheGuide() throws Exception {
		saveAd("2000-01-01");
		setting.putIsFirstLogin(true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Unlike the valid-ad case, an expired ad leaves the skip button hidden.
		assertEquals(View.GONE, welcome.findViewById(R.id.btn_skip).getVisibility());

		// Advancing the main looper by two seconds lets the screen's delayed step run; without it
		// nothing would be started and the asserts below would fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(welcome.isFinishing());
		assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
