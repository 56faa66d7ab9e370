/*
 * Tracks one exchange account opening: ids, names, a status code and text, the step list and the
 * linked accounts.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ExchangeOpenModel extends BaseModel {

    /**
     * Starts at 1, not 0.
     */
    public int step_detail = 1;
    public int id;
    public String exchange_code;
    public String uid;
    public String exchange_icon;
    public String exchange_name;
    public String exchange_username;
    public int status;
    public String status_desc;
    public ArrayList<ExchangeOpenStepModel> step;
    public String timestamp;

    public ArrayList<ExchangeAccountModel> account_list;
    public String status_append;
    /**
     * Typed as a string here, while ExchangeAccountModel holds is_kd as an int.
     */
    public String is_kd;
    public String sign_url;
    public int another = 0;
}
