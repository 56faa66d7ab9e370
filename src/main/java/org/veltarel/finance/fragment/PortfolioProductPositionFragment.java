/*
 * Shows the position list of one portfolio account: a summary header with floating profit, today's
 * profit, market value and buy and sell counts, above a list of positions that may be grouped
 * under date headers. A load goes through loadPositions to the presenter, or to the parent
 * fragment when no account id is set, and comes back through showProductPosition or showError,
 * each carrying the load type it was started with. When a non-empty result arrives or a load fails
 * with content on screen, message 100 is queued on MyHandler, which reloads after
 * refreshIntervalMillis, so the screen keeps polling while visible. Becoming hidden or pausing
 * drops the queued message and cancels presenter requests. positionList is shared by the adapter,
 * the click handlers and each reload, and combinedOrder chooses which item renderer the adapter
 * builds.
 */
package org.veltarel.finance.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.adapter.PortfolioPositionItem;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.module.PortfolioMoneyInfo;
import org.veltarel.finance.module.PortfolioPositionModule;
import org.veltarel.finance.module.PortfolioProductPositionModule;
import org.veltarel.finance.presenter.ProductPositionPresenter;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.ScrollVisibilityListener;
import org.veltarel.finance.view.PortfolioProductPositionView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Implements the presenter's view callbacks; visibility is tracked from both setUserVisibleHint
 * and onResume/onPause, so it works both inside a pager and as a plain fragment.
 */
public class PortfolioProductPositionFragment extends BaseFragment implements PortfolioProductPositionView {
    @BindView(R.color.circle_reward_normal)
    NetworkFailureLayout failureLayout;

