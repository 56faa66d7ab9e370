/*
 * Response wrapper whose data field holds the tag and news lists, null until assigned.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class GetListByTypeIdModelInfo extends BaseRespModel {
    public GetListByTypeIdModel data;
}
