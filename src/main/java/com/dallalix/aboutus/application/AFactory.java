/*
 * Shares one static MainActivity reference across the app, so readers must allow for null.
 */
package com.dallalix.aboutus.application;

import com.dallalix.aboutus.activity.MainActivity;

/**
 * 持有正在运行的MainActivity（未运行时为null）
 */
public class AFactory {
    public static MainActivity mainActivity;
}
