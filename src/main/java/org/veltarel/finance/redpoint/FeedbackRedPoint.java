/*
 * Leaf badge under the mine tab whose count is the unread-feedback number kept in Preferences.
 * setKey parses the incoming string and stores it, and getCount reads it back, so the value
 * survives between sessions.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class FeedbackRedPoint extends RedPointNode {

    public FeedbackRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "feed_back_point";
    }

    @Override
    public String getParentKey() {
        return "mine_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    /**
     * The key carries a number as text; it is parsed and written straight through setCount without
     * any cap.
     */
    @Override
    public void setKey(String key) {
        setCount(NumberUtils.toInt(key));
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).getFeedBackUnreadCount();
    }

    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setFeedBackUnreadCount(count);
    }
}
