package com.alnobex.corechart.baseEntry;

import com.alnobex.corechart.data.GCommonEntry;

/**
 * 柱状图和曲线图的数据点，带标注
 */
public class DataColumEntry extends GCommonEntry {

    public DataColumEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
