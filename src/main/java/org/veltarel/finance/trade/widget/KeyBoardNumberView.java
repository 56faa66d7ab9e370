/*
 * Numeric keyboard page: it inflates its layout, sets the icon font and glyphs on the delete and
 * empty keys, and listens on every direct child of the cl_number container. Clicks on TextViews
 * with a String tag go to the single TextViewCallback, the same contract as the other keyboard
 * pages.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.veltarel.finance.R;

public class KeyBoardNumberView extends ConstraintLayout implements View.OnClickListener {

    private TextViewCallback innerClickListener;

    public KeyBoardNumberView(Context context) {
        super(context);
        initView(context, null);
    }

    public KeyBoardNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Replaces any earlier callback; until one is set, clicks are dropped.
     */
    public void setOnKeyBoardInnerClickListener(TextViewCallback callback) {
        this.innerClickListener = callback;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "");
        inflate(context, R.layout.layout_key_board_numer, this);
        TextView deleteIcon = findViewById(R.id.key_num_delete);
        TextView empty2Icon = findViewById(R.id.key_empty);
        deleteIcon.setTypeface(typeface);
        empty2Icon.setTypeface(typeface);
        deleteIcon.setText(getResources().getString(R.string.icon_deal_ic_delet));
        empty2Icon.setText(getResources().getString(R.string.icon_deal_ic_empty));

        ConstraintLayout clNumLayout = findViewById(R.id.cl_number);
        setChildClickListener(clNumLayout);
    }

    /**
     * The keys sit directly inside one ConstraintLayout rather than in rows, so a single pass over
     * its direct children wires all of them.
     */
    private void setChildClickListener(ConstraintLayout constraintLayout) {
        int childCount = constraintLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = constraintLayout.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String && innerClickListener != null && v instanceof TextView) {
            innerClickListener.accept((TextView)v);
        }
    }
}
