/*
 * Draws a vote as stacked rows, one per VoteItem. Each row is a rounded bar with the option text
 * on the left; once proportions are known, it also has a count text on the right and a fill whose
 * width follows the item's ratio. setItems supplies the list, and onMeasure sizes the view to one
 * fixed-height row per item, so a changed item count needs the resetLayout flag to re-measure.
 * Paints, text heights and row metrics are set up once in the constructor. A tap is mapped to a
 * row by dividing its y by the row height and passed to VoteSelectListener unless hasVote is set.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.model.VoteItem;

/**
 * 社区投票view
 */
public class VoteView extends View {
    private int viewWidth;//view 宽度
    /**
     * Each item gets 40dp. The drawn bar is inset by rowPaddingTop at top and bottom, and
     * pickIndex and onMeasure use the same row height.
     */
    private float rowHeight;//每行高度
    private float leftTextSize;//左边文字大小
    private float rightTextSize;//右边文字大小
    private float leftTextHeight;//左边文字高度
    private float rightTextHeight;//右边文字高度
    private float rowPaddingTop;//row内边距
    private float paddingStart;//内边距，开始
    private float paddingEnd;//内边距，结束

    private float cornerRadius;//选项圆角
    private int textColor;//文字颜色
    private int itemBgColor;//默认文字背景色
    private int maxColor;//最大背景色
    private int otherColor;//其他的颜色

    private Paint fillPaint, leftTextPaint, rightTextPaint;
    private ArrayList<VoteItem> items;//投票选项
    private VoteSelectListener listener;
    /**
     * When true, taps are consumed without calling the listener.
     */
    private boolean hasVote;//用于判断是否可点击
    private Bitmap checkBitmap;//对号图标
    /**
     * Reused for every bar and reset before each shape.
     */
    Path path;

