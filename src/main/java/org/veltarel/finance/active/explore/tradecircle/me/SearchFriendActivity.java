/*
 * Lets the user search other users by keyword, page through the results in a pull-to-refresh list,
 * open a profile from a row or from a scanned code, and follow or unfollow a row. A search from
 * the keyboard or the right toolbar button resets page to 1 and calls searchFriends. searchFriends
 * posts 4511 to the WeakHandler, then posts 4522 with the result list or 4533 with an error text;
 * the handler answers these with loadData and updateAdapter, or with loadError, on the main
 * thread. A follow tap reaches the handler as message 78382, and once checkUserReady passes,
 * changeFocus sends CancelFocus or DoFocus; its result returns as 4292 or 4293. pendingPosition is
 * shared state that lets only one follow request through at a time.
 */
package org.veltarel.finance.active.explore.tradecircle.me;

import com.veltarel.friend.adapter.FollowsFansAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.account.AccountHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.bean.FollowsFansBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Base64Decoder;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.dao.FollowDao;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;
import org.veltarel.finance.trade.modules.SearchFollowsFansModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.friend.widget.ClearEditText;
import org.ellalix.widget.CustomListViewCircle;

/**
 * @class 查找好友
 */
public class SearchFriendActivity extends AbstractActivity {

    /**
     * Hidden while the search field has focus and shown again when focus leaves.
     */
    @BindView(R.id.v_divider)
    View vDivider;

    /**
     * Right toolbar button whose label follows the field text; its click handler reads that label
     * to decide between running a search and finishing.
     */
    @BindView(R.id.public_tb_tv_right)
    TextView tvCancel;

    @BindView(R.id.et_search)
    ClearEditText etSearch;

    @BindView(R.id.lv_search)
    CustomListViewCircle lvSearch;

    @BindView(R.id.tv_bg_search_icon)
    ImageView tvBgSearchIcon;

    @BindView(R.id.tv_bg_search)
    TextView tvBgSearch;

    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;

    /**
     * Panel shared by network failure (loadError) and the no-result state (noContent); each path
     * sets its own icon, text and retry-button visibility.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Released in onDestroy, which nulls every bound view.
     */
    Unbinder binding;

    //搜索状态
    private boolean searching = false;

    //添加好友提交操作的位置，作为需要刷新的数据之一
    private int pendingPosition = -1;

    /**
     * Set only by an explicit search from the keyboard or the toolbar button; refresh, load-more
     * and retry resend whatever value it holds.
     */
    private String keyword; //用户名字搜索的关键字
    /**
     * 1-based page number. Load-more increments it before the request, and loadError decrements it
     * when a page after the first fails, so the same page is asked for again.
     */
    private int page; //好友页数

    /**
     * All rows shown so far, in the adapter's order; row clicks and follow results index into it.
     */
    private ArrayList<FollowsFansBean> friends = new ArrayList<>(); //好友列表
    /**
     * Only the most recent page received, replaced on every 4522 message.
     */
    private ArrayList<FollowsFansBean> searchResults = new ArrayList<>(); //搜索结果数据
    private FollowsFansAdapter adapter;
    private WeakHandler handler;

    /**
     * Holds the dialog last shown, so that its confirm listener can dismiss it.
     */
    private AlertDialog dialog;//弹窗类
    private CircleLoginHelper tradeCircleHelper;

    private String bindPhoneTitle = "绑定手机号";
    private String bindPhoneMessage = "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！";
    private String modifyNickTitle = "修改昵称";
    private String modifyNickMessage = "您还未修改昵称，请修改后在进行操作，谢谢！";

