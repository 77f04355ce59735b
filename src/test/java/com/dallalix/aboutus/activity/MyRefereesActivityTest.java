/*
 * Checks that MyRefereesActivity shows its title and loads an https page into web_scan_result
 * whose query carries the member's loginId and an MD5 key of the device id. It also checks that
 * one page-view track with the same title reaches the BackendRule server.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.util.MD5;
import com.dallalix.aboutus.util.SettingUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRefereesActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void refereePageIsOpenedForTheMember() throws Exception {
        CitsApplication application = CitsApplication.getInstance();
        // The loginId is stored before setup because the URL is built while the activity starts.
        SettingUtil.getInstance(application).putString("loginId", "M1001");
        MyRefereesActivity activity = Robolectric.buildActivity(MyRefereesActivity.class).setup().get();

        assertEquals("我的推荐人", ((TextView) activity.findViewById(R.id.txt_header_title)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.web_scan_result)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
        // The key is recomputed with the same MD5 helper and device id, and the surrounding "&"
        // and "&r=" fix its place in the query.
        assertTrue(url, url.contains("&loginId=M1001&key=" + MD5.getInstance().encryption(application.getDeviceId_2()) + "&r="));
        // The track arrives asynchronously, so the test waits for exactly one before reading its
        // title.
        backend.await(() -> backend.server.statistics.tracks.size() == 1);
        assertEquals("我的推荐人", backend.server.statistics.tracks.get(0).get("title").getAsString());
    }
}
