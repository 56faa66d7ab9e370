/*
 * Response wrapper carrying the list of column-chart points.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class DataColumModelInfo extends BaseRespModel {
    public List<DataColumModel> data;
}
