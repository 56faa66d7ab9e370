/*
 * Shows history records fetched by HistoryQueryPresenter for a picked date range as a paged list,
 * inserting a date header row ahead of each new day. initViews creates the adapter, sets a
 * one-month default range and routes pull-to-refresh and load-more into setEmpty, which clears
 * paging state when refreshing and requests a page. Replies reach showQueryResult through
 * showData; it adds header or empty-state rows, resets or extends the items list and saves the
 * reply's cursor in the presenter for the next page. dataLoaded marks whether the first page has
 * arrived and lastDate holds the last header's date across pages. Confirming a range in
 * DatePickerPopup checks it, sends it to the presenter and restarts paging.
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

public class QueryHistorySuccessFragment extends MvpLceFragment implements QueryHistoryView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.tv_querytime)
    TextView querytime;

    AlertDialog loadingDialog;

    /**
     * true after showHistoryEmpty, false again once a new range is confirmed.
     */
    private boolean queryCancelled = false;

    /**
     * The range on screen; the date picker opens with it and pull-to-refresh sends it again.
     */
    Date startDate;
    Date endDate;
    SuccessHistoryAdapter adapter;
    private SimpleDateFormat dateFormat;
    /**
     * Stays false until the current query's first page is shown and is cleared by setEmpty(true);
     * most branches below split on it.
     */
    private boolean dataLoaded;
    /**
     * Date of the most recent header row; it outlives each page so a day split across pages keeps
     * a single header, and refresh sets it back to "".
     */
    private String lastDate;
    /**
     * All rows shown, headers included; replaceData copies it into the adapter.
     */
    private ArrayList<QueryHistoryRecordModule> items = new ArrayList<>();
    /**
     * The page just received, which is the reply's own list and is edited in place by header
     * insertion or showEmptyState.
     */
    private ArrayList<QueryHistoryRecordModule> newRecords = new ArrayList<>();


    @Override
    public void showData(Object object) {
        // A reply of any type other than QueryHistoryModuleInfo throws ClassCastException here.
        showQueryResult((QueryHistoryModuleInfo) object);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.ll_select})
    public void click(View view){
        switch (view.getId()){
            case R.id.ll_select:
                // The picker starts at the current range; onDateRangeSelected closes it only for a
                // valid choice.
                new DatePickerPopup(this.getActivity(), startDate, endDate, new DatePickerPopup.OnRangeConfirmListener() {
                    @Override
                    public void onConfirm(DatePickerPopup popup, Date start, Date end) {
                        QueryHistorySuccessFragment.this.onDateRangeSelected(popup, start, end);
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
        // Used for the dates handed to the presenter; the header text uses yy/MM/dd.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        adapter = new SuccessHistoryAdapter(getActivity(),((HistoryQueryPresenter) presenter),null, new ItemTypeSupport<QueryHistoryRecordModule>() {
            @Override
            public int getLayoutId(int position, QueryHistoryRecordModule t) {
                int res = 0;
                // itemType 0 maps to a record row, 1 to a date header and anything else to the
                // no-data layout.
                switch (t.itemType) {
                    case 0:
                        res = R.layout.tr_listitem_query_history_success;//记录
                        break;
                    case 1:
                        res = R.layout.tr_listitem_date;//日期line
                        break;
                    default:
                        res = R.layout.tr_listitem_no_data_margintop_tab;//没有数据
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
                // Above every itemType this fragment creates (0, 1 and 2).
                return 4;
            }
        });

        listView.setAdapter(adapter);
        initDefaultDates(); //initView 的时候可以init default date,
        updateDateRange(startDate, endDate);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter's startDate holds the paging cursor after any reply, so the range
                // has to be pushed again before restarting.
                updateDateRange(startDate, endDate);
                setEmpty(true);//down refresh need clean total data
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {//上拉加载的方法？？
            @Override
            public void onLoad() {
                // false leaves dataLoaded, the cursor and lastDate intact so the next page follows
                // on.
                setEmpty(false);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showQueryResult(QueryHistoryModuleInfo info) {

        // After the bindings are cleared listView is null and a late reply is ignored.
        if (listView == null) {
            return;
        }
        // A first-page error leaves the list hidden, so it is made visible again here.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        if (info.data.arrays == null) {
            info.data.arrays = new ArrayList<>();
        }
        //此处获得最新的数据
        newRecords = info.data.arrays;

        // Only an empty first page gets the no-data row; an empty later page yields no rows at
        // all.
        if (newRecords.size() == 0 && !dataLoaded) {
            showEmptyState();
        } else {
            refreshList();
        }

        updateAdapter();

        // The first page ends the refresh and enables load-more, unless the reply's date is "0".
        if (!dataLoaded) {
            listView.onRefreshComplete();
            if (!TextUtils.equals(info.data.date, "0")) {
                listView.setCanLoadMore(true);
                listView.enableLoadMore();
            }
        } else {
            listView.onLoadComplete();
        }


        // "0" as the reply's date ends paging; any other date, with the reply's num, is kept in
        // the presenter as the cursor used by the next setEmpty(false).
        if (TextUtils.equals(info.data.date, "0")) {
            if (!dataLoaded) {
                listView.hideLoadMore();
            } else {
                listView.loadMoreEnd();//no more data
            }
        } else {
            ((HistoryQueryPresenter) presenter).startDate = info.data.date;
            ((HistoryQueryPresenter) presenter).num = info.data.num;
        }
        // Updated last so the checks above still know whether this reply was the first page.
        dataLoaded = true;
    }

    private void updateAdapter() {
        // The first page replaces all rows and later pages are appended, then the full list goes
        // to the adapter.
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
            // A reset marks the next reply as a first page, zeroes the presenter's num and clears
            // lastDate; it leaves the presenter's startDate alone, so callers call updateDateRange
            // beforehand. This fragment passes 0 as queryHistory's first argument, where the other
            // history list passes 1.
            if (reset) {
                dataLoaded = false;
                ((HistoryQueryPresenter) presenter).num = 0;
                lastDate = "";
            }
            ((HistoryQueryPresenter) presenter).queryHistory( 0,reset );
        }
    }


    @Override
    public void showHistoryEmpty() {
        // Flags the query as ended and closes the loading dialog when it exists.
        queryCancelled = true;
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showHistoryError(VolleyError error, boolean hasNet) {
        // dataLoaded stays false until the first page of the query is shown, so false marks a
        // first-page failure. In that case the list is emptied, hidden and replaced
        // by the error view. Later failures only flag the load-more footer.
        if (!dataLoaded) {
            // Rows from an earlier range are removed before the error view replaces the list.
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
     * Puts a header row before every record whose date differs from lastDate in one pass. Starting
     * from lastDate "" with records dated A, B, B, the result is header A, A, header B, B, B.
     */
    private void insertDateHeaders(ArrayList<QueryHistoryRecordModule> source) {
        int len = source.size();
        QueryHistoryRecordModule listItem;

        for (int i = 0; i < len; i++) {
            listItem = source.get(i);
            // lastDate keeps its value between pages, so no header is added when a page opens on
            // the day the previous page closed with.
            if (!listItem.date.equals(lastDate)) {
                lastDate = listItem.date.toString();
                QueryHistoryRecordModule newListItem = new QueryHistoryRecordModule();
                newListItem.itemType = 1;// date line
                newListItem.date = listItem.date.toString();
                int insertPosition = source.indexOf(listItem);
                // The record shifts one slot right after the insert; i moves past it and len
                // counts the added row.
                source.add(insertPosition, newListItem);
                len++;
                i++;
            }
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // pullToRefresh is always passed to the base class as false.
        super.showError(e,false);
    }

    /**
     * Leaves the page with one itemType 2 row, which the adapter shows as the no-data view.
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
        // When shown with nothing loaded, the first query runs 50 ms later via a Handler on the
        // calling thread's looper, and again on each visible hint until a page arrives.
        if (isVisibleToUser && !dataLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(true);
                }
            }, 50);
        }
    }


    private void onDateRangeSelected(DatePickerPopup popup, Date start, Date end) {
        // today is now and yearBefore is twelve months back, so the start may go back to the same
        // day of the month one year earlier.
        Calendar c = Calendar.getInstance();

        c.add(Calendar.DATE, 0);
        Date today = c.getTime();

        c.add(Calendar.MONTH, -12);
        Date yearBefore = c.getTime();

        // A failed check shows a toast and keeps the popup open.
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
        // For a valid range the popup closes, the presenter gets the range and paging starts over.
        popup.dismiss();
        updateDateRange(start, end);
        setEmpty(true);

        queryCancelled = false;
        // The dialog is built on first use and reshown afterwards; showHistoryEmpty closes it.
        if(!queryCancelled) {
            if (loadingDialog == null)
                loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("数据查询中...");
            else
                loadingDialog.show();//再次show
        }
    }

    /**
     * Keeps the range for later refreshes, shows it in the header and hands it to the presenter
     * with the two dates swapped: its endDate gets the range start and its startDate the range
     * end, both yyyy-MM-dd, and startDate later becomes the paging cursor.
     */
    private void updateDateRange(Date start, Date end) {
        startDate = start;
        endDate = end;

        String sDate = RequestSigner.formatDate(start, "yy/MM/dd");
        String eDate = RequestSigner.formatDate(end, "yy/MM/dd");

        querytime.setText(sDate + " — " + eDate);

        ((HistoryQueryPresenter) presenter).endDate = dateFormat.format(start);
        ((HistoryQueryPresenter) presenter).startDate = dateFormat.format(end);

        Logger.logVerbose("devuser--startTime:"+((HistoryQueryPresenter) presenter).endDate+",endTime:"+((HistoryQueryPresenter) presenter).startDate);
    }

    private void initDefaultDates() {
        // The default range ends now and begins one calendar month earlier; from the 31st Calendar
        // clamps to the 30th of a shorter month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        endDate = c.getTime();

        c.add(Calendar.MONTH, -1);
        startDate = c.getTime();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_query_history_success;
    }

    @Override
    protected BaseView getViewCallback() {
        // Returning this lets the base class route view callbacks to this fragment.
        return this;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Draws the three row kinds picked by the ItemTypeSupport set up in initViews.
     */
    class SuccessHistoryAdapter extends BaseRecyclerAdapter {

        HistoryQueryPresenter presenter;

        public SuccessHistoryAdapter(Context c, HistoryQueryPresenter presenter, List<QueryHistoryRecordModule> data, ItemTypeSupport<QueryHistoryRecordModule> support) {
            super(c,data,support);
            this.presenter = presenter;
        }

        public void replaceData(List<QueryHistoryRecordModule> data) {
            // Copies rows into the adapter's list, skipping the call when either list is null.
            if (data != null&&mDatas!=null) {
                mDatas.clear();
                mDatas.addAll(data);
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position,holder,(QueryHistoryRecordModule) item);
        }

        public void bindItem(int position, ViewHolder holder, QueryHistoryRecordModule item) {
            // The cases follow the layouts getLayoutId can return, so both must change together.
            switch (holder.layoutId) {
                case R.layout.tr_listitem_query_history_success:
                    holder.setText(R.id.tv_goods, item.kname);
                    holder.setText(R.id.tv_time,item.time);
                    holder.setText(R.id.tv_buysell,item.direct_desc);
                    holder.setText(R.id.tv_price,item.conprice);
                    // contnum and conqty are joined to an empty string so numeric values show as
                    // text.
                    holder.setText(R.id.tv_amount,""+item.contnum);
                    holder.setText(R.id.tv_trade_sum,""+item.conqty);
                    holder.setText(R.id.tv_trade_fee,item.tmpMoney);
                    break;
                case R.layout.tr_listitem_date:
                    holder.setText(R.id.public_fm_tv_left, item.date);
                    break;
                case R.layout.tr_listitem_no_data_margintop_tab:
                    FrameLayout noData = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams param = (AbsListView.LayoutParams) noData.getLayoutParams();
                    // The no-data row takes the list height minus 2 so it fills the visible area.
                    param.height = listView.getHeight() - 2;
                    noData.setLayoutParams(param);
                    noData.setVisibility(View.VISIBLE);
                    ImageView ic = (ImageView) holder.getView(R.id.tv_icon);
                    ic.setImageResource(R.drawable.public_empty_ic_query);
                    //显示文字
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record) );
                    break;
            }
        }
    }
}
