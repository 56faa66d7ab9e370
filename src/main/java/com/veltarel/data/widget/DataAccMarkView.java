/*
 * Draws the tooltip for a selected point of an accumulated chart: a 时间 line with the entry's time,
 * then one line per item with a small coloured square and "sourceData：y". setData stores the entry
 * and requests a new layout and draw. getContentWidth and getContentHeight compute the box size
 * from the entry and the text paint, and onMeasure reports that size when both values are
 * non-zero. Text colours are read from the skin at init, on attach and on each SkinChangeEvent.
 * Square colours are picked per item at draw time from that item's day or night colour string.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.utils.Utils2;
import com.veltarel.data.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;

/**
 * 标记view
 * <p>
 */
public class DataAccMarkView extends View {

    /**
     * 余白
     */
    private float padding;
    /**
     * marker tag size
     */
    private float markerSize;
    /**
     * marker 和 文本的间距
     */
    private float markerGap;
    /**
     * 行间距
     */
    private float lineHeight;
    /**
     * 项目之间间距
     */
    private float itemSpacing;

    /**
     * One paint serves both the text and the marker squares. onDraw sets its colour before each
     * use, so its colour at any point depends on what was drawn last.
     */
    Paint textPaint;
    RectF markerRect;

    private DataAccumulateEntry entry;

    private int textColor;
    private int subTextColor;

    /**
     * Copy of entry.time taken in setData. The width calculation reads entry.time while onDraw
     * reads this field, and setData keeps the two equal.
     */
    String time;

    public DataAccMarkView(Context context) {
        super(context);
        init();
    }

    public DataAccMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DataAccMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registration happens here and again on attach, both guarded by isRegistered, so a view
        // that is constructed and then attached is registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        padding = Utils2.dpToPx(8F);
        markerSize = Utils2.dpToPx(5F);
        markerGap = Utils2.dpToPx(4F);
        itemSpacing = Utils2.dpToPx(8F);
        markerRect = new RectF();
        initPaint();
        // Must run after initPaint, because it reads the font metrics from textPaint.
        getItemHeight();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Utils2.dpToPx(10F));
    }

    private void getItemHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // lineHeight is one more than half of the rounded-up text height from top to descent. With
        // descent - top = 13.4, ceil gives 14, plus 2 gives 16, and halving gives 8. Baselines are
        // placed lineHeight below the top of each line.
        lineHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    /**
     * 内容宽度
     *
     * @return
     */
    public float getContentWidth() {
        if (entry == null)
            return 0;
        List<DataAccItemModel> datas = (List<DataAccItemModel>) entry.getData();
        if (datas == null || datas.size() == 0) {
            return 0;
        }

        // The widest of the time line and the item lines sets the width, and null items are
        // ignored. Padding is added on both sides, plus room for the marker and its gap; the time
        // line receives this room too, although it has no marker.
        float maxSubWidth = textPaint.measureText("时间：" + entry.time);
        for (int i = 0; i < datas.size(); i++) {
            DataAccItemModel yDatasBean = datas.get(i);
            if (yDatasBean == null) continue;
            float subWidth = textPaint.measureText(yDatasBean.sourceData + "：" + yDatasBean.y);
            if (maxSubWidth < subWidth) {
                maxSubWidth = subWidth;
            }
        }
        return maxSubWidth + padding * 2 + markerSize + markerGap;
    }

    /**
     * 内容高度
     *
     * @return
     */
    public float getContentHeight() {
        if (entry == null)
            return 0;
        List<DataAccItemModel> datas = (List<DataAccItemModel>) entry.getData();
        if (datas == null || datas.size() == 0) {
            return 0;
        }
        // The height is one line for the time plus one per list slot, with itemSpacing after each
        // item line, plus padding above and below. For 3 items with lineHeight 8, padding 8 and
        // itemSpacing 8: 8 + 24 + 16 + 24 = 72. Null slots are counted here, although onDraw skips
        // them.
        return lineHeight + lineHeight * datas.size() + padding * 2 + itemSpacing * datas.size();
    }

    public void setData(DataAccumulateEntry entry) {
        // A null entry is ignored, so the entry shown before stays.
        if (entry == null) {
            return;
        }
        this.time = entry.time;
        this.entry = entry;
        // The layout must be redone because the size depends on the entry's text; a redraw alone
        // would keep the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float width = getContentWidth();
        float height = getContentHeight();

        // With no entry or no items, the size from super.onMeasure is kept.
        if (width != 0 && height != 0) {
            setMeasuredDimension((int) width, (int) height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (entry == null) {
            return;
        }
        List<DataAccItemModel> datas = (List<DataAccItemModel>) entry.getData();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // An external skin counts as the night theme and selects each item's nightTimeClickColor
        // instead of daytimeClickColor. The string must be in a format Color.parseColor accepts,
        // otherwise that call throws.
        boolean isNight = SkinManager.getInstance().isExternalSkin();

        textPaint.setColor(subTextColor);
        canvas.drawText("时间：" + time, padding, padding + lineHeight, textPaint);

        float startY = padding + lineHeight;
        startY += itemSpacing;

        for (int i = 0; i < datas.size(); i++) {
            DataAccItemModel yDatasBean = datas.get(i);
            // A null item is skipped, as in the width calculation.
            if (yDatasBean == null) continue;

            if (!isNight)
                textPaint.setColor(Color.parseColor(yDatasBean.daytimeClickColor));
            else
                textPaint.setColor(Color.parseColor(yDatasBean.nightTimeClickColor));

            // The square sits at the left padding and is centred vertically in the line band that
            // starts at startY.
            markerRect.top = startY + (lineHeight - markerSize) / 2;
            markerRect.left = padding;
            markerRect.bottom = markerRect.top + markerSize;
            markerRect.right = markerRect.left + markerSize;
            canvas.drawRect(markerRect, textPaint);

            textPaint.setColor(textColor);
            // The text starts after the square plus markerGap, with its baseline at the bottom of
            // the band.
            canvas.drawText(yDatasBean.sourceData + "：" + yDatasBean.y, markerRect.right + markerGap, startY + lineHeight, textPaint);

            startY += lineHeight;
            startY += itemSpacing;
        }
    }

    /**
     * Only the cached text colours are updated. They take effect the next time the view draws.
     */
    public void onEvent(SkinChangeEvent event) {
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach pairs with the registration on attach, so a detached view stops
        // receiving skin events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

}
