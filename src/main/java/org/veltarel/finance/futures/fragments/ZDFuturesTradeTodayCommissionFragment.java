/*
 * Shows a paged list of today's futures entrust orders, and lets the user revoke an order or open
 * its quote screen. Requests go through TradePresenter, which calls back into the view methods:
 * showEntrust, setEmpty, showError and the loading hooks. Those methods rewrite mEntrustList and
 * refresh the adapter. The mPositionStr cursor is shared state: empty means the next result is a
 * first page, and non-empty means it is appended. A revoke that hits an expired safety check is
 * parked in mClickedView and replayed when a FlagEvent with enabled set arrives.
 */
package org.veltarel.finance.futures.fragments;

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
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.events.FlagEvent;
import org.veltarel.finance.futures.items.ZdClearStatusItem;
import org.veltarel.finance.futures.items.ZdNoDataItem;
import org.veltarel.finance.futures.models.ZDFuturesEntrustModule.ZDFuturesEntrustBean;
import org.veltarel.finance.futures.models.ZDFuturesEntrustModuleInfo;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.futures.view.EntrustQueryView;
import org.veltarel.finance.futures.widget.ZDFuturesTradeTodayCommissionFooter;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;

/**
 * Besides the list callbacks, the fragment serves as the retry target for NetworkErrorItem rows
 * and for the RetryView refresh path.
 */
