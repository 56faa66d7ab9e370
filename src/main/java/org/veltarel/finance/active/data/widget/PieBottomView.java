/*
 * Draws the legend under a pie chart: for each PieData with a name, a small colored square
 * followed by the name, packed into rows that are each centered horizontally. onMeasure finds how
 * many items fit in the first row and sizes the view to the resulting number of rows, and onDraw
 * reuses that per-row count for every row. The view registers with EventBus so a SkinChangeEvent
 * switches the name color, and unregisters when detached.
 */
package org.veltarel.finance.active.data.widget;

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
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
/**
 * 饼状图底部
 *
 */

public class PieBottomView extends View {

    private List<PieData> models;
    private Paint paint;
    /**
     * Half the font's full height plus 1, set once in init from the 10dp text size.
     */
    private float itemHeight;  // 文字高度

    private float itemGap;  // item间隔
    private float textMargin;  // 色块和文字的间距
    private float rowSpacing;  // 行距
    private float dotSize;  // 色块大小

    private float viewWidth;
    /**
     * Count of items that fit in the first row, applied to every row.
     */
    private int itemsPerRow;  // 每行item的个数

    private int rowCount;  // 共多少行

    private Context context;
    private int topPadding;
    private RectF rect;
    private int textColor = Color.parseColor("#7C838A");

    public PieBottomView(Context context) {
        super(context);
        init(context);
    }

    public PieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Guarded here and in onAttachedToWindow, so a reattached view registers again without
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemGap = RequestSigner.dp2px(context, 10);
        paint.setTextSize(RequestSigner.dp2px(context, 10));
        textMargin = RequestSigner.dp2px(context, 3);
        rowSpacing = RequestSigner.dp2px(context, 4);
        dotSize = RequestSigner.dp2px(context, 5);
        topPadding = RequestSigner.dp2px(context, 2);
        rect = new RectF();

        // Must follow setTextSize, since the font metrics depend on the text size.
        getItemHeight();
    }

    public void setModels(List<PieData> models) {
        this.models = models;
        // A new list can change the row count, so both a new measure and a redraw are requested.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);  // View现在所给的宽度
        itemsPerRow = countItemsPerRow();  // 每行显示几个item

        if (models == null)
            return;

        // When itemsPerRow is 0 (no models, or the first item alone is wider than the view),
        // rowCount keeps its previous value and onDraw draws nothing.
        if (itemsPerRow != 0)
            rowCount = (int) Math.ceil(models.size() * 1.0 / itemsPerRow);  // 共多少行

        setMeasuredDimension((int)viewWidth, (int)contentHeight() + RequestSigner.dp2px(context, 4));
    }

    /**
     * 一行得展示多少个item
     * @return 每行的个数
     */
    private int countItemsPerRow() {
        if (models != null) {
            float left = 0; // 一行中已经占用的长度
            for (int i = 0; i < models.size(); i++) {
                PieData model = models.get(i);
                if (model == null || TextUtils.isEmpty(model.name))
                    continue;

                // item之间的间隙  色块  文字
                if (i == 0) {
                    // Each item's width is square, margin and text, plus itemGap for items after
                    // index 0.
                    left += dotSize + textMargin + paint.measureText(model.name);
                } else {
                    left += itemGap + dotSize + textMargin + paint.measureText(model.name);
                }

                // Returns the index of the first item that overflows, which equals the number that
                // fit. With width 300, items 84 wide and a 30 gap: 84, then 198, then 312
                // overflows at index 2, so 2 per row; 5 models then make ceil(5 / 2) = 3 rows.
                if (left > viewWidth) {  // 这个item排不下放入下一行
                    return i;
                }
            }
            return models.size();
        } else {
            return 0;
        }
    }

    private void getItemHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // With bottom - top = 35.2, ceil gives 36 and the height is (36 + 2) / 2 = 19.
        itemHeight = (float) ((Math.ceil(metrics.bottom - metrics.top) + 2) / 2);
    }

    /**
     * @return 所有行加起来的height
     */
    private float contentHeight() {
        // 文字高度*行数 + 行之间的间距
        return itemHeight * rowCount + (rowCount - 1) * rowSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (models == null || itemsPerRow == 0) {
            return;
        }

        float y = 0;
        for (int row = 1; row <= rowCount; row++) {
            int start, end;  // 每行开始显示的item的index 和 每行显示的item的index(包括该index) 当前的，从上向下看

            //  最后一行   最后一行显示models.size() - itemsPerRow * (row - 1)个item 从小的开始排 每行显示itemsPerRow个
            if (row == rowCount) {
                end = models.size() - 1;
                // This simplifies to itemsPerRow * (row - 1), so the last row takes whatever is
                // left. With 5 models at 2 per row, rows cover indexes 0-1, 2-3 and 4-4.
                start = end - (models.size() - itemsPerRow * (row - 1)) + 1;
            } else {  // 不是最后一行，每行显示itemsPerRow个
                end = itemsPerRow * row - 1;
                start = end - (itemsPerRow - 1);
            }

            // 每行start --> end 之间的所有item进行排序，进行居中显示 算每行数据的总长度是多少
            float lineLength = 0;
            for (int i = start; i <= end; i++) {
                PieData model = models.get(i);

                // Items with empty names take no space and are not drawn, but still occupy an
                // index in the row.
                if (TextUtils.isEmpty(model.name)) {  // 名字是空，不显示
                    continue;
                }

                // The gap is zero for the first item of each row. The summed length centers the row
                // through x.
                float gap = (i == start ? 0 : itemGap);  // item 之间的间隔
                lineLength += (gap + dotSize + textMargin + paint.measureText(model.name));
            }
            // Equal space on both sides centers the row; a row wider than the view gets a negative
            // start.
            float x = (viewWidth - lineLength) / 2.0f;

            // 画每一个item  start - end
            for (int i = start; i <= end; i++) {
                PieData model = models.get(i);

                if (TextUtils.isEmpty(model.name)) {  /// 名字是空，不显示
                    continue;
                }

                // 画色块
                paint.setColor(model.color);
                rect.left = x;
                // The square is centered within the text height, then shifted down by topPadding
                // like the text.
                rect.top = y + (itemHeight - dotSize) / 2 + topPadding;
                rect.right = rect.left + dotSize;
                rect.bottom = rect.top + dotSize;
                canvas.drawRect(rect, paint);

                // 画文字  -->  (x+dotSize + textMargin)的左下角 为基准点  前面两个数字加起来 就是文字最左边的位置
                paint.setColor(textColor);
                // The baseline sits at the bottom of the item height, plus topPadding.
                canvas.drawText(model.name, rect.right + textMargin, y + itemHeight + topPadding, paint);
                paint.setColor(model.color);
                // 同排，进行到下一个item位置  色块 文字 之间都隔一个间距  前面的item有itemGap间距  x取值为x + dotSize + textMargin + paint.measureText(model.name) + itemGap
                x += dotSize + textMargin + paint.measureText(model.name) + itemGap;
            }

            y += rowSpacing + itemHeight;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    //切肤
    public void onEvent(SkinChangeEvent skinChangedEvent) {
        // Only the color is updated; it shows on the next draw.
        textColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
    }

}
