/*
 * Shows a trading account analysis screen: a header of account totals above a RecyclerView of
 * chart cards for the selected trade cycle. Launch extras decide the request parameters, the
 * talent layout and the bank-account footer. initViews binds views, builds the adapter and starts
 * two independent requests through TradeAnalyzePresenter. The presenter answers via
 * showAccountInfo/showAccountError for the header and showStatistics/showStatisticsError for the
 * list. Each of these toggles the loading, failure and pull-refresh views on its own. The chosen
 * tab's cycle is kept in page, so pull-refresh, the error layout and retry reload the same cycle.
 */
package com.veltarel.tradeanalyze.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.R2;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import com.veltarel.tradeanalyze.moduleInfo.TradeAnalyzeAccoutInfo;
import com.veltarel.tradeanalyze.presenter.TradeAnalyzePresenter;
import com.veltarel.tradeanalyze.statistics.NetErrorHolder;
import com.veltarel.tradeanalyze.statistics.item.EquityLineItem;
import com.veltarel.tradeanalyze.statistics.item.LongShortRatioItem;
import com.veltarel.tradeanalyze.statistics.item.PieDistributionItem;
import com.veltarel.tradeanalyze.statistics.item.ProfitChartHolder;
import com.veltarel.tradeanalyze.statistics.item.ProfitLossBarItem;
import com.veltarel.tradeanalyze.statistics.item.SummaryFooterHolder;
import com.veltarel.tradeanalyze.statistics.item.TotalProfitHolder;
import com.veltarel.tradeanalyze.statistics.item.TradeDayNetDepositItem;
import com.veltarel.tradeanalyze.statistics.item.TradeDayRateItem;
import com.veltarel.tradeanalyze.statistics.item.TradeDayTradeCountItem;
import com.veltarel.tradeanalyze.view.TradeAnalyzeView;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.PhoneUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.AutoTextView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Acts as its own click listener, as the retry target of NetErrorHolder cards and as the
 * TradeAnalyzeView the presenter calls back.
 */
public class PerAnalyseFragment extends BaseFragment implements View.OnClickListener, NetErrorHolder.OnRetryListener, TradeAnalyzeView {

    /**
     * These annotated fields are filled by PerAnalyseFragment_ViewBinding, so they must stay
     * non-private.
     */
    @BindView(R2.id.titlebar)
    TitleBar titleBar;
    @BindView(R2.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R2.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R2.id.netFailLayout)
    NetworkFailureLayout failureLayout;
    @BindView(R2.id.rv_trade_analyze_list)
    RecyclerView rvTradeAnalyzeList;
    @BindView(R2.id.tabView)
    GKDTabLayout circleTabView;
    /**
     * Header views are looked up from rootView in bindStatisticViews rather than by annotation.
     */
    private TextView yieldStatusView;
    private TextView totalYieldView;
    private TextView tradeCircleView;
    private TextView totalEarningsView;
    private TextView earningsDaysView;
    private TextView earningsDaysFlagView;
    private AutoTextView maxYieldView;
    private TextView tradeCountView;
    private TextView tradeCountFlagView;

    @Override
    public Presenter createPresenter() {
        // The presenter built here is later cast to TradeAnalyzePresenter by loadAccountInfo and
        // loadStatistics, so it must be of that type.
        return newPresenter();
    }

    /**
     * Negative ids are left out of the intent, so initViews falls back to its defaults: start(ctx,
     * -1, 5, name) leaves memberId absent, read later as 0, while uid is 5. The title is always
     * put, even when null.
     */
    public static void start(Context context, int memberId, int uid, String name) {
        Intent intent = new Intent(context, EmptyActivity.class);
        if (memberId >= 0) {
            intent.putExtra("memberId", memberId);
        }
        if (uid >= 0) {
            intent.putExtra("uid", uid);
        }
        intent.putExtra("title", name);
        // Opens EmptyActivity with this fragment's class name so the activity hosts this screen
        // and shares its intent extras.
        EmptyActivityLauncher.startFragmentContext(context, PerAnalyseFragment.class.getName(), intent);
    }

