/*
 * Loads the signed-in user's income records, shows totals for them and pages through two detail
 * fragments. onResume either shows a login dialog or calls loadIncome, which posts a start message
 * and sends a signed GET request. The Volley callbacks only post messages to handler. The handler
 * then updates the views, stores the list in incomes, runs updateSummary and installs a new
 * IncomePagerAdapter. Both pages are given the same incomes list when the adapter creates them.
 * The refresh icon and the retry button start the same load with the title spinner shown.
 */
package org.veltarel.finance.active.me.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.IncomeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.GetUserIncomeModelInfo;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.account.LoginNavigator;

/**
 * 详细收益页面
 */
public class AccountingDetailActivity extends AbstractActivity {
    private TextView closeNumView;
    private TextView typeNumView;
    private TextView totalIncomeView;
    private TextView totalProfitView;
    private TextView totalLossView;
    private TabScrollButton segmentButton;
    private ImageView rightIcon;
    private LoadingView loadingView;
    private ViewPager pager;
    private RelativeLayout topLayout;

    private LinearLayout contentLayout;
    private LinearLayout networkFailureLayout;
    private Button retryButton;
    private AlertDialog loadFailDialog;

    /**
     * Replaced as a whole on each successful load; the pager fragments are handed this same
     * reference.
     */
    private ArrayList<IncomeBean> incomes = new ArrayList<IncomeBean>(); // 原始的平仓数据

    /**
     * updateSummary resets these sums to 0 and then builds them with +=, so each summary covers
     * only one list.
     */
    private double totalProfit; // 总盈亏
    private double totalIncome; // 总盈
    private double totalLoss; // 总亏
    IncomePagerAdapter pagerAdapter;
    /**
     * Counts the adapters made so far; each IncomePagerAdapter takes the current value and
     * increments it, which gives it its own id range.
     */
    private int adapterGeneration;


