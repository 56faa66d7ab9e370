package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * A page of varieties found by the search.
 */
public class ClusterSearchAMetalModelInfo extends BaseRespModel {
    public Data data;

    public static class Data extends BaseModel {
        public ArrayList<ClusterSearchMetalBean> result;
        public int pageCount;
    }
}
