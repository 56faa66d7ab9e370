package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A bank card or Alipay account (type "ALIPAY") of the user, or a card type found for a card
 * number (name, type and icon).
 */
public class BankCardBean extends BaseModel {
    public String type = "";
    public String name = "";
    public String card = "";
    public String bankName = "";
    public String userName = "";
    public String newIcon = "";
    public String watermark = "";
    public String color = "";
    public long timestamp;
}
