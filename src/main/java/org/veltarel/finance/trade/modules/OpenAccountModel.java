/*
 * Account-opening result: name, signing url, password, code, account, the verification step id and
 * an int status code.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class OpenAccountModel extends BaseModel {

    public String name;

    public String sign_url;

    public String password;

    public String code;

    public String account;

    /**
     * 应该去认证页面的步骤id
     */
    public int step_detail;

    /**
     * 0：未开户 2:已开户 1:未认证 4:未签署协议 8:未关联返佣
     * 1和4可以在同一界面， 8与2，4：单独一个界面，
     */
    public int status;

}
