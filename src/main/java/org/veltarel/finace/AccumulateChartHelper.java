/*
 * Turns a list of accumulate models into one chart entry per model and hands them to the chart
 * under draw order 213, the key ColumnChartHelper registers its config with. Each entry is valued
 * at the sum of its model's item y values. It also records which model has the most items and
 * copies that model's day and night colour strings out for callers.
 */
package org.veltarel.finace;

import android.graphics.RectF;

import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.AccumulateData;
import com.alnobex.corechart.data.CommonDataSet;
import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.utils.Sample;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finace.module.DataAccModel;

public class AccumulateChartHelper extends ColumnChartHelper {

    String[] dayLabels;
    String[] nightLabels;

    List<DataAccModel> accModels;

    public AccumulateChartHelper(GCommonChart chart) {
        super(chart);
    }

    private ArrayList<GCommonEntry> entries;
    private ArrayList<DataPoint> xEntries;


    public void setAccumulateData(List<DataAccModel> accModels) {

        this.accModels = accModels;

        // An empty or null list returns before the chart is touched, so the previously set data
        // stays on screen even though accModels has already been replaced.
        if (accModels == null || accModels.size() == 0) {
            return;
        }


        entries = new ArrayList<>();
        xEntries = new ArrayList<>();

        // 记录数据项最多的那一组的下标
        int maxSize = 0;
        currentDay = 0;
        // Walking from the last model to the first puts the last model at x position 0 and the
        // first model at the end; because the test is strict greater-than, ties for most items
        // keep the higher index.
        for (int i = accModels.size() - 1; i >= 0; i--) {
            if (accModels.get(i) == null || accModels.get(i).yDatas == null)
                continue;

            if (accModels.get(i).yDatas.size() > maxSize) {
                maxSize = accModels.get(i).yDatas.size();
                currentDay = i;
            }


            float ysums = 0;

            // Each item value goes through NumberUtils.toFloat and is summed, e.g. items 1.5 and 2
            // give an allValue of 3.5.
            for (int j = 0; j < accModels.get(i).yDatas.size(); j++) {
                ysums += NumberUtils.toFloat(accModels.get(i).yDatas.get(j).y);
            }


            accModels.get(i).allValue = ysums;
            String x = accModels.get(i).x;
            addEntry(accModels.get(i), xEntries.size(), x, accModels.get(i).yDatas);
        }


        // If every model is skipped or empty, currentDay stays at 0.
        List<DataAccItemModel> accItemModel = accModels.get(currentDay).yDatas;
        if (accItemModel != null) {
            dayLabels = new String[accItemModel.size()];
            nightLabels = new String[accItemModel.size()];

            for (int i = 0; i < accItemModel.size(); i++) {
                if (accItemModel.get(i) != null) {
                    dayLabels[i] = accItemModel.get(i).dayTimeNotClickColor;
                    nightLabels[i] = accItemModel.get(i).nightTimeNotClickColor;
                }
            }
        }

        CommonDataSet dataSet = new CommonDataSet(entries);
        dataSet.setDrawOrder(213);


        AccumulateData data = new AccumulateData(xEntries, dataSet);
        this.chart.setData(data);
        // Highlights the last x position, which holds the first model in accModels.
        this.chart.setmIndicesToHightlight(new Sample[]{new Sample(xEntries.size() - 1, 0)});
        refreshChart();

    }


    public String[] getDayLabels() {
        return dayLabels;
    }

    public String[] getNightLabels() {
        return nightLabels;
    }

    /**
     * Index into accModels of the model with most items, written by setAccumulateData and read
     * through getMaxIndex.
     */
    private int currentDay = 0;

    public int getMaxIndex() {
        return currentDay;
    }

    /**
     * The only caller passes xEntries.size() as x, so the point and the entry added here share the
     * same index.
     */
    private void addEntry(DataAccModel entity, float x, String xString, List<DataAccItemModel> itemModels) {
        xEntries.add(new DataPoint(xString, x, entity.time));
        DataAccumulateEntry entry = new DataAccumulateEntry(entity.allValue, entries.size());
        entry.setData(entity.yDatas);
        entry.setTime(xString);
        entry.setItemModel(itemModels);
        entries.add(entry);
    }


    public RectF getChartRect() {
        return chart.getContentRect();
    }

}
