/*
 * Wraps a page of NewsGeneralBean items with a boolean has flag; both are plain fields behind
 * accessors, and the list is stored and returned by reference.
 */
package com.veltarel.news.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class NewsGeneralData extends BaseModel {
    private boolean has;
    private List<NewsGeneralBean> list;

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public List<NewsGeneralBean> getList() {
        return list;
    }

    public void setList(List<NewsGeneralBean> list) {
        this.list = list;
    }
}
