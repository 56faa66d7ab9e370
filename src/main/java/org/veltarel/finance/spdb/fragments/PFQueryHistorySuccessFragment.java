/*
 * Shows a paged history of successful trades for the date range picked in the date picker, in a
 * list that supports pull-to-refresh and load-more. Each request goes through setEmpty, which
 * copies the picker's range into the presenter and asks it for the current page. The presenter
 * answers through showData, showEmpty, showError or refreshToday. showQueryResult adds date header
 * rows, replaces or extends the list, and moves the page counter on only when a full page came
 * back. The fields page, savedPage, lastNaturalDate and loaded hold the paging state; refresh and
 * date changes reset them before asking again.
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
import org.veltarel.finance.spdb.callback.TodayQueryView;
import org.veltarel.finance.spdb.models.PFQueryTodaySuccessModule;
import org.veltarel.finance.spdb.models.PFQueryTodaySuccessModuleInfo;
import org.veltarel.finance.spdb.presenter.HistoryQueryPresenter;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

import cn.feng.skin.manager.loader.SkinManager;

public class PFQueryHistorySuccessFragment extends MvpLceFragment implements TodayQueryView {
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    /**
     * Next page to request. It goes up only after a full page of 20 records arrives, so a
     * load-more call asks for exactly this page.
     */
    int page = 1;
    /**
     * Page value after the last successful result, which showError puts back into page.
     */
    int savedPage = 1;
    /**
     * Rows handed to the adapter, including date headers and single placeholder rows; it is
     * changed here before each notifyDataSetChanged.
     */
    private List<PFQueryTodaySuccessModule.LoopResult> items = new ArrayList();
    HistoryAdapter adapter;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    /**
     * True after a successful result and false after a refresh or error; setUserVisibleHint uses
     * it to start the first load only once.
     */
    private boolean loaded;
    /**
     * Date of the last record that got a header. It is kept across pages so a day split over two
     * pages gets one header, and it is reset to "" whenever page 1 is asked for again.
     */
    private String lastNaturalDate;
    LoadingLayout loadingLayout;

    @Override
    public void showData(Object result) {
        showQueryResult((PFQueryTodaySuccessModuleInfo) result);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public HistoryQueryPresenter newPresenter() {
        return new HistoryQueryPresenter(this.getActivity()
                .getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_query_history_success;
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastNaturalDate = "";
        // itemType chooses the row layout: 0 is a trade, 1 a date header, 4 the clear-state
        // placeholder, and any other value (showEmpty uses 2) the no-data placeholder.
        adapter = new HistoryAdapter(getActivity(), (HistoryQueryPresenter) presenter, items,
                new ItemTypeSupport<PFQueryTodaySuccessModule.LoopResult>() {
                    @Override
                    public int getItemViewType(int position, PFQueryTodaySuccessModule.LoopResult possibleData) {
                        return possibleData.itemType;
                    }

                    @Override
                    public int getViewTypeCount() {
                        // Five view types, one for each itemType value 0 to 4, even though types 2
                        // and 3 share one layout.
                        return 5;
                    }

                    @Override
                    public int getLayoutId(int position, PFQueryTodaySuccessModule.LoopResult possibleData) {
                        int layoutId;
                        switch (possibleData.itemType) {
                            case 0:
                                layoutId = R.layout.layout_trade_success_item;
                                break;
                            case 1:
                                layoutId = R.layout.pf_listitem_date;
                                break;
                            case 4:
                                layoutId = R.layout.pf_listitem_clear_state_margintop_tab;
                                break;
                            default:
                                layoutId = R.layout.pf_listitem_no_data_margintop_tab;
                                break;
                        }
                        return layoutId;
                    }
                });
        adapter.replaceItems(items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets loaded, the page and the header tracking before asking
                // for page 1 again.
                loaded = false;
                page = 1;
                lastNaturalDate = "";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the page already stored in page, which the last full result moved
                // forward.
                setEmpty(true);
            }
        });
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // A new date range scrolls back to the top, but only while the list is shown;
                // showError can hide it.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                page = 1;
                lastNaturalDate = "";
                setEmpty(true);
            }
        });
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showQueryResult(PFQueryTodaySuccessModuleInfo moduleInfo) {
        hideTodayLoading();
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Counted before setItems adds headers, so the page-size check below counts only real
        // records. Example: 20 records over two days become 22 entries, but receiveSize stays 20.
        int receiveSize = moduleInfo.data.LoopResult.size();
        setItems(moduleInfo.data.LoopResult);
        // Page 1 replaces the whole list and closes the refresh spinner; later pages append and
        // close the load-more footer.
        if (page == 1) {
            items.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        items.addAll(moduleInfo.data.LoopResult);
        // Nothing to show after appending goes to showEmpty, which on page 1 puts in the no-data
        // row.
        if (items.size() <= 0) {
            showEmpty();
        } else {
            listView.setCanLoadMore(true);
            // Fewer than 20 records marks the last page. Example: page 1 returns 20, so page
            // becomes 2; page 2 returns 7, so loadMoreEnd is called and page stays 2.
            if (receiveSize < 20) {
                listView.loadMoreEnd();
            } else {
                page++;
                listView.enableLoadMore();
            }
        }
        savedPage = page;
        loaded = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        super.setRefreshing(pullToRefresh);
    }

    @Override
    public void setEmpty(boolean fromPullRefresh) {
        if (presenter != null) {
            ((HistoryQueryPresenter) presenter).beginDate = datePickerLayout.getFormatStartDate();
            ((HistoryQueryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
            ((HistoryQueryPresenter) presenter).queryHistory(page, 1, fromPullRefresh);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void hideTodayLoading() {
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    public void setItems(final List<PFQueryTodaySuccessModule.LoopResult> items) {
        insertDateHeaders(items);
    }

    // Inserts a date header item before the first record of each new day.
    private void insertDateHeaders(List<PFQueryTodaySuccessModule.LoopResult> items) {
        // After an insert, both count and i go up. The list grew by one in front of the current
        // record, so i++ moves back onto that record, and the loop's own i++ then moves past it.
        // Example: [A(d1), B(d1), C(d2)] becomes [H(d1), A, B, H(d2), C], with count going from 3
        // to 5.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            PFQueryTodaySuccessModule.LoopResult tradeRecord = items.get(i);
            if (!tradeRecord.NaturalDte.equals(lastNaturalDate)) {
                lastNaturalDate = tradeRecord.NaturalDte;
                // The first record under a new header has showTopLine set to false, so the adapter
                // hides its v_line divider.
                tradeRecord.showTopLine = false;
                PFQueryTodaySuccessModule.LoopResult item2 = new PFQueryTodaySuccessModule.LoopResult();
                item2.itemType = 1;
                item2.NaturalDte = tradeRecord.NaturalDte;
                items.add(items.indexOf(tradeRecord), item2);
                count++;
                i++;
            }
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Clearing loaded makes the next setUserVisibleHint(true) try again.
        loaded = false;
        if (items.size() == 0) {
            super.showError(e, false);
        } else {
            // If page 1 fails while rows are shown, the base error view appears and the list is
            // hidden; if a later page fails, only the load-more footer shows the error.
            if (page == 1) {
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.onLoadMoreError();
            }
            // Puts the page counter back to the value saved after the last success.
            page = savedPage;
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
        // On page 1 the list is replaced by one itemType 2 row (the no-data layout) and load-more
        // is turned off. On later pages only the footer is ended, so the rows already loaded stay.
        if (page == 1) {
            PFQueryTodaySuccessModule.LoopResult emptyItem = new PFQueryTodaySuccessModule.LoopResult();
            emptyItem.itemType = 2;
            items.clear();
            items.add(emptyItem);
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
    public void refreshToday() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // Replaces the whole list with one itemType 4 row, which the adapter draws with the
        // clear-state layout at nearly full list height.
        PFQueryTodaySuccessModule.LoopResult emptyItem = new PFQueryTodaySuccessModule.LoopResult();
        emptyItem.itemType = 4;
        items.clear();
        items.add(emptyItem);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible without data, a page request is posted 50 ms
        // later on the current thread's looper, with fromPullRefresh false.
        if (isVisibleToUser && !loaded) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50);
        }
    }

    @Override
    public void onTokenInvalid() {

    }

    /**
     * Fills each row according to the layout that ItemTypeSupport chose for it.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<PFQueryTodaySuccessModule.LoopResult> {

        HistoryQueryPresenter presenter;


        public HistoryAdapter(Context context, HistoryQueryPresenter presenter, List<PFQueryTodaySuccessModule.LoopResult> objects, ItemTypeSupport<PFQueryTodaySuccessModule.LoopResult> support) {
            super(context, objects, support);
            this.presenter = presenter;
        }

        /**
         * Does nothing if either list is null; otherwise it replaces the adapter's data with the
         * contents of items.
         */
        public void replaceItems(List<PFQueryTodaySuccessModule.LoopResult> items) {
            if (items == null || mDatas == null) {
                return;
            }
            mDatas.clear();
            mDatas.addAll(items);
        }

        @Override
        public void convert(int position, ViewHolder holder, PFQueryTodaySuccessModule.LoopResult priceItem) {
            convertItem(position, holder, priceItem);

        }

        public void convertItem(int position, final ViewHolder holder, final PFQueryTodaySuccessModule.LoopResult entity) {
            // Branches on the layout id that getLayoutId picked from itemType, not on itemType
            // itself.
            switch (holder.layoutId) {
                case R.layout.layout_trade_success_item:
                    holder.setText(R.id.tv_goods, entity.AgreementCode);
                    holder.setText(R.id.tv_time, entity.BargainTime);
                    holder.setText(R.id.tv_buysell, entity.DirectionDesc);
                    holder.setText(R.id.tv_price, entity.BargainPrice);
                    holder.setVisibility(R.id.v_line, entity.showTopLine ? View.VISIBLE : View.GONE);
                    // For the direction text, KaratEvenFlag 1, 3, 4 or 5 gives blue. Flag 0 takes
                    // its colour from BusinessWay: "0" red, "1" green, anything else the skin text
                    // colour. Any other flag also gives the skin text colour.
                    if (TextUtils.equals(entity.KaratEvenFlag, "1") || TextUtils.equals(entity.KaratEvenFlag, "3")
                            || TextUtils.equals(entity.KaratEvenFlag, "4") || TextUtils.equals(entity.KaratEvenFlag, "5")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(entity.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(entity.BusinessWay, "0")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(entity.BusinessWay, "1")) {
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                    holder.setText(R.id.tv_amount, entity.BargainAmount);
                    holder.setText(R.id.tv_trade_sum, entity.BargainMoney);
                    TextView strongEven = (TextView) holder.getView(R.id.tv_strong);
                    // StrongEvenFlag 0 hides the tag, 1 shows the red strong_even tag, and 2 shows
                    // the yellow strong_reduce tag. Any other value leaves the view as it was.
                    if (TextUtils.equals(entity.StrongEvenFlag, "0")) {
                        strongEven.setVisibility(View.GONE);
                    } else if (TextUtils.equals(entity.StrongEvenFlag, "1")) {
                        strongEven.setVisibility(View.VISIBLE);
                        strongEven.setText(getString(R.string.strong_even));
                        strongEven.setTextColor(getResources().getColor(R.color.public_red_color));
                        strongEven.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    } else if (TextUtils.equals(entity.StrongEvenFlag, "2")) {
                        strongEven.setVisibility(View.VISIBLE);
                        strongEven.setText(getString(R.string.strong_reduce));
                        strongEven.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        strongEven.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    }
                    break;
                case R.layout.pf_listitem_no_data_margintop_tab:
                    FrameLayout noData = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) noData.getLayoutParams();
                    // Sets the placeholder to the list height minus 2 px so one row fills the
                    // visible list; the cast assumes the row sits in an AbsListView.
                    layoutParams.height = listView.getHeight() - 2;
                    noData.setLayoutParams(layoutParams);
                    noData.setVisibility(View.VISIBLE);
                    ImageView imageEmpty = (ImageView) holder.getView(R.id.tv_icon);
                    imageEmpty.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record));
                    break;
                case R.layout.pf_listitem_date:
                    // Date header rows show NaturalDte reformatted by AppUtils into yyyy-MM-dd.
                    holder.setText(R.id.tv_pf_date, AppUtils.formatDateString(entity.NaturalDte, "yyyy-MM-dd"));
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    // The clear-state row is sized the same way as the no-data row, to fill the
                    // list.
                    params.height = listView.getHeight() - 2;
                    ll_clear_status.setLayoutParams(params);
                    break;
                default:
                    break;
            }
        }
    }
}
