package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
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
import com.dallalix.aboutus.travemark.activity.YjPublishActivity;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.PushTalkResponse;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.service.UpdateService;
import com.dallalix.aboutus.util.SettingUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

/**
 * Publishing 游记 and 旅行圈 posts from the editors, their pictures uploaded by UpdateService, and
 * the page's travelNotesEdit bringing a published essay back into its editor (through the shell's
 * plug-in, as the page calls it).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishingTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private CitsApplication app;
	private MainActivity main;

	@Before
	public void login() {
		app = CitsApplication.getInstance();
		SettingUtil.getInstance(app).putString("loginId", "M1001");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void aNotePublishedWithItsPictureComesBackForEditing() throws Exception {
		YjNoteBean draft = new YjNoteBean();
		draft.id = "1680000000000";
		draft.routeName = "杭州北京两日";
		draft.date = "2023-03-31";
		draft.bg_pic = picture("cover.png", 60, 20);
		draft.routeTripList = new ArrayList<DayBean>();
		draft.routeTripList.add(day("2023-03-31", place("P1001", "西湖", "湖边走了一圈", picture("lake.png", 40, 30)), place("P1002", "灵隐寺", "听钟", null)));
		draft.routeTripList.add(day(null, place("P2001", "故宫博物院", "红墙黄瓦", null)));
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class,
				new Intent(app, YjPublishActivity.class).putExtra("YJVIEW", draft).putExtra("isLoc", true)).setup().get();
		settle();
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> yj.isFinishing());
		assertEquals("发布成功", toast());

		Intent upload = runUpload();
		String id = ((PushTalkResponse) upload.getSerializableExtra("update_response")).essay_id;
		assertTrue(backend.server.pictures.containsKey("tripnote/" + id + "/lake.png"));
		assertTrue(backend.server.pictures.containsKey("tripnote/" + id + "/cover.png"));

		Intent opened = edit(id, "YJ");
		YjNoteBean back = (YjNoteBean) opened.getSerializableExtra("YJVIEW");
		assertEquals(id, back.id);
		assertEquals("杭州北京两日", back.routeName);
		assertEquals("tripnote/" + id + "/cover.png", back.bg_pic);
		assertEquals(2, back.routeTripList.size());
		assertEquals("2023-03-31", back.routeTripList.get(0).date);
		PlaceBean lake = back.routeTripList.get(0).cityList.get(0);
		assertEquals("西湖", lake.arriveCityName);
		assertEquals("P1001", lake.arrive_city);
		assertEquals("湖边走了一圈", lake.tempBeans.get(0).context);
		assertEquals("tripnote/" + id + "/lake.png", lake.tempBeans.get(0).pic);
		assertEquals("40", lake.tempBeans.get(0).width);
		assertEquals("灵隐寺", back.routeTripList.get(0).cityList.get(1).arriveCityName);
		assertEquals("红墙黄瓦", back.routeTripList.get(1).cityList.get(0).tempBeans.get(0).context);
		assertEquals("2", back.routeTripList.get(1).cityList.get(0).tempBeans.get(0).dayInfo);

		YjPublishActivity again = Robolectric.buildActivity(YjPublishActivity.class, opened).setup().get();
		settle();
		assertEquals("编辑游记", ((TextView) again.findViewById(R.id.txt_header_title)).getText().toString());
		assertEquals("杭州北京两日", ((EditText) again.findViewById(R.id.et_yj_name_pub)).getText().toString());
		assertEquals("湖边走了一圈", ((TextView) place(again, 0, 0).findViewById(R.id.tv_txt_yj_temp)).getText().toString());
	}

	@Test
	public void anEditedNoteIsUpdated() throws Exception {
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class, edit("E101", "YJ")).setup().get();
		settle();
		((EditText) yj.findViewById(R.id.et_yj_name_pub)).setText("北京上海两日游");
		// 封面从相册选
		yj.findViewById(R.id.rl_bg_yj_pub).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture("bund.png", 50, 50));
		shadowOf(yj).receiveResult(shadowOf(yj).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("selectList", picked));
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> yj.isFinishing());
		assertEquals("更新成功", toast());
		runUpload();

		JsonObject info = backend.server.essay.essays.get("E101").getAsJsonObject("essayInfo");
		assertEquals("北京上海两日游", info.get("title").getAsString());
		assertEquals("tripnote/E101/small_bund.png", info.get("include_img").getAsString());
		JsonArray paragraphs = backend.server.essay.essays.get("E101").getAsJsonArray("paragraphInfo");
		assertEquals("红墙黄瓦", paragraphs.get(0).getAsJsonObject().get("text").getAsString());
		assertEquals("外滩", paragraphs.get(1).getAsJsonObject().get("keywords").getAsString());
	}

	@Test
	public void aDeletedNoteIsGone() throws Exception {
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class, edit("E101", "YJ")).setup().get();
		settle();
		yj.findViewById(R.id.ll_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del_pop_yj).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		backend.await(() -> yj.isFinishing());
		assertEquals("删除成功", toast());
		assertFalse(backend.server.essay.essays.containsKey("E101"));

		exec("E101", "YJ");
		backend.await(() -> ShadowToast.getLatestToast() != null && "此篇游记不存在".equals(toast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// A day not yet shown in the list has no place list (O-5): the note is still published.
	@Test
	public void aDayNotYetShownIsPublishedToo() throws Exception {
		YjNoteBean draft = new YjNoteBean();
		draft.id = "1680000000001";
		draft.routeName = "西湖一日";
		draft.bg_pic = picture("cover.png", 60, 20);
		draft.routeTripList = new ArrayList<DayBean>();
		draft.routeTripList.add(day("2023-05-01", place("P1001", "西湖", "湖边", null)));
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class,
				new Intent(app, YjPublishActivity.class).putExtra("YJVIEW", draft).putExtra("isLoc", true)).setup().get();
		settle();
		yj.findViewById(R.id.tv_add_one_day).performClick();
		publish(yj, R.id.tv_saveAndpub_pop_yj);
		backend.await(() -> yj.isFinishing());
		assertEquals("发布成功", toast());
		JsonArray paragraphs = backend.server.essay.essays.get("E1").getAsJsonArray("paragraphInfo");
		assertEquals("第二天", paragraphs.get(paragraphs.size() - 1).getAsJsonObject().get("dayinfo").getAsString());
	}

	// A new note restored after recreation is still new (O-3): no 删除 that would ask the server.
	@Test
	public void aNewNoteStaysNewAfterRecreation() {
		ActivityController<YjPublishActivity> controller = Robolectric.buildActivity(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)).setup();
		YjPublishActivity yj = controller.recreate().get();
		assertEquals("添加游记", ((TextView) yj.findViewById(R.id.txt_header_title)).getText().toString());
		yj.findViewById(R.id.ll_right).performClick();
		assertEquals(View.GONE, shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del_pop_yj).getVisibility());
	}

	/** Runs the upload the editor asked for, as the system would, until the service stops itself. */
	private Intent runUpload() throws InterruptedException {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		backend.await(() -> shadowOf(service.get()).isStoppedBySelf());
		return intent;
	}

	/** The page's travelNotesEdit; returns the editor intent the plug-in starts. */
	private Intent edit(String essayId, String type) throws Exception {
		exec(essayId, type);
		backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	private void exec(String essayId, String type) {
		main.appView.getPluginManager().exec("CustomMainPlugin", "pageTableSelectIndex", "cb1",
				"[{\"skipPathType\":\"travelNotesEdit\",\"essayId\":\"" + essayId + "\",\"essayType\":\"" + type + "\"}]");
	}

	/** Ticks the agreement, leaves Wi-Fi-only off and taps the menu entry. */
	private void publish(YjPublishActivity yj, int entry) {
		yj.findViewById(R.id.bottom_auth_selected).performClick();
		yj.findViewById(R.id.img_wifi_syn_yj_pub).performClick();
		yj.findViewById(R.id.ll_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	private String picture(String name, int w, int h) throws Exception {
		File f = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private static DayBean day(String date, PlaceBean... places) {
		DayBean day = new DayBean();
		day.date = date;
		day.cityList = new ArrayList<PlaceBean>();
		for (PlaceBean p : places) {
			day.cityList.add(p);
		}
		return day;
	}

	private static PlaceBean place(String id, String name, String text, String pic) {
		PlaceBean p = new PlaceBean();
		p.locName = new LocName();
		p.locName.a = id;
		p.locName.b = name;
		TempBean t = new TempBean();
		t.context = text;
		t.pic = pic;
		p.tempBeans = new ArrayList<TempBean>();
		p.tempBeans.add(t);
		return p;
	}

	/** Place j of day i in the editor's list (row 0 is its header). */
	private static View place(YjPublishActivity yj, int i, int j) {
		ListView days = (ListView) yj.findViewById(R.id.lv_yj_pub_days);
		View day = days.getChildAt(days.getHeaderViewsCount() + i - days.getFirstVisiblePosition());
		return ((ListView) day.findViewById(R.id.lv_place_item_day)).getChildAt(j);
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
	}
}
