/*
 * Shows a one-line readout for a chart point: average price, a value drawn in a trend color, trade
 * volume and amount abbreviated with Chinese units, and a time. Setters return this so calls can
 * be chained. setTrendColor only stores a color and setNewPrice applies it, so the trend must be
 * set before the value for the value to use that color. Rise and fall colors follow the
 * SettingData color preference, and the flat color follows the active skin; both are read once
 * when the view is constructed.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.data.AverageEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;

public class TimeMoreDetailView extends FrameLayout {

    private View parentLayout;

    private TextView averagePriceText;
    private TextView concludeText;
    private TextView newPriceText;
    private TextView timeText;

    private int riseColor; //涨颜色
    private int fallColor;//跌颜色
    private int mainColor;//主颜色
    private int currentColor;//当前颜色
    /**
     * When false, an average of exactly 0 is shown as "--" instead of a formatted zero.
     */
    private boolean canZero = false;
    public TimeMoreDetailView(Context context) {
        this(context, null);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeMoreDetailView);
        typedArray.recycle();

        // Inflates straight into this FrameLayout, so the looked-up children belong to this view.
        View view = View.inflate(context, R.layout.view_time_more_detail, this);
        parentLayout = view.findViewById(R.id.cl_parent);
        averagePriceText = view.findViewById(R.id.tv_average_price);
        concludeText = view.findViewById(R.id.tv_conclude);
        newPriceText = view.findViewById(R.id.tv_new_price);
        timeText = view.findViewById(R.id.tv_time);

        initColors();
    }
    public void setCanZero(boolean canZero) {
        this.canZero = canZero;
    }
    private void initColors() {

        // isColor true gives red for rise and green for fall; false swaps them.
        if (SettingData.getInstance(getContext()).isColor()) {
            riseColor = getResources().getColor(R.color.quote_red_color);
            fallColor = getResources().getColor(R.color.quote_green_color);
        } else {
            riseColor = getResources().getColor(R.color.quote_green_color);
            fallColor = getResources().getColor(R.color.quote_red_color);
        }

        if (!SkinManager.getInstance().isDefaultSkin()) {
            mainColor = SkinManager.getInstance().getColor(R.color.public_main_color);
            // Keeps the skin's main color but scales its alpha by 0.88; for example, alpha 255
            // becomes (int) 224.4 = 224.
            mainColor = Color.argb((int) (Color.alpha(mainColor) * 0.88f), Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
        } else {
            // With the default skin the flat color is white at alpha 209 out of 255.
            mainColor = Color.argb(209, 255, 255, 255);
        }
    }

    public TimeMoreDetailView setAveragePrice(AverageEntry averageEntry, int digits) {
        if(canZero) {
            averagePriceText.setText(String.format("均价 %s ", NumberFormatter.format(averageEntry.getAverage(), digits, false)));
        }else {
            // Only an exact 0 is replaced by a dash, and the early return skips the formatted
            // text.
            if(averageEntry.getAverage() == 0f) {
                averagePriceText.setText("均价 --");
                return this;
            }
            averagePriceText.setText(String.format("均价 %s ", NumberFormatter.format(averageEntry.getAverage(), digits, false)));
        }

        return this;
    }

    public TimeMoreDetailView setNewPrice(float newPrice, int digits) {
        newPriceText.setText("数值 " + NumberFormatter.format(newPrice, digits, false));
        // Uses whatever currentColor holds now. If setTrendColor was never called, the int default
        // 0 is a fully transparent color.
        applyNewPriceColor();
        return this;
    }

    public TimeMoreDetailView setTime(String time) {
        timeText.setText(time);
        return this;
    }

    public TimeMoreDetailView setTrendColor(double percent) {

        //专门处理0.000000001这样的小小的正数
        try {
            // Rounding to 4 places makes tiny values count as flat. For example, 0.00004 becomes
            // 0.0000 and gets the main color, while 0.00006 becomes 0.0001 and counts as a rise.
            // NaN or infinity make BigDecimal throw; the catch leaves percent unchanged, and NaN
            // then fails both comparisons and falls to the main color.
            percent = (new BigDecimal(percent).setScale(4, BigDecimal.ROUND_HALF_UP)).doubleValue();
        } catch (Exception e) {

        }

        if (percent > 0) {
            currentColor = riseColor;
        } else if (percent < 0) {
            currentColor = fallColor;
        } else {
            currentColor = mainColor;
        }

        return this;
    }

    public TimeMoreDetailView setTradeInfo(boolean hasData, float volume, double amount) {
        if (hasData) {
            // A zero volume or amount is shown as "--". The numbers pass through string
            // concatenation, and a large float may come out in E notation such as 1.2345678E8,
            // which both parsers in formatVolume accept.
            concludeText.setText(String.format("成交量 %s   成交额 %s",
                    volume == 0 ? "--" : formatVolume(volume + ""),
                    amount == 0 ? "--" : formatVolume(amount + "")));
            // Visibility is only changed when it differs from the target state.
            if (concludeText.getVisibility() == GONE) {
                concludeText.setVisibility(VISIBLE);
            }
        } else {
            if (concludeText.getVisibility() == VISIBLE) {
                concludeText.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Picks a unit by strictly-greater thresholds of 1e12, 1e8 and 1e4 and formats with two
     * decimals, rounding half up. For example, 123456789 is above 1e8, so it becomes 1.23456789
     * and then "1.23亿". A value of exactly 10000 stays in the last branch as "10000". Dividing by
     * a power of ten always terminates, so the exact divide cannot throw.
     */
    private String formatVolume(String amount) {
        //保留两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        try {
            Double bigAmount = Double.valueOf(amount);
            BigDecimal volume = new BigDecimal(amount);
            BigDecimal divisor;
            if (bigAmount > 1000000000000d) {
                divisor = volume.divide(new BigDecimal("1000000000000"));
                amount = df.format(divisor) + "万亿";
            } else if (bigAmount > 100000000d) {
                divisor = volume.divide(new BigDecimal("100000000"));
                amount = df.format(divisor) + "亿";
            } else if (bigAmount > 10000d) {
                divisor = volume.divide(new BigDecimal("10000"));
                amount = df.format(divisor) + "万";
            } else {
                divisor = volume.divide(new BigDecimal("1"));
                //保留整数
                df = new DecimalFormat("0");
                amount = df.format(divisor);
            }
        } catch (Exception e) {
        }

        return amount;
    }

    private void applyNewPriceColor() {
        newPriceText.setTextColor(currentColor);
    }

    public void setViewVisible(boolean isShown) {
        if (parentLayout != null) {
            // Uses alpha rather than visibility, so the hidden layout still takes up its space and
            // is still laid out.
            parentLayout.setAlpha(isShown ? 1.0f : 0.0f);
        }
    }
}
