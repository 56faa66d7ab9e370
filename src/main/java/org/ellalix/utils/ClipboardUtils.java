package org.ellalix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Copies text to the clipboard.
 */
public class ClipboardUtils {

    /**
     * Copies text and, when toast is not empty, shows it.
     */
    public static void copyText(Context context, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        if (!TextUtils.isEmpty(toast)) {
            AppUtils.showShortToast(context, toast);
        }
    }
}
