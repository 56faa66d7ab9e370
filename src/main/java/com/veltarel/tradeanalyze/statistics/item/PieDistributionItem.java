/*
 * Draws a pie of trade counts per quote with a matching legend below it, or an empty-state panel
 * when the list is missing or empty. onViewCreated finds the views, sets up the empty panel and
 * sets the slice palette. onBind parses the list, sums the counts, then builds one slice per
 * non-null entry in reverse order. The same slice list goes to both the pie and the legend, so
 * their order and labels match.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.charts.PieData;
import com.alnobex.corechart.charts.PinView;
import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayDataType05;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import org.veltarel.finance.analyse.weiget.PieBottomView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 几种品种的交易次数分布
 */

public class PieDistributionItem implements ItemRenderer<TradeDayStatistics> {
    /**
     * The chart, the legend and the empty-state views are all looked up once in onViewCreated and
     * reused on every bind.
     */
    private Context context;
    private PinView pinView;
    private ImageView emptyImage;
    private TextView emptyText;
    LinearLayout emptyStateLayout;
    NetworkFailureLayout networkFailureLayout;
    private PieBottomView pieBottomView;

    public PieDistributionItem(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onViewCreated(View view) {
        pinView = (PinView) view.findViewById(R.id.pinView);
        pinView.setNeedBottom(true);
        pieBottomView = (PieBottomView) view.findViewById(R.id.pieBottom);

        emptyStateLayout = (LinearLayout) view.findViewById(R.id.lly_network_failure);
        networkFailureLayout = (NetworkFailureLayout) view.findViewById(R.id.netFailLayout);
        emptyImage = (ImageView) view
                .findViewById(R.id.iv_network_failure);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImage
                .getLayoutParams();
        layoutParams.width = RequestSigner.dp2px(context, 93f);
        layoutParams.height = RequestSigner.dp2px(context, 93f);
        emptyImage.setLayoutParams(layoutParams);

        emptyText = (TextView) view.findViewById(R.id.tv_network_failure);
        // Starts hidden; only showEmptyState makes it visible again.
        networkFailureLayout.setVisibility(View.GONE);
        View v = view.findViewById(R.id.btn_network_failure);
        v.setVisibility(View.GONE);
        emptyImage.setImageDrawable(SkinManager.getInstance().getDrawable(
                R.drawable.public_empty_ic_empty));
        emptyText.setText("当前时间暂无交易");

        setupChartColors();
    }

    /**
     * 设置图表颜色
     */
    private void setupChartColors() {
        int color0 = context.getResources().getColor(R.color.public_chart_blue);
        int color1 = context.getResources().getColor(R.color.public_aqua_color);
        int color2 = context.getResources().getColor(R.color.public_yellow_color);
        int color3 = context.getResources().getColor(R.color.public_orange_color);
        int white = context.getResources().getColor(R.color.public_purple_color);

        // Passes four slice colors as an array and a fifth color separately as the second
        // argument.
        pinView.setColors(new int[]{color0, color1, color2, color3}, white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_05;
    }

    @Override
    public void onBind(Object o, TradeDayStatistics data, int i) {
        if (data != null && data.getData() != null) {
            List<TradeDayDataType05> dataList = GsonListUtil.fromJsonObject(data.getData(), new TypeToken<List<TradeDayDataType05>>() {
            });
            // A null or empty list switches to the empty state and returns before any totals are
            // computed.
            if (dataList != null && dataList.size() != 0) {
                showChartState();
            } else {
                showEmptyState();
                return;
            }

            List<PieData> entries = new ArrayList<>();
            // Sums every non-null entry first, because each slice's share needs the full total
            // before any slice is built.
            long totalTradeTimes = 0;
            for (TradeDayDataType05 td : dataList) {
                if (td != null) {
                    totalTradeTimes += td.getTradeTimes();
                }
            }
            //倒序
            for (int j = dataList.size() - 1; j >= 0; j--) {
                TradeDayDataType05 td = dataList.get(j);
                if (td != null) {
                    PieData item = new PieData();
                    item.value = (float) td.getTradeTimes();
                    // Share of the total as a percentage. For counts [6, 2, 2] the total is 10, so
                    // the first entry gets 60.0 and the others 20.0. Multiplying by 1.0f keeps the
                    // division in floating point.
                    double ratio = td.getTradeTimes() * 1.0f / totalTradeTimes * 100f;
                    item.name = td.getQuoteName();
                    item.upTitle = td.getQuoteName() + " " + NumberUtils.format(ratio, "#0.00", "--") + "%";
                    // Both title lines use the skin's main text color, which is read again for
                    // every slice.
                    item.upColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
                    item.downColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
                    item.downSubTitle = "交易次数 " + td.getTradeTimes() + "次";

                    entries.add(item);
                }
            }
            pinView.setDatas(entries);
            // The legend gets the same list object as the pie, so both show identical entries in
            // the same order.
            pieBottomView.setModels(entries);
        } else {
            showEmptyState();
        }
    }

    /**
     * Hides the legend along with the pie, so neither shows old slices beside the empty panel.
     */
    public void showEmptyState() {
        pinView.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.VISIBLE);
        pieBottomView.setVisibility(View.GONE);
    }

    public void showChartState() {
        pinView.setVisibility(View.VISIBLE);
        emptyStateLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
        pieBottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void createPresenter() {

    }
}
