/*
 * Robolectric tests of the travel-note editor YjPublishActivity. They build a note day by day,
 * with dates from a wheel picker, places from the search activity, texts and a cover picture. They
 * then check the draft saved under M1001yj_cits, listing in YjLocActivity, preview, leaving with
 * unsaved changes, switch states and the route strip. Each test sets login id M1001, the prefix of
 * that key. Days and their places sit in nested lists, so day and place locate rows by position,
 * and roll drags a wheel by touch until a given item is current.
 */
package com.dallalix.aboutus.travemark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallalix.aboutus.travemark.activity.EditorSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.EssayInfoVo;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TravelNoteTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private CitsApplication app;

	@Before
	public void login() {
		app = CitsApplication.getInstance();
		SettingUtil.getInstance(app).putString("loginId", "M1001");
	}

	@Test
	public void memberWritesANoteAndSavesItAsDraft() throws Exception {
		ChoosePublishActivity choose = Robolectric.buildActivity(ChoosePublishActivity.class, new Intent(app, ChoosePublishActivity.class)).setup().get();
		choose.findViewById(R.id.tv_choose_yj).performClick();
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
		settle();
		((EditText) yj.findViewById(R.id.et_yj_name_pub)).setText("西湖三日");

		// 第一天的日期：滚轮选 2023-03-31
		day(yj, 0).findViewById(R.id.rl_day_num).performClick();
		settle();
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		// Wheel indexes are zero-based: month 2 is March and day 30 is the 31st. Together with
		// year 23, the first day reads 2023-03-31.
		roll(pop, R.id.year, 23);
		roll(pop, R.id.month, 2);
		roll(pop, R.id.day, 30);
		pop.findViewById(R.id.tv_complete_date_pop).performClick();
		// A new day follows the last one: it is labelled 第二天 and dated one day later, 2023-04-01.
		yj.findViewById(R.id.tv_add_one_day).performClick();
		settle();
		assertEquals("2023-03-31", text(day(yj, 0), R.id.tv_date_item_yj));
		assertEquals("第二天", text(day(yj, 1), R.id.tv_day_item_yj));
		assertEquals("2023-04-01", text(day(yj, 1), R.id.tv_date_item_yj));

		// 第一天的地点：两个搜来的；游记不收输入的地点名
		place(yj, 0, 0).findViewById(R.id.tv_place_yj_day).performClick();
		StoryHappenedActivity story = start(yj, StoryHappenedActivity.class);
		((EditText) story.findViewById(R.id.et_search_story)).setText("杭州");
		story.findViewById(R.id.tv_search_story).performClick();
		ListView found = (ListView) story.findViewById(R.id.lv_story);
		backend.await(() -> found.getAdapter().getCount() == 2);
		// The first result, 西湖, is saved with id P1001.
		found.performItemClick(null, 0, 0);
		answer(yj, story);
		day(yj, 0).findViewById(R.id.rl_add_place).performClick();
		story = start(yj, StoryHappenedActivity.class);
		assertEquals(View.GONE, story.findViewById(R.id.tv_typed_story).getVisibility());
		((EditText) story.findViewById(R.id.et_search_story)).setText("杭州");
		story.findViewById(R.id.tv_search_story).performClick();
		ListView again = (ListView) story.findViewById(R.id.lv_story);
		backend.await(() -> again.getAdapter().getCount() == 2);
		// The second result, 灵隐寺 (P1002), becomes the day's second place, after 西湖.
		again.performItemClick(null, 1, 1);
		answer(yj, story);
		assertEquals("西湖", text(place(yj, 0, 0), R.id.tv_place_yj_day));
		assertEquals("灵隐寺", text(place(yj, 0, 1), R.id.tv_place_yj_day));

		// 西湖的第一条写上文字
		place(yj, 0, 0).findViewById(R.id.tv_txt_yj_temp).performClick();
		OtherAddStuffActivity editor = start(yj, OtherAddStuffActivity.class);
		((EditText) editor.findViewById(R.id.et_other_add)).setText("湖边走了一圈");
		editor.findViewById(R.id.btn_complete_other_add).performClick();
		answer(yj, editor);
		assertEquals("湖边走了一圈", text(place(yj, 0, 0), R.id.tv_txt_yj_temp));

		// 封面从相册选，然后暂存
		yj.findViewById(R.id.rl_bg_yj_pub).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(yj).getNextStartedActivityForResult().intent;
		File cover = new File(app.getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(cover.getPath());
		// The picker result reaches the editor before saving, so the draft carries the cover.
		shadowOf(yj).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectList", picked));
		menu(yj, R.id.tv_compelete_pop_yj);
		// Three seconds of idle time let the save finish before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("保存成功", toast());

		@SuppressWarnings("unchecked")
		ArrayList<YjNoteBean> drafts = (ArrayList<YjNoteBean>) ObjectUtils.readObject(app, "M1001yj_cits");
		assertEquals(1, drafts.size());
		YjNoteBean note = drafts.get(0);
		assertEquals("西湖三日", note.routeName);
		// note.date and note.place come from the first day and its first place, and bg_pic ends in
		// small_ plus the picked file name.
		assertEquals("2023-03-31", note.date);
		assertEquals("西湖", note.place);
		assertTrue(note.bg_pic.endsWith("small_cover.png"));
		// Both days are kept, and day 0 holds the two places in the order they were picked.
		assertEquals(2, note.routeTripList.size());
		PlaceBean westLake = note.routeTripList.get(0).cityList.get(0);
		assertEquals("P1001", westLake.locName.a);
		assertEquals("湖边走了一圈", westLake.tempBeans.get(0).context);
		assertEquals("P1002", note.routeTripList.get(0).cityList.get(1).locName.a);
	}

	@Test
	public void draftsAreListedNewestFirstAndOpenForEditing() {
		ArrayList<YjNoteBean> saved = new ArrayList<YjNoteBean>();
		// 北京两日 is saved first and 西湖三日 second, and the list puts 西湖三日 on top.
		saved.add(note("1", "北京两日", "故宫博物院", "看了太和殿"));
		saved.add(note("2", "西湖三日", "西湖", "湖边走了一圈"));
		ObjectUtils.wirteObject(app, saved, "M1001yj_cits");

		YjLocActivity loc = Robolectric.buildActivity(YjLocActivity.class,
				new Intent(app, YjLocActivity.class).putExtra("travelNotesListType", "travelNotes")).setup().get();
		settle();
		ListView list = (ListView) loc.findViewById(R.id.lv_travel_note);
		assertEquals(2, list.getChildCount());
		assertEquals("西湖三日", text(list.getChildAt(0), R.id.tv_name_tn_lv));
		assertEquals("2023-03-31", text(list.getChildAt(0), R.id.tv_date_tn_lv));
		assertEquals("北京两日", text(list.getChildAt(1), R.id.tv_name_tn_lv));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(loc).getNextStartedActivity();
		// Opening a listed draft passes isLoc as true.
		assertTrue(open.getBooleanExtra("isLoc", false));
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class, open).setup().get();
		settle();
		assertEquals("编辑游记", text(yj.findViewById(R.id.commontopbar_yj_pub), R.id.txt_header_title));
		// The note name field sits in the day list's header, so it is looked up under that list.
		assertEquals("西湖三日", text(yj.findViewById(R.id.lv_yj_pub_days), R.id.et_yj_name_pub));
		assertEquals("2023-03-31", text(day(yj, 0), R.id.tv_date_item_yj));
		// The second day built by note() has no date set, and the editor shows it one day after
		// the first.
		assertEquals("2023-04-01", text(day(yj, 1), R.id.tv_date_item_yj));
		assertEquals("西湖", text(place(yj, 0, 0), R.id.tv_place_yj_day));
		assertEquals("湖边走了一圈", text(place(yj, 0, 0), R.id.tv_txt_yj_temp));
	}

	@Test
	public void previewShowsTheNoteReadOnly() {
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class,
				new Intent(app, YjPublishActivity.class).putExtra("YJVIEW", note("2", "西湖三日", "西湖", "湖边走了一圈"))).setup().get();
		settle();
		menu(yj, R.id.tv_preview_pop_yj);
		Intent preview = shadowOf(yj).getNextStartedActivity();
		YjViewActivity view = Robolectric.buildActivity(YjViewActivity.class, preview).setup().get();
		settle();
		ArrayList<String> shown = new ArrayList<String>();
		texts(view.getWindow().getDecorView(), shown);
		// Each day is shown as its label and its date joined by two spaces.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
				"西湖三日", "第一天  2023-03-31", "西湖", "湖边走了一圈", "第二天  2023-04-01")));
	}

	@Test
	public void leavingWithChangesAsksFirst() {
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)).setup().get();
		settle();
		// A fresh editor with no changes finishes on the back key without asking.
		yj.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(yj.isFinishing());

		yj = Robolectric.buildActivity(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)).setup().get();
		settle();
		day(yj, 0).findViewById(R.id.rl_day_num).performClick();
		settle();
		// Confirming the date pop, even without rolling a wheel, counts as a change, so the next
		// back key asks first.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_complete_date_pop).performClick();
		yj.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(yj.isFinishing());
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_root);
		assertEquals("离开后所有修改将不被保存,\n确定离开吗?", text(dialog, R.id.custom_dialog_message));
		// Button 1 confirms leaving, and only then does the editor finish.
		dialog.findViewById(R.id.custom_dialog_button1).performClick();
		assertTrue(yj.isFinishing());
	}

	// The public and Wi-Fi switches show what publishing sends: after recreation, and for a private note opened.
	@Test
	public void switchesKeepTheirValues() throws Exception {
		ActivityController<YjPublishActivity> c = Robolectric.buildActivity(YjPublishActivity.class, new Intent(app, YjPublishActivity.class)).setup();
		Thread.sleep(500); // past the fast-click guard (real time)
		// One tap turns the public switch off. Recreating the activity must keep it off and leave
		// the Wi-Fi switch on.
		c.get().findViewById(R.id.img_public_yj_pub).performClick();
		YjPublishActivity yj = c.recreate().get();
		assertEquals(R.drawable.switch_off, drawn(yj, R.id.img_public_yj_pub));
		assertEquals(R.drawable.switch_on, drawn(yj, R.id.img_wifi_syn_yj_pub));

		YjNoteBean note = note("4", "私游", "西湖", "");
		note.essayInfoVo = new EssayInfoVo();
		// A note with ispublic set to "1" opens with the public switch off.
		note.essayInfoVo.ispublic = "1";
		yj = Robolectric.buildActivity(YjPublishActivity.class, new Intent(app, YjPublishActivity.class).putExtra("YJVIEW", note)).setup().get();
		assertEquals(R.drawable.switch_off, drawn(yj, R.id.img_public_yj_pub));
	}

	private static int drawn(Activity a, int id) {
		// Returns the resource id the image's drawable was built from, as Robolectric records it.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// Every transport code between two cities of a day's route gets its own icon (HC too).
	@Test
	public void routeStripShowsAnIconForEveryLeg() {
		YjNoteBean note = note("3", "环线", "北京", "");
		// Six cities joined by five codes make the strip alternate city and icon: 11 children,
		// with icons at odd indexes. For example, i = 3 reads child 7, the HC icon.
		note.routeTripList.get(0).travel_city = "北京FJ上海QC杭州LC舟山HC宁波DC温州";
		YjPublishActivity yj = Robolectric.buildActivity(YjPublishActivity.class,
				new Intent(app, YjPublishActivity.class).putExtra("YJVIEW", note)).setup().get();
		settle();
		LinearLayout strip = (LinearLayout) day(yj, 0).findViewById(R.id.ll_from_to);
		int[] icons = { R.drawable.ic_fj, R.drawable.ic_qc, R.drawable.ic_lc, R.drawable.ic_hc, R.drawable.ic_dc };
		assertEquals(11, strip.getChildCount());
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], shadowOf(((ImageView) strip.getChildAt(2 * i + 1)).getDrawable()).getCreatedFromResId());
		}
	}

	/** A draft of two days (2023-03-31, 2023-04-01) with one place and one text on the first. */
	private static YjNoteBean note(String id, String name, String place, String txt) {
		YjNoteBean note = new YjNoteBean();
		note.id = id;
		note.routeName = name;
		note.date = "2023-03-31";
		note.bg_pic = "/nowhere/cover.png";
		note.routeTripList = new ArrayList<DayBean>();
		DayBean day = new DayBean();
		day.date = note.date;
		day.cityList = new ArrayList<PlaceBean>();
		PlaceBean p = new PlaceBean();
		p.arriveCityName = place;
		p.tempBeans = new ArrayList<TempBean>();
		TempBean t = new TempBean();
		t.context = txt;
		p.tempBeans.add(t);
		day.cityList.add(p);
		note.routeTripList.add(day);
		// The second day is an empty DayBean, with no date and no places.
		note.routeTripList.add(new DayBean());
		return note;
	}

	/** Row i of the day list (row 0 of the list is its header). */
	private View day(YjPublishActivity yj, int i) {
		ListView lv = (ListView) yj.findViewById(R.id.lv_yj_pub_days);
		// getChildAt indexes visible children only, so the header count is added and the first
		// visible position subtracted. With one header and no scroll, day 1 is child 2.
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	/** Place j of day i. */
	private View place(YjPublishActivity yj, int i, int j) {
		// Each day row holds its own list of places.
		return ((ListView) day(yj, i).findViewById(R.id.lv_place_item_day)).getChildAt(j);
	}

	/** Opens the editor's title-bar menu and taps one of its entries. */
	private void menu(YjPublishActivity yj, int id) {
		// The note editor's menu opens from ll_right, not from the title_right_button the circle
		// editor uses.
		yj.findViewById(R.id.ll_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		settle();
	}

	/** Drags a wheel of the date pop until it shows item index. */
	private void roll(View pop, int id, int index) {
		WheelView wheel = (WheelView) pop.findViewById(id);
		// Seven items are assumed visible, so one item spans a seventh of the wheel's height.
		int itemHeight = wheel.getHeight() / 7;
		// Reaching a higher index needs an upward drag, so dy is negative: going from item 0 to 2
		// on a 700-pixel wheel gives dy = -200.
		int dy = (wheel.getCurrentItem() - index) * itemHeight;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		// The finger rests at the end point for two seconds before release, so no drag speed is
		// left at the end.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
		assertEquals(index, wheel.getCurrentItem());
	}
}
