/*
 * Leaf badge under the mine tab holding a new-fans count in Preferences. setKey parses and caps
 * the incoming number, setCount stores it, and getCount reads it back.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.Preferences;
import org.veltarel.redpoint.RedPointNode;

public class NewFansRedPoint extends RedPointNode {
    public NewFansRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "newFans";
    }

    @Override
    public String getParentKey() {
        return "mine_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    @Override
    public void setKey(String key) {
        int count = NumberUtils.toInt(key);
        // Values of 99 or more are stored as 99, so "150" becomes 99. Lower values, negatives
        // included, pass through unchanged.
        setCount(count >= 99 ? 99 : count);
    }

    @Override
    public int getCount() {
        return Preferences.getInstance(context).getNewFansCount();
    }

    @Override
    public void setCount(int count) {
        Preferences.getInstance(context).setNewFansCount(count);
    }
}
