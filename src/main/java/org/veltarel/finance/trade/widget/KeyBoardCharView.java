/*
 * One keyboard page with its keys in four rows. initView inflates the layout into this view, sets
 * the icon font and glyphs on the delete and empty keys, and registers this view as the click
 * listener of every direct child of each row. A click is passed to the TextViewCallback only when
 * the clicked view is a TextView carrying a String tag.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

public class KeyBoardCharView extends ConstraintLayout implements View.OnClickListener {

    private TextViewCallback innerClickListener;

    public KeyBoardCharView(Context context) {
        super(context);
        initView(context, null);
    }

    public KeyBoardCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Only one callback is held; a later call replaces the earlier one, and null stops forwarding.
     */
    public void setOnKeyBoardInnerClickListener(TextViewCallback callback){
        this.innerClickListener = callback;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "");
        inflate(context, R.layout.layout_key_board_char, this);
        TextView deleteIcon = findViewById(R.id.tv_char30);
        TextView empty2Icon = findViewById(R.id.tv_char32);
        deleteIcon.setTypeface(typeface);
        empty2Icon.setTypeface(typeface);
        deleteIcon.setText(getResources().getString(R.string.icon_deal_ic_delet));
        empty2Icon.setText(getResources().getString(R.string.icon_deal_ic_long_empty));

        LinearLayout row1 = findViewById(R.id.ll_char1);
        LinearLayout row2 = findViewById(R.id.ll_char2);
        LinearLayout row3 = findViewById(R.id.ll_char3);
        LinearLayout row4 = findViewById(R.id.ll_char4);

        setChildClickListener(row1);
        setChildClickListener(row2);
        setChildClickListener(row3);
        setChildClickListener(row4);
    }

    /**
     * Only direct children get the listener, so a key nested in another group inside a row would
     * not be wired here.
     */
    private void setChildClickListener(LinearLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag decides whether a key counts at all; KeyBoardView then reads that same tag to
        // choose the action.
        if (v.getTag() instanceof String && innerClickListener != null && v instanceof TextView) {
            innerClickListener.accept((TextView)v);
        }
    }
}
