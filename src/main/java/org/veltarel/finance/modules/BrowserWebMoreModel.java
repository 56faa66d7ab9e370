/*
 * Opens the model's url in whichever activity handles a view intent, and shows a short toast
 * instead if parsing the url or starting that activity throws.
 */
package org.veltarel.finance.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.ellalix.utils.AppUtils;

public class BrowserWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context context) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An Application context has no task to launch into, so it needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showShortToast(context, "\u65e0\u6cd5\u6253\u5f00\u5916\u90e8\u6d4f\u89c8\u5668");
        }
    }
}
