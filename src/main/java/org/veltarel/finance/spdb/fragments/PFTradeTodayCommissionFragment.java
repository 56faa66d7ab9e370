/*
 * Shows the current day's commission entries as a paged list, lets the user cancel an entry, and
 * opens the trade screen for a tapped row. requestData sends a query through PFTradePresenter, and
 * the presenter answers through the AbortView and RetryView callbacks, which fill the shared
 * dataList either with entries or with a single placeholder row. page, requesting and dataList are
 * shared between the request path and those callbacks. A cancel tap while safety verification has
 * expired is stored, the trade flow is started, and the tap is replayed when an
 * OpenAccountConstants event arrives on EventBus.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.callback.AbortView;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.items.HistoryQueryItem;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.items.NoDataItem;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.spdb.widget.PFTradeTodayCommissionFooter;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 首页当日委托
 */

public class PFTradeTodayCommissionFragment extends BaseFragment implements View.OnClickListener, NetworkErrorItem.OnActionListener, RetryView, AbortView {
    /**
     * Set from outside through setParentFragment and used only by onRetry() to refresh funds and
     * positions; when it is null, that refresh is skipped.
     */
    private PFTradeNewFragment parentFragment;

    /**
     * Mirrors the latest setUserVisibleHint value; while it is false requestData does nothing, so
     * the request in initViews is dropped until the page becomes visible.
     */
    private boolean userVisible = false;
    /**
     * Next page number to request, starting at 1. It returns to 1 on a refresh or onRetry() and
     * rises by one after each non-null result in showAbortInfo, so after two loaded pages it is 3.
     */
    private int page = 1;
    /**
     * True from the moment a query is sent until refreshAbort runs, so no second query goes out in
     * the meantime.
     */
    private boolean requesting = false;
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.fl_title)
    LinearLayout mLlHead;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;
    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;
    private AlertDialog loadingDialog;
    /**
     * Rows drawn by the adapter: either server entries or exactly one placeholder whose itemType
     * selects an error, no-data or history-query renderer.
     */
    private List<PFTradeHomeAbortModule.LoopResultBean> dataList = new ArrayList<>();
    private HeaderFooterAdapter<PFTradeHomeAbortModule.LoopResultBean> adapter;
    /**
     * Cancel button tapped while verification had expired; onEvent replays this tap once and then
     * clears the field.
     */
    private View clickedView;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public PFTradePresenter buildPresenter() {
        return new PFTradePresenter(getActivity().getApplicationContext());
    }

    public void setParentFragment(PFTradeNewFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * refresh=true restarts at page 1; refresh=false asks for the current value of page, which is
     * the next unloaded page.
     */
    public void requestData(boolean refresh) {
        if (!userVisible) {
            return;
        }
        Logger.logDebug("PFTrade::::", "page:" + page);
        // A call made while a query is still outstanding is dropped, not queued, so an auto
        // load-more fired during a request is lost.
        if (!requesting) {
            if (refresh) {
                page = 1;
            }
            ((PFTradePresenter) presenter).queryCommissions(page, 0, refresh, this);
            requesting = true;
        }
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
        // This only reaches the presenter if the visibility hint was already true; otherwise
        // setUserVisibleHint issues the request later.
        requestData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A hint that arrives before the fragment is attached only records userVisible, and the
        // request then comes from initViews.
        if (isVisibleToUser && isAdded()) {
            Logger.logDebug("PFTrade::::", "need request mData!");
            requestData(true);
        }
    }

    private void setupRecyclerView() {
        adapter = createAdapter();
        mRecyclerView.setLoadMore(true);
        // Pull-down refresh stays off, which is why onRefresh below is empty.
        mRecyclerView.setRefresh(false);//先关闭下拉刷新
        mRecyclerView.resetLoadState();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        PFTradeTodayCommissionFooter footer = new PFTradeTodayCommissionFooter(getActivity());
        mRecyclerView.setRecyclerViewFooterView(footer);
        // A footer tap goes through triggerLoadMore, so it reaches onLoadMore and the same
        // requestData(false) path as auto loading.
        footer.setOnLoadMoreClickListener(new PFTradeTodayCommissionFooter.OnLoadMoreClickListener() {
            @Override
            public void onLoadMore() {
                if (mRecyclerView != null) {
                    mRecyclerView.triggerLoadMore();
                }
            }
        });

        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }

            @Override
            public void onLoadComplete() {

            }
        });
        adapter.setItems(dataList);
    }

    private HeaderFooterAdapter<PFTradeHomeAbortModule.LoopResultBean> createAdapter() {
        // Renderers by itemType: 0 draws an entry row, 1 a network error row that calls back
        // onRetry(View, boolean), 2 a no-data row, 3 a history-query row, and any other value also
        // draws the network error row.
        return new HeaderFooterAdapter<PFTradeHomeAbortModule.LoopResultBean>(null) {
            @Override
            public Object getType(PFTradeHomeAbortModule.LoopResultBean loopResultBean) {
                return getItemType(loopResultBean);
            }

            public Object getItemType(PFTradeHomeAbortModule.LoopResultBean itemBean) {
                return itemBean.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                int itemType = (Integer) type;
                if (itemType == 0) {
                    return new EntrustItemHolder();
                } else {
                    if (itemType == 1) {
                        return new NetworkErrorItem(PFTradeTodayCommissionFragment.this);
                    } else if (itemType == 2) {
                        return new NoDataItem(getActivity(), true);
                    } else if (itemType == 3) {
                        return new HistoryQueryItem(getActivity(), true);
                    } else {
                        return new NetworkErrorItem(PFTradeTodayCommissionFragment.this);
                    }
                }
            }
        };
    }

    @Override
    public void setAbortLoading(boolean loading) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loading) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshAbort() {
        // Cleared before the activity check, so the guard in requestData reopens even if the
        // activity is finishing.
        requesting = false;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView != null
                && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAbortButtonEnabled(boolean historyQuery) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);
        mRecyclerView.setAutoLoadMore(false);
        dataList.clear();
        PFTradeHomeAbortModule.LoopResultBean loopResultBean = new PFTradeHomeAbortModule.LoopResultBean();
        loopResultBean.itemType = historyQuery ? 3 : 2;
        dataList.add(loopResultBean);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void showAbortInfo(PFTradeHomeAbortModuleInfo abortInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        if (abortInfo != null && abortInfo.data != null && abortInfo.data.LoopResult != null) {
            // Page 1 replaces the list, while later pages append to it.
            if (page == 1) {
                dataList.clear();
                dataList.addAll(abortInfo.data.LoopResult);
            } else {
                dataList.addAll(abortInfo.data.LoopResult);
            }
            adapter.setItems(dataList);
            // An empty first page falls back to the no-data placeholder (type 2); the header and
            // load-more are only turned on when rows exist.
            if (dataList.size() <= 0) {
                setAbortButtonEnabled(false);
            } else {
                mRecyclerView.setLoadMore(true);
                mRecyclerView.setAutoLoadMore(true);
                mLlHead.setVisibility(View.VISIBLE);
                mRecyclerView.stopLoadMore();
                // A page with fewer than 20 rows is taken as the last one: 20 rows shows "has
                // more", while 13 rows shows "no more".
                if (abortInfo.data.LoopResult.size() < 20) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showHasMoreData();
                }
            }
            adapter.notifyDataSetChanged();
            // page advances even when the returned list was empty.
            page++;
        }
    }

    @Override
    public void showAbortError(VolleyError error, boolean historyQuery) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        AppUtils.showShortToast(getActivity(), error.getMessage());
        // If the first page fails, the list becomes one network error row (type 1); if a later
        // page fails, the loaded rows stay and only the footer shows the error.
        if (page == 1) {
            mRecyclerView.setAutoLoadMore(false);
            mLlHead.setVisibility(View.GONE);
            dataList.clear();
            PFTradeHomeAbortModule.LoopResultBean loopResultBean = new PFTradeHomeAbortModule.LoopResultBean();
            loopResultBean.itemType = 1;
            dataList.add(loopResultBean);
            adapter.notifyDataSetChanged();
            mRecyclerView.setLoadMore(false);
        } else {
            mRecyclerView.stopLoadMore();
            mLlHead.setVisibility(View.VISIBLE);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.showLoadMoreError();
        }
    }

    @Override
    public void onLoadStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create(getActivity()).showLoadingDialog();
        }
        loadingDialog.show();
    }

    @Override
    public void onLoadEnd() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills one entry row: text fields, direction colour, the strong-close badge, the cancel
     * button, and the row tap that opens the trade screen.
     */
    class EntrustItemHolder implements ItemRenderer<PFTradeHomeAbortModule.LoopResultBean> {

        private HeaderFooterAdapter.ItemViewHolder viewHolder;

        @Override
        public void onRecycle() {
        }

        @Override
        public void onBind(Object o, final PFTradeHomeAbortModule.LoopResultBean bean,
                           int position) {
            // The field is overwritten on every bind; the listeners below use the final bean, not
            // this field.
            viewHolder = (HeaderFooterAdapter.ItemViewHolder) o;
            viewHolder.setText(R.id.tv_goods, bean.AgreementCode);
            viewHolder.setText(R.id.tv_time, bean.EntrustTime);
            viewHolder.setText(R.id.tv_buysell, bean.directionDesc);
            viewHolder.setText(R.id.tv_price, bean.EntrustPrice);
            viewHolder.setText(R.id.tv_amount, bean.EntrustAmount);
            viewHolder.setText(R.id.tv_commit, bean.BargainAmount);
            viewHolder.setText(R.id.tv_status, bean.EntrustStatus);

            final TextView tv_operation = (TextView) viewHolder.findView(R.id.tv_operation);
            TextView tv_status = (TextView) viewHolder.findView(R.id.tv_status);
            TextView tv_strong = (TextView) viewHolder.findView(R.id.tv_strong);

            // The divider is hidden on the first row only.
            viewHolder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);

            // For KaratEvenFlag "1", "3", "4" or "5" the direction is blue; for "0" it is red when
            // BusinessWay is "0", green when it is "1", and main text otherwise; any other flag
            // gives main text.
            if (TextUtils.equals(bean.KaratEvenFlag, "1") || TextUtils.equals(bean.KaratEvenFlag, "3")
                    || TextUtils.equals(bean.KaratEvenFlag, "4") || TextUtils.equals(bean.KaratEvenFlag, "5")) {
                viewHolder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
            } else if (TextUtils.equals(bean.KaratEvenFlag, "0")) {
                if (TextUtils.equals(bean.BusinessWay, "0")) {
                    viewHolder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color));
                } else if (TextUtils.equals(bean.BusinessWay, "1")) {
                    viewHolder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color));
                } else {
                    viewHolder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            } else {
                viewHolder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            // For StrongEvenFlag "1" a red strong_even badge is shown, for "2" a yellow
            // strong_reduce badge; "0" or any other value hides the badge.
            if (TextUtils.equals(bean.StrongEvenFlag, "0")) {
                tv_strong.setVisibility(View.GONE);
            } else if (TextUtils.equals(bean.StrongEvenFlag, "1")) {
                tv_strong.setVisibility(View.VISIBLE);
                tv_strong.setText(getString(R.string.strong_even));
                tv_strong.setTextColor(getResources().getColor(R.color.public_red_color));
                tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
            } else if (TextUtils.equals(bean.StrongEvenFlag, "2")) {
                tv_strong.setVisibility(View.VISIBLE);
                tv_strong.setText(getString(R.string.strong_reduce));
                tv_strong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
            } else {
                tv_strong.setVisibility(View.GONE);
            }

            // Only entries with cancelOrder "1" get the cancel button. If isTipEntrustStatus is 1,
            // the status reads "等待撤单" and the button reads "再次撤单" in place of "撤销".
            if (TextUtils.equals(bean.cancelOrder, "1")) {
                if (bean.isTipEntrustStatus == 1) {
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText("等待撤单");
                    tv_operation.setText("再次撤单");
                } else {
                    tv_status.setVisibility(View.GONE);
                    tv_operation.setText("撤销");
                }
                tv_operation.setVisibility(View.VISIBLE);
                tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If verification has expired, no dialog is shown: the view is stored and
                        // the trade flow starts. When the event later replays the click, this
                        // listener runs again.
                        if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            handleTradeAction(v);
                            return;
                        }
                        // The quantity in the dialog is NoBargainAmount, not the EntrustAmount
                        // shown in the row.
                        String message = "商品：" + bean.AgreementCode + "\n" + "时间：" + bean.EntrustTime + "\n"
                                + "方向：" + bean.directionDesc + "\n" + "委托价：" + bean.EntrustPrice
                                + "\n" + "数量：" + bean.NoBargainAmount;
                        // Only the confirm button sends revokeCommission with EntrustNo; the
                        // cancel button has a null listener.
                        DialogHelper.create(getActivity()).showTwoButtonDialog("确认撤销", message,
                                "确定", "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, android.app.AlertDialog
                                            dialog) {
                                        ((PFTradePresenter) presenter).revokeCommission(bean.EntrustNo,
                                                PFTradeTodayCommissionFragment.this);
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                });
            } else {
                // Entries that cannot be cancelled show their EntrustStatus text in place of the
                // button.
                tv_operation.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(bean.EntrustStatus);
            }

        // A row tap opens QuotesTradeActivity with financeID under the "id" extra; a null or empty
        // financeID makes the tap do nothing.
        viewHolder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.financeID)) {
                    Intent tradeIntent = new Intent(getActivity(), QuotesTradeActivity.class);
                    tradeIntent.putExtra("id", bean.financeID);
                    getActivity().startActivity(tradeIntent);
                }
            }
        });

        }

        @Override
        public void onViewCreated(View convertView) {

        }

        @Override
        public int getItemLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }
    }

    @Override
    public void showRequestError(VolleyError error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AppUtils.showShortToast(getActivity(), error.getMessage());
    }

    @Override
    public void onRetry() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        page = 1;
        requestData(false);
        if (parentFragment != null) {
            parentFragment.refreshFundsAndPosition(true, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_today_commission;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onRetry(View view, boolean networkError) {//网络出错重试
        requestData(true);
    }

    /**
     * The view is stored before the flow starts, so onEvent can replay the tap when the flow
     * reports back.
     */
    private void handleTradeAction(View target) {
        clickedView = target;
        AccountBindHelper.startTradeFlow(1,
                getActivity().getApplicationContext(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists; the isRegistered check avoids registering twice when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Only acts while the fragment is visible and a tap has been stored. clickedView is
     * cleared before the replay, so a stored tap is replayed at most once.
     */
    public void onEvent(OpenAccountConstants constants) {
        // The contents of the event are not read; any non-null OpenAccountConstants triggers the
        // replay.
        if (constants == null || clickedView == null || !isVisible()) {
            return;
        }
        View target = clickedView;
        clickedView = null;
        target.performClick();
    }
}
