/*
 * BaseRespModel subclass whose data field holds a list of TypeBean entries; the constructor
 * forwards a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.TypeBean;

public class QuotesTypesModelInfo extends BaseRespModel {

    public ArrayList<TypeBean> data;

    protected QuotesTypesModelInfo(Parcel in) {
        super(in);
    }
}
