/*
 * Pairs a tag list with a news list; both start null.
 */
package com.veltarel.data.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class GetListByTypeIdModel extends BaseModel {
    public List<GetListByTypeTageBean> tags;
    public List<GetListByTypeIdNewsBean> mapList;//新闻列表
}
