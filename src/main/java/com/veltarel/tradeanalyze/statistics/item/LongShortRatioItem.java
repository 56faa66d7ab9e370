/*
 * Renders a pie of long versus short trade counts, or an empty-state panel when there is nothing
 * to chart. onViewCreated looks up the pie and the empty-state views and reads the colors once.
 * onBind converts the bound payload into a typed model, picks one of the two states, and gives the
 * pie up to two slices. showChartState and showEmptyState switch the same three views in opposite
 * directions.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnobex.corechart.charts.PieData;
import com.alnobex.corechart.charts.PinView;
import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayDataType06;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 多空次数比例
 */

public class LongShortRatioItem implements ItemRenderer<TradeDayStatistics> {

    private Context context;
    private PinView pinView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout emptyStateLayout;
    NetworkFailureLayout networkFailureLayout;
    /**
     * Both text colors come from the same skin color, so slice titles and subtitles match. The
     * long and short fill colors are read from app resources rather than the skin manager.
     */
    private int downTextColor, upTextColor, longColor, shortColor;

    public LongShortRatioItem(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(View view) {

        pinView = (PinView) view.findViewById(R.id.pinView);
        pinView.setNeedBottom(false);
        pinView.setDefaultColor(false);

        emptyStateLayout = (LinearLayout) view.findViewById(R.id.lly_network_failure);
        networkFailureLayout = (NetworkFailureLayout) view.findViewById(R.id.netFailLayout);
        emptyImage = (ImageView) view
                .findViewById(R.id.iv_network_failure);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImage
                .getLayoutParams();
        // Sizes the empty-state image to a 93dp square.
        layoutParams.width = RequestSigner.dp2px(context, 93f);
        layoutParams.height = RequestSigner.dp2px(context, 93f);
        emptyImage.setLayoutParams(layoutParams);

        emptyText = (TextView) view.findViewById(R.id.tv_network_failure);
        // Hides the empty-state button, so the panel shows only the image and the text.
        View v = view.findViewById(R.id.btn_network_failure);
        v.setVisibility(View.GONE);
        emptyImage.setImageDrawable(SkinManager.getInstance().getDrawable(
                R.drawable.public_empty_ic_empty));
        emptyText.setText("当前时间暂无交易");

        //字体颜色
        upTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        downTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        longColor = context.getResources().getColor(R.color.public_chart_red);
        shortColor = context.getResources().getColor(R.color.public_chart_green);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_06;
    }

    @Override
    public void onBind(Object o, TradeDayStatistics data, int i) {

        if (data != null && data.getData() != null) {
            // Round-trips the payload through JSON so that whatever object getData returns is read
            // into TradeDayDataType06 fields.
            String json = GsonHolder.getGson().toJson(data.getData());
            TradeDayDataType06 dataType06 = GsonHolder.getGson().fromJson(json, TradeDayDataType06.class);
            // Returning early when the model is null or both counts are zero means the division
            // below never runs with both counts at zero.
            if (dataType06 != null && (dataType06.getLongTradeTimes() != 0 || dataType06.getShortTradeTimes() != 0)) {
                showChartState();
            } else {
                showEmptyState();
                return;
            }

            // Long share as a percentage: with 3 long and 1 short trades, 3 / 4 * 100 gives 75.0,
            // which is formatted as "75.00%".
            double dd = dataType06.getLongTradeTimes() * 1.0f / (dataType06.getLongTradeTimes() + dataType06.getShortTradeTimes()) * 100f;
            String longRatio = NumberUtils.format(dd, "#0.00", "--") + "%";

            // The short share is taken as the remainder so the two labels add up to 100; in the
            // example above it is 25.00%.
            dd = 100 - dd;
            String shortRatio = NumberUtils.format(dd, "#0.00", "--") + "%";

            // 饼状图数据
            List<PieData> pieDatas = new ArrayList<>();
            PieData longData = new PieData();
            longData.upTitle = "做多 " + longRatio;
            longData.downSubTitle = dataType06.getLongTradeTimes() + "次";
            longData.name = "做多";
            longData.value = dataType06.getLongTradeTimes();
            longData.upColor = upTextColor;
            longData.downColor = downTextColor;
            longData.color = longColor;

            PieData shortData = new PieData();
            shortData.upTitle = "做空 " + shortRatio;
            shortData.name = "做空";
            shortData.value = dataType06.getShortTradeTimes();
            shortData.downSubTitle = dataType06.getShortTradeTimes() + "次";
            shortData.upColor = upTextColor;
            shortData.downColor = downTextColor;
            shortData.color = shortColor;

            //次数为0的一方不加入饼图
            if (longData.value != 0) {
                pieDatas.add(longData);
            }
            if (shortData.value != 0) {
                pieDatas.add(shortData);
            }
            pinView.setDatas(pieDatas);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Called from onBind when the payload or its counts are missing; both empty-state containers
     * are shown together.
     */
    public void showEmptyState() {
        pinView.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.VISIBLE);
    }

    public void showChartState() {
        pinView.setVisibility(View.VISIBLE);
        emptyStateLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
    }

}
