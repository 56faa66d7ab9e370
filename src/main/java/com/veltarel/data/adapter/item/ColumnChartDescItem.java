/*
 * Shows a column chart with a description panel in a list row. onViewCreated finds both views,
 * wraps the chart in a DisplayLineChartHelper with its line builder turned off, and installs a
 * highlight listener. onBind parses the row's option data into dataLines and feeds the chart and
 * the description titles. When a bar is selected, the listener copies the matching DataLineModel
 * fields into the description items. Selections therefore have no effect until a bind has filled
 * dataLines. A failed parse or bind is logged, and the views keep what they showed before.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.veltarel.data.R;
import com.veltarel.data.model.InfrastructureItem;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finace.DisplayLineChartHelper;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.util.GsonListUtil;

public class ColumnChartDescItem extends DataItemHolder {

    private GCommonChart chart;

    private GChartDescribeView descView;

    private DisplayLineChartHelper chartHelper;

    /**
     * Set in onBind from the option data; the highlight listener maps a selected bar index back to
     * an entry of this list.
     */
    private List<DataLineModel> dataLines;

    /**
     * Output of buildDescTexts: index 0 holds display values and index 1 holds display names,
     * passed together to setCustomTitles.
     */
    private List<String[]> descTexts;

    private DataLineModel selectedLine;

    private List<GChartDescribeView.Item> descItems;

    private View topPadding;

    public ColumnChartDescItem(Context context, int position) {
        super(context, position);
    }

    @Override
    public void onViewCreated(View mainView) {
        super.onViewCreated(mainView);
        chart = (GCommonChart) mainView.findViewById(R.id.chart);
        descView = (GChartDescribeView) mainView.findViewById(R.id.desc_view);
        chartHelper = new DisplayLineChartHelper(chart);
        // The helper's line builder is switched off; this item only ever feeds it data through
        // setColumnChartData.
        chartHelper.lineBuilder.setEnabled(false);

        topPadding = mainView.findViewById(R.id.v_top_padding);

        this.chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onValuesSelected(List<GCommonEntry> values, int legendsIndex) {

            }

            @Override
            public void onEntrySelected(GCommonEntry entry, boolean isTouch, int index) {
                // Before the first successful bind dataLines is null, and an index at or past its
                // size is ignored, so the panel keeps its old values.
                if (dataLines != null && dataLines.size() > index) {
                    // The index is mirrored against the list: with 5 lines, index 0 reads
                    // dataLines[4] and index 4 reads dataLines[0].
                    selectedLine = dataLines.get((dataLines.size() - 1) - index);
                    descItems = descView.getAllDatas();
                    // Item 0 always takes the "date" field; every other item is looked up in the
                    // selected line's column map by its own key.
                    for (int i = 0; i < descItems.size(); i++) {
                        GChartDescribeView.Item item = descItems.get(i);
                        if (i == 0) {
                            item.value = selectedLine.columnChartEnetity.get("date");
                        } else {
                            item.value = selectedLine.columnChartEnetity.get(item.key);
                        }
                    }
                    // Items were changed in place, so the view must be told to redraw them.
                    descView.refresh();
                }

            }

            @Override
            public void onPrepareValue(int index, int lineIndex, Paint paint) {

            }

            @Override
            public void onPrepareLabel(int clazz, int type, Paint paint) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common_coloum_adpter;
    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        super.onBind(obj, infrastructureItem, position);

        // Only adapter position 1 hides the top spacer. Both branches set visibility because a
        // recycled view keeps its last state.
        if (position == 1) {
            topPadding.setVisibility(View.GONE);
        } else {
            topPadding.setVisibility(View.VISIBLE);
        }

        try {
            dataLines = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<DataLineModel>>() {
            });
            List<DataDisplaysModel> keyDisplays = GsonListUtil.fromJsonObject(infrastructureItem.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            List<DataDisplaysModel> valueDisplays = GsonListUtil.fromJsonObject(infrastructureItem.valueDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });

            // If valueDisplays parsed to null, descTexts is null and the next line throws into the
            // catch, so the chart is not updated on that bind.
            descTexts = buildDescTexts(valueDisplays);

            descView.setCustomTitles(descTexts.get(0), descTexts.get(1));

            // The helper builds the columns from the lines plus the key and value display
            // settings.
            chartHelper.setColumnChartData(dataLines, keyDisplays, valueDisplays);

        } catch (Exception e) {
            // Only the exception message is logged, and whatever the row showed before stays on
            // screen.
            Logger.logWarning("", e.getMessage());
        }
    }

    /**
     * 构建描述数据
     */
    private List<String[]> buildDescTexts(List<DataDisplaysModel> displays) {
        // Null input returns null. Otherwise the two arrays match displays in length, and an entry
        // that is null or has an empty value stays null in both. For example [A(value "1"),
        // B(value ""), C(value "3")] gives values ["1", null, "3"] and names [A.name, null,
        // C.name].
        if (displays == null) {
            return null;
        }
        List<String[]> targrtWrds = new ArrayList<String[]>();
        String[] values = new String[displays.size()];
        String[] names = new String[displays.size()];
        for (int i = 0; i < displays.size(); i++) {
            DataDisplaysModel item = displays.get(i);
            if (item != null && !TextUtils.isEmpty(item.value)) {
                values[i] = item.value;
                names[i] = item.name;
            }
        }
        // The order matters: onBind reads values at index 0 and names at index 1.
        targrtWrds.add(values);
        targrtWrds.add(names);
        return targrtWrds;
    }


}
