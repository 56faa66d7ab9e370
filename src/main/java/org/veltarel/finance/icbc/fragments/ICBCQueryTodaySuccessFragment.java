/*
 * Shows the day's completed trades for one goods type as a pull-to-refresh, load-more list fed by
 * TodayOrderPresenter. loadData sends the goods type with a query type and a cursor made of the
 * last entrust number, bargain number and bargain date. showData then replaces or appends rows
 * and, when the page did not cover the reported total, moves the cursor to the last row received
 * and raises pageNo. The records list is shared with TradeSuccessAdapter, so every callback edits
 * records in place and then calls notifyDataSetChanged. showNoData (first page only) and showEmpty
 * swap all rows for one placeholder row sized from the list height.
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

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCQueryTodaySuccessModule;
import org.veltarel.finance.icbc.models.ICBCQueryTodaySuccessModuleInfo;
import org.veltarel.finance.icbc.presenter.TodayOrderPresenter;
import org.veltarel.finance.icbc.view.TodayQueryView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 描述:　今日成交
 */

public class ICBCQueryTodaySuccessFragment extends MvpLceFragment<ICBCQueryTodaySuccessModuleInfo, TodayOrderPresenter> implements TodayQueryView{

    /**
     * Set by loadData and showData and cleared only by showError. setUserVisibleHint starts a load
     * only while it is false, so once a load has begun, becoming visible again does not reload
     * until an error has come in.
     */
    private boolean requesting = false;

    @BindView(R.id.contentView)
    CustomListView listView;
    TradeSuccessAdapter adapter;
    /**
     * Found by id in initViews; this class only ever hides it, through hideListLoading.
     */
    LoadingLayout loadingLayout;

    /**
     * Rows shown by the list. The adapter holds this same list object, so it is cleared and
     * refilled in place and never reassigned. It holds either trade rows or one placeholder row
     * whose itemType picks the layout.
     */
    private List<ICBCQueryTodaySuccessModule.LoopResult> records = new ArrayList<>();

    /**
     * emptyHeight is the height given to a placeholder row. pageNo starts at 1 and is kept after
     * an error, so a retried load-more still appends to the rows shown.
     */
    private int emptyHeight,pageNo = 1 ;
    /**
     * Goods type sent to the presenter, read from the parent fragment's "goods" argument in
     * initViews with 2 as the default; a value of 1 makes trade rows derive the buy/sell label
     * from BusinessWay.
     */
    private int goodsType = 2;

