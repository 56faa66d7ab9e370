// Stand-in for the Easemob helpdesk SDK's ChatManager.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No server; the messages the app saves or sends are kept in the stand-in's own conversations (by peer), so the
 * chat screen shows them, and a send succeeds at once.
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
    private final List<MessageListener> listeners = new ArrayList<MessageListener>();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /** The conversation with the peer; it is made empty when there is none yet. */
    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized void markAllConversationsAsRead() {
        for (Conversation conversation : conversations.values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    private static String peerOf(Message message) {
        return message.direct() == EMMessage.Direct.RECEIVE ? message.from() : message.to();
    }

    /** Keeps the message in its conversation without sending it. */
    public void saveMessage(Message message) {
        getConversation(peerOf(message)).put(message);
    }

    public void sendMessage(Message message) {
        sendMessage(message, null);
    }

    /** Keeps the message in its conversation and reports it sent. */
    public void sendMessage(Message message, Callback callback) {
        if (message.from() == null) {
            message.setFrom(ChatClient.getInstance().currentUserName());
        }
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
        for (MessageListener listener : listeners()) {
            listener.onMessageSent();
        }
    }

    public synchronized Message getMessage(String messageId) {
        for (Conversation conversation : conversations.values()) {
            Message message = conversation.find(messageId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** The message's file is already local: it reports done if the file is there, failed if not. */
    public void downloadAttachment(Message message) {
        EMMessageBody body = message.body();
        boolean present = body instanceof EMFileMessageBody
                && new File(((EMFileMessageBody) body).getLocalUrl()).isFile();
        message.setStatus(present ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
    }

    public void downloadThumbnail(Message message) {
        downloadAttachment(message);
    }

    /** There is no agent to see what the visitor is typing. */
    public void postMessagePredict(String content) {
    }

    /** The stand-in marks no message as one that should not notify. */
    public boolean isSilentMessage(Message message) {
        return false;
    }

    public synchronized void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<MessageListener> listeners() {
        return new ArrayList<MessageListener>(listeners);
    }

    /** Puts the changed message in place of the kept one with the same id. */
    private void updateMessageBody(Message message) {
        saveMessage(message);
    }

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageStatusUpdate();

        void onMessageSent();
    }
}
