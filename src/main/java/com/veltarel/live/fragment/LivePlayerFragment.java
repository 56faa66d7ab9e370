package com.veltarel.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.nineoldandroids.animation.ValueAnimator;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.veltarel.account.LoginNavigator;
import com.veltarel.device.info.AppStateEvent;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;
import com.veltarel.live.LiveDataManager;
import com.veltarel.live.adapter.LiveBulletAdapter;
import com.veltarel.live.adapter.LivePlayerAdapter;
import com.veltarel.live.event.BulletToggleEvent;
import com.veltarel.live.event.LiveKindHolder;
import org.veltarel.finance.event.PaySuccessEvent;
import com.veltarel.live.event.RedPointEvent;
import com.veltarel.live.event.LoginStateEvent;
import com.veltarel.live.event.LiveEvent;
import com.veltarel.live.model.BulletMessage;
import com.veltarel.live.model.ChannelPriceModule;
import com.veltarel.live.model.ChatMessage;
import com.veltarel.live.model.GetGiftMessage;
import com.veltarel.live.model.LivePlayerDoPraiseDataModel;
import com.veltarel.live.model.LivePlayerTeaDataModel;
import com.veltarel.live.model.LivingAccessModule;
import com.veltarel.live.model.LivingBanedDataModel;
import com.veltarel.live.model.LivingExtModule;
import com.veltarel.live.model.LivingKindModule;
import com.veltarel.live.model.LivingUserSubscriberModule;
import com.veltarel.live.model.PoupKindModule;
import com.veltarel.live.presenter.LiveRoomPresenter;
import com.veltarel.live.subscribe.SubscribeDialog;
import com.veltarel.live.view.LivePlayerView;
import com.veltarel.live.widget.BattleSituationPopup;
import com.veltarel.live.widget.GiftBubbleList;
import com.veltarel.live.widget.GiftPanel;
import com.veltarel.live.widget.LiveCallback;
import com.veltarel.live.widget.LiveGuideLayout;
import com.veltarel.live.widget.LivingBulletListVIew;
import org.veltarel.finance.view.Praise.IPraise;
import org.veltarel.finance.view.Praise.PraiseLayout;
import com.veltarel.live.widget.SubscribeTipDialog;
import com.veltarel.live.widget.SubscriberListDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.mediaplayer.IGestureListener;
import org.ellalix.mediaplayer.SuperPlayer;
import org.ellalix.mediaplayer.drawable.GradientDrawableFactory;
import org.ellalix.mediaplayer.floatsmallwindow.FloatLiveManager;
import org.ellalix.mediaplayer.floatsmallwindow.FloatWindowGuard;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.util.NetworkUtils;
import org.ellalix.utils.ScreenUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.TitleBar;
import org.json.JSONObject;
import org.veltarel.finance.ChatPresenter;
import org.veltarel.finance.ChatView;
import org.veltarel.finance.R;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.RequestConfig;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.IMChatHelper;
import org.veltarel.finance.util.RequestSigner;

/**
 * The layout-change listener detects the soft keyboard from height changes of the player
 * container, the touch listener hides the comment input and restarts hide timers, LivePlayerView
 * receives presenter results, the two SuperPlayer listeners receive playback and network state,
 * and ChatView receives chat-room login, join and message events.
 */
