/*
 * Draws a small box for one highlighted chart point. Its first line is 时间：time in the secondary
 * text color, followed by one line per DataAccItemModel with a colored square and sourceData：y.
 * setData stores the entry and requests layout, so onMeasure sizes the view from getContentWidth
 * and getContentHeight. onDraw then renders with the same padding, spacing and textHeight. Text
 * colors are read from SkinManager at construction, on attach and on each SkinChangeEvent from the
 * default EventBus, which is registered on creation and attach and unregistered on detach.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.entry.DataAccEntry;
import com.alnobex.corechart.utils.Utils2;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;

/**
 * 【数据】叠加图 标记图标
 */

public class DataAccMarkView extends View {

    /**
     * This is null until setData receives a non-null entry, and the measure and draw methods
     * return early while it is null.
     */
    private DataAccEntry data;

    Paint paint;

    private float textHeight;

    /**
     * A single rect is reused for every square in onDraw.
     */
    RectF rect;

    private float boxSize, textGap, rowSpacing, padding;

    // 时间
    String timeText;

    // 主次动态颜色
    private int mainTextColor, subTextColor;

    public DataAccMarkView(Context context) {
        super(context);
        initView();
    }

    public DataAccMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DataAccMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // The isRegistered check prevents a double registration, because onAttachedToWindow
        // registers as well.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        subTextColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        padding = Utils2.dpToPx(8); // 内边距
        boxSize = Utils2.dpToPx(5);// 图标大小
        textGap = Utils2.dpToPx(4); // 文字与图标间的距离
        rowSpacing = Utils2.dpToPx(8); // 行间距

        rect = new RectF();

        initPaint();
        // This must run after initPaint, because textHeight comes from the 10dp paint's font
        // metrics.
        getItemHeight();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Utils2.dpToPx(10));
    }

    /**
     * 计算每一项的高度
     */
    private void getItemHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The value is half of (the rounded-up descent-to-top extent + 2). Example: an extent of
        // 13.2 rounds up to 14, giving (14 + 2) / 2 = 8. It serves as both the baseline offset and
        // the line height.
        textHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    //**************对外接口 START**************

    /**
     * 获取组件内容宽度
     */
    public float getContentWidth() {
        if (this.data == null)
            return 0f;

        List<DataAccItemModel> yDatas = (List<DataAccItemModel>) this.data.getData();
        if (yDatas == null || yDatas.size() == 0)
            return 0f;

        // 遍历，计算出最长的文字宽度；因此一定要先加载data
        float maxTextWidth = paint.measureText("时间：" + this.data.time);
        float itemTextWidth;

        for (int i = 0; i < yDatas.size(); i++) {
            DataAccItemModel itemModel = yDatas.get(i);
            if (itemModel == null)
                continue;
            itemTextWidth = paint.measureText(itemModel.sourceData + "：" + itemModel.y);
            if (maxTextWidth < itemTextWidth) {
                maxTextWidth = itemTextWidth;
            }
        }

        // Padding on both sides, the square and its gap are always added, even if the time line is
        // widest. Example with density 1: 16 + 5 + 4 = 25 is added to the widest text.
        return padding * 2 + maxTextWidth + boxSize + textGap;    }

    /**
     * 获取组件内容高度
     */
    public float getContentHeight() {
        if (this.data == null)
            return 0f;

        List<DataAccItemModel> yDatas = (List<DataAccItemModel>) this.data.getData();
        if (yDatas == null || yDatas.size() == 0)
            return 0f;

        // The height is one line for the time plus one per entry, spacing for each entry, and
        // padding top and bottom. Null entries are counted here too. Example: 3 entries with
        // textHeight 8, padding 8 and spacing 8 give 8 + 24 + 16 + 24 = 72.
        return textHeight + textHeight*yDatas.size() +
                padding * 2 + rowSpacing*yDatas.size();
    }

    /**
     * 设置数据
     */
    public void setData(DataAccEntry markData) {
        // A null entry is ignored, so the previous data stays shown.
        if (markData == null)
            return;

        timeText = markData.time;

        this.data = markData;

        requestLayout();
        invalidate();
    }

    //**************对外接口 END**************

    //**************系统回调 START**************
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float contentWidth = getContentWidth();

        float contentHeight = getContentHeight();

        // With no data or no entries, the size chosen by super.onMeasure is kept.
        if (contentWidth == 0 || contentHeight == 0)
            return;

        setMeasuredDimension((int) contentWidth, (int) contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.data == null)
            return;

        List<DataAccItemModel> yDatas = (List<DataAccItemModel>) this.data.getData();

        if (yDatas == null || yDatas.size() == 0)
            return;

        // An external skin counts as night, so each entry's nightTimeClickColor is used instead of
        // daytimeClickColor. Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        final boolean isNight = SkinManager.getInstance().isExternalSkin();

        paint.setColor(subTextColor);

        canvas.drawText("时间："+timeText, padding, padding + textHeight, paint);

        float itemTextY;

        // 第二行开始
        itemTextY = padding + textHeight + rowSpacing;

        for (int i = 0; i < yDatas.size(); i++) {
            // A null entry is skipped and later entries are still drawn, as in the width
            // calculation.
            DataAccItemModel model = yDatas.get(i);
            if (model == null)
                continue;

            // 图标颜色
            if (!isNight)
                paint.setColor(Color.parseColor(model.daytimeClickColor));
            else
                paint.setColor(Color.parseColor(model.nightTimeClickColor));

            // 图标
            rect.top = itemTextY + (textHeight - boxSize) / 2f;
            // The square sits at the left padding and is centered in the line's textHeight band,
            // with top = itemTextY + (textHeight - boxSize) / 2.
            rect.left = padding;
            rect.bottom = rect.top + boxSize;
            rect.right = rect.left + boxSize;

            canvas.drawRect(rect, paint);

            // 文字
            paint.setColor(mainTextColor);

            // Text starts textGap to the right of the square, with its baseline textHeight below
            // the line top, the same as the time line.
            canvas.drawText(model.sourceData + "：" + model.y,
                    rect.right + textGap, itemTextY + textHeight, paint);

            // 保持行间距
            itemTextY += textHeight + rowSpacing;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // Colors are re-read on attach, because skin events are not received while unregistered.
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    //**************系统回调 END**************

    public void onEvent(SkinChangeEvent event)
    {
        // Only the stored colors change and nothing is invalidated, so the new colors appear on
        // the next draw.
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_sub_text);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

}
