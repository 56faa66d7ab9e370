/*
 * Draws a horizontal bull-versus-bear volume bar: a rounded cap at each end, two slanted segments
 * that meet at a point set by ratio, and a text label above each end. The view is sized in
 * onMeasure, and callers feed data through setVolType and setRatio; onDraw reads the shared fields
 * those set. It stays in a gray "neutral" state with placeholder labels until setRatio is called
 * with cancelNeutralStatus true. In the coloured state, gradient shaders are rebuilt from the
 * current width on every draw, and the label text is fixed at the time setRatio runs.
 */
package org.veltarel.finance.view;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;

/**
 * 多空量比的ProgressView
 */
public class VolPercentView extends View {
    private int viewHeight;
    private int viewWidth;
    /**
     * Bull share of the bar, expected from 0 to 1; onDraw treats exactly 0 and exactly 1 as
     * single-colour bars.
     */
    private float ratio = 0.5f;
    private Rect barRect;
    private RectF barRectF;
    private Paint redBarPaint;
    private Paint greenBarPaint;
    private Paint neutralPaint;
    private Paint redTextPaint;
    private Paint greenTextPaint;
    private float edgePadding;

    private String bullLabel = "多头力量";
    private String bearLabel = "空头力量";
    /**
     * Initial texts are the bare labels; setRatio replaces them with label plus percentage.
     */
    private String bullText = bullLabel;
    private String bearText = bearLabel;
    private boolean isDrawText = true;
    private int redColor;
    private int greenColor;
    private float barWidth;
    private float halfTriangleWidth;
    private Path trianglePath;
    /**
     * Negative, so the labels sit above the bar's top edge.
     */
    private float labelYOffset;
    private float triangleLineSpacer;
    private float rectRadius;
    /**
     * Starts true, so the bar draws gray until setRatio(..., true); no method here sets it back to
     * true.
     */
    private boolean isDrawNeutralStatus = true;
    private boolean isDrawRoundRect = true;

    private String volType = "";
    /**
     * Bar thickness in dp; init converts it to pixels in barWidth.
     */
    private float barWidthDp = 5;


    public VolPercentView(Context context) {
        this(context, null);
    }

