/*
 * Response type that carries one TopDetailModel in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TrCircleHNTopicModelInfo extends BaseRespModel {

    public TopDetailModel data;

}
