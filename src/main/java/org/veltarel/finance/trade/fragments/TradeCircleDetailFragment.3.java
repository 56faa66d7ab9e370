package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.VolleyError;
import com.android.volley.a.e_2;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import java.util.ArrayList;
import java.util.HashMap;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.SdkVersionUtil;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.adapters.CommentListAdapter;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleFocusModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleVoteModel;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.widget.CommentReportPopup;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.CustomListViewCircle;
import org.veltarel.finance.view.dialog.RewardDialog;
import org.veltarel.module_advertisement.ContentDetailADView;

public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {

    /**
     * 圈子详情页 header
     */
    private final static int HEADER_VIEW_NUM = 2;

    private final static int HANDLER_FOCUS_REMOVE = 2001;
    private final static int HANDLER_FOCUS_ADD = 2002;
    private final static int HANDLER_REWARD = 1003;
    private final static int HANDLER_ERROR_MSG = 1004;

    @BindView(R.id.tv_circle_detail_title)
    TextView tvTiltle;

    @BindView(R.id.rlyt_emoji_choose)
    RelativeLayout rlytEmojiLayout;
    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;
    @BindView(R.id.etv_comment)
    EditText commentInput;
    @BindView(R.id.tv_img_zan)
    TextView tvImgZan;
    @BindView(R.id.iv_zan_add)
    ImageView ivZanAdd;
    @BindView(R.id.tv_zan_emoji)
    TextView tvZanEmoji;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.iv_add_emoji)
    ImageView ivAddEmoji;

    private TextWatcher commentWatcher;
    private InputMethodManager inputMethodManager;
    private String circleId = "";
    private String pageType;
    private CommentReportPopup reportPopup;
    private CircleLoginHelper circleAuthChecker;
    protected int paddingLarge;
    private int firstVisibleIndex = 0;
    // highest like count shown before it is displayed as "99+"
    private int defaultCode = 99;

    private TradeCircleModule circleModule = null;
    private ArrayList<TradeCircleCommentModel> commentList = new ArrayList<>();
    /**
     * "0" marks the first page. onLoad replaces it with the last comment's id or parentId.
     */
    private String currentCommentId = "0";
    private String commentId = "0";
    private boolean emojiHidden = true;
    private CommentListAdapter commentAdapter = null;
    private HashMap<String, String> commentDrafts = new HashMap<String, String>();
    private int draftIndex = 0;

    private CircleUiHandler handler = null;
    private TradeCircleCommentModel replyTarget;
    private int replyPosition;

    private boolean isAnonymous = false;

    private int commentDialogMarginTop;
    private int commentDialogMarginBottom;
    private LoadingView loadingView;
    private LoadingView loadingView2;
    private LinearLayout bottomFocusLayout;
    private TextView statusText;

    private ForegroundColorSpan secondarySpan;
    private ImageView rewardAuth1;
    private AlertDialog dialog;
    private AlertDialog confirmDialog;
    private AlertDialog blockDialog;
    private RewardDialog rewardDialog;
    private boolean isRefreshing;

    TextView authorNameView;

    TextView authorInfoView;

    LinearLayout bottomBar;

    ContentDetailADView adView;

    private Activity activity;

    private void showCommentOptions(final TradeCircleCommentModel comment) {
        StringBuffer buffer = new StringBuffer();
        // "复制文本" is offered only for comments with text.
        if (comment.content.length() > 0) {
            buffer.append("复制文本 ");
        }
        // moderators may block the comment, the account or the device
        if (UserData.getInstance(activity).getUser().role > 2) {
            buffer.append("封此评论 ");
            buffer.append("封账号 ");
            buffer.append("封设备 ");
        }
        if (!TextUtils.isEmpty(UserData.getInstance(activity).getUser().uid)
                && !TextUtils.equals(UserData.getInstance(activity).getUser().uid, comment.uid)) {
            buffer.append("举报 ");
        }
        if (buffer.length() != 0) {
            // Every label is free of spaces, so splitting yields one entry per label. String.split
            // drops the trailing empty string left by the final space.
            final String[] options = buffer.toString().split(" ");
            dialog = DialogHelper.getInstance(activity).createListDialog("选择操作", options,
                    true, new DialogHelper.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id, AlertDialog alertDialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Options are matched by label, not by position, because the list
                            // varies with the user's role and whether the comment is their own.
                            String option = options[position];
                            if ("复制文本".equals(option)) {
                                String content = comment.content;
                                // android.content.ClipboardManager exists only from Honeycomb
                                // onward. Older systems need the android.text variant.
                                if (SdkVersionUtil.isHoneycombOrAbove()) {
                                    ((ClipboardManager) activity.getSystemService("clipboard"))
                                            .setPrimaryClip(ClipData.newPlainText("label", content));
                                } else {
                                    ((android.text.ClipboardManager) activity.getSystemService("clipboard"))
                                            .setText(content);
                                }
                                AppUtils.show(activity.getApplicationContext(), "你选择的内容已经复制到剪贴板");
                            } else if ("封此评论".equals(option)) {
                                if (checkLogin()) {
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
     * The popup is created lazily and shared with the report action.
     */
    protected void showBlockPopup(View view, TradeCircleCommentModel model, int type) {
        if (reportPopup == null) {
            reportPopup = new CommentReportPopup(activity);
        }
        reportPopup.showBlock(view, model, type);
    }

    private void bindListeners() {
        commentInput.addTextChangedListener(commentWatcher);
        tvCommit.setOnClickListener(this);
        ivAddEmoji.setOnClickListener(this);
        circleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While the adapter disables clicks, taps are dropped before any reply state
                // changes.
                if (commentAdapter != null && commentAdapter.isClickDisabled()) {
                    return;
                }
                if (commentInput != null) {
                    // List positions count the HEADER_VIEW_NUM header rows first, so position 2
                    // maps to commentList index 0. A tap on a header gives a negative index and is
                    // ignored.
                    int i2 = i - HEADER_VIEW_NUM;
                    if (commentList != null && i2 >= 0 && commentList.size() > i2) {
                        replyTarget = commentList.get(i2);
                        replyPosition = i2;
                        Logger.debug("TestParentPosition", "=click=self==: " + i2 + "=originPosition=" + i);
                        // Only status 3 and 4 comments can be replied to.
                        if (replyTarget != null && (replyTarget.status == 3 || replyTarget.status == 4)) {
                            if (circleAuthChecker.check()) {
                                // On a type 7 message whose reward is still open, a non-system
                                // comment opens the action dialog, which can offer a best-answer
                                // choice, instead of replying directly.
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
        circleListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (commentAdapter != null && commentAdapter.isClickDisabled()) {
                    return false;
                }
                // With HEADER_VIEW_NUM at 2, this matches the i2 >= 0 test below. Returning true
                // consumes the long press even on header rows, so no item click follows it.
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
                        // Movement beyond 12 raw pixels (not dp) counts as a scroll. It closes the
                        // keyboard and the emoji panel. The listener returns false so the list
                        // still scrolls.
                        if (Math.abs(y - downY) > 12) {
                            if (inputMethodManager != null) {
                                emojiHidden = true;
                                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            }
                            if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                                rlytEmojiLayout.setVisibility(View.GONE);
                                hideEmojiPanel();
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
                if (circleModule != null) {
                    // The last loaded comment is the paging cursor. Status 3 uses its own id, and
                    // status 4 or 5 uses its parentId. Any other status keeps the cursor from the
                    // previous page. The list must be non-empty here, because get(size() - 1) on
                    // an empty list throws IndexOutOfBoundsException.
                    TradeCircleCommentModel model = commentList.get(commentList.size() - 1);
                    if (model.status == 3) {
                        currentCommentId = model.id;
                    } else if (model.status == 4 || model.status == 5) {
                        currentCommentId = model.parentId;
                    }
                    ((TradeCircleItemPresenter) presenter).loadMoreComments(currentCommentId, circleId);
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
     * "0" in both cursors means start from the newest page. Both must be reset, or a refresh would
     * continue from the last loaded page.
     */
    private void reloadComments() {
        currentCommentId = "0";
        commentId = "0";
        ((TradeCircleItemPresenter) presenter).refreshComments(circleId, pageType, commentId);
    }

    private void replyToComment(TradeCircleCommentModel model, boolean emojiShouldBeShown) {
        // A user cannot reply to their own comment. The hint is reset so no stale "回复…" prompt
        // remains.
        if (UserData.getInstance(activity).getUser().uid.equals(model.uid)) {
            resetCommentHint();
            AppUtils.show(activity, "不能回复自己的评论");
            return;
        }
        if (model.uid.matches("\\d+")) {
            draftIndex = NumberUtils.parseInt(model.uid);
        }
        // Status 3 replies openly and status 4 anonymously. Any other status leaves isAnonymous as
        // it was.
        if (model.status == 3) {
            this.isAnonymous = false;
        } else if (model.status == 4) {
            this.isAnonymous = true;
        }
        String hint = "回复" + model.nick + "：";
        commentInput.setHint(hint);
        // Drafts are keyed by plain string concatenation of circleId and draftIndex. For example,
        // circle "12" with uid 345 gives key "12345". draftIndex changes only for an all-digit
        // uid, so any other uid reuses the previous index.
        if (commentDrafts.containsKey(circleId + draftIndex)) {
            String draft = commentDrafts.get(circleId + draftIndex);
            SpannableString comment = EmojiManager.getInstance().toSpannable(activity, draft);
            commentInput.setText(comment);

            if (comment != null && !TextUtils.isEmpty(comment.toString())) {
                // Moves the caret to the end of the restored draft. An empty draft leaves the
                // selection alone.
                commentInput.setSelection(comment.toString().length());
            }
        } else {
            commentInput.setText("");
        }
        commentInput.requestFocus();
        // emojiHidden is set before showEmojiPanel, which decides visibility from
        // emojiShouldBeShown.
        emojiHidden = true;
        // 调起表情
        showEmojiPanel(emojiShouldBeShown);
    }

    private void showCommentActions(final TradeCircleCommentModel comment) {
        // Only the post's author gets the action dialog. Everyone else replies directly.
        // reward_info must be non-null here, which the type 7 caller has already checked.
        if (TextUtils.equals(circleModule.uid, UserData.getInstance(activity).getUser().uid)) {
            // the author of the post may also pick a best answer
            if (UserData.getInstance(activity).getUser().uid.equals(comment.uid)) {
                AppUtils.show(activity, "不能评论自己的评论");
            } else {
                // "设为最佳答案" is offered only while the comment is unrewarded and the reward is open.
                // Position 1 therefore exists only in the two-option array.
                final String[] options = (comment.messageRewardStatus != 1
                        && !circleModule.reward_info.rewardEnd) ? new String[]{"回复", "设为最佳答案"} : new String[]{"回复"};
                blockDialog = DialogHelper.getInstance(activity).createListDialog("选择操作", options,
                        true, new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id, AlertDialog dialog) {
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
                // show() is skipped when the dialog is already showing.
                if (!blockDialog.isShowing()) {
                    blockDialog.show();
                }
            }
        } else {
            replyToComment(comment, true);
        }
    }

    private void rewardComment(final TradeCircleCommentModel model) {
        // There is nothing to reward without reward_info. This also protects the goldRemain read
        // below.
        if (circleModule == null || circleModule.reward_info == null) {
            return;
        }
        rewardDialog = new RewardDialog(activity, circleModule.reward_info.goldRemain, model, circleModule);
        rewardDialog.setOnRewardClickListener(new RewardDialog.OnRewardClickListener() {
            @Override
            public void onClick(final TradeCircleCommentModel rewardedComment, final int num) {
                // The dialog closes before the request is sent, so its result appears only through
                // the handler.
                rewardDialog.dismiss();
                e_2 entity = new e_2("GroupMessageReward");
                entity.a("rewardID", circleModule.reward_info.reward_id);
                entity.a("commentID", model.id);
                entity.a("accessToken", UserData.getInstance(activity.getApplicationContext()).getUser().accessToken);
                entity.a("num", String.valueOf(num));
                VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl,
                        RequestSigner.signParams(activity.getApplicationContext(), entity),
                        entity, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                            @Override
                            public void onResponse(BaseRespModel response) {

                            }

                            @Override
                            public void onAsyncResponse(BaseRespModel model1) {
                                if (model1 != null) {
                                    // Only status 1000 marks the comment as rewarded. Any other
                                    // status sends its desc as the error text. A null body or a
                                    // Volley error sends the generic network message.
                                    if (model1.status == 1000) {
                                        rewardedComment.messageRewardStatus = 1;
                                        rewardedComment.messageRewardNum = num;
                                        // Worked example: goldRemain 100 and num 30 leave 70, and
                                        // rewardedNum rises by one. The handler gets num as arg1
                                        // and the new remainder as arg2. View changes happen only
                                        // through these handler messages.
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

    @Override
    public void onVoteSuccess(TradeCircleVoteModel model) {
        // The vote result is copied first, and setVoteViewList rebuilds the view list before both
        // areas are rebound.
        circleModule.vote_array = model.vote_array;
        circleModule.vote_total = model.vote_total;
        circleModule.voted = true;
        circleModule.user_vote = model.key;
        circleModule.setVoteViewList();
        bindVoteArea(circleModule);
        bindRewardArea(circleModule);
    }

    @Override
    public void onStringResult(String result) {
    }

    @Override
    public void onLikeAdded(int num) {
        // Only a result of 1 counts as a new like. Any other value leaves the count and the view
        // unchanged.
        if (num == 1) {
            ivZanAdd.setVisibility(View.VISIBLE);
            ivZanAdd.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.tr_circle_like));
            if (circleModule != null) {
                // progressLiked is cleared here and also in onLikeFailed, so it never stays set
                // after a response.
                circleModule.progressLiked = false;
                circleModule.liked = true;
                circleModule.like_num++;
                addSelfLike();
                tvImgZan.setTextColor(getResources().getColor(R.color.public_blue_color));
                // Counts above defaultCode are capped in the display: 99 shows "99" and 100 shows
                // "99+". A count of zero shows the label "赞" instead of a number.
                if (circleModule.like_num > defaultCode) {
                    tvZanEmoji.setText(defaultCode + "+");
                } else {
                    String likeNum = circleModule.like_num == 0 ? "赞" : (circleModule.like_num + "");
                    tvZanEmoji.setText(likeNum);
                }
            }
        }
    }

    @Override
    public void onLikeFailed(int num) {
        if (circleModule != null) {
            circleModule.progressLiked = false;
        }
    }

    @Override
    public void onFocusSuccess(TradeCircleFocusModel model) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (circleModule != null) {
            circleModule.doFocusing = false;
            if (model != null) {
                circleModule.focus_status = model.status;
                // The message is sent only when the response carries a model. doFocusing is
                // cleared either way so a later focus request can proceed.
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
        // Applies a focus change made elsewhere, but only for this post's author. Views are not
        // touched here.
        if (event != null && circleModule != null && TextUtils.equals(event.uid, circleModule.uid)) {
            circleModule.doFocusing = false;
            circleModule.focus_status = event.status;
        }
    }

    @Override
    public void onFocusFailed() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (circleModule != null) {
            circleModule.doFocusing = false;
            // Restores the focus button and hides the loader so the user can try again.
            if (bottomFocusLayout != null) {
                bottomFocusLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUnfocusSuccess(TradeCircleFocusModel model) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (circleModule != null) {
            circleModule.doFocusing = false;
            if (model != null) {
                circleModule.focus_status = model.status;
                handler.sendEmptyMessage(HANDLER_FOCUS_ADD);
            }
        }
    }

    @Override
    public void onUnfocusFailed() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Unlike onFocusFailed, this only clears the flag and leaves the focus views as they are.
        if (circleModule != null) {
            circleModule.doFocusing = false;
        }
    }
}
