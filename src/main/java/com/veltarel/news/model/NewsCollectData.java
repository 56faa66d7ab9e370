/*
 * Holds a list of NewsCollectBean items as a BaseModel; the getter returns and the setter stores
 * the same list reference without copying it.
 */
package com.veltarel.news.model;

import android.annotation.SuppressLint;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

@SuppressLint("ParcelCreator")
public class NewsCollectData extends BaseModel {
    private List<NewsCollectBean> newsList;

    public List<NewsCollectBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsCollectBean> newsList) {
        this.newsList = newsList;
    }
}
