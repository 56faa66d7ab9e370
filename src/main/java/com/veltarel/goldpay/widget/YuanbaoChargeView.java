/*
 * A recharge option tile that inflates view_charge_yuanbao into itself and then drives its type
 * line, bonus line and background layout. setType and setDiscount only put raw text in place,
 * while setChargeState rewrites text, colors, visibility and background for the selected or normal
 * look. The two shorter constructors chain to the three-argument one, so initView runs once for
 * each instance.
 */
package com.veltarel.goldpay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.goldpay.R;

/**
 * desc   :充值
 */
public class YuanbaoChargeView extends LinearLayout {
    /**
     * inflate with this as a non-null root attaches the layout and returns this view, so rootView
     * is the tile itself.
     */
    private View rootView;
    private TextView typeView;
    private TextView discountView;

    private LinearLayout chargeLayout;

    public YuanbaoChargeView(Context context) {
        this(context, null);
    }

    public YuanbaoChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuanbaoChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_charge_yuanbao, this);
        typeView = (TextView) rootView.findViewById(R.id.tv_charge_type);
        discountView = (TextView) rootView.findViewById(R.id.tv_charge_discount);
        chargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_charge);
    }

    public void setType(String type) {
        // Null or empty input leaves the previous text in place.
        if (!TextUtils.isEmpty(type)) {
            this.typeView.setText(type);
        }
    }

    /**
     * Unlike setChargeState, this puts the text as given, with no prefix or suffix added.
     */
    public void setDiscount(String discount) {
        if (!TextUtils.isEmpty(discount)) {
            this.discountView.setText(discount);
        }
    }

    /**
     * state true draws the selected style: orange pressed background and white text. false draws
     * the normal style, with its background and bonus color taken through SkinManager. A discount of 0 or
     * less hides the bonus line. Example: type "60" with discount 6 shows "60元宝" and "送6元宝".
     */
    public void setChargeState(boolean state, String type, int discount) {
        if (state) {
            this.chargeLayout.setBackgroundResource(R.drawable.tr_border_yuanbao_orange_pressed);

            // The bonus line's color is only set when it is shown, because a hidden line needs
            // none.
            if (discount <= 0) {
                this.typeView.setVisibility(VISIBLE);
                this.typeView.setText(type+"元宝");
                this.typeView.setTextColor(getResources().getColor(R.color.public_white_color));
                this.discountView.setVisibility(GONE);
            } else {
                this.typeView.setVisibility(VISIBLE);
                this.typeView.setText(type+"元宝");
                this.typeView.setTextColor(getResources().getColor(R.color.public_white_color));
                this.discountView.setVisibility(VISIBLE);
                this.discountView.setText("送"+discount+"元宝");
                this.discountView.setTextColor(getResources().getColor(R.color.public_white_color));
            }

        } else {
            // The type color comes straight from app resources here, not through SkinManager, and
            // it is set before the branch because both cases need it.
            this.typeView.setTextColor(getResources().getColor(R.color.color_yuanbao_yellow));
            this.chargeLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_border_yuanbao_orange_normal));

            // Visibility is set on every call, so a tile that showed a bonus earlier hides it when
            // the new discount is 0 or less.
            if (discount <= 0) {
                this.typeView.setVisibility(VISIBLE);
                this.typeView.setText(type+"元宝");
                this.discountView.setVisibility(GONE);
            } else {
                this.typeView.setVisibility(VISIBLE);
                this.typeView.setText(type+"元宝");
                this.discountView.setVisibility(VISIBLE);
                this.discountView.setText("送"+discount+"元宝");
                this.discountView.setTextColor(SkinManager.getInstance().getColor(R.color.tr_live_gift_yuanbao));
            }
        }
    }
}
