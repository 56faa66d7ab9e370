/*
 * Response wrapper whose data is an ETFModel. It also carries separate lists of value displays,
 * key displays, data lines and GCommonEntry points.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;
import com.alnobex.corechart.data.GCommonEntry;

import java.util.List;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class ETFModelInfo extends BaseRespModel {
    public ETFModel data;

    public List<DataDisplaysModel> valueDispalys;

    public List<DataLineModel> datalines;

    public List<GCommonEntry> lineValues;

    public List<DataDisplaysModel> keyDisplays;

    public ETFModelInfo() {
    }
}
