package org.veltarel.finance.events;

/**
 * Posted when the notices have been read; hasUnread tells whether unread ones remain.
 */
public class NoticeReadEvent {
    public boolean hasUnread;

    public NoticeReadEvent(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }
}
