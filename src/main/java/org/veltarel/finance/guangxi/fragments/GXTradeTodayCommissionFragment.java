/*
 * Shows a paged list of today's orders for one trade type, with queries made through
 * GXTradePresenter and results returned through the AbortListView callbacks. loadData sends a
 * query only while the fragment is visible and no request is pending, and showLoading clears that
 * pending flag. showAbortList, setLoadingMore and showError rebuild the one items list that backs
 * the adapter. Placeholder rows reuse LoopResultBean with a nonzero itemType, so the same adapter
 * can draw order rows, an empty view or an error view. Rows whose cancelOrder is "1" get a cancel
 * button, which asks for confirmation in a dialog and then calls revokeEntrust.
 */
package org.veltarel.finance.guangxi.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModule;
import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModuleInfo;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.guangxi.views.AbortListView;
import org.veltarel.finance.guangxi.views.GXTradeTodayCommissionFooter;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.items.NoDataItem;
import org.veltarel.finance.util.AccountBindHelper;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 广西交易-今日委托
 */

public class GXTradeTodayCommissionFragment extends BaseFragment implements View.OnClickListener,
        AbortListView, NetworkErrorItem.OnActionListener, RetryView {

    /**
     * Filled in by GXTradeTodayCommissionFragment_ViewBinding. mLlHead is the column header, which
     * is hidden whenever the list shows a placeholder row instead of orders.
     */
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.fl_title)
    LinearLayout mLlHead;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;
    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent; //父视图

    /**
     * The adapter maps each row's itemType to a renderer (see createAdapter).
     */
    private HeaderFooterAdapter<GXTradeHomeAbortModule.LoopResultBean> adapter;
    /**
     * The callbacks change this list in place and then call notifyDataSetChanged. It is also
     * passed again to adapter.setItems after each page arrives.
     */
    private List<GXTradeHomeAbortModule.LoopResultBean> items = new ArrayList<>();
    /**
     * Created on the first onLoadStart and reused for every later request.
     */
    private AlertDialog loadingDialog;


    /**
     * Set only in setUserVisibleHint. Until the fragment is reported visible, loadData returns at
     * once, so the loadData(true) call in initViews may do nothing.
     */
    private boolean visibleToUser = false;
    /**
     * The 1-based page to request next. It is reset to 1 for a full reload and raised in
     * showAbortList when more pages remain. When it is 1, a result replaces the list and an error
     * replaces it with an error row; for any later page, results are appended.
     */
    private int pageIndex = 1;
    /**
     * Defaults to 2 and can be overridden by the "tradeType" argument. It goes to every query, to
     * the footer, to NoDataItem and to revokeEntrust.
     */
    private int tradeType = 2;
    /**
     * True from queryCommission until showLoading runs. It stops load-more scrolling and
     * visibility changes from sending overlapping requests.
     */
    private boolean loading = false;
    /**
     * May be null. When set, onRetry also asks it to refresh funds and positions.
     */
    private GXTradeFragment parentFragment;

    public void setParentFragment(GXTradeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * createPresenter delegates here, and the rest of the class casts presenter back to
     * GXTradePresenter.
     */
    public GXTradePresenter newPresenter() {
        return new GXTradePresenter(getContext().getApplicationContext());
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }


    @Override
    protected void initViews() {

        // Must run before initRecyclerView, because the footer and NoDataItem are built with
        // tradeType.
        if (getArguments() != null) {
            tradeType = getArguments().getInt("tradeType", 2);
        }

        initRecyclerView();
        loadData(true);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // isAdded prevents a load before the fragment is attached. Each time the fragment becomes
        // visible, page 1 is reloaded.
        if (visibleToUser && isAdded()) {
            loadData(true);
        }
    }

    private void initRecyclerView() {
        adapter = createAdapter();
        // Load-more is on and pull-to-refresh is off, so onRefresh below is left empty.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.initLoadMore();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        // A tap on the footer calls startLoadMore. The list then reports back through onLoadMore,
        // which fetches the next page with loadData(false).
        final GXTradeTodayCommissionFooter footerView = new GXTradeTodayCommissionFooter(getActivity(), tradeType);
        mRecyclerView.setRecyclerViewFooterView(footerView);
        footerView.setOnLoadMoreClickListener(new GXTradeTodayCommissionFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
                loadData(false);
            }

            @Override
            public void onScrollStop() {

            }
        });

        adapter.setItems(items);

    }

    /**
     * showLoading true restarts from page 1, while false requests the current pageIndex. Example:
     * after page 1 of 3 has loaded, pageIndex is 2, so loadData(false) asks for page 2.
     */
    public void loadData(boolean showLoading) {
        if (!visibleToUser) {
            return;
        }
        if (!loading) {
            if (showLoading) {
                pageIndex = 1;
            }
            ((GXTradePresenter) presenter).queryCommission(tradeType, "0", pageIndex, showLoading, this);
            loading = true;
        }
    }

    /**
     * Only shows the loading layout. Hiding it is left to showLoading.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (refreshing) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a request cycle. The pending flag is cleared before the activity check, so the next
     * loadData can go through even while the activity is finishing.
     */
    @Override
    public void showLoading() {
        loading = false;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces every row with one placeholder. loadingMore true gives itemType 3, which draws
     * NetworkErrorItem; false gives 2, which draws NoDataItem. Load-more and the header are turned
     * off.
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);

        mRecyclerView.setAutoLoadMore(false);
        items.clear();
        GXTradeHomeAbortModule.LoopResultBean loopResult = new GXTradeHomeAbortModule.LoopResultBean();
        loopResult.itemType = loadingMore ? 3 : 2;
        items.add(loopResult);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void showAbortList(GXTradeHomeAbortModuleInfo resultInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));

        // If the result, its data or LoopResult is null, the list and the load-more state stay as
        // they were.
        if (resultInfo != null && resultInfo.data != null && resultInfo.data.LoopResult != null) {


            // Page 1 replaces the rows and later pages append to them.
            if (pageIndex == 1) {
                items.clear();
                items.addAll(resultInfo.data.LoopResult);
            } else {
                items.addAll(resultInfo.data.LoopResult);
            }

            adapter.setItems(items);
            // If the merged list is empty, the no-data placeholder is shown instead.
            if (items.size() <= 0) {
                setLoadingMore(false);
            } else {
                mRecyclerView.setLoadMore(true);
                mRecyclerView.setAutoLoadMore(true);
                mLlHead.setVisibility(View.VISIBLE);
                mRecyclerView.stopLoadMore();

                // TotalNumber is compared with pageIndex, so it is used as a page count. With
                // TotalNumber 3, after page 1 pageIndex becomes 2 and load-more is offered. After
                // page 3, 3 >= 3 shows no more data and pageIndex stays at 3.
                if (pageIndex >= resultInfo.data.TotalNumber) {
                    mRecyclerView.showNoMoreData();
                } else {
                    pageIndex++;
                    mRecyclerView.showCanLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Any error message is shown. If page 1 failed, the list becomes a single error row (itemType
     * 1) with load-more off. If a later page failed, the loaded rows stay and the footer shows a
     * load-more error so the user can try again.
     */
    @Override
    public void showError(VolleyError volleyError, boolean action) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        if (!TextUtils.isEmpty(volleyError.getMessage())) {
            AppUtils.showMessage(getActivity(), volleyError.getMessage());
        }
        if (pageIndex == 1) {
            mRecyclerView.setAutoLoadMore(false);
            mLlHead.setVisibility(View.GONE);
            items.clear();
            GXTradeHomeAbortModule.LoopResultBean loopResult = new GXTradeHomeAbortModule.LoopResultBean();
            loopResult.itemType = 1;
            items.add(loopResult);
            adapter.notifyDataSetChanged();
            mRecyclerView.setLoadMore(false);
        } else {
            mRecyclerView.stopLoadMore();
            mLlHead.setVisibility(View.VISIBLE);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.showLoadMoreError();
        }
    }

    /**
     * Builds the dialog once and shows it again for each later request.
     */
    @Override
    public void onLoadStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        loadingDialog.show();
    }


    /**
     * Checks only for a detached fragment, so the dialog is still dismissed while the activity is
     * finishing.
     */
    @Override
    public void onLoadEnd() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Reloads from scratch. pageIndex is set to 1 first, so the delayed loadData(false) asks for
     * page 1 and its result replaces the list. The 500 ms delay runs after the loading layout has
     * been shown.
     */
    @Override
    public void onRetry() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        pageIndex = 1;
        setRefreshing(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false);
            }
        }, 500);

        if (parentFragment != null) {
            parentFragment.refreshFundsPosition(true, false);
        }
    }

    /**
     * Shows the message only. The list and paging state are not changed.
     */
    @Override
    public void showRequestError(VolleyError volleyError) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(volleyError.getMessage())) {
            AppUtils.showMessage(getActivity(), volleyError.getMessage());
        }
    }

    /**
     * A full reload from page 1, with the loading indicator shown.
     */
    @Override
    public void onRetry(View view, boolean touchNetSet) {
        loadData(true);
    }

    /**
     * Renderer per itemType: 0 draws an order row and 2 draws NoDataItem. Any other value, such as
     * 1 from showError or 3 from setLoadingMore(true), draws NetworkErrorItem. The adapter starts
     * with null and gets its list through setItems.
     */
    private HeaderFooterAdapter<GXTradeHomeAbortModule.LoopResultBean> createAdapter() {

        return new HeaderFooterAdapter<GXTradeHomeAbortModule.LoopResultBean>(null) {
            @Override
            public Object getItemType(GXTradeHomeAbortModule.LoopResultBean item) {
                return item.itemType;
            }

            @Override
            public ItemRenderer createRenderer(Object o) {
                // Unboxes the value returned by getItemType, which is the bean's int itemType
                // boxed to an Integer.
                int itemType = (Integer) o;
                if (itemType == 0) {
                    return new EntrustItemHolder();
                } else if (itemType == 2) {
                    return new NoDataItem(getActivity(), true, tradeType);
                } else {
                    return new NetworkErrorItem(GXTradeTodayCommissionFragment.this);
                }
            }

        };
    }

    /**
     * Draws one order row from layout_trade_entrust_item, including its cancel button and a tap
     * that opens the trade screen.
     */
    class EntrustItemHolder implements ItemRenderer<GXTradeHomeAbortModule.LoopResultBean> {

        HeaderFooterAdapter.ItemViewHolder holder;

        @Override
        public void createPresenter() {

        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }

        @Override
        public void onViewCreated2(View convertView) {
        }

        @Override
        public void bindItem(Object object, final GXTradeHomeAbortModule.LoopResultBean item, final int pos) {
            // Overwritten on every bind, so this field only ever holds the row bound most
            // recently.
            holder = (HeaderFooterAdapter.ItemViewHolder) object;
            holder.setText(R.id.tv_goods, item.AgreementCode);//商品名称
            holder.setText(R.id.tv_time, item.EntrustTime);//时间
            holder.setText(R.id.tv_buysell, item.directionDesc);//方向
            holder.setText(R.id.tv_price, item.EntrustPrice);//价格
            holder.setText(R.id.tv_amount, item.EntrustAmount);//数量
            holder.setText(R.id.tv_commit, item.BargainAmount);//成交量
            holder.setText(R.id.tv_status, item.EntrustStatus);//状态

            TextView tvOperation = (TextView) holder.findView(R.id.tv_operation);
            TextView tvStatus = (TextView) holder.findView(R.id.tv_status);

            // Hides the divider above the first row.
            holder.setVisibility(R.id.v_line, pos == 0 ? View.GONE : View.VISIBLE);

            // Sets the direction colour. KaratEvenFlag "1", "3", "4" or "5" gives blue. Flag "0"
            // looks at BusinessWay: "0" gives red, "1" gives green, anything else gives the skin's
            // main text colour. Any other flag also gives the main text colour.
            if (TextUtils.equals(item.KaratEvenFlag, "1") ||
                    TextUtils.equals(item.KaratEvenFlag, "3") ||
                    TextUtils.equals(item.KaratEvenFlag, "4") ||
                    TextUtils.equals(item.KaratEvenFlag, "5")) {
                holder.setTextColor2(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
            } else if (TextUtils.equals(item.KaratEvenFlag, "0")) {
                if (TextUtils.equals(item.BusinessWay, "0")) {
                    holder.setTextColor2(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                } else if (TextUtils.equals(item.BusinessWay, "1")) {
                    holder.setTextColor2(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                } else {
                    holder.setTextColor2(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            } else {
                holder.setTextColor2(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            // Cancellable rows show the button. Their status text is kept only when it is "部分成交".
            // Rows that cannot be cancelled hide the button and show the raw EntrustStatus.
            if (TextUtils.equals(item.cancelOrder, "1")) {
                if (TextUtils.equals(item.EntrustStatus, "部分成交")) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("部分成交");
                    tvOperation.setText("撤销");
                } else {
                    tvStatus.setVisibility(View.GONE);
                    tvOperation.setText("撤销");
                }

                tvOperation.setVisibility(View.VISIBLE);

                tvOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the safety check has expired, the trade login flow opens instead of
                        // the dialog. The dialog body gives NoBargainAmount as the quantity, not
                        // EntrustAmount.
                        if (GXTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            openTradeLogin(v);
                        } else {
                            String body = "商品：" + item.AgreementCode + "\n" +
                                    "时间：" + item.EntrustTime + "\n" +
                                    "方向：" + item.directionDesc + "\n" +
                                    "委托价：" + item.EntrustPrice + "\n" +
                                    "数量：" + item.NoBargainAmount;

                            DialogHelper.create2(getActivity()).showEditDialog("确认撤销", body, "确定",
                                    "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View view, AlertDialog dialog) {
                                            ((GXTradePresenter) presenter).revokeEntrust("" + tradeType, item.EntrustNo, GXTradeTodayCommissionFragment.this);
                                            dialog.dismiss();
                                        }
                                    }, null);
                        }
                    }
                });
            } else {
                tvOperation.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(item.EntrustStatus);
            }

            //跳转至交易
            holder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty financeId do nothing on tap. Otherwise financeId is sent
                    // to QuotesTradeActivity under the key "id".
                    if (!TextUtils.isEmpty(item.financeId)) {
                        Intent toKLDetail = new Intent(getActivity(), QuotesTradeActivity.class);
                        toKLDetail.putExtra("id", item.financeId);
                        getActivity().startActivity(toKLDetail);
                    }
                }
            });
        }

    }

    /**
     * Starts the trade account flow from the current activity. If the fragment is detached, it
     * does nothing.
     */
    private void openTradeLogin(View view) {
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        AccountBindHelper.startTradeFlow(6, activity, true);
    }

    /**
     * The fragment itself receives the presenter's view callbacks.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_today_commission;
    }

}
