package com.veltarel.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, seen as its height shrinking
 * or growing back (the window resizes for the keyboard): {@link #KEYBOARD_STATE_SHOW} (-3) and
 * {@link #KEYBOARD_STATE_HIDE} (-2).
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface OnKbdStateListener {
        void onStateChanged(int state);
    }

    private OnKbdStateListener listener;
    private int fullHeight;
    private boolean keyboardShown;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > fullHeight) {
            fullHeight = h;
        }
        // a keyboard takes more than a quarter of the screen; smaller changes are other resizes
        int threshold = fullHeight / 4;
        if (!keyboardShown && fullHeight - h > threshold) {
            keyboardShown = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (keyboardShown && fullHeight - h <= threshold) {
            keyboardShown = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
