/*
 * BaseRespModel subclass whose data field holds a list of RewardListModel entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.live.model.RewardListModel;

import java.util.ArrayList;

public class RewardListInfo extends BaseRespModel {
    public ArrayList<RewardListModel> data;
}
