/*
 * Draws a chart legend: a series of "title: value" items, each optionally preceded by a coloured
 * marker, wrapped over as many lines as the width allows. setKind (or setCustomTitles) builds the
 * item list from one preset title array, with a date item always first. refresh then runs
 * measureItems, which stores each item's x/y offsets and the total height, and requests layout and
 * a redraw. onMeasure reports that height, and onDraw paints markers and text at the stored
 * offsets. Values are set on the list from getAllDatas; since row widths depend on the value text,
 * refresh must run after a change.
 */
package org.veltarel.finance.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welnolin.middleware.R;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class GChartDescribeView extends View {

    private Paint paint;

    private int subTextColor; // item副文字颜色
    private int mainTextColor; // item主文字颜色
    private int cardColor;
    private int yellowColor;
    private int blueColor;

    private String[] profitTitles = {"总收益", "盈利", "亏损"};
    private String[] positionTitles = {"总手数", "做多", "做空", };
    private String[] equityTitles = {"期末客户权益", "净入金"};
    private String[] fundTitles = {"账户净值", "余额"};
    /**
     * Only read when kind is 5; setCustomTitles sets it before calling setKind(5).
     */
    private String[] customTitles;


    /**
     * Null until setKind first runs, and measureItems and onDraw do nothing until then. Once built
     * by setKind, index 0 is the date item.
     */
    private List<Item> items; // title的item集合
    private int kind;

    /**
     * Half the text line height plus one pixel, from getItemHeight; used as the row height in
     * layout and as the baseline offset in onDraw.
     */
    private float itemHeight;
    private float itemGap; // item左右间距
    private float markSize; // item标记的大小
    private float markGap; // 标记和文字的间距
    private float lineGap; // 每一行之间的间距
    private float topPadding;
    private float dotMarkWidth; // 圆点标识的横条宽度
    private float markThickness; // 横条粗细
    private float outerRadius; // item为点时的外圆半径
    private float innerRadius; // item为点时的内圆半径

    private Context context;
    private RectF markRect = new RectF();

    private int viewWidth;
    /**
     * Written by measureItems; onMeasure adds 4dp to it.
     */
    private int viewHeight;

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
        initDimensions(context);
        initColors();
    }
    private void initDimensions(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size must be set before getItemHeight, because the font metrics it reads depend
        // on it.
        paint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));

        getItemHeight();

        itemGap = RequestSigner.dp2px(context,12f);

        markSize = RequestSigner.dp2px(context,6f); // 标识的宽高

        markGap = RequestSigner.dp2px(context,4f); // 标识和文字间距

        lineGap = RequestSigner.dp2px(context,10f);

        topPadding = RequestSigner.dp2px(context,2f);

        markThickness = RequestSigner.dp2px(context,2f);

        dotMarkWidth = RequestSigner.dp2px(context,14f);

        outerRadius = RequestSigner.dp2px(context,4.5f);

        innerRadius = RequestSigner.dp2px(context,3f);

        // Starting width is the screen width minus 16dp on each side, so setKind can lay out items
        // before the first measure; onMeasure then replaces it with the real width.
        viewWidth = DeviceGlobals.screenWidth - RequestSigner.dp2px(context, 16f) * 2;
    }

    private void initColors () {
        subTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        cardColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color);
        blueColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_chart_blue);
        yellowColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_chart_yellow);

    }

    /**
     * Rebuilds the items for a chart kind: 1 profit, 2 position, 3 equity, 4 fund, 5 custom
     * titles. The kind is copied into each item's type, which picks the marker shape: 3 and 4 get
     * a line with a ringed dot, the others a square. Any other kind leaves only the date item and
     * returns before refresh, so the old layout stays until refresh is called.
     */
    public void setKind(int kind) {

        this.kind = kind;

        items = new ArrayList<>();

        // 日期
        Item item = new Item();
        // The date item gets no type or mark, and measureItems starts at index 1, so it keeps
        // offset 0,0 and sits alone on the top row.
        item.title = "日期:";
        item.titleColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        items.add(item);

        String[] titlesArray = null;

        if (kind == 1) {
            titlesArray = profitTitles;
        } else if (kind == 2) { // 持仓
            titlesArray = positionTitles;
        } else if (kind == 3) { // 权益
            titlesArray = equityTitles;
        }else if (kind == 4) {
            titlesArray = fundTitles;
        } else if (kind == 5) {
            titlesArray = customTitles;
        }

        if (titlesArray == null) return;

        for (String title : titlesArray) {
            // Empty titles are skipped, so the list can be shorter than the title array plus one.
            if (!TextUtils.isEmpty(title)) {
                Item item1 = new Item();
                item1.type = kind;
                item1.title = title + ":";
                item1.titleColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

                // Markers are chosen by comparing the title text with the preset arrays, so a
                // custom title equal to one of those words gets the same marker and colour; titles
                // with no match get no marker.
                if (TextUtils.equals(title, positionTitles[1])) {
                    // 做多
                    item1.hasMark = true;
                    item1.viewColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_chart_red);
                } else if (TextUtils.equals(title, positionTitles[2])) {
                    // 做空
                    item1.hasMark = true;
                    item1.viewColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_chart_green);
                } else if (TextUtils.equals(title, equityTitles[0])|| TextUtils.equals(title, fundTitles[0])) {
                    // 期末客户权益
                    item1.hasMark = true;
                    item1.viewColor = blueColor;
                } else if (TextUtils.equals(title, equityTitles[1]) || TextUtils.equals(title, fundTitles[1])) {
                    // 净入金
                    item1.hasMark = true;
                    item1.viewColor = yellowColor;
                }
                items.add(item1);
            }
        }

        refresh();

    }

    /**
     * 自定义收益表示标题
     */
    public void setCustomTitles(String[] titles, String[] keys) {
        // Keys are assigned by item index, counting the date item, so keys[0] goes to the date
        // item and keys[i] to the i-th non-empty title. keys needs at least items.size() entries
        // or an ArrayIndexOutOfBoundsException is thrown. With null titles setKind returns early,
        // and only keys[0] is used.
        this.customTitles = titles;
        setKind(5);
        for(int i = 0; i < items.size(); i++) {
            items.get(i).key = keys[i];
        }
    }

    /**
     * Returns the live list, not a copy; value changes are drawn on the next invalidate, but
     * positions are only recomputed by refresh.
     */
    public List<Item> getAllDatas() {
        return items;
    }

    /**
     * 获取title的自适应高度
     */
    private void getItemHeight() {
        // 获取Title的高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example: descent minus top of 27.3 px rounds up to 28, plus 2 is 30, halved gives an
        // itemHeight of 15.
        itemHeight = (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2)/2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec whatever its mode. The height comes from the last
        // measureItems run, which refresh follows with requestLayout.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight + RequestSigner.dp2px(context, 4f));
    }

    public void refresh() {
        measureItems();
        invalidate();
    }

    /**
     * 计算item的位置和换行
     */
    private void measureItems() {
        // Lays items left to right, starting a new line when the running width passes viewWidth,
        // and sets viewHeight from the number of lines used.
        if (items == null) return;
        float currentWidth = 0f;
        float currentHeight = 0f;
        int line = 1;
        // Starting at 1 leaves the date item at index 0 unplaced here.
        int currentIndex = 1;
        do {
            currentWidth = 0;
            // Line n's top is n rows plus n gaps down, leaving row 0 to the date item.
            currentHeight = itemHeight * line + lineGap * line;
            int lineStart = currentIndex;
            // Assumes the rest of the items fit; a break below lowers this to the index that
            // starts the next line.
            currentIndex = items.size();
            for (int i = lineStart; i < items.size(); i++) {
                Item item = items.get(i);
                item.startXOffset = currentWidth;
                item.startYOffset = currentHeight;

                // These width rules must match the marker widths onDraw uses, or the text will
                // overlap or leave gaps.
                if (item.type != 3 && item.type != 4) { // 不是权益 和 净值
                    if (item.hasMark) {
                        currentWidth += markSize;
                        currentWidth += markGap;
                    }
                } else if (item.hasMark) { // 权益 和 净值
                    currentWidth += dotMarkWidth;
                    currentWidth += markGap;
                }

                currentWidth += paint.measureText(item.title);
                currentWidth += paint.measureText(item.value);
                // A gap is added after every item except the last.
                if (i != items.size() - 1) currentWidth += itemGap;

                // The item that overflows starts the next line, and its offsets set above are
                // overwritten on the next pass. The i > lineStart test keeps at least one item per
                // line, even one wider than the view.
                if (currentWidth > viewWidth && i > lineStart) {
                    currentIndex = i;
                    break;
                }
            }
            line++;
        } while (!(currentWidth<viewWidth) && currentIndex < items.size());

        // Example: if all items fit on one line, line ends at 2 and the height is 2 * itemHeight +
        // lineGap, the date row plus one item row with one gap.
        viewHeight = (int) (itemHeight * line + lineGap * (line-1));
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            float itemStartX = item.startXOffset;
            if (item.hasMark) { // 画标识
                paint.setColor(item.viewColor);
                float markW;
                float markH;
                if (item.type == 3 || item.type == 4) {
                    markW = dotMarkWidth;
                    markH = markThickness;
                } else {
                    markW = markSize;
                    markH = markSize;
                }

                markRect.left = itemStartX;
                // Centres the marker vertically in its row and shifts it by topPadding, as the
                // text baseline is.
                markRect.top = item.startYOffset + (itemHeight - markH) /2 + topPadding;
                markRect.right = itemStartX + markW;
                markRect.bottom = markRect.top + markH;

                // 画标识矩形
                canvas.drawRect(markRect, paint);
                itemStartX += markW;
                itemStartX += markGap;

                // A card-coloured outer circle and then a smaller coloured inner one draw a ring
                // over the middle of the line.
                if (item.type == 3 || item.type == 4) {
                    // 画点
                    paint.setColor(cardColor);
                    canvas.drawCircle((markRect.right + markRect.left) / 2, (markRect.top + markRect.bottom) / 2, outerRadius, paint);

                    paint.setColor(item.viewColor);
                    canvas.drawCircle((markRect.right + markRect.left) / 2, (markRect.top + markRect.bottom) / 2, innerRadius, paint);
                }
            }

            float textStartX = itemStartX;
            // 画Title文字
            if (item.titleColor != 0) {
                paint.setColor(item.titleColor);
            } else {
                paint.setColor(subTextColor);
            }
            // The baseline sits itemHeight below the item's top, plus topPadding.
            canvas.drawText(item.title, textStartX, item.startYOffset + itemHeight + topPadding, paint);

            // 画Value
            textStartX += paint.measureText(item.title);

            if (item.valueColor != 0) {
                paint.setColor(item.valueColor);
            } else {
                paint.setColor(mainTextColor);
            }
            // A null or empty value is not drawn, but its title still is.
            if (!TextUtils.isEmpty(item.value)) {
                canvas.drawText(item.value, textStartX, item.startYOffset + itemHeight + topPadding, paint);
            }
        }
    }

    static public class Item extends BaseModel{
        public String title; // 文字
        public String value; // 值
        public int titleColor; // 标题颜色
        public int valueColor; // 值颜色
        public int viewColor; // 标识颜色
        public boolean hasMark; // 是否有标识
        public float startXOffset; // item 起始位置
        public float startYOffset; // 起始位置
        public int type;
        public String key;

        public Item() {
            // The "--" placeholder is shown, and also measured by measureItems, until a value is
            // set.
            this.value = "--";
        }
    }
}
