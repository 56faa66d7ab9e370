package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A table as a ListView: the header row (headLayout) and each row have a fixed first child and a
 * wider second child. A sideways drag scrolls the second child of the header and of every
 * visible row together; the adapter lines new rows up with getHeadScrollX.
 */
public class HorizontalScrollListView extends ListView {
    public LinearLayout headLayout;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public HorizontalScrollListView(Context context) {
        this(context, null);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getHeadScrollX() {
        View scrollPart = getHeadScrollPart();
        return scrollPart == null ? 0 : scrollPart.getScrollX();
    }

    private View getHeadScrollPart() {
        if (headLayout == null || headLayout.getChildCount() < 2) {
            return null;
        }
        return headLayout.getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastX - ev.getX());
                lastX = ev.getX();
                scrollColumns(delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void scrollColumns(int delta) {
        View scrollPart = getHeadScrollPart();
        if (scrollPart == null) {
            return;
        }
        int max = Math.max(0, contentWidth(scrollPart) - scrollPart.getWidth());
        int target = Math.max(0, Math.min(max, scrollPart.getScrollX() + delta));
        scrollPart.scrollTo(target, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                ((ViewGroup) row).getChildAt(1).scrollTo(target, 0);
            }
        }
    }

    private static int contentWidth(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int right = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                right = Math.max(right, group.getChildAt(i).getRight());
            }
            return right + group.getPaddingRight();
        }
        return view.getWidth();
    }
}
