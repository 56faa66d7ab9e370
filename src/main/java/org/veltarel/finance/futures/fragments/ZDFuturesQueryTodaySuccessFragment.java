/*
 * Shows today's trades in a pull-to-refresh list and loads them page by page through the
 * presenter. setEmpty sends the `position` cursor to loadTransactionHistory, and the presenter
 * replies through showData, showEmpty, showError or showLoginExpired. An empty cursor means a
 * first page, which replaces the rows and ends the refresh. Any other cursor means a later page,
 * which appends rows and ends load-more. For the empty and login-expired states, dataList holds a
 * single placeholder row whose itemType picks a layout. That row is sized from itemHeight so it
 * fills the list.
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

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.presenter.TransactionHistoryPresenter;
import org.veltarel.finance.futures.view.TodaySuccessView;
import org.veltarel.finance.futures.models.ZDFuturesQueryTodaySuccessModule;
import org.veltarel.finance.futures.models.ZDFuturesQueryTodaySuccessModuleInfo;
import org.veltarel.finance.trade.common.MvpLceFragment;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 当日成交
 */
public class ZDFuturesQueryTodaySuccessFragment extends MvpLceFragment implements TodaySuccessView {

    /**
     * Assigned by the generated binding class, so it is null before binding and after unbind.
     */
    @BindView(R.id.contentView)
    CustomListView listView;
    TodaySuccessAdapter adapter;
    /**
     * The adapter is given this same list, so every change here is followed by
     * notifyDataSetChanged for it to show.
     */
    private List<ZDFuturesQueryTodaySuccessModule> dataList = new ArrayList<ZDFuturesQueryTodaySuccessModule>();

    /**
     * Set by setEmpty and showData and cleared only in showError, so a later visibility change
     * starts a fetch only before the first request or after an error.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor; "" asks for the first page, otherwise it holds the last positionStr received.
     */
    private String position = "";
    LoadingLayout loadingLayout;
    /**
     * Set to the list height minus 2 just before a placeholder row is added, and read when that
     * row is bound.
     */
    private int itemHeight;//item高度

    @Override
    public void showData(Object data) {
        // The presenter's data must be a ZDFuturesQueryTodaySuccessModuleInfo, or this cast throws
        // ClassCastException.
        showData((ZDFuturesQueryTodaySuccessModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }


    public TransactionHistoryPresenter newPresenter() {
        return new TransactionHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_query_today_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Looked up by hand instead of bound, so hideLoadingLayout works only after initViews.
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes showData treat the reply as a first page and clear the
                // old rows.
                position = "";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor is kept, so the reply is appended after the existing rows.
                setEmpty(true);
            }
        });

        // Stays off until showData receives a non-empty page.
        listView.setCanLoadMore(false);


        adapter = new TodaySuccessAdapter(getActivity(), dataList,
                new ItemTypeSupport<ZDFuturesQueryTodaySuccessModule>() {
                    @Override
                    public int getViewTypeCount() {
                        // Three view types: 0 for normal rows, 2 for the clear-state row, and 1
                        // for the no-data row.
                        return 3;
                    }

                    // itemType 0 gives a trade row and 4 the clear-state row; every other value,
                    // including 1, gives the no-data row.
                    @Override
                    public int getLayoutId(int position, ZDFuturesQueryTodaySuccessModule item) {
                        if (item.itemType == 0) { //正常数据
                            return R.layout.layout_trade_success_item;
                        } else if (item.itemType == 4)
                        {
                            return R.layout.pf_listitem_clear_state_margintop_tab;
                        }
                        return R.layout.pf_listitem_no_data_margintop;
                    }

                    // Must follow the same itemType split as getLayoutId, or a recycled row would
                    // carry the wrong layout.
                    @Override
                    public int getItemViewType(int position, ZDFuturesQueryTodaySuccessModule item) {
                        if (item.itemType == 0) { //正常数据
                            return 0;
                        } else if (item.itemType == 4) {
                            return 2;
                        }

                        return 1;
                    }
                });
        // Passes the same list the constructor already received, so mDatas stays the shared
        // dataList.
        adapter.setDataList(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // With no rows the base error view is shown. With rows and a first-page request, the list
        // is also hidden. With rows and a later page, only the load-more footer shows the error
        // and the rows stay.
        isLoading = false;
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        if (dataList.size() == 0) {
            super.showError(e, false);
        } else {
            if (position.equals("")) {
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.showLoadMoreError();
            }
        }
    }