    public VolPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VolPercentView);
        // Read before init because init converts barWidthDp into barWidth; this is the styleable's
        // first attribute, 5 when absent.
        barWidthDp = typedArray.getFloat(0, 5.0f);
        typedArray.recycle();

        init(context);
    }

    /**
     * @param isDrawRound true:画圆角矩形，false：画矩形
     */
    public void setRoundRect(boolean isDrawRound) {
        this.isDrawRoundRect = isDrawRound;
    }

    /**
     * 设置是否绘制文字
     */
    public void setDrawText(boolean isDrawText) {
        this.isDrawText = isDrawText;
    }

    /**
     * 设置横向左右间距。
     */
    public void setPadding(float padding) {
        this.edgePadding = padding;
    }

    private void init(Context context) {
        int textSize = AppUtils.dpToPx(context, 10);
        edgePadding = AppUtils.dpToPx(context, 2);
        barWidth = AppUtils.dpToPx(context, barWidthDp);
        halfTriangleWidth = AppUtils.dpToPx(context, 2);
        triangleLineSpacer = AppUtils.dpToPx(context, 1);
        rectRadius = AppUtils.dpToPx(context, 2);
        labelYOffset = -AppUtils.dpToPx(context, 13.5f);

        barRect = new Rect();
        barRectF = new RectF();
        trianglePath = new Path();

        redColor = getResources().getColor(R.color.quote_red_color);
        greenColor = getResources().getColor(R.color.quote_green_color);

        redTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redTextPaint.setTextSize(textSize);
        redTextPaint.setTextAlign(Paint.Align.LEFT);
        redTextPaint.setColor(redColor);

        greenTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenTextPaint.setTextSize(textSize);
        greenTextPaint.setTextAlign(Paint.Align.LEFT);
        greenTextPaint.setColor(greenColor);

        redBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        neutralPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The neutral gray depends on whether the skin manager reports an external skin; it is
        // fixed at construction, so a later skin switch does not change it.
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            neutralPaint.setColor(Color.parseColor("#7C838A"));
        } else {
            neutralPaint.setColor(Color.parseColor("#ACB4BC"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first measure both sizes are zero and nothing is drawn.
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }
        if (!isDrawNeutralStatus) {
            // draw green rectangle
            if (ratio == 0.0f) { //全都是绿色
                setGradientColor(false);
                // One bar spans from edgePadding to viewWidth - edgePadding, barWidth thick at the
                // bottom of the view, with corner radius half its thickness so the ends are fully
                // round.
                drawBar(canvas, barRect, barRectF, greenBarPaint, barWidth / 2, edgePadding, viewHeight - barWidth, viewWidth - edgePadding, viewHeight);
            } else if (ratio == 1.0f) {//全都是红色
                // draw red rectangle
                setGradientColor(true);
                drawBar(canvas, barRect, barRectF, redBarPaint, barWidth / 2, edgePadding, viewHeight - barWidth, viewWidth - edgePadding, viewHeight);
            } else { //红和绿都要画出来
                // Both shaders must be current before drawVolumeBars, which paints one side with
                // each.
                setGradientColor(true);
                setGradientColor(false);

                drawVolumeBars(canvas, redBarPaint, greenBarPaint);
            }
            if (isDrawText) {
                // Label centre line is the bar's top plus labelYOffset; adding the half text
                // height turns it into a baseline. E.g. viewHeight 90, barWidth 15 and offset
                // -40.5 give y 34.5.
                float y = viewHeight - barWidth + labelYOffset;
                float dy = getTextHalfHeight(redTextPaint);
                //draw text
                redTextPaint.setTextAlign(Paint.Align.LEFT);
                // Bull text hugs the left edge and bear text the right, through the opposite text
                // alignments.
                canvas.drawText(bullText, edgePadding, y + dy, redTextPaint);
                greenTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(bearText, viewWidth - edgePadding, y + dy, greenTextPaint);
            }
        } else {
            drawVolumeBars(canvas, neutralPaint, neutralPaint);
            if (isDrawText) {
                float y = viewHeight - barWidth + labelYOffset;
                float dy = getTextHalfHeight(redTextPaint);

                //draw text
                redTextPaint.setTextAlign(Paint.Align.LEFT);
                greenTextPaint.setTextAlign(Paint.Align.RIGHT);
                // Vol type "1" adds a zero count to the placeholder labels.
                if (TextUtils.equals(volType, "1")) {
                    canvas.drawText((bullLabel + " -- (0)"), edgePadding, y + dy, redTextPaint);
                    canvas.drawText((bearLabel + " -- (0)"), viewWidth - edgePadding, y + dy, greenTextPaint);
                } else {
                    canvas.drawText((bullLabel + " --"), edgePadding, y + dy, redTextPaint);
                    canvas.drawText((bearLabel + " --"), viewWidth - edgePadding, y + dy, greenTextPaint);
                }
            }
        }
    }

    /**
     * Draws the two end caps, then a quadrilateral from each cap's centre to the split point,
     * leaving a slanted gap between the two.
     */
    private void drawVolumeBars(Canvas canvas, Paint bullPaint, Paint bearPaint) {
        //draw bull rectangle
        drawBar(canvas, barRect, barRectF, bullPaint, barWidth / 2, edgePadding, viewHeight - barWidth, edgePadding + barWidth, viewHeight);
        //draw bear rectangle
        drawBar(canvas, barRect, barRectF, bearPaint, barWidth / 2, viewWidth - barWidth - edgePadding, viewHeight - barWidth, viewWidth - edgePadding, viewHeight);
        // Maps ratio across the span between the two cap centres. With viewWidth 300, edgePadding
        // 6, barWidth 15 and ratio 0.6: 273 × 0.6 + 6 + 7.5 = 177.3.
        float triangleX = (viewWidth - 2 * edgePadding - barWidth) * ratio + edgePadding + barWidth / 2;

        // Clamps the split so each segment keeps its slant clear of its cap; with
        // triangleLineSpacer 3 and halfTriangleWidth 6 the bounds for the example above are 30 and
        // 270, so ratio 0.02 (raw 19.5) draws at 30.
        if (triangleX < edgePadding + barWidth + triangleLineSpacer + halfTriangleWidth) {
            triangleX = edgePadding + barWidth + triangleLineSpacer + halfTriangleWidth;
        } else if (triangleX > viewWidth - edgePadding - barWidth - triangleLineSpacer - halfTriangleWidth) {
            triangleX = viewWidth - edgePadding - barWidth - triangleLineSpacer - halfTriangleWidth;
        }

        //draw bull triangle
        drawIndicator(canvas, trianglePath, bullPaint, edgePadding + barWidth / 2, edgePadding + barWidth / 2, triangleX - triangleLineSpacer + halfTriangleWidth, triangleX - triangleLineSpacer - halfTriangleWidth, viewHeight - barWidth, viewHeight, viewHeight - barWidth, viewHeight);

        //draw bear triangle
        drawIndicator(canvas, trianglePath, bearPaint, triangleX + triangleLineSpacer + halfTriangleWidth, triangleX + triangleLineSpacer - halfTriangleWidth, viewWidth - edgePadding - barWidth / 2, viewWidth - edgePadding - barWidth / 2, viewHeight - barWidth, viewHeight, viewHeight - barWidth, viewHeight);
    }

    /**
     * Points are joined in the order 1, 2, 4, 3, so (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4) become
     * opposite edges and the outline does not cross itself.
     */
    private void drawIndicator(Canvas canvas, Path path, Paint paint, float x1, float x2, float x3, float x4, float y1, float y2, float y3, float y4) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x4, y4);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBar(Canvas canvas, Rect rect, RectF rectF, Paint barPaint, float rectRadius, float left, float top, float right, float bottom) {
        if (isDrawRoundRect) {
            // Coordinates are truncated to whole pixels through the Rect before drawing.
            rect.set((int) left, (int) top, (int) right, (int) bottom);
            rectF.set(rect);
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, barPaint);
        } else {
            // Square mode widens the bar by edgePadding on each side, so a bar starting at
            // edgePadding reaches the view edges.
            rect.set((int) (left - edgePadding), (int) top, (int) (right + edgePadding), (int) bottom);
            rectF.set(rect);
            canvas.drawRect(rectF, barPaint);
        }
    }

    private float getTextHalfHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half of the ceiling of descent minus top, plus 2 pixels. E.g. top -28 and descent 7 give
        // (35 + 2) / 2 = 18.5.
        return (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever the mode, so wrap_content fills the size the parent
        // offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setRatio(float ratio, boolean cancelNeutralStatus) {
        this.ratio = ratio;
        // Percentages are rounded to two places; ratio 0.6234 gives 62.34 for bull and 37.66 for
        // bear.
        double bull = NumberUtils.round(this.ratio * 100, 2);
        double bear = NumberUtils.round(100 - this.ratio * 100, 2);
        // Built from the labels current now, so setVolType must run before setRatio for new labels
        // to show in the coloured state.
        this.bullText = bullLabel + " " + NumberUtils.round(bull + "", 2) + "%";
        this.bearText = bearLabel + " " + NumberUtils.round(bear + "", 2) + "%";

        // Without cancelNeutralStatus the ratio and texts update silently, the view stays neutral
        // and no redraw is requested.
        if (cancelNeutralStatus) {
            isDrawNeutralStatus = false;
            invalidate();
        }
    }

    public void setGradientColor(boolean isRed) {
        if (isRed) {
            // Horizontal gradient from the bar's left end to its right end along its vertical
            // centre; CLAMP holds the end colours past those points. It depends on viewWidth,
            // which is why onDraw rebuilds it.
            LinearGradient redGradient = new LinearGradient(edgePadding, viewHeight - barWidth / 2, viewWidth - edgePadding, viewHeight - barWidth / 2,
                    getResources().getColor(R.color.red_gradient_start), getResources().getColor(R.color.red_gradient_end), Shader.TileMode.CLAMP);
            redBarPaint.setShader(redGradient);
        } else {
            LinearGradient greenGradient = new LinearGradient(edgePadding, viewHeight - barWidth / 2, viewWidth - edgePadding, viewHeight - barWidth / 2,
                    getResources().getColor(R.color.green_gradient_start), getResources().getColor(R.color.green_gradient_end), Shader.TileMode.CLAMP);
            greenBarPaint.setShader(greenGradient);
        }
    }

    public void setVolType(String volType) {
        this.volType = volType;
        // Chooses the label pair; neutral labels pick it up at the next draw, but no invalidate is
        // requested here.
        if (TextUtils.equals(volType, "1")) {
            bullLabel = "内盘";
            bearLabel = "外盘";
        } else {
            bullLabel = "多头力量";
            bearLabel = "空头力量";
        }
    }
}
