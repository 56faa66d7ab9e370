/*
 * Draws a row of equal-width text tabs inside one filled, bordered rectangle and keeps track of
 * which tab is selected. The tabs come from a semicolon-separated string attribute, and the first
 * tab starts out selected. A touch down goes through selectAt, which rewrites every item's
 * selected flag, and the chosen tab is then reported to the OnTabSelectListener. A ViewPager bound
 * with setViewPager sets the same flags from onPageSelected. onDraw colors each label from those
 * flags, and curPosition holds the last index set by either path.
 */
package org.veltarel.finance.view;

import org.ellalix.widget.TextRange;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.middleware.R;

import java.util.ArrayList;

import org.veltarel.finance.util.RequestSigner;

public class TabTradeButton extends View
{

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint textPaint;

    private int borderColor;
    private int contentColor;
    /**
     * The selected label is drawn in pressTextColor and the others in normalTextColor; onDraw
     * switches textPaint between the two for each item.
     */
    private int pressTextColor, normalTextColor;
    private int strokeWidth;
    private int textSize;

    private ViewPager viewPager;
    /**
     * One listener instance is created with the view and is registered on whichever ViewPager
     * setViewPager receives.
     */
    private PageChangeListener pageChangeListener = new PageChangeListener();

    /**
     * A touch updates curPosition and triggers a redraw only while this listener is set.
     */
    public OnTabSelectListener checkedListener;

    /**
     * List order is the left-to-right tab order, and each index is the position given to the
     * listener and matched against the pager page.
     */
    private ArrayList<TextRange> items;

    public TabTradeButton(Context context)
    {
        super(context);
        items = new ArrayList<TextRange>();
        initView(context);
    }

    public TabTradeButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        items = new ArrayList<TextRange>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabTradeButton);

        // For example "Buy;Sell" gives two tabs with Buy selected. A missing or empty attribute
        // leaves the list empty, so onDraw draws nothing and selectAt returns -1.
        String content = a.getString(R.styleable.TabTradeButton_tradeContent);
        if (!TextUtils.isEmpty(content))
        {
            // String.split drops trailing empty strings, so "A;B;" gives two tabs, while "A;;B"
            // keeps an empty middle tab.
            String[] texts = content.split(";");
            for (int i = 0; i < texts.length; i++)
            {
                TextRange item = new TextRange();
                item.text = texts[i];
                if (i == 0)
                {
                    item.selected = true;
                } else
                {
                    item.selected = false;
                }
                items.add(item);
            }
        }
        a.recycle();

        initView(context);

    }

    private void initView(Context context)
    {
        // Sizes are converted from dp once here, and the skin colors below are read once and kept
        // in fields.
        strokeWidth = RequestSigner.dpToPx(context, 1.0f);
        textSize = RequestSigner.dpToPx(context, 14.0f);

        borderColor = SkinManager.getInstance().getColor(R.color.tr_tabbtn_border);
        contentColor = SkinManager.getInstance().getColor(R.color.tr_tabbtn_content);
        normalTextColor = SkinManager.getInstance().getColor(R.color.tr_tabbtn_normal_text);
        pressTextColor = SkinManager.getInstance().getColor(R.color.tr_tabbtn_press_text);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(contentColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(normalTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (items == null || items.size() == 0)
        {
            return;
        }

        RectF rect = new RectF(0, 0, getWidth(), getBottom() - getTop());
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, borderPaint);

        // Integer division leaves the remainder unused: a width of 301 with 3 tabs gives 100 px
        // per tab, and the last pixel belongs to no tab.
        int itemWidth = getWidth() / items.size();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textTop = fontMetrics.top;
        float textBottom = fontMetrics.bottom;

        // FontMetrics.top is negative, so this centres the text box vertically: with height 100,
        // top -40 and bottom 10, the result is 50 + 20 - 5 = 65.
        int textY = (int) (getHeight() / 2 - textTop / 2 - textBottom / 2);
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).selected)
            {
                textPaint.setColor(pressTextColor);
            } else
            {
                textPaint.setColor(normalTextColor);
            }

            String text = items.get(i).text;

            // Each label is centred in its slot: with itemWidth 100, tab 2 is drawn at x 250.
            canvas.drawText(text, itemWidth * i + itemWidth / 2, textY, textPaint);

            // A divider is drawn at the left edge of every tab except the first, so n tabs get n-1
            // lines, and the outer border closes both ends.
            if (i != 0)
            {
                canvas.drawLine(itemWidth * i, 0, itemWidth * i, getBottom() - getTop(), borderPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // Only ACTION_DOWN is handled. Returning true claims the gesture, so the later events also
        // reach this view and fall through to super.
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // selectAt has already rewritten the selected flags before the listener check
                // below.
                int index = selectAt(x);
                if (checkedListener != null && index >= 0 && index < items.size())
                {
                    // postInvalidate only queues a redraw, so the redraw sees curPosition and the
                    // flags as they are after this block.
                    postInvalidate();
                    curPosition = index;
                    checkedListener.onTabSelected(index, items.get(index));
                }
                return true;

            default:
                return super.onTouchEvent(event);
        }

    }

    public void refresh()
    {
        postInvalidate();
    }

    /**
     * Uses strict bounds: with width 300 and 3 tabs, x 150 hits tab 1, while x 100 sits on a
     * boundary, hits nothing and leaves every tab unselected.
     */
    int selectAt(float x)
    {
        if (items == null || items.size() == 0)
        {
            return -1;
        }
        int tabWidth = getWidth() / items.size();
        int hit = -1;
        for (int i = 0; i < items.size(); i++)
        {
            // 点中
            if (x > tabWidth * (i) && x < tabWidth * (i + 1))
            {
                items.get(i).selected = true;
                hit = i;
            } else
            {
                items.get(i).selected = false;
            }
        }
        return hit;
    }

    public void setViewPager(ViewPager viewPager)
    {
        // The field is assigned before the checks, so null just clears it. A pager with no adapter
        // throws before any listener is attached.
        this.viewPager = viewPager;
        if (viewPager == null)
            return;
        if (viewPager.getAdapter() == null)
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");

        // setOnPageChangeListener replaces any single listener already set on that pager.
        viewPager.setOnPageChangeListener(pageChangeListener);
        refresh();

    }

    /**
     * Starts at 0 to match the first tab that the attribute constructor selects.
     */
    private int curPosition = 0;

    public int getCurPosition()
    {
        return curPosition;
    }


    public void setOnCheckedChangeListener(OnTabSelectListener checkedListener)
    {
        this.checkedListener = checkedListener;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {

            // If the page position has no matching tab, every tab ends up unselected, but the
            // position is still stored in curPosition.
            for (int i = 0; i < items.size(); i++)
            {
                if (i == position)
                {
                    items.get(i).selected = true;
                } else
                {
                    items.get(i).selected = false;
                }
            }

            curPosition = position;

            postInvalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    }

    /**
     * Receives the touched index together with its item, whose selected flag has already been set
     * to true.
     */
    public interface OnTabSelectListener
    {
        void onTabSelected(int position, TextRange item);
    }
}
