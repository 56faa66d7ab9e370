/*
 * Connects a LivePlayerFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id under a given root and stores it in the matching fragment field. For
 * nineteen of those views it also attaches a click listener that forwards to the fragment's single
 * OnClickLister handler. Those nineteen views are kept in private fields of this binding as well,
 * because unbind clears the fragment's fields first and still needs the views to detach their
 * listeners. The constructor must run before the fragment reads any bound field, and unbind
 * succeeds only once.
 */
package org.veltarel.finance.trade.fragments;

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

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.superplayer.SuperPlayer;
import com.veltarel.live.widget.CRPView;
import org.veltarel.finance.view.GiftBubbleList;
import org.veltarel.finance.view.GiftView;
import org.veltarel.finance.view.LivingBulletListVIew;
import org.veltarel.finance.view.Praise.PraiseLayout;
import com.veltarel.live.widget.ZLViewFlipper;

/**
 * The type parameter T lets the binding serve LivePlayerFragment or a subclass while keeping
 * target typed, so the fields it assigns need no casts. It implements Butter Knife's Unbinder,
 * whose unbind is the only teardown step here.
 */
public class LivePlayerFragment_ViewBinding<T extends LivePlayerFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is not final because unbind sets it to null, and that
   * null marks the binding as used up.
   */
  protected T target;

  /**
   * This and each View field below hold one view that received a click listener in the
   * constructor. Each is written once there and read only in unbind, where it is used to remove
   * its listener and then nulled.
   */
  private View viewIvFullscreen;

  private View viewJkyPlayerTipControl;

  private View viewAppVideoLoading;

  private View viewLlyNetWorkLp;

  private View viewBtnLivePay;

  private View viewBtnNetWorkLp;

  private View viewBtnNetWork;

  private View viewTbIvLeft;

  private View viewIvBackHorizontal;

  private View viewBtnNetWorkLs;

  private View viewIvBulletIcon;

  private View viewIvAskTeacher;

  private View viewLlytDoPraise;

  private View viewIvReward;

  private View viewIvSendMessage;

  private View viewIvAddEmoji;

  private View viewTvCommit;

  private View viewTvRight;

  private View viewTvLinkToVip;

  /**
   * Looks up every view under source and assigns it to target as it goes. Each lookup is required:
   * if an id is absent under source, or the view is not of the expected class, Butter Knife's
   * Utils throws an IllegalStateException naming the field from the description string. A layout
   * that drops or retypes one of these ids therefore fails here, at bind time. Assignments happen
   * in order, so a failure part way leaves the earlier fields set and the later ones untouched.
   */
  public LivePlayerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. The view is found once as a plain View,
    // cast into the fragment field, remembered in this binding's private field and given its
    // listener, so all four steps act on the same object.
    View view;
    // Views without listeners take the one-step findRequiredViewAsType path, which combines the
    // lookup and the type check. The quoted field name is used only in the exception message.
    target.tv_live_status = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'tv_live_status'", TextView.class);
    target.giftView = Utils.findRequiredViewAsType(source, R.id.giftview_live, "field 'giftView'", GiftView.class);
    target.giftBubbleList = Utils.findRequiredViewAsType(source, R.id.gbl_gift, "field 'giftBubbleList'", GiftBubbleList.class);
    target.rlytLivePlayer = Utils.findRequiredViewAsType(source, R.id.rlyt_live_player, "field 'rlytLivePlayer'", RelativeLayout.class);
    target.spLivePlayer = Utils.findRequiredViewAsType(source, R.id.sp_live_player, "field 'spLivePlayer'", SuperPlayer.class);
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'OnClickLister'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    // Kept here as well as in target.ivFullscreen because unbind nulls the fragment field before
    // it removes the listeners.
    viewIvFullscreen = view;
    // DebouncingOnClickListener is Butter Knife's listener that ignores a click arriving while an
    // earlier one is still being dispatched, and passes the rest to doClick. The anonymous class
    // captures target, so the view keeps a reference to the fragment until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls the same OnClickLister with the clicked view, so the fragment
        // has to tell the sources apart itself, for example by the view's id.
        target.OnClickLister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_jky_player_tip_control, "field 'viewJkyPlayerTipControl' and method 'OnClickLister'");
    // The field is declared as LinearLayout, so castView checks the found view against that class.
    // If the layout changes this element to an unrelated type, binding throws here.
    target.viewJkyPlayerTipControl = Utils.castView(view, R.id.view_jky_player_tip_control, "field 'viewJkyPlayerTipControl'", LinearLayout.class);
    viewJkyPlayerTipControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // Even the loading container takes clicks, through the same shared handler as the buttons.
    view = Utils.findRequiredView(source, R.id.app_video_loading, "field 'appVideoLoading' and method 'OnClickLister'");
    target.appVideoLoading = Utils.castView(view, R.id.app_video_loading, "field 'appVideoLoading'", LinearLayout.class);
    viewAppVideoLoading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // Three network-failure groups are bound. The Lp group has a clickable container, an icon, a
    // text and a retry control. The unsuffixed group has a container, an icon, a text and a
    // button. The Ls group has only a container and a button. Every clickable member of these
    // groups goes to the one handler.
    view = Utils.findRequiredView(source, R.id.lly_network_failure_lp, "field 'llyNetWorkLp' and method 'OnClickLister'");
    target.llyNetWorkLp = Utils.castView(view, R.id.lly_network_failure_lp, "field 'llyNetWorkLp'", LinearLayout.class);
    viewLlyNetWorkLp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // The price views in this block are bound without listeners; within the block only btnLivePay
    // reacts to taps.
    target.llyLivePay = Utils.findRequiredViewAsType(source, R.id.lly_live_pay, "field 'llyLivePay'", LinearLayout.class);
    target.tvPayDetail = Utils.findRequiredViewAsType(source, R.id.tv_pay_detail, "field 'tvPayDetail'", TextView.class);
    target.llyVipPrice = Utils.findRequiredViewAsType(source, R.id.lly_vip_price, "field 'llyVipPrice'", LinearLayout.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
    target.tvVipOrigin = Utils.findRequiredViewAsType(source, R.id.tv_vip_origin, "field 'tvVipOrigin'", TextView.class);
    target.rlyNormalPrice = Utils.findRequiredViewAsType(source, R.id.rly_normal_price, "field 'rlyNormalPrice'", RelativeLayout.class);
    target.tvNormalPrice = Utils.findRequiredViewAsType(source, R.id.tv_normal_price, "field 'tvNormalPrice'", TextView.class);
    target.tvNormalVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_normal_vip_price, "field 'tvNormalVipPrice'", TextView.class);
    // findRequiredView without a class is used because viewDivider is a plain View field, so no
    // cast is needed. A missing id still throws.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvNoVipSetting = Utils.findRequiredViewAsType(source, R.id.tv_no_vipSetting, "field 'tvNoVipSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_live_pay, "field 'btnLivePay' and method 'OnClickLister'");
    target.btnLivePay = Utils.castView(view, R.id.btn_live_pay, "field 'btnLivePay'", Button.class);
    viewBtnLivePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    target.ivNetWorLp = Utils.findRequiredViewAsType(source, R.id.iv_network_failure_lp, "field 'ivNetWorLp'", ImageView.class);
    target.tvNetWorkLp = Utils.findRequiredViewAsType(source, R.id.tv_network_failure_lp, "field 'tvNetWorkLp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure_lp, "field 'btnNetWorkLp' and method 'OnClickLister'");
    // Although the id names a button, the field is cast as TextView, so the layout element may be
    // a TextView or any subclass of it, including Button.
    target.btnNetWorkLp = Utils.castView(view, R.id.btn_network_failure_lp, "field 'btnNetWorkLp'", TextView.class);
    viewBtnNetWorkLp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'OnClickLister'");
    // Unlike btnNetWorkLp, this control is cast to Button, so a plain TextView in the layout would
    // fail the cast.
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // The field name tbIvLeft differs from its id iv_live_back. The binding follows the id, so a
    // rename on either side must keep this pairing.
    view = Utils.findRequiredView(source, R.id.iv_live_back, "field 'tbIvLeft' and method 'OnClickLister'");
    target.tbIvLeft = Utils.castView(view, R.id.iv_live_back, "field 'tbIvLeft'", ImageView.class);
    viewTbIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_back_horizontal, "field 'ivBackHorizontal' and method 'OnClickLister'");
    target.ivBackHorizontal = Utils.castView(view, R.id.iv_live_back_horizontal, "field 'ivBackHorizontal'", ImageView.class);
    viewIvBackHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    target.llyNetWorkLs = Utils.findRequiredViewAsType(source, R.id.lly_network_failure_ls, "field 'llyNetWorkLs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure_ls, "field 'btnNetWorkLs' and method 'OnClickLister'");
    target.btnNetWorkLs = Utils.castView(view, R.id.btn_network_failure_ls, "field 'btnNetWorkLs'", Button.class);
    viewBtnNetWorkLs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // The animation view must be a LottieAnimationView in the layout; neither it nor its container
    // gets a listener.
    target.lottieLiveGift = Utils.findRequiredViewAsType(source, R.id.lottie_live_gift, "field 'lottieLiveGift'", LottieAnimationView.class);
    // Despite the rl prefix of the id, the cast is to LinearLayout, so the layout element must be
    // a LinearLayout or a subclass.
    target.rlLottieParent = Utils.findRequiredViewAsType(source, R.id.rl_lottie_parent, "field 'rlLottieParent'", LinearLayout.class);
    target.rvTea = Utils.findRequiredViewAsType(source, R.id.rv_tea, "field 'rvTea'", RecyclerView.class);
    target.ivLivingTea = Utils.findRequiredViewAsType(source, R.id.iv_living_tea, "field 'ivLivingTea'", ImageView.class);
    target.plPraise = Utils.findRequiredViewAsType(source, R.id.pl_praise, "field 'plPraise'", PraiseLayout.class);
    // Despite the llyt prefix, this container is cast to RelativeLayout.
    target.llytTools = Utils.findRequiredViewAsType(source, R.id.llyt_tools, "field 'llytTools'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_bullet_icon, "field 'ivBulletIcon' and method 'OnClickLister'");
    target.ivBulletIcon = Utils.castView(view, R.id.iv_bullet_icon, "field 'ivBulletIcon'", ImageView.class);
    viewIvBulletIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ask_teacher, "field 'ivAskTeacher' and method 'OnClickLister'");
    target.ivAskTeacher = Utils.castView(view, R.id.iv_ask_teacher, "field 'ivAskTeacher'", ImageView.class);
    viewIvAskTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // The click target here is the whole llytDoPraise container, not the ivHeart icon bound next.
    // Taps anywhere in the container therefore reach OnClickLister.
    view = Utils.findRequiredView(source, R.id.llyt_do_praise, "field 'llytDoPraise' and method 'OnClickLister'");
    target.llytDoPraise = Utils.castView(view, R.id.llyt_do_praise, "field 'llytDoPraise'", LinearLayout.class);
    viewLlytDoPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_reward, "field 'ivReward' and method 'OnClickLister'");
    target.ivReward = Utils.castView(view, R.id.iv_reward, "field 'ivReward'", ImageView.class);
    viewIvReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_message, "field 'ivSendMessage' and method 'OnClickLister'");
    target.ivSendMessage = Utils.castView(view, R.id.iv_send_message, "field 'ivSendMessage'", ImageView.class);
    viewIvSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    target.llyLiveBattle = Utils.findRequiredViewAsType(source, R.id.lly_live_battle, "field 'llyLiveBattle'", LinearLayout.class);
    target.rlytLivingCommentLayout = Utils.findRequiredViewAsType(source, R.id.rly_living_comment, "field 'rlytLivingCommentLayout'", RelativeLayout.class);
    target.prlBullet = Utils.findRequiredViewAsType(source, R.id.prl_bullet, "field 'prlBullet'", PercentRelativeLayout.class);
    target.lvBullet = Utils.findRequiredViewAsType(source, R.id.lv_bullet, "field 'lvBullet'", LivingBulletListVIew.class);
    // The text field gets no listener, so typing triggers nothing in this binding; the fragment
    // reads it through the field.
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.etv_comment, "field 'commentInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add_emoji, "field 'ivAddEmoji' and method 'OnClickLister'");
    target.ivAddEmoji = Utils.castView(view, R.id.iv_add_emoji, "field 'ivAddEmoji'", ImageView.class);
    viewIvAddEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'OnClickLister'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    // The guide views, from here through ivGuidePraise, are all bound without listeners, crpvBg
    // included. They need to exist in the layout only with the declared types.
    target.rlytEmojiLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_emoji_choose, "field 'rlytEmojiLayout'", RelativeLayout.class);
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'layoutGuide'", RelativeLayout.class);
    target.ivGuideSB = Utils.findRequiredViewAsType(source, R.id.iv_guide_shielding_bubble, "field 'ivGuideSB'", ImageView.class);
    target.crpvBg = Utils.findRequiredViewAsType(source, R.id.crpv_bg, "field 'crpvBg'", CRPView.class);
    target.ivGuideMsg = Utils.findRequiredViewAsType(source, R.id.iv_guide_msg, "field 'ivGuideMsg'", ImageView.class);
    target.ivGuideAsk = Utils.findRequiredViewAsType(source, R.id.iv_guide_ask, "field 'ivGuideAsk'", ImageView.class);
    target.ivGuidePraise = Utils.findRequiredViewAsType(source, R.id.iv_guide_praise, "field 'ivGuidePraise'", ImageView.class);
    target.flListContent = Utils.findRequiredViewAsType(source, R.id.frameLayout_content, "field 'flListContent'", FrameLayout.class);
    // These widgets come from org.ellalix.widget and are bound by class, so the layout must use
    // these exact types or subclasses.
    target.rlytTitle = Utils.findRequiredViewAsType(source, R.id.rlyt_title, "field 'rlytTitle'", TitleBar.class);
    target.segmentButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentButton'", TabScrollButton.class);
    target.tvBattleSituation = Utils.findRequiredViewAsType(source, R.id.tv_battle_situation, "field 'tvBattleSituation'", TextView.class);
    target.vfFloat = Utils.findRequiredViewAsType(source, R.id.vf_float, "field 'vfFloat'", ZLViewFlipper.class);
    target.rlPlayerState = Utils.findRequiredViewAsType(source, R.id.rl_player_state, "field 'rlPlayerState'", RelativeLayout.class);
    target.ivHeadAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'ivHeadAvatar'", ImageView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvRoomTopic = Utils.findRequiredViewAsType(source, R.id.tv_room_topic, "field 'tvRoomTopic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClickLister'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
    target.tvRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_red_point, "field 'tvRedPoint'", TextView.class);
    // Last binding. If this lookup throws, every earlier field on target is already assigned, but
    // the constructor never returns, so no Unbinder exists to clear them.
    view = Utils.findRequiredView(source, R.id.tv_link_to_vip, "field 'tvLinkToVip' and method 'OnClickLister'");
    target.tvLinkToVip = Utils.castView(view, R.id.tv_link_to_vip, "field 'tvLinkToVip'", TextView.class);
    viewTvLinkToVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickLister(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the guard and the nulling below read one value.
    T target = this.target;
    // A second call lands here, because a completed unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first. These lines do not touch the listeners, which is why the
    // binding's private fields below are needed to reach the clickable views.
    target.tv_live_status = null;
    target.giftView = null;
    target.giftBubbleList = null;
    target.rlytLivePlayer = null;
    target.spLivePlayer = null;
    target.ivFullscreen = null;
    target.viewJkyPlayerTipControl = null;
    target.appVideoLoading = null;
    target.llyNetWorkLp = null;
    target.llyLivePay = null;
    target.tvPayDetail = null;
    target.llyVipPrice = null;
    target.tvVipPrice = null;
    target.tvVipOrigin = null;
    target.rlyNormalPrice = null;
    target.tvNormalPrice = null;
    target.tvNormalVipPrice = null;
    target.viewDivider = null;
    target.tvNoVipSetting = null;
    target.btnLivePay = null;
    target.ivNetWorLp = null;
    target.tvNetWorkLp = null;
    target.btnNetWorkLp = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.tbIvLeft = null;
    target.ivBackHorizontal = null;
    target.llyNetWorkLs = null;
    target.btnNetWorkLs = null;
    target.lottieLiveGift = null;
    target.rlLottieParent = null;
    target.rvTea = null;
    target.ivLivingTea = null;
    target.plPraise = null;
    target.llytTools = null;
    target.ivBulletIcon = null;
    target.ivAskTeacher = null;
    target.llytDoPraise = null;
    target.ivHeart = null;
    target.ivReward = null;
    target.ivSendMessage = null;
    target.llyLiveBattle = null;
    target.rlytLivingCommentLayout = null;
    target.prlBullet = null;
    target.lvBullet = null;
    target.commentInput = null;
    target.ivAddEmoji = null;
    target.tvCommit = null;
    target.rlytEmojiLayout = null;
    target.layoutGuide = null;
    target.ivGuideSB = null;
    target.crpvBg = null;
    target.ivGuideMsg = null;
    target.ivGuideAsk = null;
    target.ivGuidePraise = null;
    target.flListContent = null;
    target.rlytTitle = null;
    target.segmentButton = null;
    target.tvBattleSituation = null;
    target.vfFloat = null;
    target.rlPlayerState = null;
    target.ivHeadAvatar = null;
    target.tvRoomName = null;
    target.tvRoomTopic = null;
    target.tvRight = null;
    target.tvRedPoint = null;
    target.tvLinkToVip = null;

    // Removing each listener drops the anonymous object that captured the fragment, so a view that
    // outlives this binding no longer reaches the fragment. The private field is then nulled so
    // the binding stops holding the view.
    viewIvFullscreen.setOnClickListener(null);
    viewIvFullscreen = null;
    viewJkyPlayerTipControl.setOnClickListener(null);
    viewJkyPlayerTipControl = null;
    viewAppVideoLoading.setOnClickListener(null);
    viewAppVideoLoading = null;
    viewLlyNetWorkLp.setOnClickListener(null);
    viewLlyNetWorkLp = null;
    viewBtnLivePay.setOnClickListener(null);
    viewBtnLivePay = null;
    viewBtnNetWorkLp.setOnClickListener(null);
    viewBtnNetWorkLp = null;
    viewBtnNetWork.setOnClickListener(null);
    viewBtnNetWork = null;
    viewTbIvLeft.setOnClickListener(null);
    viewTbIvLeft = null;
    viewIvBackHorizontal.setOnClickListener(null);
    viewIvBackHorizontal = null;
    viewBtnNetWorkLs.setOnClickListener(null);
    viewBtnNetWorkLs = null;
    viewIvBulletIcon.setOnClickListener(null);
    viewIvBulletIcon = null;
    viewIvAskTeacher.setOnClickListener(null);
    viewIvAskTeacher = null;
    viewLlytDoPraise.setOnClickListener(null);
    viewLlytDoPraise = null;
    viewIvReward.setOnClickListener(null);
    viewIvReward = null;
    viewIvSendMessage.setOnClickListener(null);
    viewIvSendMessage = null;
    viewIvAddEmoji.setOnClickListener(null);
    viewIvAddEmoji = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvLinkToVip.setOnClickListener(null);
    viewTvLinkToVip = null;

    // Set last, so the guard above trips only after every field and listener has been cleared.
    this.target = null;
  }
}
