package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.android.msp.YuanBaoActivity;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellalix.emoji.EmojiLayout;
import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.bean.TradeMoreItemBean;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleYuanBaoModel;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import com.veltarel.circle.widget.KeyboardLayout;
import org.veltarel.finance.trade.widget.VoteListener;
import org.veltarel.finance.trade.widget.CommentReportPopup;
import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.view.TradeCircleMoreRecycleView;
import org.veltarel.finance.widget.CircleDetailLikeLayout;
import org.veltarel.module_advertisement.ContentDetailADView;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.log.Logger;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.event.BlockUserEvent;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.events.LiveRoomEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.events.TradeCircleTopEvent;
import org.veltarel.finance.trade.render.QuoteRenderer;
import org.veltarel.finance.util.RequestSigner;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.SdkVersionUtil;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.adapters.CommentListAdapter;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.modules.TradeCircleFocusModel;
import org.veltarel.finance.trade.modules.TradeCircleVoteModel;
import org.veltarel.finance.view.b.RewardDialog;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import org.ellalix.utils.DateUtils2;
import org.veltarel.finance.common.Preferences;
import android.view.ViewGroup;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.publish.widget.TagGroup;
import com.veltarel.publish.widget.TagAdapter;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.active.explore.tradecircle.users.CircleHotActivity;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.activities.TradeCircleTopActivity;
import org.veltarel.finance.trade.modules.TradeCircleLiveRoom;
import android.graphics.Bitmap;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.trade.activities.TradeRewardListActivity;
import org.veltarel.finance.trade.modules.TradeCircleLikeModel;
import org.veltarel.finance.trade.modules.TradeCircleRewardCommentModel;
import org.veltarel.finance.widget.LimitImageView;
import android.text.Spannable;
import android.text.style.StyleSpan;
import java.util.Iterator;
import org.ellalix.widget.ClickableMovementMethod;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.trade.modules.TradeCircleImageModel;
import org.veltarel.finance.trade.model.VoteItem;
import org.veltarel.finance.view.VoteView;
import org.veltarel.finance.view.photoview.ImageBundle;
import org.veltarel.finance.view.text.LinkSpanHelper;
import android.graphics.drawable.Drawable;
import com.veltarel.account.LoginNavigator;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.ContentDetailADManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import java.lang.ref.WeakReference;

/**
 * 交易圈子的详情
 * 使用Presenter+Model+View设计,
 */