    public void showData(ZDFuturesQueryTodaySuccessModuleInfo data) {
        isLoading = true;
        if (listView == null) {
            return;
        }
        // showError may have hidden the list, so a reply makes it visible again.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        if (position.equals("")) {
            dataList.clear();
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
        }
        // data.data and its array must be non-null; an empty array on a first page leads to
        // showEmpty.
        dataList.addAll(data.data.array);
        if (dataList.size() <= 0) {
            showEmpty();
        } else {
            listView.setCanLoadMore(true);
            // nextPage 0 ends paging and leaves the cursor as it is. Example: nextPage 1 with
            // positionStr "p" stores "p", and the next onLoadMore requests with "p".
            if (data.data.nextPage == 0) {
                listView.setLoadMoreEnd();
            } else {
                position = data.data.positionStr;
                listView.resetLoadMore();
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setRefreshing(boolean req) {
        super.setRefreshing(req);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setEmpty(boolean erroClick) {
        // Before createPresenter has run this does nothing; erroClick is passed on unchanged.
        if (presenter != null) {
            isLoading = true;
            ((TransactionHistoryPresenter) presenter).loadTransactionHistory(position, 0, erroClick);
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
        if (position.equals("")) {
            // Needs the list laid out, since getHeight returns 0 before layout; the no-data row
            // then gets height -2.
            itemHeight = listView.getHeight() - 2;
            ZDFuturesQueryTodaySuccessModule data = new ZDFuturesQueryTodaySuccessModule();
            data.itemType = 1;
            dataList.clear();
            dataList.add(data);

            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();

        } else {
            listView.finishLoadMore();
            listView.setLoadMoreEnd();
        }
    }

    @Override
    public void showLoginExpired() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        itemHeight = listView.getHeight() - 2;
        ZDFuturesQueryTodaySuccessModule data = new ZDFuturesQueryTodaySuccessModule();
        // itemType 4 selects the clear-state layout and view type 2.
        data.itemType = 4;
        dataList.clear();
        dataList.add(data);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // new Handler() posts to the calling thread's Looper, and the fetch runs 50 ms later with
        // erroClick false.
        if (isVisibleToUser && !isLoading) {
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
    public void hideLoadingLayout() {
        // Requires initViews to have run, since loadingLayout is null until then.
        loadingLayout.setVisibility(View.GONE);
    }


    class TodaySuccessAdapter extends BaseRecyclerAdapter<ZDFuturesQueryTodaySuccessModule> {
        public TodaySuccessAdapter(Context context, List<ZDFuturesQueryTodaySuccessModule> dataList, ItemTypeSupport<ZDFuturesQueryTodaySuccessModule> support) {
            super(context, dataList, support);
        }

        public void setDataList(List<ZDFuturesQueryTodaySuccessModule> dataList) {
            // Points the adapter at the given list object instead of copying it.
            this.mDatas = dataList;
        }

        @Override
        public void convert(int position, ViewHolder holder, ZDFuturesQueryTodaySuccessModule data) {
            // layoutId is the layout returned by getLayoutId for this row.
            switch (holder.layoutId) {
                case R.layout.layout_trade_success_item:
                    holder.setText(R.id.tv_goods, data.AgreementName); // 合约名
                    holder.setText(R.id.tv_time, data.BargainTime); //时间
                    holder.setText(R.id.tv_buysell, data.EntrustDirection);  //买卖标识
                    // The separator is hidden only above the first row.
                    holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
                    // KaratEvenFlag 1, 3, 4 or 5 makes the direction blue. With 0, BusinessWay "0"
                    // gives red, "1" green and anything else the skin text color. Any other flag
                    // also gives the skin text color.
                    if (TextUtils.equals(data.KaratEvenFlag, "1") || TextUtils.equals(data.KaratEvenFlag, "3")
                            || TextUtils.equals(data.KaratEvenFlag, "4") || TextUtils.equals(data.KaratEvenFlag, "5")) {  // 蓝色
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));

                    } else if (TextUtils.equals(data.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(data.BusinessWay, "0")) {//红
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));

                        } else if (TextUtils.equals(data.BusinessWay, "1")) {  //绿
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));

                        } else {
                            holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                    TextView strongTv = (TextView) holder.getView(R.id.tv_strong);
                    // StrongEvenFlag values other than 1 and 2 hide this view.
                    if (TextUtils.equals(data.StrongEvenFlag, "0")) {
                        strongTv.setVisibility(View.GONE);

                    } else if (TextUtils.equals(data.StrongEvenFlag, "1")) {
                        strongTv.setVisibility(View.VISIBLE);
                        strongTv.setText(getString(R.string.strong_even));
                        strongTv.setTextColor(getResources().getColor(R.color.public_red_color));
                        strongTv.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    } else if (TextUtils.equals(data.StrongEvenFlag, "2")) {
                        strongTv.setVisibility(View.VISIBLE);
                        strongTv.setText(getString(R.string.strong_reduce));
                        strongTv.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        strongTv.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    } else {
                        strongTv.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_price, data.BargainPrice); //成交价
                    holder.setText(R.id.tv_amount, data.BargainAmount); //成交数量
                    holder.setText(R.id.tv_trade_sum, data.BargainMoney); //成交总额
                    break;
                case R.layout.pf_listitem_no_data_margintop:
                    // The height is set on every bind because the row can be recycled; the cast
                    // assumes the row's parent is an AbsListView.
                    FrameLayout emptyView = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) emptyView.getLayoutParams();
                    params.height = itemHeight;
                    emptyView.setLayoutParams(params);
                    emptyView.setVisibility(View.VISIBLE);
                    ImageView icon = (ImageView) holder.getView(R.id.tv_icon);
                    icon.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    // The clear-state row gets the same full-list height as the no-data row.
                    LinearLayout llClearStatus = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams param = (AbsListView.LayoutParams) llClearStatus.getLayoutParams();
                    param.height = itemHeight;
                    llClearStatus.setLayoutParams(param);
                    break;
                default:
                    break;
            }

        }
    }
}
