/*
 * Wraps the Hyphenate helpdesk ChatClient: one-time SDK setup, login and logout, unread counts,
 * and IM account registration through the app server. Default login and logout results are
 * mirrored into RequestConfig's mode: 2 after login, 1 after a login failure or a logout, 3 during
 * progress. A failed logout restores 2. register saves the credentials the server returns in
 * Preferences and then logs in with them; this is the path loginSecretary takes when nothing is
 * stored. initIM must run first, and several methods return quietly when chatManager() is null.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.veltarel.easyUI.R;
import org.veltarel.finance.ChatNotifyManager;
import org.veltarel.finance.adapter.MessageAdapter;
import org.veltarel.finance.bean.IMLoginBeanInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelY;
import org.veltarel.finance.network.RequestConfig;
import org.veltarel.finance.network.VolleyRequestManager;

/**
 * IM工具类
 */

public class IMChatHelper {

    /**
     * 初始化sdk
     */
    public static void initIM(Context context){
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_EASEMOB_APPKEY");
        options.setTenantId("YOUR_TENANT_ID");
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        options.showAgentInputState()
                .showVisitorWaitCount()
                .showMessagePredict();

        // When init fails, the notification manager is left uninitialised.
        if(!ChatClient.getInstance().init(context,options)){
            return;
        }
        ChatNotifyManager.getInstance().init(context);
    }

    /**
     * 登入
     * @param username 用户名
     * @param password 密码
     */
    public static void login2(String username, String password) {
        // Without a username or a chat manager the call returns without reporting anything.
        if(TextUtils.isEmpty(username) || ChatClient.getInstance().chatManager() == null){
            return;
        }
        ChatClient.getInstance().login(username, password, new Callback() {
            @Override
            public void onSuccess() {
                RequestConfig.getInstance().setMode(2);
                // EmptyModelY is posted on the default EventBus so subscribers can react to the
                // completed login.
                EventBus.getDefault().post(new EmptyModelY());
                Logger.logWarning("IMChatManager","loginSuccess");
            }

            @Override
            public void onError(int i, String s) {
                Logger.logWarning("IMChatManager","loginFail: " + i + " " + s );
                RequestConfig.getInstance().setMode(1);
            }

            @Override
            public void onProgress(int i, String s) {
                // Each progress callback sets mode 3 until success or error replaces it.
                RequestConfig.getInstance().setMode(3);
            }
        });
    }
    /**
     * 登入
     * @param username 用户名
     * @param password 密码
     * @param callback 登录回调，为空时使用默认回调
     */
    public static void loginWithCallback(String username, String password, Callback callback) {
        if(TextUtils.isEmpty(username)){
            return;
        }
        // A null callback falls back to login2, which updates RequestConfig. With a callback, the
        // caller gets the SDK result directly and the mode is left untouched.
        if (callback == null) {
            login2(username, password);
        } else if (ChatClient.getInstance().chatManager() != null) {
            ChatClient.getInstance().login(username, password, callback);
        }
    }

