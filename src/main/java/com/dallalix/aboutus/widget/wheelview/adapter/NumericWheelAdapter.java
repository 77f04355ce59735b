package com.dallalix.aboutus.widget.wheelview.adapter;

import android.content.Context;

/**
 * The numbers minValue..maxValue for a WheelView, each written with format and followed by
 * the label ("%02d" and "月" give "03月").
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, "%d");
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        return String.format(format, minValue + index) + label;
    }
}
