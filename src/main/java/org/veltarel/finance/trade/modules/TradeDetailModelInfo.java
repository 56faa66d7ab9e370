/*
 * Paged response of fund detail entries: a list of TradeDetailBean items plus page and total
 * counts.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.TradeDetailBean;

/**
 * @des 资金详情列表
 */
public class TradeDetailModelInfo extends BaseRespModel {
    public ArrayList<TradeDetailBean> data;
    public int page;
    public int total;

    /**
     * Passes the Parcel to the superclass only, so data, page and total keep their defaults after
     * this constructor.
     */
    public TradeDetailModelInfo(Parcel in) {
        super(in);
    }
}
