package org.ellalix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = imm(view.getContext());
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        showSoftInput(view);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void showKeyboard(Activity activity, View view) {
        showSoftInput(view);
    }

    public static void openSoftInput(View view) {
        showSoftInput(view);
    }

    /**
     * Hides the keyboard that the view's window shows.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = imm(view.getContext());
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the activity's focused view (or its window).
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideSoftInput(view != null ? view : activity.getCurrentFocus());
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    public static void hideSystemKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void setSoftInputMode(Activity activity, int mode) {
        activity.getWindow().setSoftInputMode(mode);
    }
}
