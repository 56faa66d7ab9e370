/*
 * Response model whose data field holds one ApplyYibaoModel.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class ApplyYibaoInfo extends BaseRespModel {
    public ApplyYibaoModel data;
}
