/*
 * Shows history records that HistoryQueryPresenter fetches for a chosen date range as a paged
 * list, with a date header row before each new day. initViews builds the adapter, sets a default
 * one-month range and wires pull-to-refresh and load-more to setEmpty, which resets paging on
 * refresh and asks the presenter for a page. Each reply arrives through showData in
 * showQueryResult, which adds header or empty-state rows, replaces or extends the shared items
 * list and stores the presenter's cursor for the next page. dataLoaded tells the first page from
 * later ones and drives most branches, while lastDate carries the last header's date across pages.
 * Confirming a new range in DatePickerPopup validates it, pushes it to the presenter and restarts
 * from the first page.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.trade.modules.QueryHistoryModuleInfo;
import org.veltarel.finance.trade.modules.QueryHistoryRecordModule;
import org.veltarel.finance.trade.presenter.HistoryQueryPresenter;
import org.veltarel.finance.trade.views.QueryHistoryView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

public class QueryHistoryDelegateFragment extends MvpLceFragment implements QueryHistoryView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.tv_querytime)
    TextView querytime;

    AlertDialog loadingDialog;

    /**
     * Set to true by showHistoryEmpty and back to false when a new range is confirmed in
     * onDateRangeSelected.
     */
    private boolean queryCancelled;

    /**
     * The range currently shown; it presets the date picker and is re-sent to the presenter on
     * each pull-to-refresh.
     */
    Date startDate;
    Date endDate;
    DelegateHistoryAdapter adapter;
    private SimpleDateFormat dateFormat;
    /**
     * False until the first page of the current query has been shown; setEmpty(true) clears it
     * again, so it splits first-page handling from load-more handling.
     */
    private boolean dataLoaded;
    /**
     * Date of the last header row inserted, kept across pages so that a page continuing the same
     * day gets no second header; refresh resets it to "".
     */
    private String lastDate;
    /**
     * Every row shown so far, records and headers together; the adapter receives a copy of it
     * through replaceData.
     */
    private ArrayList<QueryHistoryRecordModule> items = new ArrayList<>();
    /**
     * The latest page, which is the reply's own list, so header insertion and showEmptyState
     * change that list in place.
     */
    private ArrayList<QueryHistoryRecordModule> newRecords = new ArrayList<>();

    @Override
    public void showData(Object data) {
        // The presenter hands over a QueryHistoryModuleInfo; any other type fails here with a
        // ClassCastException.
        showQueryResult((QueryHistoryModuleInfo) data);
    }


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.ll_select})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                // The picker opens preset to the current range and reports the confirmed dates to
                // onDateRangeSelected, which dismisses it only when they pass validation.
                new DatePickerPopup(this.getActivity(), startDate, endDate, new DatePickerPopup.OnRangeConfirmListener() {
                    @Override
                    public void onConfirm(DatePickerPopup popup, Date start, Date end) {
                        QueryHistoryDelegateFragment.this.onDateRangeSelected(popup, start, end);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    public HistoryQueryPresenter newPresenter() {
        return new HistoryQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        lastDate = "";
        // yyyy-MM-dd is the format sent to the presenter; the on-screen range uses yy/MM/dd
        // instead.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        adapter = new DelegateHistoryAdapter(getActivity(), (HistoryQueryPresenter) presenter, null, new ItemTypeSupport<QueryHistoryRecordModule>() {
            @Override
            public int getLayoutId(int position, QueryHistoryRecordModule t) {
                int res = 0;
                // itemType 0 is a record row, 1 a date header, and any other value gets the
                // no-data layout.
                switch (t.itemType) {
                    case 0:
                        res = R.layout.tr_listitem_query_history_delegate;//记录
                        break;
                    case 1:
                        res = R.layout.tr_listitem_date;//日期line
                        break;
                    default:
                        res = R.layout.tr_listitem_no_data_margintop_tab;//没数据
                        break;
                }
                return res;
            }

            @Override
            public int getItemViewType(int position, QueryHistoryRecordModule queryHistoryRecordModule) {
                return queryHistoryRecordModule.itemType;
            }

            @Override
            public int getViewTypeCount() {
                // The itemTypes produced in this fragment (0, 1 and 2) all fall below this count.
                return 4;
            }
        });

        listView.setAdapter(adapter);

        // The default range must exist before updateDateRange reads it; no query starts here, the
        // first one comes from setUserVisibleHint or a pull-to-refresh.
        initDefaultDates();

        updateDateRange(startDate, endDate);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // showQueryResult overwrites the presenter's startDate with the paging cursor, so
                // the range is pushed again before setEmpty(true) restarts from the first page.
                updateDateRange(startDate, endDate);
                setEmpty(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // false keeps dataLoaded, the cursor and lastDate, so the presenter continues
                // where the last page ended.
                setEmpty(false);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showQueryResult(QueryHistoryModuleInfo info) {
        // listView is null once the view bindings are cleared, so a reply arriving after the view
        // is gone is dropped.
        if (this.listView == null) {
            return;
        }

        // A first-page error hides the list, so a later successful reply has to show it again.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        if (info.data.arrays == null) {
            info.data.arrays = new ArrayList<>();
        }

        newRecords = info.data.arrays;

        // An empty first page becomes a single no-data row; an empty later page passes through
        // refreshList unchanged and adds nothing.
        if (newRecords.size() == 0 && !dataLoaded) {
            showEmptyState();
        } else {
            refreshList();
        }

        updateAdapter();

        // On the first page the refresh indicator stops and load-more is enabled unless the
        // reply's date is "0".
        if (!dataLoaded) {
            listView.onRefreshComplete();
            if (!TextUtils.equals(info.data.date, "0")) {
                listView.setCanLoadMore(true);
                listView.enableLoadMore();
            }
        } else {
            listView.onLoadComplete();
        }

        // A date of "0" in the reply means no further pages: the footer is hidden after a first
        // page or switched to its end state after later ones; any other date, with the reply's
        // num, becomes the presenter's cursor for the next setEmpty(false).
        if (TextUtils.equals(info.data.date, "0")) {
            if (!dataLoaded) {
                listView.hideLoadMore();
            } else {
                listView.loadMoreEnd();
            }
        } else {
            ((HistoryQueryPresenter) presenter).startDate = info.data.date;
            ((HistoryQueryPresenter) presenter).num = info.data.num;
        }
        // Set only at the end, so every check above still sees whether this reply was the first
        // page.
        dataLoaded = true;
    }

    private void updateAdapter() {
        // A first page replaces all rows while later pages append to them; either way the adapter
        // then gets the whole list.
        if (!dataLoaded) {
            items.clear();
            items.addAll(newRecords);
            adapter.replaceData(items);
            adapter.notifyDataSetChanged();
        } else {
            items.addAll(newRecords);
            adapter.replaceData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEmpty(boolean reset) {
        if (presenter != null) {
            // Resetting clears dataLoaded, the presenter's num and lastDate so the next reply is
            // handled as a first page and starts with a fresh header; it does not restore the
            // presenter's startDate, so callers run updateDateRange first.
            if (reset) {
                dataLoaded = false;
                ((HistoryQueryPresenter) presenter).num = 0;
                lastDate = "";
            }
            ((HistoryQueryPresenter) presenter).queryHistory(1, reset);
        }
    }


    @Override
    public void showHistoryEmpty() {
        // Records that the query was ended and closes the loading dialog if one was ever created.
        queryCancelled = true;
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showHistoryError(VolleyError error, boolean hasNet) {
        // dataLoaded stays false until the first page of the query is shown. False therefore
        // means the first page failed, so the list is cleared, hidden and replaced by
        // the error state. Otherwise only the load-more footer reports the failure.
        if (!dataLoaded) {
            // Rows from an earlier range are dropped so they do not sit behind the error state.
            if (items.size() > 0) {
                items.clear();
                adapter.replaceData(items);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            ((HistoryQueryPresenter) presenter).num = 0;

            showError(error, hasNet);

            listView.onRefreshComplete();
        } else {
            listView.onLoadMoreError();
        }
    }

    // 给数据加上日期分割线
    public void refreshList() {
        insertDateHeaders(newRecords);
    }

    /**
     * Walks the list once and inserts a header row before each record whose date differs from
     * lastDate. For example, with lastDate "" and records dated A, A, B, the list becomes header
     * A, A, A, header B, B.
     */
    private void insertDateHeaders(ArrayList<QueryHistoryRecordModule> source) {
        int len = source.size();
        QueryHistoryRecordModule listItem;

        for (int i = 0; i < len; i++) {
            listItem = source.get(i);
            // Because lastDate survives between pages, a page starting with the day the previous
            // page ended on gets no header at its top.
            if (!listItem.date.equals(lastDate)) {
                lastDate = listItem.date.toString();
                QueryHistoryRecordModule newListItem = new QueryHistoryRecordModule();
                newListItem.itemType = 1;// date line
                newListItem.date = listItem.date.toString();
                int insertPosition = source.indexOf(listItem);
                // The insert pushes the record one slot forward, so i is advanced past it and len
                // grows to match the longer list.
                source.add(insertPosition, newListItem);
                len++;
                i++;
            }
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Always passes false for pullToRefresh to the base class, whatever the caller sent.
        super.showError(e, false);
    }

    /**
     * Replaces the page's content with one row of itemType 2, which the adapter draws as the
     * no-data view.
     */
    public void showEmptyState() {
        QueryHistoryRecordModule newListItem = new QueryHistoryRecordModule();
        newListItem.itemType = 2;// no data
        newRecords.clear();
        newRecords.add(newListItem);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While this page is visible and nothing has loaded yet, a first query is posted 50 ms
        // later through a Handler on the calling thread's looper; this repeats on each visible
        // hint until a page arrives.
        if (isVisibleToUser && !dataLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(true);
                }
            }, 50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onDateRangeSelected(DatePickerPopup popup, Date start, Date end) {
        // today is the current moment and yearBefore is twelve months before it, so if today is
        // the 15th, the earliest start allowed is the 15th of the same month one year back.
        Calendar c = Calendar.getInstance();

        c.add(Calendar.DATE, 0);
        Date today = c.getTime();

        c.add(Calendar.MONTH, -12);
        Date yearBefore = c.getTime();

        // Each failed check shows a toast and returns, leaving the popup open for another choice.
        if (end.after(today)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "结束日期不能超过今天，请您重选");
            return;
        }

        if (start.before(yearBefore)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开始日期不能早于一年，请您重选");
            return;
        }

        if (start.after(end)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开始日期不能大于结束日期");
            return;
        }
        // Only a valid range reaches here: the popup closes, the range goes to the presenter and
        // paging restarts.
        popup.dismiss();
        updateDateRange(start, end);
        setEmpty(true);

        queryCancelled = false;
        // The loading dialog is created on first use and shown again on later queries;
        // showHistoryEmpty dismisses it.
        if (!queryCancelled) {
            if (loadingDialog == null)
                loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("数据查询中...");
            else
                loadingDialog.show();
        }
    }

    /**
     * The presenter receives the dates swapped: its endDate is the range start and its startDate
     * is the range end, both as yyyy-MM-dd. startDate is the paging cursor that showQueryResult
     * advances.
     */
    private void updateDateRange(Date start, Date end) {
        startDate = start;
        endDate = end;

        String sDate = RequestSigner.formatDate(start, "yy/MM/dd");
        String eDate = RequestSigner.formatDate(end, "yy/MM/dd");

        // The header text shows the range as start — end, each part in yy/MM/dd.
        querytime.setText(sDate + " — " + eDate);

        ((HistoryQueryPresenter) presenter).endDate = dateFormat.format(start);
        ((HistoryQueryPresenter) presenter).startDate = dateFormat.format(end);

        Logger.logVerbose("devuser--startTime:"+((HistoryQueryPresenter) presenter).endDate+",endTime:"+((HistoryQueryPresenter) presenter).startDate);
    }

    private void initDefaultDates() {
        // The default range ends now and starts one calendar month earlier; Calendar clamps the
        // day, so from the 31st it lands on the 30th of a 30-day month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        endDate = c.getTime();

        c.add(Calendar.MONTH, -1);
        startDate = c.getTime();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_query_history_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        // Returning this makes the base class deliver view callbacks to this fragment.
        return this;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Binds the three row kinds chosen by the ItemTypeSupport in initViews.
     */
    class DelegateHistoryAdapter extends BaseRecyclerAdapter {

        HistoryQueryPresenter presenter;

        public DelegateHistoryAdapter(Context c, HistoryQueryPresenter presenter, List<QueryHistoryRecordModule> data, ItemTypeSupport<QueryHistoryRecordModule> support) {
            super(c, data, support);
            this.presenter = presenter;
        }

        public void replaceData(List<QueryHistoryRecordModule> data) {
            // Copies the given rows into the adapter's own list and does nothing when either list
            // is null.
            if (data != null && mDatas != null) {
                mDatas.clear();
                mDatas.addAll(data);
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (QueryHistoryRecordModule) item);
        }

        public void bindItem(int position, ViewHolder holder, QueryHistoryRecordModule item) {
            // Switches on the layout picked by getLayoutId, so each case must match a layout that
            // method returns.
            switch (holder.layoutId) {
                case R.layout.tr_listitem_query_history_delegate:
                    holder.setText(R.id.tv_goods, item.kname);
                    holder.setText(R.id.tv_time, item.time);
                    holder.setText(R.id.tv_buysell, item.direct_desc);
                    holder.setText(R.id.tv_price, item.price);
                    // num is joined to an empty string so a numeric value is shown as text.
                    holder.setText(R.id.tv_amount, "" + item.num);
                    holder.setText(R.id.tv_status, item.status_desc);
                    break;
                case R.layout.tr_listitem_date:
                    holder.setText(R.id.public_fm_tv_left, item.date);
                    break;
                case R.layout.tr_listitem_no_data_margintop_tab:
                    FrameLayout noData = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams param = (AbsListView.LayoutParams) noData.getLayoutParams();
                    // The no-data row is sized to the list height minus 2 so it fills the visible
                    // list.
                    param.height = listView.getHeight() - 2;
                    noData.setLayoutParams(param);
                    noData.setVisibility(View.VISIBLE);
                    ImageView ic = (ImageView) holder.getView(R.id.tv_icon);
                    ic.setImageResource(R.drawable.public_empty_ic_query);
                    //显示文字
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_entrust_record));
                    break;
            }
        }
    }
}
