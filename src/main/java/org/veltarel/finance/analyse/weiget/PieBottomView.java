/*
 * Draws a centered legend for pie chart entries: each PieData with a non-empty name gets a colored
 * square followed by its name, packed into rows. setModels stores the list and asks for layout.
 * onMeasure works out from the measured width how many items fit in the first row, then sizes the
 * height from the row count. onDraw reuses itemsPerRow and rowCount to slice the list into rows
 * and center each one. Text color starts as a fixed gray and is replaced from SkinManager on each
 * SkinChangeEvent received through EventBus.
 */
package org.veltarel.finance.analyse.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.charts.PieData;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.util.RequestSigner;
/**
 * 扇形统计图底部说明控件
 */
public class PieBottomView extends View {

    private Context context;

    private List<PieData> models;//数据信息

    private Paint paint;

    private RectF rect;//矩形

    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 正方形边长
     */
    private float squareSize;

    /**
     * 控件宽度
     */
    private float viewWidth;

    /**
     * 正方形和文字之间的距离
     */
    private float squareTextGap;

    /**
     * item 的间距
     */
    private float itemSpacing;

    /**
     * 每行的间距
     */
    private float rowSpacing;

    /**
     * item 的高度
     */
    private float itemHeight;

    /**
     * 每行总共多少个
     */
    private int itemsPerRow;

    /**
     * 行数
     */
    private int rowCount;

    /**
     * 顶部填充值
     */
    private int topPadding;

