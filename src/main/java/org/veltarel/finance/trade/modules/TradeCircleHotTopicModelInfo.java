/*
 * Response type with a hot-topic bean list, page and total counters, and a TradeCircleHTDataModel
 * in data. The Parcel constructor passes the parcel to the superclass only, so none of these four
 * fields is restored from it.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.api.HotTopicBean;

public class TradeCircleHotTopicModelInfo extends BaseRespModel {

    public ArrayList<HotTopicBean> hotTopicBeens;

    public int page;
    public int total;
    public TradeCircleHTDataModel data;

    protected TradeCircleHotTopicModelInfo(Parcel in) {
        super(in);
    }
}
