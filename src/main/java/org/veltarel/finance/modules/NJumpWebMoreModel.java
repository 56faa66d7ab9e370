/*
 * Dispatches a menu action by its type field: "view" goes through Router, "webview" launches the
 * activity class the router returns with url and title extras, and any other type shows an error
 * toast.
 */
package org.veltarel.finance.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;

public class NJumpWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context context) {
        if (TextUtils.equals("view", type)) {
            // When isLogin is set and the router query for this context returns null or an empty
            // string, a different route is taken and the view route below is skipped.
            if (isLogin && TextUtils.isEmpty((String) Router.getInstance().query(16777216, context))) {
                Router.getInstance().route(16777219, context, "", "", -1);
                return;
            }
            Router.getInstance().route(100663296, context, android);
        } else if (TextUtils.equals("webview", type)) {
            Class webViewClass = (Class) Router.getInstance().query(100663297);
            Intent intent = new Intent(context, webViewClass);
            // As with any non-activity caller, an Application context needs FLAG_ACTIVITY_NEW_TASK
            // to start the activity.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            intent.putExtra("title", text);
            context.startActivity(intent);
        } else {
            AppUtils.showShortToast(context, "\u64cd\u4f5c\u9519\u8bef");
        }
    }
}
