/*
 * Login state: trade token, an integer goldenNum and phone, with strings defaulting to empty.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class TDLoginInfoModel extends BaseModel {

    public String tradeToken = "";
    public int goldenNum;

    public String phone = "";
}
