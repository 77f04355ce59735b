/*
 * Robolectric tests of the travel-circle flow: writing a post in ReleaseSituationActivity, saving
 * it as a draft, listing drafts in YjLocActivity, and opening, previewing, editing and deleting
 * them. Drafts are a list of LXQListBean stored under the key M1001lxq_loc_data, which starts with
 * the login id set before each test. Tests either seed that list through ObjectUtils before
 * building the list activity, or read it back to check what the screens saved. The helpers at the
 * end build posts and intents, find entry rows, and drive swipes, menus and the text editor
 * through views and touch events.
 */
package com.dallalix.aboutus.travemark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dallalix.aboutus.travemark.activity.EditorSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.utils.DateUtil;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.SettingUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TravelCircleTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private CitsApplication app;

	@Before
	public void login() {
		// Every test sets login id M1001, and the draft key read and written below begins with it,
		// so seeds and saves meet in the same list.
		app = CitsApplication.getInstance();
		SettingUtil.getInstance(app).putString("loginId", "M1001");
	}

	@Test
	public void memberWritesAPostAndSavesItAsDraft() throws Exception {
		ChoosePublishActivity choose = Robolectric.buildActivity(ChoosePublishActivity.class, new Intent(app, ChoosePublishActivity.class)).setup().get();
		choose.findViewById(R.id.tv_choose_lxq).performClick();
		// The post editor is built from the intent the chooser started, so it opens the way a tap
		// in the app would open it.
		ReleaseSituationActivity lxq = Robolectric.buildActivity(ReleaseSituationActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("添加旅行圈", text(lxq, R.id.title_txt));

		// 故事发生地：搜“杭州”，选第一个
		lxq.findViewById(R.id.release_location).performClick();
		StoryHappenedActivity story = start(lxq, StoryHappenedActivity.class);
		((EditText) story.findViewById(R.id.et_search_story)).setText("杭州");
		story.findViewById(R.id.tv_search_story).performClick();
		ListView found = (ListView) story.findViewById(R.id.lv_story);
		backend.await(() -> found.getAdapter().getCount() == 2);
		// The first of the two 杭州 results becomes the story place, and the saved draft later shows
		// its id as P1001.
		found.performItemClick(null, 0, 0);
		answer(lxq, story);
		assertEquals("西湖", text(lxq, R.id.story_txt));

		// 再添一条，两条都写上文字
		Thread.sleep(500); // past the fast-click guard (real time)
		// Adds a second entry, so the two write calls below can fill rows 0 and 1.
		lxq.findViewById(R.id.add_add_rl).performClick();
		settle();
		write(lxq, 0, "湖边走了一圈");
		write(lxq, 1, "晚上看了印象西湖");
		assertEquals("湖边走了一圈", text(entry(lxq, 0), R.id.tv_txt_release));
		assertEquals("晚上看了印象西湖", text(entry(lxq, 1), R.id.tv_txt_release));

		menu(lxq, R.id.pop_temp_stroge_);
		backend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("保存成功", toast());
		ArrayList<LXQListBean> drafts = drafts();
		assertEquals(1, drafts.size());
		LXQListBean draft = drafts.get(0);
		assertEquals("P1001", draft.locName.a);
		// The draft's date is the day of saving, not a fixed value.
		assertEquals(DateUtil.getCurrentDate(), draft.date);
		assertEquals(2, draft.tempBean.size());
		assertEquals("晚上看了印象西湖", draft.tempBean.get(1).context);

		// A second save of the unchanged post is refused with a toast, and storage still holds one
		// draft.
		menu(lxq, R.id.pop_temp_stroge_);
		assertEquals("您已经保存过了", toast());
		assertEquals(1, drafts().size());
	}

	@Test
	public void draftsAreListedWithPlaceDateAndFirstText() {
		seed();
		ListView list = circleList();
		// seed saved 西湖 first and 灵隐寺 second, and row 0 is 灵隐寺, so the list shows the last saved
		// draft on top.
		assertEquals(2, list.getChildCount());
		View newest = list.getChildAt(0);
		assertEquals("暂无昵称", text(newest, R.id.circle_name_));
		// Place and date are joined with two spaces, and the name falls back to 暂无昵称 because no
		// nickname is stored.
		assertEquals("灵隐寺  2023-04-01", text(newest, R.id.circle_duc_));
		assertEquals("飞来峰", text(newest, R.id.circle_detail_));
		assertEquals("西湖  2023-03-31", text(list.getChildAt(1), R.id.circle_duc_));
		assertEquals("湖边走了一圈", text(list.getChildAt(1), R.id.circle_detail_));
		// The two grid cells match the two entries of 西湖 that carry a picture.
		assertEquals(2, ((ViewGroup) list.getChildAt(1).findViewById(R.id.trave_head_gv_)).getChildCount());
	}

	@Test
	public void aGridPictureOpensThePagerAtIt() {
		seed();
		ListView list = circleList();
		GridView grid = (GridView) list.getChildAt(1).findViewById(R.id.trave_head_gv_);
		// Tapping cell 1 starts the pager with both pictures, positioned on the second one.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		ShowImageByVpActvitity show = Robolectric.buildActivity(ShowImageByVpActvitity.class,
				shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) show.findViewById(R.id.vp_show_image);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aListedDraftOpensWithItsEntries() {
		seed();
		ListView list = circleList();
		// Row 1 is the older draft, 西湖, and it opens in edit mode under the title 编辑旅行圈.
		list.performItemClick(list.getChildAt(1), 1, 0);
		ReleaseSituationActivity lxq = open(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		assertEquals("编辑旅行圈", text(lxq, R.id.title_txt));
		assertEquals("西湖", text(lxq, R.id.story_txt));
		// Three entries, as seeded: two texts, then a third with an empty text.
		assertEquals(3, entries(lxq));
		assertEquals("湖边走了一圈", text(entry(lxq, 0), R.id.tv_txt_release));
		assertEquals("晚上看了印象西湖", text(entry(lxq, 1), R.id.tv_txt_release));
	}

	@Test
	public void swipedEntryIsDeletedOnlyAfterConfirming() {
		ReleaseSituationActivity lxq = open(draftIntent(post("1", "西湖", "2023-03-31", "湖边走了一圈", "晚上看了印象西湖")));
		View deleteButton = swipe(lxq, 0);
		// Button 0 of the confirmation dialog keeps the entry: the post still has both entries
		// afterwards.
		deleteButton.performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_root);
		assertEquals("确定要删除这条内容吗?", text(dialog, R.id.custom_dialog_message));
		dialog.findViewById(R.id.custom_dialog_button0).performClick();
		settle();
		assertEquals(2, entries(lxq));

		swipe(lxq, 0).performClick();
		// Button 1 confirms the deletion; the first entry goes and the second text moves up to row
		// 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		settle();
		assertEquals(1, entries(lxq));
		assertEquals("晚上看了印象西湖", text(entry(lxq, 0), R.id.tv_txt_release));
	}

	// Drafts without entries (a missing or an empty list) are listed, a reused row drops the text it showed, and
	// such a draft opens.
	@Test
	public void draftsWithoutEntriesAreListedAndOpen() {
		ArrayList<LXQListBean> saved = new ArrayList<LXQListBean>(Arrays.asList(post("1", "西湖", "2023-03-31"),
				post("2", "雷峰塔", "2023-04-01"), post("3", "灵隐寺", "2023-04-02", "飞来峰")));
		// Draft 0 has no entry list at all, draft 1 has an empty list, and draft 2 has one text.
		saved.get(0).tempBean = null;
		ObjectUtils.wirteObject(app, saved, "M1001lxq_loc_data");
		ListView list = circleList();
		assertEquals(3, list.getChildCount());
		View row = list.getChildAt(0);
		// Row 0 shows 灵隐寺 with the text 飞来峰. Re-binding it to position 1 (雷峰塔, no entries) must
		// clear that text to an empty string.
		list.getAdapter().getView(1, row, list);
		assertEquals("", text(row, R.id.circle_detail_));
		// Position 2 is 西湖, the draft whose list is null; it still opens, and shows one entry.
		list.performItemClick(list.getChildAt(2), 2, 0);
		ReleaseSituationActivity lxq = open(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		assertEquals("西湖", text(lxq, R.id.story_txt));
		assertEquals(1, entries(lxq));
	}

	@Test
	public void backWithChangesAsksFirst() {
		ReleaseSituationActivity lxq = open(new Intent(app, ReleaseSituationActivity.class));
		// Toggling the public switch counts as a change, so the back key below opens the leave
		// dialog instead of finishing.
		lxq.findViewById(R.id.is_public_button).performClick();
		lxq.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lxq.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lxq.isFinishing());
		// Button 1 confirms leaving, and only then does the editor finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		assertTrue(lxq.isFinishing());
	}

	@Test
	public void previewShowsThePostReadOnly() {
		ReleaseSituationActivity lxq = open(draftIntent(post("1", "西湖", "2023-03-31", "湖边走了一圈", "晚上看了印象西湖")));
		menu(lxq, R.id.pop_view_);
		ViewALXActivity view = Robolectric.buildActivity(ViewALXActivity.class, shadowOf(lxq).getNextStartedActivity()).setup().get();
		settle();
		ArrayList<String> shown = new ArrayList<String>();
		// Every text under the preview's decor view is collected. The list itself is the failure
		// message, so a mismatch shows what was displayed.
		texts(view.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("预览", "西湖", "湖边走了一圈", "晚上看了印象西湖")));
	}

	@Test
	public void deletedDraftLeavesTheList() {
		seed();
		ActivityController<YjLocActivity> loc = Robolectric.buildActivity(YjLocActivity.class,
				new Intent(app, YjLocActivity.class).putExtra("travelNotesListType", "travelAround")).setup();
		settle();
		ListView list = (ListView) loc.get().findViewById(R.id.trave_lv);
		list.performItemClick(list.getChildAt(1), 1, 0);
		ReleaseSituationActivity lxq = open(shadowOf(loc.get()).getNextStartedActivity());
		// The list activity is paused and stopped while the editor runs, so restarting it below
		// goes through the same path as returning in the app.
		loc.pause().stop();
		menu(lxq, R.id.pop_delete_);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_root);
		assertEquals("确定删除吗?", text(dialog, R.id.custom_dialog_message));
		dialog.findViewById(R.id.custom_dialog_button1).performClick();
		assertEquals("删除成功", toast());
		assertTrue(lxq.isFinishing());

		// After restart and resume only 灵隐寺 remains, both on screen and in storage, so the
		// deletion removed 西湖 from both.
		loc.restart().resume();
		settle();
		assertEquals(1, list.getChildCount());
		assertEquals("灵隐寺  2023-04-01", text(list.getChildAt(0), R.id.circle_duc_));
		assertEquals(1, drafts().size());
	}

	@Test
	public void pickedPicturesFillTheEntryAndFollowIt() throws Exception {
		ReleaseSituationActivity lxq = open(draftIntent(post("1", "西湖", "2023-03-31", "湖边走了一圈", "晚上看了印象西湖")));
		entry(lxq, 0).findViewById(R.id.img_pic_release).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(lxq).getNextStartedActivityForResult().intent;
		assertEquals("com.brameria.pic_utils.SelectImgActivity", pick.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(picture("a.png"), picture("b.png")));
		// The picker answers with two real PNG paths under the selectList extra.
		shadowOf(lxq).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectList", picked));
		settle();

		// Picture a fills entry 0, which keeps its text. Picture b gets a new entry with no text,
		// and the old second text moves to index 2, making three entries. The saved paths end in
		// small_ plus the picked file name.
		assertEquals(3, entries(lxq));
		menu(lxq, R.id.pop_view_);
		// The preview intent carries the post under VIEW_LXQ, the same key draftIntent uses to
		// open a saved post.
		LXQListBean shown = (LXQListBean) shadowOf(lxq).getNextStartedActivity().getSerializableExtra("VIEW_LXQ");
		assertTrue(shown.tempBean.get(0).pic.endsWith("small_a.png"));
		assertEquals("湖边走了一圈", shown.tempBean.get(0).context);
		assertTrue(shown.tempBean.get(1).pic.endsWith("small_b.png"));
		assertNull(shown.tempBean.get(1).context);
		assertEquals("晚上看了印象西湖", shown.tempBean.get(2).context);
	}

	// The list footer (add block and agreement row) is no entry: a tap on its bare part does nothing.
	@Test
	public void tapOnTheListFooterOpensNothing() throws Exception {
		ReleaseSituationActivity lxq = Robolectric.buildActivity(ReleaseSituationActivity.class,
				new Intent(app, ReleaseSituationActivity.class)).setup().windowFocusChanged(true).get();
		settle();
		ListView lv = (ListView) lxq.findViewById(R.id.situation_lv);
		View footer = lv.getChildAt(lv.getChildCount() - 1);
		Thread.sleep(500); // past the fast-click guard (real time)
		// The point lies 2 pixels in from the list's right edge and from the footer's bottom,
		// inside the footer but away from its controls.
		int x = lv.getWidth() - 2, y = footer.getBottom() - 2;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper for a second lets any posted or delayed click handling run before
		// the check that nothing started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(lxq).getNextStartedActivity());
	}

	/** Two drafts: 西湖 (two texts, then two pictures on the second and third entry) saved first, then 灵隐寺. */
	private void seed() {
		ArrayList<LXQListBean> saved = new ArrayList<LXQListBean>();
		// The empty third text gives the draft a third entry, so entries 1 and 2 can carry the two
		// pictures.
		LXQListBean westLake = post("1", "西湖", "2023-03-31", "湖边走了一圈", "晚上看了印象西湖", "");
		// These picture files are never created, yet the list still counts one grid cell for each.
		westLake.tempBean.get(1).pic = "/nowhere/a.png";
		westLake.tempBean.get(2).pic = "/nowhere/b.png";
		saved.add(westLake);
		saved.add(post("2", "灵隐寺", "2023-04-01", "飞来峰"));
		ObjectUtils.wirteObject(app, saved, "M1001lxq_loc_data");
	}

	/**
	 * Adds one TempBean per text, in order; with no texts the list is empty, not null. locName.a
	 * stays null.
	 */
	private static LXQListBean post(String id, String place, String date, String... txts) {
		LXQListBean bean = new LXQListBean();
		bean.id = id;
		bean.date = date;
		bean.locName = new LocName();
		bean.locName.b = place;
		bean.tempBean = new ArrayList<TempBean>();
		for (String txt : txts) {
			TempBean t = new TempBean();
			t.context = txt;
			bean.tempBean.add(t);
		}
		return bean;
	}

	private Intent draftIntent(LXQListBean bean) {
		// FROM_TYPE 1001 plus the bean under VIEW_LXQ opens a saved post in the editor, which the
		// swipe, preview and picture tests rely on.
		return new Intent(app, ReleaseSituationActivity.class).putExtra("VIEW_LXQ", bean).putExtra("FROM_TYPE", 1001);
	}

	private ReleaseSituationActivity open(Intent intent) {
		ReleaseSituationActivity lxq = Robolectric.buildActivity(ReleaseSituationActivity.class, intent).setup().get();
		settle();
		return lxq;
	}

	private ListView circleList() {
		YjLocActivity loc = Robolectric.buildActivity(YjLocActivity.class,
				new Intent(app, YjLocActivity.class).putExtra("travelNotesListType", "travelAround")).setup().get();
		settle();
		return (ListView) loc.findViewById(R.id.trave_lv);
	}

	private String picture(String name) throws Exception {
		File f = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a real 40x30 PNG so the editor gets a file it can decode; the returned path
			// is what the picker result carries.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** Writes txt on entry i through its 添加文字 control and the text editor. */
	private void write(ReleaseSituationActivity lxq, int i, String txt) {
		TextView tv = (TextView) entry(lxq, i).findViewById(R.id.tv_txt_release);
		// The entry must still show the placeholder 添加文字, so writing only ever targets an entry
		// without text.
		assertEquals("添加文字", tv.getText().toString());
		tv.performClick();
		OtherAddStuffActivity editor = start(lxq, OtherAddStuffActivity.class);
		((EditText) editor.findViewById(R.id.et_other_add)).setText(txt);
		editor.findViewById(R.id.btn_complete_other_add).performClick();
		answer(lxq, editor);
	}

	/** Drags entry i to the left and returns the button of the menu it uncovers. */
	private View swipe(ReleaseSituationActivity lxq, int i) {
		ListView lv = (ListView) lxq.findViewById(R.id.situation_lv);
		ViewGroup row = (ViewGroup) lv.getChildAt(i);
		int y = row.getTop() + row.getHeight() / 2;
		// The drag starts 10 pixels in from the right at mid-row and moves left in twenty 20-pixel
		// steps, 400 pixels in all, released after 500 ms.
		int x = lv.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int dx = 20; dx <= 400; dx += 20) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x - 400, y, 0));
		// A positive horizontal scroll shows the row slid open. Its first child's first child is
		// the delete button.
		assertTrue(row.getScrollX() > 0);
		return ((ViewGroup) row.getChildAt(0)).getChildAt(0);
	}

	private View entry(ReleaseSituationActivity lxq, int i) {
		return ((ListView) lxq.findViewById(R.id.situation_lv)).getChildAt(i);
	}

	private int entries(ReleaseSituationActivity lxq) {
		ListView lv = (ListView) lxq.findViewById(R.id.situation_lv);
		// getCount includes footer rows such as the add block, so they are subtracted to count
		// only entries.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** Opens the title-bar menu and taps one of its entries. */
	private void menu(ReleaseSituationActivity lxq, int id) {
		lxq.findViewById(R.id.title_right_button).performClick();
		// The menu is a popup window, reached through the application shadow's latest popup.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		settle();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<LXQListBean> drafts() {
		// The stored object is cast to the draft list, which is why the unchecked warning is
		// suppressed.
		return (ArrayList<LXQListBean>) ObjectUtils.readObject(app, "M1001lxq_loc_data");
	}
}
