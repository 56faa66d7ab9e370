/*
 * Shows one account's balances and trade history for the accountId passed in the starting Intent.
 * The account summary and the trade pages are fetched over the network; their callbacks only post
 * messages to messageHandler, which updates the views on the main thread. currentPage and
 * totalPages drive paging: onResume, the refresh icon and pull-down load page 1 and replace the
 * list, while pull-up requests the next page and appends it. The summary is requested in onCreate
 * and again on pull-down only while no account has loaded.
 */
package org.veltarel.finance.active.me.firm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeDetailBean;
import org.veltarel.finance.bean.api.AccountBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.AccountModelInfo;
import org.veltarel.finance.trade.modules.TradeDetailModelInfo;
import org.veltarel.finance.util.RequestSigner;
import com.android.volley.a.RequestParams;
import cn.feng.skin.manager.loader.SkinManager;

public class FirmDetailActivity extends AbstractActivity {

    private ListView listView;
    private TextView nameText;
    private TextView moneyText;
    private TextView floatProfitText;
    private TextView freezeDepositText;
    private TextView usedDepositText;
    private TextView freeDepositText;
    private TextView updateTimeText;
    private ImageView refreshIcon;
    private FirmDetailAdapter tradeAdapter;

    private TextView noTradeText;
    /**
     * Formats update_time, which refreshAccountInfo parses as epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
    private ArrayList<TradeDetailBean> trades;
    /**
     * currentPage is the last page requested; totalPages is the server's total from the last
     * successful load, read in showTrades to decide whether a later page is appended.
     */
    int currentPage = 1;
    int totalPages = 1;

