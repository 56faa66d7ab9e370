/*
 * BaseRespModel subclass whose data groups two PositionBean.Hold values, named empty and many,
 * with a single PositionBean item, in a non-static inner class.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.PositionBean;
import org.veltarel.netmodel.BaseModel;

public class PositionModelInfo extends BaseRespModel {

    public TempClass data;

    public class TempClass extends BaseModel {
        public PositionBean.Hold empty;
        public PositionBean.Hold many;
        public PositionBean item;
    }
}
