/*
 * Wraps a list of RecommendAttentionModel entries in array, which is null until assigned.
 */
package org.veltarel.finance.trade.modules;

import com.veltarel.circle.base.module.RecommendAttentionModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleRecommendModel extends BaseModel {

    public ArrayList<RecommendAttentionModel> array;
}
