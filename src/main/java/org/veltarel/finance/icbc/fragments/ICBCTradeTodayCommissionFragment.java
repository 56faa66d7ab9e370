/*
 * Shows one tradeType's orders for the current day in a list that loads more pages as it scrolls,
 * and lets the user cancel an order or open its quote screen. loadData sends a query through
 * ICBCTradePresenter with a page number and a cursor taken from the last row received. The
 * AbortView callbacks then render the outcome: showAbortInfo fills or extends the items list,
 * while setAbortButtonEnabled and showAbortError can swap it for one placeholder row, and
 * refreshAbort ends the request. The adapter picks a renderer from each row's itemType, so order
 * rows and placeholder rows share one list. An EventBus event replays a cancel click that was held
 * back while the user went through the account flow.
 */
package org.veltarel.finance.icbc.fragments;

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
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.icbc.widget.ICBCTradeTodayCommissionFooter;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.callback.AbortView;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.items.HistoryQueryItem;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.items.NoDataItem;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.util.AccountBindHelper;

public class ICBCTradeTodayCommissionFragment extends BaseFragment implements View.OnClickListener,
        NetworkErrorItem.OnActionListener, RetryView, AbortView {

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.fl_title)
    LinearLayout mLlHead;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;
    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;

    /**
     * Rows handed to the adapter. Order rows and placeholder rows (itemType 1, 2 or 3) share this
     * list, and every placeholder replaces the whole contents.
     */
    private List<PFTradeHomeAbortModule.LoopResultBean> items = new ArrayList<PFTradeHomeAbortModule.LoopResultBean>();
    private HeaderFooterAdapter<PFTradeHomeAbortModule.LoopResultBean> adapter;
    /**
     * Set only in setUserVisibleHint. While it is false loadData returns at once, so the first
     * load in initViews runs only if the visible hint already arrived.
     */
    private boolean userVisible = false;
    /**
     * When this is 1, the next response replaces the list and an error shows the full-list error
     * row. Any other value makes a response append and an error show in the footer.
     */
    private int page = 1;
    /**
     * Cursor sent with the next query, together with the two fields below. It is copied from the
     * last row of a response smaller than TotalNumber and is cleared together with page on a fresh
     * load.
     */
    private String lastEntrustNo = "";
    private String lastTradeDate = "";
    private String lastDeclareTime = "";
    /**
     * Passed to the query, the cancel call, the footer and the placeholder renderers. It defaults
     * to 2 and can be replaced by the "tradeType" argument in initViews.
     */
    private int tradeType = 2;

    private AlertDialog dialog;
    /**
     * Parent screen asked to refresh all data on the no-argument onRetry. It may stay null, and
     * onRetry checks for that.
     */
    private ICBCTradeFragment tradeFragment;
    /**
     * Cancel button stored by openAccount. onEvent replays its click and clears it.
     */
    private View clickedView;

    @Override
    public Presenter createPresenter() {
        return createTodayPresenter();
    }

    public ICBCTradePresenter createTodayPresenter() {
        return new ICBCTradePresenter(getActivity().getApplicationContext());
    }

    public void setTradeFragment(ICBCTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    /**
     * Blocks overlapping queries. It is set after queryCommissions is issued and cleared only in
     * refreshAbort, so a load-more attempt made while a request is running is dropped, not queued.
     */
    private boolean requesting = false;//是否在请求数据中

    /**
     * With showLoading true the query starts again at page 1 with an empty cursor. With false it
     * continues from the stored page and cursor, as load-more does. showLoading is also passed on
     * to the presenter.
     */
    public void loadData(boolean showLoading) {
        if (!userVisible) {
            return;
        }

        if (!requesting) {

            if (showLoading) {
                page = 1;
                lastEntrustNo = "";
                lastTradeDate = "";
                lastDeclareTime = "";
            }
            Logger.logDebug("ICBCTrade::::","page:"+page);
            Logger.logDebug("ICBCTrade::::","tradeType:"+tradeType);
            ((ICBCTradePresenter) presenter).queryCommissions(tradeType, page, lastEntrustNo, lastTradeDate, lastDeclareTime, showLoading, this);

            requesting = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so onEvent only receives events while
        // the view exists. The check stops a second registration, which EventBus rejects, when the
        // view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_today_commission;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // tradeType must be read before initRecyclerView, because the footer and the placeholder
        // renderers take it when they are created.
        if (null != getArguments()) {
            tradeType = getArguments().getInt("tradeType", 2);
        }
        initRecyclerView();
        loadData(true);//第一次默认加载数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Each time the page becomes visible while attached, it reloads from page 1. The isAdded
        // check stops a hint that arrives before attachment from starting a query.
        if (userVisible && isAdded()) {
            Logger.logDebug("ICBCTrade::::", "need request mData!");
            loadData(true);
        }
    }

    /**
     * Renders one order row (itemType 0) and sets up its cancel button and its row click. The
     * holder from the adapter is kept only for the current bind.
     */
    class EntrustItemHolder implements ItemRenderer<PFTradeHomeAbortModule.LoopResultBean> {
        private HeaderFooterAdapter.ItemViewHolder holder;

        @Override
        public void onViewCreated2(View view) {
        }

        @Override
        public void createPresenter() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }

        @Override
        public void bindData(Object holder, final PFTradeHomeAbortModule.LoopResultBean item, int position) {
            this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;
            this.holder.setText(R.id.tv_goods, item.AgreementCode);
            this.holder.setText(R.id.tv_time, item.EntrustTime);
            this.holder.setText(R.id.tv_buysell, item.directionDesc);
            this.holder.setText(R.id.tv_price, item.EntrustPrice);
            this.holder.setText(R.id.tv_amount, item.EntrustAmount);
            this.holder.setText(R.id.tv_commit, item.BargainAmount);
            this.holder.setText(R.id.tv_status, item.EntrustStatus);
            final TextView operationView = (TextView) this.holder.findView(R.id.tv_operation);
            TextView tvStatus = (TextView) this.holder.findView(R.id.tv_status);
            TextView tvStrong = (TextView) this.holder.findView(R.id.tv_strong);

            // Hides the divider above the first row only.
            this.holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);

            // Colour of the direction text: KaratEvenFlag "1", "3", "4" or "5" gives blue. "0"
            // gives red for BusinessWay "0", green for "1" and the skin's main text colour for
            // anything else. Any other flag, including null, also gets the main text colour.
            if (TextUtils.equals(item.KaratEvenFlag,"1")||TextUtils.equals(item.KaratEvenFlag,"3")||TextUtils.equals(item.KaratEvenFlag,"4")||TextUtils.equals(item.KaratEvenFlag,"5")){
                this.holder.setTextColor2(R.id.tv_buysell, ICBCTradeTodayCommissionFragment.this.getResources().getColor(R.color.public_blue_color));
            }else if (TextUtils.equals(item.KaratEvenFlag,"0")){
                if (TextUtils.equals(item.BusinessWay,"0")){
                    //红色
                    this.holder.setTextColor2(R.id.tv_buysell, ICBCTradeTodayCommissionFragment.this.getResources().getColor(R.color.quote_red_color));
                }else if (TextUtils.equals(item.BusinessWay,"1")){
                    //绿色
                    this.holder.setTextColor2(R.id.tv_buysell, ICBCTradeTodayCommissionFragment.this.getResources().getColor(R.color.quote_green_color));
                }else {
                    this.holder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }else {
                this.holder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            //是否是强平或者强减，0：非强平1：强平2：强减
            tvStrong.setVisibility(View.GONE);
            // StrongEvenFlag "1" shows a red badge and "2" a yellow one. "0" and any other value
            // leave the badge hidden by the reset just above.
            if (TextUtils.equals(item.StrongEvenFlag, "0")) {
                tvStrong.setVisibility(View.GONE);
            } else if (TextUtils.equals(item.StrongEvenFlag, "1")) {
                tvStrong.setVisibility(View.VISIBLE);
                tvStrong.setText(getString(R.string.strong_even));
                tvStrong.setTextColor(getResources().getColor(R.color.public_red_color));
                tvStrong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
            } else if (TextUtils.equals(item.StrongEvenFlag, "2")) {
                tvStrong.setVisibility(View.VISIBLE);
                tvStrong.setText(getString(R.string.strong_reduce));
                tvStrong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                tvStrong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
            }

            //cancelOrder=0，只可看，不可操作
            if (TextUtils.equals(item.cancelOrder, "1")) {
                if (item.isTipEntrustStatus == 1) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("等待撤单");
                    operationView.setText("再次撤单");
                } else {
                    tvStatus.setVisibility(View.GONE);
                    operationView.setText("撤销");
                }

                operationView.setVisibility(View.VISIBLE);
                operationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // If the safety verification has expired, the user goes to the account
                        // flow instead of the confirm dialog. This button is stored so onEvent can
                        // click it again once that flow reports back.
                        ICBCTradeData tradeData = ICBCTradeData.getInstance(getContext().getApplicationContext());
                        if (tradeData.isSafeVerifyExpired()) {
                            openAccount(v);
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("商品：").append(item.AgreementCode).append("\n");
                            sb.append("时间：").append(item.EntrustTime).append("\n");
                            sb.append("方向：").append(item.directionDesc).append("\n");
                            sb.append("委托价：").append(item.EntrustPrice).append("\n");
                            // The dialog's quantity is NoBargainAmount, the amount that can still
                            // be cancelled, while the row itself shows EntrustAmount.
                            sb.append("数量：").append(item.NoBargainAmount); // 撤销可撤数量
                            DialogHelper.create2(getActivity()).showTwoButtonDialog("确认撤销", sb.toString(), "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // Confirming sends tradeType as a string and the order's
                                    // EntrustNo, with this fragment as the callback. The dialog
                                    // closes without waiting for the result.
                                    Logger.logDebug("ICBCTrade::::", "撤单 tradeType:"+tradeType);
                                    ((ICBCTradePresenter) presenter).commissionRevocation(tradeType + "", item.EntrustNo, ICBCTradeTodayCommissionFragment.this);
                                    dialog.dismiss();

                                }
                            }, null);
                        }
                    }
                });
            } else {
                operationView.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(item.EntrustStatus);
            }

            this.holder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a row with no financeID does nothing.
                    if (!TextUtils.isEmpty(item.financeID)) {
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", item.financeID);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Turns load-more on and pull-to-refresh off. Automatic load-more reaches loadData(false)
     * through the onLoadMore callback below, and the footer's button asks the list to start
     * loading more.
     */
    private void initRecyclerView() {
        adapter = createAdapter();
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.initFooterState();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        // The footer is built with tradeType, so tradeType must already be final by this point.
        ICBCTradeTodayCommissionFooter todayFooterView = new ICBCTradeTodayCommissionFooter(getActivity(), tradeType);
        mRecyclerView.setRecyclerViewFooterView(todayFooterView);

        todayFooterView.setOnLoadMoreClickListener(new ICBCTradeTodayCommissionFooter.OnLoadMoreClickListener() {
            @Override
            public void onLoadMore() {
                //执行调佣load more
                if (mRecyclerView != null) {
                    mRecyclerView.startLoadMore();
                }
            }
        });

        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                //load more
                loadData(false);
            }

            @Override
            public void onStateChanged() {

            }
        });
        // The adapter gets the items list once here. Later steps change items and call
        // notifyDataSetChanged or setItems again.
        adapter.setItems(items);
    }

    /**
     * Picks a renderer from itemType: 0 gives an order row, 1 a network-error row with retry, 2 a
     * no-data row and 3 a history-query row. Any other value also falls back to the network-error
     * row.
     */
    private HeaderFooterAdapter<PFTradeHomeAbortModule.LoopResultBean> createAdapter() {
        return new HeaderFooterAdapter(null) {
            @Override
            public Object getItemType(Object itemData) {
                return resolveItemType((PFTradeHomeAbortModule.LoopResultBean) itemData);
            }

            public Object resolveItemType(PFTradeHomeAbortModule.LoopResultBean itemData) {
                return itemData.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                int t = (Integer) type;
                if (t == 0) {
                    return new EntrustItemHolder();
                } else if (t == 2) {
                    return new NoDataItem(getActivity(), true, tradeType);
                } else if (t == 3) {
                    return new HistoryQueryItem(getActivity(), true, tradeType);
                } else if (t == 1) {
                    return new NetworkErrorItem(ICBCTradeTodayCommissionFragment.this);
                } else {
                    return new NetworkErrorItem(ICBCTradeTodayCommissionFragment.this);
                }
            }
        };
    }

    @Override
    public void setAbortLoading(boolean isLoading) {
        // Only turns the loading overlay on. Hiding it is left to refreshAbort.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshAbort() {
        // Cleared before the activity check, so a response that arrives while the activity is
        // finishing still lets later loadData calls go through.
        requesting = false;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAbortButtonEnabled(boolean enable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Replaces all rows with a single placeholder and turns load-more off. enable true shows
        // the history-query row (type 3), and false shows the no-data row (type 2). showAbortInfo
        // also calls this when the list ends up empty.
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);
        mRecyclerView.setAutoLoadMore(false);
        items.clear();

        PFTradeHomeAbortModule.LoopResultBean bean = new PFTradeHomeAbortModule.LoopResultBean();
        bean.itemType = enable ? 3 : 2;
        items.add(bean);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void showAbortInfo(PFTradeHomeAbortModuleInfo abortModuleInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        // If the response has no data or no LoopResult, only the background changes: page, cursor
        // and items stay as they were.
        if (null != abortModuleInfo && null != abortModuleInfo.data
                && null != abortModuleInfo.data.LoopResult) {
            int totalCount = NumberFormatter.toInt(abortModuleInfo.data.TotalNumber);
            if (1 == page) {//第一页数据,不是load more项目清空原有项目
                items.clear();
                items.addAll(abortModuleInfo.data.LoopResult);
            } else {
                items.addAll(abortModuleInfo.data.LoopResult);
            }

            adapter.setItems(items);
            // If nothing is left after merging, the no-data placeholder is shown instead of an
            // empty list.
            if (items.size() <= 0) {
                setAbortButtonEnabled(false);
            } else {
                //显示数据
                mRecyclerView.setLoadMore(true);
                mRecyclerView.setAutoLoadMore(true);
                mLlHead.setVisibility(View.VISIBLE);
                mRecyclerView.stopLoadMore();
                // Compares this response's row count with TotalNumber. Example: TotalNumber 20
                // with 20 rows marks no more data. With 10 rows, load-more stays on, and row 10's
                // EntrustNo, tradeDate and declareTime become the cursor.
                if (abortModuleInfo.data.LoopResult.size() >= totalCount) {
                    mRecyclerView.setNoMoreData();
                } else {
                    int count = abortModuleInfo.data.LoopResult.size();
                    int lastPosition = count - 1;
                    PFTradeHomeAbortModule.LoopResultBean data =  abortModuleInfo.data.LoopResult.get(lastPosition);

                    lastEntrustNo = data.EntrustNo;
                    lastTradeDate = data.tradeDate;
                    lastDeclareTime = data.declareTime;

                    mRecyclerView.setHasMoreData();
                }
            }
            adapter.notifyDataSetChanged();
            // Moving page away from 1 makes the next response append and makes a later error show
            // in the footer. loadData(true) and onRetry set it back to 1.
            page = 3;
        }
    }

    @Override
    public void showAbortError(VolleyError error, boolean isViewDestroyed) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        AppUtils.showShortToast(getActivity(), error.getMessage());
        // On a page-1 error every row is replaced by the network-error row (type 1) and load-more
        // is turned off. On a later page the loaded rows stay and the footer shows the error with
        // load-more still on. Both cases show the error message as a toast.
        if (page == 1) {
            mRecyclerView.setAutoLoadMore(false);
            mLlHead.setVisibility(View.GONE);
            items.clear();

            PFTradeHomeAbortModule.LoopResultBean bean = new PFTradeHomeAbortModule.LoopResultBean();
            bean.itemType = 1;
            items.add(bean);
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
        // The progress dialog is created once and reused for every later load.
        if (dialog == null) {
            dialog = DialogHelper.create2(getActivity()).createProgressDialog();
        }
        dialog.show();
    }

    @Override
    public void onLoadEnd() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRetry() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Starts over from page 1 with an empty cursor, like loadData(true) does, but passes false
        // for showLoading. It also asks the parent screen to refresh, when one was set.
        page = 1;
        lastEntrustNo = "";
        lastTradeDate = "";
        lastDeclareTime = "";

        loadData(false);
        if (tradeFragment != null) {
            tradeFragment.refreshAllData(true, false);
        }
    }


    @Override
    public void showRequestError(VolleyError error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AppUtils.showShortToast(getActivity(), error.getMessage());
    }


    /**
     * Ignores both arguments and always reloads from page 1 with showLoading true.
     */
    @Override
    public void onRetry(View v, boolean showLoading) {
        loadData(true);
    }

    private void openAccount(View view) {
        // Stores the clicked view before starting the trade flow, so onEvent can replay the click
        // afterwards.
        this.clickedView = view;
        AccountBindHelper.startTradeFlow(2,getActivity(),true);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Fires only while visible and after a click was stored. clickedView is cleared when it is
     * replayed, so each stored click is replayed at most once.
     */
    public void onEvent(OpenAccountConstants constants){
        if (null != constants && null != clickedView && isVisible()) {
            View view = clickedView;
            clickedView = null;
            view.performClick();
        }
    }
}
