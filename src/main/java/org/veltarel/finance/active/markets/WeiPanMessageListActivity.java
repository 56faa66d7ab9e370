/*
 * Shows a paged list of messages fetched with a signed request, and lets the user reload it from
 * the start. onCreate, the refresh click and the scroll listener all call loadMessages, which
 * queues a start message to the handler and sends the request. The request callback turns each
 * reply into a success or failure message, so list, dialog and flag changes all happen in
 * handleMessage on the main thread. lastMessageId is the paging cursor: zero means the first page,
 * and after each non-empty page it holds the id of that page's last item, which the next load
 * sends back. The loading flag keeps requests from overlapping.
 */
package org.veltarel.finance.active.markets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.WeiPanMsgBean;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.DialogHelper;

import org.veltarel.finance.trade.modules.WeiPanMsgModelInfo;

/**
 * 微盘消息列表Activity
 */
public class WeiPanMessageListActivity extends AbstractActivity {
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is then
     * notified or set on the list again.
     */
    private ArrayList<WeiPanMsgBean> messages = new ArrayList<WeiPanMsgBean>();
    private ListView listView;
    private WeiPanMessageAdapter adapter;
    private View emptyView;
    /**
     * Paging cursor: 0 means the next load is a first page, which shows the loading dialog and
     * replaces the list instead of appending to it.
     */
    private int lastMessageId;
    /**
     * True when the last non-empty page held at least ten items; the scroll listener only loads
     * further pages while it is true.
     */
    private boolean hasMore;
    /**
     * Set when the handler processes the start message and cleared on success or failure; while
     * true, loadMessages, the refresh click and the scroll listener do nothing.
     */
    private boolean loading;

