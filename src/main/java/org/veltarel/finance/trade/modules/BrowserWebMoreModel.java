/*
 * Opens url in an external app through an ACTION_VIEW intent. It adds NEW_TASK when the context is
 * the Application, since there is no activity task to join there. Any failure, such as no app
 * handling the link, shows a toast instead.
 */
package org.veltarel.finance.trade.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.veltarel.finance.util.RequestSigner;
public class BrowserWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context context) {
            try {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                if (context instanceof Application) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(it);
            } catch (Exception ex) {
                RequestSigner.showToast(context, "无法打开外部浏览器");
            }
        }

}
