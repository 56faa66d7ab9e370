/*
 * Response whose data holds one state code, -1 until set.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class CheckAnotherLoginModel extends BaseRespModel {
    public class Data
    {
        public int state = -1;
    }
    public Data data;


}
