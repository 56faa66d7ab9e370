/*
 * Shows a paged list of income history records for a day range passed in the Intent, default 10,
 * with pull-to-refresh and automatic load-more. loadHistory sends a signed "BaoGetBenefitHistory"
 * request with the page and day. The async path of the callback reformats the dates and posts the
 * rows in obj and the response total in arg1. The handler records totalPages, stops the refresh or
 * load-more indicator, sets the footer, and calls showHistory, which replaces or appends rows in
 * benefitList, the list the adapter holds. The total income from the Intent also picks a red or
 * green background after a short delay.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.BenefitHistoryBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.tools.DateFormatter;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BenefitHistoryModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 描述:收益历史列表活动页面
 *
 */
public class BenefitHistoryActivity extends AbstractActivity {

    // 历史记录列表
    private ArrayList<BenefitHistoryBean> benefitList;
    private HeaderFooterAdapter<BenefitHistoryBean> adapter; // 收益历史信息
    /**
     * Holds the page most recently received from the handler.
     */
    private ArrayList<BenefitHistoryBean> pendingList; // 临时历史

    private PullToRefreshRecycleView recyclerView; // recycleView
    private LinearLayout loadingLayout; // 数据加载中
    private ImageView backgroundImage; // 背景图ImageView
    /**
     * A 1-based page cursor read by the handler to choose between replacing and appending; a
     * failed load-more moves it back.
     */
    private int pageIndex = 1;
    /**
     * Filled from response.total through arg1 and compared with pageIndex to show the "load more"
     * or "no more" footer.
     */
    private int totalPages = 1;
    private int dayRange = 10; // 天数范围
    private TextView totalIncomeView; // 累计收益
    private String totalIncome = ""; // 累计收益
    private TextView titleView;