public class ZDFuturesTradeTodayCommissionFragment extends BaseFragment
        implements View.OnClickListener, EntrustQueryView, NetworkErrorItem.OnActionListener, RetryView {
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.fl_title)
    LinearLayout mLlHead;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;
    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;

    /**
     * The adapter renders mEntrustList. Every list change below is followed by
     * notifyDataSetChanged or setItems so the rows stay in step.
     */
    private HeaderFooterAdapter<ZDFuturesEntrustBean> mAdapter;
    private List<ZDFuturesEntrustBean> mEntrustList = new ArrayList<>();

    private AlertDialog mProgressDialog;
    private ZDFuturesTradeFragment mTradeFragment;
    /**
     * Gates every request, so nothing is fetched while the page is hidden.
     */
    private boolean mVisibleToUser = false;
    /**
     * 翻页参数
     */
    private String mPositionStr = "";

    @Override
    public TradePresenter createPresenter() {
        // Requires the fragment to be attached, because getActivity() is dereferenced directly.
        return new TradePresenter(getActivity().getApplicationContext());
    }

    public void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
        mTradeFragment = tradeFragment;
    }

    /**
     * upRefresh true clears the cursor, so showEntrust later replaces the rows. false sends the
     * saved cursor, and the result is appended.
     */
    public void requestData(boolean upRefresh) {
        // initViews calls this too, but the call does nothing until setUserVisibleHint has marked
        // the page visible.
        if (!mVisibleToUser) {
            return;
        }
        if (upRefresh) {
            mPositionStr = "";
        }
        Logger.logDebug("PFTrade::::", "positionStr:" + mPositionStr);
        ((TradePresenter) presenter).queryEntrustHistory(mPositionStr, upRefresh, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_today_commission;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        requestData(true);
    }

    /**
     * The flag is stored before requestData runs, because requestData reads it. isAdded() keeps a
     * hint that arrives before attachment from reaching the presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            Logger.logDebug("PFTrade::::", "need request mData!");
            requestData(true);
        }
    }

    private void initRecyclerView() {
        mAdapter = createAdapter();

        // Load-more is on and pull-to-refresh is off. New first pages come from visibility changes
        // and retries, not from a pull gesture.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetLoadMoreState();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        ZDFuturesTradeTodayCommissionFooter footer =
                new ZDFuturesTradeTodayCommissionFooter(getActivity());
        mRecyclerView.setRecyclerViewFooterView(footer);
        // Tapping the footer starts the same load-more flow as scrolling to the end.
        footer.setOnLoadMoreClickListener(new ZDFuturesTradeTodayCommissionFooter.OnLoadMoreClickListener() {
            @Override
            public void onLoadMore() {
                if (mRecyclerView != null) {
                    mRecyclerView.startLoadMore();
                }
            }
        });
        // Only onLoadMore does anything here. It requests the next page with the current cursor.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onRefresh() {
                // do nothing
            }

            @Override
            public void onLoadMore() { // 加载更多
                requestData(false);
            }

            @Override
            public void onReset() {
                // do nothing
            }
        });

        mAdapter.setItems(mEntrustList);
    }

    /**
     * Each row's itemType chooses its renderer. Any value besides 0, 2 and 3 falls through to the
     * network error row.
     */
    private HeaderFooterAdapter<ZDFuturesEntrustBean> createAdapter() {
        return new HeaderFooterAdapter<ZDFuturesEntrustBean>(null) {

            @Override
            public Object getItemType(ZDFuturesEntrustBean zdFuturesEntrustBean) {
                return zdFuturesEntrustBean.itemType;
            }

            // item types: 0 entrust row, 1 error, 2 empty, 3 empty after a query action
            @Override
            public ItemRenderer getRenderer(Object entity) {
                int entryType = (Integer) entity;
                ItemRenderer render;
                if (entryType == 0) {
                    render = new EntrustItemHolder();
                } else if (entryType == 2) {
                    render = new ZdNoDataItem(getActivity(), true);
                } else if (entryType == 3) {
                    render = new ZdClearStatusItem(getActivity(), true);
                } else if (entryType == 1) {
                    render = new NetworkErrorItem(ZDFuturesTradeTodayCommissionFragment.this);
                } else {
                    render = new NetworkErrorItem(ZDFuturesTradeTodayCommissionFragment.this);
                }
                return render;
            }
        };
    }

    /**
     * This only ever shows the loading layout. A false argument changes nothing, and hideLoading
     * does the hiding.
     */
    @Override
    public void setRefreshing(boolean visibility) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (visibility) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the whole list with one placeholder row and turns load-more off, so the empty state
     * cannot trigger paging. isQueryAction true gives type 3, otherwise type 2.
     */
    @Override
    public void setEmpty(boolean isQueryAction) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Placeholder states (empty and first-page error) use the card background, while
            // showEntrust switches back to the main background.
            mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
            mLlHead.setVisibility(View.GONE);
            mRecyclerView.setAutoLoadMore(false);
            mEntrustList.clear();
            ZDFuturesEntrustBean item = new ZDFuturesEntrustBean();
            item.itemType = isQueryAction ? 3 : 2;
            mEntrustList.add(item);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setLoadMore(false);
        }
    }

    @Override
    public void showEntrust(ZDFuturesEntrustModuleInfo entrustModuleInfo) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
            // A null response, data or array changes nothing, not even the list or load-more
            // state.
            if (entrustModuleInfo != null && entrustModuleInfo.data != null &&
                    entrustModuleInfo.data.array != null) {
                // An empty cursor means this is the first page, so the old rows are replaced;
                // otherwise the page is appended. A first page with an empty array ends in
                // setEmpty(false).
                if (TextUtils.isEmpty(mPositionStr)) {
                    mEntrustList.clear();
                    mEntrustList.addAll(entrustModuleInfo.data.array);
                } else {
                    mEntrustList.addAll(entrustModuleInfo.data.array);
                }
                mAdapter.setItems(mEntrustList);
                // The size check runs after the merge, so an empty later page with rows already
                // shown keeps those rows.
                if (mEntrustList.size() <= 0) {
                    setEmpty(false);
                } else {
                    mRecyclerView.setLoadMore(true);
                    mRecyclerView.setAutoLoadMore(true);
                    mLlHead.setVisibility(View.VISIBLE);
                    mRecyclerView.stopLoadMore();
                    // nextPage 0 ends paging and keeps the old cursor. Any other value stores the
                    // returned positionStr. Example: the first page arrives with cursor "" and
                    // nextPage 1, positionStr is saved, and the next load-more appends page two.
                    if (entrustModuleInfo.data.nextPage == 0) {
                        mRecyclerView.showNoMoreData();
                    } else {
                        mPositionStr = entrustModuleInfo.data.positionStr;
                        mRecyclerView.setHasMoreData();
                    }
                }
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * The toast is shown for every failure. What happens next depends on whether a first page or a
     * later page failed.
     */
    @Override
    public void showError(VolleyError error, boolean isQueryAction) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
            AppUtils.showShortToast(getActivity(), error.getMessage());
            // An empty cursor means nothing is shown yet, so the list becomes one error row of
            // type 1. Its retry action comes back to onRetry().
            if (TextUtils.isEmpty(mPositionStr)) {
                mRecyclerView.setAutoLoadMore(false);
                mLlHead.setVisibility(View.GONE);
                mEntrustList.clear();
                ZDFuturesEntrustBean item = new ZDFuturesEntrustBean();
                item.itemType = 1;
                mEntrustList.add(item);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setLoadMore(false);
            } else {
                mRecyclerView.stopLoadMore();
                mLlHead.setVisibility(View.VISIBLE);
                mRecyclerView.setLoadMore(true);
                mRecyclerView.showLoadMoreError();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The progress dialog is created once and reused by later loads. onLoadEnd dismisses it only
     * while it is showing.
     */
    @Override
    public void onLoadStart() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = DialogHelper.create2(getActivity())
                        .showLoadingDialog();
            }
            mProgressDialog.show();
        }
    }

    @Override
    public void onLoadEnd() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Resets the cursor, so the result counts as a first page even though upRefresh is false. It
     * also asks the parent trade fragment, if one is set, to reload.
     */
    @Override
    public void onRetry() {

        if (getActivity() != null && !getActivity().isFinishing()) {
            mPositionStr = "";
            requestData(false);
            if (mTradeFragment != null) {
                mTradeFragment.loadData(true, false);
            }
        }
    }

    /**
     * Only reports the message. It does not change the list or paging state.
     */
    @Override
    public void showRequestError(VolleyError error) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        }
    }

    /**
     * Binds one entrust row: its text fields, colours, the forced-close badge, a revoke button or
     * status label, and a tap that opens the quote screen.
     */
    class EntrustItemHolder implements ItemRenderer<ZDFuturesEntrustBean> {

        /**
         * Overwritten on every bind, so it only holds the holder from the latest onBind call.
         */
        private HeaderFooterAdapter.ItemViewHolder mHolder;

        @Override
        public void onViewCreated2(View view) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }

        @Override
        public void onBind(Object data, final ZDFuturesEntrustBean bean, int pos) {
            mHolder = (HeaderFooterAdapter.ItemViewHolder) data;
            mHolder.setText(R.id.tv_goods, bean.AgreementName);
            mHolder.setText(R.id.tv_time, bean.EntrustTime);
            mHolder.setText(R.id.tv_buysell, bean.EntrustDirection);
            mHolder.setText(R.id.tv_price, bean.EntrustPrice);
            mHolder.setText(R.id.tv_amount, bean.EntrustAmount);
            mHolder.setText(R.id.tv_commit, bean.BargainAmount);
            mHolder.setText(R.id.tv_status, bean.EntrustStatusName);

            final TextView operationView = (TextView) mHolder.findView(R.id.tv_operation);
            final TextView statusView = (TextView) mHolder.findView(R.id.tv_status);
            final TextView strongView = (TextView) mHolder.findView(R.id.tv_strong);

            // The divider is hidden above the first row only.
            mHolder.setVisibility(R.id.v_line, pos == 0 ? View.GONE : View.VISIBLE);
            // KaratEvenFlag 1, 3, 4 or 5 colours the direction blue. With flag 0, BusinessWay 0
            // gives red, 1 gives green, and anything else gives the main text colour. Every other
            // flag, null included, also gives the main text colour.
            if (TextUtils.equals(bean.KaratEvenFlag, "1") ||
                    TextUtils.equals(bean.KaratEvenFlag, "3") ||
                    TextUtils.equals(bean.KaratEvenFlag, "4") ||
                    TextUtils.equals(bean.KaratEvenFlag, "5")) {
                mHolder.setTextColor2(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
            } else {
                if(TextUtils.equals(bean.KaratEvenFlag, "0")){
                    if(TextUtils.equals(bean.BusinessWay, "0")){
                        mHolder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color));
                    }else if(TextUtils.equals(bean.BusinessWay, "1")){
                        mHolder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color));
                    }else{
                        mHolder.setTextColor2(R.id.tv_buysell,
                                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                }else{
                    mHolder.setTextColor2(R.id.tv_buysell,
                            cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                }

            }
            // Only an exact "0" hides the badge. A null or any other value shows it.
            if (TextUtils.equals(bean.forcedropReason, "0")) {
                strongView.setVisibility(View.GONE);
            } else {
                strongView.setVisibility(View.VISIBLE);
                strongView.setText(getString(R.string.strong_even));
                strongView.setTextColor(getResources().getColor(R.color.public_red_color));
                strongView.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
            }
            // isRevoke "0" shows the revoke button in place of the status text. Any other value
            // shows the status name.
            if (TextUtils.equals(bean.isRevoke, "0")) {// 撤销按钮
                operationView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                operationView.setText("撤销");
                operationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an expired safety check, the tapped view is parked and the check
                        // screen opens. No dialog appears until the click is replayed.
                        if (ZDFuturesTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            bindClickedView(v);
                            return;
                        }
                        String content = "商品：" + bean.AgreementName + "\n时间：" + bean.EntrustTime +
                                "\n方向：" + bean.EntrustDirection + "\n委托价：" + bean.EntrustPrice +
                                "\n数量：" + bean.EntrustAmount;
                        // The revoke request is sent only after the user confirms. The order is
                        // identified by EntrustNo, and the dialog lists name, time, direction,
                        // price and amount.
                        DialogHelper.create2(getActivity()).showTwoButtonDialog("确认撤销", content
                                , "确定", "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        ((TradePresenter) presenter).revokeEntrust(bean.EntrustNo,
                                                ZDFuturesTradeTodayCommissionFragment.this);
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                });
            } else {
                operationView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(bean.EntrustStatusName);
            }

            // The quote screen opens only for rows with a non-empty financeID, passed as the "id"
            // extra.
            mHolder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.financeID)) {
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", bean.financeID);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void createPresenter() {

        }
    }

    /**
     * 刷新失败重试
     */
    @Override
    public void onRetry(View view, boolean refresh) {
        // Both arguments are ignored. It always asks for a fresh first page.
        requestData(true);
    }

    /**
     * This is the revoke button waiting for a passed safety check. It is cleared when replayed.
     */
    private View mClickedView;

    /**
     * Stores the view before navigating, so onEvent can replay the click after the check is done.
     */
    private void bindClickedView(View view) {
        mClickedView = view;
        ZDFutureKeyBoardFragment.navigateAfterCheck(getActivity());
    }

    /**
     * The field is cleared before performClick. If the check still reports expired, the listener
     * parks the view again rather than reusing the old reference. An event with enabled false
     * leaves the parked view in place.
     */
    public void onEvent(FlagEvent event) {
        if (mClickedView != null && event.enabled) {
            View clickedView = mClickedView;
            mClickedView = null;
            clickedView.performClick();
        }
    }
}
