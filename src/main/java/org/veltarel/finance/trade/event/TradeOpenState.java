/*
 * Serializable holder for the state of one account-opening flow: the chosen exchange, the
 * applicant's identity and bank details, two passwords, an agreement checkbox, signing and opening
 * URLs, and step progress. Every String field starts empty except sign_url and ex_open_url, which
 * start null.
 */
package org.veltarel.finance.trade.event;

import java.io.Serializable;

import org.veltarel.finance.trade.modules.ExchangeModel;

public class TradeOpenState implements Serializable {

    public int status = 0;
    public String exchangeCode = "";
    public String exchangeIcon = "";
    public String exchangeName = "";

    public String idCard = "";          // 身份证号
    public String bankName = "";        // 银行名称
    public String bankCode = "";        // 银行标识
    public String bankNo = "";          // 银行卡号
    public String phone = "";          // 手机号

    public String zjpassword = "";     // 资金密码
    public String jypassword = "";      // 交易密码
    public String name = "";        // 开户姓名

    public boolean isChooseIgreen = true;       // 是否勾选协议

    public String sign_url;             // 签约URL
    public String ex_open_url;             // 开户URL
    public int trStatus;           // 开户状态

    public int trSetpDetail = 0;       // 开户步骤详情
    public String phoneCode = "";   // 手机验证码
    public String trAccount ="";    // 开户账号
    /**
     * With standard Java serialization, a non-null exchangeModel must itself be Serializable or
     * writing this object fails.
     */
    public ExchangeModel exchangeModel ;



    public TradeOpenState(int status) {
        this.status = status;
    }
}
