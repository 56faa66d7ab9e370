/*
 * One chart point: a date label with profit/loss and user-right y values.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeUserModel extends BaseRespModel {

    public String dateX;
    public double profitLossY;
    public double userRightY;
}
