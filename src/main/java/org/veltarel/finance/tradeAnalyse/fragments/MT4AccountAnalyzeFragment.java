/*
 * Shows an analysis screen for one trading account: a header card with profit, balance, equity and
 * advance payment, a row of period tabs with summary figures, and a three-page pager of child
 * fragments. The host activity's intent supplies the title and user id, which `launch` puts in and
 * `onCreate` reads back. Each resume and each pull-to-refresh asks `AccountInfoPresenter` for the
 * account info and the analyze info. Results arrive through the `MT4AccountView` callbacks
 * `showAccountInfo` and `showTradeAnalyzeInfo`, which fill the views and end the refresh. The
 * fragment cancels presenter requests on stop and when the screen turns off.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.PhoneUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.presenters.AccountInfoPresenter;
import org.veltarel.finance.tradeAnalyse.view.MT4AccountView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * @describe 交易分析
 */
public class MT4AccountAnalyzeFragment extends BaseFragment implements View.OnClickListener, MT4AccountView {
    @BindView(R.id.tb_mt4_trade_analyze)
    TitleBar tbTradeAnalyze;

    @BindView(R.id.tv_mt4_advance_payment)
    TextView tvMt4AdvancePayment;
    @BindView(R.id.tv_mt4_balance)
    TextView tvMt4Balance;
    @BindView(R.id.tv_mt4_equity)
    TextView tvMt4Equity;
    @BindView(R.id.tv_mt4_profit)
    TextView tvMt4Profit;

    @BindView(R.id.iv_mt4_account_overview)
    ImageView ivMt4AccountOverview;

    @BindView(R.id.rl_mt4_head_card_bg)
    RelativeLayout rlMt4HeadCardBg;

    @BindView(R.id.head_lastUpdatedTextView)
    TextView headLastUpdatedTextView;

    @BindView(R.id.ll_mt4_accept_orders)
    LinearLayout llMt4AcceptOrders;

    @BindView(R.id.shadow_view)
    View mShadowView;

    /**
     * Found by id in `initViews40` rather than bound by annotation. Only `updateYieldRate`,
     * `updateCircleText`, `updateTotalYield` and `showTradeAnalyzeInfo` write to them.
     */
    private TextView totalYieldStatusTextView;
    private TextView totalRateFlagTextView;
    private TextView totalYieldValueTextView;
    private TextView tradeCircleValueTextView;
    private TextView totalEarningsValueTextView;
    private TextView tradeEarningsDaysValueTextView;
    private TextView tradeEarningsDaysFlagTextView;
    private TextView accuracyValueTextView;
    private TextView tradeCountFlagTextView;
    private TextView tradeCountValueTextView;
    /**
     * The period tab now styled as checked. `onClick` reads its text and passes it as the date
     * label to `loadStatistics`.
     */
    private TextView selectedTab;

    private LinearLayout tabLayout;


    private View leftIconView;
    TextView tbContentTextView;
    private TextView titleTextView;

