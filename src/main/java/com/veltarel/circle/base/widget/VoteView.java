/*
 * Draws a vote as stacked rows, one per item. Each row is a rounded bar, optionally overlaid by a
 * partial fill sized by the item's percent, with an optional check icon, the option name and a
 * right-aligned percent label. onMeasure sets the width and makes the view exactly one rowHeight
 * per item tall. onDraw computes every shape from viewWidth, rowHeight, rowGap and cornerRadius.
 * onTouchEvent maps a tap back to a row using the same rowHeight and reports it to the listener
 * unless hasVote is set, so drawing and hit-testing stay aligned only while they share rowHeight.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.VoteModule;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

/**
 * 投票组件
 */
public class VoteView extends View {
    private float cornerRadius;
    private int viewWidth;

    private int unfinishedColor;
    private int finishedColor;
    private int normalColor;
    private Paint barPaint; // 进度条画笔

    private float textSize;
    private float percentTextSize;

    private int textColor;


    private Paint textPaint; // 文字画笔
    private Paint percentPaint;

    private float titleOffset; // 标题字体偏移，处理上下居中
    private float percentOffset; // 百分比字体偏移，处理上下居中

    private float rowHeight; // 没一个子行的高度
    private float rowGap;
    private float paddingStart; // 进度条左边距
    private float edgePadding; // 百分比右边距

    /**
     * When true, taps are still consumed, but no item is reported to the listener.
     */
    private boolean hasVote;

    private ArrayList<VoteModule> items; // 投票选项内容

    private OnVoteItemSelectListener listener; // 投票选项选择事件

    private Bitmap checkBitmap; // 已投标签图标

    /**
     * A single Path is reused for every shape in onDraw and is reset before each one.
     */
    Path path; // 组件整体绘制路径

    public void setHasVote(boolean has) {
        hasVote = has;
    }

    /**
     * 无布局文件实例化
     *
     * @param context 上下文
     */
    public VoteView(Context context) {
        this(context, null);
    }

