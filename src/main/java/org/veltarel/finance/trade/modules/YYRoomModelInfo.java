/*
 * Response wrapper whose data nests a YYRoomModel, which holds a YYRoomBean in its android field.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.bean.YYRoomBean;

public class YYRoomModelInfo extends BaseRespModel {

    public YYRoomModel data;

    public static class YYRoomModel extends BaseModel {
        public YYRoomBean android;
    }
}
