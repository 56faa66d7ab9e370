/*
 * Root badge for the news tab with news_red_point as its one child, forming the chain
 * news_tab_red_point, news_red_point, realtime_news_id. Nothing is stored here, and the count
 * comes from getTotalCount.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class NewsTabRedPoint extends RedPointNode {
    public NewsTabRedPoint(Context instance) {
        super(instance);
    }

    @Override
    public String getKey() {
        return "news_tab_red_point";
    }

    @Override
    public String getParentKey() {
        return null;
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{"news_red_point"};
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
