/*
 * Builds column entries from rows of labelled string values and shows them on the chart under draw
 * order 214, the key LineChartHelper registers its config with. Both setters follow the same
 * steps: build the mark label row, skip unusable rows, chart the main display model's value for
 * each row, attach a full mark row to each entry, then highlight the final x position.
 * setDataWithEntries keeps the input order and attaches extra entries, while setColumnChartData
 * walks the rows backwards. A highlight listener colours label and value text by position.
 */
package org.veltarel.finace;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.module_chart.R;
import com.alnobex.corechart.baseEntry.DataColumEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CombinedDataSet;
import com.alnobex.corechart.data.CommonDataSet3;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class DisplayLineChartHelper extends LineChartHelper {


    /**
     * These initializers run after the base constructor, so they are not yet set while initChart
     * runs, but they are set before setupHighlightListener registers the callbacks that read them.
     */
    private int blueColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
    private int subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    private int mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);


    public DisplayLineChartHelper(GCommonChart chart) {
        super(chart);
        setupHighlightListener();
    }

    /**
     * Shared by both setters and cleared at the start of each build, so only the latest data's x
     * points remain.
     */
    private ArrayList<DataPoint> xEntries = new ArrayList<>();

    /**
     * Copied into the data set's valuesEnabled only when a setter builds it, so a change made
     * later takes effect on the next set call.
     */
    private boolean highlightEnabled = false;

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }


    public void setDataWithEntries(List<DataLineModel> columnModels, List<DataDisplaysModel> dataDisplaysMain, List<DataDisplaysModel> displaysModels, List<GCommonEntry> commonEntries) {
        if (columnModels == null || columnModels.size() == 0) {
            return;
        }
        if (dataDisplaysMain == null || dataDisplaysMain.size() == 0) {
            return;
        }

        if (displaysModels == null || displaysModels.size() == 0) {
            return;
        }

        // Slot 0 is the time caption and slot i + 1 holds the value text of display model i; a
        // null display model leaves its slot null.
        String[] markLabels = new String[displaysModels.size() + 1];//选中键值横坐标

        markLabels[0] = "时间";
        for (int i = 0; i < displaysModels.size(); i++) {
            if (displaysModels.get(i) != null) {
                markLabels[i + 1] = displaysModels.get(i).value;
            }
        }
        chart.setVisibility(View.VISIBLE);

        if (columnModels.size() == 0)
            return;

        xEntries.clear();
        ArrayList<GCommonEntry> columEntries = new ArrayList<>();
        for (int i = 0; i < columnModels.size(); i++) {
            String[] strings = new String[displaysModels.size() + 1];
            // Only the first main display model is used: its name picks the charted value from
            // each row, and a null one is replaced by a fresh model.
            DataDisplaysModel firstModel = dataDisplaysMain.get(0);
            if (firstModel == null) {
                firstModel = new DataDisplaysModel();
            }
            DataLineModel lineModel = columnModels.get(i);

            // Rows that are null, carry no value map, or whose main value is "未公布" are skipped
            // without taking an x slot, e.g. rows A, B (未公布), C place A at 0 and C at 1.
            if (lineModel == null || lineModel.columnChartEnetity == null || TextUtils.equals("未公布", lineModel.columnChartEnetity.get(firstModel.name))) {
                continue;
            }

            strings[0] = lineModel.x;
            for (int j = 0; j < displaysModels.size(); j++) {
                // The row array mirrors markLabels: the row's x comes first, then each display
                // model's value looked up by its name.
                strings[j + 1] = lineModel.columnChartEnetity.get(displaysModels.get(j).name);
            }
            double value;
            value = NumberUtils.toDouble(lineModel.columnChartEnetity.get(firstModel.name));

            // The entry index and the DataPoint x both come from the current list sizes, which
            // grow together, so they stay equal.
            DataColumEntry columEntry = new DataColumEntry((float) value, columEntries.size());
            columEntry.setMark(strings, markLabels);
            columEntries.add(columEntry);
            xEntries.add(new DataPoint(lineModel.x, xEntries.size(), 0L));
        }


        CommonDataSet3 columnset = new CommonDataSet3(columEntries);
        columnset.setDrawOrder(214);

        // Only this setter attaches the caller's extra entries to the data set.
        columnset.commonEntries = commonEntries;

        columnset.valuesEnabled = highlightEnabled;


        CombinedDataSet data = new CombinedDataSet(xEntries, columnset);
        this.chart.setData(data);
        this.chart.setmIndicesToHightlight(new Sample[]{new Sample(xEntries.size() - 1, 0)});
        this.chart.invalidate();
    }

    public void setColumnChartData(List<DataLineModel> columnModels, List<DataDisplaysModel> dataDisplaysMain, List<DataDisplaysModel> displaysModels) {
        if (columnModels == null || columnModels.size() == 0) {
            return;
        }
        if (dataDisplaysMain == null || dataDisplaysMain.size() == 0) {
            return;
        }
        if (displaysModels == null || displaysModels.size() == 0) {
            return;
        }

        String[] markLabels = new String[displaysModels.size() + 1];//选中键值横坐标


        markLabels[0] = "时间";
        for (int i = 0; i < displaysModels.size(); i++) {
            if (displaysModels.get(i) != null) {
                markLabels[i + 1] = displaysModels.get(i).value;
            }
        }
        this.chart.setVisibility(View.VISIBLE);

        if (columnModels.size() == 0)
            return;

        xEntries.clear();
        ArrayList<GCommonEntry> columEntries = new ArrayList<>();
        // Walking backwards puts the last row at x position 0 and highlights the first kept row,
        // the reverse of setDataWithEntries.
        for (int i = columnModels.size() - 1; i >= 0; i--) {
            String[] strings = new String[displaysModels.size() + 1];


            DataDisplaysModel firstModel = dataDisplaysMain.get(0);
            if (firstModel == null) {
                firstModel = new DataDisplaysModel();
            }

            DataLineModel lineModel = columnModels.get(i);

            if (lineModel == null || lineModel.columnChartEnetity == null || TextUtils.equals("未公布", lineModel.columnChartEnetity.get(firstModel.name))) {
                continue;
            }

            strings[0] = lineModel.x;
            for (int j = 0; j < displaysModels.size(); j++) {
                strings[j + 1] = lineModel.columnChartEnetity.get(displaysModels.get(j).name);
            }


            double value;
            value = NumberUtils.toDouble(lineModel.columnChartEnetity.get(firstModel.name));

            DataColumEntry columEntry = new DataColumEntry((float) value, columEntries.size());
            columEntry.setMark(strings, markLabels);
            columEntries.add(columEntry);
            xEntries.add(new DataPoint(lineModel.x, xEntries.size(), 0L));
        }


        CommonDataSet3 columnset = new CommonDataSet3(columEntries);
        columnset.setDrawOrder(214);
        columnset.valuesEnabled = highlightEnabled;


        CombinedDataSet data = new CombinedDataSet(xEntries, columnset);
        this.chart.setData(data);
        this.chart.setmIndicesToHightlight(new Sample[]{new Sample(xEntries.size() - 1, 0)});
        this.chart.invalidate();

    }


    private void setupHighlightListener() {

        this.chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareLabel(int entryIndex, int valueIndex, Paint paint) {
                // valueIndex 0 takes the secondary text colour and every other label takes the
                // main text colour.
                if (valueIndex == 0) {
                    paint.setColor(subTextColor);
                } else {
                    paint.setColor(mainTextColor);
                }
            }

            @Override
            public void onEntrySelected(GCommonEntry commonEntry, boolean isLayer, int index) {

            }

            @Override
            public void onPrepareValue(int entryIndex, int valueIndex, Paint paint) {
                // Value 0 takes the secondary colour and value 1 blue; any other index leaves the
                // paint's colour as it was.
                if (valueIndex == 0) {
                    paint.setColor(subTextColor);

                } else if (valueIndex == 1) {
                    paint.setColor(blueColor);
                }
            }

            @Override
            public void onValuesSelected(List<GCommonEntry> values, int type) {

            }
        });
    }

}
