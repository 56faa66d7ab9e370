/*
 * Carries a new-topic reminder: a list of NewTopicModel entries plus an integer num.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 话题最新提醒
 */
public class TradeCircleNewTopicsModel extends BaseModel {

    public ArrayList<NewTopicModel> list;
    public int num;
}
