package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row above the trade records of a quote: the order-book gears (五档 or 十档, index 0),
 * the single trades (分笔, index 1) and the trades by price (分价, index 2). The gear tab is shown
 * only for quotes that have gears; the selected tab is underlined.
 */
public class LineButton extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index, TextView textView);
    }

    private static final String[] FIXED = {"分笔", "分价"};

    private final TextView[] tabs = new TextView[3];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String gearText = "五档";
    private boolean showGear = true;
    private int position = -1;
    private OnCheckedChangeListener listener;

    public LineButton(Context context) {
        this(context, null);
    }

    public LineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#3E7BFA"));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                    if (listener != null) {
                        listener.onCheckedChanged(index, tabs[index]);
                    }
                }
            });
            tabs[i] = tab;
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The quote's gear display: "10" shows 十档, any other value 五档.
     */
    public void setGearType(String gearDisplay) {
        gearText = "10".equals(gearDisplay) ? "十档" : "五档";
    }

    public String getGearText() {
        return gearText;
    }

    /**
     * Whether the gear tab is shown. The tabs are the same for either trade style (isCH).
     */
    public void updateButtons(boolean showGear, boolean isCH) {
        this.showGear = showGear;
    }

    /**
     * The tab selected first: the gears when shown, else the single trades.
     */
    public int getInitFirstType() {
        return showGear ? 0 : 1;
    }

    /**
     * Applies the texts and the shown tabs.
     */
    public void refresh() {
        tabs[0].setText(gearText);
        tabs[0].setVisibility(showGear ? VISIBLE : GONE);
        tabs[1].setText(FIXED[0]);
        tabs[2].setText(FIXED[1]);
        applySelection();
    }

    /**
     * Selects a tab (0..2) without telling the listener.
     */
    public void setPosition(int position) {
        this.position = position;
        applySelection();
    }

    public int getPosition() {
        return position;
    }

    private void applySelection() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#3E7BFA") : Color.parseColor("#888888"));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (position >= 0 && position < tabs.length && tabs[position].getVisibility() == VISIBLE) {
            TextView tab = tabs[position];
            float y = getHeight() - linePaint.getStrokeWidth() / 2;
            float inset = tab.getWidth() / 4f;
            canvas.drawLine(tab.getLeft() + inset, y, tab.getRight() - inset, y, linePaint);
        }
    }
}
