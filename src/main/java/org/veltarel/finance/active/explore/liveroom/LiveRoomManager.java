package org.veltarel.finance.active.explore.liveroom;

import java.util.List;

import org.veltarel.finance.ChatPresenter;
import org.veltarel.finance.ChatView;
import org.veltarel.finance.network.RequestConfig;

/**
 * The chat of a live room as the room pages use it: the {@link ChatPresenter} of the room, which
 * reports to a {@link LiveRoomListener}. The room-list pages use it to sign the user in to the
 * chat server before a room is opened.
 */
public class LiveRoomManager<T> extends ChatPresenter<T> {

    public void setRoomListener(final LiveRoomListener<T> listener) {
        if (listener == null) {
            detachView();
            return;
        }
        attachView(new ChatView<T>() {
            @Override
            public void onMessagesReceived(List<T> messages) {
                listener.onMessagesReceived(messages);
            }

            @Override
            public void onDisconnected2(int errorNo) {
                listener.onChatError(errorNo);
            }

            @Override
            public void onJoinSucceeded(boolean needSendRequest) {
                listener.onChatJoined(needSendRequest);
            }

            @Override
            public void onJoinFailed(boolean reLogin, int errorCode) {
                listener.onChatLeft(reLogin, errorCode);
            }

            @Override
            public void onLoginSucceeded(boolean reLogin, boolean needSendRequest, String cid) {
                listener.onHistoryLoaded(reLogin, needSendRequest, cid);
            }

            @Override
            public void onLoginProgress(boolean reLogin, boolean needSendRequest, String cid) {
                listener.onChatRetry(reLogin, needSendRequest, cid);
            }

            @Override
            public void onLoginFailed() {
                listener.onHistoryEmpty();
            }
        });
    }

    /**
     * The chat mode of the request config (1 after a failed join).
     */
    public void setLoginState(int state) {
        RequestConfig.getInstance().setMode(state);
    }

    /**
     * The page is gone: nothing is reported to it any more.
     */
    public void release() {
        detachView();
    }

    /**
     * Stops receiving the room's messages.
     */
    public void clearListeners() {
        unregisterMessageListener();
    }

    /**
     * Stops following the chat server's connection.
     */
    public void disconnect() {
        unregisterConnectionListener();
    }
}
