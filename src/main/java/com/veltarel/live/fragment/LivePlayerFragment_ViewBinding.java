package com.veltarel.live.fragment;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.veltarel.live.R;
import com.veltarel.live.widget.GiftBubbleList;
import com.veltarel.live.widget.LiveGuideLayout;
import com.veltarel.live.widget.LivingBulletListVIew;

import org.ellalix.mediaplayer.SuperPlayer;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.view.Praise.PraiseLayout;

/**
 * Binds LivePlayerFragment's views for ButterKnife, by the ids of layout fragment_live_player, and
 * routes the clicks of its twenty clickable views to target.OnClickLister. Every lookup is required,
 * so a layout without one of these ids (or with another view class) fails here.
 */
public class LivePlayerFragment_ViewBinding implements Unbinder {

    private LivePlayerFragment target;

    private View viewAppVideoLoading;
    private View viewBtnLivePay;
    private View viewBtnNetWork;
    private View viewBtnNetWorkLp;
    private View viewBtnNetWorkLs;
    private View viewIvAddEmoji;
    private View viewIvAskTeacher;
    private View viewIvBackHorizontal;
    private View viewIvBulletIcon;
    private View viewIvFullscreen;
    private View viewIvLiveSmallWindow;
    private View viewIvReward;
    private View viewIvSendMessage;
    private View viewLlyNetWorkLp;
    private View viewLlytDoPraise;
    private View viewTbIvLeft;
    private View viewTvCommit;
    private View viewTvLinkToVip;
    private View viewTvRight;
    private View viewViewJkyPlayerTipControl;