    Unbinder unbinder;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWorkFailure;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetworkFailure;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkFailure;
    @BindView(R.id.btn_network_failure)
    Button btnNetworkFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_history);
        // Binding must come before any message reaches showHistory, which uses the bound failure
        // views.
        unbinder = ButterKnife.bind(this);
        backgroundImage = findViewById(R.id.iv_history_bg);
        recyclerView = findViewById(R.id.pul_recycle);
        loadingLayout = findViewById(R.id.llyt_loading); // 加载数据中..背景图
        totalIncomeView = findViewById(R.id.tv_total_income);
        titleView = findViewById(R.id.public_tb_tv_title);
        titleView.setTextColor(getResources().getColor(R.color.public_white_color));

        // The lists are created before createAdapter, because the adapter captures benefitList.
        benefitList = new ArrayList<>();
        pendingList = new ArrayList<>();
        adapter = createAdapter();
        recyclerView.setLoadMore(true); // 是否允许上拉加载
        recyclerView.setRefresh(true);// 是否允许下拉刷新
        recyclerView.autoRefresh();

        recyclerView.setAutoLoadMore(true); // 自动加载更多
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            // Read after the adapter setup; the first request at the end of onCreate already uses
            // this value.
            dayRange = intent.getIntExtra("day", 10);
            totalIncome = intent.getStringExtra("total_income");
        }
        if (!TextUtils.isEmpty(totalIncome)) {
            totalIncomeView.setText(totalIncome);
        }
        // 200ms后根据收益正负更换背景图片
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A positive total gives red, a negative one gives green, and zero leaves the
                // default background. For example, "12.5" gives red and "-3" gives green.
                if (NumberUtils.parseDouble(totalIncome) > 0) {
                    setStatusBarColor(getResources().getColor(R.color.bao_bg_red));
                    backgroundImage.setImageResource(R.drawable.benefit_history_bg_red);
                } else if (NumberUtils.parseDouble(totalIncome) < 0) {
                    setStatusBarColor(getResources().getColor(R.color.bao_bg_green));
                    backgroundImage.setImageResource(R.drawable.benefit_history_bg_green);
                }
            }
        }, 200);

        // 加载信息数据
        loadHistory(1, dayRange);
    }

    // 加载历史数据
    private void loadHistory(final int pageIndex, int day) {
        RequestParams params = new RequestParams("BaoGetBenefitHistory");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        params.put("page", pageIndex + "");
        params.put("day", day + "");

        // Queued before the request, so the loading overlay decision comes before the result.
        handler.obtainMessage(ACCOUNTS_CONNECTION).sendToTarget();
        VolleyRequestManager.getInstance().request(1, org.veltarel.finance.common.ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, BenefitHistoryModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((BenefitHistoryModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((BenefitHistoryModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(ACCOUNTS_FAIL, RequestSigner.getErrorMessage()).sendToTarget();
            }

            /**
             * 异步回调
             * @param response BenefitHistoryModelInfo
             */
            public void handleAsyncResponse(BenefitHistoryModelInfo response) {
                // All result handling is on this path, since handleResponse is empty. Dates are
                // reformatted before posting, so the handler receives display-ready rows.
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    if (response.status == 1000 && response.data != null) {
                        Message message = handler.obtainMessage(ACCOUNTS_SUCCESS);
                        for (BenefitHistoryBean bean : response.data) {
                            bean.datetime = DateFormatter.formatDate(bean.datetime);
                        }
                        message.obj = response.data;
                        // The response total travels in arg1 and becomes totalPages in the
                        // handler.
                        message.arg1 = response.total;
                        handler.sendMessage(message);
                    } else {
                        handler.obtainMessage(ACCOUNTS_FAIL, response.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(ACCOUNTS_FAIL, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            /**
             * 响应回调
             * @param response BenefitHistoryModelInfo
             */
            public void handleResponse(BenefitHistoryModelInfo response) {

            }
        });
    }

    private void initViews() {
        // 标题
        View backButton = findViewById(R.id.public_tb_tv_icon1_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 下拉刷新与上拉加载
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {// 下拉刷新
                // A refresh always restarts at page 1, so showHistory replaces the rows instead of
                // appending.
                pageIndex = 1;
                loadHistory(pageIndex, dayRange);
            }

            @Override
            public void onLoadMore() {// 上拉加载
                // With only one page in total, pulling up requests nothing and pageIndex stays
                // unchanged.
                if (totalPages > 1) {
                    pageIndex += 1;
                    loadHistory(pageIndex, dayRange);
                }
            }

            @Override
            public void onManualLoadMore() {
            }
        });
    }

    private HeaderFooterAdapter<BenefitHistoryBean> createAdapter() {
        HeaderFooterAdapter<BenefitHistoryBean> adapter = new HeaderFooterAdapter<BenefitHistoryBean>(benefitList) {
            @Override
            public ItemRenderer getRenderer(Object m) {
                // Every row uses the same BenefitHistoryAdapter renderer, whatever its item.
                return new BenefitHistoryAdapter();
            }
        };
        return adapter;
    }

    // 显示历史数据
    private void showHistory(ArrayList<BenefitHistoryBean> benefitList) {
        // An empty page 1, or an empty page with no earlier rows, clears the list and reuses the
        // network-failure views as an empty state, with the retry button hidden.
        if (benefitList.size() == 0 && (1 == pageIndex || this.benefitList.size() == 0)) { // 数据为空
            this.benefitList.clear();
            adapter.notifyDataSetChanged();
            llyNetWorkFailure.setVisibility(View.VISIBLE);
            tvNetworkFailure.setText("暂无收益记录");
            ivNetworkFailure.setImageResource(R.drawable.public_empty_ic_empty);
            btnNetworkFailure.setVisibility(View.GONE);
        } else {
            llyNetWorkFailure.setVisibility(View.GONE);
            // Page 1 replaces the rows; later pages are appended only while totalPages is above 1.
            if (1 == pageIndex) {
                this.benefitList.clear();
                this.benefitList.addAll(benefitList);
                adapter.notifyDataSetChanged();

            } else {
                if (totalPages > 1) {
                    this.benefitList.addAll(benefitList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the status bar; the red or green color is applied only by the delayed
        // task in onCreate.
        setStatusBarColor(getResources().getColor(R.color.bao_bg_normal));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending request messages are removed, so none reach the views after teardown.
        handler.removeCallbacksAndMessages(null);
        if(null!=unbinder){
            unbinder.unbind();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after destroy is ignored.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case ACCOUNTS_CONNECTION: { // 连接
                    // The full loading overlay appears only while the list is empty; with rows
                    // present, the pull indicators show progress instead.
                    if (adapter.getItemCount() == 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case ACCOUNTS_SUCCESS: {// 成功
                    loadingLayout.setVisibility(View.GONE);

                    pendingList = (ArrayList<BenefitHistoryBean>) msg.obj;
                    totalPages = msg.arg1;
                    // The indicator stopped matches the action that started the request: refresh
                    // for page 1, load-more for the others.
                    if (pageIndex == 1) { // 刷新
                        recyclerView.stopRefresh(true);
                    } else {
                        recyclerView.stopLoadMore(); // 加载更多
                    }
                    // Example: pageIndex 2 with totalPages 5 keeps load-more enabled; pageIndex 5
                    // shows the no-more footer.
                    if (pageIndex < totalPages) { // 允许上拉加载
                        recyclerView.showLoadMore();
                    } else { // 没有更多数据了
                        recyclerView.showNoMore();
                    }
                    showHistory(pendingList);
                    break;
                }
                case ACCOUNTS_FAIL: {// 失败
                    if (pageIndex == 1) {
                        recyclerView.stopRefresh(false); // 关闭刷新
                    } else {
                        recyclerView.stopLoadMore(); // 加载更多
                        // Stepping back makes the next load-more request the same page again. For
                        // example, a failed page 3 sets pageIndex to 2, and the next pull asks for
                        // 3.
                        pageIndex -= 1;
                    }
                    // Runs in both branches, so the refresh indicator is also stopped after a
                    // failed load-more.
                    recyclerView.stopRefresh(false); // 关闭刷新
                    loadingLayout.setVisibility(View.GONE);
                    AppUtils.showShortToast(BenefitHistoryActivity.this, "获取数据失败");
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 进入连接
    private final int ACCOUNTS_CONNECTION = 40601;
    private final int ACCOUNTS_SUCCESS = 40602;
    private final int ACCOUNTS_FAIL = 40603;

}
