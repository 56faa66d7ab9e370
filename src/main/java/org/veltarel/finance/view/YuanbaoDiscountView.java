/*
 * Inflates layout m5 into itself and shows one discount row made of a type label, a detail label
 * and a flag image. Every constructor ends in initView, so the three views are bound before any
 * setter is called.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

/**
 * 元宝抵用item
 */
public class YuanbaoDiscountView extends LinearLayout {


    private TextView typeText;

    private TextView discountDetailText;

    private ImageView flagImage;

    public YuanbaoDiscountView(Context context) {
        this(context, null);
    }

    public YuanbaoDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuanbaoDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root attaches layout m5's views directly under this LinearLayout.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.m5, this);
        typeText = (TextView) view.findViewById(R.id.atg);
        discountDetailText = (TextView) view.findViewById(R.id.ath);
        flagImage = (ImageView) view.findViewById(R.id.a_5);
    }

    /**
     * A null or empty type leaves the current text in place rather than clearing it.
     */
    public void setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            typeText.setText(type);
        }
    }

    /**
     * Same rule as setType: empty detail text is ignored.
     */
    public void setDiscountDetail(String detail) {
        if (!TextUtils.isEmpty(detail)) {
            discountDetailText.setText(detail);
        }
    }

    /**
     * Hidden uses GONE, so the image also gives up its layout space.
     */
    public void setFlagVisible(boolean visible) {
        if (visible) {
            flagImage.setVisibility(View.VISIBLE);
        } else {
            flagImage.setVisibility(View.GONE);
        }
    }
}
