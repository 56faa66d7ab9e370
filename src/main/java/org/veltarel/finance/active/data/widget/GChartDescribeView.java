/*
 * Draws a chart legend: a date entry on the top row, then two or three titled values picked by
 * setKind, each drawn as title text plus value text, some with a colored mark in front. setKind
 * rebuilds the item list and calls refreshLayout. Its computeLayout gives every item an x/y
 * offset, wraps to a new row when the running width passes contentWidth, stores contentHeight and
 * requests layout. onMeasure reports that height, and onDraw paints each item at its stored
 * offsets. One shared Paint does both measuring and drawing, so both use the same text size.
 * Callers may edit the live list from getAllDatas and call refreshLayout again.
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

import org.veltarel.netmodel.BaseModel;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
public class GChartDescribeView extends View {
    private Context context;

    private List<Item> items;

    private int contentHeight;
    private int contentWidth;

    private Paint paint;

    private float fontHeight;
    private float itemSpacing; // 文字间距

    private float lineSpacing;
    private float markWidth; // 标记宽度
    private float markGap;


    /**
     * Added to both the mark top and the text baseline, so marks and text shift down together.
     */
    private float textYOffset;


    private float circleMarkWidth;
    private float circleMarkHeight;
    private float outerRadius;
    private float innerRadius;

    private RectF markRect;
    private int kind;

    private int mainTextColor;
    private int subTextColor;
    private int cardBgColor;
    private int primaryColor;
    private int secondaryColor;

    private String[] profitTitles = new String[]{"总收益", "盈利", "亏损"};
    private String[] positionTitles = new String[]{"总手数", "做多", "做空"};
    private String[] rightsTitles = new String[]{"期末客户权益", "净入金"};
    private String[] valueTitles = new String[]{"账户净值", "余额"};

    public GChartDescribeView(Context context) {
        super(context);
        init(context);
    }

    public GChartDescribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GChartDescribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;

        markRect = new RectF();

        initDimens(context);

        initColors();
    }

    private void initDimens(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size must be set before getItemHeight, because fontHeight comes from this
        // paint's font metrics.
        paint.setTextSize(RequestSigner.dpToPx(context, 12f));

        getItemHeight();

        // 占位宽度
        itemSpacing = RequestSigner.dpToPx(context, 12f);

        // 标记宽
        markWidth = RequestSigner.dpToPx(context, 5f);

        // 标记和文字的间距
        markGap = RequestSigner.dpToPx(context, 3f);

        // 行间距
        lineSpacing = RequestSigner.dpToPx(context, 8f);


        // 文字顶部的偏移量
        textYOffset = RequestSigner.dpToPx(context, 2f);

        // 类型3、4中矩形标记的高度
        circleMarkHeight = RequestSigner.dpToPx(context, 2f);
        // 类型3、4中矩形标记的宽度
        circleMarkWidth = RequestSigner.dpToPx(context, 14f);

        // 类型3、4中的圆圈标记
        outerRadius = RequestSigner.dpToPx(context, 4.5f);

        innerRadius = RequestSigner.dpToPx(context, 3f);


        // A first width guess: the screen width less two 12-unit margins. computeLayout uses it
        // until onMeasure replaces it with the measured width.
        contentWidth = DeviceGlobals.screenWidth - RequestSigner.dpToPx(context, 12f) * 2;
    }

    private void initColors() {
        subTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text);
        mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        cardBgColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_bg);
        // The two marked-series colors depend on whether an external skin is active.
        if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            primaryColor = Color.parseColor("#538BCE");
            secondaryColor = Color.parseColor("#F0A227");
        } else {
            primaryColor = Color.parseColor("#3066CE");
            secondaryColor = Color.parseColor("#B07C2B");
        }
    }


    public void setKind(int kind) {
        this.kind = kind;

        // Each call makes a new list, so a list returned earlier by getAllDatas is no longer
        // drawn.
        items = new ArrayList<>();

        // 日期
        Item dItem = new Item();
        // The date item keeps type 0 and no mark. computeLayout starts at index 1, so this item's
        // offsets stay 0 and it draws alone on the top row.
        String dataStr = "日期";
        dItem.title = dataStr + "：";
        dItem.titleColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text);
        items.add(dItem);

        String[] titles = null;

        if (kind == 1) {
            titles = profitTitles;
        } else if (kind == 2) {
            titles = positionTitles;
        } else if (kind == 3) {
            titles = rightsTitles;
        } else if (kind == 4) {
            titles = valueTitles;
        }

        // A kind outside 1–4 leaves only the date item and skips refreshLayout.
        if (titles != null) {
            for (String title : titles) {
                Item item = new Item();
                item.type = kind;
                item.title = title + "：";
                item.titleColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text);

                // Marks are chosen by comparing title text with the title arrays. Kind 1 titles
                // and the first kind 2 title match none, so those items get no mark.
                if (TextUtils.equals(title, positionTitles[1])) {
                    item.hasMark = true;
                    item.viewColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.data_column_choose_red);
                } else if (TextUtils.equals(title, positionTitles[2])) {
                    item.hasMark = true;
                    item.viewColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.data_column_choose_green);
                } else if (TextUtils.equals(title, rightsTitles[0]) ||
                        TextUtils.equals(title, valueTitles[0])) {
                    // primaryColor and secondaryColor are already set, because initColors runs in
                    // the constructor.
                    item.hasMark = true;
                    item.viewColor = primaryColor;
                } else if (TextUtils.equals(title, rightsTitles[1]) ||
                        TextUtils.equals(title, valueTitles[1])) {
                    item.hasMark = true;
                    item.viewColor = secondaryColor;
                }

                items.add(item);
            }

            refreshLayout();
        }
    }

    public List<Item> getAllDatas() {
        return items;
    }

    private void getItemHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example: if descent minus top is 15.3, ceil gives 16, plus 2 is 18, and halving gives a
        // fontHeight of 9.
        fontHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width follows the spec. Height ignores the spec and is contentHeight plus 4.
        contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(contentWidth, contentHeight + RequestSigner.dpToPx(context, 4f));
    }


    public void refreshLayout() {
        computeLayout();
        invalidate();
    }

    private void computeLayout() {

        if (items == null) {
            return;
        }
        int currentLine = 1; // 从第一行开始布局
        float lineWidth;
        // Index 1 skips the date item, which owns row 0.
        int startIndex = 1; // 起始Item
        float maxLineWidth = contentWidth; // 最大行宽

        // 当前行放不下时，从超出的Item开始换行继续布局
        do {
            // Row k starts at k × (fontHeight + lineSpacing), so row 1 sits just below the date
            // row.
            float currentLineHeight = fontHeight * currentLine + lineSpacing * currentLine;
            lineWidth = 0;

            int lineStart = startIndex;
            // Preset to the list size so that a row where everything fits ends the do-while loop.
            startIndex = items.size();
            for (int i = lineStart; i < items.size(); i++) {
                Item item = items.get(i);
                item.startXOffset = lineWidth;
                item.startYOffset = currentLineHeight;

                // Types 3 and 4 reserve the wide bar mark; other marked items reserve the small
                // square mark.
                if (item.type == 3 || item.type == 4) {
                    if (item.hasMark) {
                        lineWidth += circleMarkWidth + markGap;
                    }
                } else {
                    if (item.hasMark) {
                        lineWidth += markWidth + markGap; // 有标记，则加上标记的宽度和标记的间距
                    }
                }

                lineWidth += paint.measureText(item.title);  // 该标题的长度
                lineWidth += paint.measureText(item.value); // 该内容的长度


                // No spacing is added after the last item, so it is not counted toward overflow.
                if (i != items.size() - 1) {
                    lineWidth += itemSpacing; // 文字之间的占位宽度
                }

                // The i > lineStart check keeps at least one item on each row, so an item wider
                // than the row cannot loop forever. The item that overflowed is placed again at
                // the start of the next row, and its offsets are overwritten.
                if (lineWidth > maxLineWidth && i > lineStart) {
                    startIndex = i;
                    break;
                }
            }

            currentLine++;
        } while (!(lineWidth < maxLineWidth) && startIndex < items.size());
        // currentLine ends one past the last items row, which equals the row count including the
        // date row. Example: everything fits on row 1, so currentLine is 2 and height = 2 ×
        // fontHeight + lineSpacing.
        contentHeight = (int) (fontHeight * currentLine + lineSpacing * (currentLine - 1));
        // Makes onMeasure run again with the new contentHeight.
        requestLayout();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);

            float startXOffset = item.startXOffset;

            if (item.hasMark) {
                paint.setColor(item.viewColor);

                float rectWidth;
                float rectHeight;

                if (item.type == 3 || item.type == 4) {
                    rectWidth = circleMarkWidth;
                    rectHeight = circleMarkHeight;
                } else {
                    rectWidth = markWidth;
                    rectHeight = markWidth;
                }

                markRect.left = startXOffset;
                // Centers the mark in a fontHeight band. Example: with fontHeight 9 and a 5-unit
                // square, top = startYOffset + 2 + textYOffset.
                markRect.top = item.startYOffset + (fontHeight - rectHeight) / 2 + textYOffset;
                markRect.right = markRect.left + rectWidth;
                markRect.bottom = markRect.top + rectHeight;

                canvas.drawRect(markRect, paint);

                // 偏移量
                startXOffset += rectWidth;

                startXOffset += markGap; // 标记和文字之间的间距;

                // 用卡片背景色再画一个圆圈
                if (item.type == 3 || item.type == 4) {
                    paint.setColor(cardBgColor);
                    canvas.drawCircle((markRect.right + markRect.left) / 2, (markRect.top + markRect.bottom) / 2, outerRadius, paint);

                    paint.setColor(item.viewColor);
                    canvas.drawCircle((markRect.right + markRect.left) / 2, (markRect.top + markRect.bottom) / 2, innerRadius, paint);
                }
            }

            // 标题
            if (item.titleColor != 0) {
                paint.setColor(item.titleColor);
            } else {
                paint.setColor(subTextColor);
            }
            // Baseline sits fontHeight plus textYOffset below the row top, the same band the mark
            // was centered in.
            canvas.drawText(item.title, startXOffset, item.startYOffset + fontHeight + textYOffset, paint);
            // The value starts right where the title ends, with no gap.
            startXOffset += paint.measureText(item.title);

            // 值
            if (item.valueColor != 0) {
                paint.setColor(item.valueColor);
            } else {
                paint.setColor(mainTextColor);
            }

            canvas.drawText(item.value, startXOffset, item.startYOffset + fontHeight + textYOffset, paint);
        }
    }


    public static class Item extends BaseModel {
        public int type; // 1 收益，2 手数，3 客户权益，4 账户净值

        public String title;
        public String value = "--";

        public int viewColor;

        public boolean hasMark;
        public int titleColor;
        public int valueColor;

        public float startXOffset;

        public float startYOffset;
    }
}
