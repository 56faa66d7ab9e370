/*
 * Shows a paged list of past commission records for a chosen date range, grouped under date
 * headers, and reacts to the answers of a CommissionQueryPresenter. Pull-to-refresh, a change of
 * dates and load-more all end in setEmpty, which copies the picker's start and end dates onto the
 * presenter and asks it for a page using the current cursor fields. The presenter answers through
 * showAbortInfo, hideLoading, showError, showQueryUnavailable or onTokenInvalid, and each of these
 * rewrites historyList and notifies the adapter. pageIndex, the cursor strings and lastNaturalDate
 * carry state from one page to the next, so a fresh query resets all of them before it calls
 * setEmpty.
 */
package org.veltarel.finance.icbc.fragments;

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

import cn.feng.skin.manager.loader.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCTradeHomeAbortModule;
import org.veltarel.finance.icbc.models.ICBCTradeHomeAbortModuleInfo;
import org.veltarel.finance.icbc.presenter.CommissionQueryPresenter;
import org.veltarel.finance.icbc.view.TradeHomeAbortView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCQueryHistoryDelegateFragment extends MvpLceFragment implements TradeHomeAbortView {
    /**
     * Rows the adapter shows: records (itemType 0) and date headers (1), or a single no-data row
     * (2) or cleared-state row (4) that replaces everything.
     */
    private List<ICBCTradeHomeAbortModule.LoopResultBean> historyList = new ArrayList<>();
    /**
     * While this is 1, the next answer counts as the first page and replaces historyList instead
     * of appending to it.
     */
    private int pageIndex = 1;
    /**
     * pageIndex as of the last successful answer; showError restores it when a load-more fails.
     */
    private int savedPageIndex = 1;
    /**
     * Set once an answer has been handled; while it is false, becoming visible starts a query.
     */
    private boolean dataLoaded;

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    /**
     * Found by id in initViews rather than bound; finishView hides it after each answer.
     */
    LoadingLayout loadingView;

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    HistoryAdapter adapter;
    /**
     * Date of the last header inserted, kept across pages so a page that continues the same date
     * gets no second header for it.
     */
    private String lastNaturalDate;
    /**
     * Query mode sent to the presenter: "1" for a fresh query, "3" once showAbortInfo has taken a
     * cursor from the last record of a partial page.
     */
    private String queryFlag = "1";
    private String lastEntrustNo = "";
    private String extraCursor = "";
    private String lastTradeDate = "";
    private String lastDeclareTime = "";

    /**
     * Sent as the first query argument, and when it is 1 the rows take their buy/sell text from
     * BusinessWay; initViews replaces it with the parent's "goods" argument.
     */
    private int goodsType = 2;//默认商品展示

    @Override
    public Presenter createPresenter() {
        return createQueryPresenter();
    }


    public CommissionQueryPresenter createQueryPresenter() {
        // Built on the application context rather than the activity.
        return new CommissionQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_query_history_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        // Without an intent nothing below runs, so the adapter and all three listeners stay unset.
        if (getActivity().getIntent() == null) {
            return;
        }

        //初始商品
        Bundle bundle = getParentFragment().getArguments();
        // Falls back to 2 when the parent's arguments carry no "goods" entry.
        goodsType = bundle.getInt("goods", 2);


        loadingView = rootView.findViewById(R.id.loadingView);
        lastNaturalDate = "";
        // Item types: 0 is a record, 1 is a date header, 4 is the cleared state, and any other
        // value (2 is used) is the no-data placeholder. The highest type is 4, so five are
        // reported.
        adapter = new HistoryAdapter(getActivity(), (CommissionQueryPresenter) presenter, historyList, new ItemTypeSupport<ICBCTradeHomeAbortModule.LoopResultBean>() {

            @Override
            public int getViewTypeCount() {
                return 5;
            }

            @Override
            public int getLayoutId(int itemType, ICBCTradeHomeAbortModule.LoopResultBean item) {
                switch (item.itemType) {
                    case 0:
                        return R.layout.layout_trade_entrust_item;
                    case 1:
                        return R.layout.pf_listitem_date;
                    case 4:
                        return R.layout.icbc_listitem_clear_state_margintop_tab;
                    default:
                        return R.layout.icbc_listitem_no_data_margintop_tab;
                }
            }

            @Override
            public int getItemViewType(int position, ICBCTradeHomeAbortModule.LoopResultBean item) {
                return item.itemType;
            }
        });
        adapter.replaceItems(historyList);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the page and every cursor field so the next answer starts
                // from the first page, and forces a query that skips any cache.
                pageIndex = 1;
                lastNaturalDate = "";
                queryFlag = "1";
                lastEntrustNo = "";
                extraCursor = "";
                lastTradeDate = "";
                lastDeclareTime = "";
                setEmpty(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more changes no fields: it reuses the cursor left by the previous
                // showAbortInfo.
                setEmpty(true);
            }
        });

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Scrolls back to the top only while the list is shown; showError can hide it.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                pageIndex = 1;
                lastNaturalDate = "";
                queryFlag = "1";
                lastEntrustNo = "";
                extraCursor = "";
                lastTradeDate = "";
                lastDeclareTime = "";
                setEmpty(true);
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The raw ListView2 entry point; rows arrive through showAbortInfo.
     */
    @Override
    public void showData(Object model) {
        showAbortInfo((ICBCTradeHomeAbortModuleInfo) model);
    }

    @Override
    public void showAbortInfo(ICBCTradeHomeAbortModuleInfo model) {
        // The loading indicators are hidden before anything else, even if the list is gone.
        finishView();
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // On the first page a missing model or a TotalNumber of zero or less ends here: for
        // TotalNumber "0", hideLoading puts a single itemType 2 row in the list.
        if (pageIndex == 1) {
            if (model == null || model.data == null || NumberUtils.toInt(model.data.TotalNumber) <= 0){
                hideLoading();//显示没有数据的情况，清除其他布局
                dataLoaded = true;
                return;
            }
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        // Headers go into the server's own list, so everything below sees records and headers
        // mixed together; countNonDateItems leaves the headers out when counting.
        insertDateHeaders(model.data.LoopResult);
        // Compares the total with this page's record count: TotalNumber 3 against a page of 3
        // records means the list is complete, while TotalNumber 25 against 10 records means more
        // remain.
        if (NumberUtils.toInt(model.data.TotalNumber) <= countNonDateItems(model)) {//如果已经全部加载
            if (pageIndex == 1) {
                historyList.clear();
            }
            historyList.addAll(model.data.LoopResult);
            if (historyList.size() == 0){
                hideLoading();
            }else {
                listView.onRefreshComplete();
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }
        } else {
            int size = model.data.LoopResult.size();
            // Headers are only ever inserted before a record, so the last element is a record and
            // its fields can seed the next cursor.
            ICBCTradeHomeAbortModule.LoopResultBean lastItem = model.data.LoopResult.get(size - 1);
            queryFlag = "3";
            lastEntrustNo = lastItem.EntrustNo;
            lastTradeDate = lastItem.tradeDate;
            lastDeclareTime = lastItem.declareTime;
            listView.setCanLoadMore(true);
            if (pageIndex == 1) {
                historyList.clear();
                historyList.addAll(model.data.LoopResult);
            } else {
                historyList.addAll(model.data.LoopResult);
            }
            // The next answer will be appended, because pageIndex is no longer 1.
            pageIndex++;
            listView.enableLoadMore();

        }
        // Saved only here, after a page has been handled, so showError can roll back to it.
        savedPageIndex = pageIndex;
        dataLoaded = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the entries in the model's LoopResult whose itemType is not 1, and returns 0 for a
     * missing model, data or list; for [header, record, record, header, record] it gives 3.
     */
    public int countNonDateItems(ICBCTradeHomeAbortModuleInfo model) {
        int count = 0;
        if (model == null || model.data == null || model.data.LoopResult == null) {
            return count;
        }
        int size = model.data.LoopResult.size();
        for (int i = 0; i < size; i++) {
            if (model.data.LoopResult.get(i).itemType != 1) {//不是日期
                count++;
            }
        }

        return count;
    }

    @Override
    public void setEmpty(boolean ignoreCache) {
        // Without a presenter the call does nothing, and dataLoaded is left as it was.
        if (presenter != null) {
            // Only a forced query clears dataLoaded; the delayed call from setUserVisibleHint
            // passes false and leaves it set.
            if (ignoreCache) {
                dataLoaded = false;
            }
            ((CommissionQueryPresenter) presenter).beginDate = datePickerLayout.getFormatStartDate();
            ((CommissionQueryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
            ((CommissionQueryPresenter) presenter).queryCommissions(goodsType + "", queryFlag, lastEntrustNo, extraCursor, lastTradeDate, lastDeclareTime, ignoreCache);
        }
    }

    @Override
    public void hideLoading() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        finishView();
        // On the first page every row is replaced by one no-data placeholder; on later pages the
        // rows stay and only load-more is stopped.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
            listView.loadMoreEnd();
            //itemType=2 暂无数据，更新view
            ICBCTradeHomeAbortModule.LoopResultBean currentItem = new ICBCTradeHomeAbortModule.LoopResultBean();
            currentItem.itemType = 2;
            historyList.clear();
            historyList.add(currentItem);
            adapter.notifyDataSetChanged();

        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void showAbortResult(String msg, String code) {
        // Any abort result is shown the same way as an empty result.
        hideLoading();
    }

    @Override
    public void showQueryUnavailable() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // Unlike hideLoading, this does not check pageIndex: it always replaces every row with one
        // cleared-state row.
        listView.onRefreshComplete();
        //itemType=4 清空状态，更新view
        ICBCTradeHomeAbortModule.LoopResultBean currentItem = new ICBCTradeHomeAbortModule.LoopResultBean();
        currentItem.itemType = 4;
        historyList.clear();
        historyList.add(currentItem);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onTokenInvalid() {
        // Shows a short toast asking the user to log in again, then closes the activity; the check
        // keeps a finishing or detached activity out of it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppUtils.showShortToast(getActivity(), "口袋安全码失效，请重新登录");
            getActivity().finish();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    //隐藏加载状态
    @Override
    public void finishView() {
        loadingView.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Clearing dataLoaded makes the next time the fragment becomes visible retry the query.
        dataLoaded = false;
        finishView();
        // If no rows were ever shown, the base class error view is all that changes.
        if (historyList.size() == 0) {//初次获取即失败
            super.showError(e, false);
            return;
        }
        // A failed first page shows the base error and hides the list; a failed load-more keeps
        // the rows and rolls pageIndex back to its last successful value.
        if (pageIndex == 1) {
            super.showError(e, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
            pageIndex = savedPageIndex;
        }
    }

    /**
     * Binds each row according to the layout chosen by the ItemTypeSupport; holder.layoutId
     * decides which fields are filled in.
     */
    class HistoryAdapter extends BaseRecyclerAdapter {

        CommissionQueryPresenter presenter;

        public HistoryAdapter(Context ctx, CommissionQueryPresenter presenter, List<ICBCTradeHomeAbortModule.LoopResultBean> dataList, ItemTypeSupport<ICBCTradeHomeAbortModule.LoopResultBean> itemTypeSupport) {
            super(ctx, dataList, itemTypeSupport);
            this.presenter = presenter;
        }

        /**
         * Copies the given rows into the adapter's own list, and does nothing if either list is
         * null.
         */
        public void replaceItems(List<ICBCTradeHomeAbortModule.LoopResultBean> dataList) {
            if (dataList == null || mDatas == null) {
                return;
            }
            mDatas.clear();
            mDatas.addAll(dataList);

        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItemView(position, holder, (ICBCTradeHomeAbortModule.LoopResultBean) item);
        }

        public void bindItemView(final int position, ViewHolder holder, final ICBCTradeHomeAbortModule.LoopResultBean item) {
            switch (holder.layoutId) {
                case R.layout.layout_trade_entrust_item:
                    holder.setText(R.id.tv_goods, item.AgreementCode);
                    holder.setText(R.id.tv_time, item.EntrustTime);
                    holder.setVisibility(R.id.v_line, item.showTopLine ? View.VISIBLE : View.GONE);
                    if(goodsType == 1){//类型1时，买卖方向取自BusinessWay
                        // TextUtils.equals accepts null, so only BusinessWay "1" shows the sell
                        // text; any other value, including null, shows buy.
                        if(TextUtils.equals("1", item.BusinessWay) ){
                            holder.setText(R.id.tv_buysell, "卖出");
                        }else {
                            holder.setText(R.id.tv_buysell, "买入");
                        }

                    }else {
                        holder.setText(R.id.tv_buysell, item.directionDesc);
                    }

                    // Text colour: KaratEvenFlag 1, 3, 4 or 5 gives blue; flag 0 gives red when
                    // BusinessWay is "0", green when it is "1", and the skin's main text colour
                    // otherwise; any other flag also gives the main text colour.
                    if (TextUtils.equals(item.KaratEvenFlag, "1") || TextUtils.equals(item.KaratEvenFlag, "3")
                            || TextUtils.equals(item.KaratEvenFlag, "4") || TextUtils.equals(item.KaratEvenFlag, "5")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(item.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(item.BusinessWay, "0")) {//买入
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(item.BusinessWay, "1")) {//卖出
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                    holder.setText(R.id.tv_price, item.EntrustPrice);
                    holder.setText(R.id.tv_amount, item.EntrustAmount);
                    holder.setText(R.id.tv_status, item.EntrustStatus);
                    holder.setText(R.id.tv_commit, item.BargainAmount);
                    break;
                case R.layout.pf_listitem_date:
                    // The header shows NaturalDte reformatted with the pattern yyyy-MM-dd.
                    holder.setText(R.id.tv_pf_date, RequestSigner.formatDate(item.NaturalDte, "yyyy-MM-dd"));
                    break;
                case R.layout.icbc_listitem_no_data_margintop_tab:
                    FrameLayout no_data =  (FrameLayout) holder.findView(R.id.no_data);
                    AbsListView.LayoutParams nodata_params = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    // Stretches the placeholder to the list's height minus 2 so it fills the
                    // visible area; if the list has not been laid out, its height is 0 and the
                    // result, -2, equals LayoutParams.WRAP_CONTENT.
                    nodata_params.height = (listView.getHeight() - 2);
                    no_data.setLayoutParams(nodata_params);
                    no_data.setVisibility(View.VISIBLE);
                    //空数据提示
                    ((ImageView) holder.findView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);

                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_entrust_record));

                    break;
                case R.layout.icbc_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status =  (LinearLayout) holder.findView(R.id.ll_clear_status);
                    AbsListView.LayoutParams clear_params = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    clear_params.height = (listView.getHeight() - 2);
                    ll_clear_status.setLayoutParams(clear_params);

                    break;

            }


        }
    }

    /**
     * Walks the list and inserts a header before each record whose date differs from the previous
     * one. With lastNaturalDate "" and dates [A, A, B], it gives [H(A), A, A, H(B), B]. Each
     * group's first record gets showTopLine false.
     */
    private void insertDateHeaders(List<ICBCTradeHomeAbortModule.LoopResultBean> result) {
        int size = result.size();
        for (int i = 0; i < size; i++) {
            ICBCTradeHomeAbortModule.LoopResultBean itemModule = result.get(i);
            if (!itemModule.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = itemModule.NaturalDte;
                itemModule.showTopLine = false;
                ICBCTradeHomeAbortModule.LoopResultBean module2 = new ICBCTradeHomeAbortModule.LoopResultBean();
                module2.itemType = 1;
                module2.NaturalDte = itemModule.NaturalDte.toString();
                // indexOf finds the record's current position and the header goes in front of it;
                // i++ then steps past the shifted record so it is not checked a second time.
                result.add(result.indexOf(itemModule), module2);
                size++;
                i++;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Retries only when no answer has been handled since the last forced query or error.
            if (!dataLoaded) {
                // Waits 50 ms and lets the presenter use cached data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEmpty(false);
                    }
                }, 50);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
