/*
 * Binds a vertical column chart row. onBind parses the option data into a list of DataLineModel,
 * plus the key and value display lists, and passes them to DataItemColuChartView.setChartData. It
 * then makes the chart visible. There is no null check on the option data, so every bind goes
 * through the parse. Any failure after the holder cast is logged with the position and hides the
 * chart.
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

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.util.GsonListUtil;

public class VerticalColumnChartItem extends DataItemHolder {

    public VerticalColumnChartItem(Context context, int position) {
        super(context, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vertical_coloum_adpter;
    }


    @Override
    public void onViewCreated(View mainView) {
        super.onViewCreated(mainView);
    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        super.onBind(obj, infrastructureItem, position);
        // obj must be a HeaderFooterAdapter.ItemViewHolder; this cast is outside the try, so any
        // other type throws out of onBind.
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) obj;
        // Declared before the try so the catch can hide the chart once the lookup has succeeded.
        DataItemColuChartView item_chart = null;
        try {
            item_chart = (DataItemColuChartView) holder.findView(R.id.item_chart);
            List<DataLineModel> data = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<DataLineModel>>() {
            });
            List<DataDisplaysModel> keys = GsonListUtil.fromJsonObject(infrastructureItem.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            List<DataDisplaysModel> values = GsonListUtil.fromJsonObject(infrastructureItem.valueDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            // The data list, keys and values are passed as parsed, with nulls included, and a
            // problem with them lands in the catch below.
            item_chart.setChartData(data, keys, values);
            // Visibility is restored on success because an earlier failed bind on this recycled
            // view may have hidden the chart.
            item_chart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.w("VerticalColumnChartItem", "Failed to bind chart data at position " + position, e);
            if (item_chart != null) {
                // INVISIBLE rather than GONE keeps the row's height when the data cannot be shown.
                item_chart.setVisibility(View.INVISIBLE);
            }
        }
    }
}
