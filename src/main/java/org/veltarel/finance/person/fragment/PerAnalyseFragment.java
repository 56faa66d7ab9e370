/*
 * Shows trade analysis for one account as an account summary header above a list of daily
 * statistics cards. start opens it inside EmptyActivity; onCreate and initViews read the title,
 * memberId and uid extras back. initViews binds the header views, sets up the adapter and
 * listeners, then asks TradeAnalysePresenter for account info and day statistics. The presenter
 * answers through the TradeAnalyseView callbacks, which fill the header and the list or switch to
 * loading, empty and failure states. page holds the last requested page, so that reload,
 * pull-to-refresh, error retry and card expansion repeat the same request.
 */
package org.veltarel.finance.person.fragment;

import android.app.Activity;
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
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.analyse.module.TradeDayStatistics;
import org.veltarel.finance.analyse.moduleInfo.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.analyse.presenter.TradeAnalysePresenter;
import org.veltarel.finance.analyse.renderer.ExpandableRenderer;
import org.veltarel.finance.analyse.renderer.FooterRenderer;
import org.veltarel.finance.analyse.renderer.TypeEightRenderer;
import org.veltarel.finance.analyse.renderer.TypeFiveRenderer;
import org.veltarel.finance.analyse.renderer.TypeFourRenderer;
import org.veltarel.finance.analyse.renderer.TypeNineRenderer;
import org.veltarel.finance.analyse.renderer.TypeOneRenderer;
import org.veltarel.finance.analyse.renderer.TypeSevenRenderer;
import org.veltarel.finance.analyse.renderer.TypeSixRenderer;
import org.veltarel.finance.analyse.renderer.TypeThreeRenderer;
import org.veltarel.finance.analyse.renderer.TypeTwoRenderer;
import org.veltarel.finance.analyse.view.TradeAnalyseView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.AutoTextView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.CircleTabView;

/**
 * 交易分析
 *
 */
