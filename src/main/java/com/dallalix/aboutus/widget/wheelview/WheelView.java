/*
 * State is shared between touch handling and drawing through currentItem and scrollOffset, the
 * part of an item moved but not yet passed. Drag moves call scrollBy directly; a fast release
 * starts the Scroller, and computeScroll feeds its positions into scrollBy frame by frame. When a
 * drag or fling ends, finishScrolling drops the partial offset and notifies listeners.
 * setViewAdapter must come before setCurrentItem or any touch, because both read the adapter's
 * count.
 */
package com.dallalix.aboutus.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dallalix.aboutus.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the current item in the middle between two lines, its neighbours above and
 * below. It scrolls by drag and fling and settles on the item nearest the middle; the
 * scrolling listeners hear when a drag starts and when the wheel has settled.
 */
public class WheelView extends View {
    /**
     * ARGB colours for the middle item's text, the other items' text and the two lines around the
     * middle.
     */
    private static final int CURRENT_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    /**
     * Measuring and drawing cope with null, but setCurrentItem and scrollBy do not.
     */
    private NumericWheelAdapter adapter;
    private int currentItem;
    /**
     * Height in items, including the middle one; an odd count gives the current item the same
     * number of neighbours above and below.
     */
    private int visibleItems = 5;
    /**
     * When true, indexes wrap past either end; when false, scrolling stops at the first and last
     * items.
     */
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the text size, fixed at construction; measuring, drawing and every scroll step use it.
     */
    private final int itemHeight;
    private final int minFlingVelocity;
    private final Scroller scroller;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    // 拖动中不满一格的位移，向下为正
    private int scrollOffset;
    /**
     * Y of the last movement already applied; it advances only by the whole pixels used, so
     * fractions carry over to the next move.
     */
    private float lastY;
    /**
     * Scroller position already applied during a fling, so each frame scrolls only the difference.
     */
    private int lastScrollerY;
    /**
     * True from the first move of a drag until finishScrolling; a plain tap never sets it.
     */
    private boolean scrolling;
    /**
     * True while computeScroll should keep advancing the fling.
     */
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // At 18 sp, density 2 and font scale 1, the text is 36 px, so each item is 72 px tall.
        itemHeight = (int) (paint.getTextSize() * 2);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
    }

    /**
     * The current item stays; if the new adapter has fewer items (day 31, then February), the
     * wheel moves to its last item.
     */
    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
        // Layout is requested because the widest item text can change the measured width.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * A cyclic wheel wraps the index around, another one keeps it within its items.
     */
    public void setCurrentItem(int index) {
        // Also drops any partial drag offset, so the item is drawn exactly centred.
        currentItem = wrap(index);
        scrollOffset = 0;
        invalidate();
    }

    private int wrap(int index) {
        int count = adapter.getItemsCount();
        if (cyclic) {
            // Adding count after the remainder makes negatives wrap forward: with 12 items, -1
            // gives 11 and 13 gives 1.
            return (index % count + count) % count;
        }
        // Clamps into range: -3 gives 0, and 40 with 31 items gives 30.
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            width = Math.max(width, paint.measureText(adapter.getItemText(i)));
        }
        // Asks for the widest text plus one item height of side room, and visibleItems item
        // heights: 50 px of text and 72 px items with 5 visible give 122 by 360, which resolveSize
        // fits to the parent's limits.
        setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(LINE_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // Draws one extra item beyond the visible half on each side so an item scrolling in is not
        // missing: with 5 visible, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        // Centres the text vertically on its row: with an ascent of -28 and a descent of 8, the
        // baseline sits 10 px below the row centre.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
            // Row i sits i item heights from the centre, shifted by the partial drag offset.
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f,
                    centerY + i * itemHeight + scrollOffset + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // 按住正在甩动的轮子就停下
            flinging = false;
            scroller.forceFinished(true);
            lastY = event.getY();
            // Keeps a scrolling parent, such as a ScrollView or list, from taking the drag away
            // from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // The first move of a gesture notifies the listeners once, however small the movement.
            if (!scrolling) {
                scrolling = true;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
            }
            // Truncates to whole pixels; lastY advances by the same amount, so the dropped
            // fraction counts on the next move.
            int dy = (int) (event.getY() - lastY);
            lastY += dy;
            scrollBy(dy);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Units of 1000 give pixels per second, the unit of minFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // A drag released fast enough flings, a slow release settles at once, and a tap
            // without any move does nothing and notifies no one.
            if (scrolling && Math.abs(velocity) > minFlingVelocity) {
                flinging = true;
                lastScrollerY = 0;
                // Starts at 0 with very wide bounds so the fling is not cut short; computeScroll
                // turns its positions into scrollBy steps.
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                // Invalidating triggers a draw, which calls computeScroll for the first fling
                // frame.
                invalidate();
            } else if (scrolling) {
                finishScrolling();
            }
            break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Only a fling moves the wheel here, although the view calls computeScroll on every draw.
        if (!flinging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Applies only the distance covered since the previous frame.
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            invalidate();
        } else {
            flinging = false;
            // A fling that runs out ends the gesture and notifies the listeners.
            finishScrolling();
        }
    }

    /**
     * Moves the wheel by dy pixels; every whole item height passed changes the current item
     * (down shows the earlier items).
     */
    private void scrollBy(int dy) {
        scrollOffset += dy;
        // Math.round moves to the next item once more than half an item is passed: with 72 px
        // items, an offset of 40 gives one step and leaves -32, so the offset stays within half an
        // item.
        int steps = Math.round((float) scrollOffset / itemHeight);
        int item = currentItem - steps;
        scrollOffset -= steps * itemHeight;
        // At either end of a non-cyclic wheel, the partial offset is dropped so the wheel cannot
        // be dragged past the first or last item.
        if (!cyclic && (item < 0 || item >= adapter.getItemsCount())) {
            scrollOffset = 0;
        }
        currentItem = wrap(item);
        invalidate();
    }

    private void finishScrolling() {
        scrolling = false;
        // Snaps to the item nearest the middle by dropping the remaining partial offset.
        scrollOffset = 0;
        invalidate();
        // Listeners run after the wheel has settled, so getCurrentItem gives the final item.
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingFinished(this);
        }
    }
}
