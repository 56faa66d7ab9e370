/*
 * Wraps a PKChartModule. Its transient fields, skipped by Gson and Java serialization, hold a
 * start time, per-key end times, and insertion-ordered lists of chart Entry points per key.
 */
package org.veltarel.finance.trade.modules;

import com.github.mikephil.charting.data.Entry;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 描述: 分时实体类
 */
public class PKChartInfo extends BaseRespModel {
    public PKChartModule data;
    public transient long startTimeStamp;
    public transient HashMap<String, Long> mEndMap;
    public transient LinkedHashMap<String, ArrayList<Entry>> mEntryDatas;  //点集合
}
