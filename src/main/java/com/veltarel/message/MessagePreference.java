package com.veltarel.message;

import android.content.Context;

import org.ellalix.cache.BasePreference;
import org.ellalix.utils.ContextHolder;

/**
 * What the message centre keeps between starts: when the notice lists were last read, the newest
 * notice ids seen, and the unread counts behind the red points.
 */
public class MessagePreference extends BasePreference {

    private static MessagePreference instance;

    public static MessagePreference getInstance() {
        if (instance == null) {
            synchronized (MessagePreference.class) {
                if (instance == null) {
                    instance = new MessagePreference(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public MessagePreference(Context context) {
        super(context);
    }

    /** When the system notices were last read (ms). */
    public long getNoticeTime() {
        return this.preferences.getLong("noticeTime", 0L);
    }

    public void setNoticeTime(long time) {
        this.editor.putLong("noticeTime", time);
        this.editor.apply();
    }

    /** When the exchange notices were last read (ms). */
    public long getExchangeNoticeTime() {
        return this.preferences.getLong("exchangeNoticeTime", 0L);
    }

    public void setExchangeNoticeTime(long time) {
        this.editor.putLong("exchangeNoticeTime", time);
        this.editor.apply();
    }

    /** The newest system notice seen. */
    public long getNoticeId() {
        return this.preferences.getLong("noticeId", 0L);
    }

    public void setNoticeId(long id) {
        this.editor.putLong("noticeId", id);
        this.editor.apply();
    }

    /** The newest exchange notice seen. */
    public long getExchangeNoticeId() {
        return this.preferences.getLong("exchangeNoticeId", 0L);
    }

    public void setExchangeNoticeId(long id) {
        this.editor.putLong("exchangeNoticeId", id);
        this.editor.apply();
    }

    /** Unread trade and system messages. */
    public int getTradeAndSysCount() {
        return this.preferences.getInt("tradeAndSysCount", 0);
    }

    public void setTradeAndSysCount(int count) {
        this.editor.putInt("tradeAndSysCount", count);
        this.editor.apply();
    }

    /** 1 while a system notice newer than the one seen is waiting. */
    public int getNoticeCount() {
        return this.preferences.getInt("noticeCount", 0);
    }

    public void setNoticeCount(int count) {
        this.editor.putInt("noticeCount", count);
        this.editor.apply();
    }

    /** 1 while an exchange notice newer than the one seen is waiting. */
    public int getExchangeNoticeCount() {
        return this.preferences.getInt("exchangeNoticeCount", 0);
    }

    public void setExchangeNoticeCount(int count) {
        this.editor.putInt("exchangeNoticeCount", count);
        this.editor.apply();
    }
}
