/*
 * Draws a ring-shaped pie chart whose top three slices carry a dot, a leader line and a two-part
 * text label. setDatas sorts the entries, folds everything past the fifth into one "其他" slice,
 * sets colors and flags, and moves the largest entry into the second drawing slot. onDraw then
 * draws either a full ring for one entry or one slice per entry. Each slice outline joins an inner
 * arc to an outer arc. Labels are laid out with StaticLayout and widen the recorded top and bottom
 * extents, which feed back into the view height and the vertical center, so an overflowing label
 * triggers a re-layout and the next draw shifts the pie to fit.
 */
package com.alnobex.corechart.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.utils.Utils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * 绘制饼图
 */

public class PinView extends View {
    /**
     * Largest number of entries kept as their own slices; the rest are summed into one extra
     * slice, so at most MAX_NUM + 1 slices are drawn.
     */
    private static final int MAX_NUM = 5;
    /**
     * The slice flagged bigRadius ends at outerRadius, slightly beyond the middleRadius used by
     * the other slices, so it stands out; innerRadius bounds the hole in the middle.
     */
    private float outerRadius;
    private float middleRadius;
    private float innerRadius;
    private int viewWidth;
    private int viewHeight;
    /**
     * Distance from the view's bottom edge to the pie center; it starts at half the height and is
     * replaced by bottomExtent after each draw.
     */
    private float centerY;
    private List<PieData> dataList;
    /**
     * Sum of all slice values after folding, used to turn each value into a fraction of the ring.
     */
    private float totalValue;

    /**
     * Start angles in degrees for the outer and inner arcs; Android angles run clockwise from the
     * positive x axis, so the -90 in computeAngles places the first slice at the top.
     */
    private float bigStartAngle;
    private float startAngle;
    private float arcSpacing;
    private float dotRadius;
    private float lineLength;
    private float radiusOffset;
    private float gapSize;
    private float upTextSize;
    private float downTextSize;
    private float subLabelSize;
    /**
     * Gap between slices in degrees at innerRadius (small) and at middleRadius (big), so the gap
     * is arcSpacing long on both rings.
     */
    private float smallArcGap;
    private float bigArcGap;

    private float leftExtent;   //绘制范围最上边
    private float bottomExtent; //绘制范围最下边
    private float strokeWidth;
    private float labelOffset;
    private float lineMinLength;
    private float textGap;
    private float labelPadding;
    private float boundPadding;

    Paint fillPaint;
    Paint strokePaint;
    Paint shadowPaint;
    TextPaint upTextPaint;
    TextPaint downTextPaint;
    RectF innerRect;
    RectF middleRect;
    RectF outerRect;

    RectF tempRect;

    Path arcPath;
    Path linePath;

    private boolean needBottom;
    /**
     * When true, setDatas overwrites each entry's color from colors by position, using otherColor
     * past the end of the array.
     */
    private boolean defaultColor = true;
    private int[] colors = {Color.parseColor("#6177E3"), Color.parseColor("#52BAC0"), Color.parseColor("#F7B500"), Color.parseColor("#F48559"), Color.parseColor("#AC6FCD")};
    private int otherColor = Color.parseColor("#F17373");
    private float tinySpacing;
    private float smallSpacing;

    private Context context;

    public PinView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    /**
     * Dimensions must load first, because initPaints builds the arc rectangles from the radii and
     * computeAngles divides by them.
     */
    private void initialize() {
        loadDimensions();
        initPaints();
        computeAngles();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(strokeWidth);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        downTextPaint.setTextSize(downTextSize);
        upTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        upTextPaint.setTextSize(upTextSize);
        upTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        strokePaint.setStyle(Paint.Style.STROKE);
        innerRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
        middleRect = new RectF(-middleRadius, -middleRadius, middleRadius, middleRadius);
        outerRect = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        tempRect = new RectF();
        arcPath = new Path();
        linePath = new Path();
    }

