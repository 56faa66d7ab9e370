/*
 * Shows the comments for one news item, identified by the newsId and newsType intent extras, and
 * lets the user post a new comment or reply to an existing one. Comments load through
 * getCommentData on every resume and on pull-to-refresh, and the network callbacks post messages
 * to handler, which updates the list, empty view, progress bar and toasts. Tapping a row stores
 * its comment id in selectedCommentId so the adapter shows that row's reply button, and tapping
 * that button sends SHOW_REPLY_INPUT, which sets replyTarget and opens the input bar.
 * commitComment reads replyTarget to decide between a plain comment and a reply; a successful
 * send, the plain comment button, or the back key while the input is open reset both
 * selectedCommentId and replyTarget.
 */
package org.veltarel.finance.active.news.comment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.NewsComment;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.NewsCommentModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 资讯评论列表及发表评论页面
 */
public class NewsCommentActivity extends AbstractActivity {
    /**
     * Both come from the intent in onCreate and are sent as news_id and news_type in every load
     * and send request; onResume skips loading when either is empty.
     */
    private String newsId;
    private String newsType;
    EditText commentInput;
    CustomListView commentListView;
    RelativeLayout commentInputLayout, bottomLayout;
    LinearLayout emptyLayout;
    private InputMethodManager inputMethodManager;
    List<NewsComment> comments = new ArrayList<NewsComment>();
    CommentAdapter adapter = null;
    ProgressBar loadingBar;
    AlertDialog loginDialog;
    /**
     * Id of the single comment whose reply button is showing, or null for none; the adapter
     * compares it with each row's comment id on every redraw, so any change must be followed by
     * notifyDataSetChanged to take effect.
     */
    private String selectedCommentId = null;
    /**
     * Message codes read by handler; they only need to be distinct from each other.
     */
    private static final int SHOW_REPLY_INPUT = 1;
    private static final int GET_COMMENT_FAIL = 43903;
    private static final int GET_COMMENT_SUCCESS = 43902;
    private static final int SEND_COMMENT_SUCCESS = 44002;
    private static final int SEND_COMMENT_FAIL = 44003;
    /**
     * When non-null, commitComment sends a reply with the at_ fields instead of a plain comment.
     */
    NewsComment replyTarget;//被点击回复的那一条信息

