// Stand-in for the launcher badge helper (com.badge.badge_lib.BadgeUtil): a launcher is a device part
// that is not rebuilt. It keeps the badge count in the preferences file "badge_standin", where a run reads it.
package com.badge.badge_lib;

import android.content.Context;

public class BadgeUtil {

    public static void setBadgeCount(Context context, int count, int iconResId) {
        context.getApplicationContext().getSharedPreferences("badge_standin", Context.MODE_PRIVATE)
                .edit().putInt("count", count).apply();
    }

    public static void resetBadgeCount(Context context, int iconResId) {
        setBadgeCount(context, 0, iconResId);
    }

    /** 供运行读取：桌面图标上当前的数字 */
    public static int getBadgeCount(Context context) {
        return context.getApplicationContext().getSharedPreferences("badge_standin", Context.MODE_PRIVATE)
                .getInt("count", 0);
    }
}
