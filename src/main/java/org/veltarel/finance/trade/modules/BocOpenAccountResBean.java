/*
 * Result model with url, openStatus, cardNo and buttonText strings, all starting empty; the
 * no-argument constructor adds nothing further.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 开户查询
 */
public class BocOpenAccountResBean extends BaseBocModel {
    public String url = "";

    public String openStatus = "";
    public String cardNo = "";
    public String buttonText = "";//按钮文字


    public BocOpenAccountResBean() {
    }
}
