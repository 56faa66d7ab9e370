/*
 * Response wrapper whose data holds one timestamp that starts at 0.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class GetPraiseModelInfo extends BaseRespModel {

    public Hold data;

    public class Hold{
        public long timestamp = 0;
    }

    public GetPraiseModelInfo() {
    }
}
