/*
 * Response wrapper whose data field holds a single QueryIndicatorByQidModel, next to
 * BaseRespModel's fields.
 */
package org.veltarel.finance.active.me.remind.module;

import com.welnolin.finance.mvp.BaseRespModel;

public class QueryIndicatorByQidModuleInfo extends BaseRespModel {

    public QueryIndicatorByQidModel data;
}
