/*
 * Accumulate-chart data point that adds a time string and a list of per-item models to the value
 * and x index held by GCommonEntry.
 */
package com.alnobex.corechart.baseEntry;

import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.data.GCommonEntry;

import java.util.List;

/**
 * 累计图表的数据点，带时间和分项数据
 */
public class DataAccumulateEntry extends GCommonEntry{
    public String time;
    public List<DataAccItemModel> itemModels;

    public DataAccumulateEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores the list reference as given; getItemData returns that same list, or null if it was
     * never set.
     */
    public void setItemModel(List<DataAccItemModel> itemModels) {
        this.itemModels = itemModels;
    }

    public List<DataAccItemModel> getItemData(){
        return itemModels;
    }
}
