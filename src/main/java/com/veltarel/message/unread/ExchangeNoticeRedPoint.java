package com.veltarel.message.unread;

import android.content.Context;

import com.veltarel.message.MessagePreference;

import org.ellalix.utils.NumberUtils;
import org.veltarel.redpoint.RedPointNode;

/**
 * An exchange notice not yet read: the pushed key is the newest notice id, lit while it is newer
 * than the one the user has seen.
 */
public class ExchangeNoticeRedPoint extends RedPointNode {

    public ExchangeNoticeRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "exchange_notice_id";
    }

    @Override
    public String getParentKey() {
        return "letter_unread_num";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    @Override
    public void setKey(String key) {
        setCount(NumberUtils.toLong(key) > MessagePreference.getInstance().getExchangeNoticeId() ? 1 : 0);
    }

    @Override
    public int getCount() {
        return MessagePreference.getInstance().getExchangeNoticeCount();
    }

    @Override
    public void setCount(int count) {
        MessagePreference.getInstance().setExchangeNoticeCount(count);
    }
}
