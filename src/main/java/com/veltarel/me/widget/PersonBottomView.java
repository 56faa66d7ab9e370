/*
 * Bottom payment bar of the profile page. setData picks which sub-layouts show from a
 * TalentMsgModule, fills in prices and dates, then calls adjustPriceWidth to narrow the VIP price
 * so it fits. The choice rests first on subscribeTime: when it is empty there is no active
 * subscription, so the plain price layout, the discount layout or a not-supported message shows;
 * when it is set, the subscribed layout or vipLayout shows with the formatted time. Taps on either
 * subscribe button, the plain price layout or the renew button all report the last bound model
 * through BottomClickListener.
 */
package com.veltarel.me.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.me.R;
import com.veltarel.me.module.TalentMsgModule;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.drawable.GradientDrawableUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.MidBoldAutoTextView;

/**
 * 个人中心 底部支付信息页面
 */

public class PersonBottomView extends android.support.constraint.ConstraintLayout
        implements View.OnClickListener {
    private Context context;
    //无优惠
    private ConstraintLayout noDiscountLayout;
    //不开通VIP有优惠
    private ConstraintLayout withDiscountLayout;
    //开通VIP
    private ConstraintLayout vipLayout;
    private TextView noDiscountSubscribeButton;
    //vip价格
    private MidBoldAutoTextView vipPriceText;
    private TextView vipLevelText;
    //没有vip的普通等级
    private TextView normalLevelText;
    //多少天
    private TextView vipDayText;
    private TextView normalPriceDayText;
    private TextView subscribeButton;

    private TextView validTimeText;//有效期
    private TextView validTitleText;//有效期标题
    private TextView validTimeContinueText;
    private TextView noDiscountPriceText;
    private TextView noDiscountDayText;
    private TextView slashText;
    private Drawable continueBackground;
    private Drawable subscribeBackground;
    private ConstraintLayout vipSubscribedLayout;//vip已订阅的布局
    private TextView continueSubscribeButton;//vip续费

    /**
     * Stays null until setOnClickListener(BottomClickListener) is called; until then onClick does
     * nothing.
     */
    private BottomClickListener clickListener;

    /**
     * Last model given to setData and passed on by onClick, so a tap before any binding reports
     * null.
     */
    private TalentMsgModule talentMsg;

    /**
     * The only constructor takes an attribute set; it inflates personcenter_bottom into this view
     * at once.
     */
    public PersonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot true puts the inflated children directly under this ConstraintLayout, and
        // every lookup below reads from that tree.
        View bottomView = LayoutInflater.from(this.context).inflate(R.layout.personcenter_bottom, this, true);
        noDiscountLayout = (ConstraintLayout) bottomView.findViewById(R.id.cons_no_discount);
        withDiscountLayout = (ConstraintLayout) bottomView.findViewById(R.id.cons_with_discount);
        vipLayout = (ConstraintLayout) bottomView.findViewById(R.id.cons_vip);
        vipSubscribedLayout = (ConstraintLayout) bottomView.findViewById(R.id.cons_vip_con_subs);
        noDiscountSubscribeButton = (TextView) bottomView.findViewById(R.id.tv_no_discount_subscibe);
        vipLevelText = (TextView) bottomView.findViewById(R.id.tv_vip_level);
        normalLevelText = (TextView) bottomView.findViewById(R.id.tv_normal_level);
        vipPriceText = (MidBoldAutoTextView) bottomView.findViewById(R.id.tv_vip_price);
        vipDayText = (TextView) bottomView.findViewById(R.id.tv_day);
        validTimeContinueText = (TextView) bottomView.findViewById(R.id.tv_valide_time_continue);
        normalPriceDayText = (TextView) bottomView.findViewById(R.id.tv_normal_price_day);
        subscribeButton = (TextView) bottomView.findViewById(R.id.tv_subscibe);
        validTimeText = (TextView) bottomView.findViewById(R.id.tv_valide_time);
        noDiscountPriceText = (TextView) bottomView.findViewById(R.id.tv_no_discount_price);
        noDiscountDayText = (TextView) bottomView.findViewById(R.id.tv_no_discount_day);
        validTitleText = (TextView) bottomView.findViewById(R.id.tv_valide_title);
        continueSubscribeButton = (TextView) bottomView.findViewById(R.id.tv_continue_subs);
        slashText = (TextView) bottomView.findViewById(R.id.tv_slash);
        subscribeButton.setOnClickListener(this);
        noDiscountLayout.setOnClickListener(this);
        continueSubscribeButton.setOnClickListener(this);
        // Both gradients use the same gold start and end skin colours and differ only in the last
        // argument: 0 for the renew button, RequestSigner.dpToPx(context, 2) for the subscribe
        // buttons.
        continueBackground = GradientDrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.gold_gradient_start),
                SkinManager.getInstance().getColor(R.color.gold_gradient_end), 0.0F);
        subscribeBackground = GradientDrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.gold_gradient_start),
                SkinManager.getInstance().getColor(R.color.gold_gradient_end), RequestSigner.dpToPx(this.context, 2.0F));
        continueSubscribeButton.setBackground(continueBackground);
        subscribeButton.setBackground(subscribeBackground);
        // One drawable instance is shared by both subscribe buttons.
        noDiscountSubscribeButton.setBackground(subscribeBackground);
    }

    public void setData(TalentMsgModule data) {
        // Stored before any branch, so a click reports this model whichever layout ends up
        // visible.
        talentMsg = data;
        //是否生效
        if (TextUtils.isEmpty(data.subscribeTime)) {//无效
            // No subscribeTime: the subscribed layout is hidden, and subscribeStatus decides
            // between the offer layouts and the not-supported message.
            vipSubscribedLayout.setVisibility(GONE);
            if (TextUtils.equals("1", data.subscribeStatus)) {
                // A vipFlag of "1" shows only the discount layout; any other value, null included,
                // shows the plain price layout filled with defaultPrice and defaultDay.
                if (TextUtils.equals("1", data.vipFlag)) {//开通VIP
                    withDiscountLayout.setVisibility(VISIBLE);
                    vipLayout.setVisibility(GONE);
                    noDiscountLayout.setVisibility(GONE);
                } else {//未开通vip
                    noDiscountLayout.setVisibility(VISIBLE);
                    withDiscountLayout.setVisibility(GONE);
                    vipLayout.setVisibility(GONE);
                    noDiscountPriceText.setText(NumberFormatter.formatPrice(data.defaultPrice));
                    noDiscountDayText.setText(data.defaultDay + "天");
                }
                // 原价，天数，vip价格，天数，几级及以上VIP
                vipPriceText.setText(NumberFormatter.formatPrice(data.vipPrice));
                // The VIP price, VIP days, price per days and level texts are filled whatever
                // vipFlag is, so the discount layout holds current values even when hidden.
                // vipLevel is parsed to an int and formatted, e.g. "2" gives "V", then the
                // formatted 2, then 会员及以上.
                vipDayText.setText(data.vipDay + "天");
                normalPriceDayText.setText(NumberFormatter.formatPrice(data.defaultPrice)
                        + "/" + data.defaultDay + "天");
                vipLevelText.setText("V"
                        + NumberFormatter.formatNumber(NumberUtils.parseInt(data.vipLevel)) + "会员及以上");
            } else {//该达人不可用
                // subscribeStatus is not "1": only vipLayout shows, with its title hidden and its
                // time text replaced by the not-supported message.
                noDiscountLayout.setVisibility(GONE);
                withDiscountLayout.setVisibility(GONE);
                vipLayout.setVisibility(VISIBLE);
                validTitleText.setVisibility(GONE);
                validTimeText.setText("该交易达人暂不支持订阅");
            }
        } else {//有效
            // An active subscription never shows either offer layout. A subscribeStatus of "1"
            // picks the subscribed layout with the renew button; any other value picks vipLayout.
            noDiscountLayout.setVisibility(GONE);
            withDiscountLayout.setVisibility(GONE);
            if (TextUtils.equals("1", data.subscribeStatus)) {
                vipSubscribedLayout.setVisibility(VISIBLE);
                vipLayout.setVisibility(GONE);
            } else {
                vipLayout.setVisibility(VISIBLE);
                vipSubscribedLayout.setVisibility(GONE);
            }
            validTitleText.setVisibility(VISIBLE);
            // subscribeTime is parsed as a long and formatted twice: the main time text puts four
            // spaces between date and time, the renew layout's text puts one.
            validTimeText.setText(DateUtils2.formatDate(NumberUtils.parseLong(data.subscribeTime), "yyyy-MM-dd    HH:mm:ss"));
            validTimeContinueText.setText(DateUtils2.formatDate(NumberUtils.parseLong(data.subscribeTime), "yyyy-MM-dd HH:mm:ss"));
        }
        // Runs on every call, whichever layout was chosen.
        adjustPriceWidth();
    }

    private void adjustPriceWidth() {
        // Sets one line and passes setMAX_SIZE and setMIN_SIZE the 24 and 10 dp values from
        // AppUtils.dpToPx.
        vipPriceText.setLines(1);
        vipPriceText.setMAX_SIZE(AppUtils.dpToPx(context, 24.0F));
        vipPriceText.setMIN_SIZE(AppUtils.dpToPx(context, 10.0F));
        // Posted so that getWidth and getLeft read values from after the coming layout pass.
        vipPriceText.post(new Runnable() {
            @Override public void run() {
                if (withDiscountLayout == null) {
                    return;
                }
                // The room left for the price is the discount layout's width minus
                // RequestSigner.dpToPx(context, 162) minus the text's left edge. For example 1080
                // - 486 - 200 = 394, so a price 450 wide is narrowed to 394.
                float maxWidth = withDiscountLayout.getWidth() - RequestSigner.dpToPx(context, 162.0F)
                        - vipPriceText.getLeft();
                // A zero or negative result, as when the discount layout is GONE and has no width,
                // leaves the text untouched.
                if (maxWidth <= 0) {
                    return;
                }
                if (vipPriceText.getWidth() > maxWidth) {
                    vipPriceText.setWidth((int) maxWidth);
                    // Setting the same text again makes the view lay it out at the narrowed width.
                    vipPriceText.setText(vipPriceText.getText().toString(), TextView.BufferType.SPANNABLE);
                }
            }
        });
    }

    /**
     * Overload taking a BottomClickListener, separate from
     * View.setOnClickListener(View.OnClickListener); it does not register this view itself for
     * clicks.
     */
    public void setOnClickListener(BottomClickListener listener) {
        clickListener = listener;
    }

    /**
     * Shared by every registered view, so the listener cannot tell which one was tapped; it only
     * receives talentMsg.
     */
    @Override public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(talentMsg);
        }
    }


    public interface BottomClickListener {
        void onItemClick(TalentMsgModule data);
    }

    private void setDisCountData(TalentMsgModule data) {

    }
}
