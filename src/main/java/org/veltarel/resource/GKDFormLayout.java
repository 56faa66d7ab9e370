package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of a form: a main text at the head and a sub text at the end; the row's own children
 * (from its layout) stay as they are. The two texts are made when first set.
 */
public class GKDFormLayout extends RelativeLayout {

    private TextView headMainText;
    private TextView endSubText;

    public GKDFormLayout(Context context) {
        super(context);
    }

    public GKDFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GKDFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadMainText(CharSequence text) {
        if (headMainText == null) {
            headMainText = newText(RelativeLayout.ALIGN_PARENT_START);
            headMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        headMainText.setText(text);
    }

    public void setEndSubText(CharSequence text) {
        if (endSubText == null) {
            endSubText = newText(RelativeLayout.ALIGN_PARENT_END);
            endSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            endSubText.setGravity(Gravity.END);
            endSubText.setTextColor(0xFF999999);
        }
        endSubText.setText(text);
    }

    private TextView newText(int alignRule) {
        TextView view = new TextView(getContext());
        view.setId(generateViewId());
        int margin = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(alignRule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(margin, 0, margin, 0);
        addView(view, params);
        return view;
    }
}
