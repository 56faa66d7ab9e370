/*
 * Shows a paged, date-grouped history of futures entrust records in a pull-to-refresh list, with a
 * date range picked by the user. setEmpty copies the picker's dates into EntrustHistoryPresenter
 * and requests a page starting at queryPosition. The presenter answers through showEntrust,
 * showNoData, showEmpty or showError. showEntrust inserts date header rows and appends the page to
 * entrustList, the list EntrustHistoryAdapter renders. queryPosition and lastDate carry paging and
 * grouping state between pages, and every full reload resets both to empty first.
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
import org.veltarel.finance.futures.presenter.EntrustHistoryPresenter;
import org.veltarel.finance.futures.view.EntrustHistoryView;
import org.veltarel.finance.futures.models.ZDFuturesEntrustModule;
import org.veltarel.finance.futures.models.ZDFuturesEntrustModuleInfo;
import org.veltarel.finance.trade.common.MvpLceFragment;

import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ZDFuturesQueryHistoryDelegateFragment extends MvpLceFragment implements EntrustHistoryView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    /**
     * Not bound by annotation; initViews looks it up from rootView, so hideLoading only works
     * after initViews has run.
     */
    LoadingLayout loadingLayout;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    /**
     * Paging cursor sent with each request; empty means the next response is a first page that
     * replaces the list, anything else means it is appended.
     */
    private String queryPosition = "";
    /**
     * Set once a page has been shown and cleared on errors and refreshes, so setUserVisibleHint
     * only triggers a load while nothing is loaded.
     */
    private boolean dataLoaded;
    EntrustHistoryAdapter historyAdapter;
    /**
     * Shared backing list of the adapter: entrust rows (type 0) mixed with date headers (1), the
     * no-data row (2) and the clear-state row (4).
     */
    private List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> entrustList = new ArrayList<>();
    /**
     * NaturalDte of the last grouped row, kept across pages so a page that continues the same day
     * gets no second header.
     */
    private String lastDate;


    /**
     * Generic LCE callback; the payload is assumed to be a ZDFuturesEntrustModuleInfo, so any
     * other type fails the cast.
     */
    @Override
    public void showData(Object data) {
        showEntrust((ZDFuturesEntrustModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Uses the application context, so getActivity() must be non-null when the presenter is
     * created.
     */
    public EntrustHistoryPresenter buildPresenter() {
        return new EntrustHistoryPresenter(getActivity().getApplicationContext());
    }

    /**
     * Builds the adapter with a type mapping from bean.itemType to layout and wires refresh,
     * load-more and date-change to setEmpty.
     */
    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastDate = "";
        historyAdapter = new EntrustHistoryAdapter(getActivity(), (EntrustHistoryPresenter) presenter, entrustList, new ItemTypeSupport<ZDFuturesEntrustModule.ZDFuturesEntrustBean>() {
            @Override
            public int getItemViewType(int position, ZDFuturesEntrustModule.ZDFuturesEntrustBean bean) {
                return bean.itemType;
            }

            @Override
            public int getLayoutId(int itemType, ZDFuturesEntrustModule.ZDFuturesEntrustBean bean) {
                int layoutId = 0;
                // Types 0, 1 and 4 have their own layouts; any other value, such as the type 2 set
                // by showNoData, falls to the no-data layout.
                switch (bean.itemType) {
                    case 0:
                        layoutId = R.layout.layout_trade_entrust_item;
                        break;

                    case 1:
                        layoutId = R.layout.pf_listitem_date;
                        break;

                    default:
                        layoutId = R.layout.icbc_listitem_no_data_margintop_tab;
                        break;
                    case 4:
                        layoutId = R.layout.icbc_listitem_clear_state_margintop_tab;
                        break;
                }


                return layoutId;
            }

            @Override
            public int getViewTypeCount() {
                // Must exceed every item type getItemViewType can return, the highest being 4.
                return 5;
            }
        });

        historyAdapter.replaceData(entrustList);
        listView.setAdapter(historyAdapter);

        // A pull restarts from the first page, and clearing lastDate makes the first row get a
        // header again.
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryPosition = "";
                lastDate="";
                setEmpty(true);
            }
        });

        // Keeps queryPosition, so the request continues from the cursor stored by the last
        // showEntrust.
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                setEmpty(true);
            }
        });
        listView.setCanLoadMore(true);
        datePickerLayout.setNeedCheckOneMonth(true);
        // A new date range scrolls back to the top and reloads from the first page.
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                queryPosition = "";
                lastDate="";
                setEmpty(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showEntrust(ZDFuturesEntrustModuleInfo model) {
        hideLoading();
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // Runs before the first-page clear, on the incoming array itself, so headers are part of
        // what gets appended.
        insertDateHeaders(model.data.array);
        // Empty cursor means this response answers a refresh or first load: old rows are dropped,
        // otherwise the page is appended.
        if (queryPosition.equals("")) {
            entrustList.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }


        entrustList.addAll(model.data.array);
        if (entrustList.size() > 0) {
            listView.setCanLoadMore(true);
            // nextPage 0 ends paging; otherwise positionStr becomes the cursor that the next
            // onLoad passes through setEmpty.
            if (model.data.nextPage == 0) {
                listView.loadMoreEnd();
            } else {
                queryPosition = model.data.positionStr;

                listView.enableLoadMore();

            }
        } else {
            //添加无数据视图


            showNoData();
        }
        dataLoaded = true;

        historyAdapter.notifyDataSetChanged();
    }


    /**
     * Each call reads the picker's current start and end dates, so the request always matches the
     * visible range. The second argument to loadEntrustHistory is always 1.
     */
    @Override
    public void setEmpty(boolean pullToRefreshing) {
        if (presenter != null) {
            if (pullToRefreshing) {
                dataLoaded = false;
            }
            ((EntrustHistoryPresenter) presenter).beginDate = datePickerLayout.getFormatStartDate();
            ((EntrustHistoryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
            ((EntrustHistoryPresenter) presenter).loadEntrustHistory(queryPosition, 1, pullToRefreshing);
        }
    }

    public void showNoData() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        hideLoading();
        // On a first page the list is replaced by a single type 2 placeholder and load-more is
        // turned off. On a later page the rows already shown stay, and paging is only marked as
        // finished.
        if (queryPosition.equals("")) {
            listView.onRefreshComplete();
            ZDFuturesEntrustModule.ZDFuturesEntrustBean bean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
            bean.itemType = 2;
            entrustList.clear();
            entrustList.add(bean);
            historyAdapter.notifyDataSetChanged();
            listView.enableLoadMore();
            listView.setCanLoadMore(false);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void showFilter(String startTime, String endTime) {
        showNoData();
    }

    /**
     * Replaces the list with a single type 4 row, drawn with the clear-state layout.
     */
    @Override
    public void showEmpty() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        listView.onRefreshComplete();
        ZDFuturesEntrustModule.ZDFuturesEntrustBean bean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
        bean.itemType = 4;
        entrustList.clear();
        entrustList.add(bean);
        historyAdapter.notifyDataSetChanged();
    }


    @Override
    public void setRefreshing(boolean pullToRefresh) {
        super.setRefreshing(pullToRefresh);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }


    /**
     * A failed first load with no rows shows the base error view. A failed refresh over shown rows
     * also hides the list. A failed later page only flags the load-more footer.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        dataLoaded = false;
        hideLoading();
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        if (entrustList.size() == 0) {
            super.showError(e, false);
        } else {
            if (queryPosition.equals("")) {
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.onLoadMoreError();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_query_hostory_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * For each change of NaturalDte, inserts a type 1 header before the row and hides that row's
     * top line. Example: dates A, A, B with lastDate empty become hA, A, A, hB, B.
     */
    private void insertDateHeaders(List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> dateList) {
        ZDFuturesEntrustModule.ZDFuturesEntrustBean bean;
        for (int i = 0, size = dateList.size(); i < size; i++) {
            bean = dateList.get(i);
            if (!bean.NaturalDte.equals(lastDate)) {
                lastDate = bean.NaturalDte;
                bean.showTopLine = false;//第一条分组前的横线不显示
                ZDFuturesEntrustModule.ZDFuturesEntrustBean dateEntrustBean = new ZDFuturesEntrustModule.ZDFuturesEntrustBean();
                dateEntrustBean.itemType = 1;
                dateEntrustBean.NaturalDte = bean.NaturalDte;
                // indexOf matches the current bean by equals; with reference equality it is
                // position i, so the header goes right before it.
                dateList.add(dateList.indexOf(bean), dateEntrustBean);
                // Skips past the inserted header so the same bean is not checked again, and grows
                // size to keep the loop bound matching the list.
                i++;
                size++;
            }
        }

    }

    /**
     * Loads only when the page becomes visible and nothing has been loaded yet; setEmpty(false)
     * keeps the current cursor.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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


    /**
     * Binds each row by the layout the type mapping chose; rows are told apart through
     * holder.layoutId.
     */
    class EntrustHistoryAdapter extends BaseRecyclerAdapter<ZDFuturesEntrustModule.ZDFuturesEntrustBean> {
        EntrustHistoryPresenter presenter;

        public EntrustHistoryAdapter(Context context, EntrustHistoryPresenter presenter, List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> list, ItemTypeSupport<ZDFuturesEntrustModule.ZDFuturesEntrustBean> typeSupport) {
            super(context, list, typeSupport);
            this.presenter = presenter;

        }

        /**
         * Copies newData into the adapter's list; a null on either side leaves it untouched.
         */
        public void replaceData(List<ZDFuturesEntrustModule.ZDFuturesEntrustBean> newData) {
            if (newData == null || mDatas == null) {
                return;
            }
            mDatas.clear();
            mDatas.addAll(newData);
        }

        @Override
        public void convert(int position, ViewHolder holder, ZDFuturesEntrustModule.ZDFuturesEntrustBean data) {
            bindItemView(position, holder, data);
        }

        public void bindItemView(int position, ViewHolder holder, ZDFuturesEntrustModule.ZDFuturesEntrustBean data) {
            switch (holder.layoutId) {
                case R.layout.layout_trade_entrust_item:
                    holder.setText(R.id.tv_goods, data.AgreementName);
                    holder.setText(R.id.tv_time, data.EntrustTime);
                    holder.setText(R.id.tv_buysell, data.EntrustDirection);

                    holder.setVisibility(R.id.v_line, data.showTopLine ? View.VISIBLE : View.GONE);
                    // KaratEvenFlag "1", "3", "4" or "5" colours the direction text blue. Only
                    // flag "0" looks at BusinessWay: "0" is red, "1" is green. Every other case
                    // uses the skin's main text colour.
                    if (TextUtils.equals(data.KaratEvenFlag, "1") ||
                            TextUtils.equals(data.KaratEvenFlag, "3") ||
                            TextUtils.equals(data.KaratEvenFlag, "4") ||
                            TextUtils.equals(data.KaratEvenFlag, "5")) {
                        holder.setTextColor(R.id.tv_buysell,getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(data.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(data.BusinessWay, "0")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(data.BusinessWay, "1")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                    holder.setText(R.id.tv_price, data.EntrustPrice);
                    holder.setText(R.id.tv_amount, data.EntrustAmount);
                    holder.setText(R.id.tv_status, data.EntrustStatusName);
                    holder.setText(R.id.tv_commit, data.BargainAmount);


                    break;
                case R.layout.pf_listitem_date:
                    holder.setText(R.id.tv_pf_date, org.veltarel.finance.util.AppUtils.formatDateString(data.NaturalDte, "yyyy-MM-dd"));
                    break;
                case R.layout.icbc_listitem_no_data_margintop_tab:
                    FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                    // Placeholder rows are stretched to the list's current height minus 2 pixels
                    // so they fill the visible area; the layout params must be AbsListView ones or
                    // the cast fails.
                    params.height = listView.getHeight() - 2;
                    frameLayout.setLayoutParams(params);
                    frameLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) holder.getView(R.id.tv_icon);
                    imageView.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title,getResources().getString(R.string.tr_no_history_entrust_record));
                    break;


                case R.layout.icbc_listitem_clear_state_margintop_tab:
                    LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    params = (AbsListView.LayoutParams) linearLayout.getLayoutParams();
                    params.height = listView.getHeight() - 2;
                    linearLayout.setLayoutParams(params);
                    break;

            }

        }


    }

}
