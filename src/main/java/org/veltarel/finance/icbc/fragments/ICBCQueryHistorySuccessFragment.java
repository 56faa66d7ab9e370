/*
 * Shows a paginated, pull-to-refresh list of successful trades for one goods type, over the date
 * range chosen in a date picker. Pull-to-refresh, load-more and a date change all go through
 * loadData. It sends the presenter the dates and a paging cursor, made of queryFlag and the
 * entrust number, bargain number and bargain date of the last row. The view callbacks handle the
 * replies: showData passes a page to showModuleInfo, which inserts date header rows, replaces or
 * appends rows in the shared resultList, advances the cursor and pageIndex, and refreshes the
 * adapter. showError, showNoData and showEmpty roll back paging or swap in a single placeholder
 * row.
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
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCQueryHistorySuccessModule;
import org.veltarel.finance.icbc.models.ICBCQueryHistorySuccessModuleInfo;
import org.veltarel.finance.icbc.presenter.HistoryOrderPresenter;
import org.veltarel.finance.icbc.view.HistoryQueryView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCQueryHistorySuccessFragment extends MvpLceFragment<ICBCQueryHistorySuccessModuleInfo, HistoryOrderPresenter> implements HistoryQueryView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    LoadingLayout loadingLayout;

    HistoryAdapter adapter;
    /**
     * 1 means the next reply is a first page; it grows only after a non-final page arrives, and
     * lastPageIndex keeps its value after the last success so showError can roll back to it.
     */
    int pageIndex = 1;
    int lastPageIndex = 1;

    /**
     * Rows the adapter renders: trade rows (itemType 0), date headers (1), or a single placeholder
     * row (2 for no data, 4 for the clear state).
     */
    private List<ICBCQueryHistorySuccessModule.LoopResult> resultList = new ArrayList<>();
    /**
     * Set after a successful page and cleared on error and pull-to-refresh; setUserVisibleHint
     * loads only while it is false.
     */
    private boolean dataLoaded;
    /**
     * Date of the last inserted header, kept across pages so a date that continues onto the next
     * page gets no second header; reset to "" whenever the query restarts from page one.
     */
    private String lastNaturalDate;
    /**
     * "1" asks for the first page; after a non-final page it becomes "3", and together with the
     * three last* fields it forms the cursor for the next page.
     */
    private String queryFlag = "1";
    private String lastEntrustNo = "";
    private String lastBargainNo = "";
    private String lastBargainDate = "";
    /**
     * Sent to the presenter as a string; a value of 1 also changes how the buy/sell text is built
     * in bindItemView.
     */
    private int goodsType = 2;
    @Override
    public void showData(ICBCQueryHistorySuccessModuleInfo data) {
        showModuleInfo(data);
    }

    @Override
    public HistoryOrderPresenter createPresenter() {
        return buildPresenter();
    }

    public HistoryOrderPresenter buildPresenter() {
        HistoryOrderPresenter presenter = new HistoryOrderPresenter(getActivity().getApplicationContext());
        return presenter;
    }


    @Override
    protected void initViews() {
        if (getActivity().getIntent() == null) {
            return;
        }
        // Read from the parent fragment's "goods" argument with 2 as the default, so this fragment
        // must sit inside a parent fragment that has arguments.
        goodsType =getParentFragment().getArguments().getInt("goods", 2);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastNaturalDate = "";
        adapter = new HistoryAdapter(getActivity(), presenter, resultList, new ItemTypeSupport<ICBCQueryHistorySuccessModule.LoopResult>() {
            @Override
            public int getLayoutId(int position, ICBCQueryHistorySuccessModule.LoopResult loopResult) {
                // The no-data layout is the default, so any itemType not listed, including the
                // placeholder's 2, uses it.
                int layoutId = R.layout.icbc_listitem_no_data_margintop_tab;
                switch (loopResult.itemType) {
                    case 0:
                        layoutId = R.layout.layout_trade_success_item;
                        break;
                    case 1:
                        layoutId = R.layout.pf_listitem_date;
                        break;
                    case 4:
                        layoutId = R.layout.icbc_listitem_clear_state_margintop_tab;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, ICBCQueryHistorySuccessModule.LoopResult loopResult) {
                return loopResult.itemType;
            }

            @Override
            public int getViewTypeCount() {
                // Five view types cover the itemType values 0 through 4.
                return 5;
            }
        });
        adapter.replaceData(resultList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page by clearing the cursor and the
                // header date, and also marks the data as not loaded.
                dataLoaded = false;
                pageIndex = 1;
                lastNaturalDate="";
                queryFlag="1";
                lastEntrustNo = "";
                lastBargainNo = "";
                lastBargainDate = "";
                loadData(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the current cursor, so the request continues after the last row
                // of the previous page.
                loadData(true);
            }
        });

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                if(listView.getVisibility()!=View.GONE){
                    // A date change scrolls to the top and restarts the query from the first page;
                    // dataLoaded is left as it is.
                    listView.setSelection(0);
                }
                pageIndex = 1;
                lastNaturalDate="";
                queryFlag="1";
                lastEntrustNo = "";
                lastBargainNo = "";
                lastBargainDate = "";
                loadData(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showModuleInfo(ICBCQueryHistorySuccessModuleInfo info) {
        hideListLoading();
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // pageIndex still names the page this reply answers, because it is advanced further down,
        // so it picks which indicator to stop.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }

        // setResults inserts headers into info.data.LoopResult itself, so everything below sees
        // them. A reply is the last page when it is empty or TotalNumber is not above the count of
        // data rows in this reply alone. Example: TotalNumber "25" and 20 data rows gives 25 > 20,
        // so more pages follow; TotalNumber "20" ends the list.
        setResults(info.data.LoopResult);
        //是否是最后一页
        if (info.data.LoopResult.isEmpty()
                || NumberUtils.parseInt(info.data.TotalNumber) <= countDataItems(info)) {
            if (pageIndex == 1) {
                resultList.clear();
                resultList.addAll(info.data.LoopResult);
            } else {
                resultList.addAll(info.data.LoopResult);
            }
            if (resultList.size() == 0) {
                showNoData();
            } else {
                // Rows exist on the last page, so both indicators stop and load-more is marked as
                // ended.
                listView.onRefreshComplete();
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }
        } else {
            int listSize = info.data.LoopResult.size();
            // The last element is always a data row, because headers are only inserted before a
            // data row; its keys become the cursor for the next request.
            ICBCQueryHistorySuccessModule.LoopResult loopResult = info.data.LoopResult.get(listSize - 1);
            queryFlag = "3";
            lastEntrustNo = loopResult.EntrustNo;
            lastBargainNo = loopResult.BargainNo;
            lastBargainDate = loopResult.BargainDate;

            listView.setCanLoadMore(true);

            if (pageIndex == 1) {
                resultList.clear();
                resultList.addAll(info.data.LoopResult);
            } else {
                resultList.addAll(info.data.LoopResult);
            }

            // The only place pageIndex advances, so a first-page reply that is also the last page
            // leaves it at 1.
            pageIndex++;

            listView.enableLoadMore();
        }

        // Snapshot that showError restores if the next request fails.
        lastPageIndex = pageIndex;
        dataLoaded = true;

        adapter.notifyDataSetChanged();
    }

    /**
     * Counts rows that are not date headers, and returns 0 for a null reply, data or list.
     * Example: [header, A, B, header, C] gives 3.
     */
    public int countDataItems(ICBCQueryHistorySuccessModuleInfo data) {
        int count = 0;

        if (data == null || data.data == null || data.data.LoopResult == null) {
            return count;
        }

        int size = data.data.LoopResult.size();
        for (int i = 0; i < size; i++) {
            if (data.data.LoopResult.get(i).itemType != 1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
       super.setRefreshing(isRefresh);
    }

    /**
     * MvpLceFragment's retry asks for a first load through setEmpty(false).
     */
    @Override
    public void setEmpty(boolean isRefresh) {
        // Routes the retry to loadData with the current cursor and date range.
        loadData(isRefresh);
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (datePickerLayout == null) {
            // Before views are bound or after they are unbound the picker is null, and no request
            // is made.
            return;
        }
        if (presenter != null) {
            // The date range is copied into the presenter before every request, so a load-more
            // also uses the picker's current dates.
            presenter.beginDate = datePickerLayout.getFormatStartDate();
            presenter.endDate = datePickerLayout.getFormatEndDate();
            presenter.queryHistoryOrders(goodsType+"", queryFlag,lastEntrustNo,lastBargainNo,
                    lastBargainDate,isRefresh);
        }
    }

    @Override
    public void onTokenInvalid() {
        // Shows the message and closes the screen only while the activity is still alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            org.ellalix.utils.AppUtils.showToast(getActivity(), "示例安全码失效，请重新登录");
            getActivity().finish();
        }
    }

    @Override
    public void hideListLoading() {
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_query_history_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public void setResults(List<ICBCQueryHistorySuccessModule.LoopResult> loopResult){
        // 插入日期头
        insertDateHeaders(loopResult);
    }

    /**
     * 插入日期头
     */
    private void insertDateHeaders(List<ICBCQueryHistorySuccessModule.LoopResult> loopResult) {
        // Walks the page and inserts a header row before the first row of each new NaturalDte,
        // comparing against lastNaturalDate so the check carries on from the previous page.
        int size = loopResult.size();
        for (int i = 0; i < size; i++) {

            ICBCQueryHistorySuccessModule.LoopResult loopResult1 = loopResult.get(i);

            // NaturalDte must be non-null here, or equals throws NullPointerException.
            if (!loopResult1.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = loopResult1.NaturalDte;
                // The first row under a header hides its divider line through showTopLine.
                loopResult1.showTopLine = false;
                ICBCQueryHistorySuccessModule.LoopResult dateHeader = new ICBCQueryHistorySuccessModule.LoopResult();
                dateHeader.itemType = 1;
                dateHeader.NaturalDte = AppUtils.formatDateString(loopResult1.NaturalDte, "yyyy-MM-dd");
                // The header goes at the current row's index and pushes that row one place down;
                // i++ and size++ step past it. Example: [A(d1), B(d1), C(d2)] becomes [H1, A, B,
                // H2, C], and the loop ends with size 5.
                loopResult.add(loopResult.indexOf(loopResult1), dateHeader);
                i++;
                size++;
            }
        }
    }


    @Override
    public void showError(Throwable t, boolean types) {
        // Clearing this makes the next time the page becomes visible trigger a reload.
        dataLoaded = false;
        if (resultList.size() == 0) {
            //列表为空，说明页面之前没有展现过数据
            super.showError(t, false);
            return;
        }

        // A first-page failure after earlier rows shows the error and hides the list; a later-page
        // failure keeps the rows and marks only load-more as failed.
        if (pageIndex == 1) {
            super.showError(t, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
        }
        // Undoes any page advance, so the next load-more asks for the same page again.
        pageIndex = lastPageIndex;
    }

    @Override
    public void showNoData() {

        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // On the first page the list becomes one itemType 2 row, drawn with the no-data layout; on
        // later pages the rows already shown stay and load-more ends.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
            listView.loadMoreEnd();
            ICBCQueryHistorySuccessModule.LoopResult item = new ICBCQueryHistorySuccessModule.LoopResult();
            item.itemType = 2;
            resultList.clear();
            resultList.add(item);
            adapter.notifyDataSetChanged();
        } else {
            //当前页没有数据，说明之前有数据
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void showEmpty() {

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        ICBCQueryHistorySuccessModule.LoopResult item = new ICBCQueryHistorySuccessModule.LoopResult();
        // itemType 4 maps to the clear-state layout in getLayoutId.
        item.itemType = 4;
        resultList.clear();
        resultList.add(item);
        adapter.notifyDataSetChanged();

        listView.onRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded) {

            // Loads 50 ms after the page becomes visible, only if nothing has loaded yet, and
            // passes isRefresh false; the Handler posts to the looper of the thread that calls
            // this.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false);
                }
            }, 50);

        }
    }

    /**
     * Inner adapter that reads the fragment's goodsType and listView while binding rows.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<ICBCQueryHistorySuccessModule.LoopResult> {

        HistoryOrderPresenter presenter;


        @Override
        public void convert(int i, ViewHolder viewHolder, ICBCQueryHistorySuccessModule.LoopResult o) {
            bindItemView(i, viewHolder, o);
        }

        public HistoryAdapter(Context context, HistoryOrderPresenter mPresenter, List<ICBCQueryHistorySuccessModule.LoopResult> mList, ItemTypeSupport<ICBCQueryHistorySuccessModule.LoopResult> itemTypeSupport) {
            super(context, mList, itemTypeSupport);
            this.presenter = mPresenter;
        }

        public void replaceData(List<ICBCQueryHistorySuccessModule.LoopResult> viewModels) {
            // Copies the given rows into mDatas only when both lists are non-null.
            if (viewModels != null && mDatas != null) {
                mDatas.clear();
                mDatas.addAll(viewModels);
            }
        }

        public void bindItemView(int position, ViewHolder holder, final ICBCQueryHistorySuccessModule.LoopResult loopResult) {

            // Switches on the layout chosen by getLayoutId, so each case handles one itemType.
            switch (holder.layoutId) {
                case R.layout.layout_trade_success_item:
                    holder.setText(R.id.tv_goods, loopResult.AgreementCode);
                    holder.setText(R.id.tv_time, loopResult.BargainTime);
                    holder.setVisibility(R.id.v_line, loopResult.showTopLine ? View.VISIBLE : View.GONE);
                    // For goodsType 1 the text comes from BusinessWay: "1" shows sell and anything
                    // else shows buy. Other goods types show the server's DirectionDesc.
                    if(goodsType!=1){
                        holder.setText(R.id.tv_buysell, loopResult.DirectionDesc);
                    }else{
                        if(TextUtils.equals("1",loopResult.BusinessWay)){
                            holder.setText(R.id.tv_buysell, "卖出");
                        }else{
                            holder.setText(R.id.tv_buysell, "买入");
                        }

                    }
                    // KaratEvenFlag 1, 3, 4 or 5 colours the direction blue; 0 colours it by
                    // BusinessWay ("0" red, "1" green, anything else main text); any other flag
                    // uses the main text colour.
                    if (TextUtils.equals(loopResult.KaratEvenFlag, "1") || TextUtils.equals(loopResult.KaratEvenFlag, "3")
                            || TextUtils.equals(loopResult.KaratEvenFlag, "4") || TextUtils.equals(loopResult.KaratEvenFlag, "5")) {

                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));

                    } else if (TextUtils.equals(loopResult.KaratEvenFlag, "0")) {
                        //买卖方向0买入，1卖出
                        if (TextUtils.equals(loopResult.BusinessWay, "0")) {//买入
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(loopResult.BusinessWay, "1")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }

                    } else {

                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }


                    TextView tvStrong = (TextView) holder.getView(R.id.tv_strong);
                    // StrongEvenFlag 0 hides the badge, 1 shows the forced-close badge in red, and
                    // 2 shows the forced-reduce badge in yellow.
                    if (TextUtils.equals(loopResult.StrongEvenFlag, "0")) {
                        //非强制平仓
                        tvStrong.setVisibility(View.GONE);
                    } else if (TextUtils.equals(loopResult.StrongEvenFlag, "1")) {
                        //强制平仓
                        tvStrong.setVisibility(View.VISIBLE);
                        tvStrong.setText(getString(R.string.strong_even));
                        tvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                        tvStrong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);

                    } else if (TextUtils.equals(loopResult.StrongEvenFlag, "2")) {
                        //强制减仓
                        tvStrong.setVisibility(View.VISIBLE);
                        tvStrong.setText(getString(R.string.strong_reduce));
                        tvStrong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        tvStrong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    }

                    holder.setText(R.id.tv_price,loopResult.BargainPrice);
                    holder.setText(R.id.tv_amount,loopResult.BargainAmount);
                    holder.setText(R.id.tv_trade_sum,loopResult.BargainMoney);

                    break;
                case R.layout.pf_listitem_date:
                    holder.setText(R.id.tv_pf_date, loopResult.NaturalDte);
                    break;
                case R.layout.icbc_listitem_no_data_margintop_tab:
                    FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.no_data);

                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) frameLayout.getLayoutParams();

                    // The placeholder is stretched to the list's height minus 2 px so it fills the
                    // visible area; the cast requires the row's layout params to be
                    // AbsListView.LayoutParams.
                    layoutParams.height = listView.getHeight() - 2;
                    frameLayout.setLayoutParams(layoutParams);
                    frameLayout.setVisibility(View.VISIBLE);

                    ImageView icon = (ImageView) holder.getView(R.id.tv_icon);
                    icon.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record));
                    break;
                case R.layout.icbc_listitem_clear_state_margintop_tab:
                    LinearLayout clearLayout = (LinearLayout) holder.getView(R.id.ll_clear_status);

                    AbsListView.LayoutParams layoutParams1 = (AbsListView.LayoutParams) clearLayout.getLayoutParams();

                    // The clear-state row is stretched to the list height the same way as the
                    // no-data row.
                    layoutParams1.height = listView.getHeight() - 2;
                    clearLayout.setLayoutParams(layoutParams1);
                    break;
            }
        }

    }

}
