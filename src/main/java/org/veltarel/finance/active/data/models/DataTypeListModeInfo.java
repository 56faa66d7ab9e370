/*
 * Response wrapper carrying a tree of data types.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 获取类型列表
 */

public class DataTypeListModeInfo extends BaseRespModel {


    public List<DataTypeListMode> data;

    /**
     * Each node can hold child nodes of the same type in childs, so the list nests to any depth;
     * childs has no default and may be null.
     */
    public class DataTypeListMode extends BaseModel {
        public String id = "";
        public String name = "";
        public String pictureUrl = "";
        public List<DataTypeListMode> childs;
    }
}
