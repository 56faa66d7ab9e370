/*
 * Shows a pie of trade counts per quote, with a legend view below it, or an empty-state panel when
 * the list is missing or empty. onViewCreated2 finds the views, sets up the empty state and gives
 * the pie its palette. onBind parses the entity's data into a list and sums the trade counts. It
 * then builds one slice per non-null item, in reverse order, and hands the same slice list to both
 * the pie and the legend.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import org.veltarel.finance.analyse.weiget.PieBottomView;
import com.alnobex.corechart.charts.PieData;
import com.alnobex.corechart.charts.PinView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType05;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 各品种交易次数占比
 */

public class TradeDayPieItem implements ItemRenderer<TradeDayStatistics> {

    private Context context;
    private PinView pinView;
    private PieBottomView pieBottomView;
    LinearLayout failureLayout;

    private ImageView failureIcon;
    private TextView failureText;

    public TradeDayPieItem(Context context) {
        this.context = context;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View itemView) {

        pinView = (PinView) itemView.findViewById(R.id.pinView);
        pinView.setNeedBottom(true);
        pieBottomView = (PieBottomView) itemView.findViewById(R.id.pieBottom);
        failureLayout = (LinearLayout) itemView.findViewById(R.id.lly_network_failure);
        failureIcon = (ImageView) itemView.findViewById(R.id.iv_network_failure);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.failureIcon.getLayoutParams();
        // The empty-state icon is forced to a 93dp square, converted to pixels; the retry button
        // is then hidden.
        params.width = RequestSigner.dpToPx(context, 93.0F);
        params.height = RequestSigner.dpToPx(context, 93.0F);
        this.failureIcon.setLayoutParams(params);
        this.failureText = (TextView) itemView.findViewById(R.id.tv_network_failure);
        itemView.findViewById(R.id.btn_network_failure).setVisibility(View.GONE);
        this.failureIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_empty_ic_empty));
        this.failureText.setText("当前时间暂无交易");

        // The palette is set once when the view is created, not on each bind.
        initPinColors();
    }

    @Override
    public void onBind(Object holder, TradeDayStatistics entity, int position) {
        if (entity == null || entity.getData() == null) {
            showEmpty();
            return;
        }
        List<TradeDayDataType05> list = GsonListUtil.fromJsonObject(entity.getData(), new TypeToken<List<TradeDayDataType05>>() {
        });
        if (list == null || list.size() == 0) {
            showEmpty();
            return;
        }

        showChart();
        List<PieData> datas = new ArrayList<>();
        // Summed as a long so the total of many int counts does not wrap.
        long totalTimes = 0;
        for (TradeDayDataType05 item : list) {
            if (item != null) {
                // Null items add nothing to the total and get no slice in the loop below.
                totalTimes += item.getTradeTimes();
            }
        }

        // The list is walked backwards, so its last item becomes the first slice and first legend
        // row.
        for (int i = list.size() - 1; i >= 0; i--) {
            TradeDayDataType05 item = list.get(i);
            if (item != null) {
                PieData pieData = new PieData();
                pieData.value = item.getTradeTimes();

                // Each share is the item's count over the total of all items. For example, 2
                // trades out of 8 give 25.0, shown as "25.00%".
                double total = item.getTradeTimes() * 1f / totalTimes * 100;
                pieData.name = item.getQuoteName();
                pieData.upTitle = item.getQuoteName() + " " + NumberUtils.format(total, "#0.00", "--") + "%";
                pieData.upColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
                pieData.downColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
                pieData.downSubTitle = "交易次数 " + item.getTradeTimes() + "次";
                datas.add(pieData);
            }
        }

        pinView.setDatas(datas);
        // The legend gets the same slice objects as the pie, so its rows match the slices.
        pieBottomView.setModels(datas);
    }

    public void showEmpty() {
        pinView.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
        // The legend is hidden along with the pie so only the empty-state panel shows.
        pieBottomView.setVisibility(View.GONE);
    }

    private void initPinColors() {

        int color1 = context.getResources().getColor(R.color.public_chart_blue);
        int color2 = context.getResources().getColor(R.color.public_aqua_color);
        int color3 = context.getResources().getColor(R.color.public_yellow_color);
        int color4 = context.getResources().getColor(R.color.public_orange_color);
        int color_other = context.getResources().getColor(R.color.public_purple_color);

        // Four base colors are passed as an array and the purple color is passed separately.
        int[] colors = new int[]{color1, color2, color3, color4};
        pinView.setColors(colors, color_other);
    }

    public void showChart() {
        pinView.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        pieBottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_05;
    }
}
