/*
 * Response for a market-to-bank transfer whose data is a plain string.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class TransferMarketToBankInfo extends BaseRespModel {

    public String data;
}
