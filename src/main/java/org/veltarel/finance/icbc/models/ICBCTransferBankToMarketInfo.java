/*
 * Response model whose data is an empty, non-static inner class, null until assigned.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCTransferBankToMarketInfo extends BaseRespModel {

    public BankToMarketData data;

    public class BankToMarketData{

    }



}
