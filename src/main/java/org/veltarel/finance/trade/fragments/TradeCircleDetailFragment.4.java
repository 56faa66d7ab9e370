package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.welnolin.finance.mvp.BaseFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.adapter.CommentListAdapter;
import org.veltarel.finance.trade.event.TradeCircleEvent2;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleYuanBaoModel;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.widget.VoteListener;
import org.veltarel.finance.view.CustomListViewCircle;
import org.veltarel.finance.view.TradeCircleMoreRecycleView;
import org.veltarel.module_advertisement.ContentDetailADView;
import de.greenrobot.event.EventBus;

public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {

    private String circleId = "";
    private boolean autoScroll = true;
    private int defaultCode = 99;

    private TradeCircleModule circleModule = null;      //圈子Bean类
    private ArrayList<TradeCircleCommentModel> commentList = new ArrayList<TradeCircleCommentModel>();     //圈子评论Bean类

    private String currentCommentId = "0";
    private String commentId = "0";

    private int listScrollPosition = 0;    //listview滑动到的位置
    private CommentListAdapter commentAdapter = null;       //评论列表Adapter
    private HashMap<String, String> commentDrafts = new HashMap<>();      //草稿夹
    private int draftIndex = 0;

    private CircleUiHandler handler = null;

    private String inputContent = "";
    private Activity activity;
    private LoadingView loadingView;
    //新二级评论相关
    private boolean isAnonymous;
    private TradeCircleCommentModel replyTarget;    //回复对象
    private int replyPosition; //回复对象的列表位置


    private VoteListener voteListener;
    private ArrayList<TradeCircleYuanBaoModel> yuanBaoList;

    private int bestCommentEndIndex;   //最佳回答结束位置，用于判断评论是否为第一条，用于加载“评论”title
    private int normalCommentCount;    //普通评论条数

    private boolean isShowEmoji;
    private boolean isCommentShowing;
    private AlertDialog progressDialog;
    private int commentDialogMarginBottom;
    protected int[] screenLocation;

    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;
    @BindView(R.id.llyLoding)
    LinearLayout llyLoding;

    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.etv_comment)
    EditText commentInput;      //评论框
    @BindView(R.id.tv_msg_emoji)
    TextView tvMsgEmoji;

    ContentDetailADView adView;
    View adDivider;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetwork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView tvNetworkImage;
    @BindView(R.id.tv_network_failure)
    TextView tvNetwork;

    LinearLayout bottomBar;
    View divider;
    ImageView avatarView;
    TradeCircleMoreRecycleView moreRecycleView;
    ImageView avatarIcon;

    protected SpannableString contentSpan;

    @Override
    public void onCommentsLoaded(List<TradeCircleCommentModel> commentModules, List<TradeCircleCommentModel> bestCommentModules) {
        llyLoding.setVisibility(View.GONE);

        List<TradeCircleCommentModel> bestCommentsAndComments = buildCommentList(commentModules, bestCommentModules);
        // currentCommentId "0" marks the first page, which replaces the list; any other value
        // appends a further page.
        if ("0".equals(currentCommentId)) {
            // An empty first page is shown as a single placeholder row with status 0.
            if (bestCommentsAndComments.size() == 0) {
                circleListview.stopRefresh();
                TradeCircleCommentModel model = new TradeCircleCommentModel();
                model.status = 0;     //status==0 评论为空
                commentList.clear();
                commentList.add(model);
                circleListview.hideLoadMore();

                // Message type 6 leaves the adapter untouched.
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

                    if (!"0".equals(commentId)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int i = commentList == null ? 0 : commentList.size();
                                // The scan runs from the end of the list, so if an id appears
                                // twice the later row is chosen.
                                while (--i >= 0) {
                                    if (commentList == null || commentList.get(i) == null || circleListview == null)
                                        continue;
                                    if (commentId.equals(commentList.get(i).id)) {
                                        // The list row is the data index plus 2; a comment at
                                        // index 3 selects row 5. listScrollPosition keeps that
                                        // same row number.
                                        listScrollPosition = i + 2;
                                        circleListview.setSelectionFromTop(i + 2, 0);
                                        final int position = i;
                                        // The reply box opens 200 ms after the scroll, and only
                                        // for rows with status 3 or 4.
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
            if (bestCommentsAndComments.size() > 0) {
                commentList.addAll(bestCommentsAndComments);
                commentAdapter.setData(commentList, circleModule.uid);
                commentAdapter.notifyDataSetChanged();
            }
        }

        //加载更多
        if (TextUtils.equals(currentCommentId, "0")) {
            // The first page judges "more" by the post's total comment_num, while later pages
            // judge it by the size of the page just loaded.
            updateLoadMore(circleModule != null ? circleModule.comment_num : 0);
        } else {
            updateLoadMore(commentModules != null ? commentModules.size() : 0);
        }
    }

    /**
     * Shows "load more" when the count is at least 10, otherwise "no more". For example, a later
     * page of 7 comments ends paging.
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
        List<TradeCircleCommentModel> bestCommentsAndComments = new ArrayList<>();

        //處理最佳回答
        if (bestCommentModules != null && bestCommentModules.size() > 0) {
            Logger.info("bestComment-->最佳回答：" + bestCommentModules.size());
            TradeCircleCommentModel model = new TradeCircleCommentModel();
            model.status = 1;
            model.title = "最佳回答";
            bestCommentsAndComments.add(model);

            for (TradeCircleCommentModel bestCommentModule : bestCommentModules) {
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
            // This adds up across every page passed in, not just the current one.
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
                            // j only marks the first non-null child; null children are skipped and
                            // do not take the flag.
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

                    // lastItem is the last child just added, or the parent itself when every child
                    // was null.
                    if (flattenComments.size() > 0) {
                        TradeCircleCommentModel lastItem = flattenComments.get(flattenComments.size() - 1);
                        if (lastItem != null) {
                            //如果当前主评论有查看更多状态，则不显示分割线
                            if (parentModel.childCommentEndFlag == 1) {
                                //查看更多item
                                TradeCircleCommentModel viewMore = new TradeCircleCommentModel();
                                viewMore.status = 5;    //查看更多
                                viewMore.parentId = parentModel.id;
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
    public void showLoadResult() {
        llyLoding.setVisibility(View.GONE);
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
    public void onCommentSent(int is_reward, int status, int replyModel, String reply_id,
                              TradeCircleCommentModel tradeCircleCommentModule) {
        // The empty-state placeholder row is dropped before a real comment is added locally.
        if (commentAdapter != null && commentAdapter.isEmptyState()) {
            if (commentList != null)
                commentList.clear();
        }

        //判断是否是打赏金币成功
        if (is_reward == 1) {
            if (voteListener != null) {
                voteListener.onVote(status);
            }
            reloadComments();
        } else {
            //判断是新增最佳评论还是新增普通评论 是：重新请求 否：本地插入
            if (tradeCircleCommentModule != null && tradeCircleCommentModule.isBestItem) {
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

        isCommentShowing = false;
        // Restores the click listener so another comment can be sent.
        tvCommit.setOnClickListener(this);
        llyLoding.setVisibility(View.GONE);
        // The draft key is the circle id followed by draftIndex; id "123" with index 0 gives
        // "1230".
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
        commentModel.nick = UserData.getInstance(activity).getUserBean().nick;
        commentModel.uid = UserData.getInstance(activity).getUserBean().uid;
        commentModel.avatar = UserData.getInstance(activity).getAvatar();
        commentModel.auth = UserData.getInstance(activity).getAuth();
        commentModel.content = content;
        commentModel.is_reward = is_reward;
        commentModel.timestamp = System.currentTimeMillis();
        commentModel.id = reply_id;
        // Java binds && tighter than ||, so this reads (replyModel != 0 && !isAnonymous) ||
        // replyTarget == null; with no reply target the comment is always stored as a plain
        // comment, whatever the flags.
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

        // If the list ends exactly at bestCommentEndIndex, only the best-answer block exists, so
        // the "评论" title goes in first. Otherwise the title already sits at bestCommentEndIndex
        // and the comment goes right after it. For example, with 3 best answers the rows are
        // title, 3 answers and an end marker (indices 0-4), the title is at 5 and the new comment
        // at 6.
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
                // With no best answers bestCommentEndIndex is 0, so this puts the comment at index
                // 1, directly below the title at index 0.
                commentList.add(bestCommentEndIndex + 1, commentModel);
            }
        } else {
            //添加评论title
            TradeCircleCommentModel model = new TradeCircleCommentModel();
            model.status = 1;
            model.title = "评论";
            commentList.add(0, model);

            //添加第一级评论
            commentList.add(1, commentModel);
        }
        commentAdapter.setData(commentList, circleModule.uid);
        commentAdapter.notifyDataSetChanged();

        //相应的要增加相应的信息,增加回复，增加回复的数量
        circleModule.comment_num++;
        //并且将该评论插入带commentlist的头部
        circleModule.comment_list.add(0, commentModel);
        // Counts above defaultCode (99) show as "99+", and zero shows the word "评论".
        if (circleModule.comment_num > defaultCode) {
            tvMsgEmoji.setText(defaultCode + "+");
        } else {
            String markStr = circleModule.comment_num == 0 ? "评论" : ("" + circleModule.comment_num);
            tvMsgEmoji.setText(markStr);         //回复数量
        }

        // Type 2 broadcasts the updated module with its new count and comment list.
        TradeCircleEvent2 circleEvent = new TradeCircleEvent2();
        circleEvent.type = 2;
        circleEvent.module = circleModule;
        EventBus.getDefault().post(circleEvent);
    }

    /**
     * 本地插入二级评论
     */
    public void insertReplyComment(String content, int is_reward, String reply_id) {
        int commentPosition = -1;   //新的评论位置
        if (replyPosition != -1 && replyTarget != null) {
            TradeCircleCommentModel commentModel = new TradeCircleCommentModel();
            commentModel.status = 4;
            commentModel.isFirstReplyItem = true;
            //如果评论的是父评论 直接获取父评论的id
            if (TextUtils.isEmpty(replyTarget.parentId)) {
                commentModel.parentId = replyTarget.id;
            } else {
                //如果评论的是子评论 直接获取子评论的父id
                commentModel.parentId = replyTarget.parentId;
            }

            commentModel.nick = UserData.getInstance(activity).getUserBean().nick;
            commentModel.uid = UserData.getInstance(activity).getUserBean().uid;
            commentModel.avatar = UserData.getInstance(activity).getAvatar();
            commentModel.auth = UserData.getInstance(activity).getAuth();
            commentModel.content = content;
            commentModel.is_reward = is_reward;
            commentModel.timestamp = System.currentTimeMillis();
            commentModel.id = reply_id;

            // Only when isAnonymous is true is the reply shown as addressed to the target's nick.
            // Otherwise it carries no reply_nick and the draft index resets.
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
                            // This local list shadows the field commentList; the field is not
                            // changed here.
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

                // Rows after the parent whose parentId equals the target id are its children. A
                // view-more row (status 5) also carries that parentId, so it is counted too. All
                // their first/last flags are cleared and the last such row gets isLastReplyItem.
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
                                commentModel2 = commentModel;
                            }
                            break;
                        }
                    }
                    //子评论队列的最后一条，要给"独立标识"赋值
                    commentModel.isLastReplyItem = false;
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

            Logger.debug("TestParentPosition", "==originPos: " + replyPosition + "==insertPos: " + commentPosition);
            // commentPosition stays -1 when the upward scan never meets the parent; nothing is
            // then inserted, counted or broadcast.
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
    public void onSendFinished(int mainth) {
        isCommentShowing = false;
        // Views may already be unbound when this arrives, hence the null checks.
        if (tvCommit != null)
            tvCommit.setOnClickListener(this);
        if (llyLoding != null)
            llyLoding.setVisibility(View.GONE);
    }

    @Override
    public void onFinishRequest() {
        dismissProgressDialog();
        // Finishes the host activity unless it is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void dismissLoading2() {
        dismissProgressDialog();
    }

    /**
     * 隐藏 ProgressDialog
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onYuanBaoLoaded(ArrayList<TradeCircleYuanBaoModel> yuanBaoModels, boolean show) {
        dismissLoading();
        if (yuanBaoModels != null) {
            yuanBaoList.clear();
            yuanBaoList.addAll(yuanBaoModels);
        }
        // Null results keep the previous list. The list is shown only when asked for and
        // non-empty.
        if (show && yuanBaoList != null && yuanBaoList.size() > 0) {
            showYuanBaoList();
        }
    }

    @Override
    public void showProgressDialog() {
        progressDialog = DialogHelper.getInstance(activity).showLoadingDialog("正在加载");
        // Touching outside does not close this dialog; it closes only through
        // dismissProgressDialog.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onRequestDone() {
        dismissProgressDialog();
    }

    @Override
    public void refreshCommentAdapter() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getMessageType() {
        // Falls back to type 1 when no module is loaded yet.
        return circleModule != null ? circleModule.getMessageType() : 1;
    }
}
