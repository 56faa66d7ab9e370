package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.welnolin.finance.mvp.BaseFragment;
import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.emoji.EmojiLayout;
import org.ellalix.log.Logger;
import org.ellalix.share.ShareUmengView;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.bean.TradeMoreItemBean;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.BlockUserEvent;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.statistics.ErrLogRecorder;
import org.veltarel.finance.statistics.PageTimeLogBuilder;
import org.veltarel.finance.trade.adapter.CommentListAdapter;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.events.LiveRoomEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.events.TradeCircleTopEvent;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.render.QuoteRenderer;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.widget.KeyboardLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.CustomListViewCircle;
import org.veltarel.finance.view.TradeCircleMoreRecycleView;
import org.veltarel.module_advertisement.AdLoader;

public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    private Activity activity;
    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;
    @BindView(R.id.cl_circle_detail_middle_title)
    ConstraintLayout clMiddleTitleLayout;
    private CircleLoginHelper circleAuthChecker;//圈子登录助手
    private long enterTime;//计数用进入时间
    private long initDuration;//初始化时间
    private String circleId = "";
    private long enterTime2;//计数用进入时间2
    protected int paddingLarge;
    protected int paddingSmall;
    private boolean hasLoaded;//PV统计用数据加载完成标识
    private boolean autoScroll = true;
    private int firstItemTop = 0;
    private int firstVisibleIndex = 0;
    private int commentDialogMarginTop;
    private int commentDialogMarginBottom;
    private LoadingView loadingView2;
    private Typeface iconTypeface;
    private BaseWebView webView;
    private TradeCircleModule circleModule = null;
    private String currentCommentId = "0";
    private String commentId = "0";
    private ShareUmengView shareView;
    private SettingData settingData;
    private InputMethodManager inputMethodManager;

    private boolean emojiHidden = true;
    private CommentListAdapter commentAdapter = null;
    private QuoteRenderer circleAdapter;
    private HashMap<String, String> commentDrafts = new HashMap<>();
    private int draftIndex = 0;
    private CircleUiHandler handler = null;
    private boolean isRefreshing;
    private boolean isCommentShowing;
    private List<TradeMoreItemBean> moreItems;
    private boolean blockPending;
    private boolean isLoadingMore;
    private String pageType;
    private CircleTransform avatarOptions;
    /**
     * 高亮颜色
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * 高亮颜色次级
     */
    private ForegroundColorSpan secondarySpan;
    @BindView(R.id.rl_share_emoji)
    RelativeLayout rlShareEmoji;
    @BindView(R.id.rl_msg_emoji)
    RelativeLayout rlMsgEmoji;
    /**
     * 点赞布局
     */
    @BindView(R.id.rl_zan_emoji)
    RelativeLayout rlZanEmoji;
    @BindView(R.id.tv_circle_detail_title)
    TextView tvTiltle;
    @BindView(R.id.iv_circle_detail_title_back)
    ImageView ivBack;
    @BindView(R.id.iv_circle_detail_title_menu)
    ImageView ivTitleMenu;
    @BindView(R.id.rly_cricle_comment)
    RelativeLayout rly_cricle_comment;
    @BindView(R.id.EmojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.tv_emoji_default)
    TextView tvEmojiDefault;
    @BindView(R.id.etv_comment)
    EditText commentInput;
    @BindView(R.id.kbly_detail)
    KeyboardLayout kbly_detail;
    @BindView(R.id.tv_img_share)
    TextView tvImgShare;
    @BindView(R.id.tv_img_msg)
    TextView tvImgMsg;
    @BindView(R.id.tv_img_zan)
    TextView tvImgZan;
    TextView rewardTitleView;
    TextView statusText;
    private TextView authorInfoView;
    ImageView avatarView;
    ImageView avatarIcon;
    private ImageView moreIconView;
    private ImageView commentIcon;
    private RelativeLayout itemTopLayout;
    private TradeCircleCommentModel replyTarget;
    private boolean goCommentOnOpen;
    private int replyPosition;
    private boolean isAnonymous;
    private TradeCircleMoreRecycleView moreRecycleView;
    private AdLoader adLoader;

    @Override
    protected void initView() {
        emojiLayout.setVisibility(View.GONE);//设置表情布局不显示
        enterTime = System.currentTimeMillis();
        activity = getActivity();
        // 10 dp and 8 dp are converted to pixels for the current screen density.
        paddingLarge = RequestSigner.dp2px(getActivity(), 10f);
        paddingSmall = RequestSigner.dp2px(getActivity(), 8f);
        shareView = new ShareUmengView(activity, true);
        // One typeface instance is loaded and shared by the three icon text views.
        iconTypeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "welnolin_community.ttf");
        tvImgMsg.setTypeface(iconTypeface);
        tvImgZan.setTypeface(iconTypeface);
        tvImgShare.setTypeface(iconTypeface);
        avatarOptions = new CircleTransform(activity);
        highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.tr_tc_text_oar));
        secondarySpan = new ForegroundColorSpan(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        // Ids come from the activity intent but are read only when the fragment has arguments.
        // Defaults are "" for circleId and "0" for commentId.
        if (getArguments() != null) {
            circleId = RequestSigner.getStringExtra(getActivity().getIntent(), "messageId", "");
            commentId = RequestSigner.getStringExtra(getActivity().getIntent(), "commentId", "0");
            if (getActivity().getIntent() != null) {
                isLoadingMore = getActivity().getIntent().getBooleanExtra("isRefreshData", true);
                pageType = getActivity().getIntent().getStringExtra("readStatus");
                // A missing or empty readStatus falls back to "1".
                if (TextUtils.isEmpty(pageType)) {
                    pageType = "1";
                }
            }
            goCommentOnOpen = getArguments().getBoolean("goComment");
            Logger.d("TradeCircleGo", goCommentOnOpen);
        }

        circleListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Forwards to the list's own scroll handling, which this listener would otherwise
                // replace.
                circleListview.onScrollStateChanged(absListView, scrollState);
                if (scrollState == SCROLL_STATE_IDLE) {
                    // An empty list has no child 0; in that case the last known top offset is
                    // kept.
                    if (circleListview.getChildAt(0) != null) {
                        firstItemTop = circleListview.getChildAt(0).getTop();
                    }
                    firstVisibleIndex = circleListview.getFirstVisiblePosition();// 屏幕第一个Item索引值

                }
                // Any user-driven scroll turns autoScroll back on.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    autoScroll = true;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstIndex, int visibleCount, int totalCount) {
                // Forwards to the list's own scroll handling, as in onScrollStateChanged.
                circleListview.onScroll(view, firstIndex, visibleCount, totalCount);
                if (avatarIcon != null) {
                    final int[] location = new int[2];
                    avatarIcon.getLocationInWindow(location);
                    // The first position seen becomes a fixed baseline and is never reset; only
                    // the current position below changes on later scrolls.
                    if (commentDialogMarginTop == 0) {
                        commentDialogMarginTop = location[1];
                    }
                    commentDialogMarginBottom = location[1];
                }

                // 顶部区域滚出屏幕后显示中间标题
                if (itemTopLayout != null && clMiddleTitleLayout!=null) {
                    // Shows the middle title once the avatar has moved up by more than the
                    // header's height. Example: baseline 300, now -20, so the delta is 320; with a
                    // 250 px header and 300 > -20, the middle title shows and the plain title
                    // hides.
                    int deltaY = Math.abs(commentDialogMarginTop - commentDialogMarginBottom);
                    if (deltaY > itemTopLayout.getHeight()&& commentDialogMarginTop>commentDialogMarginBottom) {
                        // The visibility checks mean views are only touched when the state
                        // actually flips, not on every scroll frame.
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
        circleAdapter = new QuoteRenderer(getActivity());
        tvTiltle.setText("详情");
        rly_cricle_comment.setVisibility(View.GONE);
        settingData = SettingData.getInstance(activity);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        kbly_detail.setOnkbdStateListener(new KeyboardLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int i) {
                switch (i) {
                    case -2:
                        // Reply state is reset only while isRefreshing is set and no comment view
                        // is showing.
                        if (isRefreshing) {
                            isRefreshing = true;
                            if (!isCommentShowing) {
                                resetCommentHintIfEmpty();
                            }
                        }
                        // The emoji panel is hidden together with the keyboard only while
                        // emojiHidden is true.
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
        // Created before the adapter, which receives this fragment as its view.
        handler = new CircleUiHandler(this);
        if (commentAdapter == null) {
            // The adapter starts with no data and is built only once per fragment instance.
            commentAdapter = new CommentListAdapter(activity, null,
                    new ItemTypeSupport<TradeCircleCommentModel>() {
                        @Override
                        public int getViewTypeCount() {
                            // This must stay at least as large as the number of distinct values
                            // returned by getItemViewType. That is currently two: 0 for an empty
                            // id and 1 otherwise.
                            return 6;
                        }

                        @Override
                        public int getLayoutId(int viewType, TradeCircleCommentModel tradeCircleCommentModel) {
                            int resourceId = R.layout.cricle_comment_list_item;
                            // The layout is chosen by the model's status, not by viewType. Status
                            // 3 and any unlisted value fall back to the plain comment item.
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
        btnNetWork.setOnClickListener(this);
        tvEmojiDefault.setOnClickListener(this);
        rlMsgEmoji.setOnClickListener(this);
        rlZanEmoji.setOnClickListener(this);
        rlShareEmoji.setOnClickListener(this);
        setupCommentInput();
        draftIndex = 0;
        // The draft key is circleId followed by draftIndex; for circleId "123" and index 0 the key
        // is "1230".
        if (commentDrafts.containsKey(circleId + draftIndex)) {
            String draft = commentDrafts.get(circleId + draftIndex);
            // The stored draft is plain text; emoji codes are turned back into images before it is
            // shown.
            SpannableString ss = EmojiManager.getInstance().parseEmoji(activity, draft);
            commentInput.setText(ss);
        } else {
            commentInput.setHint("发表评论");
        }
        circleAuthChecker = new CircleLoginHelper(activity);
        // Measures how long initView took, starting from enterTime.
        initDuration = System.currentTimeMillis() - enterTime;
        initMorePopup(getContext());
        ivBack.setOnClickListener(this);
        ivTitleMenu.setOnClickListener(this);
    }

    public void initMorePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tr_share_circle_operator, null);
        moreRecycleView = (TradeCircleMoreRecycleView) view.findViewById(R.id.recycle_pop_trade);
        shareView.setCustomView(view);
    }

    @Override
    public void onDestroy() {
        BaseWebView.release(webView);
        // A pageTime record is written only if data never finished loading and enterTime2 was set.
        if (!hasLoaded && enterTime2 > 0) {//未加载完成跳出
            long duration = System.currentTimeMillis() - enterTime2;
            String s = PageTimeLogBuilder.build(getClass(), initDuration, duration, 0, 0);
            ErrLogRecorder.record(new AppErrLog("pageTime", s, getClass().getName()));
        }

        // The loader is nulled after destroy so onResume cannot resume it again.
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        super.onDestroy();
    }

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
        // The web view is paused before the base class pauses and resumed after it resumes.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        // Drafts are saved when the view is torn down, so unsent text survives leaving the page.
        if (commentDrafts != null) {
            settingData.saveCommentDrafts(commentDrafts);
        }
        // When leaving a post whose author is blocked, a type 8 event is posted carrying a new
        // module that holds only that uid. isLoadingMore comes from the intent's "isRefreshData"
        // extra and defaults to true.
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
        // A replyPosition of -1 means no comment is being replied to. Posts with message_type 7
        // get the "立刻回答" hint instead of "发表评论".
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
        // Reply state is reset only when the input is empty, so text being typed keeps its reply
        // target.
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
        // Rebuilds the menu from scratch, so circleModule and moreItems must both be non-null
        // here. Items are appended in display order.
        moreItems.clear();


        // Type 0 is added only when there is text content and message_type is not 8.
        if (circleModule.content != null && circleModule.content.length() > 0 && circleModule.message_type != 8) {
            TradeMoreItemBean item = new TradeMoreItemBean(0);
            moreItems.add(item);
        }

        // Follow-state and block items (1/2, 9/10) appear only on other users' posts. Block items
        // are also skipped for authenticated authors.
        if (!UserData.getInstance(activity).getUserInfo().uid.equals(circleModule.uid)) {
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
        // Users with role above 2 get items 3, 4 and 5, plus 12 when the post is not pinned or 13
        // when it is.
        if (UserData.getInstance(activity).getUserInfo().role > 2) {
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
        if (circleModule.message_type != 8 && !TextUtils.equals(UserData.getInstance(activity).getUserInfo().uid, circleModule.uid)) {
            TradeMoreItemBean item5 = new TradeMoreItemBean(7);
            moreItems.add(item5);
        }
        if ((circleModule.uid.equals(UserData.getInstance(activity).getUid()))) {//自己的发布的
            TradeMoreItemBean item = new TradeMoreItemBean(8);
            moreItems.add(item);
        }

        if (moreRecycleView != null) {
            moreRecycleView.setItems(moreItems);
        }
    }


    public void onEvent(LiveRoomEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            // The current comment is cleared before reloading, while the commentId from the intent
            // is passed again.
            currentCommentId = "0";
            ((TradeCircleItemPresenter) presenter).loadCircleDetail(circleId, pageType, commentId);
        }
    }

    public void onEvent(FocusStatusEvent event) {
        // Set on every FocusStatusEvent, even a null one or one of another type.
        blockPending = true;
        if (event != null && event.type == 1000) {
            if (circleModule != null && TextUtils.equals(circleModule.uid, event.uid)) {
                circleModule.defriend = event.defriend;
                // The first matching block item is swapped in place rather than rebuilding the
                // menu, so item order is kept. defriend 0 turns 10 into 9, and any other value
                // turns 9 into 10.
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
            // Status 0 turns the first 12 into 13, matching the pinned state in
            // buildMoreMenuItems. Any other status turns 13 back into 12.
            if (event.status == 0) {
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
            if (moreRecycleView != null) {
                moreRecycleView.setItems(moreItems);
            }
        }

    }

    public void onEvent(BlockUserEvent event) {
        if (event != null && event.type == 1000) {
            // Only the flag is updated here. The menu keeps its current 9/10 item until it is
            // rebuilt.
            if (circleModule != null && event.uid != null && TextUtils.equals(circleModule.uid, event.uid)) {
                circleModule.defriend = event.defriend;
            }
        }
    }

}
