package org.veltarel.finance;

import java.util.List;

/**
 * What a {@link ChatPresenter} tells the live-room page: the chat server's login, the room's
 * join, messages of the room, and a lost connection.
 */
public interface ChatView<T> {

    void onMessagesReceived(List<T> messages);

    /**
     * The connection was lost; errorNo 206 means the user signed in on another device.
     */
    void onDisconnected2(int errorNo);

    void onJoinSucceeded(boolean needSendRequest);

    void onJoinFailed(boolean reLogin, int errorCode);

    void onLoginSucceeded(boolean reLogin, boolean needSendRequest, String cid);

    void onLoginProgress(boolean reLogin, boolean needSendRequest, String cid);

    void onLoginFailed();
}
