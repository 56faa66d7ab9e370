/*
 * Renders the statistics list footer: it finds one tip text view when the item view is created
 * and, on each bind, fills it with a fixed data-start and disclaimer notice only if the
 * constructor flag asked for it. The bound statistics item is not read.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;

public class FooterTipHolder implements ItemRenderer<TradeDayStatistics> {

    private TextView tipView;
    private boolean showTip = false;

    public FooterTipHolder(boolean showTip) {
        this.showTip = showTip;
    }

    @Override
    public void onViewCreated2(View viewItem) {
        tipView = viewItem.findViewById(R.id.tv_statistics_footer_tip);
    }

    @Override
    public void onBind(Object adapter, TradeDayStatistics data, int position) {
        // When the flag is false the text is never set here, so the view keeps whatever the layout
        // gives it.
        if (showTip) {
            tipView.setText("工行TD账户数据起始时间：2019年6月19日\n数据仅供参考，以实际交易为准");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_footer;
    }

    @Override
    public void createPresenter() {

    }
}
