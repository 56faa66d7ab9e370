/*
 * Response wrapper holding a list of QuotesBean items, with a Parcel constructor, a no-argument
 * constructor and a check for whether any items are present.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

public class TradeHomeGoodsModuleInfo extends BaseRespModel {

    public ArrayList<QuotesBean> data;

    protected TradeHomeGoodsModuleInfo(Parcel in) {
        super(in);
    }

    public TradeHomeGoodsModuleInfo() {

    }

    /**
     * Returns false for both a null list and an empty one, so one call covers both; after the
     * no-argument constructor it returns false.
     */
    public boolean hasData() {
        return data != null && data.size() > 0;
    }
}
