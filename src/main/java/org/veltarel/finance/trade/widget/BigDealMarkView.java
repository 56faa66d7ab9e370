/*
 * Draws a fixed-width card listing large trades, with five label and value rows per entry: time,
 * direction, volume, change and price. setBigDealItem stores the list, computes the height from
 * the text height and gaps, and requests layout. onMeasure then reports that size, and onDraw
 * steps through the same row spacing to place each baseline. The direction text is derived from
 * the entry's price type and the sign of its position change.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.data.BubberEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

/**
 * 大单标记View
 */

public class BigDealMarkView extends View {

    private Context context;

    private Paint labelPaint, dimPaint, valuePaint;

    private SimpleDateFormat timeFormat;

    private List<BubberEntry> entries;

    //画导标记的View的宽度，一般为一个固定的值
    private int viewWidth;

    //画导标记的View的高度，根据要显示的字体、字体边距计算得出
    private int viewHeight;

    //标记左右边距
    private int leftPadding;

    //每行之间的间距
    private int verticalGap;

    private int columnGap;

    //每条记录之间的间距
    private int rowSpacing;

    private int valueGap;

    //文字字体大小
    private int textSize;

    //"时间"的高度
    private int textHeight;

    //标记是否在左侧
    private boolean leftSide = true;

    private String timeLabel, directionLabel, changeLabel, volumeLabel, priceLabel;

    private int labelColor, valueColor, upColor, downColor, dimColor;

    public BigDealMarkView(Context context) {
        super(context);
        initWith(context);
    }