    /**
     * Set by loadIncome; the start message shows the spinner only when this is true, so the
     * automatic reload from onResume leaves the title bar unchanged.
     */
    private boolean loading;
    /**
     * Maps qid to quote name, and its size is shown as the number of distinct instruments. It is
     * cleared on each summary, so only qids from the current list count.
     */
    private HashMap<String, String> qidNames = new HashMap<String, String>();
    /**
     * Created as a field while the activity is built on the main thread, so messages posted from
     * the request callbacks are handled on that thread, where views may be touched. Each branch
     * checks isFinishing so that a reply arriving after finish does not update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始加载
                case 3161:
                    if (!isFinishing()) {
                        if (loading) {
                            rightIcon.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // 加载成功
                case 3162:
                    if (!isFinishing()) {
                        rightIcon.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);

                        // The success path always posts an ArrayList<IncomeBean>, so this
                        // unchecked cast holds.
                        incomes = (ArrayList<IncomeBean>) msg.obj;
                        updateSummary();
                        // A new adapter is used rather than notifyDataSetChanged. Its fresh item
                        // ids give new fragment tags, so FragmentPagerAdapter calls getItem for
                        // new fragments that receive the new list instead of reattaching the old
                        // fragments.
                        pagerAdapter = new IncomePagerAdapter(getSupportFragmentManager());
                        pager.setAdapter(pagerAdapter);
                        segmentButton.setViewPager(pager);
                        networkFailureLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // 加载失败
                case 3163:
                    // Failure hides the content and shows the network-failure layout, whose retry
                    // button starts a new load.
                    if (!isFinishing()) {
                        rightIcon.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        networkFailureLayout.setVisibility(View.VISIBLE);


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
        setContentView(R.layout.activity_accounting_detail);
        initViews();
        this.pager = (ViewPager) this.findViewById(R.id.pager);

        this.contentLayout = (LinearLayout) this.findViewById(R.id.linearLayout7);
        this.networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        this.retryButton = (Button) findViewById(R.id.btn_network_failure);
        // Retry hides the failure layout at once and reloads with the title spinner visible.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkFailureLayout.setVisibility(View.GONE);
                totalIncome = 0;
                totalLoss = 0;
                totalProfit = 0;
                loadIncome(true);
            }

        });
        this.segmentButton = (TabScrollButton) findViewById(R.id.segment_button);
        this.segmentButton.setPosition(0);
        // Tab taps move the pager; the pager is attached back to the tabs by setViewPager after
        // each load.
        this.segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final int position, final TextRange minFifthTab) {
                pager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void onResume() {
        setStatusBarColor(SkinManager.getInstance().getColor(R.color.sk_card_bg_dark));
        // This runs on every resume, so returning from the login screen checks again. An empty uid
        // shows the two-button dialog; otherwise the records reload with loading set to false.
        if (UserData.getInstance(getApplicationContext()).getUserBean().uid.equals("")) {

            String loginTip = "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例财经的帐号，请点击免费注册！";
            loadFailDialog = DialogHelper.create2(this).showTwoButtonDialog
                    ("登录", loginTip, "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog alertDialog) {
                            loadFailDialog.dismiss();
                            LoginNavigator.startLogin(AccountingDetailActivity.this, "", -1);
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog alertDialog) {
                            loadFailDialog.dismiss();
                            LoginNavigator.startRegister(AccountingDetailActivity.this, -1);
                        }
                    });
            // Backing out of the dialog closes the page, since there are no records to load
            // without a user.
            loadFailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

        } else {
            totalIncome = 0;
            totalLoss = 0;
            totalProfit = 0;
            loadIncome(false);
        }

        super.onResume();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeNumView = (TextView) findViewById(R.id.account_close_num);
        typeNumView = (TextView) findViewById(R.id.account_type_num);
        totalIncomeView = (TextView) findViewById(R.id.account_total_income);
        totalProfitView = (TextView) findViewById(R.id.account_total_profit);
        totalLossView = (TextView) findViewById(R.id.account_total_loss);

        TextView tvTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        tvTitle.setTextColor(Color.WHITE);

        rightIcon = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        loadingView = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        topLayout = (RelativeLayout) findViewById(R.id.rlyt_top);

        // The right icon works as a manual refresh with the spinner shown; during loading the
        // spinner takes its place.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalIncome = 0;
                totalLoss = 0;
                totalProfit = 0;
                loadIncome(true);
            }
        });

    }

    /**
     * Splits each record's profit by sign: zero and positive values add to totalIncome, negative
     * ones to totalLoss, and totalProfit is their sum. Each qid is stored in qidNames, so a
     * repeated instrument counts once. Example: profits 12.5, -3.2 and 0 on qids A, B, A give
     * totalIncome 12.5, totalLoss -3.2 and totalProfit 9.3, with three closes and two instruments.
     */
    private void updateSummary() {
        // 盈利的统计，亏损 的统计
        totalIncome = 0;
        totalLoss = 0;
        qidNames.clear();
        for (IncomeBean bean : incomes) {
            qidNames.put(bean.getQid(), bean.getQuotesName());
            if (bean.getProfit() >= 0) {
                totalIncome += bean.getProfit();
            } else {
                totalLoss += bean.getProfit();
            }
        }
        Logger.logDebug(totalIncome + "m" + totalLoss);

        // The net is summed before NumberUtils.round is applied to the parts, so it comes from the
        // unrounded sums.
        totalProfit = totalIncome + totalLoss;
        totalProfit = NumberUtils.round(totalProfit, 2);
        totalIncome = NumberUtils.round(totalIncome, 2);
        totalLoss = NumberUtils.round(totalLoss, 2);
        closeNumView.setText(incomes.size() + "");
        typeNumView.setText(qidNames.size() + "");
        // totalIncomeView gets the net, with a leading + when it is zero or more, while a negative
        // net carries its own minus sign. totalProfitView gets the sum of gains, always prefixed
        // with +, and totalLossView gets the negative sum as it is.
        totalIncomeView.setText(totalProfit >= 0 ? "+" + totalProfit : totalProfit
                + "");
        totalProfitView.setText("+" + totalIncome);
        totalLossView.setText(totalLoss + "");

        totalProfitView.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
        totalLossView.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));

        // A net of exactly 0 leaves the top bar's background as it was; otherwise a positive net
        // uses the red quote color and a negative one the green.
        if (totalProfit != 0) {
            topLayout.setBackgroundColor(totalProfit >= 0 ? SkinManager.getInstance().getColor(R.color.quote_red_color) : SkinManager.getInstance().getColor(R.color.quote_green_color));
        }
    }

    /**
     * 读取收益信息
     */
    private void loadIncome(boolean visibleLoading) {

        // Stored before the start message is posted, so the handler reads the value for this call.
        this.loading = visibleLoading;
        RequestParams params = new RequestParams("GetUserIncome");
        params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        params.put("imei", UserData.getInstance(getApplicationContext()).getUserBean().imei);

        // Posted before the request is sent, so the start message is queued ahead of any reply
        // message on the handler.
        handler.obtainMessage(3161).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                Request.Method.GET,
                ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params),
                params,
                GetUserIncomeModelInfo.class,
                new VolleyRequestManager.RequestCallback<GetUserIncomeModelInfo>() {
                    @Override
                    public void onAsyncResponse(GetUserIncomeModelInfo data) {

                    }

                    @Override
                    public void onResponse(GetUserIncomeModelInfo data) {

                        // Only status 1000 with a non-null list counts as success. Any other
                        // status sends desc as the failure payload, and a null body sends the
                        // default error text.
                        if (data != null) {
                            if (data.status == 1000 && data.data != null) {
                                ArrayList<IncomeBean> contracts = data.data;
                                handler.obtainMessage(3162, contracts).sendToTarget();
                            } else {
                                String str = data.desc;
                                handler.obtainMessage(3163, str).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3163, RequestSigner.defaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors take the same failure path as a bad status.
                        handler.obtainMessage(3163, RequestSigner.defaultErrorMessage()).sendToTarget();
                    }
                });
    }


    class IncomePagerAdapter extends FragmentPagerAdapter {
        String[] titles = {"AccountIncomeAdapter",
                "AccountCloseFragment"};

        public IncomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private int count = titles.length;

        /**
         * Field initializers run after super(fm) in textual order, so each adapter reads and
         * increments adapterGeneration once. The first adapter gets ids 0 and 1, the second 2 and
         * 3, and so on, so ids never repeat within this activity.
         */
        private final long idBase = (long) (adapterGeneration++) * titles.length;

        @Override
        public long getItemId(int position) {
            return idBase + position;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives incomes before its views exist, so setIncomes only stores the
            // list and the fragment's initViews builds the adapter from it. Position 0 is the
            // income page, and every other position is the close page.
            if (position == 0) {
                AccountIncomeFragment incomeFragment = new AccountIncomeFragment();
                incomeFragment.setIncomes(incomes);
                return incomeFragment;
            } else {
                AccountCloseFragment accountCloseFragment = new AccountCloseFragment();
                accountCloseFragment.setIncomes(incomes);
                return accountCloseFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
