/*
 * Shows one account's closed-position history as a paged list under a header that summarises total
 * profit or loss, its percentage, total profit, total loss and the long and short counts.
 * initViews reads the account and query ids from the host activity's intent and builds the views.
 * Becoming visible, resuming, retrying or pulling to refresh all end in requestData. That call
 * goes to the presenter, which answers through showHistoryInfo or showMessage. The paging cursor
 * (lastId, lastTimestamp, lastDate) and the shared items list are shared by all of these paths,
 * and lastId "0" marks a first-page load. The needRefresh flag stops repeated reloads until an
 * event or a new account id sets it again.
 */
package org.veltarel.finance.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.adapter.PortfolioHistoryPositionItem;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.module.PortfolioHistoryModuleInfo;
import org.veltarel.finance.module.PortfolioHistoryPositionModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.ProductHistoryPresenter;
import org.veltarel.finance.view.PortfolioHistoryInfoView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Implements PortfolioHistoryInfoView so the presenter can report results back to this fragment
 * through showHistoryInfo and showMessage.
 */
public class PortfolioProductHistoryFragment extends BaseFragment implements PortfolioHistoryInfoView {

    @BindView(R2.id.head_float_profit)
    ConstraintLayout head_floatProfit;
    @BindView(R2.id.tv_float_profit)
    TextView tv_floatProfit;
    @BindView(R2.id.tv_profit_percent)
    TextView tv_floatProfitPercent;
    @BindView(R2.id.tv_profit)
    TextView tv_profit;
    @BindView(R2.id.tv_loss)
    TextView tv_loss;
    @BindView(R2.id.tv_buy_num)
    TextView tv_buyNum;
    @BindView(R2.id.tv_sell_num)
    TextView tv_sellNum;

    @BindView(R2.id.netFailLayout)
    NetworkFailureLayout failureLayout;
    @BindView(R2.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R2.id.pull_refresh_layout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R2.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R2.id.appBar)
    AppBarLayout appBarLayout;

    /**
     * Drawable ids and skin colours filled in by loadResources and read by updateHeaderColors.
     */
    int headBgRedRes;
    int headBgGreenRes;
    int headBgBlueRes;
    int headBgNightRes;
    int redColor;
    int greenColor;
    int mainTextColor;

    private Typeface boldTypeface;
    private Typeface blackTypeface;
    /**
     * Parsed total profit or loss. Its sign picks the header colours, so updateSummary sets it
     * before calling updateHeaderColors.
     */
    private double floatProfit = 0.0;
    /**
     * Copy of the last setUserVisibleHint value. onResume checks it before reloading, and
     * setAccountId checks it to choose between loading now and deferring.
     */
    private boolean userVisible = false;
    private HeaderFooterAdapter<PortfolioHistoryPositionModule> adapter;
    /**
     * The adapter holds this same list, so it is only changed in place (clear, addAll) and never
     * reassigned. It holds both position rows and the date header rows.
     */
    private List<PortfolioHistoryPositionModule> items = new ArrayList();
    /**
     * Date of the last header inserted. It carries over between pages, so a page that continues
     * the previous page's date gets no duplicate header. Every first-page load resets it to "".
     */
    private String lastDate = "";
    /**
     * Paging cursor. "0" means the first page is being loaded, which makes showHistoryInfo and
     * showMessage replace the list rather than append to it.
     */
    private String lastId = "0";
    private String lastTimestamp = "0";
    /**
     * When this stays empty, requestData asks the parent fragment to load instead of calling the
     * presenter.
     */
    private String accountId = "";
    private String queryId = "";
    /**
     * Starts as true so the first time the fragment becomes visible it loads. It is cleared after
     * each successful result.
     */
    private boolean needRefresh = true;

    @Override
    public Presenter createPresenter() {
        return createHistoryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_product_history;
    }

