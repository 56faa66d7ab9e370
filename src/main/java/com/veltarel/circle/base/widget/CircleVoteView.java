/*
 * Draws a vertical list of vote options from VoteModule items and reports taps on them. Each row
 * is itemHeight tall with spacing above it, and measureHeight, onDraw and handleTouch all share
 * that row formula. A row whose percent is -1 is drawn as an outline holding only its name. Any
 * other row is drawn as a result bar filled to percent of the width, with the percent text on the
 * right and, when checked, a choice icon after the name. setDataAndDraw supplies the list, and the
 * click listener receives the index and item of a short tap.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.VoteModule;

import cn.feng.skin.manager.loader.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;

/**
 * 投票view
 */
public class CircleVoteView extends View {
    /**
     * All text goes through textPaint, and drawItemName changes its size and typeface for the
     * icon, so each row draw sets them again before writing text.
     */
    private Paint unselectedPaint, selectedPaint, selectedFillPaint, textPaint;
    private int cornerRadius, textPadding, spacing, outlineWidth;
    /**
     * Starts empty, so onDraw and handleTouch see no rows until setDataAndDraw replaces it with
     * the caller's list.
     */
    private List<VoteModule> items = new ArrayList<>();
    /**
     * Created on the first checked row drawn and reused afterwards, spanning x from 0 to the width
     * at that moment.
     */
    private LinearGradient gradient;// 实际百分比渐变画笔
    private int itemHeight;//每个item的高度

    public CircleVoteView(Context context) {
        super(context);
        // 未选，已选（80透明度），选中背景
        initPaints();
    }

    public CircleVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Converted from dp once; itemHeight and spacing drive the row geometry used in measuring,
        // drawing and hit testing.
        itemHeight = AppUtils.dpToPx(getContext(), 36f);
        spacing = AppUtils.dpToPx(getContext(), 8f);
        cornerRadius = AppUtils.dpToPx(getContext(), 2f);
        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setDither(true);

