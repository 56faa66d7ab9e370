/*
 * Plain model that holds a list of TopDetailModel entries for hot topics.
 */
package org.veltarel.finance.trade.modules;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TrCircleTopListModel extends BaseModel {
    public List<TopDetailModel> hotTopicList;
}
