/*
 * A fragment that lists historical trades for the date range picked in `datePickerLayout`, one
 * page at a time. Becoming visible, pulling to refresh, changing the dates or reaching the list
 * bottom all end in `setEmpty`, which copies the range into the presenter and asks for the page
 * after `lastId`. Results reach `showInfo` through `showData`. `showInfo` inserts date header rows
 * and then either replaces or appends to `modules`, which the adapter renders. `lastId`,
 * `lastNaturalDay` and `loaded` carry the paging state between these calls, and each refresh path
 * resets them together.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Context;
import android.os.Handler;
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

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModule;
import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModuleInfo;
import org.veltarel.finance.simulation.presenter.DealQueryPresenter;
import org.veltarel.finance.simulation.views.SLQueryTodayView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 历史成交
 */
public class SLQueryHistorySuccessFragment extends MvpLceFragment implements SLQueryTodayView {

    /**
     * Pull-to-refresh and load-more list; it is hidden after a failed refresh and shown again when
     * data, a no-data row or the empty state arrives.
     */
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    /**
     * Looked up by hand in `initViews`, not bound, so it is null until `initViews` has run.
     */
    LoadingLayout loadingLayout;
    HistoryAdapter adapter;
    /**
     * Rows backing the adapter: trade rows (`itemType` 0), date headers (1), a single no-data row
     * (2) or a single empty-state row (4).
     */
    private List<SLQueryTodaySuccessModule> modules = new ArrayList<>();
    /**
     * "0" means the next response replaces the list; any other value is the id of the last row
     * shown, and the next response is appended after it.
     */
    private String lastId = "0";