    @BindView(R.color.tab_text_cl)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.color.umeng_socialize_ucenter_bg)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.color.color_editword_alert)
    AppBarLayout appBarLayout;

    @BindView(R.color.sk_title_bar)
    ImageView iv_newRecord;

    @BindView(R.color.sk_bottom_bar)
    ConstraintLayout head_floatProfit;
    @BindView(R.color.tr_tag_bg_color)
    TextView tv_floatProfit;
    @BindView(R.color.sk_soft_key_delete)
    TextView tv_floatProfitPercent;


    @BindView(R.color.divider_color)
    TextView tv_todayProfit;
    @BindView(R.color.emoji_send_btn_disable_bg_color)
    TextView tv_todayProfitPercent;

    @BindView(R.color.sk_limit_setting)
    TextView tv_marketValue;
    @BindView(R.color.articles_divider_color)
    TextView tv_sellNum;
    @BindView(R.color.primary_dark_material_dark)
    TextView tv_buyNum;
    @BindView(R.color.tr_float_window_bg)
    LoadingLayout loadingLayout;
    /**
     * Drawable ids for the floating-profit header background, set in initSkinColors, chosen by
     * sign of floatProfit and by skin.
     */
    int redHeadBg;
    int greenHeadBg;
    int blueHeadBg;
    int nightHeadBg;
    int redColor;
    int greenColor;
    int textColor;

    /**
     * Typefaces loaded from assets in initViews; they must exist before initViews20 applies them
     * to the summary text views.
     */
    private Typeface boldTypeface;
    private Typeface blackTypeface;

    /**
     * Built over positionList itself, so clearing and refilling that list and calling
     * notifyDataSetChanged is how the list is refreshed.
     */
    private HeaderFooterAdapter<PortfolioPositionModule> adapter;
    /**
     * Static, so the last computed value is shared by every instance of this fragment; it is
     * recomputed on each initViews.
     */
    private static int hideDistance;
    /**
     * 0 while the add button is shown, 1 while it is slid down; the app bar listener and the list
     * scroll listener both check it so the same animation never starts twice in a row.
     */
    private int headerState;

    /**
     * Last parsed total floating profit; kept as a field because updateFloatProfitColor reads it
     * instead of taking a parameter.
     */
    private double floatProfit = 0;
    /**
     * Set only by setUserVisibleHint; showProductPosition drops results while this is false, which
     * also stops the polling loop.
     */
    private boolean visibleToUser = false;

    private MyHandler handler;
    /**
     * Passed to the presenter and compared again when the result comes back, so each caller can
     * tell its own load apart from the others (for example only a pull load closes the
     * pull-to-refresh header).
     */
    private final int LOAD_TYPE_INITIAL = 1, LOAD_TYPE_PULL = 2, LOAD_TYPE_HANDLER = 3;

    /**
     * Backing list of the adapter; holds both position items and inserted date-header items, so
     * adapter positions index straight into it.
     */
    private List<PortfolioPositionModule> positionList = new ArrayList<>();
    /**
     * Last openDay seen by insertDateHeaders; reset to an empty string at the start of every load
     * so headers are rebuilt from scratch each time.
     */
    private String lastOpenDay = "";

    int animDuration = 200;

    /**
     * Delay in milliseconds between a finished load and the next automatic reload.
     */
    private long refreshIntervalMillis = 3000;
    /**
     * True only while the user is dragging; a result that arrives then is not drawn, but the next
     * poll is still queued, so the list catches up once dragging stops.
     */
    private boolean scrolling = false;

    private String accountId = "";
    private String qId = "";
    private String qName = "";

    /**
     * Set by a refresh event and cleared after one scroll-to-top on an initial load.
     */
    private boolean scrollToTopPending = false;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return org.veltarel.finance.portfolio.R.layout.fragment_portfolio_product_position;
    }

    /**
     * Uses the application context so the presenter does not hold onto the activity.
     */
    public ProductPositionPresenter buildPresenter() {
        return new ProductPositionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Account, qId and qName come from the hosting activity's intent; setAccountId can later
        // replace the account id.
        accountId = getActivity().getIntent().getStringExtra("accountId");
        qId = getActivity().getIntent().getStringExtra("qId");
        qName = getActivity().getIntent().getStringExtra("qName");
        // Both typefaces must be loaded before initViews20, which assigns them to the header text
        // views.
        boldTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "koudai_mid_bold.ttf");
        blackTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "koudai_mid_black.ttf");

        //新增按钮隐藏距离，根据屏幕分辨率计算
        hideDistance = RequestSigner.dp2px(getContext(), 150.0F);

        // Runs before the handler is created; this works because the listeners set up there only
        // use the handler when they fire, after initViews has returned.
        initViews20();
        handler = new MyHandler(this);

        failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int stauts) {
                // Status 1 is the empty state, where the button adds a new record; any other
                // status retries the load with the loading view shown.
                if (stauts == 1) {
                    //空的时候，新增
                    PortfolioCreatePositionFragment.start(getActivity(), accountId, qId, qName);
                } else {
                    showLoading();
                    loadPositions(LOAD_TYPE_INITIAL);
                }
            }
        });
        iv_newRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortfolioCreatePositionFragment.start(getActivity(), accountId, qId, qName);
            }
        });


    }

    /**
     * Applies skin colours and fonts, builds the list, and wires the two scroll sources that slide
     * the add button.
     */
    private void initViews20() {
        initSkinColors();

        tv_floatProfit.setTypeface(boldTypeface);
        tv_floatProfitPercent.setTypeface(boldTypeface);

        tv_todayProfit.setTypeface(boldTypeface);
        tv_todayProfitPercent.setTypeface(boldTypeface);

        tv_marketValue.setTypeface(blackTypeface);
        tv_sellNum.setTypeface(blackTypeface);
        tv_buyNum.setTypeface(blackTypeface);

        initRecyclerView();

        // Hides or shows the add button as the app bar collapses or expands; lastOffset moves only
        // when a step passes 20 px, so small moves add up. Example: lastOffset 0, offset -25 gives
        // 25 - 0 > 20, the button hides and lastOffset becomes 25; offset -10 gives 15, nothing
        // happens; offset -3 gives 22 > 20, the button comes back and lastOffset becomes 3.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int lastOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Logger.logWarning("onRecyclerViewScrollChange:" + verticalOffset);
                if (Math.abs(verticalOffset) - lastOffset > 20) {
                    //滑动超过20个像素，“新增”隐藏
                    if (headerState == 0) {
                        iv_newRecord.animate()
                                .translationY(hideDistance)
                                .setDuration(animDuration)
                                .start();
                        headerState = 1;
                    }
                    lastOffset = Math.abs(verticalOffset);
                } else if (lastOffset - Math.abs(verticalOffset) > 20) {
                    if (headerState == 1) {
                        iv_newRecord.animate().translationY(0).
                                setDuration(animDuration)
                                .start();
                        headerState = 0;
                    }
                    lastOffset = Math.abs(verticalOffset);
                }
            }
        });

        // Feeds the scrolling flag that showProductPosition checks before redrawing.
        pullRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout layout, int newState) {
                scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });

    }

    /**
     * Colours are read through the skin manager so they follow the active skin, while the header
     * backgrounds are kept as ids and resolved when they are set.
     */
    private void initSkinColors() {
        redHeadBg = org.veltarel.finance.portfolio.R.drawable.bg_portfolio_product_head_red;
        greenHeadBg = org.veltarel.finance.portfolio.R.drawable.bg_portfolio_product_head_green;
        blueHeadBg = org.veltarel.finance.portfolio.R.drawable.bg_portfolio_product_head_blue;
        nightHeadBg = org.veltarel.finance.portfolio.R.drawable.bg_portfolio_product_head_night;

        redColor = SkinManager.getInstance().getColor(org.veltarel.finance.portfolio.R.color.quote_red_color);
        greenColor = SkinManager.getInstance().getColor(org.veltarel.finance.portfolio.R.color.quote_green_color);
        textColor = SkinManager.getInstance().getColor(org.veltarel.finance.portfolio.R.color.sk_main_text);
    }

    /**
     * The list's own refresh and load-more are turned off because pulling is handled by the outer
     * PullRefreshLayout, and all data arrives in one load.
     */
    private void initRecyclerView() {
        adapter = createAdapter(positionList);
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        // Change animations are switched off so items that change on a poll are redrawn without a
        // cross-fade.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout layout) {
                // Dropping the queued poll keeps a timed reload from running on top of the pull
                // load; the pull result queues a fresh one.
                handler.removeMessages(100);    //下拉刷新的时候，handler如果在等待，取消等待
                loadPositions(LOAD_TYPE_PULL);
            }
        });

        // A second source for hiding the add button, driven by the list's own scrolling; it shares
        // headerState with the app bar listener.
        mRecyclerView.addOnScrollListener(new ScrollVisibilityListener(getContext().getApplicationContext()) {
            @Override
            public void handleScrollState(RecyclerView recyclerView, int dir) {

            }

            @Override
            public void onHide() {
                Logger.logWarning("onRecyclerViewScrollChange onHide");
                if (headerState == 0) {
                    //默认的状态
                    iv_newRecord.animate()
                            .translationY(hideDistance)
                            .setDuration(animDuration)
                            .start();
                    headerState = 1;
                }
            }

            @Override
            public void onShow() {
                Logger.logWarning("onRecyclerViewScrollChange onShow");
                if (headerState == 1) {
                    iv_newRecord.animate().translationY(0)
                            .setDuration(animDuration)
                            .start();
                    headerState = 0;
                }
            }
        });
    }


    /**
     * Single entry point for every load; the load type travels with the request and comes back to
     * showProductPosition or showError.
     */
    private void loadPositions(int loadType) {
        // Cleared here so insertDateHeaders treats the first item of the new result as a new day
        // and gives it a header.
        lastOpenDay = "";

        // With no account id, the load is handed to the parent fragment's requestData, which
        // requires the parent to be a PortfolioProductHomeFragment; otherwise the presenter loads
        // the positions for accountId and qId.
        if (TextUtils.isEmpty(accountId)) {
            ((PortfolioProductHomeFragment) getParentFragment()).requestData();
        } else {
            ((ProductPositionPresenter) presenter).loadProductPositions(accountId, qId, loadType);
        }

    }


    /**
     * Picks header colours from floatProfit: under the external skin the background stays the
     * night one and the text turns red for gain, green for loss, or the plain text colour at zero.
     */
    private void updateFloatProfitColor() {
        // Without the external skin the text is white and the background carries the sign instead:
        // red above zero, green below, blue at exactly zero.
        if (SkinManager.getInstance().isExternalSkin()) {
            //夜间主题
            head_floatProfit.setBackground(getResources().getDrawable(nightHeadBg));
            if (floatProfit == 0) {
                tv_floatProfit.setTextColor(textColor);
                tv_floatProfitPercent.setTextColor(textColor);
            } else {
                if (floatProfit > 0) {
                    tv_floatProfit.setTextColor(redColor);
                    tv_floatProfitPercent.setTextColor(redColor);
                } else {
                    tv_floatProfit.setTextColor(greenColor);
                    tv_floatProfitPercent.setTextColor(greenColor);
                }
            }
        } else {
            //非夜间主题
            //字是白色的，背景统一用暖绿、亮红、不赚不赔蓝。
            tv_floatProfit.setTextColor(getResources().getColor(org.veltarel.finance.portfolio.R.color.public_white_color));
            tv_floatProfitPercent.setTextColor(getResources().getColor(org.veltarel.finance.portfolio.R.color.public_white_color));
            if (floatProfit == 0) {
                head_floatProfit.setBackground(getResources().getDrawable(blueHeadBg));
            } else {
                if (floatProfit > 0) {
                    head_floatProfit.setBackground(getResources().getDrawable(redHeadBg));
                } else {
                    head_floatProfit.setBackground(getResources().getDrawable(greenHeadBg));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only reloads when the page is also the visible one, so fragments in the same pager that
        // are hidden do not start polling on resume.
        if (visibleToUser && isAdded()) {
            onBecomeVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Always stops polling on pause, whether or not the page was visible.
        onBecomeHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;
        // Before the fragment is added its views and handler do not exist yet, so only the flag is
        // stored and onResume acts on it later.
        if (isAdded()) {
            if (visibleToUser) {
                onBecomeVisible();
            } else {
                onBecomeHidden();
            }
        }
    }

    private void onBecomeVisible() {
        // A gone list means nothing has been shown yet, so the loading view is shown; if content
        // is already on screen the reload happens quietly behind it.
        if (pullRefreshLayout.getVisibility() == View.GONE)
        {
            showLoading();
        }

        loadPositions(LOAD_TYPE_INITIAL);
    }


    private void onBecomeHidden() {
        // Removing message 100 ends the polling loop; cancelRequests keeps a load in flight from
        // calling back into a hidden page.
        handler.removeMessages(100);    //不可见时，取消等待

        if (presenter != null) {
            ((ProductPositionPresenter) presenter).cancelRequests();
        }
    }


    @Override
    public void showProductPosition(PortfolioProductPositionModule module, int loadType) {
        //不可见则不刷新界面。
        if (!visibleToUser)
            return;

        // Only a pull load closes the pull-to-refresh header; initial and timed loads never opened
        // it.
        if (loadType == LOAD_TYPE_PULL) {
            pullRefreshLayout.completeRefresh(0);
        }
        // An empty or missing result shows the empty state and queues no further reload, so
        // polling stops until the next visible, resume or account change.
        if (module == null || module.positionList == null || module.positionList.size() == 0) {
            showEmpty();
        } else {
            //如果当前屏幕正在滑动，则不刷新页面内容
            if (!scrolling) {
                // combinedOrder is true when the module's flag equals "0"; in that case no date
                // headers are added and the adapter builds merged-position items.
                combinedOrder = TextUtils.equals(module.combinedOrder, "0");

                //更新总资产
                updateSummary(module.moneyInfo);

                // Headers are inserted into the module's own list before it is copied, so the copy
                // already holds both headers and positions.
                if (!combinedOrder) {
                    insertDateHeaders(module.positionList);
                }
                //刷新列表
                positionList.clear();
                // Clear and addAll keep the same list object, which the adapter and click handlers
                // hold.
                positionList.addAll(module.positionList);
                adapter.notifyDataSetChanged();

                // Scroll to top only on an initial load and only when the list already has child
                // views; if not, the flag stays set and a later initial load tries again.
                if (scrollToTopPending && loadType == LOAD_TYPE_INITIAL && mRecyclerView.getLayoutManager().getChildCount() > 0) {
                    //回到列表顶部
                    appBarLayout.setExpanded(true);
                    mRecyclerView.scrollToPosition(0);
                    scrollToTopPending = false;   //只滚动一次
                }

                // Switches from loading or failure to the list even for a quiet reload, so a page
                // that had failed before recovers on the next good result.
                showContent();
            }

            //下一次刷新
            handler.sendEmptyMessageDelayed(100, refreshIntervalMillis);
        }
    }

    /**
     * Fills the summary header; a null money block leaves the previous values and colours on
     * screen.
     */
    private void updateSummary(PortfolioMoneyInfo moneyInfo) {
        if (moneyInfo == null)
            return;


        // floatProfit must be set before updateFloatProfitColor below, which reads the field
        // rather than a parameter.
        floatProfit = NumberUtils.parseDouble(moneyInfo.totalFloatProfitLoss);
        double todayProfit = NumberUtils.parseDouble(moneyInfo.todayFloatProfitLoss);

        updateFloatProfitColor();
        // Percentages are stored as fractions and shown times 100 with two decimals, e.g. "0.0523"
        // becomes 5.23 and, for a gain, "(+5.23%)".
        String percentText = NumberFormatter.formatDecimal(NumberUtils.parseDouble(moneyInfo.totalFloatPercentage) * 100, 2, false);
        String profitText = NumberFormatter.formatAmount(moneyInfo.totalFloatProfitLoss);

        // Zero shows fixed texts no matter how the raw strings are formatted; a gain gets an
        // explicit "+", and a loss is shown as formatted with no sign added, so any minus comes
        // from the formatted value.
        if (floatProfit == 0) {
            setFloatProfitTexts("0.00", "(0.00%)");
        } else {
            if (floatProfit > 0) {
                setFloatProfitTexts("+" + profitText, "(+" + percentText + "%)");
            } else {
                setFloatProfitTexts(profitText, "(" + percentText + "%)");
            }
        }

        // Today's figures reuse the same two string variables; unlike the total, they always
        // change text colour (red gain, green loss, plain at zero) whatever the skin.
        percentText = NumberFormatter.formatDecimal(NumberUtils.parseDouble(moneyInfo.todayFloatPercentage) * 100, 2, false);
        profitText = NumberFormatter.formatAmount(moneyInfo.todayFloatProfitLoss);
        //今日收益有红绿之分
        if (todayProfit == 0) {
            tv_todayProfit.setText("0.00");
            tv_todayProfitPercent.setText("(0.00%)");
            tv_todayProfit.setTextColor(textColor);
            tv_todayProfitPercent.setTextColor(textColor);
        } else {
            if (todayProfit > 0) {
                tv_todayProfit.setText("+" + profitText);
                tv_todayProfitPercent.setText("(+" + percentText + "%)");
                tv_todayProfit.setTextColor(redColor);
                tv_todayProfitPercent.setTextColor(redColor);
            } else {
                tv_todayProfit.setText(profitText);
                tv_todayProfitPercent.setText("(" + percentText + "%)");
                tv_todayProfit.setTextColor(greenColor);
                tv_todayProfitPercent.setTextColor(greenColor);
            }
        }

        // Market value goes through the amount formatter; buy and sell counts are shown as the raw
        // strings from the server.
        tv_marketValue.setText(NumberFormatter.formatAmount(moneyInfo.referenceValue));
        tv_buyNum.setText(moneyInfo.buyNumber);
        tv_sellNum.setText(moneyInfo.sellNumber);
    }


    /**
     * Walks the list in order and, wherever openDay differs from the previous item, inserts a
     * header item before it, so the list is expected to arrive sorted by day. Example: days [A, A,
     * B] become [header A, A, A, header B, B].
     */
    private void insertDateHeaders(List<PortfolioPositionModule> positionList) {
        //添加日期Header
        int sizePosition = positionList.size();

        // sizePosition grows with each insert so the loop still reaches the last original item.
        for (int i = 0; i < sizePosition; i++) {
            // Comparison is against lastOpenDay, which loadPositions resets to an empty string, so
            // the first item always gets a header.
            if (!TextUtils.equals(positionList.get(i).openDay, lastOpenDay)) {
                lastOpenDay = positionList.get(i).openDay;

                // A header is an ordinary module with itemType 1 and only openDay filled;
                // getRenderer turns type 1 into a DateHeaderHolder.
                PortfolioPositionModule module = new PortfolioPositionModule();
                module.itemType = 1;
                //形如“yyyy-MM-dd”的日期字符串
                if (lastOpenDay.length() > 4 && TextUtils.equals(Calendar.getInstance().get(Calendar.YEAR) + "", lastOpenDay.substring(0, 4))) {
                    // For a yyyy-MM-dd style date in the current year the year and its separator
                    // are dropped, leaving month and day; dates from other years keep the full
                    // string.
                    module.openDay = lastOpenDay.substring(5); //去掉年份前缀
                } else {
                    module.openDay = lastOpenDay;
                }

                // After inserting at i the header sits at i and the current item at i + 1; the
                // extra i++ steps onto that item so the loop's own i++ moves past it instead of
                // checking it again.
                positionList.add(i, module);
                i++;
                sizePosition++;
            }
        }
    }


    /**
     * Every failure shows a toast, including failures of background polls.
     */
    @Override
    public void showError(String msg, int loadType) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), msg);

        // Only a pull load closes the pull header; the int passed differs from the success path.
        if (loadType == LOAD_TYPE_PULL) {
            pullRefreshLayout.completeRefresh(1);
        }

        // With content already shown a failed poll only waits and tries again; with nothing shown
        // yet the failure view replaces the loading view and polling stops until a retry.
        if (pullRefreshLayout.getVisibility() == View.VISIBLE) {
            //已经显示了内容
            handler.sendEmptyMessageDelayed(100, refreshIntervalMillis); //准备下一次刷新
        } else {
            //第一次加载失败
            hideList();
        }
    }

    /**
     * Also hides the add button so it cannot be tapped while nothing has loaded.
     */
    private void showLoading() {
        //第一次加载，loading
        failureLayout.setStatus(2);
        loadingLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.setVisibility(View.GONE);
        iv_newRecord.setVisibility(View.GONE);
    }

    /**
     * 界面状态管理
     */
    public void showEmpty() {
        // The null check covers calls made after the views are unbound.
        if (failureLayout == null)
            return;

        failureLayout.showEmpty("暂无持仓数据", "新增记录");
        loadingLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.GONE);
        iv_newRecord.setVisibility(View.GONE);
    }

    /**
     * Unlike showEmpty, leaves the add button's visibility as it was.
     */
    public void hideList() {
        if (failureLayout == null)
            return;

        failureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the failure layout to its content status so it stays out of the way, then shows the
     * list and the add button.
     */
    private void showContent() {
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.VISIBLE);

        iv_newRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Changing the account cancels polling and any request in flight before the new load, so a
     * late answer for the old account cannot be scheduled onto the new one.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;

        // When hidden only the id is stored; the next onBecomeVisible loads it.
        if (visibleToUser) {
            onBecomeHidden();
            showLoading();
            loadPositions(LOAD_TYPE_INITIAL);
        }
    }


    /**
     * Drives the polling loop; being static with a weak reference, a message still queued does not
     * keep a destroyed fragment alive.
     */
    static class MyHandler extends Handler {
        WeakReference<PortfolioProductPositionFragment> fragmentRef;

        MyHandler(PortfolioProductPositionFragment fragment) {
            fragmentRef = new WeakReference<PortfolioProductPositionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PortfolioProductPositionFragment fragment = fragmentRef.get();
            // Drops the message when the fragment has been collected or its activity is gone or
            // finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;

            // Message 100 is the only one used; it reloads with the timed load type, and the
            // result queues the next 100.
            switch (msg.what) {
                case 100:
                    Logger.logWarning("MyHandler :getData");
                    fragment.loadPositions(fragment.LOAD_TYPE_HANDLER);
                    break;
            }
        }
    }



    /**
     * Sets both total-profit texts together so number and percent never disagree.
     */
    private void setFloatProfitTexts(final String number, final String percent) {
        tv_floatProfit.setText(number);
        tv_floatProfitPercent.setText(percent);
    }

    /**
     * 列表项Adapter
     */
    public class PositionItemAdapter extends PortfolioPositionItem {

        /**
         * Renderer for single, unmerged positions, used when combinedOrder is false.
         */
        public PositionItemAdapter(Context context, PositionClickListener l) {
            super(context, l, true);
        }

        @Override
        public int getLayoutId() {
            return org.veltarel.finance.portfolio.R.layout.item_portfolio_product_position;
        }


        /**
         * The detail button looks the item up in positionList by adapter position, which works
         * because that list also holds the header items.
         */
        @Override
        public void bindExtra(HeaderFooterAdapter.ItemViewHolder holder, int position, final PortfolioPositionModule module) {
            holder.setOnClickListener(org.veltarel.finance.portfolio.R.id.bt_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //组合投资：
                    PorIPorInvestCombinationDetailFragment.start(PortfolioProductPositionFragment.this.getContext(), accountId, positionList.get(position).id, positionList.get(position).positionNumber, positionList.get(position).showCode);
                }
            });
            // The close button passes this position's own id and its open price.
            holder.setOnClickListener(org.veltarel.finance.portfolio.R.id.bt_close_position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PortfolioClosePositionFragment.start(getActivity(), accountId, module.id,
                            NumberUtils.parseInt(module.direction),
                            module.baseName, module.showCode,
                            module.lastPrice, module.openPrice,
                            module.positionNumber, module.tradingUnit,
                            module.floatProfitLoss, module.floatPercentage, module.qid);
                }
            });
        }
    }

    /**
     * Renderer for positions merged per instrument and direction, used when combinedOrder is true.
     */
    public class MergedPositionItemAdapter extends PortfolioPositionItem {

        public MergedPositionItemAdapter(Context context, PositionClickListener l) {
            super(context, l);
        }

        @Override
        public int getLayoutId() {
            return org.veltarel.finance.portfolio.R.layout.item_portfolio_product_merged_position;
        }


        /**
         * Merged items carry no single position id, so the close button passes an empty id plus
         * qid and direction, and shows and passes the average open price instead of one opening
         * price.
         */
        @Override
        public void bindExtra(HeaderFooterAdapter.ItemViewHolder holder, int position, final PortfolioPositionModule module) {

            // Details for a merged row are the list of its underlying positions, found by account,
            // qid and direction.
            holder.setOnClickListener(org.veltarel.finance.portfolio.R.id.bt_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PorPositionDetailListFragment.start(PortfolioProductPositionFragment.this.getContext(), accountId, module.qid, module.direction);
                }
            });
            holder.setOnClickListener(org.veltarel.finance.portfolio.R.id.bt_close_position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PortfolioClosePositionFragment.start(getActivity(), accountId, "",
                            NumberUtils.parseInt(module.direction),
                            module.baseName, module.showCode,
                            module.lastPrice, module.avgOpenPrice,
                            module.positionNumber, module.tradingUnit,
                            module.floatProfitLoss, module.floatPercentage, module.qid);
                }
            });

            // Overwrites the open price with the average open price that merged rows carry.
            holder.setText(org.veltarel.finance.portfolio.R.id.tv_open_price, module.avgOpenPrice);
        }
    }

    /**
     * Renderer for the itemType 1 headers made by insertDateHeaders; it only writes openDay into
     * the date text.
     */
    public static class DateHeaderHolder implements ItemRenderer<PortfolioPositionModule> {
        @Override
        public int getLayoutId() {
            return org.veltarel.finance.portfolio.R.layout.item_portfolio_position_date;
        }

        @Override
        public void onViewCreated2(View child) {

        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onBind(Object o, PortfolioPositionModule module, int position) {
            // The holder arrives as Object and is cast to the adapter's item holder, which this
            // renderer relies on.
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) o;
            holder.setText(org.veltarel.finance.portfolio.R.id.tv_date, module.openDay);
        }
    }



    /**
     * The adapter chooses a renderer per itemType and builds a new renderer object on each
     * getRenderer call.
     */
    private HeaderFooterAdapter<PortfolioPositionModule> createAdapter(List<PortfolioPositionModule> osList) {
        return new HeaderFooterAdapter<PortfolioPositionModule>(osList) {
            @Override
            public Object getItemType(PortfolioPositionModule o) {
                return resolveItemType(o);
            }

            // itemType is read as the view type, and getRenderer unboxes it as an Integer, so
            // header items must keep their numeric itemType.
            public Object resolveItemType(PortfolioPositionModule model) {
                return model.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object t) {
                int type = (Integer) t;

                // Type 1 is always a date header whatever combinedOrder is; every other type
                // becomes a position row.
                if (type == 1) {
                    return new DateHeaderHolder();
                }

                // combinedOrder is read when the renderer is built, so it must be set before
                // notifyDataSetChanged, as showProductPosition does.
                if (combinedOrder) {
                    return new MergedPositionItemAdapter(PortfolioProductPositionFragment.this.getContext(), new PortfolioPositionItem.PositionClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A whole-row tap on a merged item opens the same detail list as its
                            // detail button.
                            PorPositionDetailListFragment.start(PortfolioProductPositionFragment.this.getContext(), accountId, positionList.get(position).qid, positionList.get(position).direction);
                        }
                    });
                } else {
                    return new PositionItemAdapter(PortfolioProductPositionFragment.this.getContext(), new PortfolioPositionItem.PositionClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A whole-row tap on a single item opens the same detail as its detail
                            // button, by position id, count and code.
                            PorIPorInvestCombinationDetailFragment.start(PortfolioProductPositionFragment.this.getContext(), accountId, positionList.get(position).id, positionList.get(position).positionNumber, positionList.get(position).showCode);
                        }
                    });
                }
            }
        };

    }

    /**
     * Set from each non-empty result; false until the first one arrives, so early rows use the
     * single-position renderer.
     */
    private boolean combinedOrder = false;


    /**
     * Called by EventBus by method name; types 100 and 103 mark that the next initial load should
     * scroll the list to the top.
     */
    public void onEvent(PortfolioRefreshEvent event) {
        if (event.type == 103 || event.type == 100) {
            scrollToTopPending = true;
        }
    }


    /**
     * Registration is tied to the view's life: registered here and removed in onDestroyView, and
     * the isRegistered check avoids registering twice when the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hands this fragment to the base class as the view the presenter reports to.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
