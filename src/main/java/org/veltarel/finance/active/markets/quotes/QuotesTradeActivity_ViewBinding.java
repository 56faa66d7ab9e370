/*
 * Binds the views of the quote trading screen to fields of a QuotesTradeActivity, and later clears
 * them. The constructor looks up each view by its resource ID inside the given root view, casts it
 * to the class given where one is passed, and stores it on the target. unbind sets those same
 * fields back to null. unbind must come after construction and may run only once per instance,
 * because a second call finds the target already cleared.
 */
package org.veltarel.finance.active.markets.quotes;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomButton;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.CurQuoteLayout;

/**
 * Implementing Unbinder lets a caller that holds only that interface release every bound view with
 * one call.
 */
public class QuotesTradeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; unbind reads a null value here as
     * bindings already cleared.
     */
    private QuotesTradeActivity target;

    /**
     * source must be a root whose subtree contains every listed ID. Every lookup is required: if a
     * view is missing, or is not an instance of the requested class, the Butter Knife helper
     * throws IllegalStateException. Lookups run in order, so a failure leaves earlier fields
     * assigned and later ones untouched.
     */
    public QuotesTradeActivity_ViewBinding(QuotesTradeActivity target, View source) {
        this.target = target;

        // The quoted description names the field, not the resource ID. An error here therefore
        // mentions scrollButton, although the ID is segment_button, and the same holds wherever
        // field and ID names differ below.
        target.scrollButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'scrollButton'", GKDTabLayout.class);
        target.option = Utils.findRequiredViewAsType(source, R.id.option, "field 'option'", GKDTabLayout.class);
        target.leftOption = Utils.findRequiredViewAsType(source, R.id.left_option, "field 'leftOption'", GKDTabLayout.class);
        target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", LinearLayout.class);
        target.layout_more = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layout_more'", LinearLayout.class);
        target.llyRemind = Utils.findRequiredViewAsType(source, R.id.lly_remind, "field 'llyRemind'", ConstraintLayout.class);
        target.llSimilate = Utils.findRequiredViewAsType(source, R.id.lly_similate, "field 'llSimilate'", LinearLayout.class);
        target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        target.ivGuide1 = Utils.findRequiredViewAsType(source, R.id.iv_trade_chart_help1, "field 'ivGuide1'", RelativeLayout.class);
        target.tv_titleTop = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_titleTop'", TextView.class);
        target.iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'iv_fullscreen'", ImageView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_left'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_right'", TextView.class);
        target.layout_titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'layout_titleBar'", RelativeLayout.class);
        target.ll_trade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'll_trade'", LinearLayout.class);
        target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
        target.tv_sell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tv_sell'", TextView.class);
        target.tv_icbc_buy = Utils.findRequiredViewAsType(source, R.id.tv_icbc_buy, "field 'tv_icbc_buy'", TextView.class);
        target.ivAdbLogo = Utils.findRequiredViewAsType(source, R.id.iv_adv_logo, "field 'ivAdbLogo'", ImageView.class);
        target.flIcbcBuy = Utils.findRequiredViewAsType(source, R.id.fl_icbc_buy, "field 'flIcbcBuy'", ConstraintLayout.class);
        target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
        target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
        target.cl_more = Utils.findRequiredViewAsType(source, R.id.cl_more, "field 'cl_more'", ConstraintLayout.class);
        target.fl_quote_header = Utils.findRequiredViewAsType(source, R.id.fl_quote_header, "field 'fl_quote_header'", FrameLayout.class);
        target.curQuoteLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'curQuoteLayout'", CurQuoteLayout.class);
        target.ll_compare = Utils.findRequiredViewAsType(source, R.id.ll_compare, "field 'll_compare'", LinearLayout.class);
        target.tv_compare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'tv_compare'", TextView.class);
        target.ll_defer = Utils.findRequiredViewAsType(source, R.id.ll_defer, "field 'll_defer'", RelativeLayout.class);
        target.llyt_bottom_bar = Utils.findRequiredViewAsType(source, R.id.llyt_bottom_bar, "field 'llyt_bottom_bar'", ConstraintLayout.class);
        target.tv_img_type_defer = Utils.findRequiredViewAsType(source, R.id.tv_img_type_defer, "field 'tv_img_type_defer'", ImageView.class);
        target.tv_data_defer = Utils.findRequiredViewAsType(source, R.id.tv_data_defer, "field 'tv_data_defer'", TextView.class);
        target.tv_failed_defer = Utils.findRequiredViewAsType(source, R.id.tv_failed_defer, "field 'tv_failed_defer'", TextView.class);
        target.fl_defer = Utils.findRequiredViewAsType(source, R.id.fl_defer, "field 'fl_defer'", FrameLayout.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.view_dash_line = Utils.findRequiredViewAsType(source, R.id.view_dash_line, "field 'view_dash_line'", ImageView.class);
        // No class is passed, so the field gets the view as a plain View with no cast check; the
        // other findRequiredView calls below work the same way.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.viewCGLine = Utils.findRequiredView(source, R.id.cg_line, "field 'viewCGLine'");
        target.mTvMoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_more_desc, "field 'mTvMoreLabel'", TextView.class);
        target.mIvMoreBg = Utils.findRequiredViewAsType(source, R.id.iv_more_bg, "field 'mIvMoreBg'", TextView.class);
        target.mIvIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIvIndicator'", ImageView.class);
        target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", CustomButton.class);
        target.tabMsg = Utils.findRequiredViewAsType(source, R.id.tab_msg, "field 'tabMsg'", GKDTabLayout.class);
        // QuotesViewPager builds its fragments and adapter in its own constructor during
        // inflation, so the pager found here already has them when the inflating context is an
        // AbstractActivity.
        target.quotesViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'quotesViewPager'", QuotesViewPager.class);
        target.iv_remindMore = Utils.findRequiredViewAsType(source, R.id.iv_remind_more, "field 'iv_remindMore'", ImageView.class);
        target.view_line_similate = Utils.findRequiredView(source, R.id.view_line_similate, "field 'view_line_similate'");
        target.view_line_compare = Utils.findRequiredView(source, R.id.view_line_compare, "field 'view_line_compare'");
        target.tv_openArea = Utils.findRequiredViewAsType(source, R.id.tv_openArea, "field 'tv_openArea'", TextView.class);
        target.tv_subTitleQuotes = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_quotes, "field 'tv_subTitleQuotes'", TextView.class);
        // The ViewStub is captured before inflation. Once inflated, a stub removes itself from the
        // hierarchy, so this field then refers to a detached stub rather than the inflated
        // content.
        target.ad_stub = Utils.findRequiredViewAsType(source, R.id.view_stub_ad, "field 'ad_stub'", ViewStub.class);
    }

    /**
     * Releases each view reference the constructor took, in the same field order.
     */
    @Override
    public void unbind() {
        // The target is copied to a local so the field can be cleared before the per-view
        // assignments.
        QuotesTradeActivity target = this.target;
        // A repeated call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping this reference means the binding object no longer keeps the activity reachable.
        this.target = null;

        // Every field assigned in the constructor is nulled here. A field added there must be
        // added here too, or the activity keeps that view reachable after unbind.
        target.scrollButton = null;
        target.option = null;
        target.leftOption = null;
        target.layout_title = null;
        target.layout_more = null;
        target.llyRemind = null;
        target.llSimilate = null;
        target.llAccount = null;
        target.rl_root = null;
        target.ivGuide1 = null;
        target.tv_titleTop = null;
        target.iv_fullscreen = null;
        target.iv_left = null;
        target.iv_right = null;
        target.layout_titleBar = null;
        target.ll_trade = null;
        target.tv_buy = null;
        target.tv_sell = null;
        target.tv_icbc_buy = null;
        target.ivAdbLogo = null;
        target.flIcbcBuy = null;
        target.tv_remind = null;
        target.tv_more = null;
        target.cl_more = null;
        target.fl_quote_header = null;
        target.curQuoteLayout = null;
        target.ll_compare = null;
        target.tv_compare = null;
        target.ll_defer = null;
        target.llyt_bottom_bar = null;
        target.tv_img_type_defer = null;
        target.tv_data_defer = null;
        target.tv_failed_defer = null;
        target.fl_defer = null;
        target.mAppbarLayout = null;
        target.view_dash_line = null;
        target.view_line = null;
        target.viewCGLine = null;
        target.mTvMoreLabel = null;
        target.mIvMoreBg = null;
        target.mIvIndicator = null;
        target.tv_main = null;
        target.tabMsg = null;
        target.quotesViewPager = null;
        target.iv_remindMore = null;
        target.view_line_similate = null;
        target.view_line_compare = null;
        target.tv_openArea = null;
        target.tv_subTitleQuotes = null;
        target.ad_stub = null;
    }
}
