/*
 * Fills the header of the statistics list with a period label, total profit and total profit rate,
 * taken from an item of data type 9. onViewCreated2 finds the three text views and saves the total
 * value's original colors so that a later zero profit can restore them. onBind turns the loosely
 * typed data into TradeDayDataType09 by writing it to JSON and parsing it back. It then sets each
 * value only when that field is present.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType09;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;

public class YieldTitleHolder implements ItemRenderer<TradeDayStatistics> {

    private TextView yieldTitle;
    private TextView totalValue;
    private TextView rateValue;
    /**
     * Captured once at view creation; only a zero profit switches back to it.
     */
    private ColorStateList defaultTotalColors;

    @Override
    public void onViewCreated2(View viewItem) {
        yieldTitle = viewItem.findViewById(R.id.tv_tab_total_yield_title);
        totalValue = viewItem.findViewById(R.id.tv_tab_total_title_value);
        defaultTotalColors = totalValue.getTextColors();
        rateValue = viewItem.findViewById(R.id.tv_tab_title_rate_value);
    }

    @Override
    public void onBind(Object adapter, TradeDayStatistics data, int position) {
        if (data.getDataType() == 9) {
            yieldTitle.setText(formatPeriod(data.getTimeDimension()) + "总收益：");
            // The JSON round trip turns the generic data object into the typed model.
            String dataJson = GsonHolder.getGson().toJson(data.getData());
            TradeDayDataType09 totalYield = GsonHolder.getGson().fromJson(dataJson, TradeDayDataType09.class);
            if (totalYield != null) {
                // A missing field leaves that view's text and color from earlier binds.
                if (totalYield.totalProfit != null) {
                    // Gains show red with a leading "+", and losses show green with the minus sign
                    // that formatting adds. Zero gets no sign and the default color.
                    String symbol = "";
                    if (totalYield.totalProfit > 0) {
                        int color = SkinManager.getInstance().getColor(R.color.quote_red_color);
                        totalValue.setTextColor(color);
                        symbol = "+";
                    } else if (totalYield.totalProfit < 0) {
                        int color = SkinManager.getInstance().getColor(R.color.quote_green_color);
                        totalValue.setTextColor(color);
                        symbol = "";
                    } else {
                        totalValue.setTextColor(defaultTotalColors);
                    }
                    totalValue.setText(symbol + NumberUtils.format(totalYield.totalProfit, "#0.00", "--"));
                }
                if (totalYield.totalProfitRate != null) {
                    // Rounds the rate, as a percent, to two decimals and parses it back so that
                    // values rounding to zero are caught. 0.00003 becomes 0.003, which rounds to
                    // 0.00 and shows 0.00%. Should the rounded text read -0.00, it parses to -0.0,
                    // which also equals 0.
                    double d = NumberUtils.parseDouble(NumberUtils.format(totalYield.totalProfitRate * 100, "#0.00", "--"));
                    if (d != 0) {
                        rateValue.setText(NumberUtils.format(d, "#0.00", "--") + "%");
                    } else {
                        rateValue.setText("0.00%");
                    }
                }
            }
        }
    }

    /**
     * @param timeDimension 时间维度(1,30天，2,3个月，3,半年，4,一年，5,三年)
     */
    private String formatPeriod(int timeDimension) {
        // Values outside 1 to 5 return an empty label, so the title shows only the suffix.
        String period = "";
        if (timeDimension == 1) {
            period = "近30天";
        } else if (timeDimension == 2) {
            period = "近3个月";
        } else if (timeDimension == 3) {
            period = "近半年";
        } else if (timeDimension == 4) {
            period = "近一年";
        } else if (timeDimension == 5) {
            period = "近三年";
        }
        return period;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_title;
    }

    @Override
    public void createPresenter() {

    }
}
