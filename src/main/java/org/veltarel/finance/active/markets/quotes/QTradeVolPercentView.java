/*
 * Draws a two-sided proportion bar along the bottom of the view, red on the left and green on the
 * right, with labels and percentages drawn above it. onMeasure stores the size that every drawing
 * step reads, so nothing is drawn until both dimensions are non-zero. Until setPercent or
 * setPercentWithExtra is called with anim true, onDraw shows a grey placeholder bar with "--" in
 * place of values. After that it draws gradient segments split at the stored ratio. setVolType
 * picks the label pair and whether extras are shown, and should be called before the percent
 * setters, since they copy the labels and branch on the type.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;

/**
 * QTradeVolPercentView
 * 多空力量、内外盘的占比条.
 */
public class QTradeVolPercentView extends View {

    private Context context;
    /**
     * view 宽度
     */
    private int viewWidth;
    /**
     * view 高度
     */
    private int viewHeight;
    /**
     * view的左右两边的空隙
     */
    private float padding;
    /**
     * 双方三角形的柱状块长度,红色对应多头,绿色对应空头,长度根据占比比例来所得
     */
    private float ratio = 0.5f;
    /**
     * 小文字的字体大小
     */
    private float smallTextSize;
    /**
     * 大文字的字体大小
     */
    private float textSize;
    /**
     * 进度条高度
     */
    private float barThickness;
    /**
     * 进度条高度(dp),来自布局属性
     */
    private float cornerRadius;
    /**
     * 左右两个三角形之间的间隙
     */
    private float smallGap, largeGap;
    private float margin;
    /**
     * 画进度条的Rect
     */
    private Rect barRect;
    /**
     * 画进度条的RectF
     */
    private RectF barRectF;
    /**
     * 文字与进度条之间的距离
     */
    private float textOffset;
    /**
     * 红色的时候的颜色值
     */
    private int redColor;
    /**
     * 绿色的时候的颜色值
     */
    private int greenColor;
    /**
     * 多头的文字画笔
     */
    private Paint leftTextPaint;
    /**
     * 空头的文字画笔
     */
    private Paint rightTextPaint;
    /**
     * 多头部分的三角形画笔
     */
    private Paint redBarPaint;
    /**
     * 空头部分的三角形的画笔
     */
    private Paint greenBarPaint;
    /**
     * 单一颜色的画笔
     */
    private Paint bgBarPaint;

    /**
     * Current label pair set by setVolType; the placeholder text reads these directly, while
     * leftLabel and rightLabel are copies refreshed only by the percent setters.
     */
    private String longLabel = "多头力量";
    private String shortLabel = "空头力量";
    /**
     * 多头部分的文字
     */
    private String leftLabel = longLabel;
    /**
     * 空头部分的文字
     */
    private String rightLabel = shortLabel;
    /**
     * 多头部分的百分比
     */
    private String longPercentText;
    /**
     * 空头部分的百分比
     */
    private String shortPercentText;

    /**
     * 多头部分百分比的单位
     */
    private String leftUnit = "%";
    /**
     * 空头部分百分比的单位
     */
    private String rightUnit = "%";
    /**
     * 多头部分额外显示的文字
     */
    private String leftExtra;
    /**
     * 空头部分额外显示的文字
     */
    private String rightExtra;
    /**
     * 是否描绘文字
     */
    private boolean drawText = true;
    /**
     * 是否描绘单独的块
     */
    private boolean useSolidBar = true;
    /**
     * 是否是圆角
     */
    private boolean roundRect = false;
    /**
     * 画三角形的路径
     */
    private Path trianglePath;
    /**
     * 持仓类型："1":内外盘(内盘.外盘)；其他:多头力量.空头力量
     */
    private String volType = "";

    public QTradeVolPercentView(Context context) {
        this(context, null);
    }

