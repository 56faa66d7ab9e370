/*
 * Shows a paged list of gold transaction records of one kind, "current" or "regular", chosen by
 * the "type" argument and filtered by the date range in the date picker. initViews picks the
 * adapter and pull-to-refresh listener for that kind. The first automatic load runs once, when the
 * fragment is both added and visible, through setUserVisibleHint or onResume; later loads come
 * from pull-to-refresh, load-more, the retry tap or a date change. Each load reads the picker's
 * dates and asks the presenter, which answers through showCurrentRecords or showRegularRecords,
 * showError or showRecordError. pageNum is shared by all these paths: 1 means a fresh query whose
 * reply replaces the list, and any other value means a reply that is appended.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.adapter.RegularRecordBinder;
import org.veltarel.finance.boc.accumulationgold.adapter.TransactionRecordBinder;
import org.veltarel.finance.boc.accumulationgold.presenter.BocRecordPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.boc.accumulationgold.views.BocRecordView;
import org.veltarel.finance.trade.modules.BocCurrentRecordBean;
import org.veltarel.finance.trade.modules.BocRegularRecordBean;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

/**
 * Description：交易记录的fragment
 */

public class AGTransactionRecordFragment extends BaseFragment
        implements BocRecordView {

    /**
     * Stays empty when the fragment has no arguments, in which case loadRecords does nothing;
     * "current" and "regular" select the branch in every loader and handler.
     */
    private String recordType = "";  //当期还是定期
    public Context appContext;

    /**
     * Backing lists handed to the adapter: a page-1 reply clears its list, and later pages are
     * appended to it.
     */
    private ArrayList<BocCurrentRecordBean> currentRecords = new ArrayList<>();
    private ArrayList<BocRegularRecordBean> regularRecords = new ArrayList<>();
    /**
     * Page sent with the next query; reset to 1 by refresh, retry and date change, and otherwise
     * taken from the server's pageNumber after each reply that is not final.
     */
    private int pageNum = 1;  //分页页码

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.error_layout)
    BOCErrorResultLayout errorLayout;
    @BindView(R.id.rv_record)
    PullToRefreshRecycleView mRecyclerView;

    private HeaderFooterAdapter adapter;   //recyclerView的适配器

    @BindView(R.id.tv_other)
    TextView tv_other; //定期时为期限

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    private String startDate = "";
    private String endDate = "";
    /**
     * Makes the initial automatic load run once, whether setUserVisibleHint or onResume reaches it
     * first.
     */
    private boolean firstLoad = true;

    private TransactionRecordBinder currentAdapter;
    private RegularRecordBinder regularAdapter;

    /**
     * Last visibility hint, kept so onResume loads only for the page the user is actually viewing.
     */
    private boolean visibleToUser = false;

    @Override
    public Presenter createPresenter() {
        return createRecordPresenter();
    }

    public BocRecordPresenter createRecordPresenter(){
        return new BocRecordPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_transaction_record;
    }

    private LinearLayout errorRetryLayout;


    @Override
    protected void initViews() {
        // Shows the loading overlay and hides the error layout before any data is requested, so
        // the first load starts under the overlay.
        setRefreshing(true);

        appContext = getActivity().getApplicationContext();

        errorRetryLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            recordType = bundle.getString("type");
            // Refresh restarts at page 1, while load-more reuses pageNum as the last reply set it,
            // so it requests the next page.
            if (TextUtils.equals(recordType, "current")) {
                adapter = createCurrentAdapter(currentRecords);
                mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnRefreshListener() {
                      @Override
                      public void onRefresh() {
                          pageNum = 1;
                          loadCurrentRecords();
                      }

                      @Override
                      public void onLoadMore() {
                          loadCurrentRecords();
                      }

                      @Override
                      public void onScrollChange() {

                      }
                   });

            } else if (recordType.equals("regular")) {
                // For regular records the extra column header is relabelled as the term.
                tv_other.setText("期限");
                adapter = createRegularAdapter(regularRecords);
                mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnRefreshListener() {
                      @Override
                      public void onRefresh() {
                          pageNum = 1;
                          loadRegularRecords();
                      }

                      @Override
                      public void onLoadMore() {
                          loadRegularRecords();
                      }

                      @Override
                      public void onScrollChange() {

                      }
                  });
            }
            // List setup shared by both kinds, run only when arguments exist.
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setRefresh(true);
            mRecyclerView.setupLoadMoreView();
            mRecyclerView.setAutoLoadMore(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(adapter);
        }

        // Returning true consumes every touch on the overlay, so taps do not reach the list or
        // picker underneath while loading.
        llyt_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //异常页面  点击重试
        errorRetryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only showError sets the flag to true and showEmpty sets it to false, so the retry
               // works after a network failure but not on the empty page; any type other than
               // "current" retries as regular.
               if(errorLayout.isCanClick()) {
                   setRefreshing(true);
                   pageNum = 1;
                   if (recordType.equals("current")) {
                       loadCurrentRecords();
                   } else {
                       loadRegularRecords();
                   }
               }
            }
        });


        datePickerLayout.setNeedCheckSixMonth(true);
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // A new query scrolls back to the top, restarts at page 1 and hides any error or
                // empty page left from the last query.
                if(mRecyclerView.getVisibility()!= View.GONE) {
                    mRecyclerView.scrollToPosition(0);
                }
                pageNum = 1;
                errorLayout.setVisibility(View.GONE);
                if (recordType.equals("current")) {
                    loadCurrentRecords();
                }else{
                    loadRegularRecords();
                }
            }
        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // isAdded is checked because the hint can arrive before the fragment is attached; in that
        // case onResume performs the first load.
        if (isAdded() && visibleToUser) {
            if (firstLoad) {
                loadRecords();
                firstLoad = false;
            }
        }
    }

    //获取活期交易记录
    private void loadCurrentRecords(){
        // The dates are read again on every load, so load-more pages use the range currently shown
        // in the picker.
        startDate = datePickerLayout.getFormatStartDate();
        endDate = datePickerLayout.getFormatEndDate();
        ((BocRecordPresenter)presenter).queryCurrentRecords(pageNum, startDate, endDate);
    }

    //获取定期交易记录
    private void loadRegularRecords(){
        startDate = datePickerLayout.getFormatStartDate();
        endDate = datePickerLayout.getFormatEndDate();
        ((BocRecordPresenter)presenter).queryRegularRecords(pageNum, startDate, endDate);
    }

    private void loadRecords(){
        // Skips the request when the hosting activity is gone or closing.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        if (recordType.equals("current")) {
            loadCurrentRecords();
        } else if (recordType.equals("regular")) {
            loadRegularRecords();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            if (firstLoad) {
                loadRecords();
                firstLoad = false;
            }
        }
    }

    // 处理返回数据,定期交易记录
    @Override
    public void showRegularRecords(List<BocRegularRecordBean> records, String finish,String  pageNumber) {
        // Page 1 means the request was a refresh, so the refresh indicator is stopped; otherwise
        // the load-more footer is stopped.
        if (pageNum == 1) {
            mRecyclerView.stopRefresh(true);
        } else {
            mRecyclerView.stopLoadMore();
        }
        // On page 1 the list is replaced; later pages are appended. Year markers are then
        // recomputed over the whole list, because a new page can start inside a year that is
        // already shown. An empty reply shows the empty page only on page 1 and leaves an existing
        // list as it is.
        if (records != null && records.size() > 0) {
            if (pageNum == 1) {
                regularRecords.clear();
            }
            regularRecords.addAll(records);
            markFirstYearRegular(regularRecords);
            adapter.setItems(regularRecords);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNum == 1){
                showEmpty();
            }
        }
        // finish "0" ends paging; otherwise pageNum becomes the server's next page, e.g. after a
        // page-1 reply carrying pageNumber "2", the next load-more asks for page 2.
        if (finish.equals("0")) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.resetNoMoreData();
            pageNum = NumberUtils.toInt(pageNumber);
        }
    }

    /**
     * Same flow as showRegularRecords, for current records.
     */
    @Override
    public void showCurrentRecords(List<BocCurrentRecordBean> records, String finish,String  pageNumber) {
        if (pageNum == 1) {
            mRecyclerView.stopRefresh(true);
        } else {
            mRecyclerView.stopLoadMore();
        }
        if (records != null && records.size() > 0) {
            if (pageNum == 1) {
                currentRecords.clear();
            }
            currentRecords.addAll(records);
            markFirstYearCurrent(currentRecords);
            adapter.setItems(currentRecords);
            adapter.notifyDataSetChanged();
        } else {
           if (pageNum == 1){
               showEmpty();
           }
        }
        if (finish.equals("0")) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.resetNoMoreData();
            pageNum = NumberUtils.toInt(pageNumber);
        }

    }


    //活期
    private HeaderFooterAdapter<BocCurrentRecordBean> createCurrentAdapter(final ArrayList<BocCurrentRecordBean> records) {
        return new HeaderFooterAdapter<BocCurrentRecordBean>(records) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                // A single binder is created lazily and reused for every row.
                if (currentAdapter == null) {
                    currentAdapter = new TransactionRecordBinder(getContext());
                }
                return currentAdapter;
            }

        };
    }

    //定期
    private HeaderFooterAdapter<BocRegularRecordBean> createRegularAdapter(final ArrayList<BocRegularRecordBean> records) {
        return new HeaderFooterAdapter<BocRegularRecordBean>(records) {

            @Override
            public ItemRenderer getRenderer(Object item) {
                // A single binder is created lazily and reused for every row.
                if (regularAdapter == null) {
                    regularAdapter = new RegularRecordBinder(getContext());
                }
                return regularAdapter;
            }

        };
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    public void showData(BaseRespModel result) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The views are null before binding and after unbinding, so calls at those times are
        // ignored.
        if(llyt_loading==null || errorLayout == null)return;
        if(refreshing) {
            errorLayout.setVisibility(View.GONE);
            llyt_loading.setVisibility(View.VISIBLE);
        }else {
            llyt_loading.setVisibility(View.GONE);
            datePickerLayout.dismissLoading();
        }
    }

    @Override
    public void showError(Throwable e, boolean updateView) {
        // A network failure stops both indicators and shows a page that can be tapped to retry.
        AppUtils.showShortToast(appContext, e.getMessage());
        mRecyclerView.stopRefresh(false);
        mRecyclerView.stopLoadMore();
        if(errorLayout == null){
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setText("网络加载失败，请点击屏幕重试");
        errorLayout.setCanClick(true);
        errorLayout.setImage(R.drawable.public_boc_empty_ic_wifi);
    }

    public void showEmpty() {
        if(errorLayout == null){
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setText("暂无数据");
        // Leaves the empty page inert, so tapping it does not start a new query.
        errorLayout.setCanClick(false);
        errorLayout.setImage(R.drawable.public_empty_ic_empty);
    }

    @Override
    public void showRecordError(String errorMsg) {
       AppUtils.showShortToast(appContext, errorMsg);
       mRecyclerView.stopRefresh(false);
       mRecyclerView.stopLoadMore();
       if(errorLayout == null){
            return;
       }
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setText("系统清算中，暂时获取不到数据");
        // This state blocks clicks on the retry container itself, rather than changing
        // errorLayout's flag.
        errorRetryLayout.setClickable(false);
        errorLayout.setImage(R.drawable.public_empty_ic_event);
   }

    /**
     * Marks the first record of each year, taken from the first four characters of orderDate, and
     * clears the mark on the others. For example, years A, A, B mark positions 0 and 2. Each
     * orderDate must be at least four characters long.
     */
    public void markFirstYearCurrent(List<BocCurrentRecordBean> records) {
        List<String> years = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            records.get(i).isFirstYear = false;
            if (!years.contains(records.get(i).orderDate.substring(0, 4))) {
                records.get(i).isFirstYear = true;
                years.add(records.get(i).orderDate.substring(0, 4));
            }
        }
    }

    /**
     * Same marking as markFirstYearCurrent, keyed on the year in tradeDate.
     */
    public void markFirstYearRegular(List<BocRegularRecordBean> records) {
        List<String> years = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            records.get(i).isFirstYear = false;
            if (!years.contains(records.get(i).tradeDate.substring(0, 4))) {
                records.get(i).isFirstYear = true;
                years.add(records.get(i).tradeDate.substring(0, 4));
            }
        }
    }

    @Override
    public void showLoading() {

    }

}
