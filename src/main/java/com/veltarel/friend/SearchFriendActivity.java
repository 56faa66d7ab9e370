/*
 * Runs a paged search for other users and lets the user follow, unfollow or specially follow
 * people from the result list. A typed keyword goes to searchUsers, and its network callback posts
 * numbered messages to the static ActivityHandler. On the main thread, that handler switches
 * between the empty, loading and failure views, and through loadData and refreshList it merges
 * each page into searchResults, which the adapter displays. Follow buttons in the adapter post
 * message 78382 back to the handler. The handler checks checkUserCanOperate and the single pending
 * focusPosition before calling changeFocus, and the result message then updates that row.
 * pageNumber is shared by every path and must be set before each searchUsers call, because later
 * steps use it to choose between replacing and appending.
 */
package com.veltarel.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;
import com.veltarel.friend.adapter.FollowsFansAdapter;
import com.veltarel.friend.model.MeCancelFocusModelInfo;
import org.veltarel.finance.bean.FollowsFansBean;
import com.veltarel.friend.model.SearchFollowsFansModelInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Base64Decoder;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.searchview.SearchActionView;

/**
 * 根据关键字搜索，搜索页面。可在此页面或选择添加或不添加关注
 */
public class SearchFriendActivity extends AbstractActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by unbind
     * in onDestroy, so any use of them after onDestroy fails with a null reference.
     */
    @BindView(R.color.sk_cf_text_color)
    ImageView ivNetWor;//网络请求图标

    @BindView(R.color.aqua_gradient_start)
    Button btnNetWork;//网络失败重试按钮

    @BindView(org.veltarel.finance.R.color.web_bkg)
    SearchActionView etSearch;//搜索框

    @BindView(com.veltarel.me.R.color.tt_common_download_btn_bg)
    TextView tvNetWork;//网络请求文字

    @BindView(org.veltarel.finance.R.color.th_segment_normal_night)
    CustomListViewCircle lvSearch;

    @BindView(org.veltarel.finance.R.color.tacyics_green)
    LinearLayout layout_loading;

    @BindView(org.veltarel.finance.R.color.tr_tc_text_normal)
    TextView tvBgSearch;//搜索背景文字

    @BindView(org.veltarel.finance.R.color.mine_tv_bg)
    ImageView tvBgSearchIcon;//搜索背景图标

    @BindView(R.color.chart_red_gradient_end)
    TextView tvCancel;

    @BindView(R.color.chart_green_gradient_end)
    LinearLayout llyNetWork;//网络请求布局

    /**
     * Page of the current search, starting at 1. onLoad adds one, and loadError subtracts one
     * again when a later page fails, so the next load asks for the same page.
     */
    private int pageNumber;
    /**
     * Row index of the one follow request in flight, or -1 when there is none. The handler refuses
     * new follow taps while it is set and uses it to find which searchResults entry to update.
     */
    private int focusPosition = -1;
    private FollowsFansAdapter adapter;
    private String keyword;//搜索关键词
    /**
     * Created in onCreate; every UI change that starts from a network callback goes through this
     * handler.
     */
    private ActivityHandler handler;

    /**
     * Rows gathered across all loaded pages. It is cleared only when page 1 arrives, and the same
     * list instance is handed to the adapter each time.
     */
    private ArrayList<FollowsFansBean> searchResults = new ArrayList<>();//搜索结果列表
    /**
     * Replaced by the list from each successful response; loadData and refreshList read it to
     * decide what to show and what to append.
     */
    private ArrayList<FollowsFansBean> newResults = new ArrayList<>();//本次请求返回的列表数据

    /**
     * Shared by the bind-phone and nickname dialogs. Each show call reassigns it, and the
     * positive-button listener dismisses whichever dialog was stored last.
     */
    private AlertDialog alertDialog;
    private String bindPhoneTitle = "绑定手机号";
    private String bindPhoneMessage = "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！";
    private String modifyNicknameTitle = "修改昵称";
    private String modifyNicknameMessage = "您还未修改昵称，请修改后在进行操作，谢谢！";
    /**
     * Holds the special-follow prompt so its own button listener can dismiss it.
     */
    private AlertDialog focusDialog = null;
    Unbinder unbinder;

    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep a
     * closed activity alive. onDestroy clears the reference, and after that every message is
     * ignored.
     */
    static class ActivityHandler extends Handler {
        WeakReference<SearchFriendActivity> activityRef;

        ActivityHandler(SearchFriendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SearchFriendActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped without touching views.
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // searchUsers posts this code before each request. For page 1 it hides the
                    // empty-state hint and shows the list only if earlier rows exist.
                    case 4511: //开始搜索
                        if (activity.pageNumber == 1) {
                            activity.tvBgSearchIcon.setVisibility(View.GONE);
                            activity.tvBgSearch.setVisibility(View.GONE);
                            if (activity.searchResults.size() > 0) {
                                activity.lvSearch.setVisibility(View.VISIBLE);
                            } else {
                                activity.lvSearch.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 4522: //搜索成功
                        activity.loadData(msg);
                        break;
                    // On failure the list stays visible when earlier pages are loaded. loadError
                    // then chooses between a toast and the full failure page.
                    case 4533: //搜索失败
                        activity.tvBgSearchIcon.setVisibility(View.GONE);
                        activity.tvBgSearch.setVisibility(View.GONE);
                        if (activity.searchResults.size() == 0) {
                            activity.lvSearch.setVisibility(View.GONE);
                        }
                        activity.loadError();
                        break;
                    // The adapter posts this code, which it received in onCreate. arg1 carries the
                    // action, arg2 the row position and obj the target uid.
                    case 78382: //列表中点击关注按钮
                        if (!activity.checkUserCanOperate()) {
                            return;
                        }
                        //上一个关注操作尚未完成
                        if (activity.focusPosition != -1) {
                            AppUtils.showShortToast(activity.getApplicationContext(), "请先等待上一个操作完成");
                            return;
                        }
                        int action = Integer.valueOf(msg.arg1);
                        activity.focusPosition = Integer.valueOf(msg.arg2);
                        // The adapter is told which row is busy before the request starts, and it
                        // is reset to -1 when a result message arrives.
                        activity.adapter.setSelectedPosition(activity.focusPosition);
                        activity.adapter.notifyDataSetChanged();
                        final String uid = (String) msg.obj;
                        // Actions 1 and 4 send CancelFocus and action 2 sends DoFocus, as chosen
                        // in changeFocus.
                        switch (action) {
                            case 1:
                                activity.changeFocus(1, uid);
                                break;
                            case 2:
                                activity.changeFocus(2, uid);
                                break;
                            case 4:
                                activity.changeFocus(4, uid);
                                break;
                        }
                        break;
                    // A failure clears the pending row so that another follow tap is accepted.
                    case 4293: //关注操作失败
                        AppUtils.showShortToast(activity.getApplicationContext(), String.valueOf(msg.obj));
                        activity.focusPosition = -1;
                        activity.adapter.setSelectedPosition(activity.focusPosition);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    case 4292: //关注操作成功，更新关注状态
                        // arg1 holds the new status returned by the server. For example, 4 is
                        // stored as 4, while -9 is stored as 2. Any other value leaves the row
                        // unchanged but still clears the pending marker.
                        int status = msg.arg1;
                        if (status == 1) {
                            activity.searchResults.get(activity.focusPosition).setFocusedStatus(status);
                        } else if (status == 2) {
                            activity.searchResults.get(activity.focusPosition).setFocusedStatus(status);
                        } else if (status == 4) {
                            activity.searchResults.get(activity.focusPosition).setFocusedStatus(status);
                        } else if (status == -9) {
                            activity.searchResults.get(activity.focusPosition).setFocusedStatus(2);
                        }
                        activity.focusPosition = -1;
                        activity.adapter.setSelectedPosition(activity.focusPosition);
                        activity.adapter.setData(activity.searchResults);
                        activity.adapter.notifyDataSetChanged();

                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        unbinder = ButterKnife.bind(this);
        handler = new ActivityHandler(this);
        // The adapter receives the handler and message code 78382 so that follow taps come back
        // into handleMessage.
        adapter = new FollowsFansAdapter(this, handler, 78382);
        lvSearch.setAdapter(adapter);
        tvBgSearchIcon.setImageResource(R.drawable.public_empty_ic_friend);
        // This text view serves as both cancel and search; the search listener swaps its label as
        // the box empties or fills.
        tvCancel.setVisibility(View.VISIBLE);

        setupListeners();
    }

    private void setupListeners() {
        //搜索框搜索监听
        etSearch.setSearchListener(new SearchActionView.SearchListener() {
            @Override
            public void onSearch(String keyWord) {
                // The keyword is read from the view and trimmed, not taken from the callback
                // argument, so input made only of spaces is rejected.
                String content = etSearch.getText().toString().trim();
                if (content.equals("")) {
                    AppUtils.showShortToast(SearchFriendActivity.this, "搜索内容不允许为空");
                } else {
                    // A new search resets to page 1 so that refreshList replaces the old rows
                    // instead of appending to them.
                    pageNumber = 1;
                    keyword = content;
                    showLoading();
                    searchUsers(keyword, String.valueOf(pageNumber));
                }

            }

            //空
            @Override
            public void onTextEmpty() {
                tvCancel.setText("取消");

            }

            //不为空
            @Override
            public void onTextNotEmpty() {
                tvCancel.setText("搜索");

            }
        });

        //下拉刷新搜索数据
        lvSearch.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the last submitted keyword and reloads from page 1.
                pageNumber = 1;
                searchUsers(keyword, String.valueOf(pageNumber));
            }
        });

        //翻页刷新搜索数据
        lvSearch.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is incremented before the request; if the request fails, loadError
                // steps it back.
                pageNumber += 1;
                searchUsers(keyword, String.valueOf(pageNumber));
            }
        });

        //列表点击，按 uid 跳转到用户页面
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing searchResults, so
                // position 1 opens the first result.
                String uid = searchResults.get(position - 1).getUid();
                Router.getInstance().navigate(603979778, SearchFriendActivity.this, uid, "", Integer.valueOf(0));
            }
        });

        //无网络刷新
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                searchUsers(keyword, String.valueOf(pageNumber));
            }
        });


        //搜索、取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label acts as the mode flag. When it reads "搜索" (set while the box has text)
                // a tap runs the search; otherwise the tap closes the screen.
                if (tvCancel.getText().equals("搜索")) {
                    String content = etSearch.getText().toString().trim();
                    if (content.equals("")) {
                        AppUtils.showShortToast(SearchFriendActivity.this, "搜索内容不允许为空");
                    } else {
                        //收回键盘
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden using the window token of whichever view
                        // currently has focus.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        pageNumber = 1;
                        keyword = content;
                        // 搜索
                        showLoading();
                        searchUsers(content, String.valueOf(pageNumber));

                    }
                } else {
                    SearchFriendActivity.this.finish();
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
        int id = v.getId();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The text after the last slash of the result extra is Base64-decoded into a uid for
        // navigation. A missing slash shows the toast, and any exception (no intent data, bad
        // Base64) is caught and shows the same toast.
        if (resultCode == RESULT_OK) {
            try {
                String result = data.getStringExtra("result");
                int lastIndex = result.lastIndexOf("/");
                if (lastIndex == -1) {
                    AppUtils.showShortToast(this, "检测到二维码非蓝鲸账号");
                    return;
                }
                byte[] b = Base64Decoder.decode(result.substring(lastIndex + 1, result.length()));
                String uid = new String(b);
                Router.getInstance().navigate(603979778, this, uid, "", Integer.valueOf(0));
            } catch (Exception e) {
                AppUtils.showShortToast(this, "检测到二维码非蓝鲸账号");
            }
        }
    }

    //搜索用户
    private void searchUsers(String key, String pageNumber) {
        // The request carries the access token, the keyword and the page number as a string.
        RequestParams requestParams = new RequestParams("GroupSearchUser");
        requestParams.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
        requestParams.put("key", key);
        requestParams.put("page", pageNumber);

        // Posted before sending, so the handler adjusts visibility before any response can arrive.
        handler.obtainMessage(4511).sendToTarget();

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.tradingCircleUrl,
                RequestSigner.sign(getApplicationContext(), requestParams), requestParams, SearchFollowsFansModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {

                        handleAsyncResult((SearchFollowsFansModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((SearchFollowsFansModelInfo) o);
                    }

                    // Status 1000 with data posts 4522 with the list. Every other outcome posts
                    // 4533: with the server's desc, or with the signer's error message when there
                    // is no response.
                    public void handleResult(SearchFollowsFansModelInfo info) {
                        if (info != null) {
                            if (info.status == 1000) {
                                if (null != info.data) {
                                    handler.obtainMessage(4522, info.data).sendToTarget();
                                } else {
                                    handler.obtainMessage(4533, info.desc).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(4533, info.desc).sendToTarget();

                            }
                        } else {
                            handler.obtainMessage(4533, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    // For search, the async hook does nothing, so every outcome is decided in
                    // onResponse.
                    public void handleAsyncResult(SearchFollowsFansModelInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(4533, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                });
    }

    //加载数据
    public void loadData(Message msg) {
        newResults = (ArrayList<FollowsFansBean>) msg.obj;
        // Only an empty first page shows the no-result page. An empty later page still goes
        // through loadSuccess and simply ends load-more below.
        if (newResults.size() == 0 && pageNumber == 1) { //第一页没有数据显示无数据界面
            noContent();
            tvBgSearchIcon.setVisibility(View.GONE);
            tvBgSearch.setVisibility(View.GONE);
            lvSearch.setVisibility(View.GONE);
        } else {
            loadSuccess();
        }
        // 加入到列表页面显示
        refreshList();
        // Page 1 ends the pull-to-refresh spinner and turns load-more back on only if rows came
        // back; later pages end the load-more spinner instead.
        if (1 == pageNumber) {
            lvSearch.onRefreshComplete();
            if (newResults.size() > 0) {
                lvSearch.setCanLoadMore(true);
                lvSearch.enableLoadMore();
            }
        } else {
            lvSearch.onLoadComplete();
        }
        //本次数据不足10条，不再加载更多
        if (newResults.size() < 10) {
            // For example, a page of 7 rows stops loading more. A page of exactly 10 leaves it on,
            // so the next empty page ends it.
            lvSearch.loadMoreEnd();
        }
    }

    //刷新列表数据
    private void refreshList() {
        // Page 1 replaces the contents and later pages append. The same list instance is handed to
        // the adapter in both cases.
        if (1 == pageNumber) {
            searchResults.clear();
            searchResults.addAll(newResults);
            adapter.setData(searchResults);
            adapter.notifyDataSetChanged();
        } else {
            searchResults.addAll(newResults);
            adapter.setData(searchResults);
            adapter.notifyDataSetChanged();
        }
    }

    //正在加载
    public void showLoading() {
        // Shown only for searches started by the box or the search button; refresh, paging and
        // retry keep the current layout.
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        lvSearch.setVisibility(View.GONE);
    }

    //加载成功
    public void loadSuccess() {
        tvBgSearchIcon.setVisibility(View.GONE);
        tvBgSearch.setVisibility(View.GONE);
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        lvSearch.setVisibility(View.VISIBLE);
    }

    //加载失败
    public void loadError() {
        layout_loading.setVisibility(View.GONE);
        // A failed later page rolls the counter back, so failing on page 3 leaves 2, and the next
        // load asks for 3 again.
        if (pageNumber == 1) {
            lvSearch.onRefreshComplete();
        } else {
            pageNumber -= 1;
            lvSearch.onLoadMoreError();
        }

        // If rows are already shown, only a toast appears. With nothing loaded, the full failure
        // page with its retry button is shown.
        if (searchResults.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            AppUtils.showToastById(getApplicationContext(), R.string.public_network_fail);
        } else {
            //没有已加载的数据，显示网络失败页
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }


    //没有查找到内容，显示缺省页
    public void noContent() {
        // Reuses the network-failure layout with the friend icon and without the retry button.
        AppUtils.showShortToast(getApplicationContext(), "没有符合条件的圈友");
        layout_loading.setVisibility(View.GONE);
        tvNetWork.setText("无圈友");
        ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn each time the screen resumes. adapter is null only before onCreate has
        // set it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    //改变关注状态
    private void changeFocus(final int action, final String uid) {
        RequestParams params = null;

        // Actions 1 and 4 send CancelFocus; every other action sends DoFocus.
        if (action == 1 || action == 4) { //取消关注
            params = new RequestParams("CancelFocus");
        } else {                   // 关注
            params = new RequestParams("DoFocus");
        }

        params.put("uid", uid);
        // The token here is read from the user bean, while the search request uses getAccessToken.
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params), params, MeCancelFocusModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((MeCancelFocusModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((MeCancelFocusModelInfo) o);
                    }

                    // On success, onResponse only opens the special-follow prompt, and only for a
                    // follow. Every error path posts 4293. The row itself is updated by the 4292
                    // message from handleAsyncResult.
                    public void handleResult(MeCancelFocusModelInfo info) {
                        if (info != null) {
                            if (info.status == 1000) {
                                if (null != info.data) {
                                    if (action != 1 && action != 4) { //关注成功
                                        //关注成功后，弹出“下次吧 添加”的对话框
                                        showAddFocusDialog(SearchFriendActivity.this, uid);
                                    }
                                } else {
                                    handler.obtainMessage(4293, info.desc).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(4293, info.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(4293, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    // Only status 1000 with data is handled. It sends two Router navigations
                    // carrying the uid and the new status, then posts 4292 with data.status in
                    // arg1 and data.desc as obj.
                    public void handleAsyncResult(MeCancelFocusModelInfo info) {
                        if (info != null) {
                            if (info.status == 1000) {
                                if (null != info.data) {
                                    if (!TextUtils.isEmpty(uid)) {
                                        Router.getInstance().navigate(335544323, uid, Integer.valueOf(info.data.status), Integer.valueOf(4), Integer.valueOf(info.status));
                                        Router.getInstance().navigate(335544324, uid, Integer.valueOf(info.data.status), Integer.valueOf(1));
                                    }
                                    handler.obtainMessage(4292, info.data.status, 0, info.data.desc).sendToTarget();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(4293, RequestSigner.getErrorMessage()).sendToTarget();

                    }
                });
    }

    //关注成功后，提示添加到特别关注
    public void showAddFocusDialog(Context context, final String uid) {
        // A context that is not an activity, or one that is finishing, gets no dialog, since the
        // dialog needs a live window.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        // Only the "添加" button has a listener, which closes the prompt and sends the
        // special-follow request; the other button passes null.
        focusDialog = DialogHelper.create2(context).showTwoButtonDialog("提示", "关注成功！ \n" +
                "添加关注的人至“特别关注”列表，他发布的帖子会第一时间通知给您！ \n" +
                "是否添加至特别关注？", "添加", "下次吧", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                focusDialog.dismiss();
                addSpecialFocus((Activity) context, uid);
            }
        }, null);
        // Show is skipped if the new dialog is already showing.
        if (!focusDialog.isShowing())
            focusDialog.show();
    }

    //添加特别关注
    public void addSpecialFocus(final Activity activity, final String uid) {
        // The result of this request only produces a toast; searchResults and the adapter are not
        // changed.
        RequestParams requestParams = new RequestParams("focus/specialFocus");
        requestParams.put("accessToken", UserData.getInstance(activity.getApplicationContext()).getAccessToken());
        requestParams.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl,
                RequestSigner.sign(activity.getApplicationContext(), requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((BaseRespModel) o);
                    }

                    public void handleAsyncResult(BaseRespModel respModel) {

                    }

                    public void handleResult(BaseRespModel respModel) {
                        // Responses that arrive after the activity is finishing show nothing.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (respModel != null && respModel.status == 1000) {
                            AppUtils.showShortToast(activity.getApplicationContext(), "添加成功");

                        } else {
                            AppUtils.showShortToast(activity.getApplicationContext(), "添加失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        AppUtils.showShortToast(activity, activity.getResources().getString(R.string.tr_error_sever));
                    }
                });

    }


    /**
     * Runs three checks in order: an empty token leads to login, an unverified phone opens the
     * bind dialog, and a nickname still equal to the account name opens the rename dialog. The
     * first check that fails returns false, so at most one prompt appears per tap.
     */
    private boolean checkUserCanOperate() {

        if (UserData.getInstance(this).getUserBean().accessToken.equals("")) {
            navigateToLogin();
            return false;
        }

        if (!UserData.getInstance(this).getUserBean().phoneValide) {  //手机号未绑定
            showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString
                    (R.string.tr_bind_phone_jyq));
            return false;
        }

        // A nickname equal to the account name is treated as never changed.
        if (UserData.getInstance(this).getUserBean().nick.equals(UserData.getInstance(this).getUserBean().user)) {
            showModifyNicknameDialog(modifyNicknameTitle, modifyNicknameMessage);
            return false;
        }

        return true;
    }

    private void navigateToLogin() {
        LoginNavigator.navigate(SearchFriendActivity.this, "", -1);
    }

    private void showBindPhoneDialog(String ok, String message) {

        // The positive button opens phone binding; the negative button has no listener.
        alertDialog = DialogHelper.create2(this).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title), message, ok, getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                alertDialog.dismiss();
                LoginNavigator.toBindPhone(SearchFriendActivity.this);
            }
        }, null);
    }


    private void showModifyNicknameDialog(String title, String message) {

        // The positive button navigates through Router; the negative button has no listener.
        alertDialog = DialogHelper.create2(this).showTwoButtonDialog(title, message, "前往修改", "残忍拒绝", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {

                alertDialog.dismiss();
                Router.getInstance().navigate(301989910, SearchFriendActivity.this);

            }
        }, null);
    }


    @Override
    protected void onDestroy() {
        // Clearing the weak reference turns any queued messages into no-ops before the views are
        // unbound.
        if (null != handler) {
            handler.activityRef.clear();
        }
        if (null != unbinder) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
