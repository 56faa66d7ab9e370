/*
 * Draws the collapsed floating quote bubble inside a WindowManager window and lets the user tap or
 * drag it. A press that moves less than 5 px posts EnabledFlag(false) on the default EventBus; a
 * drag moves the window and, on release, snaps it to the left or right screen edge. About four
 * seconds after construction, and one second after a drag, a stepped animation tucks the bubble
 * partly past that edge with negative margins and then repaints it with the normal drawables.
 * setParams must be called before the first touch or slide, because both write to the stored
 * window params.
 */
package org.veltarel.finance.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EnabledFlag;

/**
 * 小屏幕的浮动窗口的布局.
 *
 */

public class FloatWindowSmallView extends LinearLayout {
    /**
     * Static and shared by all instances: the root layout's declared size at construction.
     * savedWidth restores the window width after a right-edge slide has narrowed it.
     */
    public static int savedWidth;
    public static int savedHeight;
    /**
     * Pixels tucked past the edge so far in the current slide; scheduleAutoHide resets it to 0.
     */
    private int slideOffset;
    private WindowManager windowManager;
    LinearLayout rootLayout;
    RelativeLayout rootRelative;
    FrameLayout errorLayout;
    private LayoutParams rootParams;
    /**
     * Drawable ids filled in by updateColorRes, which refreshBackground calls before each repaint.
     */
    private int colorNormal;
    private int alternateNormal;
    private int colorPressed;
    private int alternatePressed;
    private int errBg;
    private int errBgFocus;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Tuck distance of 15dp in pixels; the slide ends once slideOffset exceeds it.
     */
    private int snapDistance;
    /**
     * The longer display side at construction, used as the window x while the bubble sits on the
     * right edge.
     */
    private int maxScreenSide;
    /**
     * True while an auto-hide after a drag is pending, so repeated releases queue only one;
     * cleared when that auto-hide runs or finishes.
     */
    private boolean isHideScheduled;
    private boolean isAnimating;
    /**
     * Set on move and cleared on release; a pending auto-hide that fires during a drag gives up.
     */
    private boolean isDragging;
    private boolean isAttached;
    /**
     * Latest finger position on screen, with the status bar height subtracted from y; only down
     * and move events update it.
     */
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;
    /**
     * Press point inside the view, subtracted from the screen position so the view keeps its grab
     * offset while dragged.
     */
    private float downX;
    private float downY;
    /**
     * Cached in a static; 0 means not read yet, so a failed lookup is retried on every call.
     */
    private static int statusBarHeight;

    /**
     * Static and shared across instances: set true when a slide finishes, read by
     * refreshBackground to choose normal drawables, and cleared by the next touch.
     */
    public static boolean needsRefresh = false;
    /**
     * 0 picks the primary color pair, 1 the alternate pair, and any other value gray.
     */
    private int colorFlag;

