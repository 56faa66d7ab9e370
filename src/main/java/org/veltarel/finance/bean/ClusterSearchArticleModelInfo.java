package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * A page of articles found by the search.
 */
public class ClusterSearchArticleModelInfo extends BaseRespModel {
    public Data data;

    public static class Data extends BaseModel {
        public ArrayList<ClusterSearchArticleBean> result;
        public int pageCount;
    }
}
