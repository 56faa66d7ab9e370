/*
 * Response model extending BaseRespModel whose data field carries a single int flag.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class CanUpdateImeiBean extends BaseRespModel {
    public VipTactics data;
    public class VipTactics{
        public int can_update;  //是否可以修改imei号
    }

}
