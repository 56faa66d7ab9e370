/*
 * Holds an indicator response: a list of indicator rows plus the display and line lists that
 * CalendarChartView.setChartData passes on to the chart helper.
 */
package com.veltarel.calendar.model;

import com.welnolin.finance.mvp.BaseRespModel;
import com.alnobex.corechart.data.GCommonEntry;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class CalendarIndicatorModule extends BaseRespModel {

    /**
     * keyDisplays, valueDispalys, datalines and lineValues are handed unchanged to
     * DisplayLineChartHelper.setDataWithEntries.
     */
    public List<DataDisplaysModel> keyDisplays;
    public List<DataDisplaysModel> valueDispalys;
    public ArrayList<CalendarIndicatorBean> data;
    public List<DataLineModel> datalines;
    public List<GCommonEntry> lineValues;
}
