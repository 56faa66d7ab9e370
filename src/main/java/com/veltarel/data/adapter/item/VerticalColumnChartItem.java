package com.veltarel.data.adapter.item;

import android.content.Context;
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
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) obj;
        try {
            List<DataLineModel> data = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<DataLineModel>>() {
            });
            List<DataDisplaysModel> keys = GsonListUtil.fromJsonObject(infrastructureItem.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            List<DataDisplaysModel> values = GsonListUtil.fromJsonObject(infrastructureItem.valueDispalys, new TypeToken<List<DataDisplaysModel>>() {
            });
            DataItemColuChartView item_chart = (DataItemColuChartView) holder.findView(R.id.item_chart);
            item_chart.setChartData(data, keys, values);
        } catch (Exception e) {
        }
    }
}
