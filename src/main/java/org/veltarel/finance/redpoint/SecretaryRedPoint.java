/*
 * Root badge with no parent or children that keeps a message count in Preferences. setKey parses
 * the incoming number, caps it, and stores it. The same stored value is also read by
 * OnlineConsultRedPoint.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class SecretaryRedPoint extends RedPointNode {
    public SecretaryRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "secretary_message";
    }

    @Override
    public String getParentKey() {
        return null;
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    @Override
    public void setKey(String key) {
        int count = NumberUtils.toInt(key);
        // Counts above 99 are stored as 99, e.g. "120" becomes 99. Values of 99 and below,
        // negatives included, pass through.
        setCount(count > 99 ? 99 : count);
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).getKsMsgCount();
    }

    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setKsMsgCount(count);
    }
}
