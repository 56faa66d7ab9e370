/*
 * BaseRespModel subclass for a QuotesBean list, built either from a Parcel or directly around an
 * existing list.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

public class QuotesModelInfo extends BaseRespModel {

    public ArrayList<QuotesBean> data;

    public QuotesModelInfo(ArrayList<QuotesBean> data) {
        // Keeps the caller's list reference, not a copy.
        this.data = data;
    }

    protected QuotesModelInfo(Parcel in) {
        super(in);
    }
}
