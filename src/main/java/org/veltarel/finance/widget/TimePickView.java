package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * Wheel of text options (TimePickWindow's durations): five rows show, the middle one, between two
 * lines, is the selection; the wheel snaps to a row when it stops and fades rows by their
 * distance from the middle.
 */
public class TimePickView extends ScrollView {

    private static final int VISIBLE_COUNT = 5;
    /** Blank rows before the first and after the last option, so each can reach the middle. */
    private static final int OFFSET = 2;
    private static final int SCROLL_DELAY = 50;

    private final List<String> items = new ArrayList<String>();
    private LinearLayout container;
    private int itemHeight;
    /** Index into items, which start with OFFSET blanks. */
    private int selectedIndex = OFFSET;
    private int lastScrollY;
    private Runnable scrollChecker;
    private Paint dividerPaint;
    private int mainTextColor;
    private int mainTextColor70;
    private int mainTextColor40;
    private int mainTextColor16;

    public TimePickView(Context context) {
        super(context);
        init(context);
    }

    public TimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        mainTextColor70 = SkinManager.getInstance().getColor(R.color.sk_main_text_70alph);
        mainTextColor40 = SkinManager.getInstance().getColor(R.color.sk_main_text_40alph);
        mainTextColor16 = SkinManager.getInstance().getColor(R.color.sk_main_text_16alph);
        dividerPaint = new Paint();
        dividerPaint.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text_10alph));
        dividerPaint.setStrokeWidth(RequestSigner.dp2px(context, 1.0F));
        super.setBackgroundDrawable(new DividerDrawable());

        // Polls until the scroll position stops changing, then snaps to the nearest row.
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (lastScrollY != newY) {
                    lastScrollY = newY;
                    postDelayed(scrollChecker, SCROLL_DELAY);
                    return;
                }
                if (itemHeight == 0) {
                    return;
                }
                int remainder = lastScrollY % itemHeight;
                int divided = lastScrollY / itemHeight;
                if (remainder == 0) {
                    selectedIndex = divided + OFFSET;
                } else if (remainder > itemHeight / 2) {
                    smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                    selectedIndex = divided + OFFSET + 1;
                } else {
                    smoothScrollTo(0, lastScrollY - remainder);
                    selectedIndex = divided + OFFSET;
                }
            }
        };
    }

    /** The options, without the blank rows. */
    public List<String> getItems() {
        return items.isEmpty() ? null : new ArrayList<String>(items.subList(OFFSET, items.size() - OFFSET));
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            container.addView(createItemView(item));
        }
        updateTextColors(getScrollY());
    }

    private View createItemView(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = RequestSigner.dp2px(getContext(), 10.0F);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        if (itemHeight == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
            itemHeight = view.getMeasuredHeight();
            container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * VISIBLE_COUNT));
            if (getLayoutParams() != null) {
                getLayoutParams().height = itemHeight * VISIBLE_COUNT;
                requestLayout();
            }
        }
        return view;
    }

    /** Selects the option at position (counted without the blank rows). */
    public void setSeletion(final int position) {
        selectedIndex = OFFSET + position;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex - OFFSET;
    }

    public String getSeletedItem() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTextColors(t);
    }

    /** Full colour in the middle row, 70% next to it, 40% two rows away, 16% beyond. */
    private void updateTextColors(int scrollY) {
        if (itemHeight == 0) {
            return;
        }
        int current = scrollY / itemHeight + OFFSET + (scrollY % itemHeight > itemHeight / 2 ? 1 : 0);
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView item = (TextView) container.getChildAt(i);
            int distance = Math.abs(current - i);
            item.setTextColor(distance == 0 ? mainTextColor : distance == 1 ? mainTextColor70
                    : distance == 2 ? mainTextColor40 : mainTextColor16);
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollChecker, SCROLL_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    /** The two lines framing the middle row. */
    private class DividerDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            int width = getWidth();
            float top = itemHeight * OFFSET;
            float bottom = itemHeight * (OFFSET + 1);
            canvas.drawLine(width / 6f, top, width * 5 / 6f, top, dividerPaint);
            canvas.drawLine(width / 6f, bottom, width * 5 / 6f, bottom, dividerPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