    public QTradeVolPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the first attribute of the VolPercentView styleable as a float, defaulting to 5. It
     * must be stored before initViews runs, because initViews turns it into the bar thickness.
     */
    public QTradeVolPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VolPercentView);
        cornerRadius = ta.getFloat(0, 5);
        ta.recycle();
        initViews(context);
    }


    /**
     * Only stores the flag and does not request a redraw. With true, the end caps and full-width
     * bars are drawn as rounded rectangles of radius barThickness / 2.
     */
    public void setRoundRect(boolean value) {
        this.roundRect = value;
    }

    public void setDrawText(boolean value) {
        drawText = value;
    }

    /**
     * An overload taking one float, separate from View's four-int setPadding. It sets the
     * horizontal inset used by every bar and text position, and it does not trigger a redraw.
     */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * Resolves every size once and creates all paints; only the bar gradients, which need the
     * measured width, are built later in setGradientColor.
     */
    private void initViews(Context context) {
        smallTextSize = context.getResources().getDimension(R.dimen.public_sub_inferior_text);
        textSize = context.getResources().getDimension(R.dimen.public_sub_text);

        padding = AppUtils.dpToPx(context, 0);
        barThickness = AppUtils.dpToPx(context, cornerRadius);
        largeGap = AppUtils.dpToPx(context, 2f);
        smallGap = AppUtils.dpToPx(context, 1f);
        margin = AppUtils.dpToPx(context, 2f);
        textOffset = AppUtils.dpToPx(context, 13.5f);
        barRect = new Rect();
        barRectF = new RectF();
        trianglePath = new Path();

        // Text colors are read from the skin only here, so a skin switch after construction does
        // not recolor the labels.
        redColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
        greenColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);

        // Each text paint is shared between the small label size and the large percent size;
        // onDraw sets the size before drawing and measuring each piece.
        leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setTextSize(smallTextSize);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setColor(redColor);
        leftTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setTextSize(smallTextSize);
        rightTextPaint.setTextAlign(Paint.Align.LEFT);
        rightTextPaint.setColor(greenColor);
        rightTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        redBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        greenBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bgBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The placeholder grey is also fixed at construction, chosen by SkinManager.getInstance().isExternalSkin().
        if (SkinManager.getInstance().isExternalSkin()) {
            bgBarPaint.setColor(Color.parseColor("#7C838A"));
        } else {
            bgBarPaint.setColor(Color.parseColor("#ACB4BC"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both sizes come from onMeasure and are 0 before the first measure pass, when bar and
        // gradient coordinates would be meaningless.
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }

        // Placeholder mode lasts from construction until a percent setter is called with anim
        // true. Both halves use the grey paint, and the split sits at the current ratio: 0.5, or a
        // value already stored without anim.
        if (useSolidBar) {

            drawBars(canvas, bgBarPaint, bgBarPaint);
            if (drawText) {
                // The baseline sits textOffset plus the bar thickness above the bottom, moved down
                // by the value from getTextHeight, so the text stays above the bar.
                float textY = viewHeight - barThickness - textOffset, textHeight = getTextHeight(leftTextPaint);

                leftTextPaint.setTextAlign(Paint.Align.LEFT);
                rightTextPaint.setTextAlign(Paint.Align.RIGHT);
                // Type "1" appends " (0)" to each placeholder side, matching the extras that
                // setPercentWithExtra shows for that type.
                if (TextUtils.equals(volType, "1")) {
                    //内外盘的处理
                    String buyString = longLabel + " -- (0)";
                    canvas.drawText(buyString, padding, textY + textHeight, leftTextPaint);
                    buyString = shortLabel + " -- (0)";
                    canvas.drawText(buyString, viewWidth - padding, textY + textHeight, rightTextPaint);
                } else {
                    String buyString = longLabel + " --";
                    canvas.drawText(buyString, padding, textY + textHeight, leftTextPaint);
                    buyString = shortLabel + " --";
                    canvas.drawText(buyString, viewWidth - padding, textY + textHeight, rightTextPaint);
                }
            }
        } else {
            float buyWidth = 0, sellWidth = 0;
            // At exactly 0 or 1 one side has no share, so a single full-width bar in the other
            // side's gradient replaces the split. Ratio 0 means the right, green side has
            // everything.
            if (ratio == 0) {
                //绿色的条
                setGradientColor(false);
                drawBarRect(canvas, barRect, barRectF, greenBarPaint, barThickness / 2, padding, viewHeight - barThickness,
                        viewWidth - padding, viewHeight);
            } else if (ratio == 1) {
                //红色的条
                setGradientColor(true);
                drawBarRect(canvas, barRect, barRectF, redBarPaint, barThickness / 2, padding, viewHeight - barThickness,
                        viewWidth - padding, viewHeight);
            } else {
                // Both gradients are rebuilt from the current width on every draw before the split
                // bar uses them.
                setGradientColor(true);
                setGradientColor(false);
                drawBars(canvas, redBarPaint, greenBarPaint);
            }

            // Left text runs left to right from the padding edge: small label, large percent,
            // small unit, then small extra. Each piece starts where the measured widths of the
            // earlier ones end.
            if (drawText) {
                float textY = viewHeight - barThickness - textOffset, textHeight = getTextHeight(leftTextPaint);
                //绘制文字

                leftTextPaint.setTextSize(smallTextSize);
                leftTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(leftLabel, padding, textY + textHeight, leftTextPaint);
                buyWidth = leftTextPaint.measureText(leftLabel);

                leftTextPaint.setTextSize(textSize);
                // buyWidth accumulates the widths; e.g. a label 60 px wide puts the percent at
                // padding + 60. The percent is measured after the switch to the large size, so the
                // unit lands right after it.
                canvas.drawText(longPercentText, padding + buyWidth, textY + textHeight, leftTextPaint);
                buyWidth += leftTextPaint.measureText(longPercentText);

                leftTextPaint.setTextSize(smallTextSize);
                // An empty or null unit or extra is skipped and adds no width.
                if (!TextUtils.isEmpty(leftUnit)) {
                    canvas.drawText(leftUnit, padding + buyWidth, textY + textHeight, leftTextPaint);
                    buyWidth += leftTextPaint.measureText(leftUnit);
                }
                if (!TextUtils.isEmpty(leftExtra)) {
                    canvas.drawText(leftExtra, padding + buyWidth, textY + textHeight, leftTextPaint);
                }

                // Right text is built from the right edge inward with right alignment: extra,
                // unit, percent, then label. Each is drawn at viewWidth - padding minus the widths
                // already used, and sellWidth starts at 0, so without an extra the unit touches
                // the edge.
                rightTextPaint.setTextSize(smallTextSize);
                rightTextPaint.setTextAlign(Paint.Align.RIGHT);
                if (!TextUtils.isEmpty(rightExtra)) {
                    canvas.drawText(rightExtra, viewWidth - padding, textY + textHeight, rightTextPaint);
                    sellWidth = rightTextPaint.measureText(rightExtra);
                }
                if (!TextUtils.isEmpty(rightUnit)) {
                    canvas.drawText(rightUnit, viewWidth - padding - sellWidth, textY + textHeight, rightTextPaint);
                    sellWidth += rightTextPaint.measureText(rightUnit);
                }

                rightTextPaint.setTextSize(textSize);
                canvas.drawText(shortPercentText, viewWidth - padding - sellWidth, textY + textHeight, rightTextPaint);
                sellWidth += rightTextPaint.measureText(shortPercentText);

                rightTextPaint.setTextSize(smallTextSize);
                canvas.drawText(rightLabel, viewWidth - padding - sellWidth, textY + textHeight, rightTextPaint);
            }
        }
    }

    /**
     * Draws a square end cap at each end, then two quadrilaterals meeting at a slanted split that
     * follows ratio. Each quadrilateral starts at its cap's center, so with roundRect only the
     * cap's outer rounded half stays visible.
     */
    private void drawBars(Canvas canvas, Paint leftPaint, Paint rightPaint) {
        //绘制两端的矩形
        drawBarRect(canvas, barRect, barRectF, leftPaint, barThickness / 2, padding, viewHeight
                - barThickness, padding + barThickness, viewHeight);

        drawBarRect(canvas, barRect, barRectF, rightPaint, barThickness / 2, viewWidth - barThickness - padding,
                viewHeight - barThickness, viewWidth - padding, viewHeight);

        // 绘制进度条
        float middle = (viewWidth - padding * 2 - barThickness) * ratio + padding + barThickness
                / 2, temp;

        // middle is ratio scaled over the track width minus one thickness, plus half a thickness;
        // the clamp keeps a cap plus both gaps on each side. With width 300, padding 0, thickness
        // 10 and gaps 4 and 2, ratio 0.3 gives 290 * 0.3 + 5 = 92, inside 16..284.
        if (middle < padding + barThickness + largeGap + smallGap) {
            middle = padding + barThickness + largeGap + smallGap;
        } else if (middle > viewWidth - padding - barThickness - largeGap - smallGap) {
            middle = viewWidth - padding - barThickness - largeGap - smallGap;
        }
        float posLeft = padding + barThickness / 2;
        //绘制左边三角形
        temp = middle - smallGap;
        // Left piece: a vertical edge at posLeft and a slanted right edge from middle - smallGap +
        // largeGap at the top to middle - smallGap - largeGap at the bottom, which is 94 and 86 in
        // the example above.
        drawQuad(canvas, trianglePath, leftPaint, posLeft, posLeft, temp + largeGap, temp
                - largeGap, viewHeight - barThickness, viewHeight, viewHeight - barThickness, viewHeight);
        //绘制右边三角形
        temp = middle + smallGap;
        float posRight = viewWidth - padding - barThickness / 2;
        // The right piece uses the same slant from middle + smallGap (98 at the top, 90 at the
        // bottom in the example), so the two slanted edges stay parallel and 2 * smallGap apart.
        drawQuad(canvas, trianglePath, rightPaint, temp + largeGap, temp - largeGap, posRight, posRight,
                viewHeight - barThickness, viewHeight, viewHeight - barThickness, viewHeight);
    }

    /**
     * Traces (p1x, p3y), (p1y, p4y), (p2y, p4x), (p2x, p3x) in that order and fills the closed
     * path. Callers pass x values in p1x, p1y, p2x, p2y and y values in p3y, p4y, p3x, p4x.
     * Resetting the shared path first keeps earlier shapes from being filled again.
     */
    private void drawQuad(Canvas canvas, Path path, Paint paint, float p1x, float p1y, float p2x,
                          float p2y, float p3y, float p4y, float p3x, float p4x) {
        path.reset();
        path.moveTo(p1x, p3y);
        path.lineTo(p1y, p4y);
        path.lineTo(p2y, p4x);
        path.lineTo(p2x, p3x);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Coordinates pass through an int Rect, so fractional edges are truncated before drawing.
     */
    private void drawBarRect(Canvas canvas, Rect rect, RectF rectF, Paint paint, float radius, float
            left, float top, float right, float bottom) {
        if (roundRect) {
            rect.set((int) (left), (int) (top), (int) (right), (int) (bottom));
            rectF.set(rect);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
            // With square corners the rectangle is widened by padding on both sides, so bars and
            // caps reach the view edges even when an inset is set.
            rect.set((int) (left - padding), (int) (top), (int) (right + padding), (int) (bottom));
            rectF.set(rect);
            canvas.drawRect(rectF, paint);
        }
    }

    /**
     * Returns about half the line height: (ceil(descent - top) + 2) / 2. For example, top -30.2
     * and descent 7.6 give ceil(37.8) = 38, then (38 + 2) / 2 = 20.
     */
    private float getTextHeight(Paint textPaint) {
        Paint.FontMetrics m = textPaint.getFontMetrics();
        return (float) ((Math.ceil(m.descent - m.top) + 2) / 2);
    }

    /**
     * Takes the spec sizes whatever the measure mode and keeps them for onDraw's coordinates.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Stores the left-side fraction and derives both percentages from it, so they add up to 100
     * before rounding; 0.3 gives 30 and 70. Units and labels are reset from the current label
     * pair, but the extras keep whatever they held.
     */
    public void setPercent(float percent, boolean anim) {
        this.ratio = percent;
        double leftVal = NumberUtils.round(this.ratio * 100, 2);
        double rightVal = NumberUtils.round(100 - this.ratio * 100, 2);
        longPercentText = " " + NumberUtils.round("" + leftVal, 2);
        shortPercentText = " " + NumberUtils.round("" + rightVal, 2);

        leftUnit = "%";
        rightUnit = "%";
        leftLabel = longLabel;
        rightLabel = shortLabel;

        // Without anim, the ratio and texts change, but no redraw is requested and placeholder
        // mode is not left.
        if (anim) {
            useSolidBar = false;
            invalidate();
        }
    }

    /**
     * 设置百分比和额外的值
     *
     * @param percent    百分比
     * @param anim       是否切换为占比显示并重绘
     * @param leftExtra  左边显示的额外值
     * @param rightExtra 右边显示的额外值
     */
    public void setPercentWithExtra(float percent, boolean anim, String leftExtra, String rightExtra) {
        // Extras are used only for type "1"; for any other type they are ignored, and the call
        // behaves like setPercent.
        if (TextUtils.equals(volType, "1")) {
            //内外盘的处理
            this.ratio = percent;
            double leftVal = NumberUtils.round(this.ratio * 100, 2);
            double rightVal = NumberUtils.round(100 - this.ratio * 100, 2);
            longPercentText = " " + NumberUtils.round("" + leftVal, 2);
            shortPercentText = " " + NumberUtils.round("" + rightVal, 2);

            leftUnit = "%";
            rightUnit = "%";
            leftLabel = longLabel;
            rightLabel = shortLabel;

            // Each extra becomes " (value)", so it follows the unit directly in its text run.
            this.leftExtra = " (" + leftExtra + ")";
            this.rightExtra = " (" + rightExtra + ")";
            if (anim) {
                useSolidBar = false;
                invalidate();
            }
        } else {
            //多空力量的处理
            setPercent(percent, anim);
        }
    }

    /**
     * Builds a new horizontal gradient spanning the whole bar at its vertical center, so each
     * segment shows only the part under it. Red runs start to end from left to right, green runs
     * end to start. It needs the measured width, which is why onDraw calls it after its size
     * check.
     */
    public void setGradientColor(boolean isRed) {
        if (isRed) {
            //渐变色
            Shader leftShader = new LinearGradient(padding, viewHeight - barThickness / 2, viewWidth - padding, viewHeight - barThickness / 2, SkinManager.getInstance()
                    .getColor(R.color.red_gradient_start), SkinManager.getInstance().getColor(R.color.red_gradient_end), Shader.TileMode.CLAMP);
            redBarPaint.setShader(leftShader);

        } else {
            //渐变色
            Shader rightShader = new LinearGradient(padding, viewHeight - barThickness / 2, viewWidth - padding, viewHeight - barThickness / 2, SkinManager.getInstance()
                    .getColor(R.color.green_gradient_end), SkinManager.getInstance().getColor(R.color.green_gradient_start), Shader.TileMode.CLAMP);
            greenBarPaint.setShader(rightShader);
        }
    }

    /**
     * "1" selects the 内盘/外盘 labels; any other value selects the 多头/空头 pair and clears both extras.
     * The shown labels only change on the next percent setter.
     */
    public void setVolType(String volType) {
        this.volType = volType;
        if (TextUtils.equals(volType, "1")) {
            longLabel = "内盘";
            shortLabel = "外盘";
        } else {
            longLabel = "多头力量";
            shortLabel = "空头力量";
            leftExtra = null;
            rightExtra = null;
        }
    }
}