    /**
     * Caches a row's child views; nameView's tag also carries the comment id that onItemClick
     * reads back.
     */
    private class CommentViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView avatarView;
        private RelativeLayout replyLayout;
    }

    /**
     * Loading is left to onResume, which runs after this, so newsId and newsType are already set
     * when the first request is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);
        initView();
        newsId = getIntent().getStringExtra("newsId");
        newsType = getIntent().getStringExtra("newsType");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        // The activity is the click listener for the back icon and both buttons, and onClick
        // routes them by view id.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        commentListView = (CustomListView) findViewById(R.id.lv_comment);
        Button commentBtn = (Button) findViewById(R.id.btn_comment_input);
        commentInputLayout = (RelativeLayout) findViewById(R.id.rly_comment_input);
        bottomLayout = (RelativeLayout) findViewById(R.id.lly_comment_bottom);
        emptyLayout = (LinearLayout) findViewById(R.id.llyNUllNewsComment);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        Button sendComment = (Button) findViewById(R.id.btn_sendComment);
        commentInput = (EditText) findViewById(R.id.et_comment_content);
        commentBtn.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        adapter = new CommentAdapter(this);
        commentListView.setAdapter(adapter);
        commentListView.setOnItemClickListener(onItemClickListener);
        // Any touch on the list hides the keyboard and the input bar; returning false lets the
        // list still scroll and deliver item clicks.
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //执行隐藏输入框操作
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                commentInputLayout.setVisibility(View.GONE);
                return false;
            }
        });
        commentListView.setCanRefresh(true);
        // Pull-to-refresh reloads the whole list and turns scroll-to-load-more back on.
        commentListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCommentData();
                commentListView.setmScrollToLoadMore(true);
            }
        });
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Logger.logDebug("lisi", "已经停止：SCROLL_STATE_IDLE");
                        break;

                    // Starting a drag hides any open reply button; the redraw runs only when a row
                    // was actually selected.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (selectedCommentId != null) {
                            selectedCommentId = null;
                            adapter.notifyDataSetChanged();
                        }
                        Logger.logDebug("lisi", "正在滚动：SCROLL_STATE_TOUCH_SCROLL");
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Logger.logDebug("lisi", "开始滚动：SCROLL_STATE_FLING");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the list is reloaded each time, including
        // after leaving for another screen.
        if (!RequestSigner.isEmpty(newsId) && !RequestSigner.isEmpty(newsType)) {
            getCommentData();
        }
        super.onResume();
    }


    /**
     * 检测用户是否已经登录，未登录时弹出登录提示框
     *
     * @return true 已登录
     */
    private boolean checkLogin() {
        // An empty uid counts as logged out: the dialog is shown and false is returned, so the
        // caller drops the action and the user must send again after logging in.
        if (UserData.getInstance(getApplicationContext()).getUserBean().uid.equals("")) {
            loginDialog = DialogHelper.getInstance(this)
                    .showTwoButtonDialog("登录", "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例应用的帐号，请点击免费注册！",
                            "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // Both buttons dismiss the dialog through the loginDialog
                                    // field before opening the login or register screen.
                                    loginDialog.dismiss();
                                    LoginNavigator.toLogin(NewsCommentActivity.this, "", -1);
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    loginDialog.dismiss();
                                    LoginNavigator.toRegister(NewsCommentActivity.this, -1);
                                }
                            });
            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Shows the list handed over by setComments; until the first successful load that list is null
     * and the adapter reports no rows.
     */
    class CommentAdapter extends BaseAdapter {
        List<NewsComment> comments;
        Context context;
        private CircleCropTransform imageOptions = new CircleCropTransform(4);
        CommentViewHolder holder = null;

        public CommentAdapter(Context context) {
            this.context = context;
        }

        public void setComments(List<NewsComment> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero rows, so getView is never called before data
            // arrives.
            if (comments != null && comments.size() > 0) {
                return comments.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (comments != null && comments.size() > 0) {
                return comments.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row and its holder only for a new view; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_news_comment_item, null);
                holder = new CommentViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.ivCommentImage);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvCommentName);
                holder.contentView = (TextView) convertView.findViewById(R.id.tvComment);
                holder.timeView = (TextView) convertView.findViewById(R.id.tvCommentTime);
                holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rly_commentReply);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            final NewsComment comment = comments.get(position);
            holder.nameView.setText(comment.getSendName());
            holder.contentView.setText(comment.getComment());
            // onItemClick reads the comment id back from this tag rather than from the item
            // position.
            holder.nameView.setTag(comment.getCommentId());//把评论的id存到名字控件的tag上
            holder.timeView.setText(RequestSigner.formatTime(comment.getTimestamp()));

            ImageLoader.load(context, comment.getSendImagePath(), holder.avatarView, ImageLoader.options().transform(imageOptions).placeholder(R.drawable.default_head));

            // Only the selected row shows its reply layout; other rows hide it explicitly because
            // a recycled view may still be visible from the row it showed before.
            if (selectedCommentId != null && selectedCommentId.equals(comment.getCommentId())) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is cleared before the message is sent, so the handler's
                        // notifyDataSetChanged redraws with no reply button showing.
                        NewsCommentActivity.this.selectedCommentId = null;

                        // The tapped comment travels to handler as message.obj and becomes
                        // replyTarget there.
                        Message message = Message.obtain();
                        message.what = SHOW_REPLY_INPUT;
                        message.obj = comment;
                        handler.sendMessage(message);

                        holder.replyLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 列表条目的点击回调，切换显示该条评论的回复按钮
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (NewsCommentActivity.this.selectedCommentId == null) {
                CommentViewHolder viewtag = (CommentViewHolder) view.getTag();
                NewsCommentActivity.this.selectedCommentId = viewtag.nameView.getTag().toString();
            } else {
                NewsCommentActivity.this.selectedCommentId = null;
            }
            NewsCommentActivity.this.adapter.notifyDataSetChanged();
        }
    };

    /**
     * Created with the activity on the main thread, so network callbacks reach the views only
     * through messages handled here.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_REPLY_INPUT:
                    // The hint names the author being replied to, such as "回复 user1" for a comment
                    // by user1.
                    replyTarget = (NewsComment) msg.obj;//点击时传过来的信息
                    if (replyTarget != null) {
                        commentInput.setHint("回复 " + replyTarget.getSendName());
                    }

                    commentInputLayout.setVisibility(View.VISIBLE);
                    commentInput.requestFocus();
                    inputMethodManager.showSoftInput(commentInput, 0);
                    adapter.notifyDataSetChanged();
                    break;

                // Ends the progress bar and the refresh either way; a non-empty list replaces the
                // adapter's list, while an empty or null result only shows the empty layout and
                // leaves the adapter's list as it was.
                case GET_COMMENT_SUCCESS:
                    if (loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    commentListView.onRefreshComplete();

                    // The object is the data field of NewsCommentModelInfo posted by
                    // handleResponse.
                    List<NewsComment> comments = (List<NewsComment>) msg.obj;
                    if (comments != null) {
                        if (comments.size() > 0) {
                            Logger.logDebug("lisi", "size:" + comments.size());
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setComments(comments);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                // The description in msg.obj is not shown; every failure gets the same toast.
                case GET_COMMENT_FAIL:
                    commentListView.onRefreshComplete();
                    if (loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    AppUtils.showShortToast(getApplicationContext(), "加载失败");
                    break;

                case SEND_COMMENT_FAIL:
                    AppUtils.showShortToast(getApplicationContext(), "评论失败");
                    break;

                // Resets the hint and text, closes the input and keyboard, reloads the list so the
                // new comment appears, then clears the reply state so the next send is a plain
                // comment.
                case SEND_COMMENT_SUCCESS:
                    commentInput.setHint(getResources().getString(R.string.news_comment_hint));
                    commentInput.setText("");
                    AppUtils.showShortToast(getApplicationContext(), "评论成功");
                    commentInputLayout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    getCommentData();
                    //清空状态
                    replyTarget = null;//回复目标
                    selectedCommentId = null;//显示了回复按钮的那一条评论
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clears any reply state first so the next send goes out as a top-level comment with
            // the default hint.
            case R.id.btn_comment_input:
                replyTarget = null;
                selectedCommentId = null;
                adapter.notifyDataSetChanged();
                commentInput.setHint(getResources().getString(R.string.news_comment_hint));
                commentInputLayout.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                inputMethodManager.showSoftInput(commentInput, 0);
                break;
            case R.id.btn_sendComment:
                commitComment();
                break;
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
        }
    }

    /**
     * Builds a signed NewsGetComment request for this news item and parses the reply into
     * NewsCommentModelInfo; only onResponse acts on the result, and handleResponse posts
     * GET_COMMENT_SUCCESS with the data when the status is 1000 and data is non-null, otherwise
     * GET_COMMENT_FAIL.
     */
    public void getCommentData() {
        RequestParams requestParams = new RequestParams("NewsGetComment");
        requestParams.put("commentID", "0");
        requestParams.put("news_id", newsId);
        requestParams.put("news_type", newsType);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1
                , ServerUrls.quoteClientUrl
                , RequestSigner.sign(getApplicationContext(), requestParams)
                , requestParams
                , NewsCommentModelInfo.class
                ,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object result) {
                        handleResponse((NewsCommentModelInfo) result);
                    }

                    @Override
                    public void onAsyncResponse(Object result) {
                        handleAsyncResponse((NewsCommentModelInfo) result);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors take the same failure path as a bad status.
                        handler.obtainMessage(GET_COMMENT_FAIL, RequestSigner.getDefaultErrorDesc()).sendToTarget();
                    }

                    public void handleAsyncResponse(NewsCommentModelInfo newsCommentModelInfo) {

                    }

                    public void handleResponse(NewsCommentModelInfo newsCommentModelInfo) {
                        if (newsCommentModelInfo != null) {
                            if (newsCommentModelInfo.status == 1000 && newsCommentModelInfo.data != null) {
                                handler.obtainMessage(GET_COMMENT_SUCCESS, newsCommentModelInfo.data).sendToTarget();
                            } else {
                                handler.obtainMessage(GET_COMMENT_FAIL, newsCommentModelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(GET_COMMENT_FAIL, RequestSigner.getDefaultErrorDesc()).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Stops with a toast on empty text, and with the login dialog when logged out; otherwise sends
     * the text with the access token and reports the result to handler as SEND_COMMENT_SUCCESS or
     * SEND_COMMENT_FAIL.
     */
    public void commitComment() {
        if (RequestSigner.isEmpty(commentInput.getText().toString())) {
            AppUtils.showShortToast(getApplicationContext(), "评论不能为空");
        } else {
            if (checkLogin()) {
                RequestParams requestParams = new RequestParams("NewsCommitComment");
                requestParams.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
                requestParams.put("comment", commentInput.getText().toString());
                requestParams.put("news_type", newsType);
                requestParams.put("news_id", newsId);

                // A reply overwrites the comment parameter set above: typing "agree" in reply to
                // user1's comment "up 5%" sends "agree//@user1:up 5%", and the at_ fields name the
                // quoted comment, its id and its author's uid.
                if (replyTarget != null) {
                    //回复的格式为 评论内容//@被回复人:被回复的评论
                    requestParams.put("comment", commentInput.getText().toString() + "//@" + replyTarget.getSendName() + ":" + replyTarget.getComment());
                    requestParams.put("at_comment", replyTarget.getComment());
                    requestParams.put("at_id", replyTarget.getCommentId());
                    requestParams.put("at_uid", replyTarget.getSendUid());
                }
                VolleyRequestManager.getInstance().sendEncryptedRequest(
                        1
                        , ServerUrls.quoteClientUrl
                        , RequestSigner.sign(getApplicationContext(), requestParams)
                        , requestParams
                        , BaseRespModel.class
                        ,
                        new VolleyRequestManager.RequestCallback() {
                            @Override
                            public void onResponse(Object result) {
                                handleResponse((BaseRespModel) result);
                            }

                            @Override
                            public void onAsyncResponse(Object result) {
                                handleAsyncResponse((BaseRespModel) result);
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                handler.obtainMessage(SEND_COMMENT_FAIL, RequestSigner.getDefaultErrorDesc()).sendToTarget();
                            }

                            public void handleAsyncResponse(BaseRespModel baseRespModel) {
                            }

                            public void handleResponse(BaseRespModel baseRespModel) {
                                if (baseRespModel != null) {
                                    // Only status 1000 counts as sent; any other status, a null
                                    // response or a network error posts SEND_COMMENT_FAIL.
                                    if (baseRespModel.status == 1000) {
                                        handler.sendEmptyMessage(SEND_COMMENT_SUCCESS);
                                    } else {
                                        handler.obtainMessage(SEND_COMMENT_FAIL, baseRespModel.desc).sendToTarget();
                                    }
                                } else {
                                    handler.obtainMessage(SEND_COMMENT_FAIL, RequestSigner.getDefaultErrorDesc()).sendToTarget();
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press while the input is open closes it and discards the draft and reply
        // state; only a back press with the input closed leaves the screen.
        if (commentInputLayout.getVisibility() == View.VISIBLE) {
            commentInputLayout.setVisibility(View.GONE);
            selectedCommentId = null;
            replyTarget = null;
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            commentInput.setHint(getResources().getString(R.string.news_comment_hint));
            commentInput.setText("");
        } else {
            super.onBackPressed();
        }
    }
}
