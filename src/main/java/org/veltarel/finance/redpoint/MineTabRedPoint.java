/*
 * Root badge of the mine tab and parent of seven child keys. It keeps no state, ignores setKey and
 * setCount, and reports the inherited getTotalCount.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class MineTabRedPoint extends RedPointNode {
    public MineTabRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "mine_tab_red_point";
    }

    @Override
    public String getParentKey() {
        return null;
    }

    @Override
    public String[] getChildKeys() {
        // Each of these seven keys belongs to a node in this package whose getParentKey returns
        // mine_tab_red_point, so a rename has to change both sides together.
        return new String[]{
                "gain_bao",
                "mine_setting_red_point",
                "newFans",
                "unActivate",
                "feed_back_point",
                "online_consult",
                "gold_point"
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
