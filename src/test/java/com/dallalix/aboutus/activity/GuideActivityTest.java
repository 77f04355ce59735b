/*
 * Robolectric tests for the guide screen. Two tests start GuideActivity against the BackendRule
 * server and check what it stores in SettingUtil about the splash ad; the third checks the start
 * button when Constant.IS_MORE is set. The ad tests prime the stored keys before setup, then wait
 * through backend.await for the activity's own writes. The third test restores the static flag in
 * a finally block so later tests see its default.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.util.SettingUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/**
	 * Built for each test instance from the application singleton; the tests read and write its
	 * keys directly to prime and check the ad state.
	 */
	private final SettingUtil setting = SettingUtil.getInstance(CitsApplication.getInstance());

	@Test
	public void theGuideKeepsTheSplashAdAndDownloadsItsPicture() throws Exception {
		// Clearing the picture name first makes the later wait meaningful: it only passes once the
		// activity itself has written "splash.png".
		setting.putString("ad_home.png", "");
		Robolectric.buildActivity(GuideActivity.class).setup();

		File picture = new File(Environment.getExternalStorageDirectory(), "CITS/ad/splash.png");
		// Both the file on external storage and the stored name must appear, so the test polls
		// rather than asserting straight after setup.
		backend.await(() -> picture.isFile() && "splash.png".equals(setting.getString("ad_home.png")));
		assertEquals("暑期出境游特惠", setting.getString("ad_title"));
		assertEquals("http://www.agency.example/summer", setting.getString("ad_link"));
		assertEquals("2099-12-31", setting.getString("ad_date"));
		// A byte-for-byte comparison with the resource under pic/ad shows the whole picture was
		// written to disk.
		assertArrayEquals(BackendServer.class.getResourceAsStream("pic/ad/splash.png").readAllBytes(),
				Files.readAllBytes(picture.toPath()));
	}

	@Test
	public void noAdInTheReplyClearsTheKeptOne() throws Exception {
		// With the server's ad list emptied, the reply carries no ad. The old name and title are
		// primed so that their clearing can be observed.
		backend.server.ad.ads.clear();
		setting.putString("ad_home.png", "old.png");
		setting.putString("ad_title", "旧广告");
		Robolectric.buildActivity(GuideActivity.class).setup();

		backend.await(() -> setting.getString("ad_home.png").isEmpty());
		assertEquals("", setting.getString("ad_title"));
	}

	@Test
	public void openedFromNewFunctionIntroduceTheStartButtonJustCloses() {
		// The flag is static, so it would leak into other tests; the finally block resets it even
		// when an assertion fails.
		Constant.IS_MORE = true;
		try {
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
			((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
			// Idling the main looper lets the page change settle before the button on it is
			// clicked.
			shadowOf(Looper.getMainLooper()).idle();

			guide.findViewById(R.id.btn_start_now).performClick();

			assertTrue(guide.isFinishing());
			// No next activity is started: with the flag set, the button only finishes the guide.
			assertNull(shadowOf(guide).getNextStartedActivity());
		} finally {
			Constant.IS_MORE = false;
		}
	}
}