    /**
     * Query type "1" asks for the first page with an empty cursor. showData switches it to "3"
     * while more rows remain, and a pull-to-refresh resets it together with the three cursor
     * fields below.
     */
    private String queryType = "1";
    private String lastEntrustNo = "";//上次查询委托号
    private String lastBargainNo = "";//上次查询成交号
    private String lastBargainDate = "";//上次查询成交日期

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_query_today_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public TodayOrderPresenter createPresenter() {
        return new TodayOrderPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Needs a parent fragment whose arguments bundle is set; a missing "goods" key gives 2.
        goodsType = getParentFragment().getArguments().getInt("goods",2);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting the page counter, query type and cursor makes the next
                        // showData replace the rows instead of appending to them.
                        pageNo = 1;

                        queryType = "1";
                        lastEntrustNo = "";//上次查询委托号
                        lastBargainNo = "";//上次查询成交号
                        lastBargainDate = "";//上次查询成交日期
                        loadData(true);
                    }
                }
        );

        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Unlike a refresh, the cursor from the previous page is kept, so the request
                // continues after the last row shown.
                loadData(true);
            }
        });
        // Load-more stays off until showData has received a page.
        listView.setCanLoadMore(false);

        // itemType 0 is a trade row and 4 is the cleared-state row; any other value is the no-data
        // row, whose view type is 1; the cleared-state row's view type is 2. Three types in all.
        adapter = new TradeSuccessAdapter(getActivity(),records,new ItemTypeSupport<ICBCQueryTodaySuccessModule.LoopResult>(){

            @Override
            public int getLayoutId(int position, ICBCQueryTodaySuccessModule.LoopResult loopResult) {
                if (loopResult.itemType == 0) {
                    return R.layout.layout_trade_success_item;
                } else if (loopResult.itemType == 4) {
                    return R.layout.pf_listitem_clear_state_margintop_tab;
                } else {
                    return R.layout.pf_listitem_no_data_margintop;
                }
            }

            @Override
            public int getItemViewType(int position, ICBCQueryTodaySuccessModule.LoopResult loopResult) {
                if (loopResult.itemType == 0) {
                    return 0;//正常列表
                } else if (loopResult.itemType == 4) {
                    //清仓状态
                    return 2;
                } else {
                    //没有数据
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        });

        adapter.updateData(records);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * With no rows, only the base class error view is shown. With rows, a failed first page ends
     * the refresh spinner and hides the list, while a failed later page shows the list's load-more
     * error; after either one the base showError runs with the caller's pullToRefresh flag.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        requesting = false;
        if (records.size() == 0) {
            super.showError(e, false);
        } else  {
            if (pageNo == 1) {
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {
                listView.showLoadMoreError();
            }
            super.showError(e, pullToRefresh);
        }
    }

    /**
     * Whether more pages remain is decided by comparing the reported TotalNumber with the size of
     * this page alone, not with the rows gathered so far.
     */
    @Override
    public void showData(ICBCQueryTodaySuccessModuleInfo moduleObject){
        requesting = true;

        if (listView == null){
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(android.view.View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // pageNo still says which request this result answers, because it is only raised further
        // down.
        if (pageNo == 1) {
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
        }

        // Example: TotalNumber "3" with three rows returned means the page covers the total, so
        // paging ends. TotalNumber "25" with ten rows takes the else branch and keeps paging.
        if (NumberUtils.parseNumber(moduleObject.data.TotalNumber) <= moduleObject.data.LoopResult.size()){
            if (pageNo == 1) {
                records.clear();
                records.addAll(moduleObject.data.LoopResult);
            } else {
                records.addAll(moduleObject.data.LoopResult);
            }

            // Only a first page that came back empty can leave records empty here, since later
            // pages append to rows already shown.
            if (records.size() == 0) {
                //无数据
                showNoData();
            } else {
                listView.onRefreshComplete();
                listView.finishLoadMore();
                listView.setCanLoadMore(true);
                listView.setLoadMoreEnd();
            }
        }else {
            // The last row of this page becomes the cursor, and query type "3" makes the next
            // request continue after it. With ten rows, the row at index 9 supplies EntrustNo,
            // BargainNo and BargainDate, and pageNo goes from 1 to 2.
            int index = moduleObject.data.LoopResult.size() - 1;
            ICBCQueryTodaySuccessModule.LoopResult loopResult = moduleObject.data.LoopResult.get(index);

            queryType = "3";
            lastEntrustNo = loopResult.EntrustNo;//上次查询委托号
            lastBargainNo = loopResult.BargainNo;//上次查询成交号
            lastBargainDate = loopResult.BargainDate;//上次查询成交日期

            listView.setCanLoadMore(true);
            if (pageNo == 1) {
                records.clear();
                records.addAll(moduleObject.data.LoopResult);
            } else {
                records.addAll(moduleObject.data.LoopResult);
            }

            pageNo++;
            listView.resetLoadMore();
        }

        // Redraws from records after every branch, including the placeholder row that showNoData
        // may have put in.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        super.setRefreshing(pullToRefresh);
    }

    /**
     * MvpLceFragment's retry asks for a first load through setEmpty(false).
     */
    @Override
    public void setEmpty(boolean refresh) {
        loadData(refresh);
    }

    @Override
    public void hideLoading() {
        hideListLoading();
    }

    @Override
    public void loadData(boolean refresh) {
        // With no presenter yet, the request is dropped and requesting keeps its value.
        if (presenter != null){
            requesting = true;
            presenter.queryTodayOrders(
                    ""+goodsType,
                    queryType,
                    lastEntrustNo,
                    lastBargainNo,
                    lastBargainDate,
                    refresh);
        }
    }

    @Override
    public void onTokenInvalid() {
        //安全码过期
        if (getActivity() != null && !getActivity().isFinishing()){
            // The check above skips the toast and finish once the Activity is gone or already
            // closing.
            AppUtils.showShortToast(getActivity(),"蓝鲸安全码失效，请重新登录");
            getActivity().finish();
        }
    }

    @Override
    public void showNoData() {
        if (listView == null){
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(android.view.View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // Only on the first page does the list become one no-data row. On a later page the rows
        // already shown stay, and load-more is marked finished.
        if (pageNo == 1){
            // The placeholder fills the list's current height less 2 pixels, so a 900-pixel list
            // gives 898. Before layout, getHeight returns 0, which gives -2, the value of
            // WRAP_CONTENT.
            emptyHeight = listView.getHeight() - 2 * 1;

            ICBCQueryTodaySuccessModule.LoopResult successItem = new ICBCQueryTodaySuccessModule.LoopResult();
            // itemType 1 selects the no-data layout and view type 1 in the adapter.
            successItem.itemType=1;

            records.clear();
            records.add(successItem);

            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }else {
            listView.finishLoadMore();
            listView.setLoadMoreEnd();
        }
    }

    /**
     * Unlike showNoData, this always replaces all rows, whatever pageNo is, with one cleared-state
     * row (itemType 4) of the same emptyHeight.
     */
    @Override
    public void showEmpty() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(android.view.View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        emptyHeight = listView.getHeight() - 2 * 1;

        ICBCQueryTodaySuccessModule.LoopResult successItem = new ICBCQueryTodaySuccessModule.LoopResult();
        successItem.itemType=4;

        records.clear();
        records.add(successItem);

        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The 50 ms delay posts the load to the looper of the calling thread, after the visibility
        // change has finished. loadData(false) then uses whatever query type and cursor are
        // current.
        if (isVisibleToUser && !requesting) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ICBCQueryTodaySuccessFragment.this.loadData(false);
                }
            }, 50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideListLoading() {
        // loadingLayout is assigned in initViews, so this must not run before it.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Adapter over the fragment's records. The layout each row receives is picked by the
     * ItemTypeSupport built in initViews, and convertItem fills that layout. As an inner class it
     * reads emptyHeight and goodsType from the fragment at the moment a row is bound.
     */
    class TradeSuccessAdapter extends org.ellalix.widget.adapter.base.BaseRecyclerAdapter<ICBCQueryTodaySuccessModule.LoopResult>{
        public TradeSuccessAdapter(Context context, List<ICBCQueryTodaySuccessModule.LoopResult> loopResults, ItemTypeSupport<ICBCQueryTodaySuccessModule.LoopResult> mItemTypeSupport){
            super(context,loopResults,mItemTypeSupport);
        }

        public void updateData(List<ICBCQueryTodaySuccessModule.LoopResult> data) {
            // Swaps the list reference without notifying, so callers must call
            // notifyDataSetChanged themselves.
            mDatas = data;
        }

        @Override
        public void convert(int position, ViewHolder holder, ICBCQueryTodaySuccessModule.LoopResult item) {
            convertItem(position, holder, item);
        }

        public void convertItem(int position, ViewHolder holder, ICBCQueryTodaySuccessModule.LoopResult item) {
            // holder.layoutId is the layout chosen by getLayoutId for this row, so each case
            // matches one itemType.
            switch (holder.layoutId) {


                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams paramsFull = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    // emptyHeight is read at bind time, so it holds the value set by the last
                    // showEmpty or showNoData.
                    paramsFull.height = emptyHeight;
                    ll_clear_status.setLayoutParams(paramsFull);
                    break;

                case R.layout.pf_listitem_no_data_margintop:
                    FrameLayout framelayout = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params1 = (AbsListView.LayoutParams) framelayout.getLayoutParams();
                    params1.height = emptyHeight;
                    framelayout.setLayoutParams(params1);
                    framelayout.setVisibility(View.VISIBLE);

                    ImageView imageview = (ImageView) holder.getView(R.id.tv_icon);
                    imageview.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
                    break;

                case R.layout.layout_trade_success_item:
                    ICBCQueryTodaySuccessModule.LoopResult recordModel = item;
                    holder.setText(R.id.tv_goods,recordModel.AgreementCode);
                    holder.setText(R.id.tv_time,recordModel.BargainTime);
                    // The divider above a row is hidden for the first row only.
                    holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);

                    // For goods type 1 the label comes from BusinessWay: "1" gives the sell text,
                    // and any other value, null included, gives the buy text. Other goods types
                    // show the server's DirectionDesc.
                    if ( 1 == goodsType){
                        if (TextUtils.equals("1",recordModel.BusinessWay)){
                            holder.setText(R.id.tv_buysell,"卖出");
                        }else {
                            holder.setText(R.id.tv_buysell,"买入");
                        }
                    }else {
                        holder.setText(R.id.tv_buysell,recordModel.DirectionDesc);
                    }

                    //开平仓标志为1、3、4、5时显示蓝色；为0时按BusinessWay显示红色或绿色
                    if(TextUtils.equals(recordModel.KaratEvenFlag,"1") || TextUtils.equals(recordModel.KaratEvenFlag,"3") ||
                            TextUtils.equals(recordModel.KaratEvenFlag,"4") || TextUtils.equals(recordModel.KaratEvenFlag,"5")){
                        holder.setTextColor(R.id.tv_buysell,getResources().getColor(R.color.public_blue_color));
                    }else if(TextUtils.equals(recordModel.KaratEvenFlag,"0")){
                        if(TextUtils.equals(recordModel.BusinessWay,"0")){
                            holder.setTextColor(R.id.tv_buysell,getResources().getColor(R.color.quote_red_color));
                        }else if(TextUtils.equals(recordModel.BusinessWay,"1")){
                            holder.setTextColor(R.id.tv_buysell,getResources().getColor(R.color.quote_green_color));
                        }else{
                            // KaratEvenFlag "0" with a BusinessWay other than "0" or "1" falls
                            // back to the skin's main text colour, as does any flag outside 0, 1,
                            // 3, 4 and 5.
                            holder.setTextColor(R.id.tv_buysell,SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    }else{
                        holder.setTextColor(R.id.tv_buysell,SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }


                    TextView tv_strong =  ((TextView)holder.getView(R.id.tv_strong));
                    // Any other StrongEvenFlag, null included, hides the tag.
                    if(TextUtils.equals(recordModel.StrongEvenFlag,"0")){
                        tv_strong.setVisibility(View.GONE);
                    }else if(TextUtils.equals(recordModel.StrongEvenFlag,"1")){
                        // Flag "1" shows the strong-even tag in red on a red outline; flag "2"
                        // below uses the strong-reduce text in yellow.
                        tv_strong.setVisibility(View.VISIBLE);
                        tv_strong.setText(getString(R.string.strong_even));
                        tv_strong.setTextColor(getResources().getColor(R.color.public_red_color));
                        tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    }else if(TextUtils.equals(recordModel.StrongEvenFlag,"2")){
                        tv_strong.setVisibility(View.VISIBLE);
                        tv_strong.setText(getString(R.string.strong_reduce));
                        tv_strong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    }else{
                        tv_strong.setVisibility(View.GONE);
                    }

                    // Price, amount and sum are shown as the server's strings, with no formatting
                    // here.
                    holder.setText(R.id.tv_price,recordModel.BargainPrice);
                    holder.setText(R.id.tv_amount,recordModel.BargainAmount);
                    holder.setText(R.id.tv_trade_sum,recordModel.BargainMoney);
                    break;
            }
        }
    }
}
