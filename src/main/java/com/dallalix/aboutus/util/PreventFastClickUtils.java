/*
 * Reports whether a call arrives less than 500 ms after the last accepted one, using one static
 * timestamp shared by every caller.
 */
package com.dallalix.aboutus.util;

/**
 * Describe:防止调用事件太快
 **/
public class PreventFastClickUtils {
    private static long mLastClickTime;

    /**
     * 是否是快速点击
     *
     * @return 快速点击true :false
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime; //两次点击时间差
        //设定等待时长为500毫秒
        if (0 < timeD && timeD < 500) {

            return true;
        }
        // Only accepted calls move the timestamp, so a burst of taps is measured from its first
        // accepted tap.
        mLastClickTime = time;
        return false;
    }
}
