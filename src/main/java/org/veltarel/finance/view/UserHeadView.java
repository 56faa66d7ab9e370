/*
 * Draws a two-row header: the top row shows an icon glyph and `dataInfo.label`, and the bottom row
 * shows one or two coloured dots, each with a caption and a value formatted from `candleEntry`.
 * `init` resolves sizes, colours and the icon bitmap once. `setData` stores the two inputs and
 * `setState` picks which bottom-row values appear, and each call triggers a redraw.
 * `onSizeChanged` records the height, and `onDraw` centres the rows at one quarter and three
 * quarters of it. Nothing is drawn until both data objects have been supplied.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.R;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 顶部头部view
 */

public class UserHeadView extends View{

    /**
     * Pixel size of 2 density-independent pixels, so every multiple below is twice that many dp:
     * `leftMargin` 6*dp is 12dp, `radius` 4dp, `iconHalfSize` 5dp.
     */
    float dp;
    Paint paint;
    String dealTimeText;
    Bitmap iconBitmap;

    float textHeight;
    /**
     * Fraction of `textHeight` from the top of a text box down to its baseline; `onDraw` adds
     * `textHeight*baselineRatio` to the box top to get the y it passes to `drawText`.
     */
    float baselineRatio = 0.79580575F;

    float radius, leftMargin, iconHalfSize;// 圆点半径、左边距、图标半宽

    float secondColumnX; //第二列的x坐标
    DataPoint dataInfo;
    CandleEntry candleEntry;

    /**
     * Chooses the bottom row in `onDraw`: 0 shows both values, 1 only the equity value, 2 only the
     * rate; any other value leaves the bottom row empty.
     */
    int state;
    /**
     * Set only in `onSizeChanged`, so it is 0 before the first layout and both row centres would
     * collapse to y 0.
     */
    float viewHeight;
    int subColor;// 二级字体颜色
    int  mainTextColor;
    int  redColor;
    int  blueColor;
    RectF iconRect ;

    public UserHeadView(Context context) {
        super(context);
        init();
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        dp = AppUtils.dpToPx(getContext(), 2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(AppUtils.dpToPx(getContext(),10));

        dealTimeText = getResources().getString(R.string.icon_deal_time);
      
        leftMargin = 6 * dp;

        radius = 2 * dp;
        iconHalfSize = 2.5F * dp;

        // Measured after the 10dp text size is set, so it matches the text `onDraw` draws with the
        // same paint.
        textHeight = measureTextHeight(paint);
        String color = SkinManager.getInstance().isExternalSkin() ?"#767b85":"#949da7";
        // The icon is rendered once here, in one of two greys chosen by whether an external skin
        // is active.
        iconBitmap = createTextBitmap(dealTimeText, (int)iconHalfSize*2, Color.parseColor(color));
        iconRect = new RectF();

        // Colours are read once; these fields keep their values for the life of the view.
        subColor = SkinManager.getInstance().getColor(R.color.sk_pf_user_header_sub);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        redColor = getResources().getColor(R.color.public_red_color);
        blueColor = getResources().getColor(R.color.public_blue_color);
        secondColumnX = AppUtils.dpToPx(getContext(), 130);
    }

    /**
     * Renders `text` into a square bitmap `size` pixels wide, using a text size equal to that
     * side, starting at x 0 with the baseline at `size*0.8858057`. The typeface is loaded from
     * assets on each call, and `onDraw` later scales the result into `iconRect`.
     */
    public  Bitmap createTextBitmap(String text,int size,int color) {
        //创建一个空的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(size,size,Bitmap.Config.ARGB_8888);
        //在 bitmap 上创建画布
        Canvas canvas = new Canvas(bitmap);
        //画布背景
        canvas.drawColor(Color.TRANSPARENT);
        Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setColor(color);
        // 从 assets 目录下读取字体数据并设置给画笔
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "welnolin_deal.ttf");
        otherPaint.setTypeface(typeface);
        otherPaint.setTextSize(size);
        //画文字
        int x = 0;
        float y = (float)size*0.8858057F;

        canvas.drawText(text, x, y, otherPaint);

        return bitmap;
    }


    /**
     * `postInvalidate` lets this be called off the UI thread; both fields are stored before the
     * redraw is requested.
     */
    public void setData(CandleEntry candleEntry, DataPoint dataInfo) {
        this.candleEntry = candleEntry;
        this.dataInfo = dataInfo;
        postInvalidate();
    }

