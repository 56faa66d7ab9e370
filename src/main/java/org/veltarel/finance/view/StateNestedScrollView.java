/*
 * A NestedScrollView that reports a scroll state (IDLE, TOUCH_SCROLL or FLING) and every scroll
 * change to an OnNestedScrollListener. Touch events keep a touching flag up to date.
 * onScrollChanged picks TOUCH_SCROLL while a finger is down and FLING otherwise. Because nothing
 * signals the end of a fling, a main-looper handler polls getScrollY() 80 ms after the finger
 * lifts or after a scroll without touch. It reports IDLE once two checks in a row see the same
 * position with no finger down, and a listener hears of a state only when it differs from the last
 * one.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.ellalix.log.Logger;

/**
 * Description: 可滚动状态监听的NestedScrollView
 */
public class StateNestedScrollView extends NestedScrollView {

    private OnNestedScrollListener scrollListener;

    // touching
    private boolean touching = false;
    // 滚动状态
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * 手指离开滚动区域的时候，滚动可能正在继续，所以需要这个80ms的周期检测一下
     */
    private final Handler handler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                /**Y轴上次的坐标*/
                private int lastY = Integer.MIN_VALUE;

                public boolean handleMessage(Message msg) {
                    // Message 1 is the only one this view sends, so any other message is left
                    // unhandled.
                    if (msg.what == 1) {
                        int y = getScrollY();
                        Logger.d("StateScrollView", "handleMessage, lastY = " + lastY
                                + ", y = " + y);
                        // Example: two checks both read y = 300 with no finger down, so the state
                        // goes to IDLE. lastY is reset to MIN_VALUE so the first check of the next
                        // round reschedules instead of matching a stale position.
                        if (!touching && lastY == y) {
                            lastY = Integer.MIN_VALUE;
                            setScrollState(SCROLL_STATE_IDLE);
                        } else {
                            // The view is still moving or is touched, so the position is
                            // remembered and compared again 80 ms later.
                            lastY = y;
                            scheduleScrollCheck();
                        }
                        return true;
                    }
                    return false;
                }
            });

    public StateNestedScrollView(Context context) {
        super(context);
    }

    public StateNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void scheduleScrollCheck() {
        // Removing the pending check first keeps at most one queued, so a stream of scroll changes
        // keeps pushing the check back instead of stacking checks.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 80L);
    }

    public void setOnScrollListener(OnNestedScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN, UP and CANCEL are caught here because a child may consume them, and then
        // onTouchEvent would never see them.
        handleDownEvent(ev);
        // UP may be handled here and again in onTouchEvent; the repeat only clears the flag and
        // reschedules, which removeMessages makes harmless.
        handleUpEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling without a finger down counts as a fling, and a check is queued so that IDLE
        // can follow when it stops.
        if (touching) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(SCROLL_STATE_FLING);
            scheduleScrollCheck();
        }

        if (scrollListener != null) {
            scrollListener.onScrolled(this, touching, l, t, oldl, oldt);
        }
    }

    private void handleDownEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                scheduleScrollCheck();
                break;
        }
    }

    /**
     * The comparison drops repeats, so a listener hears FLING once per fling, not once per scroll
     * step.
     */
    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    /**
     * The view is not currently scrolling.
     */
    public static final int SCROLL_STATE_IDLE = 0;

    /**
     * The view is currently being dragged by outside input such as user touch input.
     */
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    /**
     * The view is currently animating to a final position while not under
     * outside control.
     */
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnNestedScrollListener {

        void onScrollStateChanged(NestedScrollView nestedScrollView, int state);

        void onScrolled(NestedScrollView nestedScrollView, boolean touching, int l, int t, int oldl, int oldt);
    }
}
