/*
 * Binds a line chart row with the same layout and flow as the plain line chart item. The top
 * spacer is hidden only at position 1. The option data is parsed as nested lists of DataLineModel
 * together with the key and value display lists, and the DataItemLineChartView receives all three.
 * On failure only the exception message goes to Logger and the chart is made invisible.
 * createPresenter is overridden with an empty body.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget.DataItemLineChartView;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.util.GsonListUtil;

public class LineChartLogItem extends DataItemHolder {

    private View topPadding;

    public LineChartLogItem(Context context, int position) {
        super(context, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_line_coloum_adpter;
    }

    @Override
    public void onViewCreated(View mainView) {
        super.onViewCreated(mainView);
        topPadding = mainView.findViewById(R.id.v_top_padding);
    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        super.onBind(obj, infrastructureItem, position);

        // Both branches set visibility because recycled views keep their last state.
        if (position == 1) {
            topPadding.setVisibility(View.GONE);
        } else {
            topPadding.setVisibility(View.VISIBLE);
        }

        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) obj;
        // Null option data skips binding entirely, leaving whatever the recycled chart showed
        // before.
        if (infrastructureItem.getOptionData() != null) {
            DataItemLineChartView item_chart = null;
            try {
                // The lookup sits inside the try, so a lookup failure is also caught; item_chart
                // then stays null and nothing is hidden.
                item_chart = (DataItemLineChartView) holder.findView(R.id.item_chart);

                // Each inner list is one series of points.
                List<List<DataLineModel>> datas = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<List<DataLineModel>>>() {
                });
                List<DataDisplaysModel> keys = GsonListUtil.fromJsonObject(infrastructureItem.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
                });
                List<DataDisplaysModel> values = GsonListUtil.fromJsonObject(infrastructureItem.valueDispalys, new TypeToken<List<DataDisplaysModel>>() {
                });
                item_chart.setData(datas, keys, values);
                // Made visible again in case an earlier failed bind on this view hid it.
                item_chart.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.logWarning("zhangsanexption", e.getMessage());
                if (item_chart != null) {
                    // INVISIBLE keeps the chart's space, so the row does not collapse.
                    item_chart.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void createPresenter() {

    }
}
