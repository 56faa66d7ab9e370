package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * A page of news of one category, and whether more pages follow.
 */
public class NewsListV2Bean extends BaseModel {
    private ArrayList<NewsBean> list = new ArrayList<NewsBean>();
    private boolean has;

    public ArrayList<NewsBean> getList() {
        return list;
    }

    public boolean isHas() {
        return has;
    }
}
