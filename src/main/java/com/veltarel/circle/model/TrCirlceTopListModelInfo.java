/*
 * Response wrapper exposing a TrCircleTopListModel through its public data field.
 */
package com.veltarel.circle.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class TrCirlceTopListModelInfo extends BaseRespModel {

    public TrCircleTopListModel data;
}