    /**
     * 登出
     * @param callback 登出回调
     */
    public static void logout2(final Callback callback) {
        if (ChatClient.getInstance().chatManager() != null) {
            ChatClient.getInstance().logout(true, new Callback() {

                @Override
                public void onSuccess() {
                    RequestConfig.getInstance().setMode(1);
                    Logger.logWarning("IMChatManager","loginOutSuccess");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // A failed logout puts the mode back to 2, the logged-in value, before the
                    // error is forwarded.
                    RequestConfig.getInstance().setMode(2);
                    Logger.logWarning("IMChatManager","loginOutFailed:" + i + " " + s);

                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        }
    }

    /**
     * 获取未读消息数量
     */
    public static int getUnreadCount(){
        int unreadCount = 0;

        // Any exception, for example a null chatManager after a failed init, gives 0.
        try {
            // With no earlier login the count stays 0 and no conversation is read.
            if(ChatClient.getInstance().isLoggedInBefore()){
                // Only unread messages in this one fixed conversation id are counted.
                Conversation con = ChatClient.getInstance().chatManager().getConversation("40211441");

                if (con == null) {
                    return 0;
                }
                unreadCount = con.unreadMessagesCount();
            }
        } catch (Exception e) {
            return  0;
        }
        return unreadCount;
    }

    /**
     * 将所有消息置为已读
     */
    public static void markAllAsRead() {
        if (ChatClient.getInstance().chatManager() != null) {
            ChatClient.getInstance().chatManager().markAllConversationsAsRead();
        }
    }

    /**
     * 注册IM账号，成功后登入
     */
    public static void register(final Context context, final Callback callback){
        Logger.logWarning("chat","register");
        // The request carries the device OAID as imTag, plus the access token when signed in. It
        // is signed with RequestSigner and sent encrypted.
        final RequestParams requestParams = new RequestParams("SecretaryIm");
        final String imTag = OaidProvider.getInstance().getOaid();
        requestParams.put("imTag", imTag);

        if (!TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken)) {
            requestParams.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        }

        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context,requestParams), requestParams,
                IMLoginBeanInfo.class, new VolleyRequestManager.RequestCallback<IMLoginBeanInfo>() {
                    @Override
                    public void onAsyncResponse(IMLoginBeanInfo response) {
                        Logger.logWarning("chat","response");
                        if(response != null){
                            // Only status 1000 with data counts as success. Credentials are then
                            // saved under the OAID when the Router result is empty, and otherwise
                            // under the user uid, mirroring the branch loginSecretary takes.
                            if (response.status == 1000 && response.data != null) {
                                Preferences preferences  = Preferences.getInstance(context);
                                String isLogin = (String)Router.getInstance().get(16777216,context);
                                if(TextUtils.isEmpty(isLogin)){
                                    //本机登入
                                    preferences.setImMLogin(imTag,response.data);
                                    Logger.logWarning("IMChatManager","imei 注册成功");
                                }else{
                                    //用户登入
                                    preferences.setImDLogin(UserData.getInstance(context).getUid(),response.data);
                                    Logger.logWarning("IMChatManager","用户 注册成功");
                                }

                                // The same callback is passed on, so a null callback here ends in
                                // login2.
                                IMChatHelper.loginWithCallback(response.data.nickname, response.data.password, callback);
                            }else {
                                // With a null callback, server and network errors are dropped
                                // silently.
                                if(callback != null){
                                    Logger.logWarning("IMChatManager","注册失败");
                                    callback.onError(0,response.desc);
                                }
                            }
                        }else {
                            if(callback != null){
                                callback.onError(0, context.getResources().getString(R.string.public_network_fail));
                            }
                        }
                    }

                    @Override
                    public void onResponse(IMLoginBeanInfo response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(callback != null){
                            callback.onError(0,context.getResources().getString(R.string.public_network_fail));
                        }
                    }
                });
    }

    /**
     * 发送重置服务请求
     * @param nickName 用户昵称或自定义昵称
     */
    public static void sendResetServiceMessage(String nickName, BaseAdapter adapter){
        // The message is only written with saveMessage; no send call is made here. The custom type
        // attribute is what tells the reset and get-service messages apart.
        Message message = Message.createTxtSendMessage("",nickName);

        message.setAttribute("msg_custom_type", "msg_type_reset_service");
        // 保存消息
        ChatManager.getInstance().saveMessage(message);
        if(adapter instanceof MessageAdapter){
            MessageAdapter adp = (MessageAdapter)adapter;
            // The reset message triggers requestRefresh, while the get-service message below uses
            // scheduleRefresh. Adapters that are not a MessageAdapter are not refreshed.
            adp.requestRefresh();
        }
    }

    /**
     * 发送获取服务请求
     *
     * @param nickName 用户昵称或自定义昵称
     */
    public static void sendGetServiceMessage(String nickName,BaseAdapter adapter) {
        Message message = Message.createTxtSendMessage("",nickName);
        message.setAttribute("msg_custom_type","msg_type_get_service");
        // 保存消息
        ChatManager.getInstance().saveMessage(message);
        if(adapter instanceof MessageAdapter){
            MessageAdapter adp = (MessageAdapter)adapter;
            adp.scheduleRefresh();
        }
    }
}
