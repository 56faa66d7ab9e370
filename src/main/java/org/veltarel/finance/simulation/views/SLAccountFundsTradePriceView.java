/*
 * Shows one named price with its value and colours the value by comparing it with a reference
 * close. The constructors choose the colours from a setting. bindViews must then be called before
 * any text is set. setViewData stores the row as the view's tag so the parent layout's click
 * handler can read it back. Values that parse to zero or below are shown as "--".
 */
package org.veltarel.finance.simulation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class SLAccountFundsTradePriceView extends RelativeLayout {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_price)
    TextView tv_price;

    /**
     * Colours for a price above the close, below it, and for an equal or absent price.
     */
    private int redColor;
    private int greenColor;
    private int textColor;
    private Context context;

    public SLAccountFundsTradePriceView(Context context) {
        super(context);
        initColors(context);
    }

    public SLAccountFundsTradePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public SLAccountFundsTradePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    public void initColors(Context context) {
        this.context = context;
        // With the setting on, above-close prices use quote_red_color and below-close ones
        // quote_green_color; with it off the two are exchanged, while textColor is the same skin
        // colour either way.
        if (SettingData.getInstance(this.context).isColor()) {
            redColor = this.context.getResources().getColor(R.color.quote_red_color);
            greenColor = this.context.getResources().getColor(R.color.quote_green_color);
            textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        } else {
            redColor = this.context.getResources().getColor(R.color.quote_green_color);
            greenColor = this.context.getResources().getColor(R.color.quote_red_color);
            textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        }
    }

    public void bindViews() {
        ButterKnife.bind(this);
    }

    public void setViewData(TradeTransactionModel.CurFloatPrice data) {
        if (data == null) {
            return;
        }

        // The parent layout's onClick reads this tag back, so a child only reacts to taps after
        // its first row.
        setTag(data);

        // Overwrites the label that the parent layout set in setupViews with the row's own desc.
        tv_name.setText(data.desc);

        final double price = NumberUtils.parseDouble(data.price);

        // For example "0" or "-1" shows "--", while "12.50" is shown exactly as received, not
        // reformatted from the parsed number.
        if (price <= 0) {
            tv_price.setText("--");
        } else {
            tv_price.setText(data.price);
        }
    }

    /**
     * 重置,清空里面的价格
     */
    public void resetPrice() {
        // Skipped when bindViews has not yet run, so a reset before binding changes nothing.
        if (tv_price != null) {
            tv_price.setText("--");
            tv_price.setTextColor(textColor);
        }
    }

    /**
     * 根据上一个收盘设置价格的颜色
     *
     * @param lastClose 上一个收盘
     */
    public void setPriceWithLastClose(TradeTransactionModel.CurFloatPrice data, double lastClose) {
        if (data == null) {
            return;
        }
        final double price = NumberUtils.parseDouble(data.price);
        // A price of zero or below gets the default colour whatever the close is.
        if (price <= 0) {
            tv_price.setTextColor(textColor);
        } else {
            setPriceColor(price, lastClose);
        }
    }

    /**
     * 只设置价格的颜色,这里是在设置完了值后，以传入的closePrice为参照物来设置颜色
     *
     * @param dprice     现价
     * @param closePrice 昨收价
     */
    public void setPriceColor(double dprice, double closePrice) {
        // With no usable close the colour is left as it was. For example, price 12.5 against close
        // 12.0 gives redColor, against 13.0 greenColor, and against 12.5 textColor.
        if (closePrice <= 0) {
            return;
        }
        if (dprice > closePrice) {
            tv_price.setTextColor(redColor);
        } else if (dprice < closePrice) {
            tv_price.setTextColor(greenColor);
        } else {
            tv_price.setTextColor(textColor);
        }
    }

    public void setLayoutColor(boolean isUpto) {
        if (isUpto) {
            tv_name.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            tv_name.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }
}
