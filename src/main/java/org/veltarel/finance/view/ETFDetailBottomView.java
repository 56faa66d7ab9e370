/*
 * Draws a table of ETFBean rows in a single view. Each row has an alternating background, the dat
 * text at the left, the d text and RequestSigner.formatVolume of v centered in two middle columns,
 * and ud as a signed number on a colored rounded tag at the right. setDatas stores the list and
 * requests layout. onMeasure derives the column positions from the width and sizes the view to one
 * rowHeight per item. onDraw reads those positions, so it relies on a measure pass having run
 * after the data arrived. Colors are taken from SkinManager once, at construction.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.util.RequestSigner;

public class ETFDetailBottomView extends View {

    private List<ETFBean> etfList;
    private int rowHeight;

    private Paint textPaint;
    private Paint bgPaint;
    private Paint ratePaint;
    private Paint extraPaint;

    private int textSize;

    /**
     * Number of rows drawn; setDatas updates it only when the list is non-null.
     */
    private int itemCount;

    /**
     * Distance from a row's top to the text baseline; it centers the font's top-to-bottom box
     * within the row.
     */
    private int baselineOffset;

    private int margin;

    // right
    private int tagWidth;
    private int tagHeight;
    private int tagRadius;

    private int riseColor;
    private int fallColor;
    private int flatColor;

    private int bgColorOdd, bgColorEven;
    private int textColor;
    private int lineColor;

    private RectF tagRect;

    /**
     * Pixel width of a ten-character sample date string at textSize, used as the width of the date
     * column.
     */
    private int dateTextWidth;

    private int columnSpace;
    private int middleColumnX;
    private int rightColumnX;

    private int sidePadding;

    public ETFDetailBottomView(Context context) {
        super(context);
        init(context);
    }

    public ETFDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ETFDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ratePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textSize = RequestSigner.toPixels(context, 12.0F);
        rowHeight = RequestSigner.toPixels(context, 36.0F);

        sidePadding = RequestSigner.toPixels(context, 12.0F);

        margin = RequestSigner.toPixels(context, 12.0F);

        tagRadius = RequestSigner.toPixels(context, 2.0F);

        tagHeight = RequestSigner.toPixels(context, 20.0F);
        tagWidth = RequestSigner.toPixels(context, 50.0F);

        SkinManager manager = SkinManager.getInstance();

        bgColorEven = manager.getColor(R.color.sk_calendar_item_bg_two);
        bgColorOdd = manager.getColor(R.color.sk_calendar_item_bg_one);

        textColor = manager.getColor(R.color.sk_main_text_82alph);
        riseColor = manager.getColor(R.color.quote_red_color);
        fallColor = manager.getColor(R.color.public_green_color);
        flatColor = manager.getColor(R.color.sk_main_text_40alph);
        lineColor = manager.getColor(R.color.sk_calendar_card_line);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Rect rect = new Rect();
        textPaint.getTextBounds("2018-09-20", 0, 10, rect);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // fm.top is negative, which is why it is subtracted. Example: rowHeight 108, top -40 and
        // bottom 10 give (108 - 50) / 2 + 40 = 69, which leaves 29 px above the text box and 29 px
        // below it.
        baselineOffset = (rowHeight - fm.bottom + fm.top) / 2 - fm.top;

        tagRect = new RectF();

        setLayerType(LAYER_TYPE_HARDWARE, null);

        dateTextWidth = rect.width();
    }

    public void setDatas(List<ETFBean> data) {
        etfList = data;
        if (data != null) {
            itemCount = data.size();
        }
        invalidate();
        // requestLayout is needed because the measured height depends on the list size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no list, the superclass measurement stands and the column fields keep their
        // previous values.
        if (etfList == null) return;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // columnSpace is what is left between the date column and the tag after four margins.
        // Example: width 1080, date 200, tag 150 and margin 36 give columnSpace 586, middleColumnX
        // 272 and rightColumnX 858, so the two middle texts are centered at 418 and 712, a quarter
        // of the space in from each end.
        columnSpace = (width - dateTextWidth - tagWidth - margin * 4);

        middleColumnX = margin * 2 + dateTextWidth;
        rightColumnX = middleColumnX + columnSpace;

        setMeasuredDimension(width, etfList.size() * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (etfList == null) {
            return;
        }

        int width = getWidth();
        StringBuffer rateSb = new StringBuffer();

        long start = System.currentTimeMillis();

        for (int i = 0; i < itemCount; i++) {
            rateSb.setLength(0);

            if (i % 2 == 0) {
                bgPaint.setColor(bgColorEven);
            } else {
                bgPaint.setColor(bgColorOdd);
            }

            double rate = etfList.get(i).ud;

            // A rise gets a leading "+", zero shows the flat label, and a negative value prints
            // with its own minus sign; each case also picks the tag color.
            if (rate > 0) {
                rateSb.append("+");
                rateSb.append(rate);
                ratePaint.setColor(riseColor);
            } else if (rate == 0) {
                rateSb.append("持平");
                ratePaint.setColor(flatColor);
            } else {
                rateSb.append(rate);
                ratePaint.setColor(fallColor);
            }

            // textPaint finishes each row set to white or lineColor, so its color has to be reset
            // before the next row's text.
            textPaint.setColor(textColor);

            canvas.drawRect(0, rowHeight * i, width, rowHeight * i + rowHeight, bgPaint);

            // draw the date

            textPaint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(etfList.get(i).dat, margin, rowHeight * i + baselineOffset, textPaint);

            // draw the middle columns

            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(etfList.get(i).d, middleColumnX + columnSpace / 4, rowHeight * i + baselineOffset, textPaint);
            canvas.drawText(RequestSigner.formatVolume(etfList.get(i).v), rightColumnX - columnSpace / 4, rowHeight * i + baselineOffset, textPaint);

            // draw the rate

            // tag

            tagRect.left = width - margin - tagWidth;
            // The tag is tagWidth wide, sits margin in from the right edge and is centered
            // vertically in the row; the rate text below is centered on it and uses the same
            // baseline as the other columns.
            tagRect.top = rowHeight * i + rowHeight / 2 - tagHeight / 2;
            tagRect.right = width - margin ;
            tagRect.bottom = rowHeight * i + rowHeight / 2 + tagHeight / 2;

            canvas.drawRoundRect(tagRect, tagRadius, tagRadius, ratePaint);

            textPaint.setColor(Color.WHITE);
            canvas.drawText(rateSb.toString(), width - margin - tagWidth / 2, rowHeight * i + baselineOffset, textPaint);

            textPaint.setColor(lineColor);
            // Separator along the top edge of each row, drawn last so it sits over the background.
            canvas.drawLine(0, rowHeight * i,width, rowHeight * i, textPaint);
        }

        long end = System.currentTimeMillis();
        // Logs how long this draw took, in milliseconds.
        Logger.logWarning("ETFDEtailView", Long.valueOf(end - start));
    }
}
