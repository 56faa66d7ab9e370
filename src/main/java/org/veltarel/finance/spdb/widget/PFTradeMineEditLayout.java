/*
 * Lays out a reduce icon, a count edit box and an add icon from pf_mine_edit_layout, and takes the
 * edit box hint from the first attribute of its styleable. The three view fields are filled in by
 * PFTradeMineEditLayout_ViewBinding.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import org.veltarel.finance.R;

/**
 * 带+ - 号的输入框
 */
public class PFTradeMineEditLayout extends LinearLayout {
    @BindView(R.id.iv_sub)
    ImageView iv_sub;//减
    @BindView(R.id.et_count)
    EditText et_count;//输入框
    @BindView(R.id.iv_add)
    ImageView iv_add;//加

    private int measuredWidth;
    private int measuredHeight;


    public PFTradeMineEditLayout(Context context) {
        this(context, null);
    }

    public PFTradeMineEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PFTradeMineEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact spec the view takes 210 by 36 pixels, whatever the AT_MOST bound or the
        // size super measured. For example, wrap_content yields 210x36 px.
        measuredWidth = modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 210;
        measuredHeight = modeHeight == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 36;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void initLayout(Context context, AttributeSet attrs) {
        // Inflated with this view as root and attached, so the layout's children become children
        // of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.pf_mine_edit_layout, this);
        // Index 0 is the first attribute of the PFTradeMineEditLayout styleable. recycle runs in
        // finally even if setting the hint throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PFTradeMineEditLayout);
        try {
            setHint(ta.getString(0));
        } finally {
            ta.recycle();
        }
    }

    private void setHint(String msg) {
        et_count.setHint(msg);
    }

}
