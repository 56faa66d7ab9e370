/*
 * Shows a paged history of entrust records for the date range chosen in the date picker, with a
 * date header row before the first record of each day. Every query goes through setEmpty, which
 * copies the picker's dates into the presenter and requests the current pageIndex. The presenter
 * answers through showAbortInfo with rows, hideLoading when there are none, hideAbortLoading for
 * the clear-state row, or showError. pageIndex, lastDate and lastPageIndex are shared across these
 * callbacks: refresh and date changes reset the first two, a full page advances pageIndex, and
 * showError rolls it back to lastPageIndex. The adapter picks each row's layout from the row's
 * itemType.
 */
package org.veltarel.finance.spdb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.TradeAbortView;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.spdb.presenter.PFTradeAbortPresenter;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class PFQueryHistoryDelegateFragment extends MvpLceFragment implements TradeAbortView {

    /**
     * Renders the fragment's rows; each row's layout comes from the ItemTypeSupport given in
     * initViews, and bindItem fills the row according to that layout.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<PFTradeHomeAbortModule.LoopResultBean> {

        PFTradeAbortPresenter presenter;

        public HistoryAdapter(Context context, PFTradeAbortPresenter presenter,
                              List<PFTradeHomeAbortModule.LoopResultBean> horizontals,
                              ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean> multiTypeSupport) {
            super(context, horizontals, multiTypeSupport);
            this.presenter = presenter;
        }

        /**
         * Replaces the adapter's rows in place; nothing happens if either list is null, and the
         * caller must still notify the list of the change.
         */
        public void updateData(List<PFTradeHomeAbortModule.LoopResultBean> horizontals) {
            if (horizontals != null && mDatas != null) {
                mDatas.clear();
                mDatas.addAll(horizontals);
            }
        }

        @Override
        public void convert(int pos, ViewHolder holder, PFTradeHomeAbortModule.LoopResultBean trade) {
            bindItem(pos, holder, trade);
        }

        public void bindItem(int pos, ViewHolder holder, PFTradeHomeAbortModule.LoopResultBean commission) {
            // Branches on the layout the holder was inflated with, so each row is filled only by
            // the case matching its itemType's layout.
            switch (holder.layoutId) {
                case R.layout.layout_trade_entrust_item:
                    holder.setText(R.id.tv_goods, commission.AgreementCode);
                    holder.setText(R.id.tv_time, commission.EntrustTime);
                    holder.setText(R.id.tv_buysell, commission.directionDesc);
                    holder.setText(R.id.tv_price, commission.EntrustPrice);
                    holder.setVisibility(R.id.v_line, commission.showTopLine ? View.VISIBLE : View.GONE);
                    // Direction text colour: flags 1, 3, 4 and 5 give blue; flag 0 gives red for
                    // BusinessWay 0, green for 1 and the skin's main text colour otherwise; any
                    // other flag also gives the main text colour.
                    if (TextUtils.equals(commission.KaratEvenFlag, "1") ||
                            TextUtils.equals(commission.KaratEvenFlag, "3") ||
                            TextUtils.equals(commission.KaratEvenFlag, "4") ||
                            TextUtils.equals(commission.KaratEvenFlag, "5")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(commission.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(commission.BusinessWay, "0")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(commission.BusinessWay, "1")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                    holder.setText(R.id.tv_amount, commission.EntrustAmount);
                    holder.setText(R.id.tv_status, commission.EntrustStatus);
                    holder.setText(R.id.tv_commit, commission.BargainAmount);
                    TextView tv_strong = ((TextView) holder.getView(R.id.tv_strong));
                    // StrongEvenFlag 0 hides the badge, 1 shows the red strong_even badge and 2
                    // the yellow strong_reduce badge; any other value leaves the badge as it was
                    // last set on this view.
                    if (TextUtils.equals(commission.StrongEvenFlag, "0")) {
                        tv_strong.setVisibility(View.GONE);
                    } else if (TextUtils.equals(commission.StrongEvenFlag, "1")) {
                        tv_strong.setVisibility(View.VISIBLE);
                        tv_strong.setText(getString(R.string.strong_even));
                        tv_strong.setTextColor(getResources().getColor(R.color.public_red_color));
                        tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    } else if (TextUtils.equals(commission.StrongEvenFlag, "2")) {
                        tv_strong.setVisibility(View.VISIBLE);
                        tv_strong.setText(getString(R.string.strong_reduce));
                        tv_strong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    }
                    break;
                case R.layout.pf_listitem_date:
                    // Header rows carry only the date copied from the first record of that day in
                    // insertDateHeaders.
                    holder.setText(R.id.tv_pf_date, AppUtils.formatDate(commission.NaturalDte, "yyyy-MM-dd"));
                    break;
                case R.layout.pf_listitem_no_data_margintop_tab:
                    FrameLayout no_data = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    // Stretches the placeholder to the list's height less 2 pixels; before the
                    // list is laid out getHeight is 0, giving -2, the value of WRAP_CONTENT.
                    params.height = listView.getHeight() - 2;
                    no_data.setLayoutParams(params);
                    no_data.setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_entrust_record));
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout clearLayout = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams params1 = (AbsListView.LayoutParams) clearLayout.getLayoutParams();
                    // Same sizing as the empty placeholder, applied to the clear-state row.
                    params1.height = listView.getHeight() - 2;
                    clearLayout.setLayoutParams(params1);
                    break;
            }
        }

    }

    public PFQueryHistoryDelegateFragment() {
    }

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    HistoryAdapter adapter;

    /**
     * Rows shown by the list, records and headers together; cleared on page 1 and appended to for
     * later pages.
     */
    private List<PFTradeHomeAbortModule.LoopResultBean> items = new ArrayList<>();

    LoadingLayout loadingLayout;

    /**
     * Page number for the next query, starting at 1; raised only after a full page arrives.
     */
    private int pageIndex = 1;

    /**
     * True after a successful response; cleared by a loading query or an error, so
     * setUserVisibleHint will query again.
     */
    private boolean dataLoaded;

    /**
     * Date of the last header inserted, kept across pages so a day spanning two pages gets one
     * header; reset to an empty string whenever paging restarts.
     */
    private String lastDate;

    /**
     * pageIndex as left by the last successful response, used by showError to undo a reset to page
     * 1.
     */
    private int lastPageIndex = 1;

    @Override
    public void showAbortLoading() {

    }

    @Override
    public void showData(Object data) {
        showAbortInfo((PFTradeHomeAbortModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * getActivity() must be non-null here, so the presenter can only be built while the fragment
     * is attached; it receives the application context.
     */
    public PFTradeAbortPresenter newPresenter() {
        return new PFTradeAbortPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Looked up by hand from rootView, unlike the two bound views, so rootView must already be
        // inflated.
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastDate = "";
        adapter = new HistoryAdapter(getActivity(), (PFTradeAbortPresenter) presenter, items,
                new ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean>() {
                    @Override
                    public int getLayoutId(int position, PFTradeHomeAbortModule.LoopResultBean pfTradeHomeAbortModule) {
                        // Unknown item types, such as 3, fall back to the empty placeholder
                        // layout.
                        int layoutId = R.layout.pf_listitem_no_data_margintop_tab;
                        int itemType = pfTradeHomeAbortModule.itemType;
                        switch (itemType) {
                            case 0:
                                layoutId = R.layout.layout_trade_entrust_item;
                                break;
                            case 1:
                                layoutId = R.layout.pf_listitem_date;
                                break;
                            case 2:
                                layoutId = R.layout.pf_listitem_no_data_margintop_tab;
                                break;
                            case 4:
                                layoutId = R.layout.pf_listitem_clear_state_margintop_tab;
                                break;
                        }
                        return layoutId;
                    }

                    @Override
                    public int getItemViewType(int position, PFTradeHomeAbortModule.LoopResultBean pfTradeHomeAbortModule) {
                        // Returns itemType directly, so every type must lie in 0 to 4 to stay
                        // below the count of 5 reported below.
                        return pfTradeHomeAbortModule.itemType;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 5;
                    }
                });
        adapter.updateData(items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and clears lastDate so the first record gets
                // a header again.
                pageIndex = 1;
                lastDate = "";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more reuses pageIndex, which showAbortInfo already advanced after the last
                // full page.
                setEmpty(true);
            }
        });

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Jumps to the top only while the list is shown, then restarts paging for the new
                // range.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                pageIndex = 1;
                lastDate = "";
                setEmpty(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showAbortInfo(PFTradeHomeAbortModuleInfo commissionInfo) {
        // Hides the loading indicators first, even if listView is null and the method returns
        // early.
        refreshAbort();
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Counted before headers are added, so the page-size check below sees only records from
        // the response.
        int count = commissionInfo.data.LoopResult.size();
        insertDateHeaders(commissionInfo.data.LoopResult);
        // Page 1 replaces the rows and later pages append; the matching pull or load indicator is
        // closed.
        if (pageIndex == 1) {
            items.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        items.addAll(commissionInfo.data.LoopResult);
        // items is empty only when page 1 came back empty, which hideLoading turns into the
        // placeholder row.
        if (items.size() <= 0) {
            hideLoading();
        } else {
            listView.setCanLoadMore(true);
            // Fewer than 20 records marks the last page; for example, 20 records move pageIndex
            // from 1 to 2 for the next load, while 7 end loading.
            if (count < 20) {
                listView.loadMoreEnd();
            } else {
                pageIndex++;
                listView.enableLoadMore();
            }
        }
        lastPageIndex = pageIndex;
        dataLoaded = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmpty(boolean showLoading) {
        // Does nothing until the presenter exists; the picker's range is copied in on every query,
        // so refresh and load-more both use the range on screen.
        if (presenter != null) {
            ((PFTradeAbortPresenter) presenter).beginDate = datePickerLayout.getFormatStartDate();
            ((PFTradeAbortPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
            // Only a query that shows loading marks the data stale; the silent query from
            // setUserVisibleHint leaves dataLoaded as it is.
            if (showLoading) {
                dataLoaded = false;
            }
            ((PFTradeAbortPresenter) presenter).queryCommissions(pageIndex, 1, showLoading);
        }
    }

    @Override
    public void hideLoading() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        refreshAbort();
        // On page 1 the list becomes a single itemType 2 placeholder and load-more is turned off;
        // on later pages only the load-more footer is closed as the end.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
            PFTradeHomeAbortModule.LoopResultBean bean = new PFTradeHomeAbortModule.LoopResultBean();
            bean.itemType = 2;
            items.clear();
            items.add(bean);
            adapter.notifyDataSetChanged();
            listView.enableLoadMore();
            listView.setCanLoadMore(false);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void showAbortError(String errorMsg) {

    }

    @Override
    public void showAbortResult(String code, String msg) {
        // Ends like an empty response whatever code and msg hold.
        hideLoading();
    }

    @Override
    public void hideAbortLoading() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        listView.onRefreshComplete();
        // Replaces all rows with one itemType 4 clear-state row, whatever page was being loaded;
        // pageIndex is left unchanged.
        PFTradeHomeAbortModule.LoopResultBean bean = new PFTradeHomeAbortModule.LoopResultBean();
        bean.itemType = 4;
        items.clear();
        items.add(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        super.setRefreshing(pullToRefresh);
    }

    @Override
    public void refreshAbort() {
        // Hides both the full-screen loading view and the date picker's own loading indicator;
        // loadingLayout must already be set by initViews.
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Marks the data stale so the page queries again the next time it becomes visible.
        dataLoaded = false;
        refreshAbort();
        // With no rows the base class shows its error view; with rows, a page 1 failure shows the
        // error and hides the list, while a later page only flags the load-more footer.
        if (items.size() == 0) {
            super.showError(e, false);
        } else {
            if (pageIndex == 1) {
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.onLoadMoreError();
            }
            pageIndex = lastPageIndex;
        }

    }

    // Inserts a date header item before the first entry of each new date
    private void insertDateHeaders(List<PFTradeHomeAbortModule.LoopResultBean> dataList) {
        // Example with lastDate empty and records A and B on day 1 and C on day 2: A gets header
        // H1 at index 0, giving H1 A B C with count 4 and i 1; the loop then steps to B, which is
        // on the same day; at i 3, C gets H2, giving H1 A B H2 C.
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            PFTradeHomeAbortModule.LoopResultBean temp = dataList.get(i);
            // A new day updates lastDate and hides the top line of that day's first record; count
            // and i both grow by one so the loop skips the record just shifted right.
            if (!temp.NaturalDte.equals(lastDate)) {
                lastDate = temp.NaturalDte;
                temp.showTopLine = false;
                PFTradeHomeAbortModule.LoopResultBean header = new PFTradeHomeAbortModule.LoopResultBean();
                header.itemType = 1;
                header.NaturalDte = temp.NaturalDte;
                dataList.add(dataList.indexOf(temp), header);
                count++;
                i++;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Queries silently when the page becomes visible without loaded data, deferred by 50 ms
        // through a Handler on the calling thread's looper.
        if (isVisibleToUser && !dataLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_query_history_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