    /**
     * 有布局文件实例化，默认样式
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 有布局文件实例化
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 样式
     */
    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomView, defStyleAttr, 0);
        // cornerRadius is read as a dimension and defaults to 6dp.
        cornerRadius = a.getDimension(R.styleable.CustomView_tr_roundRadius, AppUtils.dpToPx(context, 6));
        // Both text sizes are read as plain floats and converted from dp, so the attributes hold
        // numbers rather than dimensions. Each defaults to 14dp.
        textSize = AppUtils.dpToPx(context, a.getFloat(R.styleable.CustomView_tr_textSize, 14));
        percentTextSize = AppUtils.dpToPx(context, a.getFloat(R.styleable.CustomView_tr_textSize1, 14));

        unfinishedColor = a.getColor(R.styleable.CustomView_tr_unfinishedColor,
                context.getResources().getColor(R.color.circle_vote_max));

        finishedColor = a.getColor(R.styleable.CustomView_tr_finishedColor,
                context.getResources().getColor(R.color.circle_vote_item_bg));

        normalColor = a.getColor(R.styleable.CustomView_tr_normalColor,
                context.getResources().getColor(R.color.circle_vote_other));

        // The text colour defaults to opaque white.
        textColor = a.getColor(R.styleable.CustomView_tr_textColor, 0xFFFFFFFF);
        a.recycle();

        initPaints(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaints(Context context) {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setTextAlign(Paint.Align.RIGHT);
        percentPaint.setTextSize(percentTextSize);
        percentPaint.setColor(textColor);

        path = new Path();

        // The offsets are measured once from the text sizes set just above, so they must be
        // recomputed if those sizes change.
        titleOffset = calcFontOffset(textPaint);
        percentOffset = calcFontOffset(percentPaint);

        // Row metrics are given in dp and stored in pixels.
        rowHeight = AppUtils.dpToPx(context, 40);
        rowGap = AppUtils.dpToPx(context, 3);
        paddingStart = AppUtils.dpToPx(context, 0);
        edgePadding = AppUtils.dpToPx(context, 10);

        items = new ArrayList<>();
    }

    /**
     * 字体绘制上下居中偏移
     *
     * @param paint 绘制画笔
     * @return 居中偏移
     */
    private float calcFontOffset(Paint paint) {
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        // Returns half the glyph height plus a 2 px margin. For example, top -15 and descent 4
        // give (ceil(19) + 2) / 2 = 10.5. onDraw places the baseline at rowTop + (rowHeight +
        // offset) / 2, which is 5.25 px below the row centre.
        return (float) ((Math.ceil(mFontMetrics.descent - mFontMetrics.top) + 2) / 2);
    }

    /**
     * 注册投票选项选择事件
     *
     * @param listener 事件回调
     */
    public void setOnVSItemSelectListener(OnVoteItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before a measure pass has set viewWidth, or when there are no items.
        if (viewWidth == 0 || items.size() == 0) {
            return;
        }

        barPaint.setColor(normalColor);
        // 遍历绘制项目
        for (int i = 0; i < items.size(); i++) {
            path.reset();

            VoteModule item = items.get(i);
            // 绘制区域设定
            // 1. 缺省状态 -1 使用 normalColor
            // 2. 占比为 1 时，已选使用 normalColor，未选使用 unfinishedColor
            // 3. 其他占比使用 finishedColor
            if (item.percent == -1) {
                barPaint.setColor(normalColor);
            } else if (item.percent == 1) {
                if (item.checked) {
                    barPaint.setColor(normalColor);
                } else {
                    barPaint.setColor(unfinishedColor);
                }
            } else {
                barPaint.setColor(finishedColor);
            }

            // Row i's bar spans vertically from rowHeight*i + rowGap to rowHeight*(i+1) - rowGap,
            // and horizontally from paddingStart to viewWidth - paddingStart. The path walks
            // clockwise around it with a quarter arc at each corner.
            float start = paddingStart;
            float top = rowHeight * i + rowGap + cornerRadius;

            // Starts on the left edge, one radius below the bar's top, where the top-left arc
            // begins.
            path.moveTo(start, top);

            // 左上
            addRoundedArc(
                    start, top - cornerRadius,
                    start + cornerRadius * 2, top + cornerRadius,
                    180, 90, path);

            start = viewWidth - cornerRadius - paddingStart;
            path.lineTo(start, top - cornerRadius);

            // 右上
            addRoundedArc(
                    start - cornerRadius, top - cornerRadius,
                    start + cornerRadius, top - cornerRadius + cornerRadius * 2,
                    270, 90, path);

            start = start + cornerRadius;
            // The x coordinate is now the bar's right edge, and top sits one radius above the
            // bar's bottom, where the bottom-right arc starts.
            top = rowHeight * (i + 1) - rowGap - cornerRadius;

            path.lineTo(start, top);

            // 右下
            addRoundedArc(
                    start - cornerRadius * 2, top - cornerRadius,
                    start, top + cornerRadius,
                    0, 90, path);

            start = paddingStart + cornerRadius;
            top = top + cornerRadius;

            path.lineTo(start, top);

            // 左下
            addRoundedArc(
                    start - cornerRadius, top - cornerRadius * 2,
                    start + cornerRadius, top,
                    90, 90, path);

            // The paint's default FILL style closes and fills the outline.
            canvas.drawPath(path, barPaint);

            // 绘制进度条占比
            if (item.percent != -1) { // 不为-1 显示
                path.reset();

                // The fill uses normalColor for the checked item and unfinishedColor otherwise.
                if (item.checked) {
                    barPaint.setColor(normalColor);
                } else {
                    barPaint.setColor(unfinishedColor);
                }

                // 000和100特殊处理
                if (item.percent == 0 || item.percent == 1) {
                    // 暂不显示
                } else {
                    start = paddingStart;
                    top = rowHeight * i + rowGap + cornerRadius;

                    path.moveTo(start, top);

                    // 左上
                    addRoundedArc(
                            start, top - cornerRadius,
                            start + cornerRadius * 2, top + cornerRadius,
                            180, 90, path);

                    // Right edge of the fill. For example, viewWidth 300, cornerRadius 6,
                    // paddingStart 0 and percent 0.4 give 6 + 288 * 0.4 = 121.2, so percent is a
                    // fraction from 0 to 1, not a whole-number percentage.
                    start = paddingStart + cornerRadius + (viewWidth - cornerRadius * 2 - paddingStart * 2) * item.percent;
                    path.lineTo(start, top - cornerRadius);

                    top = rowHeight * (i + 1) - rowGap;
                    // The fill's right side is a straight vertical edge, so only its left corners
                    // are rounded.
                    path.lineTo(start, top);


                    start = paddingStart + cornerRadius;
                    path.lineTo(start, top);

                    // 左下
                    addRoundedArc(
                            start - cornerRadius, top - cornerRadius * 2,
                            start + cornerRadius, top,
                            90, 90, path);

                    canvas.drawPath(path, barPaint);
                }

                // The label is anchored by its right end, because percentPaint aligns right, at
                // edgePadding from viewWidth. It is drawn even when percent is 0 or 1.
                start = viewWidth - edgePadding;
                top = rowHeight * i + (rowHeight + percentOffset) / 2;
                canvas.drawText(item.percentName, start, top, percentPaint);
            }

            // Title baseline, centred vertically in the row through titleOffset.
            top = rowHeight * i + (rowHeight + titleOffset) / 2;
            if (item.checked) { // 已投标签图标显示
                // The icon is decoded on first use and cached for later draws.
                if (checkBitmap == null) {
                    checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tr_deal_ico_check);
                }
                Bitmap bitmap = checkBitmap;
                // The icon is drawn at its own pixel size, centred vertically in the row and
                // edgePadding from the left. The title then starts a further edgePadding to its
                // right.
                Rect rect = new Rect(
                        (int) edgePadding,
                        (int) (rowHeight * i + (rowHeight - bitmap.getHeight()) / 2),
                        (int) (edgePadding + bitmap.getWidth()),
                        (int) (rowHeight * i + (rowHeight + bitmap.getHeight()) / 2)
                );

                canvas.drawBitmap(bitmap, null, rect, null);

                start = rect.right + edgePadding;
            } else {
                start = edgePadding;
            }

            canvas.drawText(item.name, start, top, textPaint);
            Logger.logWarning("vote_debug", item.name);
        }
    }

    private void addRoundedArc(float left,
                               float top,
                               float right,
                               float bottom,
                               float startAngle,
                               float sweepAngle,
                               Path path) {

        RectF oval = new RectF(left, top, right, bottom);
        // forceMoveTo false joins each arc to the current point with a straight line, so the four
        // corners form one continuous outline.
        path.arcTo(oval, startAngle, sweepAngle, false);
    }

    /**
     * 快速方便的获取点击项
     *
     * @param event 事件
     * @return 位置
     */
    private int getRowIndex(MotionEvent event) {
        // Divides the tap's y by rowHeight and truncates. For example, y 95 with rowHeight 40
        // gives row 2. Taps that fall in a gap count toward the row whose band contains them.
        return (int) (event.getY() / rowHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN makes the rest of the gesture, including
                // ACTION_UP, come to this view.
                return true;
            case MotionEvent.ACTION_UP:
                if (hasVote) {
                    return true;
                }

                int index = getRowIndex(event);
                // Indices outside the items list are ignored.
                if (index >= 0 && index < items.size()) {
                    if (listener != null) {
                        listener.onItemSelected(index, items.get(index));
                    }
                }

                break;

            default:
                break;
        }

        // An ACTION_UP that was not consumed because of hasVote, and all other actions, fall
        // through to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // viewWidth is the offered width less edgePadding, and the measured width is set to it as
        // well. The spec mode is not consulted. The height is items.size() * rowHeight, for
        // example 3 rows of 120 px give 360.
        viewWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - edgePadding);
        setMeasuredDimension(viewWidth, (int) (items.size() * rowHeight));
    }


    public interface OnVoteItemSelectListener {
        void onItemSelected(int index, VoteModule item);
    }
}
