/*
 * Binds a multi-column chart row. onBind finds the DataItemAccChartView in the holder, parses the
 * option data into a list of DataAccModel and passes it to setData. Unlike the other chart rows,
 * it reads no key or value display lists and has no top spacer. Any failure, including the holder
 * cast, is logged with the position and hides the chart if it was found.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget.DataItemAccChartView;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finace.module.DataAccModel;
import org.veltarel.finance.util.GsonListUtil;

public class MultiColumnChartItem extends DataItemHolder {

    public MultiColumnChartItem(Context context, int position) {
        super(context, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_multy_coloum_adpter;
    }


    @Override
    public void onViewCreated(View mainView) {
        super.onViewCreated(mainView);
    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        super.onBind(obj, infrastructureItem, position);
        DataItemAccChartView item_chart = null;
        try {


            // The cast and lookup are inside the try, so a holder of another type is logged
            // instead of thrown.
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) obj;
            item_chart = (DataItemAccChartView) holder.findView(R.id.item_chart);
            // With null option data the chart keeps the content and visibility of its previous
            // binding.
            if (infrastructureItem.getOptionData() != null) {

                List<DataAccModel> datas = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<DataAccModel>>() {
                });

                item_chart.setData(datas);
                item_chart.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.w("MultiColumnChartItem", "Failed to bind chart data at position " + position, e);
            if (item_chart != null) {
                // INVISIBLE rather than GONE keeps the row's height.
                item_chart.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void createPresenter() {

    }
}
