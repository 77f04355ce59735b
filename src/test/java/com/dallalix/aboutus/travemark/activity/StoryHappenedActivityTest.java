/*
 * Robolectric test of the place picker when it is opened for a travel-circle post. It starts the
 * activity with an old location and place_from LXQ. It then checks the three ways out: a search
 * hit, the typed name, and no place, each read from the result code and the intent extras.
 */
package com.dallalix.aboutus.travemark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.travemark.bean.LocName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryHappenedActivityTest {
	@Rule
	public BackendRule backend = new BackendRule();

	// The travel circle (place_from LXQ) reads its place from LOCATION under result code 10101.
	@Test
	public void travelCircleGetsTheFoundTypedOrNoPlace() throws Exception {
		// Only the name field b is set, and the activity shows it in the search box on start.
		LocName old = new LocName();
		old.b = "火星";
		StoryHappenedActivity story = start(old);
		EditText search = (EditText) story.findViewById(R.id.et_search_story);
		assertEquals("火星", search.getText().toString());
		story.findViewById(R.id.tv_search_story).performClick();
		// The search answers through the backend rule, so the test waits for the toast to appear
		// before reading it.
		backend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有找到这个地点", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText());

		search.setText("北京");
		story.findViewById(R.id.tv_search_story).performClick();
		ListView found = (ListView) story.findViewById(R.id.lv_story);
		backend.await(() -> found.getAdapter().getCount() == 2);
		// There are two rows for 北京, and position 1 picks the second: P2002 颐和园, with position 1
		// kept in the bean.
		found.performItemClick(null, 1, 1);
		assertEquals(10101, shadowOf(story).getResultCode());
		LocName loc = (LocName) shadowOf(story).getResultIntent().getSerializableExtra("LOCATION");
		assertEquals("P2002", loc.a);
		assertEquals("颐和园", loc.b);
		assertEquals(1, loc.position);
		// The plain LOC string carries the same name as the bean.
		assertEquals("颐和园", shadowOf(story).getResultIntent().getStringExtra("LOC"));

		story = start(new LocName());
		((EditText) story.findViewById(R.id.et_search_story)).setText("外婆家");
		// A typed name comes back with no id and position -1, which tells it apart from a search
		// hit.
		story.findViewById(R.id.tv_typed_story).performClick();
		loc = (LocName) shadowOf(story).getResultIntent().getSerializableExtra("LOCATION");
		assertEquals("外婆家", loc.b);
		assertNull(loc.a);
		assertEquals(-1, loc.position);

		story = start(new LocName());
		story.findViewById(R.id.tv_none_story).performClick();
		assertEquals(10101, shadowOf(story).getResultCode());
		// Choosing no place still sets result code 10101 but leaves LOCATION out.
		assertNull(shadowOf(story).getResultIntent().getSerializableExtra("LOCATION"));
	}

	/**
	 * setup() runs create, start and resume, so the view tree is ready when the caller gets the
	 * activity.
	 */
	private static StoryHappenedActivity start(LocName old) {
		Intent intent = new Intent(CitsApplication.getInstance(), StoryHappenedActivity.class)
				.putExtra("OLDADDS_BY_RELEASE", old).putExtra("place_from", "LXQ");
		return Robolectric.buildActivity(StoryHappenedActivity.class, intent).setup().get();
	}
}
