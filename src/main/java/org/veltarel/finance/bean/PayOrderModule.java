/*
 * Payment order summary with name, price and result, all stored as strings.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class PayOrderModule extends BaseModel{
    public String name;
    public String price;
    public String result;
}
