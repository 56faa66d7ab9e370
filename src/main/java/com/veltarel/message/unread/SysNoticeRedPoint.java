package com.veltarel.message.unread;

import android.content.Context;

import com.veltarel.message.MessagePreference;

import org.ellalix.utils.NumberUtils;
import org.veltarel.redpoint.RedPointNode;

/**
 * A system notice not yet read: the pushed key is the newest notice id, lit while it is newer
 * than the one the user has seen.
 */
public class SysNoticeRedPoint extends RedPointNode {

    public SysNoticeRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "sys_notice_id";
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
        setCount(NumberUtils.toLong(key) > MessagePreference.getInstance().getNoticeId() ? 1 : 0);
    }

    @Override
    public int getCount() {
        return MessagePreference.getInstance().getNoticeCount();
    }

    @Override
    public void setCount(int count) {
        MessagePreference.getInstance().setNoticeCount(count);
    }
}