    public VoteView(Context context) {
        this(context, null);
    }


    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomView, defStyleAttr, 0);
        // The corner radius is a dimension defaulting to 6dp. The text sizes are read as plain
        // floats and converted from dp, so 14 becomes 42px at density 3.
        cornerRadius = a.getDimension(R.styleable.CustomView_vote_corner, AppUtils.dp2px(context, 6));
        leftTextSize = AppUtils.dp2px(context, a.getFloat(R.styleable.CustomView_vote_text_size_left, 14));
        rightTextSize = AppUtils.dp2px(context, a.getFloat(R.styleable.CustomView_vote_text_size_right, 14));
        maxColor = a.getColor(R.styleable.CustomView_vote_item_bg_color_red, context.getResources().getColor(R.color.circle_vote_max));
        itemBgColor = a.getColor(R.styleable.CustomView_vote_item_bg_color_gray, context.getResources().getColor(R.color.circle_vote_item_bg));
        otherColor = a.getColor(R.styleable.CustomView_vote_item_bg_color_gray_deep, context.getResources().getColor(R.color.circle_vote_other));
        textColor = a.getColor(R.styleable.CustomView_vote_text_color, Color.WHITE);
        /**
         * Don't forget to release the TypedArray instance
         */
        a.recycle();
        initPaints(context);
    }

    /**
     * 初始化paint
     */
    private void initPaints(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setTextSize(leftTextSize);
        leftTextPaint.setColor(textColor);
        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTextSize(rightTextSize);
        rightTextPaint.setColor(textColor);
        path = new Path();
        // The text heights depend on the paint sizes set just above, so this order matters.
        leftTextHeight = measureTextHeight(leftTextPaint);
        rightTextHeight = measureTextHeight(rightTextPaint);

        rowHeight = AppUtils.dp2px(context, 40);
        rowPaddingTop = AppUtils.dp2px(context, 3);
        paddingStart = AppUtils.dp2px(context, 0);
        paddingEnd = AppUtils.dp2px(context, 10);

        items = new ArrayList<>();
    }

    /**
     * 获取文字高度（基线-上端的距离）
     */
    private float measureTextHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: a descent-to-top span of 18.4 ceils to 19, and (19 + 2) / 2 = 10.5.
        float textHeight = (float) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        return textHeight;
    }

    /**
     * Only changes touch handling; it does not redraw.
     */
    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public void setItems(ArrayList<VoteItem> votes, boolean resetLayout) {
        // The caller's list is kept by reference. Without resetLayout nothing is re-measured or
        // redrawn, so the height stays sized for the old item count until the next layout.
        items = votes;
        if (resetLayout) {
            requestLayout();
            invalidate();
        }
    }

    public void setOnVSItemSelectListener(VoteSelectListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first measure or when there are no items.
        if (viewWidth == 0 || items.size() == 0) {
            return;
        }
        fillPaint.setColor(otherColor);
        for (int i = 0; i < items.size(); i++) {
            path.reset();
            //根据比例选择背景颜色
            if (items.get(i).ratio == -1) {
                fillPaint.setColor(otherColor);
            } else if (items.get(i).ratio == 1) {
                if (items.get(i).checked) {
                    fillPaint.setColor(otherColor);
                } else {
                    fillPaint.setColor(maxColor);
                }
            } else {
                fillPaint.setColor(itemBgColor);
            }
            //绘制底部背景
            path.moveTo(paddingStart, rowPaddingTop + rowHeight * i + cornerRadius);
            // The outline starts at the top-left arc and runs along the top, down the right side
            // and back along the bottom, and arcTo joins each arc to the current point with a
            // straight line. The bar's right edge is at viewWidth - paddingStart, and it spans
            // from rowPaddingTop + rowHeight * i down to rowHeight * (i + 1) - rowPaddingTop.
            addArc(paddingStart, rowPaddingTop + rowHeight * i, paddingStart + cornerRadius * 2, rowPaddingTop + rowHeight * i + cornerRadius * 2, 180, 90, path);
            path.lineTo(viewWidth - cornerRadius - paddingStart, rowPaddingTop + rowHeight * i);
            addArc(viewWidth - cornerRadius - paddingStart - cornerRadius, rowPaddingTop + rowHeight * i, viewWidth - cornerRadius - paddingStart + cornerRadius, rowPaddingTop + rowHeight * i + cornerRadius * 2, 270, 90, path);

            path.lineTo(viewWidth - cornerRadius - paddingStart + cornerRadius, rowHeight * (i + 1) - rowPaddingTop - cornerRadius);
            addArc(viewWidth - cornerRadius - paddingStart + cornerRadius - cornerRadius * 2, rowHeight * (i + 1) - rowPaddingTop - cornerRadius - cornerRadius, viewWidth - cornerRadius - paddingStart + cornerRadius, rowHeight * (i + 1) - rowPaddingTop, 0, 90, path);
            path.lineTo(paddingStart + cornerRadius, rowHeight * (i + 1) - rowPaddingTop);
            addArc(paddingStart + cornerRadius - cornerRadius, rowHeight * (i + 1) - rowPaddingTop - cornerRadius * 2, paddingStart + cornerRadius + cornerRadius, rowHeight * (i + 1) - rowPaddingTop, 90, 90, path);
            canvas.drawPath(path, fillPaint);
            //绘制比例部分
            if (items.get(i).ratio != -1) {
                path.reset();
                if (items.get(i).checked) {
                    fillPaint.setColor(otherColor);
                } else {
                    fillPaint.setColor(maxColor);
                }
                //1，0时不需要绘制有颜色的部分
                if (items.get(i).ratio != 0 && items.get(i).ratio != 1) {
                    path.moveTo(paddingStart, rowPaddingTop + rowHeight * i + cornerRadius);
                    addArc(paddingStart, rowPaddingTop + rowHeight * i, paddingStart + cornerRadius * 2, rowPaddingTop + rowHeight * i + cornerRadius * 2, 180, 90, path);
                    // The fill keeps the left rounded corners and ends in a square edge at
                    // cornerRadius plus ratio times the inner width. Example: viewWidth 600,
                    // cornerRadius 18, paddingStart 0 and ratio 0.5 put the edge at 18 + 564 * 0.5
                    // = 300.
                    path.lineTo(paddingStart + cornerRadius + (viewWidth - cornerRadius * 2 - paddingStart * 2) * items.get(i).ratio, rowPaddingTop + rowHeight * i);
                    path.lineTo(paddingStart + cornerRadius + (viewWidth - cornerRadius * 2 - paddingStart * 2) * items.get(i).ratio, rowHeight * (i + 1) - rowPaddingTop);
                    path.lineTo(paddingStart + cornerRadius, rowHeight * (i + 1) - rowPaddingTop);
                    addArc(paddingStart + cornerRadius - cornerRadius, rowHeight * (i + 1) - rowPaddingTop - 2 * cornerRadius, paddingStart + cornerRadius + cornerRadius, rowHeight * (i + 1) - rowPaddingTop, 90, 90, path);
                    canvas.drawPath(path, fillPaint);
                }
                // The count is right-aligned paddingEnd in from the view's width, with its
                // baseline placed so the text height is centred in the row.
                canvas.drawText(items.get(i).countText, viewWidth - paddingEnd, (rowHeight * i + (rowHeight + rightTextHeight) / 2f), rightTextPaint);
            }


            // The option text's baseline is centred in the row the same way.
            float heightMain = rowHeight * i + (rowHeight + leftTextHeight) / 2f;

            // The option text starts paddingEnd in, or after the check icon when the item is
            // checked.
            float start = paddingEnd;
            //只有选中了投票，才会显示对号
            if (items.get(i).checked) {
                //获取资源图片
                if (checkBitmap == null) {
                    checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tr_deal_ico_check);
                }
                // The icon keeps its natural pixel size, is centred vertically in its row and
                // starts paddingEnd from the left.
                Bitmap bitmap = checkBitmap;
                // The icon is decoded once and kept, since the recorded draw may run later. The
                // content text then starts paddingEnd past the icon.
                Rect r = new Rect((int) paddingEnd, (int) (rowHeight * i + (rowHeight - bitmap.getHeight()) / 2f), (int) (paddingEnd + bitmap.getWidth()), (int) (rowHeight * i + (rowHeight + bitmap.getHeight()) / 2f));
                //绘制图片到canvas中
                canvas.drawBitmap(bitmap, null, r, null);
                start = r.right + paddingEnd;
            }
            canvas.drawText(items.get(i).content, start, heightMain, leftTextPaint);
            Logger.d("zhangsannnnnnnn", items.get(i).content);
        }
    }

    /**
     * 添加弧形曲线
     */
    private void addArc(float left, float top, float right, float bottom, float startAngle, float sweep, Path path) {
        RectF rectF = new RectF(left, top, right, bottom);
        // forceMoveTo false connects the arc to the current point instead of starting a new
        // contour, which keeps each outline a single closed shape.
        path.arcTo(rectF, startAngle, sweep, false);
    }

    private int pickIndex(MotionEvent ev) {
        float yPos = ev.getY();
        // Integer truncation maps y to a row: with a 120px row, y = 130 gives row 1. The
        // rowPaddingTop gaps count as part of their row.
        int index = (int) (yPos / rowHeight);
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                if (hasVote) {
                    return true;
                }
                int ix = pickIndex(event);
                // Rows outside the list, such as a touch below the last bar, are ignored.
                if (ix >= 0 && ix < items.size() && listener != null) {
                    listener.onItemSelected(ix, items.get(ix));
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is the spec size less paddingEnd, and onDraw uses that reduced width
        // as the bar's right limit. The height is one row per item, so 3 items at 120px give
        // 360px, and an empty list gives zero height.
        viewWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - paddingEnd);
        setMeasuredDimension(viewWidth, (int) (items.size() * rowHeight));
    }

    public interface VoteSelectListener {
        void onItemSelected(int position, VoteItem voteItem);
    }
}
