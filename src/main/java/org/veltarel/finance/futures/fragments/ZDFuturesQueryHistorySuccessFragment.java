/*
 * Shows a paged list of historical futures trade records for the date range chosen in the picker,
 * with a date header row before each new date. A request goes out through setEmpty, which copies
 * the picker's range into the presenter and asks for the page after positionStr. Results arrive
 * through showData in showQueryResult, which inserts headers, clears or appends to modules and
 * stores the next cursor. Refresh, a date change and first visibility clear positionStr and
 * lastNaturalDate so the next request starts over. The error, empty and login-expired callbacks
 * may swap the rows for one status row whose itemType picks its layout.
 */
package org.veltarel.finance.futures.fragments;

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

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.presenter.TransactionHistoryPresenter;
import org.veltarel.finance.futures.models.ZDFuturesQueryTodaySuccessModule;
import org.veltarel.finance.futures.models.ZDFuturesQueryTodaySuccessModuleInfo;
import org.veltarel.finance.futures.view.TodaySuccessView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ZDFuturesQueryHistorySuccessFragment extends MvpLceFragment implements TodaySuccessView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    /**
     * Set true only after a result has been shown; while false, becoming visible starts a load,
     * and refresh, a date change and errors set it back to false.
     */
    private boolean hasLoaded;
    /**
     * Date of the last record that got a header, kept across pages so a page that continues the
     * same date adds no second header; it is cleared whenever the list starts over.
     */
    private String lastNaturalDate;
    /**
     * Paging cursor passed to the presenter; empty means the first page, and the result, empty and
     * error callbacks branch on it to tell a refresh from a load-more.
     */
    private String positionStr = "";

    HistoryAdapter adapter;
    LoadingLayout loadingView2;
    /**
     * Rows shown by the list (records plus inserted date headers, or a single status row); it is
     * handed to the adapter and changed in place before each notifyDataSetChanged.
     */
    private List<ZDFuturesQueryTodaySuccessModule> modules = new ArrayList<>();


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    /**
     * initViews and setEmpty cast the presenter to this type, so createPresenter must keep
     * returning it.
     */
    public TransactionHistoryPresenter createModel() {
        return new TransactionHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void showData(Object data) {
        showQueryResult((ZDFuturesQueryTodaySuccessModuleInfo) data);
    }

    @Override
    protected void initViews() {
        loadingView2 = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastNaturalDate = "";
        adapter = new HistoryAdapter(getActivity(),
                (TransactionHistoryPresenter) presenter, modules,
                new ItemTypeSupport<ZDFuturesQueryTodaySuccessModule>() {
                    @Override
                    public int getViewTypeCount() {
                        // getItemViewType returns itemType directly, so every itemType must stay
                        // within 0 to 4.
                        return 5;
                    }

                    @Override
                    public int getLayoutId(int position, ZDFuturesQueryTodaySuccessModule bean) {
                        int layoutId;
                        // 0 is a trade record, 1 a date header, 4 the login-expired row, and
                        // anything else (2 from showEmpty) the no-data row.
                        switch (bean.itemType) {
                            case 0:
                                layoutId = R.layout.layout_trade_success_item;
                                break;
                            case 1:
                                layoutId = R.layout.pf_listitem_date;
                                break;
                            case 4:
                                layoutId = R.layout.icbc_listitem_clear_state_margintop_tab;
                                break;
                            default:
                                layoutId = R.layout.icbc_listitem_no_data_margintop_tab;
                                break;
                        }
                        return layoutId;
                    }

                    @Override
                    public int getItemViewType(int position, ZDFuturesQueryTodaySuccessModule bean) {
                        return bean.itemType;
                    }
                });
        adapter.updateData(modules);
        listView.setAdapter(adapter);
        // Clearing the cursor and last header date before the request makes the result replace the
        // rows rather than append to them.
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hasLoaded = false;
                positionStr = "";
                lastNaturalDate = "";
                setEmpty(true);
            }
        });

        datePickerLayout
                .setNeedCheckOneMonth(true);
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Scrolls to the top only when the list is shown; showError hides it after a
                // failed first page.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                hasLoaded = false;
                positionStr = "";
                lastNaturalDate = "";
                setEmpty(true);
            }
        });
        // positionStr is kept here, so the request continues from the cursor of the last page.
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                setEmpty(true);
            }
        });
        listView.setCanLoadMore(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Headers go into the incoming page first, then the rows are cleared if this is a first page
     * and the page is appended. For example, records dated A, A, B with lastNaturalDate empty
     * become header A, A, A, header B, B.
     */
    public void showQueryResult(ZDFuturesQueryTodaySuccessModuleInfo info) {
        hideLoadingLayout();
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Must run before the append, since headers are inserted into info.data.array itself.
        addDateHeaders(info.data.array);
        // An empty cursor means this answers a first-page request, so old rows go and the
        // pull-to-refresh ends; otherwise the load-more ends.
        if (positionStr.equals("")) {
            modules.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        modules.addAll(info.data.array);
        // Checked after the append, so an empty later page keeps earlier rows, and only a first
        // page with no records reaches showEmpty.
        if (modules.size() <= 0) {
            showEmpty();
        } else {
            listView.setCanLoadMore(true);
            // nextPage of 0 ends paging; otherwise the returned positionStr becomes the cursor for
            // the next onLoad.
            if (info.data.nextPage == 0) {
                listView.loadMoreEnd();
            } else {
                positionStr = info.data.positionStr;
                listView.enableLoadMore();
            }
        }
        hasLoaded = true;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    /**
     * Requests the records for the selected date range, continuing from the current position.
     */
    @Override
    public void setEmpty(boolean isRefresh) {
        // With no presenter nothing is requested; the range is rewritten each time so the request
        // uses the picker's current dates.
        if (presenter != null) {
            ((TransactionHistoryPresenter) presenter).beginDate = datePickerLayout.getFormatStartDate();
            ((TransactionHistoryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
            ((TransactionHistoryPresenter) presenter).loadTransactionHistory(positionStr, 1, isRefresh);
        }
    }

    @Override
    public void hideLoadingLayout() {
        loadingView2.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    public void addDateHeaders(List<ZDFuturesQueryTodaySuccessModule> modules) {
        insertDateHeaders(modules);
    }

    // Inserts a date row before the first record of each new date
    private void insertDateHeaders(List<ZDFuturesQueryTodaySuccessModule> modules) {
        // Walks the list while inserting into it. Inserting a header before the current record
        // shifts the record one place on, so size and index both grow by one and the record is not
        // visited again. Example: A, A, B gives header at 0 (index moves to 2), skips the second
        // A, then header before B, ending with five rows.
        for (int index = 0, size = modules.size(); index < size; index++) {
            ZDFuturesQueryTodaySuccessModule module = modules.get(index);
            // NaturalDte must not be null here, since equals is called on it.
            if (!module.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = module.NaturalDte;
                // The first record under a header has its top divider hidden when bound.
                module.showTopLine = false;
                ZDFuturesQueryTodaySuccessModule dateHeader = new ZDFuturesQueryTodaySuccessModule();
                dateHeader.itemType = 1;
                dateHeader.NaturalDte = module.NaturalDte;
                modules.add(modules.indexOf(module), dateHeader);
                size++;
                index++;
            }
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // The message is always toasted. With no rows, or on a failed first page, the base error
        // view is shown (the list is also hidden if it had rows); a failed load-more keeps the
        // rows and only marks the load as failed.
        hasLoaded = false;
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        if (modules.size() == 0) {
            super.showError(e, false);
        } else {
            if (positionStr.equals("")) {
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.onLoadMoreError();
            }
        }
    }

    @Override
    public void showEmpty() {
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // A first page with no records swaps the rows for one itemType 2 row and turns off
        // load-more; a later empty page only ends loading.
        if (positionStr.equals("")) {
            ZDFuturesQueryTodaySuccessModule module = new ZDFuturesQueryTodaySuccessModule();
            module.itemType = 2;
            modules.clear();
            modules.add(module);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            listView.enableLoadMore();
            listView.setCanLoadMore(false);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void showLoginExpired() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // Replaces the rows with one itemType 4 row whatever the cursor is, and leaves positionStr
        // unchanged.
        ZDFuturesQueryTodaySuccessModule module = new ZDFuturesQueryTodaySuccessModule();
        module.itemType = 4;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_query_history_success;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads on the first time the page becomes visible, or again after a reset; the request is
        // posted to run 50 ms later on the current thread's looper.
        if (isVisibleToUser && !hasLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50);
        }
    }

    class HistoryAdapter extends BaseRecyclerAdapter {
        TransactionHistoryPresenter presenter;

        public HistoryAdapter(Context context, TransactionHistoryPresenter presenter, List<ZDFuturesQueryTodaySuccessModule> list, ItemTypeSupport<ZDFuturesQueryTodaySuccessModule> ts) {
            super(context, list, ts);
            this.presenter = presenter;
        }

        /**
         * Replaces the contents of the fragment's modules field, not a list of its own, with the
         * given list; a null list, or a null modules field, leaves the rows as they are.
         */
        public void updateData(List<ZDFuturesQueryTodaySuccessModule> list) {
            if (list != null) {
                if (modules != null) {
                    modules.clear();
                    modules.addAll(list);
                }
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (ZDFuturesQueryTodaySuccessModule) item);
        }

        public void bindItem(int position, ViewHolder holder, final ZDFuturesQueryTodaySuccessModule bean) {
            // holder.layoutId is the id that getLayoutId chose from itemType, so these cases
            // follow that mapping.
            switch (holder.layoutId) {
                case R.layout.layout_trade_success_item:
                    holder.setText(R.id.tv_goods, bean.AgreementName);
                    holder.setText(R.id.tv_time, bean.BargainTime);
                    holder.setText(R.id.tv_buysell, bean.EntrustDirection);
                    holder.setVisibility(R.id.v_line, bean.showTopLine ? View.VISIBLE : View.GONE);
                    // Direction colour: flags 1, 3, 4 and 5 are blue; flag 0 is red for
                    // BusinessWay 0, green for 1, otherwise the skin text colour; any other flag
                    // also uses the skin text colour.
                    if (TextUtils.equals(bean.KaratEvenFlag, "1") ||
                            TextUtils.equals(bean.KaratEvenFlag, "3") ||
                            TextUtils.equals(bean.KaratEvenFlag, "4") ||
                            TextUtils.equals(bean.KaratEvenFlag, "5")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(bean.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(bean.BusinessWay, "0")) { //红色
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(bean.BusinessWay, "1")) {//绿色
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                    TextView mTvStrong = (TextView) holder.getView(R.id.tv_strong);
                    // StrongEvenFlag 1 and 2 show a labelled badge in their own colours, and any
                    // other value hides it.
                    if (TextUtils.equals(bean.StrongEvenFlag, "0")) { //不强减
                        mTvStrong.setVisibility(View.GONE);
                    } else if (TextUtils.equals(bean.StrongEvenFlag, "1")) {//强平
                        mTvStrong.setVisibility(View.VISIBLE);
                        mTvStrong.setText(getString(R.string.strong_even));
                        mTvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                        mTvStrong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    } else if (TextUtils.equals(bean.StrongEvenFlag, "2")) {//强减
                        mTvStrong.setVisibility(View.VISIBLE);
                        mTvStrong.setText(getString(R.string.strong_reduce));
                        mTvStrong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        mTvStrong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    } else {
                        mTvStrong.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_price, bean.BargainPrice);
                    holder.setText(R.id.tv_amount, bean.BargainAmount);
                    holder.setText(R.id.tv_trade_sum, bean.BargainMoney);
                    break;
                case R.layout.pf_listitem_date:
                    // Date header text is NaturalDte reformatted with the yyyy-MM-dd pattern.
                    holder.setText(R.id.tv_pf_date, org.veltarel.finance.util.AppUtils.formatDateString(bean.NaturalDte, "yyyy-MM-dd"));
                    break;
                case R.layout.icbc_listitem_no_data_margintop_tab:
                    FrameLayout mDataLayouts = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) mDataLayouts
                            .getLayoutParams();
                    // Status rows take their height from the list's current height less 2 pixels,
                    // so they are sized when bound, not by their layout.
                    params.height = listView.getHeight() - 2;
                    mDataLayouts.setLayoutParams(params);
                    mDataLayouts.setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record));
                    break;
                case R.layout.icbc_listitem_clear_state_margintop_tab:
                    LinearLayout mClearLy = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams param = (AbsListView.LayoutParams) mClearLy
                            .getLayoutParams();
                    param.height = listView.getHeight() - 2;
                    mClearLy.setLayoutParams(param);
                    break;
            }
        }
    }
}
