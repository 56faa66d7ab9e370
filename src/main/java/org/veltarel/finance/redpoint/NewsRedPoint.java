/*
 * Middle badge that sits under news_tab_red_point with realtime_news_id as its only child. It
 * keeps no state, ignores setKey and setCount, and returns the inherited getTotalCount.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class NewsRedPoint extends RedPointNode {
    public NewsRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "news_red_point";
    }

    @Override
    public String getParentKey() {
        return "news_tab_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{
                "realtime_news_id"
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