    /**
     * Sizes are converted from dp to pixels; the starting height fits only the outer ring, with
     * extents at minus and plus outerRadius around the center.
     */
    private void loadDimensions() {
        Utils2.init(getContext());
        middleRadius = Utils2.convertDpToPixel(68f);
        innerRadius = Utils2.convertDpToPixel(38f);
        outerRadius = Utils2.convertDpToPixel(72f);
        viewHeight = (int) (outerRadius * 2);
        leftExtent = -outerRadius;
        bottomExtent = outerRadius;

        // Integer division on the int height; a height of 144 px gives 72.
        centerY = viewHeight / 2;
        arcSpacing = Utils2.convertDpToPixel(3f);
        dotRadius = Utils2.convertDpToPixel(3f);
        lineLength = Utils2.convertDpToPixel(8f);

        radiusOffset = Utils2.convertDpToPixel(8f);
        strokeWidth = Utils2.convertDpToPixel(1f);
        gapSize = Utils2.convertDpToPixel(3f);
        upTextSize = Utils2.convertDpToPixel(12f);
        downTextSize = Utils2.convertDpToPixel(10f);
        subLabelSize = Utils2.convertDpToPixel(10f);
        tinySpacing = Utils2.convertDpToPixel(5f);
        smallSpacing = Utils2.convertDpToPixel(3f);
        labelOffset = Utils2.convertDpToPixel(10f);
        lineMinLength = Utils2.convertDpToPixel(18f);
        textGap = Utils2.convertDpToPixel(2f);
        labelPadding = Utils2.convertDpToPixel(4f);
        boundPadding = Utils2.convertDpToPixel(2f);
    }

    /**
     * Turns the gap length into degrees with 180·length/(π·radius). With a 3 dp gap and a 38 dp
     * inner radius, smallArcGap is about 4.52° and startAngle about −87.74°, half a gap past the
     * top, so the wrap-around gap is centered on twelve o'clock.
     */
    private void computeAngles() {
        startAngle = ((float) (180 * (arcSpacing / 2) / (Math.PI * innerRadius)) - 90);
        smallArcGap = (float) (180 * arcSpacing / (Math.PI * innerRadius));
        bigStartAngle = (float) (180 * (arcSpacing / 2) / (Math.PI * middleRadius)) - 90;
        bigArcGap = (float) (180 * arcSpacing / (Math.PI * middleRadius));
    }

    public void setNeedBottom(boolean needBottom) {
        this.needBottom = needBottom;
    }

    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Takes effect on the next setDatas call, where colors are copied onto entries only while
     * defaultColor is true.
     */
    public void setColors(int[] colors, int other) {
        this.colors = colors;
        this.otherColor = other;
    }

    //将数据排序并为前三名绘制标注
    public void setDatas(List<PieData> list) {
        // The caller's list is kept and changed in place: it is sorted, trimmed and reordered. It
        // must be non-empty, since get(0) runs before any size check.
        dataList = list;
        totalValue = 0;
        sortDescending(dataList);
        // Kept to detect ties: if another non-"其他" entry has the same value, the first entry loses
        // its wider outer radius.
        final float largest = dataList.get(0).value;

        if (dataList.size() > MAX_NUM) {
            float other = 0;
            // Walking from the end keeps the indices still to be visited valid; for example, 8
            // entries leave indices 0 to 4 plus one "其他" entry holding the sum of the last three.
            for (int i = dataList.size() - 1; i >= MAX_NUM; i--) {
                other += dataList.get(i).value;
                dataList.remove(dataList.get(i));
            }
            PieData otherData = new PieData();
            otherData.color = otherColor;
            otherData.value = other;
            otherData.name = "其他";
            dataList.add(otherData);
        }

        for (int i = 0; i < dataList.size(); i++) {
            PieData data = dataList.get(i);
            if (data == null) continue;
            if (defaultColor) {
                // With the five default colors, index 5 (the folded slice) gets otherColor.
                if (i >= colors.length) data.color = (otherColor);
                else data.color = (colors[i]);
            }

            totalValue += data.value;
            // Flags go on the three largest entries; the reorder below only permutes these three,
            // so they stay in the first three drawing slots.
            if (i < 3) dataList.get(i).drawExtra = true;
            if (i == 0) {
                dataList.get(0).bigRadius = true;
            }
            else if (data.value == largest && !TextUtils.equals("其他", data.name)) {
                dataList.get(0).bigRadius = false;
            }
        }

        //将第3,1,2名依次放在0,1,2位置
        if (dataList.size() >= 3) {
            // The array snapshot is taken before any set, so each assignment reads the original
            // order. Values 50, 30, 20 become 20, 50, 30 in positions 0 to 2, which draws the
            // largest slice second, clockwise from the top.
            Object[] value = dataList.toArray();
            ListIterator iterator = dataList.listIterator();
            for (int i = 0; i < 3; i++) {
                iterator.next();
                if (i == 0) {
                    iterator.set((PieData) value[2]);
                } else if (i == 1) {
                    iterator.set((PieData) value[0]);
                } else {
                    iterator.set((PieData) value[1]);
                }
            }
        }

        invalidate();
    }

