/*
 * Renders the type-9 day statistic as a header row: a period label with the total profit coloured
 * by its sign, and the profit rate as a percentage. onViewCreated stores the views and the
 * original text colours of the value view. onBindItem converts the item's data to
 * TradeDayDataType09 and fills each value only when it is present.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayDataType09;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * describe: 历史累计 显示
 */
public class TotalProfitHolder implements ItemRenderer<TradeDayStatistics> {

    private TextView totalProfitTitle;
    private TextView totalProfitValue;
    private TextView profitRateValue;
    private ColorStateList defaultProfitColors;

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_title;
    }

    @Override
    public void onViewCreated(View view) {
        totalProfitTitle =  view.findViewById(R.id.tv_tab_total_yield_title);
        totalProfitValue =  view.findViewById(R.id.tv_tab_total_title_value);
        // Kept so that a zero profit can restore the layout colour after a reused view showed red
        // or green.
        defaultProfitColors = totalProfitValue.getTextColors();
        profitRateValue =  view.findViewById(R.id.tv_tab_title_rate_value);
    }

    @Override
    public void onBindItem(Object adapter, TradeDayStatistics t, int position) {
        if (t.getDataType() == 9) {
            // An unknown timeDimension gives an empty label, leaving just the suffix.
            totalProfitTitle.setText(getPeriodLabel(t.getTimeDimension())+"总收益：");
            // Serialising getData back to JSON and parsing it as TradeDayDataType09 turns whatever
            // object the item holds into the typed model.
            String profitDataJson = GsonHolder.getGson().toJson(t.getData());
            TradeDayDataType09 profitItem = GsonHolder.getGson().fromJson(profitDataJson, TradeDayDataType09.class);
            if (profitItem != null) {
                // A null totalProfit leaves the value view as the last bind left it.
                if (profitItem.totalProfit != null){
                    int color;
                    String value ="";
                    // Only positive values get a plus prefix; a negative value is shown as
                    // formatted.
                    if (profitItem.totalProfit>0){
                        color = SkinManager.getInstance().getColor(R.color.quote_red_color);
                        totalProfitValue.setTextColor(color);
                        value="+";
                    }else if (profitItem.totalProfit<0){
                        color = SkinManager.getInstance().getColor(R.color.quote_green_color);
                        totalProfitValue.setTextColor(color);
                        value="";
                    }else {
                        totalProfitValue.setTextColor(defaultProfitColors);
                    }
                    value=value + NumberFormatter.format(profitItem.totalProfit.doubleValue(),2,true);
                    totalProfitValue.setText(value);

                }
                if (profitItem.totalProfitRate != null){
                    // The rate is a fraction, scaled to percent and rounded to two decimals before
                    // the zero test, so 0.1234 shows 12.34% while 0.00004 rounds to 0.00 and shows
                    // 0.00%.
                    String ddText = NumberUtils.formatDecimal(profitItem.totalProfitRate* 100, "#0.00", "--");
                    double dd = NumberUtils.parseDouble(ddText);
                    if (dd != 0.00) {
                        profitRateValue.setText(NumberUtils.formatDecimal(dd, "#0.00", "--") + "%");
                    }else {
                        profitRateValue.setText("0.00" + "%");
                    }
                }
            }
        }
    }

    private String getPeriodLabel(int timeDimension) {
        if (timeDimension==1){
            return "近30天";
        }else if (timeDimension==2){
            return "近3个月";
        }else if (timeDimension==3){
            return "近半年";
        }else if (timeDimension==4){
            return "近一年";
        }else if (timeDimension==5){
            return "近三年";
        }else {
            return "";
        }
    }

    @Override
    public void createPresenter() {

    }
}