    /**
     * The layout must be set before ButterKnife binds the views, and the handler must exist before
     * the adapter, which takes it as an argument.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeCircleHelper = new CircleLoginHelper(this);
        setContentView(R.layout.activity_search_friend);
        binding = ButterKnife.bind(this);
        handler = new WeakHandler(this);

        // The adapter receives the handler and 78382, the same code that WeakHandler's follow
        // branch handles.
        adapter = new FollowsFansAdapter(this, handler, 78382);
        lvSearch.setAdapter(adapter);

        tvBgSearchIcon.setImageResource(R.drawable.public_empty_ic_friend);
        tvCancel.setVisibility(View.GONE);

        initListeners();
    }

    private void initListeners() {
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while not already searching shows the toolbar button and hides the
                // divider; every other focus change, losing focus included, restores them and
                // clears searching.
                if (hasFocus && !searching) {
                    etSearch.setHint("搜索");
                    vDivider.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.VISIBLE);
                    searching = true;
                } else {
                    vDivider.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                    searching = false;
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The label is also state: the toolbar click handler compares it with 搜索 to choose
            // between searching and closing.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (input.length() > 0) {
                    tvCancel.setText("搜索");
                } else {
                    tvCancel.setText("取消");
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false still lets the editor run
                // its default action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = etSearch.getText().toString().trim();
                    if (input.equals("")) {
                        AppUtils.showToast(SearchFriendActivity.this, "搜索内容不允许为空");
                    } else {
                        // A new keyword restarts paging, so updateAdapter replaces the list
                        // instead of appending to it.
                        page = 1;
                        keyword = input;

                        showLoading();
                        searchFriends(input, String.valueOf(page));
                    }
                }
                return false;
            }
        });

        lvSearch.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                searchFriends(keyword, String.valueOf(page));
            }
        });
        lvSearch.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pre-increment: from page 1 the request asks for "2". If it fails, loadError
                // steps page back to 1.
                searchFriends(keyword, String.valueOf(++page));
            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of friends, so position 1 opens friends[0].
                String uid = friends.get(position - 1).getUid();
                Intent intent = new Intent(SearchFriendActivity.this, PersonalCenterActivity.class);
                intent.putExtra("userId", uid);
                startActivity(intent);
            }
        });

        // Retry always restarts from page 1 with the stored keyword.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                searchFriends(keyword, String.valueOf(page));
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is 搜索 only when the field held text after the last edit.
                if (tvCancel.getText().equals("搜索")) {
                    String input = etSearch.getText().toString().trim();
                    if (input.equals("")) {
                        AppUtils.showToast(SearchFriendActivity.this, "搜索内容不允许为空");
                    } else {
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before the loading view replaces the list.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        page = 1;
                        keyword = input;

                        showLoading();
                        searchFriends(input, String.valueOf(page));
                    }
                } else {
                    // With the label 取消 (an empty field), the button closes the screen.
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Any request with RESULT_OK is treated as a scan whose text sits in the "result" extra. A
     * null intent or a failed decode lands in the catch block and shows the same toast as a text
     * with no slash.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                String result = data.getStringExtra("result");
                // The user id is the text after the last "/". For "x/y/abc", "abc" is decoded with
                // Base64Decoder and the bytes become the userId string.
                int lastSlash = result.lastIndexOf("/");

                // Text without any "/" shows the toast and opens nothing.
                if (lastSlash == -1) {
                    AppUtils.showToast(this, "检测到二维码非星河账号");
                } else {
                    byte[] bytes = Base64Decoder.decode(result.substring(lastSlash + 1, result.length()));
                    String userId = new String(bytes);

                    Intent personalCenterIntent = new Intent(this, PersonalCenterActivity.class);
                    personalCenterIntent.putExtra("userId", userId);
                    startActivity(personalCenterIntent);
                }
            } catch (Exception ex) {
                AppUtils.showToast(this, "检测到二维码非星河账号");
            }
        }
    }

    /**
     * Builds the GroupSearchUser request from the access token, key and page string. It posts 4511
     * first, so the handler can set up the page-1 views before any reply. A reply with status 1000
     * and non-null data becomes 4522 carrying the list. Any other status becomes 4533 with the
     * server's desc, and a null reply or a Volley error becomes 4533 with the generic network
     * message. onAsyncResponse does nothing for this request.
     */
    private void searchFriends(String key, String page) {
        RequestParams request = new RequestParams("GroupSearchUser");
        request.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
        request.put("key", key);
        request.put("page", page);

        handler.obtainMessage(4511).sendToTarget();

        VolleyRequestManager.getInstance().sendRequest(1,
                ServerUrls.tradingCircleUrl, RequestSigner.getRequestParams(getApplicationContext(), request), request, SearchFollowsFansModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncSearchResponse((SearchFollowsFansModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleSearchResponse((SearchFollowsFansModelInfo) response);
                    }

                    public void handleSearchResponse(SearchFollowsFansModelInfo info) {
                        if (info != null) {
                            if (info.status == 1000 && info.data != null) {
                                handler.obtainMessage(4522, info.data).sendToTarget();
                            } else {
                                handler.obtainMessage(4533, info.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(4533, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncSearchResponse(SearchFollowsFansModelInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(4533, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                    }
                }
        );
    }

    /**
     * For an empty first page, noContent shows the empty panel and the list is hidden; otherwise
     * loadSuccess shows the list. The rows are then merged, and the list's refresh or load-more
     * state is closed. A short page hides load-more: 7 rows on page 3 means no page 4 is offered.
     */
    public void loadData(Message msg) {
        searchResults = (ArrayList<FollowsFansBean>) msg.obj;

        if (searchResults.size() == 0 && page == 1) {
            noContent();

            tvBgSearchIcon.setVisibility(View.GONE);
            tvBgSearch.setVisibility(View.GONE);
            lvSearch.setVisibility(View.GONE);
        } else {
            loadSuccess();
        }

        updateAdapter();
        // A first page with rows re-enables load-more, which an earlier short page may have
        // hidden.
        if (1 == page) {
            lvSearch.onRefreshComplete();
            if (searchResults.size() > 0) {
                lvSearch.setCanLoadMore(true);
                lvSearch.resetLoadMore();
            }
        } else {
            lvSearch.onLoadMoreComplete();
        }

        if (searchResults.size() < 10) {
            //不足10条数据，隐藏下拉加载更多
            lvSearch.hideLoadMore();
        }
    }

    /**
     * Page 1 replaces the rows and later pages append them: 10 rows on page 1 plus 4 on page 2
     * leave 14 in friends.
     */
    private void updateAdapter() {
        if (1 == page) {
            friends.clear();
            friends.addAll(searchResults);
            adapter.setData(friends);
            adapter.notifyDataSetChanged();
        } else {
            friends.addAll(searchResults);
            adapter.setData(friends);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows only the spinner. The list comes back through loadSuccess, and the panels come back
     * through loadError or noContent.
     */
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        lvSearch.setVisibility(View.GONE);
    }

    /**
     * Hides the empty hint, the spinner and the failure panel, and shows the list.
     */
    public void loadSuccess() {
        tvBgSearchIcon.setVisibility(View.GONE);
        tvBgSearch.setVisibility(View.GONE);
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        lvSearch.setVisibility(View.VISIBLE);
    }

    /**
     * On a later page the counter steps back, so the next load-more asks again for the page that
     * failed (a failure on page 3 leaves page 2). When rows already exist, a toast replaces the
     * failure panel and the list stays.
     */
    public void loadError() {

        layout_loading.setVisibility(View.GONE);

        if (1 == page) {
            lvSearch.onRefreshComplete();
        } else {
            --page;
            lvSearch.onLoadMoreFailed();
        }

        if (friends.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            AppUtils.showToast(getApplicationContext(), R.string.public_network_fail);
        } else {
            // With no rows, the full failure panel appears with its retry button, which restarts
            // from page 1.
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the failure panel with the friend icon and hides the retry button, since a new
     * keyword is needed instead.
     */
    public void noContent() {
        AppUtils.showToast(getApplicationContext(), "没有符合条件的圈友");
        layout_loading.setVisibility(View.GONE);

        tvNetWork.setText("无圈友");
        ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the screen returns to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Focus status 1 or 4 sends CancelFocus, and any other value sends DoFocus. The token comes
     * from the user bean and the request goes to quoteClientUrl. On success, onAsyncResponse
     * updates the DAO, the events and the row, while onResponse only reports failures and calls
     * onUserFocused after a successful follow.
     */
    private void changeFocus(final int focusStatus, final String uid) {

        RequestParams request; // 添加关注和取消关注请求
        if (focusStatus == 1 || focusStatus == 4) {
            request = new RequestParams("CancelFocus");
        } else {
            request = new RequestParams("DoFocus");
        }

        request.put("uid", uid);
        request.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        VolleyRequestManager.getInstance().sendRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getApplicationContext(), request), request, CancelFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncFocusResponse((CancelFocusModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleFocusResponse((CancelFocusModelInfo) response);
                    }

                    public void handleFocusResponse(CancelFocusModelInfo info) {
                        if (info != null) {
                            if (info.status == 1000 && info.data != null) {
                                // Only a DoFocus success calls onUserFocused; a cancel success
                                // needs nothing here.
                                if (focusStatus != 1 && focusStatus != 4) {
                                    // 添加关注成功
                                    tradeCircleHelper.onUserFocused(SearchFriendActivity.this, uid);
                                }
                            } else {
                                // Server rejection: 4293 carries desc, so the handler shows it and
                                // frees pendingPosition.
                                handler.obtainMessage(4293, info.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(4293, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncFocusResponse(CancelFocusModelInfo info) {
                        // On success the DAO and both events receive info.data.status from the
                        // server.
                        if (info != null && info.status == 1000 && info.data != null) {
                            // With an empty uid, the DAO and the events are skipped, but 4292 is
                            // still posted so that the row updates and pendingPosition is cleared.
                            if (!TextUtils.isEmpty(uid)) {
                                TradeCircleEvent2 event2 = new TradeCircleEvent2();
                                event2.type = 4;
                                event2.module = new TradeCircleModule();
                                event2.module.uid = uid;
                                event2.module.focus_status = info.data.status;
                                FollowDao.getInstance(getApplicationContext()).updateFocusStatus(uid, info.data.status);
                                EventBus.getDefault().post(event2);
                                EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 1, info.data.status));
                            }
                            // arg1 carries the server's new status, which the handler writes into
                            // the pending row.
                            handler.obtainMessage(4292, info.data.status, 0, info.data.desc).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(4293, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                    }
                }
        );
    }

    /**
     * 判断用户是否处于可用状态
     */
    private boolean checkUserReady() {
        // Checks run in order: an empty token opens login, an unverified phone opens the bind
        // dialog, and a nick equal to the user name opens the nickname dialog. Only when all three
        // pass does it return true, and every failing branch returns false after opening its
        // screen or dialog.
        boolean isReady = false;

        if (UserData.getInstance(this).getUserBean().accessToken.equals("")) {
            goToLogin();
        } else if (!UserData.getInstance(this).getUserBean().phoneValide) {
            showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_jyq));
        } else if (UserData.getInstance(this).getUserBean().nick.equals(UserData.getInstance(this).getUserBean().user)) {
            showModifyNickDialog(modifyNickTitle, modifyNickMessage);
        } else {
            isReady = true;
        }

        return isReady;
    }

    /**
     * Starts login with an empty string and -1 as its other arguments.
     */
    private void goToLogin() {
        AccountHelper.startLogin(this, "", -1);
    }

    /**
     * 显示绑定手机号对话框
     */
    private void showBindPhoneDialog(String message, String okMessage) {
        // The confirm listener dismisses through the dialog field, which holds this dialog once
        // showDialog returns. The cancel button has no listener (null).
        this.dialog = DialogHelper.getInstance(this).showDialog(getResources().getString(R.string.tr_bind_phone_title), okMessage, message,
                getResources().getString(R.string.tr_bind_phone_btnno),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View confirmView, AlertDialog dlg) {
                        dialog.dismiss();
                        AccountHelper.startBindPhone(SearchFriendActivity.this);
                    }
                }, null);
    }

    /**
     * 显示修改昵称的对话框
     */
    private void showModifyNickDialog(String title, String message) {
        // Same pattern as the bind dialog: confirm dismisses and opens ModifyInfoActivity, and
        // cancel has no listener.
        this.dialog = DialogHelper.getInstance(this).showDialog(title, message,
                "前往修改", "残忍拒绝", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View confirmView, AlertDialog dlg) {
                        dialog.dismiss();
                        startActivity(new Intent(SearchFriendActivity.this, ModifyInfoActivity.class));
                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        // Clearing the weak reference first makes any message that arrives later find no activity,
        // so nothing touches the views that unbind is about to null.
        if (handler != null) {
            handler.activityRef.clear();
        }
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroy();
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a destroyed
     * activity alive; each branch works on the activity's fields directly.
     */
    static class WeakHandler extends Handler {
        WeakReference<SearchFriendActivity> activityRef;

        WeakHandler(SearchFriendActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchFriendActivity activity = activityRef.get();

            // Messages are dropped once the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    // 关注程度操作
                    case 78382: {
                        // A follow tap. If the user is not ready, checkUserReady has already
                        // opened login or a dialog, and nothing is sent.
                        if (activity.checkUserReady()) {
                            // Only one follow request may be in flight; pendingPosition goes back
                            // to -1 on 4292 or 4293.
                            if (activity.pendingPosition != -1) {
                                AppUtils.showToast(activity.getApplicationContext(), "请先等待上一个操作完成");
                                return;
                            }

                            // arg1 holds the row's current focus status, arg2 the row position,
                            // and obj the uid.
                            int focusStatus = Integer.valueOf(msg.arg1);
                            // 记录当前执行关注操作的项
                            activity.pendingPosition = Integer.valueOf(msg.arg2);
                            // Marks the row as pending in the adapter until the reply arrives.
                            activity.adapter.setSelectedPosition(activity.pendingPosition);
                            activity.adapter.notifyDataSetChanged();

                            String uid = (String) msg.obj;
                            // Statuses 1 and 4 unfollow and 2 follows; changeFocus picks the
                            // request type from the same value.
                            switch (focusStatus) {
                                case 1:
                                    // 取消关注
                                    activity.changeFocus(1, uid);
                                    break;
                                case 2:
                                    // 添加关注
                                    activity.changeFocus(2, uid);
                                    break;
                                case 4:
                                    // 取消关注
                                    activity.changeFocus(4, uid);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                    // 关注操作成功
                    case 4292: {
                        // The server's status is written into the pending row; 1, 2 and 4 are
                        // stored as given and -9 is stored as 2.
                        int status = msg.arg1;

                        if (status == 1) {
                            activity.friends.get(activity.pendingPosition).setFocusedStatus(status);
                        } else if (status == 2) {
                            activity.friends.get(activity.pendingPosition).setFocusedStatus(status);
                        } else if (status == 4) {
                            activity.friends.get(activity.pendingPosition).setFocusedStatus(status);
                        } else if (status == -9) {
                            activity.friends.get(activity.pendingPosition).setFocusedStatus(2);
                        }
                        // Frees the slot and clears the adapter's selection before redrawing.
                        activity.pendingPosition = -1;
                        activity.adapter.setSelectedPosition(activity.pendingPosition);
                        activity.adapter.setData(activity.friends);
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                    // 关注操作失败
                    case 4293: {
                        // Shows the failure text, then frees the slot so another follow can be
                        // tried.
                        AppUtils.showToast(activity.getApplicationContext(), String.valueOf(msg.obj));
                        activity.pendingPosition = -1;
                        activity.adapter.setSelectedPosition(activity.pendingPosition);
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                    // 加载前
                    case 4511:
                        // Before a first-page request, the empty hint is hidden and the list stays
                        // visible only if it already has rows.
                        if (activity.page == 1) {
                            activity.tvBgSearchIcon.setVisibility(View.GONE);
                            activity.tvBgSearch.setVisibility(View.GONE);
                            if (activity.friends.size() > 0) {
                                activity.lvSearch.setVisibility(View.VISIBLE);
                            } else {
                                activity.lvSearch.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // 加载完毕
                    case 4522:
                        activity.loadData(msg);
                        break;
                    // 加载失败
                    case 4533:
                        // The list is hidden only when it has no rows. loadError then chooses
                        // between a toast and the failure panel based on friends.
                        activity.tvBgSearchIcon.setVisibility(View.GONE);
                        activity.tvBgSearch.setVisibility(View.GONE);
                        if (activity.friends.size() == 0) {
                            activity.lvSearch.setVisibility(View.GONE);
                        }
                        // Sets page, refresh state and the failure panel or toast.
                        activity.loadError();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
