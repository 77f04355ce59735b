/*
 * Robolectric tests of the luggage-packing screens. PacketCollect lists travellers, Addtourist and
 * UpdateTourist edit them, and Allpacket and PacketShowList show each traveller's checklist. The
 * helpers drive the flow as a user would: add opens Addtourist from the add button, fills the form
 * and feeds the result back into PacketCollect through receiveResult, and swipeAndTap drags a row
 * left to reveal its menu. Ticks and travellers are saved through PacketInfoDao, so screens opened
 * again read what earlier steps wrote. The static PacketShowList.leftcheck carries the chosen
 * group between openings.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.db.PacketInfo;
import com.dallalix.aboutus.db.PacketInfoDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 行李打包：PacketCollect 由插件的 luggagePack 打开，出行人及清单存在 Robolectric 的 SQLite 里 */
@RunWith(RobolectricTestRunner.class)
public class PacketCollectTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private PacketCollect collect;
	private ListView list;

	@Before
	public void start() {
		collect = Robolectric.buildActivity(PacketCollect.class,
				new Intent(RuntimeEnvironment.getApplication(), PacketCollect.class)).setup().get();
		// The traveller list; touch uses its width and children to place gestures.
		list = (ListView) collect.findViewById(R.id.show_list_packet);
	}

	@Test
	public void addedTravellersShowAsRowsAfterReturning() throws Exception {
		add("爸爸", "大箱子");
		add("妈妈", "小箱子");
		assertEquals(List.of("爸爸", "妈妈"), texts(list, R.id.tv_toptitle));
		assertEquals(List.of("大箱子", "小箱子"), texts(list, R.id.tv_descript));
		// A track with channel XLDBGJ reaches the server during this flow. It arrives
		// asynchronously, so the test waits for it.
		backend.await(() -> backend.server.statistics.tracks.size() > 0);
		assertEquals("XLDBGJ", backend.server.statistics.tracks.get(0).get("channel").getAsString());
	}

	@Test
	public void editingChangesTitleAndDescription() {
		add("爸爸", "大箱子");
		add("妈妈", "小箱子");
		// Row 1 is the second traveller. Its edit button starts UpdateTourist, whose intent is
		// replayed into a real instance.
		Intent edit = swipeAndTap(1, "编辑");
		UpdateTourist update = Robolectric.buildActivity(UpdateTourist.class, edit).setup().get();
		assertEquals("妈妈", ((EditText) update.findViewById(R.id.et_toptitle)).getText().toString());
		fill(update, "奶奶", "拉杆箱");
		// receiveResult finds the request code by the intent that started the screen, so the same
		// intent is passed back.
		finishWithResult(update, edit);
		assertEquals(List.of("爸爸", "奶奶"), texts(list, R.id.tv_toptitle));
		assertEquals(List.of("大箱子", "拉杆箱"), texts(list, R.id.tv_descript));
	}

	@Test
	public void aTickedItemStaysTickedAfterReopening() {
		add("爸爸", "");
		// A group other than the default is stored first, so the test can see that tapping a
		// traveller resets leftcheck to -1.
		PacketShowList.leftcheck = 3;
		Intent open = tapRow(0);
		assertEquals(-1, PacketShowList.leftcheck);
		Allpacket all = Robolectric.buildActivity(Allpacket.class, open).setup().get();
		ViewGroup items = (ViewGroup) all.findViewById(R.id.ll_allpacket);
		// With id 0, texts gathers every TextView under ll_allpacket, headings and items mixed
		// together; containsAll only checks that these four appear.
		assertTrue(texts(items, 0).containsAll(List.of("证件", "护照", "药品", "晕车药")));
		box(items, "护照").performClick();
		all.finish();

		// A second Allpacket built from the same intent reads the ticks back from storage, which
		// shows the tick was saved and not only drawn.
		items = (ViewGroup) Robolectric.buildActivity(Allpacket.class, open).setup().get().findViewById(R.id.ll_allpacket);
		assertTrue(box(items, "护照").isChecked());
		assertFalse(box(items, "身份证").isChecked());
	}

	@Test
	public void byGroupPageKeepsItsGroupUntilATravellerIsOpened() {
		add("爸爸", "");
		ActivityController<Allpacket> controller = Robolectric.buildActivity(Allpacket.class, tapRow(0)).setup();
		Allpacket all = controller.get();
		// tv_packet_show starts the by-group page, PacketShowList.
		all.findViewById(R.id.tv_packet_show).performClick();
		Intent show = shadowOf(all).getNextStartedActivity();
		PacketShowList page = Robolectric.buildActivity(PacketShowList.class, show).setup().get();
		ViewGroup right = (ViewGroup) page.findViewById(R.id.ll_packet_right);
		// The default group lists these six items in this order.
		assertEquals(List.of("身份证", "护照", "签证", "机票", "银行卡", "现金"), texts(right, 0));
		((RadioButton) ((RadioGroup) page.findViewById(R.id.rg_packet_left)).getChildAt(3)).performClick();
		box(right, "手机").performClick();
		// Resuming Allpacket reloads its ticks, so the tick made on the group page shows up here.
		controller.pause().resume(); // 回到清单页
		assertTrue(box((ViewGroup) all.findViewById(R.id.ll_allpacket), "手机").isChecked());

		// A newly built group page still shows the fourth group, because leftcheck kept the
		// choice.
		page = Robolectric.buildActivity(PacketShowList.class, show).setup().get();
		assertTrue(texts((ViewGroup) page.findViewById(R.id.ll_packet_right), 0).contains("手机"));
		// Tapping a traveller resets leftcheck, so the next group page is back on the first group,
		// which holds 护照.
		tapRow(0);
		page = Robolectric.buildActivity(PacketShowList.class, show).setup().get();
		assertTrue(texts((ViewGroup) page.findViewById(R.id.ll_packet_right), 0).contains("护照"));
	}

	@Test
	public void deleteRemovesTheTravellerAndItsChecklist() throws Exception {
		add("爸爸", "");
		add("妈妈", "");
		swipeAndTap(0, "删除");
		assertEquals(List.of("妈妈"), texts(list, R.id.tv_toptitle));
		List<PacketInfo> rows = new PacketInfoDao(collect).findAll();
		// Only the remaining traveller's checklist is left: 25 rows, each pointing at that
		// traveller's id.
		assertEquals(25, rows.size());
		for (PacketInfo row : rows) {
			// packets.get(0) is now 妈妈, the only traveller left.
			assertEquals(collect.packets.get(0).id, (int) row.touristid);
		}
	}

	@Test
	public void emptyImageShowsWithNoTravellers() {
		View empty = collect.findViewById(R.id.img_emptyview);
		assertEquals(View.VISIBLE, empty.getVisibility());
		add("爸爸", "");
		// The empty image hides once there is a traveller, and comes back with the list hidden
		// when the last one is deleted.
		assertEquals(View.GONE, empty.getVisibility());
		swipeAndTap(0, "删除");
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	private void add(String title, String descript) {
		collect.findViewById(R.id.rl_add_packcollect).performClick();
		// The add button starts Addtourist for a result. The recorded intent is used both to build
		// the screen and to route its result back.
		Intent intent = shadowOf(collect).getNextStartedActivityForResult().intent;
		Addtourist add = Robolectric.buildActivity(Addtourist.class, intent).setup().get();
		fill(add, title, descript);
		finishWithResult(add, intent);
	}

	private static void fill(Activity activity, String title, String descript) {
		((EditText) activity.findViewById(R.id.et_toptitle)).setText(title);
		((EditText) activity.findViewById(R.id.et_descript)).setText(descript);
		activity.findViewById(R.id.tv_save_tourist).performClick();
	}

	private void finishWithResult(Activity screen, Intent intent) {
		ShadowActivity shadow = shadowOf(screen);
		// Saving must have finished the form, otherwise there is no result to deliver.
		assertTrue(screen.isFinishing());
		shadowOf(collect).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
	}

	/** 手指在第 row 行从宽度的 from 处移到 to 处再抬起 */
	private void touch(int row, float from, float to) {
		// Layout must run first so the list has a width and children in place.
		ShadowLooper.idleMainLooper();
		float fromX = list.getWidth() * from;
		float toX = list.getWidth() * to;
		View child = list.getChildAt(row);
		// The vertical middle of the row, so the whole gesture stays on that row.
		float y = child.getTop() + child.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five equal steps. For a swipe from 0.95 to 0.05 of a 1000-pixel list, x goes 950,
			// 770, 590, 410, 230, 50.
			float x = fromX + (toX - fromX) * i / 5;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Event times advance 10 ms per step and end at 60 ms, a quick flick rather than a long
		// press.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
		// A second of looper time lets the menu animation and the click callbacks run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private Intent tapRow(int row) {
		// The same start and end point gives a tap with no sideways movement.
		touch(row, 0.2f, 0.2f);
		return shadowOf(collect).getNextStartedActivity();
	}

	/** 向左滑开第 row 行的菜单并点其中的按钮 */
	private Intent swipeAndTap(int row, String button) {
		touch(row, 0.95f, 0.05f);
		// Looks through the row for a TextView with the button's label; the visible-rect check
		// makes sure the swipe actually revealed it.
		for (View view : views((ViewGroup) list.getChildAt(row))) {
			if (view instanceof TextView && button.equals(((TextView) view).getText().toString())) {
				assertTrue(view.getGlobalVisibleRect(new Rect()));
				view.performClick();
			}
		}
		ShadowLooper.idleMainLooper();
		// Null when the button starts nothing, as with delete.
		return shadowOf(collect).getNextStartedActivity();
	}

	private static List<View> views(ViewGroup group) {
		List<View> all = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			all.add(child);
			if (child instanceof ViewGroup) {
				all.addAll(views((ViewGroup) child));
			}
		}
		return all;
	}

	/** 各文字（id 为 0 时所有 TextView，否则该 id 的 TextView） */
	private static List<String> texts(ViewGroup group, int id) {
		// Runs pending layout and posted tasks, so the views show the latest adapter data.
		ShadowLooper.idleMainLooper();
		List<String> texts = new ArrayList<String>();
		for (View view : views(group)) {
			if (view instanceof TextView && (id == 0 || view.getId() == id)) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	private static CheckBox box(ViewGroup group, String text) {
		for (View view : views(group)) {
			if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) {
				return (CheckBox) view;
			}
		}
		// Failing as an assertion puts the missing label in the test report.
		throw new AssertionError("no " + text);
	}
}
