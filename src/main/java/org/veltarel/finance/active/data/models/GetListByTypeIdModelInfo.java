/*
 * Response wrapper around a GetListByTypeIdModel.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class GetListByTypeIdModelInfo extends BaseRespModel {
    public GetListByTypeIdModel data;
}
