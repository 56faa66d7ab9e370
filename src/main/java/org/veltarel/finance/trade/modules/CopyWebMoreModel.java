/*
 * Copies url to the clipboard and confirms with a toast; any exception shows an error toast.
 */
package org.veltarel.finance.trade.modules;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import org.veltarel.finance.util.RequestSigner;
public class CopyWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context cxt) {
        try {
            // ClipData and the content ClipboardManager exist from Honeycomb on; older releases
            // use the text ClipboardManager and its setText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) cxt.getSystemService(Service.CLIPBOARD_SERVICE);
                // The label only describes the clip; the pasted text is url.
                ClipData clip = ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) cxt.getSystemService(Service.CLIPBOARD_SERVICE);
                clipboard.setText(url);
            }
            RequestSigner.showToast(cxt, "链接已复制到剪贴板，长按即可粘贴");
        } catch (Exception ex) {
            RequestSigner.showToast(cxt, "操作错误，无法复制链接");
        }
    }
}
