/*
 * Robolectric checks for two screens. The about page shows fixed name and version text. The
 * settings picture switch stores the gprs_wifi_picture flag through SettingUtil, and a newly built
 * SettingsActivity reads that flag back as its checked state.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.util.SettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        assertEquals("About Us", ((TextView) activity.findViewById(R.id.tv_about_name)).getText().toString());
        assertEquals("版本 1.0.0", ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void pictureSwitchIsSavedWhereTheLoginPluginReadsIt() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch picture = activity.findViewById(R.id.switch_gprs_wifi_picture);
        // Starting unchecked is a precondition. The first click is expected to store true.
        assertFalse(picture.isChecked());

        picture.performClick();
        assertTrue(SettingUtil.getInstance(activity).getBoolean("gprs_wifi_picture"));
        // A second activity instance is built so the checked state must come from the saved
        // setting, not from the first view.
        Switch reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.switch_gprs_wifi_picture);
        assertTrue(reopened.isChecked());

        // Clicking the reopened switch must clear the flag, which leaves the setting false for
        // later tests.
        reopened.performClick();
        assertFalse(SettingUtil.getInstance(activity).getBoolean("gprs_wifi_picture"));
    }
}
