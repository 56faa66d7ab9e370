/*
 * Runs the detail screen of one trade-circle post. It asks TradeCircleItemPresenter for the post
 * and its comments, builds a list header (author, text, images, vote, reward, live room, article)
 * and shows comments and replies below it. Comment, like, reward, follow and share-menu actions
 * become presenter calls, whose results come back through the TradeCircleDetailView callbacks here
 * and patch detailModule, comments and the views. The reply target, paging cursor and per-target
 * drafts live in fields that these paths share, EventBus events adjust block, pin and follow
 * state, and DetailHandler carries delayed steps and network results onto its looper.
 */
package com.veltarel.circle.fragment.circleDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.act.CircleHotActivity;
import com.veltarel.circle.act.TradeRewardListActivity;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.action.QuoteLinker;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.adapter.CircleCommentAdapter;
import com.veltarel.circle.base.data.CircleCount;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.data.CircleTextRange;
import com.veltarel.circle.base.data.CircleTopicTab;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleFocusModel;
import com.veltarel.circle.base.module.TradeCircleImageModel;
import com.veltarel.circle.base.module.TradeCircleLikeModel;
import com.veltarel.circle.base.module.TradeCircleLiveRoom;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleRewardCommentModel;
import com.veltarel.circle.base.module.TradeCircleVoteModel;
import com.veltarel.circle.base.module.TradeCircleYuanBaoModel;
import com.veltarel.circle.base.module.VoteModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.base.view.TradeCircleDetailView;
import com.veltarel.circle.base.widget.CircleVoteView;
import com.veltarel.circle.base.widget.ReportPopup;
import com.veltarel.circle.base.widget.RewardPopup;
import com.veltarel.circle.entity.ReasonInfo;
import com.veltarel.circle.link.CircleLinkify;
import com.veltarel.circle.model.CircleTag;
import com.veltarel.circle.widget.CircleDetailLikeLayout;
import com.veltarel.circle.widget.KeyboardLayout;
import com.veltarel.circle.widget.OfferRewardDialog;
import com.veltarel.circle.widget.TradeCircleMoreRecycleView;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.publish.widget.TagAdapter;
import com.veltarel.publish.widget.TagGroup;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.analytics.EventTracker;
import org.ellalix.emoji.EmojiLayout;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.share.ShareCallback;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.SystemUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.SpanLinkMovementMethod;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.NetworkUtils;
import org.veltarel.finance.trade.activities.TradeCircleTopActivity;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.photoview.ImageBundle;
import org.veltarel.finance.widget.LimitImageView;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.ContentDetailADManager;
import org.veltarel.module_advertisement.ContentDetailADView;
import org.veltarel.netmodel.BaseResponse;
import org.veltarel.resource.IconFontTextView;

/**
 * 交易圈详情页fragment
 */
