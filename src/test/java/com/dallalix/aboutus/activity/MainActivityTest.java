package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dallalix.aboutus.util.ToH5JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.dallalix.aboutus.application.AFactory;
import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Destroying the shell stops Cordova's 20 s page-load timer, whose error dialog would show in a later test. */
	@After
	public void closeShell() {
		if (AFactory.mainActivity != null) {
			AFactory.mainActivity.onDestroy();
		}
	}

	@Test
	public void aRouteWithParamsReachesThePageAsJson() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) main.findViewById(100); // CordovaActivity gives its web view id 100

		main.doResult(ToH5JsonUtil.toResultJson("team_detail", ToH5JsonUtil.toParamsJson("team_detail", "123", null)), false);

		// the page runs doResult('…'): in a single-quoted JavaScript string \" stands for "
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("javascript:doResult('", url.substring(0, 21));
		JsonObject route = JsonParser.parseString(url.substring(21, url.length() - 2).replace("\\\"", "\"")).getAsJsonObject();
		assertEquals("team_detail", route.get("state").getAsString());
		assertEquals("123", route.getAsJsonObject("params").get("routeId").getAsString());
	}
}
