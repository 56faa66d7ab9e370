/*
 * BaseRespModel subclass whose data field holds a list of ExchangeOpenModel entries; the Parcel
 * constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class MyExchangeModelInfo extends BaseRespModel {


    protected MyExchangeModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<ExchangeOpenModel> data;


}