    /**
     * Every constructor sets the same default text color; it changes only when a SkinChangeEvent
     * arrives.
     */
    public PieBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textColor = Color.parseColor("#7C838A");
        initView(context);
    }

    public PieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textColor = Color.parseColor("#7C838A");
        initView(context);
    }

    public PieBottomView(Context context) {
        super(context);
        this.textColor = Color.parseColor("#7C838A");
        initView(context);
    }

    /**
     * Registration is guarded by isRegistered because onAttachedToWindow registers again. The text
     * size must be set before getItemHeight, which reads the paint's font metrics. topPadding is
     * an int, so it keeps dpToPx's result unchanged.
     */
    private void initView(Context context) {
        this.context = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.itemSpacing = RequestSigner.dpToPx(context, 10.0F);
        this.paint.setTextSize(RequestSigner.dpToPx(context, 10.0F));
        this.squareTextGap = RequestSigner.dpToPx(context, 3.0F);
        this.rowSpacing = RequestSigner.dpToPx(context, 4.0F);
        this.squareSize = RequestSigner.dpToPx(context, 5.0F);
        this.topPadding = RequestSigner.dpToPx(context, 2.0F);
        this.rect = new RectF();
        getItemHeight();
    }

    /**
     * 设置数据
     *
     * @param models
     */
    public void setModels(List<PieData> models) {
        // The row layout depends on the list, so a new list needs both a re-measure and a redraw;
        // the list is kept by reference, not copied.
        this.models = models;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size first, so the early return for a null list still
        // leaves a measured dimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // This runs before the null check; countItemsPerRow returns 0 for a null list.
        itemsPerRow = countItemsPerRow();

        if (models == null) {
            return;
        }

        // With 5 items and 2 per row, rowCount is ceil(5 / 2.0) = 3; when itemsPerRow is 0,
        // rowCount keeps its previous value.
        if (itemsPerRow != 0) {
            rowCount = (int) (Math.ceil(models.size() * 1.0 / itemsPerRow));
        }
        // The height is the rows' height plus 4dp beneath; the width is taken as the spec size
        // whatever the spec mode.
        setMeasuredDimension((int) (viewWidth), (int) computeContentHeight() + RequestSigner.dpToPx(context, 4.0F));
    }

    /**
     * 获取每行的item数目
     *
     * @return
     */
    private int countItemsPerRow() {
        if (models == null) {
            return 0;
        }

        // Widths add up from the first item, and the first item has no leading itemSpacing. The
        // index of the first item that overflows becomes the count, so only the opening row
        // decides it. With squareSize 5, squareTextGap 3, itemSpacing 10 and every name 40 px wide
        // in a 150 px view, the sums are 48, then 106, then 164, which is over 150 at i = 2,
        // giving 2 per row.
        int result = models.size();
        float currentWidth = 0;
        for (int i = 0; i < models.size(); i++) {
            PieData item = models.get(i);
            // Null or unnamed entries add no width but still count toward the returned index.
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }

            if (i == 0) {
                currentWidth += squareSize + squareTextGap + paint.measureText(item.name);
            } else {
                currentWidth += squareSize + itemSpacing + squareTextGap + paint.measureText(item.name);
            }
            if (currentWidth > viewWidth) {
                result = i;
                return result;
            }
        }
        return result;
    }

    /**
     * 获取每个item的高度
     */
    private void getItemHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // itemHeight is the rounded-up font height plus 2, halved: a 14 px font box gives (14 + 2)
        // / 2 = 8. onDraw puts the text baseline at the bottom of this height.
        float textHeight = (float) Math.ceil(metrics.bottom - metrics.top);
        itemHeight = (textHeight + 2) / 2;
    }

    /**
     * 计算整个控件的高度
     *
     * @return
     */
    private float computeContentHeight() {
        // For 3 rows with itemHeight 8 and rowSpacing 4, this gives 3 * 8 + 2 * 4 = 32; the
        // spacing appears only between rows.
        return rowCount * itemHeight + (rowCount - 1) * rowSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = 0;
        int startIndex;
        int endIndex;
        int index;

        // Rows are derived from itemsPerRow, so with no list or nothing fitting on a row there is
        // nothing to slice.
        if (models == null || itemsPerRow == 0) {
            return;
        }
        for (int m = 1; m <= rowCount; m++) {
            // Full rows cover itemsPerRow consecutive indices, and the last row takes whatever
            // remains. With 5 items and 2 per row, row 1 is 0..1 and row 2 is 2..3; row 3 has
            // endIndex 4 and startIndex 4 - (5 - 2 * 2) + 1 = 4.
            if (m != rowCount) { //如果不是最后一行
                endIndex = m * itemsPerRow - 1;
                startIndex = endIndex - (itemsPerRow - 1);
            } else { //如果是最后一行
                endIndex = models.size() - 1;
                startIndex = endIndex - (models.size() - itemsPerRow * (m - 1)) + 1;
            }

            // The row width is measured first, skipping unnamed items, so the row can be centered;
            // the gap before the first item is left out to match the drawing pass.
            float currentRowWidth = 0;
            for (int i = startIndex; i <= endIndex; i++) {
                PieData item = models.get(i);
                if (TextUtils.isEmpty(item.name)) {
                    continue;
                }

                float gap = i == startIndex ? 0 : itemSpacing;
                currentRowWidth += gap + squareSize + squareTextGap + paint.measureText(item.name);
            }

            // This is the centering offset: a 106 px row in a 150 px view starts at x = 22.
            float currentX = (viewWidth - currentRowWidth) / 2;
            for (index = startIndex; index <= endIndex; index++) {

                PieData item = models.get(index);
                if (TextUtils.isEmpty(item.name)) {
                    continue;
                }

                paint.setColor(item.color);
                rect.left = currentX;
                // The square is vertically centered within itemHeight, then shifted down by top
                // (the rows already drawn) and by topPadding.
                rect.top = (itemHeight - squareSize) / 2 + top + topPadding;
                rect.right = rect.left + squareSize;
                rect.bottom = rect.top + squareSize;
                canvas.drawRect(rect, paint);

                //绘制文字
                paint.setColor(textColor);
                // Text starts squareTextGap to the right of the square, with its baseline at the
                // bottom of the item's height.
                canvas.drawText(item.name, rect.right + squareTextGap, itemHeight + top + topPadding, paint);

                paint.setColor(item.color);
                // Advance by the same widths used to measure the row, plus itemSpacing before the
                // next item.
                currentX += squareSize + squareTextGap + paint.measureText(item.name) + itemSpacing;
            }
            // Each row is offset by one itemHeight plus rowSpacing, matching computeContentHeight.
            top += itemHeight + rowSpacing;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This pairs with the registration in onAttachedToWindow, so a detached view no longer
        // receives skin events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEvent(SkinChangeEvent event) {
        // Only the text color changes; square colors come from each PieData. No invalidate is
        // issued, so the new color shows on the next draw.
        textColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
    }
}
