/*
 * Shows a saved quote list in a pull-to-refresh view: the signed-in user's own list, or another
 * user's when a "uid" extra is passed. Loading has two stages: loadUserQuotes fetches the user's
 * quote ids from the server, and loadBatchQuotes turns an id array into full quotes for the
 * adapter. Network callbacks only post numbered messages to the handler, and the handler alone
 * switches the loading, failure and list panels. For the own list, ids come first from the local
 * CustomQuotesData store, and needRefresh and needReload make onResume reload after the edit or
 * trade screen closes.
 */
package org.veltarel.finance.active.explore.tradecircle.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.CustomQuoteEditActivity;
import org.veltarel.finance.active.markets.ListQuotesAdapter;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.GroupUserQuotesModelInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 用户的自选列表界面
 */
public class UserCustomQuoteActivity extends AbstractActivity {

    private PullToRefreshListView pullListView;
    private TextView rightView;
    private TextView titleView;

    private LinearLayout loadingView, networkFailureView;
    private Button retryButton;

    private ListQuotesAdapter adapter;
    /**
     * Id array last taken from the local store; onResume and pull-down overwrite it before each
     * use.
     */
    private JSONArray quoteIds;
    private CustomQuotesData customQuotesData;

    /**
     * Whose list is shown. It is compared with the signed-in uid to choose own-list behaviour: the
     * edit button, local ids and flag-driven reloads.
     */
    private String userId = "";
    /**
     * Set when the edit screen opens, so the next onResume reloads once and then clears it.
     */
    private boolean needRefresh = false;
    /**
     * Set when a row opens the trade screen, and consumed by onResume the same way as needRefresh.
     */
    private boolean needReload = false;
    private String nickName = "";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages from request callbacks are handled there in the order they were sent. Each request
     * posts its start code before sending, then a loaded or failed code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // batch quotes request started
                case 3271:
                    // The loading panel replaces the list only while no rows are shown. A refresh
                    // over existing rows keeps them visible.
                    if (adapter.getCount() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    }
                    networkFailureView.setVisibility(View.GONE);
                    break;
                // batch quotes loaded
                case 3272:
                    loadingView.setVisibility(View.GONE);
                    networkFailureView.setVisibility(View.GONE);
                    pullListView.setVisibility(View.VISIBLE);
                    pullListView.onRefreshComplete();

                    // The payload is result.data from loadBatchQuotes. A null or empty list leaves
                    // the earlier rows in place.
                    ArrayList<QuotesBean> quotesBeanList = (ArrayList<QuotesBean>) msg.obj;
                    if (quotesBeanList == null || quotesBeanList.size() <= 0) {
                        return;
                    }
                    adapter.setQuotes(quotesBeanList);
                    adapter.notifyDataSetChanged();
                    break;
                // batch quotes request failed
                case 3273:
                    // With no rows, the full failure panel and its retry button appear. With rows
                    // already shown, only a toast appears and the old list stays usable.
                    if (adapter.getCount() == 0) {
                        pullListView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        networkFailureView.setVisibility(View.VISIBLE);
                        pullListView.onRefreshComplete();
                    } else {
                        pullListView.onRefreshComplete();
                        networkFailureView.setVisibility(View.GONE);
                        AppUtils.showShortToast(UserCustomQuoteActivity.this.getApplicationContext(), "获取失败");
                    }
                    break;
                // user quote ids request started
                case 4481:
                    if (adapter.getCount() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    }
                    networkFailureView.setVisibility(View.GONE);
                    break;
                // user quote ids loaded
                case 4482:
                    // Second stage: the ids go straight into the batch quote request, whose own
                    // start message keeps the loading panel up while the list is still empty.
                    JSONArray ids = (JSONArray) msg.obj;
                    loadBatchQuotes(ids);
                    break;
                // user quote ids request failed
                case 4483:
                    // Clears the spinner in both branches, since ids failed and no batch request
                    // will follow.
                    loadingView.setVisibility(View.GONE);
                    if (adapter.getCount() == 0) {
                        pullListView.setVisibility(View.GONE);
                        networkFailureView.setVisibility(View.VISIBLE);
                    } else {
                        pullListView.onRefreshComplete();
                        networkFailureView.setVisibility(View.GONE);
                        AppUtils.showShortToast(UserCustomQuoteActivity.this.getApplicationContext(), "获取失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_custom_quote);

        adapter = new ListQuotesAdapter(this);
        quoteIds = new JSONArray();

        customQuotesData = CustomQuotesData.getInstance(getApplicationContext());
        // An explicit uid selects that user's list. Without one, the signed-in user's uid is used,
        // which makes this the own list.
        if (getIntent().hasExtra("uid")) {
            userId = getIntent().getStringExtra("uid");
        } else {
            userId = UserData.getInstance(UserCustomQuoteActivity.this).getUid();
        }

        if (getIntent().hasExtra("nick")) {
            nickName = getIntent().getStringExtra("nick");
        }

        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Own list: reload only when a flag is set or nothing is shown, clearing both flags first
        // so one return causes one reload. Another user's list loads only while it is empty; after
        // that it refreshes only through pull-down or retry.
        if (userId.equals(UserData.getInstance(UserCustomQuoteActivity.this).getUid())) {
            if (needRefresh || needReload || adapter.getCount() == 0) {
                Logger.logWarning("UserCustomQuoteActivity onResume------");
                needRefresh = false;
                needReload = false;
                // Local ids are preferred. An empty local store falls back to fetching the ids
                // from the server.
                quoteIds = customQuotesData.getQuoteIds();
                if (quoteIds.length() == 0) {
                    loadUserQuotes(userId);
                } else {
                    loadBatchQuotes(quoteIds);
                }
            }
        } else {
            if (adapter.getCount() == 0) {
                loadUserQuotes(userId);
            }
        }
    }

    private void initViews() {
        rightView = (TextView) findViewById(R.id.public_tb_tv_right);

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);

        networkFailureView = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);

