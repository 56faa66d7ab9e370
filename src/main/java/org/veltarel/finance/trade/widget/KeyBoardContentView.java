/*
 * Keyboard page with keys in four rows plus a key that switches letter case. Like the other pages
 * it listens on each direct child of its rows and passes tagged TextView clicks to one
 * TextViewCallback, but it first handles the case switch itself. The current case lives only in
 * the switch key's tag, which alternates between "UPPER" and "LOWER", and in the rewritten key
 * texts; no separate field tracks it.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

public class KeyBoardContentView extends ConstraintLayout implements View.OnClickListener {

    /**
     * The case-switch key, whose glyph and background are swapped on each toggle in onClick.
     */
    private TextView letterKey;
    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    private TextViewCallback innerClickListener;

    public KeyBoardContentView(Context context) {
        super(context);
        initView(context, null);
    }

    public KeyBoardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void setOnKeyBoardInnerClickListener(TextViewCallback callback) {
        this.innerClickListener = callback;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "");
        inflate(context, R.layout.layout_key_board_content, this);
        letterKey = findViewById(R.id.tv_text21);
        TextView deleteIcon = findViewById(R.id.tv_text30);
        TextView empty2Icon = findViewById(R.id.tv_text32);
        letterKey.setTypeface(typeface);
        deleteIcon.setTypeface(typeface);
        empty2Icon.setTypeface(typeface);
        empty2Icon.setText(getResources().getString(R.string.icon_deal_ic_long_empty));
        letterKey.setText(getResources().getString(R.string.icon_deal_ic_letter));
        deleteIcon.setText(getResources().getString(R.string.icon_deal_ic_delet));

        row1 = findViewById(R.id.ll_text1);
        row2 = findViewById(R.id.ll_text2);
        row3 = findViewById(R.id.ll_text3);
        row4 = findViewById(R.id.ll_text4);

        setChildClickListener(row1);
        setChildClickListener(row2);
        setChildClickListener(row3);
        setChildClickListener(row4);
    }

    private void setChildClickListener(LinearLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    private void setAllUpperCase() {
        setRowUpperCase(row1);
        setRowUpperCase(row2);
        setRowUpperCase(row3);
        setRowUpperCase(row4);
    }

    /**
     * Only TextViews tagged "1" with non-empty text are rewritten, so keys with any other tag keep
     * their text; e.g. "q" becomes "Q". String.toUpperCase uses the default locale.
     */
    private void setRowUpperCase(LinearLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (view != null) {
                if (view.getTag() instanceof String && TextUtils.equals((String)view.getTag(), "1") && view instanceof TextView) {
                    if (!TextUtils.isEmpty(((TextView) view).getText().toString()))
                        ((TextView) view).setText(((TextView) view).getText().toString().toUpperCase());
                }
            }
        }
    }

    /**
     * Mirror of setRowUpperCase for the same tag "1" keys, e.g. "Q" becomes "q", again using the
     * default locale.
     */
    private void setRowLowerCase(LinearLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (view != null) {
                if (view.getTag() instanceof String && TextUtils.equals((String)view.getTag(),"1") && view instanceof TextView) {
                    if (!TextUtils.isEmpty(((TextView) view).getText().toString()))
                        ((TextView) view).setText(((TextView) view).getText().toString().toLowerCase());
                }
            }
        }
    }

    private void setAllLowerCase() {
        setRowLowerCase(row1);
        setRowLowerCase(row2);
        setRowLowerCase(row3);
        setRowLowerCase(row4);
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a String are ignored entirely, including by the callback.
        if (v.getTag() instanceof String ) {

            // 这里需要先处理
            if (TextUtils.equals((String) v.getTag(),"UPPER")) {
                // "UPPER" means this press switches to upper case; the tag is flipped to "LOWER"
                // so the next press reverses it, and the letterKey glyph and background change to
                // match.
                setAllUpperCase();
                v.setTag("LOWER");
                letterKey.setText(getResources().getString(R.string.icon_deal_ic_upper));
                letterKey.setBackground(getResources().getDrawable(R.drawable.zd_bg_key_item_letter));
            } else if (TextUtils.equals((String) v.getTag(), "LOWER")) {
                setAllLowerCase();
                v.setTag("UPPER");
                letterKey.setText(getResources().getString(R.string.icon_deal_ic_letter));
                letterKey.setBackground(getResources().getDrawable(R.drawable.zd_bg_key_item_upper));
            }

            // Forwarded after the case change, so the callback sees the switch key with its new
            // tag, "LOWER" or "UPPER", which KeyBoardView matches to no action.
            if (innerClickListener != null && v instanceof TextView) {
                innerClickListener.accept((TextView)v);
            }
        }
    }

}