    public FloatWindowSmallView(Context context, ArrayList<QuotesBean> quotes, WindowManager windowManager) {
        super(context);
        needsRefresh = false;
        snapDistance = AppUtils.dpToPx(context, 15.0F);
        this.windowManager = windowManager;
        maxScreenSide = Math.max(windowManager.getDefaultDisplay().getHeight(), windowManager.getDefaultDisplay().getWidth());
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        rootRelative = (RelativeLayout) findViewById(R.id.rl_root);
        errorLayout = (FrameLayout) findViewById(R.id.layout_err);
        rootParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        savedWidth = rootParams.width;
        savedHeight = rootParams.height;
        isAttached = true;
        // Starts the first auto-hide after 3000 ms; with scheduleAutoHide's own 1000 ms delay, the
        // slide begins about 4 s after construction.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleAutoHide(FloatWindowSmallView.this);
            }
        }, 3000);
        Logger.logVerbose("FloatWindowSmallView 构造");
    }

    /**
     * 更新漲.跌背景顏色
     */
    public void updateColorRes() {
        // When isColor is true the primary pair is red and the alternate pair green; otherwise the
        // two are swapped. The error drawables never change.
        if (SettingData.getInstance(getContext()).isColor()) {
            colorNormal = R.drawable.float_bg_red_normal;
            colorPressed = R.drawable.float_bg_red_pressed;
            alternateNormal = R.drawable.float_bg_green_normal;
            alternatePressed = R.drawable.float_bg_green_pressed;
        } else {
            colorNormal = R.drawable.float_bg_green_normal;
            colorPressed = R.drawable.float_bg_green_pressed;
            alternateNormal = R.drawable.float_bg_red_normal;
            alternatePressed = R.drawable.float_bg_red_pressed;
        }
        errBg = R.drawable.float_err_bg;
        errBgFocus = R.drawable.float_err_bg_focus;
    }


    public void setColorFlag(int flag) {
        this.colorFlag = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnimating) {
            return true;
        }
        // needsRefresh is cleared before the repaint, so refreshBackground reads false and shows
        // the pressed drawables.
        if (needsRefresh) {
            needsRefresh = false;
            refreshBackground();
        }
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // 手指按下时的坐标，必须减去状态栏高度
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                // 手指按下时的坐标
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // The tap test requires both axes to move less than 5 px, so a press at (100, 200)
                // with a last move at (103, 198) is a tap. If no move event arrived, rawX and rawY
                // still equal the press values.
                if ((Math.abs(rawX - downRawX) < 5) && (Math.abs(rawY - downRawY) < 5)) {
                    postHideEvent();
                } else {
                    // Snaps to the nearer edge: on a display 1080 px wide, rawX 400 gives x 0 and
                    // rawX 700 gives x 1080.
                    if (rawX < windowManager.getDefaultDisplay().getWidth() / 2) {
                        layoutParams.x = 0;
                    } else {
                        layoutParams.x = windowManager.getDefaultDisplay().getWidth();
                    }
                    // Keeps the grab offset: rawY 800 with downY 40 gives y 760.
                    layoutParams.y = (int) (rawY - downY);
                    // updateViewLayout throws for a view the WindowManager no longer holds, so a
                    // detached bubble stops here.
                    if (!isAttached) {
                        Logger.logVerbose("浮动view，isAttached false break");
                        break;
                    }
                    windowManager.updateViewLayout(this, layoutParams);
                    if (!isHideScheduled) {
                        isHideScheduled = true;
                        scheduleAutoHide(this);
                    }
                }
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
            default:
                isDragging = false;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }


    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }


    private void updatePosition() {
        if (!isAttached) {
            Logger.logVerbose("浮动view，isAttached false return");
            return;
        }
        // The window origin is the finger position minus the grab point. Restoring the width and
        // clearing the margins undoes any earlier tuck.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        layoutParams.width = savedWidth;
        rootParams.setMargins(0, 0, 0, 0);
        rootLayout.setLayoutParams(rootParams);
        windowManager.updateViewLayout(this, layoutParams);
    }


    public void refreshBackground() {
        updateColorRes();
        // needsRefresh true shows the normal drawable of the pair that colorFlag selects, and
        // false shows the pressed one; the error layout follows the same rule.
        if (colorFlag == 0) {
            rootRelative.setBackgroundResource(needsRefresh ? colorNormal : colorPressed);
        } else if (colorFlag == 1) {
            rootRelative.setBackgroundResource(needsRefresh ? alternateNormal : alternatePressed);
        } else {
            rootRelative.setBackgroundResource(needsRefresh ? R.drawable.float_bg_gray_normal : R.drawable.float_bg_gray_pressed);
        }
        errorLayout.setBackgroundResource(needsRefresh ? errBg : errBgFocus);
    }


    public void setIsDataLost(boolean isDataLost) {
        if (errorLayout != null) {
            // Shows the error overlay when data is lost; otherwise sets it to GONE, which removes
            // it from layout.
            errorLayout.setVisibility(isDataLost ? View.VISIBLE : View.GONE);
        }
    }


    private void postHideEvent() {
        EventBus.getDefault().post(new EnabledFlag(false));
    }

    public void markDetached() {
        // After this, moves, releases and pending auto-hides skip window updates.
        this.isAttached = false;
    }

    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimen id by reflection and converts it
        // to pixels. Any failure prints the stack trace and leaves 0, so y values are then not
        // offset.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


    public void scheduleAutoHide(final View view) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread. After 1000 ms it starts a slide from offset 0, unless a
        // slide or drag is running or the view is detached, in which case it only clears
        // isHideScheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAnimating || isDragging || !isAttached) {
                    isHideScheduled = false;
                    return;
                }
                slideOffset = 0;
                slideToEdge(view);
            }
        }, 1000);
    }


    public void slideToEdge(final View view) {
        slideOffset += computeSlideStep();
        isAnimating = true;
        try {
            // x 0 marks the left edge, set on release, and there only the content shifts left. On
            // the right edge, x is pinned to maxScreenSide, the window narrows by the offset and
            // the content shifts right.
            if (layoutParams.x == 0) {
                rootParams.setMargins(-slideOffset, 0, 0, 0);
                rootLayout.setLayoutParams(rootParams);
            } else {
                layoutParams.x = maxScreenSide;
                layoutParams.width = savedWidth - slideOffset;
                rootParams.setMargins(0, 0, -slideOffset, 0);
                rootLayout.setLayoutParams(rootParams);
                windowManager.updateViewLayout(view, layoutParams);
            }
            // Repeats every 10 ms while the offset is at most snapDistance. The tick that passes
            // it clears the flags, sets needsRefresh and repaints with the normal drawables.
            if (slideOffset <= snapDistance) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideToEdge(view);
                    }
                }, 10L);
            } else {
                isAnimating = false;
                isHideScheduled = false;
                needsRefresh = true;
                refreshBackground();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int computeSlideStep() {
        // Eases out using integer math. With snapDistance 45 px, offset 0 gives 3*45/45+1 = 4,
        // offset 30 gives 3*15/45+1 = 2, and offset 45 gives 1. Ticks only run while the offset is
        // at most snapDistance, so each step is at least 1.
        return 3 * (snapDistance - slideOffset) / snapDistance + 1;
    }
}