        loadingView = (LinearLayout) findViewById(R.id.llyt_loading);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_content);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pullListView.getRefreshableView().setAdapter(adapter);
        pullListView.getRefreshableView().setDivider(null);

        // Only the own list gets the right-hand edit button. Other lists get a title built from
        // the nick extra, or a generic title when no nick was passed.
        if (userId.equals(UserData.getInstance(UserCustomQuoteActivity.this).getUid())) {
            titleView.setText("我的自选");
            rightView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(nickName)) {
                rightView.setVisibility(View.GONE);
                titleView.setText(nickName + "的自选");
            } else {
                rightView.setVisibility(View.GONE);
                titleView.setText("他的自选");
            }
        }
        Preferences.getInstance(getApplicationContext()).isShowMargin();
    }

    private void initListeners() {
        retryButton.setOnClickListener(this);
        rightView.setOnClickListener(this);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.logWarning("UserCustomQuoteActivity onPullDownToRefresh------");
                // Same source choice as onResume, but it runs on every pull. Another user's list
                // always refetches its ids from the server.
                if (userId.equals(UserData.getInstance(UserCustomQuoteActivity.this).getUid())) {
                    quoteIds = customQuotesData.getQuoteIds();
                    if (quoteIds.length() == 0) {
                        loadUserQuotes(userId);
                    } else {
                        loadBatchQuotes(quoteIds);
                    }
                } else {
                    loadUserQuotes(userId);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                // Click positions are one ahead of adapter indices, so position 1 opens adapter
                // item 0. The count check keeps the index below the number of rows.
                if (adapter != null && adapter.getCount() > (pos - 1)) {
                    QuotesBean quote = adapter.getQuote(pos - 1);
                    if (quote == null) {
                        return;
                    }
                    // Makes onResume reload the list when the trade screen returns.
                    needReload = true;
                    Intent intent = new Intent(UserCustomQuoteActivity.this, QuotesTradeActivity.class);
                    intent.putExtra("id", quote.getId());
                    // The trade screen receives the whole current list and the tapped index along
                    // with the tapped quote.
                    intent.putParcelableArrayListExtra("beans", adapter.getQuotes());
                    intent.putExtra("index", pos - 1);
                    intent.putExtra("view", "UserCustomQuoteActivity");
                    intent.putExtra("quotesBean", quote);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * First stage of the load. It always asks the server and ignores the local id store.
     */
    private void loadUserQuotes(String userId) {
        RequestParams params = new RequestParams("GroupUserQuotes");
        params.put("uid", userId);
        // Posted before the request so the loading panel appears at once on an empty list.
        handler.sendEmptyMessage(4481);
        // method 0: GET
        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.tradingCircleUrl, RequestSigner.sign(getApplicationContext(), params), params, GroupUserQuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                // Parsing happens in the async callback; the synchronous handleResponse is left
                // empty, so only this path reports results.
                handleAsyncResponse((GroupUserQuotesModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((GroupUserQuotesModelInfo) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UserCustomQuoteActivity.this.handler.obtainMessage(4483, RequestSigner.getErrorMessage()).sendToTarget();
            }

            // Only status 1000 with non-null data counts as success. result.data.ids is a JSON
            // string holding an array of objects, and each object's "id" is copied, e.g.
            // [{"id":"a"},{"id":"b"}] gives ["a","b"]. Text that is not an array, or an element
            // that is not an object or lacks "id", throws JSONException and posts 4483.
            public void handleAsyncResponse(GroupUserQuotesModelInfo result) {
                if (result != null) {
                    if (result.status == 1000 && result.data != null) {
                        try {
                            JSONArray ids = new JSONArray();
                            JSONArray array = new JSONArray(result.data.ids);
                            for (int i = 0; i < array.length(); i++) {
                                ids.put(array.getJSONObject(i).getString("id"));
                            }
                            UserCustomQuoteActivity.this.handler.obtainMessage(4482, ids).sendToTarget();
                        } catch (JSONException e) {
                            UserCustomQuoteActivity.this.handler.obtainMessage(4483, RequestSigner.getErrorMessage()).sendToTarget();
                        }

                    } else {
                        // For a failure status, the server's desc string is passed as the message
                        // payload.
                        UserCustomQuoteActivity.this.handler.obtainMessage(4483, result.desc).sendToTarget();
                    }
                } else {
                    UserCustomQuoteActivity.this.handler.obtainMessage(4483, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            public void handleResponse(GroupUserQuotesModelInfo result) {
            }
        });
    }

    /**
     * Second stage: sends the whole id array as one JSON string parameter, tagged with this screen
     * as "from", and reports through 3271, 3272 and 3273.
     */
    private void loadBatchQuotes(JSONArray ids) {
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", ids.toString());
        params.put("from", "UserCustomQuoteActivity");
        handler.sendEmptyMessage(3271);

        // method 1: POST
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object o) {
                // Unlike loadUserQuotes, this request is handled in onResponse. The async
                // handleAsyncResponse is intentionally empty.
                handleAsyncResponse((QuotesModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((QuotesModelInfo) o);
            }

            public void handleResponse(QuotesModelInfo result) {
                if (result != null) {
                    // A successful but empty list is posted as a failure (3273) with a "no data"
                    // text, so 3272 always carries at least one quote.
                    if (result.status == 1000 && result.data != null) {
                        if (result.data.size() <= 0) {
                            UserCustomQuoteActivity.this.handler.obtainMessage(3273, "获取不到数据").sendToTarget();
                        } else {
                            UserCustomQuoteActivity.this.handler.obtainMessage(3272, result.data).sendToTarget();
                        }
                    } else {
                        // A failure status passes the server's desc. A null result or a Volley
                        // error passes RequestSigner's generic message instead.
                        UserCustomQuoteActivity.this.handler.obtainMessage(3273, result.desc).sendToTarget();
                    }
                } else {
                    UserCustomQuoteActivity.this.handler.obtainMessage(3273, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UserCustomQuoteActivity.this.handler.obtainMessage(3273, RequestSigner.getErrorMessage()).sendToTarget();
            }

            public void handleAsyncResponse(QuotesModelInfo result) {

            }
        });
    }

    /**
     * Event callback. It returns without doing anything once the activity is finishing.
     */
    public void onEvent(EmptyModelO emptyEvent) {
        if (isFinishing()){
            return;
        }
        Preferences.getInstance(getApplicationContext()).isShowMargin();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The left toolbar icon closes the screen.
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.public_tb_tv_right:
                // Marks the list stale so onResume reloads ids from the local store after editing.
                needRefresh = true;
                startActivity(new Intent(UserCustomQuoteActivity.this, CustomQuoteEditActivity.class));
                break;
            case R.id.btn_network_failure:
                // Retry restarts from the server id fetch for both own and other users, and skips
                // the local store.
                loadUserQuotes(userId);
                break;
        }
    }
}
