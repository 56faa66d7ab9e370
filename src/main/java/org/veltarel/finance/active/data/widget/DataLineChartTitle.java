/*
 * Draws a centred legend row. For each line series with usable data, it shows a short colored bar
 * with a ring-and-dot marker and the series' display text. setData stores the series lists and the
 * display labels. onDraw first sums the entry widths to find the centred start, then draws the
 * entries. Colors come from setColor or three built-in defaults, and the text and card background
 * colors refresh on EventBus skin-change events.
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

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.DataDisplaysModel;
import org.veltarel.finance.active.data.models.DataLineModel;
import org.veltarel.finance.util.RequestSigner;
/**
 * 折线的title部分
 */
public class DataLineChartTitle extends View {
    private Context context;
    /**
     * Indexed by series position modulo its length, so the colors repeat after the last one.
     */
    private int[] colors;//线的颜色
    private Paint textPaint;//文字画笔

    float textHeight;//文字高度
    private int innerRadius;//内圆半径
    private int outerRadius;//外圆半径
    float itemSpacing;//条目之间的间距
    float textGap;//图标和文字之间的间距
    private float iconWidth;//图标宽度
    private float barThickness;//图标线条的高度
    float viewWidth;//控件的宽度

    RectF barRect;

    private List<List<DataLineModel>> dataLists;
    private List<DataDisplaysModel> displays;
    private int textColor;
    private int cardBgColor;

    public DataLineChartTitle(Context context) {
        super(context);
        init(context);
    }

    public DataLineChartTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataLineChartTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        int color1 = Color.parseColor("#2A8BFF");
        int color2 = Color.parseColor("#FE5050");
        int color3 = Color.parseColor("#FFAC00");

        textGap = RequestSigner.dipToPx(context, 4f);
        itemSpacing = RequestSigner.dipToPx(context, 24);
        iconWidth = RequestSigner.dipToPx(context, 14);
        barThickness = RequestSigner.dipToPx(context, 2f);

        colors = new int[]{color1, color2, color3};

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        barRect = new RectF();

        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        cardBgColor = SkinManager.getInstance().getColor(R.color.sk_card_bg);

        textPaint.setTextSize(RequestSigner.dipToPx(context, 10));

        innerRadius = RequestSigner.dipToPx(context, 3f);

        // The outer circle is 1.5dp larger than the inner one. Drawn in the card background color,
        // it leaves a gap ring between the dot and the bar.
        outerRadius = innerRadius + RequestSigner.dipToPx(context, 1.5f);
        getItemHeight();//计算文字高度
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
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setData(List<List<DataLineModel>> dataLists, List<DataDisplaysModel> displays) {
        this.dataLists = dataLists;
        this.displays = displays;
        // The legend content changes with the labels, so both a layout pass and a redraw are
        // requested.
        requestLayout();
        invalidate();
    }


    /**
     * 设置颜色
     */
    public void setColor(int[] colors) {
        this.colors = colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        // The height is the text height plus 4dp. The width takes the full size offered by the
        // parent.
        setMeasuredDimension((int) viewWidth, (int) textHeight + RequestSigner.dipToPx(context, 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data, or when there are fewer labels than series, because
        // labels are looked up by series index.
        if (dataLists == null || displays.size() < dataLists.size()) {
            return;
        }

        float dx = 0;
        for (int i = 0; i < dataLists.size(); i++) {
            List<DataLineModel> lineData = dataLists.get(i);
            if (lineData == null || lineData.size() == 0 || lineData.get(0) == null
                    || lineData.get(0).columnChartEnetity == null) {
                continue;
            }
            // A series counts only if its first point exists with a non-null columnChartEnetity.
            // Spacing is added only between entries, so the first entry adds just its text, gap
            // and icon width. For example, two entries with texts of 30 and 40 px, a gap of 4, an
            // icon of 14 and a spacing of 24 give 48 + 24 + 58 = 130.
            dx += (dx == 0 ? 0 : itemSpacing) + textPaint.measureText(displays.get(i).value) + textGap + iconWidth;
        }

        // Centres the row. If the entries are wider than the view, startX becomes negative.
        float startX = (viewWidth  - dx) / 2;


        // Entries are drawn from the last series to the first, so the last series appears
        // leftmost.
        for (int i = dataLists.size() - 1; i >= 0; i--) {
            List<DataLineModel> lineData = dataLists.get(i);
            if (lineData == null || lineData.size() == 0 || lineData.get(0) == null
                    || lineData.get(0).columnChartEnetity == null) {
                continue;
            }
            if (i < displays.size()) {
                /**
                 * 画矩形
                 */

                barRect.left = startX;
                barRect.right = barRect.left + iconWidth;
                // The bar's top is (textHeight + 4 + barThickness) / 2, roughly halfway down a row
                // whose text baseline is textHeight + 4.
                barRect.top = (textHeight + 4 + barThickness) / 2;
                barRect.bottom = barRect.top + barThickness;
                textPaint.setColor(colors[i % colors.length]);
                canvas.drawRect(barRect, textPaint);

                /**
                 * 生成外圆
                 */
                textPaint.setColor(cardBgColor);
                // Both circles are centred on the bar's midpoint. The card-colored outer circle
                // cuts a gap in the bar, then the colored inner dot is drawn over it.
                canvas.drawCircle(barRect.left + iconWidth / 2, barRect.top + barThickness / 2, outerRadius, textPaint);

                /**
                 * 生成内圆，设定内圆颜色
                 */
                textPaint.setColor(colors[i % colors.length]);
                canvas.drawCircle(barRect.left + iconWidth / 2, barRect.top + barThickness / 2, innerRadius, textPaint);


                String text = displays.get(i).value;
                textPaint.setColor(textColor);
                float dx1 = textPaint.measureText(text);
                canvas.drawText(text, barRect.right + textGap, (textHeight + 4) , textPaint);

                // Advances by this entry's width plus the spacing, matching the sum computed in
                // the first pass.
                startX += dx1 + textGap + iconWidth + itemSpacing;
            }


        }

    }


    private void getItemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Half of the rounded-up descent-to-top span plus 2. onMeasure builds the view height on
        // it, and onDraw builds the bar position and text baseline on it.
        textHeight = (float) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
    }

    /**
     * 切换主题
     */
    public void onEvent(SkinChangeEvent event) {
        // Only the text and card colors follow the skin; the series colors stay as they were set.
        textColor= SkinManager.getInstance().getColor(R.color.sk_main_text);
        cardBgColor = SkinManager.getInstance().getColor(R.color.sk_card_bg);
        invalidate();
    }

}