    /**
     * bottom minus top spans the full font extent and serves as the height of the text box centred
     * on each row.
     */
    private float measureTextHeight(Paint mTextPaint){
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Unlike `setData`, this uses `invalidate`, so it must run on the UI thread.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both inputs must be non-null; otherwise the view draws nothing at all.
        if (candleEntry != null & dataInfo != null) {
            // 绘制左侧的图标
            // 图形的x坐标
            float drawX = leftMargin + radius;
            // 图标位于上半区的垂直中心
            float drawY = viewHeight / 4;
            // The icon square, 2*`iconHalfSize` wide, is centred at x = `leftMargin + radius`, the
            // same x as the first bottom-row dot, so the icon and the dot line up vertically.
            iconRect.left = drawX - iconHalfSize;
            iconRect.top = drawY - iconHalfSize;
            iconRect.right = drawX + iconHalfSize;
            iconRect.bottom = drawY + iconHalfSize;
            canvas.drawBitmap(iconBitmap,null,iconRect,paint);
            // 绘制第一部分的文字
            paint.setColor(mainTextColor);
            //text的y坐标要考虑baseline
            drawY = viewHeight / 4 - textHeight / 2 + textHeight * baselineRatio;
            // The text starts after a dot's diameter plus a 3*dp gap: 12dp + 8dp + 6dp = 26dp from
            // the left edge.
            drawX = leftMargin + (radius * 2 + 3 * dp);
            canvas.drawText(dataInfo.label, drawX, drawY, paint);
            // 绘制第二部分文字
            drawY = viewHeight * 3 / 4 - textHeight / 2 + textHeight * baselineRatio;
            drawX = leftMargin ;
            if(state == 0){
                // 此部分是权益数据
                paint.setColor(blueColor);
                // The dot is centred on the row's vertical middle (3/4 height), while the text
                // uses the baseline computed above, so both sit centred on the same line.
                canvas.drawCircle(drawX + radius, viewHeight* 3 / 4, radius, paint);
                drawX = drawX + (radius * 2 + 3 * dp);
                paint.setColor(subColor);
                canvas.drawText("客户权益：", drawX, drawY, paint);
                paint.setColor(mainTextColor);
                // The value is drawn right after the measured caption width, so caption and number
                // read as one run.
                drawX = drawX + paint.measureText("客户权益：");
                canvas.drawText(NumberFormatter.format(candleEntry.getmVolume(), 2, false), drawX, drawY, paint);
                // 绘制第三部分数据
                drawX = secondColumnX;
                paint.setColor(redColor);
                // In the second column the dot's centre is at `secondColumnX` (130dp), so the text
                // starts `radius + 3*dp` to its right rather than a full diameter.
                canvas.drawCircle(drawX, viewHeight* 3 / 4, radius, paint);
                paint.setColor(subColor);
                drawX = drawX + (radius + 3 * dp);
                canvas.drawText("账户盈亏率：", drawX, drawY, paint);
                paint.setColor(mainTextColor);
                drawX = drawX + paint.measureText("账户盈亏率：");
                canvas.drawText(NumberFormatter.format(candleEntry.getClose(), 2, false) + "%", drawX, drawY, paint);
            }else if(state == 1){
                // 只显示权益数据
                paint.setColor(blueColor);
                // 绘制
                canvas.drawCircle(drawX + radius, viewHeight* 3 / 4, radius, paint);
                // Same first-column layout as state 0, without the second column.
                drawX = drawX + (radius * 2 + 3 * dp);
                paint.setColor(subColor);
                canvas.drawText("客户权益：", drawX, drawY, paint);
                paint.setColor(mainTextColor);
                drawX = drawX + paint.measureText("客户权益：");
                canvas.drawText(NumberFormatter.format(candleEntry.getmVolume(), 2, false), drawX, drawY, paint);
            } else if(state == 2){
                // 只显示盈亏率
                paint.setColor(redColor);
                // 绘制
                canvas.drawCircle(drawX + radius, viewHeight* 3 / 4, radius, paint);
                // 绘制盈亏率
                drawX = drawX + (radius * 2 + 3 * dp);
                // In state 2 the rate takes the first column, with its red dot at the left margin
                // instead of at `secondColumnX`.
                paint.setColor(subColor);
                canvas.drawText("账户盈亏率：", drawX, drawY, paint);
                paint.setColor(mainTextColor);
                drawX = drawX + paint.measureText("账户盈亏率：");
                canvas.drawText(NumberFormatter.format(candleEntry.getClose(), 2, false) + "%", drawX, drawY, paint);
            }
        }
    }
}
