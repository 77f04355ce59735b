package com.dallalix.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dallalix.aboutus.activity.GuideActivity;
import com.dallalix.aboutus.activity.MainActivity;
import com.dallalix.aboutus.activity.WelcomeActivity;
import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.util.SettingUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;

/**
 * The start (README): launches WelcomeActivity as the launcher does, with the backend stand-in running, follows it
 * to the screens it leads to and saves a PNG of each under target/start/. The first start goes through the guide
 * (which fetches the splash ad) into the Cordova shell; a second start shows the ad and skips the guide.
 * Run it with {@code mvn -B -o test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private final CitsApplication app = CitsApplication.getInstance();
	private int screens;

	/** Destroying the shell stops Cordova's 20 s page-load timer, whose error dialog would show in a later test. */
	@After
	public void closeShell() {
		if (AFactory.mainActivity != null) {
			AFactory.mainActivity.onDestroy();
		}
	}

	@Test
	public void firstStartGoesThroughTheGuideIntoTheShellAndASecondStartSkipsIt() throws Exception {
		SettingUtil setting = SettingUtil.getInstance(app);
		setting.putIsFirstLogin(true); // a new installation
		setting.putString("ad_home.png", "");

		Activity welcome = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "welcome");
		assertTrue(welcome instanceof WelcomeActivity);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

		GuideActivity guide = (GuideActivity) show(next(), "guide");
		File ad = new File(Environment.getExternalStorageDirectory(), "CITS/ad/splash.png");
		backend.await(() -> ad.isFile() && "splash.png".equals(setting.getString("ad_home.png")));
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		save(guide, "guide-last-page");
		guide.findViewById(R.id.btn_start_now).performClick();
		assertTrue(guide.isFinishing());

		MainActivity main = (MainActivity) show(next(), "shell");
		assertSame(main, AFactory.mainActivity);

		Activity again = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "second-start-ad");
		TextView skip = (TextView) again.findViewById(R.id.btn_skip);
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertTrue(skip.getText().toString().matches("跳过[1-5]s"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Starts the activity the intent names, as the system would, and saves its screen. */
	private Activity show(Intent intent, String name) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		save(activity, name);
		return activity;
	}

	private void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start", ++screens + "-" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
	}
}
