/*
 * Wraps a list of recommended users to follow.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleRecommendModel extends BaseModel {
    public ArrayList<RecommendAttentionModel> array;
}