    TextView titleView;
    TextView subTitleView;
    /**
     * Launch title; drives the subtitle, bank-account detection and the text of the not-supported
     * dialog.
     */
    private String title;
    /**
     * Kept so a second 2001 error does not open another dialog, and so onDestroyView can dismiss
     * it.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity or intent, title stays null and initViews hides the subtitle.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                title = intent.getStringExtra("title");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_trade_analyze;
    }

    public TradeAnalyzePresenter newPresenter() {
        return new TradeAnalyzePresenter(ContextHolder.getContext());
    }

    /**
     * 1-based trade cycle last requested; reused by refreshData and onRetry.
     */
    private int page = 1;
    /**
     * Null means the id was not supplied; both are passed on to the presenter as they are.
     */
    private Integer memberId, uid;
    /**
     * Set when the title contains the marker text or memberId is 2; only used to configure the
     * summary footer card.
     */
    private boolean isBankAccount = false;
    /**
     * Defaults to true when the extra is absent; controls the talent layout, footer append and
     * type-3 filtering in the presenter.
     */
    private boolean isTalent = true;


    private HeaderFooterAdapter<TradeDayStatistics> statisticsAdapter;


    @Override
    protected void initViews() {
        if (getActivity().getIntent() != null) {
            // The defaults differ: a missing memberId becomes 0 and stays non-null, while a
            // missing uid becomes -1 and then null below.
            memberId = getActivity().getIntent().getIntExtra("memberId", 0);
            uid = getActivity().getIntent().getIntExtra("uid", -1);
            isTalent = getActivity().getIntent().getBooleanExtra("istalent", true);
        }
        // An explicit -1 is the not-supplied sentinel and is turned into null.
        if (memberId == -1) {
            memberId = null;
        }
        if (uid == -1) {
            uid = null;
        }
        titleView = (TextView) titleBar.findViewById(R.id.public_tb_tv_title);
        // 18dip alone; shrunk to 16dip when a subtitle shares the title bar.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setText("账户分析");
        subTitleView = (TextView) titleBar.findViewById(R.id.tb_tv_content);
        if (!TextUtils.isEmpty(title)) {
            subTitleView.setVisibility(View.VISIBLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            subTitleView.setText(title);
            // A title containing this marker marks a bank account.
            if (title.contains("工行")) {
                isBankAccount = true;
            }
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        if (memberId != null && memberId == 2) {
            isBankAccount = true;
        }
        // Order matters: header views must be bound before any account result arrives, and the
        // adapter must be attached before statistics are delivered.
        updateTalentViews();
        bindStatisticViews();
        statisticsAdapter = createAdapter();
        statisticsAdapter.setHeaderEnabled(false);
        rvTradeAnalyzeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTradeAnalyzeList.setAdapter(statisticsAdapter);
        bindListeners();

        // 账户信息和统计器初始化数据
        loadAccountInfo();
        // First load uses page 1, the first tab.
        loadStatistics(page);
    }

    /**
     * Talent accounts show the description block and hide the gap view; non-talent accounts get
     * the reverse.
     */
    private void updateTalentViews() {
        if (!isTalent) {
            rootView.findViewById(R.id.view_talent_gap).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cons_no_talent_desc).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.view_talent_gap).setVisibility(View.GONE);
            rootView.findViewById(R.id.cons_no_talent_desc).setVisibility(View.VISIBLE);

        }
    }

    private void loadAccountInfo() {
        ((TradeAnalyzePresenter) presenter).loadAccountInfo(isTalent, memberId, uid);
    }

    /**
     * Stores the cycle first so a later refresh or retry repeats the same cycle.
     */
    private void loadStatistics(int circle) {
        page = circle;
        ((TradeAnalyzePresenter) presenter).loadDayStatistics(isTalent, memberId, uid, circle, false);
    }

    /**
     * The two requests complete independently, in either order.
     */
    public void refreshData() {
        loadAccountInfo();
        loadStatistics(page);
    }

