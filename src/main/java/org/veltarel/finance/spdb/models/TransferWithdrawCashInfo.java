/*
 * Withdrawal response whose data module carries a single url string.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class TransferWithdrawCashInfo extends BaseRespModel {

    public TransferWithdrawDataModule data;
}
