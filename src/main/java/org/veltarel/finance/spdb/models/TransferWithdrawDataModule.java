/*
 * Withdrawal payload holding one url string, empty by default.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class TransferWithdrawDataModule extends BaseModel {

    public String url = "";
}
