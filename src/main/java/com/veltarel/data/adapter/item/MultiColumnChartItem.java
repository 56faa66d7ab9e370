package com.veltarel.data.adapter.item;

import android.content.Context;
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
        try {


            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) obj;
            if (infrastructureItem.getOptionData() != null) {

                List<DataAccModel> datas = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<DataAccModel>>() {
                });

                DataItemAccChartView item_chart = (DataItemAccChartView) holder.findView(R.id.item_chart);
                item_chart.setData(datas);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void createPresenter() {

    }
}
