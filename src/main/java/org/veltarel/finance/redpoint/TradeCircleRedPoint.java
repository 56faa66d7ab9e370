/*
 * Middle badge under community_tab_red_point with jyq_newest_timestamp as its only child. It keeps
 * no state, ignores setKey and setCount, and returns the inherited getTotalCount.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class TradeCircleRedPoint extends RedPointNode {

    public TradeCircleRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "trade_circle_red_point";
    }

    @Override
    public String getParentKey() {
        return "community_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{"jyq_newest_timestamp"};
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
