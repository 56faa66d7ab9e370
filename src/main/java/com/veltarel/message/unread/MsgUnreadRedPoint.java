package com.veltarel.message.unread;

import android.content.Context;

import com.veltarel.message.MessagePreference;

import org.ellalix.utils.NumberUtils;
import org.veltarel.redpoint.RedPointNode;

/**
 * Unread trade and system messages of the message centre; the pushed key is the count.
 */
public class MsgUnreadRedPoint extends RedPointNode {

    public MsgUnreadRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "msg_unread_num";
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
        int count = NumberUtils.toInt(key);
        setCount(count > 99 ? 99 : Math.max(count, 0));
    }

    @Override
    public int getCount() {
        return MessagePreference.getInstance().getTradeAndSysCount();
    }

    @Override
    public void setCount(int count) {
        MessagePreference.getInstance().setTradeAndSysCount(count);
    }
}
