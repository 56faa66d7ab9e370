/*
 * Shows an item as a column chart below the shared title row. The base holder binds the title row
 * first. Then onBind turns the item's option data into DataLineModel rows by writing it to JSON
 * and reading it back with a list TypeToken. It also parses the key and value display lists, hands
 * all three to the chart view, and makes the chart visible.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget.DataItemColuChartView;

import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.util.GsonListUtil;

public class ColumnChartItemHolder extends DataItemHolder {

    public ColumnChartItemHolder(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vertical_coloum_adpter;
    }

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);

    }

    @Override
    public void onBind(Object viewHolder, InfrastructureItem item, int position) {
        super.onBind(viewHolder, item, position);
        // Any parse or cast failure is logged and the chart is hidden rather than left showing a
        // previous item's data; the title row bound by super stays current.
        DataItemColuChartView item_chart = null;
        try {
            // The adapter must pass a HeaderFooterAdapter.ItemViewHolder; any other type throws
            // ClassCastException here, which the catch logs before the chart has been looked up.
            HeaderFooterAdapter.ItemViewHolder viewHolder1 = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
            item_chart = (DataItemColuChartView) viewHolder1.findView(R.id.item_chart);

            // Option data arrives as a list of untyped objects, so serializing it and parsing it
            // again with the TypeToken is what yields typed DataLineModel entries.
            String json = GsonHolder.getGson().toJson(item.getOptionData());
            List<DataLineModel> queryColumnList = (List<DataLineModel>) GsonHolder.getGson().fromJson(json, new TypeToken<List<DataLineModel>>() {
            }.getType());
            List<DataDisplaysModel> keyDispalys = GsonListUtil.fromJsonObject(item.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            List<DataDisplaysModel> valueDispalys = GsonListUtil.fromJsonObject(item.valueDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            item_chart.setChartData(queryColumnList, keyDispalys, valueDispalys);
            // Visibility is set after the data, so a chart hidden by an earlier failed bind
            // reappears once this item parses.
            item_chart.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Log.w("ColumnChartItemHolder", "Failed to bind chart data at position " + position, ex);
            if (item_chart != null) {
                item_chart.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void createPresenter() {
    }


}
