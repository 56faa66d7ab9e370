/*
 * Root badge with three child keys: msg_unread_num, sys_notice_id and exchange_notice_id. It
 * stores nothing itself, ignores setKey and setCount, and reports the inherited getTotalCount as
 * its count.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class LetterRedPoint extends RedPointNode {
    public LetterRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "letter_unread_num";
    }

    @Override
    public String getParentKey() {
        return null;
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{
                "msg_unread_num", "sys_notice_id", "exchange_notice_id"
        };
    }

    @Override
    public void setKey(String key) {

    }

    @Override
    public int getCount() {
        return getTotalCount();
    }

    @Override
    public void setCount(int count) {

    }
}