        outlineWidth = AppUtils.dpToPx(getContext(), 1f);
        selectedFillPaint = new Paint();
        selectedFillPaint.setAntiAlias(true);
        selectedFillPaint.setDither(true);
        selectedFillPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setDither(true);
        selectedPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);

        textPadding = AppUtils.dpToPx(getContext(), 12f);
        // Font used only for the check icon drawn after a checked option's name.
        customTypeface = Typeface.createFromAsset(getContext().getAssets(), "welnolin_dynamic.ttf");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Ignores the parent's spec: with 3 items, 36 dp rows and 8 dp spacing the view is 3 * 36 + 3
     * * 8 = 132 dp tall.
     */
    private int measureHeight(int measureSpec) {
        return items.size() * itemHeight + items.size() * spacing;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            VoteModule module = items.get(i);
            // Row i spans from i * itemHeight + (i + 1) * spacing to (i + 1) * (itemHeight +
            // spacing); with itemHeight 36 and spacing 8, row 1 covers 52 to 88. Outline rows are
            // pulled in by outlineWidth on both sides and shifted up by the same amount.
            if (module.percent == -1) {
                // 画边框
                drawOutlineItem(canvas, outlineWidth, i * itemHeight + (i + 1) * spacing - outlineWidth, getWidth() - outlineWidth, (i + 1) * itemHeight + (i + 1) * spacing - outlineWidth, module);
            } else {
                drawItem(canvas, 0, i * itemHeight + (i + 1) * spacing, getWidth(), (i + 1) * itemHeight + (i + 1) * spacing, module);
            }
        }
    }

    /**
     * 绘制选项背景
     */
    private void drawItem(Canvas canvas, int left, int top, int right, int bottom, VoteModule module) {
        // Text size is set at the start of every row because drawItemName leaves textPaint at the
        // 20 dp icon size after a checked name.
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.public_main_inferior_text));
        if (module.checked) {
            // Colours branch on SkinManager.getInstance().isExternalSkin() here and in the other draw methods, so both branches
            // need matching resources.
            if (SkinManager.getInstance().isExternalSkin()) {
                selectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.public_blue_color_50));
            } else {
                selectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.public_blue_color_80));
            }
            // The full-width rounded background goes down first, then the gradient fill up to
            // right * percent on top of it; with width 300 and percent 0.4 the fill ends at x 120.
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, selectedPaint);
            // 按100%等比例绘制填充色
            if (gradient == null) {
                int startColor = ContextCompat.getColor(getContext(), R.color.blue_gradient_start);
                int endColor = ContextCompat.getColor(getContext(), R.color.blue_gradient_end);
                gradient = new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
            }
            selectedFillPaint.setShader(gradient);
            canvas.drawRoundRect(left, top, right * module.percent, bottom, cornerRadius, cornerRadius, selectedFillPaint);
            // Below 100% the fill's right end is covered by a square strip cornerRadius wide, so
            // only its left corners stay rounded; at x 120 with radius 6 the strip covers 114 to
            // 120.
            if (module.percent != 1) {
                selectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_gradient_end));
                canvas.drawRect(right * module.percent - cornerRadius, top, right * module.percent, bottom, selectedFillPaint);
            }
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // Percent text is drawn before the name because drawItemName can switch textPaint to
            // the icon typeface and size.
            drawPercentText(canvas, right, top, bottom, ContextCompat.getColor(getContext(), R.color.public_white_color), module.percentName);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            drawItemName(canvas, top, bottom, ContextCompat.getColor(getContext(), R.color.public_white_color), module);
        } else {
            unselectedPaint.setStyle(Paint.Style.FILL);
            if (SkinManager.getInstance().isExternalSkin()) {
                unselectedPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_card_infor_tag));
            } else {
                unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.sk_card_infor_tag_80));
            }
            // The whole row is painted in the tag colour, then the part from right * percent to
            // the end is painted over, leaving a tag-coloured bar for the share. The extra rect
            // squares the left edge of the covering part so the bar ends straight; with width 300
            // and percent 0.4 the cover runs from 120 to 300.
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, unselectedPaint);
            //画实际的比例条
            if (SkinManager.getInstance().isExternalSkin()) {
                unselectedPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_card_infor_90));
            } else {
                unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.sk_bg_color));
            }
            canvas.drawRoundRect(right * module.percent, top, right, bottom, cornerRadius, cornerRadius, unselectedPaint);
            canvas.drawRect(right * module.percent, top, right * module.percent + cornerRadius, bottom, unselectedPaint);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            drawPercentText(canvas, right, top, bottom, SkinManager.getInstance().getColor(R.color.sk_main_text), module.percentName);
            textPaint.setTypeface(Typeface.DEFAULT);
            drawItemName(canvas, top, bottom, SkinManager.getInstance().getColor(R.color.sk_main_text), module);
        }
    }

    private void drawPercentText(Canvas canvas, int right, int top, int bottom, int color, String text) {
        textPaint.setColor(color);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float measureTextWidth = textPaint.measureText(text);
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // baseLine is the offset from the row's centre to the text baseline that centres the text
        // vertically. With font top -30 and bottom 8, fontHeight is 38 and baseLine is 11, so a
        // row from 52 to 88 (centre 70) gets y = 81.
        float baseLine = fontHeight / 2 - fontMetrics.bottom;
        int y = (int) (bottom - (bottom - top) / 2 + baseLine);
        // Right-aligned: the text ends textPadding before the row's right edge.
        canvas.drawText(text, right - textPadding - measureTextWidth, y, textPaint);
    }

    /**
     * 绘制未选状态的选项
     */
    private void drawOutlineItem(Canvas canvas, int left, int top, int right, int bottom, VoteModule module) {
        if (SkinManager.getInstance().isExternalSkin()) {
            unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.public_blue_color_50));
        } else {
            unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.public_blue_color_65));
        }
        unselectedPaint.setStyle(Paint.Style.STROKE);
        unselectedPaint.setStrokeWidth(outlineWidth);
        // The border is stroked along the inset rectangle, then a fill inset by a further 1 px
        // paints the interior in a lighter blue.
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, unselectedPaint);
        unselectedPaint.setStyle(Paint.Style.FILL);
        if (SkinManager.getInstance().isExternalSkin()) {
            unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.public_blue_color_25));
        } else {
            unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.public_blue_color_15));
        }
        // The typeface is reset here, so an outline row doesn't keep whatever typeface textPaint
        // was last given.
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.public_main_inferior_text));
        canvas.drawRoundRect(left + 1, top + 1, right - 1, bottom - 1, cornerRadius, cornerRadius, unselectedPaint);
        drawItemName(canvas, top, bottom, ContextCompat.getColor(getContext(), R.color.public_blue_color), module);
    }


    private Typeface customTypeface;

    /**
     * 画选项名称
     */
    private void drawItemName(Canvas canvas, int top, int bottom, int color, VoteModule module) {
        textPaint.setColor(color);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float baseLine = fontHeight / 2 - fontMetrics.bottom;
        int y = (int) (bottom - (bottom - top) / 2 + baseLine);
        // The name starts textPadding from the left, on the same centred baseline as the percent
        // text.
        canvas.drawText(module.name, textPadding, y, textPaint);
        if (module.checked) {
            // The name is measured before the font changes, so the icon's offset uses the name's
            // own width; the icon then sits 4 dp after the name and 3 px below the baseline.
            float measureTextWidth = textPaint.measureText(module.name);
            String checkIcon = getContext().getString(R.string.iconic_quanzi_toupiao_choice);
            int interval = AppUtils.dpToPx(getContext(), 4f);
            textPaint.setTypeface(customTypeface);
            textPaint.setTextSize(AppUtils.dpToPx(getContext(), 20f));
            canvas.drawText(checkIcon, textPadding + measureTextWidth + interval, y + 3, textPaint);
        }
    }

    public void setDataAndDraw(ArrayList<VoteModule> modules) {
        items = modules;
        // Layout is requested because the height depends on the item count; an empty or null list
        // requests neither layout nor redraw.
        if (items != null && items.size() > 0) {
            requestLayout();
            invalidate();
        }
    }

    private long pressTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                // Returning true on the down event is what makes the view receive the matching up
                // event.
                return true;
            case MotionEvent.ACTION_UP:
                // Only releases within 300 ms of the press count as clicks, and only when a
                // listener is set.
                if (System.currentTimeMillis() - pressTime < 300 && itemClickListener != null) {
                    handleTouch(event.getY());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 区分点在哪个选项上面，点击分发
     */
    private void handleTouch(float y) {
        for (int i = 0; i < items.size(); i++) {
            // Bounds are strict, so a tap in the spacing between rows or exactly on an edge
            // selects nothing; with the numbers above, y 60 hits row 1 and y 48 hits no row.
            if (y > i * itemHeight + (i + 1) * spacing && y < (i + 1) * itemHeight + (i + 1) * spacing) {
                itemClickListener.onItemClick(i, items.get(i));
                break;
            }
        }
    }

    public void setOnVoteItemClickListener(VoteItemClickListener listener) {
        itemClickListener = listener;
    }

    private VoteItemClickListener itemClickListener;

    public interface VoteItemClickListener {
        void onItemClick(int position, VoteModule item);
    }
}
