/*
 * Runs a live room screen. It loads room data through the presenter, joins the room's chat through
 * a LiveRoomManager, plays the stream in a SuperPlayer, and shows chat bubbles, gifts, praise
 * taps, floating quotes and tabbed child fragments. Presenter callbacks, above all onRoomLoaded,
 * set the subscription, trial and live flags that the click handlers and visibility rules test.
 * Chat messages and delayed UI jobs are funneled into MessageHandler under numeric what codes.
 * Weakly referenced Runnable tasks re-post themselves on that handler while their active flag is
 * set, and the praise, idle, hide and ask start methods each cancel their pending run first.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.android.msp.YuanBaoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nineoldandroids.animation.ValueAnimator;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.veltarel.account.AccountHelper;
import com.veltarel.device.info.AppStateEvent;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TitleBar;
import org.json.JSONArray;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.liveroom.LiveRoomListener;
import org.veltarel.finance.active.explore.liveroom.LiveRoomManager;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.GiftItemBean;
import org.veltarel.finance.bean.LivingAskTeaBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TeachersBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.DataRefreshEvent;
import org.veltarel.finance.event.ListScrollEvent;
import org.veltarel.finance.event.RefreshEvent2;
import org.veltarel.finance.event.RoomStateEvent;
import org.veltarel.finance.event.PaySuccessEvent;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.superplayer.SuperPlayer;
import org.veltarel.finance.superplayer.mediaplayer.IGestureListener;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.trade.adapter.BattleAdapter;
import org.veltarel.finance.trade.adapter.BulletListAdapter;
import org.veltarel.finance.trade.adapter.TeacherListAdapter;
import org.veltarel.finance.trade.dialog.PayDialog;
import org.veltarel.finance.trade.dialog.SubscribeTipDialog;
import org.veltarel.finance.trade.events.ConnectingEvent;
import org.veltarel.finance.trade.modules.BattleSituationModel;
import org.veltarel.finance.trade.modules.BattleSituationModelInfo;
import org.veltarel.finance.trade.modules.ChannelPriceModule;
import org.veltarel.finance.trade.modules.GetGiftMessage;
import org.veltarel.finance.trade.modules.KindModule;
import org.veltarel.finance.trade.modules.LivePlayerDoPraiseDataModel;
import org.veltarel.finance.trade.modules.LivePlayerTeaDataModel;
import org.veltarel.finance.trade.modules.LivingAccessModule;
import org.veltarel.finance.trade.modules.LivingBanedDataModel;
import org.veltarel.finance.trade.modules.LivingExtModule;
import org.veltarel.finance.trade.modules.LivingKindModule;
import org.veltarel.finance.trade.modules.LivingUserSubscriberModule;
import org.veltarel.finance.trade.modules.MessageModule;
import org.veltarel.finance.trade.modules.PoupKindModule;
import org.veltarel.finance.trade.modules.TradeCircleYuanBaoModel;
import org.veltarel.finance.trade.presenters.LivePlayerPresenter;
import org.veltarel.finance.trade.views.LivePlayerView;
import org.veltarel.finance.trade.widget.SubscribeDialog;
import org.veltarel.finance.trade.widget.VoteListener;

import org.veltarel.finance.util.IMChatHelper;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.drawable.DrawableUtils;
import org.veltarel.finance.util.LottieUtil;
import com.veltarel.live.widget.CRPView;
import org.veltarel.finance.view.GiftBubbleList;
import org.veltarel.finance.view.GiftView;
import org.veltarel.finance.view.LiveGiftRecycleView;
import org.veltarel.finance.view.LivingBulletListVIew;
import org.veltarel.finance.view.Praise.IPraise;
import org.veltarel.finance.view.Praise.PraiseLayout;
import com.veltarel.live.widget.ZLViewFlipper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayerFragment extends BaseFragment implements View.OnLayoutChangeListener, View.OnTouchListener,
        LiveRoomListener<EMMessage>, SuperPlayer.OnNetChangeListener, SuperPlayer.OnStatusChangeListener, LivePlayerView {
    /**
     * Public statics shared by every instance of this fragment. resetFlags clears them in
     * initViews, and onRoomLoaded and applyRoomState set them from the room's price and
     * buyChannelState. isBuyPermitted comes from the price's permitBuy, and it gates openPayDialog
     * and the pay button's background.
     */
    public static boolean isBuyPermitted;
    /**
     * Price handed to PayDialog. It is payOrigin when vipAccess is 0 or the user's vip_level is
     * below 2, and paySpecial otherwise.
     */
    public static int currentPayPrice;
    public static int channelRestDays;
    /**
     * Last seen buyChannelState. onRoomLoaded compares each new value against it to decide whether
     * the tab and the content fragment need refreshing.
     */
    public static int lastBuyChannelState;
    /**
     * True when buyChannelState is anything but 0, 2 or 4 (see applyRoomState). It gates playback,
     * bubbles, the praise timer and tab 2.
     */
    public static boolean isSubscribed = false;
    /**
     * True only for buyChannelState 3. That state counts as subscribed, but blockIfTrial stops
     * sending and asking, and the bullet adapter is limited.
     */
    public static boolean isTrialSubscribed = false;
    /**
     * Set from buyChannelState 4 when not subscribed. The title button then opens the subscribe
     * dialog instead of the tip, and in category 1 the player shows the not-started rest screen.
     */
    public static boolean isChannelNotStarted = false;
    /**
     * Polls quotes every 6000 ms once subscribeQuotes registers ids. Its listener copies updates
     * into quotes and posts 1722 to redraw the flipper, or posts 1003 for a full fetch when no
     * quotes are loaded yet.
     */
    private QuotesRequestBuilder<QuotesBean> quoteClient;
    private JSONArray quoteIdArray;
    /**
     * Room content from the last onRoomLoaded call that carried no access_info. applyChannelState,
     * subscribeQuotes, addPopupMessages, showGiftPanel and message 1003 read it.
     */
    private LivingKindModule livingModule;
    private LiveGiftRecycleView giftRecycleView;
    /**
     * The same list instance is handed to giftBubbleList in initViews.
     */
    private List<GetGiftMessage> giftMessages;
    private List<GiftItemBean> giftItems;
    private Context appContext;
    private Preferences preferences;
    private UserData userData;
    private LiveRoomManager liveRoomManager;
    /**
     * Starts from the newInstance argument, then follows content.category; applyChannelState
     * forces 0 for an ended channel. In applyLayoutMode, 0 gives the text layout with no player,
     * and loadPlayerSource plays only when the value is 1.
     */
    private int category;
    private TeacherListAdapter teaAdapter;
    private List<LivePlayerTeaDataModel> teaDataList;
    private LottieUtil lottieUtil;
    /**
     * PlaybackSpeedTask checks this before doing any work.
     */
    private boolean isSpeedTaskActive;
    /**
     * Each task below pairs with a boolean that its start method sets and its stop method clears.
     * When the task fires it does nothing while its flag is false, so a run that is already posted
     * becomes harmless after stop.
     */
    private PraiseRefreshTask praiseRefreshTask;
    private boolean isPraiseTimerActive;
    private IdleHideTask idleHideTask;
    private boolean isIdleTimerActive;
    private HideControlsTask hideControlsTask;
    private boolean isHideTimerActive;
    private AskTimeoutTask askTimeoutTask;
    private boolean isAskTimerActive;
    /**
     * Praise taps not yet sent to the server. PraiseRefreshTask, updatePraiseTarget and
     * onDestroyView submit them for praiseTarget and reset the count to 0.
     */
    private int pendingPraiseCount;
    /**
     * Praise taps whose animation is still running. onPraiseEnd counts it down, IdleHideTask will
     * not hide the landscape controls while it is above 0, and a target change or rotation commits
     * it to the teacher adapter.
     */
    private int praiseCount;
    /**
     * Whether the teacher is broadcasting (teacher.state == 1). showOffAir and chat type 13 clear
     * it. It gates asking, the praise button, playback and both periodic tasks.
     */
    private boolean isTeacherLive;
    /**
     * Loaded from preferences. When it is true and bullets are closed, sending a bubble or a gift
     * offers to open them; the dialog's check box can turn it off, and the choice is saved.
     */
    private boolean bubbleTipEnabled;
    private boolean noMoreTip;
    private boolean showPraise;
    /**
     * Set by a negative NetworkStatusEvent and cleared by loadRoom or a non-negative event. While
     * it is true, the teacher list and the praise button stay hidden.
     */
    private boolean isNetworkUnavailable;
    /**
     * Guards initPlayerOnce, so the player, tasks and animations are built only once even though
     * applyLayoutMode runs after every room load.
     */
    private boolean isPlayerInitialized;
    /**
     * Set when the player is stopped for pause, an app state event or a phone call, and cleared at
     * the end of onResume. While it is set, a new play URL is stored but not played, and the
     * periodic tasks skip their work.
     */
    private boolean isPlayerPaused;
    private AlertDialog loadingDialog;
    private AlertDialog sendingDialog;
    private AlertDialog bindPhoneDialog;
    /**
     * Index of the tab last shown by showTabFragment. It restores the tab button when a switch is
     * refused.
     */
    private int currentTab;
    private View decorView;
    private InputMethodManager inputMethodManager;
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneListener;
    private AlertDialog confirmDialog;
    private AlertDialog accessDialog;
    private List<MessageModule> messageModules;
    private LinearLayoutManager teaLayoutManager;
    private BulletListAdapter bulletAdapter;
    private VoteListener yuanBaoPicker;
    /**
     * 25 dp in pixels. It is added to a list item's left edge so praise animations end over that
     * item.
     */
    private int arrowOffset;
    private CircleTransform circleTransform;
    /**
     * Whether the current user is muted; set from loadBannedState and from chat types 10 and 11.
     * checkAccountFrozen blocks sending and asking while it is true.
     */
    private boolean isBanded;
    @BindView(R.id.app_video_loading)
    LinearLayout appVideoLoading;
    /**
     * Set for 3000 ms after each send; message 1701 clears it.
     */
    private boolean sendCooldown;
    /**
     * Set by onChatJoined and cleared on chat error, chat leave, room switch or account change.
     * Sending requires it, and loadRoom joins the chat again when it is false.
     */
    private boolean isChatJoined;
    /**
     * Time the view was created; the first chat batch is filtered against it.
     */
    private long openTime;
    private PlaybackSpeedTask speedTask;
    private AlertDialog offlineDialog;
    private ArrayList<TradeCircleYuanBaoModel> yuanBaoList;
    private int userAuthenticate;
    /**
     * Set from content.play_mode. The periodic and chat-driven play URL reloads run only when it
     * is false.
     */
    private boolean isRtmp;
    /**
     * Taken from content.can_question. onAskAnswer increments it unless it is -1.
     */
    private int questionCount;
    /**
     * Questions whose submission failed, in arrival order and capped at 60 entries. AskTimeoutTask
     * and onAskResult work through them from the head.
     */
    private List<LivingAskTeaBean> askQuestions;
    /**
     * When true, onResume reloads the room. onPause and an access_info response set it; a normal
     * room load clears it.
     */
    private boolean needRoomRefresh;
    /**
     * True on API 16 and later. It selects system UI flags rather than window flags for landscape
     * fullscreen and decides which status bar adjustments run.
     */
    private boolean isImmersiveSupported;
    private PowerManager.WakeLock wakeLock;
    /**
     * Single-thread scheduler for channel price refreshes. onRoomLoaded starts it and onPause
     * shuts it down.
     */
    private ScheduledExecutorService priceExecutor;
    private Future priceFuture;
    /**
     * Holds a third of the screen height, set in initPlayerOnce. onLayoutChange treats a
     * bottom-edge move larger than this as the keyboard opening or closing.
     */
    private int screenHalfHeight;
    private int screenThirdWidth;
    /**
     * Pixel sizes converted once in initPlayerOnce.
     */
    private int dp70;
    private int dp2;
    private int dp5;
    private int dp6;
    private int dp8;
    private int dp15;
    private int dp55;
    private int dp58;
    /**
     * Left offset where praise animations start. It is measured once, after the first global
     * layout.
     */
    private int praiseOffsetX;
    /**
     * Set when the portrait layout shrinks by more than screenHalfHeight. onLayoutChange closes
     * the comment panel only when the layout grows back while this is true.
     */
    private boolean keyboardShown;
    /**
     * Both animators are created lazily, together, by onTeaListLoaded the first time the teacher
     * order changes.
     */
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator fadeInAnimator;
    /**
     * Set by messages 1004, 1700 and 1703.
     */
    private boolean roomClosed;
    @BindView(R.id.btn_live_pay)
    Button btnLivePay;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.btn_network_failure_lp)
    TextView btnNetWorkLp;
    @BindView(R.id.btn_network_failure_ls)
    Button btnNetWorkLs;
    /**
     * Loaded in initPlayerOnce. The two slide-out animations hide their views when they end, but
     * only while in landscape.
     */
    private Animation slideInTopAnim;
    private Animation slideOutTopAnim;
    private Animation slideInBottomAnim;
    private Animation slideOutBottomAnim;
    private AlertDialog balanceDialog;
    private AlertDialog rewardConfirmDialog;
    @BindView(R.id.etv_comment)
    EditText commentInput;
    @BindView(R.id.crpv_bg)
    CRPView crpvBg;
    /**
     * Text colors for rising, falling and unchanged quotes. initColors swaps red and green
     * according to the color setting; flatColor is the gray main color set in initViews.
     */
    int riseColor;
    @BindView(R.id.frameLayout_content)
    FrameLayout flListContent;
    int fallColor;
    @BindView(R.id.gbl_gift)
    public GiftBubbleList giftBubbleList;
    @BindView(R.id.giftview_live)
    public GiftView giftView;
    int flatColor;
    /**
     * Drawable ids that initColors chooses alongside riseColor and fallColor.
     */
    int riseBackground;
    @BindView(R.id.iv_add_emoji)
    ImageView ivAddEmoji;
    @BindView(R.id.iv_ask_teacher)
    ImageView ivAskTeacher;
    @BindView(R.id.iv_live_back_horizontal)
    ImageView ivBackHorizontal;
    @BindView(R.id.iv_bullet_icon)
    ImageView ivBulletIcon;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_guide_ask)
    ImageView ivGuideAsk;
    @BindView(R.id.iv_guide_msg)
    ImageView ivGuideMsg;
    @BindView(R.id.iv_guide_praise)
    ImageView ivGuidePraise;
    @BindView(R.id.iv_guide_shielding_bubble)
    ImageView ivGuideSB;
    @BindView(R.id.iv_teacher_avatar)
    ImageView ivHeadAvatar;
    @BindView(R.id.iv_heart)
    ImageView ivHeart;
    @BindView(R.id.iv_living_tea)
    ImageView ivLivingTea;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.iv_network_failure_lp)
    ImageView ivNetWorLp;
    @BindView(R.id.iv_reward)
    ImageView ivReward;
    @BindView(R.id.iv_send_message)
    ImageView ivSendMessage;
    int fallBackground;
    /**
     * Child tab fragments, each created on its first selection in showTabFragment and reused
     * afterwards.
     */
    public LivingContentFragment contentFragment;
    public LivingChannelFragment channelFragment;
    @BindView(R.id.rl_guide)
    RelativeLayout layoutGuide;
    @BindView(R.id.lly_live_battle)
    LinearLayout llyLiveBattle;
    @BindView(R.id.lly_live_pay)
    LinearLayout llyLivePay;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.lly_network_failure_lp)
    LinearLayout llyNetWorkLp;
    @BindView(R.id.lly_network_failure_ls)
    LinearLayout llyNetWorkLs;
    @BindView(R.id.lly_vip_price)
    LinearLayout llyVipPrice;
    @BindView(R.id.llyt_do_praise)
    LinearLayout llytDoPraise;
    @BindView(R.id.llyt_tools)
    RelativeLayout llytTools;
    @BindView(R.id.lottie_live_gift)
    LottieAnimationView lottieLiveGift;
    @BindView(R.id.lv_bullet)
    LivingBulletListVIew lvBullet;
    public LivingPreVideoFragment preVideoFragment;
    public LivingRewardListFragment rewardFragment;
    /**
     * Adapter for the battle list inside the gift view, created by loadBattleList during the first
     * room load.
     */
    BattleAdapter battleAdapter;
    PopupWindow battlePopup;
    @BindView(R.id.pl_praise)
    PraiseLayout plPraise;
    @BindView(R.id.prl_bullet)
    PercentRelativeLayout prlBullet;
    ListView battleListView;
    Typeface boldTypeface;
    @BindView(R.id.rl_lottie_parent)
    LinearLayout rlLottieParent;
    @BindView(R.id.rl_player_state)
    RelativeLayout rlPlayerState;
    @BindView(R.id.rly_normal_price)
    RelativeLayout rlyNormalPrice;
    @BindView(R.id.rlyt_emoji_choose)
    RelativeLayout rlytEmojiLayout;
    @BindView(R.id.rlyt_live_player)
    RelativeLayout rlytLivePlayer;
    @BindView(R.id.rly_living_comment)
    RelativeLayout rlytLivingCommentLayout;
    @BindView(R.id.rlyt_title)
    TitleBar rlytTitle;
    @BindView(R.id.rv_tea)
    RecyclerView rvTea;
    TextView priceText;
    @BindView(R.id.segment_button)
    TabScrollButton segmentButton;
    @BindView(R.id.sp_live_player)
    SuperPlayer spLivePlayer;
    TextView marginText;
    @BindView(R.id.iv_live_back)
    ImageView tbIvLeft;
    @BindView(R.id.tv_battle_situation)
    TextView tvBattleSituation;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_link_to_vip)
    TextView tvLinkToVip;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.tv_network_failure_lp)
    TextView tvNetWorkLp;
    @BindView(R.id.tv_no_vipSetting)
    TextView tvNoVipSetting;
    @BindView(R.id.tv_normal_price)
    TextView tvNormalPrice;
    @BindView(R.id.tv_normal_vip_price)
    TextView tvNormalVipPrice;
    @BindView(R.id.tv_pay_detail)
    TextView tvPayDetail;
    @BindView(R.id.tv_red_point)
    TextView tvRedPoint;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_room_topic)
    TextView tvRoomTopic;
    @BindView(R.id.tv_vip_origin)
    TextView tvVipOrigin;
    @BindView(R.id.tv_vip_price)
    TextView tvVipPrice;
    @BindView(R.id.tv_live_status)
    TextView tv_live_status;
    TextView kindNameText;
    @BindView(R.id.vf_float)
    ZLViewFlipper vfFloat;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.view_jky_player_tip_control)
    LinearLayout viewJkyPlayerTipControl;
    /**
     * Created once by showSubscribeDialog over subscriberList, then reused.
     */
    public SubscribeDialog subscribeDialog;
    public AlertDialog noticeDialog;
    /**
     * When true, onBattleInfo also resizes the panel after a popup exists.
     */
    private boolean battleExpanded = false;
    /**
     * Decimal mode passed to SettingData.getPriceString. initViews replaces it with the user's
     * setting.
     */
    int decimalMode = 3;
    /**
     * Comes from isShowMargin. True shows marginString; false shows the percent computed from mp.
     */
    boolean isPercentMode = true;
    /**
     * Kept parallel to quotes by onQuotesLoaded: quoteCodes.get(i) is quotes.get(i).id.
     * handleQuoteChanged relies on this to find the slot to update.
     */
    private ArrayList<String> quoteCodes = new ArrayList<>();
    private ArrayList<QuotesBean> quotes = new ArrayList<>();
    private ArrayList<BattleSituationModel> battleList = new ArrayList<>();
    private String mark = "";
    /**
     * Empty until the first URL arrives. Once it is set, onPlayUrl calls replay instead of play.
     */
    private String playUrl = "";
    /**
     * Selected teacher index from onTeaListLoaded. While it is -1, the praise button stays hidden.
     */
    private int teaIndex = -1;
    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. Delayed tasks
     * and chat callbacks are routed through it.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    private String cancelUrl = "";
    private String userId = "";
    /**
     * While this is 1, message 1004 rejoins the room and raises it to 2, so a lost room is
     * rejoined only once.
     */
    private int sendRetryCount = 1;
    /**
     * While this is 1, onChatRetry logs in again and raises it to 2, so only one login retry is
     * made before message 1700.
     */
    private int chatRetryCount = 1;
    /**
     * True until the first chat batch has been filtered; reset in onViewCreated.
     */
    private boolean isFirstMessageBatch = true;
    private boolean isRoomInitialized = false;
    /**
     * Set when the quote listener asks for a full list through 1003, and cleared by
     * onQuotesLoaded, so the request is not repeated while one is pending.
     */
    public boolean quoteRequested = false;
    private String teacherUid = "";
    private String praiseTarget = "";
    private String teacherName = "";
    /**
     * Room tips are added to the bullet list only on the first successful room load.
     */
    private boolean isFirstRoomLoad = true;
    private String teacherAvatar = "";
    /**
     * Working list that the subscribe dialog edits. savedSubscriberList holds cloned copies taken
     * when the dialog is created or confirmed, and discardSubscriptionChanges restores from them.
     */
    private List<LivingUserSubscriberModule> subscriberList = new ArrayList<>();
    private List<LivingUserSubscriberModule> savedSubscriberList = new ArrayList<>();
    private boolean isPortrait = true;
    /**
     * Whether the controls are showing. HideControlsTask and the portrait tap toggle clear it, and
     * restoreControls and showControls set it.
     */
    private boolean isControlsShown = true;
    /**
     * Last status from onChange. After a rotation, onConfigurationChanged restarts the hide timer
     * and animates the switch unless the status is 1 or 3.
     */
    private int playerState = 1;
    /**
     * Set once the first praise list arrives; until then the praise button refuses taps.
     */
    private boolean hasPraiseList = false;
    private String actionCode = "";
    private String actionDetail = "";
    /**
     * Makes the first prepared playback in portrait reveal the title and controls, once.
     */
    private boolean isFirstPlayStart = true;
    /**
     * Keeps showGuide from running again while the guide is up.
     */
    private boolean isGuideShowing = false;
    /**
     * Starts true, so showGuide does nothing until applyChannelState reports a channel that has
     * not ended.
     */
    private boolean isRoomEnded = true;
    public String roomId = "";
    private String roomName = "";
    /**
     * Seconds between channel price refreshes.
     */
    private long priceRefreshInterval = 5L;

    @Override
    public BasePresenter createPresenter() {
        // The (LivePlayerPresenter) presenter casts used throughout rely on this returning that
        // type.
        return newPresenter();
    }

    /**
     * ButterKnife binds this method to the listed view ids; the switch below tells the views apart
     * by their R.id constants.
     */
    @OnClick({2131559156, 2131560771, 2131560879, 2131560761, 2131560803, 2131560486, 2131560855, 2131560826,
            2131560829, 2131560800, 2131558828, 2131558829, 2131558685, 2131558937, 2131561376, 2131561432, 2131558824,
            2131561387, 2131561386})
    public void OnClickLister(View view) {
        switch (view.getId()) {
            // Toggles between the emoji panel and the keyboard. Opening the panel hides the
            // keyboard first, and the panel appears 150 ms later through message 1001.
            case R.id.iv_add_emoji: {
                if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                    rlytEmojiLayout.setVisibility(View.GONE);
                    inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                    ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                    break;
                }
                ivAddEmoji.setImageResource(R.drawable.myknown_jianban_icon);
                // Cleared so that when the layout grows back as the keyboard hides, onLayoutChange
                // does not close the comment panel.
                keyboardShown = false;
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                Message message = messageHandler.obtainMessage();
                message.what = 1001;
                messageHandler.sendMessageDelayed(message, 150L);
                break;
            }
            // Title button, for logged-in users only: subscribers and not-started channels get the
            // subscribe dialog, others get the subscribe tip. The control auto-hide timer for the
            // current orientation restarts even when login is refused.
            case R.id.tv_right:
                if (ensureLoggedIn()) {
                    if (!isSubscribed) {
                        if (isChannelNotStarted) {
                            showSubscribeDialog(false);
                        } else {
                            new SubscribeTipDialog().show(getActivity(),
                                    getResources().getString(R.string.tr_live_function_dialog), roomId);
                        }
                    } else {
                        showSubscribeDialog(false);
                    }
                }
                if (isPortrait) {
                    startHideTimer(5000L);
                    break;
                }
                startIdleTimer();
                break;
            // Checks run in this order: subscribed, not trial, phone bound, chat joined, not
            // muted. Only then is the shared input switched to bubble mode and opened.
            case R.id.iv_send_message://弹出评论布局和键盘
                if (!blockIfNotSubscribed(getResources().getString(R.string.tr_live_function_dialog))
                        && !blockIfTrial(getResources().getString(R.string.tr_live_function_dialog))) {
                    if (!isPortrait) {
                        startIdleTimer();
                    }
                    if (checkBindPhone(appContext.getResources().getString(R.string.tr_bind_phone_btnok),
                            "为更好的营造直播间的文明交流，请绑定手机号后操作")) {
                        if (!isChatJoined) {
                            AppUtils.showToast(appContext.getApplicationContext(), "未能加入聊天室，无法发送气泡");
                            break;
                        }
                        if (!checkAccountFrozen()) {
                            if (!isPortrait && !isImmersiveSupported) {
                                adjustStatusBarPadding();
                            }
                            // Bubble mode and ask mode share one input. The preference records
                            // which one is active, and tv_commit reads it again when sending.
                            if (!preferences.isBubbleMode()) {
                                commentInput.setHint("发送气泡，一起互动");
                                tvCommit.setText("发送");
                                preferences.setBubbleMode(true);
                            }
                            showCommentInput();
                        }
                    }
                }
                break;
            // When isBulletClosed is true, bullets reopen. setBulletEnabled takes a "closed" flag,
            // so passing false shows them.
            case R.id.iv_bullet_icon:
                if (ensureLoggedIn()) {
                    if (!isPortrait) {
                        startIdleTimer();
                    }
                    if (bulletAdapter.isBulletClosed) {
                        setBulletEnabled(false);
                        break;
                    }
                    setBulletEnabled(true);
                }
                break;
            // Send path. It needs non-empty trimmed text, a joined chat while chatLoginFlag is not
            // 1, at most 70 characters, an unmuted user and no running cooldown. For example, 71
            // characters with the chat joined only shows the length toast.
            case R.id.tv_commit: {//发送消息
                String c = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(c)) {
                    AppUtils.showToast(appContext.getApplicationContext(), "内容不能为空");
                    break;
                }
                if (GloableData.chatLoginFlag != 1 && isChatJoined) {
                    if (c.length() <= 70) {
                        if (!checkAccountFrozen()) {
                            if (sendCooldown) {
                                AppUtils.showToast(getActivity().getApplicationContext(), "您发的太快了，喝口水歇一歇");
                                break;
                            }
                            // The cooldown starts before the message is sent, so two taps within
                            // 3000 ms send only once.
                            sendCooldown = true;
                            messageHandler.sendEmptyMessageDelayed(1701, 3000L);
                            // Bubble messages carry timestamp -1 and are not tracked afterwards.
                            // Ask messages below use one timestamp for both the server question
                            // and the local bullet.
                            if (preferences.isBubbleMode()) {
                                sendChatMessage(-1L, c);
                                commentInput.setText("");
                                // Offered only while the tip is enabled and bullets are closed,
                                // because a sent bubble is not shown while bullets are closed.
                                if (bubbleTipEnabled && bulletAdapter.isBulletClosed) {
                                    noMoreTip = false;
                                    confirmDialog = DialogHelper.getInstance(appContext).showCheckConfirmDialog("提示",
                                            "当前您未开启气泡，气泡不会显示，是否开启气泡？",
                                            false, "不再提示", "开启", "取消",
                                            new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View v, AlertDialog dialog) {
                                                    setBulletEnabled(false);
                                                    ivBulletIcon.setImageDrawable(appContext.getResources()
                                                            .getDrawable(R.drawable.living_icon_open_bullet));
                                                    // The check box only updates noMoreTip; pressing
                                                    // either button saves the result.
                                                    bubbleTipEnabled = !noMoreTip;
                                                    Preferences.getInstance(appContext.getApplicationContext())
                                                            .setBubbleTipEnabled(bubbleTipEnabled);
                                                    confirmDialog.dismiss();
                                                }
                                            }, new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View v, AlertDialog dialog) {
                                                    bubbleTipEnabled = !noMoreTip;
                                                    Preferences.getInstance(getActivity().getApplicationContext())
                                                            .setBubbleTipEnabled(bubbleTipEnabled);
                                                    confirmDialog.dismiss();
                                                }
                                            }, new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    noMoreTip = isChecked;
                                                }
                                            });
                                }
                                break;
                            }
                            // This one timestamp ties the submitted question to its bullet, and
                            // onAskResult and onAskAnswer match on it.
                            long timeStamp = System.currentTimeMillis();
                            ((LivePlayerPresenter) presenter).submitQuestion(false, timeStamp, roomId, userId, teacherUid, c);
                            sendChatMessage(timeStamp, c);
                            commentInput.setText("");
                        }
                        break;
                    }
                    AppUtils.showToast(appContext.getApplicationContext(), "只能输入70个字哦");
                    break;
                }
                AppUtils.showToast(getActivity().getApplicationContext(), "直播间连接失败");
                break;
            }
            case R.id.iv_fullscreen://全屏
                if (spLivePlayer != null) {
                    spLivePlayer.toggleFullScreen();
                }
                break;
            // Both retry buttons reload the room without marking a network change.
            case R.id.btn_network_failure:
            case R.id.btn_network_failure_ls:
                loadRoom(false);
                break;
            // Same gating as sending a bubble; askTeacher then also requires the teacher to be
            // live.
            case R.id.iv_ask_teacher://提问老师
                if (!blockIfNotSubscribed(getResources().getString(R.string.tr_live_function_dialog))
                        && !blockIfTrial(getResources().getString(R.string.tr_live_function_dialog))) {
                    if (!isPortrait) {
                        startIdleTimer();
                    }
                    if (checkBindPhone(appContext.getResources().getString(R.string.tr_bind_phone_btnok),
                            "为更好的营造直播间的文明交流，请绑定手机号后操作")) {
                        if (!isChatJoined) {
                            AppUtils.showToast(appContext.getApplicationContext(), "未能加入聊天室，无法发送气泡");
                            break;
                        }
                        if (!checkAccountFrozen()) {
                            askTeacher();
                        }
                    }
                }
                break;
            // Praise tap. It needs login, a loaded praise list and a selected position inside the
            // adapter. Each tap adds one pending count for the server and one running animation
            // aimed at the selected item.
            case R.id.llyt_do_praise:
                if (ensureLoggedIn()) {
                    if (!hasPraiseList) {
                        AppUtils.showToast(appContext, "当前没有榜单信息");
                        break;
                    }
                    int position = teaAdapter.getSelectedPosition();
                    if (position >= 0 && position < teaAdapter.getItemCount()) {
                        pendingPraiseCount++;
                        praiseCount++;
                        plPraise.setEndP(calcScrollOffset(position));
                        plPraise.addPraise(praiseTarget);
                        // Portrait shows the controls and hides them again after 5 s. Landscape
                        // stops the hide timer and shows the controls if the teacher list is
                        // hidden; a running praise also keeps IdleHideTask from hiding them.
                        if (isPortrait) {
                            ivFullscreen.setVisibility(View.VISIBLE);
                            rlytTitle.setVisibility(View.VISIBLE);
                            if (showPraise && !isNetworkUnavailable) {
                                rvTea.setVisibility(View.VISIBLE);
                            }
                            startHideTimer(5000L);
                            break;
                        }
                        stopHideTimer();
                        if (rvTea.getVisibility() != View.VISIBLE) {
                            if (isImmersiveSupported) {
                                adjustStatusBarPadding();
                            }
                            showControls(true, true);
                        }
                    }
                }
                break;
            // Taps on the tip, loading and offline overlays toggle the controls, the same as a tap
            // on the player.
            case R.id.lly_network_failure_lp:
            case R.id.view_jky_player_tip_control:
            case R.id.app_video_loading:
                handleTap(true);
                break;
            case R.id.btn_network_failure_lp:
                loadRoom(false);
                break;
            // Gifts need a subscription, but unlike sending they are allowed on a trial.
            case R.id.iv_reward:
                if (!blockIfNotSubscribed(getResources().getString(R.string.tr_live_function_dialog))) {
                    if (!isPortrait) {
                        startIdleTimer();
                    }
                    showGiftPanel();
                }
                break;
            // Lets the gift panel, the access dialog or the player consume back first, and
            // finishes the activity otherwise.
            case R.id.iv_live_back:
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
                break;
            // Opens the routed web activity with a fixed page address.
            case R.id.tv_link_to_vip: {
                Intent intent = new Intent(getActivity(),
                        (Class<?>) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.example/s/roominfo/tobevip.html");
                getActivity().startActivity(intent);
                break;
            }
            case R.id.btn_live_pay:
                openPayDialog();
                break;
            // Landscape back. The result is ignored, so the activity stays open when nothing
            // consumes the press.
            case R.id.iv_live_back_horizontal:
                handleBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * initViews reads these arguments; an empty roomId makes initViews finish the activity.
     */
    public static LivePlayerFragment newInstance(int category, String roomId, String mark, String roomName) {
        Bundle b = new Bundle();
        b.putInt("category", category);
        b.putString("roomId", roomId);
        b.putString("mark", mark);
        b.putString("roomName", roomName);
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * With refresh true, a success toast is shown and cancelling shows the notice dialog. The
     * dialog and its saved snapshot are created on the first call and reused on later calls.
     */
    public void showSubscribeDialog(final boolean refresh) {
        if (refresh) {
            AppUtils.showToast(getActivity().getApplicationContext(), "您已成功订阅《" + roomName + "》");
        }
        if (subscribeDialog == null) {
            subscribeDialog = new SubscribeDialog(getActivity(), subscriberList);
            savedSubscriberList.clear();
            for (LivingUserSubscriberModule item : subscriberList) {
                savedSubscriberList.add(item.clone());
            }
        }
        // Five columns in portrait and three in landscape; applyFullscreenLayout sets five again
        // after rotating back.
        if (isPortrait) {
            subscribeDialog.setColumns(subscribeDialog.getGridView(), 5);
        } else {
            subscribeDialog.setColumns(subscribeDialog.getGridView(), 3);
        }
        subscribeDialog.showDialog("订阅-" + roomName, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sorts types by state: state 1 goes to the subscribe list, state 0 to the
                // unsubscribe list, and other states are skipped. For example, types 3 and 5 with
                // state 1 and type 7 with state 0 give "3,5" and "7"; the trailing comma is
                // dropped and an empty list stays "".
                StringBuffer sb = new StringBuffer();
                StringBuffer unsb = new StringBuffer();
                for (LivingUserSubscriberModule i : subscriberList) {
                    if (i.state == 1) {
                        sb.append(i.type).append(",");
                    } else if (i.state == 0) {
                        unsb.append(i.type).append(",");
                    }
                }
                String tp = sb.toString();
                String un = unsb.toString();
                if (tp.length() > 1) {
                    tp = tp.substring(0, tp.length() - 1);
                }
                if (un.length() > 1) {
                    un = un.substring(0, un.length() - 1);
                }
                ((LivePlayerPresenter) presenter).updateSubscription(roomId, userId, tp, un);
                subscribeDialog.dismissDialog();
                // The confirmed choices become the new snapshot that a later cancel returns to.
                savedSubscriberList.clear();
                for (LivingUserSubscriberModule item : subscriberList) {
                    savedSubscriberList.add(item.clone());
                }
                AppUtils.showToast(getActivity().getApplicationContext(), "设置成功，您可在右上角订阅进行修改");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discardSubscriptionChanges();
                toggleNoticeDialog(refresh);
            }
        });
        // Opening the dialog clears the subscribe red point for good, through preferences.
        if (tvRedPoint.getVisibility() == View.VISIBLE) {
            preferences.setSubscribeRedPointVisible(false);
            tvRedPoint.setVisibility(View.GONE);
        }
        // Back undoes unconfirmed edits the same way the cancel button does. Returning false
        // leaves the dialog's own back handling in place.
        subscribeDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    discardSubscriptionChanges();
                    toggleNoticeDialog(refresh);
                }
                return false;
            }
        });
    }

    /**
     * The notice dialog is created on the first show and reused. Passing false only dismisses it
     * when it is showing.
     */
    public void toggleNoticeDialog(boolean show) {
        if (!show) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
        } else {
            if (noticeDialog == null) {
                noticeDialog = DialogHelper.getInstance(appContext).showMessageDialog(
                        "您尚未设置关注品种，如有需要可在右上角订阅选择",
                        "我知道了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                noticeDialog.dismiss();
                            }
                        });
            }
            if (noticeDialog != null && !noticeDialog.isShowing()) {
                noticeDialog.show();
            }
        }
    }

    /**
     * Registered on the teacher list, the player area, the tip view, the loading view and the
     * offline view. A press or move on the teacher list restarts the 5 s hide timer.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == rvTea.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startHideTimer(5000L);
                    break;
                case MotionEvent.ACTION_MOVE:
                    startHideTimer(5000L);
                    break;
                default:
                    break;
            }
        }
        // In portrait, a press closes the comment panel and is passed on. In landscape, a press
        // while the panel is open closes it, hides the controls, restarts the idle timer and
        // consumes the event.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPortrait) {
                hideCommentPanel();
            } else if (isCommentPanelShown()) {
                hideCommentPanel();
                autoHideControls();
                startIdleTimer();
                return true;
            }
        }
        return false;
    }

    /**
     * Landscape only. It hides the controls without animation, then reapplies the fullscreen flags
     * either after 300 ms through HideControlsTask or at once.
     */
    public void autoHideControls() {
        if (!isPortrait && isControlsShown) {
            stopIdleTimer();
            hideControls(false);
            if (isImmersiveSupported) {
                startHideTimer(300L);
            } else {
                hideBottomControls();
            }
        }
    }

    /**
     * Registered on the player area, and only acts in portrait. With screenHalfHeight 640, a
     * bottom moving from 1920 to 1100 shrinks by 820, so the keyboard counts as shown; growing
     * back by more than 640 while it is shown closes the comment panel. A zero bottom on either
     * side is ignored.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        if (isPortrait) {
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > screenHalfHeight) {
                keyboardShown = true;
            } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > screenHalfHeight && keyboardShown) {
                hideCommentPanel();
            }
        }
    }

    /**
     * Category 0 is the text layout: landscape is left, the title sits at the top in skin colors,
     * the player, teacher list and praise button are hidden, and the state view goes below the
     * title. Any other category builds the player once, puts the state view below it and uses
     * white icons on a dark gradient title.
     */
    public void applyLayoutMode(int category) {
        if (category == 0) {
            if (!isPortrait) {
                stopIdleTimer();
                handleBackPressed();
            }
            rlytTitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) rlytTitle.getLayoutParams();
            titleParams.setMargins(0, 0, 0, 0);
            rlytTitle.setLayoutParams(titleParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlPlayerState.getLayoutParams());
            params.addRule(RelativeLayout.BELOW, R.id.rlyt_title);
            stopPraiseTimer();
            stopHideTimer();
            hideControlsTask = null;
            rvTea.setVisibility(View.GONE);
            ivFullscreen.setVisibility(View.GONE);
            llytDoPraise.setVisibility(View.GONE);
            spLivePlayer.setVisibility(View.GONE);
            rlPlayerState.setLayoutParams(params);
            rlytTitle.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_title_bg_color));
            tvRight.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_oneline));
            tvRoomName.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_oneline));
            tvRoomTopic.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_oneline));
            tbIvLeft.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_back));
        } else {
            initPlayerOnce();
            spLivePlayer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlPlayerState.getLayoutParams());
            params.addRule(RelativeLayout.BELOW, R.id.sp_live_player);
            rlPlayerState.setLayoutParams(params);
            rlytTitle.setBackgroundDrawable(DrawableUtils.createGradientDrawable(Color.parseColor("#CC000000"), 2, 48));
            tvRight.setTextColor(getResources().getColor(R.color.public_white_color));
            tvRoomName.setTextColor(getResources().getColor(R.color.public_white_color));
            tvRoomTopic.setTextColor(getResources().getColor(R.color.public_white_color));
            tbIvLeft.setImageDrawable(getResources().getDrawable(R.drawable.public_title_ic_back_white));
            // With no network, the controls are restored and their auto-hide timers stopped.
            if (DeviceGlobals.networkType == -1) {
                restoreControls();
            }
        }
        // Runs 300 ms later so the divider has its laid-out top; the battle panel's top margin is
        // then set to that offset.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewDivider != null) {
                    int top = viewDivider.getTop();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llyLiveBattle.getLayoutParams();
                    params.setMargins(0, top, 0, 0);
                    llyLiveBattle.setLayoutParams(params);
                }
            }
        }, 300L);
    }

    /**
     * Runs once per fragment. The player gets a 16:9 box with integer division done first: a width
     * of 1080 gives 1080 / 16 = 67, and 67 × 9 = 603 px.
     */
    public void initPlayerOnce() {
        if (!isPlayerInitialized) {
            isPlayerInitialized = true;
            screenHalfHeight = DeviceGlobals.screenHeight / 3;
            screenThirdWidth = DeviceGlobals.screenWidth / 3;
            dp70 = AppUtils.dpToPx(getActivity(), 70.0F);
            dp2 = AppUtils.dpToPx(getActivity(), 2.0F);
            dp5 = AppUtils.dpToPx(getActivity(), 5.0F);
            dp6 = AppUtils.dpToPx(getActivity(), 6.0F);
            dp8 = AppUtils.dpToPx(getActivity(), 8.0F);
            dp15 = AppUtils.dpToPx(getActivity(), 15.0F);
            dp55 = AppUtils.dpToPx(getActivity(), 55.0F);
            dp58 = AppUtils.dpToPx(getActivity(), 58.0F);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceGlobals.screenWidth / 16 * 9);
            spLivePlayer.setLayoutParams(lps);
            setOverlayVisibility(View.GONE, View.VISIBLE, View.GONE);
            // Must be set before setupPlayer, which registers the phone listener on it.
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            arrowOffset = AppUtils.dpToPx(appContext, 25.0F);
            speedTask = new PlaybackSpeedTask(this);
            praiseRefreshTask = new PraiseRefreshTask(this);
            idleHideTask = new IdleHideTask(this);
            hideControlsTask = new HideControlsTask(this);
            askTimeoutTask = new AskTimeoutTask(this);
            bubbleTipEnabled = Preferences.getInstance(appContext.getApplicationContext()).isBubbleTipEnabled();
            slideInTopAnim = AnimationUtils.loadAnimation(appContext.getApplicationContext(), R.anim.slide_in_from_top);
            slideOutTopAnim = AnimationUtils.loadAnimation(appContext.getApplicationContext(), R.anim.slide_out_to_top);
            slideInBottomAnim = AnimationUtils.loadAnimation(appContext.getApplicationContext(), R.anim.slide_in_from_bottom);
            slideOutBottomAnim = AnimationUtils.loadAnimation(appContext.getApplicationContext(), R.anim.slide_out_to_bottom);
            // When the slide-out ends, the title, teacher list and tools are hidden only if the
            // screen is still landscape, so a rotation during the animation leaves them visible.
            slideOutTopAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (getActivity() != null && !getActivity().isFinishing() && !isPortrait) {
                        rvTea.setVisibility(View.GONE);
                        rlytTitle.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slideOutBottomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (getActivity() != null && !getActivity().isFinishing() && !isPortrait) {
                        llytTools.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // handleTap(true) right after setup toggles the controls into their first state.
            setupPlayer();
            handleTap(true);
        }
    }

    /**
     * Ignored while there is no network. States 1 and 3 restore the controls. States 2 and 4 pause
     * a player that should stay paused, and start the auto-hide countdown when the controls are
     * showing.
     */
    @Override
    public void onChange(int playerState) {
        if (DeviceGlobals.networkType != -1) {
            this.playerState = playerState;
            switch (playerState) {
                case 1:
                    restoreControls();
                    break;
                case 2:
                case 4:
                    if (isPlayerPaused && spLivePlayer != null) {
                        spLivePlayer.pause();
                    }
                    if (isControlsShown) {
                        if (isPortrait) {
                            startHideTimer(5000L);
                            break;
                        }
                        startIdleTimer();
                    }
                    break;
                case 3:
                    restoreControls();
                    break;
                default:
                    break;
            }
        }
    }

    public void onPlayerIdle() {
    }

    public void onPlayerStop() {
    }

    /**
     * The first refresh runs after 5 s; PraiseRefreshTask re-posts itself every 5 s while the flag
     * is set.
     */
    public void startPraiseTimer() {
        stopPraiseTimer();
        isPraiseTimerActive = true;
        messageHandler.postDelayed(praiseRefreshTask, 5000L);
    }

    public void stopPraiseTimer() {
        isPraiseTimerActive = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacks(praiseRefreshTask);
        }
    }

    /**
     * Landscape auto-hide: after 5 s, IdleHideTask hides the controls unless the user is typing,
     * praising or scrolling the teacher list.
     */
    public void startIdleTimer() {
        stopIdleTimer();
        isIdleTimerActive = true;
        messageHandler.postDelayed(idleHideTask, 5000L);
    }

    public void stopIdleTimer() {
        isIdleTimerActive = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacks(idleHideTask);
        }
    }

    /**
     * Portrait auto-hide and landscape fullscreen reapply. Most callers pass 5000 ms;
     * autoHideControls passes 300 ms.
     */
    public void startHideTimer(long delayMillis) {
        stopHideTimer();
        isHideTimerActive = true;
        messageHandler.postDelayed(hideControlsTask, delayMillis);
    }

    public void stopHideTimer() {
        isHideTimerActive = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Cancels both auto-hide timers and shows the controls: in portrait through
     * applyFullscreenLayout, in landscape only when they are hidden.
     */
    public void restoreControls() {
        stopIdleTimer();
        stopHideTimer();
        if (isPortrait) {
            applyFullscreenLayout(true);
        } else if (!isControlsShown) {
            showControls(true, false);
        }
        isControlsShown = true;
    }

    /**
     * Resubmits the queued question with the same timestamp, marked as a resend, and restarts the
     * 5 s ask timeout. Only the first match is sent.
     */
    @Override
    public void resendAskQuestion(long timeStamp) {
        startAskTimer();
        int size = askQuestions.size();
        // The second bound guards against the list shrinking during the loop.
        for (int i = 0; i < size && i < askQuestions.size(); i++) {
            LivingAskTeaBean bean = askQuestions.get(i);
            if (bean.timeStamp == timeStamp) {
                ((LivePlayerPresenter) presenter)
                        .submitQuestion(true, timeStamp, bean.room_uid, bean.stu_uid, bean.tea_uid, bean.question);
                break;
            }
        }
    }

    /**
     * After 5 s, AskTimeoutTask drops the head of the failed-question queue and shows the next
     * one.
     */
    public void startAskTimer() {
        stopAskTimer();
        isAskTimerActive = true;
        messageHandler.postDelayed(askTimeoutTask, 5000L);
    }

    public void stopAskTimer() {
        isAskTimerActive = false;
        messageHandler.removeCallbacks(askTimeoutTask);
    }

    /**
     * The old room is left before roomId is replaced, and isChatJoined is cleared so that loadRoom
     * joins the new room.
     */
    public void switchRoom(String roomId) {
        onPlayerStop();
        stopPraiseTimer();
        setPraiseState(false, View.GONE, View.GONE);
        liveRoomManager.leaveRoom(this.roomId);
        this.roomId = roomId;
        isChatJoined = false;
        loadRoom(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_player;
    }

    public LivePlayerPresenter newPresenter() {
        return new LivePlayerPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Order matters: appContext, preferences and the arguments must be read before the colors, the
     * quote client, the chat room and applyLayoutMode use them. Setup ends by requesting the gift
     * list and building the bullet list; an empty roomId then finishes the activity.
     */
    @Override
    protected void initViews() {
        resetFlags();
        EventBus.getDefault().register(this);
        // Runs once, after the first layout, to find where praise animations start, then removes
        // itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (llytDoPraise != null) {
                    praiseOffsetX = llytDoPraise.getLeft() + ivHeart.getLeft();
                    plPraise.setPraiseStart(false, praiseOffsetX);
                }
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        LinearLayout.LayoutParams lottieParams = (LinearLayout.LayoutParams) lottieLiveGift.getLayoutParams();
        // The gift animation view is made as tall as the display.
        lottieParams.height = height;
        lottieLiveGift.setLayoutParams(lottieParams);
        rlLottieParent.bringToFront();
        lottieUtil = new LottieUtil(lottieLiveGift);
        giftMessages = new ArrayList<>();
        giftBubbleList.setGiftMessages(giftMessages);
        giftBubbleList.setLottieUtil(lottieUtil);
        appContext = getActivity();
        userData = UserData.getInstance(appContext);
        category = getArguments().getInt("category");
        roomId = getArguments().getString("roomId", "");
        roomName = getArguments().getString("roomName", "");
        mark = getArguments().getString("mark", "");
        flatColor = appContext.getResources().getColor(R.color.tr_main_color_gray);
        if (!TextUtils.isEmpty(mark)) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_zbj_" + mark);
        }
        boldTypeface = Typeface.createFromAsset(appContext.getAssets(), "koudai_bold.ttf");
        preferences = Preferences.getInstance(appContext.getApplicationContext());
        decimalMode = SettingData.getInstance(appContext).getShowPriceType();
        isPercentMode = preferences.isShowMargin();
        initColors(appContext);
        if (preferences.isSubscribeRedPointVisible()) {
            tvRedPoint.setVisibility(View.VISIBLE);
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }
        quoteClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quoteClient.setInterval(6000);
        // An update for a known id is copied into the matching quotes slot and redrawn through
        // 1722. While no quotes are loaded, the first update triggers one full fetch through 1003.
        quoteClient.setListener(new QuotesListener() {
            @Override
            public void onAsyncQuotesDataChanged(ArrayList list, Object o) {
                handleQuoteChanged(list, (QuotesBean) o);
            }

            public void handleQuoteChanged(ArrayList<String> list, QuotesBean bean) {
                if (quoteCodes.contains(bean.id) && !quotes.isEmpty()) {
                    quotes.get(quoteCodes.indexOf(bean.id)).cloneBean(bean);
                    messageHandler.sendEmptyMessage(1722);
                } else if (quotes.isEmpty() && !quoteRequested) {
                    messageHandler.sendEmptyMessage(1003);
                    quoteRequested = true;
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList list) {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(1003);
                }
            }
        });
        initChatRoom();
        setupBattleButton();
        // Tabs cannot be switched offline until a room load or a network event enables them again.
        if (DeviceGlobals.networkType == -1) {
            segmentButton.clickEnabled = false;
        }
        // Offline taps only show a toast. Unsubscribed users may open tabs 0, 1 and 3; tab 2 shows
        // the subscribe prompt and the button snaps back to currentTab. Subscribed users must be
        // logged in for tab 2.
        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange item) {
                if (DeviceGlobals.networkType == -1) {
                    AppUtils.showToast(appContext, "当前无网络，请连接后重试");
                } else if (!isSubscribed) {
                    if (position == 2) {
                        if (blockIfNotSubscribed(null)) {
                            segmentButton.setPosition(currentTab);
                        }
                    } else if (position == 3 || position == 1 || position == 0) {
                        selectTab(position);
                    }
                } else if (position == 2 && !ensureLoggedIn()) {
                    segmentButton.setPosition(currentTab);
                } else {
                    selectTab(position);
                }
            }
        });
        initTouchListeners();
        initTeacherList();
        applyLayoutMode(category);
        decorView = getActivity().getWindow().getDecorView();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The user id is read here, before the gift list request below uses it.
        userId = UserData.getInstance(appContext.getApplicationContext()).getUser().uid;
        userAuthenticate = UserData.getInstance(appContext.getApplicationContext()).getUser().authenticate;
        isImmersiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        circleTransform = new CircleTransform(appContext);
        ((LivePlayerPresenter) presenter).loadGiftList(roomId, userId);
        initBulletList();
        if (TextUtils.isEmpty(roomId)) {
            getActivity().finish();
            AppUtils.showToast(appContext.getApplicationContext(), "数据出错，请重新打开房间");
        }
    }

    /**
     * Without this reset, the statics would carry the previous room's state into this fragment.
     */
    private void resetFlags() {
        lastBuyChannelState = 0;
        isSubscribed = false;
        isTrialSubscribed = false;
        isChannelNotStarted = false;
        isBuyPermitted = false;
        currentPayPrice = 0;
        channelRestDays = 0;
    }

    /**
     * openTime is stamped before any chat arrives so the first batch can be filtered against it.
     * The guide call has no effect yet, because isRoomEnded starts true.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openTime = System.currentTimeMillis();
        isFirstMessageBatch = true;
        segmentButton.setTabRange(1, 3);
        segmentButton.initTabs();
        loadRoom(false);
        ((LivePlayerPresenter) presenter).loadBannedState(false);
        showGuide(false);
    }

    /**
     * Configures live playback. On prepared, the first portrait start reveals the controls and the
     * overlays hide 500 ms later through 1704. The reload hook reloads the room, info code 3 hides
     * the overlays, and an error shows the offline view.
     */
    private void setupPlayer() {
        spLivePlayer.setLive(true);
        spLivePlayer.setDefaultRetryTime(1000L);
        spLivePlayer.setOnStatusChangeListener(this);
        spLivePlayer.setNetChangeListen(true).setOnNetChangeListener(this).setOnPreparedListener(new SuperPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isFirstPlayStart && isPortrait) {
                        isFirstPlayStart = false;
                        ivFullscreen.setVisibility(View.VISIBLE);
                        rlytTitle.setVisibility(View.VISIBLE);
                        if (showPraise && !isNetworkUnavailable) {
                            rvTea.setVisibility(View.VISIBLE);
                        }
                    }
                    messageHandler.sendEmptyMessageDelayed(1704, 500L);
                }
            }
        }).setOnReloadRunnable(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadRoom(false);
                }
            }
        }).setOnInfoListener(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (what == 3 && getActivity() != null && !getActivity().isFinishing()) {
                    setOverlayVisibility(View.GONE, View.GONE, View.GONE);
                }
            }
        }).setOnErrorListener(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                setOverlayVisibility(View.GONE, View.GONE, View.VISIBLE);
            }
        });
        spLivePlayer.setScaleType("fitXY");
        // A press on the player first closes an open comment panel and consumes the press; a click
        // toggles the controls.
        spLivePlayer.setIGestureListener(new IGestureListener() {
            @Override
            public boolean onDown() {
                boolean isConsumed;
                if (isCommentPanelShown()) {
                    hideCommentPanel();
                    isConsumed = true;
                } else {
                    isConsumed = false;
                }
                return isConsumed;
            }

            @Override
            public void onClick() {
                handleTap(true);
            }
        });
        // Listens for call state; going off-hook stops playback through message 1800. onDestroy
        // unregisters it.
        phoneListener = new PhoneCallListener(this);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Must run before loadRoom in onViewCreated, which joins the chat through this manager.
     */
    private void initChatRoom() {
        IMChatHelper.initIM(appContext.getApplicationContext());
        liveRoomManager = new LiveRoomManager<>();
        liveRoomManager.setRoomListener(this);
        liveRoomManager.registerMessageListener();
        liveRoomManager.registerConnectionListener();
    }

    /**
     * Fades the teacher list to 0.1 over 250 ms, swaps in the new data while it is faint, then
     * fades back to 1.0 over 750 ms. fadeInAnimator must exist before the fade-out ends;
     * onTeaListLoaded creates both together.
     */
    private void createFadeOutAnimator() {
        fadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.1F);
        fadeOutAnimator.setTarget(rvTea);
        fadeOutAnimator.setDuration(250L);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rvTea.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        fadeOutAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                refreshTeaAdapter();
                fadeInAnimator.start();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
            }
        });
    }

    private void createFadeInAnimator() {
        fadeInAnimator = ValueAnimator.ofFloat(0.1F, 1.0F);
        if (rvTea != null) {
            fadeInAnimator.setTarget(rvTea);
        }
        fadeInAnimator.setDuration(750L);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rvTea != null) {
                    rvTea.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
    }

    /**
     * Horizontal teacher list. Its scroll state is forwarded to the adapter so IdleHideTask can
     * wait for scrolling to stop.
     */
    private void initTeacherList() {
        teaLayoutManager = new LinearLayoutManager(appContext);
        teaLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teaAdapter = new TeacherListAdapter(this, new ArrayList<>(), rvTea, teaLayoutManager);
        rvTea.setHasFixedSize(true);
        rvTea.setLayoutManager(teaLayoutManager);
        rvTea.setItemAnimator(new DefaultItemAnimator());
        rvTea.setAdapter(teaAdapter);
        rvTea.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                teaAdapter.setScrollState(newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvTea.setOnTouchListener(this);
        // Each finished praise animation lowers praiseCount. At 0 the landscape idle timer
        // restarts, because IdleHideTask stops itself while praises run.
        plPraise.setIPraise(new IPraise() {
            @Override
            public void onPraiseEnd() {
                teaAdapter.onPraiseFinished();
                if (--praiseCount <= 0) {
                    praiseCount = 0;
                    if (!isPortrait) {
                        startIdleTimer();
                    }
                }
            }
        });
    }

    /**
     * Creates the message and failed-question lists and the bullet adapter over the message list.
     * Item taps toggle the controls in landscape.
     */
    private void initBulletList() {
        messageModules = new ArrayList<>();
        askQuestions = new ArrayList<>();
        if (bulletAdapter == null) {
            bulletAdapter = new BulletListAdapter(getActivity().getApplicationContext(), messageModules);
            lvBullet.setAdapter(bulletAdapter);
        }
        lvBullet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isPortrait) {
                    handleTap(true);
                }
            }
        });
        // Bullets and gift bubbles stay hidden for guests and unsubscribed users; applyRoomState
        // and setBulletEnabled show them later.
        if (!hasAccessToken() || !isSubscribed) {
            lvBullet.setVisibility(View.GONE);
            giftBubbleList.setVisibility(View.GONE);
        }
    }

    private void initTouchListeners() {
        // Touching the input closes the emoji panel and resets its icon. Returning false lets the
        // input handle the touch as usual.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rlytEmojiLayout.setVisibility(View.GONE);
                    ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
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

    /**
     * Rereads the user id, then either shows the offline state or shows the loading overlay, joins
     * the chat if needed, and requests the room and its extras. hasNetChanged is passed on to the
     * presenter.
     */
    private void loadRoom(boolean hasNetChanged) {
        userId = UserData.getInstance(appContext.getApplicationContext()).getUser().uid;
        if (DeviceGlobals.networkType < 0) {
            hideLoadingDialog();
            showNetworkError();
        } else {
            isNetworkUnavailable = false;
            setOverlayVisibility(View.GONE, View.VISIBLE, View.GONE);
            if (!isChatJoined) {
                joinChatRoom();
            }
            ((LivePlayerPresenter) presenter).requestRoom(hasNetChanged, roomId, userId);
            ((LivePlayerPresenter) presenter).loadRoomExtra();
        }
    }

    /**
     * 讲师列表获取焦点的x偏移量
     */
    private int calcScrollOffset(int index) {
        // Returns the x where a praise animation ends. With firstPos 2, lastPos 5 and arrowOffset
        // 75: index 4 gives child 2's left plus 75; index 0 scrolls and returns 75; index 7
        // scrolls and returns the screen width.
        int firstPos = teaLayoutManager.findFirstVisibleItemPosition();
        int lastPos = teaLayoutManager.findLastVisibleItemPosition();
        int endX;
        if (index < firstPos) {
            rvTea.smoothScrollToPosition(index);
            endX = arrowOffset;
        } else if (index <= lastPos) {
            endX = rvTea.getChildAt(index - firstPos).getLeft() + arrowOffset;
        } else {
            rvTea.smoothScrollToPosition(index);
            endX = DeviceGlobals.screenWidth;
        }
        return endX;
    }

    /**
     * No join happens without a user id. When chatLoginFlag is 1, the manager logs in with the
     * room id; otherwise the room is joined directly if it has not been joined yet.
     */
    private void joinChatRoom() {
        if (!TextUtils.isEmpty(userId)) {
            if (GloableData.chatLoginFlag == 1) {
                liveRoomManager.login(appContext.getApplicationContext(), false, userId, true, roomId);
            } else if (!isChatJoined) {
                liveRoomManager.joinRoom(false, roomId);
            }
        }
    }

    /**
     * Fills the gift panel with the teacher name, gifts and balance, then sets the send handler.
     * That handler checks, in order, the chat connection, the room's teacher, a selected gift, a
     * frozen balance and a sufficient balance. Gifts with effect 1 need a confirm dialog; others
     * are sent at once.
     */
    private void showGiftPanel() {
        rlytLivePlayer.bringChildToFront(giftView);
        rlytLivePlayer.bringChildToFront(rlLottieParent);
        double balance = UserData.getInstance(appContext.getApplicationContext()).getUser().balance;
        if (livingModule != null && livingModule.teacher != null) {
            giftView.setTeacherName(livingModule.teacher.nickname);
        } else {
            new TeachersBean().nickname = "";
            giftView.setTeacherName("");
        }
        giftView.setGiftItemBeen(giftItems);
        giftView.setGoldRemain(balance);
        giftRecycleView = giftView.getGiftRecycleView();
        giftView.setOnSendGiftClickLisenter(new GiftView.OnSendGiftClickListener() {
            @Override
            public void onSendGift(final GiftItemBean gift) {
                if (GloableData.chatLoginFlag != 1 && isChatJoined) {
                    if (livingModule != null && livingModule.teacher != null) {
                        if (gift == null) {
                            AppUtils.showToast(getActivity().getApplicationContext(), "暂未选中打榜礼物");
                        } else if (UserData.getInstance(appContext.getApplicationContext()).getUser().isFreeze == 1) {
                            balanceDialog = DialogHelper.getInstance(appContext).showConfirmDialog(
                                    "您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服",
                                    "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            dismissBalanceDialog();
                                            Intent intent = new Intent(getActivity(),
                                                    (Class<?>) Router.getInstance().getActivityClass(100663297));
                                            intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                            intent.putExtra("mark", "gold_forbidden");
                                            getActivity().startActivity(intent);
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            dismissBalanceDialog();
                                        }
                                    });
                        } else if (UserData.getInstance(appContext.getApplicationContext()).getUser().balance < gift.gold) {
                            balanceDialog = DialogHelper.getInstance(appContext).showConfirmDialog(
                                    "您的元宝不足,是否需要充值元宝?", "充值", "取消",
                                    new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            getActivity().startActivity(new Intent(getActivity(), YuanBaoActivity.class));
                                            dismissBalanceDialog();
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            dismissBalanceDialog();
                                        }
                                    });
                            if (balanceDialog != null && !balanceDialog.isShowing()) {
                                balanceDialog.show();
                            }
                        } else if (gift.effect == 1) {
                            rewardConfirmDialog = DialogHelper.getInstance(appContext).showTitleConfirmDialog("提示",
                                    "确认花费" + gift.gold + "元宝打赏给“" + teacherName + "” “" + gift.name + "”？",
                                    "确认", "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            ((LivePlayerPresenter) presenter).sendGift(roomId, userId,
                                                    livingModule.teacher.uid, gift);
                                            rewardConfirmDialog.dismiss();
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            rewardConfirmDialog.dismiss();
                                        }
                                    });
                            rewardConfirmDialog.setCanceledOnTouchOutside(false);
                            rewardConfirmDialog.show();
                        } else {
                            ((LivePlayerPresenter) presenter).sendGift(roomId, userId, livingModule.teacher.uid, gift);
                        }
                    } else {
                        AppUtils.showToast(getActivity().getApplicationContext(), "房间信息数据获取失败，请刷新房间后重试");
                    }
                } else {
                    AppUtils.showToast(getActivity().getApplicationContext(), "直播间连接失败");
                }
            }
        });
        // An empty gift list is requested again, so the panel fills later through
        // onGiftListLoaded.
        if (giftItems == null || giftItems.size() == 0) {
            ((LivePlayerPresenter) presenter).loadGiftList(roomId, userId);
        }
        if (isPortrait) {
            giftView.getGiftRecycleView().setLayoutPortraitManager(0);
        } else {
            giftView.getGiftRecycleView().setLayoutPortraitManager(1);
        }
        giftView.showPanel(isPortrait);
        giftView.setTeacherName(teacherName);
        giftView.getGiftRecycleView().setCurrentItem(0);
    }

    /**
     * Built once, over the yuanBaoList it is given; onYuanBaoListLoaded refills that same list
     * object instead of replacing it. A frozen or short balance shows a dialog; otherwise the
     * chosen amount goes to sendReward.
     */
    private void showYuanBaoPicker() {
        if (yuanBaoPicker == null) {
            yuanBaoPicker = new VoteListener(appContext, 1, yuanBaoList);
            yuanBaoPicker.setOnYuanBaoClickListener(new VoteListener.OnYuanBaoClickListener() {
                @Override
                public void onClick(TradeCircleYuanBaoModel model) {
                    if (UserData.getInstance(appContext.getApplicationContext()).getUser().isFreeze == 1) {
                        balanceDialog = DialogHelper.getInstance(appContext).showConfirmDialog(
                                "您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服",
                                "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        dismissBalanceDialog();
                                        Intent intent = new Intent(getActivity(),
                                                (Class<?>) Router.getInstance().getActivityClass(100663297));
                                        intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                        intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                        intent.putExtra("mark", "gold_forbidden");
                                        getActivity().startActivity(intent);
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        dismissBalanceDialog();
                                    }
                                });
                    } else if (UserData.getInstance(appContext.getApplicationContext()).getUser().balance < model.num) {
                        balanceDialog = DialogHelper.getInstance(appContext).showConfirmDialog(
                                "您的元宝不足,是否需要充值元宝?", "充值", "取消",
                                new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        getActivity().startActivity(new Intent(getActivity(), YuanBaoActivity.class));
                                        dismissBalanceDialog();
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        dismissBalanceDialog();
                                    }
                                });
                        if (balanceDialog != null && !balanceDialog.isShowing()) {
                            balanceDialog.show();
                        }
                    } else {
                        sendReward(model.num);
                    }
                }
            });
        }
        if (!isPortrait) {
            yuanBaoPicker.setPortrait(false);
        } else {
            yuanBaoPicker.setPortrait(true);
        }
        yuanBaoPicker.showPicker(ivReward, teacherName, teacherAvatar, 0);
    }

    /**
     * Sends only with a user id, a teacher uid and a positive amount. Any open balance dialog is
     * dismissed and the loading dialog is shown first.
     */
    private void sendReward(int num) {
        if (TextUtils.isEmpty(teaAdapter.getSelectedUid())) {
        }
        dismissBalanceDialog();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(teacherUid) && num > 0) {
            showLoadingDialog();
            ((LivePlayerPresenter) presenter).rewardTeacher(roomId, userId, teacherUid, num);
        }
    }

    private void dismissBalanceDialog() {
        if (balanceDialog != null && balanceDialog.isShowing()) {
            balanceDialog.dismiss();
        }
    }

    /**
     * Asking is allowed only while the teacher is live; otherwise a message dialog is shown and
     * false is returned.
     */
    private boolean canAskQuestion() {
        if (isTeacherLive) {
            return true;
        }
        confirmDialog = DialogHelper.getInstance(getActivity())
                .showMessageDialog("非直播时段无法提问老师哦", "我知道了", null);
        return false;
    }

    /**
     * Switches the shared input into ask mode when it was in bubble mode, then opens it.
     */
    private void askTeacher() {
        if (canAskQuestion()) {
            if (!isPortrait && !isImmersiveSupported) {
                adjustStatusBarPadding();
            }
            if (preferences.isBubbleMode()) {
                commentInput.setHint("提问老师求答疑");
                tvCommit.setText("提问");
                preferences.setBubbleMode(false);
            }
            showCommentInput();
        }
    }

    /**
     * Hides the tool bar, sets the gift bubble margin for an open input, brings the bullets and
     * then the input to the front, and asks for the keyboard. hideCommentPanel reverses these
     * steps.
     */
    private void showCommentInput() {
        setToolsVisibility(View.GONE);
        updateGiftBubbleMargin(true);
        rlytLivePlayer.bringChildToFront(prlBullet);
        rlytLivePlayer.bringChildToFront(rlytLivingCommentLayout);
        rlytLivingCommentLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The message is addressed to the room id as a chat room message carrying the sender's
     * attributes. The local bullet is added before sending, and the bubble attribute tells
     * receivers which style to use.
     */
    private void sendChatMessage(long timeStamp, String message) {
        EMMessage m = EMMessage.createTxtSendMessage(message, roomId);
        String nickname = UserData.getInstance(appContext.getApplicationContext()).getUser().nick;
        m.setChatType(EMMessage.ChatType.ChatRoom);
        m.setAttribute("time", System.currentTimeMillis());
        m.setAttribute("user_name", nickname);
        m.setAttribute("uid", userId);
        m.setAttribute("user_authenticate", userAuthenticate);
        if (preferences.isBubbleMode()) {
            m.setAttribute("bubble", 1);
            addBulletMessage(-1L, userId, userAuthenticate, nickname, nickname + "：" + message, 1, false);
        } else {
            m.setAttribute("bubble", 0);
            addBulletMessage(timeStamp, userId, userAuthenticate, nickname, nickname + "：@老师 " + message, 0, false);
        }
        liveRoomManager.sendMessage(m);
    }

    /**
     * Asks (0), bubbles (1) and rewards (2) are added; any other value only refreshes. While a
     * failed ask sits at the end, new messages go in before it, so [A, B, F] plus C gives [A, B,
     * C, F], and a resend is dropped. A resend with no failure showing is appended and marked as
     * failed.
     */
    public void addBulletMessage(long timeStamp, String uid, int authenticate, String nickName, String msg, int bubble,
                                 boolean resend) {
        MessageModule chatMessage = new MessageModule(timeStamp, uid, authenticate, nickName, msg, bubble);
        switch (bubble) {
            case 0://ask
            case 1://bullet
                if (bulletAdapter.hasAskFailure()) {
                    if (!resend) {
                        int size = messageModules.size();
                        if (size > 0) {
                            messageModules.add(size - 1, chatMessage);
                        }
                    }
                    break;
                }
                if (resend) {
                    chatMessage.isAskFailure = true;
                    messageModules.add(chatMessage);
                    bulletAdapter.setHasAskFailure(true);
                    break;
                }
                messageModules.add(chatMessage);
                break;
            case 2://reward
                messageModules.add(chatMessage);
                break;
            default:
                break;
        }
        Logger.d("TestBubble", "====" + chatMessage.toString());
        bulletAdapter.refresh();
    }

    /**
     * Shows the head of the failed queue again as a failed ask bullet. Returns false when the
     * queue is empty.
     */
    private boolean resendAsk() {
        boolean isSuccess = true;
        if (askQuestions != null && askQuestions.size() > 0) {
            LivingAskTeaBean module = askQuestions.get(0);
            String nickname = UserData.getInstance(appContext.getApplicationContext()).getUser().nick;
            addBulletMessage(module.timeStamp, userId, userAuthenticate, nickname, nickname + "：@老师 " + module.question, 0, true);
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Removes only the first question with this timestamp.
     */
    private void removeAskQuestion(long timeStamp) {
        if (askQuestions != null) {
            int size = askQuestions.size();
            for (int i = 0; i < size && i < askQuestions.size(); i++) {
                LivingAskTeaBean module = askQuestions.get(i);
                if (module.timeStamp == timeStamp) {
                    askQuestions.remove(module);
                    return;
                }
            }
        }
    }

    public boolean isCommentPanelShown() {
        return rlytLivingCommentLayout != null && rlytLivingCommentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the keyboard and the panel, and brings the tool bar back 200 ms later through 1702.
     * The panel becomes INVISIBLE rather than GONE, so it keeps its space, and isCommentPanelShown
     * reports false.
     */
    public void hideCommentPanel() {
        if (rlytLivingCommentLayout != null) {
            updateGiftBubbleMargin(false);
            if (rlytLivingCommentLayout.getVisibility() != View.INVISIBLE) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                messageHandler.sendEmptyMessageDelayed(1702, 200L);
                rlytLivingCommentLayout.setVisibility(View.INVISIBLE);
            }
            if (!isPortrait && !isNetworkUnavailable) {
                startIdleTimer();
            }
            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                rlytEmojiLayout.setVisibility(View.GONE);
                ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
            }
        }
    }

    public void setChatVisibility(int visibility) {
    }

    /**
     * When the teacher order changed, the new list is faded in, unless the landscape controls are
     * hidden; then it is swapped directly. Otherwise the adapter is refreshed at once.
     */
    @Override
    public void onTeaListLoaded(List<LivePlayerTeaDataModel> params, int index) {
        if (hasTeaChanged(params)) {
            teaDataList = params;
            teaIndex = index;
            if (!isPortrait && !isControlsShown) {
                refreshTeaAdapter();
            } else {
                if (fadeOutAnimator == null) {
                    createFadeOutAnimator();
                    createFadeInAnimator();
                }
                fadeOutAnimator.start();
            }
        } else {
            teaDataList = params;
            teaIndex = index;
            refreshTeaAdapter();
        }
    }

    /**
     * Compares uids position by position over the common prefix. Old [a, b] and new [a, c] give
     * true; new [a, b, c] gives false. A null entry on either side gives false, and so does the
     * first load.
     */
    private boolean hasTeaChanged(List<LivePlayerTeaDataModel> params) {
        if (teaDataList != null) {
            int paramSize = params.size();
            int size = teaDataList.size();
            for (int i = 0; i < paramSize; i++) {
                LivePlayerTeaDataModel paramModel = params.get(i);
                if (size > i) {
                    LivePlayerTeaDataModel model = teaDataList.get(i);
                    if (model == null || paramModel == null) {
                        return false;
                    }
                    if (!TextUtils.equals(paramModel.uid, model.uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An empty or missing list leaves the adapter unchanged.
     */
    private void refreshTeaAdapter() {
        if (teaDataList != null && teaDataList.size() > 0) {
            teaAdapter.setTeachers(teaDataList);
            teaAdapter.setSelectedIndex(teaIndex);
            teaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the dialog on first use, and shows it again on later calls if it is hidden.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance(appContext).createLoadingDialog();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed() {
        showNetworkError();
    }

    /**
     * Panel height in dp is totalHeight plus 52, capped at 261; width is 95% of the screen. For
     * example, totalHeight 150 gives 202, and 300 gives 352, which is capped to 261.
     */
    @Override
    public void onBattleInfo(BattleSituationModelInfo info) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            battleList = info.data;
            if (battleAdapter != null) {
                battleAdapter.setBattleList(info.data);
                battleAdapter.notifyDataSetChanged();
            }
            int height = info.totalHeight + 35 + 17;
            if (battlePopup == null) {
                if (height <= 261) {
                    setBattlePanelSize(0.95F, height);
                } else {
                    setBattlePanelSize(0.95F, 261);
                }
            } else if (battleExpanded) {
                if (height <= 261) {
                    setBattlePanelSize(0.95F, height);
                } else {
                    setBattlePanelSize(0.95F, 261);
                }
            }
        }
    }

    /**
     * Applies the same sizing to the cached JSON in preferences; a cache that parses to null is
     * ignored.
     */
    @Override
    public void loadBattleFromCache() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            BattleSituationModelInfo info = GsonHolder.getGson()
                    .fromJson(preferences.getBattleCache(), BattleSituationModelInfo.class);
            if (info != null) {
                if (battleAdapter != null && info.data != null) {
                    battleList = info.data;
                    battleAdapter.setBattleList(info.data);
                    battleAdapter.notifyDataSetChanged();
                }
                int height = info.totalHeight + 35 + 17;
                if (battlePopup == null || battleExpanded) {
                    if (height <= 261) {
                        setBattlePanelSize(0.95F, height);
                    } else {
                        setBattlePanelSize(0.95F, 261);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds quoteCodes in the same order as quotes, keeping the two lists parallel, and redraws
     * the flipper.
     */
    @Override
    public void onQuotesLoaded(ArrayList<QuotesBean> newQuotes) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            quotes.clear();
            quotes.addAll(newQuotes);
            ArrayList<String> syncCode = new ArrayList<>();
            for (QuotesBean bean : quotes) {
                syncCode.add(bean.id);
            }
            quoteCodes.clear();
            quoteCodes.addAll(syncCode);
            vfFloat.setData(quotes);
            if (quoteRequested) {
                quoteRequested = false;
            }
        }
    }

    @Override
    public void onBandedLoaded(LivingBanedDataModel model) {
        isBanded = model.is_banded;
        cancelUrl = model.cancel_url;
    }

    /**
     * Marks the praise list as loaded, shows the praise views and switches praiseTarget. Status
     * -1, or a teacher who is off air, hides the praise button.
     */
    @Override
    public void onPraiseListLoaded(int status, String uid, String name) {
        hasPraiseList = true;
        setPraiseState(showPraise, View.VISIBLE, View.VISIBLE);
        updatePraiseTarget(uid, name);
        if (status == -1) {
            llytDoPraise.setVisibility(View.GONE);
        } else if (isTeacherLive) {
            llytDoPraise.setVisibility(View.VISIBLE);
        } else {
            llytDoPraise.setVisibility(View.GONE);
        }
    }

    /**
     * 直播间信息加载成功
     */
    @Override
    public void onRoomLoaded(boolean showStartMessage, LivingKindModule content) {
        // Detects a change of buyChannelState since the last load; the static copy survives
        // between loads.
        boolean stateChanged;
        if (content.buyChannelState != lastBuyChannelState) {
            lastBuyChannelState = content.buyChannelState;
            stateChanged = true;
        } else {
            stateChanged = false;
        }
        Logger.d("TestState", "--loadRoomSuccess--state: " + content.buyChannelState + " --isStateChange: " + stateChanged);
        llytTools.setVisibility(View.VISIBLE);
        if (segmentButton != null) {
            segmentButton.clickEnabled = true;
        }
        roomName = content.room_name;
        if (content.show_gift == 1) {
            ivReward.setVisibility(View.VISIBLE);
        } else {
            ivReward.setVisibility(View.GONE);
        }
        // Without price data, the previous static values stay.
        if (content.channel != null && content.channel.price != null) {
            isBuyPermitted = content.channel.price.permitBuy;
            channelRestDays = content.channel.price.restDays;
            if (content.channel.price.vipAccess == 0) {
                currentPayPrice = content.channel.price.payOrigin;
            } else if (UserData.getInstance(appContext).getUser().vip_level >= 2) {
                currentPayPrice = content.channel.price.paySpecial;
            } else {
                currentPayPrice = content.channel.price.payOrigin;
            }
        }
        // Price refresh starts on every load, and does nothing if it is already running.
        startPriceRefresh();
        // Access restrictions block the room with a non-cancelable dialog. Its action runs the
        // configured target when one exists, and its cancel finishes the activity. needRoomRefresh
        // makes onResume load the room again, and the rest of this load is skipped.
        if (content.access_info != null) {
            needRoomRefresh = true;
            final LivingAccessModule access = content.access_info;
            accessDialog = DialogHelper.getInstance(getActivity())
                    .showTitleConfirmDialog(TextUtils.isEmpty(access.notice_title) ? "提示" : access.notice_title,
                            access.notice_content, access.action_title, "取消",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    if (!TextUtils.isEmpty(access.action_target_android)) {
                                        org.veltarel.finance.util.AppUtils.handleAction(appContext.getApplicationContext(), access.action_type,
                                                access.action_target_android, null);
                                        accessDialog.dismiss();
                                    }
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    accessDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
            accessDialog.setCanceledOnTouchOutside(false);
            accessDialog.setCancelable(false);
            if (!TextUtils.isEmpty(mark)) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "auth_limit_" + mark);
            }
        } else {
            Logger.d("TestState", "--loadRoomSuccess--isSelf: " + content.isSelf);
            // Shown when the channel has ended and was never bought, or when isSelf is 0.
            // Dismissing it finishes the activity.
            if (content.channel_state == 2 && content.buyChannelState == 0 || content.isSelf == 0) {
                String message = "此频道已结束，敬请期待下次课程";
                if (content.isSelf == 0) {
                    message = "房间已下架";
                }
                if (offlineDialog == null) {
                    offlineDialog = DialogHelper.getInstance(appContext).showTitleMessageDialog("提示", message,
                            "我知道了", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    offlineDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                    offlineDialog.setCanceledOnTouchOutside(false);
                    offlineDialog.setCancelable(false);
                }
                offlineDialog.show();
            }
            // From here the content is accepted: it is saved as livingModule, its category is
            // taken, quotes are subscribed when online, and the battle list is loaded.
            livingModule = content;
            category = content.category;
            if (DeviceGlobals.networkType != -1) {
                subscribeQuotes();
            }
            loadBattleList();
            needRoomRefresh = false;
            if (accessDialog != null && accessDialog.isShowing()) {
                accessDialog.dismiss();
            }
            // A guest in a temporary room joins the chat with the temporary id the server gives.
            if (!hasUserId() && content.is_temp) {
                userId = content.temp_uid;
                joinChatRoom();
            }
            questionCount = content.can_question;
            actionCode = content.action;
            actionDetail = content.action_detail_AND;
            tv_live_status.setVisibility(View.VISIBLE);
            Logger.d("TestState", "-loadRoomSuccess-teacher: " + content.teacher);
            // Player, praise and subscription state are set up only when the room has a teacher.
            if (content.teacher != null) {
                teacherName = content.teacher.nickname;
                if (giftView != null) {
                    giftView.setTeacherName(teacherName);
                }
                teacherAvatar = content.teacher.avatar;
                Glide.with(appContext).load(teacherAvatar).transform(new BitmapTransformation[]{circleTransform})
                        .placeholder(R.drawable.public_deal_img_default_avatar).dontAnimate().into(ivLivingTea);
                teacherUid = content.teacher.uid;
                isTeacherLive = content.teacher.state == 1;
                showPraise = content.show_praise == 1;
                // The first load applies the subscription state and selects tab 1. Later loads do
                // this only when buyChannelState changed, and then also refresh the content
                // fragment's messages.
                if (!isRoomInitialized) {
                    isRoomInitialized = true;
                    applyRoomState(content, true);
                } else {
                    if (stateChanged && contentFragment != null) {
                        contentFragment.refreshMessages();
                    }
                    applyRoomState(content, stateChanged);
                }
                // The layout follows category here; applyChannelState may still change category
                // further down in this method.
                applyLayoutMode(category);
                // Subscribed rooms hide the pay bar, start the player and, if praise is on, start
                // the praise timer and load the list at once. Unsubscribed rooms that have not
                // started also go down the player path, which in category 1 ends in the rest
                // screen.
                if (isSubscribed) {
                    llyLivePay.setVisibility(View.GONE);
                    loadPlayerSource(content);
                    if (showPraise) {
                        startPraiseTimer();
                        newPresenter().loadPraiseList(roomId);
                    }
                } else {
                    if (isChannelNotStarted) {
                        llyLivePay.setVisibility(View.GONE);
                        loadPlayerSource(content);
                    }
                    setPraiseState(showPraise, View.GONE, View.GONE);
                }
            }
            // Tips go into the bullet list once per fragment.
            if (isFirstRoomLoad) {
                isFirstRoomLoad = false;
                addPopupMessages(content.tips);
            }
            if (content.room_types != null) {
                subscriberList.clear();
                subscriberList.addAll(content.room_types);
            }
            // The status label follows the live flag. A live start with showStartMessage also adds
            // a start banner to the bullets.
            if (!isTeacherLive) {
                tv_live_status.setText("未开始");
                tv_live_status.setCompoundDrawablesWithIntrinsicBounds(
                        SkinManager.getInstance().getDrawable(R.drawable.living_content_status_pause), null, null, null);
                tv_live_status.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sub_text));
            } else {
                tv_live_status.setText("直播中");
                tv_live_status.setTextColor(appContext.getResources().getColor(R.color.public_tab_inpage_sliding_press_color));
                tv_live_status.setCompoundDrawablesWithIntrinsicBounds(
                        SkinManager.getInstance().getDrawable(R.drawable.living_content_status), null, null, null);
                if (showStartMessage) {
                    MessageModule module = new MessageModule(content.room_name + content.room_topic + "正式开始");
                    module.bubble = 5;
                    messageModules.add(module);
                    if (bulletAdapter != null) {
                        bulletAdapter.notifyDataSetChanged();
                    }
                }
            }
            Glide.with(appContext).load(teacherAvatar).transform(new BitmapTransformation[]{circleTransform})
                    .placeholder(R.drawable.public_deal_img_default_avatar).dontAnimate().into(ivHeadAvatar);
            tvRoomName.setText(content.room_name);
            tvRoomTopic.setText(content.room_topic);
            // Message 1703 dismisses the loading dialog on the handler.
            messageHandler.sendEmptyMessage(1703);
            // Posts the loaded room on the event bus as event 1603.
            EventBus.getDefault().post(new RoomStateEvent(1603, content));
            // An ended channel overrides the labels and category set above.
            applyChannelState();
            showGuide(false);
            // The pay button looks disabled when buying is not permitted.
            if (!isSubscribed) {
                if (!isBuyPermitted) {
                    btnLivePay.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tr_oval_subscribe_gray));
                } else {
                    btnLivePay.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tr_oval_bg_dark_orange));
                }
            }
        }
    }

    /**
     * An ended channel (state 2) hides the title button, red point and tools, shows the finished
     * label, closes bullets and forces text layout category 0.
     */
    private void applyChannelState() {
        if (livingModule.channel_state == 2) {
            isRoomEnded = true;
            tvRight.setVisibility(View.GONE);
            tvRedPoint.setVisibility(View.GONE);
            llytTools.setVisibility(View.GONE);
            tv_live_status.setText("已完结");
            tv_live_status.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sub_text));
            tv_live_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setBulletEnabled(true);
            category = 0;
        } else {
            isRoomEnded = false;
            category = livingModule.category;
        }
    }

    /**
     * When the target teacher changes: running animations are cleared, their count is committed to
     * the adapter, and pending taps are submitted for the old teacher before praiseTarget moves
     * on. A null id becomes "".
     */
    private void updatePraiseTarget(String teacherId, String name) {
        if (!TextUtils.equals(praiseTarget, teacherId)) {
            plPraise.clearPraise();
            teaAdapter.commitPraise(praiseCount, false);
            praiseCount = 0;
            if (showPraise && (pendingPraiseCount > 0 || ((LivePlayerPresenter) presenter).getPendingPraiseCount() > 0)
                    && !TextUtils.isEmpty(praiseTarget)) {
                ((LivePlayerPresenter) presenter).submitPraise(roomId, userId, praiseTarget, pendingPraiseCount);
                pendingPraiseCount = 0;
            }
        }
        praiseTarget = teacherId == null ? "" : teacherId;
    }

    /**
     * Maps buyChannelState. Values 0, 2 and 4 are unsubscribed, with 4 also meaning not started; 3
     * is a trial; any other value is a full subscription. Unsubscribed rooms show the pay bar with
     * prices and turn praise off. tabChanged selects tab 1.
     */
    public void applyRoomState(LivingKindModule content, boolean tabChanged) {
        if (content.buyChannelState != 0 && content.buyChannelState != 2 && content.buyChannelState != 4) {
            isTrialSubscribed = content.buyChannelState == 3;
            isSubscribed = true;
        } else {
            isChannelNotStarted = content.buyChannelState == 4;
            isTrialSubscribed = false;
            isSubscribed = false;
            restoreControls();
            showPraise = false;
            llyLivePay.setVisibility(View.VISIBLE);
            if (content.channel != null && content.channel.price != null) {
                applyPriceDisplay(content.channel.price);
            }
            tvPayDetail.setText("您未订阅该频道，如需浏览请订阅");
        }
        if (tabChanged) {
            selectTab(1);
        }
        // Subscribers whose bullets are open get the bullet and gift lists shown; others have both
        // hidden. The adapter is limited for unsubscribed and trial users.
        if (isSubscribed) {
            if (!bulletAdapter.isBulletClosed) {
                setBulletEnabled(false);
            }
        } else {
            lvBullet.setVisibility(View.GONE);
            giftBubbleList.setVisibility(View.GONE);
        }
        bulletAdapter.setLimited(!isSubscribed || isTrialSubscribed);
    }

    /**
     * 根据是否设置VIP 显示价格
     */
    public void applyPriceDisplay(ChannelPriceModule module) {
        // Users with vip_level 2 or more see the special price, with the original price struck
        // through; other users see both prices. Rooms without VIP pricing show only the origin
        // price.
        if (module.vipAccess != 0) {
            if (userData.getUser().vip_level >= 2) {
                llyVipPrice.setVisibility(View.VISIBLE);
                rlyNormalPrice.setVisibility(View.GONE);
                tvNoVipSetting.setVisibility(View.GONE);
                tvVipPrice.setText("VIP" + module.special + "元宝/" + module.periods);
                tvVipOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvVipOrigin.setText("原价" + module.origin + "元宝");
            } else {
                rlyNormalPrice.setVisibility(View.VISIBLE);
                llyVipPrice.setVisibility(View.GONE);
                tvNoVipSetting.setVisibility(View.GONE);
                tvNormalPrice.setText(module.origin + "元宝/" + module.periods);
                tvNormalVipPrice.setText(module.special + "元宝");
            }
        } else {
            rlyNormalPrice.setVisibility(View.GONE);
            llyVipPrice.setVisibility(View.GONE);
            tvNoVipSetting.setVisibility(View.VISIBLE);
            tvNoVipSetting.setText(module.origin + "元宝/" + module.periods);
        }
    }

    /**
     * Type 0 tips are appended as bubble 4. Other types are inserted at the head as bubble 5 with
     * an announcement prefix, so X then Y of other types end up as Y, X. A live teacher adds the
     * start banner. A null tip list adds nothing.
     */
    public void addPopupMessages(ArrayList<PoupKindModule> popupKindModules) {
        if (messageModules == null) {
            messageModules = new ArrayList<>();
        }
        if (popupKindModules != null) {
            for (PoupKindModule bean : popupKindModules) {
                MessageModule module = new MessageModule(bean.content);
                switch (bean.type) {
                    case 0:
                        module.bubble = 4;
                        messageModules.add(module);
                        break;
                    default:
                        module.bubble = 5;
                        module.bulletText = "重要公告：" + bean.content;
                        messageModules.add(0, module);
                        break;
                }
            }
            if (isTeacherLive) {
                MessageModule module = new MessageModule(livingModule.room_name + livingModule.room_topic + "正式开始");
                module.bubble = 5;
                messageModules.add(module);
            }
            if (bulletAdapter != null) {
                bulletAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only category 1 plays. Off air or not started shows the rest screen. rtmp rooms use the
     * given URL or fetch one; other modes always fetch.
     */
    public void loadPlayerSource(LivingKindModule content) {
        if (category == 1) {
            if (!isTeacherLive) {
                showOffAir();
            } else if (isChannelNotStarted) {
                showOffAir();
            } else {
                spLivePlayer.setVisibility(View.VISIBLE);
                if (TextUtils.equals("rtmp", content.play_mode)) {
                    isRtmp = true;
                    if (!TextUtils.isEmpty(content.play_url)) {
                        onPlayUrl(content.play_url, true);
                    } else {
                        ((LivePlayerPresenter) presenter).loadPlayUrl(roomId, true, true);
                    }
                } else {
                    isRtmp = false;
                    ((LivePlayerPresenter) presenter).loadPlayUrl(roomId, false, true);
                }
            }
        }
    }

    /**
     * Only subscribers play, and only while the teacher is live. An empty URL during setup shows
     * the offline view. A URL after an earlier one replays. While paused, the URL is only stored,
     * for onResume to resume.
     */
    @Override
    public void onPlayUrl(String url, boolean isSetup) {
        if (isSubscribed) {
            if (isTeacherLive && isSetup && TextUtils.isEmpty(url)) {
                showNetworkError();
            } else if (isTeacherLive && !TextUtils.isEmpty(url)) {
                boolean isRetry = !TextUtils.isEmpty(playUrl);
                playUrl = url;
                if (!isPlayerPaused) {
                    if (isRetry) {
                        spLivePlayer.replay(playUrl);
                    } else {
                        spLivePlayer.play(playUrl);
                    }
                    onPlayerIdle();
                }
            }
        }
    }

    @Override
    public void onPraiseData(LivePlayerDoPraiseDataModel model) {
    }

    @Override
    public void onDataCleared() {
    }

    @Override
    public String getPraiseUid() {
        return teaAdapter.getPraiseTeacherUid();
    }

    @Override
    public long getPraiseCount() {
        return teaAdapter.getTeacherPraiseCount();
    }

    /**
     * Refills the shared list in place, and shows the picker when asked and the list is not empty.
     */
    @Override
    public void onYuanBaoListLoaded(ArrayList<TradeCircleYuanBaoModel> model, boolean showPicker) {
        dismissBalanceDialog();
        if (model != null) {
            if (yuanBaoList == null) {
                yuanBaoList = new ArrayList<>();
            }
            yuanBaoList.clear();
            yuanBaoList.addAll(model);
        }
        if (showPicker && yuanBaoList != null && yuanBaoList.size() > 0) {
            showYuanBaoPicker();
        }
    }

    @Override
    public void onToast(String message) {
        dismissBalanceDialog();
        AppUtils.showToast(appContext.getApplicationContext(), message);
    }

    /**
     * On success, the question leaves the queue and its bullet, searched from the end, loses its
     * failure mark. If another failed question is waiting, it is shown and the timeout restarts;
     * otherwise the list refreshes.
     */
    @Override
    public void onAskResult(boolean success, long timeStamp) {
        if (getActivity() != null && !getActivity().isFinishing() && success) {
            removeAskQuestion(timeStamp);
            for (int i = messageModules.size() - 1; i >= 0; i--) {
                if (i < messageModules.size()) {
                    MessageModule module = messageModules.get(i);
                    if (module.timeStamp == timeStamp) {
                        module.isAskFailure = false;
                        bulletAdapter.setHasAskFailure(false);
                        if (resendAsk()) {
                            startAskTimer();
                            return;
                        }
                        bulletAdapter.refresh();
                        return;
                    }
                }
            }
        }
    }

    /**
     * A failure queues the question (up to 60) and moves its bullet to the end marked as failed,
     * unless a failure is already showing; then the bullet is only removed. The loop continues
     * after a removal, and the size check guards the shifted index.
     */
    @Override
    public void onAskAnswer(boolean success, long timeStamp, LivingAskTeaBean module) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (questionCount != -1) {
                questionCount++;
            }
            if (success) {
                bulletAdapter.refresh();
                startAskTimer();
            } else {
                if (askQuestions.size() < 60) {
                    askQuestions.add(module);
                }
                for (int i = messageModules.size() - 1; i >= 0; i--) {
                    if (i < messageModules.size()) {
                        MessageModule messageModule = messageModules.get(i);
                        if (messageModule.timeStamp == timeStamp) {
                            messageModules.remove(messageModule);
                            if (!bulletAdapter.hasAskFailure()) {
                                messageModule.isAskFailure = true;
                                messageModules.add(messageModule);
                                bulletAdapter.setHasAskFailure(true);
                                startAskTimer();
                            }
                            bulletAdapter.refresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the local user's own reward as a bubble 2 entry; rewards from others arrive as chat
     * type 15.
     */
    @Override
    public void onRewardCount(int count) {
        if (yuanBaoPicker != null) {
            yuanBaoPicker.onRewardSuccess(count);
        }
        String nickname = UserData.getInstance(appContext.getApplicationContext()).getUser().nick;
        addBulletMessage(-1L, userId, 0, nickname, "" + count, 2, false);
    }

    @Override
    public void onRefreshRequired() {
        messageHandler.sendEmptyMessage(206);
    }

    /**
     * On the first batch after opening, a message is dropped when RequestSigner.convertDuration(...,
     * 0) of its distance from openTime exceeds 60. The loop runs backwards so removals do not
     * shift items not yet checked.
     */
    @Override
    public void onMessagesReceived(List<EMMessage> msgs) {
        if (isFirstMessageBatch) {
            // 首次进入时丢弃较早的历史消息
            for (int i = msgs.size() - 1; i >= 0; i--) {
                long time = msgs.get(i).getMsgTime();
                if (RequestSigner.convertDuration(Math.abs(openTime - time), 0) > 60L) {
                    msgs.remove(i);
                }
            }
            isFirstMessageBatch = false;
        }
        // Only messages addressed to this room are passed on, as what 0, so they are handled on
        // the handler's thread.
        for (EMMessage message : msgs) {
            String to = message.getTo();
            message.getIntAttribute("chat_type", 0);
            if (TextUtils.equals(to, roomId)) {
                messageHandler.obtainMessage(0, message).sendToTarget();
            }
        }
    }

    /**
     * Code 206 finishes the screen through the handler. Every error marks the chat as left and
     * closes the input through 1006.
     */
    @Override
    public void onChatError(int code) {
        if (code == 206) {
            messageHandler.sendEmptyMessage(206);
        }
        isChatJoined = false;
        messageHandler.sendEmptyMessage(1006);
    }

    /**
     * Posts room state event 1602.
     */
    @Override
    public void onChatJoined(boolean isFirstJoined) {
        isChatJoined = true;
        EventBus.getDefault().post(new RoomStateEvent(1602, null));
        if (!isFirstJoined) {
            setChatVisibility(View.GONE);
        }
    }

    /**
     * Errors 201 and 206 log in again, through the handler. Any other error resets the login
     * state, posts 1601 and, unless the manager is reconnecting, sends 1004 for one rejoin.
     */
    @Override
    public void onChatLeft(boolean isReconnecting, int errorType) {
        isChatJoined = false;
        if (errorType != 201 && errorType != 206) {
            liveRoomManager.setLoginState(1);
            EventBus.getDefault().post(new RoomStateEvent(1601, null));
            if (!isReconnecting) {
                messageHandler.sendEmptyMessage(1004);
            }
        } else {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    liveRoomManager.setLoginState(1);
                    liveRoomManager.login(appContext.getApplicationContext(), false, userId, true, roomId);
                }
            });
        }
    }

    /**
     * When every history fetch failed, the listed ids are joined again.
     */
    @Override
    public void onHistoryLoaded(boolean isReconnecting, boolean isAllFailed, String failIds) {
        if (isAllFailed) {
            liveRoomManager.joinRoom(isReconnecting, failIds);
        }
    }

    @Override
    public void onHistoryEmpty() {
    }

    /**
     * While reconnecting, a failed recent join is retried. Otherwise the first failure logs in
     * once more, and later failures send 1700.
     */
    @Override
    public void onChatRetry(boolean isReconnecting, boolean isRecentFailed, String groupId) {
        if (isReconnecting) {
            if (isRecentFailed) {
                liveRoomManager.joinRoom(false, groupId);
            }
        } else if (chatRetryCount == 1) {
            chatRetryCount++;
            liveRoomManager.login(appContext.getApplicationContext(), false, userId, true, groupId);
        } else {
            messageHandler.sendEmptyMessage(1700);
        }
    }

    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    /**
     * A disconnect while not paused shows the offline view and posts event 1601.
     */
    @Override
    public void onDisConnect() {
        if (!isPlayerPaused) {
            showNetworkError();
            EventBus.getDefault().post(new RoomStateEvent(1601, null));
        }
    }

    @Override
    public void onNoAvailable() {
        if (!isPlayerPaused) {
            showNetworkError();
        }
    }

    /**
     * Stops praise polling and pauses the player. The offline view with its retry button appears
     * only for logged-in or subscribed users, and the praise views are hidden then.
     */
    private void showNetworkError() {
        stopPraiseTimer();
        hideLoadingDialog();
        if (spLivePlayer != null) {
            spLivePlayer.pause();
        }
        if (hasAccessToken() || isSubscribed) {
            setOverlayVisibility(View.GONE, View.GONE, View.VISIBLE);
            ivNetWorLp.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWorkLp.setText(getResources().getString(R.string.tr_network_no_net));
            btnNetWorkLp.setVisibility(View.VISIBLE);
            applyPraiseVisibility(View.GONE, View.GONE);
        }
    }

    /**
     * Rest screen: stops the player, shows the overlay without retry, hides the praise views
     * because isTeacherLive is now false, labels the room as not started and clears the adapter's
     * praise state. The text differs for a channel that has not started.
     */
    public void showOffAir() {
        isTeacherLive = false;
        if (spLivePlayer != null) {
            spLivePlayer.stop();
        }
        setOverlayVisibility(View.GONE, View.GONE, View.VISIBLE);
        btnNetWorkLp.setVisibility(View.GONE);
        setPraiseState(showPraise, View.GONE, View.VISIBLE);
        stopPraiseTimer();
        ivNetWorLp.setImageResource(R.drawable.public_empty_ic_rest);
        if (isChannelNotStarted) {
            tvNetWorkLp.setText(getResources().getString(R.string.take_not_started));
        } else {
            tvNetWorkLp.setText(getResources().getString(R.string.take_a_rest));
        }
        if (category != 0) {
            restoreControls();
        }
        tv_live_status.setText("未开始");
        tv_live_status.setCompoundDrawablesWithIntrinsicBounds(
                SkinManager.getInstance().getDrawable(R.drawable.living_content_status_pause), null, null, null);
        tv_live_status.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sub_text));
        teaAdapter.clearPraiseState();
    }

    /**
     * Arguments are for the tip view, the loading view and the offline view, in that order. Each
     * view is touched only when its visibility differs.
     */
    private void setOverlayVisibility(int tipControlVisibility, int loadingVisibility, int llyNetWorkLpVisibility) {
        if (viewJkyPlayerTipControl.getVisibility() != tipControlVisibility) {
            viewJkyPlayerTipControl.setVisibility(tipControlVisibility);
        }
        if (appVideoLoading.getVisibility() != loadingVisibility) {
            appVideoLoading.setVisibility(loadingVisibility);
        }
        if (llyNetWorkLp.getVisibility() != llyNetWorkLpVisibility) {
            llyNetWorkLp.setVisibility(llyNetWorkLpVisibility);
        }
    }

    private void setPraiseState(boolean praiseFlag, int praiseVisibility, int llyPraiseVisibility) {
        showPraise = praiseFlag;
        applyPraiseVisibility(praiseVisibility, llyPraiseVisibility);
    }

    /**
     * With praise on and the network up, the teacher list follows praiseVisibility only while the
     * controls show in category 1. The praise button is hidden when the teacher is off air or no
     * teacher is selected, and a visible button triggers the praise guide.
     */
    private void applyPraiseVisibility(int praiseVisibility, int llyPraiseVisibility) {
        if (showPraise && !isNetworkUnavailable) {
            if (isControlsShown && category == 1) {
                rvTea.setVisibility(praiseVisibility);
            }
            llytDoPraise.setVisibility(llyPraiseVisibility);
            if (!isTeacherLive || teaIndex == -1) {
                llytDoPraise.setVisibility(View.GONE);
            }
            if (llytDoPraise.getVisibility() == View.VISIBLE) {
                showGuide(true);
            }
        } else {
            rvTea.setVisibility(View.GONE);
            llytDoPraise.setVisibility(View.GONE);
        }
    }

    /**
     * The argument means "closed". True hides bullets and gift bubbles; false shows them only for
     * subscribed, logged-in users.
     */
    private void setBulletEnabled(boolean closed) {
        bulletAdapter.isBulletClosed = closed;
        if (closed) {
            ivBulletIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.living_icon_close_bullet));
            lvBullet.setVisibility(View.GONE);
            giftBubbleList.setVisibility(View.GONE);
        } else {
            ivBulletIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.living_icon_open_bullet));
            if (isSubscribed && hasAccessToken()) {
                lvBullet.setVisibility(View.VISIBLE);
                giftBubbleList.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setToolsVisibility(int visibility) {
        llytTools.setVisibility(visibility);
    }

    /**
     * When the network is back, tabs are enabled and the player watches the network again. Unless
     * paused, the room reloads 1200 ms later through 1705 and gifts are refreshed or reloaded.
     * When the network is lost, the offline view appears and category 1 shows its controls.
     */
    public void onEvent(NetworkStatusEvent event) {
        if (event.status >= 0) {
            isNetworkUnavailable = false;
            if (segmentButton != null) {
                segmentButton.clickEnabled = true;
            }
            if (spLivePlayer != null) {
                spLivePlayer.setNetChangeListen(true);
            }
            if (!isPlayerPaused) {
                messageHandler.sendEmptyMessageDelayed(1705, 1200L);
                if (giftItems != null && giftItems.size() != 0) {
                    if (giftView != null) {
                        giftView.refreshGifts();
                    }
                } else {
                    ((LivePlayerPresenter) presenter).loadGiftList(roomId, userId);
                }
            }
        } else {
            isNetworkUnavailable = true;
            showNetworkError();
            if (category == 1) {
                restoreControls();
            }
        }
    }

    /**
     * App state types 10 and 2 stop the player once and mark it paused.
     */
    public void onEvent(AppStateEvent event) {
        if ((event.type == 10 || event.type == 2) && !isPlayerPaused) {
            isPlayerPaused = true;
            if (spLivePlayer != null) {
                spLivePlayer.stop();
            }
        }
    }

    /**
     * On reconnect, the chat logs in again or rejoins, passing true for the reconnect case.
     */
    public void onEvent(ConnectingEvent event) {
        if (GloableData.chatLoginFlag == 1) {
            liveRoomManager.login(appContext.getApplicationContext(), true, userId, true, roomId);
        } else if (!isChatJoined) {
            liveRoomManager.joinRoom(true, roomId);
        }
    }

    //刷新红点状态
    public void onEvent(RefreshEvent2 event) {
        // Clears the chat tab's red point.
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
        // Reset here; onPause stops playback only while this is false.
        GloableData.isJumpInApp = false;
        // 切换账号后需要重新加入聊天室
        if (!TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getUser().uid)) {
            // A different logged-in uid means the account changed, so the chat must be joined
            // again.
            if (!TextUtils.equals(userId, UserData.getInstance(getActivity().getApplicationContext()).getUser().uid)) {
                isChatJoined = false;
                if (liveRoomManager != null) {
                    liveRoomManager.setLoginState(1);
                }
            }
            userId = UserData.getInstance(getActivity().getApplicationContext()).getUser().uid;
        }
        userAuthenticate = UserData.getInstance(getActivity().getApplicationContext()).getUser().authenticate;
        // In the offline state, the room reloads once the network is back. Otherwise a pending
        // refresh reloads the room, and a live stream that is not playing resumes behind the
        // loading overlay.
        if (isNetworkUnavailable) {
            if (DeviceGlobals.networkType >= 0) {
                Logger.d("TestTab", "----click: " + DeviceGlobals.networkType);
                loadRoom(false);
            }
        } else {
            if (needRoomRefresh) {
                Logger.d("TestTab", "----click: " + needRoomRefresh);
                loadRoom(false);
            }
            if (isTeacherLive && spLivePlayer != null && !TextUtils.isEmpty(playUrl) && !spLivePlayer.isPlaying()) {
                setOverlayVisibility(View.GONE, View.VISIBLE, View.GONE);
                spLivePlayer.resume();
            }
        }
        isPlayerPaused = false;
        try {
            // Acquires a wake lock with the given flags. It is not reference-counted, so the
            // single release in onPause frees it; errors are ignored.
            wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(536870922, "MyActivity");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops unless isJumpInApp was set after onResume cleared it, or the player is
        // already paused.
        if (!GloableData.isJumpInApp && !isPlayerPaused) {
            isPlayerPaused = true;
            if (spLivePlayer != null) {
                spLivePlayer.stop();
            }
        }
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Price polling stops here, and the room reload on the next onResume starts it again.
        stopPriceRefresh();
        needRoomRefresh = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Quote updates stop while the screen is hidden; the next room load subscribes again.
        FloatQuotesTcpHelper.unSubscribe(getActivity(), quoteClient);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (giftBubbleList != null) {
            giftBubbleList.setLayout(isPortrait);
        }
        updateGiftBubbleMargin(false);
        // Portrait bullets are 200 dp tall and landscape bullets 125 dp. The back buttons and the
        // gift animation area switch with orientation. The host activity must be a
        // SwipeBackActivity.
        if (isPortrait) {
            tbIvLeft.setVisibility(View.VISIBLE);
            ivBackHorizontal.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams bulletParams = (RelativeLayout.LayoutParams) prlBullet.getLayoutParams();
            bulletParams.height = AppUtils.dpToPx(appContext, 200.0F);
            prlBullet.setLayoutParams(bulletParams);
            RelativeLayout.LayoutParams lvBulletParams = (RelativeLayout.LayoutParams) lvBullet.getLayoutParams();
            lvBulletParams.height = AppUtils.dpToPx(appContext, 200.0F);
            lvBullet.setLayoutParams(lvBulletParams);
            rlLottieParent.setVisibility(View.VISIBLE);
            ((SwipeBackActivity) getActivity()).resetNotchScreenAdapter(getActivity());
        } else {
            RelativeLayout.LayoutParams bulletParams = (RelativeLayout.LayoutParams) prlBullet.getLayoutParams();
            bulletParams.height = AppUtils.dpToPx(appContext, 125.0F);
            prlBullet.setLayoutParams(bulletParams);
            RelativeLayout.LayoutParams lvBulletParams = (RelativeLayout.LayoutParams) lvBullet.getLayoutParams();
            lvBulletParams.height = AppUtils.dpToPx(appContext, 125.0F);
            lvBullet.setLayoutParams(lvBulletParams);
            tbIvLeft.setVisibility(View.GONE);
            ivBackHorizontal.setVisibility(View.VISIBLE);
            rlLottieParent.setVisibility(View.GONE);
            ((SwipeBackActivity) getActivity()).notchScreenAdapt(getActivity());
        }
        // In category 1, running praise counts are committed before the layout changes. The player
        // and controls are rearranged on the next handler pass; statuses other than 1 and 3 also
        // restart the hide timer and animate the switch.
        if (category == 1) {
            //切换屏幕时，如果点赞数不为0，主动提交，更新点赞数据
            if (praiseCount > 0) {
                plPraise.clearPraise();
                teaAdapter.commitPraise(praiseCount, true);
                praiseCount = 0;
            }
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (spLivePlayer != null) {
                        spLivePlayer.onConfigurationChanged(newConfig);
                    }
                    if (playerState != 1 && playerState != 3) {
                        startHideTimer(5000L);
                        switchLayout(isPortrait, true);
                    } else {
                        switchLayout(isPortrait, false);
                    }
                    applyFullscreenLayout(isPortrait);
                }
            });
        } else {
            applyPortraitLayout();
        }
        // 450 ms later, message 1706 restyles the tool bar for the new orientation.
        messageHandler.sendEmptyMessageDelayed(1706, 450L);
    }

    /**
     * In landscape, toggles the controls and reapplies fullscreen when hiding. In portrait, the
     * fullscreen icon's visibility decides whether to hide the overlay views or show them for 5 s.
     */
    private void handleTap(boolean animate) {
        if (!isPortrait) {
            if (isControlsShown) {
                hideControls(animate);
                hideBottomControls();
            } else {
                stopHideTimer();
                if (isImmersiveSupported) {
                    adjustStatusBarPadding();
                }
                showControls(animate, true);
            }
        } else if (ivFullscreen.getVisibility() == View.VISIBLE) {
            isControlsShown = false;
            stopHideTimer();
            ivFullscreen.setVisibility(View.GONE);
            rlytTitle.setVisibility(View.GONE);
            rvTea.setVisibility(View.GONE);
        } else {
            ivFullscreen.setVisibility(View.VISIBLE);
            rlytTitle.setVisibility(View.VISIBLE);
            if (showPraise && !isNetworkUnavailable) {
                rvTea.setVisibility(View.VISIBLE);
            }
            startHideTimer(5000L);
        }
    }

    /**
     * 显示控制View的UI
     *
     * @param animate
     * @param autoHide 是否开始自动倒计时隐藏
     */
    private void showControls(boolean animate, boolean autoHide) {
        // An animated show slides the views in, and autoHide starts the idle timer; an animated
        // show without autoHide also resets the title margins. Without animation, the slides are
        // cancelled and only the tools are made visible.
        isControlsShown = true;
        if (animate) {
            if (!autoHide) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlytTitle.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                rlytTitle.setLayoutParams(params);
            }
            rlytTitle.setVisibility(View.VISIBLE);
            rlytTitle.startAnimation(slideInTopAnim);
            if (showPraise && !isNetworkUnavailable) {
                rvTea.setVisibility(View.VISIBLE);
                rvTea.startAnimation(slideInTopAnim);
            }
            llytTools.setVisibility(View.VISIBLE);
            llytTools.startAnimation(slideInBottomAnim);
            if (autoHide) {
                startIdleTimer();
            }
        } else {
            stopIdleTimer();
            if (slideOutTopAnim != null) {
                slideOutTopAnim.cancel();
            }
            if (slideInBottomAnim != null) {
                slideOutBottomAnim.cancel();
            }
            llytTools.setVisibility(View.VISIBLE);
        }
        plPraise.setVisibility(View.VISIBLE);
    }

    private void hideControls(boolean animate) {
        // Landscape only. Animated hiding leaves the views visible so they can slide out, and the
        // slide-out listeners hide them at the end. Without animation, everything is cancelled and
        // hidden at once.
        if (!isPortrait) {
            isControlsShown = false;
            if (animate) {
                stopIdleTimer();
                rlytTitle.startAnimation(slideOutTopAnim);
                if (showPraise && !isNetworkUnavailable) {
                    rvTea.setVisibility(View.VISIBLE);
                    rvTea.startAnimation(slideOutTopAnim);
                }
                llytTools.setVisibility(View.VISIBLE);
                llytTools.startAnimation(slideOutBottomAnim);
            } else {
                stopIdleTimer();
                slideOutTopAnim.cancel();
                slideOutBottomAnim.cancel();
                slideInTopAnim.cancel();
                slideInBottomAnim.cancel();
                rvTea.setVisibility(View.GONE);
                rlytTitle.setVisibility(View.GONE);
                llytTools.setVisibility(View.GONE);
            }
            plPraise.setVisibility(View.GONE);
        }
    }

    /**
     * With immersive support, the tools get top padding and the system bars are hidden, sticky on
     * API 19 and later; any system UI change while in landscape reapplies the flags. Older APIs
     * set fullscreen window flags instead.
     */
    public void applyFullscreenFlags(final View view) {
        if (isImmersiveSupported) {
            llytTools.setPadding(0, dp8, 0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llyNetWorkLs.getLayoutParams();
            params.rightMargin = dp5;
            llyNetWorkLs.setLayoutParams(params);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            view.setSystemUiVisibility(flags);
            final int systemUiFlags = flags;
            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (!isPortrait) {
                        view.setSystemUiVisibility(systemUiFlags);
                    }
                }
            });
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Undoes applyFullscreenFlags for the current API path and resets the paddings and margins.
     */
    public void clearFullscreenFlags(View decorView) {
        if (isImmersiveSupported) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llytTools.getLayoutParams();
            params.bottomMargin = 0;
            llytTools.setPadding(0, dp8, 0, 0);
            llytTools.setLayoutParams(params);
            rvTea.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) llyNetWorkLs.getLayoutParams();
            params3.rightMargin = dp5;
            llyNetWorkLs.setLayoutParams(params3);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Landscape only; portrait keeps the system bars.
     */
    public void hideBottomControls() {
        if (!isPortrait) {
            applyFullscreenFlags(decorView);
        }
    }

    public void adjustStatusBarPadding() {
        if (isPortrait) {
        }
    }

    public void applyPortraitLayout() {
        clearFullscreenFlags(decorView);
    }

    /**
     * Portrait clears fullscreen and shows the controls without animation. Landscape toggles
     * through handleTap and then shows the controls animated.
     */
    public void switchLayout(boolean isPortrait, boolean animate) {
        if (isPortrait) {
            applyPortraitLayout();
            showControls(false, animate);
        } else {
            handleTap(true);
            showControls(true, animate);
        }
    }

    /**
     * Portrait shows the fullscreen icon and title, hides the landscape offline view and sets the
     * subscribe dialog back to 5 columns. Landscape hides the icon and shows the landscape offline
     * view if the portrait one is up.
     */
    private void applyFullscreenLayout(boolean isPortrait) {
        if (isPortrait) {
            ivFullscreen.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlytTitle.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            rlytTitle.setLayoutParams(params);
            rlytTitle.setVisibility(View.VISIBLE);
            if (showPraise && !isNetworkUnavailable) {
                rvTea.setVisibility(View.VISIBLE);
            }
            if (llyNetWorkLs.getVisibility() == View.VISIBLE) {
                llyNetWorkLs.setVisibility(View.GONE);
            }
            if (subscribeDialog != null) {
                subscribeDialog.setColumns(subscribeDialog.getGridView(), 5);
            }
        } else {
            ivFullscreen.setVisibility(View.GONE);
            rlytLivingCommentLayout.setPadding(0, 0, 0, 0);
            if (llyNetWork.getVisibility() == View.VISIBLE) {
                llyNetWorkLs.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when the press was consumed: the gift panel closed, the access dialog finished
     * the activity, or the player handled it.
     */
    public boolean handleBackPressed() {
        boolean handled = true;
        if (giftView != null && giftView.getGiftVisible() == View.VISIBLE) {
            giftView.hidePanel();
        } else if (accessDialog != null && accessDialog.isShowing()) {
            getActivity().finish();
        } else if (spLivePlayer == null || !spLivePlayer.onBackPressed()) {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        // Stops tasks and releases the player, animators and chat manager before the view goes.
        // Pending praise taps are submitted one last time, and bubble mode is restored in
        // preferences.
        onPlayerStop();
        stopPraiseTimer();
        stopIdleTimer();
        if (spLivePlayer != null) {
            spLivePlayer.release();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.f();
            fadeInAnimator.f();
        }
        if (liveRoomManager != null) {
            liveRoomManager.release();
        }
        if (showPraise && (pendingPraiseCount > 0 || ((LivePlayerPresenter) presenter).getPendingPraiseCount() > 0)
                && !TextUtils.isEmpty(praiseTarget)) {
            ((LivePlayerPresenter) presenter).submitPraise(roomId, userId, praiseTarget, pendingPraiseCount);
            pendingPraiseCount = 0;
        }
        if (preferences != null) {
            preferences.setBubbleMode(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the event and chat listeners and leaves the room; unregistering the phone
        // listener pairs with its registration in setupPlayer.
        EventBus.getDefault().unregister(this);
        if (liveRoomManager != null) {
            liveRoomManager.unregisterMessageListener();
            liveRoomManager.unregisterConnectionListener();
            liveRoomManager.leaveRoom(roomId);
        }
        if (giftBubbleList != null) {
            giftBubbleList.release();
        }
        if (spLivePlayer != null) {
            spLivePlayer.removeNetChangeListener(this);
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    private boolean hasUserId() {
        return !TextUtils.isEmpty(UserData.getInstance(appContext.getApplicationContext()).getUser().uid);
    }

    /**
     * Opens login and returns false when there is no access token.
     */
    private boolean ensureLoggedIn() {
        if (TextUtils.isEmpty(UserData.getInstance(appContext.getApplicationContext()).getUser().accessToken)) {
            AccountHelper.toLogin(getActivity(), "", -1);
            return false;
        }
        return true;
    }

    private boolean hasAccessToken() {
        return !TextUtils.isEmpty(UserData.getInstance(appContext.getApplicationContext()).getUser().accessToken);
    }

    /**
     * Without a verified phone, a dialog offers binding and false is returned.
     */
    private boolean checkBindPhone(String buttonText, String des) {
        if (!UserData.getInstance(appContext).getUser().phoneValide) {
            bindPhoneDialog = DialogHelper.getInstance(appContext).showTitleConfirmDialog(
                    getResources().getString(R.string.tr_bind_phone_title), des, buttonText,
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            bindPhoneDialog.dismiss();
                            AccountHelper.toBindPhone(getActivity());
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            bindPhoneDialog.dismiss();
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * When the user is muted, returns true and shows a dialog whose consult button opens cancelUrl
     * when it is set. Callers stop on true.
     */
    private boolean checkAccountFrozen() {
        if (isBanded) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            confirmDialog = DialogHelper.getInstance(getActivity()).showTitleConfirmDialog("账户已被冻结",
                    "当前账户已被冻结，如有疑问请咨询客服！", "咨询", "取消",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            confirmDialog.dismiss();
                            if (!TextUtils.isEmpty(cancelUrl)) {
                                org.veltarel.finance.util.AppUtils.handleAction(appContext.getApplicationContext(), "HTML5", cancelUrl, null);
                            }
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            confirmDialog.dismiss();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Runs only in portrait, for rooms that have not ended, when not already running. It shows
     * when the common guide is pending, or when the praise guide is requested and still pending.
     * The praise variant starts and ends on the praise step; the plain one steps through message,
     * ask and bubble switch on each tap, then closes and saves the common flag.
     */
    private void showGuide(final boolean showPraiseGuide) {
        if (isPortrait && !isGuideShowing && !isRoomEnded) {
            isGuideShowing = true;
            if (!Preferences.getInstance(getActivity().getApplicationContext()).isLivePlayerGuideCommon()
                    && (!showPraiseGuide || !Preferences.getInstance(getActivity().getApplicationContext()).isLivePlayerGuidePraise())) {
                layoutGuide.setVisibility(View.GONE);
            } else {
                if (layoutGuide.getVisibility() != View.VISIBLE) {
                    layoutGuide.setVisibility(View.VISIBLE);
                    ivGuideSB.setVisibility(View.GONE);
                    if (showPraiseGuide) {
                        layoutGuide.setBackgroundColor(appContext.getResources().getColor(R.color.tr_bg_guide_trans_color));
                        crpvBg.setVisibility(View.GONE);
                        ivGuideMsg.setVisibility(View.GONE);
                        ivGuidePraise.setVisibility(View.VISIBLE);
                    } else {
                        layoutGuide.setBackgroundColor(appContext.getResources().getColor(R.color.tr_bg_guide_trans_color));
                        crpvBg.setVisibility(View.GONE);
                        ivGuideMsg.setVisibility(View.VISIBLE);
                        ivGuidePraise.setVisibility(View.GONE);
                    }
                }
                layoutGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ivGuideMsg.getVisibility() == View.VISIBLE) {
                            layoutGuide.setBackgroundColor(appContext.getResources().getColor(R.color.tr_bg_guide_trans_color));
                            crpvBg.setVisibility(View.GONE);
                            ivGuideMsg.setVisibility(View.GONE);
                            ivGuideAsk.setVisibility(View.VISIBLE);
                        } else if (ivGuideAsk.getVisibility() == View.VISIBLE) {
                            layoutGuide.setBackgroundColor(appContext.getResources().getColor(R.color.tr_bg_guide_trans_color));
                            crpvBg.setVisibility(View.GONE);
                            ivGuideAsk.setVisibility(View.GONE);
                            ivGuideSB.setVisibility(View.VISIBLE);
                        } else if (ivGuideSB.getVisibility() == View.VISIBLE) {
                            ivGuideSB.setVisibility(View.GONE);
                            if (showPraiseGuide) {
                                layoutGuide.setBackgroundColor(appContext.getResources().getColor(R.color.tr_bg_guide_trans_color));
                                crpvBg.setVisibility(View.GONE);
                                ivGuidePraise.setVisibility(View.VISIBLE);
                            } else {
                                layoutGuide.setVisibility(View.GONE);
                                isGuideShowing = false;
                                Preferences.getInstance(getActivity().getApplicationContext()).setLivePlayerGuideCommon(false);
                            }
                        } else if (ivGuidePraise.getVisibility() == View.VISIBLE) {
                            layoutGuide.setVisibility(View.GONE);
                            isGuideShowing = false;
                            Preferences.getInstance(getActivity().getApplicationContext()).setLivePlayerGuideCommon(false);
                            if (showPraiseGuide) {
                                Preferences.getInstance(getActivity().getApplicationContext()).setLivePlayerGuidePraise(false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Moves the tab button and shows the matching child fragment.
     */
    public void selectTab(int tab) {
        if (segmentButton != null) {
            segmentButton.setPosition(tab);
            showTabFragment(tab);
        }
    }

    /**
     * Tabs 0 to 3 map to the channel, content, previous video and reward fragments, each created
     * once. Every switch is added to the back stack and committed allowing state loss.
     */
    public void showTabFragment(int pos) {
        String tag = "";
        BaseFragment newF;
        switch (pos) {
            case 0:
                if (channelFragment == null) {
                    channelFragment = LivingChannelFragment.newInstance(roomId, mark);
                }
                newF = channelFragment;
                tag = "channel";
                currentTab = 0;
                break;
            case 1:
                if (contentFragment == null) {
                    contentFragment = LivingContentFragment.newInstance(roomId, mark, 3, livingModule);
                }
                newF = contentFragment;
                tag = "option";
                currentTab = 1;
                break;
            case 2:
                if (preVideoFragment == null) {
                    preVideoFragment = LivingPreVideoFragment.newInstance(roomId);
                }
                newF = preVideoFragment;
                tag = "preVideo";
                currentTab = 2;
                break;
            case 3:
                if (rewardFragment == null) {
                    rewardFragment = LivingRewardListFragment.newInstance(roomId, mark);
                }
                newF = rewardFragment;
                tag = "reward";
                currentTab = 3;
                break;
            default:
                newF = null;
                break;
        }
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.addToBackStack(null);
        trans.replace(R.id.frameLayout_content, newF, tag);
        trans.commitAllowingStateLoss();
    }

    /**
     * The battle list lives inside the gift view. The adapter is attached once, and the
     * presenter's result arrives in onBattleInfo.
     */
    private void loadBattleList() {
        battleListView = giftView.getBattleListView();
        battleListView.setDivider(null);
        if (battleAdapter == null) {
            battleAdapter = new BattleAdapter(getActivity(), null);
            battleListView.setAdapter(battleAdapter);
        }
        ((LivePlayerPresenter) presenter).loadBattle(roomId);
    }

    /**
     * The battle button hides the keyboard and needs a subscription and non-empty battle data. The
     * quote flipper rotates every 5000 ms; tapping a quote unsubscribes the quote client and opens
     * the trade screen with all quotes and the tapped index.
     */
    private void setupBattleButton() {
        tvBattleSituation.setCompoundDrawablesWithIntrinsicBounds(
                SkinManager.getInstance().getDrawable(R.drawable.living_icon_battle), null, null, null);
        tvBattleSituation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                if (!blockIfNotSubscribed(getResources().getString(R.string.tr_live_function_dialog))) {
                    if (battleList.size() == 0) {
                        AppUtils.showToast(appContext, "该讲师未发布战况消息");
                    } else {
                        giftView.showBattleList();
                    }
                }
            }
        });
        vfFloat.setFlipInterval(5000);
        vfFloat.setRes(R.layout.living_content_view_float_kind);
        vfFloat.initViews();
        vfFloat.setChangeStateListner(new ZLViewFlipper.OnChangeStateListener<QuotesBean>() {
            @Override
            public void onBindView(View convertView, QuotesBean module) {
                bindQuoteView(convertView, module);
            }

            @Override
            public void onBindViews(ArrayList<View> views, ArrayList<QuotesBean> beans) {
                int size = views.size();
                for (int i = 0; i < size; i++) {
                    bindQuoteView(views.get(i), beans.get(i));
                }
            }

            @Override
            public void onClick(QuotesBean quoteModule, int pos) {
                if (quoteModule != null) {
                    FloatQuotesTcpHelper.unSubscribe(getActivity(), quoteClient);
                    Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                    intent.putExtra("id", quoteModule.id);
                    intent.putExtra("quotesBean", quoteModule);
                    intent.putExtra("view", "LivingContentFragment");
                    intent.putParcelableArrayListExtra("beans", quotes);
                    intent.putExtra("index", pos);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Width is the screen width times multi, e.g. 1080 × 0.95 = 1026 px; the height is converted
     * from dp.
     */
    private void setBattlePanelSize(float multi, int height) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llyLiveBattle.getLayoutParams();
        params.width = (int) (screenWidth * multi);
        params.height = AppUtils.dpToPx(appContext, (float) height);
        llyLiveBattle.setLayoutParams(params);
    }

    /**
     * The color comes from the sign of the margin, and positive margins get a plus sign. For
     * example, mp "1.25%" with percent mode off shows "+", then NumberUtils.format("1.25"), then
     * "%". A zero margin shows "0.00" in the flat color. A null view or bean is reported to
     * analytics.
     */
    public void bindQuoteView(View view, QuotesBean module) {
        if (view != null && module != null) {
            priceText = (TextView) view.findViewById(R.id.tv_price);
            priceText.setTypeface(boldTypeface);
            marginText = (TextView) view.findViewById(R.id.tv_margin);
            marginText.setTypeface(boldTypeface);
            kindNameText = (TextView) view.findViewById(R.id.tv_kind_name);
            kindNameText.setText(module.name);
            priceText.setText(SettingData.getPriceString(module, decimalMode));
            String mS = module.mp.replace("%", "");
            if (module.getMarginDouble() > 0.0) {
                if (isPercentMode) {
                    marginText.setText("+" + module.marginString);
                } else {
                    marginText.setText("+" + NumberUtils.format(mS) + "%");
                }
                priceText.setTextColor(riseColor);
                marginText.setTextColor(riseColor);
            } else if (module.getMarginDouble() < 0.0) {
                if (isPercentMode) {
                    marginText.setText(module.marginString);
                } else {
                    marginText.setText(NumberUtils.format(mS) + "%");
                }
                priceText.setTextColor(fallColor);
                marginText.setTextColor(fallColor);
            } else {
                marginText.setText("0.00");
                priceText.setTextColor(flatColor);
                marginText.setTextColor(flatColor);
            }
        } else {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "LivingContentFragment QuoteBean is null");
        }
    }

    /**
     * Builds the id list from the room's quotes and subscribes the quote client to those ids.
     */
    private void subscribeQuotes() {
        quoteIdArray = new JSONArray();
        if (livingModule != null && livingModule.quotes != null) {
            for (KindModule kind : livingModule.quotes) {
                quoteIdArray.put(kind.id);
            }
        }
        quoteCodes = RequestSigner.toStringList(quoteIdArray);
        FloatQuotesTcpHelper.subscribe(getActivity(), quoteClient, quoteCodes);
    }

    //重置新订阅的选中状态
    public void discardSubscriptionChanges() {
        // Restores subscriberList from the saved clones, skipping null entries.
        if (subscribeDialog != null) {
            subscribeDialog.dismissDialog();
            subscriberList.clear();
            for (LivingUserSubscriberModule item : savedSubscriberList) {
                if (item != null) {
                    subscriberList.add(item.clone());
                }
            }
        }
    }

    /**
     * Returns false only for a logged-in subscriber. Guests are sent to login, not-started
     * channels show a toast, and others get the subscribe tip; all of these return true. An empty
     * title falls back to the tab prompt.
     */
    public boolean blockIfNotSubscribed(String title) {
        if (TextUtils.isEmpty(title)) {
            title = appContext.getResources().getString(R.string.tr_live_changTab_dialog);
        }
        if (ensureLoggedIn()) {
            if (isSubscribed) {
                return false;
            }
            if (isChannelNotStarted) {
                String message = appContext.getResources().getString(R.string.take_not_started);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                new SubscribeTipDialog().show(getActivity(), title, roomId);
            }
        }
        return true;
    }

    /**
     * Returns false for logged-in users who are not on a trial. Trial users get the subscribe tip,
     * guests are sent to login, and both return true.
     */
    public boolean blockIfTrial(String title) {
        if (TextUtils.isEmpty(title)) {
            title = appContext.getResources().getString(R.string.tr_live_changTab_dialog);
        }
        if (ensureLoggedIn()) {
            if (!isTrialSubscribed) {
                return false;
            }
            new SubscribeTipDialog().show(getActivity(), title, roomId);
        }
        return true;
    }

    /**
     * Opens only for logged-in, unsubscribed users who are allowed to buy. A successful payment
     * opens the subscribe dialog in refresh mode.
     */
    private void openPayDialog() {
        if (ensureLoggedIn() && !isSubscribed && isBuyPermitted) {
            new PayDialog.Builder(getActivity())
                    .setRoomId(roomId)
                    .setRoomName(roomName)
                    .setUserId(userId)
                    .setPrice(currentPayPrice)
                    .setRestDays(channelRestDays)
                    .setOnPaySuccessListener(new PayDialog.OnPaySuccessListener() {
                        @Override
                        public void onPaySuccess() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showSubscribeDialog(true);
                            }
                        }
                    }).create();
        }
    }

    @Override
    public void onGiftSendSuccess() {
        if (giftView != null) {
            giftView.onSendSuccess();
        }
    }

    @Override
    public void onGiftListLoaded(ArrayList<GiftItemBean> list) {
        giftItems = list;
        if (giftView != null) {
            giftView.refreshGifts();
            giftView.setGiftItemBeen(giftItems);
            giftView.setTeacherName(teacherName);
        }
        if (giftRecycleView != null) {
            giftRecycleView.setDate(giftItems);
        }
    }

    @Override
    public void onGiftPanelRefresh() {
        if (giftView != null) {
            giftView.refreshLayout(isPortrait);
        }
    }

    /**
     * The remaining balance is computed before the deduction, so the panel shows the balance minus
     * gold.
     */
    @Override
    public void onGoldSpent(int gold) {
        double remain = UserData.getInstance(getActivity().getApplicationContext()).getUser().balance - gold;
        UserData.getInstance(getActivity().getApplicationContext()).deductBalance(gold);
        if (giftView != null) {
            giftView.setGoldRemain(remain);
        }
    }

    @Override
    public void dismissSendingDialog() {
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.dismiss();
        }
    }

    /**
     * Offers to open bullets when they are closed and the tip is enabled, then shows the sending
     * dialog. Chat type 17 for the user's own gift dismisses it.
     */
    @Override
    public void onBeforeSendGift() {
        if (bubbleTipEnabled && bulletAdapter.isBulletClosed) {
            noMoreTip = false;
            confirmDialog = DialogHelper.getInstance(appContext).showCheckConfirmDialog("提示",
                    "当前您未开启气泡，气泡不会显示，是否开启气泡？",
                    false, "不再提示", "开启", "取消",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            setBulletEnabled(false);
                            ivBulletIcon.setImageDrawable(appContext.getResources()
                                    .getDrawable(R.drawable.living_icon_open_bullet));
                            bubbleTipEnabled = !noMoreTip;
                            Preferences.getInstance(appContext.getApplicationContext()).setBubbleTipEnabled(bubbleTipEnabled);
                            confirmDialog.dismiss();
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            bubbleTipEnabled = !noMoreTip;
                            Preferences.getInstance(getActivity().getApplicationContext())
                                    .setBubbleTipEnabled(bubbleTipEnabled);
                            confirmDialog.dismiss();
                        }
                    }, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            noMoreTip = isChecked;
                        }
                    });
        }
        showSendingDialog();
    }

    /**
     * The color setting picks red for rising and green for falling, or the reverse.
     */
    public void initColors(Context context) {
        if (SettingData.getInstance(appContext).isColor()) {
            riseColor = context.getResources().getColor(R.color.public_red_color);
            riseBackground = R.drawable.public_corner_bg_red;
            fallBackground = R.drawable.public_corner_bg_green;
            fallColor = context.getResources().getColor(R.color.public_green_color);
        } else {
            fallColor = context.getResources().getColor(R.color.public_red_color);
            riseColor = context.getResources().getColor(R.color.public_green_color);
            fallBackground = R.drawable.public_corner_bg_red;
            riseBackground = R.drawable.public_corner_bg_green;
        }
    }

    public void onEvent(DataRefreshEvent event) {
        loadRoom(false);
    }

    public void onEventMainThread(PaySuccessEvent event) {
        showSubscribeDialog(true);
    }

    /**
     * Runs refreshChannelPrice on the executor thread, first at once and then 5 s after each run
     * finishes. A live future is left as it is, so repeated room loads do not stack refreshes.
     */
    private void startPriceRefresh() {
        if (priceExecutor == null || priceExecutor.isShutdown()) {
            priceExecutor = Executors.newScheduledThreadPool(1);
        }
        if (priceFuture == null || priceFuture.isCancelled()) {
            priceFuture = priceExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    ((LivePlayerPresenter) presenter).refreshChannelPrice();
                }
            }, 0L, priceRefreshInterval, TimeUnit.SECONDS);
        }
    }

    /**
     * Cancels the future with interruption and shuts the executor down; the next start recreates
     * both.
     */
    private void stopPriceRefresh() {
        if (priceFuture != null) {
            priceFuture.cancel(true);
            priceFuture = null;
            if (priceExecutor != null && !priceExecutor.isShutdown()) {
                priceExecutor.shutdownNow();
                priceExecutor = null;
            }
        }
    }

    /**
     * Bottom margin of the gift bubbles: 10 dp in landscape, -30 dp in portrait with the input
     * open, and 50 dp otherwise.
     */
    public void updateGiftBubbleMargin(boolean isKeyboardShown) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftBubbleList.getLayoutParams();
        if (!isPortrait) {
            lp.bottomMargin = AppUtils.dpToPx(appContext, 10.0F);
        } else if (isKeyboardShown) {
            lp.bottomMargin = -AppUtils.dpToPx(appContext, 30.0F);
        } else {
            lp.bottomMargin = AppUtils.dpToPx(appContext, 50.0F);
        }
        giftBubbleList.setLayoutParams(lp);
    }

    /**
     * Created once and shown again if hidden.
     */
    public void showSendingDialog() {
        if (sendingDialog == null) {
            sendingDialog = DialogHelper.getInstance(getActivity()).createSendingDialog("正在发送");
        }
        if (!sendingDialog.isShowing()) {
            sendingDialog.show();
        }
    }

    /**
     * Scrolling closes the input and dims the bullet area to 24% opacity until scrolling stops.
     */
    public void onEvent(ListScrollEvent event) {
        hideCommentPanel();
        if (event.isScrolling) {
            prlBullet.setAlpha(0.24F);
        } else {
            prlBullet.setAlpha(1.0F);
        }
    }

    /**
     * 提问超时后重发或移除失败提问
     */
    static class AskTimeoutTask implements Runnable {
        /**
         * A weak reference, so a pending post does not keep the fragment reachable.
         */
        private final WeakReference<LivePlayerFragment> fragmentRef;

        AskTimeoutTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            // Drops the timed-out head question. If a failure bullet is showing, it removes the
            // last message, where addBulletMessage keeps that failure. The next question is then
            // shown and the task re-posts itself after 5 s; with none left, the timer stops.
            LivePlayerFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                    && fragment.isAskTimerActive) {
                if (fragment.askQuestions != null && fragment.askQuestions.size() > 0) {
                    fragment.askQuestions.remove(0);
                    if (fragment.bulletAdapter.hasAskFailure()) {
                        fragment.messageModules.remove(fragment.messageModules.size() - 1);
                        fragment.bulletAdapter.setHasAskFailure(false);
                    }
                    if (fragment.resendAsk()) {
                        fragment.messageHandler.postDelayed(fragment.askTimeoutTask, 5000L);
                    } else {
                        fragment.stopAskTimer();
                        fragment.bulletAdapter.refresh();
                    }
                } else {
                    fragment.stopAskTimer();
                }
            }
        }
    }

    static class HideControlsTask implements Runnable {
        private final WeakReference<LivePlayerFragment> fragmentRef;

        HideControlsTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            // In portrait, hides the fullscreen icon, title and teacher list; in landscape,
            // reapplies the fullscreen flags.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                    && fragment.isHideTimerActive) {
                fragment.isControlsShown = false;
                if (fragment.isPortrait) {
                    if (fragment.rvTea != null) {
                        fragment.ivFullscreen.setVisibility(View.GONE);
                        fragment.rlytTitle.setVisibility(View.GONE);
                        fragment.rvTea.setVisibility(View.GONE);
                    }
                } else {
                    fragment.hideBottomControls();
                }
            }
        }
    }

    /**
     * Going off-hook sends 1800, which stops playback once.
     */
    static class PhoneCallListener extends PhoneStateListener {
        WeakReference<LivePlayerFragment> fragmentRef;

        PhoneCallListener(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LivePlayerFragment fragment = fragmentRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    fragment.messageHandler.sendEmptyMessage(1800);
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    static class IdleHideTask implements Runnable {
        private final WeakReference<LivePlayerFragment> fragmentRef;

        IdleHideTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            // Hides the landscape controls only when the input is closed, no praise animation is
            // running and the teacher list is not scrolling. Otherwise the timer stops without
            // re-posting, and another start call is needed.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                    && fragment.isIdleTimerActive) {
                if (!fragment.isCommentPanelShown() && fragment.praiseCount <= 0
                        && (fragment.teaAdapter == null || fragment.teaAdapter.isScrollIdle())) {
                    fragment.hideControls(true);
                    fragment.hideBottomControls();
                } else {
                    fragment.stopIdleTimer();
                }
            }
        }
    }

    static class PraiseRefreshTask implements Runnable {
        private int tickCount = 0;
        private final WeakReference<LivePlayerFragment> fragmentRef;

        PraiseRefreshTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            // Counts 5 s ticks only while the teacher is live and playback is not paused. Odd
            // ticks fetch the praise list and even ticks submit pending taps. Every 60 counted
            // ticks (300 s), a non-rtmp stream's URL is reloaded. The task re-posts while its flag
            // is set, even off air.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                    && fragment.isPraiseTimerActive) {
                if (fragment.isTeacherLive && !fragment.isPlayerPaused) {
                    if (tickCount % 2 != 0) {
                        if (fragment.showPraise && !TextUtils.isEmpty(fragment.roomId)) {
                            ((LivePlayerPresenter) fragment.presenter).loadPraiseList(fragment.roomId);
                        }
                    } else if (fragment.showPraise
                            && (fragment.pendingPraiseCount > 0
                            || ((LivePlayerPresenter) fragment.presenter).getPendingPraiseCount() > 0)
                            && !TextUtils.isEmpty(fragment.praiseTarget)) {
                        ((LivePlayerPresenter) fragment.presenter)
                                .submitPraise(fragment.roomId, fragment.userId, fragment.praiseTarget, fragment.pendingPraiseCount);
                        fragment.pendingPraiseCount = 0;
                    }
                    tickCount++;
                    if (tickCount >= 60) {
                        if (!fragment.isRtmp) {
                            ((LivePlayerPresenter) fragment.presenter).loadPlayUrl(fragment.roomId, fragment.isRtmp, false);
                        }
                        tickCount = 0;
                    }
                }
                fragment.messageHandler.postDelayed(fragment.praiseRefreshTask, 5000L);
            }
        }
    }

    /**
     * 缓存过多时加速播放以追上直播进度
     */
    static class PlaybackSpeedTask implements Runnable {
        private final WeakReference<LivePlayerFragment> fragmentRef;

        PlaybackSpeedTask(LivePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LivePlayerFragment fragment = fragmentRef.get();
            // Every 700 ms: with more than 3000 ms of cached video, the player runs at 4× speed;
            // once the cache is 3000 ms or less, it goes back to 1×.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                    && fragment.isSpeedTaskActive) {
                if (fragment.isTeacherLive && !fragment.isPlayerPaused && fragment.spLivePlayer != null
                        && fragment.spLivePlayer.getVideoView() != null) {
                    IjkMediaPlayer mediaPlayer = (IjkMediaPlayer) fragment.spLivePlayer.getVideoView().getmMediaPlayer();
                    if (mediaPlayer != null) {
                        if (mediaPlayer.getVideoCachedDuration() > 3000L) {
                            mediaPlayer.setSpeed(4.0F);
                        } else {
                            mediaPlayer.setSpeed(1.0F);
                        }
                    }
                }
                fragment.messageHandler.postDelayed(fragment.speedTask, 700L);
            }
        }
    }

    /**
     * Runs UI work posted from chat callbacks, listeners and timers. Messages are dropped when the
     * fragment is gone or its activity is finishing.
     */
    static class MessageHandler extends Handler {
        WeakReference<LivePlayerFragment> fragmentWeakReference;

        public MessageHandler(LivePlayerFragment pf) {
            fragmentWeakReference = new WeakReference<>(pf);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayerFragment pf = fragmentWeakReference.get();
            if (pf != null && pf.getActivity() != null && !pf.getActivity().isFinishing()) {
                switch (msg.what) {
                    // what 0 carries a chat message; its chat_type, 0 when missing, selects the
                    // handling.
                    case 0: {
                        EMMessage m = (EMMessage) msg.obj;
                        if (m == null) {
                            return;
                        }
                        m.getLongAttribute("timestamp", 0L);
                        switch (m.getIntAttribute("chat_type", 0)) {
                            case 0: { //text message
                                String nickname = m.getStringAttribute("user_name", " ");
                                String uid = m.getStringAttribute("uid", " ");
                                int authenticate = m.getIntAttribute("user_authenticate", 0);
                                // A missing bubble attribute yields 3, which neither branch below
                                // shows.
                                int showAsBubble = m.getIntAttribute("bubble", 3);
                                if (m.getType() == EMMessage.Type.TXT) {
                                    EMTextMessageBody body = (EMTextMessageBody) m.getBody();
                                    if (showAsBubble == 1) {
                                        pf.addBulletMessage(-1L, uid, authenticate, nickname,
                                                nickname + "：" + body.getMessage(), showAsBubble, false);
                                    } else if (showAsBubble == 0) {
                                        pf.addBulletMessage(-1L, uid, authenticate, nickname,
                                                nickname + "：@老师 " + body.getMessage(), showAsBubble, false);
                                    }
                                }
                                break;
                            }
                            // Content types 1 to 4 mark the content tab with a red point, unless a
                            // subscriber is already on tab 1. They are forwarded to the content
                            // fragment with the red point visibility as arg2.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (pf.segmentButton != null) {
                                    if (isSubscribed && pf.currentTab == 1) {
                                        pf.segmentButton.setRedPointVisibility(View.GONE);
                                    } else {
                                        pf.segmentButton.showRedPoint();
                                    }
                                    if (pf.contentFragment != null && pf.contentFragment.handler != null) {
                                        pf.contentFragment.handler.obtainMessage(0, 0,
                                                pf.segmentButton.getRedPointView().getVisibility(), m).sendToTarget();
                                    }
                                }
                                break;
                            // Muting applies only when the target is this user, and the new cancel
                            // address comes with it; type 11 below lifts it the same way.
                            case 10: // 禁言
                                try {
                                    JSONObject object = m.getJSONObjectAttribute("chat_message");
                                    if (object != null) {
                                        LivingExtModule model = GsonHolder.getGson().fromJson(object.toString(), LivingExtModule.class);
                                        if (TextUtils.equals(model.user_id, pf.userId)) {
                                            pf.isBanded = true;
                                            pf.cancelUrl = model.relieve_address;
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 11: // 解除禁言
                                try {
                                    JSONObject object = m.getJSONObjectAttribute("chat_message");
                                    if (object != null) {
                                        LivingExtModule model = GsonHolder.getGson().fromJson(object.toString(), LivingExtModule.class);
                                        if (TextUtils.equals(model.user_id, pf.userId)) {
                                            pf.isBanded = false;
                                            pf.cancelUrl = model.relieve_address;
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Stream switch: ignored off air; non-rtmp streams fetch a fresh URL.
                            case 12: // 切换直播流
                                if (!pf.isTeacherLive) {
                                    return;
                                }
                                try {
                                    JSONObject object = m.getJSONObjectAttribute("chat_message");
                                    if (object != null && !pf.isRtmp) {
                                        ((LivePlayerPresenter) pf.presenter).loadPlayUrl(pf.roomId, pf.isRtmp, false);
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Stream end stops a live player and reloads the room, passing true
                            // for hasNetChanged.
                            case 13: // 直播流结束
                                if (pf.isTeacherLive) {
                                    pf.isTeacherLive = false;
                                    if (pf.spLivePlayer != null) {
                                        pf.spLivePlayer.stop();
                                    }
                                }
                                pf.loadRoom(true);
                                break;
                            // Live end shows the rest screen and adds an end banner whose text
                            // depends on whether the category is text or video.
                            case 14: { // 直播结束
                                pf.stopPraiseTimer();
                                pf.showOffAir();
                                String message = pf.category == 0
                                        ? "本次文字直播已结束"
                                        : "本次视频直播已结束，如需回看待往期视频更新后可浏览";
                                MessageModule module = new MessageModule(message);
                                module.bubble = 5;
                                if (pf.messageModules != null) {
                                    pf.messageModules.add(module);
                                    pf.bulletAdapter.refresh();
                                }
                                break;
                            }
                            // Only rewards from other users are added here; onRewardCount already
                            // added the user's own.
                            case 15: // 打赏
                                try {
                                    JSONObject object = m.getJSONObjectAttribute("chat_message");
                                    if (object != null) {
                                        LivingExtModule model = GsonHolder.getGson()
                                                .fromJson(object.toString(), LivingExtModule.class);
                                        if (!TextUtils.equals(model.uid, pf.userId)) {
                                            pf.addBulletMessage(-1L, model.uid, 0, model.user_name,
                                                    "" + model.reward_count, 2, false);
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 16:
                                pf.loadRoom(false);
                                break;
                            // Gift: the user's own gift closes the sending dialog. Every gift with
                            // a uid is shown as a bubble, and as a bullet when it names a gift.
                            case 17: // 礼物
                                try {
                                    JSONObject object = m.getJSONObjectAttribute("chat_message");
                                    if (object != null) {
                                        GetGiftMessage getGiftMessage = GsonHolder.getGson()
                                                .fromJson(object.toString(), GetGiftMessage.class);
                                        if (getGiftMessage != null && !TextUtils.isEmpty(getGiftMessage.uid)) {
                                            if (TextUtils.equals(getGiftMessage.uid, pf.userId)
                                                    && pf.sendingDialog != null && pf.sendingDialog.isShowing()) {
                                                pf.sendingDialog.dismiss();
                                            }
                                            pf.giftBubbleList.bringToFront();
                                            pf.rlLottieParent.bringToFront();
                                            pf.giftBubbleList.addGiftMessage(getGiftMessage);
                                            if (getGiftMessage.gift != null) {
                                                pf.addBulletMessage(-1L, getGiftMessage.uid, 0, getGiftMessage.user_name,
                                                        getGiftMessage.gift.name, 2, false);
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
                    // Shows a long toast and leaves the room screen.
                    case 206: {
                        Activity activity = pf.getActivity();
                        AppUtils.showLongToast(activity, activity.getResources().getString(R.string.liveroom_tip));
                        activity.finish();
                        break;
                    }
                    case 1001: //弹出表情包布局
                        pf.rlytEmojiLayout.setVisibility(View.VISIBLE);
                        break;
                    // Fetches full quotes for the current room's ids; livingModule must already be
                    // loaded.
                    case 1003: {//重新拉取行情
                        pf.quoteIdArray = new JSONArray();
                        for (KindModule kind : pf.livingModule.quotes) {
                            pf.quoteIdArray.put(kind.id);
                        }
                        ((LivePlayerPresenter) pf.presenter).loadQuotes(pf.quoteIdArray);
                        break;
                    }
                    // The first loss rejoins the room and posts 1604; later losses mark the room
                    // closed.
                    case 1004: {
                        if (pf.sendRetryCount == 1) {
                            pf.sendRetryCount++;
                            EventBus.getDefault().post(new RoomStateEvent(1604, null));
                            pf.liveRoomManager.joinRoom(false, pf.roomId);
                            return;
                        }
                        pf.roomClosed = true;
                        pf.hideLoadingDialog();
                        if (!pf.isNetworkUnavailable && DeviceGlobals.networkType >= 0) {
                            pf.setChatVisibility(View.VISIBLE);
                            break;
                        }
                        return;
                    }
                    case 1006:
                        pf.hideCommentPanel();
                        pf.hideLoadingDialog();
                        if (!pf.isNetworkUnavailable && DeviceGlobals.networkType >= 0
                                && (pf.hasUserId() || !TextUtils.isEmpty(pf.userId))) {
                            pf.setChatVisibility(View.VISIBLE);
                            break;
                        }
                        return;
                    case 1700: {
                        pf.roomClosed = true;
                        pf.hideLoadingDialog();
                        if (!pf.isNetworkUnavailable && DeviceGlobals.networkType >= 0) {
                            pf.setChatVisibility(View.VISIBLE);
                            break;
                        }
                        return;
                    }
                    case 1701://resume send button
                        pf.sendCooldown = false;
                        break;
                    case 1702:
                        pf.setToolsVisibility(View.VISIBLE);
                        pf.rlLottieParent.bringToFront();
                        break;
                    case 1703: {
                        pf.roomClosed = true;
                        pf.hideLoadingDialog();
                        pf.setChatVisibility(View.INVISIBLE);
                        pf.setChatVisibility(View.GONE);
                        break;
                    }
                    case 1704://切换直播源后隐藏view
                        pf.setOverlayVisibility(View.GONE, View.GONE, View.GONE);
                        break;
                    case 1705://网络重连后重新加载数据
                        pf.loadRoom(false);
                        break;
                    case 1706:
                        if (pf.isPortrait) {
                            pf.llytTools.setBackgroundDrawable(null);
                            pf.llytTools.setVisibility(View.GONE);
                            pf.llytTools.setVisibility(View.VISIBLE);
                            break;
                        }
                        pf.llytTools.setBackgroundDrawable(
                                DrawableUtils.createGradientDrawable(Color.parseColor("#CC000000"), 2, 80));
                        break;
                    case 1707:
                        pf.joinChatRoom();
                        break;
                    case 1722:
                        pf.vfFloat.setData(pf.quotes);
                        break;
                    case 1800: //来电话暂停播放
                        if (!pf.isPlayerPaused) {
                            pf.isPlayerPaused = true;
                            if (pf.spLivePlayer != null) {
                                pf.spLivePlayer.stop();
                            }
                            break;
                        }
                        return;
                    default:
                        break;
                }
            }
            // Reached after a break; cases that return skip it.
            super.handleMessage(msg);
        }
    }
}