public class PerAnalyseFragment extends BaseFragment implements View.OnClickListener, ExpandableRenderer.OnExpandListener, TradeAnalyseView {
    TextView titleText;
    @BindView(R.id.tr_cs_tab_loop_view)
    CircleTabView circleTabView;
    @BindView(R.id.tr_failureLayout)
    NetworkFailureLayout failureLayout;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rvTradeAnalyzeList)
    RecyclerView rvTradeAnalyzeList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private AlertDialog dialog;
    private HeaderFooterAdapter<TradeDayStatistics> adapter;//日统计adapter
    private TextView totalYieldStatus;
    private TextView totalRateFlag;
    private TextView tradeCircleValue;
    private TextView earningsDaysFlag;
    private TextView tradeCountFlag;
    private AutoTextView totalEarningsValue, dayMaxYieldValue;
    private TextView tradeCountValue;
    private TextView earningsDaysValue;
    private TextView totalYieldValue;
    /**
     * memberId and uid are null when the intent carried -1, and they are passed to the presenter
     * as they are.
     */
    private Integer memberId;
    private Integer uid;
    private String title;
    /**
     * 1-based page of the last statistics request; tab position 0 maps to page 1.
     */
    private int page = 1;
    /**
     * Read only when a FooterRenderer is created. It becomes true when the title contains a fixed
     * marker text or memberId is 2.
     */
    private boolean isBankTrade = false;


    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * A negative memberId or uid is left out of the intent, so initViews reads the default 0 for
     * it. The title is always put, even when null.
     */
    public static void start(Context context, int memberId, int uid, String title) {
        Intent intent = new Intent(context, EmptyActivity.class);
        if (memberId >= 0)
            intent.putExtra("memberId", memberId);
        if (uid >= 0) {
            intent.putExtra("uid", uid);
        }
        intent.putExtra("title", title);
        EmptyActivityLauncher.launch(context, PerAnalyseFragment.class.getName(), intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is read here, before initViews runs, because initViews uses it for the title view
        // and the bank-trade check.
        Activity activity = getActivity();
        if (activity != null) {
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

    /**
     * Built with ContextHolder's context, not the host activity.
     */
    public TradeAnalysePresenter buildPresenter() {
        return new TradeAnalysePresenter(ContextHolder.getContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // A missing extra yields 0. Only an explicit -1 is turned into null below.
        if (getActivity().getIntent() != null) {
            memberId = getActivity().getIntent().getIntExtra("memberId", 0);
            uid = getActivity().getIntent().getIntExtra("uid", 0);
        }
        if (memberId == -1) {
            memberId = null;
        }
        if (uid == -1) {
            uid = null;
        }

        if (!TextUtils.isEmpty(title)) {
            if (titleText != null) {
                titleText.setText(title);
            }
            // This marker text only changes which flag the footer renderer gets.
            if (title.contains("工行")) {
                isBankTrade = true;
            }
        }
        if (memberId != null && memberId == 2)
            isBankTrade = true;

        // bindViews must run before the loads, because the presenter callbacks write to the header
        // TextViews it looks up. The adapter is attached first so onStatisticsLoaded has a target.
        bindViews();
        adapter = createAdapter();
        // Paging is driven by the tab view, not by scrolling the list to its end.
        adapter.setLoadMoreEnabled(false);
        rvTradeAnalyzeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTradeAnalyzeList.setAdapter(adapter);

        bindListeners();
        loadAccountInfo();
        loadDayStatistics(page);

    }

    /**
     * 加载收益信息
     */
    private void loadAccountInfo() {
        ((TradeAnalysePresenter) presenter).loadAccountInfo(memberId, uid);
    }

    /**
     * Storing page lets reload and onExpandChanged repeat the same page later.
     */
    private void loadDayStatistics(int page) {
        this.page = page;
        ((TradeAnalysePresenter) presenter).loadDayStatistics(memberId, uid, page, false);
    }

    /**
     * 重新加载收益信息和日统计
     */
    public void reload() {
        loadAccountInfo();
        loadDayStatistics(page);
    }

    private void bindListeners() {
        circleTabView.setOnItemCheckListen(new CircleTabView.ItemCheckListener() {
            @Override
            public void onItemChecked(int postion) {
                // Tab positions are 0-based and pages 1-based, so position 2 loads page 3.
                loadDayStatistics(postion + 1);
            }
        });
        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int errorType) {
                // Retry shows the loading state first, then requests both account info and the
                // current page again.
                showLoading();
                reload();

            }
        });
        refresh.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout view) {
                showLoading();
                reload();

            }
        });
        // The title bar's left icon closes the whole host activity.
        titleBar.findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    /**
     * The header views are looked up from rootView by id rather than bound by annotation.
     */
    private void bindViews() {
        totalYieldStatus = (TextView) rootView.findViewById(R.id.tv_total_yield_status);
        totalRateFlag = (TextView) rootView.findViewById(R.id.tv_total_rate_flag);
        totalYieldValue = (TextView) rootView.findViewById(R.id.tv_total_yield_value);
        tradeCircleValue = (TextView) rootView.findViewById(R.id.tv_trade_circle_value);
        totalEarningsValue = (AutoTextView) rootView.findViewById(R.id.tv_total_earnings_value);
        earningsDaysValue = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_value);
        earningsDaysFlag = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_flag);
        dayMaxYieldValue = (AutoTextView) rootView.findViewById(R.id.tv_day_max_yield_value);
        tradeCountValue = (TextView) rootView.findViewById(R.id.tv_trade_count_value);
        tradeCountFlag = (TextView) rootView.findViewById(R.id.tv_trade_count_flag);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The item type is each TradeDayStatistics' dataType. createRenderer maps 1 to 9 to the
     * numbered renderers, 101 to a plain ExpandableRenderer and 103 to the footer that
     * onStatisticsLoaded appends. Any other value gets an ExpandableRenderer with the extra true
     * flag.
     */
    private HeaderFooterAdapter<TradeDayStatistics> createAdapter() {
        HeaderFooterAdapter<TradeDayStatistics> recyclerViewAdapter = new HeaderFooterAdapter(
                null) {
            @Override
            public Object getItemType(Object obj) {
                TradeDayStatistics dayStatistics = (TradeDayStatistics) obj;
                return resolveType(dayStatistics);
            }

            /**
             * 数据类型决定使用哪种卡片
             *
             * @param item 子项
             * @return 数据类型
             */
            public Object resolveType(TradeDayStatistics item) {
                Logger.log("TestAnalyze", "====" + item.getDataType());
                return item.getDataType();
            }

            @Override
            public ItemRenderer createRenderer(Object type) {
                // This unboxing cast needs getItemType to have returned an Integer.
                int itemType = (int) type;
                ItemRenderer itemRenderer;
                switch (itemType) {
                    case 1:
                        itemRenderer = new TypeOneRenderer();
                        break;
                    case 2:
                        itemRenderer = new TypeTwoRenderer(PerAnalyseFragment.this.getActivity(), false);
                        break;
                    case 3:
                        itemRenderer = new TypeThreeRenderer(PerAnalyseFragment.this.getActivity());
                        break;
                    case 4:
                        itemRenderer = new TypeFourRenderer(PerAnalyseFragment.this.getContext(),false);
                        break;
                    case 5:
                        itemRenderer = new TypeFiveRenderer(PerAnalyseFragment.this.getActivity());
                        break;
                    case 6:
                        itemRenderer = new TypeSixRenderer(PerAnalyseFragment.this.getActivity());
                        break;
                    case 7:
                        itemRenderer = new TypeSevenRenderer(PerAnalyseFragment.this.getContext());
                        break;
                    case 8:
                        itemRenderer = new TypeEightRenderer(PerAnalyseFragment.this.getActivity());
                        break;
                    case 9:
                        itemRenderer = new TypeNineRenderer();
                        break;
                    case 101:
                        itemRenderer = new ExpandableRenderer(PerAnalyseFragment.this);
                        break;
                    case 103:
                        // isBankTrade is read at the moment the renderer is created, so a later
                        // change does not affect renderers that already exist.
                        itemRenderer = new FooterRenderer(isBankTrade);
                        break;

                    default:
                        itemRenderer = new ExpandableRenderer(PerAnalyseFragment.this, true);
                        break;
                }
                return itemRenderer;
            }
        };
        return recyclerViewAdapter;
    }


    /**
     * Hides the list, shows the loading view and sets the failure layout to status 2. Both retry
     * paths call this before reload.
     */
    public void showLoading() {
        refresh.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(2);
    }

    @Override
    public void onAccountInfoLoaded(TradeAnalyzeAccoutInfo t) {
        // The pull refresh is completed with 0 before the null check, so the spinner stops even if
        // the header views were never bound.
        refresh.completeRefresh(0);
        //页面存在
        if (totalEarningsValue != null) {
            setTotalProfitRate(t.getTotalProfitRate());
            setTradeCycle(t.getTradeCycle());
            setTotalProfit(t.getTotalProfit());
            setMaxTradeDayProfit(t.getMaxTradeDayProfit());
            // The flag labels appear only with a value. A null leaves both the value and the flag
            // as they were.
            if (t.getContinuousProfitDays() != null) {
                earningsDaysValue.setText(String.valueOf(t.getContinuousProfitDays()));
                earningsDaysFlag.setVisibility(View.VISIBLE);
            }
            if (t.getTotalTradeNumber() != null) {
                // The "#0" pattern drops decimals, so 12.0 shows as "12". "--" is the fallback
                // text passed to the formatter.
                tradeCountValue.setText(NumberUtils.format(t.getTotalTradeNumber().doubleValue(), "#0", "--"));
                tradeCountFlag.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setMaxTradeDayProfit(Double maxTradeDayProfit) {
        if (maxTradeDayProfit != null) {
            // Zero shows a plain "0.00" with no sign and no span. A positive value gets a "+"
            // prefix, so 15.5 becomes "+15.50". A negative value is formatted without a prefix.
            if (maxTradeDayProfit == 0) {
                dayMaxYieldValue.setText("0.00");
            } else {
                String prefix = maxTradeDayProfit > 0 ? "+" : "";
                String money = prefix
                        + NumberUtils.format(maxTradeDayProfit, "#0.00", "--");
                dayMaxYieldValue.setText(buildSignedSpan(money));
            }
        }
    }

    private void setTotalProfit(Double totalProfit) {
        if (totalProfit != null) {
            if (totalProfit == 0) {
                totalEarningsValue.setText("0.00");
            } else {
                // Same sign rule as setMaxTradeDayProfit: 250 becomes "+250.00", and 0 stays a
                // plain "0.00".
                String money = totalProfit > 0 ? "+" : "";
                money = money
                        + NumberUtils.format(totalProfit, "#0.00", "--");
                totalEarningsValue.setText(buildSignedSpan(money));
            }

        }

    }

    /**
     * Shrinks only the first character to 12dp, which is the "+" for positive amounts. The true
     * flag makes the size count in density-independent pixels.
     */
    private SpannableString buildSignedSpan(String content) {
        SpannableString sb = new SpannableString(content);
        sb.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * The rate arrives as a fraction and is shown multiplied by 100, so 0.1234 becomes "12.34". A
     * positive rate turns the sign, value and flag views red and shows "+". A negative rate turns
     * the value and flag green and hides the sign view. Zero hides the sign view and changes no
     * colors. A null rate hides both flags and shows "--".
     */
    private void setTotalProfitRate(Double totalRate) {
        if (totalRate != null) {
            totalYieldStatus.setVisibility(View.VISIBLE);
            totalRateFlag.setVisibility(View.VISIBLE);

            if (totalRate > 0) {
                // Colors come from SkinManager so they follow the active skin instead of a fixed
                // resource value.
                int colorRise = SkinManager.getInstance().getColor(R.color.pf_quote_main_red);
                totalYieldStatus.setTextColor(colorRise);
                totalYieldValue.setTextColor(colorRise);
                totalRateFlag.setTextColor(colorRise);
                totalYieldStatus.setText("+");
            } else if (totalRate < 0) {
                int colorFall = SkinManager.getInstance().getColor(R.color.pf_quote_main_green);
                totalYieldValue.setTextColor(colorFall);
                totalRateFlag.setTextColor(colorFall);
                totalYieldStatus.setVisibility(View.GONE);
            } else {
                totalYieldStatus.setVisibility(View.GONE);
            }

            totalYieldValue.setText(NumberUtils.format(totalRate * 100, "#0.00", "--"));
        } else {
            totalRateFlag.setVisibility(View.GONE);
            totalYieldStatus.setVisibility(View.GONE);
            totalYieldValue.setText("--");
        }

    }

    /**
     * Each character gets its own size span: digits at 16dp, everything else at 12dp. In "12d",
     * for example, '1' and '2' are 16dp and 'd' is 12dp.
     */
    private void setTradeCycle(String tradeCycle) {
        if (tradeCircleValue != null) {
            SpannableString stringBuilder = new SpannableString(tradeCycle);
            char[] chars = tradeCycle.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                boolean b = NumberUtils.isNumeric(chars[i]);
                if (b) {
                    stringBuilder.setSpan(new AbsoluteSizeSpan(16, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tradeCircleValue.setText(stringBuilder);
        }

    }

    @Override
    public void onStatisticsError(String error, int type) {
        loadingLayout.setVisibility(View.GONE);
        // Type 1010 keeps the list visible and completes the refresh with 0. Any other type hides
        // the list and completes it with 1. The failure layout then gets status 1 for type 2001
        // and status 0 otherwise.
        if (type == 1010) {

            refresh.setVisibility(View.VISIBLE);
            refresh.completeRefresh(0);
        } else {
            refresh.setVisibility(View.GONE);
            refresh.completeRefresh(1);


            if (type == 2001) {
                failureLayout.setStatus(1);
            } else {
                failureLayout.setStatus(0);
            }
        }

    }

    @Override
    public void onStatisticsLoaded(List<TradeDayStatistics> t) {
        // On success the failure layout goes to status 3, loading is hidden and the list is shown.
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        if (t != null) {
            if (t.size() > 0) {
                // Adds a synthetic item with dataType 103 to the end of the received list itself,
                // so the last card is always the FooterRenderer. This happens only when the list
                // has entries.
                TradeDayStatistics s = new TradeDayStatistics();
                s.setDataType(103);
                t.add(s);
                adapter.setData(t);
                adapter.notifyDataSetChanged();
            } else {
                // An empty list shows the empty state. A null list shows the failure state.
                showEmptyStats();
            }
        } else {
            showFailure();
        }
    }

    @Override
    public void onAccountInfoError(String error, int type) {

    }


    /**
     * Reuses the failure layout with status 1 and a custom empty message, and hides both the list
     * and the loading view.
     */
    private void showEmptyStats() {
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if it is showing so it does not outlive the fragment's view.
        dismissDialog();
    }


    @Override
    public void onExpandChanged(View v, boolean isExpand) {
        // Expanding or collapsing any card reloads both the account info and the current page. The
        // view and the expand state are not used.
        loadAccountInfo();
        loadDayStatistics(page);
    }
}