    /**
     * Registered on the activity in `onCreate` and unregistered in `onDestroyView`.
     */
    private BroadcastReceiver screenReceiver;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.segment_button)
    ScrollButton mTabButton;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private Fragment currentFragment;
    private MT4PositionFragment positionFragment;
    private MT4HistoryPositionFragment historyPositionFragment;
    private MT4TradeAnalyzeFragment tradeAnalyzeFragment;
    /**
     * 是否是红涨绿跌
     */
    private boolean isRedRise = true;
    /**
     * Colour resources chosen by `loadColorSetting`. `updateYieldRate` and `updateProfitColor`
     * pick between them by the sign of the value.
     */
    private int riseColorRes;
    private int fallColorRes;
    /**
     * Holds, in this order, the analyze, position and history fragments. Pager position i and
     * segment position i both index this list.
     */
    private List<Fragment> fragments = new ArrayList<>(3);
    /**
     * Built on the first `showTipDialog` call and reused afterwards, so repeated clicks never
     * stack dialogs.
     */
    private AlertDialog tipDialog;
    /**
     * Default to empty strings. `onCreate` overwrites them with the intent extras, which are null
     * when an extra is absent.
     */
    private String title = "";
    private String userId = "";
    private boolean isScrolling = false;

    /**
     * Registers the screen receiver before reading the extras. `getActivity()` is dereferenced
     * directly, so this fragment must already be attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        registerScreenReceiver();
        if (intent != null) {
            title = intent.getStringExtra("mt4_title");
            userId = intent.getStringExtra("global_userId");
        }
    }

    @Override
    public Presenter createPresenter() {
        return createAccountInfoPresenter();
    }

    /**
     * Passes the application context rather than the activity, so the presenter does not hold the
     * activity itself.
     */
    public AccountInfoPresenter createAccountInfoPresenter() {
        return new AccountInfoPresenter(getActivity().getApplicationContext());
    }

    /**
     * The order matters. `initViews40` sets `leftIconView` and `tabLayout`, which `initListeners`
     * and the pager callbacks in `initFragments` then use. `updateHeadStyle(0)` runs before
     * `loadColorSetting`, but a status of 0 is unchanged by the sign flip, so the result is the
     * same.
     */
    @Override
    protected void initViews() {
        initViews40();
        initFragments();
        initListeners();
        loadColorSetting();
    }

    /**
     * Reloads on every resume, including returns from the external app or the overview dialog, so
     * the header always reflects a fresh request.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * The two extras written here are the same keys that `onCreate` reads back from
     * `getActivity().getIntent()`.
     */
    public static void launch(Context context, String title, String userId) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("mt4_title", title);
        intent.putExtra("global_userId", userId);
        EmptyActivityLauncher.startFragmentContext(context, MT4AccountAnalyzeFragment.class.getName(), intent);
    }


    /**
     * Issues two independent requests: one keyed by the raw user id string and one by its integer
     * form. Each ends the pull refresh separately when its callback arrives.
     */
    private void loadData() {
        ((AccountInfoPresenter) presenter).loadAccountInfo(userId);
        ((AccountInfoPresenter) presenter).loadAnalyzeAccount(NumberUtils.toInt(userId));
    }


    /**
     * Fixes the toolbar title text and shows the launch title only when one was passed. It then
     * caches the summary text views and wires up the period tabs.
     */
    private void initViews40() {
        headLastUpdatedTextView.setTextColor(getResources().getColor(R.color.public_pull_refresh_text_color));
        updateHeadStyle(0);

        View leftImageView = tbTradeAnalyze.findViewById(R.id.public_tb_tv_icon1_left);
        leftIconView = leftImageView;

        TextView titleTextView = (TextView) tbTradeAnalyze.findViewById(R.id.public_tb_tv_title);
        this.titleTextView = titleTextView;

        TextView tbContentTextView = (TextView) tbTradeAnalyze.findViewById(R.id.tb_tv_content);
        this.tbContentTextView = tbContentTextView;

        titleTextView.setText("账户分析");

        if (!TextUtils.isEmpty(title)) {
            tbContentTextView.setText(title);
        }

        totalYieldStatusTextView = (TextView) rootView.findViewById(R.id.tv_total_yield_status);
        totalRateFlagTextView = (TextView) rootView.findViewById(R.id.tv_total_rate_flag);
        totalYieldValueTextView = (TextView) rootView.findViewById(R.id.tv_total_yield_value);
        tradeCircleValueTextView = (TextView) rootView.findViewById(R.id.tv_trade_circle_value);
        totalEarningsValueTextView = (TextView) rootView.findViewById(R.id.tv_total_earnings_value);
        tradeEarningsDaysValueTextView = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_value);
        tradeEarningsDaysFlagTextView = (TextView) rootView.findViewById(R.id.tv_trade_earnings_days_flag);
        accuracyValueTextView = (TextView) rootView.findViewById(R.id.tv_mt4_accuracy_value);
        tradeCountValueTextView = (TextView) rootView.findViewById(R.id.tv_trade_count_value);
        tradeCountFlagTextView = (TextView) rootView.findViewById(R.id.tv_trade_count_flag);

        tabLayout = (LinearLayout) rootView.findViewById(R.id.cl_content_tab);

        initTabs(tabLayout);
    }

    /**
     * Every child of the tab row gets this fragment as its click listener. The first child is
     * selected at once and is cast to `TextView` before the null check, so child 0 must be a
     * `TextView`.
     */
    private void initTabs(LinearLayout tabLayout) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            if (i == 0)
                selectTab((TextView) tab);
            if (tab != null)
                tab.setOnClickListener(this);

        }
    }

    /**
     * A pull refresh reloads this fragment's data and forces the analyze page to reload. The other
     * two pages refresh only through their `refreshIfVisible` calls.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout refreshLayout) {
                loadData();
                if (tradeAnalyzeFragment != null) {
                    tradeAnalyzeFragment.reloadData();
                }

                if (positionFragment != null) {
                    positionFragment.refreshIfVisible();
                }

                if (historyPositionFragment != null) {
                    historyPositionFragment.refreshIfVisible();
                }
            }
        });

        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout refreshLayout, int state) {

                // Records whether the reported state equals 1; nothing else in this fragment reads
                // the flag.
                isScrolling = state == 1;
            }
        });

        ivMt4AccountOverview.setOnClickListener(this);

        leftIconView.setOnClickListener(this);

        llMt4AcceptOrders.setOnClickListener(this);
    }

    /**
     * Builds the three pages once per view creation. It also starts the first statistics request
     * with type 1 and the label for the first tab, matching the tab that `initTabs` selected.
     */
    private void initFragments() {

        tradeAnalyzeFragment = new MT4TradeAnalyzeFragment();
        positionFragment = new MT4PositionFragment();
        historyPositionFragment = new MT4HistoryPositionFragment();
        fragments.add(tradeAnalyzeFragment);
        fragments.add(positionFragment);
        fragments.add(historyPositionFragment);

        //初始化页面

        currentFragment = fragments.get(0);//默认显示
        ((MT4TradeAnalyzeFragment) currentFragment).loadStatistics(Integer.valueOf(NumberUtils.toInt(userId)), 1, "近30天");
        TradePagerAdapter adapter = new TradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // never recreates a child.
        mViewPager.setOffscreenPageLimit(2);

        // Segment clicks and pager swipes each update the other control, the tab row visibility
        // and `currentFragment`. This keeps `currentFragment` equal to the analyze fragment
        // whenever the pager is on page 0.
        mTabButton.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int position, Button segmentBtn) {
                mViewPager.setCurrentItem(position, false);

                setTabLayoutVisible(position);
                currentFragment = fragments.get(position);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabButton.setPosition(position);
                setTabLayoutVisible(position);

                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The period tabs apply only to the analyze page (index 0), so they are hidden on the position
     * pages.
     */
    private void setTabLayoutVisible(int index) {
        if (index == 0) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A true `isColor()` means red for rise and green for fall; otherwise the two are swapped.
     * `updateHeadStyle` uses `isRedRise` to flip the sign of its status.
     */
    private void loadColorSetting() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            isRedRise = true;
            riseColorRes = R.color.quote_red_color;
            fallColorRes = R.color.quote_green_color;
        } else {
            isRedRise = false;
            riseColorRes = R.color.quote_green_color;
            fallColorRes = R.color.quote_red_color;
        }
    }

    /**
     * 根据盈亏状态显示不同风格的背景
     *
     * @param status
     */
    private void updateHeadStyle(int status) {

        // Negating the status makes the card colour follow the user's rise colour. For example, a
        // profit gives status 1; under green-rise it becomes -1, so the green card is shown.
        // Statuses other than -1, 0 and 1 leave the background unchanged.
        if (!isRedRise) {
            status *= -1;
        }
        // When SkinManager.getInstance().isExternalSkin() is true, the card and shadow are the same whatever the status, and the
        // profit text is coloured instead (see updateProfitColor).
        if (SkinManager.getInstance().isExternalSkin()) {
            rlMt4HeadCardBg.setBackgroundResource(R.drawable.sl_shape_trade_head_bg_night);
            mShadowView.setBackground(null);
        } else {
            if (status == -1) {
                rlMt4HeadCardBg.setBackgroundResource(R.drawable.pf_shape_trade_head_bg_green);
                mShadowView.setBackground(getResources().getDrawable(R.drawable.pf_trade_head_shadow_green));
            } else if (status == 0) {
                rlMt4HeadCardBg.setBackgroundResource(R.drawable.pf_shape_trade_head_bg_blue);
                mShadowView.setBackground(getResources().getDrawable(R.drawable.pf_trade_head_shadow_blue));
            } else if (status == 1) {
                rlMt4HeadCardBg.setBackgroundResource(R.drawable.pf_shape_trade_head_bg_red);
                mShadowView.setBackground(getResources().getDrawable(R.drawable.pf_trade_head_shadow_red));
            }
        }
    }

    /**
     * Skips showing the dialog when the activity is gone or finishing, since showing a dialog on a
     * dead window fails.
     */
    private void showTipDialog() {
        //防止弹窗异常
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (tipDialog == null) {
                String title = "提示";
                String message = "请使用相关软件进行交易";
                tipDialog = DialogHelper.create2(getActivity()).showTitledDialog(title, message, "我知道了", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                tipDialog.setCanceledOnTouchOutside(false);
            }
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Stays -1 for non-tab clicks, so the statistics request below fires only for the five
        // period tabs. Those map to types 1 through 5, from shortest period to all.
        int statisticsType = -1;
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.ll_mt4_accept_orders:
                // Opens the external app only if the package is installed. Otherwise it explains
                // through the tip dialog.
                if (RequestSigner.isAppInstalled(getActivity().getApplicationContext(), "net.metaquotes.metatrader4")) {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("net.metaquotes.metatrader4");
                    getActivity().startActivity(intent);
                } else {
                    showTipDialog();
                }
                break;
            case R.id.iv_mt4_account_overview:
                MT4AccountOverviewDialogFragment.showDialog(getActivity().getSupportFragmentManager(), userId);
                break;
            case R.id.tv_1_month_tab://近1个月
                statisticsType = 1;
                selectTab((TextView) view);
                break;
            case R.id.tv_3_month_tab://近3个月
                statisticsType = 2;
                selectTab((TextView) view);
                break;
            case R.id.tv_6_month_tab://近6个月
                statisticsType = 3;
                selectTab((TextView) view);
                break;
            case R.id.tv_12_month_tab://近12个月
                statisticsType = 4;
                selectTab((TextView) view);
                break;
            case R.id.tv_all_tab://全部
                statisticsType = 5;
                selectTab((TextView) view);
                break;
        }
        // Loads only while the pager shows page 0. The cast relies on `currentFragment` being the
        // analyze fragment there, which the pager and segment listeners keep true.
        if (statisticsType > 0 && mViewPager.getCurrentItem() == 0) {
            String date = selectedTab.getText().toString();
            ((MT4TradeAnalyzeFragment) currentFragment).loadStatistics(Integer.valueOf(NumberUtils.toInt(userId)), statisticsType, date);
        }
    }

    /**
     * On the first call (`selectedTab` is null) or when the same tab is clicked again, it only
     * applies the checked style. Otherwise it restores the unchecked style on the previous tab
     * before checking the new one, so exactly one tab looks selected.
     */
    private void selectTab(TextView tab) {
        if (selectedTab == null || selectedTab == tab) {
            selectedTab = tab;
            selectedTab.setTypeface(Typeface.DEFAULT_BOLD);
            selectedTab.setTextColor(getResources().getColor(R.color.public_blue_color));
            selectedTab.setBackground(SkinManager.getInstance().getDrawable(R.drawable.trade_analyze_conner_tab_check_bg));
            return;
        } else {
            selectedTab.setTypeface(Typeface.DEFAULT);
            selectedTab.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            selectedTab.setBackground(SkinManager.getInstance().getDrawable(R.drawable.trade_analyze_conner_uncheck_tab));
        }

        selectedTab = tab;
        selectedTab.setTypeface(Typeface.DEFAULT_BOLD);
        selectedTab.setTextColor(getResources().getColor(R.color.public_blue_color));
        selectedTab.setBackground(SkinManager.getInstance().getDrawable(R.drawable.trade_analyze_conner_tab_check_bg));
    }

    @Override
    public void showAccountInfo(MT4AccountInfo.Info accountInfo) {
        if (accountInfo != null) {

            double profit = NumberUtils.toDouble(accountInfo.profit);
            if (profit > 0) {
                updateHeadStyle(1);
                tvMt4Profit.setText("+" + accountInfo.profit);
            } else if (profit < 0) {
                updateHeadStyle(-1);
                tvMt4Profit.setText(accountInfo.profit);
            } else {
                updateHeadStyle(0);
                tvMt4Profit.setText(accountInfo.profit);
            }

            tvMt4Balance.setText(accountInfo.balance);
            tvMt4Equity.setText(accountInfo.equity);
            tvMt4AdvancePayment.setText(accountInfo.advancePayment);
            mRefreshLayout.completeRefresh(0);

            updateProfitColor(profit);
        }
    }

    /**
     * Applies the rise or fall colour only when `SkinManager.getInstance().isExternalSkin()` is
     * true. In that case the card background is the same night drawable for any status, so the
     * sign must show in the text itself.
     */
    private void updateProfitColor(double profit) {
        // When SkinManager.getInstance().isExternalSkin() is true, the profit text takes the rise or fall colour from
        // loadColorSetting. Otherwise it is white, drawn over the coloured card.
        if (SkinManager.getInstance().isExternalSkin()) {
            if (profit > 0) {
                tvMt4Profit.setTextColor(SkinManager.getInstance().getColor(riseColorRes));
            } else if (profit < 0) {
                tvMt4Profit.setTextColor(SkinManager.getInstance().getColor(fallColorRes));
            } else {
                tvMt4Profit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {
            tvMt4Profit.setTextColor(getResources().getColor(R.color.public_white_color));
        }
    }

    @Override
    public void showLoadError(String errMsg) {
        mRefreshLayout.completeRefresh(1);
    }

    @Override
    public void showTradeAnalyzeInfo(TradeAnalyzeAccoutInfo tradeAccountInfo) {
        if (tradeAccountInfo == null) {
            return;
        }

        mRefreshLayout.completeRefresh(0);

        updateYieldRate(tradeAccountInfo.getTotalProfitRate());

        updateCircleText(tradeAccountInfo.getTradeCycle());//交易周期

        updateTotalYield(tradeAccountInfo.getTotalProfit());//累计收益

        if (tradeAccountInfo.getTotalTradeNumber() != null) {

            tradeEarningsDaysValueTextView.setText(String.valueOf(tradeAccountInfo.getTotalTradeNumber()));
            tradeEarningsDaysFlagTextView.setVisibility(View.VISIBLE);
        }

        if (tradeAccountInfo.getAccuracy() != null) {
            StringBuilder accuracyBuilder = new StringBuilder();
            accuracyBuilder.append(NumberUtils.format(tradeAccountInfo.getAccuracy() * 100, "#0.00", "--"));
            int mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
            accuracyValueTextView.setTextColor(mainTextColor);//准确率
            accuracyBuilder.append("%");
            accuracyValueTextView.setText(accuracyBuilder);
        } else {
            int mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
            accuracyValueTextView.setTextColor(mainTextColor);//准确率
            accuracyValueTextView.setText("--");
        }

        if (TextUtils.isEmpty(tradeAccountInfo.totalTradeCount)) {
            tradeCountFlagTextView.setVisibility(View.GONE);
            tradeCountValueTextView.setText("--");
        } else {
            tradeCountFlagTextView.setVisibility(View.VISIBLE);
            tradeCountValueTextView.setText(String.valueOf(tradeAccountInfo.totalTradeCount));
        }
    }

    /**
     * 更新累计收益
     *
     * @param totalProfit 累计收益
     */
    private void updateTotalYield(Double totalProfit) {
        String prefix = "";//累计收益前面的标识
        if (totalProfit != null) {
            if (totalProfit == 0) {
                totalEarningsValueTextView.setText("0.00");
            } else {
                if (totalProfit > 0) {
                    prefix = "+";
                }

                prefix = prefix + NumberUtils.format(totalProfit, "#0.00", "--");

                totalEarningsValueTextView.setText(buildSizedText(prefix));
            }
        }
    }

    /**
     * Shrinks only the first character, the sign, to 12dip. This needs a non-empty string, which
     * `updateTotalYield` always supplies because `NumberUtils.format` is given "--" as its
     * fallback.
     */
    private SpannableString buildSizedText(String totalYield) {
        SpannableString totalYieldAbnormal = new SpannableString(totalYield);
        totalYieldAbnormal.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return totalYieldAbnormal;
    }

    /**
     * 更新盈利率
     *
     * @param profitRate
     */
    private void updateYieldRate(Double profitRate) {
        if (profitRate != null) {

            totalRateFlagTextView.setVisibility(View.VISIBLE);
            totalYieldStatusTextView.setVisibility(View.VISIBLE);
            int riseColor;
            if (profitRate > 0) {
                riseColor = SkinManager.getInstance().getColor(riseColorRes);
                totalYieldStatusTextView.setTextColor(riseColor);

                totalYieldValueTextView.setTextColor(riseColor);
                totalRateFlagTextView.setTextColor(riseColor);

            } else if (profitRate < 0) {
                riseColor = SkinManager.getInstance().getColor(fallColorRes);

                totalYieldValueTextView.setTextColor(riseColor);
                totalRateFlagTextView.setTextColor(riseColor);
                totalYieldStatusTextView.setVisibility(View.GONE);
            } else {
                totalYieldStatusTextView.setVisibility(View.GONE);
            }

            totalYieldValueTextView.setText(NumberUtils.format(profitRate * 100, "#0.00", "--"));
        } else {
            totalRateFlagTextView.setVisibility(View.GONE);
            totalYieldStatusTextView.setVisibility(View.GONE);
            totalYieldValueTextView.setText("--");
        }
    }

    /**
     * 更新周期
     *
     * @param circle
     */
    private void updateCircleText(String circle) {
        if (tradeCircleValueTextView == null) {
            return;
        }

        SpannableString spannableCircle = new SpannableString(circle);
        char[] chars = circle.toCharArray();
        for (int i = 0; i < chars.length; i++) {

            boolean isChineseCharacter = PhoneUtils.isChinese(chars[i]);
            if (isChineseCharacter) {
                spannableCircle.setSpan(new AbsoluteSizeSpan(16, true), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {
                spannableCircle.setSpan(new AbsoluteSizeSpan(12, true), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        tradeCircleValueTextView.setText(spannableCircle);
    }

    @Override
    public void showUpdateError(String message) {
        mRefreshLayout.completeRefresh(1);
    }

    /**
     * Serves the prebuilt instances from `fragments` instead of creating new ones, so the
     * references held in the fields are the same objects the pager shows.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mt4_account_analyze;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null && screenReceiver != null) {
            getActivity().unregisterReceiver(screenReceiver);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Stops outstanding presenter work once the screen is no longer visible. `onResume` requests
     * the data again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            ((AccountInfoPresenter) this.presenter).cancelRequests();
        }
    }

    /**
     * Only screen-off has an effect: it cancels pending presenter requests. Screen-on is received
     * but ignored, and the next resume reloads.
     */
    class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                //屏幕灭掉,清空缓存的请求
                if (presenter != null) {
                    ((AccountInfoPresenter) presenter).cancelRequests();
                }
            }
        }
    }

    /**
     * Registered on the host activity, so it keeps receiving broadcasts until `onDestroyView`
     * unregisters it.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        screenReceiver = new ScreenStateReceiver();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(screenReceiver, filter);
    }
}
