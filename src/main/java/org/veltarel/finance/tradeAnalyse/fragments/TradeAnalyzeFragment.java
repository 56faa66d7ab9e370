/*
 * Shows an account analysis screen: a header of summary figures and a RecyclerView of statistics
 * cards, both filled when TradeStatisticsPresenter calls back through the TradeAnalyzeView
 * methods. The member id, global user id and title come from the hosting activity's intent in
 * onCreate, and initViews then uses them to set the bank-account flag and start the first two
 * loads. A tab click stores its period code in currentMonths and reloads only the statistics,
 * while a retry reloads both the summary and the statistics for that same code. Each list item's
 * data type picks its renderer, and one-item placeholder lists of type 101 or 102 replace the
 * whole list on error or empty results.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.PhoneUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.presenters.TradeStatisticsPresenter;
import org.veltarel.finance.tradeAnalyse.statistics.EquityChartItem;
import org.veltarel.finance.tradeAnalyse.statistics.FooterTipHolder;
import org.veltarel.finance.tradeAnalyse.statistics.FundFlowHolder;
import org.veltarel.finance.tradeAnalyse.statistics.NetErrorItem;
import org.veltarel.finance.tradeAnalyse.statistics.ProfitCurveHolder;
import org.veltarel.finance.tradeAnalyse.statistics.ProfitLossChartItem;
import org.veltarel.finance.tradeAnalyse.statistics.RateCurveHolder;
import org.veltarel.finance.tradeAnalyse.statistics.TradeDayAccumulateItem;
import org.veltarel.finance.tradeAnalyse.statistics.TradeDayLongShortPieItem;
import org.veltarel.finance.tradeAnalyse.statistics.TradeDayPieItem;
import org.veltarel.finance.tradeAnalyse.statistics.YieldTitleHolder;
import org.veltarel.finance.tradeAnalyse.view.TradeAnalyzeView;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.view.AutoTextView;

public class TradeAnalyzeFragment extends BaseFragment implements View.OnClickListener, NetErrorItem.RetryListener, TradeAnalyzeView {

    /**
     * Holds the statistics cards; it is created in initViews, so the placeholder methods skip
     * their work while it is still null.
     */
    private HeaderFooterAdapter<TradeDayStatistics> adapter;
    /**
     * Null when the intent carries no "globalUserId" extra, because -1 is read as absent; the null
     * is passed on to the presenter as is.
     */
    private Integer globalUserId;
    /**
     * Null when the "memberId" extra is missing (-1); the value 2 marks the account as a bank
     * account in initViews.
     */
    private Integer memberId;

    private View leftIconView; // 返回按钮
    private TextView titleView; // 标题
    @BindView(R.id.tb_trade_analyze)
    TitleBar tbTradeAnalyze;
    TextView tbContentText;

    @BindView(R.id.rv_trade_analyze_list)
    RecyclerView rvTradeAnalyzeList;

    private TextView selectedTab; // 当前选中的 tab
    private LinearLayout tabLayout; // tab 布局


    /******************* 账户分析  ***********************/
    private TextView yieldStatusView; // 总收益率状态, 盈或亏
    private TextView yieldRateFlagView; // 总收益率 % 符号
    private TextView yieldValueView; // 总收益率取值
    private TextView circleValueView; // 交易周期
    private AutoTextView totalEarningsView; // 累计总收益
    private TextView earningsDaysView; // 连续盈利天数
    private AutoTextView dayMaxYieldView; // 单日最高收益率
    private TextView tradeCountView; // 交易次数
    private TextView earningsDaysFlagView; // 连续盈利天数 天 单位
    private TextView tradeCountFlagView; // 交易次数 次 单位

    /**
     * Shown in the title bar, checked for a marker string in initViews, and placed inside the
     * unsupported-account dialog message.
     */
    private String title;

    /**
     * A period code rather than a month count: the tabs pass 1 to 5 in their order, so the 3-month
     * tab stores 2 and the all tab stores 5.
     */
    private int currentMonths = 1;

    /**
     * When true, every non-empty statistics list gets a type-103 footer item, and FooterTipHolder
     * is built with this flag.
     */
    private boolean isBankAccount = false;

    /**
     * Kept so a second unsupported dialog is not stacked on a visible one and so onDestroyView can
     * dismiss it.
     */
    private AlertDialog dialog;


    @Override
    public Presenter createPresenter() {
        return createTradeAnalyzePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's intent is read here, before initViews, so the ids and title are ready
        // when the first loads start.
        if (getActivity() != null) {
            Intent mIntent = getActivity().getIntent();
            if (mIntent != null) {
                memberId = mIntent.getIntExtra("memberId", -1);
                // getIntExtra cannot return null, so -1 stands for a missing extra and is turned
                // into null here.
                if (memberId == -1)
                    memberId = null;
                globalUserId = mIntent.getIntExtra("globalUserId", -1);
                if (globalUserId == -1) {
                    globalUserId = null;
                }
                this.title = mIntent.getStringExtra("title");
            }
        }
    }

    public TradeStatisticsPresenter createTradeAnalyzePresenter() {
        return new TradeStatisticsPresenter(ContextHolder.getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_analyze;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        leftIconView = (View) tbTradeAnalyze.findViewById(R.id.public_tb_tv_icon1_left);
        titleView = (TextView) tbTradeAnalyze.findViewById(R.id.public_tb_tv_title);
        tbContentText = (TextView) tbTradeAnalyze.findViewById(R.id.tb_tv_content);
        // The main title is fixed; the account title from the intent goes into the separate
        // content text view.
        titleView.setText("账户分析");
        if (!TextUtils.isEmpty(title)) {
            tbContentText.setText(title);
            // A title holding this marker string marks the account as a bank account, as does
            // memberId 2 just below; either one is enough.
            if (title.contains("工行")) {
                isBankAccount = true;
            }
        }
        if (memberId != null && memberId == 2) {
            isBankAccount = true;
        }

        // The info views must be found before showTradeAnalyzeInfo can fill them; that method
        // returns early while totalEarningsView is still null.
        initInfoViews();
        adapter = createAdapter();
        // Only the item list is shown; the adapter's header slot stays off.
        adapter.setHeaderEnabled(false);

        rvTradeAnalyzeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTradeAnalyzeList.setAdapter(adapter);

        bindClickListeners();
        // The summary and the statistics are requested separately, so their two callbacks can
        // arrive in either order.
        loadAccountInfo();

        loadStatistics(currentMonths);
    }

    private void loadAccountInfo() {
        ((TradeStatisticsPresenter) presenter).loadAccountAnalysis(memberId, globalUserId);
    }

    /**
     * Recording the code before the request lets onRetry repeat the last chosen period.
     */
    private void loadStatistics(int months) {
        this.currentMonths = months;
        ((TradeStatisticsPresenter) presenter).loadDayStatistics(memberId, globalUserId, months, false);
    }

    private void bindClickListeners() {
        leftIconView.setOnClickListener(this);
    }

    private void initInfoViews() {
        // These views belong to the fragment layout itself, not to an adapter row, so they are
        // looked up from rootView once.
        yieldStatusView = (TextView) rootView.findViewById(R.id.tv_total_yield_status);
        yieldRateFlagView = (TextView) rootView.findViewById(R.id.tv_total_rate_flag);
        yieldValueView = (TextView) rootView.findViewById(R.id.tv_total_yield_value);

        circleValueView = (TextView) rootView.findViewById(R.id.tv_trade_circle_value);
        totalEarningsView = (AutoTextView) rootView.findViewById(R.id.tv_total_earnings_value);
        earningsDaysView = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_value);
        earningsDaysFlagView = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_flag);
        dayMaxYieldView = (AutoTextView) rootView.findViewById(R.id.tv_day_max_yield_value);
        tradeCountView = (TextView) rootView.findViewById(R.id.tv_trade_count_value);
        tradeCountFlagView = (TextView) rootView.findViewById(R.id.tv_trade_count_flag);

        tabLayout = (LinearLayout) rootView.findViewById(R.id.cl_content_tab);
        initTabs(tabLayout);

    }

    private void initTabs(LinearLayout tabLayout) {
        // The order of the children matters: only the first child starts out selected, and each
        // child's click is mapped by its id in onClick.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            if (i == 0) { // 默认一个月
                selectTab((TextView) child);
            }

            if (child != null) {
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns early if the activity is going away, or if a dialog is already showing, so repeated
     * 2001 errors show one dialog.
     */
    private void showUnsupportedDialog() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = DialogHelper.with(getActivity()).showTitledDialog("提示", "您的" + title + "账户暂不支持账户分析能力", "我知道了", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                getActivity().finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Every click on a tab reloads, even if that tab is already selected; selectTab keeps the
        // style unchanged in that case.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left: {
                getActivity().finish();
                break;
            }

            case R.id.tv_1_month_tab:
                selectTab((TextView) v);
                loadStatistics(1);
                break;

            case R.id.tv_3_month_tab:
                selectTab((TextView) v);
                loadStatistics(2);

                break;

            case R.id.tv_6_month_tab:
                selectTab((TextView) v);
                loadStatistics(3);

                break;

            case R.id.tv_12_month_tab:
                selectTab((TextView) v);
                loadStatistics(4);

                break;

            case R.id.tv_all_tab:
                selectTab((TextView) v);
                loadStatistics(5);

                break;
            default:
                break;
        }
    }

    /**
     * Resets the previous tab to the plain skin style, unless it is the same view, and then gives
     * the new tab bold text, the blue color and the checked background.
     */
    private void selectTab(TextView currentTab) {
        if (selectedTab != null && selectedTab != currentTab) {
            selectedTab.setTypeface(Typeface.DEFAULT);
            selectedTab.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            selectedTab.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.trade_analyze_conner_uncheck_tab));
        }

        this.selectedTab = currentTab;
        selectedTab.setTypeface(Typeface.DEFAULT_BOLD);
        selectedTab.setTextColor(getResources().getColor(R.color.public_blue_color));
        selectedTab.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.trade_analyze_conner_tab_check_bg));
    }

    private HeaderFooterAdapter<TradeDayStatistics> createAdapter() {
        // The adapter starts with no items; setItems fills it later from showDayStatistics or
        // showPlaceholder.
        HeaderFooterAdapter<TradeDayStatistics> tag = new HeaderFooterAdapter<TradeDayStatistics>(null) {
            @Override
            public Object getItemType(TradeDayStatistics data) {
                return resolveDataType(data);
            }

            // The item's data type is used directly as the view type key, and getRenderer casts it
            // back to int.
            public Object resolveDataType(TradeDayStatistics data) {
                Logger.logVerbose("TestAnalyze", "====" + data.getDataType());
                return data.getDataType();
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // Types 1 to 9 are statistics cards, 101 is the error placeholder and 103 is the
                // bank footer; any other type, including the empty placeholder 102, falls through
                // to NetErrorItem with the extra flag set to true.
                switch ((int) type) {
                    case 1:
                        // 收益曲线
                        return new ProfitCurveHolder();
                    case 2:
                        return new RateCurveHolder(TradeAnalyzeFragment.this.getActivity(), false);
                    case 3:
                        return new FundFlowHolder(TradeAnalyzeFragment.this.getActivity());
                    case 4:
                        return new TradeDayAccumulateItem(TradeAnalyzeFragment.this.getContext(), false);
                    case 5:
                        return new TradeDayLongShortPieItem(TradeAnalyzeFragment.this.getActivity());
                    case 6:
                        return new TradeDayPieItem(TradeAnalyzeFragment.this.getActivity());
                    case 7:
                        return new ProfitLossChartItem(TradeAnalyzeFragment.this.getContext());
                    case 8:
                        return new EquityChartItem(TradeAnalyzeFragment.this.getActivity());
                    case 9:
                        return new YieldTitleHolder();

                    case 101:
                        // 网络错误
                        return new NetErrorItem(TradeAnalyzeFragment.this);

                    case 103:
                        return new FooterTipHolder(isBankAccount);
                }
                return new NetErrorItem(TradeAnalyzeFragment.this, true);
            }
        };
        return tag;
    }

    /**
     * 控制界面的显示
     */
    @Override
    public void showTradeAnalyzeInfo(TradeAnalyzeAccoutInfo analyzeAccoutInfo) {
        // The header views are only known after initInfoViews; checking one of them keeps a
        // callback that arrives too early from touching null views.
        if (totalEarningsView == null) {
            return;
        }
        showTotalYield(analyzeAccoutInfo.getTotalProfitRate());
        showCircleValue(analyzeAccoutInfo.getTradeCycle());
        showTotalEarnings(analyzeAccoutInfo.getTotalProfit());
        showMaxYield(analyzeAccoutInfo.getMaxTradeDayProfit());
        // A null count leaves the earlier text and the unit's visibility as they were, instead of
        // clearing them.
        if (analyzeAccoutInfo.getContinuousProfitDays() != null) {
            earningsDaysView.setText(String.valueOf(analyzeAccoutInfo.getContinuousProfitDays()));
            earningsDaysFlagView.setVisibility(View.VISIBLE);
        }
        // The raw totalTradeCount string decides whether any count exists; the shown number comes
        // from getTotalTradeNumber, formatted with no decimals.
        if (TextUtils.isEmpty(analyzeAccoutInfo.totalTradeCount)) {
            tradeCountView.setText("--");
            tradeCountFlagView.setVisibility(View.GONE);
        } else {
            tradeCountView.setText(NumberUtils.format(analyzeAccoutInfo.getTotalTradeNumber().doubleValue(), "#0", "--"));
            tradeCountFlagView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Zero is shown as plain "0.00" with no sign and no span; positive values get a leading "+",
     * so 1.5 becomes "+1.50" with the "+" drawn small. A null value leaves the view unchanged.
     */
    private void showMaxYield(Double maxTradeDayProfit) {
        String prefix = "";
        if (maxTradeDayProfit != null) {
            if (maxTradeDayProfit == 0d) {
                dayMaxYieldView.setText("0.00");
            } else {
                prefix = maxTradeDayProfit > 0 ? "+" : prefix;
                String text = prefix + NumberUtils.format(maxTradeDayProfit, "#0.00", "--");
                dayMaxYieldView.setText(buildSizedText(text));
            }
        }
    }


    /**
     * Follows the same rules as showMaxYield: a null value changes nothing, zero gives "0.00", and
     * a positive value gets a "+" prefix that buildSizedText draws smaller.
     */
    private void showTotalEarnings(Double totalProfit) {
        String prefix = "";
        if (totalProfit != null) {
            if (totalProfit == 0d) {
                totalEarningsView.setText("0.00");
            } else {
                prefix = totalProfit > 0 ? "+" : prefix;
                String text = prefix + NumberUtils.format(totalProfit, "#0.00", "--");
                totalEarningsView.setText(buildSizedText(text));
            }
        }
    }

    /**
     * Only the first character gets 12sp, whatever it is, for example the sign in "+25.30"; the
     * text must not be empty, or the span would go past its end.
     */
    private SpannableString buildSizedText(String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The rate is a fraction scaled by 100 for display, so 0.1234 shows as "12.34" next to the %
     * flag. A positive rate turns the three views red and shows "+"; a negative rate turns the
     * value and flag green and hides the status view.
     */
    private void showTotalYield(Double totalProfitRate) {
        if (totalProfitRate != null) {
            yieldStatusView.setVisibility(View.VISIBLE);
            yieldRateFlagView.setVisibility(View.VISIBLE);
            if (totalProfitRate > 0) {
                int colorRed = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
                yieldStatusView.setTextColor(colorRed);
                yieldValueView.setTextColor(colorRed);
                yieldRateFlagView.setTextColor(colorRed);
                yieldStatusView.setText("+");
            } else if (totalProfitRate < 0) {
                int colorGreen = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
                yieldValueView.setTextColor(colorGreen);
                yieldRateFlagView.setTextColor(colorGreen);
                yieldStatusView.setVisibility(View.GONE);
            } else {
                yieldStatusView.setVisibility(View.GONE);
            }

            yieldValueView.setText(NumberUtils.format(totalProfitRate * 100, "#0.00", "--"));
        } else {
            yieldRateFlagView.setVisibility(View.GONE);
            yieldStatusView.setVisibility(View.GONE);
            yieldValueView.setText("--");
        }
    }

    private void showCircleValue(String tradeCycle) {
        if (circleValueView == null) {
            return;
        }
        // Each character gets its own span: digits are drawn at 22sp and any other character at
        // 12sp, so in "35" followed by a unit character, the "3" and "5" are large and the unit is
        // small.
        SpannableString ss = new SpannableString(tradeCycle);

        // 数字用大号字体, 其余字符用小号字体
        char[] characters = tradeCycle.toCharArray();
        int length = characters.length;
        for (int i = 0; i < length; i++) {
            if (PhoneUtils.isDigit(characters[i])) {
                ss.setSpan(new AbsoluteSizeSpan(22, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new AbsoluteSizeSpan(12, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        circleValueView.setText(ss);
    }


    @Override
    public void showUpdateError(String message, int errorCode) {
        // Only code 2001 gets a reaction here; any other update error is ignored without a
        // message.
        if (errorCode == 2001) {
            showUnsupportedDialog();
        }
    }

    @Override
    public void showDayStatistics(List<TradeDayStatistics> itemList) {
        // A null list means the request failed and shows the error placeholder, while an empty
        // list shows the empty placeholder instead.
        if (itemList != null) {
            if (itemList.size() > 0) {
                if (isBankAccount) {
                    TradeDayStatistics footTip = new TradeDayStatistics();
                    footTip.setDataType(103);
                    // The footer is added to the list that was passed in, so the caller's list
                    // also gains this item.
                    itemList.add(footTip);
                }
                adapter.setItems(itemList);
                adapter.notifyDataSetChanged();
            } else {
                showEmptyState();
            }

        } else {
            showErrorState();
        }
    }

    @Override
    public void showLoadError(String message, int errorCode) {
        // The error placeholder is set before the 2001 check, so the list shows the retry item
        // behind the dialog.
        showErrorState();
        if (errorCode == 2001) {
            showUnsupportedDialog();
        }
    }

    private void showEmptyState() {
        showPlaceholder(102);
    }

    private void showErrorState() {
        showPlaceholder(101);
    }

    /**
     * Replaces every current item with a single item of the given type, which getRenderer turns
     * into a NetErrorItem.
     */
    private void showPlaceholder(int placeHolderType) {
        if (adapter == null)
            return;
        TradeDayStatistics statics = new TradeDayStatistics();
        statics.setDataType(placeHolderType);
        List<TradeDayStatistics> placeHolderItem = new ArrayList<>();
        placeHolderItem.add(statics);
        adapter.setItems(placeHolderItem);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed when the view is destroyed, so it does not stay on screen after
        // the fragment's view is gone.
        dismissDialog();

    }

    // 异常状态点击刷新重新请求
    @Override
    public void onRetry(View view, boolean isEmptyError) {
        loadAccountInfo();
        loadStatistics(currentMonths);
    }
}
