/*
 * Shows one yuanbao charge option: an amount line and an optional bonus line inside a bordered
 * layout inflated from view_charge_yuanbao. updateCharge sets both texts, their colours and
 * visibility, and the border for the selected or unselected look in one call. setType and
 * setDiscount only replace text. The unselected background and bonus colour come from the skin
 * manager.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;

/**
 * 元宝充值view
 */

public class YuanbaoChargeView extends LinearLayout {
    private View rootView;
    private TextView typeText, discountText;
    private LinearLayout chargeLayout;

    public YuanbaoChargeView(Context context) {
        this(context, null);
    }

    public YuanbaoChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuanbaoChargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this view
        // itself, so the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_charge_yuanbao , this);
        typeText = (TextView) rootView.findViewById(R.id.tv_charge_type);
        discountText = (TextView) rootView.findViewById(R.id.tv_charge_discount);
        chargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_charge);
    }

    public void setType(String type) {
        // Null or empty input leaves the current text unchanged.
        if (!TextUtils.isEmpty(type)) {
            typeText.setText(type);
        }
    }

    public void setDiscount(String discount) {
        if (!TextUtils.isEmpty(discount)) {
            discountText.setText(discount);
        }
    }

    /**
     * Example: type "60" with discount 6 shows "60元宝" and "送6元宝"; a discount of 0 or below hides
     * the bonus line.
     */
    public void updateCharge(boolean selected, String type, int discount) {
        if (selected) {
            // The selected look uses a fixed drawable and white text on both lines.
            chargeLayout.setBackgroundResource(R.drawable.tr_border_yuanbao_orange_pressed);
            if (discount <= 0) {
                typeText.setVisibility(VISIBLE);
                typeText.setText(type + "元宝");
                typeText.setTextColor(getResources().getColor(R.color.public_white_color));
                discountText.setVisibility(GONE);
            } else {
                typeText.setVisibility(VISIBLE);
                typeText.setText(type + "元宝");
                typeText.setTextColor(getResources().getColor(R.color.public_white_color));
                discountText.setVisibility(VISIBLE);
                discountText.setText("送" + discount + "元宝");
                discountText.setTextColor(getResources().getColor(R.color.public_white_color));
            }
        } else {
            // The unselected amount line is yellow. The bonus colour is set only when the bonus
            // line is shown.
            typeText.setTextColor(getResources().getColor(R.color.color_yuanbao_yellow));
            chargeLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_border_yuanbao_orange_normal));

            if (discount <= 0) {
                typeText.setVisibility(VISIBLE);
                typeText.setText(type + "元宝");
                discountText.setVisibility(GONE);
            } else {
                typeText.setVisibility(VISIBLE);
                typeText.setText(type + "元宝");
                discountText.setVisibility(VISIBLE);
                discountText.setText("送" + discount + "元宝");
                discountText.setTextColor(SkinManager.getInstance().getColor(R.color.tr_live_gift_yuanbao));
            }
        }
    }
}
