/*
 * A black frame with a 1dp border that lives in its own overlay window and can be dragged around
 * the screen. The constructor stores the size and start position, and init builds the
 * WindowManager parameters. addToWindow and removeFromWindow add or remove the view and return
 * false when they cannot. Touches pass through to child controllers until a move goes past the
 * touch slop. After that, onInterceptTouchEvent claims the gesture and onTouchEvent moves the
 * window by updating layoutParams.x/y.
 */
package org.ellalix.mediaplayer.floatsmallwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.ellalix.mediaplayer.R;

/**
 * 用于展示当前播放的FloatView,需要配合WindowManager
 * 当 手指点击并且滑动的时候，需要更新WindowManager.LayoutParams 来更新 坐标
 * WindowManager.LayoutParams主要的参数包括：
 * width、height、x、y、type、format、flags、softInputMode、gravity
 */
public class FloatView extends FrameLayout {

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Start with the initial window position, then on each ACTION_DOWN hold the finger's offset
     * inside the window, so a drag keeps that point under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against later moves to detect a
     * drag.
     */
    private int downRawX;
    private int downRawY;

    private int viewWidth;
    private int viewHeight;

    public FloatView(Context context, int initPosX, int initPosY, int viewWidth, int viewHeight) {
        super(context);
        this.touchOffsetX = initPosX;
        this.touchOffsetY = initPosY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        init();

    }

    private void init() {
        setupAppearance();
        setupLayoutParams();
    }

    private void setupLayoutParams() {
        // Uses the application context so the window manager is not tied to one activity.
        windowManager = NetworkUtils.getWindowManager(getContext().getApplicationContext());
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key events and the keyboard keep going to whatever window is
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.windowAnimations = R.style.FloatWindowAnimation;
        // With START|TOP gravity, x and y are offsets from the top-left of the screen, which
        // matches the raw-coordinate math in onTouchEvent.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        // 初始位置
        layoutParams.x = touchOffsetX;
        layoutParams.y = touchOffsetY;
    }

    private void setupAppearance() {
        setBackgroundColor(Color.BLACK);
        int borderWidth = NetworkUtils.dp2px(getContext(), 1f);
        // 边框宽度为1，通过四边内边距实现
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    /**
     * @return false表示添加失败
     */
    public boolean addToWindow() {
        if (windowManager == null) {
            return false;
        }
        // On KitKat and later, adding is skipped and false returned when the view is already
        // attached. Older versions check getParent instead, treat an existing parent as success,
        // and report any exception as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isAttachedToWindow()) {
                windowManager.addView(this, layoutParams);
                return true;
            } else {
                return false;
            }
        } else {
            try {
                if (getParent() == null) {
                    windowManager.addView(this, layoutParams);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * @return false代表移除失败
     */
    public boolean removeFromWindow() {
        if (windowManager == null) {
            return false;
        }
        // Mirrors addToWindow. removeViewImmediate detaches the view right away, so the managers
        // can rebuild or reuse it straight after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isAttachedToWindow()) {
                windowManager.removeViewImmediate(this);
                return true;
            } else {
                return false;
            }
        } else {
            try {
                if (getParent() != null) {
                    windowManager.removeViewImmediate(this);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchOffsetX和touchOffsetY用来更新view的坐标位置
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                touchOffsetX = (int) ev.getX();
                // Adds the status bar height to the touch Y, making the offset comparable with the
                // raw screen Y used when moving.
                touchOffsetY = (int) (ev.getY() + NetworkUtils.getStatusBarHeight(getContext()));
                break;
            case MotionEvent.ACTION_MOVE:
                float dRawX = Math.abs(ev.getRawX() - downRawX);
                float dRawY = Math.abs(ev.getRawY() - downRawY);
                // A drag is recognised only past the system touch slop, so short taps still reach
                // the child controllers as clicks.
                if (dRawX > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || dRawY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    intercept = true;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:

                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // For example, a down at local (50,30) with a 60px status bar gives offsets (50,90). A
            // move to raw (500,800) then places the window at (450,710).
            layoutParams.x = rawX - touchOffsetX;
            layoutParams.y = rawY - touchOffsetY;
            windowManager.updateViewLayout(this, layoutParams);
        }

        return super.onTouchEvent(event);
    }
}
