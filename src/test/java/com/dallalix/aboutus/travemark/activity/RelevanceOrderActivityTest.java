/*
 * Exercises the screen that links a travel note to an order or route. It is built with the extras
 * the note editor passes, after the member's loginId has been saved. Tests wait with backend.await
 * for the order list or search results, tick a row, confirm through the custom dialog, and read
 * the YjNoteBean returned with result 101 to check the route's days, dates and places. Other tests
 * cover confirming the already linked route, an unknown route number, a member without orders, and
 * replies that arrive after the screen is gone.
 */
package com.dallalix.aboutus.travemark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.utils.DateUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.widget.CustomDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Semaphore;

/**
 * The link screen as the note editor opens it (extras order_id, route_id; request 101). Seed: member M1001 has
 * D170501 (R1001, 北京上海双城3日游) and D170512 (R1002, 三亚海岛2日游, from 2017-07-10); R2001 is a route no one booked.
 */
@RunWith(RobolectricTestRunner.class)
public class RelevanceOrderActivityTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private RelevanceOrderActivity open(String member, String orderId, String routeId) {
		return controller(member, orderId, routeId).get();
	}

	private ActivityController<RelevanceOrderActivity> controller(String member, String orderId, String routeId) {
		// The screen takes the member from settings, so loginId must be stored before the activity
		// is built.
		SettingUtil.getInstance(CitsApplication.getInstance()).putString("loginId", member);
		Intent intent = new Intent(CitsApplication.getInstance(), RelevanceOrderActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("route_id", routeId);
		// setup drives the activity through create, start and resume; callers then wait on the
		// backend for the lists to fill.
		return Robolectric.buildActivity(RelevanceOrderActivity.class, intent).setup();
	}

	private static View row(Activity activity, int list, int position) {
		ListView lv = (ListView) activity.findViewById(list);
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * A row counts as ticked when its check image was created from pictures_selected; comparing
	 * source resource ids avoids comparing drawables.
	 */
	private static boolean ticked(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iv_check_order)).getDrawable())
				.getCreatedFromResId() == R.drawable.pictures_selected;
	}

	/** Confirms the link and returns the note handed back with result 101. */
	private YjNoteBean confirm(Activity activity, int okButton) throws InterruptedException {
		activity.findViewById(okButton).performClick();
		// The ok button opens a CustomDialog whose button1 accepts; the finish comes only after a
		// backend reply, hence the await below.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		backend.await(activity::isFinishing);
		assertEquals(101, shadowOf(activity).getResultCode());
		// The linked note comes back as a Serializable extra named yj_order.
		return (YjNoteBean) shadowOf(activity).getResultIntent().getSerializableExtra("yj_order");
	}

	private static PlaceBean place(YjNoteBean note, int day) {
		// The first city entry of each day holds the from, arrive and traffic fields the tests
		// check.
		return note.routeTripList.get(day).cityList.get(0);
	}

	@Test
	public void linkingAnotherOrderReturnsItsRouteFromItsStartDate() throws Exception {
		RelevanceOrderActivity activity = open("M1001", "D170501", "R1001");
		ListView list = (ListView) activity.findViewById(R.id.myorder_lv);
		backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("北京上海双城3日游", ((TextView) row(activity, R.id.myorder_lv, 0).findViewById(R.id.tv_route_name_order)).getText());
		// The row matching the passed order_id starts ticked, and clicking another row moves the
		// tick, so only one order is selected at a time.
		assertTrue(ticked(row(activity, R.id.myorder_lv, 0)));
		assertFalse(ticked(row(activity, R.id.myorder_lv, 1)));

		row(activity, R.id.myorder_lv, 1).performClick();
		assertFalse(ticked(row(activity, R.id.myorder_lv, 0)));
		YjNoteBean note = confirm(activity, R.id.myorder_ok);

		assertEquals("三亚海岛2日游", note.order);
		assertEquals("D170512", note.orderId);
		assertEquals("R1002", note.routeId);
		assertEquals(2, note.routeTripList.size());
		// The days start from the linked order's own start date in the seed, not from today.
		assertEquals("2017-07-10", note.routeTripList.get(0).date);
		assertEquals("北京FJ三亚", note.routeTripList.get(0).travel_city);
		assertEquals("三亚", place(note, 0).arriveCityName);
		assertEquals("北京", place(note, 0).fromCityName);
		assertEquals("FJ", place(note, 0).traffic_type);
		// The second day's dayInfo is its 1-based number, 2.
		assertEquals("2", place(note, 1).tempBeans.get(0).dayInfo);
	}

	@Test
	public void confirmingTheRouteAlreadyLinkedClosesWithoutAResult() throws Exception {
		RelevanceOrderActivity activity = open("M1001", null, "R1001");
		ListView list = (ListView) activity.findViewById(R.id.myorder_lv);
		backend.await(() -> list.getAdapter().getCount() == 2);
		assertTrue(ticked(row(activity, R.id.myorder_lv, 0)));

		// R1001 is already linked, so confirming it shows no dialog and waits for no reply: the
		// screen closes at once with RESULT_CANCELED.
		activity.findViewById(R.id.myorder_ok).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}

	private void search(Activity activity, String routeNumber) {
		activity.findViewById(R.id.tv_tab_search_travel).performClick();
		// The search title must be tapped before the field takes text; search_ok_ll then sends the
		// route number.
		activity.findViewById(R.id.search_title_rl).performClick();
		((TextView) activity.findViewById(R.id.search_ed)).setText(routeNumber);
		activity.findViewById(R.id.search_ok_ll).performClick();
	}

	@Test
	public void linkingASearchedRouteDatesItsDaysFromToday() throws Exception {
		RelevanceOrderActivity activity = open("M1001", "D170501", "R1001");
		search(activity, "R2001");
		ListView list = (ListView) activity.findViewById(R.id.search_action_lv);
		backend.await(() -> list.getAdapter().getCount() == 1);
		View found = row(activity, R.id.search_action_lv, 0);
		assertEquals("长江三峡游轮2日游", ((TextView) found.findViewById(R.id.tv_route_name_order)).getText());

		found.performClick();
		// Search results have their own confirm button, myorder_ok_, separate from the order
		// list's myorder_ok.
		YjNoteBean note = confirm(activity, R.id.myorder_ok_);

		assertEquals("长江三峡游轮2日游", note.order);
		assertEquals("R2001", note.routeId);
		// A route found by search has no order date, so its days are expected to run from today,
		// one calendar day per entry.
		Calendar day = Calendar.getInstance();
		for (DayBean dayBean : note.routeTripList) {
			assertEquals(DateUtil.getDate(day), dayBean.date);
			day.add(Calendar.DATE, 1);
		}
		assertEquals("宜昌", place(note, 1).arriveCityName);
	}

	// A reply that comes after the screen was left (the order list, then a searched route's details) is dropped. The
	// stand-in holds those two calls back until it is let go, and answers in order.
	@Test
	public void repliesAfterLeavingAreDropped() throws Exception {
		// Starts with no permits, so each handler blocks its reply until the test releases one.
		Semaphore held = new Semaphore(0);
		backend.server.on("getMyOrderByLoginid", body -> { held.acquireUninterruptibly(); return new JsonArray(); });
		backend.server.on("getRouteDetialById", body -> { held.acquireUninterruptibly(); return new JsonObject(); });
		// The first screen is taken through pause, stop and destroy while its order-list call is
		// still held.
		controller("M1001", null, null).pause().stop().destroy();
		// One permit frees the destroyed screen's held list reply; the other serves the next
		// screen's order-list call.
		held.release(2);
		ActivityController<RelevanceOrderActivity> next = controller("M1001", null, null);
		// Waits until the second screen's order-list reply, an empty array from the handler, has
		// produced its toast.
		backend.await(() -> ShadowToast.getLatestToast() != null);
		search(next.get(), "R2001");
		ListView found = (ListView) next.get().findViewById(R.id.search_action_lv);
		backend.await(() -> found.getAdapter().getCount() == 1);
		row(next.get(), R.id.search_action_lv, 0).performClick();
		next.get().findViewById(R.id.myorder_ok_).performClick();
		// Accepting the dialog asks for the searched route's details, which the handler holds
		// until the next release.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		next.pause().stop().destroy();
		// Clearing toasts means the final await can be met only by the third screen's reply, after
		// the held route details have gone to a destroyed screen.
		ShadowToast.reset();
		held.release(2);
		// The third screen's order-list call uses the second permit; if a late reply threw on the
		// main thread, the test would fail before this toast appears.
		open("M1001", null, null);
		backend.await(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void anUnknownRouteNumberFindsNothing() throws Exception {
		RelevanceOrderActivity activity = open("M1001", null, null);
		search(activity, "R9999");
		backend.await(() -> ShadowToast.getLatestToast() != null);

		// An unknown route number gives the failure toast and leaves the result list empty.
		assertEquals("获取线路信息失败", toastText());
		assertEquals(0, ((ListView) activity.findViewById(R.id.search_action_lv)).getAdapter().getCount());
	}

	@Test
	public void aMemberWithoutOrdersIsTold() throws Exception {
		// M1002 has no orders in the seed, so the empty view replaces the list and the confirm
		// button is hidden.
		RelevanceOrderActivity activity = open("M1002", null, null);
		backend.await(() -> ShadowToast.getLatestToast() != null);

		assertEquals("您近三个月内没有订单", toastText());
		assertEquals(View.GONE, activity.findViewById(R.id.myorder_ok).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_myorder).getVisibility());
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
	}
}
