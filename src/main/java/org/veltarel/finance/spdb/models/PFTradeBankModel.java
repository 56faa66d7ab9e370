package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

/**
 * One bank of the open-account list: name, code, logo url and description. isDescVisible says
 * whether the description row is shown.
 */
public class PFTradeBankModel extends BaseModel {
    public String bankName;
    public String bankCode;
    public String bankLogo;
    public String bankDesc;
    public boolean isDescVisible;
}
