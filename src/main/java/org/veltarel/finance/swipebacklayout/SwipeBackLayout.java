package org.veltarel.finance.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content so it can be dragged off to the right from the left edge; released
 * past the threshold (or flung) the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int SHADOW_WIDTH_DP = 12;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final GradientDrawable shadow;
    private final int shadowWidth;
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private float scrollPercent;
    private int contentLeft;
    private boolean overThreshold;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        shadowWidth = (int) (SHADOW_WIDTH_DP * getResources().getDisplayMetrics().density);
        shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x40000000, 0x00000000});
        setWillNotDraw(false);
    }

    /**
     * Replaces the listeners with this one.
     */
    public void setSwipeListener(SwipeListener listener) {
        listeners.clear();
        addSwipeListener(listener);
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out to the right; the activity finishes when it is gone.
     */
    public void scrollToFinish() {
        if (contentView == null) {
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, contentView.getWidth() + shadowWidth, 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != STATE_IDLE) {
            shadow.setBounds(child.getLeft() - shadowWidth, child.getTop(), child.getLeft(), child.getBottom());
            shadow.setAlpha((int) (255 * (1 - scrollPercent)));
            shadow.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
            if (edge && child == contentView) {
                overThreshold = false;
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
                return true;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / (changedView.getWidth() + shadowWidth));
            invalidate();
            if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = (xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)) ? width + shadowWidth : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
