/*
 * Robolectric tests of the shake screen. An accelerometer reading sent to ShakeActivity's
 * listeners asks the BackendRule server for a random draw, shown in a panel as a route, a coupon
 * or an activity with two buttons. Each test cuts the server's shake pool down to one entry with
 * keep, then shakes with shakeUntilPanel until the panel appears, since other draws come back
 * empty. The tests then check the vibration, the toasts, the panel's fields, what the left button
 * opens or hands to MainActivity's WebView, and what the right button's share sheet does.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.constant.Constant;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import org.junit.After;

/**
 * Seed shake pool (stubs/backend/seed.json): activity 春季出境游主题活动, routes P1001 (team), P1002 (ST), P1003 (ticket),
 * coupon C20170815. The app asks for a random type, so a test keeps only the entry it wants and shakes until the panel
 * is up (the other types come back empty: "什么也没摇到").
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
	@Rule
	public BackendRule backend = new BackendRule();
	/**
	 * The application context used for every system service; the shadows of those services record
	 * vibrations, clipboard text and network state.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private SensorManager sensors;
	/**
	 * A shadow-created accelerometer. setUp registers it with the SensorManager before any
	 * activity is opened.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * A copy of the pool taken before any keep, so each keep can choose again from the full list.
	 */
	private List<JsonObject> seedPool;

	@Before
	public void setUp() {
		// Clears ShareSDK state left by earlier tests, so share parameters and accounts start
		// empty.
		ShareSDK.reset();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		seedPool = new ArrayList<>(backend.server.shake.pool);
	}

	/** As the plug-in's shakePath starts it. */
	private ShakeActivity open() {
		return Robolectric.buildActivity(ShakeActivity.class, new Intent(app, ShakeActivity.class)).setup().get();
	}

	private void keep(String id) {
		backend.server.shake.pool.clear();
		// Matches the id as a quoted JSON value anywhere in the entry's text, so an activity title
		// or a coupon code works as well as a route id.
		seedPool.stream().filter(i -> i.toString().contains("\"" + id + "\"")).forEach(backend.server.shake.pool::add);
	}

	private void shake(float y) {
		// z stays at 9.8 and only y varies. In these tests 13 counts as a strong shake and 11.9
		// does not.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, y, 9.8f}).build());
	}

	private View shakeUntilPanel(ShakeActivity activity) throws InterruptedException {
		View panel = activity.findViewById(R.id.dialog);
		// Up to 40 shakes. Each one waits until the panel shows or a new toast reports an empty
		// draw, so no shake is sent while a request is pending.
		for (int i = 0; i < 40 && !panel.isShown(); i++) {
			// The toast count before this shake lets the wait tell a new toast from an old one.
			int toasts = ShadowToast.shownToastCount();
			shake(13);
			backend.await(() -> panel.isShown() || ShadowToast.shownToastCount() > toasts);
		}
		// Forty misses in a row fail here rather than later on a hidden view.
		assertTrue(panel.isShown());
		return panel;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String lastToast() {
		// The toast uses a custom layout, so its text is read from tv_custom_toast.
		return text(ShadowToast.getLatestToast().getView(), R.id.tv_custom_toast);
	}

	private long vibrated() {
		// The vibration length the shadow Vibrator recorded, 0 when there was none.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Destroying the shell stops Cordova's 20 s page-load timer, whose error dialog would show in a later test. */
	@After
	public void closeShell() {
		if (AFactory.mainActivity != null) {
			AFactory.mainActivity.onDestroy();
		}
	}

	@Test
	public void strongShakeVibratesAndShowsTheDrawnRouteOrCoupon() throws Exception {
		keep("P1001");
		ShakeActivity activity = open();
		View panel = shakeUntilPanel(activity);

		// A successful shake vibrates for 100 ms.
		assertEquals(100, vibrated());
		assertEquals("日本东京大阪6日游", text(panel, R.id.tv_name_route));
		assertEquals("￥ 4999/人起", text(panel, R.id.tv_sellprice_route));
		TextView agent = (TextView) panel.findViewById(R.id.tv_agentprice_sell);
		assertEquals("￥ 5999/人起", agent.getText().toString());
		// The agent price carries the strike-through paint flag.
		assertTrue((agent.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// The coupon part of the panel stays hidden for a route.
		assertFalse(panel.findViewById(R.id.coupon).isShown());

		// the close icon hides the panel, and the next shake draws again
		panel.findViewById(R.id.imageView1).performClick();
		keep("C20170815");
		// Closing the panel allows shaking again, so now a coupon can be drawn.
		shakeUntilPanel(activity);
		assertFalse(panel.findViewById(R.id.second_item).isShown());
		Spanned money = (Spanned) ((TextView) panel.findViewById(R.id.tv_price_coupon)).getText();
		assertEquals("50元", money.toString());
		// The first two characters, the amount "50", carry the colour span.
		ForegroundColorSpan red = money.getSpans(0, 2, ForegroundColorSpan.class)[0];
		assertEquals(0xFFFD7A65, red.getForegroundColor());
		assertEquals("2017-12-31", text(panel, R.id.tv_validity_coupon));
		assertEquals("C20170815", text(panel, R.id.tv_id_coupon));
		assertEquals("去激活", text(panel, R.id.left));
	}

	@Test
	public void weakShakeOrShakeWithThePanelUpDoesNothing() throws Exception {
		keep("P1002");
		ShakeActivity activity = open();
		// 11.9 is too weak: no vibration, no request, no toast.
		shake(11.9f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, vibrated());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(activity.findViewById(R.id.dialog).isShown());

		shakeUntilPanel(activity);
		// Clearing the vibrator's record lets a second vibration be seen.
		ShadowVibrator.reset();
		int toasts = ShadowToast.shownToastCount();
		// With the panel up, even a shake of 20 is ignored: no vibration, no toast, and the panel
		// keeps the earlier route although only P1001 is left in the pool.
		keep("P1001");
		shake(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, vibrated());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("三亚自由行5日", text(activity.findViewById(R.id.dialog), R.id.tv_name_route));
	}

	@Test
	public void offlineShakeAsksToCheckTheNetwork() {
		ShakeActivity activity = open();
		// A disconnected active network makes the activity refuse before any request is made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.DISCONNECTED));
		shake(13);
		// The toast is checked straight after the shake, without waiting, because the network
		// check happens at once.
		assertEquals("请检查网络", lastToast());
		assertEquals(0, vibrated());
		assertFalse(activity.findViewById(R.id.dialog).isShown());
	}

	@Test
	public void failedRequestSaysSoAndTheNextShakeWorks() throws Exception {
		ShakeActivity activity = open();
		String url = Constant.URL;
		// Swapping /api for /none still reaches the server but asks for a path it does not serve.
		Constant.URL = url.replace("/api", "/none");
		shake(13);
		backend.await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("网络出错", lastToast());

		// With the base URL restored, shaking must work again. The vibration is checked at once,
		// before the reply arrives.
		Constant.URL = url;
		ShadowVibrator.reset();
		shake(13);
		assertEquals(100, vibrated());
		backend.await(() -> activity.findViewById(R.id.dialog).isShown());
	}

	@Test
	public void lookingAtAnActivityOpensItsLink() throws Exception {
		keep("春季出境游主题活动");
		ShakeActivity activity = open();
		// For an activity, the left button opens WebViewActivity with the activity's title and
		// link.
		shakeUntilPanel(activity).findViewById(R.id.left).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("春季出境游主题活动", page.tvTitle.getText().toString());
		assertEquals("http://m.tour-agency.example/activity/spring.htm", shadowOf(page.web).getLastLoadedUrl());
	}

	@Test
	public void anActivityWithoutAPictureShowsTheDefaultOne() throws Exception {
		keep("春季出境游主题活动");
		// Changing a deep copy leaves the object held in seedPool untouched.
		JsonObject noPicture = backend.server.shake.pool.get(0).deepCopy();
		noPicture.remove("linkPic");
		backend.server.shake.pool.set(0, noPicture);
		View panel = shakeUntilPanel(open());
		assertEquals("去看看", text(panel, R.id.left));
		// Without linkPic the image falls back to img_default_rect, checked through the resource
		// the drawable was made from.
		assertEquals(R.drawable.img_default_rect,
				shadowOf(((ImageView) panel.findViewById(R.id.iv_show)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lookingAtARouteOrCouponHandsItsPageToTheShell() throws Exception {
		// A MainActivity must exist first, because for a route or coupon the left button hands its
		// route to AFactory.mainActivity's page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(main, AFactory.mainActivity);
		// The first child of the content view is the WebView whose loaded URLs are checked.
		WebView shell = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Each row gives the pool entry, the expected route state, and a piece of the params
		// expected in the JSON.
		String[][] cases = {
				{"P1001", "team_detail", "{\"routeId\":\"P1001\"}"},
				{"P1002", "free_detail", "{\"id\":\"P1002\"}"},
				{"P1003", "cruise_detail", "\"searchType\":\"ticket\""},
				{"C20170815", "member_activation", "{\"codeNo\":\"C20170815\"}"}};
		for (String[] c : cases) {
			keep(c[0]);
			ShakeActivity activity = open();
			shakeUntilPanel(activity).findViewById(R.id.left).performClick();

			String js = shadowOf(shell).getLastLoadedUrl();
			// The state and params keys come with escaped quotes inside the single-quoted doResult
			// argument.
			assertTrue(js, js.startsWith("javascript:doResult('{\\\"state\\\":\\\"" + c[1] + "\\\",\\\"params\\\":"));
			assertTrue(js, js.contains(c[2]));
			// After handing over the route, the shake screen finishes.
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void tellingFriendsSharesTheRouteOrCopiesItsUrl() throws Exception {
		keep("P1001");
		ShakeActivity activity = open();
		View panel = shakeUntilPanel(activity);
		String url = "http://m.tour-agency.example/index.htm#route/P1001";

		panel.findViewById(R.id.right).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.ll_wechat).performClick();
		// Choosing a platform closes the sheet.
		assertFalse(sheet.isShowing());
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		Platform.ShareParams shared = wechat.getShareParams();
		assertEquals("日本东京大阪6日游", shared.getTitle());
		// The share text is the name, the sale price, the agent price and the URL, with no ￥ signs
		// and one space between the prices.
		assertEquals("日本东京大阪6日游4999/人起 5999/人起" + url, shared.getText());
		assertEquals(url, shared.getUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wechat.hasAccount()); // a completed share signs out again

		panel.findViewById(R.id.right).performClick();
		sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.ll_copy).performClick();
		assertFalse(sheet.isShowing());
		// Copy puts the route URL on the clipboard and shows a success toast.
		assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}
}
