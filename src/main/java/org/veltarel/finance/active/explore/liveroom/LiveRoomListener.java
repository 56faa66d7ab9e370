package org.veltarel.finance.active.explore.liveroom;

import java.util.List;

/**
 * What a {@link LiveRoomManager} tells a live-room page about the room's chat: messages, a lost
 * connection, the join of the room and the sign-in to the chat server.
 */
public interface LiveRoomListener<T> {

    void onMessagesReceived(List<T> messages);

    /**
     * The connection was lost; code 206 means the user signed in on another device.
     */
    void onChatError(int code);

    /**
     * The room was joined.
     */
    void onChatJoined(boolean isFirstJoined);

    /**
     * The room could not be joined (201: not signed in).
     */
    void onChatLeft(boolean isReconnecting, int errorType);

    /**
     * The sign-in succeeded; with isAllFailed the page goes on to join failIds.
     */
    void onHistoryLoaded(boolean isReconnecting, boolean isAllFailed, String failIds);

    /**
     * The sign-in failed.
     */
    void onHistoryEmpty();

    /**
     * The sign-in is still in progress.
     */
    void onChatRetry(boolean isReconnecting, boolean isRecentFailed, String groupId);
}
