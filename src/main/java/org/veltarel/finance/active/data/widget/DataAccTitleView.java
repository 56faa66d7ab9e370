/*
 * Draws a legend of series names, each preceded by a small colored square, wrapped into rows
 * aligned to the right edge. onMeasure takes the available width, counts how many items fit in one
 * row and sets pageCount (the row count) and the height from it. onDraw walks the rows and places
 * each row's items from right to left. Square colors come from the day or night arrays given to
 * setColors, indexed by item position. The text color follows SkinChangeEvent through the default
 * EventBus.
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

import com.alnobex.corechart.data.DataAccItemModel;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
/**
 * 数据列表【累计走势】模式titleview
 */

public class DataAccTitleView extends View {

    // 真正的数据
    private List<DataAccItemModel> models;

    // 组件宽度
    private float width;

    // 每一列的距离
    private float columnGap;

    // 小块与文字间的间距
    private float innerPadding;

    // 预留行间距
    private float rowGap;

    // 每个独立的文字高度
    private float textHeight;

    // 小块大小
    private float boxSize;

    // 每页能容纳的列数
    private int columnsPerPage;

    // 总页数
    private int pageCount;

    // 默认字体颜色
    private int textColor;

    // 白天线条的颜色
    private String[] dayColors;

    // 夜间线条的颜色
    private String[] nightColors;

    private Paint paint;

    private RectF rect;

    private Context context;

    public DataAccTitleView(Context context) {
        super(context);
        initView(context);
    }

    public DataAccTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataAccTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Because text is right-aligned, the x passed to drawText in onDraw is the right edge of
        // each name.
        paint.setTextAlign(Paint.Align.RIGHT);
        columnGap = RequestSigner.dpToPx(context, 24); // 每一列间距
        paint.setTextSize(RequestSigner.dpToPx(context, 10)); // 文字大小
        innerPadding = RequestSigner.dpToPx(context, 4); // 小块与文字间间距
        rowGap = RequestSigner.dpToPx(context, 4); // 每一行间距
        boxSize = RequestSigner.dpToPx(context, 5); //小块大小


        rect = new RectF();

        textColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);

        // This must follow setTextSize, because textHeight comes from the paint's font metrics.
        getItemHeight();
    }

    //**************对外接口 START **************

    /**
     * 设置线条颜色
     * @param dayColors 白天线条的颜色
     * @param nightColors 夜间线条的颜色
     */
    public void setColors(String[] dayColors, String[] nightColors) {
        // The arrays are only stored and take effect on the next draw.
        this.dayColors = dayColors;
        this.nightColors = nightColors;
    }

    /**
     * 设置数据
     * @param models 数据
     */
    public void setModels(List<DataAccItemModel> models) {
        this.models = models;

        // requestLayout makes onMeasure recount columns and rows for the new list.
        requestLayout();
        invalidate();
    }
    //**************对外接口 END **************

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // width must be assigned before countColumnsPerPage, which compares accumulated width
        // against it.
        width = MeasureSpec.getSize(widthMeasureSpec);

        // 先计算一页能放的主文字列数，再处理测量
        columnsPerPage = countColumnsPerPage();

        if (models == null)
            return;
        if (columnsPerPage != 0) {
            // Example: 10 models at 4 per row give ceil(2.5) = 3 rows. When no item fits,
            // pageCount keeps its earlier value.
            pageCount = (int)Math.ceil(models.size() * 1.0 / columnsPerPage);
        }

        setMeasuredDimension((int)width, (int)getContentHeight() + 4);
    }

    /**
     * 计算一页能容纳多少列主文字
     * @return 可展示的列数
     */
    private int countColumnsPerPage() {
        if (models == null)
            return 0;

        DataAccItemModel itemModel;

        float usedWidth = 0f;

        for(int i = 0; i < models.size(); i++) {
            itemModel = models.get(i);

            if (itemModel == null || TextUtils.isEmpty(itemModel.sourceData))
                continue;

            // Only index 0 adds no columnGap. Every later index adds it, even when earlier entries
            // were skipped.
            if (i == 0) {
                usedWidth += boxSize + innerPadding + paint.measureText(itemModel.sourceData);
            } else {
                usedWidth += boxSize + columnGap + innerPadding + paint.measureText(itemModel.sourceData);
            }

            // The result is the index of the first overflowing item, which equals the count of
            // entries before it, skipped ones included. Example: width 300 with items 49 wide and
            // a gap of 24 accumulates 49, 122, 195, 268, then 341 > 300, so it returns 4. A first
            // item wider than the view returns 0, and onDraw then draws nothing.
            if (usedWidth > width) {
                // 计算结束
                return i;
            }
        }

        return models.size();
    }


    /**
     * 计算每一项的高度
     */
    private void getItemHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    /**
     * 计算title中所有项的高度
     * @return 总高度
     */
    private float getContentHeight() {
        // Each row is textHeight tall with rowGap between rows, so 3 rows take 3 textHeight + 2
        // rowGap. onMeasure adds 4px to this.
        return pageCount * textHeight + (pageCount - 1) * rowGap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (models == null ||columnsPerPage == 0)
            return;

        final boolean isNight = SkinManager.getInstance().isExternalSkin();
        // 向下位移
        float offsetYRecord = 0f;

        // 文字偏移位置
        float columnOffset;

        int index = 0; // 当前页面下模型索引

        DataAccItemModel itemModel;

        // 逐页绘制
        for (int pIndex = 1; pIndex <= pageCount; pIndex ++) { // 页面索引
            int end;
            // A full row covers indices (pIndex-1)*columnsPerPage through pIndex*columnsPerPage-1,
            // and the last row runs from that start to models.size()-1. Example: 10 models at 4
            // per row make row 3 run from index 9 down to 8. Drawing from the highest index keeps
            // left-to-right order while each row stays flush right.
            if (pIndex != pageCount) {
                int start = pIndex * columnsPerPage;
                index = start - 1;
                end = index - (columnsPerPage - 1);
            } else {
                index = models.size() - 1;
                end = index - (models.size() - columnsPerPage * (pIndex - 1)) + 1;
            }

            // 从右往左开始绘制
            columnOffset = 0;

            for (; index >= end; index --) {
                itemModel = models.get(index);

                // Skipped entries leave no gap, because columnOffset is not advanced for them.
                if (itemModel == null || TextUtils.isEmpty(itemModel.sourceData))
                    continue;

                // The paint gets the text color first, so a square keeps that color when no array
                // is set or the color lookup fails.
                paint.setColor(textColor);
                // 绘制文字
                canvas.drawText(itemModel.sourceData, width - columnOffset, offsetYRecord + textHeight + 1, paint);

                // 绘制小图标
                try {
                    if (isNight && nightColors != null) {
                        // The index modulo the array length cycles colors over the series. A bad
                        // color string or an empty array throws, the catch swallows it, and the
                        // square keeps the text color.
                        paint.setColor(Color.parseColor(nightColors[(index)%nightColors.length]));
                    } else if (!isNight && dayColors != null){
                        paint.setColor(Color.parseColor(dayColors[(index)%dayColors.length]));
                    }
                } catch (Exception e) {
                }

                // The square's right edge sits innerPadding to the left of the name's measured
                // width.
                rect.right = width - (innerPadding + paint.measureText(itemModel.sourceData)) - columnOffset;
                // This works out to offsetYRecord + boxSize / 2.
                rect.top = offsetYRecord + (textHeight + boxSize) / 2f - textHeight / 2f;
                rect.left = rect.right - boxSize;
                rect.bottom = rect.top + boxSize;

                canvas.drawRect(rect, paint);

                // 计算下一列位置
                columnOffset = width - rect.left + columnGap;
            }

            offsetYRecord += rowGap + textHeight;
        }
    }

    public void onEvent(SkinChangeEvent event)
    {
        textColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The color is re-read on attach, because skin events are missed while unregistered.
        textColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

}