    /**
     * Null until a detail load succeeds; pull-down retries the detail load only while it is still
     * null.
     */
    private AccountBean account;
    private String accountId = "";
    LinearLayout loadingLayout;
    private PullToRefreshListView transactionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_detail);

        Intent intent = getIntent();
        if (intent.hasExtra("accountId")) {
            accountId = intent.getStringExtra("accountId");
        }

        // finish() does not stop onCreate, so views and listeners are still set up; each load
        // method then does nothing because accountId is empty.
        if (TextUtils.isEmpty(accountId)) {
            org.ellalix.utils.AppUtils.showShortToast(this, "数据错误");
            finish();
        }
        // Starting this before initViews works because the result reaches the views only through
        // messageHandler, whose queued messages run after onCreate returns.
        loadAccountDetail();


        trades = new ArrayList<>();


        initViews();
        // account is still null here, so this call changes nothing; the real fill comes with
        // ACCOUNT_DETAIL_SUCCESS.
        refreshAccountInfo();
        setListeners();

        // The adapter is set before onResume, which loads page 1 into it.
        tradeAdapter = new FirmDetailAdapter(this);
        listView.setAdapter(tradeAdapter);
    }

    /**
     * Main-thread handler for all load results; each case except ACCOUNT_DETAIL_FAILED checks
     * isFinishing first, and ACCOUNT_DETAIL_LOADING has no case.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACCOUNT_LIST_LOADING:
                    if (!FirmDetailActivity.this.isFinishing()) {
                        // During a pull refresh the list shows its own indicator, so the loading
                        // layout is shown only for loads started elsewhere.
                        if (!transactionList.isRefreshing()) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case ACCOUNT_DETAIL_SUCCESS:

                    if (!FirmDetailActivity.this.isFinishing()) {
                        if (msg != null && msg.obj != null) {

                            account = (AccountBean) msg.obj;
                            refreshAccountInfo();
                        }
                    }
                    break;
                case ACCOUNT_LIST_LOAD_SUCCESS:
                    if (!FirmDetailActivity.this.isFinishing()) {
                        // Both the pull indicator and the loading layout are cleared on every
                        // result, whichever one was showing.
                        transactionList.onRefreshComplete();
                        loadingLayout.setVisibility(View.GONE);
                        ArrayList<TradeDetailBean> tempTrades = (ArrayList<TradeDetailBean>) msg.obj;
                        // arg2 carries resp.total; the page number in arg1 is not read.
                        totalPages = msg.arg2;
                        showTrades(tempTrades);
                    }
                    break;
                case ACCOUNT_LIST_LOAD_FAILED:
                    if (!FirmDetailActivity.this.isFinishing()) {
                        loadingLayout.setVisibility(View.GONE);
                        transactionList.onRefreshComplete();
                        org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "加载失败，请重试");
                    }
                    break;
                case ACCOUNT_DETAIL_FAILED:
                    org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "账户获取失败，请重试");
                    break;
            }
        }
    };

    /**
     * Message codes for messageHandler; only distinctness matters.
     */
    private static final int ACCOUNT_LIST_LOADING = 3691;
    private static final int ACCOUNT_LIST_LOAD_SUCCESS = 3692;
    private static final int ACCOUNT_LIST_LOAD_FAILED = 3693;

    private static final int ACCOUNT_DETAIL_LOADING = 47401;
    private static final int ACCOUNT_DETAIL_SUCCESS = 47402;
    private static final int ACCOUNT_DETAIL_FAILED = 47403;


    /**
     * Copies each account field into its view; a non-numeric update_time makes Long.valueOf throw.
     */
    private void refreshAccountInfo() {
        if (account != null) {
            nameText.setText(account.getName());
            moneyText.setText(account.getMoney());
            floatProfitText.setText(account.getFloat_profit());
            freezeDepositText.setText(account.getFreeze_deposit());
            usedDepositText.setText(account.getUsed_deposit());
            freeDepositText.setText(account.getFree_deposit());
            String time = dateFormat.format(Long.valueOf(account.getUpdate_time()));
            updateTimeText.setText(time);
        }
    }


    @Override
    protected void onResume() {
        // Every resume reloads from page 1, including the first one right after onCreate, so
        // returning to the screen replaces any appended pages.
        currentPage = 1;
        loadTrades(1);
        super.onResume();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmDetailActivity.this.finish();
            }
        });


        // The right toolbar icon becomes a reload button in setListeners.
        refreshIcon = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        refreshIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
        noTradeText = (TextView) findViewById(R.id.tv_no_trade);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        transactionList = (PullToRefreshListView) findViewById(R.id.plv_transaction);
        // BOTH mode enables pull-down for page 1 and pull-up for the next page.
        transactionList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = transactionList.getRefreshableView();
        nameText = (TextView) findViewById(R.id.tv_name);
        moneyText = (TextView) findViewById(R.id.tv_money);
        floatProfitText = (TextView) findViewById(R.id.tv_float_profit);
        freezeDepositText = (TextView) findViewById(R.id.tv_freeze_deposit);
        usedDepositText = (TextView) findViewById(R.id.tv_used_deposit);
        freeDepositText = (TextView) findViewById(R.id.tv_free_deposit);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time);
    }

    private void setListeners() {
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            // The refresh icon resets to page 1 like pull-down, but does not retry the account
            // detail.
            @Override
            public void onClick(View v) {
                currentPage = 1;
                loadTrades(1);
            }
        });

        transactionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                loadTrades(1);

                if (account == null) {
                    loadAccountDetail();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // currentPage is advanced before the request, and stays advanced if that request
                // fails.
                currentPage += 1;
                loadTrades(currentPage);
            }
        });
    }

    /**
     * Decides how a loaded page changes the list, using currentPage at the time the result is
     * handled.
     */
    private void showTrades(ArrayList<TradeDetailBean> details) {
        // The empty text appears only when nothing is shown and the new page is empty; if rows are
        // shown and page 1 comes back empty, the next branch clears them without the empty text.
        if (trades.size() == 0 && details.size() == 0) {
            noTradeText.setText("暂无交易");
            noTradeText.setVisibility(View.VISIBLE);
        } else {
            noTradeText.setVisibility(View.GONE);
            if (1 == currentPage) {
                trades.clear();
                trades.addAll(details);
                tradeAdapter.setDetails(trades);
                tradeAdapter.notifyDataSetChanged();
            } else {
                // Later pages are appended only when the server reports more than one page; for
                // example, totalPages 3 and currentPage 2 with 20 rows grows a 20-row list to 40.
                if (totalPages > 1) {
                    trades.addAll(details);
                    tradeAdapter.setDetails(trades);
                    tradeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Requests one page of trades for accountId as a RealTradeList call; does nothing while
     * accountId is empty.
     */
    private void loadTrades(int page) {
        if (!TextUtils.isEmpty(accountId)) {
            RequestParams params = new RequestParams("RealTradeList");
            params.put("account", accountId);
            params.put("page", "" + page);

            // Posted before the request so the loading state is queued ahead of any result.
            messageHandler.obtainMessage(ACCOUNT_LIST_LOADING).sendToTarget();

            VolleyRequestManager.getInstance().requestApi(0, ServerUrls.quoteClientUrl, RequestSigner.getHeaders(getApplicationContext(), params), params, TradeDetailModelInfo.class,
                    new VolleyRequestManager.RequestCallback<TradeDetailModelInfo>() {
                        @Override
                        public void onAsyncResponse(TradeDetailModelInfo resp) {

                        }

                        @Override
                        public void onResponse(TradeDetailModelInfo resp) {
                            if (resp != null) {
                                if (resp.status == 1000 && resp.data != null) {
                                    // page and total travel in arg1 and arg2, the list in obj.
                                    messageHandler.obtainMessage(ACCOUNT_LIST_LOAD_SUCCESS, resp.page, resp.total, resp.data).sendToTarget();
                                } else {
                                    messageHandler.obtainMessage(ACCOUNT_LIST_LOAD_FAILED, resp.desc).sendToTarget();
                                }
                            } else {
                                messageHandler.obtainMessage(ACCOUNT_LIST_LOAD_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            messageHandler.obtainMessage(ACCOUNT_LIST_LOAD_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    });

        }


    }


    /**
     * Fetches the account summary with the user's access token; status 1000 with data fills the
     * header through ACCOUNT_DETAIL_SUCCESS, and anything else ends in a toast.
     */
    private void loadAccountDetail() {
        if (!TextUtils.isEmpty(accountId)) {
            RequestParams params = new RequestParams("GetAccountDetail");
            params.put("account", accountId);
            params.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
            // ACCOUNT_DETAIL_LOADING has no handler case, so this message has no visible effect.
            messageHandler.obtainMessage(ACCOUNT_DETAIL_LOADING).sendToTarget();
            VolleyRequestManager.getInstance().requestApi(1, ServerUrls.quoteClientUrl, RequestSigner.getHeaders(getApplicationContext(), params), params, AccountModelInfo.class,
                    new VolleyRequestManager.RequestCallback<AccountModelInfo>() {
                        @Override
                        public void onAsyncResponse(AccountModelInfo resp) {

                        }

                        @Override
                        public void onResponse(AccountModelInfo resp) {
                            if (resp != null) {
                                if (resp.status == 1000 && resp.data != null) {
                                    messageHandler.obtainMessage(ACCOUNT_DETAIL_SUCCESS, resp.data).sendToTarget();
                                } else {
                                    messageHandler.obtainMessage(ACCOUNT_DETAIL_FAILED, resp.desc).sendToTarget();
                                }
                            } else {
                                messageHandler.obtainMessage(ACCOUNT_DETAIL_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            messageHandler.obtainMessage(ACCOUNT_DETAIL_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    });
        }
    }
}