    public BigDealMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWith(context);
    }

    public BigDealMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWith(context);
    }


    private void initWith(Context context) {
        this.context = context;
        initString();
        initDateFormat();
        // The setting swaps which of the red and green resources is used for rises and which for
        // falls.
        if(SettingData.getInstance(this.context).isColor()){
            upColor = this.context.getResources().getColor(R.color.public_red_color);
            downColor = this.context.getResources().getColor(R.color.public_green_color);
        }else{
            upColor = this.context.getResources().getColor(R.color.public_green_color);
            downColor = this.context.getResources().getColor(R.color.public_red_color);
        }

        valueColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        labelColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        // The dim colour used for the time row depends on whether an external skin is active.
        if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            dimColor = Color.parseColor("#5E6B7C");
        } else {
            dimColor = Color.parseColor("#9BACC2");
        }

        textSize = RequestSigner.dpToPx(this.context, 10);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(labelColor);

        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setTextAlign(Paint.Align.RIGHT);
        dimPaint.setTextSize(textSize);
        dimPaint.setColor(dimColor);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(valueColor);

        Rect rect = new Rect();
        // Text height comes from the bounds of the first character of the time label only, and it
        // drives both the measured height and the row steps in onDraw.
        valuePaint.getTextBounds(timeLabel, 0, 1, rect);
        textHeight = rect.height();

        //垂直方向文字之间的间距
        verticalGap = RequestSigner.dpToPx(context, 6);

        //标记左右边距
        leftPadding = RequestSigner.dpToPx(context, 8);

        columnGap = valueGap = RequestSigner.dpToPx(context, 8);

        //每条记录之间的间距
        rowSpacing = RequestSigner.dpToPx(context, 16);

        // Fixed width, which onMeasure reports regardless of the parent's constraints.
        viewWidth = RequestSigner.dpToPx(context, 92);
    }


    private void initString() {
        timeLabel = "时间";
        directionLabel = "方向";
        volumeLabel = "手数";
        changeLabel = "增减";
        priceLabel = "价格";
    }

    public void setBigDealItem(List<BubberEntry> list) {
        entries = list;
        // A null list keeps the previous height, and onDraw then draws nothing.
        if (entries == null) {
            return;
        }

        // Each entry takes five text rows and six vertical gaps, entries are separated by
        // rowSpacing, and 2 dp is added. Example with text height 20, gap 12, spacing 32 and 2 dp
        // as 4 px: two entries give (100 + 72) * 2 + 32 + 4 = 380. An empty list gives only the 2
        // dp.
        viewHeight = (5 * textHeight + 6 * verticalGap) * list.size() + rowSpacing * Math.max(list.size() - 1, 0) + RequestSigner.dpToPx(context, 2);
        // A height change needs a new measure pass, not just a redraw.
        requestLayout();
        postInvalidate();
    }

    /**
     * @return 得到mark画那view的高度
     */
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // The measure specs are ignored, so the size is always the fixed width plus the height
        // from setBigDealItem, which is 0 before that method is first called.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entries == null) {
            return;
        }

        float leftX, rightX;

        // The first baseline sits one text height plus one gap from the top. Each following row
        // adds the same step, and after the price row rowSpacing is added before the next entry.
        float textBaseline = textHeight + verticalGap;
        for (int i = 0; i < entries.size(); i++) {
            BubberEntry item = entries.get(i);

            //画时间
            dimPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(timeLabel, leftPadding, textBaseline, dimPaint);
            dimPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatTime(item.time), viewWidth - leftPadding, textBaseline, dimPaint);

            //画方向
            textBaseline += (verticalGap + textHeight);
            leftX = leftPadding;
            rightX = viewWidth - leftPadding;
            canvas.drawText(directionLabel, leftX, textBaseline, labelPaint);
            // The direction is chosen from priceType and the parsed position change, cast to int.
            canvas.drawText(formatPosition(item.priceType, (int) NumberUtils.parseNumber(item.positionVolDifference)), rightX, textBaseline, valuePaint);

            //画手数
            textBaseline += (verticalGap + textHeight);
            leftX = leftPadding;
            rightX = viewWidth - leftPadding;
            canvas.drawText(volumeLabel, leftX, textBaseline, labelPaint);
            canvas.drawText("" + item.vol, rightX, textBaseline, valuePaint);

            //画增减
            textBaseline += (verticalGap + textHeight);
            leftX = leftPadding;
            rightX = viewWidth - leftPadding;
            canvas.drawText(changeLabel, leftX, textBaseline, labelPaint);

            // Empty change and price fields are replaced by "--" on the entry object itself, so
            // the list keeps the replacement after drawing.
            if (TextUtils.isEmpty(item.positionVolDifference)) {
                item.positionVolDifference = "--";
            }
            canvas.drawText(item.positionVolDifference, rightX, textBaseline, valuePaint);

            //画价格
            textBaseline += (verticalGap + textHeight);
            leftX = leftPadding;
            rightX = viewWidth - leftPadding;
            canvas.drawText(priceLabel, leftX, textBaseline, labelPaint);

            if (TextUtils.isEmpty(item.price)) {
                item.price = "--";
            }
            canvas.drawText(item.price, rightX, textBaseline, valuePaint);

            textBaseline += rowSpacing;
        }

    }

    public void setLeft(boolean left) {
        this.leftSide = left;
    }

    public boolean getPosition() {
        return leftSide;
    }

    private void initDateFormat() {
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    /**
     * time is taken as milliseconds since the epoch and formatted as hours, minutes and seconds in
     * the device's default time zone.
     */
    protected String formatTime(long time) {
        Date date = new Date(time);
        return timeFormat.format(date);
    }

    /**
     * priceType 0 selects the short-side wording, 1 the long-side wording, and any other value the
     * wording for both sides. The sign of change then picks the opening, closing or turnover text;
     * for example, type 1 with change -5 takes the middle branch of describeLongPosition.
     */
    private String formatPosition(int priceType, int change) {
        if (priceType == 0) {//空头方向
            return describeShortPosition(change);
        } else if (priceType == 1) {//多头方向
            return describeLongPosition(change);
        } else {//双边
            return describeBothPosition(change);
        }
    }

    private String describeLongPosition(int change) {
        return change > 0 ? "多头开仓" : change < 0 ? "空头平仓" : "多头换手";
    }

    private String describeShortPosition(int change) {
        return change > 0 ? "空头开仓" : change < 0 ? "多头平仓" : "空头换仓";
    }

    private String describeBothPosition(int change) {
        return change > 0 ? "双方开仓" : change < 0 ? "双方平仓" : "双方换手";
    }
}
