package com.veltarel.news.redpoint;

import android.content.Context;

import com.veltarel.news.NewsDataManager;

import org.ellalix.utils.NumberUtils;
import org.veltarel.redpoint.RedPointNode;

public class NewsRedPoint  extends RedPointNode{
    public NewsRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getParentKey() {
        return "news_red_point";
    }

    @Override
    public String getKey() {
        return "realtime_news_id";
    }

    @Override
    public String[] getChildKeys() {
        return new String[0];
    }

    @Override
    public int getCount() {
        return NewsDataManager.getInstance().getLiveCount();
    }

    @Override
    public void setCount(int count) {
        NewsDataManager.getInstance().setLiveCount(count);
    }

    @Override
    public void setKey(String key) {
        String refreshId = NewsDataManager.getInstance().getRefreshId();
        // 差值限制在 0 到 99 之间
        int count = (int) (NumberUtils.parseNumber(key) - NumberUtils.parseNumber(refreshId));
        if (count > 99){
            count = 99;
        }
        if (count < 0){
            count = 0;
        }
        setCount(count);
    }
}
