/*
 * Shows a pie of long against short trade counts for one statistics item, or an empty-state panel
 * when there is nothing to show. onViewCreated2 finds the pie and the empty-state views and reads
 * the colors. onBind converts the entity's data into a count object, works out both percentages
 * and hands up to two slices to the pie. showEmpty and showChart switch which of the two views is
 * visible.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnobex.corechart.charts.PieData;
import com.alnobex.corechart.charts.PinView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType06;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 做多做空占比
 */

public class TradeDayLongShortPieItem implements ItemRenderer<TradeDayStatistics> {

    private Context context;
    private PinView pinView;
    private LinearLayout failureLayout;

    private ImageView failureIcon;
    private TextView failureText;

    private int longPieColor;//多头颜色
    private int shortPieColor;//空头颜色

    private int upColor;
    private int downColor;


    public TradeDayLongShortPieItem(Context context) {
        this.context = context;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View itemView) {

        pinView = (PinView) itemView.findViewById(R.id.pinView);
        pinView.setNeedBottom(false);
        pinView.setDefaultColor(false);

        failureLayout = (LinearLayout) itemView.findViewById(R.id.lly_network_failure);
        failureIcon = (ImageView) itemView.findViewById(R.id.iv_network_failure);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.failureIcon.getLayoutParams();
        // The empty-state icon is forced to a 93dp square, converted to pixels for this context.
        params.width = RequestSigner.dpToPx(context, 93.0F);
        params.height = RequestSigner.dpToPx(context, 93.0F);
        this.failureIcon.setLayoutParams(params);
        this.failureText = (TextView) itemView.findViewById(R.id.tv_network_failure);
        // The retry button of the empty-state layout is hidden, leaving only the icon and message.
        itemView.findViewById(R.id.btn_network_failure).setVisibility(View.GONE);
        this.failureIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_empty_ic_empty));
        this.failureText.setText("当前时间暂无交易");

        // Both title colors come from the same skin color, so upper and lower slice labels look
        // alike.
        upColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        downColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        longPieColor = context.getResources().getColor(R.color.public_chart_red);
        shortPieColor = context.getResources().getColor(R.color.public_chart_green);

    }


    @Override
    public void onBind(Object holder, TradeDayStatistics entity, int position) {
        if (entity == null || entity.getData() == null) {
            showEmpty();
            return;
        }

        // The data is written back to JSON and read again, so whatever object getData returns is
        // turned into a TradeDayDataType06.
        String json = GsonHolder.getGson().toJson(entity.getData());
        TradeDayDataType06 dataType06 = GsonHolder.getGson().fromJson(json, TradeDayDataType06.class);

        // Both counts at zero count as no data; this also keeps the division below from having a
        // zero sum.
        if (dataType06 == null || (dataType06.getLongTradeTimes() == 0 && dataType06.getShortTradeTimes() == 0)) {
            showEmpty();
            return;
        }
        showChart();

        // The 1f makes the division floating point. For example, 3 long and 1 short give 75.0,
        // shown as "75.00%", and the short side is 100 minus that, "25.00%", so the two add up to
        // 100.
        double per = dataType06.getLongTradeTimes() * 1f / (dataType06.getLongTradeTimes() + dataType06.getShortTradeTimes()) * 100;
        String value1 = NumberUtils.format(per, "#0.00", "--") + "%";
        String value2 = NumberUtils.format(100 - per, "#0.00", "--") + "%";
        List<PieData> datas = new ArrayList<>();
        PieData data1 = new PieData();
        data1.upTitle = "做多 " + value1;
        data1.downSubTitle = dataType06.getLongTradeTimes() + "次";
        data1.name = "做多";
        data1.value = dataType06.getLongTradeTimes();
        data1.upColor = upColor;
        data1.downColor = downColor;
        data1.color = longPieColor;

        PieData data2 = new PieData();
        data2.upTitle = "做空 " + value2;
        data2.name = "做空";
        data2.value = dataType06.getShortTradeTimes();
        data2.downSubTitle = dataType06.getShortTradeTimes() + "次";
        data2.upColor = upColor;
        data2.downColor = downColor;
        data2.color = shortPieColor;

        // A side with zero trades gets no slice. For example, 4 long and 0 short leave a single
        // slice titled "做多 100.00%".
        if (data1.value != 0)
            datas.add(data1);
        if (data2.value != 0)
            datas.add(data2);

        pinView.setDatas(datas);
    }

    public void showEmpty() {
        pinView.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
    }

    public void showChart() {
        pinView.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_06;
    }
}
