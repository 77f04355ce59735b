package com.dallalix.aboutus.widget.wheelview;

/**
 * Told when a WheelView starts being dragged and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
