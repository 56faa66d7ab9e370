/*
 * Shows today's orders in a list and lets the user cancel the ones that can be cancelled. Requests
 * go through FuturesTradePresenter.queryEntrusts only while the fragment is visible, and the
 * presenter calls back into showEntrust, setEmpty, showError and the loading hooks. Every row,
 * including the empty, logged-out and error states, lives in the one dataList, and each bean's
 * itemType picks its renderer. So these states are drawn as single placeholder rows rather than
 * separate views. A cancel click first checks whether safe verification has expired; if it has,
 * the clicked view is held and clicked again when an enabled FlagEvent arrives.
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
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.events.FlagEvent;
import org.veltarel.finance.futures.items.XjyClearStatusItem;
import org.veltarel.finance.futures.items.XjyNoDataItem;
import org.veltarel.finance.futures.models.XJYFuturesEntrustModuleInfo;
import org.veltarel.finance.futures.presenter.FuturesTradePresenter;
import org.veltarel.finance.futures.view.FuturesEntrustView;
import org.veltarel.finance.futures.widget.XJYFuturesTradeTodayCommissionFooter;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;

/**
 * 今日委托
 */
public class XJYFuturesTradeTodayCommissionFragment extends BaseFragment implements View.OnClickListener,
        FuturesEntrustView, NetworkErrorItem.OnActionListener, RetryView {

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.fl_title)
    LinearLayout mLlHead;

    /**
     * Shared with the adapter through setItems; cleared and refilled in place. setEmpty and
     * showError only call notifyDataSetChanged afterwards, without passing the list again.
     */
    private List<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> dataList = new ArrayList<>();
    private HeaderFooterAdapter<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> adapter;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;

    @BindView(R.id.rl_today_parent)
    RelativeLayout mRlParent;

    /**
     * Set from outside through setTradeFragment and may stay null, so onRetry checks it before
     * use.
     */
    private XJYFuturesTradeFragment tradeFragment;
    /**
     * Stays false until setUserVisibleHint(true). While false, requestData does nothing, so a
     * fragment created off screen makes no request from initViews.
     */
    private boolean userVisible = false;
    /**
     * Loading dialog created on the first onLoadStart and reused for every later load.
     */
    private AlertDialog confirmDialog;

    @Override
    public FuturesTradePresenter createPresenter() {
        // Needs the fragment to be attached, since getActivity() is dereferenced; only the
        // application context is handed to the presenter.
        return new FuturesTradePresenter(this.getActivity().getApplicationContext());
    }

    public void setTradeFragment(XJYFuturesTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjy_today_commission;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * showLoading is passed straight to the presenter. Calls made while hidden are dropped rather
     * than queued, so the request for a tab that becomes visible comes from setUserVisibleHint.
     */
    public void requestData(boolean showLoading) {
        if (!userVisible) {
            return;
        }
        ((FuturesTradePresenter) presenter).queryEntrusts(showLoading, this);
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
        // Only reaches the presenter if the visibility hint was already true.
        requestData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // A hint that arrives before attach still sets userVisible, so the later initViews call
        // makes the request instead.
        if (isVisibleToUser && isAdded()) {
            Logger.logDebug("PFTrade::::", "need request mData!");
            requestData(true);
        }
    }

    private void setupRecyclerView() {
        adapter = createAdapter();
        // Pull-down refresh is off and the load-more footer is not triggered automatically.
        // setLoadMore is switched off by the placeholder paths and back on when real rows arrive.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetLoadMoreView();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        XJYFuturesTradeTodayCommissionFooter footerLayout = new XJYFuturesTradeTodayCommissionFooter(getActivity());
        mRecyclerView.setRecyclerViewFooterView(footerLayout);
        adapter.setItems(dataList);
    }

    private HeaderFooterAdapter<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> createAdapter() {
        return new HeaderFooterAdapter<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean>(null) {
            @Override
            public Object getItemType(XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean item) {
                // Placeholder beans set this to 1, 2 or 3; getRenderer casts it to Integer, so it
                // must hold an int.
                return item.itemType;
            }

            // item types: 0 entrust row, 1 error, 2 no data, 3 clear status
            @Override
            public ItemRenderer getRenderer(Object itemType) {
                // Any value not listed falls back to a NetworkErrorItem, the same as type 1.
                int type = (Integer) itemType;
                if (type == 0) {
                    return new EntrustItemHolder();
                } else if (type == 2) {
                    return new XjyNoDataItem(XJYFuturesTradeTodayCommissionFragment.this.getActivity(), true);
                } else if (type == 3) {
                    return new XjyClearStatusItem(XJYFuturesTradeTodayCommissionFragment.this.getActivity(), true);
                } else if (type == 1) {
                    return new NetworkErrorItem(XJYFuturesTradeTodayCommissionFragment.this);
                } else {
                    return new NetworkErrorItem(XJYFuturesTradeTodayCommissionFragment.this);
                }
            }
        };
    }

    @Override
    public void setRefreshing(boolean show) {
        // Presenter callbacks can arrive after the activity is gone or finishing; each callback
        // returns early then, so no views are touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only shows the loading layout; hiding it is left to hideLoading, whatever show is.
        if (show) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The field is null once the view binding has been undone, so it is checked before use.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmpty(boolean isLogin) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Placeholder states use the card colour; showEntrust switches back to the background
        // colour for real rows.
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        mLlHead.setVisibility(View.GONE);

        dataList.clear();
        XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean noItem = new XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean();
        // For example, setEmpty(true) adds one row of type 3 (XjyClearStatusItem), and
        // setEmpty(false) adds one of type 2 (XjyNoDataItem).
        noItem.itemType = isLogin ? 3 : 2;
        dataList.add(noItem);
        adapter.notifyDataSetChanged();
        // Turns load-more off so the footer does not appear under a single placeholder row.
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void showEntrust(XJYFuturesEntrustModuleInfo entrustModuleInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));

        // A null list and an empty list both end in the type-2 placeholder through
        // setEmpty(false).
        if (entrustModuleInfo.data != null) {
            dataList.clear();
            dataList.addAll(entrustModuleInfo.data);
            adapter.setItems(dataList);
            if (dataList.size() <= 0) {
                setEmpty(false);
            } else {
                mRecyclerView.setLoadMore(true);
                mLlHead.setVisibility(View.VISIBLE);
                // Ends both the refresh and the load-more states so the list stops showing
                // progress.
                mRecyclerView.onRefreshComplete();
                mRecyclerView.onLoadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        } else {
            setEmpty(false);
        }
    }

    @Override
    public void showError(VolleyError error, boolean isScoketError) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mRlParent.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        // Dereferences error, so the presenter must pass a non-null VolleyError.
        AppUtils.showShortToast(getActivity(), error.getMessage());
        mLlHead.setVisibility(View.GONE);

        dataList.clear();
        XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean noItem = new XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean();
        // Type 1 renders a NetworkErrorItem; its retry reaches onRetry(View, boolean) at the end
        // of this class.
        noItem.itemType = 1;
        dataList.add(noItem);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMore(false);
    }

    @Override
    public void onLoadStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        confirmDialog.show();
    }

    @Override
    public void onLoadEnd() {
        // Does nothing if onLoadStart never created the dialog, so it needs no activity check.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onRetry() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //refresh request.
        requestData(false);
        if (tradeFragment != null) {
            tradeFragment.refreshData(true, false);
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
     * The cancel button clicked while verification had expired; held until an enabled FlagEvent
     * arrives.
     */
    private View pendingClickView;

    private void showKeyboard(View view) {
        pendingClickView = view;
        ZDFutureKeyBoardFragment.navigateAfterCheck(getActivity());
    }

    /**
     * The field is cleared before performClick because the replayed click runs the expiry check
     * again. If verification is still expired, showKeyboard sets the field anew, and clearing it
     * afterwards would lose that view.
     */
    public void onEvent(FlagEvent event) {
        if (pendingClickView != null && event.enabled) {
            View clickView = pendingClickView;
            pendingClickView = null;
            clickView.performClick();
        }
    }

    /**
     * Renders one order row (type 0), setting its text, colours, forced-close tag and cancel
     * button.
     */
    class EntrustItemHolder implements ItemRenderer<XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean> {

        /**
         * Overwritten on every bind, so it only refers to the row bound last.
         */
        private HeaderFooterAdapter.ItemViewHolder holder;

        @Override
        public void createPresenter() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_trade_entrust_item;
        }

        @Override
        public void onViewCreated2(View view) {
        }

        @Override
        public void onBind(Object viewHolder, final XJYFuturesEntrustModuleInfo.XJYFuturesEntrustBean data, int position) {
            holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
            holder.setText(R.id.tv_goods, data.agreementName);
            holder.setText(R.id.tv_time, data.entrustTime);
            holder.setText(R.id.tv_buysell, data.entrustDirection);
            holder.setText(R.id.tv_price, data.entrustPrice);
            holder.setText(R.id.tv_amount, data.entrustAmount);
            holder.setText(R.id.tv_commit, data.bargainAmount);
            holder.setText(R.id.tv_status, data.entrustStatusName);//成交状态名称
            TextView tvOperation = (TextView) holder.findView(R.id.tv_operation);
            TextView tvStatus = (TextView) holder.findView(R.id.tv_status);
            TextView tvStrong = (TextView) holder.findView(R.id.tv_strong);

            // Hides the divider above the first row.
            holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);

            // Sets the direction text's colour from the flags. For example, karatEvenFlag "3"
            // gives blue. A "0" gives red for businessWay "0", green for "1" and the main text
            // colour otherwise. Any other flag, including null, also gets the main text colour.
            if (TextUtils.equals(data.karatEvenFlag, "1") || TextUtils.equals(data.karatEvenFlag, "3")
                    || TextUtils.equals(data.karatEvenFlag, "4") || TextUtils.equals(data.karatEvenFlag, "5")) {
                holder.setTextColor2(R.id.tv_buysell, XJYFuturesTradeTodayCommissionFragment.this.getResources().getColor(R.color.public_blue_color));
            } else if (TextUtils.equals(data.karatEvenFlag, "0")) {
                if (TextUtils.equals(data.businessWay, "0"))
                    holder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color));
                else if (TextUtils.equals(data.businessWay, "1"))
                    holder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color));
                else
                    holder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            } else {
                holder.setTextColor2(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            // Only the exact string "0" hides the tag; any other value, including null, shows the
            // red outlined strong_even label.
            if (TextUtils.equals(data.forceDropReason, "0")) {
                tvStrong.setVisibility(View.GONE);
            } else {
                tvStrong.setVisibility(View.VISIBLE);
                tvStrong.setText(getString(R.string.strong_even));
                tvStrong.setTextColor(XJYFuturesTradeTodayCommissionFragment.this.getResources().getColor(R.color.public_red_color));
                tvStrong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
            }

            // For "0" the status column is replaced by a cancel button; for any other value the
            // status name is shown instead.
            if (TextUtils.equals(data.isRevoke, "0")) { // 0 可撤单
                tvOperation.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                tvOperation.setText("撤销");
                tvOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Checked on each click, not when the row is bound, so expiry that happens
                        // while the list is open is still caught.
                        if (XJYFuturesTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            showKeyboard(view);
                        } else {
                            // The confirmation text repeats the row's product, time, direction,
                            // price and lot count.
                            String content = "商品：" + data.agreementName
                                    + "\n时间：" + data.entrustTime
                                    + "\n方向：" + data.entrustDirection
                                    + "\n委托价：" + data.entrustPrice
                                    + "\n手数：" + data.entrustAmount + "手";

                            // Only the confirm button sends revokeOrder, with the order's
                            // orderSysID and agreementNo; the cancel button has no listener.
                            DialogHelper.create2(XJYFuturesTradeTodayCommissionFragment.this.getActivity()).showTwoButtonDialog("确认撤销", content, "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    ((FuturesTradePresenter) presenter).revokeOrder(data.orderSysID, data.agreementNo, XJYFuturesTradeTodayCommissionFragment.this);
                                    dialog.dismiss();
                                }
                            }, null);
                        }
                    }
                });
            } else {
                tvOperation.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(data.entrustStatusName);
            }

            // Tapping the row opens QuotesTradeActivity with the order's financeID as the "id"
            // extra; rows without a financeID ignore the tap.
            holder.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(data.financeID)) {
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", data.financeID);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * 网络异常/重试
     */
    @Override
    public void onRetry(View view, boolean isUserInvoke) {
        // Unlike onRetry(), this reloads with the loading layout shown, ignores isUserInvoke and
        // does not refresh the parent trade fragment.
        requestData(true);
    }
}
