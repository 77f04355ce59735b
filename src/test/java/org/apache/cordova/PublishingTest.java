/*
 * Runs the 游记 and 旅行圈 editors end to end against the HTTP backend that BackendRule exposes, then
 * reads what that backend stored. Each test signs in as M1001 and starts MainActivity. It then
 * opens an editor, either with a local draft or with the intent the shell's plug-in starts for
 * travelNotesEdit, publishes through the editor's popup menu, and waits for the editor to close.
 * Uploaded pictures are checked only after runUpload has run the UpdateService start the editor
 * queued. Round trips pass the id from the upload intent back into edit, which reopens the essay
 * and returns the editor intent so it can be inspected or opened again.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.activity.MainActivity;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.travemark.activity.ReleaseSituationActivity;
import com.dallalix.aboutus.travemark.activity.StoryHappenedActivity;
import com.dallalix.aboutus.travemark.activity.YjPublishActivity;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.PushTalkResponse;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.service.UpdateService;
import com.dallalix.aboutus.util.SettingUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Publishing from the two editors (游记, 旅行圈), the pictures uploaded by UpdateService, and the
 * page's travelNotesEdit (run through the shell's plug-in) bringing an essay back into its editor.
 * The seed has the 游记 E101 and the 旅行圈 post E102.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishingTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private CitsApplication app;
	private ActivityController<MainActivity> shell;
	private MainActivity main;

	@Before
	public void login() {
		app = CitsApplication.getInstance();
		// Stored before the shell is built, so MainActivity and every editor opened later start
		// with a signed-in member.
		SettingUtil.getInstance(app).putString("loginId", "M1001");
		shell = Robolectric.buildActivity(MainActivity.class).setup();
		main = shell.get();
	}

	// Cordova's 20 s page-load timeout would otherwise show its error dialog during a later test.
	@After
	public void closeShell() {
		// Destroying the shell also retires its web view, so nothing it queued can fire inside the
		// next test.
		shell.destroy();
	}

	@Test
	public void aNotePublishedWithItsPictureComesBackForEditing() throws Exception {
		// Two days: the first, dated, holds two places, and only the first place has a picture;
		// the second day has no date. The cover comes from note().
		YjNoteBean draft = note(day("2023-03-31", place("P1001", "西湖", item("湖边走了一圈", picture("lake.png"))), place("P1002", "灵隐寺", item("听钟", null))),
				day(null, place("P2001", "故宫博物院", item("红墙黄瓦", null))));
		YjPublishActivity yj = open(YjPublishActivity.class, new Intent(app, YjPublishActivity.class).putExtra("YJVIEW", draft).putExtra("isLoc", true));
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		// The editor finishes itself only after the backend has answered, so waiting on
		// isFinishing orders the toast check after the reply.
		backend.await(() -> yj.isFinishing());
		assertEquals("发布成功", toast());
		// The upload intent carries the publish reply, so its essay_id is the backend's new id,
		// for example E1 on a fresh store.
		String id = ((PushTalkResponse) runUpload().getSerializableExtra("update_response")).essay_id;
		assertTrue(backend.server.pictures.containsKey("tripnote/" + id + "/lake.png"));
		assertTrue(backend.server.pictures.containsKey("tripnote/" + id + "/cover.png"));

		// Reopening builds the draft from getEssayDetailById, whose YJ reply groups paragraphs by
		// dayinfo, so two days come back, matching the two sent.
		Intent opened = edit(id, "YJ");
		YjNoteBean back = (YjNoteBean) opened.getSerializableExtra("YJVIEW");
		assertEquals(id, back.id);
		assertEquals("tripnote/" + id + "/cover.png", back.bg_pic);
		assertEquals(2, back.routeTripList.size());
		assertEquals("2023-03-31", back.routeTripList.get(0).date);
		PlaceBean lake = back.routeTripList.get(0).cityList.get(0);
		assertEquals("西湖", lake.arriveCityName);
		assertEquals("tripnote/" + id + "/lake.png", lake.tempBeans.get(0).pic);
		assertEquals("灵隐寺", back.routeTripList.get(0).cityList.get(1).arriveCityName);
		assertEquals("红墙黄瓦", back.routeTripList.get(1).cityList.get(0).tempBeans.get(0).context);
		YjPublishActivity again = open(YjPublishActivity.class, opened);
		assertEquals("编辑游记", text(again, R.id.txt_header_title));
		assertEquals("西湖两日", text(again, R.id.et_yj_name_pub));
		ListView days = (ListView) again.findViewById(R.id.lv_yj_pub_days);
		// The day list has header rows, so the first day row sits at getHeaderViewsCount(). Each
		// day row nests its own place ListView, whose row 0 is the lake place.
		View firstPlace = ((ListView) days.getChildAt(days.getHeaderViewsCount()).findViewById(R.id.lv_place_item_day)).getChildAt(0);
		assertEquals("湖边走了一圈", ((TextView) firstPlace.findViewById(R.id.tv_txt_yj_temp)).getText().toString());
	}

	@Test
	public void anEditedNoteIsUpdated() throws Exception {
		YjPublishActivity yj = open(YjPublishActivity.class, edit("E101", "YJ"));
		((EditText) yj.findViewById(R.id.et_yj_name_pub)).setText("北京上海两日游");
		// Replaces the cover. The expected include_img below follows uploadEssayPic's
		// tripnote/<essayId>/<picName> rule, with small_bund.png as the name sent.
		pick(yj, yj.findViewById(R.id.rl_bg_yj_pub), "bund.png");
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> yj.isFinishing());
		assertEquals("更新成功", toast());
		// Run so the cover upload rewrites include_img from the bare file name to its stored path
		// before the essay is read.
		runUpload();

		// Holds the JSON exactly as the editor posted it, merged by updateTripEssay, which
		// replaces the whole paragraph list.
		JsonObject info = backend.server.essay.essays.get("E101").getAsJsonObject("essayInfo");
		assertEquals("北京上海两日游", info.get("title").getAsString());
		assertEquals("tripnote/E101/small_bund.png", info.get("include_img").getAsString());
		JsonArray paragraphs = backend.server.essay.essays.get("E101").getAsJsonArray("paragraphInfo");
		assertEquals("红墙黄瓦", paragraphs.get(0).getAsJsonObject().get("text").getAsString());
		assertEquals("外滩", paragraphs.get(1).getAsJsonObject().get("keywords").getAsString());
	}

	@Test
	public void aDeletedNoteIsGone() throws Exception {
		YjPublishActivity yj = open(YjPublishActivity.class, edit("E101", "YJ"));
		menu(yj, R.id.tv_del_pop_yj);
		// Confirms the delete dialog; without this click no deleteEssayById request is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		backend.await(() -> yj.isFinishing());
		assertEquals("删除成功", toast());
		assertFalse(backend.server.essay.essays.containsKey("E101"));

		// After deletion, getEssayDetailById answers a YJ request with an empty body, and the app
		// only toasts; nothing may start.
		exec("E101", "YJ");
		backend.await(() -> "此篇游记不存在".equals(toast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// A day not yet shown in the list has no place list: the note is still published.
	@Test
	public void aDayNotYetShownIsPublishedToo() throws Exception {
		YjPublishActivity yj = open(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)
				.putExtra("YJVIEW", note(day("2023-05-01", place("P1001", "西湖", item("湖边", null))))).putExtra("isLoc", true));
		// Adds a day that the list has not yet laid out, the case the comment above describes.
		yj.findViewById(R.id.tv_add_one_day).performClick();
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> yj.isFinishing());
		assertEquals("发布成功", toast());
		// E1 is the first id insertTripEssay hands out, because its counter starts at 1 and skips
		// only ids already stored.
		JsonArray paragraphs = backend.server.essay.essays.get("E1").getAsJsonArray("paragraphInfo");
		// The added day becomes the last paragraph, carrying its day label even with no place or
		// text.
		assertEquals("第二天", paragraphs.get(paragraphs.size() - 1).getAsJsonObject().get("dayinfo").getAsString());
	}

	// A place answered with 不显示位置 is published with no name: its old location is gone too.
	@Test
	public void aPlaceWithoutLocationIsPublishedWithoutAName() throws Exception {
		YjPublishActivity yj = open(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)
				.putExtra("YJVIEW", note(day("2023-05-01", place("P1001", "西湖", item("湖边", null))))).putExtra("isLoc", true));
		ListView days = (ListView) yj.findViewById(R.id.lv_yj_pub_days);
		((ListView) days.getChildAt(days.getHeaderViewsCount()).findViewById(R.id.lv_place_item_day)).getChildAt(0)
				.findViewById(R.id.tv_place_yj_day).performClick();
		// peek leaves the request queued, so receiveResult can still take it with getNext once the
		// chooser has answered.
		StoryHappenedActivity story = open(StoryHappenedActivity.class, shadowOf(yj).peekNextStartedActivityForResult().intent);
		story.findViewById(R.id.tv_none_story).performClick();
		shadowOf(yj).receiveResult(shadowOf(yj).getNextStartedActivityForResult().intent, shadowOf(story).getResultCode(),
				shadowOf(story).getResultIntent());
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> yj.isFinishing());
		JsonObject essay = backend.server.essay.essays.get("E1");
		// Only separators remain in the keyword lists, so the old name and id were dropped rather
		// than kept.
		assertEquals(",", essay.getAsJsonObject("essayInfo").get("urlkeywords").getAsString());
		assertEquals(",", essay.getAsJsonObject("essayInfo").get("urlkeywords_id").getAsString());
		assertEquals("", essay.getAsJsonArray("paragraphInfo").get(0).getAsJsonObject().get("keywords").getAsString());
	}

	// A new note restored after recreation is still new: no 删除 that would ask the server.
	@Test
	public void aNewNoteStaysNewAfterRecreation() {
		// recreate() rebuilds the activity from its saved state; the header and menu must still
		// treat the note as new.
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)).setup().recreate().get();
		assertEquals("添加游记", text(yj, R.id.txt_header_title));
		yj.findViewById(R.id.ll_right).performClick();
		// Reads the menu's delete entry from the latest popup window, which the ll_right click
		// just opened.
		assertEquals(View.GONE, shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del_pop_yj).getVisibility());
	}

	@Test
	public void aPostPublishedWithItsPictureComesBackForEditing() throws Exception {
		LXQListBean draft = new LXQListBean();
		// A local id unlike any seeded one, so publishing goes through insertTripEssay and is
		// answered with a new E id.
		draft.id = "1680000000002";
		draft.locName = place("P1001", "西湖").locName;
		draft.tempBean = new ArrayList<TempBean>(Arrays.asList(item("湖边走了一圈", picture("small_lake.png")), item("晚上看了印象西湖", null)));
		ReleaseSituationActivity lxq = open(ReleaseSituationActivity.class,
				new Intent(app, ReleaseSituationActivity.class).putExtra("VIEW_LXQ", draft).putExtra("FROM_TYPE", 1001));
		publish(lxq, R.id.pop_push_);
		backend.await(() -> lxq.isFinishing());
		assertEquals("发布成功", toast());
		String id = ((PushTalkResponse) runUpload().getSerializableExtra("update_response")).essay_id;
		assertTrue(backend.server.pictures.containsKey("tripnote/" + id + "/small_lake.png"));

		Intent opened = edit(id, "LXQ");
		// New posts are opened with FROM_TYPE 1001. The plug-in's editor intent must carry 1002,
		// which is why the title reads 编辑旅行圈.
		assertEquals(1002, opened.getIntExtra("FROM_TYPE", 0));
		LXQListBean back = (LXQListBean) opened.getSerializableExtra("VIEW_LXQ");
		assertEquals(id, back.Essay_Id);
		assertEquals("P1001", back.locName.a);
		assertEquals("tripnote/" + id + "/small_lake.png", back.tempBean.get(0).pic);
		assertEquals("晚上看了印象西湖", back.tempBean.get(1).context);
		ReleaseSituationActivity again = open(ReleaseSituationActivity.class, opened);
		assertEquals("编辑旅行圈", text(again, R.id.title_txt));
		assertEquals("西湖", text(again, R.id.story_txt));
	}

	// Quotes, a backslash and a line break in what the member typed reach the backend as typed.
	@Test
	public void typedTextIsPublishedAsTyped() throws Exception {
		// Holds a JSON quote, a backslash and a newline, the characters that break a request body
		// built by string joining.
		String typed = "他说\"到了\"，C:\\游记\n第二行";
		LXQListBean draft = new LXQListBean();
		draft.id = "1680000000003";
		draft.locName = place("P1001", "西湖").locName;
		draft.tempBean = new ArrayList<TempBean>(Arrays.asList(item(typed, null)));
		ReleaseSituationActivity lxq = open(ReleaseSituationActivity.class,
				new Intent(app, ReleaseSituationActivity.class).putExtra("VIEW_LXQ", draft).putExtra("FROM_TYPE", 1001));
		publish(lxq, R.id.pop_push_);
		// Waiting for any toast, rather than for the editor to close, still leaves the result to
		// the message check below.
		backend.await(() -> toast() != null);
		assertEquals("发布成功", toast());
		assertEquals(typed, backend.server.essay.essays.get("E1").getAsJsonArray("paragraphInfo").get(0).getAsJsonObject().get("text").getAsString());

		YjPublishActivity yj = open(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)
				.putExtra("YJVIEW", note(day("2023-05-01", place("P1001", "西湖", item(typed, null))))).putExtra("isLoc", true));
		((EditText) yj.findViewById(R.id.et_yj_name_pub)).setText("西湖\"三日\"");
		// Clears the first publish's toast; otherwise the next await would pass at once on the old
		// message.
		ShadowToast.reset();
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> toast() != null);
		assertEquals("发布成功", toast());
		// Second essay inserted in this test, so the counter gives E2.
		JsonObject essay = backend.server.essay.essays.get("E2");
		assertEquals("西湖\"三日\"", essay.getAsJsonObject("essayInfo").get("title").getAsString());
		assertEquals(typed, essay.getAsJsonArray("paragraphInfo").get(0).getAsJsonObject().get("text").getAsString());
	}

	@Test
	public void anEditedPostIsUpdated() throws Exception {
		ReleaseSituationActivity lxq = open(ReleaseSituationActivity.class, edit("E102", "LXQ"));
		// The first row of the post's list holds the paragraph whose picture is replaced; its text
		// must stay 断桥残雪.
		pick(lxq, ((ListView) lxq.findViewById(R.id.situation_lv)).getChildAt(0).findViewById(R.id.img_pic_release), "bridge.png");
		publish(lxq, R.id.pop_push_);
		backend.await(() -> lxq.isFinishing());
		assertEquals("发布成功", toast());
		runUpload();

		JsonObject paragraph = backend.server.essay.essays.get("E102").getAsJsonArray("paragraphInfo").get(0).getAsJsonObject();
		assertEquals("断桥残雪", paragraph.get("text").getAsString());
		assertEquals("tripnote/E102/small_bridge.png", paragraph.get("imagepath").getAsString());
	}

	@Test
	public void aDeletedPostIsGone() throws Exception {
		ReleaseSituationActivity lxq = open(ReleaseSituationActivity.class, edit("E102", "LXQ"));
		menu(lxq, R.id.pop_delete_);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		backend.await(() -> lxq.isFinishing());
		assertEquals("删除成功", toast());
		assertFalse(backend.server.essay.essays.containsKey("E102"));

		// the page asks for it again, then for a note that is there: only the note opens
		exec("E102", "LXQ");
		// edit returns the next started activity, so it can only be the YJ editor if the LXQ
		// request above started none; the null check then shows nothing else followed.
		assertEquals(YjPublishActivity.class.getName(), edit("E101", "YJ").getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Runs the upload the editor asked for, as the system would, until the service stops itself. */
	private Intent runUpload() throws InterruptedException {
		// Takes the queued start, so a test that calls runUpload twice needs two service starts.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and startId 1, the first start, as the system would
		// for a fresh service.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		backend.await(() -> shadowOf(service.get()).isStoppedBySelf());
		return intent;
	}

	/** The page's travelNotesEdit; returns the editor intent the plug-in starts. */
	private Intent edit(String essayId, String type) throws Exception {
		exec(essayId, type);
		// peek does not consume the start, so the get below still returns it.
		backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	private void exec(String essayId, String type) {
		// The single argument is a JSON array built by concatenation, so essayId and type must not
		// contain quotes.
		main.appView.getPluginManager().exec("CustomMainPlugin", "pageTableSelectIndex", "cb1",
				"[{\"skipPathType\":\"travelNotesEdit\",\"essayId\":\"" + essayId + "\",\"essayType\":\"" + type + "\"}]");
	}

	private <T extends Activity> T open(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		// Moves the paused main looper's clock forward 100 ms, so posts delayed during setup run
		// before views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return a;
	}

	/** Ticks the agreement, turns 游记's Wi-Fi-only off and taps the menu entry. */
	private void publish(Activity editor, int entry) {
		// Each editor publishes only with the agreement ticked; the 游记 editor also needs
		// Wi-Fi-only sync off for the upload to start here.
		editor.findViewById(R.id.bottom_auth_selected).performClick();
		if (editor instanceof YjPublishActivity) {
			editor.findViewById(R.id.img_wifi_syn_yj_pub).performClick();
		}
		menu(editor, entry);
	}

	private void menu(Activity editor, int entry) {
		// The two editors open their menus from different title views; the popup then becomes the
		// application's latest popup window.
		editor.findViewById(editor instanceof YjPublishActivity ? R.id.ll_right : R.id.title_right_button).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/** Taps target and picks one picture from the album for it. */
	private void pick(Activity editor, View target, String name) throws Exception {
		target.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("selectList", new ArrayList<String>(Arrays.asList(picture(name)))));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String picture(String name) throws Exception {
		File f = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a real 40×30 PNG, so code that decodes it, such as the backend's ImageIO
			// read, gets a size.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** A local draft 西湖两日 with a cover. */
	private YjNoteBean note(DayBean... days) throws Exception {
		YjNoteBean note = new YjNoteBean();
		// A fixed local id unlike the seeded E ids, so the note is treated as new and inserted.
		note.id = "1680000000000";
		note.routeName = "西湖两日";
		note.bg_pic = picture("cover.png");
		note.routeTripList = new ArrayList<DayBean>(Arrays.asList(days));
		return note;
	}

	private static DayBean day(String date, PlaceBean... places) {
		DayBean day = new DayBean();
		day.date = date;
		day.cityList = new ArrayList<PlaceBean>(Arrays.asList(places));
		return day;
	}

	private static PlaceBean place(String id, String name, TempBean... items) {
		PlaceBean p = new PlaceBean();
		p.locName = new LocName();
		p.locName.a = id;
		p.locName.b = name;
		p.tempBeans = new ArrayList<TempBean>(Arrays.asList(items));
		return p;
	}

	private static TempBean item(String text, String pic) {
		TempBean t = new TempBean();
		t.context = text;
		t.pic = pic;
		// picName is the bare file name, e.g. /cache/lake.png gives lake.png, the name the upload
		// later matches; no picture gives null for both.
		t.picName = pic == null ? null : new File(pic).getName();
		return t;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Reads the app's custom toast layout, so a toast built without tv_custom_toast would fail
		// here; with no toast yet it returns null.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
	}
}
