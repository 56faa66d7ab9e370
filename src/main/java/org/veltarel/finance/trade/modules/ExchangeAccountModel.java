/*
 * One exchange account with a status code, texts, a signing link and int flags.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ExchangeAccountModel extends BaseModel {

    public int status;
    public String account;

    public String desc;
    public String ch_desc;
    public String sign_url; //签约地址
    public int is_kd;
    public int step_detail;
    public int new_jump = 0;
}
