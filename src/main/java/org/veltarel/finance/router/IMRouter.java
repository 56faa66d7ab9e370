/*
 * Sends chat and customer-service events to IMChatHelper, CustomerServiceUtils and
 * BaseChatActivity: starting the chat client, registering, logging in and out, signing in to the
 * service account and opening the chat page. handleResponseMessage answers only the unread-count
 * query. Each branch checks the argument count, and mostly the types, and does nothing when they
 * don't match.
 */
package org.veltarel.finance.router;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import org.ellalix.router.RouterHandler;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.ui.BaseChatActivity;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.util.IMChatHelper;

public class IMRouter implements RouterHandler{

    /**
     * 响应事件，并回传数值作为返回值
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {
            // 获取未读消息数
            case 67108872:
                // Only a call with no arguments gets the real count; any arguments make it return
                // 0, and other keys return null.
                if (params.length == 0) {
                    return IMChatHelper.getUnreadCount();
                } else {
                    return 0;
                }
        }
        return null;
    }
    /**
     * 只响应事件 无返回值
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {

            case 67108870:
                // Three arguments must be present, but only the first and third are checked and
                // passed to register.
                if (params.length == 3) {
                    if (params[0] instanceof Context && params[2] instanceof Callback) {
                        Context context = (Context) params[0];
                        Callback callback = (Callback) params[2];
                        IMChatHelper.register(context, callback);
                    }
                }
                break;

            case 67108866:
                if (params.length == 3
                        && params[0] instanceof String
                        && params[1] instanceof String
                        && params[2] instanceof Callback) {
                    String username = (String) params[0];
                    String password = (String) params[1];
                    Callback callback = (Callback) params[2];
                    IMChatHelper.loginWithCallback(username, password, callback);
                }
                break;

            case 67108867:
                if (params.length == 0) {
                    // The no-argument logout passes a null callback, while key 67108868 performs
                    // the same logout with the caller's callback.
                    IMChatHelper.logout2(null);
                }
                break;
            case 67108868:
                if (params.length == 1) {
                    if (params[0] instanceof Callback) {
                        Callback callback = (Callback) params[0];
                        IMChatHelper.logout2(callback);
                    }
                }
                break;

            case 67108864:
                if (params.length == 1) {
                    if (params[0] instanceof Context) {
                        Context context = (Context) params[0];
                        IMChatHelper.initIM(context);
                    }
                }
                break;

            case 67108871:
                if (params.length == 2) {
                    if (params[0] instanceof Context
                            && (params[1] instanceof Callback ||
                            params[1] == null)) {
                        Context context = (Context) params[0];
                        Callback callback = (Callback) params[1];
                        CustomerServiceUtils.loginSecretary(context, callback);
                    }
                }
                break;

            // 打开客服聊天页面
            case 67108869:
                if (params.length == 2) {
                    // As above, a null JSON string is accepted explicitly alongside a real String.
                    if (params[0] instanceof Context && (params[1] == null || params[1] instanceof String)) {
                        KfBean kfBean = null;
                        Context context = (Context) params[0];
                        try {
                            // A parse exception is swallowed, so the chat page still opens, with
                            // kfBean left null.
                            kfBean = GsonHolder.getGson().fromJson((String) params[1], KfBean.class);
                        } catch (Exception e) {
                        }
                        BaseChatActivity.openChatActivity(context, kfBean);
                    }
                }
                break;

        }
    }


}
