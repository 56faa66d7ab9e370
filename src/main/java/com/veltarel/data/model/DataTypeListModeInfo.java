/*
 * Response wrapper for a filter list; each entry can hold child entries in childs, and those can
 * hold their own, forming a tree of id, name and picture nodes.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 获取筛选的列表
 */

public class DataTypeListModeInfo extends BaseRespModel {

    public List<DataTypeListMode> data;

    public class DataTypeListMode extends BaseModel {
        public String id = "";
        public String name = "";
        public String pictureUrl = "";
        public List<DataTypeListMode> childs;
    }
}
