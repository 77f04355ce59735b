/*
 * Robolectric tests of the message centre. MessageActivity shows four tabs with unread counts,
 * each backed by a MessageBranchFragment in a ViewPager, and loads paged lists from the
 * BackendRule server for the member that logIn stores. The helpers reach into the tab strip and
 * into each fragment's PullToRefreshListView to read badges and rows. Tests drive touch events and
 * main-looper time by hand to trigger pull-up paging and long presses. They check both the views
 * and the messages the server has stored after reads and deletes.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.fragment.MessageBranchFragment;
import com.dallalix.aboutus.util.SettingUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Seed (stubs/backend/seed.json): member M1001 has 12 messages, m12 (newest) … m01; unread: 7 in all, 3 特惠
 * (m12, m08, m01), 3 出行, 1 系统. m12 (特惠, unread) links to PushmessageCoupon.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	/**
	 * Title of the newest message, the first row both on tab 0 and on tab 1.
	 */
	private static final String M12 = "端午特惠：海岛五日游立减500";

	@Rule
	public BackendRule backend = new BackendRule();

	/** The login state the plug-in's getUserRegisterInfo saves. */
	@Before
	public void logIn() {
		SettingUtil settings = SettingUtil.getInstance(RuntimeEnvironment.getApplication());
		settings.putLoginState(true);
		settings.putString("loginId", "M1001");
	}

	/** Started with the intent of the plug-in's userMessagePath; waits for the counts and the first tab's rows. */
	private ActivityController<MessageActivity> open() throws InterruptedException {
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup();
		// 7 is the unread total on tab 0. Waiting for rows as well makes sure the first page has
		// been bound, not just the counts.
		backend.await(() -> "7".equals(count(controller.get(), 0)) && rows(controller.get(), 0) > 0);
		return controller;
	}

	private static String count(MessageActivity activity, int tab) {
		// Each child of frag_msg_tab is one tab, and its msg_tab_num badge holds the count.
		TextView num = (TextView) ((ViewGroup) activity.findViewById(R.id.frag_msg_tab)).getChildAt(tab).findViewById(R.id.msg_tab_num);
		// A hidden badge reads as "", which is what tests compare against when no count is shown.
		return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
	}

	private static PullToRefreshListView list(MessageActivity activity, int tab) {
		// The tag follows the "android:switcher:<pager id>:<position>" form that the support
		// FragmentPagerAdapter gives its pages, so only pages already created are found.
		MessageBranchFragment fragment = (MessageBranchFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.frag_msg_pager + ":" + tab);
		return (PullToRefreshListView) fragment.getView().findViewById(R.id.frag_msg_branch_listview);
	}

	private static int rows(MessageActivity activity, int tab) {
		// The list wraps its adapter with header and footer views; the wrapped adapter's count
		// leaves them out.
		return ((HeaderViewListAdapter) list(activity, tab).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(MessageActivity activity, int tab, int position) {
		ListView lv = list(activity, tab).getRefreshableView();
		// Builds a fresh row view from the adapter instead of reading a child on screen, so rows
		// outside the visible area can be checked too.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(position, null, lv);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean unread(View row) {
		// A visible tv_num marks the row as unread.
		return row.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE;
	}

	private static void idle(long millis) {
		// Advances the main looper's clock, running posted and delayed tasks that fall due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// x stays at 10; only y matters for the vertical drags and presses these tests make.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void opensWithUnreadCountsAndTheFirstPage() throws Exception {
		MessageActivity activity = open().get();
		// The counts per tab are 7 in all, then 3, 3 and 1; the first page shows 10 of the 12
		// messages.
		assertEquals("7 3 3 1", count(activity, 0) + " " + count(activity, 1) + " " + count(activity, 2) + " " + count(activity, 3));
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.frag_msg_pager)).getCurrentItem());
		assertEquals(10, rows(activity, 0));
		assertEquals(M12, text(row(activity, 0, 0), R.id.tv_msg_title));
		assertTrue(unread(row(activity, 0, 0)));
		assertEquals("签证材料已收到", text(row(activity, 0, 3), R.id.tv_msg_title));
		// Row 3 is already read, so its badge is hidden.
		assertFalse(unread(row(activity, 0, 3)));
		assertEquals("消息", text(activity.findViewById(R.id.common_top_bar), R.id.txt_header_title));
		// rl_left in the top bar is the back control; clicking it finishes the activity.
		activity.findViewById(R.id.rl_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pullingUpAppendsTheNextPage() throws Exception {
		ActivityController<MessageActivity> controller = open();
		MessageActivity activity = controller.get();
		PullToRefreshListView ptr = list(activity, 0);
		// Lets layout finish so that setSelection has measured rows to scroll to.
		idle(100);
		ptr.getRefreshableView().setSelection(rows(activity, 0)); // the last row, just above the footer
		idle(100);
		// A pull-up can only start from the end of the list, which the selection above reached.
		// The drag runs from y=300 to -100 in 10-pixel steps, 400 pixels upward, before release.
		touch(ptr, MotionEvent.ACTION_DOWN, 300);
		for (int y = 290; y >= -100; y -= 10) {
			touch(ptr, MotionEvent.ACTION_MOVE, y);
		}
		touch(ptr, MotionEvent.ACTION_UP, -100);
		// Gives the release time to play out before waiting for the reply.
		idle(1000);
		// The second page adds the remaining 2 messages: 10 + 2 = 12.
		backend.await(() -> rows(activity, 0) == 12);
		assertEquals("新人专享券", text(row(activity, 0, 11), R.id.tv_msg_title));

		// back from a detail: the first page again, nothing doubled
		controller.pause().resume();
		// Pause then resume reloads from page one, so the count falls back to 10 instead of
		// growing to 22.
		backend.await(() -> rows(activity, 0) == 10);
	}

	@Test
	public void openingAMessageMarksItRead() throws Exception {
		ActivityController<MessageActivity> controller = open();
		MessageActivity activity = controller.get();
		row(activity, 0, 0).performClick();
		// The row starts the detail for a result; its intent is replayed into a real
		// MessageDetailsActivity.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
		assertEquals("全部", text(details.getWindow().getDecorView(), R.id.title_mian_text));
		assertEquals(M12, text(details.getWindow().getDecorView(), R.id.act_message_details_title));
		assertEquals("凭此消息报名海岛五日游立减500元。", text(details.getWindow().getDecorView(), R.id.act_message_details_content));
		// Opening the detail sets the stored message's isReader to "1" on the server.
		backend.await(() -> backend.server.message.messages.stream()
				.anyMatch(m -> "m12".equals(m.get("msgId").getAsString()) && "1".equals(m.get("isReader").getAsString())));
		details.finish();

		controller.pause().resume();
		// The reloaded counts drop by one both on tab 0 (7 to 6) and on tab 1 (3 to 2), because
		// m12 was an unread message counted in both.
		backend.await(() -> "6".equals(count(activity, 0)) && "2".equals(count(activity, 1)) && !unread(row(activity, 0, 0)));
		assertEquals(M12, text(row(activity, 0, 0), R.id.tv_msg_title));
	}

	@Test
	public void longPressAndConfirmDeletesTheMessage() throws Exception {
		MessageActivity activity = open().get();
		idle(100);
		ListView lv = list(activity, 0).getRefreshableView();
		// Position of the first item among the visible children. With one header on screen and
		// first visible position 0, it is child 1.
		View first = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		assertEquals(M12, text(first, R.id.tv_msg_title));
		// Holding for 1000 ms of looper time makes the press a long one, so the up event is not
		// taken as a tap.
		touch(first, MotionEvent.ACTION_DOWN, 10);
		idle(1000);
		touch(first, MotionEvent.ACTION_UP, 10);
		idle(100);
		// Nothing was started, so the long press did not also open the detail.
		assertNull(shadowOf(activity).getNextStartedActivityForResult()); // no detail behind the dialog

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该消息么？", text(dialog.getWindow().getDecorView(), R.id.customer_dialog_view_msg));
		// Confirming deletes m12. The next message then heads the list, and the total and tab 1
		// counts both drop by one.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		backend.await(() -> "出团通知：北京三日游".equals(text(row(activity, 0, 0), R.id.tv_msg_title)) && "6".equals(count(activity, 0)));
		assertEquals("2", count(activity, 1));
		// 12 messages for M1001 minus the one deleted leaves 11 on the server.
		assertEquals(11, backend.server.message.messages.stream().filter(m -> "M1001".equals(m.get("memberNo").getAsString())).count());
	}

	@Test
	public void msgTagTwoOpensOnTheTehuiTab() throws Exception {
		// m12's detail, as a row tap opens it; its link PushmessageCoupon reopens the centre with msg_tag 2
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
				.putExtra("titleBar", "全部").putExtra("title", M12).putExtra("url", "PushmessageCoupon").putExtra("msgid", "m12");
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
		// The next button follows the message's url. For PushmessageCoupon it starts the message
		// centre with msg_tag 2.
		details.findViewById(R.id.act_message_details_next).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("msg_tag", -1));

		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
		// msg_tag 2 selects pager position 1, the second tab, and that tab is also selected in the
		// strip.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.frag_msg_pager)).getCurrentItem());
		assertTrue(((ViewGroup) activity.findViewById(R.id.frag_msg_tab)).getChildAt(1).isSelected());
		// Tab 1 has 4 rows, below the 10 per page seen on tab 0.
		backend.await(() -> rows(activity, 1) == 4);
		assertEquals(M12, text(row(activity, 1, 0), R.id.tv_msg_title));
		// a short page: nothing more to pull up
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list(activity, 1).getMode());
	}

	@Test
	public void aFailedLoadLeavesOnlyPullDown() throws Exception {
		// The static base URL is changed before setup, so the very first requests already fail.
		Constant.URL = "http://localhost:1/api"; // nothing listens there
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
		// After the failure the list keeps only pull-down, and that mode is what the test waits
		// for.
		backend.await(() -> list(activity, 0).getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(0, rows(activity, 0));
		assertEquals("网络不好,下拉重新加载..", ((TextView) list(activity, 0).getRefreshableView().getEmptyView()).getText().toString());
		// No count badge shows when the counts could not be loaded.
		assertEquals("", count(activity, 0));
	}

	@Test
	public void keepsWorkingWhenRecreated() throws Exception {
		// recreate destroys the activity and builds a new one; the new instance, reached through
		// controller.get(), must load its counts and first page again.
		ActivityController<MessageActivity> controller = open().recreate();
		backend.await(() -> "7".equals(count(controller.get(), 0)) && rows(controller.get(), 0) == 10);
	}
}