    /**
     * Descending by value, through Float.compare with the arguments swapped.
     */
    private void sortDescending(List<PieData> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareByValue((PieData) o1, (PieData) o2);
            }

            public int compareByValue(PieData c1, PieData c2) {
                return Float.compare(c2.value, c1.value);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec; height ignores it and uses viewHeight, which onDraw may
        // enlarge.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first measure or setDatas call, or for an empty list.
        if (viewWidth == 0 || viewHeight == 0 || dataList == null || dataList.size() == 0) {
            return;
        }
        // Moves the origin to the pie center: horizontally centered and centerY above the bottom
        // edge.
        canvas.translate((float)viewWidth / 2, (float)viewHeight - centerY);
        if (dataList.size() == 1) {
            drawSinglePie(canvas);
        } else {
            drawMultiplePies(canvas);
        }

        // From here on the center sits bottomExtent above the bottom, leaving room for the lowest
        // label; nothing in this class shrinks the extents after construction, so they only widen
        // across draws and data changes.
        centerY = bottomExtent;
        //饼图的实际高度
        int left = (int) (centerY - leftExtent);
        if (left > viewHeight) {
            viewHeight = (int) (centerY - leftExtent + boundPadding);
            // requestLayout makes onMeasure report the enlarged height on the next layout pass.
            requestLayout();
        }
    }

    //只有一条数据时画一个圆环
    private void drawSinglePie(Canvas canvas) {
        PieData data = dataList.get(0);
        fillPaint.setColor(data.color);
        strokePaint.setColor(data.color);

        // The two circles run in opposite directions, so under the path's default winding fill the
        // inner disk stays empty and only the ring is painted.
        arcPath.addArc(innerRect, 0, 360);
        arcPath.addArc(middleRect, 0, -360);

        // Fixed label direction of 30° clockwise from the positive x axis, which is toward the
        // lower right.
        float textStartAngle = 30;
        drawPieLine(middleRadius, textStartAngle, canvas, data);
        arcPath.close();
        canvas.drawPath(arcPath, fillPaint);
        canvas.drawPath(linePath, strokePaint);
        // Both paths are shared fields and must be reset, or the next draw would repeat this
        // shape.
        arcPath.reset();
        linePath.reset();
    }

    private void drawMultiplePies(Canvas canvas) {
        float angle = startAngle;
        float bigAngle = bigStartAngle;
        final int size = dataList.size();
        for (int i = 0; i < size; i++) {
            PieData data = dataList.get(i);
            if (data == null) continue;

            fillPaint.setColor(data.color);
            strokePaint.setColor(data.color);

            // Share of the total. The arc lengths below first subtract one gap per slice from the
            // circumference, so arcs plus gaps make exactly one turn: with entries 3 and 1, the
            // first inner arc is 0.75 of (2π·38 − 6) dp, about 263.2°.
            float value = data.value / totalValue;
            float arcDegree = arcToDegrees(innerRadius, (float) ((2 * Math.PI * innerRadius - size * arcSpacing) * value));
            // The inner edge runs clockwise from angle, which then moves past this arc and one
            // gap.
            arcPath.addArc(innerRect, angle, arcDegree);
            angle += (arcDegree + smallArcGap);

            float textStartAngle;
            float radius;
            if (data.bigRadius) {
                float bigArc = (float) ((2 * Math.PI * outerRadius - size * arcSpacing) * value);
                float bigDegree = arcToDegrees(outerRadius, bigArc);
                // arcTo starts at the far end and sweeps back to bigAngle, adding a straight line
                // from the inner arc's end; close then joins back to the inner start, closing the
                // slice outline.
                arcPath.arcTo(outerRect, bigAngle + bigDegree, -bigDegree);
                radius = outerRadius;
                textStartAngle = bigDegree;
            } else {
                float midArc = (float) ((2 * Math.PI * middleRadius - size * arcSpacing) * value);
                float midDegree = arcToDegrees(middleRadius, midArc);
                arcPath.arcTo(middleRect, bigAngle + midDegree, -midDegree);
                radius = middleRadius;
                textStartAngle = midDegree;
            }
            // The label points at the middle of this slice's outer edge.
            float lineTextAngle = bigAngle + textStartAngle / 2;
            if (data.drawExtra) {
                drawPieLine(radius, lineTextAngle, canvas, data);
            }
            arcPath.close();
            canvas.drawPath(arcPath, fillPaint);
            canvas.drawPath(linePath, strokePaint);
            arcPath.reset();
            linePath.reset();
            // The outer start angle advances by the outer arc plus the gap measured at
            // middleRadius, separately from the inner angle.
            bigAngle += (textStartAngle + bigArcGap);
        }
    }