    public LivePlayerFragment_ViewBinding(final LivePlayerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.app_video_loading, "field 'appVideoLoading' and method 'OnClickLister'");
        target.appVideoLoading = Utils.castView(view, R.id.app_video_loading, "field 'appVideoLoading'", LinearLayout.class);
        viewAppVideoLoading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_live_pay, "field 'btnLivePay' and method 'OnClickLister'");
        target.btnLivePay = Utils.castView(view, R.id.btn_live_pay, "field 'btnLivePay'", Button.class);
        viewBtnLivePay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'OnClickLister'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        viewBtnNetWork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_network_failure_lp, "field 'btnNetWorkLp' and method 'OnClickLister'");
        target.btnNetWorkLp = Utils.castView(view, R.id.btn_network_failure_lp, "field 'btnNetWorkLp'", TextView.class);
        viewBtnNetWorkLp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_network_failure_ls, "field 'btnNetWorkLs' and method 'OnClickLister'");
        target.btnNetWorkLs = Utils.castView(view, R.id.btn_network_failure_ls, "field 'btnNetWorkLs'", Button.class);
        viewBtnNetWorkLs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.commentInput = Utils.findRequiredViewAsType(source, R.id.etv_comment, "field 'commentInput'", EditText.class);
        target.flListContent = Utils.findRequiredViewAsType(source, R.id.frameLayout_content, "field 'flListContent'", FrameLayout.class);
        target.flLiveHead = Utils.findRequiredViewAsType(source, R.id.fl_live_head, "field 'flLiveHead'", FrameLayout.class);
        target.giftBubbleList = Utils.findRequiredViewAsType(source, R.id.gbl_gift, "field 'giftBubbleList'", GiftBubbleList.class);
        view = Utils.findRequiredView(source, R.id.iv_add_emoji, "field 'ivAddEmoji' and method 'OnClickLister'");
        target.ivAddEmoji = Utils.castView(view, R.id.iv_add_emoji, "field 'ivAddEmoji'", ImageView.class);
        viewIvAddEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ask_teacher, "field 'ivAskTeacher' and method 'OnClickLister'");
        target.ivAskTeacher = Utils.castView(view, R.id.iv_ask_teacher, "field 'ivAskTeacher'", ImageView.class);
        viewIvAskTeacher = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_live_back_horizontal, "field 'ivBackHorizontal' and method 'OnClickLister'");
        target.ivBackHorizontal = Utils.castView(view, R.id.iv_live_back_horizontal, "field 'ivBackHorizontal'", ImageView.class);
        viewIvBackHorizontal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bullet_icon, "field 'ivBulletIcon' and method 'OnClickLister'");
        target.ivBulletIcon = Utils.castView(view, R.id.iv_bullet_icon, "field 'ivBulletIcon'", ImageView.class);
        viewIvBulletIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'OnClickLister'");
        target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
        viewIvFullscreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.ivHeadAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'ivHeadAvatar'", ImageView.class);
        target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.view_jky_live_small_window, "field 'ivLiveSmallWindow' and method 'OnClickLister'");
        target.ivLiveSmallWindow = Utils.castView(view, R.id.view_jky_live_small_window, "field 'ivLiveSmallWindow'", ImageView.class);
        viewIvLiveSmallWindow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.ivLivingTea = Utils.findRequiredViewAsType(source, R.id.iv_living_tea, "field 'ivLivingTea'", ImageView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.ivNetWorLp = Utils.findRequiredViewAsType(source, R.id.iv_network_failure_lp, "field 'ivNetWorLp'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_reward, "field 'ivReward' and method 'OnClickLister'");
        target.ivReward = Utils.castView(view, R.id.iv_reward, "field 'ivReward'", ImageView.class);
        viewIvReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send_message, "field 'ivSendMessage' and method 'OnClickLister'");
        target.ivSendMessage = Utils.castView(view, R.id.iv_send_message, "field 'ivSendMessage'", ImageView.class);
        viewIvSendMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'layoutGuide'", LiveGuideLayout.class);
        target.llyLivePay = Utils.findRequiredViewAsType(source, R.id.lly_live_pay, "field 'llyLivePay'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lly_network_failure_lp, "field 'llyNetWorkLp' and method 'OnClickLister'");
        target.llyNetWorkLp = Utils.castView(view, R.id.lly_network_failure_lp, "field 'llyNetWorkLp'", LinearLayout.class);
        viewLlyNetWorkLp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.llyNetWorkLs = Utils.findRequiredViewAsType(source, R.id.lly_network_failure_ls, "field 'llyNetWorkLs'", LinearLayout.class);
        target.llyVipPrice = Utils.findRequiredViewAsType(source, R.id.lly_vip_price, "field 'llyVipPrice'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llyt_do_praise, "field 'llytDoPraise' and method 'OnClickLister'");
        target.llytDoPraise = Utils.castView(view, R.id.llyt_do_praise, "field 'llytDoPraise'", LinearLayout.class);
        viewLlytDoPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.llytTools = Utils.findRequiredViewAsType(source, R.id.llyt_tools, "field 'llytTools'", RelativeLayout.class);
        target.lottieLiveGift = Utils.findRequiredViewAsType(source, R.id.lottie_live_gift, "field 'lottieLiveGift'", LottieAnimationView.class);
        target.lvBullet = Utils.findRequiredViewAsType(source, R.id.lv_bullet, "field 'lvBullet'", LivingBulletListVIew.class);
        target.plPraise = Utils.findRequiredViewAsType(source, R.id.pl_praise, "field 'plPraise'", PraiseLayout.class);
        target.prlBullet = Utils.findRequiredViewAsType(source, R.id.prl_bullet, "field 'prlBullet'", PercentRelativeLayout.class);
        target.rlLottieParent = Utils.findRequiredViewAsType(source, R.id.rl_lottie_parent, "field 'rlLottieParent'", LinearLayout.class);
        target.rlyNormalPrice = Utils.findRequiredViewAsType(source, R.id.rly_normal_price, "field 'rlyNormalPrice'", RelativeLayout.class);
        target.rlytEmojiLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_emoji_choose, "field 'rlytEmojiLayout'", RelativeLayout.class);
        target.rlytLivePlayer = Utils.findRequiredViewAsType(source, R.id.rlyt_live_player, "field 'rlytLivePlayer'", RelativeLayout.class);
        target.rlytLivingCommentLayout = Utils.findRequiredViewAsType(source, R.id.rly_living_comment, "field 'rlytLivingCommentLayout'", RelativeLayout.class);
        target.rlytTitle = Utils.findRequiredViewAsType(source, R.id.rlyt_title, "field 'rlytTitle'", TitleBar.class);
        target.rvTea = Utils.findRequiredViewAsType(source, R.id.rv_tea, "field 'rvTea'", RecyclerView.class);
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentButton'", TabScrollButton.class);
        target.spLivePlayer = Utils.findRequiredViewAsType(source, R.id.sp_live_player, "field 'spLivePlayer'", SuperPlayer.class);
        view = Utils.findRequiredView(source, R.id.iv_live_back, "field 'tbIvLeft' and method 'OnClickLister'");
        target.tbIvLeft = Utils.castView(view, R.id.iv_live_back, "field 'tbIvLeft'", ImageView.class);
        viewTbIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'OnClickLister'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        viewTvCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_link_to_vip, "field 'tvLinkToVip' and method 'OnClickLister'");
        target.tvLinkToVip = Utils.castView(view, R.id.tv_link_to_vip, "field 'tvLinkToVip'", TextView.class);
        viewTvLinkToVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.tvNetWorkLp = Utils.findRequiredViewAsType(source, R.id.tv_network_failure_lp, "field 'tvNetWorkLp'", TextView.class);
        target.tvNoVipSetting = Utils.findRequiredViewAsType(source, R.id.tv_no_vipSetting, "field 'tvNoVipSetting'", TextView.class);
        target.tvNormalPrice = Utils.findRequiredViewAsType(source, R.id.tv_normal_price, "field 'tvNormalPrice'", TextView.class);
        target.tvNormalVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_normal_vip_price, "field 'tvNormalVipPrice'", TextView.class);
        target.tvPayDetail = Utils.findRequiredViewAsType(source, R.id.tv_pay_detail, "field 'tvPayDetail'", TextView.class);
        target.tvRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_red_point, "field 'tvRedPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClickLister'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
        target.tvRoomTopic = Utils.findRequiredViewAsType(source, R.id.tv_room_topic, "field 'tvRoomTopic'", TextView.class);
        target.tvVipOrigin = Utils.findRequiredViewAsType(source, R.id.tv_vip_origin, "field 'tvVipOrigin'", TextView.class);
        target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
        view = Utils.findRequiredView(source, R.id.view_jky_player_tip_control, "field 'viewJkyPlayerTipControl' and method 'OnClickLister'");
        target.viewJkyPlayerTipControl = Utils.castView(view, R.id.view_jky_player_tip_control, "field 'viewJkyPlayerTipControl'", LinearLayout.class);
        viewViewJkyPlayerTipControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
    }

    @Override
    public void unbind() {
        LivePlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appVideoLoading = null;
        target.btnLivePay = null;
        target.btnNetWork = null;
        target.btnNetWorkLp = null;
        target.btnNetWorkLs = null;
        target.commentInput = null;
        target.flListContent = null;
        target.flLiveHead = null;
        target.giftBubbleList = null;
        target.ivAddEmoji = null;
        target.ivAskTeacher = null;
        target.ivBackHorizontal = null;
        target.ivBulletIcon = null;
        target.ivFullscreen = null;
        target.ivHeadAvatar = null;
        target.ivHeart = null;
        target.ivLiveSmallWindow = null;
        target.ivLivingTea = null;
        target.ivNetWor = null;
        target.ivNetWorLp = null;
        target.ivReward = null;
        target.ivSendMessage = null;
        target.layoutGuide = null;
        target.llyLivePay = null;
        target.llyNetWork = null;
        target.llyNetWorkLp = null;
        target.llyNetWorkLs = null;
        target.llyVipPrice = null;
        target.llytDoPraise = null;
        target.llytTools = null;
        target.lottieLiveGift = null;
        target.lvBullet = null;
        target.plPraise = null;
        target.prlBullet = null;
        target.rlLottieParent = null;
        target.rlyNormalPrice = null;
        target.rlytEmojiLayout = null;
        target.rlytLivePlayer = null;
        target.rlytLivingCommentLayout = null;
        target.rlytTitle = null;
        target.rvTea = null;
        target.segmentButton = null;
        target.spLivePlayer = null;
        target.tbIvLeft = null;
        target.tvCommit = null;
        target.tvLinkToVip = null;
        target.tvNetWork = null;
        target.tvNetWorkLp = null;
        target.tvNoVipSetting = null;
        target.tvNormalPrice = null;
        target.tvNormalVipPrice = null;
        target.tvPayDetail = null;
        target.tvRedPoint = null;
        target.tvRight = null;
        target.tvRoomName = null;
        target.tvRoomTopic = null;
        target.tvVipOrigin = null;
        target.tvVipPrice = null;
        target.viewDivider = null;
        target.viewJkyPlayerTipControl = null;

        viewAppVideoLoading.setOnClickListener(null);
        viewAppVideoLoading = null;
        viewBtnLivePay.setOnClickListener(null);
        viewBtnLivePay = null;
        viewBtnNetWork.setOnClickListener(null);
        viewBtnNetWork = null;
        viewBtnNetWorkLp.setOnClickListener(null);
        viewBtnNetWorkLp = null;
        viewBtnNetWorkLs.setOnClickListener(null);
        viewBtnNetWorkLs = null;
        viewIvAddEmoji.setOnClickListener(null);
        viewIvAddEmoji = null;
        viewIvAskTeacher.setOnClickListener(null);
        viewIvAskTeacher = null;
        viewIvBackHorizontal.setOnClickListener(null);
        viewIvBackHorizontal = null;
        viewIvBulletIcon.setOnClickListener(null);
        viewIvBulletIcon = null;
        viewIvFullscreen.setOnClickListener(null);
        viewIvFullscreen = null;
        viewIvLiveSmallWindow.setOnClickListener(null);
        viewIvLiveSmallWindow = null;
        viewIvReward.setOnClickListener(null);
        viewIvReward = null;
        viewIvSendMessage.setOnClickListener(null);
        viewIvSendMessage = null;
        viewLlyNetWorkLp.setOnClickListener(null);
        viewLlyNetWorkLp = null;
        viewLlytDoPraise.setOnClickListener(null);
        viewLlytDoPraise = null;
        viewTbIvLeft.setOnClickListener(null);
        viewTbIvLeft = null;
        viewTvCommit.setOnClickListener(null);
        viewTvCommit = null;
        viewTvLinkToVip.setOnClickListener(null);
        viewTvLinkToVip = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
        viewViewJkyPlayerTipControl.setOnClickListener(null);
        viewViewJkyPlayerTipControl = null;
    }
}
