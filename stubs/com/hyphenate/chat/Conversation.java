// Stand-in for the Easemob helpdesk SDK's Conversation: the messages kept with one peer, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String conversationId;
    /** The live list; callers lock on it while they sort it. */
    private final List<Message> messages = new ArrayList<Message>();
    private int unreadCount;

    Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public List<Message> getAllMessages() {
        return messages;
    }

    public int unreadMessagesCount() {
        synchronized (messages) {
            return unreadCount;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (messages) {
            unreadCount = 0;
        }
    }

    public void removeMessage(String messageId) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).messageId().equals(messageId)) {
                    messages.remove(i);
                    return;
                }
            }
        }
    }

    /** Adds the message, or puts it in place of the kept message with the same id. */
    void put(Message message) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).messageId().equals(message.messageId())) {
                    messages.set(i, message);
                    return;
                }
            }
            messages.add(message);
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                unreadCount++;
            }
        }
    }

    Message find(String messageId) {
        synchronized (messages) {
            for (Message message : messages) {
                if (message.messageId().equals(messageId)) {
                    return message;
                }
            }
            return null;
        }
    }
}
