/*
 * Handles the view and webview button types. For view, a button marked isLogin with no stored
 * token opens the login screen. Otherwise RequestSigner resolves the android field to an activity
 * class and fills a map whose entries become string extras. Any exception on that path opens a
 * fixed page in WebViewActivity instead. For webview, url opens in WebViewActivity titled with
 * text; any other type shows an error toast.
 */
package org.veltarel.finance.trade.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

public class NJumpWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context context) {
        if (TextUtils.equals("view", type)) {
            try {
                if (isLogin && TextUtils.isEmpty(UserData.getInstance(context).getLoginToken())) {
                    LoginActivity.openActivity(context, "", "", -1);
                } else {
                    HashMap<String, String> mParams = new HashMap<>();
                    // The map is filled by this call and read only afterwards, so it must exist
                    // before the call.
                    Class cls = RequestSigner.loadClassWithParams(android, mParams);
                    Intent it = new Intent(context, cls);
                    if (mParams.size() > 0) {
                        Set<String> keySet = mParams.keySet();
                        for (String key : keySet) {
                            it.putExtra(key, mParams.get(key));
                        }
                    }
                    // No NEW_TASK flag is added on this path, unlike the other two launches.
                    context.startActivity(it);
                }
            } catch (Exception e) {
                // the target page is unknown to this version, show the upgrade hint instead
                Intent it = new Intent(context, WebViewActivity.class);
                // Any non-Activity context gets NEW_TASK here, while the webview branch adds it
                // only for an Application context.
                if (!(context instanceof Activity)) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                it.putExtra("url", "http://finance.example/2017/versionTooLow.html");
                context.startActivity(it);
            }

        } else if (TextUtils.equals("webview", type)) {
            Intent it = new Intent(context, WebViewActivity.class);
            if (context instanceof Application) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            it.putExtra("url", url);
            it.putExtra("title", text);
            context.startActivity(it);
        } else {
            RequestSigner.showToast(context, "操作错误");
        }
    }
}
