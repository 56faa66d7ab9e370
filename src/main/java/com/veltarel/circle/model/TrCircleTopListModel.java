/*
 * Payload holding the hot-topic list that the fragment's showTopList hands to its adapter.
 */
package com.veltarel.circle.model;

import com.veltarel.circle.base.module.TopDetailModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TrCircleTopListModel extends BaseModel {

    public List<TopDetailModel> hotTopicList;
}
