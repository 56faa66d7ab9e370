/*
 * Adds a public TopDetailModel data field to BaseRespModel, with no constructor of its own.
 */
package com.veltarel.circle.base.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.base.module.TopDetailModel;

public class TrCircleHNTopicModelInfo extends BaseRespModel {

    public TopDetailModel data;

}
