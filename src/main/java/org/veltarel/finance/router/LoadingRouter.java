/*
 * Serves startup routing. handleResponseMessage maps keys 0, 6 and 1 to MainActivity,
 * SplashActivity and BindKefuActivity, returning null for any other key, and handleMessage records
 * a launch for an activity or opens a link through AppUtils.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.content.Context;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.me.BindKefuActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.util.AppUtils;

public class LoadingRouter implements RouterHandler {

    /**
     * 处理接收到的响应事件
     *
     * @param eventKey  事件名
     * @param params 携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {
            // The returned classes let callers start these screens without depending on this
            // module directly.
            case 0:

                return MainActivity.class;

            case 6:

                return SplashActivity.class;

            case 1:

                return BindKefuActivity.class;
        }

        return null;
    }

    /**
     * 发送 但不接收事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 2:
                // Launch tracking needs exactly one Activity argument.
                if (params.length == 1 && params[0] instanceof Activity) {
                    Activity activity = (Activity) params[0];
                    LaunchTracker.trackLaunch(activity);
                }
                break;

            case 3:
                // Three arguments are needed: a context, the link and an extra string.
                if (params.length == 3 && params[0] instanceof Context
                        && params[1] instanceof String && params[2] instanceof String) {
                    Context context = (Context) params[0];
                    String link = (String) params[1];
                    String extra = (String) params[2];

                    // From this route the fourth openLink argument is always null.
                    AppUtils.openLink(context, link, extra, null);
                }
                break;
        }
    }
}
