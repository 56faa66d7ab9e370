/*
 * Binds one row of a trading-talent ranking list, using the item holder from HeaderFooterAdapter.
 * Each row shows the avatar, nickname, tags, subscription price and count, total income, subscribe
 * button state and a yield percentage. Two gradient button backgrounds are built once from skin
 * colours at construction, and refreshSubscribeBackground can rebuild the subscribed one later.
 * Tapping a row opens the personal centre for that user, or goes to login when no access token is
 * stored. The first three positions each get their own header background drawable.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.account.LoginNavigator;
import com.veltarel.me.PersonalCenterActivity;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.drawable.DrawableHelper;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.fragments.TradeTalentFragment;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.trade.widget.TalenterTagsView;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

public class TalentRankBinder implements ItemRenderer<TradeTalentRankModel.TradeTalentRankModelData> {

    Context context;
    
    int rank;
    
    /**
     * Background for the unsubscribed button state, a two-colour gold gradient.
     */
    Drawable goldBackground;

    TradeTalentFragment fragment;
    
    /**
     * Background for the subscribed state. refreshSubscribeBackground replaces it; rows pick up
     * the change the next time they are bound.
     */
    Drawable subscribeBackground;
    
    /**
     * A single Glide CircleCrop instance, reused for every avatar load so that each avatar is
     * cropped to a circle.
     */
    com.bumptech.glide.load.resource.bitmap.CircleCrop avatarTransform;
    
    public TalentRankBinder(Context context, int rank, TradeTalentFragment fragment) {
        this.context = context;
        this.rank = rank;
        this.fragment = fragment;
        avatarTransform = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
        // Must run after context is assigned, because the drawables convert 2dp to pixels through
        // it.
        initDrawables();
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Colours are read from SkinManager when this is called, so the drawables reflect the skin
     * active at that moment. Both gradients run left to right and are passed 2dp converted to
     * pixels for this context.
     */
    public void initDrawables() {
        goldBackground = DrawableHelper.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.gold_gradient_start), SkinManager.getInstance()
                        .getColor(R.color.gold_gradient_end),
                RequestSigner.dpToPx(context, 2.0F));

        // This gradient uses the single-colour overload with the subscribe-button colour.
        subscribeBackground = DrawableHelper.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.talent_subs_btn_bg),
                RequestSigner.dpToPx(context, 2.0F));

    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_trade_talent;
    }

    @Override
    public void onBind(final Object tag, final TradeTalentRankModel.TradeTalentRankModelData data, int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) tag;
        // A new listener is set on every bind, replacing the one from the row's previous data, so
        // the click always uses this row's uid. The access token is checked when the row is
        // clicked, not when it is bound.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserData.getInstance(context).getAccessToken())) {
                    LoginNavigator.toLogin(context, "", -1);
                } else {
                    Intent intent = new Intent(context, PersonalCenterActivity.class);
                    intent.putExtra("userId", data.uid);
                    context.startActivity(intent);
                }
            }
        });
        
        ImageView headIv = (ImageView) vh.findView(R.id.iv_head);
        RelativeLayout headLayout = (RelativeLayout) vh.findView(R.id.rl_head);
        TextView nameTv = (TextView) vh.findView(R.id.tv_name);
        TextView subscribeTv = (TextView) vh.findView(R.id.tv_subscribe);
        TextView priceTv = (TextView) vh.findView(R.id.tv_price);
        TextView rateKind = (TextView) vh.findView(R.id.tv_rate_kind);
        TextView benefitRateTv = (TextView) vh.findView(R.id.tv_benefit_rate);
        TextView tradeCountTv = (TextView) vh.findView(R.id.tv_trade_count);
        TextView subscribeCountTv = (TextView) vh.findView(R.id.tv_subscribe_count);
        TextView moneyIcTv = (TextView) vh.findView(R.id.tv_money_ic);
        TextView titlePriceTv = (TextView) vh.findView(R.id.tv_title_rate_value);
        TextView miltiplePriceTv = (TextView) vh.findView(R.id.textView10);
        TextView percentTv = (TextView) vh.findView(R.id.tv_percent);
        // Made visible on every bind because the no-yield branch below hides it, and a recycled
        // row would otherwise stay hidden.
        percentTv.setVisibility(View.VISIBLE);
        moneyIcTv.setText("¥");
        TalenterTagsView tagsView = (TalenterTagsView) vh.findView(R.id.tags_view);
        tagsView.refreshSkin();
        tagsView.setTags(data.tags);
        
        // multiplePrice must be non-null. The value "0" hides that view, and any other value shows
        // it.
        if (data.multiplePrice.equals("0")) {
            miltiplePriceTv.setVisibility(View.GONE);
        } else {
            miltiplePriceTv.setVisibility(View.VISIBLE);
        }
        
        
        // Falls back to the "total income" label when the item carries no incomeDesc.
        if (TextUtils.isEmpty(data.tradeDetail.incomeDesc)) {
            titlePriceTv.setText("总收益");
        } else {
            titlePriceTv.setText(data.tradeDetail.incomeDesc);
        }
        
        ImageLoader.load(context, data.headPortrait, headIv,
                ImageLoader.defaultOptions().placeholder(R.drawable.public_deal_img_default_avatar).transform(avatarTransform));
        nameTv.setText(data.nickName);
        subscribeCountTv.setText(data.subscriptionNum);
        priceTv.setText(RequestSigner.formatPrice(data.subscriptionPrice));
        // An empty totalIncome shows "--". Otherwise the value is parsed to a double and formatted
        // to 2 decimals.
        if (TextUtils.isEmpty(data.tradeDetail.totalIncome)) {
            tradeCountTv.setText("--");
        } else {
            tradeCountTv.setText(NumberFormatter.format(NumberUtils.parseDouble(data.tradeDetail.totalIncome), 2, true));
        }
        
        // subscriptionStatus "0" shows "subscribe" in white on the gold gradient. Any other value
        // shows "subscribed" in the skin colour on the subscribed background. subscriptionStatus
        // must be non-null.
        if (data.subscriptionStatus.equals("0")) {
            subscribeTv.setText("订阅");
            subscribeTv.setTextColor(context.getResources().getColor(R.color.public_white_color));
            subscribeTv.setBackground(goldBackground);
        } else {
            subscribeTv.setText("已订阅");
            subscribeTv.setTextColor(SkinManager.getInstance().getColor(R.color.trade_talent_rv_tv_subscribe));
            subscribeTv.setBackground(subscribeBackground);
        }
        
        rateKind.setText(data.tradeDetail.desc);
        // Shows the first non-null yield, checked in order daily, seven-day, monthly, total,
        // multiplied by 100 as a percentage. For example, dayYield "0.0123" becomes 1.23 in the
        // red colour, a negative value uses green, and zero uses the main text colour. Only null
        // is tested, so an empty string still goes to parseDouble.
        if (data.tradeDetail.dayYield != null) {
            double value = NumberUtils.parseDouble(data.tradeDetail.dayYield) * 100.0;
            benefitRateTv.setText(RequestSigner.formatDouble(value, 2, false));
            if (value > 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            } else if (value < 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                
            } else {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else if (data.tradeDetail.sevenDayYield != null) {
            double value = NumberUtils.parseDouble(data.tradeDetail.sevenDayYield) * 100.0;
            benefitRateTv.setText(RequestSigner.formatDouble(value, 2, false));
            if (value > 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            } else if (value < 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            } else {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else if (data.tradeDetail.monthlyYield != null) {
            double value = NumberUtils.parseDouble(data.tradeDetail.monthlyYield) * 100.0;
            benefitRateTv.setText(RequestSigner.formatDouble(value, 2, false));
            if (value > 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            } else if (value < 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            } else {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else if (data.tradeDetail.totalYield != null) {
            double value = NumberUtils.parseDouble(data.tradeDetail.totalYield) * 100.0;
            benefitRateTv.setText(RequestSigner.formatDouble(value, 2, false));
            if (value > 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                
            } else if (value < 0.00) {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            } else {
                benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                percentTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {
            // When all four yields are null, the rate reads "--" and the percent sign is hidden.
            benefitRateTv.setText("--");
            benefitRateTv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            percentTv.setVisibility(View.GONE);
        }
        
        // pad whole-number rates to two decimals
        if (benefitRateTv.getText().toString().contains(".") == false) {
            // The "--" placeholder contains no dot but must stay unpadded. Any other dotless text,
            // such as "5", becomes "5.00".
            if (!benefitRateTv.getText().toString().equals("--")) {
           benefitRateTv.setText(benefitRateTv.getText().toString() + ".00");
            }
        }
        
        // Positions 0, 1 and 2 each get their own header drawable. Every other row is set to a
        // fully transparent colour, so a recycled top-three row loses its background.
        switch (position) {
            case 0:
                headLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_dr_one));
                break;
            case 1:
                headLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_dr_two));
                break;
            case 2:
                headLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_dr_three));
                break;
            default:
                headLayout.setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
                break;
        }
    }

    @Override
    public void onViewCreated2(View itemView) {
    }
    
    /**
     * 刷新订阅按钮背景
     */
    public void refreshSubscribeBackground(){
        // Rebuilds only the subscribed-state gradient from the current skin colour; goldBackground
        // keeps the colours it was built with.
        subscribeBackground = DrawableHelper.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.talent_subs_btn_bg),
                RequestSigner.dpToPx(context, 2.0F));
    }
}
