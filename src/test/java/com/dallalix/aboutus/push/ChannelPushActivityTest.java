/*
 * Starts the vendor push entry screen with a click intent whose body extra is push JSON. It checks
 * that the screen forwards the message's custom value to MainActivity, tagged as the Manufacturer
 * channel, and finishes. Only create is run, so the handoff must happen during onCreate.
 */
package com.dallalix.aboutus.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dallalix.aboutus.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelPushActivityTest {

    @Test
    public void vendorPushBodyIsHandedToTheShell() {
        Intent click = new Intent().putExtra("body", "{\"body\":{\"title\":\"出团通知\",\"custom\":\"CJLS-123\"}}");
        // Only create is driven here, so the forward to MainActivity and the finish must already
        // have happened during onCreate.
        ChannelPushActivity activity = Robolectric.buildActivity(ChannelPushActivity.class, click).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CJLS-123", next.getStringExtra("umeng_push_msg"));
        assertEquals("Manufacturer", next.getStringExtra("msg_channel"));
        assertTrue(activity.isFinishing());
    }
}
