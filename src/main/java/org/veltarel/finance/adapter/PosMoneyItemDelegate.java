/*
 * Binds the market-value row of the position analysis: a pie chart, its legend and a total. With
 * data, it converts the item's data into a position item, builds one pie slice per allocation
 * entry and hands the same slice list to both chart and legend. Without data it hides both and
 * shows the failure layout.
 */
package org.veltarel.finance.adapter;

import android.text.TextUtils;
import android.view.View;

import org.veltarel.finance.analyse.weiget.PieBottomView;
import com.alnobex.corechart.charts.PieData;
import com.alnobex.corechart.charts.PinView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.module.PorAnlyseAllocationModule;
import org.veltarel.finance.module.PorAnlysePositionItemModule;
import org.veltarel.finance.module.PorAnlysePositionModule;
import org.veltarel.finance.portfolio.R;

/**
 * 持仓市值
 */
public class PosMoneyItemDelegate implements ItemRenderer<PorAnlysePositionModule> {


    /**
     * Reused across binds and cleared on each one, so the chart and legend of a row share one list
     * that the next bind rewrites.
     */
    List<PieData> pieDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.pro_fragment_pos_money_item;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void onBind(Object viewHolder, PorAnlysePositionModule item, int position) {

        HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;


        if (item.data == null) {
            PinView pinView = (PinView) itemViewHolder.findView(R.id.pinView);
            pinView.setVisibility(View.GONE);
            PieBottomView pieBottomView = (PieBottomView) itemViewHolder.findView(R.id.pieBottom);
            pieBottomView.setVisibility(View.GONE);
            NetworkFailureLayout failureLayout = (NetworkFailureLayout) itemViewHolder.findView(R.id.netFailLayout);
            failureLayout.setStatus(1);
            return;
        }

        PinView pinView = (PinView) itemViewHolder.findView(R.id.pinView);
        pinView.setVisibility(View.VISIBLE);
        PieBottomView pieBottomView = (PieBottomView) itemViewHolder.findView(R.id.pieBottom);
        pieBottomView.setVisibility(View.VISIBLE);
        NetworkFailureLayout failureLayout = (NetworkFailureLayout) itemViewHolder.findView(R.id.netFailLayout);
        failureLayout.setStatus(3);


        // Converts item.data, whatever its runtime type, into a PorAnlysePositionItemModule by
        // writing it to JSON and reading it back.
        String json = GsonHolder.getGson().toJson(item.data);
        PorAnlysePositionItemModule ite = GsonHolder.getGson().fromJson(json, PorAnlysePositionItemModule.class);
        // Returning here leaves the views visible with the previous bind's slices still set.
        if (ite == null) return;

        pieDataList.clear();
        if (ite.quoteAllocationDetail != null
                && ite.quoteAllocationDetail.size() != 0) {
            for (int i = 0; i < ite.quoteAllocationDetail.size(); i++) {
                PorAnlyseAllocationModule module = ite.quoteAllocationDetail.get(i);
                PieData pieData = new PieData();
                // Percentages arrive as fractions: "0.1234" gives a slice value of 12.34 and a
                // label like "name 12.34%", with "--" passed to the format as its fallback text.
                pieData.value = NumberUtils.toFloat(module.assetAllocationPercentage) * 100;
                pieData.name = module.quoteName;
                pieData.upTitle = module.quoteName + " "
                        + NumberUtils.format(NumberUtils.toDouble(module.assetAllocationPercentage) * 100, "#0.00", "--") + "%";
                pieData.upColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
                pieDataList.add(pieData);
            }

        }
        // An empty market value shows "--" instead of a formatted amount.
        itemViewHolder.setText(R.id.tv_all_money, TextUtils.isEmpty(ite.referenceMarketValue) ? "--" : NumberFormatter.formatMoney(ite.referenceMarketValue));
        pinView.setDatas(pieDataList);
        pieBottomView.setModels(pieDataList);

    }
}
