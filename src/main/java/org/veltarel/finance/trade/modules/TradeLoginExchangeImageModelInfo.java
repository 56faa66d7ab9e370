/*
 * Response wrapper holding a list of ImgModule items in data, null until assigned, built from a
 * Parcel through the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeLoginExchangeImageModelInfo extends BaseRespModel {

    public ArrayList<ImgModule> data;

    protected TradeLoginExchangeImageModelInfo(Parcel in) {
        super(in);
    }
}
