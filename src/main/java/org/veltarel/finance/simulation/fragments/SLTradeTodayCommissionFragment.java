/*
 * Shows a paged list of today's commission orders and lets the user cancel those marked as
 * cancellable. Loading starts when the fragment becomes visible: loadData asks
 * SLTradeHomePresenter for a page keyed by the id of the last shown order and passes this fragment
 * as the callback, whose view methods (showAbortResult, showError, setRefreshing and the loading
 * and dialog hooks) then update the screen. Every one of them works on the shared items list,
 * which the adapter renders by each bean's itemType, so one placeholder bean stands in for the
 * empty, cleared and error states. The requesting flag lets only one page request be issued until
 * showLoading clears it.
 */
package org.veltarel.finance.simulation.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.simulation.adapters.SLClearStatusItem;
import org.veltarel.finance.simulation.adapters.SLNoEntrustItem;
import org.veltarel.finance.simulation.holder.EmptyHolderF;
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModule;
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModuleInfo;
import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;
import org.veltarel.finance.simulation.views.SLTradeHomeAbortDetailView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;

/**
 * Serves both as the view callback for presenter results and as the retry listener for the
 * network-error row.
 */
public abstract class SLTradeTodayCommissionFragment extends BaseFragment implements SLTradeHomeAbortDetailView, NetworkErrorItem.OnActionListener{
    @BindView(R.id.recycler_view)
    protected PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.ll_layout)
    protected LinearLayout mLlHead;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;
    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;

    /**
     * Holds either the loaded orders (itemType 0) or a single placeholder bean (type 1, 2 or 3),
     * never a mix built by this class.
     */
    private List<SLTradeHomeAbortModule.LoopResultBean> items = new ArrayList<>();
    private HeaderFooterAdapter<SLTradeHomeAbortModule.LoopResultBean> adapter;
    private AlertDialog progressDialog;
    /**
     * Mirrors setUserVisibleHint; while false, loadData issues no request.
     */
    private boolean userVisible = false;
    /**
     * Set when a request is issued; in this class only showLoading resets it, so further loadData
     * calls are ignored until then.
     */
    private boolean requesting = false;
    /**
     * Paging cursor sent to the presenter: "0" asks for the first page, otherwise the id of the
     * last order already shown.
     */
    private String lastId = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sl_trade_today_commission;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public SLTradeHomePresenter createTradePresenter() {
        // Built from the application context rather than from the activity itself.
        return new SLTradeHomePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
    }

    /**
     * Pull-to-refresh is off and auto load-more is on, so the only paging trigger from the list is
     * onLoadMore, which requests the next page.
     */
    private void setupRecyclerView() {
        adapter = createAdapter();
        mRecyclerView.setLoadMore(true);//设置是否可以加载更多
        mRecyclerView.setRefresh(false);//设置是否可以下拉刷新
        mRecyclerView.initState();
        mRecyclerView.setAutoLoadMore(true); //设置是否自动加载更多
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                loadData(false);

            }

            @Override
            public void onScrolled() {

            }
        });
        adapter.setItems(items);
    }

    /**
     * Builds the cursor and starts a request, doing nothing while the fragment is hidden or a
     * request is still pending.
     */
    public void loadData(boolean isRefresh) {
        if (!userVisible) {
            return;
        }
        if(!requesting){
            if(isRefresh) {
                lastId = "0";
            } else {
                // For example, if the last loaded order has id 57, the next request is sent with
                // lastId "57".
                SLTradeHomeAbortModule.LoopResultBean last = items.get(items.size() - 1);
                lastId = String.valueOf(last.id);
            }
            ((SLTradeHomePresenter) presenter).loadCommissionOrders(lastId, isRefresh, this);
            requesting = true;
        }
    }

    /**
     * isAdded keeps the load and loading overlay from running before the fragment is attached;
     * each time it becomes visible the first page is fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(isVisibleToUser && isAdded()){
            showLoading15();
            loadData(true);
        }
    }

    /**
     * Replaces the list with one placeholder: isEmpty true gives type 3 (SLClearStatusItem), false
     * gives type 2 (SLNoEntrustItem). Load-more is turned off so the placeholder row cannot
     * trigger paging.
     */
    @Override
    public void setRefreshing(boolean isEmpty) {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        // Placeholder states use the card color, while a filled list uses the background color set
        // in showAbortResult.
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);
        items.clear();
        SLTradeHomeAbortModule.LoopResultBean bean = new SLTradeHomeAbortModule.LoopResultBean();
        bean.itemType = isEmpty?3:2;
        items.add(bean);
        adapter.notifyDataSetChanged();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void showAbortResult(SLTradeHomeAbortModuleInfo entity, boolean isRefresh) {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        // A missing data or items field is treated as "no orders" on a first page and as the end
        // of paging on a later page, not as an error.
        if(entity.data == null || entity.data.items == null) {
            if(isRefresh || items.isEmpty()) {
                setRefreshing(false);
            } else {
                mRecyclerView.stopLoadMore();
                mRecyclerView.showNoMore();
            }
            return;
        }
        // A first page replaces whatever is shown, including a placeholder bean; a later page
        // appends to the existing orders.
        if(isRefresh){
            items.clear();
            items.addAll(entity.data.items);
        }else{
            items.addAll(entity.data.items);
        }
        adapter.setItems(items);
        // A first page that comes back with zero orders falls back to the type 2 placeholder.
        if(items.size() <= 0){
            setRefreshing(false);
        } else {
            // Load-more is switched back on here because setRefreshing or showError may have
            // disabled it earlier.
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setAutoLoadMore(true);
            mLlHead.setVisibility(View.VISIBLE);
            mRecyclerView.stopLoadMore();
            // An endFlag of 0 means more pages exist, so the footer offers further loading; any
            // other value ends paging.
            if (entity.data.endFlag == 0) {
                mRecyclerView.showHasMore();
            } else {
                mRecyclerView.showNoMore();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the error text as a toast, then either swaps a failed first page for the error row or
     * keeps the loaded orders and marks only the footer as failed.
     */
    @Override
    public void showError(VolleyError error, boolean isRefresh) {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        AppUtils.showShortToast(getActivity(), error.getMessage());
        if(isRefresh) {
            mRecyclerView.setAutoLoadMore(false);
            mLlHead.setVisibility(View.GONE);
            items.clear();
            // Type 1 renders as NetworkErrorItem, whose retry action calls back into onRetry.
            SLTradeHomeAbortModule.LoopResultBean bean = new SLTradeHomeAbortModule.LoopResultBean();
            bean.itemType = 1;
            items.add(bean);
            adapter.notifyDataSetChanged();
            mRecyclerView.setLoadMore(false);
        } else {
            mRecyclerView.stopLoadMore();
            mLlHead.setVisibility(View.VISIBLE);
            // Load-more stays enabled after a failed page so the footer can retry it.
            mRecyclerView.setLoadMore(true);
            mRecyclerView.showLoadMoreError();
        }
    }

    /**
     * Shows the full-screen loading layout; showLoading is the method that hides it again.
     */
    public void showLoading15() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Resetting requesting here is what lets loadData issue the next request.
        requesting = false;
        // mLoadingView is null-checked because unbind sets it to null.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetry(View view, boolean reLoad) {
        showLoading15();
        loadData(true);
    }

    /**
     * Shows a modal loading dialog, creating it on first use and reusing the same instance
     * afterwards.
     */
    @Override
    public void hideLoading() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        progressDialog.show();
    }

    /**
     * Dismisses the modal loading dialog if it is showing; the list itself is not touched.
     */
    @Override
    public void showEmpty() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts EmptyHolderF on the default EventBus, closes the loading dialog, reloads the first
     * page and, when hosted by SLTradeHomeFragment, asks it to refresh account data.
     */
    @Override
    public void hideEmpty() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new EmptyHolderF());
        showEmpty();
        loadData(true);

        if(getParentFragment() != null && getParentFragment() instanceof SLTradeHomeFragment) {
            SLTradeHomeFragment tradeHomeFragment = ((SLTradeHomeFragment) (getParentFragment()));
            tradeHomeFragment.refreshAccountData(false);
        }
    }

    /**
     * Maps itemType to renderers: 0 order row, 1 network error, 2 SLNoEntrustItem, 3
     * SLClearStatusItem; any other value also gets the network-error row.
     */
    protected HeaderFooterAdapter<SLTradeHomeAbortModule.LoopResultBean> createAdapter() {
        return new HeaderFooterAdapter<SLTradeHomeAbortModule.LoopResultBean>(null) {
            @Override
            public Object getItemType(SLTradeHomeAbortModule.LoopResultBean bean) {
                return bean.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object o) {
                int type = (int) o;
                //正常的
                if(type == 0){
                    return new CommissionItemHolder();
                }else if(type == 2){
                    return new SLNoEntrustItem();
                }else if(type == 3){
                    return new SLClearStatusItem();
                } else if(type == 1) {
                    return new NetworkErrorItem(SLTradeTodayCommissionFragment.this);
                }
                return new NetworkErrorItem(SLTradeTodayCommissionFragment.this);
            }
        };
    }

    /**
     * Inner class, so it can reach the fragment's presenter, resources and activity from its click
     * handlers.
     */
    public class CommissionItemHolder implements ItemRenderer<SLTradeHomeAbortModule.LoopResultBean>{

        protected HeaderFooterAdapter.ItemViewHolder holder;

        @Override
        public void onViewCreated(View view) {
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public int getLayoutId() {
            return R.layout.sl_listitem_trade_today_commission;
        }

        /**
         * Fills one order row and wires its cancel and open-quote actions.
         */
        @Override
        public void onBind(Object o, final SLTradeHomeAbortModule.LoopResultBean bean, int position) {
            this.holder = (HeaderFooterAdapter.ItemViewHolder) o;
            holder.setText(R.id.tv_goods, bean.baseName);
            holder.setText(R.id.tv_time, bean.getStringTradeTime());
            holder.setText(R.id.tv_buysell, bean.direction);
            holder.setText(R.id.tv_price, bean.commissionPrice);
            holder.setText(R.id.tv_amount, bean.commissionVolume);
            holder.setText(R.id.tv_contnum, bean.tradeVolume);
            holder.setText(R.id.tv_status, bean.entrustDesc);

            RelativeLayout oper = (RelativeLayout) holder.findView(R.id.rl_operation);
            TextView operTextView = (TextView) holder.findView(R.id.tv_operation);
            TextView desc = (TextView) holder.findView(R.id.tv_status);

            //赋值颜色
            if(bean.karatEvenFlag == 1){
                holder.setTextColor2(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                holder.setTextColor2(R.id.tv_price, getResources().getColor(R.color.public_blue_color));
            }else if(bean.businessWay == 0){
                holder.setTextColor2(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.quote_red_color));
                holder.setTextColor2(R.id.tv_price, SkinManager.getInstance().getColor(R.color.quote_red_color));
            }else if(bean.businessWay == 1){
                holder.setTextColor2(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.quote_green_color));
                holder.setTextColor2(R.id.tv_price, SkinManager.getInstance().getColor(R.color.quote_green_color));
            }else{
                holder.setTextColor2(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                holder.setTextColor2(R.id.tv_price, SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            // Only cancelFlag 1 replaces the status text with the cancel button; every other value
            // shows entrustDesc instead.
            switch (bean.cancelFlag){
                case 1:
                    desc.setVisibility(View.GONE);
                    operTextView.setText("撤销");
                    oper.setVisibility(View.VISIBLE);
                    operTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation text lists product, time, direction, order price
                            // and getNoBargainAmount rather than the order volume shown in the
                            // row.
                            StringBuilder content = new StringBuilder();
                            content.append("商品：").append(bean.baseName).append("\n")
                                    .append("时间：").append(bean.getStringTradeTime()).append("\n")
                                    .append("方向：").append(bean.direction).append("\n")
                                    .append("委托价：").append(bean.commissionPrice).append("\n")
                                    .append("数量：").append(bean.getNoBargainAmount());

                            // The confirm button asks the presenter to revoke by orderNo with this
                            // fragment as callback; the cancel button has no listener beyond
                            // closing the dialog.
                            DialogHelper.create2(getActivity()).showTwoButtonDialog("确认撤销", content.toString(), "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    ((SLTradeHomePresenter) presenter).revokeCommission(bean.orderNo, SLTradeTodayCommissionFragment.this);
                                    dialog.dismiss();
                                }
                            }, null);
                        }
                    });
                    break;
                case 0:
                default:
                    oper.setVisibility(View.GONE);
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(bean.entrustDesc);
                    break;
            }
            // Tapping the row opens QuotesTradeActivity with the order's qid passed as a string
            // extra named "id".
            holder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到行情交易
                    if(!TextUtils.isEmpty(String.valueOf(bean.qid))) {
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", String.valueOf(bean.qid));
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }
}
