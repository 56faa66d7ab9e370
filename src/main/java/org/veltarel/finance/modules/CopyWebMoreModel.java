/*
 * Copies the model's url to the system clipboard and confirms with a toast; any exception while
 * copying shows a different toast instead.
 */
package org.veltarel.finance.modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import org.ellalix.utils.AppUtils;

/**
 * @des 复制链接
 */

public class CopyWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context context) {
        try {
            // Devices at Honeycomb or later use the ClipData clipboard API, and older ones fall
            // back to the text clipboard, which stores the same url as plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The label only describes the clip; the pasted content is the url.
                ClipData clipData = ClipData.newPlainText("label", url);
                clipboardManager.setPrimaryClip(clipData);
            } else {
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(url);
            }
            AppUtils.showShortToast(context, "\u94fe\u63a5\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f\uff0c\u957f\u6309\u5373\u53ef\u7c98\u8d34");
        } catch (Exception e) {
            AppUtils.showShortToast(context, "\u64cd\u4f5c\u9519\u8bef\uff0c\u65e0\u6cd5\u590d\u5236\u94fe\u63a5");
        }
    }
}
