/*
 * Response wrapper carrying the list of cumulative chart points.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class DataAccModelInfo extends BaseRespModel {
    public List<DataAccModel> datas;
}
