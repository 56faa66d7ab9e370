/*
 * Holds a captcha string, empty by default, and a code.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class SendPhoneCodeModel extends BaseModel {
    public String captcha = "";

    public String code;
}
