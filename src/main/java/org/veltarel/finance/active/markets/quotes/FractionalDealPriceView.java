/*
 * Draws a horizontal bar whose length is this row's percent relative to maxPercent. The bar is
 * split from left to right into buy, sell and remaining volume. Widths are computed only once both
 * the data (setData) and the size (onSizeChanged) are known; whichever arrives second calls
 * calculateWidths, which schedules a redraw. The up and down colours follow the user's red-up or
 * green-up setting as read at construction, so a later change of that setting needs a new view.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 成交量比例条：买入、卖出与其余部分
 */

public class FractionalDealPriceView extends View {
    private TradePriceBean tradePrice;

    private Context context;

    /**
     * Pixel widths of the three segments and of the whole bar, filled in by calculateWidths and
     * read by onDraw.
     */
    private float buyWidth, sellWidth, neutralWidth, totalWidth;

    private int upColor, downColor, neutralColor;

    /**
     * The largest percent among the rows being compared; a row with this percent fills the full
     * width.
     */
    private double maxPercent;

    private float dividerWidth;

    private int width, height;
    private Paint paint;

    public FractionalDealPriceView(Context context) {
        super(context);
        init(context);
    }

    public FractionalDealPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FractionalDealPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        int redR=SkinManager.getInstance().getColor(R.color.quote_red_color);
        int  greenR=SkinManager.getInstance().getColor(R.color.quote_green_color);

        dividerWidth = RequestSigner.dpToPx(this.context, 1f);
        if (SettingData.getInstance(context).isColor()) {// 红涨绿跌
            upColor = redR;
            downColor = greenR;
        } else {// 绿涨红跌
            upColor = greenR;
            downColor = redR;
        }
  neutralColor =SkinManager.getInstance().getColor( R.color.sk_dim_text_color);

        paint = new Paint();
        // 确保 onDraw 会被调用
        this.setWillNotDraw(false);
    }

    public void setData(TradePriceBean tradePrice, double maxPercent) {

        // Null data or a zero maximum is ignored and the previous data is kept; a zero maximum
        // would divide by zero.
        if (null == tradePrice || maxPercent == 0) {

            return;
        }
        this.tradePrice = tradePrice;
        this.maxPercent = maxPercent;

        // Before layout the width is unknown, so onSizeChanged does the calculation later.
        if (0 == width || 0 == height)
            return;

        calculateWidths();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        if (null == tradePrice)
            return;

        calculateWidths();
    }


    private void calculateWidths() {

        // Example: percent "30", maxPercent 60 and width 400 give a bar of 0.5 × 400 = 200 px.
        totalWidth = (float) ((NumberUtils.parseDouble(tradePrice.percent) / maxPercent) * width);

        // The buy share of all volume scales the bar length; continuing the example, buyVol "50"
        // of allVolInt 100 gives 100 px, and sellVol "30" gives 60 px.
        buyWidth = (float) ((NumberUtils.parseDouble(tradePrice.buyVol) / tradePrice.allVolInt) * totalWidth);
        sellWidth = (float) ((NumberUtils.parseDouble(tradePrice.sellVol) / tradePrice.allVolInt) * totalWidth);
        // The remainder after buy and sell, 40 px in the example; it is neither bought nor sold
        // volume.
        neutralWidth = totalWidth - buyWidth - sellWidth;
        // postInvalidate can also be called off the UI thread, so setData may be called from any
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before the view has a size.
        if (0 == width || 0 == height)
            return;

        paint.setColor(upColor);
        canvas.drawRect(0, 0, buyWidth, height, paint);

        paint.setColor(downColor);
        canvas.drawRect(buyWidth, 0, buyWidth + sellWidth, height, paint);

        paint.setColor(neutralColor);
        // The neutral segment runs from the end of the sell segment to the end of the bar.
        canvas.drawRect(buyWidth + sellWidth, 0, totalWidth, height, paint);
    }
}