public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {
    /**
     * Read from the host intent's messageId extra in initViews. While it is empty, onViewCreated
     * sends no detail request. It is the id passed to every detail and comment request, and
     * together with draftIndex it forms the key of the post-level draft restored in initViews.
     */
    private String circleId = ""; // 圈子的id，每条圈子都有唯一的id
    /**
     * State of the comment-count button in the bottom bar: true means the next tap jumps to the
     * first comment row, false means the next tap returns to the position saved when scrolling
     * last stopped. Any touch scroll or fling sets it back to true, so after the user moves the
     * list the button jumps again.
     */
    private boolean autoScroll = true;

    /**
     * Its first HEADER_VIEW_NUM positions are not comment rows, so the click handlers subtract
     * that count to index commentList. Position 2 is therefore the first comment row, which is
     * where the comment-count button jumps.
     */
    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;

    /**
     * Set only in showDetail and null until the first detail arrives; most click handlers and
     * callbacks check it first, because the header, menus and counters are all derived from it.
     */
    private TradeCircleModule circleModule = null;
    /**
     * The flat list that commentAdapter draws. Rows are told apart by status: 0 the empty
     * placeholder, 1 a section title, 2 the divider after the best answers, 3 a top-level comment,
     * 4 a reply, 5 a "more replies" row. showComments replaces or extends it, and the insert
     * methods splice new rows into it.
     */
    private ArrayList<TradeCircleCommentModel> commentList = new ArrayList<>();
    /**
     * "0" means the next result starts the list from the top: showComments then replaces
     * commentList and adds the comment title row. Any other value makes showComments append a
     * page. onLoad sets it from the last row before asking for the next page.
     */
    private String currentCommentId = "0"; //当前的评论id，用于分页请求
    /**
     * Comment the screen should jump to, from the intent's commentId extra. When it is not "0",
     * showComments scrolls to that comment after the first page and opens a reply to it, and
     * CircleWebViewClient scrolls there again once an article body has loaded. reloadComments sets
     * it back to "0".
     */
    private String commentId = "0"; //当前的评论id，用于分页请求
    /**
     * Taken from the intent's readStatus extra and set to "1" when that is missing or empty;
     * passed unchanged to every loadGroupMessageDetail call.
     */
    private String pageType = "1";
    /**
     * List position of the comment named by commentId, which is its commentList index plus 2 for
     * the headers, e.g. index 7 gives 9. CircleWebViewClient.onPageFinished scrolls back to it,
     * since the article's late height change would otherwise move the list.
     */
    private int listScrollPosition = 0;


    @BindView(R.id.EmojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.etv_comment)
    EditText commentInput; // 评论输入框
    @BindView(R.id.tv_commit)
    TextView tvCommit; // 评论发送工具
    @BindView(R.id.iv_add_emoji)
    ImageView ivAddEmoji; // 工具：添加表情

    /**
     * Emoji grid container. Its visibility is the state that the emoji button toggles and that a
     * list drag, a send or the reward button closes.
     */
    @BindView(R.id.rlyt_emoji_choose)
    RelativeLayout rlytEmojiLayout; // 表情选择
    /**
     * Default bottom row shown when the user is not typing; showEmojiPanel replaces it with
     * emojiLayout and hideEmojiPanel brings it back.
     */
    @BindView(R.id.ll_default_emoji)
    LinearLayout llDefaultEmoji; // 默认的布局
    @BindView(R.id.tv_emoji_default)
    TextView tvEmojiDefault; // 默认表情按钮

    /**
     * True while the emoji grid is not wanted. The keyboard listener collapses the input row only
     * when this is true, so a keyboard closing because the grid is opening does not collapse it.
     */
    private boolean emojiHidden = true;
    /**
     * Top offset in pixels of the first visible child, saved with firstVisibleIndex when the list
     * comes to rest; both are handed to setSelectionFromTop to return to the exact spot.
     */
    private int firstItemTop = 0;
    private int firstVisibleIndex = 0;
    private CommentListAdapter commentAdapter = null;
    /**
     * Display cap for the like and comment counters: a count above 99 is shown as "99+", e.g. 120
     * likes read "99+", while 99 reads "99".
     */
    private int defaultCode = 99;
    /**
     * Unsent text per reply target, keyed by the post id string followed by draftIndex. For post
     * "123", replying to uid 456 uses key "123456", and commenting on the post itself uses
     * draftIndex 0 and key "1230". Saved in onDestroyView and read back by loadCommentDrafts.
     */
    private HashMap<String, String> commentDrafts = new HashMap<>();
    /**
     * Reset to 0 whenever the target becomes the post itself. The send path compares it with the
     * signed-in uid to refuse replies to one's own comments.
     */
    private int draftIndex = 0; // 回复对象的用户id，也用作评论草稿的键
    /**
     * Created in initViews. It runs the delayed step that shows the emoji grid, shows the results
     * of the best-answer reward request, and runs posted runnables such as the scroll to a target
     * comment.
     */
    private CircleUiHandler handler = null;
    /**
     * Text of the last comment sent: the trimmed input, or the line built by rewardComment(int).
     * onCommentSuccess passes it to the insert methods to build the locally added row.
     */
    private String inputContent = "";

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetwork;
    @BindView(R.id.iv_network_failure)
    ImageView tvNetworkImage;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetwork;
    /**
     * Loading overlay shown during a retry and while a comment is being sent; showDetail,
     * showComments and the comment callbacks hide it.
     */
    @BindView(R.id.llyLoding)
    LinearLayout llyLoding;
    /**
     * These header views are looked up in initHeadView, so they stay null until the first
     * showDetail builds the header; code that touches them checks for null or runs only after that
     * point.
     */
    LinearLayout bottomBar;
    LoadingView loadingView;
    TextView liveTitleText;
    LinearLayout bottomFocusLayout;
    TextView replyListCount;
    TextView replyContentTextView;
    TextView attentionView;
    TradeCircleMoreRecycleView moreRecycleView;
    ContentDetailADView adView;
    private TextView commentCountView;
    View emptyView;

    @BindView(R.id.rl_share_emoji)
    RelativeLayout rlShareEmoji;
    @BindView(R.id.tv_img_share)
    TextView tvImgShare;
    @BindView(R.id.tv_share_emoji)
    TextView tvShareEmoji;
    @BindView(R.id.rl_msg_emoji)
    RelativeLayout rlMsgEmoji;
    @BindView(R.id.tv_img_msg)
    TextView tvImgMsg;
    @BindView(R.id.tv_msg_emoji)
    TextView tvMsgEmoji;
    @BindView(R.id.rl_zan_emoji)
    RelativeLayout rlZanEmoji;
    @BindView(R.id.tv_img_zan)
    TextView tvImgZan;
    @BindView(R.id.tv_zan_emoji)
    TextView tvZanEmoji;
    @BindView(R.id.kbly_detail)
    KeyboardLayout kbly_detail; //键盘监听控件
    @BindView(R.id.iv_zan_add)
    ImageView ivZanAdd; //点赞动画

    /**
     * Reward slot views of the header, also bound in initHeadView; updateTopRewards fills up to
     * four slots from the post's topReward list, in list order.
     */
    private TextView likeCountView;
    private RelativeLayout rewardItem1;
    private RelativeLayout rewardItem2;
    private RelativeLayout rewardItem3;
    private RelativeLayout rewardItem4;
    private TextView rewardCountView;
    private ImageView rewardAvatar4;
    private ImageView rewardAuth4;
    private ImageView rewardAvatar1;
    private ImageView rewardAuth1;
    private ImageView rewardAvatar2;
    private ImageView rewardAvatar3;
    private ImageView rewardAuth2;
    private ImageView rewardAuth3;
    /**
     * Author avatar in the header. The scroll listener reads its window position to tell how far
     * the header has moved.
     */
    ImageView avatarIcon;

    @BindView(R.id.tv_circle_detail_title)
    TextView tvTiltle;
    @BindView(R.id.iv_circle_detail_title_back)
    ImageView ivBack;
    @BindView(R.id.rly_cricle_comment)
    RelativeLayout rly_cricle_comment; // 评论总的
    /**
     * Compact author bar in the title area, shown once the header's top part has scrolled away and
     * filled by bindTitleHeader.
     */
    @BindView(R.id.cl_circle_detail_middle_title)
    ConstraintLayout clMiddleTitleLayout;
    @BindView(R.id.iv_circle_detail_title_menu)
    ImageView ivTitleMenu;


    /**
     * Shared by the freeze and balance dialogs, the loading dialog of showRewarding and the delete
     * progress dialogs; dismissProgressDialog closes whichever dialog was assigned last.
     */
    private AlertDialog progressDialog = null;

    /**
     * Created fresh for each best-answer reward in rewardComment(TradeCircleCommentModel); its
     * listener sends the request.
     */
    private RewardDialog rewardDialog;
    /**
     * Loading dialog shown while the reward amounts are fetched from the reward button; created
     * once and closed by dismissLoading.
     */
    private AlertDialog progressDialog2;
    /**
     * Login gate used by most actions. It is created at the end of initViews, so the click
     * handlers rely on initViews having run.
     */
    private CircleLoginHelper circleAuthChecker;
    /**
     * Set once the first detail, load error or deleted state arrives. While it is false,
     * onViewCreated records enterTime2 and onDestroy logs how long the user waited before leaving.
     */
    private boolean hasLoaded;
    /**
     * enterTime marks the start of initViews and initDuration is its length; enterTime2 marks the
     * first detail request. Both durations go into the pageTime log in showDetail or onDestroy.
     */
    private long enterTime,initDuration,enterTime2;
    /**
     * Created on first use and shared by report, comment-block and post-moderation popups.
     */
    private CommentReportPopup reportPopup;

    /**
     * Running total of top-level comments received over all pages; it only ever grows.
     */
    private int normalCommentCount;
    /**
     * Window y of the header avatar. commentDialogMarginTop is captured once, at the first scroll
     * callback, and commentDialogMarginBottom is updated on every callback; their difference is
     * how far the header has moved.
     */
    private int commentDialogMarginBottom;
    private int commentDialogMarginTop;
    /**
     * Number of rows taken by the best-answer block, its title and divider included, so the first
     * normal row sits at this index. It stays 0 when a post has no best answers; insertNewComment
     * places new comments relative to it.
     */
    private int bestCommentEndIndex;
    /**
     * highlightSpan colours the reward prefix and secondarySpan the vote prefix in bindContent;
     * each is a single instance reused on every bind.
     */
    private ForegroundColorSpan secondarySpan;
    private ForegroundColorSpan highlightSpan;

    /**
     * Asset page loaded in the article view on load errors or when offline; the same path also
     * appears as a literal in initWebView and showDetail's article case.
     */
    final String errorPageUrl = "file:///android_asset/error.html";

    /**
     * Cached in initViews and used for contexts, dialogs and lifecycle checks throughout the
     * class.
     */
    private Activity activity;
    /**
     * Built once by initHeadView on the first showDetail. Its being null is how showDetail chooses
     * between building the header and refreshing parts of it.
     */
    private View headView;
    private SettingData settingData;
    private InputMethodManager inputMethodManager;
    private boolean pageFinished;
    /**
     * Article view inside the header, used for type 6 and type 8 posts. It is paused and resumed
     * with the fragment and destroyed in onDestroy.
     */
    private BaseWebView webView;

    /**
     * Cleared by the emoji button just before it hides the keyboard, so the keyboard-state
     * callback that follows does not reset the reply target; that callback sets it back to true.
     */
    private boolean isRefreshing = true;
    /**
     * True while a comment send is in flight. It keeps the keyboard-state callback from resetting
     * the reply target while the request runs.
     */
    private boolean isCommentShowing = false;
    private boolean canLoadMore = true;
    private boolean showAdEnabled = true;

    /**
     * Span text of the post body, rebuilt by every bindContent call before quotes and links are
     * applied.
     */
    protected SpannableString emojiText;
    /**
     * Loader beside the title bar's follow button, shown together with it while a follow request
     * runs.
     */
    private LoadingView loadingView2;
    /**
     * The header's reply trigger (tv_reply). showDetail hides it once a reward post has ended and
     * shows it while the reward is open.
     */
    private TextView authorNameView;
    /**
     * The header's reward button (tv_reward); it also anchors the reward picker shown by
     * showYuanBaoList.
     */
    private TextView authorInfoView;
    /**
     * Icon font loaded from assets in initViews and set on the glyph views of the bottom bar.
     */
    private Typeface iconTypeface;
    /**
     * Progress dialog for follow and unfollow from the more-menu; the four focus callbacks dismiss
     * it.
     */
    private AlertDialog confirmDialog, blockDialog;
    private ImageView liveImage;
    /**
     * Avatar transform built once in initViews and passed to every avatar load.
     */
    private CircleTransform avatarOptions = null;


    View adDivider;
    private RelativeLayout commentLayout;
    /**
     * Reused buffer for the tapped image's screen position, turned into its centre before
     * ImageActivity is opened.
     */
    protected int[] locationOnScreen = new int[2];
    /**
     * Live-room banner area of the header, shown only when the post has a live_room.
     */
    private RelativeLayout headerLayout;
    /**
     * Share sheet built in initViews; initMorePopup gives it the operation grid as a custom view.
     */
    private ShareUmengView shareView;
    private TextView contentTextview;
    /**
     * Entries of the more-menu grid. buildMoreMenuItems fills them, and event and handler code
     * flips their type in place: 1 and 2 for follow, 9 and 10 for block, 12 and 13 for pin.
     */
    private List<TradeMoreItemBean> moreItems = new ArrayList<>();
    /**
     * blockDialog2 holds the last one-time block or unblock confirmation; deleteDialog is created
     * once and shown again on later delete taps.
     */
    private AlertDialog blockDialog2, deleteDialog;
    private ImageView moreIconView;
    ImageView avatarView;
    /**
     * Row of liker avatars in the header, filled by showLikeList and extended by addSelfLike.
     */
    private CircleDetailLikeLayout likeLayout;
    /**
     * Applies the post's quote spans to the body text in bindContent.
     */
    private QuoteRenderer circleAdapter = null;
    /**
     * Reward picker, built on first use. Its item listener is attached only then, so later calls
     * reuse the same picker over the current yuanBaoList.
     */
    private VoteListener voteListener = null;
    /**
     * Cached reward amounts. showRewardList replaces its contents, and once it holds entries the
     * reward button opens the picker without a new request.
     */
    private ArrayList<TradeCircleYuanBaoModel> yuanBaoList = new ArrayList<>();
    /**
     * Set by replyToComment: false for a top-level target (status 3) and true for a reply target
     * (status 4). insertReplyComment uses it to decide whether the new row names the person
     * replied to.
     */
    private boolean isAnonymous = false;
    /**
     * Comment being answered, or null when the user comments on the post itself.
     */
    private TradeCircleCommentModel replyTarget = null;
    private AlertDialog blockDialog3 = null;
    /**
     * Index of replyTarget in commentList, or -1 for none. insertReplyComment works outward from
     * this index and onCommentSuccess inserts a reply only when it is at least 0.
     */
    private int replyPosition = -1;
    /**
     * Top area of the header. Once the header has moved up by more than its height, the scroll
     * listener shows the middle title.
     */
    private RelativeLayout itemTopLayout;
    /**
     * Ad loader created on the first loadAd call; resumed in onResume and released in onDestroy.
     */
    private org.veltarel.module_advertisement.ContentDetailADManager adLoader;

    /**
     * Gaps between image grid cells in pixels, 10dp across and 8dp down, used to estimate where
     * the neighbouring images sit on screen.
     */
    protected int paddingLarge, paddingSmall;

    // 输入变化时保存该回复对象的评论草稿
    private TextWatcher commentWatcher = new TextWatcher() {
        // Stores the text under the same key that replyToComment and the send path use, so
        // switching targets keeps a separate draft for each; nothing is stored before circleModule
        // is set.
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if (circleModule != null) {
                // String concatenation, not addition: id "88" with draftIndex 0 gives "880", and
                // with draftIndex 12 gives "8812".
                String key = circleModule.id + draftIndex;
                if (sequence != null) {
                    commentDrafts.put(key, sequence.toString());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * True when no block or unblock request is outstanding. Sending one sets it to false, a
     * FocusStatusEvent sets it back, and while it is false the menus show a wait message instead
     * of sending another.
     */
    private boolean blockPending = true;
    /**
     * Holds the intent's isRefreshData extra, true when absent; onDestroyView posts the block
     * event only while it is true.
     */
    private boolean isLoadingMore;
    TextView statusText;
    /**
     * The goComment argument; while true, showDetail opens the comment input after every load.
     */
    private boolean goCommentOnOpen;

    /**
     * 圈子详情页 header
     */
    private final static int HEADER_VIEW_NUM = 2;

    /**
     * what codes understood by CircleUiHandler; the code that shows the emoji grid, 1001, is sent
     * as a literal by the emoji button.
     */
    private final static int HANDLER_FOCUS_REMOVE = 2001;
    private final static int HANDLER_FOCUS_ADD = 2002;
    private final static int HANDLER_REWARD = 1003;
    private final static int HANDLER_ERROR_MSG = 1004;
    /**
     * Last text list dialog from showCommentOptions or showOperationMenu; the item handlers
     * dismiss it before acting.
     */
    private AlertDialog dialog;
    View divider;

    /**
     * State line and result line of the header's reward bar; showDetail fills them and
     * HANDLER_REWARD updates them when the reward is used up.
     */
    TextView oarStateText;
    TextView oarResultText;

    private TextView rewardCountView4;

    /**
     * Shown only when topReward holds exactly four entries; opens the full reward list of this
     * post.
     */
    private ImageView rewardMoreButton;
    private RelativeLayout bottomLayout;

    /**
     * Delegates to createTradeCirclePresenter. The rest of the class casts presenter to
     * TradeCircleItemPresenter, so any override has to return that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createTradeCirclePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_circle_detail;
    }

    /**
     * Built on the application context.
     */
    public TradeCircleItemPresenter createTradeCirclePresenter() {
        return new TradeCircleItemPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Listeners are attached first, then the detail is requested. enterTime2 is recorded only
     * while nothing has loaded, so the logged wait covers the first load only. The EventBus
     * registration here is undone in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
        if (!TextUtils.isEmpty(circleId)) {
            if(!hasLoaded){
                enterTime2 = System.currentTimeMillis();
            }
            ((TradeCircleItemPresenter) presenter).loadGroupMessageDetail(circleId, pageType, commentId);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Swaps the default row for the input row and focuses the input. With flag true it also closes
     * the emoji grid and forces the soft keyboard open; with false it only swaps the rows, as the
     * keyboard listener does for state -3 and the scroll to a target comment does.
     */
    public void showEmojiPanel(boolean flag) {
        llDefaultEmoji.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        if (flag) {
            emojiHidden = true;
            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                rlytEmojiLayout.setVisibility(View.GONE);
            }
            // SHOW_FORCED opens the keyboard even though focus came from code rather than a user
            // tap.
            inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Reverse of the row swap in showEmojiPanel; the keyboard and the emoji grid are left as they
     * are.
     */
    public void hideEmojiPanel() {
        llDefaultEmoji.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * One dispatcher for the bottom bar, the header buttons, the title bar and the retry button;
     * cases are keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Toggles between the emoji grid and the keyboard. Closing the grid reopens the
            // keyboard and restores the emoji icon. Opening it hides the keyboard first and shows
            // the grid 200 ms later through handler message 1001, so both are not on screen at
            // once while the keyboard closes.
            case R.id.iv_add_emoji:
                if(rlytEmojiLayout.getVisibility()== View.VISIBLE){
                    rlytEmojiLayout.setVisibility(View.GONE);
                    emojiHidden=true;
                    inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                    ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                }else{
                    // Keeps the keyboard-state callback that follows from resetting the reply
                    // target while the keyboard closes.
                    isRefreshing = false;
                    ivAddEmoji.setImageResource(R.drawable.myknown_jianban_icon);
                    emojiHidden=false;
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    Message msg = handler.obtainMessage();
                    msg.what = 1001;
                    handler.sendMessageDelayed(msg, 200);
                }
                break;
            case R.id.tv_commit: // 发送
                // The listener is removed first so a double tap cannot send twice. Every early
                // exit and the not-logged-in path attach it again, and a send that goes out waits
                // for onCommentSuccess or onCommentFail to do so.
                tvCommit.setOnClickListener(null);
                if (circleAuthChecker.checkLogin()) {
                    // The draft for this target is dropped before the checks run, so even a
                    // rejected send removes the stored draft.
                    commentDrafts.remove(circleModule.id + draftIndex);
                    inputContent = commentInput.getText().toString().trim();
                    // draftIndex holds the target's uid, so equality with the signed-in uid means
                    // a reply to one's own comment.
                    if(UserData.getInstance(activity).getUserBean().uid.equals("" + draftIndex)){
                        AppUtils.showToast(activity, "不能回复自己的评论");
                        tvCommit.setOnClickListener(this);
                        break;
                    }
                    if(inputContent.equals("")){
                        tvCommit.setOnClickListener(this);
                        AppUtils.showToast(activity, "请输入评论内容");
                        break;
                    }
                    if(inputContent.matches("\\n*")){
                        tvCommit.setOnClickListener(this);
                        AppUtils.showToast(activity, "请输入评论内容");
                        break;
                    }
                    // length() counts UTF-16 units, so a character outside the basic plane, such
                    // as many emoji, counts as two toward the 300 limit.
                    if (inputContent.length() > 300) { // 长度限制300个字
                        tvCommit.setOnClickListener(this);
                        AppUtils.showToast(activity, "评论长度不得多于300个字符");
                        break;
                    }
                    rlytEmojiLayout.setVisibility(View.GONE);
                    // The overlay and isCommentShowing stay set until onCommentSuccess or
                    // onCommentFail.
                    llyLoding.setVisibility(View.VISIBLE);
                    isCommentShowing = true;
                    // The first topic id goes with the comment when the post belongs to a topic;
                    // otherwise an empty id is sent. draftIndex is sent as the reply uid, 0 for
                    // the post itself.
                    if (circleModule.aTopic != null && circleModule.aTopic.size() != 0) {
                        ((TradeCircleItemPresenter) presenter).commitGroupComment(circleId, "" + draftIndex, inputContent, replyTarget,circleModule.aTopic.get(0).atopic_id);
                    } else {
                        ((TradeCircleItemPresenter) presenter).commitGroupComment(circleId, "" + draftIndex, inputContent, replyTarget,"");
                    }
                    // 清除界面
                    if (!emojiHidden) {
                        hideEmojiPanel();
                    }
                    emojiHidden = true;
                    // The keyboard is hidden after the request is sent; the input text is cleared
                    // only in onCommentSuccess.
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                } else {
                    tvCommit.setOnClickListener(this);
                }
                break;

            // Like guard: nothing happens while a like request is pending, and a post already
            // stepped on or liked only gets a toast. progressLiked is set before the request and
            // cleared by onLikeSuccess or onLikeFail.
            case R.id.rly_circle_like:
                if (circleAuthChecker.checkLogin()) {
                    if (circleModule == null || circleModule.progressLiked) {
                        return;
                    }
                    if (circleModule.steped) {
                        AppUtils.showToast(activity,"您已经踩过这条信息了");
                        return;
                    }
                    if (circleModule.liked) {
                        AppUtils.showToast(activity, "您已经赞过这条信息了");
                        return;
                    }
                    circleModule.progressLiked = true;
                    ((TradeCircleItemPresenter) presenter).likeGroupMessage(circleModule.id, 1);
                }
                break;

            // Opens the text list of operations built by showOperationMenu.
            case R.id.lly_more_arrow:
                if (circleModule != null) {
                    showOperationMenu();
                }
                break;

            // The header share buttons pass a fixed platform constant to share(); with isMore
            // false no listener is attached to the more-menu grid.
            case R.id.imgv_circle:

                share(SHARE_MEDIA.WEIXIN_CIRCLE,false);

                break;

            case R.id.imgv_wechat:

                share(SHARE_MEDIA.WEIXIN,false);
                break;

            case R.id.imgv_weibo:
                share(SHARE_MEDIA.SINA,false);
                break;

            case R.id.imgv_qzone:
                share(SHARE_MEDIA.QZONE,false);
                break;

            // Retry after a failed first load: the loading overlay replaces the error page and the
            // detail is requested again with the current cursors.
            case R.id.btn_network_failure:
                if (presenter != null) {
                    llyLoding.setVisibility(View.VISIBLE);
                    llyNetwork.setVisibility(View.GONE);
                    ((TradeCircleItemPresenter) presenter).loadGroupMessageDetail(circleId, pageType, commentId);
                }
                break;
            case R.id.tv_reward:

                // Reward button. It first closes the emoji grid or the keyboard, then either shows
                // the cached amounts after 200 ms or fetches them behind a loading dialog;
                // showRewardList with show true opens the picker when they arrive.
                if (circleAuthChecker.checkLogin()) {
                    ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                    if (rlytEmojiLayout.getVisibility()==View.VISIBLE) {
                        rlytEmojiLayout.setVisibility(View.GONE);
                        hideEmojiPanel();
                    }else{
                        emojiHidden=true;
                        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }

                    if (yuanBaoList != null && yuanBaoList.size() > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable fires 200 ms after the click, so it checks the
                                // activity is still alive before anchoring the picker.
                                if (authorInfoView != null && activity != null && !activity.isDestroyed()) {
                                    showYuanBaoList();
                                }
                            }
                        }, 200);
                    } else {
                        if(progressDialog2==null){
                            progressDialog2 = DialogHelper.getInstance(activity).createLoadingDialog("正在加载");
                        }
                        if(!progressDialog2.isShowing()){
                            progressDialog2.show();
                        }
                        ((TradeCircleItemPresenter) presenter).loadRewardList(true);
                    }
                }
                break;
            case R.id.tv_emoji_default:
                showEmojiPanel(true);
                break;
            // 虚拟栏
            case R.id.rl_msg_emoji:
                // First tap jumps to position 2, the first row below the headers; the second tap
                // returns to the position saved when scrolling last stopped.
                if(autoScroll){
                    autoScroll = false;
                    circleListview.setSelectionFromTop(2, 0);
                }else{
                    circleListview.setSelectionFromTop(firstVisibleIndex, firstItemTop);
                    autoScroll = true;
                }
                break;
            // Same guard and request as the like button in the header.
            case R.id.rl_zan_emoji:
                if (circleAuthChecker.checkLogin()) {
                    if (circleModule == null || circleModule.progressLiked) {
                        return;
                    }
                    if (circleModule.steped) {
                        AppUtils.showToast(activity,"您已经踩过这条信息了");
                        return;
                    }
                    if (circleModule.liked) {
                        AppUtils.showToast(activity, "您已经赞过这条信息了");
                        return;
                    }
                    circleModule.progressLiked = true;
                    ((TradeCircleItemPresenter) presenter).likeGroupMessage(circleModule.id, 1);
                }

                break;

            // Share with no platform chosen and without the more-menu listener.
            case R.id.rl_share_emoji: // 分享
                share((SHARE_MEDIA) null,false);
                break;
            // Opens the input; the current reply target is kept.
            case R.id.tv_reply: // 评论不用判断，直接显示相关的
                showEmojiPanel(true);
                break;

            case R.id.iv_circle_detail_title_back:
                getActivity().finish();
                break;
            // Share from the title menu: isMore true fills the operation grid with moreItems and
            // attaches its listener.
            case R.id.iv_circle_detail_title_menu:
                share((SHARE_MEDIA) null,true);
                break;
        }
    }



    /**
     * Closes only progressDialog2, the reward-list loader; progressDialog is closed by
     * dismissProgressDialog.
     */
    public void dismissLoading() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }


    /**
     * Builds the picker once. A pick is checked in order: a frozen account (isFreeze 1) gets a
     * notice with a support link, a balance below the chosen amount gets a recharge prompt, and
     * otherwise rewardComment(int) sends the reward.
     */
    private void showYuanBaoList() {
        if (voteListener == null) {
            voteListener = new VoteListener(activity, 0, yuanBaoList);
            voteListener.setOnItemClickListener(new VoteListener.OnItemClickListener() {
                @Override
                public void onClick(TradeCircleYuanBaoModel model) {
                    if (UserData.getInstance(activity).getUserBean().isFreeze == 1) {
                        progressDialog = DialogHelper.getInstance(activity).createConfirmDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，" +
                                "如有疑问请咨询客服", "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog7) {
                                dismissProgressDialog();
                                // Opens the web page activity the router maps from a fixed id,
                                // with a fixed support URL, the online-consultation title and a
                                // mark extra.
                                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
                                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                intent.putExtra("mark", "gold_forbidden");
                                getActivity().startActivity(intent);
                            }
                        }, null);
                    } else if (UserData.getInstance(activity).getUserBean().balance < model.num) {
                        // e.g. balance 20 and a pick of 50 lead here; the confirm button opens the
                        // recharge activity and closes the dialog.
                        progressDialog = DialogHelper.getInstance(activity).createConfirmDialog("您的元宝不足,是否需要充值元宝?", "充值", "取消",
                                new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog alertDialog) {
                                        activity.startActivity(new Intent(activity, YuanBaoActivity.class));
                                        dismissProgressDialog();
                                    }
                                }, null);

                        if (progressDialog != null && !progressDialog.isShowing()) {

                            progressDialog.show();

                        }
                    } else {
                        rewardComment(model.num);
                    }
                }
            });
        }
        // Anchored to the reward button and given the author's nick and face.
        voteListener.show(authorInfoView, circleModule.nick, circleModule.face, 1);
    }

    /**
     * Prepares the text onCommentSuccess will use and points the target back at the post, then
     * asks the presenter to reward. e.g. num 10 sets inputContent to "打赏了10元宝" and draftIndex to
     * 0.
     */
    private void rewardComment(int num) {
        dismissProgressDialog();
        inputContent = "打赏了" + num + "元宝";
        isAnonymous = false;
        draftIndex = 0;
        ((TradeCircleItemPresenter) presenter).doReward(circleModule.id,num);
    }

    /**
     * Reads the launch values, measures grid gaps, loads the icon font and the spans, then
     * attaches the scroll and keyboard listeners, builds the handler and the comment adapter,
     * restores the post-level draft and records how long all of this took.
     */
    @Override
    protected void initViews() {
        emojiLayout.setVisibility(View.GONE);//设置表情布局不显示
        enterTime = System.currentTimeMillis();
        activity = getActivity();
        // dp2px turns 10dp and 8dp into device pixels, e.g. 30 and 24 at density 3.
        paddingLarge = RequestSigner.dp2px(getActivity(), 10f);
        paddingSmall = RequestSigner.dp2px(getActivity(), 8f);
        shareView = new ShareUmengView(activity, true);
        iconTypeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "welnolin_community.ttf");
        tvImgMsg.setTypeface(iconTypeface);
        tvImgZan.setTypeface(iconTypeface);
        tvImgShare.setTypeface(iconTypeface);
        avatarOptions = new CircleTransform(activity);
        highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.tr_tc_text_oar));
        secondarySpan = new ForegroundColorSpan(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        // The launch values come from the host activity's intent, but they are read only when the
        // fragment was given arguments.
        if (getArguments() != null) {
            circleId = RequestSigner.getStringExtra(getActivity().getIntent(), "messageId", "");
            commentId = RequestSigner.getStringExtra(getActivity().getIntent(), "commentId", "0");
            if (getActivity().getIntent() != null) {
                // The host's isRefreshData extra, true when absent; onDestroyView checks it before
                // posting the block event.
                isLoadingMore = getActivity().getIntent().getBooleanExtra("isRefreshData", true);
                pageType = getActivity().getIntent().getStringExtra("readStatus");
                if (TextUtils.isEmpty(pageType)) {
                    pageType = "1";
                }
            }
            // When goComment is true, showDetail opens the comment input after each load.
            goCommentOnOpen = getArguments().getBoolean("goComment");
            Logger.d("TradeCircleGo", goCommentOnOpen);
        }

        circleListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // The list's own scroll callbacks are forwarded first so its pull-to-refresh and
                // load-more handling still runs.
                circleListview.onScrollStateChanged(absListView, scrollState);
                // Saves the resting position used by the comment-count button's return tap.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (circleListview.getChildAt(0) != null) {
                        firstItemTop = circleListview.getChildAt(0).getTop();
                    }
                    firstVisibleIndex = circleListview.getFirstVisiblePosition();// 屏幕第一个Item索引值

                }
                // Any user-driven scroll re-arms the jump to the comments.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    autoScroll = true;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstIndex, int visibleCount, int totalCount) {
                // Same forwarding as in onScrollStateChanged.
                circleListview.onScroll(view, firstIndex, visibleCount, totalCount);
                if (avatarIcon != null) {
                    final int[] location = new int[2];
                    avatarIcon.getLocationInWindow(location);
                    // Captured once, at the first callback, as the resting y of the avatar; later
                    // values are measured against it.
                    if (commentDialogMarginTop == 0) {
                        commentDialogMarginTop = location[1];
                    }
                    commentDialogMarginBottom = location[1];
                }

                // 顶部区域滚出屏幕后显示中间标题
                if (itemTopLayout != null && clMiddleTitleLayout!=null) {
                    // e.g. resting y 300 and current y -50 give deltaY 350; with a 320-pixel top
                    // area the middle title shows. At current y 100, deltaY is 200 and the normal
                    // title returns. The second check keeps the middle title hidden when the
                    // avatar sits below its resting y.
                    int deltaY = Math.abs(commentDialogMarginTop - commentDialogMarginBottom);
                    if (deltaY > itemTopLayout.getHeight()&& commentDialogMarginTop>commentDialogMarginBottom) {
                        if(clMiddleTitleLayout.getVisibility()==View.GONE){
                            clMiddleTitleLayout.setVisibility(View.VISIBLE);
                            tvTiltle.setVisibility(View.GONE);
                        }

                    } else {
                        if(clMiddleTitleLayout.getVisibility()==View.VISIBLE){
                            clMiddleTitleLayout.setVisibility(View.GONE);
                            tvTiltle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Quote renderer used by bindContent for the post body.
        circleAdapter = new QuoteRenderer(getActivity());
        tvTiltle.setText("详情");
        rly_cricle_comment.setVisibility(View.GONE);
        settingData = SettingData.getInstance(activity);

        // Used by every show and hide of the soft keyboard in this class.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // State -2: unless a send is in flight or the emoji button just hid the keyboard, an empty
        // input falls back to commenting on the post; the input row then collapses unless the
        // emoji grid is wanted. State -3: the input row is shown without forcing the keyboard.
        kbly_detail.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
            @Override
            public void onStateChanged(int i) {
                switch (i) {
                    case -2:
                        if (isRefreshing) {
                            if (!isCommentShowing) {
                                resetCommentHintIfEmpty();
                            }
                        }
                        isRefreshing = true;
                        if (emojiHidden) {
                            hideEmojiPanel();
                        }
                        break;
                    case -3:
                        showEmojiPanel(false);
                        break;
                }
            }
        });
        // Holds this fragment weakly, so delayed messages do nothing once the fragment is gone.
        handler = new CircleUiHandler(this);
        // Built only once per fragment instance. getLayoutId picks a layout from the row status: 0
        // empty placeholder, 1 section title, 2 large divider, 4 reply, 5 "more replies", and any
        // other status, such as 3, the comment layout. getItemViewType returns 0 for rows without
        // an id, namely titles, dividers and the placeholder, and 1 for the rest.
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(activity, null,
                    new ItemTypeSupport<TradeCircleCommentModel>() {
                        @Override
                        public int getViewTypeCount() {
                            return 6;
                        }

                        @Override
                        public int getLayoutId(int viewType, TradeCircleCommentModel tradeCircleCommentModel) {
                            int resourceId = R.layout.cricle_comment_list_item;
                            switch (tradeCircleCommentModel.status) {
                                case 0:
                                    resourceId = R.layout.tr_listitem_no_data_margin40;
                                    break;
                                case 1:
                                    resourceId = R.layout.circle_comment_list_title;
                                    break;
                                case 2:
                                    resourceId = R.layout.tr_circle_item_big_divider;
                                    break;
                                case 4:
                                    resourceId = R.layout.cricle_reply_list_item;
                                    break;
                                case 5:
                                    resourceId = R.layout.cricle_more_reply_item;
                                    break;
                            }
                            return resourceId;
                        }

                        @Override
                        public int getItemViewType(int type, TradeCircleCommentModel model) {
                            return TextUtils.isEmpty(model.id) ? 0 : 1;
                        }
                    }, (TradeCircleItemPresenter) presenter, this);
        }
        // Only these bar views and the title bar buttons are attached here; the send and emoji
        // buttons are attached in bindListeners and the header buttons in initHeadView.
        btnNetWork.setOnClickListener(this);
        tvEmojiDefault.setOnClickListener(this);
        rlMsgEmoji.setOnClickListener(this);
        rlZanEmoji.setOnClickListener(this);
        rlShareEmoji.setOnClickListener(this);
        // Drafts from earlier visits are loaded before the post-level draft for circleId is looked
        // up, e.g. key "1230" for post "123".
        loadCommentDrafts();
        draftIndex = 0;
        if (commentDrafts.containsKey(circleId + draftIndex)) {
            String draft = commentDrafts.get(circleId + draftIndex);
            SpannableString ss = EmojiManager.getInstance().toSpannable(activity, draft);
            commentInput.setText(ss);
        } else {
            // With no draft the hint asks for a comment; showDetail may change it later for reward
            // posts.
            commentInput.setHint("发表评论");
        }
        circleAuthChecker = new CircleLoginHelper(activity);
        // Time spent in this method alone, reported in both pageTime logs.
        initDuration = System.currentTimeMillis() - enterTime;
        initMorePopup(getContext());
        ivBack.setOnClickListener(this);
        ivTitleMenu.setOnClickListener(this);
    }

    /**
     * Inflates the operation grid and installs it as the share sheet's custom view; share(…, true)
     * fills it with moreItems later.
     */
    public void initMorePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tr_share_circle_operator, null);
        moreRecycleView = (TradeCircleMoreRecycleView) view.findViewById(R.id.recycle_pop_trade);
        shareView.setCustomView(view);
    }

    @Override
    public void onDestroy() {
        // The article view is destroyed before the base class runs its own teardown.
        BaseWebView.destroyWebView(webView);
        // Leaving before any detail, error or deleted state arrived is logged as pageTime with the
        // wait so far and a 0 success flag; showDetail logs the successful case with 1.
        if (!hasLoaded && enterTime2 > 0) {//未加载完成跳出
            long duration = System.currentTimeMillis() - enterTime2;
            String s = ReportJsonBuilder.buildPageJson(getClass(), initDuration, duration, 0, 0);
            ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", s, getClass().getName()));
        }

        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        super.onDestroy();
    }

    /**
     * The article view and the ad loader follow the fragment's resume; only the web view is paused
     * in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (adLoader != null) {
            adLoader.resume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        // Drafts outlive the view because they are written to SettingData here and read back by
        // loadCommentDrafts.
        if (commentDrafts != null) {
            settingData.saveCommentDrafts(commentDrafts);
        }
        // When the author ended up blocked and the host allowed it, a type 8 TradeCircleEvent2
        // carrying only the author's uid is posted before unregistering.
        if (circleModule != null && circleModule.defriend == 1 && isLoadingMore) {//屏蔽此用户
            TradeCircleEvent2 event = new TradeCircleEvent2();
            event.type = 8;
            event.module = new TradeCircleModule();
            event.module.uid = circleModule.uid;
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 评论模式
     */
    private void resetCommentHint() {
        // Always returns the input to post mode: no target, draftIndex 0, and a hint that asks for
        // an answer on reward posts (message_type 7) and for a comment otherwise.
        isAnonymous = false;
        draftIndex = 0;
        replyTarget = null;
        replyPosition = -1;
        if (commentInput != null) {
            if (circleModule != null && circleModule.message_type == 7) {
                commentInput.setHint("立刻回答");
            } else {
                commentInput.setHint("发表评论");
            }
        }
    }

    /**
     * 评论模式
     */
    private void resetCommentHintIfEmpty() {
        // The same reset, but only when the input is empty, so a half-typed reply keeps its target
        // and hint.
        if (TextUtils.isEmpty(commentInput.getText().toString())) {
            isAnonymous = false;
            draftIndex = 0;
            replyTarget = null;
            replyPosition = -1;
            if (commentInput != null) {
                if (circleModule != null && circleModule.message_type == 7) {
                    commentInput.setHint("立刻回答");
                } else {
                    commentInput.setHint("发表评论");
                }
            }
        }
    }

    /***
     * 构造Menu
     */
    public void buildMoreMenuItems() {
        // Item types in order: 0 copy when there is text and the post is not type 8; for another
        // user's post, 1 follow or 2 unfollow by focus_status, then 9 block or 10 unblock by
        // defriend unless authenticate is 1; for role above 2, moderation items 3, 4, 5 and 12 pin
        // or 13 unpin; 7 report for another user's post that is not type 8; 8 delete for one's own
        // post.
        moreItems.clear();


        if (circleModule.content != null && circleModule.content.length() > 0 && circleModule.message_type != 8) {
            TradeMoreItemBean item = new TradeMoreItemBean(0);
            moreItems.add(item);
        }

        // e.g. a moderator viewing a stranger's unpinned post with text, not followed
        // (focus_status 2), not blocked, gets types 0, 1, 9, 3, 4, 5, 12, 7 in that order.
        if (!UserData.getInstance(activity).getUserBean().uid.equals(circleModule.uid)) {
            if (circleModule.focus_status == 2) {
                TradeMoreItemBean item = new TradeMoreItemBean(1);
                moreItems.add(item);
            } else {
                TradeMoreItemBean item = new TradeMoreItemBean(2);
                moreItems.add(item);
            }
            if (circleModule.authenticate != 1) {
                if (circleModule.defriend == 0) {
                    TradeMoreItemBean item2 = new TradeMoreItemBean(9);
                    moreItems.add(item2);
                } else {
                    TradeMoreItemBean item2 = new TradeMoreItemBean(10);
                    moreItems.add(item2);
                }
            }

        }
        // Roles above 2 get the three moderation entries and the pin toggle.
        if (UserData.getInstance(activity).getUserBean().role > 2) {
            TradeMoreItemBean item = new TradeMoreItemBean(3);
            moreItems.add(item);

            TradeMoreItemBean item2 = new TradeMoreItemBean(4);
            moreItems.add(item2);

            TradeMoreItemBean item3 = new TradeMoreItemBean(5);
            moreItems.add(item3);

            TradeMoreItemBean item4 = null;
            if (!circleModule.isTop) {//非置顶状态
                item4 = new TradeMoreItemBean(12);
            } else {//置顶状态
                item4 = new TradeMoreItemBean(13);
            }
            moreItems.add(item4);
        }
        if (circleModule.message_type != 8 && !TextUtils.equals(UserData.getInstance(activity).getUserBean().uid, circleModule.uid)) {
            TradeMoreItemBean item5 = new TradeMoreItemBean(7);
            moreItems.add(item5);
        }
        if ((circleModule.uid.equals(UserData.getInstance(activity).getUid()))) {//自己的发布的
            TradeMoreItemBean item = new TradeMoreItemBean(8);
            moreItems.add(item);
        }

        // The grid may not exist yet when this first runs; share(…, true) passes moreItems to it
        // again anyway.
        if (moreRecycleView != null) {
            moreRecycleView.setItems(moreItems);
        }
    }


    /**
     * Type 1 reloads the detail from the top; other types are ignored.
     */
    public void onEvent(LiveRoomEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            currentCommentId = "0";
            ((TradeCircleItemPresenter) presenter).loadGroupMessageDetail(circleId, pageType, commentId);
        }
    }

    public void onEvent(FocusStatusEvent event) {
        // Any focus-status event re-enables block actions, even one about another user or with a
        // failing status.
        blockPending = true;
        if (event != null && event.status == 1000) {
            // For status 1000 about this author, defriend is stored and the first block item is
            // flipped: 9 becomes 10 when the author is now blocked, 10 becomes 9 when unblocked.
            if (circleModule != null && TextUtils.equals(circleModule.uid, event.uid)) {
                circleModule.defriend = event.defriend;
                int beforeType=9;
                int afterType=10;
               if(event.defriend==0){
                   beforeType=10;
                   afterType=9;
               }else {
                   beforeType=9;
                   afterType=10;
               }
                if (moreItems != null) {

                    for (int i = 0; i < moreItems.size(); i++) {
                        if (moreItems.get(i).type == beforeType) {
                            moreItems.get(i).type = afterType;
                            break;
                        }
                    }
                }
                if (moreRecycleView != null) {
                    moreRecycleView.setItems(moreItems);
                }
            }

        }


    }

    public void onEvent(TradeCircleTopEvent event) {
        if (event != null) {
            // Type 0 turns the first 12 into 13, matching the pinned state in
            // buildMoreMenuItems. Any other type turns 13 back into 12.
            if (event.type == 0) {
                if (moreItems != null) {

                    for (int i = 0; i < moreItems.size(); i++) {
                        if (moreItems.get(i).type == 12) {
                            moreItems.get(i).type = 13;
                            break;
                        }
                    }
                }

            } else {
                if (moreItems != null) {

                    for (int i = 0; i < moreItems.size(); i++) {
                        if (moreItems.get(i).type == 13) {
                            moreItems.get(i).type = 12;
                            break;
                        }
                    }
                }

            }
            // The grid is refreshed even when no item matched.
            if (moreRecycleView != null) {
                moreRecycleView.setItems(moreItems);
            }
        }

    }

    /**
     * Updates defriend only; unlike FocusStatusEvent it leaves the menu items and blockPending
     * alone.
     */
    public void onEvent(BlockUserEvent event) {
        if (event != null && event.status == 1000) {
            if (circleModule != null && event.uid != null && TextUtils.equals(circleModule.uid, event.uid)) {
                circleModule.defriend = event.defriend;
            }
        }
    }

    /**
     * Options are gathered into a space-separated string and split back, so each label must be
     * free of spaces, and the click handler matches the chosen label by its text. e.g. a signed-in
     * moderator long-pressing someone else's comment with text gets copy, three block actions and
     * report.
     */
    private void showCommentOptions(final TradeCircleCommentModel comment) {
        StringBuffer buffer = new StringBuffer();
        if (comment.content.length() > 0) {
            buffer.append("复制文本 ");
        }
        // moderators may block the comment, the account or the device
        if (UserData.getInstance(activity).getUserBean().role > 2) {
            buffer.append("封此评论 ");
            buffer.append("封账号 ");
            buffer.append("封设备 ");
        }
        // Report is offered only to signed-in users and never on their own comments.
        if (!TextUtils.isEmpty(UserData.getInstance(activity).getUserBean().uid)
                && !TextUtils.equals(UserData.getInstance(activity).getUserBean().uid, comment.uid)) {
            buffer.append("举报 ");
        }
        if (buffer.length() != 0) {
            // split drops the trailing empty string left by the final space, so the list has
            // exactly one entry per label.
            final String[] options = buffer.toString().split(" ");
            dialog = DialogHelper.getInstance(activity).createListDialog("选择操作", options,
                    true, new DialogHelper.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id, AlertDialog alertDialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String option = options[position];
                            if ("复制文本".equals(option)) {
                                String content = comment.content;
                                // Android 3.0 and later use the content ClipboardManager; older
                                // versions fall back to the text-only one.
                                if (SdkVersionUtil.isHoneycombOrAbove()) {
                                    ((ClipboardManager) activity.getSystemService("clipboard"))
                                            .setPrimaryClip(ClipData.newPlainText("label", content));
                                } else {
                                    ((android.text.ClipboardManager) activity.getSystemService("clipboard"))
                                            .setText(content);
                                }
                                AppUtils.show(activity.getApplicationContext(), "你选择的内容已经复制到剪贴板");
                            } else if ("封此评论".equals(option)) {
                                // checkLogin opens the login page and returns false when there is
                                // no access token.
                                if (checkLogin()) {
                                    // The block types passed to the popup are 1 for the comment, 4
                                    // for the account and 3 for the device.
                                    showBlockPopup(tvTiltle, comment, 1);
                                }
                            } else if ("封账号".equals(option)) {
                                if (checkLogin()) {
                                    showBlockPopup(tvTiltle, comment, 4);
                                }
                            } else if ("封设备".equals(option)) {
                                if (checkLogin()) {
                                    showBlockPopup(tvTiltle, comment, 3);
                                }
                            } else if ("举报".equals(option) && checkLogin()) {
                                if (reportPopup == null) {
                                    reportPopup = new CommentReportPopup(activity);
                                }
                                reportPopup.showReport(tvTiltle, comment);
                            }
                        }
                    });
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Block popup for a comment, anchored to the title view; showModerationPopup does the same for
     * the post itself.
     */
    protected void showBlockPopup(View view, TradeCircleCommentModel model, int type) {
        if (reportPopup == null) {
            reportPopup = new CommentReportPopup(activity);
        }
        reportPopup.showBlock(view, model, type);
    }

    private void bindListeners() {
        // The watcher is added here and stays attached for the life of the view, so text set from
        // code, such as a restored draft, also updates commentDrafts.
        commentInput.addTextChangedListener(commentWatcher);
        tvCommit.setOnClickListener(this);
        ivAddEmoji.setOnClickListener(this);
        circleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While the adapter reports clicks as disabled, taps on rows do nothing.
                if (commentAdapter != null && commentAdapter.isClickDisabled()) {
                    return;
                }
                if (commentInput != null) {
                    // e.g. list position 4 maps to commentList index 2; positions 0 and 1 give
                    // negative indexes and are ignored.
                    int i2 = i - HEADER_VIEW_NUM;
                    if (commentList != null && i2 >= 0 && commentList.size() > i2) {
                        replyTarget = commentList.get(i2);
                        replyPosition = i2;
                        Logger.debug("TestParentPosition", "=click=self==: " + i2 + "=originPosition=" + i);
                        // Only top-level comments (status 3) and replies (status 4) respond;
                        // titles, dividers and "more" rows are ignored.
                        if (replyTarget != null && (replyTarget.status == 3 || replyTarget.status == 4)) {
                            if (circleAuthChecker.checkLogin()) {
                                // On a reward post whose reward is still open, a comment not from
                                // the system goes through showCommentActions so the author can
                                // pick a best answer; everything else goes straight to a reply.
                                if (circleModule != null && circleModule.getMessageType() == 7
                                        && circleModule.reward_info != null && !circleModule.reward_info.rewardEnd
                                        && replyTarget.from_system == 0) {
                                    showCommentActions(replyTarget);
                                    return;
                                }
                                replyToComment(replyTarget, true);
                            }
                        }
                    }
                }
            }
        });
        // Long press opens copy, block and report options for comment rows. It consumes the press
        // whenever clicks are enabled, even on header rows, so no click follows.
        circleListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (commentAdapter != null && commentAdapter.isClickDisabled()) {
                    return false;
                }
                // Positions 0 and 1 are headers and are skipped.
                if (i > 1) {
                    int i2 = i - HEADER_VIEW_NUM;
                    if (i2 >= 0 && commentList.size() > i2) {
                        replyTarget = commentList.get(i2);
                        if (replyTarget.status == 3 || replyTarget.status == 4)
                            showCommentOptions(replyTarget);
                    }
                }
                return true;
            }
        });
        // A vertical drag of more than 12 pixels from the touch-down point closes the keyboard and
        // the emoji grid; returning false lets the list scroll as usual.
        circleListview.setOnTouchListener(new View.OnTouchListener() {
            float downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = motionEvent.getY();
                        if (Math.abs(y - downY) > 12) {
                            if (inputMethodManager != null) {
                                emojiHidden = true;
                                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            }
                            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                                rlytEmojiLayout.setVisibility(View.GONE);
                                hideEmojiPanel();
                                // After a drag closes the grid, an empty input falls back to post
                                // mode.
                                resetCommentHintIfEmpty();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        circleListview.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page cursor comes from the last row: a top-level comment gives its own
                // id, and a reply or "more" row gives its parentId, the owning top-level comment.
                // Any other status keeps the previous cursor.
                if (circleModule != null) {
                    TradeCircleCommentModel model = commentList.get(commentList.size() - 1);
                    if (model.status == 3) {
                        currentCommentId = model.id;
                    } else if (model.status == 4 || model.status == 5) {
                        currentCommentId = model.parentId;
                    }
                    ((TradeCircleItemPresenter) presenter).loadGroupComment(currentCommentId, circleId);
                }
            }
        });
        circleListview.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole detail, header data included.
                reloadComments();
            }
        });
    }

    /**
     * Clearing both cursors makes showComments replace the list and stops the scroll to a target
     * comment.
     */
    private void reloadComments() {
        currentCommentId = "0";
        commentId = "0";
        ((TradeCircleItemPresenter) presenter).loadGroupMessageDetail(circleId, pageType, commentId);
    }

    private void replyToComment(TradeCircleCommentModel model, boolean emojiShouldBeShown) {
        // A reply to oneself is refused and the input is put back into post mode.
        if (UserData.getInstance(activity).getUserBean().uid.equals(model.uid)) {
            resetCommentHint();
            AppUtils.show(activity, "不能回复自己的评论");
            return;
        }
        // Only an all-digit uid becomes the draft key; any other uid leaves draftIndex as it was.
        if (model.uid.matches("\\d+")) {
            draftIndex = NumberUtils.parseInt(model.uid);
        }
        // Records whether the target is a top-level comment (3) or a reply (4); insertReplyComment
        // reads this.
        if (model.status == 3) {
            this.isAnonymous = false;
        } else if (model.status == 4) {
            this.isAnonymous = true;
        }
        // e.g. nick "Lee" gives the hint "回复Lee：".
        String hint = "回复" + model.nick + "：";
        commentInput.setHint(hint);
        // A stored draft for this target is restored with the cursor at its end; without one the
        // input is cleared, so a draft for another target is not carried over.
        if (commentDrafts.containsKey(circleId + draftIndex)) {
            String draft = commentDrafts.get(circleId + draftIndex);
            SpannableString comment = EmojiManager.getInstance().toSpannable(activity, draft);
            commentInput.setText(comment);

            if (comment != null && !TextUtils.isEmpty(comment.toString())) {
                commentInput.setSelection(comment.toString().length());
            }
        } else {
            commentInput.setText("");
        }
        commentInput.requestFocus();
        // With emojiShouldBeShown false, only the rows are swapped and the keyboard is not forced
        // open.
        emojiHidden = true;
        // 调起表情
        showEmojiPanel(emojiShouldBeShown);
    }

    private void showCommentActions(final TradeCircleCommentModel comment) {
        // Only the post's author gets a menu here; other users go straight to replyToComment.
        if (TextUtils.equals(circleModule.uid, UserData.getInstance(activity).getUserBean().uid)) {
            // the author of the post may also pick a best answer
            if (UserData.getInstance(activity).getUserBean().uid.equals(comment.uid)) {
                // The author's own comment on the post is refused.
                AppUtils.show(activity, "不能评论自己的评论");
            } else {
                // "Set as best answer" is offered only while the comment has no reward yet
                // (messageRewardStatus not 1) and the reward is still open.
                final String[] options = (comment.messageRewardStatus != 1
                        && !circleModule.reward_info.rewardEnd) ? new String[]{"回复", "设为最佳答案"} : new String[]{"回复"};
                blockDialog = DialogHelper.getInstance(activity).createListDialog("选择操作", options,
                        true, new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id, AlertDialog dialog) {
                                // Position 0 replies and position 1 opens the reward dialog for
                                // this comment; the dialog is dismissed after either.
                                switch (position) {
                                    case 0:
                                        replyToComment(comment, true);
                                        break;
                                    case 1:
                                        rewardComment(comment);
                                        break;
                                    default:
                                        replyToComment(comment, true);
                                        break;
                                }
                                blockDialog.dismiss();
                            }
                        });
                blockDialog.setCanceledOnTouchOutside(true);
                if (!blockDialog.isShowing()) {
                    blockDialog.show();
                }
            }
        } else {
            replyToComment(comment, true);
        }
    }

    /**
     * Rewards a comment as a best answer by sending the request straight through Volley instead of
     * the presenter. The model fields are updated in the response callback, and UI work is posted
     * to CircleUiHandler: HANDLER_REWARD with the amount and the remaining gold, or
     * HANDLER_ERROR_MSG with a message.
     */
    private void rewardComment(final TradeCircleCommentModel model) {
        // Without reward_info there is nothing to pay out from, so no dialog opens.
        if (circleModule == null || circleModule.reward_info == null) {
            return;
        }
        // The dialog gets the remaining gold so it can offer amounts within it.
        rewardDialog = new RewardDialog(activity, circleModule.reward_info.goldRemain, model, circleModule);
        rewardDialog.setOnRewardClickListener(new RewardDialog.OnRewardClickListener() {
            @Override
            public void onClick(final TradeCircleCommentModel rewardedComment, final int num) {
                rewardDialog.dismiss();
                // The request carries the reward id, the comment id, the user's access token and
                // the amount, and is signed by RequestSigner before sending.
                RequestParams entity = new RequestParams("GroupMessageReward");
                entity.put("rewardID", circleModule.reward_info.reward_id);
                entity.put("commentID", model.id);
                entity.put("accessToken", UserData.getInstance(activity.getApplicationContext()).getUserBean().accessToken);
                entity.put("num", String.valueOf(num));
                VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl,
                        RequestSigner.signParams(activity.getApplicationContext(), entity),
                        entity, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                            @Override
                            public void onResponse(BaseRespModel response) {

                            }

                            @Override
                            public void onAsyncResponse(BaseRespModel model1) {
                                // A null model and a transport error both end in the generic
                                // network error message; a status other than 1000 shows the
                                // server's desc.
                                if (model1 != null) {
                                    if (model1.status == 1000) {
                                        rewardedComment.messageRewardStatus = 1;
                                        rewardedComment.messageRewardNum = num;
                                        // e.g. goldRemain 100 and num 30 leave 70 and raise
                                        // rewardedNum by one; the handler toast then reports 30
                                        // paid and 70 left.
                                        circleModule.reward_info.goldRemain = circleModule.reward_info.goldRemain - num;
                                        circleModule.reward_info.rewardedNum = circleModule.reward_info.rewardedNum + 1;
                                        handler.obtainMessage(HANDLER_REWARD, num, circleModule.reward_info.goldRemain).sendToTarget();
                                    } else {
                                        handler.obtainMessage(HANDLER_ERROR_MSG, model1.desc).sendToTarget();
                                    }
                                } else {
                                    handler.obtainMessage(HANDLER_ERROR_MSG, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                handler.obtainMessage(HANDLER_ERROR_MSG, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                            }
                        });
            }
        });
        rewardDialog.show();
    }

    /**
     * Copies the server's vote results into the post, marks it voted with the user's choice and
     * rebuilds voteViewList before the vote and the text are bound again.
     */
    @Override
    public void onVoteSuccess(TradeCircleVoteModel model) {
        circleModule.vote_array = model.vote_array;
        circleModule.vote_total = model.vote_total;
        circleModule.voted = true;
        circleModule.user_vote = model.key;
        circleModule.setVoteViewList();
        bindVote(circleModule);
        bindContent(circleModule);
    }

    @Override
    public void onVoteFail(String result) {
    }

    @Override
    public void onLikeSuccess(int num) {
        // Only num 1, a like, updates the view; other values change nothing here.
        if (num == 1) {
            ivZanAdd.setVisibility(View.VISIBLE);
            ivZanAdd.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.tr_circle_like));
            if (circleModule != null) {
                // progressLiked is cleared here and also in onLikeFail, so it never stays set
                // after a response.
                circleModule.progressLiked = false;
                circleModule.liked = true;
                // e.g. like_num 99 becomes 100 and the counter shows "99+"; a count of 0 would
                // show the word for like instead of a number.
                circleModule.like_num++;
                addSelfLike();
                tvImgZan.setTextColor(getResources().getColor(R.color.public_blue_color));
                // Same cap as the comment counter: counts above 99 read "99+".
                if (circleModule.like_num > defaultCode) {
                    tvZanEmoji.setText(defaultCode + "+");
                } else {
                    String likeNum = circleModule.like_num == 0 ? "赞" : (circleModule.like_num + "");
                    tvZanEmoji.setText(likeNum);
                }
            }
        }
    }

    /**
     * Clears the pending flag so the user can try again; no counter changes.
     */
    @Override
    public void onLikeFail(int num) {
        if (circleModule != null) {
            circleModule.progressLiked = false;
        }
    }

    /**
     * Stores the new focus_status and lets HANDLER_FOCUS_REMOVE hide both follow buttons and turn
     * the menu's follow item (1) into unfollow (2).
     */
    @Override
    public void onFocusSuccess(TradeCircleFocusModel model) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (circleModule != null) {
            circleModule.doFocusing = false;
            if (model != null) {
                circleModule.focus_status = model.status;
                handler.sendEmptyMessage(HANDLER_FOCUS_REMOVE);
            }
        }
    }

    /**
     * 关注与取消
     *
     * @param event
     */
    public void onEvent(final TradeCircleFocusEvent event) {
        // Keeps focus_status in step with follows made on other screens; the views are not changed
        // here.
        if (event != null && circleModule != null && TextUtils.equals(event.uid, circleModule.uid)) {
            circleModule.doFocusing = false;
            circleModule.focus_status = event.focusStatus;
        }
    }

    @Override
    public void onFocusFail() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (circleModule != null) {
            circleModule.doFocusing = false;
            // Only the header's follow button is restored from its loading state; the title bar
            // button is left as it is.
            if (bottomFocusLayout != null) {
                bottomFocusLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancelFocusSuccess(TradeCircleFocusModel model) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (circleModule != null) {
            circleModule.doFocusing = false;
            if (model != null) {
                circleModule.focus_status = model.status;
                // HANDLER_FOCUS_ADD shows both follow buttons again and turns the unfollow item
                // (2) back into follow (1).
                handler.sendEmptyMessage(HANDLER_FOCUS_ADD);
            }
        }
    }

    @Override
    public void onCancelFocusFail() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Unlike onFocusFail, this only clears the flag and leaves the focus views as they are.
        if (circleModule != null) {
            circleModule.doFocusing = false;
        }
    }

    @Override
    public void showComments(List<TradeCircleCommentModel> commentModules, List<TradeCircleCommentModel> bestCommentModules) {
        // Merges best answers and comments into rows. With cursor "0" the list is replaced, or set
        // to a single placeholder row when nothing came back; otherwise a page is appended. Type 6
        // posts do not bind the adapter here; the article view binds it once its page has loaded.
        llyLoding.setVisibility(View.GONE);

        List<TradeCircleCommentModel> bestCommentsAndComments = buildCommentList(commentModules, bestCommentModules);
        if ("0".equals(currentCommentId)) {
            if (bestCommentsAndComments.size() == 0) {
                circleListview.stopRefresh();
                TradeCircleCommentModel model = new TradeCircleCommentModel();
                model.status = 0;     //status==0 评论为空
                commentList.clear();
                commentList.add(model);
                circleListview.hideLoadMore();

                // The placeholder has status 0, which the adapter draws as the empty-list layout
                // and which onCommentSuccess clears before inserting.
                if (circleModule != null && circleModule.getMessageType() != 6) {
                    commentAdapter.setData(commentList, circleModule.uid);
                    commentAdapter.notifyDataSetChanged();
                }
                return;
            } else {
                circleListview.stopRefresh();
                commentList.clear();
                commentList.addAll(bestCommentsAndComments);

                if (circleModule != null && circleModule.getMessageType() != 6) {
                    commentAdapter.setData(commentList, circleModule.uid);
                    commentAdapter.notifyDataSetChanged();

                    // When a target comment was given, the search runs in a posted runnable, after
                    // the refreshed list has been laid out.
                    if (!"0".equals(commentId)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Searches from the end, scrolls the match to the top at index + 2
                                // for the headers, and 200 ms later opens a reply to it without
                                // forcing the keyboard. e.g. a match at index 5 is shown at list
                                // position 7.
                                int i = commentList == null ? 0 : commentList.size();
                                while (--i >= 0) {
                                    if (commentList == null || commentList.get(i) == null || circleListview == null)
                                        continue;
                                    if (commentId.equals(commentList.get(i).id)) {
                                        listScrollPosition = i + 2;
                                        circleListview.setSelectionFromTop(i + 2, 0);
                                        final int position = i;
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (commentInput != null) {
                                                    replyTarget = commentList.get(position);
                                                    replyPosition = position;
                                                    if (replyTarget != null && (replyTarget.status == 3 || replyTarget.status == 4)) {
                                                        replyToComment(replyTarget, false);
                                                    }
                                                }
                                            }
                                        }, 200);
                                        break;
                                    }
                                }
                            }
                        });
                    }
                }

            }
        } else {
            // A later page is appended only when it has rows; an empty page leaves the list
            // unchanged.
            if (bestCommentsAndComments.size() > 0) {
                commentList.addAll(bestCommentsAndComments);
                commentAdapter.setData(commentList, circleModule.uid);
                commentAdapter.notifyDataSetChanged();
            }
        }

        //加载更多
        if (TextUtils.equals(currentCommentId, "0")) {
            // On the first page the post's total comment count decides whether more can load; on
            // later pages the size of the page just received decides.
            updateLoadMore(circleModule != null ? circleModule.comment_num : 0);
        } else {
            updateLoadMore(commentModules != null ? commentModules.size() : 0);
        }
    }

    /**
     * Threshold of 10: e.g. a page of 10 shows load-more, a page of 7 shows no-more. Both branches
     * re-arm loading first so a later pull works.
     */
    private void updateLoadMore(int commentNum) {
        if (circleListview != null) {
            circleListview.setCanLoadMore(true);
            if (commentNum >= 10) {
                circleListview.showLoadMore();
                circleListview.loadMoreOnReLoad();
            } else {
                circleListview.loadMoreOnReLoad();
                circleListview.showNoMore();
            }
        }
    }

    /**
     * 構建評論數據
     */
    private List<TradeCircleCommentModel> buildCommentList(List<TradeCircleCommentModel> commentModules,
                                                           List<TradeCircleCommentModel> bestCommentModules) {
        // Best-answer block: a "最佳回答" title row, the answers flagged isBestItem, then a divider
        // row. Normal part: on the first page a "评论" title row, then the flattened comments. e.g.
        // two best answers fill rows 0 to 3 and set bestCommentEndIndex to 4.
        List<TradeCircleCommentModel> bestCommentsAndComments = new ArrayList<>();

        //處理最佳回答
        if (bestCommentModules != null && bestCommentModules.size() > 0) {
            Logger.info("bestComment-->最佳回答：" + bestCommentModules.size());
            TradeCircleCommentModel model = new TradeCircleCommentModel();
            model.status = 1;
            model.title = "最佳回答";
            bestCommentsAndComments.add(model);

            for (TradeCircleCommentModel bestCommentModule : bestCommentModules) {
                // isBestItem marks these rows for the adapter and for onCommentSuccess.
                bestCommentModule.isBestItem = true;
            }
            bestCommentsAndComments.addAll(bestCommentModules);

            //添加最佳回答的結束項
            model = new TradeCircleCommentModel();
            model.status = 2;
            bestCommentsAndComments.add(model);

            //設置最佳回答的結束位置
            bestCommentEndIndex = bestCommentsAndComments.size();
        }

        //處理普通評論列表
        if (commentModules != null && commentModules.size() > 0) {
            Logger.info("bestComment-->普通评论：" + commentModules.size());
            // Counts only the top-level comments of each page, not their replies.
            normalCommentCount += commentModules.size();

            //判斷是否為第一條評論，是的話，加載“評論”title
            if ("0".equals(currentCommentId)) {
                TradeCircleCommentModel model = new TradeCircleCommentModel();
                model.status = 1;
                model.title = "评论";
                bestCommentsAndComments.add(model);
            }

            //將普通評論扁平化后添加
            bestCommentsAndComments.addAll(flattenComments(commentModules));
        }
        return bestCommentsAndComments;
    }

    /**
     * 将分层评论扁平化处理
     */
    private List<TradeCircleCommentModel> flattenComments(List<TradeCircleCommentModel> commentModules) {
        // Each parent is followed by its replies as status 4 rows with parentId set, the first of
        // them flagged isFirstReplyItem. After them comes either a "more replies" row when
        // childCommentEndFlag is 1, or the last reply flagged isLastReplyItem. e.g. a parent with
        // 2 replies and more on the server yields parent, reply, reply, more.
        List<TradeCircleCommentModel> flattenComments = new ArrayList<>();

        for (int i = 0; i < commentModules.size(); i++) {
            TradeCircleCommentModel parentModel = commentModules.get(i);
            if (parentModel != null) {
                //先添加主评论
                flattenComments.add(parentModel);
                //添加子评论
                List<TradeCircleCommentModel> childComments = parentModel.childCommentLists;

                if (childComments != null && childComments.size() > 0) {
                    int j = 0;
                    for (TradeCircleCommentModel childModel : childComments) {
                        if (childModel != null) {
                            // Only the first non-null reply gets the first flag.
                            if (j == 0) {
                                //第一条子评论
                                childModel.isFirstReplyItem = true;
                                j++;
                            }
                            childModel.status = 4;      //二级评论
                            childModel.parentId = parentModel.id;
                            flattenComments.add(childModel);
                        }
                    }

                    if (flattenComments.size() > 0) {
                        TradeCircleCommentModel lastItem = flattenComments.get(flattenComments.size() - 1);
                        if (lastItem != null) {
                            //如果当前主评论有查看更多状态，则不显示分割线
                            if (parentModel.childCommentEndFlag == 1) {
                                //查看更多item
                                TradeCircleCommentModel viewMore = new TradeCircleCommentModel();
                                viewMore.status = 5;    //查看更多
                                viewMore.parentId = parentModel.id;
                                // The "more" row carries the parent id and the last shown reply's
                                // id; having an id also gives it view type 1.
                                viewMore.id = lastItem.id;
                                flattenComments.add(viewMore);
                            } else {
                                //设置最后一条子评论分割线标识
                                lastItem.isLastReplyItem = true;
                            }
                        }
                    }
                }
            }
        }
        return flattenComments;
    }

    @Override
    public void showCommentsFail() {
        llyLoding.setVisibility(View.GONE);
        // With a post already shown, only the list's loading states are reset. With nothing shown,
        // the network error page with its retry button appears.
        if (circleModule != null) {
            llyNetwork.setVisibility(View.GONE);
            if (TextUtils.equals(currentCommentId, "0")) {
                if (commentList == null || commentList.size() == 0) {
                    llyNetwork.setVisibility(View.GONE);
                } else {
                    circleListview.setCanLoadMore(true);
                    circleListview.loadMoreOnReLoad();
                    circleListview.refreshOnReLoad();
                }
            } else {
                circleListview.loadMoreOnReLoad();
                circleListview.refreshOnReLoad();
            }
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetwork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交评论成功回调，更新评论列表
     */
    @Override
    public void onCommentSuccess(int is_reward, int status, int replyModel, String reply_id,
                              TradeCircleCommentModel tradeCircleCommentModule) {
        // When the adapter shows the empty placeholder, the list is cleared first so the new
        // comment does not sit beside it.
        if (commentAdapter != null && commentAdapter.isEmptyState()) {
            if (commentList != null)
                commentList.clear();
        }

        //判断是否是打赏金币成功
        if (is_reward == 1) {
            // A reward comment lets the picker report the result, then everything is reloaded so
            // the reward shows from the server.
            if (voteListener != null) {
                voteListener.onVote(status);
            }
            reloadComments();
        } else {
            //判断是新增最佳评论还是新增普通评论 是：重新请求 否：本地插入
            if (tradeCircleCommentModule != null && tradeCircleCommentModule.isBestItem) {
                // A new best answer changes the best-answer block, so the detail is reloaded
                // rather than patched locally.
                reloadComments();
            } else {
                //再比较 是否是 一级评论，二级评论，本地添加逻辑
                if (replyModel == 1 && replyPosition >= 0) {
                    //是二级评论
                    insertReplyComment(inputContent, is_reward, reply_id);
                } else {
                    //是一级评论
                    insertNewComment(inputContent, replyModel, is_reward, reply_id);
                }
                //listview 的加载更多状态
                updateLoadMore(circleModule == null ? 0 : circleModule.comment_num);
            }
        }

        // In every branch the send button is re-armed, the overlay hidden, the draft removed and
        // the input emptied; an empty input then falls back to post mode.
        isCommentShowing = false;
        tvCommit.setOnClickListener(this);
        llyLoding.setVisibility(View.GONE);
        commentDrafts.remove(circleModule.id + draftIndex);
        commentInput.setText("");
        resetCommentHintIfEmpty();
    }

    /**
     * 本地插入一级评论数据
     */
    private void insertNewComment(String content, int replyModel, int is_reward, String reply_id) {
        //手动插入一条数据刷新listview
        TradeCircleCommentModel commentModel = new TradeCircleCommentModel();
        // Builds the row from the signed-in user's profile, the sent text and the id the server
        // assigned.
        commentModel.nick = UserData.getInstance(activity).getUserBean().nick;
        commentModel.uid = UserData.getInstance(activity).getUserBean().uid;
        commentModel.avatar = UserData.getInstance(activity).getAvatar();
        commentModel.auth = UserData.getInstance(activity).getAuthenticate();
        commentModel.content = content;
        commentModel.is_reward = is_reward;
        commentModel.timestamp = System.currentTimeMillis();
        commentModel.id = reply_id;
        // && binds tighter than ||: the row is a plain comment (isReply 0) when there is no
        // target, or when replyModel is not 0 and isAnonymous is false; otherwise it is marked as
        // a reply to replyTarget.
        if (replyModel != 0 && !isAnonymous || replyTarget == null) {
            draftIndex = 0;
            commentModel.isReply = 0;  //isReply 是否是回复某人 0不是，1是
            commentModel.reply_nick = "";
            commentModel.reply_uid = "";
        } else {
            commentModel.isReply = 1;
            commentModel.reply_nick = replyTarget.nick;
            commentModel.reply_uid = replyTarget.uid;
        }

        // Placement: when the list holds only the best-answer block, so its size equals
        // bestCommentEndIndex, a comment title row is added at that index and the comment after
        // it. Otherwise the comment goes at bestCommentEndIndex + 1, right under the existing
        // comment title. e.g. no best answers gives index 1, two best answers give index 5.
        if (commentList.size() > 0) {
            //添加普通评论
            if (commentList.size() == bestCommentEndIndex) {
                //在"最佳回答"之后，插入"评论"title，然后插入评论
                TradeCircleCommentModel model = new TradeCircleCommentModel();
                model.status = 1;
                model.title = "评论";
                commentList.add(bestCommentEndIndex, model);

                commentList.add(bestCommentEndIndex + 1, commentModel);
            } else {
                commentList.add(bestCommentEndIndex + 1, commentModel);
            }
        } else {
            //添加评论title
            TradeCircleCommentModel model = new TradeCircleCommentModel();
            // An empty list gets the title at 0 and the comment at 1.
            model.status = 1;
            model.title = "评论";
            commentList.add(0, model);

            //添加第一级评论
            commentList.add(1, commentModel);
        }
        // The adapter gets the same list again together with the author's uid.
        commentAdapter.setData(commentList, circleModule.uid);
        commentAdapter.notifyDataSetChanged();

        //相应的要增加相应的信息,增加回复，增加回复的数量
        circleModule.comment_num++;
        //并且将该评论插入带commentlist的头部
        circleModule.comment_list.add(0, commentModel);
        // e.g. comment_num 99 becomes 100 and the counter reads "99+".
        if (circleModule.comment_num > defaultCode) {
            tvMsgEmoji.setText(defaultCode + "+");
        } else {
            String markStr = circleModule.comment_num == 0 ? "评论" : ("" + circleModule.comment_num);
            tvMsgEmoji.setText(markStr);         //回复数量
        }

        // Type 2 carries the updated post so other lists can update their copy of it.
        TradeCircleEvent2 circleEvent = new TradeCircleEvent2();
        circleEvent.type = 2;
        circleEvent.module = circleModule;
        EventBus.getDefault().post(circleEvent);
    }

    /**
     * 本地插入二级评论
     */
    public void insertReplyComment(String content, int is_reward, String reply_id) {
        // New reply position in commentList, or -1 when the parent row cannot be found; nothing is
        // inserted in that case.
        int commentPosition = -1;   //新的评论位置
        if (replyPosition != -1 && replyTarget != null) {
            TradeCircleCommentModel commentModel = new TradeCircleCommentModel();
            // Marked as the first reply because it always goes to the head of its parent's
            // replies.
            commentModel.status = 4;
            commentModel.isFirstReplyItem = true;
            //如果评论的是父评论 直接获取父评论的id
            if (TextUtils.isEmpty(replyTarget.parentId)) {
                commentModel.parentId = replyTarget.id;
            } else {
                //如果评论的是子评论 直接获取子评论的父id
                commentModel.parentId = replyTarget.parentId;
            }

            // The row is built from the signed-in user's profile, the sent text and the
            // server-assigned id.
            commentModel.nick = UserData.getInstance(activity).getUserBean().nick;
            commentModel.uid = UserData.getInstance(activity).getUserBean().uid;
            commentModel.avatar = UserData.getInstance(activity).getAvatar();
            commentModel.auth = UserData.getInstance(activity).getAuthenticate();
            commentModel.content = content;
            commentModel.is_reward = is_reward;
            commentModel.timestamp = System.currentTimeMillis();
            commentModel.id = reply_id;

            // When the target was a reply, the new row names that person; otherwise it is a plain
            // reply and the draft key returns to the post.
            if (isAnonymous) {
                commentModel.isReply = 1;  //isReply 是否是回复某人 0不是，1是
                commentModel.reply_nick = replyTarget.nick;
                commentModel.reply_uid = replyTarget.uid;
            } else {
                draftIndex = 0;
                commentModel.isReply = 0;
                commentModel.reply_nick = "";
                commentModel.reply_uid = "";
            }

            // Target is a reply: the walk goes up from it, removing the first flag from each
            // sibling with the same parent, and at the parent row the new reply is prepended to
            // childCommentLists and placed right after the parent. e.g. parent at 4 and target at
            // 6: rows 6 and 5 lose the flag and the new row goes to 5.
            if (!TextUtils.isEmpty(replyTarget.parentId)) {
                //是子评论
                for (int i = replyPosition; i >= 0; i--) {
                    TradeCircleCommentModel commentModel2 = commentList.get(i);
                    //1.首先把上一条parentId相同的改为非首项 首+尾=独
                    if (TextUtils.equals(commentModel2.parentId, replyTarget.parentId)) {
                        commentModel2.isFirstReplyItem = false;
                    }
                    //2.获取父评论，把新评论添加到子评论队列头部
                    if (TextUtils.equals(commentModel2.id, replyTarget.parentId)) {

                        if (commentModel2.childCommentLists != null) {
                            //头部插入
                            commentModel2.childCommentLists.add(0, commentModel);
                        } else {
                            List<TradeCircleCommentModel> commentList = new ArrayList<>();
                            commentList.add(commentModel);
                            commentModel2.childCommentLists = commentList;
                        }

                        //3.构架扁平结构中需要插入的位置
                        commentPosition = i + 1;

                        break;
                    }
                }
            } else {
                //是父评论 新评论插在父评论之后，即子评论队列的头部
                commentPosition = replyPosition + 1;

                // Target is a top-level comment: the new row goes right after it. The rows that
                // follow and belong to it, a "more" row included, are counted and lose both flags,
                // and the last of them gets the last flag back. With no existing replies the new
                // row is the last one itself. e.g. parent at 2, replies at 3 and 4, a comment at
                // 5: count 2, row 4 stays last, the new row goes to 3.
                if (commentPosition < commentList.size()) {
                    //查看是否有子评论，若有则更新其首尾标识
                    int position = commentPosition;
                    TradeCircleCommentModel commentModel2 = null;
                    int count = 0;
                    while (position < commentList.size()) {
                        TradeCircleCommentModel tradeCircleCommentModel = commentList.get(position);
                        if (TextUtils.equals(tradeCircleCommentModel.parentId, replyTarget.id)) {
                            //是子评论，则position+1继续往下判断有无子评论
                            count++;
                            tradeCircleCommentModel.isFirstReplyItem = false;
                            tradeCircleCommentModel.isLastReplyItem = false;

                            position++;
                            commentModel2 = tradeCircleCommentModel;
                            continue;
                        } else {
                            //不是子评论，则停止循环
                            //如果没有子评论，则把当前新增评论设成lastItem
                            if (count == 0) {
                                // With no replies, the new row is both first and last.
                                commentModel2 = commentModel;
                            }
                            break;
                        }
                    }
                    //子评论队列的最后一条，要给"独立标识"赋值
                    commentModel.isLastReplyItem = false;
                    // The new row is cleared and the last existing reply is flagged, so the new
                    // row never ends the group unless it is alone.
                    commentModel2.isLastReplyItem = true;
                } else {

                    //给子评论的最后一条赋值尾标识
                    commentModel.isLastReplyItem = true;
                }


                //在“父评论”的子评论队列 头部进行插入  查看有无子评论
                if (replyTarget.childCommentLists != null) {
                    //头部插入
                    replyTarget.childCommentLists.add(0, commentModel);
                } else {
                    List<TradeCircleCommentModel> commentList = new ArrayList<>();
                    commentList.add(commentModel);
                    replyTarget.childCommentLists = commentList;
                }
            }

            // Debug trace of the target index and the insert index.
            Logger.debug("TestParentPosition", "==originPos: " + replyPosition + "==insertPos: " + commentPosition);
            // Zero can never be a valid spot for a reply, so only positive positions insert;
            // counters and the event then update as in insertNewComment.
            if (commentPosition > 0) {
                commentList.add(commentPosition, commentModel);
                commentAdapter.setData(commentList, circleModule.uid);
                commentAdapter.notifyDataSetChanged();

                //相应的要增加相应的信息,增加回复，增加回复的数量
                circleModule.comment_num++;
                //并且将该评论插入带commentlist的头部
                circleModule.comment_list.add(0, commentModel);
                if (circleModule.comment_num > defaultCode) {
                    tvMsgEmoji.setText(defaultCode + "+");
                } else {
                    String markStr = circleModule.comment_num == 0 ? "评论" : ("" + circleModule.comment_num);
                    tvMsgEmoji.setText(markStr);         //回复数量
                }

                TradeCircleEvent2 circleEvent = new TradeCircleEvent2();
                circleEvent.type = 2;
                circleEvent.module = circleModule;
                EventBus.getDefault().post(circleEvent);
            }

        }
    }

    /**
     * 评论发送结束回调
     */
    @Override
    public void onCommentFail(int mainth) {
        // Re-arms the send button and hides the overlay; the reply target and the input text are
        // kept so the user can send again.
        isCommentShowing = false;
        if (tvCommit != null)
            tvCommit.setOnClickListener(this);
        if (llyLoding != null)
            llyLoding.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteSuccess() {
        // The post is gone, so the screen closes after the dialog.
        dismissProgressDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDeleteFail() {
        dismissProgressDialog();
    }

    /**
     * 隐藏 ProgressDialog
     */
    private void dismissProgressDialog() {
        // Closes only the dialog last stored in progressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showRewardList(ArrayList<TradeCircleYuanBaoModel> yuanBaoModels, boolean show) {
        dismissLoading();
        // The cache is replaced only when a list arrives; a null result keeps the old amounts.
        if (yuanBaoModels != null) {
            yuanBaoList.clear();
            yuanBaoList.addAll(yuanBaoModels);
        }
        // The picker opens only when the caller asked to show it and there are amounts to offer.
        if (show && yuanBaoList != null && yuanBaoList.size() > 0) {
            showYuanBaoList();
        }
    }

    @Override
    public void showRewarding() {
        // The loading dialog is stored in progressDialog, so hideRewarding and the reward paths
        // close it through dismissProgressDialog.
        progressDialog = DialogHelper.getInstance(activity).showLoadingDialog("正在加载");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void hideRewarding() {
        dismissProgressDialog();
    }

    @Override
    public void onLikeCommentSuccess() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 1 until a post has loaded.
     */
    @Override
    public int getMessageType() {
        return circleModule != null ? circleModule.getMessageType() : 1;
    }

    /**
     * Builds a text list like showCommentOptions: labels joined by spaces, split back, and matched
     * by their text on click. The block and unblock labels come from string resources and are
     * compared with the same resources in the handler.
     */
    private void showOperationMenu() {
        if (circleModule != null) {
            final StringBuffer buffer = new StringBuffer();

            if (circleModule.content != null && circleModule.content.length() > 0)
                buffer.append("复制文本" + " ");

            // Follow and block options appear only for signed-in users viewing someone else's
            // post, and block only when the author's authenticate is not 1.
            if (isLoggedIn() && !UserData.getInstance(activity).getUserBean().uid.equals(circleModule.uid)) {
                if (circleModule.focus_status == 2)
                    buffer.append("关注" + " ");
                else
                    buffer.append("取消关注" + " ");

                if (circleModule.authenticate != 1) {
                    if (circleModule.defriend == 0) {
                        buffer.append(getResources().getString(R.string.tr_circle_bingpi) + " "); //拉黑
                    } else {
                        buffer.append(getResources().getString(R.string.tr_circle_bingpi_cancle) + " "); //取消拉黑
                    }
                }
            }

            // Roles above 2 also get the three post moderation actions.
            if (UserData.getInstance(activity).getUserBean().role > 2) {
                buffer.append("封该条状态" + " ");
                buffer.append("封账号" + " ");
                buffer.append("封设备" + " ");
            }

            //登录用户且不是自己的帖子时允许举报
            if (!TextUtils.isEmpty(UserData.getInstance(activity).getUserBean().uid) && !TextUtils.equals(UserData.getInstance(activity).getUserBean().uid, circleModule.uid))
                buffer.append("举报" + " ");
            if (circleModule.uid.equals(UserData.getInstance(activity).getUid()))
                buffer.append("删除" + " ");

            // With no labels at all, no dialog is shown.
            if (buffer == null || buffer.length() == 0) return;
            final String[] items = buffer.toString().split(" ");

            dialog = DialogHelper.with(activity).showListDialog("选择操作", items, true, new DialogHelper.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                    if (TradeCircleDetailFragment.this.dialog != null && TradeCircleDetailFragment.this.dialog.isShowing()) {
                        TradeCircleDetailFragment.this.dialog.dismiss();
                    }
                    // The chosen action is dropped if the activity is closing.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    final String item = items[position];
                    if ("复制文本".equals(item)) {
                        String text = circleModule.content;
                        if (SdkVersionUtil.hasHoneycomb()) {
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", text);
                            cmb.setPrimaryClip(clip);
                        } else {
                            android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(text);
                        }
                        AppUtils.showToast(activity, "你选择的内容已经复制到剪贴板");
                    } else if ("关注".equals(item)) {
                        if (circleAuthChecker.checkLogin()) {
                            // doFocusing keeps a second follow request from starting while one
                            // runs.
                            if (circleModule.doFocusing) {
                                AppUtils.showToast(activity, "正在关注,请不要重复操作");
                            } else {
                                circleModule.doFocusing = true;
                                ((TradeCircleItemPresenter) presenter).doFocus(circleModule.uid, circleModule.focus_status, getActivity());
                            }
                        }
                    } else if ("取消关注".equals(item)) {
                        if (circleAuthChecker.checkLogin()) {
                            if (circleModule.doFocusing) {
                                AppUtils.showToast(activity, "正在取消关注,请不要重复操作");
                            } else {
                                circleModule.doFocusing = true;
                                ((TradeCircleItemPresenter) presenter).cancelFocus(circleModule.uid, circleModule.focus_status);
                            }
                        }
                    } else if ("封该条状态".equals(item)) {
                        // Moderation types passed to the popup: 2 for this post, 4 for the
                        // account, 3 for the device.
                        if (isLoggedIn()) {
                            showModerationPopup(tvTiltle, circleModule, 2);
                        }
                    } else if ("封账号".equals(item)) {
                        if (isLoggedIn()) {
                            showModerationPopup(tvTiltle, circleModule, 4);
                        }
                    } else if ("封设备".equals(item)) {
                        if (isLoggedIn()) {
                            showModerationPopup(tvTiltle, circleModule, 3);
                        }
                    } else if ("举报".equals(item)) {
                        if (isLoggedIn()) {
                            if (reportPopup == null) {
                                reportPopup = new CommentReportPopup(activity);
                            }
                            reportPopup.showReport(tvTiltle, circleModule);
                        }
                    } else if ("删除".equals(item)) {
                        if (circleAuthChecker.checkLogin()) {
                            // A reward post whose reward is still open cannot be deleted.
                            if ((circleModule.message_type == 7) && (circleModule.reward_info != null) && !circleModule.reward_info.rewardEnd) {
                                AppUtils.showToast(activity.getApplicationContext(), "悬赏中的帖子无法删除");
                            } else {
                                progressDialog = DialogHelper.with(activity).showLoadingDialog("正在删除");
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                ((TradeCircleItemPresenter) presenter).deleteGroupMessage(circleModule.id);
                            }
                        }
                    } else if (getActivity().getString(R.string.tr_circle_bingpi).equals(item)) {
                        // 拉黑
                        if (blockPending) {
                            // The first block shows a one-time confirmation, and the tip flag is
                            // cleared before the dialog appears, so it is never shown twice. Later
                            // blocks go straight to the presenter. blockPending stays false until
                            // a FocusStatusEvent arrives.
                            if (circleAuthChecker.checkLogin()) {
                                if (Preferences.getInstance(activity).isShowBlockTip()) {
                                    Preferences.getInstance(activity).setShowBlockTip(false);
                                    blockDialog2 = DialogHelper.with(activity)
                                            .showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?",
                                                    "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View v, AlertDialog alertDialog) {
                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            blockPending = false;
                                                            ((TradeCircleItemPresenter) presenter).addDefriend(circleModule.uid, false);
                                                        }
                                                    }, null);
                                } else {
                                    blockPending = false;
                                    ((TradeCircleItemPresenter) presenter).addDefriend(circleModule.uid, false);
                                }

                            }
                        } else {
                            AppUtils.showToast(activity, "正在屏蔽请稍后...");
                        }

                    } else if (getResources().getString(R.string.tr_circle_bingpi_cancle).equals(item)) {
                        // 取消拉黑
                        if (blockPending) {
                            if (circleAuthChecker.checkLogin()) {
                                // Unblocking follows the same pattern with its own one-time tip.
                                if (Preferences.getInstance(activity).isShowUnblockTip()) {
                                    Preferences.getInstance(activity).setShowUnblockTip(false);
                                    blockDialog2 = DialogHelper.with(activity)
                                            .showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？",
                                                    "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View v, AlertDialog alertDialog) {
                                                            blockPending = false;
                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            ((TradeCircleItemPresenter) presenter).cancelDefriend(circleModule.uid, false);
                                                        }
                                                    }, null);
                                } else {
                                    blockPending = false;
                                    ((TradeCircleItemPresenter) presenter).cancelDefriend(circleModule.uid, false);
                                }
                            }
                        } else {
                            AppUtils.showToast(activity, "正在取消屏蔽请稍后...");
                        }
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Moderation popup for the post itself, anchored to the title view.
     */
    protected void showModerationPopup(View view, TradeCircleModule module, int type) {
        if (reportPopup == null) {
            reportPopup = new CommentReportPopup(activity);
        }
        reportPopup.showOperation(view, module, type);
    }

    /**
     * 判断当前是否登录
     *
     * @return true 已登录; false 未登录
     */
    private boolean isLoggedIn() {
        // Signed in means the access token is not empty; unlike checkLogin, this check does not
        // open the login page.
        return !UserData.getInstance(activity).getUserBean().accessToken.equals("");
    }

    /**
     * Handles every detail load: the first one, refreshes, retries and live-room reloads.
     */
    @Override
    public void showDetail(TradeCircleModule module) {
        if (module != null) {
            // Types above 11 are treated as unsupported: the router-mapped web page opens with a
            // fixed notice URL and this screen closes.
            if (module.message_type > 11) {
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://finance-app.example/2017/versionTooLow.html");
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                // The first successful render is logged as pageTime with the wait since enterTime2
                // and a success flag of 1.
                if (!hasLoaded) {
                    hasLoaded = true;
                    long renderDuration = System.currentTimeMillis() - enterTime2;//渲染耗时
                    String extra = ReportJsonBuilder.buildPageJson(getClass(), initDuration, renderDuration, 1, 0L);
                    AppErrLog appErrLog = new AppErrLog("pageTime", extra, getClass().getName());
                    ErrLogSaver.saveAppErrLog(appErrLog);
                }

                // Stored before anything else because the menu, header and comment code all read
                // circleModule rather than the argument.
                circleModule = module;

                buildMoreMenuItems();

                // Only types 1, 2, 7 and 8 are counted by analytics; other types send no event.
                switch (circleModule.message_type) {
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
                }

                rly_cricle_comment.setVisibility(View.VISIBLE);
                llyLoding.setVisibility(View.GONE);
                llyNetwork.setVisibility(View.GONE);
                // 头部

                if (headView == null) {
                    // The header is built on the first call only; bindTitleHeader reads
                    // circleModule, which was set above, and loadAd starts the ad request once the
                    // header holds the ad view.
                    initHeadView(module);
                    bindTitleHeader(module);
                    loadAd();
                } else {
                    // Later calls refresh only the time, the counters, the vote block and the
                    // reward slots; the body, images and article are left as first built.
                    TextView timeView2 = (TextView) headView.findViewById(R.id.tv_circle_time);
                    timeView2.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text));
                    timeView2.setText(DateUtils2.formatCircleTime(circleModule.time));

                    if (circleModule.like_num > defaultCode) {
                        tvZanEmoji.setText(defaultCode + "+");
                    } else {
                        String temp = circleModule.like_num == 0 ? "赞" : circleModule.like_num + "";
                        tvZanEmoji.setText(temp);
                    }

                    if (circleModule.comment_num > defaultCode) {
                        tvMsgEmoji.setText(defaultCode + "+");
                    } else {
                        String temp = circleModule.comment_num == 0 ? "评论" : circleModule.comment_num + "";
                        tvMsgEmoji.setText(temp);
                    }

                    bindVote(circleModule);
                    updateTopRewards();

                }

                // Reward posts show the reward bar. An ended reward reports the total paid,
                // goldNum minus goldRemain, and the number of answerers, e.g. goldNum 100,
                // goldRemain 40 and rewardedNum 3 read 60 yuanbao shared by 3; nothing is shown
                // when nothing was paid. An open reward shows its end date.
                if (circleModule.message_type == 7 && circleModule.reward_info != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                    if (circleModule.reward_info.rewardEnd) {
                        bottomBar.setPadding(0, AppUtils.dip2px(activity, 14.0F), 0, AppUtils.dip2px(activity, 14.0F));
                        authorNameView.setVisibility(View.GONE);
                        oarStateText.setText(activity.getResources().getString(R.string.tr_oar_state_end));
                        if ((circleModule.reward_info.goldNum - circleModule.reward_info.goldRemain) <= 0) {
                            oarResultText.setText("");
                            oarResultText.setVisibility(View.GONE);
                        } else {
                            oarResultText.setVisibility(View.VISIBLE);
                            oarResultText.setText("悬赏的奖金"
                                    + (circleModule.reward_info.goldNum - circleModule.reward_info.goldRemain)
                                    + "元宝已经分派给"
                                    + circleModule.reward_info.rewardedNum
                                    + "位回答者");
                        }
                    } else {
                        bottomBar.setPadding(0, AppUtils.dip2px(activity, 14.0F), 0, 0);
                        authorNameView.setVisibility(View.VISIBLE);
                        oarStateText.setText(activity.getResources().getString(R.string.tr_oar_state_ongoing));
                        // Without an end time the user is asked to refresh.
                        if(TextUtils.isEmpty(circleModule.reward_info.endTime)){
                            oarResultText.setText("当前无法获取截止时间，请刷新页面");
                        } else {
                            // endTime is parsed as a number and formatted as year, month and day
                            // in three calls, joined with dashes.
                            long endTime = NumberUtils.parseLong(circleModule.reward_info.endTime);
                            String end = RequestSigner.formatTimestamp(endTime, "yyyy")
                                    + "-" + RequestSigner.formatTimestamp(endTime, "MM")
                                    + "-" + RequestSigner.formatTimestamp(endTime, "dd");
                            oarResultText.setText("截止日：" + end);
                        }
                    }
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                // The header and title follow buttons show only while focus_status is 2.
                bindBottomFocus(module);
                bindTopFocus(module);

                // Missing lists are replaced with empty ones, so showComments always
                // receives two non-null lists.
                if (circleModule.comment_list == null) {
                    circleModule.comment_list = new ArrayList<>();
                }
                if (circleModule.reward_comment_list == null) {
                    circleModule.reward_comment_list = new ArrayList<>();
                }

                // The comments that came with the detail form the first page.
                showComments(circleModule.comment_list, circleModule.reward_comment_list);

                // Nothing here resets the flag, so the comment panel opens after every showDetail
                // call while it is true.
                if (goCommentOnOpen) {
                    showEmojiPanel(true);
                }
                // Refreshes the liker row; on the first call initHeadView has already filled it
                // once.
                showLikeList();

            }
        }
    }

    /**
     * The avatar comes from circleModule, while the name and badge come from module. showDetail
     * passes the same object to both. The attention and loading views are kept in fields for later
     * focus updates. Nothing is bound when the layout is absent.
     */
    private void bindTitleHeader(TradeCircleModule module) {
        if (clMiddleTitleLayout != null) {
            ImageView headIcon = (ImageView) clMiddleTitleLayout.findViewById(R.id.iv_title_head_avatar);
            ImageView authView = (ImageView) clMiddleTitleLayout.findViewById(R.id.iv_title_authenticate);
            TextView nameView = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_name);
            attentionView = (TextView) clMiddleTitleLayout.findViewById(R.id.tv_title_attention);
            loadingView2 = (LoadingView) clMiddleTitleLayout.findViewById(R.id.pbar_title_operation);

            // The title bar avatar goes through the same circle transform as the header avatar.
            Glide.with(activity)
                    .load(circleModule.face)
                    .transform(new BitmapTransformation[]{avatarOptions})
                    .placeholder(R.drawable.public_deal_img_default_avatar)
                    .into(headIcon);
            // No expert view is passed, so only the badge and the name colour change here.
            setUserBadge(module.authenticate, null, authView, nameView);
            nameView.setText(module.nick);

        }

    }

    /**
     * 头部布局
     */
    private void initHeadView(TradeCircleModule module) {
        // Inflates the header once; later updates go through the fields looked up here. Most
        // bindings read circleModule, which showDetail sets to the same object just before calling
        // this.
        headView = (RelativeLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.tr_circle_detail_head_view, null);
        itemTopLayout = (RelativeLayout) headView.findViewById(R.id.rly_cricel_item_top);
        headerLayout = (RelativeLayout) headView.findViewById(R.id.rl_live);
        emptyView = headView.findViewById(R.id.view_live_dash);
        liveTitleText = (TextView) headView.findViewById(R.id.tv_live_title);
        liveImage = (ImageView) headView.findViewById(R.id.iv_live_img);
        divider = headView.findViewById(R.id.view_line);
        bottomFocusLayout = (LinearLayout) headView.findViewById(R.id.llyt_operate);
        loadingView = (LoadingView) headView.findViewById(R.id.pbar_operation);
        statusText = (TextView) headView.findViewById(R.id.tv_status);
        webView = (BaseWebView) headView.findViewById(R.id.webView_article);
        TextView name = (TextView) headView.findViewById(R.id.tv_name);
        TextView time = (TextView) headView.findViewById(R.id.tv_circle_time);
        TextView content = (TextView) headView.findViewById(R.id.tv_circle_content);
        ConstraintLayout rlTopic = (ConstraintLayout) headView.findViewById(R.id.rl_topic);
        // Posts in a topic show its first topic name, and tapping it opens that topic's page.
        if (module.aTopic != null && module.aTopic.size() > 0) {
            rlTopic.setVisibility(View.VISIBLE);
            TextView tvTopic = (TextView) headView.findViewById(R.id.tv_topic);
            tvTopic.setText(module.aTopic.get(0).atopic_name);
            headView.findViewById(R.id.ll_topic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TradeCircleTopActivity.class);
                    intent.putExtra("topicId", module.aTopic.get(0).atopic_id + "");
                    getActivity().startActivity(intent);
                }
            });
        } else {
            rlTopic.setVisibility(View.GONE);
        }
        TextView address = (TextView) headView.findViewById(R.id.tv_circle_address);
        ImageView authenticate = (ImageView) headView.findViewById(R.id.iv_authenticate);
        ImageView expert = (ImageView) headView.findViewById(R.id.iv_jiaoyi_daren);
        authorNameView = (TextView) headView.findViewById(R.id.tv_reply);
        authorNameView.setOnClickListener(this);

        ImageView topFlag = (ImageView) headView.findViewById(R.id.iv_circle_type);
        topFlag.setVisibility(View.GONE);
        avatarView = (ImageView) headView.findViewById(R.id.iv_circle_type_out);
        avatarIcon = (ImageView) headView.findViewById(R.id.iv_head_avatar);
        // 不同素材 布局

        LinearLayout linkLayout = (LinearLayout) headView.findViewById(R.id.layout_link);
        RelativeLayout financeDataLayout = (RelativeLayout) headView.findViewById(R.id.layout_financeData);
        LinearLayout topDetailLayout = (LinearLayout) headView.findViewById(R.id.iclude_top_detail);
        LinearLayout articleLayout = (LinearLayout) headView.findViewById(R.id.layout_article);
        TextView articleTime = (TextView) headView.findViewById(R.id.tv_article_time);
        TextView articleTitle = (TextView) headView.findViewById(R.id.tv_article_title);


        // Reward row defaults; updateTopRewards below decides what is finally visible.
        headView.findViewById(R.id.view_reward_line).setVisibility(View.GONE);
        headView.findViewById(R.id.llyt_reward).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.view_reward_line2).setVisibility(View.VISIBLE);

        // The liker row is filled by showLikeList at the end of this method.
        likeLayout = (CircleDetailLikeLayout) headView.findViewById(R.id.ll_like_avatar);
        // 绑定标签
        LinearLayout llTag = (LinearLayout) headView.findViewById(R.id.ll_tag);
        TagGroup tg = (TagGroup) headView.findViewById(R.id.tg_tag);
        TagAdapter adapter = new TagAdapter(getActivity(), R.layout.circle_detail_head_tag);
        tg.setAdapter(adapter);
        // Tags show only when existTag is 1; a tag tap opens the hot list filtered by that tag.
        if (circleModule.existTag == 1) {
            llTag.setVisibility(View.VISIBLE);
            adapter.setTags(circleModule.tags);
            adapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(String tagText, GroupTagModule groupTagModule) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CircleHotActivity.class);
                    ArrayList<GroupTagModule> list = new ArrayList<>();
                    list.add(groupTagModule);
                    intent.putParcelableArrayListExtra("tags", list);
                    intent.putExtra("tagId", groupTagModule.tagId);
                    intent.putExtra("tagName", groupTagModule.tagName);
                    intent.putExtra("show_tags", 0);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            llTag.setVisibility(View.GONE);
        }
        bottomBar = (LinearLayout) headView.findViewById(R.id.llyt_oar_state);
        oarStateText = (TextView) headView.findViewById(R.id.tv_oar_state);
        oarResultText = (TextView) headView.findViewById(R.id.tv_oar_result);
        authorInfoView = (TextView) headView.findViewById(R.id.tv_reward);
        likeCountView = (TextView) headView.findViewById(R.id.tv_reward_num1);
        // Each reward slot's text gets the yuanbao icon on its left.
        addYuanbaoIcon(likeCountView);
        commentCountView = (TextView) headView.findViewById(R.id.tv_reward_num2);
        addYuanbaoIcon(commentCountView);
        rewardCountView = (TextView) headView.findViewById(R.id.tv_reward_num3);
        addYuanbaoIcon(rewardCountView);
        rewardCountView4 = (TextView) headView.findViewById(R.id.tv_reward_num4);
        addYuanbaoIcon(rewardCountView4);


        rewardAuth1 = (ImageView) headView.findViewById(R.id.iv_reward_auth1);
        rewardAuth2 = (ImageView) headView.findViewById(R.id.iv_reward_auth2);
        rewardAuth3 = (ImageView) headView.findViewById(R.id.iv_reward_auth3);
        rewardAuth4 = (ImageView) headView.findViewById(R.id.iv_reward_auth4);

        rewardAvatar1 = (ImageView) headView.findViewById(R.id.iv_reward_avartar1);
        rewardAvatar2 = (ImageView) headView.findViewById(R.id.iv_reward_avartar2);
        rewardAvatar3 = (ImageView) headView.findViewById(R.id.iv_reward_avartar3);
        rewardAvatar4 = (ImageView) headView.findViewById(R.id.iv_reward_avartar4);
        rewardItem1 = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view1);
        commentLayout = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view2);
        rewardItem3 = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view3);
        bottomLayout = (RelativeLayout) headView.findViewById(R.id.rlyt_reward_view4);

        rewardMoreButton = (ImageView) headView.findViewById(R.id.view_reward_more);

        // 分享
        headView.findViewById(R.id.imgv_weibo).setOnClickListener(this);
        // These share buttons and the reward button are handled by onClick.
        headView.findViewById(R.id.imgv_wechat).setOnClickListener(this);
        headView.findViewById(R.id.imgv_circle).setOnClickListener(this);
        headView.findViewById(R.id.imgv_qzone).setOnClickListener(this);
        authorInfoView.setOnClickListener(this);
        // The ad and its divider stay hidden until loadAd delivers an item.
        adDivider = headView.findViewById(R.id.view_line2);
        adView = (ContentDetailADView) headView.findViewById(R.id.view_content_ad);
        // 直播展示
        showLiveRoom(circleModule);
        // 绑定数据

        if (circleModule.getMessageType() == 6) {

            // Type 6 posts load an external article, so the link handling client is installed
            // first.
            initWebView();
        }
        // The header passes the expert view, so badge 4 can show it.
        setUserBadge(circleModule.authenticate, expert, authenticate, name);
        name.setText(circleModule.nick);
        time.setText(DateUtils2.formatCircleTime(circleModule.time));
        Glide.with(this.activity)
                .load(circleModule.face).transform(this.avatarOptions)
                .placeholder(R.drawable.public_deal_img_default_avatar)
                .into(avatarIcon);
        // A present markJson shows the seal image and loads the reward list without showing it.
        // Without it the seal view is hidden.
        if (module.markJson != null) {
            ((TradeCircleItemPresenter) presenter).loadRewardList(false);
            // The seal image loads with its own placeholder.
            avatarView.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(module.markJson.image)
                    .placeholder(R.drawable.tr_deal_img_seal_default)
                    .into(avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        // Shown only when rewards are allowed, the post is not a reward post and it is not the
        // user's own.
        if (circleModule != null && circleModule.can_reward != 0 && circleModule.message_type != 7 &&
                !TextUtils.equals(circleModule.uid, UserData.getInstance(this.activity).getUid())) {
            authorInfoView.setVisibility(View.VISIBLE);
        } else {
            authorInfoView.setVisibility(View.GONE);
        }
        // Binds the body text, with any reward or vote prefix.
        bindContent(module);

        // The address row shows only for posts with a street; a tap opens a map page with
        // "longitude,latitude" appended to its query string.
        if (TextUtils.isEmpty(circleModule.street)) {
            headView.findViewById(R.id.lly_address).setVisibility(View.GONE);
        } else {
            headView.findViewById(R.id.lly_address).setVisibility(View.VISIBLE);
            address.setText(circleModule.street);
            headView.findViewById(R.id.lly_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, (Class<?>) Router.getInstance().getActivityClass(100663297));
                    intent.putExtra("url", "https://maps.example/map/index.html?" + circleModule.longtitude + ","
                            + circleModule.latitude);
                    intent.putExtra("title", circleModule.street);
                    activity.startActivity(intent);
                }
            });
        }

        headView.findViewById(R.id.tv_top).setVisibility(View.GONE);

        // Same counter rules as in showDetail's refresh path: above 99 reads "99+", and 0 shows
        // the word instead of a number.
        if (circleModule.like_num > defaultCode) {
            tvZanEmoji.setText(defaultCode + "+");
        } else {
            String likeNum = "";
            if (circleModule.like_num == 0) {
                likeNum = "赞";
            } else {
                likeNum = circleModule.like_num + "";
            }
            tvZanEmoji.setText(likeNum);
        }
        // A post the user already liked shows the like glyph in blue.
        if (circleModule.liked) {
            tvImgZan.setTextColor(getResources().getColor(R.color.public_blue_color));
        }
        if (circleModule.comment_num > defaultCode) {
            tvMsgEmoji.setText(defaultCode + "+");
        } else {
            String commentNum = "";
            if (circleModule.comment_num == 0) {
                commentNum = "评论";
            } else {
                commentNum = circleModule.comment_num + "";
            }
            tvMsgEmoji.setText(commentNum);
        }
        // The more-arrow row is hidden in the header.
        headView.findViewById(R.id.lly_more_arrow).setVisibility(View.GONE);
        //增加点击手势，点击进入个人中心
        avatarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing the author's page requires signing in.
                if (checkLogin()) {

                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("userId", circleModule.uid);
                    activity.startActivity(intent);
                }
            }
        });

        // Fills the reward slots from topReward.
        updateTopRewards();
        //添加前沿和新闻素材布局
        switch (circleModule.getMessageType()) {
            // Type 1 shows images, type 2 images plus the vote, type 3 the finance figures, type 4
            // a link card, type 6 an external article, type 7 images with an answer hint, type 8
            // an article body.
            case 1:
                bindImages(circleModule);
                break;
            case 2:
                bindImages(circleModule);
                bindVote(circleModule);
                break;
            case 3:
                // Shows the previous, forecast and published values of the finance data.
                if (circleModule.finance_data != null) {
                    financeDataLayout.setVisibility(View.VISIBLE);
                    TextView textViewTitle = (TextView) headView.findViewById(R.id.textView_financeData_title);
                    TextView textViewLast = (TextView) headView.findViewById(R.id.textView_financeData_last);
                    TextView textViewForecast = (TextView) headView.findViewById(R.id.textView_financeData_forecast);
                    TextView textViewResult = (TextView) headView.findViewById(R.id.textView_financeData_result);
                    textViewTitle.setText(circleModule.finance_data.title);
                    textViewLast.setText("前值: " + circleModule.finance_data.before);
                    textViewForecast.setText("预测值: " + circleModule.finance_data.expand);
                    textViewResult.setText("公布值: " + circleModule.finance_data.reality);
                } else {
                    financeDataLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                // The card opens the link in the router-mapped web page only when it has a url.
                if (circleModule.link != null) {
                    linkLayout.setVisibility(View.VISIBLE);
                    TextView linkTitle = (TextView) headView.findViewById(R.id.textView_link_title);
                    linkTitle.setText(circleModule.link.title);
                    ImageView linkImage = (ImageView) headView.findViewById(R.id.imgv_link);
                    Glide.with(this.activity).load(circleModule.link.img).placeholder(R.drawable.ic_link_default).into(linkImage);

                    linkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (circleModule.link != null && !TextUtils.isEmpty(circleModule.link.url)) {
                                Intent intent = new Intent(activity, (Class<?>) Router.getInstance().getActivityClass(100663297));
                                intent.putExtra("title", circleModule.link.title);
                                intent.putExtra("url", circleModule.link.url);
                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    linkLayout.setVisibility(View.GONE);
                }
                break;
            case 6:
                financeDataLayout.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);
                // An external article hides the body and the title menu; initWebView's client
                // shows the menu again once the page has finished. Offline, the error page loads
                // instead.
                if (circleModule.article != null && !TextUtils.isEmpty(circleModule.article.url)) {
                    articleLayout.setVisibility(View.VISIBLE);
                    topDetailLayout.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    ivTitleMenu.setVisibility(View.GONE);
                    if (RequestSigner.isNetworkAvailable(activity.getApplicationContext())) {
                        webView.loadUrl(circleModule.article.url);
                    } else {
                        webView.loadUrl("file:///android_asset/error.html");
                    }
                } else {
                    articleLayout.setVisibility(View.GONE);
                }
                break;
            case 7:
                bindImages(circleModule);
                // Reward posts ask for an answer rather than a comment.
                commentInput.setHint("立刻回答");
                break;
            case 8:
                // The article body is rendered as HTML by loadContent, with the edit time above
                // it.
                if (circleModule != null && circleModule.article != null) {
                    if (circleModule.article.title != null) {
                        articleTitle.setVisibility(View.VISIBLE);
                        articleTitle.setText(circleModule.article.title);
                        articleLayout.setVisibility(View.VISIBLE);
                    } else {
                        articleTitle.setVisibility(View.GONE);
                        articleLayout.setVisibility(View.GONE);
                    }
                    headView.findViewById(R.id.lly_more_arrow).setVisibility(View.GONE);
                    financeDataLayout.setVisibility(View.GONE);
                    linkLayout.setVisibility(View.GONE);
                    if (circleModule.article != null) {
                        String text = circleModule.article.body;
                        articleTime.setText(getEditTimeText(circleModule.article.timestamp));
                        loadContent(webView, text);
                    }
                } else {
                    // A type 8 post without an article returns here, before the header is added to
                    // the list.
                    return;
                }
            default:
                break;
        }

        // 点赞列表
        showLikeList();
        // The header is added before setAdapter, which older ListView versions require.
        circleListview.addHeaderView(headView);
        circleListview.setAdapter(commentAdapter);
    }

    /**入驻标签*/
    private void setUserBadge(int badgeId, ImageView expert, ImageView propertyView, TextView nameView) {
        // Badge 4 shows the expert icon, the plain name colour and a name width of 40% of the
        // screen, e.g. 432 pixels on a 1080-pixel screen. Badges 1 to 3 show the VIP icon and the
        // user colour. Anything else shows neither icon. expert may be null, as in the title bar.
        switch (badgeId) {
            case 4:
                nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                propertyView.setVisibility(View.GONE);
                if (expert != null) {
                    expert.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams descLP = nameView.getLayoutParams();
                descLP.width = (int) (DeviceGlobals.screenWidth * 0.4);
                nameView.setLayoutParams(descLP);
                break;
            case 1:
            case 2:
            case 3:
                if (expert != null) {
                    expert.setVisibility(View.GONE);
                }
                propertyView.setVisibility(View.VISIBLE);
                propertyView.setImageResource(R.drawable.tr_deal_ic_vip);
                nameView.setTextColor(activity.getResources().getColor(R.color.tr_tc_text_user));
                break;
            default:
                nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                propertyView.setVisibility(View.GONE);
                if (expert != null) {
                    expert.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void showLiveRoom(TradeCircleModule circleModule) {
        // A post without a live room hides the banner.
        final TradeCircleLiveRoom liveRoom = circleModule.live_room;
        if (liveRoom != null) {
            // The dashed separator is drawn with a software layer.
            emptyView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_placard_" + liveRoom.room_statistics_key);
            headerLayout.setVisibility(View.VISIBLE);
            liveTitleText.setText(liveRoom.room_desc);
            Glide.with(this).load(liveRoom.room_img).placeholder(R.drawable.home_bg_new_banner).into(liveImage);
            liveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the banner records an analytics event and opens the player for this
                    // room.
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_liveroom_" + liveRoom.room_statistics_key + "_placard");
                    Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                    intent.putExtra("roomId", liveRoom.room_id);
                    startActivity(intent);
                }
            });
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    private void showLikeList() {
        if (circleModule != null && likeLayout != null) {
            ArrayList<TradeCircleLikeModel> list = circleModule.like_list;
            // Nothing changes when there are no likers. The padding is 9dp above and 15dp below,
            // or 15dp below only when the reward button shows and the reward row is hidden.
            if (list != null && list.size() > 0) {
                likeLayout.setPadding(0, RequestSigner.dip2px(getActivity(), 9.0F), 0, RequestSigner.dip2px(getActivity(), 15.0F));
                if (headView.findViewById(R.id.tv_reward).getVisibility() == View.VISIBLE &&
                        headView.findViewById(R.id.llyt_reward).getVisibility() != View.VISIBLE) {
                    likeLayout.setPadding(0, 0, 0, RequestSigner.dip2px(getActivity(), 15.0F));
                }
                likeLayout.setLikes(list, circleModule.like_num);
            }
        }
    }

    /**
     * 展示自己点赞
     */
    private void addSelfLike() {
        if (likeLayout != null) {
            TradeCircleLikeModel likeModel = new TradeCircleLikeModel();
            // Adds the signed-in user's avatar to the liker row with the new total, using the same
            // padding rule as showLikeList.
            UserBean userBean = UserData.getInstance(getContext()).getUserBean();
            if (userBean != null) {
                likeModel.uid = userBean.uid;
                likeModel.nick = userBean.nick;
                likeModel.face = userBean.avatar;

                likeLayout.setPadding(0, RequestSigner.dip2px(getActivity(), 9.0F), 0, RequestSigner.dip2px(getActivity(), 15.0F));
                if (headView.findViewById(R.id.tv_reward).getVisibility() == View.VISIBLE &&
                        headView.findViewById(R.id.llyt_reward).getVisibility() != View.VISIBLE) {
                    likeLayout.setPadding(0, 0, 0, RequestSigner.dip2px(getActivity(), 15.0F));
                }
                likeLayout.addLike(likeModel, circleModule.like_num);
            }
        }
    }

    private void initWebView() {
        // For type 6 articles: offline, or for any link that is not http or https, the error page
        // loads; otherwise the link loads in place. Returning true keeps every link inside this
        // view.
        this.webView.setWebViewClient(new WebViewClient() {

            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (RequestSigner.isNetworkAvailable(activity.getApplicationContext()) && !TextUtils.isEmpty(url)) {
                    if ("file:///android_asset/error.html".equals(url) || url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://")) {
                        webView.loadUrl(url);
                        Logger.log("webview showoverrideUrlloading-->" + url);
                    } else {
                        webView.loadUrl("file:///android_asset/error.html");
                    }
                } else {
                    webView.loadUrl("file:///android_asset/error.html");
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // 600 ms after a page finishes, the title menu shows again and the comment list is
                // bound, since showComments skips binding for type 6 posts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivTitleMenu.setVisibility(View.VISIBLE);
                        if (commentAdapter != null) {
                            commentAdapter.setData(commentList, circleModule.uid);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }, 600);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Any load error replaces the page with the error page.
                webView.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * 构造奖励条目
     */
    private void updateTopRewards() {
        // With no rewards, only the lower line stays visible. Otherwise slots 1 to 4 are shown in
        // list order, and the more button appears only with exactly four entries. A list longer
        // than four matches no case, so every slot stays invisible.
        if (circleModule == null || circleModule.topReward == null || circleModule.topReward.size() <= 0) {
            headView.findViewById(R.id.view_reward_line).setVisibility(View.GONE);
            headView.findViewById(R.id.llyt_reward).setVisibility(View.GONE);
            headView.findViewById(R.id.view_reward_line2).setVisibility(View.VISIBLE);
            return;
        }

        headView.findViewById(R.id.view_reward_line).setVisibility(View.GONE);
        headView.findViewById(R.id.llyt_reward).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.view_reward_line2).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps every slot's space, so the shown slots keep their
        // positions.
        rewardItem1.setVisibility(View.INVISIBLE);
        commentLayout.setVisibility(View.INVISIBLE);
        rewardItem3.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        rewardMoreButton.setVisibility(View.INVISIBLE);

        switch (circleModule.topReward.size()) {
            case 4:
                rewardItem1.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                rewardItem3.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                // Slot 1 text is likeCountView, slot 2 commentCountView, slot 3 rewardCountView
                // and slot 4 rewardCountView4.
                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, likeCountView, circleModule.topReward.get(0));

                // commentLayout and bottomLayout are the second and fourth reward slots.
                bindRewardItem(commentLayout, rewardAvatar2, rewardAuth2, commentCountView, circleModule.topReward.get(1));
                bindRewardItem(rewardItem3, rewardAvatar3, rewardAuth3, rewardCountView, circleModule.topReward.get(2));
                bindRewardItem(bottomLayout, rewardAvatar4, rewardAuth4, rewardCountView4, circleModule.topReward.get(3));
                // The more button opens the full reward list of this post.
                rewardMoreButton.setVisibility(View.VISIBLE);
                rewardMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (circleModule != null) {
                            Intent intent = new Intent(activity, TradeRewardListActivity.class);
                            intent.putExtra("messageId", circleModule.id);
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            case 3:
                rewardItem1.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                rewardItem3.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, likeCountView, circleModule.topReward.get(0));
                bindRewardItem(commentLayout, rewardAvatar2, rewardAuth2, commentCountView, circleModule.topReward.get(1));
                bindRewardItem(rewardItem3, rewardAvatar3, rewardAuth3, rewardCountView, circleModule.topReward.get(2));

                break;
            case 2:
                rewardItem1.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, likeCountView, circleModule.topReward.get(0));
                bindRewardItem(commentLayout, rewardAvatar2, rewardAuth2, commentCountView, circleModule.topReward.get(1));

                break;
            case 1:
                rewardItem1.setVisibility(View.VISIBLE);

                bindRewardItem(rewardItem1, rewardAvatar1, rewardAuth1, likeCountView, circleModule.topReward.get(0));

                break;
        }
    }

    /**
     * 获取编辑时间文本
     *
     * @param editText 未使用
     * @return 文章编辑于 yyyy-MM-dd HH:mm
     */
    public String getEditTimeText(String editText) {
        // Reads the time from circleModule.article and formats it as yyyy-MM-dd HH:mm after the
        // fixed label.
        String timeText = "文章编辑于 " + RequestSigner.formatTimestamp(NumberUtils.toLong(circleModule.article.timestamp), "yyyy-MM-dd HH:mm");
        return timeText;
    }

    private void bindBottomFocus(TradeCircleModule circleModule) {
        if (circleModule != null) {
            // The button shows only while focus_status is 2, the state in which the menu offers
            // follow.
            if (circleModule.focus_status == 2) {
                if (bottomFocusLayout.getVisibility() == View.GONE) {
                    bottomFocusLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottomFocusLayout.getVisibility() == View.VISIBLE) {
                    bottomFocusLayout.setVisibility(View.GONE);
                }
            }

            // Header button: the text is hidden and the loader shown while the request runs.
            bottomFocusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestFocusChange(statusText, false, loadingView);
                }
            });
        }
    }

    public void bindTopFocus(TradeCircleModule circleModule) {
        if (circleModule != null) {
            // The title bar button and its loader appear together only while focus_status is 2.
            if (circleModule.focus_status == 2) {
                if (attentionView.getVisibility() == View.GONE) {
                    attentionView.setVisibility(View.VISIBLE);
                    loadingView2.setVisibility(View.VISIBLE);
                }
            } else {
                if (attentionView.getVisibility() == View.VISIBLE) {
                    attentionView.setVisibility(View.GONE);
                    loadingView2.setVisibility(View.GONE);
                }
            }

            // Title bar button: the text is cleared instead of hidden while the request runs.
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestFocusChange(attentionView, true, loadingView2);
                }
            });
        }
    }

    /**
     * Shared by both follow buttons. doFocusing stops a second request, the given loader shows,
     * and the text is cleared or hidden; the focus callbacks and CircleUiHandler put the views
     * back.
     */
    private void requestFocusChange(TextView statusText, boolean isClearText, LoadingView loadingView) {
        if (circleAuthChecker.checkLogin()) {
            if (circleModule.doFocusing) {
                AppUtils.show(activity, "正在关注,请不要重复操作");
            } else {
                circleModule.doFocusing = true;
                loadingView.setVisibility(View.VISIBLE);
                if (isClearText) {
                    statusText.setText("");
                } else {
                    statusText.setVisibility(View.GONE);
                }
                ((TradeCircleItemPresenter) presenter).doFocus(circleModule.uid, circleModule.focus_status, getActivity());
            }
        }
    }

    // -------------------------------绑定模块
    public void bindRewardItem(RelativeLayout container, ImageView avatarView, ImageView authImageView,
                               TextView nickTextView, final TradeCircleRewardCommentModel model) {
        // A slot shows the VIP icon for authenticate 1 to 3, the amount text num_desc and the
        // avatar, and opens the rewarder's personal page after sign-in; a null model leaves the
        // slot as it was.
        if (model != null) {
            switch (model.authenticate) {
                case 1:
                case 2:
                case 3:
                    authImageView.setVisibility(View.VISIBLE);
                    authImageView.setImageResource(R.drawable.tr_deal_ic_vip);
                    break;
                default:
                    authImageView.setVisibility(View.GONE);
                    break;
            }

            nickTextView.setText(model.num_desc);

            Glide.with(activity).load(model.avatar).transform(new BitmapTransformation[]{avatarOptions})
                    .placeholder(R.drawable.public_deal_img_default_avatar).into(avatarView);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkLogin()) {
                        Intent intent = new Intent(activity, PersonalCenterActivity.class);
                        intent.putExtra("userId", model.uid);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    private void bindImages(TradeCircleModule circleModule) {
        // Posts without images leave the image area as the layout has it.
        if (circleModule.images != null && circleModule.images.size() > 0) {
            headView.findViewById(R.id.lly_item_image).setVisibility(View.VISIBLE);
            ImageView ivCirclePicture = (ImageView) headView.findViewById(R.id.iv_circlePicture);//单张图片
            LinearLayout layout_img2 = (LinearLayout) headView.findViewById(R.id.layout_img2);
            LinearLayout layout_img1 = (LinearLayout) headView.findViewById(R.id.layout_img1);
            LimitImageView ivLimit = (LimitImageView) headView.findViewById(R.id.iv_limit);
            int size = circleModule.images.size();
            //单张图
            if (size == 1) {
                // One image with a known size goes into LimitImageView; without a size, a
                // centre-cropped big image is used.
                int width = NumberUtils.toInt(circleModule.images.get(0).image_width);
                int height = NumberUtils.toInt(circleModule.images.get(0).image_height);
                layout_img1.setVisibility(View.GONE);
                layout_img2.setVisibility(View.GONE);

                if (width > 0 && height > 0) {
                    ivLimit.setImageSize(width, height);
                    // e.g. a 1080-pixel screen minus 24dp at density 3 (72 pixels) gives 1008, so
                    // the image is kept between 504 and 1008 wide, with a minimum of 252 on each
                    // side.
                    int expectW = DeviceGlobals.screenWidth - RequestSigner.dip2px(activity.getApplicationContext(), 24.0F);
                    ivLimit.setSizeRange(expectW / 2, expectW);
                    ivLimit.setMinSize(expectW / 4, expectW / 4);
                    ivLimit.setRadus(0);
                    // The original's URL gets a "-c{width}x{height}" suffix with the size chosen
                    // by the view, e.g. "-c504x378".
                    String imgSuffix = circleModule.images.get(0).image_original +
                            "-c" + ivLimit.getRealWidthHeight()[0] +
                            "x" + ivLimit.getRealWidthHeight()[1];
                    ivCirclePicture.setVisibility(View.GONE);
                    if (ivLimit.getVisibility() != View.VISIBLE) {
                        ivLimit.setVisibility(View.VISIBLE);
                    }
                    ivLimit.setOnClickListener(onClick(circleModule.images, 0));
                    ivLimit.setBackgroundColor(getActivity().getResources().getColor(R.color.tr_cirlce_single_img_bg));
                    Glide.with(activity.getApplicationContext()).asBitmap().load(imgSuffix).into(new SimpleTarget<Bitmap>(width, height) {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            // The view is resized again to the bitmap that actually arrived.
                            ivLimit.setImageSize(resource.getWidth(), resource.getHeight());
                            ivLimit.setImageBitmap(resource);
                        }
                    });
                } else {
                    String imageUrl = circleModule.images.get(0).image_big;
                    ivCirclePicture.setVisibility(View.VISIBLE);
                    if (ivLimit.getVisibility() != View.GONE) {
                        ivLimit.setVisibility(View.GONE);
                    }
                    ivCirclePicture.setOnClickListener(onClick(circleModule.images, 0));
                    Glide.with(activity).load(imageUrl).placeholder(R.drawable.public_deal_default_circle_img_one)
                            .centerCrop().into(ivCirclePicture);
                }
            } else {
                ImageView ivPicture1 = (ImageView) headView.findViewById(R.id.iv_picture1);
                ImageView ivPicture2 = (ImageView) headView.findViewById(R.id.iv_picture2);
                ImageView ivPicture3 = (ImageView) headView.findViewById(R.id.iv_picture3);
                ImageView ivPicture4 = (ImageView) headView.findViewById(R.id.iv_picture4);
                ImageView ivPicture5 = (ImageView) headView.findViewById(R.id.iv_picture5);
                ImageView ivPicture6 = (ImageView) headView.findViewById(R.id.iv_picture6);

                ivCirclePicture.setVisibility(View.GONE);
                ivLimit.setVisibility(View.GONE);
                // Four to six images use two rows, and unused cells in the second row are
                // INVISIBLE so the grid keeps its columns.
                if (size > 3) {
                    layout_img1.setVisibility(View.VISIBLE);
                    layout_img2.setVisibility(View.VISIBLE);
                    switch (size) {
                        case 4:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);
                            ivPicture4.setVisibility(View.VISIBLE);
                            ivPicture5.setVisibility(View.INVISIBLE);
                            ivPicture6.setVisibility(View.INVISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));
                            ivPicture4.setOnClickListener(onClick(circleModule.images, 3));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            Glide.with(activity).load(circleModule.images.get(3).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture4);

                            break;
                        case 5:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);
                            ivPicture4.setVisibility(View.VISIBLE);
                            ivPicture5.setVisibility(View.VISIBLE);
                            ivPicture6.setVisibility(View.INVISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));
                            ivPicture4.setOnClickListener(onClick(circleModule.images, 3));
                            ivPicture5.setOnClickListener(onClick(circleModule.images, 4));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            Glide.with(activity).load(circleModule.images.get(3).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture4);
                            Glide.with(activity).load(circleModule.images.get(4).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture5);

                            break;
                        case 6:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);
                            ivPicture4.setVisibility(View.VISIBLE);
                            ivPicture5.setVisibility(View.VISIBLE);
                            ivPicture6.setVisibility(View.VISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));
                            ivPicture4.setOnClickListener(onClick(circleModule.images, 3));
                            ivPicture5.setOnClickListener(onClick(circleModule.images, 4));
                            ivPicture6.setOnClickListener(onClick(circleModule.images, 5));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            Glide.with(activity).load(circleModule.images.get(3).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture4);
                            Glide.with(activity).load(circleModule.images.get(4).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture5);
                            Glide.with(activity).load(circleModule.images.get(5).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture6);

                            break;
                    }
                } else {
                    // Two or three images use only the first row.
                    layout_img1.setVisibility(View.VISIBLE);
                    layout_img2.setVisibility(View.GONE);
                    switch (size) {
                        case 2:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.INVISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            break;
                        case 3:
                            ivPicture1.setVisibility(View.VISIBLE);
                            ivPicture2.setVisibility(View.VISIBLE);
                            ivPicture3.setVisibility(View.VISIBLE);

                            ivPicture1.setOnClickListener(onClick(circleModule.images, 0));
                            ivPicture2.setOnClickListener(onClick(circleModule.images, 1));
                            ivPicture3.setOnClickListener(onClick(circleModule.images, 2));

                            Glide.with(activity).load(circleModule.images.get(0).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture1);
                            Glide.with(activity).load(circleModule.images.get(1).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture2);
                            Glide.with(activity).load(circleModule.images.get(2).image_small)
                                    .placeholder(R.drawable.tr_deal_img_default)
                                    .into(ivPicture3);
                            break;
                    }
                }
            }
        }
    }

    public void bindContent(final TradeCircleModule circleModule) {
        // Does nothing before the header exists.
        if (headView != null && circleModule != null) {
            TextView contentText = (TextView) headView.findViewById(R.id.tv_circle_content);
            // An empty body is hidden, except on reward posts, which still show their prefix.
            if (TextUtils.isEmpty(circleModule.content) && circleModule.getMessageType() != 7) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                String content = "";
                if (!TextUtils.isEmpty(circleModule.content)) {
                    content = circleModule.content;
                }
                // Reward posts start with a bracketed prefix holding goldNum; the highlight colour
                // covers only the prefix, from 0 to its length.
                if (circleModule.getMessageType() == 7 && circleModule.reward_info != null) {
                    // highlight the reward prefix
                    String reward = "\u3010\u60ac\u8d4f" + circleModule.reward_info.goldNum + "\u5143\u5b9d\u3011";
                    int rewardLength = reward.length();
                    emojiText = EmojiManager.getInstance()
                            .toSpannable(activity, reward + content);
                    if (highlightSpan != null) {
                        emojiText.setSpan(highlightSpan, 0, rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (circleModule.getMessageType() == 2) {
                    // highlight the vote prefix in bold
                    String voteText = "\u3010\u6295\u7968\u3011 ";
                    // Vote posts start with a fixed bracketed prefix drawn in the secondary colour
                    // and bold.
                    int rewardLength = voteText.length();
                    emojiText = EmojiManager.getInstance()
                            .toSpannable(activity, voteText + content);
                    if (secondarySpan != null) {
                        emojiText.setSpan(secondarySpan, 0, rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emojiText.setSpan(new StyleSpan(Typeface.BOLD), 0, rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    emojiText = EmojiManager.getInstance()
                            .toSpannable(activity, content);
                }
                // Quotes are applied to the span text before links are processed.
                circleAdapter.applyQuotes(emojiText, circleModule.quotes);

                // Type 8 posts show their body in the web view, so the text view is hidden.
                if(circleModule.getMessageType() == 8) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                }

                contentText.setText(LinkSpanHelper.process(activity, emojiText));
                // Needed for the link spans to react to taps.
                contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            }
        }
    }

    /**
     * 绑定投票数据
     * */
    private void bindVote(final TradeCircleModule circleModule) {
        // Only posts with a vote_array show the vote block.
        if (circleModule.vote_array != null) {
            headView.findViewById(R.id.llyVote).setVisibility(View.VISIBLE);
            TextView votenumber = (TextView) headView.findViewById(R.id.tv_circle_vote_number);
            VoteView voteView = (VoteView) headView.findViewById(R.id.vv_vote);
            voteView.setItems(circleModule.voteViewList, true);

            // The total shows only after the user has voted and at least one vote exists.
            if(circleModule.voted && circleModule.vote_total > 0) {
                votenumber.setVisibility(View.VISIBLE);
                votenumber.setText(circleModule.vote_total + "\u7968");
            } else {
                votenumber.setVisibility(View.GONE);
            }

            voteView.setOnVSItemSelectListener(new VoteView.VoteSelectListener() {
                @Override
                public void onItemSelected(int position, VoteItem data) {
                    if(circleAuthChecker.checkLogin()) {
                        // Voting requires sign-in and is allowed once; a second tap only shows a
                        // toast.
                        if(!circleModule.voted) {
                            //投票
                            ((TradeCircleItemPresenter) presenter).groupVote(circleModule.id, circleModule.vote_id, data.itemId, data.content);
                        } else {
                            AppUtils.show(activity, "\u60a8\u5df2\u7ecf\u6295\u8fc7\u4e86");
                        }
                    }
                }
            });

        }
    }

    @Override
    public void showLoadError() {
        // Marks loading as done so onDestroy does not log an abandoned load. The error page
        // appears only when no post is on screen yet.
        hasLoaded = true;
        if (circleListview != null) {
            circleListview.stopRefresh();
        }
        llyLoding.setVisibility(View.GONE);

        if (circleModule != null) {
            llyNetwork.setVisibility(View.GONE);
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetwork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeleted() {
        // A deleted post shows its own empty page without a retry button, again only when nothing
        // is on screen yet.
        hasLoaded = true;
        if (circleListview != null) {
            circleListview.stopRefresh();
        }
        llyLoding.setVisibility(View.GONE);

        if (circleModule != null) {
            llyNetwork.setVisibility(View.GONE);
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_julu);
            tvNetwork.setText(getResources().getString(R.string.tr_circle_deleted));
            btnNetWork.setVisibility(View.GONE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a listener that opens ImageActivity with all images of the post, the tapped index and
     * each image's estimated on-screen centre.
     */
    private View.OnClickListener onClick(final ArrayList<TradeCircleImageModel> imagesList, final int location) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped view's size and screen position are read at click time, not when the
                // listener is made.
                if (imagesList == null) return;

                int size = imagesList.size();
                Intent intent = new Intent(activity, ImageActivity.class);
                String[] imgList = new String[size];
                String[] imgSmallList = new String[size];

                int[] locX = new int[size];
                int[] locY = new int[size];

                int[] mWH = new int[2];

                v.getLocationOnScreen(locationOnScreen);
                mWH[0] = v.getWidth();
                mWH[1] = v.getHeight();

                // Top-left corner plus half the size gives the centre, e.g. x 100 with width 300
                // gives 250.
                locationOnScreen[0] = locationOnScreen[0] + mWH[0] / 2;
                locationOnScreen[1] = locationOnScreen[1] + mWH[1] / 2;

                // A single image uses the tapped view's centre directly.
                if (size == 1) {
                    imgList[0] = imagesList.get(0).image_big;
                    imgSmallList[0] = imagesList.get(0).image_small;

                    locX[0] = locationOnScreen[0];
                    locY[0] = locationOnScreen[1];
                } else {
                    // derive each image's screen centre from the clicked cell's position in the grid
                    switch (location) {
                        // Tapped in the first row at column 0, 1 or 2: images 0 to 2 share its
                        // row, images 3 to 5 sit one row lower (height + paddingSmall). e.g.
                        // column 1 centred at x 500, width 300, paddingLarge 30: images 0, 1, 2 at
                        // x 170, 500, 830, and images 3, 4, 5 at the same x one row down.
                        case 0:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * i;
                                    locY[i] = locationOnScreen[1];
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 3);
                                    locY[i] = locationOnScreen[1] + mWH[1]
                                            + paddingSmall;
                                }
                            }

                            break;
                        case 1:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 1);
                                    locY[i] = locationOnScreen[1];
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 4);
                                    locY[i] = locationOnScreen[1] + mWH[1]
                                            + paddingSmall;
                                }
                            }

                            break;
                        case 2:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 2);
                                    locY[i] = locationOnScreen[1];
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 5);
                                    locY[i] = locationOnScreen[1] + mWH[1]
                                            + paddingSmall;
                                }
                            }

                            break;
                        // Tapped in the second row: images 0 to 2 sit one row higher, images 3 to
                        // 5 share the tapped row.
                        case 3:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * i;
                                    locY[i] = locationOnScreen[1] - (mWH[1]
                                            + paddingSmall);
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 3);
                                    locY[i] = locationOnScreen[1];
                                }
                            }

                            break;
                        case 4:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 1);
                                    locY[i] = locationOnScreen[1] - (mWH[1]
                                            + paddingSmall);
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 4);
                                    locY[i] = locationOnScreen[1];
                                }
                            }
                            break;
                        case 5:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 2);
                                    locY[i] = locationOnScreen[1] - (mWH[1]
                                            + paddingSmall);
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 5);
                                    locY[i] = locationOnScreen[1];
                                }
                            }
                            break;
                    }
                }

                ImageBundle imgBundle = new ImageBundle();

                imgBundle.imgs = imgList;
                imgBundle.imgSmall = imgSmallList;
                // The viewer gets the tapped index together with the arrays of both sizes and the
                // centres.
                imgBundle.location = location;

                imgBundle.locationX = locX;
                imgBundle.locationY = locY;
                imgBundle.width = mWH[0];
                imgBundle.height = mWH[1];

                Logger.d("imgBundle", Integer.valueOf(imgBundle.width));
                intent.putExtra("imgBundle", imgBundle);
                activity.startActivity(intent);
                // Zero animations replace the default activity transition.
                activity.overridePendingTransition(0, 0);
            }

        };
    }

    /**
     * The saved value is one JSON object mapping draft keys to text. Malformed JSON is printed and
     * stops the read, keeping only the drafts read before it.
     */
    public void loadCommentDrafts() {
        try {
            String s = settingData.getCommentData();

            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject != null && jsonObject.length() > 0) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String content = jsonObject.getString(key);
                        commentDrafts.put(key, content);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享帖子，isMore为true时同时设置更多操作的点击处理
     */
    private void share(SHARE_MEDIA umeng_flag, boolean isMore) {
        if (circleModule != null) {
            // The post time is formatted as yyyy-MM-dd HH:mm for the share data.
            String time = RequestSigner.formatTimestamp(Long.valueOf(circleModule.time), "yyyy-MM-dd HH:mm");
            String image = "";
            // The share image is the article image for type 8 posts, otherwise the first small
            // image, or an empty string.
            if (circleModule.message_type == 8 && circleModule.article != null) {
                image = circleModule.article.image;
            } else {
                ArrayList<TradeCircleImageModel> images = circleModule.images;
                if (images != null && images.size() != 0) {
                    image = images.get(0).image_small;
                }
            }
            // The share link is a fixed prefix, the post id and ".html".
            String url = "https://share.app.example/g" + circleModule.id + ".html";
            shareView.setShowMore(isMore);
            if (isMore) {

                // The grid gets moreItems again and a new listener on each call. The switch cases
                // use the same numbers as the item types built in buildMoreMenuItems.
                moreRecycleView.setItems(moreItems);
                moreRecycleView.getAdapter().setListener(new TradeCircleMoreRecycleView.ItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                String content = circleModule.content;
                                if (SdkVersionUtil.isHoneycombOrAbove()) {
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("label", content));
                                } else {
                                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(content);
                                }
                                AppUtils.showToast(activity, "你选择的内容已经复制到剪贴板");
                                break;
                            // Follow and unfollow from the grid also show a progress dialog; the
                            // four focus callbacks dismiss it.
                            case 1:    // 关注
                                if (circleAuthChecker.checkLogin()) {
                                    if (circleModule.doFocusing) {
                                        AppUtils.showToast(activity, "正在关注,请不要重复操作");
                                        return;
                                    }
                                    if (confirmDialog == null) {
                                        confirmDialog = DialogHelper.getInstance(activity).createProgressDialog("正在操作...");
                                        confirmDialog.setCanceledOnTouchOutside(false);
                                    } else if (!confirmDialog.isShowing()) {
                                        confirmDialog.show();
                                    }
                                    circleModule.doFocusing = true;
                                    ((TradeCircleItemPresenter) presenter).doFocus(circleModule.uid, circleModule.focus_status, getActivity());
                                }
                                break;
                            case 2:    // 取消关注
                                if (circleAuthChecker.checkLogin()) {
                                    if (circleModule.doFocusing) {
                                        AppUtils.showToast(activity, "正在取消关注,请不要重复操作");
                                        return;
                                    }
                                    if (confirmDialog == null) {
                                        confirmDialog = DialogHelper.getInstance(activity).createProgressDialog("正在操作...");
                                        confirmDialog.setCanceledOnTouchOutside(false);
                                    } else if (!confirmDialog.isShowing()) {
                                        confirmDialog.show();
                                    }
                                    circleModule.doFocusing = true;
                                    ((TradeCircleItemPresenter) presenter).cancelFocus(circleModule.uid, circleModule.focus_status);
                                }
                                break;
                            // Moderation for the post, account and device, as in
                            // showOperationMenu.
                            case 3:
                                if (circleAuthChecker.checkLogin()) {
                                    showModerationPopup(tvTiltle, circleModule, 2);
                                }
                                break;
                            case 4:
                                if (circleAuthChecker.checkLogin()) {
                                    showModerationPopup(tvTiltle, circleModule, 4);
                                }
                                break;
                            case 5:
                                if (circleAuthChecker.checkLogin()) {
                                    showModerationPopup(tvTiltle, circleModule, 3);
                                }
                                break;
                            case 7:
                                if (circleAuthChecker.checkLogin()) {
                                    if (reportPopup == null) {
                                        reportPopup = new CommentReportPopup(activity);
                                    }
                                    reportPopup.showReport(tvTiltle, circleModule);
                                }
                                break;
                            case 8:
                                if (circleAuthChecker.checkLogin()) {
                                    // The delete confirmation is created once and shown again on
                                    // later taps; an open reward still blocks deletion after
                                    // confirming.
                                    if (deleteDialog == null) {

                                        deleteDialog = DialogHelper.getInstance(activity)
                                                .showTwoButtonDialog("提示", "帖子删除后将无法恢复，是否确认删除？", "确认删除", "取消", new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, AlertDialog alertDialog) {
                                                        if (deleteDialog.isShowing()) {
                                                            deleteDialog.dismiss();
                                                        }
                                                        // 判断是否为悬赏中的帖子
                                                        if (circleModule.message_type == 7 && circleModule.reward_info != null && !circleModule.reward_info.rewardEnd) {
                                                            AppUtils.showToast(activity.getApplicationContext(), "悬赏中的帖子无法删除");
                                                        } else {
                                                            progressDialog = DialogHelper.getInstance(activity).createProgressDialog("正在删除");
                                                            if (!progressDialog.isShowing()) {
                                                                progressDialog.show();
                                                            }
                                                            ((TradeCircleItemPresenter) presenter).deleteGroupMessage(circleModule.id);
                                                        }
                                                    }
                                                }, new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, AlertDialog alertDialog) {
                                                        deleteDialog.dismiss();
                                                    }
                                                });
                                    }

                                    if (!deleteDialog.isShowing()) {
                                        deleteDialog.show();
                                    }
                                }
                                break;

                            // Block and unblock follow the same one-time tip and blockPending
                            // rules as showOperationMenu.
                            case 9:
                                if (blockPending) {
                                    if (circleAuthChecker.checkLogin()) {
                                        if (Preferences.getInstance(activity).isShowBlockTip()) {
                                            Preferences.getInstance(activity).setShowBlockTip(false);
                                            blockDialog2 = DialogHelper.getInstance(activity).showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?",
                                                    "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View view, AlertDialog alertDialog) {

                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            blockPending = false;
                                                            ((TradeCircleItemPresenter) presenter).addDefriend(circleModule.uid, false);

                                                        }
                                                    }, null);
                                        } else {
                                            blockPending = false;
                                            ((TradeCircleItemPresenter) presenter).addDefriend(circleModule.uid, false);
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(activity, "正在屏蔽请稍后...");
                                }
                                break;
                            case 10:
                                if (blockPending) {
                                    if (circleAuthChecker.checkLogin()) {
                                        if (Preferences.getInstance(activity).isShowUnblockTip()) {
                                            Preferences.getInstance(activity).setShowUnblockTip(false);
                                            blockDialog2 = DialogHelper.getInstance(activity).showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？",
                                                    "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View view, AlertDialog alertDialog) {
                                                            blockPending = false;
                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            ((TradeCircleItemPresenter) presenter).cancelDefriend(circleModule.uid, false);

                                                        }
                                                    }, null);
                                        } else {

                                            blockPending = false;
                                            ((TradeCircleItemPresenter) presenter).cancelDefriend(circleModule.uid, false);
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(activity, "正在取消屏蔽请稍后...");
                                }
                                break;

                            // Pin sends "1" and unpin "0"; a TradeCircleTopEvent later flips the
                            // item between 12 and 13.
                            case 12:
                                if (circleAuthChecker.checkLogin()) {
                                    ((TradeCircleItemPresenter) presenter).setGroupTop(circleModule.id, "1");
                                }
                                break;
                            case 13:
                                if (circleAuthChecker.checkLogin()) {
                                    ((TradeCircleItemPresenter) presenter).setGroupTop(circleModule.id, "0");
                                }
                                break;

                        }

                    }

                });
            }
            // The share title names the author. Reward and vote posts get the same kind of prefix
            // as in bindContent.
            String title = "来自" + circleModule.nick + "的帖子";
            String content = circleModule.content;
            if (circleModule.getMessageType() == 7 && circleModule.reward_info != null) {
                String sb = "【悬赏" +
                        circleModule.reward_info.goldNum +
                        "元宝】" + " ";
                content = sb + content;
            } else if (circleModule.getMessageType() == 2) {
                content = "【投票】 " + content;
            }
            shareView.share(title, content, url, time, image, umeng_flag, circleModule.id, null);
        }
    }

    public void loadContent(BaseWebView webView, String content) {
        // Renders an HTML article body: the viewport and style block, then the body, with every
        // img given an onClick that calls the JavaScript bridge and every newline turned into
        // <br/>. Nothing loads when the body is null.
        StringBuilder sb = buildStyleHtml();
        if (content != null) {
            // 转换内容的正则表达式
            content = content.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' ").replace("\n", "<br/>");
            // e.g. "a\n<img src='x'>" becomes "a<br/><img
            // onClick='window.addimglistner.openImage(this.src)'  src='x'>".
            sb.append(content);

            webView.setDrawingCacheEnabled(true);
            // JavaScript must be enabled for the image handler and for the resize call made by
            // CircleWebViewClient.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            // 适应宽度
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // 显示缩放控件
            webView.getSettings().setBuiltInZoomControls(true);

            // CircleWebViewClient opens image links and asks the page for its height when it
            // finishes.
            WebViewClient client = new CircleWebViewClient();
            webView.setWebViewClient(client);

            webView.setSupportChangeFontSize(true);

            // Registered as "addimglistner", the name the injected onClick and the resize call
            // use.
            webView.addJavascriptInterface(new CircleJsInterface(getActivity()), "addimglistner");

            Logger.d("debug--->content:\t", sb.toString());

            // A null base URL loads the markup as given, with relative links left unresolved.
            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

            // 延迟300毫秒后刷新webview的显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 300 ms later the view is hidden and shown again and its timers resumed, but
                    // only if the activity is still alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (TradeCircleDetailFragment.this.webView != null) {
                            TradeCircleDetailFragment.this.webView.setVisibility(View.GONE);
                            TradeCircleDetailFragment.this.webView.setVisibility(View.VISIBLE);
                            TradeCircleDetailFragment.this.webView.resumeTimers();
                        }
                    }
                }
            }, 300);
        }
    }


    /**
     * Builds the viewport and style block; the external skin gets light text and the default skin
     * dark text, and images are scaled to the full width.
     */
    private StringBuilder buildStyleHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        // css样式设置
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            // 夜间模式
            sb.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#9BA9B8;font-size:12px;}img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middle;overflow:hidden;}body{padding:10px 5px 10px 10px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#f9fdff;}" +
                    "tap{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        } else {
            // 白天
            sb.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#7c838a;font-size:12px;}img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middle;overflow:hidden;}body{padding:8px 5px 8px 8px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#384e68;}" +
                    "tap{background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        }
        return sb;
    }

    /**
     * 检查用户登录状态
     */
    private boolean checkLogin() {
        // Returns false after opening the login page when the access token is empty.
        String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken;
        if (TextUtils.isEmpty(accessToken)) {
            LoginNavigator.openLogin(getActivity(), "", -1);
            return false;
        }
        return true;
    }

    public void addYuanbaoIcon(TextView tv) {
        Drawable drawable = getResources().getDrawable(org.veltarel.finance.R.drawable.ic_tr_yuanbao);
        // The icon is sized 11 by 8 dp and placed on the left of the text.
        drawable.setBounds(0, 0, AppUtils.dip2px(getContext(), 11f), AppUtils.dip2px(getContext(), 8f));
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    private void loadAd() {
        // The loader is created once; each call asks it to load again. A loaded item is shown with
        // its divider only while the activity is alive, and its close button hides both.
        if (adLoader == null) {
            // 增加广告
            adLoader = new ContentDetailADManager(getActivity(), new ContentDetailADManager.ContentADListener() {
                @Override
                public void onContentADLoaded(AdItem adItem) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        adView.setData(adItem, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "Y_CONTENT_AD_CLOSE");
                                adView.setVisibility(View.GONE);
                                adDivider.setVisibility(View.GONE);
                            }
                        });

                        adView.setVisibility(View.VISIBLE);
                        adDivider.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        adLoader.tryLoad();
    }


    /**
     * Methods called from the article page's JavaScript under the name addimglistner.
     */
    public class CircleJsInterface {

        private final Context context;

        public CircleJsInterface(Context context) {
            this.context = context;
        }

        /**
         * Opens the tapped image on its own in ImageActivity.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            String[] imgs = new String[]{img};
            intent.putExtra("image", imgs);
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }


        @JavascriptInterface
        public void resize(final float height) {
            // The view is changed on the UI thread, through runOnUiThread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.debug("shenyulei--h:" + height);
                        if (webView != null && getActivity() != null) {
                            ViewGroup.LayoutParams params = webView.getLayoutParams();
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            params.width = dm.widthPixels;
                            // The page reports its height in CSS pixels; multiplying by density
                            // gives view pixels, e.g. 800 at density 3 gives 2400. The width is
                            // set to the screen width.
                            params.height = (int) (height * getResources().getDisplayMetrics().density);
                            Logger.debug("xwz--h:" + height + "wv height:\t" + params.height);
                            webView.setLayoutParams(params);
                        }
                    }
                });
            }

        }
    }

    /**
     * Holds the fragment weakly and ignores messages once it, or its activity, is gone or
     * finishing.
     */
    static class CircleUiHandler extends Handler {
        WeakReference<TradeCircleDetailFragment> fragmentRef;

        CircleUiHandler(TradeCircleDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeCircleDetailFragment fragment = fragmentRef.get();
            if (null != fragment && null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    // After a follow: both follow buttons and the title loader are hidden, and the
                    // first follow item (1) turns into unfollow (2).
                    case 2001:
                        if (fragment.bottomFocusLayout != null) {
                            fragment.bottomFocusLayout.setVisibility(View.GONE);
                        }
                        if (fragment.attentionView != null && fragment.loadingView2 != null) {
                            fragment.attentionView.setVisibility(View.GONE);
                            fragment.loadingView2.setVisibility(View.GONE);
                        }
                        if (fragment.moreItems != null) {
                            for (int i = 0; i < fragment.moreItems.size(); i++) {
                                if (fragment.moreItems.get(i).type == 1) {
                                    fragment.moreItems.get(i).type = 2;
                                    break;
                                }
                            }
                            if (fragment.moreRecycleView != null) {
                                fragment.moreRecycleView.setItems(fragment.moreItems);
                            }
                        }

                        break;
                    // After an unfollow: both follow buttons show again with the follow text, the
                    // loaders hide, and the first unfollow item (2) turns back into follow (1).
                    case 2002:
                        if (fragment.bottomFocusLayout != null) {
                            fragment.bottomFocusLayout.setVisibility(View.VISIBLE);
                            fragment.loadingView.setVisibility(View.GONE);
                            fragment.statusText.setVisibility(View.VISIBLE);
                        }
                        if (fragment.attentionView != null && fragment.loadingView2 != null) {
                            fragment.attentionView.setVisibility(View.VISIBLE);
                            fragment.attentionView.setText("关注");
                            fragment.loadingView2.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < fragment.moreItems.size(); i++) {
                            if (fragment.moreItems.get(i).type == 2) {
                                fragment.moreItems.get(i).type = 1;
                                break;
                            }
                        }
                        if (fragment.moreRecycleView != null) {
                            fragment.moreRecycleView.setItems(fragment.moreItems);
                        }
                        break;
                    // Second step of the emoji toggle, 200 ms after the keyboard was asked to
                    // hide.
                    case 1001:
                        fragment.rlytEmojiLayout.setVisibility(View.VISIBLE);
                        break;
                    // After a best-answer reward: the detail reloads from the top, a toast shows
                    // the amount paid (arg1) and the amount left (arg2), and the input opens. When
                    // arg2 is 0 the reward bar reads ended with the paid total, e.g. goldNum 100
                    // and goldRemain 0 report 100.
                    case 1003:
                        fragment.currentCommentId = "0";
                        ((TradeCircleItemPresenter) fragment.presenter).loadGroupMessageDetail(fragment.circleId, fragment.pageType, fragment.commentId);
                        AppUtils.showToast(fragment.getContext().getApplicationContext(), "分配赏金成功，已成功分配" + msg.arg1 + "元宝，剩余" + msg.arg2 + "元宝可分配");
                        fragment.showEmojiPanel(true);
                        if (msg.arg2 == 0) {
                            fragment.oarStateText.setText(fragment.getActivity().getResources().getString(R.string.tr_oar_state_end));
                            if (null != fragment.circleModule && null != fragment.circleModule.reward_info) {
                                fragment.oarResultText.setText("悬赏的奖金" + (fragment.circleModule.reward_info.goldNum - fragment.circleModule.reward_info.goldRemain) + "元宝已经分派给" + fragment.circleModule.reward_info.rewardedNum + "位回答者");
                            }
                        }
                        break;
                    // Shows the server or network message passed in obj.
                    case 1004:
                        AppUtils.showToast(fragment.getContext().getApplicationContext(), (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Client for type 8 article bodies: a link containing ".jpg" opens ImageActivity and is
     * consumed, and any other link returns false and loads in the view.
     */
    private class CircleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean openUrl = false;

            // 图片链接交给图片页面打开
            if (url.contains(".jpg")) {
                openUrl = true;
                Intent intent = new Intent();
                String[] imgs = new String[]{url};
                intent.putExtra("image", imgs);
                intent.setClass(getActivity().getApplicationContext(), ImageActivity.class);
                startActivity(intent);
            }

            return openUrl;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Scrolls back to the target comment, because the article's height can change after
            // the first layout.
            if (null != circleListview && !"0".equals(commentId)) {
                circleListview.setSelectionFromTop(listScrollPosition, 0);
            }
            // Asks the page for its height through the bridge's resize method, which sizes the
            // view to fit.
            webView.loadUrl("javascript:addimglistner.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
            // Network images are allowed once the page has finished loading.
            webView.getSettings().setBlockNetworkImage(false);
        }

    }
}
