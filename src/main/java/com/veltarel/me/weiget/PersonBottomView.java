/*
 * Bottom bar of a person page that shows one of three panels, chosen in setData from a
 * TalentMsgModule: a discounted offer, a plain offer, or a panel with a validity line. setData
 * also fills the offer texts, then resizeVipPrice narrows the VIP price after layout to a width
 * derived from the discount panel. The message is kept and handed to the OnSubscribeClickListener
 * when the subscribe text or the plain-offer panel is clicked.
 */
package com.veltarel.me.weiget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltarel.me.R;
import com.veltarel.me.module.TalentMsgModule;

import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.BoldMoreAutoTextView;

public class PersonBottomView extends ConstraintLayout implements View.OnClickListener {
    private BoldMoreAutoTextView tvVipPrice;
    private TextView tvNormalPriceDay;
    private TextView tvNormalLevel;
    private TextView tvVipLevel;
    private TalentMsgModule talentMsg;
    private TextView tvSubscribe;
    private TextView tvDay;
    private Context mContext;
    private OnSubscribeClickListener listener;
    private ConstraintLayout consWithDiscount;
    private ConstraintLayout consNoDiscount;
    private ConstraintLayout consVip;
    private TextView tvValideTime;
    private TextView tvNoDiscountPrice;
    private TextView tvNoDiscountDay;
    private TextView tvValideTitle;
    private TextView tvSlash;


    /**
     * Only the XML constructor is provided; the layout is inflated straight into this
     * ConstraintLayout.
     */
    public PersonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.personcenter_bottom, this, true);
        consNoDiscount = inflate.findViewById(R.id.cons_no_discount);
        consWithDiscount = inflate.findViewById(R.id.cons_with_discount);
        consVip = inflate.findViewById(R.id.cons_vip);
        tvVipLevel = inflate.findViewById(R.id.tv_vip_level);
        tvNormalLevel = inflate.findViewById(R.id.tv_normal_level);
        tvVipPrice = inflate.findViewById(R.id.tv_vip_price);
        tvDay = inflate.findViewById(R.id.tv_day);
        tvNormalPriceDay = inflate.findViewById(R.id.tv_normal_price_day);
        tvSubscribe = inflate.findViewById(R.id.tv_subscibe);
        tvValideTime = inflate.findViewById(R.id.tv_valide_time);
        tvNoDiscountPrice = inflate.findViewById(R.id.tv_no_discount_price);
        tvNoDiscountDay = inflate.findViewById(R.id.tv_no_discount_day);
        tvValideTitle = inflate.findViewById(R.id.tv_valide_title);
        tvSlash = inflate.findViewById(R.id.tv_slash);

        // These are the only two views that fire onClick, and both lead to the same subscribe
        // callback.
        tvSubscribe.setOnClickListener(this);
        consNoDiscount.setOnClickListener(this);
    }

    /**
     * A non-empty subscribeTime wins over every other field; without it, subscribeStatus "1" picks
     * an offer panel and vipFlag "1" picks the discounted one. For example, subscribeTime "",
     * subscribeStatus "1" and vipFlag "0" show the plain panel with the default price and day
     * count. talentMsg must be non-null.
     */
    public void setData(TalentMsgModule talentMsg) {
        this.talentMsg = talentMsg;
        if (TextUtils.isEmpty(talentMsg.subscribeTime)) {
//            未订阅
            if (TextUtils.equals("1", talentMsg.subscribeStatus)) {
//                支持订阅
                if (TextUtils.equals("1", talentMsg.vipFlag)) {
//                    有折扣
                    consWithDiscount.setVisibility(VISIBLE);
                    consVip.setVisibility(GONE);
                    consNoDiscount.setVisibility(GONE);
                } else {
//                    无折扣
                    consNoDiscount.setVisibility(VISIBLE);
                    consWithDiscount.setVisibility(GONE);
                    consVip.setVisibility(GONE);
                    tvNoDiscountPrice.setText(NumberFormatter.formatPrice(talentMsg.defaultPrice));
                    tvNoDiscountDay.setText(talentMsg.defaultDay + "天");
                }

                // Filled in both offer cases, even while the discount panel is hidden.
                tvVipPrice.setText(NumberFormatter.formatPrice(talentMsg.vipPrice));
                tvDay.setText(talentMsg.vipDay+"天");
                tvNormalPriceDay.setText(NumberFormatter.formatPrice(talentMsg.defaultPrice) + "/" + talentMsg.defaultDay + "天");
                // vipLevel is parsed with NumberUtils.toInt before formatting, then wrapped as
                // "V", the level and the suffix.
                tvVipLevel.setText("V" + NumberFormatter.formatNumber(NumberUtils.toInt(talentMsg.vipLevel)) + "会员及以上");


            } else {
//                不支持订阅
                consNoDiscount.setVisibility(GONE);
                consWithDiscount.setVisibility(GONE);
                consVip.setVisibility(VISIBLE);
                // The validity title is hidden here and shown again in the subscribed branch,
                // because both branches reuse the same panel.
                tvValideTitle.setVisibility(GONE);
                tvValideTime.setText("该交易达人暂不支持订阅");
            }
        } else {


            consNoDiscount.setVisibility(GONE);
            consWithDiscount.setVisibility(GONE);
            consVip.setVisibility(VISIBLE);
            tvValideTitle.setVisibility(VISIBLE);
            tvValideTime.setText(DateUtils2.formatDate(NumberUtils.toLong(talentMsg.subscribeTime), "yyyy-MM-dd HH:mm:ss"));
        }
        // Runs for every branch, so the size limits are applied even when the discount panel is
        // hidden.
        resizeVipPrice();

    }

    private void setDisCountData(TalentMsgModule talentMsg) {

    }

    /**
     * 动态调整vip 文字显示大小，最小10  最大24  代码执行顺序  constranit先于textview显示
     */
    private void resizeVipPrice() {
        tvVipPrice.setLines(1);
        tvVipPrice.setMAX_SIZE(AppUtils.dp2px(mContext, 24.0F));
        tvVipPrice.setMIN_SIZE(AppUtils.dp2px(mContext, 10.0F));

        // Posted so the widths below are read after layout. The allowed width is the discount
        // panel's width minus 162dp and minus the price's left edge. For example, a 1080px panel,
        // 162dp at density 3 (486px) and a left edge of 60px give 534px, so a 600px price is cut
        // to 534px and its text is set again as SPANNABLE.
        tvVipPrice.post(new Runnable() {
            @Override
            public void run() {
                if (consWithDiscount != null) {
                    float far = 162;

                    float w = consWithDiscount.getWidth() - RequestSigner.dp2px(mContext, far) - tvVipPrice.getLeft();

                    if (tvVipPrice.getWidth() > w) {
                        tvVipPrice.setWidth((int) w);
                        tvVipPrice.setText(tvVipPrice.getText().toString(), TextView.BufferType.SPANNABLE);
                    }
                }
            }
        });
    }


    /**
     * Overloads View.setOnClickListener with a different parameter type, so the View method is
     * untouched; each call replaces the previous listener.
     */
    public void setOnClickListener(OnSubscribeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing; before setData the talentMsg passed on is null.
        if (listener != null) {
            listener.onSubscribe(talentMsg);
        }
    }

    public interface OnSubscribeClickListener {
        void onSubscribe(TalentMsgModule talentMsg);
    }
}
