/*
 * Draws a row of five period labels; the first two are followed by a small down-pointing triangle.
 * onSizeChanged lays out the width and centre of each TabItem, and onDraw, findIndexAt and the
 * sliding background that shares these objects read them back. findIndexAt is the hit test: it
 * reports a tap to the listener, either as a click on a new tab or as a repeat on the selected
 * one, then moves the selection. currentIndex, each item's selected flag and its text are the
 * state other classes read.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

/**
 * 分时周期TAB
 */

public class AnalyseTimeTabView extends View {

    private Context context;

    public List<TabItem> items;
    /**
     * Default label texts; selectIndex copies them back over any text set through setItemText.
     */
    public String[] labels;

    //选中标签的字体颜色
    private int selectedColor;

    //带箭头标签的宽度与整个View的宽度的比例
    private float boldRatio = 0.2f;
    /**
     * Number of items flagged bold, used to divide the remaining width among the others.
     */
    private int boldCount;

    //未选中标签的文字颜色
    private int normalColor;

    //当前View的长和宽
    private int viewHeight;
    private int viewWidth;

    //文字的基线Y坐标
    private int textBaseline;

    private Paint paint;
    private int textSize;
    private float arrowHeight, arrowWidth, padding;


    //当前选中标签的index
    public int currentIndex;

    private Path path;

    private Typeface iconTypeface;
    private String moreIcon;
    private CornerPathEffect cornerEffect;
    private TabItemClickListener listener;

    public AnalyseTimeTabView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnalyseTimeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AnalyseTimeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        initItems();
        initPaint();

        iconTypeface = Typeface.createFromAsset(context.getAssets(), "welnolin_kline.ttf");
        moreIcon = context.getResources().getString(R.string.ic_tab_more);
        cornerEffect = new CornerPathEffect(AppUtils.dpToPx(ContextHolder.getContext(), 1));
    }


    private void initItems() {
        items = new ArrayList<>();
        labels = new String[]{"30分钟", "1小时", "日线", "周线", "月线"};
        for (int i = 0; i < labels.length; i++) {
            TabItem item = new TabItem();
            // Index 0 starts selected, and indexes 0 and 1 get the arrow, so boldCount ends at 2.
            if (i == 0) {
                item.selected = true;
                item.bold = true;
                boldCount++;
            }
            if (i == 1) {
                item.bold = true;
                boldCount++;
            }
            item.text = labels[i];
            items.add(item);
        }
    }

    private void initPaint() {
        textSize = (int) context.getResources().getDimension(R.dimen.public_main_inferior_text);
        padding = RequestSigner.dpToPx(context, 2);
        arrowWidth = RequestSigner.dpToPx(context, 6);
        // Height of an equilateral triangle with side arrowWidth, less 3 px; with arrowWidth at 12
        // px this is sqrt(144 - 36) - 3, about 7.39.
        arrowHeight = (float) Math.sqrt(Math.pow(arrowWidth, 2) - Math.pow(arrowWidth / 2, 2)) - 3;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        path = new Path();

        selectedColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        normalColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    }

    private void selectIndex(int index) {
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            if (index == i) {
                item.selected = true;
                currentIndex = index;
            } else {
                item.selected = false;
            }

            // Also restores the default texts, as long as labels and items line up one to one.
            if (labels != null && labels.length == items.size()) {
                item.text = labels[i];
            }
        }
    }

    public void reset() {
        selectIndex(0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically. With h 40, top -12 and bottom 3,
        // integer division gives (40 - 3 - 12) / 2 = 12, and subtracting -12 yields a baseline of
        // 24.
        textBaseline = (viewHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        int count = items.size();
        float currentLeft = 0;

        for (int i = 0; i < count; i++) {
            TabItem item = items.get(i);
            // Bold items take 20% of the width each, and the rest split what is left. With 5
            // items, 2 of them bold, and a width of 500, every item gets 100, so the centres fall
            // at 50, 150, 250, 350 and 450.
            if (item.bold) {
                item.width = viewWidth * boldRatio;
            } else {
                item.width = (viewWidth * (1 - boldCount * boldRatio)) / (count - boldCount);
            }
            item.centerX = currentLeft + item.width / 2;
            currentLeft += item.width;
        }
    }

    public TabItem getItem(int index) {
        return items.get(index);
    }

    public void setItemText(int index, String text) {
        getItem(index).text = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0;
        for (int i = 0; i < labels.length; i++) {
            TabItem item = items.get(i);
            float width = item.width;
            if (item.selected) {
                paint.setColor(selectedColor);
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                paint.setColor(normalColor);
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            float padding;
            if (item.bold) {
                // For arrowed items, the text, a gap of padding and the arrow are centred as one
                // group; the local padding then holds the side margin and shadows the field.
                padding = (width - paint.measureText(item.text) - this.padding - arrowWidth) / 2;
            } else {
                padding = (width - paint.measureText(item.text)) / 2;
            }
            // Clears the corner effect that the previous arrow left on the shared paint before
            // drawing text.
            paint.setPathEffect(null);
            canvas.drawText(item.text, left + padding, textBaseline, paint);

            //三角形的path
            if (item.bold) {
                path.reset();
                // The triangle's top edge is arrowWidth long and ends at the right margin; its
                // apex points down, and the shape is vertically centred using arrowHeight.
                path.moveTo(left + width - padding - arrowWidth, (viewHeight - arrowHeight) / 2);
                path.lineTo(left + width - padding - arrowWidth / 2, (viewHeight - arrowHeight) / 2 + arrowHeight);
                path.lineTo(left + width - padding, (viewHeight - arrowHeight) / 2);
                path.close();

                // Rounds the triangle corners by 1 dp.
                paint.setPathEffect(cornerEffect);
                canvas.drawPath(path, paint);
            }

            left += width;
        }
    }

    public void setOnItemClickListener(TabItemClickListener listener) {
        this.listener = listener;
    }

    public int findIndexAt(float x) {
        float left = 0;
        for (int i = 0; i < labels.length; i++) {
            TabItem item = items.get(i);
            float width = item.width;
            // The left edge is inclusive and the right exclusive, so an x on a boundary belongs to
            // the right-hand tab. The listener runs before the flags change, so it sees the hit
            // item's old selection state.
            if (x < left + width && x >= left) {
                if (listener != null) {
                    if (!item.selected) {
                        listener.onItemClick(i, item);
                    } else {
                        listener.onItemSelected(i, item);
                    }
                }

                currentIndex = i;
                item.selected = true;
            } else {
                // Every tab not under x is deselected, including when x hits no tab; in that case
                // currentIndex keeps its old value and is returned.
                item.selected = false;
            }
            left += width;
        }
        return currentIndex;
    }


    /**
     * Per-tab state; width and centerX are in pixels and stay 0 until the view is sized.
     */
    class TabItem {
        public String text;
        public boolean bold;
        public float width;
        public float centerX;

        public boolean selected;
    }

    /**
     * onItemClick fires for a tab that was not selected, and onItemSelected for a repeat tap on
     * the selected one.
     */
    interface TabItemClickListener {
        void onItemClick(int index, TabItem item);

        void onItemSelected(int index, TabItem item);
    }
}
