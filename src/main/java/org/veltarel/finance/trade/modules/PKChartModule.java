/*
 * Nested chart data: a list of TimeChartModule points bounded by startT and endT.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 描述: 分时实体类
 */
public class PKChartModule extends BaseRespModel {

    public ArrayList<TimeChartModule> data;

    public long startT;
    public long endT;
}
