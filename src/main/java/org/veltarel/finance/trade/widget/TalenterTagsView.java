/*
 * Lays out text tags as rounded chips that flow left to right and wrap into rows within the view's
 * width, with the height growing with the number of rows. onMeasure takes the width from the spec
 * and calls layoutTags, which writes each chip's offsets into the tag objects themselves; onDraw
 * only reads those offsets back. Tags whose type is "0" use highlight colours and all others use
 * the normal ones. The colours come from SkinManager and are reloaded by refreshSkin or by a
 * SkinChangeEvent received while attached.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 该自定义控件适用于相对横向宽度固定，高度自适应的场景
 */
public class TalenterTagsView extends View {

    /**
     * 标签高度
     */
    private int tagHeight;

    /**
     * 行间间距
     */
    private int rowGap;

    /**
     * 列间间距
     */
    private int horizontalGap;

    /**
     * 标签左右内边距
     */
    private int tagPadding;

    /**
     * 所有的tags
     */
    public List<TradeTalentRankModel.Tags> tags;

    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * 背景画笔
     */
    private Paint bgPaint;

    /**
     * 文字的边界
     */
    private Rect textBounds;

    /**
     * 标签矩形
     */
    private RectF rectF;

    /**
     * 控件的宽度
     */
    public int width;

    /**
     * 标签总体的高度
     */
    public int height;

    private Context context;

    //标签文字的大小
    private int textSize;

    //圆角的大小
    private float cornerRadius;

    //普通状态的文字颜色
    private int normalTextColor;

    //普通状态的标签背景颜色
    private int normalBgColor;

    //高亮状态的文字颜色
    private int highlightTextColor;

    //高亮状态的标签背景颜色
    private int highlightBgColor;

    public TalenterTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Chips are 20 dp tall, with 2 dp between rows, 4 dp between chips and 8 dp of padding on
        // each side of the text.
        tagHeight = RequestSigner.dpToPx(context, 20);
        rowGap = RequestSigner.dpToPx(context, 2);
        horizontalGap = RequestSigner.dpToPx(context, 4);
        tagPadding = RequestSigner.dpToPx(context, 8);
        textSize = (int) context.getResources().getDimension(R.dimen.public_sub_text);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerRadius = RequestSigner.dpToPx(context, 1);
        rectF = new RectF();
        textBounds = new Rect();
        loadColors();
    }

    public void setTags(List<TradeTalentRankModel.Tags> tags) {
        // A null list is ignored and the previous tags stay. A new list gets offsets only if width
        // is already known; otherwise the next onMeasure sets them.
        if (tags == null) return;

        this.tags = tags;
        layoutTags();
    }

    /**
     * 设置好所有tag的offset
     */
    public void layoutTags() {
        // Width is 0 until the first onMeasure, so an earlier call lays nothing out.
        if (width == 0 || tags == null) return;

        int tmpRowLeft = 0;
        int tmpRowTop = 0;
        int tmpRowRight = 0;

        for (int i = 0; i < tags.size(); i++) {
            TradeTalentRankModel.Tags tag = tags.get(i);
            if (tag != null) {
                // Chip width is the text width plus padding on both sides.
                int tmpTagWidth = (int) (textPaint.measureText(tag.tagName) + tagPadding * 2);
                //当前tag右边的右边比总宽度要大,开辟新行
                if (tmpRowRight != 0 && tmpRowRight + tmpTagWidth > width) {
                    // Because of the tmpRowRight != 0 check, a chip wider than the view still
                    // takes a row of its own instead of wrapping into an empty row. Example with
                    // width 300, chip width 120 and gap 4: chips at 0–120 and 124–244, then 244 +
                    // 120 = 364 > 300, so the third chip starts a new row at top tagHeight +
                    // rowGap.
                    tmpRowLeft = 0;
                    tmpRowTop += (tagHeight + rowGap);
                    tmpRowRight = 0;
                }

                tag.leftOffset = tmpRowLeft;
                tag.rightOffset = tag.leftOffset + tmpTagWidth;
                tag.topOffset = tmpRowTop;
                tag.bottomOffset = tag.topOffset + tagHeight;

                tmpRowRight = tag.rightOffset;
                //下个tag的左侧
                tmpRowLeft = tmpRowLeft + tmpTagWidth + horizontalGap;
            }
        }

        // The height is the last row's top plus one chip height. For example, with tagHeight 20
        // and rowGap 2, two rows give 22 + 20 = 42. An empty list still gives one chip height.
        height = tmpRowTop + tagHeight;
        // Inside onMeasure this replaces the size that super.onMeasure set, so the parent sees the
        // height of the rows.
        setMeasuredDimension(width, height);
        Logger.logWarning("liufeixuanWidhthh", "requestlayout");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the size is used and the spec mode is ignored.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Every measure, the first included, lays the tags out in the measured width, so tags set
        // before it get their offsets and the measured height follows the rows.
        width = specWidth;
        layoutTags();
        Logger.logWarning("liufeixuanWidhthh", "onMearu");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tags == null) return;

        for (TradeTalentRankModel.Tags tag : tags) {
            // Null entries get no offsets in layoutTags, so they are skipped here too.
            if (null == tag) continue;

            rectF.left = tag.leftOffset;
            rectF.top = tag.topOffset;
            rectF.right = tag.rightOffset;
            rectF.bottom = tag.bottomOffset;

            if (isHighlightTag(tag)) { //高亮的tag
                bgPaint.setColor(highlightBgColor); //背景色
                textPaint.setColor(highlightTextColor); //文字色
            } else { //普通标签处理

                bgPaint.setColor(normalBgColor); //背景色
                textPaint.setColor(normalTextColor); //文字色
            }

            //绘制矩形
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // top is negative and bottom is positive, so the baseline centerY − top/2 − bottom/2
            // centres the text's full box. For example, top −14 and bottom 4 give centerY + 7 − 2
            // = centerY + 5.
            float fontTotalHeight = fontMetrics.top; //这个值是负数
            float offY = fontMetrics.bottom;
            textPaint.setTextAlign(Paint.Align.CENTER);

            int textY = (int) (rectF.centerY() - fontTotalHeight / 2 - offY / 2);
            canvas.drawText(tag.tagName, rectF.centerX(), textY, textPaint);

        }
    }

    /**
     * 初始化颜色
     */
    private void loadColors() {
        normalTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        highlightTextColor = SkinManager.getInstance().getColor(R.color.public_gold_color_sub1);
        normalBgColor = SkinManager.getInstance().getColor(R.color.sk_card_infor);
        highlightBgColor = SkinManager.getInstance().getColor(R.color.public_gold_color_10);
    }

    /**
     * 刷新皮肤
     */
    public void refreshSkin() {
        loadColors();
        invalidate();
    }

    /**
     * 皮肤切换事件，重新加载颜色
     *
     * @param event 事件bean
     */

    public void onEvent(SkinChangeEvent event) {
        // Called by EventBus after the skin changes; like refreshSkin, it reloads the four colours
        // and redraws.
        loadColors();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard prevents double registration when the view is attached again; detaching
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private boolean isHighlightTag(TradeTalentRankModel.Tags tag) {
        // TextUtils.equals accepts null, so a tag without a type is drawn with the normal colours.
        if (TextUtils.equals("0", tag.tagType)) {
            return true;
        }
        return false;
    }

}
