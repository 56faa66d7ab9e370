/*
 * Groups the parts of a hot-list header: three TradeCircleModule messages for headline, top and
 * reward slots, a new-topics model and a list of recommended accounts; each is null until
 * assigned.
 */
package org.veltarel.finance.trade.modules;

import com.veltarel.circle.base.module.RecommendAttentionModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleNewTopicsModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHotHeaderModel  extends BaseModel {

    public TradeCircleModule headLineMes;
    public TradeCircleModule topMes;
    public TradeCircleModule rewardMes;
    public TradeCircleNewTopicsModel newTopics;
    public ArrayList<RecommendAttentionModel> recommend;
}
