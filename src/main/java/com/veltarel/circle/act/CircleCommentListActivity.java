/*
 * Shows the comment thread of one post in a popup-style screen. It is started with a post id and a
 * comment id, asks the server where that comment sits, and then inflates one of two layouts into a
 * ViewStub. Tower status "1" gives the all-comments list with a like, comment and share bar; any
 * other value gives one comment's detail header with its replies below. Pull-to-refresh and
 * load-more call the same loader with a mode, "0" or "1", and an anchor id held in firstCommentId
 * or lastCommentId. The reply box keeps a reply target and saves drafts per post and target user
 * in the presenter's map. Comments go out through ReplyCommentPresenter, which answers through the
 * TradeCircleDetailView callbacks, while keyboard-height events and an emoji-switch flag decide
 * which input panels are visible.
 */
package com.veltarel.circle.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.adapter.CircleCommentAdapter;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleFocusModel;
import com.veltarel.circle.base.module.TradeCircleImageModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleVoteModel;
import com.veltarel.circle.base.module.TradeCircleYuanBaoModel;
import com.veltarel.circle.base.view.TradeCircleDetailView;
import com.veltarel.circle.presenter.ReplyCommentPresenter;
import com.veltarel.circle.link.ClickableSpanMovementMethod;
import com.veltarel.circle.model.CommentLocationModel;
import com.veltarel.circle.model.NormalTowerBean;
import com.veltarel.circle.widget.OfferRewardDialog;
import com.veltarel.live.widget.EmojPasteEditText;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.ellalix.emoji.EmojiLayout;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.KeyboardHeightHelper;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class CircleCommentListActivity extends AbstractActivity implements TradeCircleDetailView {

    /**
     * Set true right after the reward dialog is shown and false in its dismiss listener. While it
     * is true, the keyboard listener returns early, so the panels that the dialog hid are not
     * shown again by a keyboard event.
     */
    private boolean rewardDialogShowing = false;
    /**
     * Set by toggleEmojiPanel before the keyboard opens or closes. The next show or hide handler
     * reads it and clears it, which is how those handlers tell a tap on the emoji button from an
     * ordinary keyboard change.
     */
    private boolean emojiSwitchPending = false;

    /**
     * Opens the screen with no transition animation. contentHeight is put into the extras, but
     * readIntent reads back only messageId and commentId.
     */
    public static void start(Activity activity, int contentHeight, String messageId, String commentId) {
        Intent intent = new Intent(activity, CircleCommentListActivity.class);
        intent.putExtra("contentHeight", contentHeight);
        intent.putExtra("messageId", messageId);
        intent.putExtra("commentId", commentId);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Inflated at most once, on the first successful load; the tower status of that response picks
     * the layout. A null commentListView is the test for whether inflation has already happened.
     */
    private ViewStub contentStub;
    private View contentView;

    private ImageView addEmojiImage;
    private TextView commitView;
    private RelativeLayout emojiChooseLayout;
    private EmojiLayout emojiLayout;
    private EmojPasteEditText commentEdit;
    private FrameLayout guideLayout;
    private LoadingLayout loadingLayout;
    private NetworkFailureLayout errorLayout;
    private LinearLayout networkFailureLayout;
    private Button retryButton;
    private ImageView networkFailureImage;
    private TextView networkFailureText;

    private String messageId;
    private String commentId;
    private String replyHint;
    /**
     * Anchor sent with load-more requests. It is taken from the adapter's last row after each
     * bind.
     */
    private String lastCommentId;
    /**
     * Anchor sent with refresh requests. It is the id of the first row shown after the latest
     * initial or refresh bind.
     */
    private String firstCommentId;
    /**
     * null for an initial load or full reload, "0" for pull-to-refresh, "1" for load-more. Callers
     * set it before calling loadComments, because the response handling reads this field and not
     * the parameter of the same name.
     */
    private String loadMode;

    /**
     * True only while a like on the detail-header comment is pending. It lets likeDetailSuccess
     * tell that like apart from a like made inside the list.
     */
    private boolean likeInProgress;

    /**
     * Zero while the keyboard counts as closed. Heights under 300 from the helper are stored as 0.
     */
    private int keyboardHeight;
    /**
     * Adapter index of the reply target when a row was tapped. It is -1 when the target came from
     * the first load, and sendCommentSuccess then looks the index up.
     */
    private int replyPosition = -1;

    /**
     * Data from the latest successful response. It stays null until the first success, and onError
     * uses that to choose between the full error page and a toast.
     */
    private CommentLocationModel commentLocation;
    /**
     * The comment the reply box answers. The first bind sets it from commentId only while it is
     * still null, so a row the user picked later is not replaced when more pages arrive.
     */
    private TradeCircleCommentModel replyTarget;

    private ImageView detailLikeAddImage;
    private TextView detailLikeNum;

    private ForegroundColorSpan nameColorSpan;
    private TextView lookView;
    private TextView titleView;
    private CustomListViewCircle commentListView;
    private TextView commentCountText;
    private TextView likeText;
    private ImageView likeAddImage;
    /**
     * Drafts keyed by messageId followed by the target's uid. The map comes from the presenter,
     * and the text watcher writes to it on every edit.
     */
    private Map<String, String> commentDrafts;

    private CircleCommentAdapter commentAdapter;
    private ShareUmengView shareView2;

    private UserGuard loginChecker;
    private ReplyCommentPresenter presenter;

    private KeyboardHeightHelper keyboardHelper;
    private TopicMenuHelper replyActionHelper;
    /**
     * Only one location request is kept. It is cancelled before a new one is sent and again in
     * onDestroy.
     */
    private CallRequest<BaseObjectResponse<CommentLocationModel>> commentRequest;

    /**
     * Record which input panel showRewardDialog made invisible, so the dismiss listener restores
     * only that panel.
     */
    private boolean defaultEmojiHiddenByDialog = false;
    private boolean emojiLayoutHiddenByDialog = false;
    private LinearLayout defaultEmojiLayout;
    private View inputLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent must run before initData, which needs both ids. initViews must also run
        // before initData, because the loading view it shows is found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_popup_comment_layout);

        readIntent();
        setSwipeBackEnable(false);

        initViews();
        initGuide();
        preloadEmoji();
        initData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without an intent both ids stay null, and initData then skips the load.
        if (intent != null) {
            messageId = intent.getStringExtra("messageId");
            commentId = intent.getStringExtra("commentId");
        }
    }

    private void initViews() {
        contentStub = (ViewStub) findViewById(R.id.vs_popup_comment_content);
        guideLayout = (FrameLayout) findViewById(R.id.fl_comment_guide);
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_popup_comment_loading);
        errorLayout = (NetworkFailureLayout) findViewById(R.id.nfl_popup_comment_error);

        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        // Retry resets loadMode to null. The new response then replaces the list, and
        // finishListRefresh ends the footer instead of the refresh header.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetworkError();
                showLoadingView();
                loadMode = null;
                loadComments(messageId, commentId, null, null);
            }
        });
        networkFailureImage = (ImageView) findViewById(R.id.iv_network_failure);
        networkFailureText = (TextView) findViewById(R.id.tv_network_failure);

        initHeader();
        // Called here because guideLayout has just been found above.
        checkGuide();
    }

    private void initHeader() {
        final ImageView closeView = (ImageView) findViewById(R.id.iv_popup_comment_close);
        titleView = (TextView) findViewById(R.id.tv_popup_comment_title);
        titleView.setVisibility(View.GONE);
        lookView = (TextView) findViewById(R.id.tv_popup_comment_look);
        lookView.setVisibility(View.GONE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full post detail for the same message id.
                CricleDetailActivity.start(CircleCommentListActivity.this, messageId, false, true);
            }
        });
    }

    private void initGuide() {
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Initializes the emoji manager through TaskExecutor instead of inline in onCreate.
     */
    private void preloadEmoji() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());
            }
        });
    }

    /**
     * The guide shows only while the stored flag is unset. It is marked as shown as soon as it
     * appears, not when the user taps it away.
     */
    private void checkGuide() {
        if (!CircleDataManager.getInstance().isCommentPopupShown()) {
            guideLayout.setVisibility(View.VISIBLE);
            CircleDataManager.getInstance().markCommentPopupShown();
        }
    }

    /**
     * loginChecker and the presenter are created only when still null, while the action helper and
     * share view are created on each call. The load starts only when both ids are non-empty;
     * otherwise no loading view or content ever appears.
     */
    private void initData() {
        if (loginChecker == null) {
            loginChecker = new UserGuard(this);
        }
        if (presenter == null) {
            presenter = new ReplyCommentPresenter(getApplicationContext());
            presenter.attachView(this);
        }
        replyActionHelper = new TopicMenuHelper(this, presenter);

        commentDrafts = presenter.getDrafts();
        shareView2 = new ShareUmengView(this, true);

        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(commentId)) {
            showLoadingView();
            loadComments(messageId, commentId, null, null);
        }
    }

    private void showLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The same failure layout serves two states. Here it gets the network image and a retry
     * button, while showDeletedState uses another image and no retry.
     */
    private void showNetworkError(String message) {
        if (errorLayout != null) {
            networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(message);
            retryButton.setVisibility(View.VISIBLE);

            errorLayout.setVisibility(View.VISIBLE);
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkError() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void cancelCommentRequest() {
        if (commentRequest != null) {
            commentRequest.cancel();
        }
    }

    /**
     * Sends the access token as the uid parameter with a page size of "10". Both callbacks first
     * hide the loading view and end the list's pending refresh or load, so every path clears those
     * indicators.
     */
    private void loadComments(String messageId, String commentId, String loadMode, String position) {
        String uid = AccountManager.getInstance().getAccessToken();
        cancelCommentRequest();
        commentRequest = CircleApiClient.circleApi.getCommentLocation(uid, messageId, commentId, "10", loadMode, position);
        CircleApiClient.send(commentRequest, new ResultCallback<BaseObjectResponse<CommentLocationModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<CommentLocationModel> response) {
                hideLoadingView();
                finishListRefresh();
                if (response != null) {
                    // Status 1000 with data counts as success. For other statuses, and for a null
                    // response, the full error page is shown only while the list is empty;
                    // otherwise a toast is shown and the rows stay.
                    if (response.status == 1000 && response.getData() != null) {
                        hideNetworkError();

                        commentLocation = response.getData();
                        // Only the exact value "1" picks the all-comments view. Any other value,
                        // null included, picks the detail view.
                        if (TextUtils.equals(commentLocation.getTowerStatus(), "1")) {
                            showAllTower(response.getData());
                        } else {
                            showDetailTower(response.getData());
                        }
                    } else if (response.status == 1010) {
                        // Status 1010 switches to the deleted-post state, whatever the list holds.
                        showDeletedState();
                    } else if (commentAdapter == null || commentAdapter.getComments().size() == 0) {
                        showNetworkError(response.desc);
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), response.desc);
                    }
                } else {
                    if (commentAdapter == null || commentAdapter.getComments().size() == 0) {
                        showNetworkError(getResources().getString(R.string.public_network_fail));
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.public_network_fail));
                    }
                }
            }

            @Override
            public void onError(int error, String msg) {
                finishListRefresh();
                hideLoadingView();
                // Here the choice depends on whether any load has ever succeeded, not on the
                // adapter's size.
                if (commentLocation == null) {
                    showNetworkError(getResources().getString(R.string.public_network_fail));
                    if (commentListView != null) {
                        // Load-more is turned back on, so the list can retry later after a failed
                        // first load.
                        commentListView.enableLoadMore();
                    }
                } else {
                    AppUtils.showShortToast(getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * Hides the title, the open-post link and any inflated content, then reuses the failure layout
     * without a retry button.
     */
    private void showDeletedState() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (lookView != null) {
            lookView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (errorLayout != null) {
            networkFailureImage.setImageResource(R.drawable.public_empty_ic_julu);
            networkFailureText.setText("该帖子已被删除");
            retryButton.setVisibility(View.GONE);

            errorLayout.setVisibility(View.VISIBLE);
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode "0" ends the pull-to-refresh header. Both null and "1" end the load-more footer.
     */
    private void finishListRefresh() {
        if (commentListView != null) {
            if (TextUtils.equals("0", loadMode)) {
                commentListView.onRefreshComplete();
            } else {
                commentListView.onLoadComplete();
            }
        }
    }

    /**
     * The first call inflates the all-comments layout and wires the bar; later calls only bind
     * data. The bar views are looked up on the activity rather than on contentView.
     */
    private void showAllTower(CommentLocationModel data) {
        if (commentListView == null) {
            contentStub.setLayoutResource(R.layout.circle_popup_comment_list_all_layout);
            contentView = contentStub.inflate();

            initEmojiViews(contentView);
            initCommentList(contentView, data);
            initKeyboardListener();

            // 默认表情面板
            defaultEmojiLayout = (LinearLayout) contentView.findViewById(R.id.ll_default_emoji);
            inputLine = contentView.findViewById(R.id.view_input_line);
            TextView emojiDefault = (TextView) contentView.findViewById(R.id.tv_emoji_default);
            emojiDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputKeyboard();
                }
            });

            likeText = (TextView) findViewById(R.id.tv_msg_zan);
            commentCountText = (TextView) findViewById(R.id.tv_msg_emoji);
            likeText.setCompoundDrawablesWithIntrinsicBounds(null, cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_like), null, null);
            commentCountText.setCompoundDrawablesWithIntrinsicBounds(null, cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_comment), null, null);

            likeAddImage = (ImageView) findViewById(R.id.iv_zan_add);
            commentCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputKeyboard();
                }
            });

            RelativeLayout likeLayout = (RelativeLayout) findViewById(R.id.rl_zan_emoji);
            TextView shareView = (TextView) findViewById(R.id.tv_msg_share);
            shareView.setCompoundDrawablesWithIntrinsicBounds(null, cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_share), null, null);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginChecker.isUserReady()) {
                        // A post like with type 1. The author uid is sent as "" when no location
                        // data is held.
                        presenter.likePost(messageId, 1, commentLocation == null ? "" : commentLocation.getUid());
                    }
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareComment((SHARE_MEDIA) null);
                }
            });
        }

        NormalTowerBean normalTower = data.getNormalTower();
        if (normalTower != null) {
            titleView.setVisibility(View.VISIBLE);
            // Counts over 99 read "99+". For example, 120 shows "99+", 5 shows "5", and 0 shows
            // the word label instead of a number.
            if (normalTower.getCommentNum() > 99) {
                titleView.setText("全部评论(" + "99+" + ")");
                commentCountText.setText("99+");
            } else {
                titleView.setText("全部评论(" + normalTower.getCommentNum() + ")");
                String comment = normalTower.getCommentNum() == 0 ? "评论" : String.valueOf(normalTower.getCommentNum());
                commentCountText.setText(comment);
            }
            lookView.setVisibility(View.VISIBLE);
            if (normalTower.getLikeNum() > 99) {
                likeText.setText("99+");
            } else {
                int likeNum = normalTower.getLikeNum();
                String text = likeNum == 0 ? "赞" : String.valueOf(likeNum);
                likeText.setText(text);
            }
            // The liked icon is set only when needLike is 1; this method never resets it to the
            // unliked icon.
            if (normalTower.getNeedLike() == 1) {
                likeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_circle_liked, 0, 0);
            }
            if (normalTower.getCommentList() != null) {
                // Looks up the comment from the intent among the returned rows, so its author
                // becomes the default reply target.
                TradeCircleCommentModel comment = presenter.findComment(normalTower.getCommentList(), commentId);
                if (replyTarget == null && comment != null) {
                    replyTarget = comment;
                    replyHint = "回复" + replyTarget.nick + "：";
                    commentEdit.setHint(replyHint);
                }
                // Initial loads (null) and refreshes ("0") replace the adapter's rows; load-more
                // ("1") appends them.
                if (TextUtils.isEmpty(loadMode) || TextUtils.equals("0", loadMode)) {
                    // An empty adapter given a first page of fewer than 10 rows has nothing
                    // further to load. For example, 7 rows end load-more at once.
                    if (commentAdapter.getComments().size() == 0 && normalTower.getCommentList().size() < 10) {
                        commentListView.loadMoreEnd();
                    }

                    if (TextUtils.equals("0", loadMode)) {
                        // Refresh results are reversed. The id is taken from the last element
                        // before reversing, so firstCommentId ends up as the first row's id. For
                        // example, [c, b, a] gives firstCommentId = a.id, and then the list
                        // becomes [a, b, c]. An empty list is skipped, because get() throws on
                        // an empty list.
                        TradeCircleCommentModel tempComment = normalTower.getCommentList().isEmpty() ? null : normalTower.getCommentList().get(normalTower.getCommentList().size() - 1);
                        if (tempComment != null) {
                            firstCommentId = tempComment.id;
                        }
                        Collections.reverse(normalTower.getCommentList());
                    } else {
                        TradeCircleCommentModel tempComment = normalTower.getCommentList().isEmpty() ? null : normalTower.getCommentList().get(0);
                        if (tempComment != null) {
                            firstCommentId = tempComment.id;
                        }
                    }
                    // Nested replies become separate rows before they reach the adapter.
                    List<TradeCircleCommentModel> comments = presenter.flattenReplies(normalTower.getCommentList());
                    commentAdapter.refreshComments(comments, data.getUid());
                } else {
                    // A full page of 10 keeps load-more on, and 9 or fewer ends it. The page size
                    // here matches the "10" sent in loadComments.
                    if (normalTower.getCommentList().size() >= 10) {
                        commentListView.enableLoadMore();
                    } else {
                        commentListView.loadMoreEnd();
                    }
                    commentAdapter.appendComments(presenter.flattenReplies(normalTower.getCommentList()));
                }
                // A reply row anchors the next page on its parentId. For example, if the last row
                // is a reply under comment p, the next load-more sends p.
                TradeCircleCommentModel lastComment = commentAdapter.getLastComment();
                if (lastComment != null) {
                    if (!TextUtils.isEmpty(lastComment.parentId)) {
                        lastCommentId = lastComment.parentId;
                    } else {
                        lastCommentId = lastComment.id;
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first call inflates the detail layout, binds the header once from that response, and
     * hides the send button, which the keyboard-open handler shows again. Later calls only bind
     * the reply rows.
     */
    private void showDetailTower(CommentLocationModel data) {
        if (commentListView == null) {
            contentStub.setLayoutResource(R.layout.circle_popup_comment_list_detail_layout);
            contentView = contentStub.inflate();

            initEmojiViews(contentView);
            bindDetailHeader(contentView, data);
            initCommentList(contentView, data);
            initKeyboardListener();

            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("评论详情");
                lookView.setVisibility(View.VISIBLE);
            }
            commitView.setVisibility(View.GONE);
        }

        TradeCircleCommentModel comment = data.getDoubleTower();
        if (comment != null && comment.childCommentLists != null) {
            // The matched reply becomes the default reply target, and the presenter may also flag
            // it inside the list.
            TradeCircleCommentModel temp = presenter.findAndFlagComment(comment.childCommentLists, commentId);
            if (replyTarget == null && temp != null) {
                replyTarget = temp;
                replyHint = "回复" + replyTarget.nick + "：";
                commentEdit.setHint(replyHint);
            }
            if (TextUtils.isEmpty(loadMode) || TextUtils.equals("0", loadMode)) {
                // A short first page ends load-more right away. onLoadComplete runs first so that
                // a pending footer is closed.
                if (commentAdapter.getComments().size() == 0 && comment.childCommentLists.size() < 10) {
                    commentListView.onLoadComplete();
                    commentListView.loadMoreEnd();
                }

                if (TextUtils.equals("0", loadMode)) {
                    // Same reverse-and-anchor rule as the all-comments view: the id is read from
                    // the last element before Collections.reverse, so it belongs to the first
                    // displayed row. An empty childCommentLists is skipped.
                    TradeCircleCommentModel tempComment = comment.childCommentLists.isEmpty() ? null : comment.childCommentLists.get(comment.childCommentLists.size() - 1);
                    if (tempComment != null) {
                        firstCommentId = tempComment.id;
                    }
                    Collections.reverse(comment.childCommentLists);
                } else {
                    TradeCircleCommentModel tempComment = comment.childCommentLists.isEmpty() ? null : comment.childCommentLists.get(0);
                    if (tempComment != null) {
                        firstCommentId = tempComment.id;
                    }
                }
                // Unlike the all-comments view, these replies go to the adapter without
                // flattening.
                commentAdapter.refreshComments(comment.childCommentLists, data.getUid());
            } else {
                commentAdapter.appendComments(comment.childCommentLists);
                if (comment.childCommentLists.size() >= 10) {
                    commentListView.enableLoadMore();
                } else {
                    commentListView.loadMoreEnd();
                }
            }
            // Here the anchor is always the last row's own id, with no parentId fallback.
            TradeCircleCommentModel lastComment = commentAdapter.getLastComment();
            if (lastComment != null) {
                lastCommentId = lastComment.id;
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both layouts carry these view ids. The text watcher is attached here, so drafts are saved
     * only once content has been inflated.
     */
    private void initEmojiViews(View view) {
        emojiLayout = (EmojiLayout) view.findViewById(R.id.EmojiLayout);
        emojiChooseLayout = (RelativeLayout) view.findViewById(R.id.rlyt_emoji_choose);
        commentEdit = (EmojPasteEditText) view.findViewById(R.id.etv_comment);
        commentEdit.addTextChangedListener(commentWatcher);
        addEmojiImage = (ImageView) view.findViewById(R.id.iv_add_emoji);

        addEmojiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel();
            }
        });

        commitView = (TextView) view.findViewById(R.id.tv_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    /**
     * The flag is set first so that the handler reached next opens the emoji chooser instead of
     * only toggling the keyboard. If the chooser is open, it closes and the keyboard opens when
     * hidden. If the keyboard is open, it is hidden and the keyboard listener's hide handler shows
     * the chooser. If both are closed, the hide handler is called directly. commentLocation is
     * non-null here, because these views exist only after a success.
     */
    private void toggleEmojiPanel() {
        emojiSwitchPending = true;
        if (emojiChooseLayout.getVisibility() == View.VISIBLE) {
            emojiChooseLayout.setVisibility(View.GONE);
            if (keyboardHeight == 0) {
                showInputKeyboard();
            }
        } else if (keyboardHeight > 0) {
            hideInputKeyboard();
        } else {
            // Here "0" picks the detail handler and any other value picks the all-view one; the
            // keyboard listener instead picks the all-view handler only for "1".
            if (TextUtils.equals("0", commentLocation.getTowerStatus())) {
                handlerHideKeyBoardDetailView();
            } else {
                handlerHideKeyBoardAllView();
            }
        }
    }

    /**
     * The adapter is created once and kept across responses. Its view type is 1 for rows with an
     * id and 0 otherwise. The layout follows the row's status from 0 to 6, and any other status
     * uses the comment item layout.
     */
    private void initCommentList(View root, CommentLocationModel data) {
        if (commentAdapter == null) {
            commentAdapter = new CircleCommentAdapter(this, null, new ItemTypeSupport<TradeCircleCommentModel>() {

                @Override
                public int getViewTypeCount() {
                    return 7;
                }

                @Override
                public int getItemViewType(int position, TradeCircleCommentModel entity) {
                    return !TextUtils.isEmpty(entity.id) ? 1 : 0;
                }

                @Override
                public int getLayoutId(int position, TradeCircleCommentModel entity) {
                    switch (entity.status) {
                        case 0: {
                            return R.layout.tr_listitem_no_data_margin40;
                        }
                        case 1: {
                            return R.layout.circle_comment_list_title;
                        }
                        case 2: {
                            return R.layout.tr_circle_item_big_divider;
                        }
                        case 3: {
                            return R.layout.cricle_comment_list_item;
                        }
                        case 4: {
                            return R.layout.cricle_reply_list_item;
                        }
                        case 5: {
                            return R.layout.cricle_more_reply_item;
                        }
                        case 6: {
                            return R.layout.cricle_popup_comment_reply_list_item;
                        }
                    }

                    return R.layout.cricle_comment_list_item;
                }
            }, presenter, data.getMessageType(), commentId);
        }

        commentListView = (CustomListViewCircle) root.findViewById(R.id.clvc_comment_list);
        commentListView.setCanLoadMore(true);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logVerbose("TestItemClick", "===onItemClick===" + position);

                if (commentAdapter == null) {
                    return;
                }
                if (commentAdapter.isNoDataShown()) {
                    return;
                }
                // List positions are one ahead of adapter indexes, so position 0 maps to no
                // comment and is ignored.
                int index = position - 1;
                if (index < 0 || commentAdapter.getComments().size() <= index) {
                    return;
                }

                TradeCircleCommentModel comment = commentAdapter.getComments().get(index);

                if (comment == null) {
                    return;
                }
                // Only statuses 3, 4 and 6 (comment, reply and popup reply layouts) respond to
                // taps, and only for a ready user.
                if (comment.status == 3 || comment.status == 4 || comment.status == 6) {
                    if (loginChecker.isUserReady()) {
                        // For a type 7 post whose reward has not ended, a non-system comment goes
                        // to replyOrReward. Every other case goes straight to a reply. The reward
                        // info must be present whenever the type is 7.
                        if (commentLocation.getMessageType() == 7 && !commentLocation.getRewardInfo().rewardEnd && comment.from_system == 0) {
                            replyOrReward(comment, index);
                        } else {
                            replyTo(comment, index);
                        }
                    }
                }
            }
        });
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (commentAdapter == null) {
                    return false;
                }
                if (commentAdapter.isNoDataShown()) {
                    return false;
                }
                int index = position - 1;
                if (index < 0 || commentAdapter.getComments().size() <= index) {
                    // Out-of-range positions still consume the long press, while a missing adapter
                    // or the no-data row returns false.
                    return true;
                }
                TradeCircleCommentModel comment = commentAdapter.getComments().get(index);
                if (comment.status == 3 || comment.status == 4 || comment.status == 6) {
                    // The menu helper gets a minimal post model holding only the id, author uid
                    // and content.
                    TradeCircleModule tempModule = new TradeCircleModule();
                    tempModule.id = messageId;
                    tempModule.uid = commentLocation.getUid();
                    tempModule.content = commentLocation.getContent();

                    replyActionHelper.showCommentMenu(titleView, tempModule, comment);
                }
                return true;
            }
        });
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list's own scroll handling runs first, then any scroll state change closes
                // an open keyboard.
                commentListView.onScrollStateChanged(view, scrollState);
                if (keyboardHeight > 0) {
                    hideInputKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                commentListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        commentListView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.logVerbose("TestAAA", "====mFirstCommentId: " + firstCommentId + "==mCommentId: " + commentId);
                // loadMode is set before the request, because finishListRefresh and the bind
                // methods read it when the response comes back.
                loadMode = "0";
                loadComments(messageId, commentId, "0", firstCommentId);
            }
        });
        commentListView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMode = "1";
                loadComments(messageId, commentId, "1", lastCommentId);
            }
        });
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Heights under 300 count as closed: 120 becomes 0, and 800 is kept as 800. The handler
     * matching the current tower status is then called. Events that arrive before the first
     * success are dropped, because commentLocation is still null.
     */
    private void initKeyboardListener() {
        keyboardHelper = new KeyboardHeightHelper(this).setListener(new KeyboardHeightHelper.OnKeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                // 打赏弹窗显示时忽略键盘高度变化
                if (rewardDialogShowing) {
                    return;
                }

                if (height >= 300) {
                    keyboardHeight =  height;
                } else {
                    keyboardHeight = 0;
                }

                if (keyboardHeight == 0) {
                    if (commentLocation != null) {
                        if (TextUtils.equals("1", commentLocation.getTowerStatus())) {
                            handlerHideKeyBoardAllView();
                        } else {
                            handlerHideKeyBoardDetailView();
                        }
                    }
                } else {
                    if (commentLocation != null) {
                        if (TextUtils.equals("1", commentLocation.getTowerStatus())) {
                            handlerPopupKeyBoardAllView(height);
                        } else {
                            handlerPopupKeyBoardDetailView(height);
                        }
                    }
                }
            }
        });
    }

    private void bindDetailHeader(View root, CommentLocationModel data) {
        // The name color span is created once and reused for the reward name text.
        if (nameColorSpan == null) {
            nameColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.public_orange_color));
        }
        RelativeLayout avatarLayout = (RelativeLayout) root.findViewById(R.id.rly_avatar);
        ImageView avatarImage = (ImageView) root.findViewById(R.id.ivHeadImage);
        ImageView authImage = (ImageView) root.findViewById(R.id.iv_authenticate);
        TextView nameView = (TextView) root.findViewById(R.id.tvName);
        TextView timeView = (TextView) root.findViewById(R.id.tvTime);
        ImageView goodImage = (ImageView) root.findViewById(R.id.iv_isGood);
        RelativeLayout likeLayout = (RelativeLayout) root.findViewById(R.id.rlyt_like);
        ImageView likeImage = (ImageView) root.findViewById(R.id.iv_like);
        detailLikeAddImage = (ImageView) root.findViewById(R.id.iv_like_add);
        detailLikeNum = (TextView) root.findViewById(R.id.tv_like_num);
        TextView contentView = (TextView) root.findViewById(R.id.tvContent);
        ImageView yuanbaoImage = (ImageView) root.findViewById(R.id.iv_yuanbao);

        final TradeCircleCommentModel comment = data.getDoubleTower();
        if (comment != null) {
            CircleCrop transFormation = new CircleCrop();
            ImageLoader.load(getApplicationContext(), comment.avatar, avatarImage, ImageLoader.builder().placeholder(R.drawable.public_deal_img_default_avatar).transform(transFormation));
            if (TextUtils.equals(comment.uid, data.getUid())) {
                // When the comment's author is the post author, three spaces follow the nick and
                // the badge image replaces the middle one. For nick "ab", the text length is 5 and
                // the span covers index 3 to 4. The bounds are 32dp wide and 1dp to 18dp tall.
                SpannableString spStr = new SpannableString(comment.nick + "   ");
                Drawable dr = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_coment_auther);
                dr.setBounds(0, RequestSigner.dpToPx(getApplicationContext(), 1.0F), RequestSigner.dpToPx(getApplicationContext(), 32.0F), RequestSigner.dpToPx(getApplicationContext(), 18.0F));
                spStr.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM), spStr.length() - 2, spStr.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(spStr);
            } else {
                nameView.setText(comment.nick);
            }
            // The time is set only for a positive timestamp, so a zero leaves the layout's own
            // text.
            if (comment.timestamp > 0) {
                timeView.setText(RequestSigner.formatTime(comment.timestamp));
            }
            // Reply text gets a clickable nick. The movement method handles taps on the span,
            // while the TextView itself is made non-focusable and non-clickable.
            if (comment.isReply == 1) {
                contentView.setText(buildReplyText(comment, data.getUid()));
                contentView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
                contentView.setFocusable(false);
                contentView.setClickable(false);
                contentView.setLongClickable(false);
                contentView.setLinkTextColor(getResources().getColor(R.color.public_blue_color));
            } else {
                contentView.setText(EmojiManager.getInstance().parseEmoji(getApplicationContext(), comment.content));
            }

            if (comment.is_reward == 1) {
                contentView.setTextColor(getResources().getColor(R.color.tr_mine_yuanbao_txt));
                yuanbaoImage.setVisibility(View.VISIBLE);
            } else {
                contentView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                yuanbaoImage.setVisibility(View.GONE);
            }

            // Auth values 1, 2 and 3 all show the same badge; any other value hides it.
            switch (comment.auth) {
                case 1:
                case 2:
                case 3: {
                    authImage.setVisibility(View.VISIBLE);
                    authImage.setImageResource(R.drawable.middle_ic_avatar_official_vip);
                    break;
                }
                default: {
                    authImage.setVisibility(View.GONE);
                    break;
                }
            }

            avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginChecker.hasAccessToken()) {
                        // Opens the commenter's profile, but only when an access token exists.
                        Router.getInstance().navigate(603979778, CircleCommentListActivity.this, comment.uid, "", 0);
                    }
                }
            });
            // On a type 7 post, a non-reward, non-system comment that won a reward shows its nick
            // followed by the reward note. The color runs from the end of the nick to the end, so
            // for nick "ab" it starts at index 2. This replaces any author badge text set above.
            if (data.getMessageType() == 7 && comment.is_reward == 0 && comment.from_system == 0 && comment.messageRewardNum > 0) {
                String gotReward = comment.nick + "【获得" + comment.messageRewardNum + "元宝】";
                SpannableString spannableString = new SpannableString(gotReward);
                spannableString.setSpan(nameColorSpan, comment.nick.length(), gotReward.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(spannableString);
            }
            // The like area and the best-answer mark appear only on type 7 posts for non-reward,
            // non-system comments; otherwise both are hidden.
            if (data.getMessageType() == 7 && comment.is_reward == 0 && comment.from_system == 0) {
                if (comment.messageRewardStatus == 1) {
                    goodImage.setVisibility(View.VISIBLE);
                } else {
                    goodImage.setVisibility(View.GONE);
                }
                likeLayout.setVisibility(View.VISIBLE);

                if (comment.likeNum == 0) {
                    detailLikeNum.setVisibility(View.GONE);
                } else {
                    detailLikeNum.setVisibility(View.VISIBLE);
                    detailLikeNum.setText(String.valueOf(comment.likeNum));
                }

                // While a like is pending, the plus-one image is left unchanged. like_add_one is
                // cleared once used, so the animation plays on a single bind only.
                if (!comment.progressLiked) {
                    if (comment.like_add_one) {
                        comment.like_add_one = false;
                        detailLikeAddImage.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tr_circle_like);
                        detailLikeAddImage.setAnimation(animation);
                    } else {
                        detailLikeAddImage.setVisibility(View.GONE);
                    }
                }
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A like is sent only for a ready user, with no like pending and a comment
                        // not yet liked. Both pending flags are set before the request, so a
                        // second tap is ignored until the like finishes.
                        if (loginChecker.isUserReady()) {
                            if (!comment.progressLiked) {
                                if (!comment.liked) {
                                    comment.progressLiked = true;
                                    likeInProgress = true;
                                    presenter.likeComment(comment.id, comment);
                                } else {
                                    AppUtils.showShortToast(v.getContext(), "\u60a8\u5df2\u7ecf\u8d5e\u8fc7\u8fd9\u6761\u4fe1\u606f\u4e86");
                                }
                            }
                        }
                    }
                });
            } else {
                likeLayout.setVisibility(View.GONE);
                goodImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the reply prefix, the nick and then the content. For reply_nick "Li", the nick span
     * runs from 3 to 5, or from 3 to 8 when three spaces are added for the post author. The
     * indices are computed on the raw string, so they assume parseEmoji keeps the text length.
     */
    private SpannableString buildReplyText(TradeCircleCommentModel comment, String uid) {
        final String replyText = "回复 ";
        int nickStartIndex = replyText.length();

        String nameStr = replyText + comment.reply_nick;

        if (TextUtils.equals(comment.reply_uid, uid)) {
            nameStr = nameStr + "   ";
        }
        int nickEndIndex = nameStr.length();
        String emotionStr = nameStr + "：" + comment.content;

        SpannableString sp = EmojiManager.getInstance().parseEmoji(getApplicationContext(), emotionStr);

        if (!TextUtils.isEmpty(comment.reply_nick)) {
            // With an empty nick no link is added, though the prefix and content still show.
            sp.setSpan(createReplyLinkSpan(comment.reply_uid), nickStartIndex, nickEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // This is the same test that added the three spaces, so the badge lands on the middle one
        // (6 to 7 in the example above).
        if (TextUtils.equals(uid, comment.reply_uid)) {
            Drawable dr = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_circle_coment_auther);
            dr.setBounds(0, RequestSigner.dpToPx(getApplicationContext(), 1.0F), RequestSigner.dpToPx(getApplicationContext(), 32.0F), RequestSigner.dpToPx(getApplicationContext(), 18.0F));
            sp.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM), nickEndIndex - 2, nickEndIndex - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * A tap opens the profile only when the uid is non-empty and an access token exists. The link
     * draws in the skin's blue without an underline.
     */
    private ClickableSpan createReplyLinkSpan(final String uid) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    if (!TextUtils.isEmpty(uid) && loginChecker.hasAccessToken()) {
                        Router.getInstance().navigate(603979778, CircleCommentListActivity.this, uid, "", 0);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Each edit is stored under messageId plus the target's uid, so every target keeps its own
     * draft. Nothing is stored while no target is set.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (replyTarget != null) {
                String mapKey = messageId + replyTarget.uid;

                if (s != null) {
                    commentDrafts.put(mapKey, s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The send button is disabled during the checks and re-enabled on every branch. Replying to
     * one's own comment, empty text and text longer than 300 characters are rejected; for example,
     * 301 characters shows the length toast. The button comes back right after sendComment
     * returns, not when the send completes.
     */
    private void submitComment() {
        if (replyTarget != null) {
            commitView.setClickable(false);
            if (loginChecker.isUserReady()) {
                final String str = commentEdit.getText().toString().trim();
                if (TextUtils.equals(AccountManager.getInstance().getUserId(), replyTarget.uid)) {
                    AppUtils.showShortToast(this, "不能回复自己的评论");
                    commitView.setClickable(true);
                } else if (str.equals("")) {
                    commitView.setClickable(true);
                    AppUtils.showShortToast(this, "请输入评论内容");
                } else if (str.matches("\\n*")) {
                    commitView.setClickable(true);
                    AppUtils.showShortToast(this, "请输入评论内容");
                } else if (str.length() > 300) {
                    commitView.setClickable(true);
                    AppUtils.showShortToast(this, "评论长度不得多于300个字符");
                } else {
                    presenter.sendComment(messageId, replyTarget.uid, str, replyTarget, "");
                    commitView.setClickable(true);
                }
            } else {
                commitView.setClickable(true);
            }
        } else {
            AppUtils.showShortToast(this, "没有选中回复对象");
        }
    }

    //显示输入键盘
    private void showInputKeyboard()
    {
        if (commentEdit != null) {
            commentEdit.requestFocus();
            KeyboardUtils.showKeyboard(this, commentEdit);
        }
    }

    private void hideInputKeyboard()
    {
        if (commentEdit != null) {
            commentEdit.clearFocus();
            KeyboardUtils.hideKeyboard(this, commentEdit);
        }
    }

    /**
     * With the keyboard open in the all view, the input row shows and the chooser hides. A plain
     * keyboard open turns a GONE default bar into INVISIBLE and leaves a visible one unchanged. An
     * emoji switch only clears the flag. The height argument is not used.
     */
    public void handlerPopupKeyBoardAllView(int height) {
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.VISIBLE);
        }
        if (emojiChooseLayout != null) {
            emojiChooseLayout.setVisibility(View.GONE);
        }
        if (emojiSwitchPending) {
            emojiSwitchPending = false;
        } else {
            if (defaultEmojiLayout != null && defaultEmojiLayout.getVisibility() != View.VISIBLE) {
                defaultEmojiLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (addEmojiImage != null) {
            addEmojiImage.setImageResource(R.drawable.myknown_biaoqing_icon);
        }
    }

    /**
     * After an emoji switch, the chooser opens and the icon changes to the keyboard icon. A plain
     * close brings back the default bar and hides the input row.
     */
    public void handlerHideKeyBoardAllView() {
        if (emojiSwitchPending) {
            emojiSwitchPending = false;

            if (addEmojiImage != null) {
                addEmojiImage.setImageResource(R.drawable.myknown_jianban_icon);
            }
            if (emojiLayout != null) {
                emojiLayout.setVisibility(View.VISIBLE);
            }
            if (emojiChooseLayout != null) {
                emojiChooseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (defaultEmojiLayout != null) {
                defaultEmojiLayout.setVisibility(View.VISIBLE);
            }
            if (emojiLayout != null) {
                emojiLayout.setVisibility(View.GONE);
            }

            if (addEmojiImage != null) {
                addEmojiImage.setImageResource(R.drawable.myknown_biaoqing_icon);
            }
        }
    }

    /**
     * This clears the flag unconditionally, so a switch pending before the keyboard opened does
     * not carry over. It also shows the send button and closes the chooser.
     */
    public void handlerPopupKeyBoardDetailView(int height) {
        emojiSwitchPending = false;

        if (commitView != null) {
            commitView.setVisibility(View.VISIBLE);
        }

        if (addEmojiImage != null) {
            addEmojiImage.setImageResource(R.drawable.myknown_biaoqing_icon);
        }

        if (emojiChooseLayout != null && emojiChooseLayout.getVisibility() == View.VISIBLE) {
            emojiChooseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After an emoji switch, the chooser and the send button stay visible. A plain close hides
     * both and restores the emoji icon.
     */
    public void handlerHideKeyBoardDetailView() {
        if (emojiSwitchPending) {
            emojiSwitchPending = false;
            if (commitView != null) {
                commitView.setVisibility(View.VISIBLE);
            }
            if (emojiChooseLayout != null) {
                emojiChooseLayout.setVisibility(View.VISIBLE);
            }

            if (addEmojiImage != null) {
                addEmojiImage.setImageResource(R.drawable.myknown_jianban_icon);
            }
        } else {
            if (commitView != null) {
                commitView.setVisibility(View.GONE);
            }

            if (addEmojiImage != null) {
                addEmojiImage.setImageResource(R.drawable.myknown_biaoqing_icon);
            }

            if (emojiChooseLayout != null) {
                emojiChooseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replying to one's own comment is refused. replyTarget is set before setText, so the watcher
     * saves the restored text, or "", under the new target's key. A restored draft puts the cursor
     * at its end.
     */
    private void replyTo(TradeCircleCommentModel comment, int position) {
        if (TextUtils.equals(AccountManager.getInstance().getUserId(), comment.uid)) {
            AppUtils.showShortToast(this, "不能回复自己的评论");
            return;
        }
        replyPosition = position;
        replyTarget = comment;

        // This sets the replyHint field as well as the edit box hint, so resetInput restores the
        // hint for this target after a send.
        replyHint = "回复" + comment.nick + "：";
        commentEdit.setHint(replyHint);
        if (commentDrafts.containsKey(messageId + comment.uid)) {
            String content = commentDrafts.get(messageId + comment.uid);
            SpannableString sp = EmojiManager.getInstance().parseEmoji(this, content);
            commentEdit.setText(sp);
            if (sp != null && !TextUtils.isEmpty(sp.toString())) {
                commentEdit.setSelection(sp.toString().length());
            }
        } else {
            commentEdit.setText("");
        }
        showInputKeyboard();
    }

    /**
     * Only the post owner gets the best-answer dialog, and an owner tapping their own comment gets
     * a toast instead. Choosing best answer opens the reward dialog. The other option starts a
     * reply after a 300 ms delay posted on the comment box. Everyone else replies directly.
     */
    private void replyOrReward(final TradeCircleCommentModel comment, final int position) {
        if (TextUtils.equals(commentLocation.getUid(), AccountManager.getInstance().getUserId())) {
            if (TextUtils.equals(comment.uid, AccountManager.getInstance().getUserId())) {
                AppUtils.showShortToast(this, "不能评论自己的评论");
            } else {
                replyActionHelper.showBestAnswerDialog(comment.messageRewardStatus, new TopicMenuHelper.MenuCallback() {
                    @Override
                    public void onSetBestAnswer() {
                        replyPosition = position;
                        replyTarget = comment;
                        showRewardDialog(comment);
                    }

                    @Override
                    public void onOtherOption() {
                        if (commentEdit != null) {
                            commentEdit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    replyTo(comment, position);
                                }
                            }, 300);
                        }
                    }
                });
            }
        } else {
            replyTo(comment, position);
        }
    }

    /**
     * Nothing opens without reward info. On confirm, the dialog is dismissed first and the amount
     * is then submitted with the reward id and the comment id.
     */
    private void showRewardDialog(final TradeCircleCommentModel comment) {
        if (commentLocation == null || commentLocation.getRewardInfo() == null) {
            return;
        }
        final OfferRewardDialog dialog = new OfferRewardDialog(this, commentLocation.getRewardInfo().goldRemain, comment, commentLocation.getRewardInfo());
        // 确认打赏
        dialog.setOnOfferConfirmListener(new OfferRewardDialog.OnOfferConfirmListener() {
            @Override
            public void onClick(final TradeCircleCommentModel c, final int amount) {
                dialog.dismiss();

                String uid = AccountManager.getInstance().getAccessToken();
                presenter.submitWithCallback(uid, commentLocation.getRewardInfo().reward_id, comment.id, String.valueOf(amount), new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            // Status 1000 marks the comment as rewarded and updates the local
                            // counters. For example, 100 remaining with an amount of 30 leaves 70.
                            // The rows are then cleared and reloaded from scratch.
                            if (response.status == 1000) {
                                c.messageRewardStatus = 1;
                                c.messageRewardNum = amount;
                                commentLocation.getRewardInfo().rewardedNum += 1;
                                commentLocation.getRewardInfo().goldRemain -= amount;

                                AppUtils.showShortToast(getApplicationContext(), "分配赏金成功，已成功分配" + amount + "元宝，剩余" + commentLocation.getRewardInfo().goldRemain + "元宝可分配");

                                if (commentAdapter != null) {
                                    commentAdapter.getComments().clear();
                                }
                                loadMode = null;
                                loadComments(messageId, commentId, null, null);
                            } else {
                                AppUtils.showShortToast(getApplicationContext(), response.desc);
                            }
                        } else {
                            AppUtils.showShortToast(getApplicationContext(), RequestSigner.getDefaultMessage());
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        AppUtils.showShortToast(getApplicationContext(), RequestSigner.getDefaultMessage());
                    }
                });
            }
        });
        // 展示时需要隐藏一些输入控件
        if (defaultEmojiLayout!= null) {
            if (defaultEmojiLayout.getVisibility() == View.VISIBLE) {
                defaultEmojiHiddenByDialog = true;
                emojiLayoutHiddenByDialog = false;
                defaultEmojiLayout.setVisibility(View.INVISIBLE);
                inputLine.setVisibility(View.INVISIBLE);
            } else {
                defaultEmojiHiddenByDialog = false;
            }
        }
        if (emojiLayout != null) {
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                defaultEmojiHiddenByDialog = false;
                emojiLayoutHiddenByDialog = true;
                emojiLayout.setVisibility(View.INVISIBLE);
            } else {
                emojiLayoutHiddenByDialog = false;
            }
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rewardDialogShowing = false;
                if (defaultEmojiHiddenByDialog) {
                    defaultEmojiLayout.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.VISIBLE);
                }
                if (emojiLayoutHiddenByDialog) {
                    emojiLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        dialog.show();
        // The flag is set after show() and cleared in the dismiss listener, so keyboard events are
        // ignored only while the dialog is up.
        rewardDialogShowing = true;
    }

    /**
     * Nothing is shared before the first load. The image comes from the article for type 8 posts,
     * or otherwise from the first image's small URL, and stays "" when there is none. The share
     * link is built from messageId. Type 7 content gets a reward-amount prefix and type 2 a vote
     * prefix.
     */
    private void shareComment(SHARE_MEDIA share_media) {
        if (commentLocation == null) {
            return;
        }
        String imgUrl = "";
        if (commentLocation.getMessageType() == 8 && commentLocation.getArticle() != null) {
            imgUrl = commentLocation.getArticle().image;
        } else {
            ArrayList<TradeCircleImageModel> list = commentLocation.getImages();
            if (list != null && list.size() != 0) {
                TradeCircleImageModel model = list.get(0);
                imgUrl = model.image_small;
            }
        }
        String url = "https://share.circle.example/g" + messageId + ".html";
        shareView2.setCustomViewVisible(false);
        String content = commentLocation.getContent();
        if (commentLocation.getMessageType() == 7 && commentLocation.getRewardInfo() != null) {
            content = "【悬赏" + commentLocation.getRewardInfo().goldNum + "元宝】 " + commentLocation.getContent();
        } else if (commentLocation.getMessageType() == 2) {
            content = "【投票】 " + commentLocation.getContent();
        }
        shareView2.showShareDialog("来自" + commentLocation.getNick() + "的帖子", content, url, "", imgUrl, share_media, messageId, null);
        shareView2.setTargetUid(commentLocation.getUid());
    }

    /**
     * Clears the box and restores the current target's hint, which replyTo and the first bind keep
     * in replyHint.
     */
    private void resetInput() {
        if (commentEdit != null) {
            commentEdit.setText("");
            commentEdit.setHint(replyHint);
        }
    }

    /**
     * Called by the presenter after a send. In the all view, the row is added locally from the
     * text still in the box, which is read before resetInput clears it. A reply with a known index
     * is inserted under its parent; anything else goes through addComment. The detail view instead
     * clears the rows and reloads anchored on the new id.
     */
    @Override
    public void sendCommentSuccess(int messageType, int commentNum, int isReply, String id, TradeCircleCommentModel parentComment) {
        if (commentLocation != null) {
            if (replyPosition == -1) {
                // A target that came from the first load has no stored index, so it is looked up
                // in the adapter here.
                replyPosition = commentAdapter.indexOfComment(replyTarget);
            }
            if (TextUtils.equals("1", commentLocation.getTowerStatus())) {
                if (commentEdit != null) {
                    String reply = commentEdit.getText().toString().trim();
                    if (isReply == 1 && replyPosition >= 0) {
                        presenter.insertReply(reply, messageType, id, parentComment, replyPosition, commentAdapter, commentLocation.getUid());
                    } else {
                        presenter.addComment(reply, isReply, messageType, id, parentComment, commentAdapter);
                    }
                }
                titleView.setVisibility(View.VISIBLE);
                // The count is the one from the last load plus one and is not stored back. For
                // example, 99 becomes 100 and shows "99+".
                int count = commentLocation.getNormalTower().getCommentNum() + 1;

                if (count > 99) {
                    titleView.setText("全部评论(" + "99+" + ")");
                    commentCountText.setText("99+");
                } else {
                    titleView.setText("全部评论(" + count + ")");
                    commentCountText.setText(String.valueOf(count));
                }
            } else {
                if (commentAdapter != null) {
                    commentAdapter.getComments().clear();
                }
                loadMode = null;
                loadComments(messageId, id, null, null);
            }
        }
        // The sent draft is removed under the parent comment's uid.
        if (commentDrafts != null && parentComment != null) {
            commentDrafts.remove(messageId + parentComment.uid);
        }
        resetInput();
        hideInputKeyboard();
    }

    @Override
    public void sendCommentError(int errCode) {

    }

    @Override
    public void likeError(int errCode) {

    }

    /**
     * Type 1 is the post like sent from the bar. The stored like count goes up by one; for
     * example, 99 becomes 100 and shows "99+", and the icon switches to liked.
     */
    @Override
    public void likeSuccess(int type) {
        if (type == 1 && likeAddImage != null && likeText != null) {
            if (commentLocation != null && commentLocation.getNormalTower() != null) {
                likeAddImage.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tr_circle_like);
                likeAddImage.setAnimation(animation);
                commentLocation.getNormalTower().setLikeNum(commentLocation.getNormalTower().getLikeNum() + 1);
                likeText.setTextColor(getResources().getColor(R.color.public_blue_color));
                if (commentLocation.getNormalTower().getLikeNum() > 99) {
                    likeText.setText("99+");
                } else {
                    int likeNum = commentLocation.getNormalTower().getLikeNum();
                    String text = likeNum == 0 ? "赞" : String.valueOf(likeNum);
                    likeText.setText(text);
                }
                likeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_circle_liked, 0, 0);
            }
        }
    }

    @Override
    public void focusSuccess(TradeCircleFocusModel data) {

    }

    @Override
    public void focusError() {

    }

    @Override
    public void cancelFocusError() {

    }

    @Override
    public void cancelFocusSuccess(TradeCircleFocusModel data) {

    }

    @Override
    public void setDeleteError() {

    }

    @Override
    public void setCommentList(List<TradeCircleCommentModel> newData, List<TradeCircleCommentModel> allData) {

    }

    @Override
    public void setCommentListError() {

    }

    @Override
    public void setDetailData(TradeCircleModule data) {

    }

    @Override
    public void setDetailDataError() {

    }

    @Override
    public void voteSuccess(TradeCircleVoteModel data) {

    }

    @Override
    public void voteError(String errCode) {

    }

    /**
     * Returns a fixed 0 to the presenter.
     */
    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public void getRewardList(ArrayList<TradeCircleYuanBaoModel> newData, boolean isOver) {

    }

    /**
     * A pending header like plays the animation and adds one to the number shown; for example, "4"
     * becomes "5". Any other like success only refreshes the list, whose models the presenter
     * updates.
     */
    @Override
    public void likeDetailSuccess() {
        if (likeInProgress) {
            likeInProgress = false;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.tr_circle_like);
            detailLikeAddImage.setAnimation(animation);
            String text = detailLikeNum.getText().toString();
            detailLikeNum.setText(String.valueOf(NumberUtils.parseNumber(text) + 1));
        } else if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void likeDetailError() {
        // Clears only the activity-level flag; comment.progressLiked is left as set by the click.
        if (likeInProgress) {
            likeInProgress = false;
        }
    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void deleteError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * The keyboard is hidden and the presenter detached before super.onDestroy. The keyboard
     * helper is released and the pending request cancelled, so no callback reaches this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        hideInputKeyboard();
        if (presenter != null) {
            presenter.detachView();
        }
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        cancelCommentRequest();
        super.onDestroy();
    }
}