    /**
     * Day of the last date header inserted. It is reset to "" on refresh so the first row gets a
     * header, and kept across load-more so a page that continues the same day does not repeat it.
     */
    private String lastNaturalDay;
    /**
     * Set once a page is shown, and cleared on refresh, date change or error, so
     * `setUserVisibleHint` reloads only when nothing valid is on screen.
     */
    private boolean loaded;
    private String exchangeCode;

    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_query_history_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    public void showData(Object data) {
        showInfo((SLQueryTodaySuccessModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public DealQueryPresenter newPresenter() {
        return new DealQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        exchangeCode = getActivity().getIntent().getStringExtra("exchangeCode");
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastNaturalDay = "";
        // Each `itemType` is used directly as the view type, and the layout is chosen from it; any
        // type other than 0, 1 or 4 falls back to the no-data layout.
        adapter = new HistoryAdapter(getActivity(), (DealQueryPresenter) presenter, modules, new ItemTypeSupport<SLQueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int viewType, SLQueryTodaySuccessModule data) {
                int itemType = data.itemType;
                switch (itemType) {
                    case 0:
                        return R.layout.item_zdfutures_query_history_success;
                    case 1:
                        return R.layout.pf_listitem_date;
                    case 4:
                        return R.layout.pf_listitem_clear_state_margintop_tab;
                    default:
                        return R.layout.pf_listitem_no_data_margintop_tab;
                }
            }

            @Override
            public int getItemViewType(int position, SLQueryTodaySuccessModule data) {
                return data.itemType;
            }

            @Override
            public int getViewTypeCount() {
                // Must stay above the largest `itemType` returned as a view type; the types used
                // here are 0, 1, 2 and 4, so 5 covers them.
                return 5;
            }
        });
        adapter.replaceData(modules);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts paging from the first page and forgets the last header day.
                loaded = false;
                lastId = "0";
                lastNaturalDay = "";
                setEmpty(true);
            }
        });
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Jumps back to the top before the new range loads, unless the list is hidden
                // after an error.
                if (listView.getVisibility() != View.GONE)
                    listView.setSelection(0);
                loaded = false;
                lastId = "0";
                lastNaturalDay = "";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {

            @Override
            public void onLoad() {
                // Date headers are inserted before their trades, so the last row is the last trade
                // of the previous page and its id becomes the cursor.
                lastId = String.valueOf(modules.get(modules.size() - 1).id);
                setEmpty(true);
            }
        });

    }


    public void showInfo(SLQueryTodaySuccessModuleInfo todaySuccess) {
        // Hides the full-screen loader and the date picker's progress before the result is
        // applied.
        showLoading18();

        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        //处理数据，加入分割条的item进去
        prepareModules(todaySuccess.data.items);

        // The decision uses `lastId`, which is still the value the request was made with.
        if (lastId.equals("0")) {
            modules.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }

        // `items` already contains the inserted date headers, because `prepareModules` changed the
        // list in place.
        modules.addAll(todaySuccess.data.items);

        // An empty page goes to `hideLoading15`, which puts in the no-data row on a refresh or
        // marks the end on a load-more.
        if (todaySuccess.data.items.size() <= 0) {
            hideLoading15();
        } else {
            listView.setCanLoadMore(true);
            // `endFlag` 0 stops further load-more; any other value lets the next scroll to the
            // bottom request another page.
            if (todaySuccess.data.endFlag == 0) {
                listView.loadMoreEnd();
            } else {
                listView.enableLoadMore();
            }
        }
        loaded = true;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public void setEmpty(boolean onlyRefresh) {
        // Does nothing until the presenter exists. The date range is pushed on every request so
        // paging stays within the range currently picked. The third argument is 1 here and 0 in
        // the today fragment.
        if (presenter != null) {
            ((DealQueryPresenter) presenter).startDate = datePickerLayout.getFormatStartDate();
            ((DealQueryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
            ((DealQueryPresenter) presenter).loadBargainOrders(exchangeCode, lastId, 1, onlyRefresh);
        }
    }


    @Override
    public void showLoading18() {
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void hideLoading15() {
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // On a refresh with no rows, the list becomes one `itemType` 2 row, which maps to the
        // no-data layout, and load-more is switched off. On a load-more with no rows, the list is
        // kept and the footer is marked finished.
        if (lastId.equals("0")) {//刷新
            SLQueryTodaySuccessModule module = new SLQueryTodaySuccessModule();
            module.itemType = 2;
            modules.clear();
            modules.add(module);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            listView.enableLoadMore();
            listView.setCanLoadMore(false);
        } else {//加载更多
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }

    }

    @Override
    public void showEmptyState() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // `itemType` 4 selects the clear-state layout; it replaces every row and leaves the
        // load-more state unchanged.
        SLQueryTodaySuccessModule module = new SLQueryTodaySuccessModule();
        module.itemType = 4;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }


    /**
     * Changes `tempList` in place; it must run before the items are added to `modules`.
     */
    public void prepareModules(List<SLQueryTodaySuccessModule> tempList) {
        insertDateHeaders(tempList);
    }

    /**
     * 插入日期
     */
    private void insertDateHeaders(List<SLQueryTodaySuccessModule> tempList) {
        // Example: with `lastNaturalDay` "" and items A(d1), B(d1), C(d2), a header goes in before
        // A, giving [H1,A,B,C] with i moving on to B. B is skipped. A header then goes in before
        // C, giving [H1,A,B,H2,C], and `lastNaturalDay` ends as d2.
        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            SLQueryTodaySuccessModule trade = tempList.get(i);
            if (!trade.getNaturalDay().equals(lastNaturalDay)) {
                lastNaturalDay = trade.getNaturalDay();
                SLQueryTodaySuccessModule dateMd = new SLQueryTodaySuccessModule();
                dateMd.itemType = 1;
                dateMd.tradeDate = trade.tradeDate;
                // Inserting at the trade's index pushes it one place on. `size++` and `i++` keep
                // the loop on the following trade instead of visiting it twice.
                tempList.add(tempList.indexOf(trade), dateMd);
                size++;
                i++;
            }
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Clearing `loaded` makes the next visibility change retry. A failure with no rows, or a
        // failed refresh, shows the base error view; a failed refresh also hides the list. A
        // failed load-more only marks the footer as failed.
        loaded = false;
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        if (modules.size() == 0) {
            super.showError(e, false);
        } else {
            if (lastId.equals("0")) {//刷新
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {//加载更多
                listView.onLoadMoreError();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible and holds no valid result; it passes false
        // where the refresh and load-more listeners pass true.
        if (isVisibleToUser && !loaded) {
            //延时50加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50);
        }
    }

    class HistoryAdapter extends BaseRecyclerAdapter<SLQueryTodaySuccessModule> {

        public HistoryAdapter(Context context, DealQueryPresenter presenter, List<SLQueryTodaySuccessModule> dataSource, ItemTypeSupport<SLQueryTodaySuccessModule> itemTypeSupport) {
            super(context, dataSource, itemTypeSupport);
        }

        /**
         * Copies into the existing `mDatas` list rather than replacing it; a null argument or a
         * null `mDatas` leaves it unchanged.
         */
        public void replaceData(List<SLQueryTodaySuccessModule> beanList) {
            if (beanList != null) {
                if (mDatas != null) {
                    mDatas.clear();
                    mDatas.addAll(beanList);
                }
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, SLQueryTodaySuccessModule data) {
            bindItem(position, holder, data);
        }


        public void bindItem(int position, ViewHolder holder, SLQueryTodaySuccessModule item) {
            LinearLayout layout;
            AbsListView.LayoutParams lp;
            AbsListView.LayoutParams alp;

            // Branches on the layout that `ItemTypeSupport` chose for the row, not on `itemType`
            // itself.
            switch (holder.layoutId) {
                case R.layout.item_zdfutures_query_history_success://实时/历史成交
                    holder.setText(R.id.tv_goods, item.baseName);
                    holder.setText(R.id.tv_time, item.getStrTime());
                    holder.setText(R.id.tv_buysell, item.direction);

                    // Precedence: `karatEvenFlag` 1 colours direction and price blue whatever
                    // `businessWay` is. Otherwise `businessWay` 0 gives red, 1 gives green, and
                    // anything else gives the skin's main text colour.
                    if (item.karatEvenFlag == 1) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.public_blue_color));
                    } else if (item.businessWay == 0) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.quote_red_color));
                    } else if (item.businessWay == 1) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        holder.setTextColor(R.id.tv_price, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                    TextView tv_strong = (TextView) (holder.getView(R.id.tv_strong));
                    // Both branches set visibility, because views are reused between rows.
                    if (item.strongEvenFlag == 1) {
                        tv_strong.setVisibility(View.VISIBLE);
                    } else {
                        tv_strong.setVisibility(View.GONE);
                    }

                    holder.setText(R.id.tv_price, item.bargainPrice);
                    holder.setText(R.id.tv_amount, item.volume);
                    holder.setText(R.id.tv_trade_sum, item.bargainMoney);
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    layout = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    lp = (AbsListView.LayoutParams) layout.getLayoutParams();
                    // Sized from the list's current height so the row fills it. If the list has no
                    // height yet, 0 - 2 gives -2, which is `ViewGroup.LayoutParams.WRAP_CONTENT`.
                    lp.height = listView.getHeight() - 2;
                    layout.setLayoutParams(lp);
                    break;
                case R.layout.pf_listitem_no_data_margintop_tab://暂无历史成交
                    FrameLayout no_data = (FrameLayout) holder.getView(R.id.no_data);
                    alp = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    alp.height = listView.getHeight() - 2;
                    no_data.setLayoutParams(alp);
                    no_data.setVisibility(View.VISIBLE);

                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record));
                    break;
                case R.layout.pf_listitem_date:
                    // Header rows carry only the `tradeDate` copied from their first trade.
                    holder.setText(R.id.tv_pf_date, item.getNaturalDay());
                    break;
            }
        }

    }

}
