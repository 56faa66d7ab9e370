/*
 * Root badge node of the community tab: it has no parent, names trade_circle_red_point as its only
 * child, and reports the inherited getTotalCount instead of a stored value.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class CommunityRedPoint extends RedPointNode {
    public CommunityRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "community_tab_red_point";
    }

    @Override
    public String getParentKey() {
        return null;
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{"trade_circle_red_point"};
    }

    /**
     * Values pushed to this node are dropped, as are setCount calls.
     */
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
