/*
 * Bundles hot topic names as plain strings together with a list of mark models that carry a name,
 * image and id.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHTDataModel extends BaseModel {
    public ArrayList<String> topics;//  "热门话题的 数据"
    public ArrayList<TradeCircleHTDataMarksModel> marks;
}
