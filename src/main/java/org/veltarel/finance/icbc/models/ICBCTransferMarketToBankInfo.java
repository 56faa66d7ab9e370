/*
 * Response model whose data is an empty, non-static inner class, left null until assigned.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCTransferMarketToBankInfo extends BaseRespModel {

    public MarketToBankData data;

    public class MarketToBankData{

    }

}
