/*
 * Response to sending a message; data carries the new message id, its session_id and timestamp.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

public class KnowSendMsgModelInfo extends BaseRespModel {


    public KnowSendMsgModel data;

    public static class KnowSendMsgModel extends BaseModel {
        public String id = "";
        public int session_id;
        public long timestamp;
    }
}
