/*
 * Robolectric tests of how MainActivity turns push extras into page routes. Each test starts the
 * activity with an intent carrying is_jpush_msg or umeng_push_msg, then reads the last URL loaded
 * into the Cordova WebView through pageUrl and expects a javascript:doResult call with the route
 * JSON. A later intent sent through controller.newIntent goes the same way. After each test the
 * activity kept in AFactory.mainActivity is destroyed.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dallalix.aboutus.util.AllSkipUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.ToH5JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.dallalix.aboutus.application.AFactory;
import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPushTest {

    /** Cordova gives the page's WebView the id 100 */
    private static String pageUrl(MainActivity activity) {
        // Reads what the shadow WebView recorded, so it reflects the latest loadUrl whether
        // onCreate or a new intent issued it.
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    /** Destroying the shell stops Cordova's 20 s page-load timer, whose error dialog would show in a later test. */
    @After
    public void closeShell() {
        // The static reference can be null, for example in a test that never built MainActivity,
        // so it is checked before use.
        if (AFactory.mainActivity != null) {
            AFactory.mainActivity.onDestroy();
        }
    }

    @Test
    public void jPushRouteReachesThePageOnStartAndOnANewIntent() {
        String index = ToH5JsonUtil.toResultJson("member_index", null);
        Intent push = new Intent().putExtra("is_jpush_msg", index);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        // The route JSON goes verbatim inside the single-quoted argument, so the expected text is
        // built from the same toResultJson output.
        assertEquals("javascript:doResult('" + index + "')", pageUrl(controller.get()));

        String home = ToH5JsonUtil.toResultJson("home", null);
        controller.newIntent(new Intent().putExtra("is_jpush_msg", home));
        assertEquals("javascript:doResult('" + home + "')", pageUrl(controller.get()));
    }

    @Test
    public void umengPushKeyIsRoutedToThePageOrTheMessageCentre() {
        Intent push = new Intent().putExtra("umeng_push_msg", "CJLS-123").putExtra("msg_channel", "Manufacturer");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        // The key CJLS-123 becomes team_detail with routeId "123". In the expected text the state
        // fields' quotes come escaped as \", while the params object's quotes stay plain.
        assertEquals("javascript:doResult('{\\\"state\\\":\\\"team_detail\\\",\\\"params\\\":{\"routeId\":\"123\"}}')",
                pageUrl(controller.get()));

        // When logged in, an XXSY key opens MessageActivity instead of routing the page. Clearing
        // the recorded starts makes sure the check sees only the activity started by this new
        // intent.
        SettingUtil.getInstance(controller.get()).putLoginState(true);
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.newIntent(new Intent().putExtra("umeng_push_msg", "XXSY-2"));
        Intent messages = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        // XXSY-2 carries the 2 through as msg_tag.
        assertEquals(2, messages.getIntExtra("msg_tag", -1));
    }

    @Test
    public void theAppInFrontIsNotInTheBackground() {
        // The application is in front under Robolectric, so isBackground must report false.
        assertFalse(AllSkipUtil.isBackground(RuntimeEnvironment.getApplication()));
    }
}
