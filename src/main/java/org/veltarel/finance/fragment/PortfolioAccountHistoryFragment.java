/*
 * Shows an account's past positions as a paged pull-to-refresh list with date header rows, an
 * empty row or an error row. The fragment asks the presenter for a page, keyed by the last row's
 * id and paging timestamp, and gets the result back through showHistory or showMessage. A lastId
 * of "0" marks a first-page request, and both callbacks use it to decide whether to replace the
 * list or extend it. The first load runs only when the fragment is both added and visible to the
 * user, and runs again only after setAccount or a refresh event sets needsReload.
 */
package org.veltarel.finance.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.adapter.PortfolioHistoryPositionItem;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.PortfolioHistoryPresenter;
import org.veltarel.finance.module.PortfolioHistoryPositionModule;
import org.veltarel.finance.view.PortfolioHistoryPositionView;
import org.veltarel.finance.widget.NetworkErrorItem;

public class PortfolioAccountHistoryFragment extends BaseFragment implements PortfolioHistoryPositionView, NetworkErrorItem.RetryListener {
    @BindView(R2.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R2.id.loading_layout)
    LoadingLayout mLoadingLayout;

    /**
     * Mirrors the last value passed to setUserVisibleHint, so onResume and setAccount load only
     * while the page is shown.
     */
    private boolean userVisible = false;
    /**
     * Backing list shared with the adapter; it holds position rows plus inserted header rows, or a
     * single placeholder row for the empty or error state.
     */
    private List<PortfolioHistoryPositionModule> positions = new ArrayList<>();
    private Typeface typeface;
    private HeaderFooterAdapter<PortfolioHistoryPositionModule> adapter;
    /**
     * Paging cursor: "0" means a first page, otherwise it is the id of the last row loaded;
     * showHistory and showMessage branch on it.
     */
    private String lastId = "0";
    private String lastTimestamp = "0";
    /**
     * Date of the last header inserted, carried between pages so a page that continues the same
     * date gets no duplicate header; every cursor reset clears it.
     */
    private String lastDate = "";
    private String accountId = "";
    private String accountName = "";
    /**
     * Starts true so the first visible moment loads data; cleared by loadFirstPage and set again
     * by setAccount while hidden or by a refresh event.
     */
    private boolean needsReload = true;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_account_history;
    }

    public PortfolioHistoryPresenter newPresenter() {
        return new PortfolioHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Requires the arguments bundle to carry "accountId" and "accountName" before the views
        // are set up.
        accountId = getArguments().getString("accountId");
        accountName = getArguments().getString("accountName");
        typeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf");
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = createAdapter(positions);
        // Refresh and load-more are enabled, but automatic load-more stays off until showHistory
        // receives the first page.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.applyDefaults();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the cursor and date tracking, so the reply is treated as
                // a first page and replaces the list.
                lastDate = "";
                lastId = "0";
                lastTimestamp = "0";
                requestPage();
            }

            @Override
            public void onLoadMore() {
                // With no rows there is no cursor to continue from, so the request is skipped.
                if (positions == null || positions.size() <= 0)
                    return;
                // Headers are inserted before their rows, so the last row of an appended page is a
                // position row that carries id and pagingTimestamp.
                lastId = positions.get(positions.size() - 1).id;
                lastTimestamp = positions.get(positions.size() - 1).pagingTimestamp;

                requestPage();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to a page that is already visible; loadFirstPage itself does nothing
        // unless a reload is pending.
        if (userVisible && isAdded()) {
            loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the fragment is attached, so loading also waits for isAdded;
        // onResume catches that case later.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && isAdded()) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // Only one request is sent per pending reload, however often visibility changes or the
        // fragment resumes.
        if (!needsReload) return;

        lastDate = "";
        showLoading();
        lastId = "0";
        lastTimestamp = "0";
        requestPage();

        // Cleared as soon as the request is issued, not when it succeeds, so a failed first load
        // is retried from the error row rather than on the next resume.
        needsReload = false;
    }

    /**
     * Every request goes through here; the presenter answers through showHistory or showMessage.
     */
    private void requestPage() {
        ((PortfolioHistoryPresenter) presenter).loadPortfolioHistory(accountId, lastId, lastTimestamp);
    }

    @Override
    public void onRetry(boolean retry) {
        showLoading();
        lastDate = "";
        lastId = "0";
        lastTimestamp = "0";
        requestPage();
    }

    public void showLoading() {
        if (mLoadingLayout == null)
            return;
        if (mLoadingLayout.getVisibility() != View.VISIBLE)
            mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (mLoadingLayout == null)
            return;
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(List<PortfolioHistoryPositionModule> list) {
        hideLoading();
        int length = 0;
        // Uses the cursor to tell a first-page reply, which ends the refresh and drops the old
        // rows, from a load-more reply, which ends the footer spinner.
        if (TextUtils.equals(lastId, "0")) {
            mRecyclerView.stopRefresh(true);
            positions.clear();
        } else {
            mRecyclerView.stopLoadMore();
        }

        if (list != null && list.size() > 0) {
            length = list.size();

            // scan for date headers and insert in list
            insertDateHeaders(list);

            // insertDateHeaders has already added header rows to list, but length was taken before
            // that, so it counts only rows from the server.
            positions.addAll(list);
        }

        // if still empty, show empty state
        if (positions.size() <= 0) {
            // After a load-more, positions still holds rows, so this runs only when a first page
            // comes back empty.
            showEmptyState();
            return;
        }

        mRecyclerView.setLoadMore(true);
        mRecyclerView.setAutoLoadMore(true);
        // a short page means there is nothing more to load
        if (length < 10) {
            mRecyclerView.showNoMore();
        } else {
            mRecyclerView.resetNoMore();
        }
        adapter.notifyDataSetChanged();
        // After a first page the list jumps back to the top; this is skipped while the layout has
        // no children yet.
        if (TextUtils.equals(lastId, "0") && mRecyclerView.getLayoutManager().getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Walks the page and inserts a header row (itemType 1) before each row whose date differs from
     * the row before it, starting from lastDate. Example: with lastDate "" and rows dated A, A, B,
     * the list becomes [header A, A, A, header B, B]; a next page starting with B gets no new
     * header.
     */
    private void insertDateHeaders(List<PortfolioHistoryPositionModule> list) {
        String curDate = lastDate;
        for (int i = 0, len = list.size(); i < len; i++) {
            PortfolioHistoryPositionModule module = list.get(i);
            if (TextUtils.equals(module.date, curDate)) continue;
            curDate = module.date;
            lastDate = curDate;
            PortfolioHistoryPositionModule dateModule = new PortfolioHistoryPositionModule();
            dateModule.itemType = 1;
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // dates of the current year are shown without the year part
            if (curDate.length() > 4 && TextUtils.equals("" + year, curDate.substring(0, 4))) {
                dateModule.date = curDate.substring(5);
            } else {
                dateModule.date = curDate;
            }
            // Inserting at i shifts the current row to i+1, so len grows by one, and ++i together
            // with the loop's i++ steps past both the header and that row.
            list.add(i, dateModule);
            ++len;
            ++i;
        }
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
        // A failure on a first page replaces the list with the error row; a failure on load-more
        // keeps the loaded rows and shows a retry footer.
        if (TextUtils.equals(lastId, "0")) {
            showErrorState();
        } else {
            mRecyclerView.showLoadMoreError();
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setAutoLoadMore(true);
        }
    }

    private void showEmptyState() {
        PortfolioHistoryPositionModule module = new PortfolioHistoryPositionModule();
        // Type -2 renders the empty-state text; load-more is turned off because there is no
        // cursor.
        module.itemType = -2;
        positions.clear();
        positions.add(module);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setAutoLoadMore(false);
    }

    private void showErrorState() {
        hideLoading();
        mRecyclerView.stopRefresh(true);
        PortfolioHistoryPositionModule module = new PortfolioHistoryPositionModule();
        // Type -1 renders the retry row, whose onRetry restarts from the first page.
        module.itemType = -1;
        positions.clear();
        positions.add(module);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setAutoLoadMore(false);
    }

    /**
     * Switching accounts reloads at once when visible; otherwise the reload waits for
     * loadFirstPage on the next resume or visibility change.
     */
    public void setAccount(String accountId, String accountName) {
        this.accountId = accountId;
        this.accountName = accountName;
        if (userVisible) {
            showLoading();
            lastDate = "";
            lastId = "0";
            lastTimestamp = "0";
            requestPage();
        } else {
            needsReload = true;
        }
    }

    public void setRefreshEnabled(boolean b) {
        // May be called before the views are bound.
        if (mRecyclerView != null) {
            mRecyclerView.setRefresh(b);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so refresh events only flag a reload while
        // the view exists; the isRegistered check avoids registering twice.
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
     * EventBus finds this handler by its onEvent name; types 100, 101 and 102 only flag a reload,
     * which runs on the next resume or visibility change.
     */
    public void onEvent(PortfolioRefreshEvent s) {
        if (s.type == 100
                || s.type == 101
                || s.type == 102) {
            needsReload = true;
        }
    }

    private HeaderFooterAdapter<PortfolioHistoryPositionModule> createAdapter(List<PortfolioHistoryPositionModule> positions) {
        HeaderFooterAdapter<PortfolioHistoryPositionModule> adapter = new HeaderFooterAdapter<PortfolioHistoryPositionModule>(positions) {
            @Override
            public Object itemTypeOf(PortfolioHistoryPositionModule bean) {
                return bean.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object o) {
                // 0 is a position row, 1 a date header and -2 the empty row; -1 and any other
                // value give the error row.
                int type = (int) o;
                if (type == 0) {
                    return new PortfolioHistoryPositionItem(PortfolioAccountHistoryFragment.this.getContext(), new PortfolioHistoryPositionItem.HistoryPositionClickListener() {
                        @Override
                        public void onItemClick(int location) {
                            // Opens the product page for the tapped row, subtracting one from the
                            // reported location to index positions.
                            PortfolioProductHomeFragment.start(PortfolioAccountHistoryFragment.this.getContext(), accountId, accountName,
                                    PortfolioAccountHistoryFragment.this.positions.get(location - 1).baseName,
                                    PortfolioAccountHistoryFragment.this.positions.get(location - 1).qid, true);
                        }
                    });
                } else if (type == 1) {
                    return new DateHeaderHolder();
                } else if (type == -2) {
                    return new NetworkErrorItem(PortfolioAccountHistoryFragment.this, true, false, "暂无历史数据", "");
                } else if (type == -1) {
                    return new NetworkErrorItem(PortfolioAccountHistoryFragment.this);
                }
                return new NetworkErrorItem(PortfolioAccountHistoryFragment.this);
            }
        };
        return adapter;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Puts the header row's date text, already stripped of the current year, into tv_date.
     */
    public class DateHeaderHolder implements ItemRenderer<PortfolioHistoryPositionModule> {

        @Override
        public int getLayoutId() {
            return R.layout.item_portfolio_position_date;
        }

        @Override
        public void onViewCreated2(View holderView) {
        }

        @Override
        public void createPresenter() {
        }

        @Override
        public void onBind(Object hodler, PortfolioHistoryPositionModule data, int position) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) hodler;
            holder.setText(R.id.tv_date, data.date);
        }
    }
}
