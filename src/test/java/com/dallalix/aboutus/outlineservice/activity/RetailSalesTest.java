/*
 * Drives the retail-store screens against the seeded backend under Robolectric: the store list for
 * the located or saved city, the city picker, a store's detail page, the single-store map and the
 * nearby map. Before each test a fixed AMap test location in Beijing is set and the saved default
 * city is cleared, and the location is dropped afterwards. Screens are chained by taking the
 * intent the previous one started from its shadow and building that activity with it.
 * backend.await waits for replies that arrive off the main thread. Two tests check the city
 * comparator and the nearby map's markers without the backend.
 */
package com.dallalix.aboutus.outlineservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.entity.PointLonLat;
import com.dallalix.aboutus.entity.RetailSalesInfo;
import com.dallalix.aboutus.outlineservice.bean.ChooseCityBean;
import com.dallalix.aboutus.outlineservice.util.PinyinComparator;
import com.dallalix.aboutus.util.CoordinateUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Seed (stubs/backend/seed.json): 北京 前门门店 (about 370 m away), 国贸门店 (5.4 km); 上海 南京路门店, 静安门店. */
@RunWith(RobolectricTestRunner.class)
public class RetailSalesTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@Before
	public void locateInBeijing() {
		AMapLocationClient.setTestLocation(new AMapLocation(39.9087, 116.3975, "北京市", "北京市", "010", "东城区", "110101"));
		// An empty saved city leaves the located city to decide the list;
		// withoutALocationTheSavedCityIsShown stores a different value to test the fallback.
		SettingUtil.getInstance(RuntimeEnvironment.getApplication()).putRetailSalesDefaultCity("");
	}

	@After
	public void forgetLocation() {
		// The test location is set through a static call, so clearing it keeps it from carrying
		// over into later tests.
		AMapLocationClient.setTestLocation(null);
	}

	private ActivityRetailSales openList() throws InterruptedException {
		ActivityRetailSales activity = Robolectric.buildActivity(ActivityRetailSales.class).setup().get();
		// The list fills only after the backend replies, so a non-empty adapter is the sign that
		// the first load is done.
		backend.await(() -> list(activity).getAdapter().getCount() > 0);
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_retail_sales);
	}

	private static View row(Activity activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the target class first makes a wrong navigation fail here, not later as a
		// missing view or a bad cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void assertAtStore(LatLng position, float bdLng, float bdLat) {
		// The seed's longitude and latitude are in the system CoordinateUtil converts from, so the
		// marker must sit at the converted point; the 1e-9 tolerance means the screen must use
		// this same conversion.
		PointLonLat store = CoordinateUtil.baiduToGaode(bdLng, bdLat);
		assertEquals(store.lat, position.latitude, 1e-9);
		assertEquals(store.lon, position.longitude, 1e-9);
	}

	@Test
	public void listShowsTheLocatedCitysStoresWithDistances() throws Exception {
		ActivityRetailSales activity = openList();

		assertEquals("北京", text(activity, R.id.txt_header_right));
		assertEquals(2, list(activity).getAdapter().getCount());
		View near = row(activity, 0);
		// The name line joins the district and the store name with four spaces.
		assertEquals("东城区    前门门店", text(near, R.id.txt_retail_sales_name));
		assertEquals("010-65001001", text(near, R.id.txt_retail_sales_phone));
		// The near store's distance depends on the exact conversion, so any value from 360 to 379
		// metres with at most one decimal is accepted; the farther store is shown in 千米 with one
		// decimal.
		assertTrue(text(near, R.id.txt_from_current_position).matches("3[67]\\d(\\.\\d)?米"));
		assertEquals("5.4千米", text(row(activity, 1), R.id.txt_from_current_position));
	}

	@Test
	public void withoutALocationTheSavedCityIsShown() throws Exception {
		// With no location, only the saved city can decide which stores are loaded.
		AMapLocationClient.setTestLocation(null);
		SettingUtil.getInstance(RuntimeEnvironment.getApplication()).putRetailSalesDefaultCity("上海");

		ActivityRetailSales activity = openList();

		assertEquals("上海", text(activity, R.id.txt_header_right));
		assertEquals("黄浦区    南京路门店", text(row(activity, 0), R.id.txt_retail_sales_name));
	}

	@Test
	public void choosingAnotherCityReloadsItsStoresAndIsRemembered() throws Exception {
		ActivityRetailSales activity = openList();
		activity.findViewById(R.id.btn_header_right).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The request code the list uses when it starts the city picker; it must match when the
		// result is delivered.
		assertEquals(0x12c, request.requestCode);

		ChooseCityActivity choose = open(ChooseCityActivity.class, request.intent);
		ListView cities = (ListView) choose.findViewById(R.id.lv_choose_city);
		// The picker's adapter is set only once its city list arrives from the backend.
		backend.await(() -> cities.getAdapter() != null);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			// Items are index letters and city names interleaved, so positions 0 and 2 are the
			// headers B and S, and 3 is 上海.
			rows.append(cities.getAdapter().getItem(i)).append(' ');
		}
		assertEquals("B 北京 S 上海 ", rows.toString()); // 天津 has no store
		cities.performItemClick(null, 2, 2); // the letter S: nothing happens
		assertFalse(choose.isFinishing());
		// Position 3 is 上海; picking it finishes the picker with RESULT_OK.
		cities.performItemClick(null, 3, 3);
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

		// Delivers the picker's result as the system would, paired with the original request
		// intent so the request code matches.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		backend.await(() -> text(row(activity, 0), R.id.txt_retail_sales_name).endsWith("南京路门店"));
		assertEquals("上海", text(activity, R.id.txt_header_right));

		// A fresh list screen still shows 上海 although the location is still in Beijing, so the
		// choice was saved as the default city.
		ActivityRetailSales again = openList();
		assertEquals("上海", text(again, R.id.txt_header_right));
		assertEquals("静安区    静安门店", text(row(again, 1), R.id.txt_retail_sales_name));
	}

	@Test
	public void aRowOpensItsDetail() throws Exception {
		ActivityRetailSales activity = openList();
		// Position 1 is the farther store, so the detail shown must come from the clicked row and
		// not from the first.
		list(activity).performItemClick(row(activity, 1), 1, 1);

		ActivityRetailSaleDetail detail = open(ActivityRetailSaleDetail.class, shadowOf(activity).getNextStartedActivity());
		assertEquals("国贸门店", text(detail, R.id.txt_detail_name));
		assertEquals("地址：北京市朝阳区建国门外大街2号", text(detail, R.id.txt_detail_addr));
		assertEquals("电话：010-65001002", text(detail, R.id.txt_detail_tel));
		assertEquals("营业时间：09:00-20:00", text(detail, R.id.txt_detail_hours));
		assertEquals("机票、酒店预订", text(detail, R.id.txt_detail_message));
	}

	@Test
	public void seeMapShowsOneMarkerAtTheStore() throws Exception {
		ActivityRetailSales activity = openList();
		// The see-map button sits inside the row view; clicking it on row 0 opens the map for the
		// near store.
		row(activity, 0).findViewById(R.id.btn_retail_sales_see_map).performClick();

		RetailMapActivity map = open(RetailMapActivity.class, shadowOf(activity).getNextStartedActivity());
		AMap aMap = ((MapView) map.findViewById(R.id.retail_map)).getMap();
		// Exactly one marker is expected, for the chosen store only, and the camera is expected to
		// be centred on it.
		assertEquals(1, aMap.getMarkers().size());
		assertAtStore(aMap.getMarkers().get(0).getPosition(), 116.4080f, 39.9160f);
		assertAtStore(aMap.getCamera().getTarget(), 116.4080f, 39.9160f);
	}

	@Test
	public void nearbyScreenMarksEachStoreAndTheCurrentPosition() throws Exception {
		ActivityRetailSales activity = openList();
		activity.findViewById(R.id.txt_retail_sales_nearby).performClick();
		// The nearby screen is started only after another backend reply, so the test waits until
		// an intent has been recorded.
		backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		SurroundingStoreActivity nearby = open(SurroundingStoreActivity.class, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle(); // the location fix
		List<Marker> markers = ((MapView) nearby.findViewById(R.id.act_surrounding_map)).getMap().getMarkers();
		// The four store markers come first and the current position is added last, tagged with
		// the object -1.
		assertEquals(5, markers.size());
		Marker here = markers.get(4);
		assertEquals(-1, here.getObject());
		assertEquals(39.9087, here.getPosition().latitude, 1e-9);
		Marker nearest = markers.get(0);
		assertAtStore(nearest.getPosition(), 116.4080f, 39.9160f);

		AMap aMap = ((MapView) nearby.findViewById(R.id.act_surrounding_map)).getMap();
		// The first tap on a store marker only opens its info window and starts nothing; a second
		// tap on the same marker opens that store's detail.
		aMap.performMarkerClick(nearest);
		assertTrue(nearest.isInfoWindowShown());
		assertNull(shadowOf(nearby).getNextStartedActivity());
		aMap.performMarkerClick(nearest);
		ActivityRetailSaleDetail detail = open(ActivityRetailSaleDetail.class, shadowOf(nearby).getNextStartedActivity());
		assertEquals("前门门店", text(detail, R.id.txt_detail_name));
	}

	@Test
	public void citiesOfOneIndexLetterKeepTheServersOrder() {
		List<ChooseCityBean.responseBody> cities = new ArrayList<ChooseCityBean.responseBody>();
		for (String name : new String[] {"香港", "澳门"}) {
			// Both cities share the index letter #, so the comparator finds them equal, and
			// Collections.sort, being stable, must keep 香港 ahead of 澳门 as given.
			cities.add(new Gson().fromJson("{city_name:'" + name + "',first_letter:'#'}", ChooseCityBean.responseBody.class));
		}
		Collections.sort(cities, new PinyinComparator());
		assertEquals("香港", cities.get(0).getCity_name());
	}

	@Test
	public void theSixthNearbyStoresMarkerOpensItsDetailOnTheSecondTap() {
		ArrayList<RetailSalesInfo> stores = new ArrayList<RetailSalesInfo>();
		// Six stores at one point; tapping the marker at index 5 checks that a marker past the
		// first ones still maps back to its own store, 门店5.
		for (int i = 0; i < 6; i++) {
			RetailSalesInfo store = new RetailSalesInfo();
			store.setStoreName("门店" + i);
			store.setMarketing_locate("116.4080,39.9160");
			stores.add(store);
		}
		// Built straight from an intent carrying the serialized list, so neither the backend nor a
		// location is involved.
		SurroundingStoreActivity nearby = Robolectric.buildActivity(SurroundingStoreActivity.class,
				new Intent().putExtra("retailSalesInfoList", stores)).setup().get();
		AMap aMap = ((MapView) nearby.findViewById(R.id.act_surrounding_map)).getMap();
		Marker sixth = aMap.getMarkers().get(5);
		aMap.performMarkerClick(sixth);
		assertTrue(sixth.isInfoWindowShown());
		aMap.performMarkerClick(sixth);
		Intent detail = shadowOf(nearby).getNextStartedActivity();
		assertEquals("门店5", ((RetailSalesInfo) detail.getSerializableExtra("retailSalesInfo")).getStoreName());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
