/*
 * Draws one horizontal bar whose length is a row's percent relative to maxValue, split from left
 * to right into a buy segment, a sell segment and a neutral remainder. Data from setPriceData and
 * the size from onSizeChanged can arrive in either order, and whichever comes second runs
 * calculateWidths. calculateWidths stores the segment widths in fields and requests a redraw.
 * onDraw only reads those fields, so before both inputs are known it draws nothing or zero-width
 * rectangles.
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

/**
 * 分价表
 */
public class FractionalPriceView extends View {
    private float totalWidth;
    private float sellWidth;
    private float buyWidth;
    private float neutralWidth;
    private int viewWidth;
    private int viewHeight;
    private TradePriceBean priceBean;
    private Paint paint;
    private int neutralColor;
    private int downColor;
    private int upColor;
    private Context context;
    private double maxValue;

    public FractionalPriceView(Context context) {
        super(context);
        init(context);
    }

    public FractionalPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FractionalPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The settings flag decides which of the two resource colors marks buy (up) and which
        // marks sell (down); the two branches only swap them.
        if (SettingData.getInstance(context).isColor()) {
            upColor = context.getResources().getColor(R.color.quote_red_color40);
            downColor = context.getResources().getColor(R.color.quote_green_color40);
        } else {
            upColor = context.getResources().getColor(R.color.quote_green_color40);
            downColor = context.getResources().getColor(R.color.quote_red_color40);
        }
        neutralColor=cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.qo_trade_price_gray);
        paint = new Paint();
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    /**
     * 设置数据源
     *
     * @param priceBean
     * @param maxValue
     */
    public void setPriceData(TradePriceBean priceBean,double maxValue) {
        // A null bean or a zero maxValue is ignored and the previous data is kept; zero is
        // rejected because maxValue is the divisor in calculateWidths.
        if (priceBean == null ||maxValue==0) {
            return;
        }
        this.priceBean = priceBean;
        this.maxValue=maxValue;
        // Before the first layout the size is unknown, so onSizeChanged computes the widths later
        // instead.
        if (viewWidth != 0 && viewHeight != 0) {
            calculateWidths();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (priceBean != null) {
            calculateWidths();
        }
    }


    /**
     * 计算各种颜色的宽度
     */
    private void calculateWidths() {
        // Example: percent 30, maxValue 60 and viewWidth 400 give totalWidth 30 / 60 * 400 = 200
        // px.
        totalWidth=(float)(NumberUtils.toDouble(priceBean.percent)/ maxValue *viewWidth);
        // Buy and sell widths are each volume's share of allVolInt applied to totalWidth; buyVol
        // 50, sellVol 30 and allVolInt 100 give 100 px and 60 px of the 200.
        buyWidth=(float)(NumberUtils.toDouble(priceBean.buyVol)/priceBean.allVolInt*totalWidth);
        sellWidth=(float)(NumberUtils.toDouble(priceBean.sellVol)/priceBean.allVolInt*totalWidth);
        // The remainder, 40 px in the example, is the neutral segment.
        neutralWidth=totalWidth-buyWidth-sellWidth;
        // postInvalidate can be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        paint.setColor(upColor);
        // Segments are laid end to end from x = 0 at full height: buy, then sell, then neutral up
        // to totalWidth.
        canvas.drawRect(0, 0, buyWidth, viewHeight, paint);

        paint.setColor(downColor);
        canvas.drawRect(buyWidth, 0,buyWidth+sellWidth,viewHeight, paint);

        paint.setColor(neutralColor);
        canvas.drawRect(buyWidth+sellWidth, 0, totalWidth, viewHeight, paint);
    }
}
