package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two buttons to choose the direction of a portfolio position: long (看多, LONG) or short
 * (看空, SHORT). No choice is -1.
 */
public class LongShortView extends LinearLayout {
    public static final int LONG = 0;
    public static final int SHORT = 1;

    /**
     * Told of the direction chosen by a click.
     */
    public interface OnSelectListener {
        void onSelect(int direction);
    }

    private final TextView longView;
    private final TextView shortView;
    private int select = -1;
    private OnSelectListener listener;

    public LongShortView(Context context) {
        this(context, null);
    }

    public LongShortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        longView = createButton(context, "看多");
        shortView = createButton(context, "看空");
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(longView, params);
        LayoutParams params2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params2.leftMargin = dp(12);
        addView(shortView, params2);
        longView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(LONG);
            }
        });
        shortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(SHORT);
            }
        });
        applySelection();
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a direction without telling the listener.
     */
    public void setSelect(int direction) {
        select = direction;
        applySelection();
    }

    public int getSelect() {
        return select;
    }

    private void choose(int direction) {
        select = direction;
        applySelection();
        if (listener != null) {
            listener.onSelect(direction);
        }
    }

    private void applySelection() {
        style(longView, select == LONG, Color.parseColor("#F23B3B"));
        style(shortView, select == SHORT, Color.parseColor("#18B36B"));
    }

    private void style(TextView view, boolean selected, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(Math.max(1, dp(1) / 2), selected ? color : Color.parseColor("#CCCCCC"));
        background.setColor(selected ? color : Color.TRANSPARENT);
        view.setBackgroundDrawable(background);
        view.setTextColor(selected ? Color.WHITE : Color.parseColor("#666666"));
    }

    private TextView createButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(0, dp(10), 0, dp(10));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