public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {
    /**
     * Handler消息传递常量
     */
    private static final int MSG_KEYBOARD_SHOW = 1001;
    /**
     * Message codes for DetailHandler. MSG_KEYBOARD_SHOW reveals the emoji panel after a delay.
     * OAR_COMMENT_SUCCESS and SHOW_TOAST carry the result of a best-answer reward out of its
     * network callback, with amounts in arg1/arg2 or text in obj. OFFER_SUCCESS and
     * CANCEL_OFFER_SUCCESS follow focusSuccess and cancelFocusSuccess. handleMessage also matches
     * 1002, which has no named constant and does nothing.
     */
    private static final int OAR_COMMENT_SUCCESS = 1003;
    private static final int SHOW_TOAST = 1004;
    private static final int OFFER_SUCCESS = 2001;
    private static final int CANCEL_OFFER_SUCCESS = 2002;

    /**
     * Cached from getActivity() in initViews and used for dialogs, toasts, resources and
     * navigation throughout; anything that ran before initViews would find it null.
     */
    private Activity activity;
    /**
     * Pull-to-refresh, load-more list that shows headerView followed by commentAdapter's rows. The
     * click and long-click handlers in setupListeners treat the first two list positions as
     * non-comment rows, so list position p maps to comments index p - 2.
     */
    @BindView(org.veltarel.finance.R.color.dialog_title_bar)
    CustomListViewCircle circleListview;

    /**
     * This field and the other unbound view fields are looked up in buildHeader or
     * bindTitleLayout, so they stay null until setDetailData builds the header for the first time;
     * focusError and the DetailHandler cases null-check them for that reason.
     */
    View dividerLine;
    TextView statusView;
    TextView subStatusView;
    GradientLayout operateLayout;
    GradientLayout titleOperateLayout;
    LoadingView operateLoadingView;
    /**
     * Comment text box. commentTextWatcher copies every change into commentDrafts, and the commit
     * click reads and trims its text before validating it.
     */
    @BindView(org.veltarel.finance.R.color.quotes_btn_text_day)
    EditText commentInput;
    /**
     * Input bar holding the text box; showEmojiPanel makes it visible and showCommentBar swaps it
     * back for the collapsed llDefaultEmoji bar.
     */
    @BindView(org.veltarel.finance.R.color.TextColorWhite)
    EmojiLayout emojiLayout;

    /**
     * Switches between the emoji picker and the soft keyboard; onClick changes its icon on each
     * switch so it shows which of the two a tap will bring up next.
     */
    @BindView(org.veltarel.finance.R.color.touchback_untrans)
    ImageView ivAddEmoji;

    /**
     * Reward button in the header, also the anchor view that RewardPopup is shown against.
     */
    TextView rewardView;
    /**
     * Back arrow; onClick finishes the host activity.
     */
    @BindView(com.veltarel.circle.R.color.tr_circle_item_topic_txt)
    IconFontTextView ivBack;
    /**
     * Title-bar menu button; opens the share panel together with the menu grid.
     * setupArticleWebView also makes it visible once an article page has finished loading.
     */
    @BindView(org.veltarel.finance.R.color.tr_circle_sub_txt_color)
    ImageView ivTitleMenu;
    /**
     * Made visible and animated by likeSuccess as feedback for a new like.
     */
    @BindView(org.veltarel.finance.R.color.withdrawal_success)
    ImageView ivZanAdd;
    /**
     * Layout that reports soft-keyboard state changes; the listener set in initViews reacts to two
     * of its state codes and ignores the rest.
     */
    @BindView(org.veltarel.finance.R.color.yellow)
    KeyboardLayout kbly_detail;
    @BindView(org.veltarel.finance.R.color.downLoadBackPressed)
    ConstraintLayout clMiddleTitleLayout;
    /**
     * Retry button of the error page; setDetailDataError and setCommentListError show it, while
     * setDeleteError hides it because the post is gone.
     */
    @BindView(org.veltarel.finance.R.color.default_circle_indicator_page_color)
    Button btnNetWork;

    /**
     * Like count in the bottom bar, shown as the word "赞" at zero and as "99+" above
     * maxCountDisplay.
     */
    @BindView(org.veltarel.finance.R.color.setting_indicator_ma1)
    TextView tvZanEmoji;

    /**
     * Loading overlay, shown while the detail is reloaded from the retry button or while a comment
     * is being submitted, and hidden again by the detail, comment-list and submit result
     * callbacks.
     */
    @BindView(com.veltarel.circle.R.color.public_tab_inpage_sliding_normal_color)
    LinearLayout llyLoding;

    @BindView(org.veltarel.finance.R.color.tr_tab_selected)
    ImageView tvNetworkImage;

    @BindView(org.veltarel.finance.R.color.setting_indicator_ma3)
    TextView tvNetwork;

    /**
     * Bottom comment bar; hidden in initViews and made visible only once setDetailData has a post
     * that can be commented on.
     */
    @BindView(org.veltarel.finance.R.color.trans_layer)
    RelativeLayout rly_cricle_comment;

    /**
     * Prompt in the collapsed bar; tapping it opens the input bar and the keyboard through
     * showEmojiPanel(true).
     */
    @BindView(com.veltarel.me.R.color.setting_bind_wechat_dialog_left)
    TextView tvEmojiDefault;

    /**
     * Collapsed bar shown while no input is active; showEmojiPanel and showCommentBar switch it
     * and emojiLayout in opposite directions.
     */
    @BindView(org.veltarel.finance.R.color.lv_content_bullet_laoshi)
    LinearLayout llDefaultEmoji;

    /**
     * Submit button. Its click listener is removed on tap so repeated taps do nothing, and it is
     * set again by each validation failure, by sendCommentSuccess and by sendCommentError.
     */
    @BindView(com.veltarel.circle.R.color.season_tool_red_color2)
    TextView tvCommit;

    /**
     * Reward-question status views in the header. setDetailData shows either the ongoing or the
     * ended layout only for message_type 7 with reward_info, and the OAR_COMMENT_SUCCESS case of
     * DetailHandler rewrites them after a reward has been assigned.
     */
    TextView oarResultView;
    LinearLayout oarEndLayout;
    TextView oarEndView;
    TextView oarEndResultView;

    LinearLayout oarStateLayout;
    TextView oarStateView;

    /**
     * Badge image loaded from module.markJson.image in buildHeader; hidden when markJson is null.
     */
    ImageView circleTypeView;

    //回复
    TextView replyView;

    /**
     * Emoji picker panel under the input. When it is visible it takes the keyboard's place:
     * ivAddEmoji hides the keyboard first and shows the panel through a delayed MSG_KEYBOARD_SHOW,
     * and dragging the list hides it again.
     */
    @BindView(com.veltarel.live.R.color.btn_gray_normal)
    RelativeLayout rlytEmojiLayout;

    /**
     * Plain "详情" title; the scroll listener swaps it with clMiddleTitleLayout once the header
     * avatar has scrolled far enough up. It is also the anchor view for the comment, report and
     * moderation popups.
     */
    @BindView(com.veltarel.circle.R.color.mtrl_tabs_legacy_text_color_selector)
    TextView tvTiltle;

    /**
     * Error page container, shown with either the network-failure or the deleted-post look.
     */
    @BindView(com.veltarel.circle.R.color.public_title_tab_press_fill_color)
    LinearLayout llyNetwork;

    /**
     * Like button in the bottom bar; onClick handles it with the same checks and presenter call as
     * rly_circle_like.
     */
    @BindView(com.veltarel.circle.R.color.public_blue_color_add2_20)
    RelativeLayout rlZanEmoji;

    /**
     * Comment count in the bottom bar, updated on every local insert; tapping it jumps to the
     * comments and a second tap returns to the last saved scroll position.
     */
    @BindView(2131493970)
    TextView tvMsgEmoji;

    /**
     * Opens the share panel without the custom menu grid.
     */
    @BindView(2131493971)
    TextView tvMsgShare;

    /**
     * Menu grid inflated by initShareView into the share panel. It renders menuItems, and every
     * change to those tags is pushed back to it with setData.
     */
    TradeCircleMoreRecycleView moreRecycleView;

    /**
     * Four fixed slots for the top-reward row. setupTopRewards fills as many slots as there are
     * entries, for one to four entries, and rewardLayoutN, rewardAvatarN, rewardAuthN and
     * rewardNumViewN belong together by their index.
     */
    private RelativeLayout rewardLayout1;
    private RelativeLayout rewardLayout2;
    private RelativeLayout rewardLayout3;
    private RelativeLayout rewardLayout4;

    private TextView rewardNumView1;
    private TextView rewardNumView2;
    private TextView rewardNumView3;
    private TextView rewardNumView4;

    private ImageView rewardAvatar1;
    private ImageView rewardAvatar2;
    private ImageView rewardAvatar3;
    private ImageView rewardAvatar4;

    private ImageView rewardAuth1;
    private ImageView rewardAuth2;
    private ImageView rewardAuth3;
    private ImageView rewardAuth4;

    /**
     * Ad slot in the header, shown by loadAd's listener when an ad arrives and hidden again by the
     * ad's close action.
     */
    ContentDetailADView contentAdView;

    /**
     * Header built once by buildHeader. While it is null, setDetailData builds the whole header;
     * afterwards it only refreshes time, counts, vote and rewards in place, and setContent does
     * nothing while it is null.
     */
    private RelativeLayout headerView;
    ImageView headAvatarView;
    /**
     * Share panel created in initViews; initShareView adds the menu grid to it, and share() fills
     * and opens it.
     */
    private ShareUmengView shareView;
    /**
     * Turns the entries of module.quotes into links inside the post text built by setContent.
     */
    private QuoteLinker quoteFormatter;
    /**
     * Shows the long-press menu for a single comment; created in onViewCreated with the presenter.
     */
    private TopicMenuHelper commentMenuHelper;
    /**
     * Created on the first loadAd call, resumed in onResume, and destroyed and cleared in
     * onDestroy.
     */
    private ContentDetailADManager adManager;

    /**
     * Shown only when exactly four top rewards are listed; tapping it opens
     * TradeRewardListActivity for the full list.
     */
    private ImageView rewardMoreView;

    /**
     * Scratch buffer for getLocationOnScreen in the image click listeners; every click overwrites
     * it, so it only holds the centre of the last tapped thumbnail.
     */
    protected int[] location = new int[2];
    /**
     * Post text last built by setContent, including any reward or vote prefix and its spans.
     */
    protected SpannableString contentSpannable;
    /**
     * Both spacings are converted from 10 dp and 8 dp in initViews and used to place the centres
     * of neighbouring thumbnails in the image click listeners.
     */
    protected int horizontalSpacing;//横向间距
    protected int verticalSpacing;//纵向间距
    /**
     * Post id from the "messageId" intent extra; while it is empty, onViewCreated makes no first
     * load. It is also the first half of every draft key.
     */
    private String messageId = "";
    /**
     * Top block of the header; its height sets how far the avatar must scroll up before the
     * compact title appears.
     */
    private LinearLayout topLayout;
    /**
     * True means the next tap on the comment count jumps to the comments; false means it returns
     * to the saved place. Any touch scroll or fling sets it back to true.
     */
    private boolean scrollToTopToggle = true;
    /**
     * First visible position and its child's top offset, recorded each time scrolling comes to
     * rest, so the second tap on the comment count can return there.
     */
    private int savedScrollTop = 0;
    private int savedFirstPosition = 0;
    /**
     * Counts above this are shown as "99+". For example 150 comments show "99+", 42 show "42", and
     * 0 shows the word label instead of a number.
     */
    private int maxCountDisplay = 99;
    /**
     * Row of liker avatars in the header; shown when like_list has entries or when likeSuccess
     * adds the current user.
     */
    private CircleDetailLikeLayout likeLayout;
    /**
     * The loaded post; null until the first setDetailData. Many handlers return early while it is
     * null, and local inserts update its counters and comment_list.
     */
    private TradeCircleModule detailModule = null;
    /**
     * Flat list the adapter shows: section titles, best answers, a divider, comments, replies and
     * more-replies rows, each told apart by its status. It is mutated in place by local inserts
     * and replaced or extended by setCommentList.
     */
    private ArrayList<TradeCircleCommentModel> comments = new ArrayList<>();
    /**
     * Paging cursor: "0" means the first page is being loaded, anything else is the id the next
     * page starts after. setCommentList, mergeComments and setCommentListError branch on it, and
     * onLoad sets it from the last row.
     */
    private String lastCommentId = "0";
    /**
     * Value of the "commentId" extra, passed to loadDetail; when it is not "0",
     * ImageLinkWebViewClient scrolls the list once the article has loaded. reloadComments sets it
     * back to "0".
     */
    private String initialCommentId = "0";

    /**
     * Window Y of the header avatar at its first non-zero reading; the scroll listener compares
     * later readings against it to measure how far the header has moved.
     */
    private int initialAvatarY;

    /**
     * Latest window Y of the header avatar, updated on every scroll callback.
     */
    private int currentAvatarY;

    /**
     * List position that ImageLinkWebViewClient scrolls to after the article loads when the screen
     * was opened on a comment.
     */
    private int scrollPosition = 0;

    /**
     * True when the keyboard, not the emoji picker, is the active input; the keyboard listener
     * only collapses to the comment bar on its hide state while this is true.
     */
    private boolean keyboardFocused = true;
    //文章模式
    private BaseWebView webview;
    /**
     * The "goComment" fragment argument; when true, setDetailData opens the input and keyboard
     * after each load.
     */
    private boolean goComment;
    /**
     * Adapter for the rows in comments, built once in initViews; setComments is given comments
     * together with the post author's uid.
     */
    private CircleCommentAdapter commentAdapter = null;
    /**
     * 评论对象的id
     */
    private int replyUserId = 0;
    /**
     * DetailHandler created in initViews; it runs the delayed UI steps and receives results posted
     * from network callbacks.
     */
    private DetailHandler handler = null;
    /**
     * Trimmed text of the last submitted comment, or "打赏了N元宝" after sendReward; sendCommentSuccess
     * inserts it as the local copy of the new comment or reply.
     */
    private String commentText = "";
    /**
     * Local asset page that setupArticleWebView loads in place of a failed or non-web address.
     */
    final String errorUrl = "file:///android_asset/error.html";
    //评论输入的草稿
    private HashMap<String, String> commentDrafts;
    /**
     * Used to hide or toggle the soft keyboard against commentInput's window token.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Cleared when switching from keyboard to emoji picker, so the keyboard-hide event that
     * follows skips the reply reset; that event then sets it back to true.
     */
    private boolean keyboardVisible = true;
    /**
     * True from a valid submit until sendCommentSuccess or sendCommentError. While set, a
     * keyboard-hide event does not reset the reply target, so appendReplyItem still has it when
     * the reply returns.
     */
    private boolean commentSubmitting = false;
    /**
     * Colour spans that setContent lays over the reward or vote prefix of the post text; the vote
     * colour comes from the current skin.
     */
    private ForegroundColorSpan rewardSpan;
    private ForegroundColorSpan voteSpan;
    /**
     * False while a block or unblock request is in flight; the menu refuses another block action
     * until the CircleTextRange event sets it back to true.
     */
    private boolean blockEnabled = true;
    //更多菜单项
    private List<CircleTag> menuItems = new ArrayList<>();
    /**
     * Loading dialog shown while reward options are fetched after tapping the reward button;
     * closed by dismissRewardLoading when getRewardList arrives.
     */
    private AlertDialog loadingDialog;
    /**
     * Shared slot for the current loading, delete-progress, frozen-balance or recharge dialog.
     * Each new dialog replaces the reference, and dismissActionDialog closes whichever one is
     * stored.
     */
    private AlertDialog actionDialog = null;
    /**
     * Delete confirmation from the menu grid, built on first use and reused afterwards.
     */
    private AlertDialog deleteDialog;
    /**
     * Progress dialog for follow and unfollow started from the menu grid; each follow result
     * callback dismisses it.
     */
    private AlertDialog focusDialog;
    /**
     * Chooser between reply and best answer shown by showCommentOptions.
     */
    private AlertDialog operationDialog;
    /**
     * Popup for report and moderation actions, created on first use by either share() or
     * showCommentMenu and shared by both.
     */
    private ReportPopup circleMenuPopup;
    /**
     * Dialog in which the question author picks the amount for a best answer; see rewardComment.
     */
    private OfferRewardDialog rewardDialog;

    /**
     * isUserReady gates commenting, liking, rewarding, replying and voting, while hasAccessToken
     * gates follow and the menu-grid actions.
     */
    private UserGuard loginGuard;
    /**
     * The "isRefreshData" extra, default true. When true and the author was blocked, onDestroyView
     * posts a CircleSlot with count 8 and the author's uid.
     */
    private boolean shouldRefreshData = true;
    /**
     * Value of the "readStatus" extra, passed to every loadDetail call; a missing or empty extra
     * falls back to "1".
     */
    private String readStatus = "1";
    /**
     * Follow button in the compact title bar, found in bindTitleLayout; shown only while the
     * author is not followed.
     */
    private TextView attentionButton;
    private TextView titleSubStatusView;
    private LoadingView titleLoadingView;
    /**
     * Live-room card in the header, shown by setupLiveRoom when the post carries live_room.
     */
    private RelativeLayout liveLayout;
    private ImageView liveImageView;
    private TextView liveTitleView;
    /**
     * Circle crop used for the author, title-bar and top-reward avatars.
     */
    private CircleCrop avatarTransform = null;
    /**
     * Transform for the grid thumbnails loaded through loadImage.
     */
    private CircleCropTransform roundedTransform;
    /**
     * Reward option popup, built on the first showRewardList call and shown again on later calls.
     */
    private RewardPopup rewardListPopup = null;
    /**
     * Reward options from loadRewardList. While empty, tapping the reward button fetches them
     * first; getRewardList replaces the contents only when it receives a non-null list.
     */
    private ArrayList<TradeCircleYuanBaoModel> rewardList = new ArrayList<>();
    /**
     * True when the reply target is a child reply (status 4), false for a top-level comment
     * (status 3); appendCommentItem and appendReplyItem use it to decide whether the new item
     * names the replied-to user.
     */
    private boolean replyingToReply = false;
    /**
     * Comment row chosen by a tap or long press, and its index in comments; -1 and null mean no
     * target. appendReplyItem needs both to place a reply.
     */
    private TradeCircleCommentModel replyTarget = null;
    private int replyTargetPosition = -1;
    /**
     * Confirmation shown only the first time block or unblock is chosen, depending on flags kept
     * in CircleDataManager.
     */
    private AlertDialog blockDialog = null;
    /**
     * Login state recorded in onStart; onResume compares it with the current state to notice a
     * login that happened in between.
     */
    private boolean loggedIn = false;
    /**
     * Page counter sent with the comment-load analytics event; onLoad raises it, reloadComments
     * resets it to 1 and setCommentListError lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Number of rows mergeComments placed before the normal comments (title, best answers,
     * divider). appendCommentItem inserts new comments right after it; it keeps its last value
     * when a load has no best answers.
     */
    private int bestCommentCount;

    /**
     * 保存评论输入的草稿
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {

        // Saves the current text under detailModule.id + replyUserId on every change, so each
        // reply target keeps its own draft; before the post has loaded nothing is saved, and
        // clearing the box stores an empty string rather than removing the key.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (detailModule != null) {
                String key = detailModule.id + replyUserId;
                if (s != null) {
                    commentDrafts.put(key, s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };


    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment.
     */
    public TradeCircleDetailFragment() {

    }

    /**
     * Follow request failed: closes the progress dialog, clears doFocusing so the user can try
     * again, and puts both follow buttons (header and title bar) back to their idle look. The view
     * fields are null-checked because they exist only after the header has been built.
     */
    @Override
    public void focusError() {
        if (focusDialog != null && focusDialog.isShowing()) {
            focusDialog.dismiss();
        }
        if (detailModule != null) {
            detailModule.doFocusing = false;
            if (operateLayout != null) {
                operateLayout.setVisibility(View.VISIBLE);
                operateLoadingView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                subStatusView.setVisibility(View.VISIBLE);
            }
            if (attentionButton != null && titleLoadingView != null) {
                attentionButton.setText("关注");
                titleLoadingView.setVisibility(View.GONE);
                titleSubStatusView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Single click dispatcher for the bottom bar, title bar and header buttons, chosen by view id;
     * each branch is independent and several require a loaded post or a ready user first.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_circle_detail_title_back) {
            getActivity().finish();
        } else if (viewId == R.id.btn_network_failure) {

            // Retry from the error page: show the loading overlay, hide the error page and repeat
            // the first load with the same parameters.
            if (presenter != null) {
                llyLoding.setVisibility(View.VISIBLE);
                llyNetwork.setVisibility(View.GONE);
                ((TradeCircleItemPresenter) presenter).loadDetail(messageId, readStatus, initialCommentId);
            }
        } else if (viewId == R.id.iv_add_emoji) {
            // The picker is open, so close it and bring the keyboard back; otherwise hide the
            // keyboard and show the picker 200 ms later through MSG_KEYBOARD_SHOW.
            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                rlytEmojiLayout.setVisibility(View.GONE);
                keyboardFocused = true;
                inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
            } else {
                // Cleared so the keyboard-hide event caused by the next lines does not reset the
                // reply target; keyboardFocused false keeps that event from collapsing the input
                // bar.
                keyboardVisible = false;
                ivAddEmoji.setImageResource(R.drawable.myknown_jianban_icon);
                keyboardFocused = false;
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                Message message = handler.obtainMessage();
                message.what = MSG_KEYBOARD_SHOW;
                handler.sendMessageDelayed(message, 200);
            }
        } else if (viewId == R.id.tv_commit) {
            // The listener is dropped first so extra taps are ignored while this runs; every early
            // exit and the not-logged-in branch set it again, and a valid submit leaves it off
            // until the result arrives.
            tvCommit.setOnClickListener(null);
            if (loginGuard.isUserReady()) {
                // The draft for the current target is removed up front; the text itself stays in
                // the box until the submit succeeds.
                commentDrafts.remove(detailModule.id + replyUserId);
                commentText = commentInput.getText().toString().trim();
                // Replying to one's own comment is refused here as well as in replyToComment, by
                // comparing the user's uid as text with replyUserId.
                if (UserData.getInstance(activity).getUserBean().uid.equals(
                        "" + replyUserId)) {
                    AppUtils.showShortToast(activity, "不能回复自己的评论");
                    tvCommit.setOnClickListener(this);
                    return;
                }
                if (commentText.equals("")) {
                    tvCommit.setOnClickListener(this);
                    AppUtils.showShortToast(activity, "请输入评论内容");
                    return;
                }
                // A text made only of newlines, or longer than 300 characters, is rejected with a
                // toast and the button is unlocked again; for example a 301-character comment
                // stops here.
                if (commentText.matches("\\n*")) {
                    tvCommit.setOnClickListener(this);
                    AppUtils.showShortToast(activity, "请输入评论内容");
                } else if (commentText.length() > 300) {
                    tvCommit.setOnClickListener(this);
                    AppUtils.showShortToast(activity,
                            "评论长度不得多于300个字符");
                } else {
                    // Valid input: close the picker, show the loading overlay and mark the submit
                    // in flight before sending; the presenter answers through sendCommentSuccess
                    // or sendCommentError.
                    rlytEmojiLayout.setVisibility(View.GONE);
                    llyLoding.setVisibility(View.VISIBLE);
                    commentSubmitting = true;
                    // The first topic id is sent along when the post has topics, otherwise an
                    // empty string; replyTarget is passed so the presenter can tell replies from
                    // comments.
                    if (detailModule.aTopic != null && detailModule.aTopic.size() != 0) {
                        ((TradeCircleItemPresenter) presenter).sendComment(messageId,
                                "" + replyUserId,
                                commentText, replyTarget, detailModule.aTopic.get(0).atopic_id);
                    } else {
                        ((TradeCircleItemPresenter) presenter).sendComment(messageId,
                                "" + replyUserId,
                                commentText, replyTarget, "");
                    }
                    // If the picker rather than the keyboard was active, return to the collapsed
                    // bar now, since no keyboard-hide event will do it.
                    if (!keyboardFocused) {
                        showCommentBar();
                    }
                    keyboardFocused = true;
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
            } else {
                tvCommit.setOnClickListener(this);
            }

        } else if (viewId == R.id.iv_circle_detail_title_menu) {
            // The title menu opens the share panel with the action grid, while the bottom share
            // button calls share(null, false) without it.
            share(null, true);
        } else if (viewId == R.id.rly_circle_like) {
            // Like from the header: needs a ready user and a loaded post. progressLiked blocks
            // repeat taps until likeSuccess or likeError clears it, a post already stepped on
            // cannot be liked, and a second like only shows a toast.
            if (loginGuard.isUserReady()) {
                if (detailModule == null) {
                    return;
                }
                if (detailModule.progressLiked) {
                    return;
                }
                if (detailModule.steped) {
                    AppUtils.showShortToast(activity, "您已经踩过这条信息了");
                    return;
                }
                if (detailModule.liked) {
                    AppUtils.showShortToast(activity, "您已经赞过这条信息了");
                } else {
                    detailModule.progressLiked = true;
                    ((TradeCircleItemPresenter) presenter).likePost(detailModule.id, 1, detailModule.uid);
                }
            }
        } else if (viewId == R.id.tv_reward) {
            // Reward from the header. The picker or keyboard is closed first; if options are
            // already loaded the popup opens 200 ms later, after checking the view and activity
            // still exist, otherwise a loading dialog is shown and loadRewardList(true) makes
            // getRewardList open the popup.
            if (loginGuard.isUserReady()) {
                ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                //显示表情或键盘时，先隐藏
                if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                    rlytEmojiLayout.setVisibility(View.GONE);
                    showCommentBar();
                } else {
                    keyboardFocused = true;
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                if (rewardList != null && rewardList.size() > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardView != null && activity != null && !activity.isDestroyed()) {
                                showRewardList();
                            }
                        }
                    }, 200);
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = DialogHelper.create2(activity).createLoadingDialog("正在加载");
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    ((TradeCircleItemPresenter) presenter).loadRewardList(true);
                }
            }
        } else if (viewId == R.id.tv_emoji_default) {
            showEmojiPanel(true);
        } else if (viewId == R.id.tv_msg_emoji) {
            // Comment-count tap. The first tap jumps to list position 2, which is comments[0]
            // after the two leading rows; the next tap returns to the position saved when
            // scrolling last stopped.
            if (scrollToTopToggle) {
                scrollToTopToggle = false;
                circleListview.setSelectionFromTop(2, 0);
            } else {
                circleListview.setSelectionFromTop(savedFirstPosition, savedScrollTop);
                scrollToTopToggle = true;
            }
        } else if (viewId == R.id.rl_zan_emoji) {
            if (loginGuard.isUserReady()) {
                if (detailModule == null) {
                    return;
                }
                if (detailModule.progressLiked) {
                    return;
                }
                if (detailModule.steped) {
                    AppUtils.showShortToast(activity, "您已经踩过这条信息了");
                    return;
                }
                if (detailModule.liked) {
                    AppUtils.showShortToast(activity, "您已经赞过这条信息了");
                } else {
                    detailModule.progressLiked = true;
                    ((TradeCircleItemPresenter) presenter).likePost(detailModule.id, 1, detailModule.uid);
                }
            }
        } else if (viewId == R.id.tv_msg_share) {
            share(null, false);
        } else if (viewId == R.id.tv_reply) {
            showEmojiPanel(true);
        }

    }

    /**
     * Opens the input bar in place of the collapsed bar and focuses the text box. With
     * showKeyboard it also closes the picker and toggles the soft keyboard; with false, as used by
     * the keyboard listener, it only swaps the bars.
     */
    public void showEmojiPanel(boolean showKeyboard) {
        llDefaultEmoji.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        if (showKeyboard) {
            keyboardFocused = true;
            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                rlytEmojiLayout.setVisibility(View.GONE);
            }
            inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the bottom area to the collapsed bar; it touches neither the keyboard nor the reply
     * state.
     */
    public void showCommentBar() {
        llDefaultEmoji.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the reward-options loading dialog if it is showing; called when getRewardList
     * arrives.
     */
    public void dismissRewardLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the reward option popup against rewardView, creating it and its click handler on first
     * use. A click is refused when the balance is frozen (status 1), leads to a recharge prompt
     * when the balance is below the chosen amount, and otherwise sends the reward.
     */
    private void showRewardList() {
        if (rewardListPopup == null) {
            rewardListPopup = new RewardPopup(activity, 0, rewardList);
            rewardListPopup.setOnRewardClickListener(new RewardPopup.OnRewardClickListener() {
                @Override
                public void onClick(TradeCircleYuanBaoModel yuanBao) {
                    // Frozen balance: the dialog offers a support page opened through the routed
                    // web screen with the address, title and mark extras.
                    if (AccountManager.getInstance().getFreezeStatus() == 1) {
                        actionDialog = DialogHelper.create2(activity).showConfirmDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服", "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dismissActionDialog();
                                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getTargetClass(100663297));
                                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                intent.putExtra("mark", "gold_forbidden");
                                getActivity().startActivity(intent);
                            }
                        }, null);
                        return;
                    }
                    // The balance string is parsed and compared with the option's amount; for
                    // example a balance of "50" against an option of 100 leads to the recharge
                    // prompt, while a balance of "200" sends the reward.
                    if (NumberUtils.parseNumber(AccountManager.getInstance().getYuanbaoBalance()) < yuanBao.num) {
                        actionDialog = DialogHelper.create2(activity).showConfirmDialog("您的元宝不足,是否需要充值元宝?", "充值", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                Router.getInstance().navigate(301989898, activity);
                                dismissActionDialog();
                            }
                        }, null);
                        if (actionDialog != null && !actionDialog.isShowing()) {
                            actionDialog.show();
                        }
                    } else {
                        sendReward(yuanBao.num);
                    }
                }
            });
        }
        // The popup is shown again on every call, with the post author's nick and face.
        rewardListPopup.show(rewardView, detailModule.nick, detailModule.face, 1);
    }

    /**
     * Sets commentText to the "打赏了N元宝" line and clears the reply target before sending, so the
     * reward is treated as a plain comment; sendCommentSuccess with type 1 then reloads the
     * comments.
     */
    private void sendReward(int num) {
        dismissActionDialog();
        commentText = "打赏了" + num + "元宝";
        replyingToReply = false;
        replyUserId = 0;
        ((TradeCircleItemPresenter) presenter).sendReward(detailModule.id, num);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_circle_detail;
    }

    @Override
    public Presenter createPresenter() {
        return createPresenter4();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Builds the presenter with the application context rather than the activity.
     */
    public TradeCircleItemPresenter createPresenter4() {
        return new TradeCircleItemPresenter(getActivity().getApplicationContext());
    }

    /**
     * After the view exists: create the comment menu helper, wire the list and input listeners,
     * start the first detail load if a post id was given, and register for EventBus events;
     * onDestroyView unregisters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commentMenuHelper = new TopicMenuHelper(getActivity(), (TradeCircleItemPresenter) presenter);
        setupListeners();
        if (!TextUtils.isEmpty(messageId)) {
            ((TradeCircleItemPresenter) presenter).loadDetail(messageId, readStatus, initialCommentId);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 屏蔽用户,取消屏蔽的回调
     */
    public void onEvent(CircleTextRange textRange) {
        // Block or unblock result from elsewhere. Any event re-enables the menu's block actions;
        // an event whose start is 1000 and whose text is this author's uid stores end as the new
        // defriend value and flips the first matching menu tag, so blocking (end 1) turns tag 9
        // into 10 and unblocking (end 0) turns 10 back into 9.
        blockEnabled = true;
        if (textRange != null && textRange.start == 1000) {
            if (detailModule != null) {
                if (TextUtils.equals(detailModule.uid, textRange.text)) {
                    detailModule.defriend = textRange.end;
                    int fromStatus;
                    int toStatus;
                    if (textRange.end == 0) {//取消屏蔽
                        fromStatus = 10;
                        toStatus = 9;
                    } else {//屏蔽
                        fromStatus = 9;
                        toStatus = 10;
                    }
                    if (menuItems != null) {
                        for (int i = 0; i < menuItems.size(); i++) {
                            if (menuItems.get(i).status == fromStatus) {
                                menuItems.get(i).status = toStatus;
                                break;
                            }
                        }
                    }
                    if (moreRecycleView != null) {
                        moreRecycleView.setData(menuItems);
                    }
                }
            }
        }
    }

    /**
     * 置顶状态变化的回调
     */
    public void onEvent(CircleCount circleCount) {
        // Pin state changed: a count of 0 turns the first tag 12 into 13, any other count turns 13
        // back into 12, matching the tag buildMenuItems picks from isTop; the grid is then
        // refreshed. detailModule.isTop itself is left as it was.
        if (circleCount != null) {
            if (circleCount.count == 0) {//置顶
                if (menuItems != null) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        if (menuItems.get(i).status == 12) {
                            menuItems.get(i).status = 13;
                            break;
                        }
                    }
                }
            } else {
                if (menuItems != null) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        if (menuItems.get(i).status == 13) {
                            menuItems.get(i).status = 12;
                            break;
                        }
                    }
                }
            }
            if (moreRecycleView != null) {
                moreRecycleView.setData(menuItems);
            }
        }
    }

    /**
     * 屏蔽用户,取消屏蔽的处理
     */
    public void onEvent(ReasonInfo reasonInfo) {
        // Block state for this author from another source: an event of type 1000 whose label is
        // this author's uid copies position into defriend. The menu tags are not changed here;
        // onDestroyView reads defriend on exit.
        if (reasonInfo != null && reasonInfo.type == 1000) {
            if (detailModule != null && reasonInfo.label != null) {
                if (TextUtils.equals(detailModule.uid, reasonInfo.label)) {
                    detailModule.defriend = reasonInfo.position;
                }
            }
        }
    }

    /**
     * One-time setup when the views are bound: transforms and spans, intent extras, scroll and
     * keyboard listeners, the handler, the comment adapter, click listeners, the draft for a plain
     * comment, the login guard and the share panel. setupListeners and the first load in
     * onViewCreated rely on what is created here.
     */
    @Override
    protected void initViews() {
        roundedTransform = new CircleCropTransform(4);
        emojiLayout.setVisibility(View.GONE);
        activity = getActivity();
        horizontalSpacing = AppUtils.dpToPx(getActivity(), 10);
        verticalSpacing = AppUtils.dpToPx(getActivity(), 8);

        shareView = new ShareUmengView(activity, true);
        avatarTransform = new CircleCrop();

        rewardSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.circle_item_oar_text));
        voteSpan = new ForegroundColorSpan(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        // The post id, starting comment, refresh flag and read status come from the activity's
        // intent, while goComment comes from the fragment arguments; all of them are read only
        // when arguments exist.
        if (getArguments() != null) {
            messageId = RequestSigner.getExtra(getActivity().getIntent(), "messageId", "");
            initialCommentId = RequestSigner.getExtra(getActivity().getIntent(), "commentId", "0");
            if (getActivity().getIntent() != null) {
                shouldRefreshData = getActivity().getIntent().getBooleanExtra("isRefreshData", true);
                readStatus = getActivity().getIntent().getStringExtra("readStatus");
                if (TextUtils.isEmpty(readStatus)) {
                    readStatus = "1";
                }
            }
            goComment = getArguments().getBoolean("goComment");
            Logger.debug("TradeCircleGo", goComment);
        }
        // Each callback first passes the event on to circleListview's own handler, then does this
        // fragment's work.
        circleListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                circleListview.onScrollStateChanged(absListView, scrollState);
                // When scrolling stops, remember the first visible position and its top offset for
                // the comment-count toggle; any touch scroll or fling re-arms the toggle so the
                // next tap jumps to the comments again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (circleListview.getChildAt(0) != null) {
                        savedScrollTop = circleListview.getChildAt(0).getTop();
                    }
                    savedFirstPosition = circleListview.getFirstVisiblePosition();
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollToTopToggle = true;
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                circleListview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Tracks the header avatar's window Y; the first non-zero reading becomes the
                // baseline and every later reading the current value.
                if (headAvatarView != null) {
                    int[] coordinate = new int[2];
                    headAvatarView.getLocationInWindow(coordinate);
                    if (initialAvatarY == 0)
                        initialAvatarY = coordinate[1];
                    currentAvatarY = coordinate[1];
                }
                // Shows the compact title once the avatar has moved up by more than topLayout's
                // height minus 20 dp. For example, with topLayout 300 px and 20 dp = 60 px, the
                // threshold is 240, so an avatar that moved from Y 500 to Y 240 (260 up) switches
                // to the compact title, and scrolling back below the threshold restores the plain
                // one.
                if (topLayout != null && clMiddleTitleLayout != null) {
                    if (Math.abs(initialAvatarY - currentAvatarY) >
                            topLayout.getHeight() - AppUtils.dpToPx(getContext(), 20)
                            && initialAvatarY > currentAvatarY) {
                        if (clMiddleTitleLayout.getVisibility() == View.GONE) {
                            clMiddleTitleLayout.setVisibility(View.VISIBLE);
                            tvTiltle.setVisibility(View.GONE);
                        }

                    } else {
                        if (clMiddleTitleLayout.getVisibility() == View.VISIBLE) {
                            clMiddleTitleLayout.setVisibility(View.GONE);
                            tvTiltle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        quoteFormatter = new QuoteLinker(getActivity());
        tvTiltle.setText("详情");

        rly_cricle_comment.setVisibility(View.GONE);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // State -3 swaps in the input bar without touching the keyboard. State -2 resets an empty
        // reply target unless the picker switch or a submit is under way, re-arms keyboardVisible,
        // and collapses to the comment bar when the keyboard was the active input.
        kbly_detail.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case -3:
                        showEmojiPanel(false);
                        break;
                    case -2:
                        if (keyboardVisible) {
                            if (!commentSubmitting) {
                                resetReplyStateIfEmpty();
                            }
                        }
                        keyboardVisible = true;
                        if (keyboardFocused) {
                            showCommentBar();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Created here, before any path that posts to it; it holds the fragment only weakly.
        handler = new DetailHandler(this);
        // Built only once. Rows with a non-empty id get view type 1 and other rows type 0, while
        // the layout is chosen from the row's status; the presenter and this fragment are handed
        // to the adapter for row actions.
        if (commentAdapter == null) {
            commentAdapter = new CircleCommentAdapter(activity, null, new ItemTypeSupport<TradeCircleCommentModel>() {
                @Override
                public int getItemViewType(int i, TradeCircleCommentModel feed) {
                    if (!TextUtils.isEmpty(feed.id)) {
                        return 1;
                    }
                    return 0;
                }

                @Override
                public int getViewTypeCount() {
                    return 6;
                }

                @Override
                public int getLayoutId(int i, TradeCircleCommentModel feed) {
                    switch (feed.status) {
                        case 0://空数据布局,留空隙
                            return R.layout.tr_listitem_no_data_margin40;
                        case 1://评论标题布局
                            return R.layout.circle_comment_list_title;
                        case 2://分隔条布局
                            return R.layout.tr_circle_item_big_divider;
                        case 3://普通评论布局
                            return R.layout.cricle_comment_list_item;
                        // Status 4 rows are replies, as created by appendReplyItem, and status 5
                        // rows are the more-replies entries; onLoad and the click handlers test
                        // the same status values.
                        case 4:
                            return R.layout.cricle_reply_list_item;
                        case 5:
                            return R.layout.cricle_more_reply_item;
                        default:
                            return R.layout.cricle_comment_list_item;
                    }
                }
            }, ((TradeCircleItemPresenter) presenter), this);
        }

        // The retry, collapsed-bar, comment-count, like and share buttons share onClick; the
        // commit and emoji toggles are wired in setupListeners instead.
        btnNetWork.setOnClickListener(this);
        tvEmojiDefault.setOnClickListener(this);
        tvMsgEmoji.setOnClickListener(this);
        rlZanEmoji.setOnClickListener(this);
        tvMsgShare.setOnClickListener(this);

        // Drafts come from the presenter; the draft for a plain comment (key messageId + "0") is
        // restored with emoji spans, otherwise the default hint is shown.
        commentDrafts = (HashMap<String, String>) ((TradeCircleItemPresenter) presenter).getDrafts();
        replyUserId = 0;
        if (commentDrafts.containsKey(messageId + replyUserId)) {
            String value = commentDrafts.get(messageId + replyUserId);
            SpannableString commentInputText = EmojiManager.getInstance().toSpannable(activity, value);
            commentInput.setText(commentInputText);
        } else {
            commentInput.setHint("发表评论");
        }
        // The login guard and share panel are created last; ivBack and ivTitleMenu then join the
        // shared onClick.
        loginGuard = new UserGuard(activity);
        initShareView(getContext());
        ivBack.setOnClickListener(this);
        ivTitleMenu.setOnClickListener(this);
    }

    /**
     * Inflates the action grid layout and adds it to the share panel; moreRecycleView is only
     * available after this, and share() and the tag updates depend on it.
     */
    public void initShareView(Context context) {

        View shareCustomView = LayoutInflater.from(context).inflate(R.layout.tr_share_circle_operator, null);
        moreRecycleView = (TradeCircleMoreRecycleView) shareCustomView.findViewById(R.id.recycle_pop_trade);
        shareView.addCustomView(shareCustomView);
    }

    // 销毁布局
    @Override
    public void onDestroy() {
        // Destroys the article web view and releases the ad manager before the fragment goes away.
        BaseWebView.destroyWebView(webview);
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        super.onDestroy();
    }

    /**
     * Remembers whether the user is logged in when the fragment starts, for the comparison in
     * onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        loggedIn = LoginNavigator.isLoggedIn();
    }

    /**
     * Resumes the article web view and the ad. If the user was logged out at onStart and is logged
     * in now, the paging cursor is reset and the whole detail is reloaded once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webview != null)
            webview.onResume();
        if (adManager != null) {
            adManager.resume();
        }
        if (!loggedIn && LoginNavigator.isLoggedIn()) {
            loggedIn = true;
            lastCommentId = "0";
            ((TradeCircleItemPresenter) presenter).loadDetail(messageId, readStatus, initialCommentId);
        }
    }

    /**
     * Pauses the article web view together with the fragment.
     */
    @Override
    public void onPause() {
        if (webview != null)
            webview.onPause();
        super.onPause();
    }

    /**
     * Saves the draft map, then, if the author ended up blocked and refresh was requested, posts a
     * CircleSlot with count 8 and only the author's uid, and finally stops receiving EventBus
     * events.
     */
    @Override
    public void onDestroyView() {
        if (commentDrafts != null)
            CircleDataManager.getInstance().saveCommentDraft(commentDrafts);
        if (detailModule != null && detailModule.defriend == 1) {
            if (shouldRefreshData) {//拉黑
                CircleSlot circleSlot = new CircleSlot();
                circleSlot.count = 8;
                circleSlot.module = new TradeCircleModule();
                circleSlot.module.uid = detailModule.uid;
                EventBus.getDefault().post(circleSlot);
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Drops the reply target and restores the default hint ("立刻回答" for reward questions, type 7,
     * otherwise "发表评论"), regardless of what is typed.
     */
    private void resetReplyState() {
        replyingToReply = false;
        replyUserId = 0;
        replyTarget = null;
        replyTargetPosition = -1;
        if (commentInput != null) {
            if (detailModule != null && detailModule.message_type == 7) {
                commentInput.setHint("立刻回答");
            } else {
                commentInput.setHint("发表评论");
            }
        }
    }

    /**
     * Same reset as resetReplyState, but only when the box is empty, so a half-written reply keeps
     * its target when the keyboard closes or the list is dragged.
     */
    private void resetReplyStateIfEmpty() {
        if (TextUtils.isEmpty(commentInput.getText().toString())) {
            replyingToReply = false;
            replyUserId = 0;
            replyTarget = null;
            replyTargetPosition = -1;
            if (commentInput != null) {
                if (detailModule != null && detailModule.message_type == 7) {
                    commentInput.setHint("立刻回答");
                } else {
                    commentInput.setHint("发表评论");
                }
            }
        }
    }

    /**
     * 添加评论
     */
    private void appendCommentItem(final String content, int type, int messageRewardStatus, String messageId) {
        // Builds a local copy of the user's new comment so it appears without a reload. The row
        // becomes a reply only when type is 0 or a child reply was targeted and replyTarget is
        // set; it is then inserted, counters and the bottom label are updated, and an EventBus
        // slot is posted.
        final TradeCircleCommentModel model = new TradeCircleCommentModel();
        model.nick = UserData.getInstance(ContextHolder.getContext()).getUserBean().nick;
        model.uid = UserData.getInstance(ContextHolder.getContext()).getUserBean().uid;
        model.avatar = UserData.getInstance(ContextHolder.getContext()).getAvatar();
        model.auth = UserData.getInstance(ContextHolder.getContext()).getAuthenticate();
        model.content = content;
        model.is_reward = messageRewardStatus;
        model.timestamp = System.currentTimeMillis();
        model.id = messageId;
        // When the row names a replied-to user, nick and uid come from replyTarget; every other
        // path clears replyUserId and leaves the reply fields empty.
        if (type == 0 || replyingToReply) {
            if (replyTarget != null) {
                model.isReply = 1;
                model.reply_nick = replyTarget.nick;
                model.reply_uid = replyTarget.uid;
            } else {
                replyUserId = 0;
                model.isReply = 0;
                model.reply_nick = "";
                model.reply_uid = "";
            }
        } else {
            replyUserId = 0;
            model.isReply = 0;
            model.reply_nick = "";
            model.reply_uid = "";
        }

        // Insertion point. With no rows yet, a "评论" title and the comment go to 0 and 1. When
        // comments holds only the best-answer block (size equals bestCommentCount, for example
        // title + 2 answers + divider = 4), a title goes to 4 and the comment to 5. Otherwise the
        // comment goes to bestCommentCount + 1, right under the existing "评论" title, which is
        // index 1 when there are no best answers.
        if (comments.size() <= 0) {
            TradeCircleCommentModel titleModel = new TradeCircleCommentModel();
            titleModel.status = 1;
            titleModel.title = "评论";
            comments.add(0, titleModel);
            comments.add(1, model);
        } else {
            if (comments.size() == bestCommentCount) {
                TradeCircleCommentModel titleModel = new TradeCircleCommentModel();
                titleModel.status = 1;
                titleModel.title = "评论";
                comments.add(bestCommentCount, titleModel);
                comments.add(bestCommentCount + 1, model);
            } else {
                comments.add(bestCommentCount + 1, model);
            }

        }
        // The whole list is handed to the adapter again and redrawn; the post's comment_num and
        // comment_list are updated so the bottom label and other screens match.
        commentAdapter.setComments(comments, detailModule.uid);
        commentAdapter.notifyDataSetChanged();
        detailModule.comment_num++;
        detailModule.comment_list.add(0, model);
        if (detailModule.comment_num > maxCountDisplay) {
            tvMsgEmoji.setText(maxCountDisplay + "+");
        } else {
            String commentText = (detailModule.comment_num == 0) ? "评论" : detailModule.comment_num + "";
            tvMsgEmoji.setText(commentText);
        }

        // A CircleSlot with count 2 and the updated module is posted on EventBus, so subscribers
        // receive the new comment_num and comment_list.
        CircleSlot circleSlot = new CircleSlot();
        circleSlot.count = 2;
        circleSlot.module = detailModule;
        EventBus.getDefault().post(circleSlot);
    }

    /**
     * 添加回复操作
     */
    public void appendReplyItem(String content, int messageRewardStatus, String commentId) {

        // Adds the user's new reply under its comment without a reload; it does nothing unless a
        // target row and its index are set. The reply is placed with its comment's other replies,
        // their first and last flags are adjusted, and the same counters and event as
        // appendCommentItem follow.
        if (replyTargetPosition == -1 || replyTarget == null) {
            return;
        }
        final TradeCircleCommentModel addReply = new TradeCircleCommentModel();
        addReply.status = 4;
        addReply.isFirstReplyItem = true;
        // A reply always belongs to a top-level comment: to the target itself when it has no
        // parent, otherwise to the target's parent.
        if (TextUtils.isEmpty(replyTarget.parentId)) {
            addReply.parentId = replyTarget.id;
        } else {
            addReply.parentId = replyTarget.parentId;
        }
        addReply.nick = UserData.getInstance(activity).getUserBean().nick;
        addReply.uid = UserData.getInstance(activity).getUserBean().uid;
        addReply.avatar = UserData.getInstance(activity).getAvatar();
        addReply.auth = UserData.getInstance(activity).getAuthenticate();
        addReply.content = content;
        addReply.is_reward = messageRewardStatus;
        addReply.timestamp = System.currentTimeMillis();
        addReply.id = commentId;
        if (replyingToReply) {
            addReply.isReply = 1;
            addReply.reply_nick = replyTarget.nick;
            addReply.reply_uid = replyTarget.uid;
        } else {
            replyUserId = 0;
            addReply.isReply = 0;
            addReply.reply_nick = "";
            addReply.reply_uid = "";
        }
        int insertPos = -1;
        //将回复的初始条目插入
        if (TextUtils.isEmpty(replyTarget.parentId)) {
            // Target is a top-level comment, so the reply goes directly beneath it and becomes the
            // first child.
            insertPos = replyTargetPosition + 1;
            //默认回复数据从position + 1开始,需要改变之前子回复的首尾标志位,最终找到最后一个子回复
            if (insertPos < comments.size()) {
                // Walks the target's existing children, clearing their first and last flags, and
                // remembers the last one. For example with the comment at 5 and replies at 6 and 7
                // before another comment at 8, rows 6 and 7 are cleared and row 7 becomes last
                // again; with no children the new reply itself is last.
                TradeCircleCommentModel addToModel = null;
                int childCount = 0;
                for (int i = insertPos; i < comments.size(); i++) {
                    TradeCircleCommentModel itemModel = comments.get(i);
                    if (TextUtils.equals(itemModel.parentId, replyTarget.id)) {
                        itemModel.isFirstReplyItem = false;
                        itemModel.isLastReplyItem = false;
                        childCount++;
                        addToModel = itemModel;
                    } else {
                        if (childCount == 0) {//如果新回复无子回复时
                            addToModel = addReply;
                        }
                        break;
                    }
                }
                // Reset first and then set through addToModel, so when addToModel is the new reply
                // itself it still ends up marked last.
                addReply.isLastReplyItem = false;
                addToModel.isLastReplyItem = true;
            } else {
                addReply.isLastReplyItem = true;
            }
            // The reply is also put first in the comment's childCommentLists, creating the list
            // when the comment had none.
            if (replyTarget.childCommentLists != null) {
                replyTarget.childCommentLists.add(0, addReply);
            } else {
                List<TradeCircleCommentModel> replyLists = new ArrayList<>();
                replyLists.add(addReply);
                replyTarget.childCommentLists = replyLists;
            }
        } else {
            //在子回复中找到位置
            for (int i = replyTargetPosition; i >= 0; i--) {
                // Target is a child reply: walk upward, clearing isFirstReplyItem on its siblings,
                // until the parent row; the reply is added to the parent's children and inserted
                // just below it. For example with the parent at 5 and the target at 7, rows 7 and
                // 6 are cleared and insertPos becomes 6.
                TradeCircleCommentModel replyTargetModel = comments.get(i);
                if (TextUtils.equals(replyTargetModel.parentId, replyTarget.parentId)) {
                    replyTargetModel.isFirstReplyItem = false;
                }
                if (TextUtils.equals(replyTargetModel.id, replyTarget.parentId)) {
                    if (replyTargetModel.childCommentLists != null) {
                        replyTargetModel.childCommentLists.add(0, addReply);
                    } else {
                        List<TradeCircleCommentModel> replyLists = new ArrayList<>();
                        replyLists.add(addReply);
                        replyTargetModel.childCommentLists = replyLists;
                    }
                    insertPos = i + 1;
                    break;
                }
            }
        }

        Logger.info("TestParentPosition", "==originPos: " + replyTargetPosition + "==insertPos: " + insertPos);
        // Nothing is inserted when no position was found, which includes a parent that is not in
        // comments.
        if (insertPos > 0) {
            comments.add(insertPos, addReply);
            commentAdapter.setComments(comments, detailModule.uid);
            commentAdapter.notifyDataSetChanged();

            detailModule.comment_num++;
            detailModule.comment_list.add(0, addReply);
            if (detailModule.comment_num > maxCountDisplay) {
                tvMsgEmoji.setText(maxCountDisplay + "+");
            } else {
                String displayText = (detailModule.comment_num == 0) ? "评论" : detailModule.comment_num + "";
                tvMsgEmoji.setText(displayText);
            }

            CircleSlot circleSlot = new CircleSlot();
            circleSlot.count = 2;
            circleSlot.module = detailModule;
            EventBus.getDefault().post(circleSlot);
        }
    }

    /**
     * Rebuilds the grid's action tags from the loaded post and the current user; each tag's number
     * is also a case in share()'s menu click switch. Copy needs non-empty text on a non-article
     * post, and follow (1) or unfollow (2) plus block (9) or unblock (10) apply only to other
     * users' posts, the block pair also needing authenticate other than 1.
     */
    public void buildMenuItems() {
        menuItems.clear();
        if (detailModule.content != null) {
            if (detailModule.content.length() > 0 && detailModule.message_type != 8) {
                CircleTag copyTag = new CircleTag(0);
                menuItems.add(copyTag);
            }
        }
        if (!UserData.getInstance(activity).getUserBean().uid.equals(detailModule.uid)) {
            if (detailModule.focus_status == 2) {
                CircleTag focusTag = new CircleTag(1);
                menuItems.add(focusTag);
            } else {
                CircleTag cancelFocusTag = new CircleTag(2);
                menuItems.add(cancelFocusTag);
            }
            if (detailModule.authenticate != 1) {
                if (detailModule.defriend == 0) {
                    CircleTag blockTag = new CircleTag(9);
                    menuItems.add(blockTag);
                } else {
                    CircleTag unBlockTag = new CircleTag(10);
                    menuItems.add(unBlockTag);
                }
            }

        }
        // Users with role above 2 get the moderation tags 3, 4 and 5 and pin (12) or unpin (13)
        // according to isTop.
        if (UserData.getInstance(activity).getUserBean().role > 2) {
            CircleTag circel_trash_tag = new CircleTag(3);
            menuItems.add(circel_trash_tag);
            CircleTag circle_operator_cricle_drop = new CircleTag(4);
            menuItems.add(circle_operator_cricle_drop);
            CircleTag letterTag = new CircleTag(5);
            menuItems.add(letterTag);
            CircleTag topTag = detailModule.isTop ? new CircleTag(13) : new CircleTag(12);
            menuItems.add(topTag);
        }

        // Report (7) is offered on other users' non-article posts, delete (8) only on the user's
        // own post, and collect (14) on every post.
        if (detailModule.message_type != 8 && !TextUtils.equals(UserData.getInstance(activity).getUserBean().uid, detailModule.uid)) {
            CircleTag reportTag = new CircleTag(7);
            menuItems.add(reportTag);
        }
        if (detailModule.uid.equals(UserData.getInstance(activity).getUid())) {
            CircleTag deleteTag = new CircleTag(8);
            menuItems.add(deleteTag);
        }
        CircleTag collectTag = new CircleTag(14);
        menuItems.add(collectTag);

        if (moreRecycleView != null) {
            moreRecycleView.setData(menuItems);
        }
    }

    /**
     * Wires the input and the list: draft saving, commit and picker toggle, tap to reply, long
     * press for the comment menu, dragging to hide the keyboard, and load-more and pull-to-refresh
     * paging.
     */
    private void setupListeners() {
        commentInput.addTextChangedListener(commentTextWatcher);
        tvCommit.setOnClickListener(this);
        ivAddEmoji.setOnClickListener(this);
        circleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps and long presses are ignored while the adapter reports its first render.
                if (commentAdapter != null)
                    if (commentAdapter.isFirstRender()) {
                        return;
                    }
                if (commentInput != null) {
                    // Two leading list rows come before the comments, so list position 5 selects
                    // comments[3]; positions outside comments are ignored and leave the previous
                    // target in place.
                    int setPosition = position - 2; // 去除头部影响
                    if (comments != null && setPosition >= 0 && comments.size() > setPosition) {
                        replyTarget = comments.get(setPosition);
                        replyTargetPosition = setPosition;
                        Logger.info("TestParentPosition", "=click=self==: " + setPosition + "=originPosition=" + position);
                    } else {
                        return;
                    }
                    if (replyTarget != null) {
                        // Only comment (3) and reply (4) rows respond. On an ongoing reward
                        // question the author gets showCommentOptions for non-system comments;
                        // everyone else replies directly.
                        if (replyTarget.status == 3 ||
                                replyTarget.status == 4) {
                            if (loginGuard.isUserReady()) {
                                if (detailModule != null
                                        && detailModule.getMessageType() == 7
                                        && detailModule.reward_info != null
                                        && !detailModule.reward_info.rewardEnd
                                        && replyTarget.from_system == 0) {
                                    showCommentOptions(replyTarget);
                                } else {
                                    replyToComment(replyTarget, true);
                                }

                            }

                        }
                    }
                }


            }
        });
        circleListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (commentAdapter != null)
                    if (commentAdapter.isFirstRender()) {
                        return false;
                    }
                // Long press on a comment or reply row opens its menu. It returns true even when
                // nothing is shown, which consumes the press so the short-click reply does not
                // fire too.
                if (position > 1) {
                    int resetPos = position - 2;//head
                    if (comments.size() > resetPos) {
                        replyTarget = comments.get(resetPos);
                        if (replyTarget.status == 3 ||
                                replyTarget.status == 4) {
                            commentMenuHelper.showCommentMenu(tvTiltle, detailModule, replyTarget);
                        }
                    }
                }
                return true;
            }
        });

        circleListview.setOnTouchListener(new View.OnTouchListener() {

            // Touches start at downY; a vertical move of more than 12 px hides the keyboard and,
            // if the picker is open, closes it, collapses the bar and drops an empty reply target.
            // It returns false so the list still scrolls.
            float downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentY = motionEvent.getY();
                        if (Math.abs(currentY - downY) > 12) {
                            if (inputMethodManager != null) {
                                keyboardFocused = true;
                                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            }
                            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                                rlytEmojiLayout.setVisibility(View.GONE);
                                showCommentBar();
                                resetReplyStateIfEmpty();
                            }
                        }
                        break;
                }
                return false;
            }
        });

        circleListview.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Next page cursor from the last row: a comment's own id, or for a reply or
                // more-replies row its parent's id, so paging continues after the last top-level
                // comment; other statuses keep the previous cursor.
                if (detailModule != null) {
                    TradeCircleCommentModel last = comments.get(comments.size() - 1);
                    if (last.status == 3) {
                        lastCommentId = last.id;
                    } else if (last.status == 4 ||
                            last.status == 5) {
                        lastCommentId = last.parentId;
                    }
                    pageIndex++;
                    ((TradeCircleItemPresenter) presenter).loadCommentList(lastCommentId, messageId);
                }
            }
        });

        circleListview.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadComments();
            }
        });
    }

    /**
     * Pull-to-refresh or a full reload: reset the cursor, the starting comment and the page
     * counter, then reload the whole detail rather than just the comments.
     */
    private void reloadComments() {
        lastCommentId = "0";
        initialCommentId = "0";
        pageIndex = 1;
        ((TradeCircleItemPresenter) presenter).loadDetail(messageId, readStatus, initialCommentId);
    }

    /**
     * Points the input at a comment or reply: it rejects the user's own comment, records the
     * target's uid and kind, sets the "回复nick：" hint, restores that target's draft or empties the
     * box, and opens the input.
     */
    private void replyToComment(TradeCircleCommentModel replyTarget, boolean autoFocused) {
        if (UserData.getInstance(activity).getUserBean().uid.equals(
                replyTarget.uid)) {
            resetReplyState();
            AppUtils.showShortToast(activity,
                    "不能回复自己的评论");
            return;
        }


        // Only an all-digit uid is stored; a non-numeric uid leaves replyUserId unchanged.
        if (replyTarget.uid.matches("\\d+")) {
            replyUserId = NumberUtils.toInt(replyTarget.uid);
        }

        if (replyTarget.status == 3) {
            replyingToReply = false;
        } else if (replyTarget.status == 4) {//子评论的回复
            replyingToReply = true;
        }
        String commentHint = "回复" + replyTarget.nick
                + "：";
        commentInput.setHint(commentHint);
        // Each target has its own draft under messageId + replyUserId; when restored, the cursor
        // is moved to its end.
        if (commentDrafts.containsKey(messageId + replyUserId)) {
            String value = commentDrafts.get(messageId + replyUserId);
            SpannableString commentInputText = EmojiManager.getInstance().toSpannable(activity, value);
            commentInput.setText(commentInputText);
            if (commentInputText != null && !TextUtils.isEmpty(commentInputText.toString()))
                commentInput.setSelection(commentInputText.toString().length());
        } else {
            commentInput.setText("");
        }
        commentInput.requestFocus();
        keyboardFocused = true;
        showEmojiPanel(autoFocused);
    }

    /**
     * Only the post author sees a chooser: reply, plus "设为最佳答案" unless that comment was already
     * rewarded or the reward has ended; choosing 1 opens rewardComment. The author cannot pick
     * their own comment, and all other users go straight to replyToComment.
     */
    private void showCommentOptions(final TradeCircleCommentModel mainItem) {
        if (TextUtils.equals(detailModule.uid, UserData.getInstance(activity).getUserBean().uid)) {
            if (UserData.getInstance(activity).getUserBean().uid.equals(mainItem.uid)) {
                AppUtils.showShortToast(activity, "不能评论自己的评论");
                return;
            }
            String[] items;
            if (mainItem.messageRewardStatus == 1 ||
                    detailModule.reward_info.rewardEnd) {
                items = new String[]{"回复"};
            } else {
                items = new String[]{"回复", "设为最佳答案"};
            }
            operationDialog = DialogHelper.create2(activity).showCenteredMenuDialog("选择操作", items, true, new DialogHelper.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                    switch (position) {
                        case 0:
                            replyToComment(mainItem, true);
                            break;
                        case 1:
                            rewardComment(mainItem);
                            break;
                        default:
                            replyToComment(mainItem, true);
                            break;
                    }
                    operationDialog.dismiss();
                }
            });
            operationDialog.setCanceledOnTouchOutside(true);
            if (!operationDialog.isShowing()) {
                operationDialog.show();
            }
        } else {
            replyToComment(mainItem, true);
        }
    }


    /**
     * Lets the question author assign part of the remaining bounty to one comment. On server
     * status 1000 the comment and bounty are updated locally and OAR_COMMENT_SUCCESS is sent with
     * the amount and the new remainder; other statuses and errors become toasts. Results pass
     * through handler so the UI work runs on its looper.
     */
    private void rewardComment(final TradeCircleCommentModel model) {
        if (detailModule == null || detailModule.reward_info == null) {
            return;
        }
        rewardDialog = new OfferRewardDialog(activity,
                detailModule.reward_info.goldRemain,
                model,
                detailModule.reward_info);
        rewardDialog.setOnOfferConfirmListener(new OfferRewardDialog.OnOfferConfirmListener() {
            @Override
            public void onClick(final TradeCircleCommentModel commentModel, final int money) {
                rewardDialog.dismiss();
                ((TradeCircleItemPresenter) presenter).submitWithCallback(AccountManager.getInstance().getAccessToken(),
                        detailModule.reward_info.reward_id,
                        model.id,
                        String.valueOf(money),
                        new ResultCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                if (response != null) {
                                    // Example: goldRemain 100 and an award of 30 leave 70,
                                    // rewardedNum goes up by one, and the message carries arg1 30
                                    // and arg2 70.
                                    if (response.status == 1000) {
                                        commentModel.messageRewardStatus = 1;
                                        commentModel.messageRewardNum = money;
                                        detailModule.reward_info.goldRemain -= money;
                                        detailModule.reward_info.rewardedNum++;
                                        handler.obtainMessage(OAR_COMMENT_SUCCESS, money, detailModule.reward_info.goldRemain).sendToTarget();
                                    } else {
                                        handler.obtainMessage(SHOW_TOAST, response.desc).sendToTarget();
                                    }
                                } else {
                                    handler.obtainMessage(SHOW_TOAST, RequestSigner.getErrorMessage()).sendToTarget();
                                }
                            }

                            @Override
                            public void onError(int statusCode, String message) {
                                handler.obtainMessage(SHOW_TOAST, RequestSigner.getErrorMessage()).sendToTarget();
                            }
                        });
            }
        });
        rewardDialog.show();
    }


    /**
     * Submit succeeded. A reward (type 1) or a best answer reloads the comments; otherwise the new
     * text is inserted locally as a reply or a comment and load-more is refreshed from
     * comment_num. In every case the input is then unlocked, cleared and reset, and an analytics
     * event is sent.
     */
    @Override
    public void sendCommentSuccess(int type, int is_reward, int messageRewardStatus, String title, final TradeCircleCommentModel push) {
        // While the adapter reports its first render, the rows in comments are dropped before
        // anything is added.
        if (commentAdapter != null)
            if (commentAdapter.isFirstRender() && comments != null) {
                comments.clear();
            }
        if (type == 1) {//打赏
            if (rewardListPopup != null) {
                rewardListPopup.showSuccess(is_reward);
            }
            reloadComments();
            EventTracker.track("circle_reward", new HashMap<String, String>() {
                {
                    put("post_id", messageId);
                    put("t_uid", detailModule.uid);
                }
            });
        } else {
            if (push != null && push.isBestItem) {//最佳回答
                reloadComments();
            } else {
                // The reply path is taken when the reported status is 1 and a target row is
                // selected; commentText, captured at submit time, supplies the text of the local
                // copy.
                if (messageRewardStatus == 1 && replyTargetPosition >= 0) {//回复
                    appendReplyItem(commentText, type, title);
                } else {
                    appendCommentItem(commentText, messageRewardStatus, type, title);
                }
                updateLoadMore(detailModule == null ? 0 : detailModule.comment_num);
            }
        }
        // Unlock and clean up. Removing the draft and then clearing the box makes the text watcher
        // store an empty string under the same key, and the empty box lets resetReplyStateIfEmpty
        // drop the target.
        commentSubmitting = false;
        tvCommit.setOnClickListener(this);
        llyLoding.setVisibility(View.GONE);
        commentDrafts.remove(detailModule.id + replyUserId);
        commentInput.setText("");
        resetReplyStateIfEmpty();
        EventTracker.track("circle_post_c", new HashMap<String, String>() {
            {
                put("post_id", messageId);
                put("t_uid", push == null ? detailModule.uid : push.uid);
            }
        });
    }

    /**
     * Submit failed: unlock the button and hide the overlay. The typed text stays in the box,
     * though its draft was removed at submit.
     */
    @Override
    public void sendCommentError(int type) {
        commentSubmitting = false;
        if (tvCommit != null) {
            tvCommit.setOnClickListener(this);
        }
        if (llyLoding != null) {
            llyLoding.setVisibility(View.GONE);
        }
    }

    /**
     * Post deleted: close the progress dialog and leave the screen, unless the activity is already
     * finishing.
     */
    @Override
    public void deleteSuccess() {
        dismissActionDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void deleteError() {
        dismissActionDialog();
    }

    /**
     * Closes whichever dialog actionDialog currently holds, if it is showing.
     */
    private void dismissActionDialog() {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    /**
     * Reward options arrived: the loading dialog closes, a non-null list replaces the options, and
     * the popup opens only when show is true and options exist. buildHeader asks with show false,
     * just to preload.
     */
    @Override
    public void getRewardList(ArrayList<TradeCircleYuanBaoModel> list, boolean show) {
        dismissRewardLoading();
        if (list != null) {
            rewardList.clear();
            rewardList.addAll(list);
        }
        if (show && rewardList != null && rewardList.size() > 0) {
            showRewardList();
        }
    }

    /**
     * Builds a loading dialog into actionDialog, which dismissLoading closes.
     */
    @Override
    public void showLoading() {
        actionDialog = DialogHelper.create2(activity).createLoadingDialog("正在加载");
        actionDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismissLoading() {
        dismissActionDialog();
    }

    /**
     * 处理详情页关注消息回调
     */
    public void onEvent(CircleTopicTab circleTopicTab) {
        // Follow state changed elsewhere: when title carries this author's uid, the in-progress
        // flag is cleared and type becomes the new focus_status.
        if (circleTopicTab != null && detailModule != null) {
            if (TextUtils.equals(circleTopicTab.title, detailModule.uid)) {
                detailModule.doFocusing = false;
                detailModule.focus_status = circleTopicTab.type;
            }

        }
    }

    /**
     * Compact-title follow button: shown only while focus_status is 2, hidden otherwise, and wired
     * to toggleFocus in title mode.
     */
    public void updateFocusButton(TradeCircleModule item) {

        if (item == null) {
            return;
        }
        if (item.focus_status == 2) {
            if (attentionButton.getVisibility() == View.GONE) {
                titleOperateLayout.setVisibility(View.VISIBLE);
                attentionButton.setVisibility(View.VISIBLE);
                titleLoadingView.setVisibility(View.VISIBLE);
                titleSubStatusView.setVisibility(View.VISIBLE);
            }

        } else {
            if (attentionButton.getVisibility() == View.VISIBLE) {
                titleOperateLayout.setVisibility(View.GONE);
                attentionButton.setVisibility(View.GONE);
                titleLoadingView.setVisibility(View.GONE);
                titleSubStatusView.setVisibility(View.GONE);
            }
        }
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFocus(attentionButton, true, titleLoadingView);
            }
        });
    }

    /**
     * Live-room card: text and image come from live_room, and a tap logs analytics and opens the
     * routed live screen with the room id; without live_room the card is hidden.
     */
    private void setupLiveRoom(final TradeCircleModule module) {
        final TradeCircleLiveRoom liveRoom = module.live_room;
        if (liveRoom != null) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_placard_" + liveRoom.room_statistics_key);
            liveLayout.setVisibility(View.VISIBLE);
            liveTitleView.setText(liveRoom.room_desc);
            ImageLoader.display(getContext(), liveRoom.room_img, liveImageView, ImageLoader.builder().placeholder(R.drawable.home_bg_new_banner));
            liveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_liveroom_" + liveRoom.room_statistics_key + "_placard");
                    Router.getInstance().navigate(570425345, getActivity(), liveRoom.room_id);
                    EventTracker.track("circle_j_liveroom", new HashMap<String, String>() {
                        {
                            put("post_id", messageId);
                            put("t_uid", module.uid);
                            put("liveroom_id", liveRoom.room_id);
                        }
                    });
                }
            });
        } else {
            liveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the liker row with the post's like_list and like_num when there are likes; an empty
     * list leaves the row as it was.
     */
    private void updateLikeList() {
        if (detailModule != null && likeLayout != null) {
            ArrayList<TradeCircleLikeModel> likeList = detailModule.like_list;
            if (likeList != null && likeList.size() > 0) {
                likeLayout.setVisibility(View.VISIBLE);
                likeLayout.setLikes(likeList, detailModule.like_num);
            }
        }
    }

    /**
     * Builds the list header once from the first loaded post: finds its views, fills author,
     * topic, tags, address, counts, top rewards and the type-specific block, then adds the header
     * to the list and sets the adapter.
     */
    private void buildHeader(final TradeCircleModule module) {
        headerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.tr_circle_detail_head_view, null);
        topLayout = (LinearLayout) headerView.findViewById(R.id.rly_cricel_item_top);
        liveLayout = (RelativeLayout) headerView.findViewById(R.id.rl_live);
        liveTitleView = (TextView) headerView.findViewById(R.id.tv_live_title);
        liveImageView = (ImageView) headerView.findViewById(R.id.iv_live_img);
        dividerLine = headerView.findViewById(R.id.view_line);
        operateLayout = (GradientLayout) headerView.findViewById(R.id.llyt_operate);
        operateLoadingView = (LoadingView) headerView.findViewById(R.id.pbar_operation);
        statusView = (TextView) headerView.findViewById(R.id.tv_status);
        subStatusView = (TextView) headerView.findViewById(R.id.tv_sub_status);
        webview = (BaseWebView) headerView.findViewById(R.id.webView_article);
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        TextView tvcircleTime = (TextView) headerView.findViewById(R.id.tv_circle_time);
        TextView tvcricleContent = (TextView) headerView.findViewById(R.id.tv_circle_content);
        ConstraintLayout topicLayout = (ConstraintLayout) headerView.findViewById(R.id.rl_topic);
        // The first topic is shown and opens that topic's screen; without topics the row is
        // hidden.
        if (module.aTopic != null && module.aTopic.size() > 0) {
            topicLayout.setVisibility(View.VISIBLE);
            TextView tv_topic = (TextView) headerView.findViewById(R.id.tv_topic);
            tv_topic.setText(module.aTopic.get(0).atopic_name);
            headerView.findViewById(R.id.ll_topic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeCircleTopActivity.start(activity, String.valueOf(module.aTopic.get(0).atopic_id));
                }
            });
        } else {
            topicLayout.setVisibility(View.GONE);
        }
        TextView tv_Address = (TextView) headerView.findViewById(R.id.tv_circle_detail_address);
        Drawable addressDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.circle_ic_circle_location);

        tv_Address.setCompoundDrawablesWithIntrinsicBounds(addressDrawable, null, null, null);
        ImageView authenticate = (ImageView) headerView.findViewById(R.id.iv_authenticate);
        ImageView daRenAuthenticate = (ImageView) headerView.findViewById(R.id.iv_jiaoyi_daren);
        replyView = (TextView) headerView.findViewById(R.id.tv_reply);
        replyView.setOnClickListener(this);
        circleTypeView = (ImageView) headerView.findViewById(R.id.iv_circle_type_out);
        headAvatarView = (ImageView) headerView.findViewById(R.id.iv_head_avatar);

        LinearLayout layout_article = (LinearLayout) headerView.findViewById(R.id.layout_article);
        TextView tvArticleTime = (TextView) headerView.findViewById(R.id.tv_article_time);
        TextView tvArticleTitle = (TextView) headerView.findViewById(R.id.tv_article_title);
        headerView.findViewById(R.id.llyt_reward).setVisibility(View.VISIBLE);

        likeLayout = (CircleDetailLikeLayout) headerView.findViewById(R.id.ll_like_avatar);
        //话题标签
        TagGroup tgTag = (TagGroup) headerView.findViewById(R.id.tg_tag);
        TagAdapter tagAdapter = new TagAdapter(getActivity(), R.layout.circle_detail_head_tag);
        tgTag.setAdapter(tagAdapter);
        // Tags are shown only when existTag is 1; tapping one opens CircleHotActivity with that
        // single tag.
        if (detailModule.existTag == 1) {
            tgTag.setVisibility(View.VISIBLE);
            tagAdapter.setTags(detailModule.tags);
            tagAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(String fullTitle, GroupTagModule item) {

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CircleHotActivity.class);
                    ArrayList<GroupTagModule> modules = new ArrayList<>();
                    modules.add(item);
                    intent.putParcelableArrayListExtra("tags", modules);
                    intent.putExtra("tagId", item.tagId);
                    intent.putExtra("tagName", item.tagName);
                    intent.putExtra("show_tags", 0);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            tgTag.setVisibility(View.GONE);
        }
        oarStateLayout = (LinearLayout) headerView.findViewById(R.id.llyt_oar_state);
        oarStateView = (TextView) headerView.findViewById(R.id.tv_oar_state);
        oarResultView = (TextView) headerView.findViewById(R.id.tv_oar_result);
        oarEndLayout = (LinearLayout) headerView.findViewById(R.id.llyt_oar_end);
        oarEndView = (TextView) headerView.findViewById(R.id.tv_oar_end);
        oarEndResultView = (TextView) headerView.findViewById(R.id.tv_oar_end_result);
        rewardView = (TextView) headerView.findViewById(R.id.tv_reward);
        rewardNumView1 = (TextView) headerView.findViewById(R.id.tv_reward_num1);
        rewardNumView2 = (TextView) headerView.findViewById(R.id.tv_reward_num2);
        rewardNumView3 = (TextView) headerView.findViewById(R.id.tv_reward_num3);
        rewardNumView4 = (TextView) headerView.findViewById(R.id.tv_reward_num4);

        rewardAuth1 = (ImageView) headerView.findViewById(R.id.iv_reward_auth1);
        rewardAuth2 = (ImageView) headerView.findViewById(R.id.iv_reward_auth2);
        rewardAuth3 = (ImageView) headerView.findViewById(R.id.iv_reward_auth3);
        rewardAuth4 = (ImageView) headerView.findViewById(R.id.iv_reward_auth4);

        rewardAvatar1 = (ImageView) headerView.findViewById(R.id.iv_reward_avartar1);
        rewardAvatar2 = (ImageView) headerView.findViewById(R.id.iv_reward_avartar2);
        rewardAvatar3 = (ImageView) headerView.findViewById(R.id.iv_reward_avartar3);
        rewardAvatar4 = (ImageView) headerView.findViewById(R.id.iv_reward_avartar4);

        rewardLayout1 = (RelativeLayout) headerView.findViewById(R.id.rlyt_reward_view1);
        rewardLayout2 = (RelativeLayout) headerView.findViewById(R.id.rlyt_reward_view2);
        rewardLayout3 = (RelativeLayout) headerView.findViewById(R.id.rlyt_reward_view3);
        rewardLayout4 = (RelativeLayout) headerView.findViewById(R.id.rlyt_reward_view4);
        rewardMoreView = (ImageView) headerView.findViewById(R.id.view_reward_more);

        rewardView.setOnClickListener(this);

        contentAdView = (ContentDetailADView) headerView.findViewById(R.id.view_content_ad);

        // Type 6 posts get the article WebViewClient here; type 8 articles are loaded later
        // through loadArticle.
        setupLiveRoom(detailModule);
        if (detailModule.getMessageType() == 6)
            setupArticleWebView();
        setAuthenticateIcon(detailModule.authenticate, daRenAuthenticate, authenticate, tvName);
        tvName.setText(detailModule.nick);
        tvcircleTime.setText(DateUtils2.formatCircleTime(detailModule.time));

        ImageLoader.display(activity, detailModule.face, headAvatarView,
                ImageLoader.builder().placeholder(R.drawable.public_deal_img_default_avatar).transform(avatarTransform));
        // A post with markJson also preloads the reward options without opening the popup, and
        // shows the mark image.
        if (module.markJson != null) {
            ((TradeCircleItemPresenter) presenter).loadRewardList(false);
            circleTypeView.setVisibility(View.VISIBLE);
            ImageLoader.display(activity, module.markJson.image, circleTypeView
                    , ImageLoader.builder().placeholder(R.drawable.tr_deal_img_seal_default));
        } else {
            circleTypeView.setVisibility(View.GONE);
        }
        // The reward button is hidden for posts that cannot be rewarded, for reward questions
        // (type 7) and for the user's own posts.
        if (detailModule == null || detailModule.can_reward == 0 || detailModule.message_type == 7 || TextUtils.equals(detailModule.uid, UserData.getInstance(activity).getUid())) {
            rewardView.setVisibility(View.GONE);
        } else {
            rewardView.setVisibility(View.VISIBLE);
        }
        setContent(module);
        // With a street, the address line shows and opens the routed web screen with the post's
        // coordinates; without one it is hidden.
        if (TextUtils.isEmpty(detailModule.street)) {
            headerView.findViewById(R.id.tv_circle_detail_address).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.tv_circle_detail_address).setVisibility(View.VISIBLE);
            tv_Address.setText(detailModule.street);
            headerView.findViewById(R.id.tv_circle_detail_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, (Class<?>) Router.getInstance().getTargetClass(100663297));
                    intent.putExtra("url", "https://c.app.example/map/index.html?" + detailModule.longtitude + "," + detailModule.latitude);
                    intent.putExtra("title", detailModule.street);
                    activity.startActivity(intent);
                }
            });
        }
        // Bottom-bar counts: above 99 shows "99+", zero shows the word label, anything else the
        // number; the like icon reflects whether the user has liked.
        if (detailModule.like_num > maxCountDisplay) {
            tvZanEmoji.setText(maxCountDisplay + "+");
        } else {
            String displayText = (detailModule.like_num == 0) ? "赞" : detailModule.like_num + "";
            tvZanEmoji.setText(displayText);
        }
        if (detailModule.liked) {
            tvZanEmoji.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_circle_liked, 0, 0);
        } else {
            Drawable likeDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_like);
            tvZanEmoji.setCompoundDrawablesWithIntrinsicBounds(null, likeDrawable, null, null);
        }
        if (detailModule.comment_num > maxCountDisplay) {
            tvMsgEmoji.setText(maxCountDisplay + "+");
        } else {
            String commentText = (detailModule.comment_num == 0) ? "评论" : detailModule.comment_num + "";
            tvMsgEmoji.setText(commentText);
        }

        Drawable shareDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_share);
        tvMsgShare.setCompoundDrawablesWithIntrinsicBounds(null, shareDrawable, null, null);
        Drawable commentDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_comment);
        tvMsgEmoji.setCompoundDrawablesWithIntrinsicBounds(null, commentDrawable, null, null);

        // Tapping the avatar opens the author's profile through the router, or starts login first
        // when there is no token.
        headAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoggedIn()) {
                    Router.getInstance().navigate(603979778, activity, detailModule.uid, "", 0);
                }
            }
        });

        setupTopRewards();

        // Type-specific content: 1 images, 2 images and vote, 7 images and the answer hint, 8
        // article title, edit time and HTML body; other types add nothing.
        switch (detailModule.getMessageType()) {
            case 1:
                setupImages(detailModule);
                break;

            case 2:
                setupImages(detailModule);
                setupVote(detailModule);
                break;
            case 7:
                setupImages(detailModule);
                commentInput.setHint("立刻回答");
                break;

            case 8:
                if (detailModule != null && detailModule.article != null) {
                    if (detailModule.article.title != null) {
                        tvArticleTitle.setVisibility(View.VISIBLE);
                        tvArticleTitle.setText(detailModule.article.title);
                        layout_article.setVisibility(View.VISIBLE);
                    } else {
                        tvArticleTitle.setVisibility(View.GONE);
                        layout_article.setVisibility(View.GONE);
                    }
                    if (detailModule.article != null) {
                        String body = detailModule.article.body;
                        tvArticleTime.setText(formatEditTime(detailModule.article.timestamp));
                        loadArticle(webview, body);
                    }
                } else {
                    // Without an article the method returns here, so the header is not added and
                    // the adapter is not set in this call.
                    return;
                }
                break;
            default:
                break;
        }

        // addHeaderView comes before setAdapter, the order ListView has long required for header
        // views.
        updateLikeList();
        circleListview.addHeaderView(headerView);
        circleListview.setAdapter(commentAdapter);
    }

    /**
     * Author badge by authenticate: 1 to 3 show the official badge with an orange name, 4 shows
     * the other badge and fixes the name width, and any other value hides both badges.
     * daRenAuthenticate may be null, as in the title-bar call.
     */
    private void setAuthenticateIcon(int authenticate, ImageView daRenAuthenticate, ImageView authenticate2, TextView tvName) {
        switch (authenticate) {
            case 1:
            case 2:
            case 3:
                if (daRenAuthenticate != null) {
                    daRenAuthenticate.setVisibility(View.GONE);
                }
                authenticate2.setVisibility(View.VISIBLE);
                authenticate2.setImageResource(R.drawable.middle_ic_avatar_official_vip);
                tvName.setTextColor(activity.getResources().getColor(R.color.public_orange_color));
                break;
            case 4:
                tvName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                authenticate2.setVisibility(View.GONE);
                if (daRenAuthenticate != null) {
                    daRenAuthenticate.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = tvName.getLayoutParams();
                // Case 4 name width is 40% of the screen; on a 1080 px screen that is 432 px.
                int maxwidth = (int) (DeviceGlobals.screenWidth * 0.4);
                params.width = maxwidth;
                tvName.setLayoutParams(params);
                break;
            default:
                tvName.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                authenticate2.setVisibility(View.GONE);
                if (daRenAuthenticate != null) {
                    daRenAuthenticate.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 更新关注与取消关注的状态
     */
    private void setupFocusOperate(TradeCircleModule item) {
        // Header follow button: shown while focus_status is 2, hidden otherwise, and wired to
        // toggleFocus in header mode.
        if (item == null) {
            return;
        }
        if (item.focus_status == 2) {
            if (operateLayout.getVisibility() == View.GONE) {
                operateLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (operateLayout.getVisibility() == View.VISIBLE) {
                operateLayout.setVisibility(View.GONE);
            }
        }
        operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFocus(statusView, false, operateLoadingView);
            }
        });
    }

    /**
     * Starts a follow request when there is a token and none is running: sets doFocusing, shows
     * the given spinner, and in title mode blanks the label and hides the sub-status, or in header
     * mode hides the label. The presenter gets the current focus_status, and the outcome arrives
     * in focusSuccess or focusError.
     */
    private void toggleFocus(TextView title, boolean value, LoadingView loadingView3) {
        if (loginGuard.hasAccessToken()) {
            if (detailModule.doFocusing) {
                AppUtils.showShortToast(activity, "正在关注,请不要重复操作");
            } else {
                detailModule.doFocusing = true;
                loadingView3.setVisibility(View.VISIBLE);
                if (value) {
                    title.setText("");
                    titleSubStatusView.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.GONE);
                    subStatusView.setVisibility(View.GONE);
                }
                ((TradeCircleItemPresenter) presenter).focusUser(detailModule.uid, detailModule.focus_status, getActivity());
            }
        }
    }

    /**
     * Follow succeeded: close the dialog, clear doFocusing, store the returned status and let
     * OFFER_SUCCESS hide the follow buttons and switch the menu tag.
     */
    @Override
    public void focusSuccess(TradeCircleFocusModel model) {
        if (focusDialog != null && focusDialog.isShowing()) {
            focusDialog.dismiss();
        }
        if (detailModule != null) {
            detailModule.doFocusing = false;
            if (model != null) {
                detailModule.focus_status = model.status;
                handler.sendEmptyMessage(OFFER_SUCCESS);
            }
        }
    }

    /**
     * Unfollow succeeded: like focusSuccess but sends CANCEL_OFFER_SUCCESS, which shows the follow
     * buttons again.
     */
    @Override
    public void cancelFocusSuccess(TradeCircleFocusModel model) {
        if (focusDialog != null && focusDialog.isShowing()) {
            focusDialog.dismiss();
        }
        if (detailModule != null) {
            detailModule.doFocusing = false;
            if (model != null) {
                detailModule.focus_status = model.status;
                handler.sendEmptyMessage(CANCEL_OFFER_SUCCESS);
            }
        }
    }

    /**
     * Unfollow failed: close the dialog and clear doFocusing so it can be retried; the views are
     * left as they are.
     */
    @Override
    public void cancelFocusError() {
        if (focusDialog != null && focusDialog.isShowing()) {
            focusDialog.dismiss();
        }
        if (detailModule != null) {
            detailModule.doFocusing = false;
        }
    }

    /**
     * Fills the compact title bar with the author's avatar, badge and name and keeps its follow
     * views for updateFocusButton and DetailHandler.
     */
    private void bindTitleLayout(TradeCircleModule item) {
        if (clMiddleTitleLayout != null) {
            ImageView headAvatarView = (ImageView) clMiddleTitleLayout.findViewById(R.id.iv_title_head_avatar);
            ImageView authenticateView = (ImageView) clMiddleTitleLayout.findViewById(R.id.iv_title_authenticate);
            TextView tvName = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_name);
            titleOperateLayout = (GradientLayout) clMiddleTitleLayout.findViewById(R.id.llyt_title_operate);
            attentionButton = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_attention);
            titleSubStatusView = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_sub_status);
            titleLoadingView = (LoadingView) clMiddleTitleLayout.findViewById(R.id.pbar_title_operation);
            ImageLoader.display(activity, detailModule.face,
                    headAvatarView, ImageLoader.builder().transform(avatarTransform).placeholder(R.drawable.public_deal_img_default_avatar));
            setAuthenticateIcon(item.authenticate, null, authenticateView, tvName);
            tvName.setText(item.nick);
        }
    }

    /**
     * Formats the article timestamp from detailModule as yyyy-MM-dd HH:mm behind the fixed "文章编辑于
     * " prefix.
     */
    public String formatEditTime(String timeStamp) {
        String time = RequestSigner.formatTime(NumberFormatter.toLong(detailModule.article.timestamp), "yyyy-MM-dd HH:mm");
        return "文章编辑于 " + time;
    }

    /**
     * Like succeeded (type 1): play the animation, mark the post liked, count it, add the user's
     * avatar to the liker row and update the bottom count and icon.
     */
    @Override
    public void likeSuccess(int type) {
        if (type == 1) {
            ivZanAdd.setVisibility(View.VISIBLE);
            ivZanAdd.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.tr_circle_like));

            if (null != detailModule) {
                detailModule.progressLiked = false;
                detailModule.liked = true;
                detailModule.like_num = detailModule.like_num + 1;
                addSelfLike();
                if (detailModule.like_num > maxCountDisplay) {
                    tvZanEmoji.setText(maxCountDisplay + "+");
                } else {
                    String commentText = (detailModule.like_num == 0) ? "赞" : detailModule.like_num + "";
                    tvZanEmoji.setText(commentText);
                }
            }
            tvZanEmoji.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_circle_liked, 0, 0);
        }
    }

    /**
     * Adds the current user to the liker row with the new like_num; nothing happens without user
     * data.
     */
    private void addSelfLike() {
        if (likeLayout != null) {
            TradeCircleLikeModel item = new TradeCircleLikeModel();
            UserBean info = UserData.getInstance(getContext()).getUserBean();
            if (info != null) {
                likeLayout.setVisibility(View.VISIBLE);
                item.uid = info.uid;
                item.nick = info.nick;
                item.face = info.avatar;
                likeLayout.addLike(item, detailModule.like_num);
            }
        }
    }

    /**
     * Like failed: only the in-progress flag is cleared, so the user may tap again.
     */
    @Override
    public void likeError(int type) {
        if (null != detailModule) {
            detailModule.progressLiked = false;
        }
    }

    /**
     * Redraws the comment rows after a comment like succeeds.
     */
    @Override
    public void likeDetailSuccess() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void likeDetailError() {

    }

    /**
     * Vote accepted: copy the new results into the post, mark it voted with the chosen key,
     * rebuild its vote view list and redraw the text and vote block.
     */
    @Override
    public void voteSuccess(TradeCircleVoteModel item) {
        detailModule.vote_array = item.vote_array;
        detailModule.vote_total = item.vote_total;
        detailModule.voted = true;
        detailModule.user_vote = item.key;
        detailModule.setVoteViewList();
        setContent(detailModule);
        setupVote(detailModule);
    }

    @Override
    public void voteError(String message) {

    }

    /**
     * Returns a click listener for thumbnail position that opens ImageActivity with all image URLs
     * and, for each image, an estimated on-screen centre. Grid cells are laid out three per row,
     * so each centre is derived from the tapped view's centre, size and the spacings.
     */
    private View.OnClickListener onClick(final ArrayList<TradeCircleImageModel> module, final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (module != null) {
                    int count = module.size();
                    Intent intent = new Intent(activity, ImageActivity.class);
                    String[] imgs = new String[count];
                    String[] imgsSmall = new String[count];
                    int[] x3Postions = new int[count];
                    int[] y3Postions = new int[count];
                    int[] mWxHs = new int[2];


                    // The tapped view's centre: top-left from getLocationOnScreen plus half its
                    // width and height.
                    v.getLocationOnScreen(location);
                    mWxHs[0] = v.getWidth();
                    mWxHs[1] = v.getHeight();
                    location[0] += mWxHs[0] / 2;
                    location[1] += mWxHs[1] / 2;
                    // A single image only needs its own centre; with several images the tapped
                    // position decides how the other centres are offset.
                    if (count == 1) {
                        imgs[0] = module.get(0).image_big;
                        imgsSmall[0] = module.get(0).image_small;
                        x3Postions[0] = location[0];
                        y3Postions[0] = location[1];
                    } else {
                        // Position p sits in row p / 3, column p % 3. For example tapping position
                        // 1 with centre x 540, width 300 and spacing 30 puts image 0 at x 210,
                        // image 2 at x 870, and image 3 at x 210 one row lower. A position above 5
                        // matches no case and leaves the centres at 0.
                        switch (position) {
                            case 0:
                                for (int i = 0; i < count; i++) {
                                    imgs[i] = module.get(i).image_big;
                                    imgsSmall[i] = module.get(i).image_small;
                                    if (i <= 2) {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i);
                                        y3Postions[i] = location[1];
                                    } else {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 3);
                                        y3Postions[i] = location[1] + mWxHs[1] + verticalSpacing;
                                    }
                                }
                                break;

                            case 1:
                                for (int i = 0; i < count; i++) {
                                    imgs[i] = module.get(i).image_big;
                                    imgsSmall[i] = module.get(i).image_small;
                                    if (i <= 2) {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 1);
                                        y3Postions[i] = location[1];
                                    } else {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 4);
                                        y3Postions[i] = location[1] + mWxHs[1] + verticalSpacing;
                                    }
                                }
                                break;
                            case 2:
                                for (int i = 0; i < count; i++) {
                                    imgs[i] = module.get(i).image_big;
                                    imgsSmall[i] = module.get(i).image_small;
                                    if (i <= 2) {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 2);
                                        y3Postions[i] = location[1];
                                    } else {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 5);
                                        y3Postions[i] = location[1] + mWxHs[1] + verticalSpacing;
                                    }
                                }
                                break;

                            case 3:
                                for (int i = 0; i < count; i++) {
                                    imgs[i] = module.get(i).image_big;
                                    imgsSmall[i] = module.get(i).image_small;
                                    if (i <= 2) {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i);
                                        y3Postions[i] = location[1] - (mWxHs[1] + verticalSpacing);
                                    } else {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 3);
                                        y3Postions[i] = location[1];
                                    }
                                }
                                break;
                            case 4:
                                for (int i = 0; i < count; i++) {
                                    imgs[i] = module.get(i).image_big;
                                    imgsSmall[i] = module.get(i).image_small;
                                    if (i <= 2) {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 1);
                                        y3Postions[i] = location[1] - (mWxHs[1] + verticalSpacing);
                                    } else {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 4);
                                        y3Postions[i] = location[1];
                                    }
                                }
                                break;

                            case 5:
                                for (int i = 0; i < count; i++) {
                                    imgs[i] = module.get(i).image_big;
                                    imgsSmall[i] = module.get(i).image_small;
                                    if (i <= 2) {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 2);
                                        y3Postions[i] = location[1] - (mWxHs[1] + verticalSpacing);
                                    } else {
                                        x3Postions[i] = location[0] + (mWxHs[0] + horizontalSpacing) * (i - 5);
                                        y3Postions[i] = location[1];
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // The bundle carries URLs, centres, the tapped index and the cell size; the
                    // transition is disabled when the viewer starts.
                    ImageBundle imgBundle = new ImageBundle();
                    imgBundle.imgs = imgs;
                    imgBundle.imgSmall = imgsSmall;
                    imgBundle.location = position;
                    imgBundle.locationX = x3Postions;
                    imgBundle.locationY = y3Postions;
                    imgBundle.width = mWxHs[0];
                    imgBundle.height = mWxHs[1];
                    Logger.debug("imgBundle", imgBundle.width);
                    intent.putExtra("imgBundle", imgBundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            }
        };
    }

    /**
     * Shares the post and, when popupwindow is true, also shows and wires the action grid. Title,
     * text, link, formatted time and image are built from detailModule, and the grid click switch
     * runs the action for each menuItems code.
     */
    private void share(SHARE_MEDIA type, boolean popupwindow) {
        if (detailModule == null) {
            return;
        }
        String timestamp = String.valueOf(detailModule.time);
        long time = Long.valueOf(timestamp);
        String formatTime = RequestSigner.formatTimestamp(time, "yyyy-MM-dd HH:mm");
        String imageUrl = "";
        // Articles (type 8) share their cover image, other posts their first small image, or
        // nothing when there are no images.
        if (detailModule.message_type == 8 && detailModule.article != null) {
            imageUrl = detailModule.article.image;
        } else {
            ArrayList<TradeCircleImageModel> images = detailModule.images;
            if (images != null && images.size() != 0) {
                imageUrl = images.get(0).image_small;
            }
        }
        String targetUrl = "https://share.app.example/g" + detailModule.id + ".html";

        // The click handler is set again on every call, so it always sees the current
        // detailModule.
        shareView.setCustomViewVisible(popupwindow);
        if (popupwindow) {
            moreRecycleView.setData(menuItems);
            moreRecycleView.getAdapter().setOnItemClickListener(new TradeCircleMoreRecycleView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            // Copy uses the ClipData API where supported and the older text
                            // clipboard otherwise.
                            String contentText = detailModule.content;
                            if (SystemUtils.supportsNewClipboard()) {
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", contentText);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(contentText);
                            }
                            AppUtils.showShortToast(activity, "你选择的内容已经复制到剪贴板");
                            break;

                        // Follow from the grid: refuses while a follow is running, shows or
                        // creates the progress dialog, sets doFocusing and calls focusUser;
                        // focusSuccess or focusError finishes it.
                        case 1:
                            if (loginGuard.hasAccessToken()) {
                                if (detailModule.doFocusing) {
                                    AppUtils.showShortToast(activity, "正在关注,请不要重复操作");
                                } else {
                                    if (null == focusDialog) {
                                        focusDialog = DialogHelper.create2(activity).createLoadingDialog("正在操作...");
                                        focusDialog.setCanceledOnTouchOutside(false);
                                    } else {
                                        if (!focusDialog.isShowing()) {
                                            focusDialog.show();
                                        }
                                    }
                                    detailModule.doFocusing = true;
                                    ((TradeCircleItemPresenter) presenter).focusUser(detailModule.uid, detailModule.focus_status, getActivity());
                                }
                            }

                            break;
                        // Unfollow from the grid, the same way as follow but through cancelFocus;
                        // cancelFocusSuccess or cancelFocusError finishes it.
                        case 2:
                            if (loginGuard.hasAccessToken()) {
                                if (detailModule.doFocusing) {
                                    AppUtils.showShortToast(activity, "正在取消关注,请不要重复操作");
                                } else {
                                    if (null == focusDialog) {
                                        focusDialog = DialogHelper.create2(activity).createLoadingDialog("正在操作...");
                                        focusDialog.setCanceledOnTouchOutside(false);
                                    } else {
                                        if (!focusDialog.isShowing()) {
                                            focusDialog.show();
                                        }
                                    }
                                    detailModule.doFocusing = true;
                                    ((TradeCircleItemPresenter) presenter).cancelFocus(detailModule.uid, detailModule.focus_status);

                                }
                            }
                            break;
                        // Moderation tags 3, 4 and 5 open showCommentMenu with the values 2, 4 and
                        // 3.
                        case 3:
                            if (loginGuard.hasAccessToken()) {
                                showCommentMenu(tvTiltle, detailModule, 2);
                            }
                            break;

                        case 4:
                            if (loginGuard.hasAccessToken()) {
                                showCommentMenu(tvTiltle, detailModule, 4);
                            }
                            break;

                        case 5:
                            if (loginGuard.hasAccessToken()) {
                                showCommentMenu(tvTiltle, detailModule, 3);
                            }
                            break;
                        // Report reuses the shared popup, created on first use.
                        case 7:
                            if (loginGuard.hasAccessToken()) {
                                if (circleMenuPopup == null) {
                                    circleMenuPopup = new ReportPopup(activity);
                                }
                                circleMenuPopup.showReport(tvTiltle, detailModule);
                            }
                            break;
                        // Delete asks for confirmation first. A reward question whose reward is
                        // still running cannot be deleted; otherwise a progress dialog is shown
                        // and deletePost is called, and deleteSuccess or deleteError follows.
                        case 8:
                            if (loginGuard.hasAccessToken()) {
                                if (deleteDialog == null) {
                                    deleteDialog = DialogHelper.create2(activity).showTwoButtonDialog("提示", "帖子删除后将无法恢复，是否确认删除？", "确认删除", "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {

                                            if (deleteDialog.isShowing()) {
                                                deleteDialog.dismiss();
                                            }
                                            if (detailModule.message_type == 7) {
                                                if (detailModule.reward_info != null && !detailModule.reward_info.rewardEnd) {
                                                    AppUtils.showShortToast(activity.getApplicationContext(), "悬赏中的帖子无法删除");
                                                    return;
                                                }
                                            }
                                            actionDialog = DialogHelper.create2(activity).createLoadingDialog("正在删除");
                                            if (!actionDialog.isShowing()) {
                                                actionDialog.show();
                                            }
                                            ((TradeCircleItemPresenter) presenter).deletePost(detailModule.id);
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            deleteDialog.dismiss();
                                        }
                                    });
                                }
                                if (!deleteDialog.isShowing()) {
                                    deleteDialog.show();
                                }
                            }
                            break;
                        // Block: refused while a block request runs. The confirmation is shown
                        // only while CircleDataManager's flag is set and that flag is cleared at
                        // once, so later blocks go straight to the request; blockEnabled stays
                        // false until the CircleTextRange event.
                        case 9:
                            if (!blockEnabled) {
                                AppUtils.showShortToast(activity, "正在屏蔽请稍后...");
                                return;
                            }
                            if (loginGuard.hasAccessToken()) {
                                if (CircleDataManager.getInstance().isShieldFriendVisible()) {
                                    CircleDataManager.getInstance().setShieldFriendVisible(false);
                                    blockDialog = DialogHelper.create2(activity).showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?", "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            if (blockDialog != null && blockDialog.isShowing()) {
                                                blockDialog.dismiss();
                                            }
                                            blockEnabled = false;
                                            ((TradeCircleItemPresenter) presenter).blockUser(detailModule.uid, false);
                                        }
                                    }, null);
                                } else {
                                    blockEnabled = false;
                                    ((TradeCircleItemPresenter) presenter).blockUser(detailModule.uid, false);
                                }
                            }
                            break;
                        // Unblock mirrors block, with its own one-time confirmation flag.
                        case 10:
                            if (!blockEnabled) {
                                AppUtils.showShortToast(activity, "正在取消屏蔽请稍后...");
                                return;
                            }
                            if (loginGuard.hasAccessToken()) {
                                if (CircleDataManager.getInstance().isCancelShieldFriendVisible()) {
                                    CircleDataManager.getInstance().setCancelShieldFriendVisible(false);
                                    blockDialog = DialogHelper.create2(activity).showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？", "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            blockEnabled = false;
                                            if (blockDialog != null && blockDialog.isShowing()) {
                                                blockDialog.dismiss();
                                            }
                                            ((TradeCircleItemPresenter) presenter).unblockUser(detailModule.uid, false);
                                        }
                                    }, null);
                                } else {
                                    blockEnabled = false;
                                    ((TradeCircleItemPresenter) presenter).unblockUser(detailModule.uid, false);
                                }
                            }
                            break;
                        // Pin and unpin send "1" and "0"; the result comes back as a CircleCount
                        // event that swaps the tag.
                        case 12:
                            if (loginGuard.hasAccessToken()) {
                                ((TradeCircleItemPresenter) presenter).setTopStatus(detailModule.id, "1");
                            }
                            break;
                        case 13:
                            if (loginGuard.hasAccessToken()) {
                                ((TradeCircleItemPresenter) presenter).setTopStatus(detailModule.id, "0");
                            }
                            break;

                        // Collect: status 1050 shows the server's desc, any other status shows the
                        // success toast, and errors show their message.
                        case 14:
                            if (loginGuard.hasAccessToken()) {
                                String token = UserData.getInstance(getContext()).getUserBean().accessToken;
                                ((TradeCircleItemPresenter) presenter).requestFirstAction(detailModule.id, token, new ResultCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        if (response.status == 1050) {
                                            AppUtils.showShortToast(getContext().getApplicationContext(), response.desc);
                                        } else {
                                            AppUtils.showShortToast(getContext().getApplicationContext(), "收藏成功");
                                        }
                                    }

                                    @Override
                                    public void onError(int statusCode, String message) {
                                        AppUtils.showShortToast(getContext().getApplicationContext(), message);
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Shared text gets a "【悬赏N元宝】 " prefix for reward questions and "【投票】 " for votes,
        // matching setContent.
        String shareContent;
        if (detailModule.getMessageType() == 7 && detailModule.reward_info != null) {
            String oarContext = "【悬赏" + detailModule.reward_info.goldNum + "元宝】 ";
            shareContent = oarContext + detailModule.content;
        } else if (detailModule.getMessageType() == 2) {
            String rewordContext = "【投票】 ";
            shareContent = rewordContext + detailModule.content;
        } else {
            shareContent = detailModule.content;
        }
        // The share title names the author, and the post id and author uid are handed to the share
        // panel; the share callbacks do nothing.
        shareView.shareToPlatform("来自" + detailModule.nick + "的帖子", shareContent, targetUrl,
                formatTime, imageUrl, type, detailModule.id, new ShareCallback() {
                    @Override
                    public void onCancel(SHARE_MEDIA arg0) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                    }

                    @Override
                    public void onSuccess(SHARE_MEDIA arg0) {
                    }
                });
        shareView.setTargetUid(detailModule.uid);

    }

    /**
     * 显示投票
     */
    private void setupVote(final TradeCircleModule module) {
        // Shows the vote block when the post has vote data and draws its options; the total is
        // shown only after the user voted and when it is above 0.
        if (module.vote_array == null) return;
        headerView.findViewById(R.id.llyVote).setVisibility(View.VISIBLE);
        TextView tvCricleVoteNumber = (TextView) headerView.findViewById(R.id.tv_circle_vote_number);
        CircleVoteView voteView = (CircleVoteView) headerView.findViewById(R.id.cvote_view);
        voteView.setDataAndDraw(module.voteViewList);
        if (module.voted && module.vote_total > 0) {
            tvCricleVoteNumber.setVisibility(View.VISIBLE);
            String voteNumber = module.vote_total + "票";
            tvCricleVoteNumber.setText(voteNumber);
        } else {
            tvCricleVoteNumber.setVisibility(View.GONE);
        }


        // Tapping an option submits one vote for a ready user who has not voted yet; voteSuccess
        // then redraws the block.
        voteView.setOnVoteItemClickListener(new CircleVoteView.VoteItemClickListener() {
            @Override
            public void onItemClick(int position, VoteModule voteModule) {
                if (loginGuard.isUserReady()) {
                    if (!module.voted) {
                        ((TradeCircleItemPresenter) presenter).submitVote(module.id, module.vote_id, voteModule.item_id, voteModule.name);
                    } else {
                        AppUtils.showShortToast(activity, "您已经投过了");
                    }

                }
            }
        });
    }

    /**
     * 设置正文内容
     */
    public void setContent(TradeCircleModule module) {
        // Builds and shows the post text in the header. Nothing happens before the header exists
        // or without a module, and empty text hides the view unless the post is a reward question,
        // whose prefix is still shown.
        if (headerView == null)
            return;
        if (module == null)
            return;

        TextView tvCircleContentView = (TextView) headerView.findViewById(R.id.tv_circle_content);
        if (TextUtils.isEmpty(module.content) && module.getMessageType() != 7) {
            tvCircleContentView.setVisibility(View.GONE);
        } else {
            tvCircleContentView.setVisibility(View.VISIBLE);
            String content = TextUtils.isEmpty(module.content) ? "" : module.content;
            // Reward questions get a bold, coloured "【悬赏N元宝】" prefix; for N = 50 the prefix is 8
            // characters, so both spans cover 0 to 8.
            if (module.getMessageType() == 7 && module.reward_info != null) {
                String rewordContext = "【悬赏" + module.reward_info.goldNum + "元宝】";
                int goldNumLength = rewordContext.length();
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                contentSpannable = EmojiManager.getInstance().toSpannable(activity, rewordContext + content);
                if (rewardSpan != null) {
                    contentSpannable.setSpan(rewardSpan, 0, goldNumLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpannable.setSpan(styleSpan, 0, goldNumLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (module.getMessageType() == 2) {
                // Votes get a bold, coloured "【投票】 " prefix, 5 characters including the trailing
                // space.
                int vote = "【投票】 ".length();
                contentSpannable = EmojiManager.getInstance().toSpannable(activity, "【投票】 " + content);
                if (voteSpan != null) {
                    contentSpannable.setSpan(voteSpan, 0, vote, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                    contentSpannable.setSpan(styleSpan2, 0, vote, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                contentSpannable = EmojiManager.getInstance().toSpannable(activity, content);
            }

            // Quotes are linked after emoji conversion, and links are applied again through
            // CircleLinkify when the text is set; SpanLinkMovementMethod makes the spans
            // clickable.
            quoteFormatter.linkQuotes(contentSpannable, module.quotes);
            // Articles (type 8) show their body in the web view, so the text view is hidden again
            // after being built.
            if (module.getMessageType() == 8) {
                tvCircleContentView.setVisibility(View.GONE);
            } else {
                tvCircleContentView.setVisibility(View.VISIBLE);
            }

            tvCircleContentView.setText(CircleLinkify.withContext(activity, contentSpannable));
            tvCircleContentView.setMovementMethod(SpanLinkMovementMethod.getInstance());
        }
    }

    /**
     * Loads article HTML into the web view: style header first, then the body with every <img>
     * made to call openImage on tap and newlines turned into <br/>. JavaScript is enabled for that
     * bridge, alerts are cancelled, and 300 ms later the view is hidden and shown again and its
     * timers resumed, if the activity and web view still exist. A null body returns before
     * anything is loaded.
     */
    public void loadArticle(BaseWebView wv, String body) {
        StringBuilder articleBuilder = buildArticleStyle();
        if (body == null) {
            return;
        }
        // The onClick calls window.addimglistner.openImage, the name under which ImageJsInterface
        // is added a few lines below.
        body = body.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' ");
        body = body.replace("\n", "<br/>");
        articleBuilder.append(body);
        wv.setDrawingCacheEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setWebViewClient(new ImageLinkWebViewClient());

        wv.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.cancel();
                return true;
            }

        });
        wv.setSupportChangeFontSize(true);
        wv.addJavascriptInterface(new TradeCircleDetailFragment.ImageJsInterface(getActivity()), "addimglistner");
        wv.loadDataWithBaseURL(null, articleBuilder.toString(), "text/html", "utf-8", null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || webview == null) {
                    return;
                }
                //刷新webview的显示
                webview.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                webview.resumeTimers();
            }
        }, 300);
    }

    /**
     * Builds the head with a fixed, non-zoomable viewport and one of two style sheets, chosen by
     * whether an external skin is active.
     */
    private StringBuilder buildArticleStyle() {
        StringBuilder articleBuilder = new StringBuilder();
        articleBuilder.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, "
                + "minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            articleBuilder
                    .append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}.timeStyle{color:#9BA9B8;font-size:12px;}"
                            + "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;"
                            + "overflow:hidden;}body{padding:10px 5px 10px 10px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#f9fdff;}tap"
                            + "{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}a:link {"
                            + "text-decoration:none;color:#004fef;}\n" + "a:hover {text-decoration:none;color:red;}\n"
                            + "a:active {text-decoration:none;color:red;}\n"
                            + "a:visited {text-decoration:none;color:gray;}</style>");
        } else {
            articleBuilder
                    .append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}.timeStyle{color:#7c838a;font-size:12px;}"
                            + "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;"
                            + "overflow:hidden;}body{padding:8px 5px 8px 8px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#384e68;}tap"
                            + "{background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}a:link {"
                            + "text-decoration:none;color:#004fef;}\n" + "a:hover {text-decoration:none;color:red;}\n"
                            + "a:active {text-decoration:none;color:red;}\n"
                            + "a:visited {text-decoration:none;color:gray;}</style>");
        }
        return articleBuilder;
    }


    /**
     * True when the stored user has an access token; otherwise starts the login screen and returns
     * false.
     */
    private boolean checkLoggedIn() {
        String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken;
        if (!TextUtils.isEmpty(accessToken)) {
            return true;
        }
        LoginNavigator.startLogin(getActivity(), "", -1);
        return false;
    }


    /**
     * 帖子图片预览
     */
    public void setupImages(TradeCircleModule module) {
        // Lays out the post's images in the header: nothing for no images, a sized single image,
        // one row for two or three, two rows for four to six. Each visible thumbnail opens the
        // viewer at its own index.
        if (module.images == null) return;
        if (module.images.size() <= 0) return;
        headerView.findViewById(R.id.lly_item_image).setVisibility(View.VISIBLE);

        ImageView iv_single = (ImageView) headerView.findViewById(R.id.iv_circlePicture);
        LinearLayout layout_img2 = (LinearLayout) headerView.findViewById(R.id.layout_img2);
        LinearLayout layout_img1 = (LinearLayout) headerView.findViewById(R.id.layout_img1);
        final LimitImageView iv_limit = (LimitImageView) headerView.findViewById(R.id.iv_limit);
        int lenth = module.images.size();
        // One image with known dimensions uses LimitImageView sized from its aspect; with unknown
        // dimensions a plain centre-cropped ImageView is used instead.
        if (lenth == 1) {
            int original_width = NumberUtils.toInt(module.images.get(0).image_width);
            int original_height = NumberUtils.toInt(module.images.get(0).image_height);
            layout_img1.setVisibility(View.GONE);
            layout_img2.setVisibility(View.GONE);
            if (original_width > 0 && original_height > 0) {
                iv_limit.createMask(original_width, original_height);
                // Usable width is the screen minus 24 dp; on a 1080 px screen at density 3 that is
                // 1008, so the box is 504 to 1008 px wide and the frame 252 px.
                final int screenWidth = DeviceGlobals.screenWidth - RequestSigner.dpToPx(activity.getApplicationContext(), 24);
                iv_limit.setBoxSize(screenWidth / 2, screenWidth);
                float frameSize = screenWidth / 4;
                iv_limit.setFrameSize(frameSize, frameSize);
                iv_limit.setRadus(0);
                // The requested URL carries the size the view will show; for example if
                // getRealWidthHeight reports 504 by 672 the URL ends in "-c504x672".
                String bigUrl = module.images.get(0).image_original + "-c" + iv_limit.getRealWidthHeight()[0] + "x" + iv_limit.getRealWidthHeight()[1];
                iv_single.setVisibility(View.GONE);
                if (iv_limit.getVisibility() != View.VISIBLE) {
                    iv_limit.setVisibility(View.VISIBLE);
                }
                iv_limit.setOnClickListener(onClick(module.images, 0));
                iv_limit.setBackgroundColor(getActivity().getResources().getColor(R.color.tr_cirlce_single_img_bg));
                // Once the bitmap arrives, the mask is recomputed from its real size before it is
                // shown.
                ImageLoader.display(activity, bigUrl, new SimpleTarget<Bitmap>(original_width, original_height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        iv_limit.createMask(resource.getWidth(), resource.getHeight());
                        iv_limit.setImageBitmap(resource);
                    }
                }, ImageLoader.builder().dontAnimate().format(DecodeFormat.PREFER_RGB_565));

            } else {
                String imageUrl = module.images.get(0).image_big;
                iv_single.setVisibility(View.VISIBLE);
                iv_limit.setVisibility(View.GONE);
                iv_single.setOnClickListener(onClick(module.images, 0));
                ImageLoader.display(activity, imageUrl, iv_single,
                        ImageLoader.builder().
                                placeholder(R.drawable.public_deal_default_circle_img_one).centerCrop().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                );
            }

        } else {
            ImageView iv_picture1 = (ImageView) headerView.findViewById(R.id.iv_picture1);
            ImageView iv_picture2 = (ImageView) headerView.findViewById(R.id.iv_picture2);
            ImageView iv_picture3 = (ImageView) headerView.findViewById(R.id.iv_picture3);
            ImageView iv_picture4 = (ImageView) headerView.findViewById(R.id.iv_picture4);
            ImageView iv_picture5 = (ImageView) headerView.findViewById(R.id.iv_picture5);
            ImageView iv_picture6 = (ImageView) headerView.findViewById(R.id.iv_picture6);

            iv_single.setVisibility(View.GONE);
            iv_limit.setVisibility(View.GONE);
            // Cells without an image are made INVISIBLE rather than GONE, so the filled cells keep
            // their grid positions.
            if (lenth > 3) {
                layout_img2.setVisibility(View.VISIBLE);
                layout_img1.setVisibility(View.VISIBLE);
                switch (lenth) {
                    case 4:
                        iv_picture1.setVisibility(View.VISIBLE);
                        iv_picture2.setVisibility(View.VISIBLE);
                        iv_picture3.setVisibility(View.VISIBLE);
                        iv_picture4.setVisibility(View.VISIBLE);
                        iv_picture5.setVisibility(View.INVISIBLE);
                        iv_picture6.setVisibility(View.INVISIBLE);

                        iv_picture1.setOnClickListener(onClick(module.images, 0));
                        iv_picture2.setOnClickListener(onClick(module.images, 1));
                        iv_picture3.setOnClickListener(onClick(module.images, 2));
                        iv_picture4.setOnClickListener(onClick(module.images, 3));

                        String imgSmall1 = module.images.get(0).image_small;
                        String imgSmall2 = module.images.get(1).image_small;
                        String imgSmall3 = module.images.get(2).image_small;
                        String imgSmall4 = module.images.get(3).image_small;

                        loadImage(imgSmall1, iv_picture1);
                        loadImage(imgSmall2, iv_picture2);
                        loadImage(imgSmall3, iv_picture3);
                        loadImage(imgSmall4, iv_picture4);
                        break;

                    case 5:
                        iv_picture1.setVisibility(View.VISIBLE);
                        iv_picture2.setVisibility(View.VISIBLE);
                        iv_picture3.setVisibility(View.VISIBLE);
                        iv_picture4.setVisibility(View.VISIBLE);
                        iv_picture5.setVisibility(View.VISIBLE);
                        iv_picture6.setVisibility(View.INVISIBLE);

                        iv_picture1.setOnClickListener(onClick(module.images, 0));
                        iv_picture2.setOnClickListener(onClick(module.images, 1));
                        iv_picture3.setOnClickListener(onClick(module.images, 2));
                        iv_picture4.setOnClickListener(onClick(module.images, 3));
                        iv_picture5.setOnClickListener(onClick(module.images, 4));

                        String imgSmall5 = module.images.get(0).image_small;
                        String imgSmall6 = module.images.get(1).image_small;
                        String imgSmall7 = module.images.get(2).image_small;
                        String imgSmall8 = module.images.get(3).image_small;
                        String imgSmall9 = module.images.get(4).image_small;

                        loadImage(imgSmall5, iv_picture1);
                        loadImage(imgSmall6, iv_picture2);
                        loadImage(imgSmall7, iv_picture3);
                        loadImage(imgSmall8, iv_picture4);
                        loadImage(imgSmall9, iv_picture5);
                        break;
                    case 6:
                        iv_picture1.setVisibility(View.VISIBLE);
                        iv_picture2.setVisibility(View.VISIBLE);
                        iv_picture3.setVisibility(View.VISIBLE);
                        iv_picture4.setVisibility(View.VISIBLE);
                        iv_picture5.setVisibility(View.VISIBLE);
                        iv_picture6.setVisibility(View.VISIBLE);

                        iv_picture1.setOnClickListener(onClick(module.images, 0));
                        iv_picture2.setOnClickListener(onClick(module.images, 1));
                        iv_picture3.setOnClickListener(onClick(module.images, 2));
                        iv_picture4.setOnClickListener(onClick(module.images, 3));
                        iv_picture5.setOnClickListener(onClick(module.images, 4));
                        iv_picture6.setOnClickListener(onClick(module.images, 5));

                        String imgSmall10 = module.images.get(0).image_small;
                        String imgSmall11 = module.images.get(1).image_small;
                        String imgSmall12 = module.images.get(2).image_small;
                        String imgSmall13 = module.images.get(3).image_small;
                        String imgSmall14 = module.images.get(4).image_small;
                        String imgSmall15 = module.images.get(5).image_small;

                        loadImage(imgSmall10, iv_picture1);
                        loadImage(imgSmall11, iv_picture2);
                        loadImage(imgSmall12, iv_picture3);
                        loadImage(imgSmall13, iv_picture4);
                        loadImage(imgSmall14, iv_picture5);
                        loadImage(imgSmall15, iv_picture6);
                        break;
                    // More than six images match no case, so both rows are shown without any image
                    // bound.
                    default:
                        break;
                }
            } else {
                // Two or three images use only the upper row; with two, the third cell stays
                // invisible.
                layout_img2.setVisibility(View.VISIBLE);
                layout_img1.setVisibility(View.GONE);
                switch (lenth) {
                    case 2:
                        iv_picture1.setVisibility(View.VISIBLE);
                        iv_picture2.setVisibility(View.VISIBLE);
                        iv_picture3.setVisibility(View.INVISIBLE);

                        iv_picture1.setOnClickListener(onClick(module.images, 0));
                        iv_picture2.setOnClickListener(onClick(module.images, 1));


                        String imgSmall6 = module.images.get(0).image_small;
                        String imgSmall7 = module.images.get(1).image_small;

                        loadImage(imgSmall6, iv_picture1);
                        loadImage(imgSmall7, iv_picture2);
                        break;

                    case 3:
                        iv_picture1.setVisibility(View.VISIBLE);
                        iv_picture2.setVisibility(View.VISIBLE);
                        iv_picture3.setVisibility(View.VISIBLE);

                        iv_picture1.setOnClickListener(onClick(module.images, 0));
                        iv_picture2.setOnClickListener(onClick(module.images, 1));
                        iv_picture3.setOnClickListener(onClick(module.images, 2));


                        String imgSmall8 = module.images.get(0).image_small;
                        String imgSmall9 = module.images.get(1).image_small;
                        String imgSmall10 = module.images.get(2).image_small;

                        loadImage(imgSmall8, iv_picture1);
                        loadImage(imgSmall9, iv_picture2);
                        loadImage(imgSmall10, iv_picture3);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Loads a thumbnail with the rounded transform, RGB_565 decoding, no animation and the memory
     * cache skipped.
     */
    private void loadImage(String module, ImageView iv_picture1) {
        ImageLoader.display(activity, module, iv_picture1,
                ImageLoader.builder().skipMemoryCache(true).transform(roundedTransform).placeholder(R.drawable.tr_deal_img_default).dontAnimate().format(DecodeFormat.PREFER_RGB_565));
    }

    /**
     * Shows the moderation popup against target for the given action value, creating the shared
     * popup on first use.
     */
    protected void showCommentMenu(final View target, final TradeCircleModule detailModule, final int position) {
        if (circleMenuPopup == null) {
            circleMenuPopup = new ReportPopup(activity);
        }
        circleMenuPopup.showFreeze(target, detailModule, position);
    }

    /**
     * 打赏榜
     */
    private void setupTopRewards() {
        // Top-reward row: all four slots and the more button are hidden first, then the first one
        // to four slots are filled from topReward, and four entries also show the more button.
        // More than four entries match no case and leave every slot hidden; with no entries the
        // whole row is hidden.
        if (detailModule != null && detailModule.topReward != null && detailModule.topReward.size() > 0) {
            headerView.findViewById(R.id.llyt_reward).setVisibility(View.VISIBLE);
            rewardLayout1.setVisibility(View.INVISIBLE);
            rewardLayout2.setVisibility(View.INVISIBLE);
            rewardLayout3.setVisibility(View.INVISIBLE);
            rewardLayout4.setVisibility(View.INVISIBLE);
            rewardMoreView.setVisibility(View.INVISIBLE);
            switch (detailModule.topReward.size()) {
                case 1:
                    rewardLayout1.setVisibility(View.VISIBLE);
                    bindRewardView(rewardLayout1, rewardAvatar1, rewardAuth1, rewardNumView1, detailModule.topReward.get(0));
                    break;

                case 2:
                    rewardLayout1.setVisibility(View.VISIBLE);
                    rewardLayout2.setVisibility(View.VISIBLE);
                    bindRewardView(rewardLayout1, rewardAvatar1, rewardAuth1, rewardNumView1, detailModule.topReward.get(0));
                    bindRewardView(rewardLayout2, rewardAvatar2, rewardAuth2, rewardNumView2, detailModule.topReward.get(1));
                    break;
                case 3:
                    rewardLayout1.setVisibility(View.VISIBLE);
                    rewardLayout2.setVisibility(View.VISIBLE);
                    rewardLayout3.setVisibility(View.VISIBLE);
                    bindRewardView(rewardLayout1, rewardAvatar1, rewardAuth1, rewardNumView1, detailModule.topReward.get(0));
                    bindRewardView(rewardLayout2, rewardAvatar2, rewardAuth2, rewardNumView2, detailModule.topReward.get(1));
                    bindRewardView(rewardLayout3, rewardAvatar3, rewardAuth3, rewardNumView3, detailModule.topReward.get(2));
                    break;

                case 4:
                    rewardLayout1.setVisibility(View.VISIBLE);
                    rewardLayout2.setVisibility(View.VISIBLE);
                    rewardLayout3.setVisibility(View.VISIBLE);
                    rewardLayout4.setVisibility(View.VISIBLE);
                    bindRewardView(rewardLayout1, rewardAvatar1, rewardAuth1, rewardNumView1, detailModule.topReward.get(0));
                    bindRewardView(rewardLayout2, rewardAvatar2, rewardAuth2, rewardNumView2, detailModule.topReward.get(1));
                    bindRewardView(rewardLayout3, rewardAvatar3, rewardAuth3, rewardNumView3, detailModule.topReward.get(2));
                    bindRewardView(rewardLayout4, rewardAvatar4, rewardAuth4, rewardNumView4, detailModule.topReward.get(3));
                    rewardMoreView.setVisibility(View.VISIBLE);
                    rewardMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (detailModule == null) {
                                return;
                            }
                            Intent intent = new Intent(activity, TradeRewardListActivity.class);
                            intent.putExtra("messageId", detailModule.id);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            headerView.findViewById(R.id.llyt_reward).setVisibility(View.GONE);
        }
    }

    /**
     * Fills one reward slot with badge, amount text and avatar, and makes the slot open that
     * user's profile after a login check; a null model leaves the slot untouched.
     */
    public void bindRewardView(RelativeLayout view, ImageView rewardAvatar, ImageView rewardAuth, TextView rewardNum, final TradeCircleRewardCommentModel model) {

        if (model != null) {
            switch (model.authenticate) {
                case 1:
                case 2:
                case 3:
                    rewardAuth.setVisibility(View.VISIBLE);
                    rewardAuth.setImageResource(R.drawable.middle_ic_avatar_official_vip);
                    break;

                default:
                    rewardAuth.setVisibility(View.GONE);
                    break;
            }
            rewardNum.setText(model.num_desc);
            ImageLoader.display(activity, model.avatar, rewardAvatar,
                    ImageLoader.builder().placeholder(R.drawable.public_deal_img_default_avatar).transform(avatarTransform));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkLoggedIn()) {
                        Router.getInstance().navigate(603979778, activity, model.uid, "", 0);
                    }
                }
            });
        }
    }

    /**
     * 设置详情数据
     */
    @Override
    public void setDetailData(TradeCircleModule module) {
        // Main result callback for a loaded post. It stores the post, rebuilds the menu tags, logs
        // the type, shows the comment bar, builds or refreshes the header, sets the reward state
        // and follow buttons, and feeds the comment lists to setCommentList; a null module is
        // ignored.
        if (module == null) {
            return;
        }
        detailModule = module;
        buildMenuItems();
        switch (detailModule.message_type) {
            case 1:
                MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_status");
                break;
            case 2:
                MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_vote");
                break;
            case 7:
                MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_reward");
                break;
            case 8:
                MobclickAgent.onEvent(activity.getApplicationContext(), "circle_detail_article");
                break;
            default:
                break;
        }
        rly_cricle_comment.setVisibility(View.VISIBLE);
        llyLoding.setVisibility(View.GONE);
        llyNetwork.setVisibility(View.GONE);
        // The first load builds the header, title bar and ad. Later loads refresh only the time,
        // counts, vote and top rewards; text and images stay as first built.
        if (headerView == null) {
            buildHeader(module);
            bindTitleLayout(module);
            loadAd();
        } else {
            TextView tvcircleTime = (TextView) headerView.findViewById(R.id.tv_circle_time);
            tvcircleTime.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            tvcircleTime.setText(DateUtils2.formatCircleTime(detailModule.time));
            if (detailModule.like_num > maxCountDisplay) {
                tvZanEmoji.setText(maxCountDisplay + "+");
            } else {
                String commentText = (detailModule.like_num == 0) ? "赞" : detailModule.like_num + "";
                tvZanEmoji.setText(commentText);
            }
            if (detailModule.comment_num > maxCountDisplay) {
                tvMsgEmoji.setText(maxCountDisplay + "+");
            } else {
                String displayText = (detailModule.comment_num == 0) ? "评论" : detailModule.comment_num + "";
                tvMsgEmoji.setText(displayText);
            }
            setupVote(detailModule);
            setupTopRewards();
        }
        // Reward questions show either the ended layout with the amount handed out or the ongoing
        // layout with the deadline; other posts hide both.
        if (detailModule.message_type == 7 && detailModule.reward_info != null) {
            if (detailModule.reward_info.rewardEnd) {
                oarStateLayout.setVisibility(View.GONE);
                oarEndLayout.setVisibility(View.VISIBLE);
                oarEndView.setText(activity.getResources().getString(R.string.tr_oar_state_end));
                // Amount handed out is goldNum minus goldRemain. For example 100 and 40 give 60,
                // so the layout grows to 84 dp with the distribution line; 0 or less keeps it at
                // 44 dp with no line.
                int rewardLeft = detailModule.reward_info.goldNum - detailModule.reward_info.goldRemain;
                if (rewardLeft <= 0) {
                    ViewGroup.LayoutParams layoutParams = oarEndLayout.getLayoutParams();
                    layoutParams.height = AppUtils.dpToPx(getActivity(), 44);
                    oarEndLayout.setLayoutParams(layoutParams);
                    oarEndResultView.setText("");
                    oarEndResultView.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = oarEndLayout.getLayoutParams();
                    layoutParams.height = AppUtils.dpToPx(getActivity(), 84);
                    oarEndLayout.setLayoutParams(layoutParams);
                    oarEndResultView.setVisibility(View.VISIBLE);
                    oarEndResultView.setText("悬赏的奖金" + rewardLeft + "元宝已经分派给" + detailModule.reward_info.rewardedNum + "位回答者");
                }

            } else {
                oarStateLayout.setVisibility(View.VISIBLE);
                oarEndLayout.setVisibility(View.GONE);
                oarStateView.setText(activity.getResources().getString(R.string.tr_oar_state_ongoing));
                if (TextUtils.isEmpty(detailModule.reward_info.endTime)) {
                    oarResultView.setText("当前无法获取截止时间，请刷新页面");
                } else {
                    // The deadline is formatted as three separate parts joined as yyyy-MM-dd; a
                    // missing end time asks the user to refresh.
                    long endTime = NumberUtils.toLong(detailModule.reward_info.endTime);
                    String formatTimeStartYear = RequestSigner.formatTime(endTime, "yyyy");
                    String formatTimeStartMonth = RequestSigner.formatTime(endTime, "MM");
                    String formatTimeStartDay = RequestSigner.formatTime(endTime, "dd");
                    String time = formatTimeStartYear + "-" + formatTimeStartMonth + "-" + formatTimeStartDay;
                    oarResultView.setText("截止日：" + time);
                }
            }
        } else {
            oarEndLayout.setVisibility(View.GONE);
            oarStateLayout.setVisibility(View.GONE);
        }
        // Both follow buttons are brought in line with the new focus_status.
        setupFocusOperate(module);
        updateFocusButton(module);
        // Null lists are replaced with empty ones so setCommentList and local inserts can use
        // them.
        if (detailModule.comment_list == null)
            detailModule.comment_list = new ArrayList<>();
        if (detailModule.reward_comment_list == null)
            detailModule.reward_comment_list = new ArrayList<>();
        setCommentList(detailModule.comment_list, detailModule.reward_comment_list);

        // With goComment, the input and keyboard open after every load, not only the first.
        if (goComment) {
            showEmojiPanel(true);
        }
        updateLikeList();

    }

    /**
     * WebViewClient for type 6 posts. When online, web addresses load in place and any other
     * address (not the error page itself) is swapped for the error page; offline, every navigation
     * loads the error page. For example "tel:123" while online shows the error page.
     */
    private void setupArticleWebView() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (NetworkUtils.isAvailable(activity.getApplicationContext()) && !TextUtils.isEmpty(url)) {
                    if (!errorUrl.equals(url) && !url.toLowerCase().contains("http://")
                            && !url.toLowerCase().contains("https://")) {
                        view.loadUrl(errorUrl);
                        return true;
                    }
                    view.loadUrl(url);
                    Logger.log("webview showoverrideUrlloading-->" + url);
                    return true;
                }
                view.loadUrl(errorUrl);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 600 ms after the page finishes, the menu button is shown and the adapter receives
            // the comments, since setCommentList does not update the adapter for type 6 posts.
            @Override
            public void onPageFinished(WebView view, String url) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivTitleMenu.setVisibility(View.VISIBLE);
                        if (commentAdapter != null) {
                            commentAdapter.setComments(comments, detailModule.uid);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }, 600);
                super.onPageFinished(view, url);
            }

            // Any load error replaces the page with the local error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl(errorUrl);
            }
        });
    }

    /**
     * Detail load failed: stop the refresh animation and hide the overlay; a post already on
     * screen stays, otherwise the network-failure page with retry is shown.
     */
    @Override
    public void setDetailDataError() {
        if (circleListview != null) {
            circleListview.onRefreshComplete();
        }
        llyLoding.setVisibility(View.GONE);
        if (detailModule != null) {
            llyNetwork.setVisibility(View.GONE);
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetwork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The post was deleted: like setDetailDataError, but with the deleted look and no retry
     * button.
     */
    @Override
    public void setDeleteError() {
        if (circleListview != null) {
            circleListview.onRefreshComplete();
        }
        llyLoding.setVisibility(View.GONE);
        if (detailModule != null) {
            llyNetwork.setVisibility(View.GONE);
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_julu);
            tvNetwork.setText(getResources().getString(R.string.tr_circle_deleted));
            btnNetWork.setVisibility(View.GONE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a page of comments. The first page replaces comments (or a single status-0 placeholder
     * when empty) and ends the refresh; later pages are appended when not empty. For type 6 posts
     * the first page is not pushed to the adapter here.
     */
    @Override
    public void setCommentList(List<TradeCircleCommentModel> commentList, List<TradeCircleCommentModel> bestCommentList) {
        llyLoding.setVisibility(View.GONE);
        List<TradeCircleCommentModel> list = mergeComments(commentList, bestCommentList);
        if (TextUtils.equals(lastCommentId, "0")) {//第1页
            // An empty first page ends here with load-more hidden, so updateLoadMore and the
            // analytics event are skipped.
            if (list.size() == 0) {
                circleListview.onRefreshComplete();
                TradeCircleCommentModel noComment = new TradeCircleCommentModel();
                noComment.status = 0;
                comments.clear();
                comments.add(noComment);
                circleListview.hideLoadMore();
                if (detailModule != null && detailModule.getMessageType() != 6) {
                    commentAdapter.setComments(comments, detailModule.uid);
                    commentAdapter.notifyDataSetChanged();
                }
                return;
            }
            circleListview.onRefreshComplete();
            comments.clear();
            comments.addAll(list);
            if (detailModule != null && detailModule.getMessageType() != 6) {
                commentAdapter.setComments(comments, detailModule.uid);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            if (list.size() > 0) {
                comments.addAll(list);
                commentAdapter.setComments(comments, detailModule.uid);
                commentAdapter.notifyDataSetChanged();
            }
        }
        // The first page decides load-more from the post's total comment count, later pages from
        // the size of the page just received; for example a total of 25 enables more, while a
        // later page of 7 ends paging.
        if (TextUtils.equals(lastCommentId, "0")) {
            updateLoadMore(detailModule != null ? detailModule.comment_num : 0);
        } else {
            updateLoadMore(commentList != null ? commentList.size() : 0);
        }
        EventTracker.track("circle_c_load_data", new HashMap<String, String>() {
            {
                put("post_id", messageId);
                put("p", String.valueOf(pageIndex));
            }
        });
    }

    /**
     * 加载逻辑
     */
    private void updateLoadMore(int count) {
        // Ten or more means another page may exist; fewer marks the end of the list.
        if (circleListview != null) {
            circleListview.setCanLoadMore(true);
            boolean hasMore = count >= 10;
            if (hasMore) {
                circleListview.enableLoadMore();
                circleListview.onLoadComplete();
            } else {
                circleListview.onLoadComplete();
                circleListview.loadMoreEnd();
            }
        }
    }

    /**
     * 合并所有评论
     */
    private List<TradeCircleCommentModel> mergeComments(List<TradeCircleCommentModel> commentList,
                                                        List<TradeCircleCommentModel> bestCommentList) {
        // Flattens a page into rows: a "最佳回答" title, the best answers marked isBestItem and a
        // divider, then, on the first page only, a "评论" title and the presenter's flattened
        // comments and replies. For example three best answers give bestCommentCount 5.
        List<TradeCircleCommentModel> mergeList = new ArrayList<>();
        if (bestCommentList != null && bestCommentList.size() > 0) {
            Logger.trace("bestComment-->最佳回答：" + bestCommentList.size());
            TradeCircleCommentModel titleModel = new TradeCircleCommentModel();
            titleModel.status = 1;
            titleModel.title = "最佳回答";
            mergeList.add(titleModel);
            for (TradeCircleCommentModel model : bestCommentList) {
                model.isBestItem = true;
            }
            mergeList.addAll(bestCommentList);
            TradeCircleCommentModel divider = new TradeCircleCommentModel();
            divider.status = 2;
            mergeList.add(divider);
            bestCommentCount = mergeList.size();
        }

        if (commentList != null && commentList.size() > 0) {
            Logger.trace("bestComment-->普通评论：" + commentList.size());
            if (TextUtils.equals("0", lastCommentId)) {//第1页
                TradeCircleCommentModel titleModel = new TradeCircleCommentModel();
                titleModel.status = 1;
                titleModel.title = "评论";
                mergeList.add(titleModel);
            }
            mergeList.addAll(((TradeCircleItemPresenter) presenter).flattenReplies(commentList));
        }
        return mergeList;
    }

    /**
     * Comment page failed: undo the page increment. With a post on screen, a list that already has
     * rows shows the load-more error; without a post, the network-failure page with retry is
     * shown.
     */
    @Override
    public void setCommentListError() {
        pageIndex--;
        llyLoding.setVisibility(View.GONE);
        if (detailModule != null) {
            llyNetwork.setVisibility(View.GONE);
            if (TextUtils.equals(lastCommentId, "0")) {
                if (comments != null && comments.size() != 0) {
                    circleListview.setCanLoadMore(true);
                    circleListview.onLoadComplete();
                    circleListview.onLoadMoreError();
                } else {
                    llyNetwork.setVisibility(View.GONE);
                }
            } else {
                circleListview.onLoadComplete();
                circleListview.onLoadMoreError();
            }
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetwork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type of the loaded post, or 1 before anything has loaded.
     */
    @Override
    public int getMessageType() {
        return detailModule != null ? detailModule.getMessageType() : 1;
    }

    /**
     * Creates the ad manager on first use with a listener that fills and shows the ad slot while
     * the activity is alive, then asks it to load.
     */
    private void loadAd() {
        if (adManager == null) {
            adManager = new ContentDetailADManager(getActivity(), new ContentDetailADManager.ContentADListener() {
                @Override
                public void onContentADLoaded(AdItem adItem) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        contentAdView.setData(adItem, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "Y_CONTENT_AD_CLOSE");
                                contentAdView.setVisibility(View.GONE);
                            }
                        });
                        contentAdView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        adManager.tryLoad();
    }

    /**
     * Analytics properties for this screen: always the post id, plus the author's uid once the
     * post has loaded.
     */
    @Override
    public Map<String, String> getProperties() {
        return new HashMap<String, String>() {
            {
                if (detailModule != null) {
                    put("t_uid", detailModule.uid);
                }
                put("post_id", messageId);
            }
        };
    }

    /**
     * WebViewClient used by loadArticle for type 8 articles.
     */
    private class ImageLinkWebViewClient extends WebViewClient {

        /**
         * After the article loads: scroll to scrollPosition when the screen was opened on a
         * comment, ask the page for its height through the resize bridge, and allow network
         * images.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            if (circleListview != null) {
                if (!TextUtils.equals("0", initialCommentId)) {
                    circleListview.setSelectionFromTop(scrollPosition, 0);
                }
            }
            // The height comes back in CSS pixels through ImageJsInterface.resize, which scales it
            // to device pixels.
            webview.loadUrl("javascript:addimglistner.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(webView, s);
            webview.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        /**
         * Links containing ".jpg" open in ImageActivity; returning false for anything else leaves
         * the web view to load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(".jpg")) {
                Intent intent = new Intent();
                intent.putExtra("image", new String[]{url});
                intent.setClass(getActivity().getApplicationContext(), ImageActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        }

    }

    /**
     * Object added to the article page as "addimglistner": openImage opens a tapped image in
     * ImageActivity, and resize sets the web view height to the page height.
     */
    public class ImageJsInterface {


        private final Context context;

        public ImageJsInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("image", new String[]{img});
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);

        }

        /**
         * JavaScript interface calls arrive off the UI thread, so the layout change is posted to
         * it and skipped when the activity or web view is gone.
         */
        @JavascriptInterface
        public void resize(final float h) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("zhangsan--h:" + h);
                    if (webview == null || getActivity() == null) {
                        return;
                    }
                    Logger.log("lisi--h:" + h);
                    ViewGroup.LayoutParams params = webview.getLayoutParams();
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // CSS height times display density; for example 600 at density 2.75 gives 1650
                    // px.
                    params.height = (int) (h * getResources().getDisplayMetrics().density);
                    Logger.log("lisi--h:" + h + "wv height:\t" + params.height);
                    webview.setLayoutParams(params);
                }
            });

        }

    }


    /**
     * Holds the fragment through a WeakReference, so pending delayed messages do not keep it
     * alive, and drops messages once the fragment is gone or its activity is finishing.
     */
    static class DetailHandler extends Handler {

        WeakReference<TradeCircleDetailFragment> fragmentRef;


        DetailHandler(TradeCircleDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final TradeCircleDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    //键盘显示
                    case MSG_KEYBOARD_SHOW:
                        fragment.rlytEmojiLayout.setVisibility(View.VISIBLE);
                        break;

                    case 1002:
                        break;

                    // Best-answer award done: reset paging and reload the detail, toast the
                    // awarded and remaining amounts, and reopen the input. A remainder of 0 (arg2)
                    // marks the reward as ended; for example goldNum 100 with goldRemain 0 reports
                    // 100 handed out.
                    case OAR_COMMENT_SUCCESS:
                        fragment.lastCommentId = "0";
                        ((TradeCircleItemPresenter) fragment.presenter).loadDetail(fragment.messageId, fragment.readStatus, fragment.initialCommentId);
                        AppUtils.showShortToast(fragment.getContext().getApplicationContext(),
                                "分配赏金成功，已成功分配" + msg.arg1 + "元宝，剩余" + msg.arg2 + "元宝可分配");
                        fragment.showEmojiPanel(true);
                        if (msg.arg2 == 0) {
                            fragment.oarStateView.setText(fragment.getActivity().getResources().getString(R.string.tr_oar_state_end));
                            if (fragment.detailModule != null && fragment.detailModule.reward_info != null) {
                                int alreadycost = fragment.detailModule.reward_info.goldNum - fragment.detailModule.reward_info.goldRemain;
                                fragment.oarResultView.setText("悬赏的奖金" + alreadycost + "元宝已经分派给" + fragment.detailModule.reward_info.rewardedNum + "位回答者");
                            }
                        }
                        break;

                    case SHOW_TOAST:
                        AppUtils.showShortToast(fragment.getContext().getApplicationContext(), (String) msg.obj);
                        break;

                    // Follow done: hide the header and title follow buttons and turn the first
                    // follow tag (1) into unfollow (2).
                    case OFFER_SUCCESS://关注成功
                        if (fragment.operateLayout != null) {
                            fragment.operateLayout.setVisibility(View.GONE);
                        }
                        if (fragment.attentionButton != null &&
                                fragment.titleLoadingView != null) {
                            fragment.titleOperateLayout.setVisibility(View.GONE);
                            fragment.attentionButton.setVisibility(View.GONE);
                            fragment.titleLoadingView.setVisibility(View.GONE);
                            fragment.titleSubStatusView.setVisibility(View.GONE);
                        }
                        if (fragment.menuItems != null) {//更新更多菜单中的关注
                            for (int i = 0; i < fragment.menuItems.size(); i++) {
                                if (fragment.menuItems.get(i).status == 1) {
                                    fragment.menuItems.get(i).status = 2;
                                    break;
                                }
                            }
                            if (fragment.moreRecycleView != null) {
                                fragment.moreRecycleView.setData(fragment.menuItems);
                            }

                        }
                        break;
                    // Unfollow done: show both follow buttons in their idle state and turn the
                    // first unfollow tag (2) back into follow (1).
                    case CANCEL_OFFER_SUCCESS://取消关注成功
                        if (fragment.operateLayout != null) {
                            fragment.operateLayout.setVisibility(View.VISIBLE);
                            fragment.operateLoadingView.setVisibility(View.GONE);
                            fragment.statusView.setVisibility(View.VISIBLE);
                            fragment.subStatusView.setVisibility(View.VISIBLE);
                        }
                        if (fragment.attentionButton != null && fragment.titleLoadingView != null) {
                            fragment.titleOperateLayout.setVisibility(View.VISIBLE);
                            fragment.attentionButton.setVisibility(View.VISIBLE);
                            fragment.titleSubStatusView.setVisibility(View.VISIBLE);
                            fragment.attentionButton.setText("关注");
                            fragment.titleLoadingView.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < fragment.menuItems.size(); i++) {//更新更多菜单中的取消关注
                            if (fragment.menuItems.get(i).status == 2) {
                                fragment.menuItems.get(i).status = 1;
                                break;
                            }
                        }
                        if (fragment.moreRecycleView != null) {
                            fragment.moreRecycleView.setData(fragment.menuItems);
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

    }
}
