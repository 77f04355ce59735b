/*
 * Checks that a page-view statistic for a native screen reaches the backend as exactly one track.
 * The track carries the channel, the title, a URL built from the English screen name, the login id
 * stored in settings and the device id as session id. The test polls the fake backend until the
 * track arrives before reading it.
 */
package com.dallalix.aboutus.util;

import static org.junit.Assert.assertEquals;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.application.CitsApplication;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {
	@Rule
	public BackendRule backend = new BackendRule();

	@Test
	public void pageViewIsKeptByTheBackend() throws Exception {
		CitsApplication application = CitsApplication.getInstance();
		// The track's loginId comes from this stored setting.
		SettingUtil.getInstance(application).putString("loginId", "M1001");

		StatisticsUtil.sendStatisticsInfo(application, "YIY", "摇一摇", "Shake", "");

		backend.await(() -> backend.server.statistics.tracks.size() == 1);
		JsonObject track = backend.server.statistics.tracks.get(0);
		assertEquals("YIY", track.get("channel").getAsString());
		assertEquals("摇一摇", track.get("title").getAsString());
		// The English name "Shake" appears twice in the URL, after the native prefix.
		assertEquals("CITS:/Native/Shake/Shake", track.get("url").getAsString());
		assertEquals("M1001", track.get("loginId").getAsString());
		assertEquals(application.getDeviceId_2(), track.get("sessionID").getAsString());
	}
}
