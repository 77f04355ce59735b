/*
 * Drives CustomMainPlugin through the Cordova plugin manager of a real MainActivity under
 * Robolectric. It then checks what the page and the app would see: the last URL loaded into the
 * web view, the next started activity, saved settings, ShareSDK share parameters and the fake
 * backend. setUp builds the shell and sets a bridge mode in which plugin replies wait in a queue.
 * answer() switches to loadUrl mode to flush that queue and parses the callback for the latest
 * call id. Login state, the picture setting and ShareSDK are reset before each test so each test
 * starts from the same state.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.badge.badge_lib.BadgeUtil;
import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.activity.AboutUsActivity;
import com.dallalix.aboutus.activity.CaptureActivity;
import com.dallalix.aboutus.activity.ExchangeRateAccount;
import com.dallalix.aboutus.activity.GuideActivity;
import com.dallalix.aboutus.activity.MainActivity;
import com.dallalix.aboutus.activity.MessageActivity;
import com.dallalix.aboutus.activity.MyRefereesActivity;
import com.dallalix.aboutus.activity.PacketCollect;
import com.dallalix.aboutus.activity.SettingsActivity;
import com.dallalix.aboutus.activity.ShakeActivity;
import com.dallalix.aboutus.activity.WelcomeActivity;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.more.ActivityMoreCommonProblems;
import com.dallalix.aboutus.outlineservice.activity.ActivityRetailSales;
import com.dallalix.aboutus.travemark.activity.ChoosePublishActivity;
import com.dallalix.aboutus.travemark.activity.YjLocActivity;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.SharedPrefHelper;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The plug-in's actions, run as the page runs them: through the shell's plugin manager. */
@RunWith(RobolectricTestRunner.class)
public class CustomMainPluginTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private final CitsApplication app = CitsApplication.getInstance();
	private final SettingUtil setting = SettingUtil.getInstance(app);
	private ActivityController<MainActivity> shell;
	/**
	 * Counts exec calls; each call's callback id is "cb" plus this count, so answer() matches only
	 * the latest call.
	 */
	private int calls;
	private MainActivity main;
	/**
	 * The shell's web view; its last loaded URL is what the page was sent.
	 */
	private WebView web;

	@Before
	public void setUp() {
		setting.putLoginState(false);
		setting.putBoolean("gprs_wifi_picture", false);
		ShareSDK.reset();
		// setup() takes the activity through create, start and resume, as on a real launch.
		shell = Robolectric.buildActivity(MainActivity.class).setup();
		main = shell.get();
		web = (WebView) main.findViewById(100);
		bridge(0); // replies wait until the page takes them
	}

	/** Destroying the shell stops Cordova's 20 s page-load timer, whose error dialog would show in a later test. */
	@After
	public void tearDown() {
		shell.pause().stop().destroy();
	}

	/** Sets the bridge mode as cordova.js does at start-up; 1: replies reach the web view by loadUrl. */
	private void bridge(int mode) {
		// A "gap_init:" prompt sets the bridge mode, as cordova.js does. The prompt result handler
		// does nothing, and idling the main looper runs whatever the mode change posted.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://localhost/index.html", "", "gap_init:" + mode, new JsPromptResult(r -> {
		}));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void run(String action, String args) {
		// Arguments are service name, action, callback id and the JSON argument string; idling
		// lets the plugin's main-thread work finish before any check.
		main.appView.getPluginManager().exec("CustomMainPlugin", action, "cb" + ++calls, args);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * What the page's callback of the last call got: "true,1,message" for success, "false,9,message" for an error;
	 * null if none. The waiting replies reach the page by loadUrl.
	 */
	private String answer() throws Exception {
		// Mode 1 makes queued replies load as javascript URLs; switching back to 0 makes later
		// calls queue again.
		bridge(1);
		String url = shadowOf(web).getLastLoadedUrl();
		bridge(0);
		String head = "javascript:cordova.callbackFromNative('cb" + calls + "',";
		// Null when nothing was loaded or the last URL is not this call's callback, for example a
		// WeChat share before the shell resumes.
		if (url == null || !url.startsWith(head)) {
			return null;
		}
		// Splits into success flag, status and the rest, then keeps the first element of the
		// argument array that ends at the last "],". For example, a tail of true,1,["ok"],false)
		// gives parts true, 1 and ["ok"],false), which becomes "true,1,ok".
		String[] parts = url.substring(head.length()).split(",", 3);
		return parts[0] + "," + parts[1] + "," + new JSONArray(parts[2].substring(0, parts[2].lastIndexOf("],") + 1)).getString(0);
	}

	private String answer(String action, String args) throws Exception {
		run(action, args);
		return answer();
	}

	/**
	 * Takes the next started activity off the queue, or gets null, so each check sees only what
	 * the latest call started.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private void opens(Class<? extends Activity> screen, String action, String args) throws Exception {
		run(action, args);
		Intent intent = next();
		// The failure message names the action and its arguments.
		assertEquals(action + " " + args, screen.getName(), intent.getComponent().getClassName());
	}

	private String route() {
		String url = shadowOf(web).getLastLoadedUrl();
		// Routing to an H5 state such as member_login is sent to the page as a doResult call.
		assertTrue(url, url.startsWith("javascript:doResult('"));
		return url;
	}

	@Test
	public void loginSavesTheMemberRegistersTheDeviceAndSetsTheAlias() throws Exception {
		// With the picture setting on, the plugin hides H5 images and answers showImage NO; the
		// next test covers the setting off.
		setting.putBoolean("gprs_wifi_picture", true);
		// "uesrRegisterName" is the key as the plugin reads it. The arguments use single quotes
		// and unquoted keys, which org.json accepts.
		String user = "{uesrRegisterName:{loginId:'M1001',user_name:'li',loginToken:'t1',email:'li@example.com',true_name:'李',"
				+ "crm_ID:'C9',big_client_flag:'1',header_pic:'h.png',mobile:'13800000000'}}";
		run("getUserRegisterInfo", "[" + user + "]");
		assertEquals("javascript:hideH5Image()", shadowOf(web).getLastLoadedUrl());
		assertEquals("true,1,{\"resultStatus\":\"succeed\",\"showImage\":\"NO\"}", answer());
		assertTrue(setting.getLoginState());
		JSONObject sent = new JSONObject(user).getJSONObject("uesrRegisterName");
		// Every field is saved in settings under the same key it arrived with.
		for (String key : new String[]{"loginId", "user_name", "loginToken", "email", "true_name", "crm_ID", "big_client_flag", "header_pic", "mobile"}) {
			assertEquals(key, sent.getString(key), setting.getString(key));
		}
		assertEquals("M1001", JPushInterface.getSavedAlias(app));
		// The device binding reaches the backend after the call returns, so the test polls for it.
		backend.await(() -> backend.server.device.bindings.containsKey("M1001"));
		assertEquals(JPushInterface.getRegistrationID(app), backend.server.device.bindings.get("M1001").get("registrationId").getAsString());
		assertEquals(app.getDeviceId_2(), backend.server.device.bindings.get("M1001").get("deviceId").getAsString());
	}

	@Test
	public void picturesShowWhenTheSettingIsOff() throws Exception {
		run("getUserRegisterInfo", "[{uesrRegisterName:{loginId:'M1002'}}]");
		assertEquals("javascript:showH5Image()", shadowOf(web).getLastLoadedUrl());
		assertEquals("true,1,{\"resultStatus\":\"succeed\",\"showImage\":\"YES\"}", answer());
	}

	@Test
	public void logoutByNullOrEmptyNameClearsTheMember() throws Exception {
		// The text 'null' and an empty string both log out. Each pass first restores login, alias,
		// badge and unread count so the clearing is checked again.
		for (String name : new String[]{"'null'", "''"}) {
			setting.putLoginState(true);
			setting.putString("loginId", "M1001");
			JPushInterface.setAlias(app, 100, "M1001");
			BadgeUtil.setBadgeCount(app, 4, 0);
			SharedPrefHelper.getInstance().setUnreadMsg(4);

			assertTrue(answer("getUserRegisterInfo", "[{uesrRegisterName:" + name + "}]").contains("succeed"));
			assertTrue(!setting.getLoginState());
			assertEquals("", setting.getString("loginId"));
			assertNull(JPushInterface.getSavedAlias(app));
			assertEquals(0, BadgeUtil.getBadgeCount(app));
			assertEquals(0, SharedPrefHelper.getInstance().getUnreadMsg());
		}
	}

	@Test
	public void pageTableSelectIndexOpensTheNativeScreens() throws Exception {
		// While logged out, the message screen is replaced by a route to member_login and no
		// activity starts.
		run("pageTableSelectIndex", "[{skipPathType:'userMessagePath'}]");
		assertTrue(route().contains("member_login"));
		assertNull(next());
		setting.putLoginState(true);
		opens(MessageActivity.class, "pageTableSelectIndex", "[{skipPathType:'userMessagePath'}]");
		opens(ExchangeRateAccount.class, "pageTableSelectIndex", "[{skipPathType:'exchangeRate'}]");
		opens(PacketCollect.class, "pageTableSelectIndex", "[{skipPathType:'luggagePack'}]");
		opens(ShakeActivity.class, "pageTableSelectIndex", "[{skipPathType:'shakePath'}]");
		opens(ChoosePublishActivity.class, "pageTableSelectIndex", "[{skipPathType:'addTravelNotes'}]");
		// Both list types open the same screen, built here from the intent so it reads the extras;
		// only travelAround selects the location tab.
		for (String type : new String[]{"travelNotes", "travelAround"}) {
			run("pageTableSelectIndex", "[{skipPathType:'travelNotesList',travelNotesListType:'" + type + "'}]");
			Intent list = next();
			assertEquals(YjLocActivity.class.getName(), list.getComponent().getClassName());
			YjLocActivity screen = Robolectric.buildActivity(YjLocActivity.class, list).setup().get();
			assertEquals("travelAround".equals(type), screen.findViewById(com.dallalix.aboutus.R.id.tv_tab_lxq_loc).isSelected());
		}
	}

	@Test
	public void pageDiscoverOptionsOpensTheDiscoverScreens() throws Exception {
		opens(ActivityMoreCommonProblems.class, "pageDiscoverOptions", "['CommonProblem']");
		opens(CaptureActivity.class, "pageDiscoverOptions", "['Sweep']");
		opens(AboutUsActivity.class, "pageDiscoverOptions", "['AboutOurselves']");
		opens(SettingsActivity.class, "pageDiscoverOptions", "['UserSettingUp']");
		opens(ActivityRetailSales.class, "pageDiscoverOptions", "['LocalServeNetwork']");
		// Opening the guide from the app sets the static Constant.IS_MORE flag; the finally block
		// clears it so later tests start with false.
		try {
			opens(GuideActivity.class, "pageDiscoverOptions", "['NewFunctionIntroduce']");
			assertTrue(Constant.IS_MORE); // the guide opened from the app just closes
		} finally {
			Constant.IS_MORE = false;
		}

		// RecommendedPerson, like the message screen, needs a login first.
		run("pageDiscoverOptions", "['RecommendedPerson']");
		assertTrue(route().contains("member_login"));
		assertNull(next());
		setting.putLoginState(true);
		opens(MyRefereesActivity.class, "pageDiscoverOptions", "['RecommendedPerson']");
	}

	@Test
	public void quitAppClosesTheShell() {
		run("quitApp", "[]");
		assertTrue(main.isFinishing());
	}

	@Test
	public void resetMessageNumSetsTheBadge() {
		// The allInfor string becomes the badge count, and 0 clears the badge.
		run("resetMessageNum", "[{allInfor:'7'}]");
		assertEquals(7, BadgeUtil.getBadgeCount(app));
		run("resetMessageNum", "[{allInfor:'0'}]");
		assertEquals(0, BadgeUtil.getBadgeCount(app));
	}

	@Test
	public void statisticsDeviceTypeAnswersTheDeviceAndChannel() throws Exception {
		String reply = answer("statisticsDeviceType", "[]");
		// substring(7) drops the "true,1," prefix, which is 7 characters, leaving the JSON reply.
		JSONObject json = new JSONObject(reply.substring(7));
		assertEquals(app.getDeviceId_2(), json.getString("DeviceUDID"));
		assertEquals(WelcomeActivity.getAppMetaData(app, "UMENG_CHANNEL"), json.getString("channel"));
		// A non-empty channel keeps the comparison above from passing on two empty values.
		assertTrue(json.getString("channel").length() > 0);
	}

	@Test
	public void anUnknownActionAnswersAnError() throws Exception {
		// An unknown action answers with status 9 and a failure message.
		assertEquals("false,9,插件调用失败", answer("noSuchAction", "[]"));
	}

	@Test
	public void weiboQqAndQzoneShareTheArgumentsAndAnswerSuccess() throws Exception {
		// Each pair holds the plugin's platform name and the ShareSDK platform name whose share
		// parameters are checked.
		String[][] platforms = {{"SSDKPlatformTypeSinaWeibo", SinaWeibo.NAME}, {"SSDKPlatformSubTypeQQFriend", QQ.NAME},
				{"SSDKPlatformSubTypeQZone", QZone.NAME}};
		for (String[] p : platforms) {
			// The arguments are text, image, page URL, title and platform, and the page URL is
			// used as both url and titleUrl.
			assertEquals("true,1,分享成功", answer("sharePlatformsPassPlug",
					"['去西湖','https://img.example/a.png','https://m.example/r?id=1&b=2','西湖一日','" + p[0] + "']"));
			Platform.ShareParams sp = ShareSDK.getPlatform(p[1]).getShareParams();
			assertEquals("去西湖", sp.getText());
			assertEquals("西湖一日", sp.getTitle());
			assertEquals("https://m.example/r?id=1&b=2", sp.getUrl());
			assertEquals("https://m.example/r?id=1&b=2", sp.getTitleUrl());
			// The page URL is form-encoded into the webViewUrl parameter, so its colon, slashes,
			// question mark, equals sign and ampersand become percent escapes.
			assertEquals("pages/index/index?webViewUrl=https%3A%2F%2Fm.example%2Fr%3Fid%3D1%26b%3D2", sp.getWxPath());
		}
	}

	@Test
	public void wechatSharesAnswerWhenTheShellResumes() throws Exception {
		// Each triple holds the plugin's platform name, the ShareSDK name and the share type
		// expected on its parameters.
		for (String[] p : new String[][]{{"SSDKPlatformSubTypeWechatSession", Wechat.NAME, "11"}, {"SSDKPlatformSubTypeWechatTimeline", WechatMoments.NAME, "4"}}) {
			// WeChat shares send no reply at first; pausing and resuming the shell, as when
			// returning from the share, produces the success reply with an empty message.
			assertNull(answer("sharePlatformsPassPlug", "['c','i','https://m.example/','t','" + p[0] + "']"));
			assertEquals(Integer.parseInt(p[2]), ShareSDK.getPlatform(p[1]).getShareParams().getShareType());
			shell.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("true,1,", answer());
		}
	}

	@Test
	public void anotherArgumentCountSharesNothing() throws Exception {
		// With four arguments instead of five, the plugin neither answers nor sets Weibo share
		// parameters; idling first lets any posted work run before the check.
		assertNull(answer("sharePlatformsPassPlug", "['c','i','https://m.example/','SSDKPlatformTypeSinaWeibo']"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShareSDK.getPlatform(SinaWeibo.NAME).getShareParams());
	}
}
