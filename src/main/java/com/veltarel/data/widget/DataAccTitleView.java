/*
 * Draws a legend for the accumulated chart, where each model's sourceData text has a coloured
 * square to its left, in rows packed against the right edge. setModels stores the list and
 * triggers a new layout. onMeasure takes the offered width, works out how many items fit on one
 * row and how many rows are needed, and sets the height from that. onDraw walks each row from its
 * last item to its first, placing text and squares leftwards from the right edge. Square colours
 * come from the arrays given to setColors, cycled by list index and switched between the day and
 * night arrays by the skin.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.data.DataAccItemModel;
import com.veltarel.data.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.util.RequestSigner;

/**
 * 累计图表title
 */
public class DataAccTitleView extends View {
    /**
     * 余白
     */
    private float padding;
    /**
     * marker tag size (直径)
     */
    private float markerWidth;
    /**
     * 行间距
     */
    private float lineHeight;
    /**
     * item之间的间距
     */
    private float itemGap;
    /**
     * 每个item之间间隔的高度
     */
    private float rowSpacing;

    private Paint textPaint;
    private RectF markerRect;
    private int textColor;

    private List<DataAccItemModel> models;
    private String[] nightColors;
    private String[] dayColors;
    /**
     * Number of items per row. computeItemsPerRow decides it from the first row only, and every
     * row reuses it. A value of 0 means not even the first item fits, and nothing is drawn.
     */
    private int itemsPerRow;
    /**
     * Updated in onMeasure only when itemsPerRow is non-zero.
     */
    private int rowCount;
    private float viewWidth;
    private Context context;

    public DataAccTitleView(Context context) {
        super(context);
        init(context);
    }

    public DataAccTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataAccTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.context = context;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With right alignment, the x passed to drawText is the right end of the text, which the
        // right-to-left layout in onDraw relies on.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        itemGap = RequestSigner.dpToPx(context,24f);
        textPaint.setTextSize(RequestSigner.dpToPx(context,10));
        padding = RequestSigner.dpToPx(context,4f);
        rowSpacing = RequestSigner.dpToPx(context,4f);
        markerWidth = RequestSigner.dpToPx(context,5);
        markerRect = new RectF();
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        // Must follow setTextSize, since the line height is measured from the paint's font.
        getItemHeight();
    }

    /**
     * The colours are only stored and are read on the next draw, so call this before setModels, as
     * DataItemAccChartView does.
     */
    public void setColors(String[] dayColors, String[] nightColors) {
        this.dayColors = dayColors;
        this.nightColors = nightColors;
    }

    public void setModels(List<DataAccItemModel> models) {
        this.models = models;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The full width offered by the parent is used, whatever the mode of the spec.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        itemsPerRow = computeItemsPerRow();
        if (models == null)
            return;

        // The row count is the ceiling of items divided by items per row: 10 items at 4 per row
        // give 3 rows.
        if (itemsPerRow != 0)
            rowCount = (int) Math.ceil(models.size() * 1.0 / itemsPerRow);

        float height = computeContentHeight();
        // Four extra pixels are added below the content height.
        setMeasuredDimension((int) viewWidth, (int) height + 4);
    }

    /**
     * 计算每行放多少个
     *
     * @return
     */
    private int computeItemsPerRow() {
        if (models == null)
            return 0;
        float currentLineWidth = 0;
        for (int i = 0; i < models.size(); i++) {
            DataAccItemModel mModel = models.get(i);
            if (mModel == null)
                continue;
            if (TextUtils.isEmpty(mModel.sourceData))
                continue;
            // The first item adds its text width, marker and padding; each later item also adds
            // itemGap. With viewWidth 300 and every text measuring 40, plus marker 5 and padding
            // 4, the running totals are 49, 122, 195, 268 and 341, so the loop stops at i = 4 and
            // returns 4. Null or empty items add nothing but still count, because the value
            // returned is a list index.
            if (i == 0)
                currentLineWidth += textPaint.measureText(mModel.sourceData) + markerWidth + padding;
            else
                currentLineWidth += textPaint.measureText(mModel.sourceData) + markerWidth + itemGap + padding;
            //超出宽度时返回已放下的数量
            if (currentLineWidth > viewWidth)
                return i;
        }
        //全在一行
        return models.size();
    }

    //更新行高
    private void getItemHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        lineHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    //计算内容高度
    private float computeContentHeight() {
        // Each row is lineHeight tall, with rowSpacing between rows but none after the last.
        return lineHeight * rowCount + (rowCount - 1) * rowSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (models == null) {
            return;
        }
        if (itemsPerRow == 0) {
            return;
        }
        boolean isNight = SkinManager.getInstance().isExternalSkin();

        float beginY = 0;
        for (int j = 1; j <= rowCount; j++) {
            //第j行
            int startIndex;
            int endIndex;
            // Row j covers indices (j-1)*itemsPerRow to j*itemsPerRow-1, and the last row ends at
            // the final model instead. With 10 models at 4 per row, the rows are 0–3, 4–7 and 8–9.
            if (j != rowCount) {
                endIndex = j * itemsPerRow - 1;
                startIndex = endIndex - (itemsPerRow - 1);
            } else {
                endIndex = models.size() - 1;
                startIndex = endIndex - (models.size() - itemsPerRow * (j - 1)) + 1;
            }
            // skipWidth is how far from the right edge the previous item and its gap reached, so
            // items are laid out from right to left.
            float skipWidth = 0f;
            for (int i = endIndex; i >= startIndex; i--) {
                DataAccItemModel model = models.get(i);
                if (model == null || TextUtils.isEmpty(model.sourceData)) {
                    continue;
                }
                textPaint.setColor(textColor);
                // The text baseline sits one pixel below lineHeight within the row.
                canvas.drawText(model.sourceData, viewWidth - skipWidth, beginY + lineHeight + 1, textPaint);
                // Colours cycle by list index, so a skipped item still uses up its colour slot and
                // each colour stays tied to a position. A missing array or an unparsable colour
                // leaves the paint at textColor, and the square is then drawn in the text colour.
                try {
                    if (isNight) {
                        if (nightColors != null) {
                            textPaint.setColor(Color.parseColor(nightColors[i % nightColors.length]));
                        }
                    } else {
                        if (dayColors != null) {
                            textPaint.setColor(Color.parseColor(dayColors[i % dayColors.length]));
                        }
                    }
                } catch (Exception e) {
                }
                // The square ends padding to the left of the text. Its top works out to beginY +
                // markerWidth / 2.
                markerRect.right = viewWidth - (textPaint.measureText(model.sourceData) + padding) - skipWidth;
                markerRect.top = beginY + (lineHeight + markerWidth) / 2 - lineHeight / 2;
                markerRect.left = markerRect.right - markerWidth;
                markerRect.bottom = markerRect.top + markerWidth;
                canvas.drawRect(markerRect, textPaint);

                // The next item's text ends itemGap to the left of this square.
                skipWidth = viewWidth - markerRect.left + itemGap;
            }

            //到下一行
            beginY += lineHeight + rowSpacing;
        }

    }

    /**
     * Only the text colour follows the skin event, because square colours are chosen on each draw.
     * No redraw is requested here.
     */
    public void onEvent(SkinChangeEvent event) {
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