    private void bindListeners() {
        circleTabView.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Tab positions are 0-based and cycles 1-based: position 2 loads cycle 3.
                loadStatistics(position + 1);
            }
        });
        failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int status) {
                // Switches to the loading view before reloading both requests.
                showLoading();
                refreshData();
            }
        });
        refresh.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                showLoading();
                refreshData();
            }
        });

        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * If these lookups have not run, showAccountInfo returns early because totalEarningsView is
     * null.
     */
    private void bindStatisticViews() {
        yieldStatusView = (TextView) rootView.findViewById(R.id.tv_total_yield_status);
        totalYieldView = (TextView) rootView.findViewById(R.id.tv_total_yield_value);
        tradeCircleView = (TextView) rootView.findViewById(R.id.tv_trade_circle_value);
        totalEarningsView = (TextView) rootView.findViewById(R.id.tv_total_earnings_value);
        earningsDaysView = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_value);
        earningsDaysFlagView = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_flag);
        maxYieldView = (AutoTextView) rootView.findViewById(R.id.tv_day_max_yield_value);
        tradeCountView = (TextView) rootView.findViewById(R.id.tv_trade_count_value);
        tradeCountFlagView = (TextView) rootView.findViewById(R.id.tv_trade_count_flag);
    }


    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the list adapter with no initial items; each row's renderer is picked by its data
     * type. Types 1 to 9 are chart cards, 101 is an error card, 103 is the footer appended in
     * showStatistics. Any other type gets an error card built with the extra true flag.
     */
    private HeaderFooterAdapter<TradeDayStatistics> createAdapter() {
        return new HeaderFooterAdapter<TradeDayStatistics>(null) {
            @Override
            public Object itemTypeOf(TradeDayStatistics item) {
                Logger.logVerbose("TestAnalyze", "====" + item.getDataType());
                return item.getDataType();
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // The cast assumes itemTypeOf returned an Integer, as the boxed data type does.
                int itemType = (Integer) type;
                switch (itemType) {
                    case 1:
                        return new ProfitChartHolder();
                    case 2:
                        return new TradeDayRateItem(getActivity(), false);
                    case 3:
                        return new TradeDayNetDepositItem(getActivity());
                    case 4:
                        return new TradeDayTradeCountItem(getContext(), false);
                    case 5:
                        return new PieDistributionItem(getActivity());
                    case 6:
                        return new LongShortRatioItem(getActivity());
                    case 7:
                        return new ProfitLossBarItem(getContext());
                    case 8:
                        return new EquityLineItem(getActivity());
                    case 9:
                        return new TotalProfitHolder();
                    case 101:
                        return new NetErrorHolder(PerAnalyseFragment.this);
                    case 103:
                        return new SummaryFooterHolder(isBankAccount);
                    default:
                        return new NetErrorHolder(PerAnalyseFragment.this, true);
                }
            }
        };
    }

    /**
     * Hides the list, shows the spinner and sets failure-layout status 2. Elsewhere 0 is used in
     * showFailure, 1 in showEmpty and 3 once statistics arrive.
     */
    public void showLoading() {
        refresh.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(2);
    }


    @Override
    public void showAccountInfo(TradeAnalyzeAccoutInfo detail) {
        // Ends the pull gesture before the guard, so it finishes even when the header views are
        // not bound.
        refresh.completeRefresh(0);
        if (totalEarningsView == null) {
            return;
        }
        // 累计收益率
        setTotalYield(detail.getTotalProfitRate());

        // 交易周期
        setTradeCircle(detail.getTradeCycle());

        // 累计收益
        setTotalEarnings(detail.getTotalProfit());

        // 最高日收益
        setMaxYield(detail.getMaxTradeDayProfit());

        // 连续盈利天数
        if (detail.getContinuousProfitDays() != null) {
            earningsDaysView.setText(String.valueOf(detail.getContinuousProfitDays()));
            earningsDaysFlagView.setVisibility(View.VISIBLE);
        }
        // 总交易次数
        if (!TextUtils.isEmpty(detail.totalTradeCount)) {
            // Parses then reformats as a whole number: "12" shows 12, and a value the formatter
            // rejects shows "--".
            tradeCountView.setText(NumberUtils.format(NumberUtils.parse(detail.totalTradeCount), "#0", "--"));
            tradeCountFlagView.setVisibility(View.VISIBLE);
        } else {
            tradeCountView.setText("--");
            tradeCountFlagView.setVisibility(View.GONE);
        }
    }

    /**
     * Null leaves the old text. Zero shows a plain "0.00". Nonzero values are formatted to two
     * decimals with a "+" added for positives, then the first character is shrunk by
     * formatSignSpan.
     */
    private void setMaxYield(Double value) {
        if (value != null) {
            if (value == 0) {
                maxYieldView.setText("0.00");
            } else {
                String sign = value > 0 ? "+" : "";
                sign += NumberFormatter.format(value, 2, true);
                maxYieldView.setText(formatSignSpan(sign));
            }
        }
    }

    /**
     * Same rules as setMaxYield, applied to the cumulative earnings view.
     */
    private void setTotalEarnings(Double value) {
        if (value != null) {
            if (value == 0) {
                totalEarningsView.setText("0.00");
            } else {
                String sign = value > 0 ? "+" : "";
                sign += NumberFormatter.format(value, 2, true);
                totalEarningsView.setText(formatSignSpan(sign));
            }
        }
    }

    /**
     * Renders only the first character at 12dp, usually the sign. The string must be non-empty, or
     * setSpan throws.
     */
    private SpannableString formatSignSpan(String sign) {
        SpannableString spannableString = new SpannableString(sign);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Renders only the last character at 20dp; setTotalYield uses it on the trailing "%". The text
     * must be non-empty.
     */
    private SpannableString formatPriceSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The value is a ratio: 0.1234 becomes "12.34%". Positive values show a red "+" beside red
     * text. Negative values turn the text green and hide the sign view, since the number already
     * carries its minus. Zero hides the sign and keeps the text's current color. Null shows "--".
     */
    private void setTotalYield(Double value) {
        if (value != null) {
            yieldStatusView.setVisibility(View.VISIBLE);
            if (value > 0) {
                int color = SkinManager.getInstance().getColor(R.color.quote_red_color);
                yieldStatusView.setTextColor(color);
                totalYieldView.setTextColor(color);
                yieldStatusView.setText("+");
            } else if (value < 0) {
                int color = SkinManager.getInstance().getColor(R.color.quote_green_color);
                totalYieldView.setTextColor(color);
                yieldStatusView.setVisibility(View.GONE);
            } else {
                yieldStatusView.setVisibility(View.GONE);
            }
            totalYieldView.setText(formatPriceSpan(NumberUtils.format(value * 100, "#0.00", "--") + "%"));
        } else {
            yieldStatusView.setVisibility(View.GONE);
            totalYieldView.setText("--");
        }
    }

    /**
     * Sizes each character: characters PhoneUtils.isNumber accepts get 20dp, others 16dp. For
     * "3M", '3' is 20dp and 'M' is 16dp.
     */
    private void setTradeCircle(String value) {
        if (tradeCircleView == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(value);
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (PhoneUtils.isNumber(chars[i])) {
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tradeCircleView.setText(spannableString);
    }

    /**
     * Code 1010 keeps the list visible and ends the refresh as normal. Any other code hides the
     * list and ends it with status 1. Code 2001 then sets failure status 1, as showEmpty does, and
     * the rest set 0.
     */
    @Override
    public void showAccountError(String msg, int code) {
        loadingLayout.setVisibility(View.GONE);
        if (code == 1010) {
            refresh.setVisibility(View.VISIBLE);
            refresh.completeRefresh(0);
        } else {
            refresh.setVisibility(View.GONE);
            refresh.completeRefresh(1);
            if (code == 2001) {
                failureLayout.setStatus(1);
            } else {
                failureLayout.setStatus(0);
            }
        }
    }

    @Override
    public void showStatistics(List<TradeDayStatistics> statistics) {
        // Clears the failure state and shows the list before deciding between content, empty and
        // failure.
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        if (statistics != null) {
            int size = statistics.size();
            if (size > 0) {
                // Adds the footer card to the received list in place; the presenter passes a fresh
                // ArrayList, so the list accepts the add.
                if (isTalent) {
                    TradeDayStatistics footer = new TradeDayStatistics();
                    footer.setDataType(103);//footer
                    statistics.add(footer);
                }
                statisticsAdapter.setItems(statistics);
                statisticsAdapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        } else {
            showFailure();
        }
    }

    @Override
    public void showStatisticsError(String msg, int code) {
        // Code 2001 shows a dialog on a non-talent account. Other errors show the failure state.
        if (code == 2001) {
            // For a talent account a 2001 changes nothing on screen.
            if (!isTalent) {
                showNotSupportedDialog();
            }
        } else {
            showFailure();
        }
    }

    /**
     * Skips when the activity is gone or finishing, and when a dialog is already up. The only
     * button finishes the activity, and outside touches cannot dismiss it.
     */
    private void showNotSupportedDialog() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = DialogHelper.create2(getActivity())
                .showTitledDialog("提示", "您的" + title + "账户暂不支持账户分析能力", "我知道了", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        getActivity().finish();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Status 1 with an empty-data message, list and spinner hidden.
     */
    private void showEmpty() {
        failureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        failureLayout.setEmtpyText("暂无统计数据");
    }

    private void showFailure() {
        failureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
    }

    /**
     * Dismisses a dialog that is still showing so it is not left on the activity's window after
     * the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
    }


    /**
     * Called from a NetErrorHolder card; reloads both parts for the current page without showing
     * the loading view. isRetry is not consulted.
     */
    @Override
    public void onRetry(View view, boolean isRetry) {
        loadAccountInfo();
        loadStatistics(page);
    }

    /**
     * Hands this fragment to the base class as the view callback the presenter talks to.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
