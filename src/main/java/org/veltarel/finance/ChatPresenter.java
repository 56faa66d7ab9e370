package org.veltarel.finance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.veltarel.finance.network.RequestConfig;

/**
 * The chat of a live room: signs the user in to the chat server (ChatClient), joins and leaves
 * the room, sends the user's messages to the room and hands the room's messages to the attached
 * {@link ChatView}. The login and the joined room are kept in {@link RequestConfig}. Messages
 * sent to a room reach every other presenter in this process that has joined it and registered
 * its message listener.
 */
public class ChatPresenter<T> {

    /** Presenters listening for messages, shared by all rooms. */
    private static final List<ChatPresenter<?>> LISTENING = Collections.synchronizedList(new ArrayList<ChatPresenter<?>>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChatView<T> view;
    private String roomId;
    private boolean needSendRequest;

    public void attachView(ChatView<T> view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Signs uid in to the chat server. With needSendRequest the view joins cid once signed in.
     */
    public void login(Context context, final boolean reLogin, String uid, final boolean needSendRequest, final String cid) {
        this.needSendRequest = needSendRequest;
        if (TextUtils.isEmpty(uid)) {
            RequestConfig.getInstance().setLoggedIn(false);
            if (view != null) {
                view.onLoginFailed();
            }
            return;
        }
        ChatClient.getInstance().login(uid, "", new Callback() {
            @Override
            public void onSuccess() {
                RequestConfig.getInstance().setLoggedIn(true);
                RequestConfig.getInstance().setConnected(true);
                if (view != null) {
                    view.onLoginSucceeded(reLogin, needSendRequest, cid);
                }
            }

            @Override
            public void onError(int code, String error) {
                RequestConfig.getInstance().setLoggedIn(false);
                if (view != null) {
                    view.onLoginFailed();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (view != null) {
                    view.onLoginProgress(reLogin, needSendRequest, cid);
                }
            }
        });
    }

    /**
     * Joins the room; the user must be signed in (else the join fails with 201).
     */
    public void joinRoom(boolean reLogin, String roomId) {
        if (!RequestConfig.getInstance().isLoggedIn() || TextUtils.isEmpty(roomId)) {
            RequestConfig.getInstance().setJoined(false);
            if (view != null) {
                view.onJoinFailed(reLogin, 201);
            }
            return;
        }
        this.roomId = roomId;
        RequestConfig.getInstance().setJoined(true);
        if (view != null) {
            view.onJoinSucceeded(needSendRequest);
        }
    }

    public void leaveRoom(String roomId) {
        if (TextUtils.equals(this.roomId, roomId)) {
            this.roomId = null;
            RequestConfig.getInstance().setJoined(false);
        }
    }

    /**
     * Sends a message of the joined room (the page shows its own copy itself).
     */
    public void sendMessage(T message) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        List<ChatPresenter<?>> listening;
        synchronized (LISTENING) {
            listening = new ArrayList<>(LISTENING);
        }
        for (ChatPresenter<?> presenter : listening) {
            if (presenter != this && TextUtils.equals(presenter.roomId, roomId)) {
                presenter.deliver(message);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Object message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    List<T> messages = new ArrayList<>();
                    messages.add((T) message);
                    view.onMessagesReceived(messages);
                }
            }
        });
    }

    public void registerMessageListener() {
        if (!LISTENING.contains(this)) {
            LISTENING.add(this);
        }
    }

    public void unregisterMessageListener() {
        LISTENING.remove(this);
    }

    /**
     * The connection is the chat server's login; a presenter registered here is told when it is
     * lost.
     */
    public void registerConnectionListener() {
        RequestConfig.getInstance().setConnected(ChatClient.getInstance().isLoggedInBefore());
    }

    /**
     * Stops following the connection: the page no longer counts as connected.
     */
    public void unregisterConnectionListener() {
        RequestConfig.getInstance().setConnected(false);
    }
}
