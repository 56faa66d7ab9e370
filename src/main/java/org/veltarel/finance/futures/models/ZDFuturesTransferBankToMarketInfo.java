/*
 * Response wrapper for a bank-to-futures transfer. Its data holds an entrust number and an
 * EntrustOccasion string, both starting empty. The Parcel constructor does not read data.
 */
package org.veltarel.finance.futures.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：转账（签约卡转期货账户）响应
 */
public class ZDFuturesTransferBankToMarketInfo extends BaseRespModel {

    public ZDFuturesTransferBankToMarketData data;

    public ZDFuturesTransferBankToMarketInfo(Parcel in) {
        super(in);
    }

    /**
     * Non-static inner class, so every instance keeps a reference to an enclosing
     * ZDFuturesTransferBankToMarketInfo.
     */
    public class ZDFuturesTransferBankToMarketData extends BaseModel {
        public String EntrustNo = ""; //委托号
        public String EntrustOccasion = "";
    }
}
