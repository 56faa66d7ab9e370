package org.ellalix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * Watches the activity's window and reports the height the soft keyboard covers (0 when it is
 * hidden) each time it changes.
 */
public class KeyboardHeightHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    private final View rootView;
    private OnKeyboardHeightListener listener;
    private int lastHeight = -1;

    public KeyboardHeightHelper(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardHeightHelper setListener(OnKeyboardHeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight() - visible.bottom;
        WindowInsets insets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? rootView.getRootWindowInsets() : null;
        if (insets != null) {
            height -= insets.getStableInsetBottom();
        }
        height = Math.max(0, height);
        if (height != lastHeight) {
            lastHeight = height;
            if (listener != null) {
                listener.onKeyboardHeightChanged(height);
            }
        }
    }

    /**
     * Stops watching; call when the activity goes.
     */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
