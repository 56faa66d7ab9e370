/*
 * Paged response of TradeBean rows in data, with total and page kept as separate ints. Its public
 * constructor forwards the Parcel and fills none of these fields itself.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.TradeBean;

/**
 * 总成交
 */
public class TradeModelInfo extends BaseRespModel {
    public int total;
    public int page;
    public ArrayList<TradeBean> data;

    public TradeModelInfo(Parcel in) {
        super(in);
    }

}