    /**
     * Adds the dot to arcPath so it is filled with the slice, and the leader to linePath so it is
     * stroked: a radial segment lineLength long starting radiusOffset outside the given radius,
     * then a horizontal run as wide as the label, pointing right when the radial end lies right of
     * center and left otherwise.
     */
    private void drawPieLine(float outerRadius, float textStartAngle, Canvas canvas, PieData data) {
        double textAngle = textStartAngle * Math.PI / 180;

        float dotCx = (float) (Math.cos(textAngle) * (radiusOffset + outerRadius));
        float dotCy = (float) (Math.sin(textAngle) * (radiusOffset + outerRadius));

        //绘制圆点
        arcPath.addCircle(dotCx, dotCy, dotRadius, Path.Direction.CW);

        float lineEndX = (float) (Math.cos(textAngle) * (radiusOffset + outerRadius + lineLength));
        float lineEndY = (float) (Math.sin(textAngle) * (outerRadius + radiusOffset + lineLength));
        linePath.moveTo(dotCx, dotCy);
        linePath.lineTo(lineEndX, lineEndY);

        float textX;
        float lineStopX;
        float textWidthTemp = measureLabelWidth(data);
        // The side is chosen from the radial end's x; textX stays labelPadding clear of the line's
        // bend.
        if (lineEndX > 0) {
            lineStopX = textWidthTemp + lineEndX;
            textX = lineEndX + labelPadding;
        } else {
            lineStopX = lineEndX - textWidthTemp;
            textX = lineEndX - labelPadding;
        }

        linePath.lineTo(lineStopX, lineEndY);

        drawLabels(textX, lineEndY, canvas, data);
    }

    /**
     * Places the up title above the horizontal line and the optional sub title below it, both
     * sharing one width clamped so text stays inside the view's half-width on its side; for
     * example, a view width of 400 and textStartX 150 clamp a width of 80 to 50.
     */
    private void drawLabels(float textStartX, float textStartY, Canvas canvas, PieData data) {
        float upOffset;
        // Baseline for the up title: stroke width and textGap above the line, pulled down by 1 dp.
        upOffset = textStartY - strokeWidth - textGap + Utils2.convertDpToPixel(1f);
        upTextPaint.setColor(data.upColor);
        float upW = upTextPaint.measureText(data.upTitle);
        float downSubW = 0;
        downSubW = TextUtils.isEmpty(data.downSubTitle) ? 0 : downTextPaint.measureText(data.downSubTitle);
        float maxW = Math.max(upW, downSubW);
        if (textStartX > 0) {
            if (textStartX + maxW > viewWidth / 2f) {
                maxW = viewWidth / 2f - textStartX;
            }
        } else {
            if (textStartX - maxW < -viewWidth / 2f) {
                maxW = viewWidth / 2f + textStartX;
            }
        }
        // The up title ends at upOffset, since drawText shifts it up by its own height.
        float upTextHeight = drawText(textStartX, upOffset, data.upTitle, canvas, upTextPaint, (int) maxW, true);

        float downTextHeight;
        downTextPaint.setColor(data.downColor);
        downTextHeight = TextUtils.isEmpty(data.downSubTitle) ? 0 : drawText(textStartX, textStartY + textGap, data.downSubTitle, canvas, downTextPaint, (int) maxW, false);
        // Extents record how far text reaches from the pie center; onDraw uses them to resize and
        // re-center the view.
        float bottomtemp = textStartY + downTextHeight;
        if (bottomtemp > bottomExtent) {
            bottomExtent = bottomtemp;
        }
        float lefttemp = upOffset - upTextHeight;
        if (lefttemp < leftExtent) {
            // boundPadding is added only when the top extent widens.
            leftExtent = lefttemp - boundPadding;
        }
    }

