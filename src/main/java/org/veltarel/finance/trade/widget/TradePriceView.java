/*
 * Shows one price level as name, price and volume text. It writes one quote entry into those
 * views, stores the entry as its own tag for click handlers, and tints the price against a
 * reference close. initColors picks rise, fall and neutral colors from the user's color setting
 * and the skin manager, and keeps them in fields for the life of the view. The text view fields
 * stay null until bindViews runs, so the methods that write text or color need them bound first,
 * except the two null-guarded reset methods.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class TradePriceView extends RelativeLayout {

    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_volume)
    public TextView tv_volume;

    private int riseColor;
    private int fallColor;
    private int neutralColor;
    private Context context;


    public TradePriceView(Context context) {
        super(context);
        initColors(context);
    }

    public TradePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public TradePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    /**
     * When isColor is true, red marks a rise and green a fall; otherwise the two swap, and neutral
     * is always the main text color. The colors are cached, so calling this again is what picks up
     * a changed setting.
     */
    public void initColors(Context context) {
        this.context = context;
        if (SettingData.getInstance(TradePriceView.this.context).isColor()) {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            neutralColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        } else {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            neutralColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        }
    }

    public void bindViews(){
        ButterKnife.bind(this);
    }
    /**
     * setTag makes the entry available to click handlers that receive this view, such as the
     * layout's onClick, which reads the tag back. A null entry leaves both the text and the tag
     * unchanged.
     */
    public void setViewData(final TradeTransactionModel.CurFloatPrice data) {
        if (data == null){
            return;
        }
        //每个控件存储一下数据
        setTag(data);
        tv_name.setText(data.desc);

        // A price that parses to zero or less shows "--"; any other price is shown as the raw
        // string, not reformatted. For example, "0" shows "--" and "12.50" shows "12.50".
        if (NumberUtils.toDouble(data.price) <= 0){
            tv_price.setText("--");
        }else {
            tv_price.setText(data.price);
        }

        if (data.count <= 0) {
            tv_volume.setText("--");
        } else {
            // The count is turned into a string by concatenation before it is formatted. A zero or
            // negative count shows "--" instead.
            tv_volume.setText(NumberFormatter.formatNumber("" + data.count));
        }
    }

    /**
     * Acts only when both price and volume views are bound. It resets the price color to neutral
     * but keeps the tag set by setViewData, so a click still reports the previous entry.
     */
    public void resetPriceAndVolume(){
        if (tv_price != null && tv_volume != null){
            tv_price.setText("--");
            tv_volume.setText("--");
            tv_price.setTextColor(neutralColor);
        }
    }

    public void resetName(){
        if (tv_name != null){
            tv_name.setText("--");
        }
    }

    /**
     * A null entry changes nothing. A non-positive price paints both price and volume neutral;
     * otherwise setPriceColor colors the price and the volume stays neutral.
     */
    public void setColorsFromLastClose(TradeTransactionModel.CurFloatPrice data, double lastClose) {

        if (data == null) {return ;}

        double curPrice = NumberUtils.toDouble(data.price);

        if (curPrice <= 0) {
            tv_price.setTextColor(neutralColor);
            tv_volume.setTextColor(neutralColor);
        } else {
            setPriceColor(curPrice,lastClose);
            tv_volume.setTextColor(neutralColor);
        }
    }

    public void setPriceColor(double curPrice,double lastClose){
        // With a close of zero or less, the price keeps whatever color it had before. Against a
        // close of 10.0, a price of 10.5 gets riseColor, 9.8 gets fallColor and 10.0 gets
        // neutralColor.
        if (lastClose <= 0) {return;}
        if (curPrice > lastClose) {
            tv_price.setTextColor(riseColor);
        } else if (curPrice < lastClose) {
            tv_price.setTextColor(fallColor);
        } else {
            tv_price.setTextColor(neutralColor);
        }
    }

    /**
     * Either value of is2Gear sets name and volume to the skin's main text color. The color is
     * read from the skin manager at call time, not from the cached fields.
     */
    public void setLayoutColor(boolean is2Gear) {
        if (is2Gear) {

            tv_name.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_volume.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        else {

            tv_name.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_volume.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }
}
