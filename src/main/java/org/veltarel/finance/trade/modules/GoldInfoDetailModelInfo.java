/*
 * Response wrapper whose data is a list of GoldInfoDetail entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.GoldInfoDetail;

public class GoldInfoDetailModelInfo extends BaseRespModel {
    public ArrayList<GoldInfoDetail> data;

    public GoldInfoDetailModelInfo() {
    }
}