    /**
     * StaticLayout.Builder exists from API 23 (M); older systems go through the constructor path.
     */
    private float drawText(float textStartX, float textStartY, String label, Canvas canvas, TextPaint textPaint, int maxW, boolean isUpText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return drawStaticLayout(textStartX, textStartY, label, canvas, textPaint, maxW, isUpText);
        }else {
            return drawReflectedLayout(textStartX, textStartY, label, canvas, textPaint, maxW, isUpText);
        }
    }

    /**
     * Lays out at most two lines of width maxW, ellipsized at the end, and returns the layout
     * height so callers can track extents.
     */
    private float drawStaticLayout(float textStartX, float textStartY, String label, Canvas canvas, TextPaint textPaint, int maxW, boolean isUpText) {
        float offset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(label, 0, label.length(), textPaint, maxW)
                    .setLineSpacing(0, 1f)
                    .setIncludePad(true)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(2);
            canvas.save();
            // Paint alignment follows the side of the pie the label is on.
            if (textStartX > 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }
            StaticLayout staticLayout = builder.build();
            // Up text is moved up by its full height so its bottom meets textStartY; other text
            // hangs below textStartY.
            canvas.translate(textStartX, textStartY + (isUpText ? -staticLayout.getHeight() : offset));
            staticLayout.draw(canvas);
            canvas.restore();
            return staticLayout.getHeight();
        }
        return 0;
    }

    /**
     * Looks up by reflection the StaticLayout constructor that also takes a text direction and a
     * line limit, to cap labels at two lines with a middle ellipsis. Each reflection failure only
     * prints its stack trace; if no layout was built, the public constructor is used, which takes
     * no line limit and ellipsizes at the end.
     */
    @SuppressLint("NewApi")
    private float drawReflectedLayout(float textStartX, float textStartY, String label, Canvas canvas, TextPaint textPaint, int maxW, boolean isUpText) {

        StaticLayout staticLayout = null;
        Class staticLayoutClass = StaticLayout.class;

        try {
            staticLayoutClass = Class.forName("android.text.StaticLayout");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        staticLayoutClass.getConstructors();
        Constructor constructor = null;

        try {
            constructor = staticLayoutClass.getConstructor(CharSequence.class, int.class, int.class, TextPaint.class, int.class, Layout.Alignment.class, TextDirectionHeuristic.class, float.class, float.class, boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            if (constructor != null) staticLayout = (StaticLayout) constructor.newInstance(label, 0, label.length(), textPaint, maxW, Layout.Alignment.ALIGN_NORMAL, TextDirectionHeuristics.FIRSTSTRONG_LTR, 1f, 0f, true, TextUtils.TruncateAt.MIDDLE, maxW, 2);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (staticLayout == null) {
            staticLayout = new StaticLayout(label, 0, label.length(), textPaint, maxW, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true, TextUtils.TruncateAt.END, maxW);
        }

        if (textStartX > 0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        }

        float offset = 0;
        // Same vertical placement as the builder path: up text above textStartY, other text below
        // it.
        float offsetY = isUpText ? -staticLayout.getHeight() : offset;
        canvas.save();
        canvas.translate(textStartX, textStartY + offsetY);
        staticLayout.draw(canvas);
        canvas.restore();

        return staticLayout.getHeight();
    }


    /**
     * Width of the wider title plus labelPadding, used as the length of the horizontal leader
     * line; an empty sub title is ignored, and both text sizes are reset before measuring.
     */
    private float measureLabelWidth(PieData data) {
        upTextPaint.setTextSize(upTextSize);
        float upW = upTextPaint.measureText(data.upTitle);
        float downW = 0;
        downTextPaint.setTextSize(downTextSize);
        downW = (TextUtils.isEmpty(data.downSubTitle)) ? 0 : downTextPaint.measureText(data.downSubTitle);
        float maxW = 0;
        if (maxW < upW) {
            maxW = upTextPaint.measureText(data.upTitle);
        }
        if (!TextUtils.isEmpty(data.downSubTitle) && maxW < downW) {
            maxW = downTextPaint.measureText(data.downSubTitle);
        }
        //给label添加padding
        return maxW + labelPadding;
    }

    /**
     * Degrees subtended by an arc of the given length, 180·length/(π·radius); a quarter
     * circumference, π·r/2, gives 90.
     */
    private float arcToDegrees(float radius, float length) {
        return (float) (180 * length / (Math.PI * radius));
    }
}
