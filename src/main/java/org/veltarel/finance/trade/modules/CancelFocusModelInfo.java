/*
 * Response wrapper whose nested CancelFocusModel carries an int status, 0 by default, and a
 * description string, empty by default.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class CancelFocusModelInfo extends BaseRespModel {
    public CancelFocusModel data;

    public static class CancelFocusModel extends BaseModel {
        public int status;
        public String desc = "";
    }


}
