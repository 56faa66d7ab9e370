/*
 * Response with a url in data; Hold is non-static, so each needs an enclosing instance.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class GetOrderIdModelInfo extends BaseRespModel {

    public Hold data;

    public class Hold extends BaseModel {
        public String url="";
    }
}