public class LivePlayerFragment extends BaseFragment implements View.OnLayoutChangeListener, View.OnTouchListener,
        LivePlayerView, SuperPlayer.OnStatusChangeListener, SuperPlayer.OnNetChangeListener, ChatView<EMMessage> {

    /**
     * Last buyChannelState seen from room info; showLivingKind compares each new value with it to
     * decide whether the purchase UI must switch. Being static it is shared by every instance, so
     * resetFlags zeroes it together with the other static flags in initViews.
     */
    public static int channelBuyState;
    /**
     * True when the room's buyChannelState is anything except 0, 2 or 4 (set in
     * onChannelStateChanged); it gates playback, bullet visibility, tab access and the chat
     * buttons, and LiveHandler reads it through the class to decide about the tab red point.
     */
    public static boolean isPurchased;
    /**
     * True only for buyChannelState 3; while set, checkPurchase blocks asking and sending, and the
     * bullet adapter is switched to anonymous mode even though isPurchased is also true.
     */
    public static boolean isPaymentPending;
    /**
     * True for buyChannelState 4; startPlayback then routes to onLivingEnd, which shows the
     * not-started text instead of the rest text, and checkTabLogin answers with a toast instead of
     * the subscribe tip.
     */
    public static boolean isNotStarted;
    /**
     * Copied from the channel price in showLivingKind; openPayPage returns without a dialog while
     * it is false, and the pay button gets the gray background.
     */
    public static boolean isPermitBuy;
    /**
     * Price handed to the subscribe dialog: payOrigin when vipAccess is 0 or the user's vip_level
     * is below 2, otherwise paySpecial.
     */
    public static int payPrice;
    public static int restDays;

    /**
     * Last list passed to showTeaList; isTeaListChanged compares the next list against it to
     * choose between a fade swap and an immediate refresh.
     */
    private List<LivePlayerTeaDataModel> teaDataList;
    private org.veltarel.finance.util.LottieUtil giftLottieUtil;
    /**
     * Index of the tab last shown by showTabFragment; a refused tab switch puts segmentButton back
     * to it, and LiveHandler suppresses the content red point while it is 1 for purchasers.
     */
    private int teaIndex;
    private View decorView;
    private InputMethodManager imm;
    private TelephonyManager tm;
    /**
     * Kept so onDestroy can unregister the same listener instance from the TelephonyManager.
     */
    private CallStateListener phoneStateListener;
    private AlertDialog tipDialog;
    private AlertDialog accessDialog;
    /**
     * Backing list of bulletAdapter; while the adapter reports isShowing, its last element is the
     * pending retry line of a failed question and addChatItem inserts new lines before it.
     */
    private List<BulletMessage> bulletMsgList;
    private LinearLayoutManager teaLayoutManager;
    private LiveBulletAdapter bulletAdapter;
    /**
     * 25 dp added to the left edge of the target teacher item to get the x where a praise
     * animation ends.
     */
    private int praiseOffset;
    private CircleCrop imageOptions;
    // 当前用户是否被封停
    private boolean isBanned;
    /**
     * Send throttle: set when a comment is sent and cleared by handler message 1701 three seconds
     * later, so a second send inside that window only shows a toast.
     */
    private boolean isSendingComment;
    /**
     * Set in onViewCreated; the first message batch in onMessagesReceived drops messages whose
     * time difference from it converts to more than 60.
     */
    private long enterTime;
    private HeartbeatTask heartbeatTask;
    /**
     * Right margin (5 dp) applied to the landscape network-failure layout when entering or leaving
     * full screen.
     */
    private int marginRight;
    /**
     * Top padding (8 dp) given to the tool bar in full screen.
     */
    private int marginTop;
    /**
     * Start x of praise animations, measured once after the first global layout as the praise
     * button's left plus the heart icon's left.
     */
    private int praiseX;
    /**
     * Set when the layout shrinks by more than gestureThreshold; onLayoutChange hides the comment
     * input on the matching growth only while this is set, and the emoji button clears it so
     * closing the keyboard for the panel does not close the input.
     */
    private boolean isKeyboardShown;
    /**
     * Created lazily together with fadeInAnimator on the first teacher list change; its end
     * listener swaps the data and starts the fade-in.
     */
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator fadeInAnimator;
    private Animation showTopAnimation;
    private Animation hideTopAnimation;
    private Animation showBottomAnimation;
    private Animation hideBottomAnimation;
    /**
     * Created once and reused, so a later load keeps the message of the first creation.
     */
    private AlertDialog notOnAirDialog;
    // 个人认证等级
    private int authenticateLevel;
    /**
     * True when the room plays an rtmp stream; then LiveHandler case 12 ignores pushed URLs and
     * the heartbeat never reloads the player address.
     */
    private boolean isRtmp;
    /**
     * Question quota from room info (can_question); each payment-check result adds one unless it
     * is -1.
     */
    private int questionCount;
    /**
     * Questions whose payment check came back without a match, capped at 60 entries; the head is
     * shown as a failed retry line and BulletDisplayTask drops it every five seconds.
     */
    private List<ChatMessage> questionQueue;
    /**
     * Set when the access gate dialog appears and in every onPause; onResume reloads room info
     * while it is set, and showLivingKind clears it once it passes the gate.
     */
    private boolean needReloadRoom;
    /**
     * True from API 16; selects the setSystemUiVisibility path for full screen and the delayed
     * hide in collapseControls, instead of window flags.
     */
    private boolean hasSystemUiFlags;
    private LivingHeadFragment headFragment;
    /**
     * Popup opened from the header's battle button; its room id is updated in switchRoom.
     */
    private BattleSituationPopup chatRoomHelper;
    /**
     * Checked by HeartbeatTask so a run already queued when stopHeartbeat is called does nothing.
     */
    private boolean isHeartbeatRunning;
    private AutoHideTask autoHideTask;
    /**
     * Checked by AutoHideTask; cleared by cancelAutoHide so a queued run becomes a no-op.
     */
    private boolean isAutoHidePending;
    private HideControlsTask hideControlsTask;
    /**
     * Checked by HideControlsTask; cleared by cancelHideControls.
     */
    private boolean isHideControlsPending;
    private BulletDisplayTask bulletTask;
    /**
     * Checked by BulletDisplayTask; cleared by cancelBulletTask.
     */
    private boolean isBulletPending;
    /**
     * Praise taps not yet reported; flushed with doPraise on even heartbeat ticks, when the praise
     * target changes and in onDestroyView, then reset to 0.
     */
    private int praiseClickCount;
    /**
     * Praise animations still on screen: raised per tap, lowered in onPraiseEnd, never below 0;
     * AutoHideTask refuses to hide controls while it is above 0.
     */
    private int praiseOnScreenCount;
    /**
     * Teacher state 1 from room info; cleared by onLivingEnd and chat type 13, and required for
     * asking, praise and playback.
     */
    private boolean isLiving;
    /**
     * Whether the "bullets are closed" tip may appear; persisted through LiveDataManager when the
     * tip dialog is answered.
     */
    private boolean bulletEnabled;
    /**
     * Current state of the "do not remind" checkbox in the bullet tip dialog; the stored flag
     * becomes its inverse.
     */
    private boolean bulletTipChecked;
    /**
     * show_praise equal to 1 in room info; gates the teacher list, the praise button and the
     * heartbeat's praise work.
     */
    private boolean showPraise;
    /**
     * Set by a negative network event or loadRoomInfo's offline path; while set the teacher list
     * stays hidden and onResume reloads room info once a network is available.
     */
    private boolean isNetworkLost;
    private boolean isLayoutInited;
    /**
     * Set by onPause, an off-hook call or an app state event and cleared at the end of onResume;
     * while set, new URLs are stored but not played, network loss UI is skipped and the heartbeat
     * does no work.
     */
    private boolean isInterrupted;
    private AlertDialog loadingDialog;
    private AlertDialog bindPhoneDialog;
    /**
     * A third of the screen height; a layout height change larger than this counts as the keyboard
     * opening or closing.
     */
    private int gestureThreshold;
    private GiftPanel rewardPanel;
    private AlertDialog floatPermissionDialog;
    /**
     * Single-thread pool for startPriceTimer; shut down and nulled by stopPriceTimer so the next
     * start builds a new one.
     */
    private ScheduledExecutorService scheduler;
    private Future scheduledTask;

    /**
     * Butter Knife fills each annotated field below with the matching view once the layout is
     * bound; before that the fields are null.
     */
    @BindView(R.color.circle_popup_comment_item_highlight_bg)
    LinearLayout appVideoLoading;
    @BindView(R.color.direction_sell)
    Button btnLivePay;
    @BindView(R.color.downLoadBackNomal)
    Button btnNetWork;
    @BindView(R.color.downLoadBackPressed)
    TextView btnNetWorkLp;
    @BindView(R.color.downLoadTextNomal)
    Button btnNetWorkLs;
    @BindView(R.color.quotes_listitem_quote_name_night)
    EditText commentInput;
    @BindView(com.veltarel.me.R.color.sk_dialog_main_text)
    FrameLayout flListContent;
    @BindView(com.veltarel.live.R.color.sk_alert_line)
    FrameLayout flLiveHead;
    @BindView(com.veltarel.me.R.color.sk_dialog_sub_text)
    public GiftBubbleList giftBubbleList;
    @BindView(R.color.timer)
    ImageView ivAddEmoji;
    @BindView(R.color.toggle_btn_withdrawal_text_pre)
    ImageView ivAskTeacher;
    @BindView(R.color.tr_main_color_85red)
    ImageView ivBackHorizontal;
    @BindView(com.veltarel.live.R.color.tr_bg_card)
    ImageView ivBulletIcon;
    @BindView(R.color.tr_circle_comment_txt_color)
    ImageView ivFullscreen;
    @BindView(R.color.tr_white_color_10)
    ImageView ivHeadAvatar;
    @BindView(com.veltarel.live.R.color.tr_line_vertical)
    ImageView ivHeart;
    @BindView(com.veltarel.live.R.color.skin_permission_dialog_main_text)
    ImageView ivLiveSmallWindow;
    @BindView(com.veltarel.live.R.color.tr_main_press)
    ImageView ivLivingTea;
    @BindView(R.color.tr_mine_jyq_item)
    ImageView ivNetWor;
    @BindView(R.color.tr_mine_jyq_item_line)
    ImageView ivNetWorLp;
    @BindView(R.color.tr_remind_pop_txt)
    ImageView ivReward;
    @BindView(R.color.tr_tactic_gray)
    ImageView ivSendMessage;
    @BindView(R.color.umeng_socialize_divider)
    LiveGuideLayout layoutGuide;
    @BindView(2131493343)
    LinearLayout llyLivePay;
    @BindView(2131493344)
    LinearLayout llyNetWork;
    @BindView(com.veltarel.live.R.color.sk_main_text_50alph)
    LinearLayout llyNetWorkLp;
    @BindView(com.veltarel.live.R.color.skin_course_living_text_color)
    LinearLayout llyNetWorkLs;
    @BindView(R.color.umeng_socialize_shareactivitydefault)
    LinearLayout llyVipPrice;
    @BindView(com.veltarel.live.R.color.public_dialog_center_bottom_cancel_text_color)
    LinearLayout llytDoPraise;
    @BindView(com.veltarel.live.R.color.public_tab_top_bg_color)
    RelativeLayout llytTools;
    @BindView(com.veltarel.live.R.color.public_title_line)
    LottieAnimationView lottieLiveGift;
    @BindView(com.veltarel.live.R.color.public_title_tab_normal_fill_color)
    LivingBulletListVIew lvBullet;
    @BindView(com.veltarel.live.R.color.abc_primary_text_material_light)
    PraiseLayout plPraise;
    @BindView(com.veltarel.live.R.color.abc_search_url_text_selected)
    PercentRelativeLayout prlBullet;
    @BindView(com.veltarel.live.R.color.sk_pf_border)
    LinearLayout rlLottieParent;
    @BindView(com.veltarel.live.R.color.abc_btn_colored_borderless_text_material)
    RelativeLayout rlyNormalPrice;
    @BindView(com.veltarel.live.R.color.abc_hint_foreground_material_dark)
    RelativeLayout rlytEmojiLayout;
    @BindView(2131493554)
    RelativeLayout rlytLivePlayer;
    @BindView(com.veltarel.live.R.color.abc_hint_foreground_material_light)
    RelativeLayout rlytLivingCommentLayout;
    @BindView(com.veltarel.live.R.color.notification_material_background_media_default_color)
    TitleBar rlytTitle;
    @BindView(R.color.pf_open_account_identity_mark)
    RecyclerView rvTea;
    @BindView(com.veltarel.live.R.color.gray_normal)
    TabScrollButton segmentButton;
    @BindView(com.veltarel.live.R.color.m_im_evaluation_tag_unselected)
    SuperPlayer spLivePlayer;
    @BindView(R.color.tr_main_color_85green)
    ImageView tbIvLeft;
    @BindView(R.color.color_yuanbao_yellow)
    TextView tvCommit;
    @BindView(R.color.setting_quota_dea)
    TextView tvLinkToVip;
    @BindView(com.veltarel.live.R.color.sk_analyse_tab_bg)
    TextView tvNetWork;
    @BindView(com.veltarel.live.R.color.sk_analyse_tab_item_bg)
    TextView tvNetWorkLp;
    @BindView(com.veltarel.live.R.color.public_green_maxmin_price)
    TextView tvNoVipSetting;
    @BindView(com.veltarel.live.R.color.public_kLine_green_color)
    TextView tvNormalPrice;
    @BindView(com.veltarel.live.R.color.public_red_maxmin_price)
    TextView tvNormalVipPrice;
    @BindView(com.veltarel.live.R.color.dialog_keyboard_tip_bg_color)
    TextView tvPayDetail;
    @BindView(com.veltarel.live.R.color.sk_big_deal_buy)
    TextView tvRedPoint;
    @BindView(com.veltarel.live.R.color.sk_big_deal_exchange)
    TextView tvRight;
    @BindView(com.veltarel.live.R.color.sk_big_deal_mark)
    TextView tvRoomName;
    @BindView(com.veltarel.live.R.color.sk_big_deal_sell)
    TextView tvRoomTopic;
    @BindView(com.veltarel.live.R.color.sl_order_position_click)
    TextView tvVipOrigin;
    @BindView(R.color.sl_order_position_title)
    TextView tvVipPrice;
    @BindView(com.veltarel.live.R.color.public_chart_orange_add2)
    View viewDivider;
    @BindView(com.veltarel.live.R.color.loading_bg)
    LinearLayout viewJkyPlayerTipControl;

    /**
     * Tab child fragments are created on first selection in showTabFragment and then reused for
     * later switches.
     */
    public LivingContentFragment contentFragment;
    public LivingChannelFragment channelFragment;
    public LivingPreVideoFragment preVideoFragment;
    public LivingRewardListFragment rewardListFragment;
    public SubscriberListDialog subscribeDialog;
    public AlertDialog noticeDialog;

    /**
     * Last room info applied by showLivingKind; updateChannelState, loadQuotes, addPopupNotices
     * and the content tab read it.
     */
    private LivingKindModule livingKindModule;
    /**
     * Shared with giftBubbleList, which shows gifts appended to it.
     */
    private List<GetGiftMessage> giftMessages;
    private Context context;
    private UserData userData;
    /**
     * Chat-room presenter for login, join, send and leave; its results come back through the
     * ChatView callbacks of this class.
     */
    private ChatPresenter orderPresenter;
    /**
     * 1 selects the video layout with the player and 0 the text layout; updateChannelState forces
     * 0 once the channel has ended.
     */
    private int category;
    private LivePlayerAdapter teaListAdapter;
    /**
     * Suffix for analytics event names; empty skips those events.
     */
    private String mark = "";
    /**
     * Stream currently given to the player; while empty setFollowState starts playback with play,
     * afterwards with switchUrl.
     */
    private String playUrl = "";
    /**
     * Selected teacher position for the adapter; -1 means none, and setPraiseVisibility hides the
     * praise button while it is -1.
     */
    private int teaSelectedPosition = -1;
    /**
     * One handler serves both the numbered messages in LiveHandler and the posted timer tasks, so
     * all of them run on the thread that created the fragment.
     */
    private LiveHandler handler = new LiveHandler(this);
    // 解除封停对应跳转地址
    private String cancelUrl = "";
    // 当前用户Id
    private String userId = "";
    /**
     * Allows one automatic rejoin after a failed join (LiveHandler case 1004); after the increment
     * to 2 further failures only dismiss loading.
     */
    private int joinRetryCount = 1;
    /**
     * Allows one automatic login retry in onLoginProgress; after that message 1700 is sent.
     */
    private int loginRetryCount = 1;
    /**
     * Makes onMessagesReceived filter out old history only for the first batch after entering.
     */
    private boolean isFirstMessageBatch = true;
    /**
     * The first showLivingKind applies channel state with the default tab; later loads do so only
     * when the buy state changed.
     */
    private boolean isRoomInited = false;
    /**
     * Teacher uid from room info, passed to the payment check for questions.
     */
    private String teacherUid = "";
    /**
     * Uid of the teacher that praise currently targets, set in onPraiseTargetChanged; while empty
     * no doPraise is sent.
     */
    private String ak = "";
    private String teacherName = "";
    /**
     * Keeps addPopupNotices to the first successful room load so notices are not repeated on
     * reloads.
     */
    private boolean isFirstRoomLoad = true;
    private String teacherAvatar = "";
    /**
     * Entries edited in place by the subscription dialog; each entry's state decides whether its
     * type is subscribed (1) or cancelled (0).
     */
    private List<LivingUserSubscriberModule> subscriberList = new ArrayList<>();
    /**
     * Clones of subscriberList taken when the dialog is created or confirmed; restoreSubscriptions
     * copies them back on cancel.
     */
    private List<LivingUserSubscriberModule> subscriberBackup = new ArrayList<>();
    // 当前是否竖屏
    private boolean isPortrait = true;
    // 控制条是否显示
    private boolean isControlsShown = true;
    /**
     * Last status from onChange; onConfigurationChanged schedules hiding controls only when it is
     * neither 1 nor 3.
     */
    private int playerState = 1;
    /**
     * Set by showError when teacher rank info arrives; a praise tap before that only shows a
     * toast.
     */
    private boolean hasRankList = false;
    /**
     * Only the first play start in portrait reveals the fullscreen, small window and title
     * controls.
     */
    private boolean isFirstPlay = true;
    /**
     * Starts true so no guide appears before room info; updateGuide shows the guide only while it
     * is false in portrait.
     */
    private boolean isChannelEnded = true;
    public String roomId = "";
    private String roomName = "";
    // true 为发送气泡，false 为提问老师
    private boolean isCommentMode = true;
    /**
     * Cleared while the overlay permission settings screen is open so onPause does not pause
     * playback; onActivityResult sets it back.
     */
    private boolean allowAutoPause = true;
    /**
     * Period in seconds of the scheduled checkAnotherLogin call.
     */
    private long refreshSeconds = 5L;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The four arguments are read back in initViews; an empty roomId makes initViews finish the
     * activity.
     */
    public static LivePlayerFragment newInstance(int category, String roomId, String mark, String roomName) {
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putString("roomId", roomId);
        bundle.putString("mark", mark);
        bundle.putString("roomName", roomName);
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the subscription picker for this room: the dialog is built once, confirm sends the
     * chosen and dropped types to the presenter, and cancel or back restores the saved choices.
     * autoOpen is true after a payment, where it adds a success toast and, on cancel, the notice
     * about having no subscriptions.
     */
    public void showSubscribeDialog(final boolean autoOpen) {
        if (autoOpen) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "您已成功订阅《" + roomName + "》");
        }
        // On creation the backup is a fresh clone of every entry, so later edits in the dialog do
        // not touch it.
        if (subscribeDialog == null) {
            subscribeDialog = new SubscriberListDialog(getActivity(), subscriberList);
            subscriberBackup.clear();
            for (LivingUserSubscriberModule data : subscriberList) {
                subscriberBackup.add(data.clone());
            }
        }
        // The list is sized to 5 rows in portrait and 3 in landscape.
        if (isPortrait) {
            subscribeDialog.fitListHeight(subscribeDialog.getListView(), 5);
        } else {
            subscribeDialog.fitListHeight(subscribeDialog.getListView(), 3);
        }
        subscribeDialog.show("订阅-" + roomName, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with state 1 go to the subscribe list and state 0 to the cancel list;
                // any other state is left out of both.
                StringBuffer buyBuffer = new StringBuffer();
                StringBuffer cancelBuffer = new StringBuffer();
                for (LivingUserSubscriberModule data : subscriberList) {
                    if (data.state == 1) {
                        buyBuffer.append(data.type);
                        buyBuffer.append(",");
                    } else if (data.state == 0) {
                        cancelBuffer.append(data.type);
                        cancelBuffer.append(",");
                    }
                }
                String buying = buyBuffer.toString();
                String real_buying = cancelBuffer.toString();
                // Drops the trailing comma: types a and b with state 1 give "a,b," which becomes
                // "a,b"; an empty buffer stays empty.
                String real_buy = buying.length() > 1 ? buying.substring(0, buying.length() - 1) : buying;
                String real_disbuy = real_buying.length() > 1 ? real_buying.substring(0, real_buying.length() - 1) : real_buying;
                ((LiveRoomPresenter) presenter).subscribeChannels(roomId, userId, real_buy, real_disbuy);
                subscribeDialog.dismiss();
                // After confirming, the backup is refreshed so a later cancel returns to these
                // confirmed choices.
                subscriberBackup.clear();
                for (LivingUserSubscriberModule data : subscriberList) {
                    subscriberBackup.add(data.clone());
                }
                AppUtils.showShortToast(getActivity().getApplicationContext(), "设置成功，您可在右上角订阅进行修改");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreSubscriptions();
                showNoSubscriptionNotice(autoOpen);
            }
        });
        // Opening the dialog clears the subscription red point both on screen and in the stored
        // setting.
        if (tvRedPoint.getVisibility() == View.VISIBLE) {
            LiveDataManager.getInstance().setSubscribeRedPointShown(false);
            tvRedPoint.setVisibility(View.GONE);
        }
        // Back behaves like cancel; returning false leaves the key unconsumed so the dialog still
        // handles it.
        subscribeDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    restoreSubscriptions();
                    showNoSubscriptionNotice(autoOpen);
                }
                return false;
            }
        });
    }

    /**
     * false dismisses a showing notice; true creates the notice once and shows it if it is not
     * already showing.
     */
    public void showNoSubscriptionNotice(boolean show) {
        if (!show) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = DialogHelper.create2(context).showTip("您尚未设置关注品种，如有需要可在右上角订阅选择", "我知道了",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            noticeDialog.dismiss();
                        }
                    });
        }
        if (noticeDialog != null && !noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == rvTea.getId()) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                scheduleHideControls(5000L);
            }
        }
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPortrait) {
                hideCommentLayout();
            } else if (isCommentLayoutVisible()) {
                hideCommentLayout();
                collapseControls();
                scheduleAutoHide();
                return true;
            }
        }
        return false;
    }

    /**
     * Landscape only, and only while controls are shown: controls vanish without animation, then
     * system bars are hidden, 300 ms later through HideControlsTask when system UI flags are
     * available, at once otherwise.
     */
    public void collapseControls() {
        if (!isPortrait && isControlsShown) {
            cancelAutoHide();
            hidePortraitControls(false);
            if (hasSystemUiFlags) {
                scheduleHideControls(300L);
            } else {
                hideSystemUi();
            }
        }
    }

    // 通过布局高度变化判断软键盘弹出与收起
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Portrait only; zero bottoms come from the first layout pass and are skipped. Example: a
        // 1920 px screen gives a 640 px threshold, and a bottom moving from 1700 to 900 shrinks by
        // 800, so the keyboard counts as open; growth of the same size hides the input only if
        // that open state was recorded.
        if (isPortrait) {
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > gestureThreshold) {
                isKeyboardShown = true;
            } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > gestureThreshold) {
                if (!isKeyboardShown) {
                    return;
                }
                hideCommentLayout();
            }
        }
    }

    /**
     * Single click handler for all listed views; it branches on the clicked view's id.
     */
    @OnClick({2131493208, 2131493353, 2131493256, 2131493184, 2131493002, 2131493001, 2131493003, 2131493881, 2131492957, 2131493345, 2131493260, 2131493190, 2131493181, 2131493684, 2131493235, 2131493236, 2131493817, 2131492999, 2131493757, 2131493874})
    public void OnClickLister(View view) {
        int vid = view.getId();
        if (vid == com.veltarel.live.R.id.iv_fullscreen) {
            if (spLivePlayer != null) {
                spLivePlayer.toggleFullScreen();
            }
        } else if (vid == com.veltarel.live.R.id.llyt_do_praise) {
            // Praise needs a login, rank info and a selected position inside the adapter's range;
            // each tap is counted both for reporting and for the animation still on screen, and
            // the animation ends over the selected teacher.
            if (!checkLogin()) {
                return;
            }
            if (!hasRankList) {
                AppUtils.showShortToast(context, "当前没有榜单信息");
                return;
            }
            int position = teaListAdapter.getSelectedPosition();
            if (position < 0 || position >= teaListAdapter.getItemCount()) {
                return;
            }
            praiseClickCount++;
            praiseOnScreenCount++;
            plPraise.setEndP(calcPraiseX(position));
            plPraise.addPraise(ak);
            // In portrait the controls are shown and the 5 second hide timer restarted; in
            // landscape hidden controls slide back in with auto-hide, and AutoHideTask waits while
            // praise animations are running.
            if (isPortrait) {
                ivFullscreen.setVisibility(View.VISIBLE);
                rlytTitle.setVisibility(View.VISIBLE);
                if (showPraise && !isNetworkLost) {
                    rvTea.setVisibility(View.VISIBLE);
                }
                scheduleHideControls(5000L);
            } else {
                cancelHideControls();
                if (rvTea.getVisibility() != View.VISIBLE) {
                    if (hasSystemUiFlags) {
                        hideSoftInputAndEmoji();
                    }
                    animateControls(true, true);
                }
            }
        } else if (vid == com.veltarel.live.R.id.iv_reward) {
            // checkTabLogin returns false only for a logged-in purchaser, so everyone else gets
            // its prompt and stops here.
            if (checkTabLogin(getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog))) {
                return;
            }
            if (!isPortrait) {
                scheduleAutoHide();
            }
            // The second argument is 0 in portrait and 1 in landscape.
            rewardPanel.showAt(rlytLivePlayer, isPortrait ? 0 : 1);
        } else if (vid == com.veltarel.live.R.id.btn_network_failure_lp) {
            loadRoomInfo(false);
        } else if (vid == com.veltarel.live.R.id.btn_network_failure || vid == com.veltarel.live.R.id.btn_network_failure_ls) {
            loadRoomInfo(false);
        } else if (vid == com.veltarel.live.R.id.view_jky_player_tip_control || vid == com.veltarel.live.R.id.app_video_loading || vid == com.veltarel.live.R.id.lly_network_failure_lp) {
            toggleControls(true);
        } else if (vid == com.veltarel.live.R.id.iv_ask_teacher) {
            if (checkTabLogin(getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog))) {
                return;
            }
            if (checkPurchase(getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog))) {
                return;
            }
            if (!isPortrait) {
                scheduleAutoHide();
            }
            if (!checkBindPhone(context.getResources().getString(com.veltarel.live.R.string.tr_bind_phone_btnok), "为更好的营造直播间的文明交流，请绑定手机号后操作")) {
                return;
            }
            if (!RequestConfig.getInstance().isJoined()) {
                AppUtils.showShortToast(context.getApplicationContext(), "未能加入聊天室，无法发送气泡");
                return;
            }
            if (showBlockedAccountDialog()) {
                return;
            }
            askTeacher();
        } else if (vid == com.veltarel.live.R.id.iv_send_message) {
            if (checkTabLogin(getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog))) {
                return;
            }
            if (checkPurchase(getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog))) {
                return;
            }
            if (!isPortrait) {
                scheduleAutoHide();
            }
            if (!checkBindPhone(context.getResources().getString(com.veltarel.live.R.string.tr_bind_phone_btnok), "为更好的营造直播间的文明交流，请绑定手机号后操作")) {
                return;
            }
            if (!RequestConfig.getInstance().isJoined()) {
                AppUtils.showShortToast(context.getApplicationContext(), "未能加入聊天室，无法发送气泡");
                return;
            }
            if (showBlockedAccountDialog()) {
                return;
            }
            if (!isPortrait && !hasSystemUiFlags) {
                hideSoftInputAndEmoji();
            }
            // 切换到发送气泡
            if (!isCommentMode) {
                commentInput.setHint("发送气泡，一起互动");
                tvCommit.setText("发送");
                isCommentMode = true;
            }
            showCommentInput();
        } else if (vid == com.veltarel.live.R.id.iv_bullet_icon) {
            if (!checkLogin()) {
                return;
            }
            if (!isPortrait) {
                scheduleAutoHide();
            }
            if (bulletAdapter.closed) {
                setBulletClosed(false);
            } else {
                setBulletClosed(true);
            }
        } else if (vid == com.veltarel.live.R.id.iv_add_emoji) {
            // If the emoji panel is open it closes and the keyboard comes back; otherwise the
            // keyboard is hidden and message 1001 shows the panel 150 ms later.
            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                rlytEmojiLayout.setVisibility(View.GONE);
                imm.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                ivAddEmoji.setImageResource(com.veltarel.live.R.drawable.myknown_biaoqing_icon);
            } else {
                ivAddEmoji.setImageResource(com.veltarel.live.R.drawable.myknown_jianban_icon);
                // Cleared so the layout growth from this keyboard close does not make
                // onLayoutChange hide the comment input.
                isKeyboardShown = false;
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);//强制隐藏键盘
                Message message = handler.obtainMessage();
                message.what = 1001;
                handler.sendMessageDelayed(message, 150L);
            }
        } else if (vid == com.veltarel.live.R.id.tv_commit) {
            // The trimmed text must be non-empty and at most 70 characters, the chat room must be
            // logged in and joined, and the user must not be banned.
            String commit = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(commit)) {
                AppUtils.showShortToast(context.getApplicationContext(), "内容不能为空");
                return;
            }
            if (!RequestConfig.getInstance().isLoggedIn() || !RequestConfig.getInstance().isJoined()) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "直播间连接失败");
                return;
            }
            if (commit.length() > 70) {
                AppUtils.showShortToast(context.getApplicationContext(), "只能输入70个字哦");
                return;
            }
            if (showBlockedAccountDialog()) {
                return;
            }
            if (isSendingComment) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "您发的太快了，喝口水歇一歇");
            } else {
                // Message 1701 clears the throttle flag after three seconds.
                isSendingComment = true;
                handler.sendEmptyMessageDelayed(1701, 3000L);
                // A bubble is sent at once with timestamp -1 and may trigger the closed-bullets
                // tip; a question is sent and also handed to the payment check, whose result
                // arrives in showLiveCount.
                if (isCommentMode) {
                    sendMessage(-1L, commit);
                    commentInput.setText("");
                    showBubbleTipDialog();
                } else {
                    // The same timestamp goes to checkPayment and to sendMessage. This lets the
                    // result callbacks find both the queued question and its bullet line.
                    long timestamp = System.currentTimeMillis();
                    ((LiveRoomPresenter) presenter).checkPayment(false, timestamp, roomId, userId, teacherUid, commit);
                    sendMessage(timestamp, commit);
                    commentInput.setText("");
                }
            }
        } else if (vid == com.veltarel.live.R.id.iv_live_back) {
            // The top back button finishes the activity when nothing inside consumed the back
            // action; the landscape back button only passes it on.
            if (!handleBackPressed()) {
                getActivity().finish();
            }
        } else if (vid == com.veltarel.live.R.id.iv_live_back_horizontal) {
            handleBackPressed();
        } else if (vid == com.veltarel.live.R.id.tv_right) {
            // Unpurchased rooms that have not started, and purchasers, get the subscription
            // picker; unpurchased running rooms get the subscribe tip. The hide timer is restarted
            // whether or not the user was logged in.
            if (checkLogin()) {
                //判断当前直播间是否购买
                if (!isPurchased) {
                    if (isNotStarted) {
                        showSubscribeDialog(false);
                    } else {
                        new SubscribeTipDialog().show(getActivity(), getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog), roomId);
                    }
                } else {
                    showSubscribeDialog(false);
                }
            }
            if (isPortrait) {
                scheduleHideControls(5000L);
            } else {
                scheduleAutoHide();
            }
        } else if (vid == com.veltarel.live.R.id.btn_live_pay) {
            openPayPage();
        } else if (vid == com.veltarel.live.R.id.tv_link_to_vip) {
            Intent intent00 = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
            intent00.putExtra("url", "https://activity.example/s/2017/roominfo/tobevip.html");
            getActivity().startActivity(intent00);
        } else if (vid == com.veltarel.live.R.id.view_jky_live_small_window) {
            // From API 23 the small window needs overlay permission; without it a dialog offers
            // the settings screen, whose result comes back to onActivityResult with request code
            // 33.
            if (FloatWindowGuard.isFastClick()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getActivity())) {
                    openFloatSmallWindow();
                } else {
                    floatPermissionDialog = DialogHelper.create2(getActivity()).showConfirm("提示", "当前悬浮窗权限未打开，为保证您的悬浮窗服务质量建议打开权限", "去打开", "下次吧", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            floatPermissionDialog.dismiss();
                            try {
                                // Cleared before leaving so onPause does not pause playback while
                                // the user is in settings; restored if the settings screen cannot
                                // be opened.
                                allowAutoPause = false;
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, 33);
                            } catch (Exception e) {
                                allowAutoPause = true;
                                AppUtils.showShortToast(getContext().getApplicationContext(), "请手动开启悬浮窗权限");
                            }
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            floatPermissionDialog.dismiss();
                            AppUtils.showShortToast(getContext().getApplicationContext(), "安卓6.0以上必须开启该权限");
                        }
                    });
                    floatPermissionDialog.setCanceledOnTouchOutside(false);
                }
            } else {
                openFloatSmallWindow();
            }
        }
    }

    private void openFloatSmallWindow() {
        // Hands the current stream and room parameters to the floating player and closes this
        // screen; a new instance later detaches that video again in initViews.
        FloatLiveManager.getInstance(getContext().getApplicationContext()).setLiveParams(playUrl,
                roomId, category, mark, roomName).setRouteType(2).show();
        getActivity().finish();
    }

    public void initPlayerLayout() {
        // Runs once per fragment. The player height keeps a 16:9 ratio with integer division
        // first: a 1080 px wide screen gives 1080 / 16 = 67, times 9 = 603 px.
        if (isLayoutInited) return;
        isLayoutInited = true;
        gestureThreshold = ScreenUtils.getScreenHeight(getActivity()) / 3;

        marginRight = AppUtils.dpToPx(getActivity(), 5f);
        marginTop = AppUtils.dpToPx(getActivity(), 8f);
        //设置播放器的宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(getActivity()) / 16 * 9);
        spLivePlayer.setLayoutParams(layoutParams);
        setViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
        // The telephony service must be set before initSuperPlayer below, which registers the call
        // listener on it.
        tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        praiseOffset = AppUtils.dpToPx(context, 25f);
        heartbeatTask = new HeartbeatTask(this);
        autoHideTask = new AutoHideTask(this);
        hideControlsTask = new HideControlsTask(this);
        bulletTask = new BulletDisplayTask(this);
        bulletEnabled = LiveDataManager.getInstance().isBulletTipEnabled();
        showTopAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), com.veltarel.live.R.anim.slide_in_from_top);
        hideTopAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), com.veltarel.live.R.anim.slide_out_to_top);
        showBottomAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), com.veltarel.live.R.anim.slide_in_from_bottom);
        hideBottomAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), com.veltarel.live.R.anim.slide_out_to_bottom);
        // The hide animations clear the views only at their end, and only in landscape, so
        // rotating to portrait mid-animation leaves them visible; the finishing check covers
        // animations that end after the activity closes.
        hideTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (!isPortrait) {
                    rvTea.setVisibility(View.GONE);
                    rlytTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (!isPortrait) {
                    llytTools.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        initSuperPlayer();
        toggleControls(true);
    }

    @Override
    public void onChange(int state) {
        if (getActivity() == null) return;
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) return;
        playerState = state;
        switch (state) {
            case 1:
                resetPlayer();
                break;
            case 2:
            case 4:
                if (isInterrupted && spLivePlayer != null) {
                    Logger.logVerbose("TAG===", "防止当前正在加载　暂停");
                    spLivePlayer.stop();
                }
                if (isControlsShown) {
                    if (isPortrait) {
                        scheduleHideControls(5000L);
                    } else {
                        scheduleAutoHide();
                    }
                }
                break;
            case 3:
                resetPlayer();
                break;
            default:
                break;
        }
    }

    /**
     * The old room is left and the heartbeat and praise stopped before roomId changes; the reload
     * passes true so a start line is added if the new room is live.
     */
    public void switchRoom(String roomId) {
        stopHeartbeat();
        setPraiseAndVisibility(false, View.GONE, View.GONE);
        orderPresenter.leaveRoom(this.roomId);
        this.roomId = roomId;
        loadRoomInfo(true);
        if (chatRoomHelper != null) {
            chatRoomHelper.changeLiveId(this.roomId);
        }
        if (rewardPanel != null) {
            rewardPanel.setLiveId(this.roomId);
        }
    }

    /**
     * Stopping first keeps at most one heartbeat queued; the first tick runs after 5 seconds and
     * the task then reposts itself.
     */
    public void startHeartbeat() {
        stopHeartbeat();
        isHeartbeatRunning = true;
        handler.postDelayed(heartbeatTask, 5000L);
    }

    public void stopHeartbeat() {
        isHeartbeatRunning = false;
        if (handler != null) {
            handler.removeCallbacks(heartbeatTask);
        }
    }

    /**
     * Each schedule cancels the previous one, so repeated calls restart the 5 second window
     * instead of stacking runs.
     */
    public void scheduleAutoHide() {
        cancelAutoHide();
        isAutoHidePending = true;
        handler.postDelayed(autoHideTask, 5000L);
    }

    public void cancelAutoHide() {
        isAutoHidePending = false;
        if (handler != null) {
            handler.removeCallbacks(autoHideTask);
        }
    }

    /**
     * Same restart behaviour as scheduleAutoHide, with a caller-chosen delay.
     */
    public void scheduleHideControls(long delay) {
        cancelHideControls();
        isHideControlsPending = true;
        handler.postDelayed(hideControlsTask, delay);
    }

    public void cancelHideControls() {
        isHideControlsPending = false;
        if (handler != null) {
            handler.removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Cancels both hide timers and leaves the controls visible: portrait through
     * applyOrientationViews, landscape through a non-animated show when they were hidden.
     */
    public void resetPlayer() {
        cancelAutoHide();
        cancelHideControls();
        if (isPortrait) {
            applyOrientationViews(true);
        } else if (!isControlsShown) {
            animateControls(true, false);
        }
        isControlsShown = true;
    }

    // 重新提交指定时间戳的提问
    @Override
    public void setAudienceCount(long timestamp) {
        // The retry timer restarts first so the retry line stays for another five seconds while
        // the resubmission is pending.
        scheduleBulletTask();
        for (int i = 0, size = questionQueue.size(); i < size; i++) {
            if (i >= questionQueue.size()) return;
            ChatMessage question = questionQueue.get(i);
            if (question.timestamp == timestamp) {
                // A queued question keeps the room in uid, the asker in name and the teacher in
                // avatar (LiveRoomPresenter.checkPayment builds it so).
                ((LiveRoomPresenter) presenter).checkPayment(true, timestamp, question.uid, question.name,
                        question.avatar, question.content);
                return;
            }
        }
    }

    /**
     * Used for the failed-question rotation: BulletDisplayTask runs five seconds later while the
     * pending flag is set.
     */
    public void scheduleBulletTask() {
        cancelBulletTask();
        isBulletPending = true;
        handler.postDelayed(bulletTask, 5000L);
    }

    public void cancelBulletTask() {
        isBulletPending = false;
        if (handler != null) {
            handler.removeCallbacks(bulletTask);
        }
    }

    @Override
    protected void initViews() {
        if (FloatLiveManager.isShowing) {
            FloatLiveManager.getInstance(getContext().getApplicationContext()).release();
        }
        spLivePlayer.attachVideoView(FloatLiveManager.getInstance(getContext().getApplicationContext()).detachVideo(), false);
        resetFlags();
        category = getArguments().getInt("category");
        roomId = getArguments().getString("roomId", "");
        roomName = getArguments().getString("roomName", "");
        mark = getArguments().getString("mark", "");
        EventBus.getDefault().register(this);
        initHeadFragment();

        // One-shot listener: after the first layout the praise start x is known, so it is stored
        // and the listener removes itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (llytDoPraise != null) {
                    praiseX = llytDoPraise.getLeft() + ivHeart.getLeft();
                    plPraise.setPraiseStart(false, praiseX);
                }
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // The gift animation view is made as tall as the screen and its parent brought to the
        // front so animations draw over the other views.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lottieLiveGift.getLayoutParams();
        params.height = screenHeight;
        lottieLiveGift.setLayoutParams(params);
        rlLottieParent.bringToFront();
        giftLottieUtil = new org.veltarel.finance.util.LottieUtil(lottieLiveGift);
        giftMessages = new ArrayList<>();
        giftBubbleList.setGiftMessages(giftMessages);
        giftBubbleList.setLottieUtil(giftLottieUtil);
        context = getActivity();
        userData = UserData.getInstance(context);
        if (!TextUtils.isEmpty(mark)) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_zbj_" + mark);
        }
        if (LiveDataManager.getInstance().isSubscribeRedPointShown()) {
            tvRedPoint.setVisibility(View.VISIBLE);
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }
        initChatPlugin();
        // Tab clicks stay disabled offline until showLivingKind or a positive network event
        // enables them.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            segmentButton.clickEnabled = false;
        }

        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange item) {
                if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                    AppUtils.showShortToast(context, "当前无网络，请连接后重试");
                } else if (isPurchased) {
                    if (position == 2) {
                        if (!checkLogin()) {
                            segmentButton.setPosition(teaIndex);
                            return;
                        }
                    }
                    selectTab(position);
                } else {
                    if (position == 2) {
                        if (checkTabLogin(null)) {
                            segmentButton.setPosition(teaIndex);
                        }
                    } else if (position == 3 || position == 1 || position == 0) {
                        selectTab(position);
                    }
                }
            }
        });

        initCommentInput();
        initTeaRecycler();
        updateLayoutForOrientation(category);
        decorView = getActivity().getWindow().getDecorView();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        userId = UserData.getInstance(context.getApplicationContext()).getUserBean().uid;
        chatRoomHelper = new BattleSituationPopup(getActivity(), roomId);
        // Starting a gift send may show the closed-bullets tip.
        rewardPanel = new GiftPanel(getActivity(), roomId, userId, new GiftPanel.GiftPanelListener() {
            @Override
            public void onSendStart() {
                showBubbleTipDialog();
            }
        });
        authenticateLevel = UserData.getInstance(context.getApplicationContext()).getUserBean().authenticate;
        hasSystemUiFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

        imageOptions = new CircleCrop();

        initBulletList();
        // An empty room id closes the screen after the views are set up.
        if (TextUtils.isEmpty(roomId)) {
            getActivity().finish();
            AppUtils.showShortToast(context.getApplicationContext(), "数据出错，请重新打开房间");
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.live.R.layout.fragment_live_player;
    }

    public LiveRoomPresenter newPresenter() {
        // Built with the application context so the presenter holds no reference to the activity.
        return new LiveRoomPresenter(getActivity().getApplicationContext());
    }

    public void updateLayoutForOrientation(int mode) {
        // mode 0 selects the text layout: landscape is left first, the title sits at the top with
        // the header below it, heartbeat and hide timer stop, and player, teacher list and praise
        // are hidden with skin colors. Any other mode builds the player layout once, puts the
        // header below the player and uses a dark translucent title with white text.
        if (mode == 0) {
            if (!isPortrait) {
                cancelAutoHide();
                handleBackPressed();
            }
            rlytTitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlytTitle.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            rlytTitle.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(flLiveHead.getLayoutParams());
            params.addRule(RelativeLayout.BELOW, com.veltarel.live.R.id.rlyt_title);
            stopHeartbeat();
            cancelHideControls();
            hideControlsTask = null;
            rvTea.setVisibility(View.GONE);
            ivFullscreen.setVisibility(View.GONE);
            llytDoPraise.setVisibility(View.GONE);
            spLivePlayer.setVisibility(View.GONE);
            flLiveHead.setLayoutParams(params);
            rlytTitle.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.live.R.color.public_title_bg_color));
            tvRight.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.live.R.color.public_title_oneline));
            tvRoomName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.live.R.color.public_title_oneline));
            tvRoomTopic.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.live.R.color.public_title_oneline));
            tbIvLeft.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(com.veltarel.live.R.drawable.public_title_ic_back));
        } else {
            initPlayerLayout();
            spLivePlayer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(flLiveHead.getLayoutParams());
            params.addRule(RelativeLayout.BELOW, com.veltarel.live.R.id.sp_live_player);
            flLiveHead.setLayoutParams(params);
            rlytTitle.setBackgroundDrawable(GradientDrawableFactory.create(Color.parseColor("#CC000000"), 2, 48));
            tvRight.setTextColor(getResources().getColor(com.veltarel.live.R.color.public_white_color));
            tvRoomName.setTextColor(getResources().getColor(com.veltarel.live.R.color.public_white_color));
            tvRoomTopic.setTextColor(getResources().getColor(com.veltarel.live.R.color.public_white_color));
            tbIvLeft.setImageDrawable(getResources().getDrawable(com.veltarel.live.R.drawable.public_title_ic_back_white));
            // Offline, the controls are reset to visible so the failure state can be operated.
            if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                resetPlayer();
            }
        }
    }

    private void initHeadFragment() {
        // Replaces the header container with a new LivingHeadFragment; the battle popup opens only
        // for users allowed by checkTabLogin, after hiding the keyboard.
        headFragment = new LivingHeadFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(com.veltarel.live.R.id.fl_live_head, headFragment);
        transaction.commitAllowingStateLoss();
        headFragment.setBattleClickListener(new LivingHeadFragment.BattleClickListener() {
            @Override
            public void onBattleClick() {
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                if (!checkTabLogin(getResources().getString(com.veltarel.live.R.string.tr_live_function_dialog))) {
                    chatRoomHelper.showAt(viewDivider);
                }
            }
        });
    }

    @Override
    public void showError(int code, String uid, String name) {
        hasRankList = true;
        setPraiseAndVisibility(showPraise, View.VISIBLE, View.VISIBLE);
        teaSelectedPosition = 2;
        isLiving = true;
        onPraiseTargetChanged(uid, name);
        if (code == -1) {
            llytDoPraise.setVisibility(View.GONE);
        } else {
            if (isLiving) {
                llytDoPraise.setVisibility(View.VISIBLE);
            } else {
                llytDoPraise.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because these flags are static, a new room screen starts from the unpurchased state until
     * its own room info arrives.
     */
    private void resetFlags() {
        channelBuyState = 0;
        isPurchased = false;
        isPaymentPending = false;
        isNotStarted = false;
        isPermitBuy = false;
        payPrice = 0;
        restDays = 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The enter time and first-batch flag are reset before the first room load so history
        // filtering is measured from here.
        super.onViewCreated(view, savedInstanceState);
        enterTime = System.currentTimeMillis();
        isFirstMessageBatch = true;
        segmentButton.initTabs(1, 3);
        segmentButton.refresh();
        loadRoomInfo(false);
        updateGuide(false);
    }

    private void initSuperPlayer() {
        // Video is live with a 1 second retry, and the built-in control bar hidden. First play
        // start in portrait reveals the controls, and message 1704 hides the overlays 500 ms
        // later; completion reloads room info; state 3 hides overlays; errors show the failure
        // view. A tap toggles controls, and a touch while the comment input is open closes it and
        // is consumed.
        spLivePlayer.setLive(true);
        spLivePlayer.setDefaultRetryTime(1000L);
        spLivePlayer.setOnStatusChangeListener(this);
        spLivePlayer.setNetworkAvailable(true)
                .hideControlBar()
                .setOnNetChangeListener(this)
                .setOnPlayStartListener(new SuperPlayer.PlayStartListener() {
                    @Override
                    public void onPlayStart() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (isFirstPlay && isPortrait) {
                            isFirstPlay = false;
                            ivFullscreen.setVisibility(View.VISIBLE);
                            ivLiveSmallWindow.setVisibility(View.VISIBLE);
                            rlytTitle.setVisibility(View.VISIBLE);
                            if (showPraise && !isNetworkLost) {
                                rvTea.setVisibility(View.VISIBLE);
                            }
                        }
                        handler.sendEmptyMessageDelayed(1704, 500L);
                    }
                })
                .setOnCompleteListener(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        loadRoomInfo(false);
                    }
                })
                .setOnInfoListener(new SuperPlayer.PlayerProgressListener() {
                    @Override
                    public void onStateChanged(int newState, int oldState) {
                        if (newState == 3) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            setViewsVisibility(View.GONE, View.GONE, View.GONE);
                        }
                    }
                })
                .setOnErrorListener(new SuperPlayer.PlayerBufferListener() {
                    @Override
                    public void onError(int what, int extra) {
                        setViewsVisibility(View.GONE, View.GONE, View.VISIBLE);
                    }
                });
        spLivePlayer.setScaleType("fitXY");
        spLivePlayer.setIGestureListener(new IGestureListener() {
            @Override
            public boolean onInterceptTouch() {
                if (isCommentLayoutVisible()) {
                    hideCommentLayout();
                    return true;
                }
                return false;
            }

            @Override
            public void onClick() {
                toggleControls(true);
            }
        });
        phoneStateListener = new CallStateListener(this);
        // Unregistered in onDestroy with LISTEN_NONE.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void initChatPlugin() {
        // Listeners registered here are unregistered in onDestroy, and the view is detached in
        // onDestroyView.
        IMChatHelper.initIM(context.getApplicationContext());
        orderPresenter = new ChatPresenter<>();
        orderPresenter.attachView(this);
        orderPresenter.registerMessageListener();
        orderPresenter.registerConnectionListener();
    }

    private void initFadeOutAnimator() {
        // Fades the teacher list from 1.0 to 0.1 over 250 ms; at the end the data is swapped while
        // nearly transparent and a 750 ms fade-in follows. Both animators are created together in
        // showTeaList, since this end listener starts fadeInAnimator.
        this.fadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.1F);
        fadeOutAnimator.setTarget(rvTea);
        fadeOutAnimator.setDuration(250L);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                LivePlayerFragment.this.rvTea.setAlpha((Float) animator.getAnimatedValue());
            }
        });
        fadeOutAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                // 淡出结束后刷新列表并淡入
                LivePlayerFragment.this.refreshTeaList();
                LivePlayerFragment.this.fadeInAnimator.start();
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
            }
        });
    }

    private void initFadeInAnimator() {
        this.fadeInAnimator = ValueAnimator.ofFloat(0.1F, 1.0F);
        if (rvTea != null) {
            fadeInAnimator.setTarget(rvTea);
        }
        fadeInAnimator.setDuration(750L);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        if (LivePlayerFragment.this.rvTea != null) {
                            LivePlayerFragment.this.rvTea.setAlpha((Float) animator.getAnimatedValue());
                        }
                    }
                }
        );
    }

    private void initTeaRecycler() {
        // Horizontal list; scroll state is passed to the adapter so AutoHideTask can see whether
        // the list is still moving.
        teaLayoutManager = new LinearLayoutManager(context);
        teaLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teaListAdapter = new LivePlayerAdapter(this, new ArrayList<LivePlayerTeaDataModel>(), rvTea, teaLayoutManager);
        rvTea.setHasFixedSize(true);
        rvTea.setLayoutManager(teaLayoutManager);
        rvTea.setItemAnimator(new DefaultItemAnimator());
        rvTea.setAdapter(teaListAdapter);
        rvTea.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LivePlayerFragment.this.teaListAdapter.setScrollState(newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvTea.setOnTouchListener(this);
        plPraise.setIPraise(new IPraise() {
            @Override
            public void onPraiseEnd() {
                // Each finished animation adds one to the selected teacher's count shown in the
                // list; when the last one ends in landscape the auto-hide timer starts again.
                LivePlayerFragment.this.teaListAdapter.incrementSelectedCount();
                LivePlayerFragment.this.praiseOnScreenCount--;
                if (LivePlayerFragment.this.praiseOnScreenCount <= 0) {
                    LivePlayerFragment.this.praiseOnScreenCount = 0;
                    // 点赞动画全部结束后再自动隐藏控制条
                    if (!LivePlayerFragment.this.isPortrait) {
                        LivePlayerFragment.this.scheduleAutoHide();
                    }
                }
            }
        });
    }

    private void initBulletList() {
        // Both lists are created here; the adapter is created only once and wraps bulletMsgList,
        // and this fragment receives its resend callbacks.
        bulletMsgList = new ArrayList<>();
        questionQueue = new ArrayList<>();
        if (bulletAdapter == null) {
            bulletAdapter = new LiveBulletAdapter(getActivity().getApplicationContext(), bulletMsgList);
            bulletAdapter.setResendListener(this);
            lvBullet.setAdapter(bulletAdapter);
        }
        lvBullet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In landscape a tap on a bullet toggles the controls, as a tap on the player
                // does.
                if (isPortrait) {
                    return;
                }
                toggleControls(true);
            }
        });
        // Bullets and gift bubbles start hidden for guests and non-purchasers; setBulletClosed and
        // onChannelStateChanged show them later.
        if (!isLoggedIn() || !isPurchased) {
            lvBullet.setVisibility(View.GONE);
            giftBubbleList.setVisibility(View.GONE);
        }
    }

    private void initCommentInput() {
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping into the input closes the emoji panel and resets its icon, leaving the
                // keyboard to open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rlytEmojiLayout.setVisibility(View.GONE);
                    ivAddEmoji.setImageResource(com.veltarel.live.R.drawable.myknown_biaoqing_icon);
                }
                return false;
            }
        });
        rlytLivePlayer.setOnTouchListener(this);
        viewJkyPlayerTipControl.setOnTouchListener(this);
        appVideoLoading.setOnTouchListener(this);
        llyNetWorkLp.setOnTouchListener(this);
        rlytLivePlayer.addOnLayoutChangeListener(this);
    }

    private void loadRoomInfo(boolean showStartNotice) {
        // userId is re-read because the user may have logged in since the last load. Offline
        // (network type -1) only the failure view appears; otherwise the loading view shows, chat
        // login or join is retried if needed, and the room info and ban status requests are sent.
        userId = UserData.getInstance(context.getApplicationContext()).getUserBean().uid;
        if (DeviceGlobals.networkType == -1) {
            dismissLoading();
            showNetworkError();
            return;
        }
        isNetworkLost = false;
        setViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
        if (!RequestConfig.getInstance().isJoined()) {
            this.sendRefreshRequest();
        }
        ((LiveRoomPresenter) presenter).loadRoomInfo(showStartNotice, roomId, userId);
        ((LiveRoomPresenter) presenter).loadBanStatus();
    }

    // 计算点赞动画终点的横坐标
    private int calcPraiseX(int position) {
        // Off-screen left scrolls the list there and ends at the offset from the left edge;
        // visible positions end over their child; off-screen right scrolls and ends at the screen
        // width. Example: first visible 3 and position 5 give child 2, whose left plus 25 dp is
        // the result.
        int firstVisible = teaLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = teaLayoutManager.findLastVisibleItemPosition();
        int x;
        if (position < firstVisible) {
            rvTea.smoothScrollToPosition(position);
            x = praiseOffset;
        } else if (position <= lastVisible) {
            x = rvTea.getChildAt(position - firstVisible).getLeft() + praiseOffset;
        } else {
            rvTea.smoothScrollToPosition(position);
            x = ScreenUtils.getScreenWidth(getActivity());
        }
        return x;
    }

    private void sendRefreshRequest() {
        // Does nothing without a user id. When not logged in, login with needSendRequest true
        // makes onLoginSucceeded join the room; when logged in but not joined it joins directly.
        if (!TextUtils.isEmpty(userId)) {
            if (!RequestConfig.getInstance().isLoggedIn()) {
                orderPresenter.login(context.getApplicationContext(), false, userId, true, roomId);
                return;
            }
            if (!RequestConfig.getInstance().isJoined()) {
                orderPresenter.joinRoom(false, roomId);
            }
        }
    }

    private boolean checkCanAsk() {
        // Outside live time a tip dialog explains that questions are unavailable.
        if (isLiving) {
            return true;
        }
        tipDialog = DialogHelper.create2(getActivity()).showTip("非直播时段无法提问老师哦", "我知道了", null);
        return false;
    }

    private void askTeacher() {
        // Switches the shared input to question mode only when it was in bubble mode, then opens
        // it.
        if (checkCanAsk()) {
            if (!isPortrait && !hasSystemUiFlags) {
                hideSoftInputAndEmoji();
            }
            if (isCommentMode) {
                commentInput.setHint("提问老师求答疑");
                tvCommit.setText("提问");
                isCommentMode = false;
            }
            showCommentInput();
        }
    }

    private void showCommentInput() {
        // The tool bar hides while typing and message 1702 restores it; the bullet area and input
        // are raised above the player.
        setToolsVisibility(View.GONE);
        adjustGiftBubbleMargin(true);
        rlytLivePlayer.bringChildToFront(prlBullet);
        rlytLivePlayer.bringChildToFront(rlytLivingCommentLayout);
        rlytLivingCommentLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        imm.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void sendMessage(long timestamp, String content) {
        // Builds a chat-room text message whose attributes (user_name, uid, user_authenticate,
        // bubble) are read back by LiveHandler case 0 on other clients. The local line is added
        // before sending: bubbles with -1, questions with the given timestamp so the payment
        // result can find and mark them.
        EMMessage message = EMMessage.createTxtSendMessage(content, roomId);
        String nick = UserData.getInstance(context.getApplicationContext()).getUserBean().nick;
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute("time", System.currentTimeMillis());
        message.setAttribute("user_name", nick);
        message.setAttribute("uid", userId);
        message.setAttribute("user_authenticate", authenticateLevel);
        if (isCommentMode) {
            message.setAttribute("bubble", 1);
            addChatItem(-1L, userId, authenticateLevel, nick, nick + "：" + content, 1, false);
        } else {
            message.setAttribute("bubble", 0);
            addChatItem(timestamp, userId, authenticateLevel, nick, nick + "：@老师 " + content, 0, false);
        }
        orderPresenter.sendMessage(message);
    }

    public void addChatItem(long timestamp, String uid, int authenticate, String name, String text, int bubbleType,
                            boolean pending) {
        BulletMessage item = new BulletMessage(timestamp, uid, authenticate, name, text, bubbleType);
        switch (bubbleType) {
            case 0:
            case 1:
                if (bulletAdapter.isShowing()) {
                    if (pending) {
                        break;
                    }
                    // 待重试的提问始终保持在最后一条
                    int size = bulletMsgList.size();
                    // With an empty list the line is not added.
                    if (size > 0) {
                        bulletMsgList.add(size - 1, item);
                    }
                    break;
                }
                if (pending) {
                    item.askFailed = true;
                    bulletMsgList.add(item);
                    bulletAdapter.setShowing(true);
                    break;
                }
                bulletMsgList.add(item);
                break;
            case 2:
                bulletMsgList.add(item);
                break;
            default:
                break;
        }
        Logger.logVerbose("TestBubble", "====" + item.toString());
        bulletAdapter.refresh();
    }

    private boolean sendNextQuestion() {
        // Shows the head of the queue as the failed retry line without removing it; returns false
        // when the queue is empty.
        if (questionQueue != null && questionQueue.size() > 0) {
            ChatMessage question = questionQueue.get(0);
            String nick = UserData.getInstance(context.getApplicationContext()).getUserBean().nick;
            addChatItem(question.timestamp, userId, authenticateLevel, nick, nick + "：@老师 " + question.content, 0, true);
            return true;
        }
        return false;
    }

    /**
     * Timestamps serve as question ids. tv_commit passes the same currentTimeMillis value to
     * checkPayment and to the local bullet line.
     */
    private void removeQuestion(long timestamp) {
        // Removes only the first question with that timestamp.
        if (questionQueue == null) return;
        int size = questionQueue.size();
        for (int i = 0; i < size; i++) {
            if (i >= questionQueue.size()) {
                break;
            }
            ChatMessage question = questionQueue.get(i);
            if (question.timestamp == timestamp) {
                questionQueue.remove(question);
                break;
            }
        }
    }

    public boolean isCommentLayoutVisible() {
        return rlytLivingCommentLayout != null && rlytLivingCommentLayout.getVisibility() == View.VISIBLE;
    }

    public void hideCommentLayout() {
        // The input becomes INVISIBLE rather than GONE, and the keyboard is closed only when it
        // was not already invisible; message 1702 brings the tool bar back 200 ms later. In
        // landscape with a network, auto-hide restarts.
        if (rlytLivingCommentLayout == null) {
            return;
        }
        adjustGiftBubbleMargin(false);
        if (rlytLivingCommentLayout.getVisibility() != View.INVISIBLE) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
            handler.sendEmptyMessageDelayed(1702, 200L);
            rlytLivingCommentLayout.setVisibility(View.INVISIBLE);
        }
        if (!isPortrait && !isNetworkLost) {
            scheduleAutoHide();
        }
        if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
            rlytEmojiLayout.setVisibility(View.GONE);
            ivAddEmoji.setImageResource(com.veltarel.live.R.drawable.myknown_biaoqing_icon);
        }
    }

    @Override
    public void showTeaList(List<LivePlayerTeaDataModel> liveArtistList, int selectedPosition) {
        // A reordered list fades out and in unless landscape controls are hidden, where the swap
        // happens at once; an unchanged order, or the first list, refreshes immediately.
        if (isTeaListChanged(liveArtistList)) {
            teaDataList = liveArtistList;
            teaSelectedPosition = selectedPosition;
            if (!isPortrait && !isControlsShown) {
                refreshTeaList();
                return;
            }
            if (fadeOutAnimator == null) {
                initFadeOutAnimator();
                initFadeInAnimator();
            }
            fadeOutAnimator.start();
        } else {
            teaDataList = liveArtistList;
            teaSelectedPosition = selectedPosition;
            refreshTeaList();
        }
    }

    private boolean isTeaListChanged(List<LivePlayerTeaDataModel> liveArtistList) {
        // Compares uids position by position over the common length: old [a, b] with new [a, b, c]
        // gives false, new [b, a] gives true. A null entry on either side returns false, and no
        // earlier list returns false.
        if (teaDataList == null) return false;
        LivePlayerTeaDataModel live;
        LivePlayerTeaDataModel live2;
        int newSize = liveArtistList.size();
        int oldSize = teaDataList.size();
        for (int i = 0; i < newSize; i++) {
            live = liveArtistList.get(i);
            if (oldSize > i) {
                live2 = teaDataList.get(i);
            } else {
                break;
            }
            if (live2 == null || live == null) {
                return false;
            } else if (!TextUtils.equals(live.uid, live2.uid)) {
                return true;
            }
        }
        return false;
    }

    private void refreshTeaList() {
        // An empty or missing list is ignored so the adapter keeps showing its previous data.
        if (this.teaDataList != null && this.teaDataList.size() > 0) {
            this.teaListAdapter.setData(this.teaDataList);
            this.teaListAdapter.setSelectedPosition(this.teaSelectedPosition);
            this.teaListAdapter.notifyDataSetChanged();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPlayerStart() {
        showNetworkError();
    }

    @Override
    public void showBanned(LivingBanedDataModel status) {
        // Stores the ban flag and the address used by the blocked-account dialog's consult button.
        isBanned = status.is_banded;
        cancelUrl = status.cancel_url;
    }

    @Override
    public void showLivingKind(boolean needShowToast, final LivingKindModule livingKindModule) {
        //是否要切换UI界面标识
        boolean isNeedSwitch;
        // A different buy state from the previous load means the purchase UI must switch.
        if (livingKindModule.buyChannelState != channelBuyState) {
            channelBuyState = livingKindModule.buyChannelState;
            isNeedSwitch = true;
        } else {
            isNeedSwitch = false;
        }
        Logger.logVerbose("TestState", "--loadRoomSuccess--state: " + livingKindModule.buyChannelState + " --isStateChange: " + isNeedSwitch);
        llytTools.setVisibility(View.VISIBLE);
        if (segmentButton != null) {
            segmentButton.clickEnabled = true;
        }
        roomName = livingKindModule.room_name;
        if (livingKindModule.show_gift == 1) {
            ivReward.setVisibility(View.VISIBLE);
        } else {
            ivReward.setVisibility(View.GONE);
        }

        if (livingKindModule.channel != null && livingKindModule.channel.price != null) {
            isPermitBuy = livingKindModule.channel.price.permitBuy;
            restDays = livingKindModule.channel.price.restDays;
            // Example: vipAccess 1 with vip_level 2 takes paySpecial; vipAccess 0 takes payOrigin
            // whatever the level.
            if (livingKindModule.channel.price.vipAccess == 0) {
                payPrice = livingKindModule.channel.price.payOrigin;
            } else {
                if (UserData.getInstance(context).getUserBean().vip_level >= 2) {
                    payPrice = livingKindModule.channel.price.paySpecial;
                } else {
                    payPrice = livingKindModule.channel.price.payOrigin;
                }
            }
        }
        // Called on every load; startPriceTimer creates its schedule only when none is running.
        startPriceTimer();

        // A gate dialog that cannot be cancelled: the action opens the routed target, cancel
        // closes the screen. needReloadRoom makes onResume load again after the user returns from
        // the target.
        if (livingKindModule.access_info != null) {
            needReloadRoom = true;
            final LivingAccessModule access = livingKindModule.access_info;
            accessDialog = DialogHelper.create2(getActivity())
                    .showConfirm(TextUtils.isEmpty(access.notice_title) ? "提示" : access.notice_title, access.notice_content,
                            access.action_title, "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    if (!TextUtils.isEmpty(access.action_target_android)) {
                                        Router.getInstance().navigate(301989900, context.getApplicationContext(), access.action_type, access.action_target_android, null);
                                        accessDialog.dismiss();
                                    }
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    accessDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
            accessDialog.setCanceledOnTouchOutside(false);
            accessDialog.setCancelable(false);
            if (!TextUtils.isEmpty(mark)) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "auth_limit_" + mark);
            }
            return;
        }

        Logger.logVerbose("TestState", "--loadRoomSuccess--isSelf: " + livingKindModule.isSelf);
        // && binds tighter than ||, so this is an ended channel without purchase, or any room
        // whose isSelf is 0 (shown as removed); the dialog closes the screen when confirmed.
        if (livingKindModule.channel_state == 2 && livingKindModule.buyChannelState == 0 || livingKindModule.isSelf == 0) {
            String msg = "此频道已结束，敬请期待下次课程";
            if (livingKindModule.isSelf == 0) {
                msg = "房间已下架";
            }
            if (notOnAirDialog == null) {
                notOnAirDialog = DialogHelper.create2(context).showAlert("提示", msg, "我知道了", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        notOnAirDialog.dismiss();
                        getActivity().finish();
                    }
                });
                notOnAirDialog.setCanceledOnTouchOutside(false);
                notOnAirDialog.setCancelable(false);
            }
            notOnAirDialog.show();
        }

        this.livingKindModule = livingKindModule;
        category = livingKindModule.category;
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            loadQuotes();
        }
        needReloadRoom = false;
        if (accessDialog != null && accessDialog.isShowing()) {
            accessDialog.dismiss();
        }
        // A guest in a room that offers a temporary uid uses it to log in to the chat room.
        if (!isUserLoggedIn() && livingKindModule.is_temp) {
            userId = livingKindModule.temp_uid;
            sendRefreshRequest();
        }
        questionCount = livingKindModule.can_question;

        Logger.logVerbose("TestState", "-loadRoomSuccess-teacher: " + livingKindModule.teacher);
        if (livingKindModule.teacher != null) {
            teacherName = livingKindModule.teacher.nickname;
            if (rewardPanel != null) {
                // the panel sends this id as the gift's receiver (tea_uid)
                rewardPanel.setRoomId(livingKindModule.teacher.uid);
                rewardPanel.setTeacherName(teacherName);
            }
            teacherAvatar = livingKindModule.teacher.avatar;
            ImageLoader.load(context, teacherAvatar, ivLivingTea,
                    ImageLoader.options().placeholder(com.veltarel.live.R.drawable.public_deal_img_default_avatar).transform(imageOptions).dontAnimate());
            teacherUid = livingKindModule.teacher.uid;
            isLiving = livingKindModule.teacher.state == 1;
            showPraise = livingKindModule.show_praise == 1;
            // The first load always applies the channel state with the default tab; later loads
            // only re-select it when the buy state changed, and then the content tab reloads its
            // pending data.
            if (!isRoomInited) {
                isRoomInited = true;
                onChannelStateChanged(livingKindModule, true);
            } else {
                if (isNeedSwitch && contentFragment != null) {
                    contentFragment.loadPendingData();
                }
                onChannelStateChanged(livingKindModule, isNeedSwitch);
            }

            // Runs after category was copied from room info so the right layout is chosen.
            updateLayoutForOrientation(category);

            // Purchasers get playback and, when praise is enabled, the heartbeat and the teacher
            // list; a not-started room also goes through startPlayback, which shows the
            // not-started state.
            if (isPurchased) {
                llyLivePay.setVisibility(View.GONE);
                startPlayback(livingKindModule);
                if (showPraise) {
                    startHeartbeat();
                    ((LiveRoomPresenter) presenter).loadTeacherList(roomId);
                }
            } else {
                if (isNotStarted) {
                    llyLivePay.setVisibility(View.GONE);
                    startPlayback(livingKindModule);
                }
                setPraiseAndVisibility(showPraise, View.GONE, View.GONE);
            }
        }

        //避免重复弹出公告
        if (isFirstRoomLoad) {
            isFirstRoomLoad = false;
            addPopupNotices(livingKindModule.tips);
        }

        if (livingKindModule.room_types != null) {
            subscriberList.clear();
            subscriberList.addAll(livingKindModule.room_types);
        }

        if (!isLiving) {
            headFragment.showNotStarted();
        } else {
            headFragment.showLiving();
            // true comes from loadRoomInfo(true) (room switch or chat type 13) and adds a start
            // line to the bullets.
            if (needShowToast) {
                BulletMessage bulletMsg = new BulletMessage(livingKindModule.room_name + livingKindModule.room_topic + "正式开始");
                bulletMsg.bubble = 5;
                bulletMsgList.add(bulletMsg);
                if (bulletAdapter != null) {
                    bulletAdapter.notifyDataSetChanged();
                }
            }
        }
        ImageLoader.load(context, teacherAvatar, ivHeadAvatar, ImageLoader.options().dontAnimate().transform(imageOptions).placeholder(com.veltarel.live.R.drawable.public_deal_img_default_avatar));
        tvRoomName.setText(livingKindModule.room_name);
        tvRoomTopic.setText(livingKindModule.room_topic);
        // Message 1703 dismisses the loading dialog on the handler thread.
        handler.sendEmptyMessage(1703);

        // Posts the room info with code 1603 so other subscribers of the event bus receive it.
        EventBus.getDefault().post(new LiveKindHolder(1603, livingKindModule));
        updateChannelState();
        updateGuide(false);

        // Non-purchasers see a gray pay button when buying is not permitted.
        if (!isPurchased) {
            if (!isPermitBuy) {
                btnLivePay.setBackground(ContextCompat.getDrawable(getActivity(), com.veltarel.live.R.drawable.tr_oval_subscribe_gray));
            } else {
                btnLivePay.setBackground(ContextCompat.getDrawable(getActivity(), com.veltarel.live.R.drawable.tr_oval_bg_dark_orange));
            }
        }
    }

    public void onEventMainThread(NetworkStatusEvent event) {
        // Non-negative status means online: tabs and player are enabled, and unless interrupted,
        // room info reloads 1.2 s later through message 1705 and an empty gift panel reloads.
        // Negative status shows the failure state and, for video rooms, resets the controls.
        if (event.status >= 0) {
            isNetworkLost = false;
            if (segmentButton != null) {
                segmentButton.clickEnabled = true;
            }
            if (spLivePlayer != null) {
                spLivePlayer.setNetworkAvailable(true);
            }
            if (isInterrupted) {
                return;
            }
            handler.sendEmptyMessageDelayed(1705, 1200L);
            if (rewardPanel != null) {
                rewardPanel.reloadIfEmpty();
            }
        } else {
            isNetworkLost = true;
            showNetworkError();
            if (category == 1) {
                resetPlayer();
            }
        }
    }

    private void updateChannelState() {
        // Channel state 2 means ended: subscription, red point and tool bar are hidden, bullets
        // closed and category forced to 0, which later makes the code treat the room as text.
        if (livingKindModule.channel_state == 2) {
            isChannelEnded = true;
            tvRight.setVisibility(View.GONE);
            tvRedPoint.setVisibility(View.GONE);
            llytTools.setVisibility(View.GONE);
            headFragment.showFinished();
            setBulletClosed(true);
            category = 0;
        } else {
            isChannelEnded = false;
            category = livingKindModule.category;
        }
    }

    private void onPraiseTargetChanged(String uid, String name) {
        // On a new target, animations in flight are cleared and credited to the list count, and
        // unreported taps are flushed to the previous target before ak changes; a null uid is
        // stored as empty.
        if (!TextUtils.equals(ak, uid)) {
            plPraise.clearPraise();
            teaListAdapter.addToSelectedCount(praiseOnScreenCount, false);
            praiseOnScreenCount = 0;
            if (showPraise &&
                    (praiseClickCount > 0 || ((LiveRoomPresenter) presenter).cancelRequests() > 0) &&
                    !TextUtils.isEmpty(ak)) {
                ((LiveRoomPresenter) presenter).doPraise(roomId, userId, ak, praiseClickCount);
                praiseClickCount = 0;
            }
        }
        ak = uid == null ? "" : uid;
    }

    public void onChannelStateChanged(LivingKindModule module, boolean defaultTab) {
        // Buy states 0, 2 and 4 are unpurchased (4 also not started), 3 is purchased with payment
        // pending, anything else purchased. Example: state 3 sets isPurchased and
        // isPaymentPending, so bullets go anonymous and checkPurchase blocks chat.
        if (module.buyChannelState == 0 || module.buyChannelState == 2 || module.buyChannelState == 4) {
            if (module.buyChannelState == 4) {
                isNotStarted = true;
            } else {
                isNotStarted = false;
            }
            isPaymentPending = false;
            isPurchased = false;
            resetPlayer();
            showPraise = false;
            llyLivePay.setVisibility(View.VISIBLE);
            if (module.channel != null && module.channel.price != null) {
                showPrice(module.channel.price);
            }
            tvPayDetail.setText("您未订阅该频道，如需浏览请订阅");
        } else {
            if (module.buyChannelState == 3) {
                isPaymentPending = true;
            } else {
                isPaymentPending = false;
            }
            isPurchased = true;
        }
        if (defaultTab) {
            selectTab(1);
        }
        // Purchasers get bullets shown again unless the user closed them; non-purchasers always
        // have them hidden.
        if (isPurchased) {
            if (!bulletAdapter.closed) {
                setBulletClosed(false);
            }
        } else {
            lvBullet.setVisibility(View.GONE);
            giftBubbleList.setVisibility(View.GONE);
        }
        bulletAdapter.setAnonymous(!isPurchased || isPaymentPending);
    }

    //显示价格
    public void showPrice(ChannelPriceModule price) {
        // vipAccess 0 shows one price line; VIP users (level 2 or more) see the VIP price with the
        // struck-through original; others see the normal price and the VIP price as a hint.
        // Example: origin 100 and special 80 give "VIP80元宝/" plus periods and "原价100元宝".
        if (price.vipAccess == 0) {
            rlyNormalPrice.setVisibility(View.GONE);
            llyVipPrice.setVisibility(View.GONE);
            tvNoVipSetting.setVisibility(View.VISIBLE);
            tvNoVipSetting.setText(price.origin + "元宝/" + price.periods);
        } else {
            if (userData.getUserBean().vip_level >= 2) {
                llyVipPrice.setVisibility(View.VISIBLE);
                rlyNormalPrice.setVisibility(View.GONE);
                tvNoVipSetting.setVisibility(View.GONE);
                tvVipPrice.setText("VIP" + price.special + "元宝/" + price.periods);
                tvVipOrigin.getPaint()
                        .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvVipOrigin.setText("原价" + price.origin + "元宝");
            } else {
                rlyNormalPrice.setVisibility(View.VISIBLE);
                llyVipPrice.setVisibility(View.GONE);
                tvNoVipSetting.setVisibility(View.GONE);
                tvNormalPrice.setText(price.origin + "元宝/" + price.periods);
                tvNormalVipPrice.setText(price.special + "元宝");
            }
        }
    }

    //添加公告消息
    public void addPopupNotices(ArrayList<PoupKindModule> list) {
        // Ordinary notices (type 0) are appended; other types are prefixed and inserted at the
        // top, so of two important notices A then B, B ends first. The start line reads
        // livingKindModule, which showLivingKind stores before calling this.
        if (bulletMsgList == null) {
            bulletMsgList = new ArrayList<>();
        }
        if (list == null) return;
        for (PoupKindModule kind : list) {
            BulletMessage message = new BulletMessage(kind.content);
            if (kind.type == 0) {
                message.bubble = 4;
                bulletMsgList.add(message);
            } else {
                message.bubble = 5;
                message.bulletText = "重要公告：" + kind.content;
                bulletMsgList.add(0, message);
            }
        }
        //判断直播间是否开始
        if (isLiving) {
            BulletMessage message = new BulletMessage(livingKindModule.room_name + livingKindModule.room_topic + "正式开始");
            message.bubble = 5;
            bulletMsgList.add(message);
        }
        if (bulletAdapter != null) {
            bulletAdapter.notifyDataSetChanged();
        }
    }

    public void startPlayback(LivingKindModule kindModule) {
        // Video rooms only. Not live or not started ends in onLivingEnd; an rtmp room with a URL
        // plays it directly, otherwise the presenter is asked for the address, which comes back
        // through setFollowState.
        if (category == 1) {
            if (!isLiving) {
                onLivingEnd();
            } else {
                if (isNotStarted) {
                    onLivingEnd();
                } else {
                    spLivePlayer.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("rtmp", kindModule.play_mode)) {
                        isRtmp = true;
                        if (!TextUtils.isEmpty(kindModule.play_url)) {
                            setFollowState(kindModule.play_url, true);
                        } else {
                            ((LiveRoomPresenter) presenter).loadPlayerAddress(roomId, true, true);
                        }
                    } else {
                        isRtmp = false;
                        ((LiveRoomPresenter) presenter).loadPlayerAddress(roomId, false, true);
                    }
                }
            }
        }
    }

    @Override
    public void setFollowState(String playUrl2, boolean isFirstPlay) {
        // Despite its name this starts the stream: ignored for non-purchasers; a first play
        // without URL while live shows the failure state. A URL is stored even while interrupted,
        // so onResume can resume it; the first stream uses play and later ones switchUrl.
        if (!isPurchased) {
            return;
        }
        if (isLiving && isFirstPlay && TextUtils.isEmpty(playUrl2)) {
            showNetworkError();
            return;
        }
        if (isLiving && !TextUtils.isEmpty(playUrl2)) {
            boolean needSwitchUrl = !TextUtils.isEmpty(this.playUrl);
            this.playUrl = playUrl2;
            if (isInterrupted) {
                return;
            }
            if (needSwitchUrl) {
                spLivePlayer.switchUrl(this.playUrl);
            } else {
                spLivePlayer.play(this.playUrl);
            }
        }
    }

    @Override
    public String getLiveTitle() {
        // Uid of the teacher selected in the list.
        return teaListAdapter.getSelectedUid();
    }

    @Override
    public long getLiveId() {
        // Praise count of the selected teacher from the adapter.
        return teaListAdapter.getSelectedCount();
    }

    @Override
    public void showViewerCount(boolean match, long timestamp) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (match) {
            removeQuestion(timestamp);
            for (int i = bulletMsgList.size() - 1; i >= 0; i--) {
                if (i >= bulletMsgList.size()) {
                    continue;
                }
                BulletMessage msg = bulletMsgList.get(i);
                if (msg.timeStamp == timestamp) {
                    msg.askFailed = false;
                    bulletAdapter.setShowing(false);
                    if (sendNextQuestion()) {
                        scheduleBulletTask();
                    } else {
                        bulletAdapter.refresh();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void showLiveCount(boolean match, long timestamp, ChatMessage chat) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (questionCount != -1) {
            questionCount++;
        }
        if (match) {
            bulletAdapter.refresh();
            scheduleBulletTask();
        } else {
            if (questionQueue.size() < 60) {
                questionQueue.add(chat);
            }
            for (int i = bulletMsgList.size() - 1; i >= 0; i--) {
                if (i >= bulletMsgList.size()) {
                    continue;
                }
                BulletMessage msg = bulletMsgList.get(i);
                if (msg.timeStamp == timestamp) {
                    bulletMsgList.remove(msg);
                    if (!bulletAdapter.isShowing()) {
                        msg.askFailed = true;
                        bulletMsgList.add(msg);
                        bulletAdapter.setShowing(true);
                        scheduleBulletTask();
                    }
                    bulletAdapter.refresh();
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        handler.sendEmptyMessage(206);
    }

    @Override
    public void onMessagesReceived(List<EMMessage> messages) {
        // Walking from the end keeps indexes valid while removing. Messages for other rooms are
        // ignored; the rest go to LiveHandler as message 0 on the handler's thread.
        if (isFirstMessageBatch) {
            // 首次进入时丢弃过早的历史消息
            for (int i = messages.size() - 1; i >= 0; i--) {
                long msgTime = messages.get(i).getMsgTime();
                if (RequestSigner.convertDuration(Math.abs(enterTime - msgTime), 0) > 60L) {
                    messages.remove(i);
                }
            }
            isFirstMessageBatch = false;
        }
        for (EMMessage message : messages) {
            String chatId = message.getTo();
            int chatType = message.getIntAttribute("chat_type", 0);
            if (TextUtils.equals(chatId, roomId)) {
                handler.obtainMessage(0, message).sendToTarget();
            }
        }
    }

    @Override
    public void onDisconnected2(int errorNo) {
        if (errorNo == 206) {
            handler.sendEmptyMessage(206);
        }
        handler.sendEmptyMessage(1006);
    }

    @Override
    public void onJoinSucceeded(boolean needSendRequest) {
        // Code 1602 tells event bus subscribers that the room was joined.
        EventBus.getDefault().post(new LiveKindHolder(1602, null));
    }

    @Override
    public void onJoinFailed(boolean reLogin, int errorCode) {
        if (errorCode != 201 && errorCode != 206) {
            //房间没加入成功
            RequestConfig.getInstance().setMode(1);
            EventBus.getDefault().post(new LiveKindHolder(1601, null));
            if (!reLogin) {
                handler.sendEmptyMessage(1004);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    orderPresenter.login(context.getApplicationContext(), false, userId, true, roomId);
                }
            });
        }
    }

    @Override
    public void onLoginSucceeded(boolean reLogin, boolean needSendRequest, String cid) {
        if (needSendRequest) {
            orderPresenter.joinRoom(reLogin, cid);
        }
    }

    @Override
    public void onLoginProgress(boolean reLogin, boolean needSendRequest, String cid) {
        if (reLogin) {
            if (needSendRequest) {
                orderPresenter.joinRoom(false, cid);
            }
        } else if (loginRetryCount == 1) {
            loginRetryCount++;
            orderPresenter.login(context.getApplicationContext(), false, userId, true, cid);
        } else {
            handler.sendEmptyMessage(1700);
        }
    }

    @Override
    public void onDisConnect() {
        if (isInterrupted) {
            return;
        }
        showNetworkError();
        EventBus.getDefault().post(new LiveKindHolder(1601, null));
    }

    @Override
    public void onNoAvailable() {
        if (isInterrupted) {
            return;
        }
        showNetworkError();
    }

    /**
     * Stops heartbeat, loading and player; the failure view with the wifi icon and retry button
     * appears only for logged-in users or purchasers.
     */
    private void showNetworkError() {
        stopHeartbeat();
        dismissLoading();
        if (spLivePlayer != null) {
            spLivePlayer.stop();
        }
        if (isLoggedIn() || isPurchased) {
            setViewsVisibility(View.GONE, View.GONE, View.VISIBLE);
            ivNetWorLp.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_wifi);
            tvNetWorkLp.setText(getResources().getString(com.veltarel.live.R.string.tr_network_no_net));
            btnNetWorkLp.setVisibility(View.VISIBLE);
            setPraiseVisibility(View.GONE, View.GONE);
        }
    }

    /**
     * Pauses the player and shows the failure view without retry, using the rest or not-started
     * text; non-text rooms get their controls reset, and the teacher selection is cleared.
     */
    public void onLivingEnd() {
        isLiving = false;
        if (spLivePlayer != null) {
            Logger.logVerbose("TAG===", "onLivingEnd　暂停");
            spLivePlayer.pause();
        }
        setViewsVisibility(View.GONE, View.GONE, View.VISIBLE);
        btnNetWorkLp.setVisibility(View.GONE);
        setPraiseAndVisibility(showPraise, View.GONE, View.VISIBLE);
        stopHeartbeat();
        ivNetWorLp.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_rest);
        if (isNotStarted) {
            tvNetWorkLp.setText(getResources().getString(com.veltarel.live.R.string.take_not_started));
        } else {
            tvNetWorkLp.setText(getResources().getString(com.veltarel.live.R.string.take_a_rest));
        }
        if (category != 0) {
            resetPlayer();
        }
        headFragment.showNotStarted();
        teaListAdapter.clearSelectedState();
    }

    // 依次设置提示控件、加载中控件、无网络控件的可见性
    private void setViewsVisibility(int tipVisibility, int loadingVisibility, int failureVisibility) {
        // Visibility is changed only where it differs, and nothing happens unless all three views
        // are bound.
        if (viewJkyPlayerTipControl != null && appVideoLoading != null && llyNetWorkLp != null) {
            if (viewJkyPlayerTipControl.getVisibility() != tipVisibility) {
                viewJkyPlayerTipControl.setVisibility(tipVisibility);
            }
            if (appVideoLoading.getVisibility() != loadingVisibility) {
                appVideoLoading.setVisibility(loadingVisibility);
            }
            if (llyNetWorkLp.getVisibility() != failureVisibility) {
                llyNetWorkLp.setVisibility(failureVisibility);
            }
        }
    }

    private void setPraiseAndVisibility(boolean showPraise, int teaVisibility, int praiseVisibility) {
        this.showPraise = showPraise;
        setPraiseVisibility(teaVisibility, praiseVisibility);
    }

    /**
     * With praise enabled and a network: the teacher list changes only while controls are shown in
     * a video room, and the praise button is forced hidden when not live or no teacher is
     * selected; a visible button brings the praise guide. Otherwise both are hidden.
     */
    private void setPraiseVisibility(int teaVisibility, int praiseVisibility) {
        if (showPraise && !isNetworkLost) {
            if (isControlsShown && category == 1) {
                rvTea.setVisibility(teaVisibility);
            }
            llytDoPraise.setVisibility(praiseVisibility);
            if (!isLiving || teaSelectedPosition == -1) {
                llytDoPraise.setVisibility(View.GONE);
            }
            if (llytDoPraise.getVisibility() == View.VISIBLE) {
                updateGuide(true);
            }
            return;
        }
        rvTea.setVisibility(View.GONE);
        llytDoPraise.setVisibility(View.GONE);
    }

    private void setBulletClosed(boolean closed) {
        // The closed flag lives on the adapter; opening shows bullets and gift bubbles only for
        // logged-in purchasers.
        bulletAdapter.closed = closed;
        if (closed) {
            ivBulletIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance()
                    .getDrawable(com.veltarel.live.R.drawable.living_icon_close_bullet));
            lvBullet.setVisibility(View.GONE);
            giftBubbleList.setVisibility(View.GONE);
        } else {
            ivBulletIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance()
                    .getDrawable(com.veltarel.live.R.drawable.living_icon_open_bullet));
            if (isPurchased && isLoggedIn()) {
                lvBullet.setVisibility(View.VISIBLE);
                giftBubbleList.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setToolsVisibility(int visibility) {
        llytTools.setVisibility(visibility);
    }

    public boolean handleBackPressed() {
        // Returns true when consumed: an open reward panel closes first, an open access gate
        // closes the screen, and otherwise the player decides.
        if (rewardPanel != null && rewardPanel.isShowing()) {
            rewardPanel.dismiss();
            return true;
        }
        if (accessDialog != null && accessDialog.isShowing()) {
            getActivity().finish();
            return true;
        }
        return spLivePlayer != null && spLivePlayer.onBackPressed();
    }

    public void onEvent(AppStateEvent event) {
        // Types 10 and 2 pause playback once and mark the screen interrupted until onResume.
        if (event.type == 10 || event.type == 2) {
            if (isInterrupted) {
                return;
            }
            isInterrupted = true;
            if (spLivePlayer != null) {
                spLivePlayer.pause();
            }
        }
    }

    public void onEvent(LoginStateEvent event) {
        // A login event logs in to the chat room as a re-login, or joins when already logged in.
        if (!RequestConfig.getInstance().isLoggedIn()) {
            orderPresenter.login(context.getApplicationContext(), true, userId, true, roomId);
            return;
        }
        if (!RequestConfig.getInstance().isJoined()) {
            orderPresenter.joinRoom(true, roomId);
        }
    }

    public void onEvent(RedPointEvent event) {
        if (segmentButton != null) {
            segmentButton.setRedPointVisibility(View.GONE);
            segmentButton.clearRedPoint();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A different non-empty uid marks the chat login invalid so the next refresh logs in as
        // the new user. Since onPause sets needReloadRoom, room info reloads after every pause,
        // and a live stream resumes behind the loading view; isInterrupted is cleared last.
        GloableData.keepPlayingOnPause = false;
        if (!TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid)) {
            if (!TextUtils.equals(userId, UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid)) {
                RequestConfig.getInstance().setLoggedIn(false);
                RequestConfig.getInstance().setMode(1);
            }
            userId = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        }
        authenticateLevel = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().authenticate;
        if (isNetworkLost) {
            if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                loadRoomInfo(false);
            }
        } else {
            if (needReloadRoom) {
                Logger.logVerbose("TestTab", "----click: " + needReloadRoom);
                loadRoomInfo(false);
            }
            if (isLiving && spLivePlayer != null && !TextUtils.isEmpty(playUrl) && !spLivePlayer.isPlaying()) {
                setViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
                spLivePlayer.resume();
            }
        }
        isInterrupted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // keepPlayingOnPause or an earlier interruption skips the pause; when allowAutoPause is
        // false the screen is still marked interrupted but playback continues.
        if (!GloableData.keepPlayingOnPause && !isInterrupted) {
            isInterrupted = true;
            if (spLivePlayer != null && allowAutoPause) {
                Logger.logVerbose("TAG===", "暂停");
                spLivePlayer.pause();
            }
        }
        stopPriceTimer();
        needReloadRoom = true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (giftBubbleList != null) {
            giftBubbleList.setLayout(isPortrait);
        }
        adjustGiftBubbleMargin(false);
        if (isPortrait) {
            tbIvLeft.setVisibility(View.VISIBLE);
            ivBackHorizontal.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prlBullet.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(context, 200.0F);
            prlBullet.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams bulletParams = (RelativeLayout.LayoutParams) lvBullet.getLayoutParams();
            bulletParams.height = AppUtils.dpToPx(context, 200.0F);
            lvBullet.setLayoutParams(bulletParams);
            rlLottieParent.setVisibility(View.VISIBLE);
            ((SwipeBackActivity) getActivity()).resetNotchScreenAdapter(getActivity());
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prlBullet.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(context, 125.0F);
            prlBullet.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams bulletParams = (RelativeLayout.LayoutParams) lvBullet.getLayoutParams();
            bulletParams.height = AppUtils.dpToPx(context, 125.0F);
            lvBullet.setLayoutParams(bulletParams);
            tbIvLeft.setVisibility(View.GONE);
            ivBackHorizontal.setVisibility(View.VISIBLE);
            rlLottieParent.setVisibility(View.GONE);
            ((SwipeBackActivity) getActivity()).notchScreenAdapt(getActivity());
        }
        if (category == 1) {
            if (praiseOnScreenCount > 0) {
                plPraise.clearPraise();
                teaListAdapter.addToSelectedCount(praiseOnScreenCount, true);
                praiseOnScreenCount = 0;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (spLivePlayer == null) {
                        return;
                    }
                    spLivePlayer.onConfigurationChanged(newConfig);
                    if (playerState != 1 && playerState != 3) {
                        scheduleHideControls(5000L);
                        updateControlsForOrientation(isPortrait, true);
                    } else {
                        updateControlsForOrientation(isPortrait, false);
                    }
                    applyOrientationViews(isPortrait);
                }
            });
        } else {
            showSystemUi();
        }
        handler.sendEmptyMessageDelayed(1706, 450L);
    }

    private void toggleControls(boolean animate) {
        // Landscape toggles with slide animations and hides the system bars on hide; portrait
        // toggles on the fullscreen button's visibility and restarts the 5 second timer on show.
        if (!isPortrait) {
            if (isControlsShown) {
                hidePortraitControls(animate);
                hideSystemUi();
            } else {
                cancelHideControls();
                if (hasSystemUiFlags) {
                    hideSoftInputAndEmoji();
                }
                animateControls(animate, true);
            }
        } else if (ivFullscreen.getVisibility() == View.VISIBLE) {
            isControlsShown = false;
            cancelHideControls();
            ivFullscreen.setVisibility(View.GONE);
            rlytTitle.setVisibility(View.GONE);
            rvTea.setVisibility(View.GONE);
        } else {
            ivFullscreen.setVisibility(View.VISIBLE);
            rlytTitle.setVisibility(View.VISIBLE);
            if (showPraise && !isNetworkLost) {
                rvTea.setVisibility(View.VISIBLE);
            }
            scheduleHideControls(5000L);
        }
    }

    private void animateControls(boolean animate, boolean autoHide) {
        // Marks controls shown. Animated: title, teacher list (if allowed) and tools slide in,
        // with auto-hide when requested; a non-auto-hide show also resets the title margins. Not
        // animated: pending hide animations are cancelled and the tools shown at once.
        isControlsShown = true;
        if (llytTools != null && plPraise != null) {
            if (animate) {
                if (!autoHide) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlytTitle.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    rlytTitle.setLayoutParams(layoutParams);
                }
                rlytTitle.setVisibility(View.VISIBLE);
                rlytTitle.startAnimation(showTopAnimation);
                if (showPraise && !isNetworkLost) {
                    rvTea.setVisibility(View.VISIBLE);
                    rvTea.startAnimation(showTopAnimation);
                }
                llytTools.setVisibility(View.VISIBLE);
                llytTools.startAnimation(showBottomAnimation);
                if (autoHide) {
                    scheduleAutoHide();
                }
            } else {
                cancelAutoHide();
                if (hideTopAnimation != null) {
                    hideTopAnimation.cancel();
                }
                if (showBottomAnimation != null) {
                    hideBottomAnimation.cancel();
                }
                llytTools.setVisibility(View.VISIBLE);
            }
            plPraise.setVisibility(View.VISIBLE);
        }
    }

    private void hidePortraitControls(boolean animate) {
        // Acts only in landscape. Animated: the views slide out and the hide listeners set them
        // GONE at the end; otherwise every animation is cancelled and the views are GONE at once.
        if (!isPortrait && llytTools != null && plPraise != null) {
            isControlsShown = false;
            if (animate) {
                cancelAutoHide();
                rlytTitle.startAnimation(hideTopAnimation);
                if (showPraise && !isNetworkLost) {
                    rvTea.setVisibility(View.VISIBLE);
                    rvTea.startAnimation(hideTopAnimation);
                }
                llytTools.setVisibility(View.VISIBLE);
                llytTools.startAnimation(hideBottomAnimation);
            } else {
                cancelAutoHide();
                hideTopAnimation.cancel();
                hideBottomAnimation.cancel();
                showTopAnimation.cancel();
                showBottomAnimation.cancel();
                rvTea.setVisibility(View.GONE);
                rlytTitle.setVisibility(View.GONE);
                llytTools.setVisibility(View.GONE);
            }
            plPraise.setVisibility(View.GONE);
        }
    }

    public void enterFullScreen(final View view) {
        // The visibility listener re-applies the flags whenever the system bars reappear in
        // landscape, so they stay hidden; below API 16 window flags are used instead.
        if (hasSystemUiFlags) {
            if (llytTools != null) {
                llytTools.setPadding(0, marginTop, 0, 0);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llyNetWorkLs.getLayoutParams();
            layoutParams.rightMargin = marginRight;
            llyNetWorkLs.setLayoutParams(layoutParams);
            // 隐藏状态栏与导航栏，API 19 起使用沉浸模式
            int flags = 3847;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = 7943;
            }
            view.setSystemUiVisibility(flags);
            final int uiFlags = flags;
            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (!isPortrait) {
                        view.setSystemUiVisibility(uiFlags);
                    }
                }
            });
        } else {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attributes);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void exitFullScreen(View view) {
        // Restores the tool bar margins and padding, the teacher list padding and the failure view
        // margin, then clears full screen; below API 16 the window flags are removed instead.
        if (llyNetWorkLs == null) {
            return;
        }
        if (hasSystemUiFlags) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llytTools.getLayoutParams();
            layoutParams.bottomMargin = 0;
            llytTools.setPadding(0, marginTop, 0, 0);
            llytTools.setLayoutParams(layoutParams);
            rvTea.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams failureParams = (RelativeLayout.LayoutParams) llyNetWorkLs.getLayoutParams();
            failureParams.rightMargin = marginRight;
            llyNetWorkLs.setLayoutParams(failureParams);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attributes);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Portrait keeps the system bars.
     */
    public void hideSystemUi() {
        if (isPortrait) {
            return;
        }
        enterFullScreen(decorView);
    }

    public void hideSoftInputAndEmoji() {
        if (isPortrait) {
            return;
        }
    }

    public void showSystemUi() {
        exitFullScreen(decorView);
    }

    /**
     * Portrait shows the system bars and controls without animation; landscape toggles and then
     * slides the controls in.
     */
    public void updateControlsForOrientation(boolean portrait, boolean autoHide) {
        if (portrait) {
            showSystemUi();
            animateControls(false, autoHide);
        } else {
            toggleControls(true);
            animateControls(true, autoHide);
        }
    }

    private void applyOrientationViews(boolean portrait) {
        // Portrait shows fullscreen and title, the teacher list when allowed, hides the landscape
        // failure view and refits the subscription dialog to 5 rows; landscape hides the
        // fullscreen button and mirrors a visible portrait failure view.
        if (portrait) {
            ivFullscreen.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlytTitle.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            rlytTitle.setLayoutParams(layoutParams);
            rlytTitle.setVisibility(View.VISIBLE);
            if (showPraise && !isNetworkLost) {
                rvTea.setVisibility(View.VISIBLE);
            }
            if (llyNetWorkLs.getVisibility() == View.VISIBLE) {
                llyNetWorkLs.setVisibility(View.GONE);
            }
            if (subscribeDialog != null) {
                subscribeDialog.fitListHeight(subscribeDialog.getListView(), 5);
            }
        } else {
            ivFullscreen.setVisibility(View.GONE);
            rlytLivingCommentLayout.setPadding(0, 0, 0, 0);
            if (llyNetWork.getVisibility() == View.VISIBLE) {
                llyNetWorkLs.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateGuide(boolean showPraiseGuide) {
        // The guide appears only in portrait for a channel that has not ended; true asks it to
        // include the praise hint.
        if (isPortrait && !isChannelEnded) {
            layoutGuide.showGuide(showPraiseGuide);
        }
    }

    @Override
    public void onDestroyView() {
        if (chatRoomHelper != null) {
            chatRoomHelper.hide();
        }
        stopHeartbeat();
        cancelAutoHide();
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeInAnimator.cancel();
        }
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        if (showPraise && (praiseClickCount > 0 || ((LiveRoomPresenter) presenter).cancelRequests() > 0) && !TextUtils.isEmpty(ak)) {
            ((LiveRoomPresenter) presenter).doPraise(roomId, userId, ak, praiseClickCount);
            praiseClickCount = 0;
        }
        isCommentMode = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (orderPresenter != null) {
            orderPresenter.unregisterMessageListener();
            orderPresenter.unregisterConnectionListener();
            orderPresenter.leaveRoom(roomId);
        }
        if (giftBubbleList != null) {
            giftBubbleList.removeListener();
        }
        if (spLivePlayer != null) {
            spLivePlayer.removeListeners();
            spLivePlayer.release();
        }
        if (!FloatLiveManager.isShowing) {
            FloatLiveManager.getInstance(getContext().getApplicationContext()).release();
        }
        releaseTasks();
        stopPriceTimer();
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    public void releaseTasks() {
        // After nulling, the callbacks already posted have been removed, so no task runs again.
        cancelHideControls();
        cancelBulletTask();
        cancelAutoHide();
        stopHeartbeat();
        hideControlsTask = null;
        bulletTask = null;
        autoHideTask = null;
        heartbeatTask = null;
    }

    private boolean isUserLoggedIn() {
        // Logged in by uid here, while isLoggedIn and checkLogin use the access token.
        return !TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().uid);
    }

    private boolean checkLogin() {
        // Opens the login screen when the access token is empty.
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken)) {
            LoginNavigator.toLogin(getActivity(), "", -1);
            return false;
        }
        return true;
    }

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken);
    }

    private boolean checkBindPhone(String okText, String message) {
        // An unverified phone shows a dialog leading to phone binding and returns false.
        if (!UserData.getInstance(context).getUserBean().phoneValide) {
            bindPhoneDialog = DialogHelper.create2(context)
                    .showConfirm(getResources().getString(com.veltarel.live.R.string.tr_bind_phone_title), message, okText,
                            getResources().getString(com.veltarel.live.R.string.tr_bind_phone_btnno),
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    bindPhoneDialog.dismiss();
                                    LoginNavigator.toBindPhone(getActivity());
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    bindPhoneDialog.dismiss();
                                }
                            });
            return false;
        }
        return true;
    }

    /**
     * This returns true, after showing the dialog, while the user is banned. The ban flag comes
     * from showBanned or LiveHandler cases 10 and 11.
     */
    private boolean showBlockedAccountDialog() {
        if (isBanned) {
            // The keyboard is hidden before the dialog so it does not stay over it.
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            tipDialog = DialogHelper.create2(getActivity())
                    .showConfirm("账户已被冻结", "当前账户已被冻结，如有疑问请咨询客服！", "咨询", "取消",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    tipDialog.dismiss();
                                    if (!TextUtils.isEmpty(cancelUrl)) {
                                        Router.getInstance().navigate(301989900, context.getApplicationContext(), "HTML5", cancelUrl, null);
                                    }
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    tipDialog.dismiss();
                                }
                            });
            return true;
        }
        return false;
    }

    public void showBubbleTipDialog() {
        // Shown only when the tip is enabled and bullets are closed; either button stores the
        // inverse of the checkbox, so "do not remind" stops later tips.
        if (!bulletEnabled || !bulletAdapter.closed) {
            return;
        }
        bulletTipChecked = false;
        tipDialog = DialogHelper.create2(context)
                .showCheckConfirm("提示", "当前您未开启气泡，气泡不会显示，是否开启气泡？", false, "不再提示",
                        "开启", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                setBulletClosed(false);
                                ivBulletIcon.setImageDrawable(context.getResources().getDrawable(com.veltarel.live.R.drawable.living_icon_open_bullet));
                                bulletEnabled = !bulletTipChecked;
                                LiveDataManager.getInstance().setBulletTipEnabled(bulletEnabled);
                                tipDialog.dismiss();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                bulletEnabled = !bulletTipChecked;
                                LiveDataManager.getInstance().setBulletTipEnabled(bulletEnabled);
                                tipDialog.dismiss();
                            }
                        }, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                bulletTipChecked = isChecked;
                            }
                        });
    }

    public void selectTab(int position) {
        // Does nothing before the tab view is bound.
        if (segmentButton != null) {
            segmentButton.setPosition(position);
            showTabFragment(position);
        }
    }

    public void showTabFragment(int position) {
        // Child fragments are cached in fields; each switch replaces the content container and is
        // added to the back stack.
        BaseFragment fragment = null;
        String tag = "";
        switch (position) {
            case 0:
                if (channelFragment == null) {
                    channelFragment = LivingChannelFragment.newInstance(roomId, mark);
                }
                fragment = channelFragment;
                tag = "channel";
                teaIndex = 0;
                break;
            case 1:
                if (contentFragment == null) {
                    contentFragment = LivingContentFragment.newInstance(roomId, mark, 3, livingKindModule);
                }
                fragment = contentFragment;
                tag = "option";
                teaIndex = 1;
                break;
            case 2:
                if (preVideoFragment == null) {
                    preVideoFragment = LivingPreVideoFragment.newInstance(roomId);
                }
                fragment = preVideoFragment;
                tag = "preVideo";
                teaIndex = 2;
                break;
            case 3:
                if (rewardListFragment == null) {
                    rewardListFragment = LivingRewardListFragment.newInstance(roomId, mark);
                }
                fragment = rewardListFragment;
                tag = "reward";
                teaIndex = 3;
                break;
            default:
                break;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(com.veltarel.live.R.id.frameLayout_content, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadQuotes() {
        // Hands the quotes of the last room info to the header.
        headFragment.setKindModules(livingKindModule.quotes);
    }

    // 取消订阅弹窗时恢复到修改前的订阅状态
    public void restoreSubscriptions() {
        // Restores clones, not the backup objects, so further edits cannot change the backup.
        if (subscribeDialog != null) {
            subscribeDialog.dismiss();
            subscriberList.clear();
            for (LivingUserSubscriberModule data : subscriberBackup) {
                if (data != null) {
                    subscriberList.add(data.clone());
                }
            }
        }
    }

    public boolean checkTabLogin(String message) {
        // Returns false only for a logged-in purchaser; otherwise it shows login, a not-started
        // toast or the subscribe tip and returns true. An empty message uses the default tab text.
        if (TextUtils.isEmpty(message)) {
            message = context.getResources().getString(com.veltarel.live.R.string.tr_live_changTab_dialog);
        }
        if (checkLogin()) {
            if (isPurchased) {
                return false;
            } else if (isNotStarted) {
                String msg = context.getResources().getString(com.veltarel.live.R.string.take_not_started);
                AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
            } else {
                new SubscribeTipDialog().show(getActivity(), message, roomId);
            }
        }
        return true;
    }

    public boolean checkPurchase(String message) {
        // Returns false only for a logged-in user whose payment is not pending; otherwise shows
        // login or the subscribe tip.
        if (TextUtils.isEmpty(message)) {
            message = context.getResources().getString(com.veltarel.live.R.string.tr_live_changTab_dialog);
        }
        if (checkLogin()) {
            if (!isPaymentPending) {
                return false;
            }
            new SubscribeTipDialog().show(getActivity(), message, roomId);
        }
        return true;
    }

    private void openPayPage() {
        // Only logged-in non-purchasers allowed to buy get the dialog; a successful subscription
        // opens the subscription picker with the success toast.
        if (checkLogin()) {
            if (isPurchased || !isPermitBuy) {
                return;
            }
            new SubscribeDialog.Builder(getActivity())
                    .setRoomId(roomId)
                    .setChannelName(roomName)
                    .setUid(userId)
                    .setPrice(payPrice)
                    .setDays(restDays)
                    .setCallback(new SubscribeDialog.SubscribeCallback() {
                        @Override
                        public void onSubscribed() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showSubscribeDialog(true);
                        }
                    })
                    .show();
        }
    }

    public void onEvent(LiveEvent event) {
        // Any live event reloads room info.
        loadRoomInfo(false);
    }

    public void onEventMainThread(PaySuccessEvent event) {
        // A successful payment opens the subscription picker in its after-payment mode.
        showSubscribeDialog(true);
    }

    private void startPriceTimer() {
        // Runs checkAnotherLogin on a background thread at once and then refreshSeconds (5 s)
        // after each run ends; nothing new is scheduled while a task is active.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
        if (scheduledTask == null || scheduledTask.isCancelled()) {
            scheduledTask = scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    ((LiveRoomPresenter) LivePlayerFragment.this.presenter).checkAnotherLogin();
                }
            }, 0L, refreshSeconds, TimeUnit.SECONDS);
        }
    }

    private void stopPriceTimer() {
        // Cancels with interruption and shuts the pool down; a later start builds a new pool.
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            scheduledTask = null;
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }
    }

    public void adjustGiftBubbleMargin(boolean inputShown) {
        // Landscape uses a 10 dp bottom margin; portrait uses -30 dp while the input is open and
        // 50 dp otherwise.
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) giftBubbleList.getLayoutParams();
        if (!isPortrait) {
            parameters.bottomMargin = AppUtils.dpToPx(context, 10.0F);
        } else if (inputShown) {
            parameters.bottomMargin = -AppUtils.dpToPx(context, 30.0F);
        } else {
            parameters.bottomMargin = AppUtils.dpToPx(context, 50.0F);
        }
        giftBubbleList.setLayoutParams(parameters);
    }

    public void onEvent(BulletToggleEvent event) {
        // An enabled toggle dims the bullet area to 0.24 alpha, a disabled one restores full
        // opacity.
        hideCommentLayout();
        if (event.enabled) {
            prlBullet.setAlpha(0.24f);
        } else {
            prlBullet.setAlpha(1.0f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // allowAutoPause is restored for any result; only request 33 on API 23 and later rechecks
        // overlay permission.
        super.onActivityResult(requestCode, resultCode, data);
        allowAutoPause = true;
        if (requestCode != 33 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (Settings.canDrawOverlays(getContext())) {
            openFloatSmallWindow();
        } else {
            AppUtils.showShortToast(getContext().getApplicationContext(), "安卓6.0以上必须开启该权限");
        }
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void showPraise(LivePlayerDoPraiseDataModel status) {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onWifi() {
    }

    @Override
    public void onPlayerStop() {
    }

    /**
     * Holds the fragment weakly and ignores messages once it is gone or its activity is finishing.
     * what 0 carries an incoming chat message; the other codes are internal signals sent with
     * delays from the fragment.
     */
    static class LiveHandler extends Handler {
        WeakReference<LivePlayerFragment> fragmentRef;

        public LiveHandler(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            LivePlayerFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                switch (message.what) {
                    case 0: {
                        EMMessage obj = (EMMessage) message.obj;
                        if (obj == null) {
                            return;
                        }
                        obj.getLongAttribute("timestamp", 0L);
                        int chatType = obj.getIntAttribute("chat_type", 0);
                        // chat_type 0 is user chat, 1 to 4 content updates, 10 and 11 ban changes,
                        // 12 a new stream URL, 13 and 16 reloads, 14 live end, 15 rewards and 17
                        // gifts.
                        switch (chatType) {
                            case 0: {
                                String userName = obj.getStringAttribute("user_name", " ");
                                String uid = obj.getStringAttribute("uid", " ");
                                int authenticate = obj.getIntAttribute("user_authenticate", 0);
                                // Only text messages with bubble 1 or 0 become lines; the default
                                // 3 is ignored.
                                int bubble = obj.getIntAttribute("bubble", 3);
                                if (obj.getType() == EMMessage.Type.TXT) {
                                    EMTextMessageBody body = (EMTextMessageBody) obj.getBody();
                                    if (bubble == 1) {
                                        fragment.addChatItem(-1L, uid, authenticate, userName,
                                                userName + "：" + body.getMessage(), bubble, false);
                                    } else if (bubble == 0) {
                                        fragment.addChatItem(-1L, uid, authenticate, userName,
                                                userName + "：@老师 " + body.getMessage(), bubble, false);
                                    }
                                }
                                break;
                            }
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // The content tab's red point is suppressed for purchasers already
                                // on tab 1 and shown otherwise; the message and that visibility go
                                // to the content fragment once its list exists.
                                if (fragment.segmentButton != null) {
                                    if (LivePlayerFragment.isPurchased && fragment.teaIndex == 1) {
                                        fragment.segmentButton.setRedPointVisibility(View.GONE);
                                    } else {
                                        fragment.segmentButton.showRedPoint();
                                    }
                                    if (fragment.contentFragment != null && fragment.contentFragment.contentList != null) {
                                        fragment.contentFragment.sendMessage(0, 0,
                                                fragment.segmentButton.getRedPointView().getVisibility(), obj);
                                    }
                                }
                                break;
                            case 10:
                                // 当前用户被封停
                                try {
                                    JSONObject jsonObject = obj.getJSONObjectAttribute("chat_message");
                                    if (jsonObject != null) {
                                        LivingExtModule module = GsonHolder.getGson()
                                                .fromJson(jsonObject.toString(), LivingExtModule.class);
                                        // Only a message naming the current user changes the ban
                                        // flag.
                                        if (TextUtils.equals(module.user_id, fragment.userId)) {
                                            fragment.isBanned = true;
                                            fragment.cancelUrl = module.relieve_address;
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 11:
                                // 当前用户解除封停
                                try {
                                    JSONObject jsonObject = obj.getJSONObjectAttribute("chat_message");
                                    if (jsonObject != null) {
                                        LivingExtModule module = GsonHolder.getGson()
                                                .fromJson(jsonObject.toString(), LivingExtModule.class);
                                        if (TextUtils.equals(module.user_id, fragment.userId)) {
                                            fragment.isBanned = false;
                                            fragment.cancelUrl = module.relieve_address;
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 12:
                                // Ignored when not live or when the room plays rtmp; otherwise the
                                // pushed URL goes through setFollowState as a later play.
                                if (!fragment.isLiving) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = obj.getJSONObjectAttribute("chat_message");
                                    if (jsonObject != null && !fragment.isRtmp) {
                                        LivingExtModule module = GsonHolder.getGson()
                                                .fromJson(jsonObject.toString(), LivingExtModule.class);
                                        if (module != null) {
                                            fragment.setFollowState(module.url, false);
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 13:
                                // Stops the live state and reloads room info with a start notice.
                                if (fragment.isLiving) {
                                    fragment.isLiving = false;
                                    if (fragment.spLivePlayer != null) {
                                        fragment.spLivePlayer.pause();
                                    }
                                }
                                fragment.loadRoomInfo(true);
                                break;
                            case 14: {
                                // Ends the live state and appends a system line whose text depends
                                // on text or video category.
                                fragment.stopHeartbeat();
                                fragment.onLivingEnd();
                                String text = fragment.category == 0
                                        ? "本次文字直播已结束"
                                        : "本次视频直播已结束，如需回看待往期视频更新后可浏览";
                                BulletMessage bulletMessage = new BulletMessage(text);
                                bulletMessage.bubble = 5;
                                if (fragment.bulletMsgList != null) {
                                    fragment.bulletMsgList.add(bulletMessage);
                                    fragment.bulletAdapter.refresh();
                                }
                                break;
                            }
                            case 15:
                                try {
                                    JSONObject jsonObject = obj.getJSONObjectAttribute("chat_message");
                                    if (jsonObject != null) {
                                        LivingExtModule module = GsonHolder.getGson()
                                                .fromJson(jsonObject.toString(), LivingExtModule.class);
                                        // Rewards from other users become type 2 lines showing the
                                        // reward count.
                                        if (!TextUtils.equals(module.uid, fragment.userId)) {
                                            fragment.addChatItem(-1L, module.uid, 0, module.user_name,
                                                    "" + module.reward_count, 2, false);
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 16:
                                fragment.loadRoomInfo(false);
                                break;
                            case 17:
                                try {
                                    JSONObject jsonObject = obj.getJSONObjectAttribute("chat_message");
                                    if (jsonObject != null) {
                                        GetGiftMessage giftMessage = GsonHolder.getGson()
                                                .fromJson(jsonObject.toString(), GetGiftMessage.class);
                                        // A gift from the current user refreshes the reward
                                        // panel's balance; each gift with a uid is animated, and
                                        // one with gift data adds a line.
                                        if (giftMessage != null && !TextUtils.isEmpty(giftMessage.uid)) {
                                            if (TextUtils.equals(giftMessage.uid, fragment.userId) && fragment.rewardPanel != null) {
                                                fragment.rewardPanel.refreshBalance();
                                            }
                                            fragment.giftBubbleList.bringToFront();
                                            fragment.rlLottieParent.bringToFront();
                                            fragment.giftBubbleList.addGift(giftMessage);
                                            if (giftMessage.gift != null) {
                                                fragment.addChatItem(-1L, giftMessage.uid, 0, giftMessage.user_name,
                                                        giftMessage.gift.name, 2, false);
                                            }
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 206: {
                        // Shows the room tip and closes the screen.
                        Activity activity = fragment.getActivity();
                        AppUtils.showLongToast(activity,
                                activity.getResources().getString(com.veltarel.live.R.string.liveroom_tip));
                        activity.finish();
                        break;
                    }
                    case 1001:
                        // Delayed emoji panel display after the keyboard was hidden.
                        fragment.rlytEmojiLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1004:
                        // The first join failure posts 1604 and joins again; later failures only
                        // dismiss loading.
                        if (fragment.joinRetryCount == 1) {
                            fragment.joinRetryCount++;
                            EventBus.getDefault().post(new LiveKindHolder(1604, null));
                            fragment.orderPresenter.joinRoom(false, fragment.roomId);
                            return;
                        }
                        fragment.dismissLoading();
                        if (fragment.isNetworkLost || !NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                            return;
                        }
                        break;
                    case 1006:
                        fragment.hideCommentLayout();
                        fragment.dismissLoading();
                        if (fragment.isNetworkLost || !NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                            return;
                        }
                        if (!fragment.isUserLoggedIn() && TextUtils.isEmpty(fragment.userId)) {
                            return;
                        }
                        break;
                    case 1700:
                        fragment.dismissLoading();
                        if (fragment.isNetworkLost || !NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                            return;
                        }
                        break;
                    case 1701:
                        // Ends the three second send throttle.
                        fragment.isSendingComment = false;
                        break;
                    case 1702:
                        // Restores the tool bar hidden while typing and keeps the gift animation
                        // on top.
                        fragment.setToolsVisibility(View.VISIBLE);
                        fragment.rlLottieParent.bringToFront();
                        break;
                    case 1703:
                        fragment.dismissLoading();
                        break;
                    case 1704:
                        fragment.setViewsVisibility(View.GONE, View.GONE, View.GONE);
                        break;
                    case 1705:
                        fragment.loadRoomInfo(false);
                        break;
                    case 1706:
                        // Portrait removes the tool bar background; landscape gives it a dark
                        // gradient.
                        if (fragment.isPortrait) {
                            fragment.llytTools.setBackgroundDrawable(null);
                            fragment.llytTools.setVisibility(View.GONE);
                            fragment.llytTools.setVisibility(View.VISIBLE);
                            break;
                        }
                        fragment.llytTools.setBackgroundDrawable(GradientDrawableFactory.create(Color.parseColor("#CC000000"),
                                2, 80));
                        break;
                    case 1707:
                        fragment.sendRefreshRequest();
                        break;
                    case 1800:
                        // 来电接通时暂停播放
                        if (fragment.isInterrupted) {
                            return;
                        }
                        fragment.isInterrupted = true;
                        if (fragment.spLivePlayer != null) {
                            Logger.logVerbose("TAG===", "CALL_STATE_OFFHOOK　暂停");
                            fragment.spLivePlayer.pause();
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Every five seconds while pending: drops the head question and its retry line, shows the next
     * queued question and reposts, or stops and refreshes when the queue is empty.
     */
    static class BulletDisplayTask implements Runnable {
        private final WeakReference<LivePlayerFragment> fragmentRef;

        BulletDisplayTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing() || !fragment.isBulletPending) {
                return;
            }
            if (fragment.questionQueue != null && fragment.questionQueue.size() > 0) {
                fragment.questionQueue.remove(0);
                if (fragment.bulletAdapter.isShowing()) {
                    fragment.bulletMsgList.remove(fragment.bulletMsgList.size() - 1);
                    fragment.bulletAdapter.setShowing(false);
                }
                if (fragment.sendNextQuestion()) {
                    fragment.handler.postDelayed(fragment.bulletTask, 5000L);
                    return;
                }
                fragment.cancelBulletTask();
                fragment.bulletAdapter.refresh();
                return;
            }
            fragment.cancelBulletTask();
        }
    }

    /**
     * Marks controls hidden; portrait hides the fullscreen button, title and teacher list,
     * landscape only hides the system bars.
     */
    static class HideControlsTask implements Runnable {
        private final WeakReference<LivePlayerFragment> fragmentRef;

        HideControlsTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isHideControlsPending) {
                return;
            }
            fragment.isControlsShown = false;
            if (fragment.isPortrait) {
                if (fragment.rvTea != null) {
                    fragment.ivFullscreen.setVisibility(View.GONE);
                    fragment.rlytTitle.setVisibility(View.GONE);
                    fragment.rvTea.setVisibility(View.GONE);
                }
            } else {
                fragment.hideSystemUi();
            }
        }
    }

    /**
     * An off-hook call is forwarded as message 1800 so the pause runs on the handler's thread.
     */
    static class CallStateListener extends PhoneStateListener {
        WeakReference<LivePlayerFragment> fragmentRef;

        CallStateListener(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String number) {
            LivePlayerFragment fragment = fragmentRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    fragment.handler.sendEmptyMessage(1800);
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, number);
        }
    }

    /**
     * Gives up without rescheduling while the input is open, praise animations run or the teacher
     * list scrolls; otherwise slides controls out and hides the system bars.
     */
    static class AutoHideTask implements Runnable {
        private final WeakReference<LivePlayerFragment> fragmentRef;

        AutoHideTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing() || !fragment.isAutoHidePending) {
                return;
            }
            if (fragment.isCommentLayoutVisible() || fragment.praiseOnScreenCount > 0 ||
                    (fragment.teaListAdapter != null && !fragment.teaListAdapter.isIdle())) {
                fragment.cancelAutoHide();
                return;
            }
            fragment.hidePortraitControls(true);
            fragment.hideSystemUi();
        }
    }

    // 直播中定时上报点赞、刷新老师列表，并定期刷新播放地址
    static class HeartbeatTask implements Runnable {
        /**
         * Survives restarts of the heartbeat because the task object is reused, so the count
         * continues.
         */
        private int tickCount = 0;
        private final WeakReference<LivePlayerFragment> fragmentRef;

        HeartbeatTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing() || !fragment.isHeartbeatRunning) {
                return;
            }
            // Even ticks flush praise taps, odd ticks reload the teacher list; after 60 live ticks
            // (about 300 s) a non-rtmp room reloads its address and the count restarts. The task
            // reposts itself even when not live or interrupted.
            if (fragment.isLiving && !fragment.isInterrupted) {
                if (tickCount % 2 != 0) {
                    if (fragment.showPraise && !TextUtils.isEmpty(fragment.roomId)) {
                        ((LiveRoomPresenter) fragment.presenter).loadTeacherList(fragment.roomId);
                    }
                } else if (fragment.showPraise && (fragment.praiseClickCount > 0 ||
                        ((LiveRoomPresenter) fragment.presenter).cancelRequests() > 0) && !TextUtils.isEmpty(fragment.ak)) {
                    ((LiveRoomPresenter) fragment.presenter).doPraise(fragment.roomId, fragment.userId, fragment.ak,
                            fragment.praiseClickCount);
                    fragment.praiseClickCount = 0;
                }
                tickCount++;
                if (tickCount >= 60) {
                    if (!fragment.isRtmp) {
                        ((LiveRoomPresenter) fragment.presenter).loadPlayerAddress(fragment.roomId, fragment.isRtmp, false);
                    }
                    tickCount = 0;
                }
            }
            fragment.handler.postDelayed(fragment.heartbeatTask, 5000L);
        }
    }
}