    /**
     * Uses the application context, so the presenter does not hold the activity. getActivity()
     * must be non-null when this is called.
     */
    public ProductHistoryPresenter createHistoryPresenter() {
        return new ProductHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        accountId = getActivity().getIntent().getStringExtra("accountId");
        queryId = getActivity().getIntent().getStringExtra("qId");
        boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_bold.ttf");
        blackTypeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf");
        setupViews();
        // Retry from the error screen restarts at the first page and shows the loading screen
        // while the request runs.
        failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int i) {
                lastDate = "";
                lastId = "0";
                lastTimestamp = "0";
                showLoading();
                requestData();
            }
        });
    }

    private void setupViews() {
        loadResources();
        tv_floatProfit.setTypeface(boldTypeface);
        tv_floatProfitPercent.setTypeface(boldTypeface);
        tv_profit.setTypeface(boldTypeface);
        tv_loss.setTypeface(boldTypeface);
        tv_buyNum.setTypeface(blackTypeface);
        tv_sellNum.setTypeface(blackTypeface);

        // Text that failureLayout shows when showEmpty switches it to the empty state.
        failureLayout.setEmtpyText("暂无历史数据");

        setupRecyclerView();
    }

    private void loadResources() {
        headBgRedRes = R.drawable.bg_portfolio_product_head_red;
        headBgGreenRes = R.drawable.bg_portfolio_product_head_green;
        headBgBlueRes = R.drawable.bg_portfolio_product_head_blue;
        headBgNightRes = R.drawable.bg_portfolio_product_head_night;

        redColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    private void setupRecyclerView(){
        adapter = createAdapter(items);

        // The list's own refresh is turned off because pull-to-refresh is handled by the outer
        // pullRefreshLayout. The list only handles loading more pages.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);

        // Resets the cursor without calling showLoading, so the list stays visible during the
        // refresh. showHistoryInfo or showMessage later ends the refresh.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(org.veltarel.finance.view.pullable.PullRefreshLayout pullToRefreshLayout) {
                lastDate = "";
                lastId = "0";
                lastTimestamp = "0";
                requestData();
            }
        });
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Takes the cursor from the last row. insertDateHeaders always puts a header
                // before its rows, so the last item is a position row and not a header.
                lastId = items.get(items.size() - 1).id;
                lastTimestamp = items.get(items.size() - 1).pagingTimestamp;
                requestData();
            }

            @Override
            public void onLoadComplete() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint can both fire. isAdded guards against calls before
        // attachment, and needRefresh inside reloadData stops a second fetch once data has loaded.
        if (userVisible && isAdded()) {
            reloadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && isAdded()) {
            reloadData();
        }
    }

    /**
     * Only acts while needRefresh is set. After a successful load, going back to this page shows
     * the cached list until an event or setAccountId sets the flag again.
     */
    private void reloadData() {
        if (needRefresh) {
            lastDate = "";
            showLoading();
            lastId = "0";
            lastTimestamp = "0";
            requestData();
        }
    }

    /**
     * With an external skin active, the background is fixed and the text takes the sign colour.
     * Otherwise the text is white and the background takes the sign colour. For example,
     * floatProfit -12.5 gives green text in the first case and the green background in the second.
     * Zero uses the main text colour or the blue background.
     */
    private void updateHeaderColors() {
        if (SkinManager.getInstance().isExternalSkin()) {
            head_floatProfit.setBackground(getResources().getDrawable(headBgNightRes));
            if (floatProfit == 0) {
                tv_floatProfit.setTextColor(mainTextColor);
                tv_floatProfitPercent.setTextColor(mainTextColor);
            } else if (floatProfit > 0) {
                tv_floatProfit.setTextColor(redColor);
                tv_floatProfitPercent.setTextColor(redColor);
            } else {
                tv_floatProfit.setTextColor(greenColor);
                tv_floatProfitPercent.setTextColor(greenColor);
            }
        } else {
            tv_floatProfit.setTextColor(getResources().getColor(R.color.public_white_color));
            tv_floatProfitPercent.setTextColor(getResources().getColor(R.color.public_white_color));
            if (floatProfit == 0) {
                head_floatProfit.setBackground(getResources().getDrawable(headBgBlueRes));
            } else if (floatProfit > 0) {
                head_floatProfit.setBackground(getResources().getDrawable(headBgRedRes));
            } else {
                head_floatProfit.setBackground(getResources().getDrawable(headBgGreenRes));
            }
        }
    }

    /**
     * With no account id, the parent must be a PortfolioProductHomeFragment, or the cast throws
     * ClassCastException.
     */
    private void requestData() {
        if (TextUtils.isEmpty(accountId)) {
            ((PortfolioProductHomeFragment) getParentFragment()).requestData();
        } else {
            ((ProductHistoryPresenter) presenter).loadProductHistory(accountId, lastId, queryId, lastTimestamp);
        }
    }

    @Override
    public void showHistoryInfo(PortfolioHistoryModuleInfo info) {
        // Clearing the flag here means only a successful response stops later visibility changes
        // from reloading.
        needRefresh = false;
        pullRefreshLayout.completeRefresh(0);
        // A first page replaces the list. A later page only closes the load-more footer and
        // appends.
        if (TextUtils.equals(lastId, "0")) {
            items.clear();
        } else {
            mRecyclerView.stopLoadMore();
        }

        // Counts the rows the server returned, before any headers are inserted, so that the
        // page-size test below ignores header rows.
        int listSize = 0;

        if (info != null && info.list != null && info.list.size() > 0) {
            listSize = info.list.size();
            // Headers are inserted into the response list itself before it is appended, so items
            // receives the rows and headers in display order.
            insertDateHeaders(info.list);
            items.addAll(info.list);
        }
        // Can only be true after a first-page load, because an appended page keeps the earlier
        // rows.
        if (items.size() == 0) {
            showEmpty();
            return;
        }

        if (TextUtils.equals(lastId, "0")) {
            showContent();
        }

        if (info != null)
            updateSummary(info);
        // A page with fewer than 10 rows is taken as the last page. For example, 7 rows show the
        // no-more-data footer. Exactly 10 rows keep load-more armed, and if the next page returns
        // 0 rows it shows no-more-data then.
        if (listSize < 10) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.resetLoadMore();
        }
        adapter.notifyDataSetChanged();
        // After a first-page load, the app bar is expanded and the list scrolled to the top, but
        // only when the list has child views.
        if (TextUtils.equals(lastId, "0")) {
            if (mRecyclerView.getLayoutManager().getChildCount() > 0) {
                appBarLayout.setExpanded(true);
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Fills the header. totalProfitLossPercent is a fraction scaled by 100 to 2 decimals, so
     * "0.0523" becomes "(+5.23%)" when the profit is positive. Zero uses fixed "0.00" strings. A
     * negative value gets no "+" added.
     */
    private void updateSummary(PortfolioHistoryModuleInfo info) {
        if (info == null) {
            return;
        }
        floatProfit = NumberUtils.toDouble(info.totalProfitLoss);
        String percent = NumberFormatter.format(NumberUtils.toDouble(info.totalProfitLossPercent) * 100, 2, false);
        updateHeaderColors();
        if (floatProfit == 0) {
            tv_floatProfit.setText("0.00");
            tv_floatProfitPercent.setText("(0.00%)");
        } else if (floatProfit > 0) {
            tv_floatProfit.setText("+" + NumberFormatter.formatAmount(info.totalProfitLoss));
            tv_floatProfitPercent.setText("(+" + percent + "%)");
        } else {
            tv_floatProfit.setText(NumberFormatter.formatAmount(info.totalProfitLoss));
            tv_floatProfitPercent.setText("(" + percent + "%)");
        }
        tv_profit.setText(NumberFormatter.formatAmount(info.profit));
        tv_loss.setText(NumberFormatter.formatAmount(info.loss));
        tv_buyNum.setText(info.goingLong);
        tv_sellNum.setText(info.goingShort);
    }

    /**
     * Walks the list and inserts a header before each row whose date differs from lastDate. After
     * an insert, size grows by one and i moves past the shifted row. For example, dates A, A, B
     * with lastDate "" become header A, A, A, header B, B. A date in the current year loses its
     * first five characters, meaning the year and the character after it.
     */
    private void insertDateHeaders(List<PortfolioHistoryPositionModule> list){
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.equals(list.get(i).date, lastDate)) {
                lastDate = list.get(i).date;
                PortfolioHistoryPositionModule headerItem = new PortfolioHistoryPositionModule();
                // item type 1 marks a date header row
                headerItem.itemType = 1;
                if (lastDate.length() > 4 && TextUtils.equals(Calendar.getInstance().get(Calendar.YEAR) + "", lastDate.substring(0, 4))) {
                    headerItem.date = lastDate.substring(5);
                } else {
                    headerItem.date = lastDate;
                }
                list.add(i, headerItem);
                size++;
                i++;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
        // A first-page failure with nothing shown switches to the error screen. With rows already
        // loaded the list is shown and the refresh ends. A failed page load reports on the
        // load-more footer instead.
        if (TextUtils.equals(lastId, "0")) {
            if (items.size() == 0) {
                showError();
            } else {
                showContent();
                // A first-page failure with rows already shown ends the refresh with 1, whereas
                // showHistoryInfo passes 0 on success.
                pullRefreshLayout.completeRefresh(1);
            }
        } else {
            mRecyclerView.showLoadMoreError();
        }
    }

    /**
     * Each show method pairs a failureLayout status with the visibility of the loading and list
     * layouts. Exactly one of the loading or list layouts is visible while loading or showing
     * content, and both are hidden while empty or in error.
     */
    private void showLoading() {
        failureLayout.setStatus(2);
        loadingLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * The null check covers calls that arrive after unbind has cleared the bound view fields.
     */
    public void showEmpty() {
        if (failureLayout == null) {
            return;
        }
        failureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.GONE);
    }

    public void showError() {
        if (failureLayout == null) {
            return;
        }
        failureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * While visible, a new account reloads from the first page at once. Otherwise the reload waits
     * for the next onResume or setUserVisibleHint through needRefresh.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
        if (userVisible) {
            lastDate = "";
            lastId = "0";
            lastTimestamp = "0";
            showLoading();
            requestData();
        } else {
            needRefresh = true;
        }
    }

    /**
     * Registers here and unregisters in onDestroyView. The isRegistered checks avoid registering
     * the same fragment twice when its view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only event types 100, 101 and 102 flag a refresh. No request is made here; the reload
     * happens the next time the fragment becomes visible or resumes.
     */
    public void onEvent(PortfolioRefreshEvent event) {
        if (event.type == 100
                || event.type == 101
                || event.type == 102) {
            needRefresh = true;
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Chooses a renderer from each row's itemType: 1 gets DateHeaderHolder, and anything else gets
     * a position row. The click handler indexes items directly with the adapter position, since
     * the headers also live in that list.
     */
    private HeaderFooterAdapter<PortfolioHistoryPositionModule> createAdapter(List<PortfolioHistoryPositionModule> itemList) {
        HeaderFooterAdapter<PortfolioHistoryPositionModule> adapter = new HeaderFooterAdapter<PortfolioHistoryPositionModule>(itemList) {
            @Override
            public Object getItemType(PortfolioHistoryPositionModule item) {
                return item.itemType;
            }

            @Override
            public ItemRenderer<PortfolioHistoryPositionModule> getRenderer(Object type) {
                if (((Integer) type).intValue() == 1) {
                    return new DateHeaderHolder();
                } else {
                    return new PortfolioHistoryPositionItem(PortfolioProductHistoryFragment.this.getContext(), new PortfolioHistoryPositionItem.HistoryPositionClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            PorDetailHistoryFragment.start(PortfolioProductHistoryFragment.this.getContext(), items.get(position).id, accountId);
                        }
                    });
                }
            }
        };

        return adapter;
    }

    /**
     * Binds only the header's date text. It has no presenter and no view setup, so those callbacks
     * are empty.
     */
    public class DateHeaderHolder implements ItemRenderer<PortfolioHistoryPositionModule> {

        @Override
        public int getLayoutId() {
            return R.layout.item_portfolio_position_date;
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View itemView) {

        }

        @Override
        public void onBind(Object viewHolder, PortfolioHistoryPositionModule item, int position) {
            ((HeaderFooterAdapter.ItemViewHolder)viewHolder).setText(R.id.tv_date, item.date);
        }
    }
}
