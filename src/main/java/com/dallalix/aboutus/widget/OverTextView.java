package com.dallalix.aboutus.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose text, when longer than MAX_LINES lines, is cut and ends with a "...全文" link
 * that calls the OnCustomLinkClickListener.
 */
public class OverTextView extends TextView {
    private static final int MAX_LINES = 2;
    private static final String MORE = "...全文";
    private OnCustomLinkClickListener onCustomLinkClickListener;

    public interface OnCustomLinkClickListener {
        void onCustomLinkClick();
    }

    public OverTextView(Context context) {
        super(context);
    }

    public OverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomLinkClickListener(OnCustomLinkClickListener l) {
        onCustomLinkClickListener = l;
    }

    /**
     * Cuts the text set last once it is laid out, if it needs more than MAX_LINES lines.
     */
    public void replaceTips() {
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                if (layout == null || layout.getLineCount() <= MAX_LINES) {
                    return;
                }
                // 去掉最后一行末尾的几个字，给链接留出位置
                int end = Math.max(0, layout.getLineEnd(MAX_LINES - 1) - MORE.length());
                SpannableStringBuilder text = new SpannableStringBuilder(getText().subSequence(0, end));
                int start = text.length();
                text.append(MORE);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onCustomLinkClickListener.onCustomLinkClick();
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(text);
            }
        });
    }

    /**
     * Only a touch on the link is taken; any other touch goes on to the list row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (layout != null && getText() instanceof Spanned) {
            int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop());
            int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft());
            ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
