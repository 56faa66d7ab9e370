/*
 * Shows the footer of the statistics list in one of two forms chosen by the constructor flag. With
 * showTdNotice, the footer tip, dashed line and icbcTip are shown along with a fixed notice text;
 * otherwise only pfTip is shown. The bound item is ignored.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.view.View;
import android.widget.TextView;

import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * describe: 交易统计底部view
 */
public class SummaryFooterHolder implements ItemRenderer<TradeDayStatistics> {

    private TextView footerTip;
    private TextView icbcTip;
    private TextView pfTip;
    private View dashLine;
    private boolean showTdNotice = false;

    public SummaryFooterHolder(boolean showTdNotice) {
        this.showTdNotice = showTdNotice;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_footer;
    }

    @Override
    public void onViewCreated(View view) {
        footerTip = view.findViewById(R.id.tv_statistics_footer_tip);
        dashLine = view.findViewById(R.id.view_dash);
        icbcTip = view.findViewById(R.id.tv_icbc_bottom);
        pfTip = view.findViewById(R.id.tv_pf_bottom);
    }

    @Override
    public void onBindItem(Object adapter, TradeDayStatistics t, int position) {
        // Each branch sets all four views, so a reused view shows the right set whatever it showed
        // before.
        if (showTdNotice) {
            footerTip.setVisibility(View.VISIBLE);
            dashLine.setVisibility(View.VISIBLE);
            icbcTip.setVisibility(View.VISIBLE);
            pfTip.setVisibility(View.GONE);
            footerTip.setText("工行TD账户数据起始时间：2019年6月19日\n数据仅供参考，以实际交易为准");
        } else {
            // The tip text is not cleared here, only hidden.
            footerTip.setVisibility(View.GONE);
            dashLine.setVisibility(View.GONE);
            pfTip.setVisibility(View.VISIBLE);
            icbcTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void createPresenter() {

    }
}
