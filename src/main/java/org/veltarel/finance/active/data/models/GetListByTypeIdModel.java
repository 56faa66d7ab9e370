/*
 * Holds a type's tag list and its news list.
 */
package org.veltarel.finance.active.data.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class GetListByTypeIdModel extends BaseModel {
    public List<GetListByTypeTageBean> tags;
    public List<GetListByTypeIdNewsBean> mapList;
}
