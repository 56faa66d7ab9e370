// Stand-in for the Easemob helpdesk SDK's ChatClient.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.util.PathUtil;

/**
 * No server; signing in with a name succeeds locally and the chat manager keeps the conversations in memory.
 */
public class ChatClient {

    private static final ChatClient INSTANCE = new ChatClient();

    private volatile String userName;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to connect to, so it is always ready once the file directories are set. */
    public boolean init(Context context, Options options) {
        PathUtil.getInstance().initDirs(context);
        return true;
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    public void login(String userName, String password, Callback callback) {
        this.userName = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        userName = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return userName != null;
    }

    public String currentUserName() {
        return userName;
    }

    public static class Options {
        /** The stand-in talks to no server, so the keys are not needed. */
        public Options setAppkey(String appkey) {
            return this;
        }

        public Options setTenantId(String tenantId) {
            return this;
        }

        /** No push service is reached. */
        public Options setMipushConfig(String appId, String appKey) {
            return this;
        }

        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }
    }
}