    /**
     * Created the first time a first-page load starts, then reused.
     */
    AlertDialog loadingDialog;
    private boolean receiving;
    AlertDialog tipDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, WeiPanMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        listView = (ListView) findViewById(R.id.lc);
        StatusBarHelper.setTranslucent(this);
        // The analytics event is only logged when the launching intent carries a "launchTag"
        // extra, which the start helper never adds.
        if (getIntent().hasExtra("launchTag")){
            MobclickAgent.onEvent(getApplicationContext(), "push_show");
        }
        initViews();
        // Passing 0 sends no messageId, so the first page is requested.
        loadMessages(0);
    }

    /**
     * 初始化页面View
     */
    private void initViews() {

        emptyView = findViewById(R.id.ahv);
        ((TextView) emptyView.findViewById(R.id.dw)).setText("暂无消息");
        ImageView imgHeader = (ImageView) findViewById(R.id.ahw);

        listView.setOnScrollListener(scrollListener);

        findViewById(R.id.ao0).setOnClickListener(this);
        findViewById(R.id.dy).setOnClickListener(this);
        applySkin();
    }

    /**
     * 更改皮肤
     */
    private void applySkin(){
        ImageView imgRefresh = (ImageView) findViewById(R.id.dy);
        imgRefresh.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.a_2));
    }

    /**
     * The view with id dy restarts paging from the first page unless a load is running, and ao0
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dy:
                if (loading) break;
                // Resetting the cursor before the call makes the success handler replace the list
                // instead of appending to it.
                lastMessageId = 0;
                loadMessages(lastMessageId);
                break;
            case R.id.ao0:
                finish();
                break;
        }
    }

    /**
     * 加载数据
     * @param messageId
     */
    private void loadMessages(int messageId){
        if (loading) return;
        final com.android.volley.a.RequestParams request = new com.android.volley.a.RequestParams("WP_GetMessage");

        request.put("accessToken", UserData.getInstance(getApplicationContext()).getUser().accessToken);
        // messageId is only sent for later pages; a zero cursor leaves it out.
        if (messageId != 0){
            request.put("messageId", String.valueOf(messageId));
        }

        // Queued before the request is sent, so the loading flag and dialog are set on the main
        // thread.
        handler.obtainMessage(HANDLER_LOAD_START).sendToTarget();
        VolleyRequestManager.getInstance().sendRequest(
                0,
                ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(getApplicationContext(), request),
                request,
                WeiPanMsgModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        onResponseData((WeiPanMsgModelInfo) response);
                    }

                    public void onResponseData(WeiPanMsgModelInfo result) {

                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        // Parsed replies are forwarded as handler messages instead of touching
                        // views from the callback.
                        handleResult((WeiPanMsgModelInfo) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(HANDLER_LOAD_FAILED, RequestSigner.getDefaultMessage()).sendToTarget();
                    }

                    // A reply is a success only with status 1000 and non-null data; otherwise its
                    // desc, or the default message when there is no reply, goes out as a failure.
                    public void handleResult(WeiPanMsgModelInfo result) {
                        if (result != null) {
                            if (result.status == 1000 && result.data != null) {
                                handler.obtainMessage(HANDLER_LOAD_SUCCESS, result.data).sendToTarget();
                            } else {
                                handler.obtainMessage(HANDLER_LOAD_FAILED, result.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(HANDLER_LOAD_FAILED, RequestSigner.getDefaultMessage()).sendToTarget();
                        }
                    }
                });
    }


    /**
     * Loads the next page when scrolling stops with the last row visible, more pages are expected
     * and no load is running; for example, after a page whose last id was 57, it requests
     * messageId 57.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE
                    && listView.getLastVisiblePosition() == listView.getCount() - 1
                    && hasMore && !loading) {
                loadMessages(lastMessageId);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * The LOAD codes are sent by loadMessages and its callback; the RECEIVE codes are only handled
     * here.
     */
    private static final int HANDLER_LOAD_START = 6291;
    private static final int HANDLER_LOAD_SUCCESS = 6292;
    private static final int HANDLER_LOAD_FAILED = 6293;
    private static final int HANDLER_RECEIVE_START = 6391;
    private static final int HANDLER_RECEIVE_SUCCESS = 6392;
    private static final int HANDLER_RECEIVE_FAILED = 6393;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD_START:
                    loading = true;
                    // Only first-page loads show the dialog; later pages load without it.
                    if (!isFinishing() && lastMessageId == 0) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogHelper.getInstance(WeiPanMessageListActivity.this).createLoadingDialog("正在加载");
                        }
                        loadingDialog.show();
                    }
                    break;
                case HANDLER_LOAD_SUCCESS:
                    loading = false;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (!isFinishing()) {
                        ArrayList<WeiPanMsgBean> newMessages = (ArrayList<WeiPanMsgBean>) msg.obj;

                        if (newMessages != null && newMessages.size() > 0) {
                            // For example, a page of 10 items keeps hasMore true and a page of 7
                            // makes it false; an empty page leaves hasMore and the cursor
                            // unchanged.
                            hasMore = newMessages.size() >= 10;
                            // The first successful load builds the adapter over the shared list.
                            if (adapter == null) {
                                messages.addAll(newMessages);
                                adapter = new WeiPanMessageAdapter(WeiPanMessageListActivity.this, messages);
                                adapter.setItemListener(itemListener);
                                listView.setAdapter(adapter);
                            } else {
                                // A zero cursor marks a reload, so the old items are replaced and
                                // the adapter is set on the list again.
                                if (lastMessageId == 0) {
                                    messages.clear();
                                    messages.addAll(newMessages);
                                    listView.setAdapter(adapter);
                                } else {
                                    messages.addAll(newMessages);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Advances the cursor, e.g. a page with ids 90 down to 81 leaves it at
                            // 81.
                            lastMessageId = newMessages.get(newMessages.size() - 1).id;
                        }

                        // The empty view replaces the list whenever the shared list has no items,
                        // such as a first load that returned none.
                        if (messages == null || messages.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case HANDLER_LOAD_FAILED:
                    // Clearing the flag lets a later refresh click or scroll retry.
                    loading = false;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (!isFinishing()) {
                        String error = "加载失败";
                        RequestSigner.showToast(getApplicationContext(), error);
                    }
                    break;
                case HANDLER_RECEIVE_START:
                    if (!isFinishing()) {
                        RequestSigner.showToast(getApplicationContext(), "正在领取...");
                        receiving = true;
                    }
                    break;
                // After a successful receive the list reloads from the first page, then the tip
                // dialog is shown unless it was turned off.
                case HANDLER_RECEIVE_SUCCESS:
                    if (!isFinishing()) {
                        receiving = false;
                        lastMessageId = 0;
                        loadMessages(0);
                        RequestSigner.showToast(getApplicationContext(), "领取成功！");
                        if (!Preferences.getInstance(getApplicationContext()).isWeiPanTipDisabled()){
                            if (tipDialog == null){
                                // The "不再提示" button stores the preference that turns this dialog
                                // off for later receives.
                                tipDialog = DialogHelper.createWebTipDialog(WeiPanMessageListActivity.this, "温馨提示", "http://www.quotes-app.example/weipan/djq.html", "不再提示", "确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Preferences.getInstance(getApplicationContext()).setWeiPanTipDisabled(true);
                                                tipDialog.dismiss();
                                            }
                                        }, null);

                            }
                            tipDialog.show();
                        }
                    }
                    break;
                case HANDLER_RECEIVE_FAILED:
                    if (!isFinishing()) {
                        receiving = false;
                        // The failure text from msg.obj is appended to the toast.
                        String error = "领取失败：" + msg.obj;
                        RequestSigner.showToast(getApplicationContext(), error);
                    }
                    break;
            }
        }
    };

    /**
     * The adapter reports receive errors here, and only a toast is shown.
     */
    private WeiPanMessageAdapter.ItemListener itemListener = new WeiPanMessageAdapter.ItemListener() {
        @Override
        public void onReceiveError(WeiPanMsgBean msg) {
            RequestSigner.showToast(getApplicationContext(), "领取失败，请稍后再试...");
        }
    };
}
