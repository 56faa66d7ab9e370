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
import org.veltarel.finance.trade.b.CommentListAdapter;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleYuanBaoModel;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.widget.KeyboardLayout;
import org.veltarel.finance.trade.widget.VoteListener;
import org.veltarel.finance.trade.widget.CommentReportPopup;
import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.view.TradeCircleMoreRecycleView;
import org.veltarel.finance.view.b.RewardDialog;
import org.veltarel.finance.widget.CircleDetailLikeLayout;
import org.veltarel.module_advertisement.ContentDetailADView;

/**
 * 交易圈子的详情
 * 使用Presenter+Model+View设计,
 */
public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {
    private String circleId = ""; // 圈子的id，每条圈子都有唯一的id
    private boolean autoScroll = true;

    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;

    private TradeCircleModule circleModule = null;
    private ArrayList<TradeCircleCommentModel> commentList = new ArrayList<>();
    /**
     * Starts at "0" for the first page.
     */
    private String currentCommentId = "0"; //当前的评论id，用于分页请求
    /**
     * Passed with pageType when loading or reloading the detail; "0" for the first page.
     */
    private String commentId = "0"; //当前的评论id，用于分页请求
    private String pageType = "1";
    private int listScrollPosition = 0;


    @BindView(R.id.EmojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.etv_comment)
    EditText commentInput; // 评论输入框
    @BindView(R.id.tv_commit)
    TextView tvCommit; // 评论发送工具
    @BindView(R.id.iv_add_emoji)
    ImageView ivAddEmoji; // 工具：添加表情

    @BindView(R.id.rlyt_emoji_choose)
    RelativeLayout rlytEmojiLayout; // 表情选择
    @BindView(R.id.ll_default_emoji)
    LinearLayout llDefaultEmoji; // 默认的布局
    @BindView(R.id.tv_emoji_default)
    TextView tvEmojiDefault; // 默认表情按钮

    private boolean emojiHidden = true;
    private int firstItemTop = 0;
    private int firstVisibleIndex = 0;
    private CommentListAdapter commentAdapter = null;
    private int defaultCode = 99;
    private HashMap<String, String> commentDrafts = new HashMap<>();
    /**
     * 0 means no reply target, which is also the value rewards use.
     */
    private int draftIndex = 0; // 回复对象的用户id，也用作评论草稿的键
    private CircleUiHandler handler = null;
    private String inputContent = "";

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetwork;
    @BindView(R.id.iv_network_failure)
    ImageView tvNetworkImage;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetwork;
    @BindView(R.id.llyLoding)
    LinearLayout llyLoding;
    LinearLayout bottomBar;
    LoadingView loadingView;
    TextView liveTitleText;
    LinearLayout bottomFocusLayout;
    TextView replyListCount;
    TextView replyContentTextView;
    TextView attentionView;
    TextView rewardTextView;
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
    ImageView avatarIcon;

    @BindView(R.id.tv_circle_detail_title)
    TextView tvTiltle;
    @BindView(R.id.iv_circle_detail_title_back)
    ImageView ivBack;
    @BindView(R.id.rly_cricle_comment)
    RelativeLayout rly_cricle_comment; // 评论总的
    @BindView(R.id.cl_circle_detail_middle_title)
    ConstraintLayout clMiddleTitleLayout;
    @BindView(R.id.iv_circle_detail_title_menu)
    ImageView ivTitleMenu;


    private AlertDialog progressDialog = null;

    private RewardDialog rewardDialog;
    private AlertDialog progressDialog2;
    private CircleLoginHelper circleAuthChecker;
    private boolean hasLoaded;
    /**
     * enterTime2 is set once, on the first load after entering.
     */
    private long enterTime,initDuration,enterTime2;
    private CommentReportPopup reportPopup;

    private int normalCommentCount;
    private int commentDialogMarginBottom;
    private int commentDialogMarginTop;
    private int bestCommentEndIndex;
    private ForegroundColorSpan secondarySpan;
    private ForegroundColorSpan highlightSpan;

    final String errorPageUrl = "file:///android_asset/error.html";

    private Activity activity;
    private View headView;
    private SettingData settingData;
    private InputMethodManager inputMethodManager;
    private boolean pageFinished;
    private BaseWebView webView;

    private boolean isRefreshing = true;
    private boolean isCommentShowing = false;
    private boolean canLoadMore = true;
    private boolean showAdEnabled = true;

    protected SpannableString emojiText;
    private LoadingView loadingView2;
    private TextView authorNameView;
    private TextView authorInfoView;
    private Typeface iconTypeface;
    private AlertDialog confirmDialog, blockDialog;
    private ImageView liveImage;
    private CircleTransform avatarOptions = null;


    View adDivider;
    private RelativeLayout commentLayout;
    protected int[] locationOnScreen = new int[2];
    private RelativeLayout headerLayout;
    private ShareUmengView shareView;
    private TextView contentTextview;
    private List<TradeMoreItemBean> moreItems = new ArrayList<>();
    private AlertDialog blockDialog2, deleteDialog;
    private ImageView moreIconView;
    ImageView avatarView;
    private CircleDetailLikeLayout likeLayout;
    private org.veltarel.finance.trade.a.QuoteRenderer circleAdapter = null;
    private VoteListener voteListener = null;
    private ArrayList<TradeCircleYuanBaoModel> yuanBaoList = new ArrayList<>();
    private boolean isAnonymous = false;
    private TradeCircleCommentModel replyTarget = null;
    private AlertDialog blockDialog3 = null;
    /**
     * -1 means no comment is selected for reply.
     */
    private int replyPosition = -1;
    private RelativeLayout itemTopLayout;
    private org.veltarel.module_advertisement.ContentDetailADManager adLoader;

    protected int paddingLarge, paddingSmall;

    // 输入变化时保存该回复对象的评论草稿
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if (circleModule != null) {
                // The key joins the circle id and the reply target's user id as text. For example,
                // id "88" with draftIndex 0 gives "880", so each reply target of a circle keeps
                // its own draft.
                String key = circleModule.id + draftIndex;
                // Drafts are only added or overwritten here, never removed; the entry is dropped
                // when the comment is sent.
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

    @Override
    public BasePresenter createPresenter() {
        return createTradeCirclePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_circle_detail;
    }

    public TradeCircleItemPresenter createTradeCirclePresenter() {
        return new TradeCircleItemPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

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
     * With flag true the emoji chooser is closed and the keyboard is forced open. With false only
     * the input gains focus and the default row is swapped for the emoji layout.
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
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the send and
            // reward paths do.
            inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideEmojiPanel() {
        llDefaultEmoji.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_add_emoji:
                if(rlytEmojiLayout.getVisibility()== View.VISIBLE){
                    rlytEmojiLayout.setVisibility(View.GONE);
                    emojiHidden=true;
                    inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                    ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                }else{
                    // Opening the emoji chooser hides the keyboard first. The chooser is not shown
                    // here; message 1001 is posted 200 ms later.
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
                // The listener is detached first so a double tap cannot send twice. Every
                // rejecting branch below reattaches it; on the send path it stays detached here
                // while the request is in flight.
                tvCommit.setOnClickListener(null);
                if (circleAuthChecker.checkLogin()) {
                    // The draft is removed before validation, so a rejected comment keeps no
                    // stored draft until the text is edited again.
                    commentDrafts.remove(circleModule.id + draftIndex);
                    inputContent = commentInput.getText().toString().trim();
                    // A reply to one's own comment is refused. draftIndex holds the reply target's
                    // user id as a number, so it is compared as text with the logged-in uid.
                    if(UserData.getInstance(activity).getUser().uid.equals("" + draftIndex)){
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
                    // The limit applies to the trimmed text and is counted in Java chars, so a
                    // character outside the BMP counts as two.
                    if (inputContent.length() > 300) { // 长度限制300个字
                        tvCommit.setOnClickListener(this);
                        AppUtils.showToast(activity, "评论长度不得多于300个字符");
                        break;
                    }
                    rlytEmojiLayout.setVisibility(View.GONE);
                    llyLoding.setVisibility(View.VISIBLE);
                    isCommentShowing = true;
                    // Only the first attached topic id goes with the comment; with no topics an
                    // empty id is sent.
                    if (circleModule.aTopic != null && circleModule.aTopic.size() != 0) {
                        ((TradeCircleItemPresenter) presenter).sendComment(circleId, "" + draftIndex, inputContent, replyTarget,circleModule.aTopic.get(0).atopic_id);
                    } else {
                        ((TradeCircleItemPresenter) presenter).sendComment(circleId, "" + draftIndex, inputContent, replyTarget,"");
                    }
                    // 清除界面
                    if (!emojiHidden) {
                        hideEmojiPanel();
                    }
                    emojiHidden = true;
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                } else {
                    tvCommit.setOnClickListener(this);
                }
                break;

            case R.id.rly_circle_like:
                if (circleAuthChecker.checkLogin()) {
                    // progressLiked blocks a second like request while one is pending. A circle
                    // already stepped on or liked is not liked again, so the two states stay
                    // exclusive.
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
                    // Set before the request so a quick second tap returns at the check above.
                    circleModule.progressLiked = true;
                    ((TradeCircleItemPresenter) presenter).likeGroupMessage(circleModule.id, 1);
                }
                break;

            case R.id.lly_more_arrow:
                if (circleModule != null) {
                    showOperationMenu();
                }
                break;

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

            case R.id.btn_network_failure:
                if (presenter != null) {
                    llyLoding.setVisibility(View.VISIBLE);
                    llyNetwork.setVisibility(View.GONE);
                    ((TradeCircleItemPresenter) presenter).loadGroupMessageDetail(circleId, pageType, commentId);
                }
                break;
            case R.id.tv_reward:

                if (circleAuthChecker.checkLogin()) {
                    ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                    if (rlytEmojiLayout.getVisibility()==View.VISIBLE) {
                        rlytEmojiLayout.setVisibility(View.GONE);
                        hideEmojiPanel();
                    }else{
                        emojiHidden=true;
                        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }

                    // A cached reward list is shown after a 200 ms delay. The runnable checks
                    // again that the view and activity are still alive, because it may run after
                    // the activity is destroyed.
                    if (yuanBaoList != null && yuanBaoList.size() > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (rewardTextView != null && activity != null && !activity.isDestroyed()) {
                                    showYuanBaoList();
                                }
                            }
                        }, 200);
                    } else {
                        // The loading dialog is created once and reused; show() is skipped if it
                        // is already visible, so repeated taps do not stack dialogs.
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
                // Toggles between jumping to list position 2 and returning to the saved first
                // visible index and its top offset.
                if(autoScroll){
                    autoScroll = false;
                    circleListview.setSelectionFromTop(2, 0);
                }else{
                    circleListview.setSelectionFromTop(firstVisibleIndex, firstItemTop);
                    autoScroll = true;
                }
                break;
            case R.id.rl_zan_emoji:
                // Same rules as the like button in the header: login, no pending request, not
                // stepped, not already liked.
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

            case R.id.rl_share_emoji: // 分享
                share((SHARE_MEDIA) null,false);
                break;
            case R.id.tv_reply: // 评论不用判断，直接显示相关的
                showEmojiPanel(true);
                break;

            case R.id.iv_circle_detail_title_back:
                getActivity().finish();
                break;
            case R.id.iv_circle_detail_title_menu:
                share((SHARE_MEDIA) null,true);
                break;
        }
    }



    public void dismissLoading() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }


    private void showYuanBaoList() {
        // The reward popup is built once with the yuanBaoList reference; later calls only show it
        // again, anchored to the reward text view with the author's nick and face.
        if (voteListener == null) {
            voteListener = new VoteListener(activity, 0, yuanBaoList);
            voteListener.setOnItemClickListener(new VoteListener.OnItemClickListener() {
                @Override
                public void onClick(TradeCircleYuanBaoModel model) {
                    // A frozen account is checked before the balance, so it sees the customer
                    // service dialog even if its balance would cover the reward.
                    if (UserData.getInstance(activity).getUser().isFreeze == 1) {
                        progressDialog = DialogHelper.getInstance(activity).createConfirmDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，" +
                                "如有疑问请咨询客服", "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog7) {
                                dismissProgressDialog();
                                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
                                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                intent.putExtra("mark", "gold_forbidden");
                                getActivity().startActivity(intent);
                            }
                        }, null);
                    } else if (UserData.getInstance(activity).getUser().balance < model.num) {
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
        voteListener.show(rewardTextView, circleModule.nick, circleModule.face, 1);
    }

    /**
     * A reward is sent as a top-level, non-anonymous action. draftIndex is reset to 0, and
     * inputContent holds the reward text, for example "打赏了10元宝" for 10.
     */
    private void rewardComment(int num) {
        dismissProgressDialog();
        inputContent = "打赏了" + num + "元宝";
        isAnonymous = false;
        draftIndex = 0;
        ((TradeCircleItemPresenter) presenter).doReward(circleModule.id,num);
    }

}
