/*
 * Displays the current day's entrusted orders as a paged list with pull-to-refresh and load-more,
 * and lets the user revoke orders that allow it. Queries go through
 * PFTradeAbortPresenter.queryCommissions with pageIndex. Results come back through showAbortInfo,
 * which replaces or appends rows in resultList, the list the adapter reads directly; hideLoading
 * puts in a single no-data row, and showError rolls pageIndex back. A row's cancel button either
 * confirms in a dialog and calls revokeCommission or, when safe verification has expired, saves
 * the click and starts the account flow, replaying the click when an OpenAccountConstants event
 * arrives over EventBus.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.callback.TradeAbortView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.spdb.presenter.PFTradeAbortPresenter;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.AccountBindHelper;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 当日委托查询
 */
public class PFQueryTodayDelegateFragment extends MvpLceFragment implements TradeAbortView {

    @BindView(R.id.contentView)
    CustomListView listView;

    /**
     * Built in initViews over resultList; rows with itemType 0 use the order layout, and any other
     * value uses the no-data layout.
     */
    TodayDelegateAdapter adapter;
    /**
     * Shared with the adapter by reference, so every change here needs
     * adapter.notifyDataSetChanged before it shows.
     */
    List<PFTradeHomeAbortModule.LoopResultBean> resultList = new ArrayList<PFTradeHomeAbortModule
            .LoopResultBean>();

    LoadingLayout loadingLayout;
    /**
     * Pixel height given to the no-data row; hideLoading measures it from the list before that row
     * is bound.
     */
    private int emptyHeight;
    /**
     * Next page to request, starting at 1; a refresh sets it to 1, and each non-empty page raises
     * it by one.
     */
    private int pageIndex = 1;
    /**
     * pageIndex as of the last result. Example: pages 1 and 2 are loaded, so pageIndex is 3; a
     * refresh sets it to 1 and fails; showError restores 3, so the next load-more asks for page 3
     * rather than page 1.
     */
    private int lastPageIndex = 1;

    private AlertDialog cancelDialog;
    /**
     * Gates the first load in setUserVisibleHint. It becomes true once a query is sent with a
     * presenter or a result arrives, and false again in showError, so the tab retries the next
     * time it is shown.
     */
    private boolean hasReceivedData = false;
    @Override
    public void showData(Object data) {
        showAbortInfo((PFTradeHomeAbortModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public PFTradeAbortPresenter newPresenter() {
        return new PFTradeAbortPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_query_today_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated, and
        // EventBus throws on registering a subscriber twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; the rows are replaced only when that page arrives,
                // in showAbortInfo.
                pageIndex = 1;
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps pageIndex, which already points past the last loaded page.
                setEmpty(true);
            }
        });
        // The item type support maps itemType to a view type and a layout; getViewTypeCount must
        // stay 2 to cover both.
        adapter = new TodayDelegateAdapter(getActivity(), resultList, new ItemTypeSupport() {
            public int getItemType(int i, PFTradeHomeAbortModule.LoopResultBean loopResultBean) {
                if (loopResultBean.itemType == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, Object o) {
                return getItemType(i, (PFTradeHomeAbortModule.LoopResultBean) o);
            }

            public int getItemLayout(int i, PFTradeHomeAbortModule.LoopResultBean loopResultBean) {
                if (loopResultBean.itemType == 0) {
                    return R.layout.pf_listitem_query_today_delegate;
                } else {
                    return R.layout.pf_listitem_no_data_margintop;
                }
            }

            @Override
            public int getLayoutId(int i, Object o) {
                return getItemLayout(i, (PFTradeHomeAbortModule.LoopResultBean) o);
            }
        });
        adapter.setList(resultList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Handles one page. It ends whichever indicator is running (refresh when pageIndex is 1,
     * load-more otherwise), then replaces or appends rows and advances pageIndex. For an empty
     * page it shows the empty state or marks the end of loading. Example: page 1 returns 10 rows,
     * so the list is those 10 and pageIndex becomes 2; page 2 returns none, so setLoadMoreEnd runs
     * and the 10 rows stay.
     */
    @Override
    public void showAbortInfo(PFTradeHomeAbortModuleInfo m1) {
        hasReceivedData = true;
        // Results can arrive after the view binding is cleared, which sets listView to null.
        if (listView == null) {
            return;
        }

        // showError hides the list on a failed refresh, so it is shown again here with the skin
        // background.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        if (pageIndex == 1) {
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
        }

        if (m1.data.LoopResult.size() == 0) {
            // A refresh or an empty list shows the no-data row. Otherwise this was the last page.
            if (pageIndex == 1 || resultList.size() == 0) {
                hideLoading();
            } else {
                listView.setLoadMoreEnd();
            }
        } else {
            // A non-empty page means more may follow, so load-more is enabled and its end state
            // reset.
            listView.setCanLoadMore(true);

            if (pageIndex == 1) {
                // Page 1 replaces everything, including a no-data row left from an earlier empty
                // result.
                resultList.clear();
                resultList.addAll(m1.data.LoopResult);
            } else {
                resultList.addAll(m1.data.LoopResult);
            }
            pageIndex++;
            listView.resetLoadMore();
        }

        // Recorded after every result, empty or not.
        lastPageIndex = pageIndex;
        adapter.notifyDataSetChanged();

    }

    /**
     * Starts a fresh query from page 1 with isQuery false; refresh and load-more pass true
     * instead.
     */
    @Override
    public void showAbortLoading() {
        pageIndex = 1;
        setEmpty(false);
    }

    /**
     * Sends the query for the current pageIndex, passing isQuery with a fixed 0 as the second
     * argument. With no presenter, nothing is sent and hasReceivedData is left unchanged.
     */
    @Override
    public void setEmpty(boolean isQuery) {
        if (presenter != null) {
            hasReceivedData = true;
            ((PFTradeAbortPresenter)presenter).queryCommissions(pageIndex, 0, isQuery);
        }
    }

    /**
     * Shows the empty state. On page 1 the list becomes a single no-data row sized to the list. On
     * later pages load-more stops and is marked ended, and the rows already shown stay.
     */
    @Override
    public void hideLoading() {
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        if (pageIndex == 1) {
            // Example: a 600 px list gives a 598 px row. This is set before notifyDataSetChanged
            // so that bindItem reads the new height.
            emptyHeight = listView.getHeight() - 2;
            PFTradeHomeAbortModule.LoopResultBean noData = new PFTradeHomeAbortModule.LoopResultBean();
            noData.itemType = 1;
            resultList.clear();
            resultList.add(noData);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
            listView.setLoadMoreEnd();
        }
    }

    /**
     * The title and message are not shown; on page 1 this replaces the list with the no-data row.
     */
    @Override
    public void showAbortResult(String title, String message) {
        hideLoading();
    }

    //fragment viewpager 异步获取数据显示
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible without data, or after an error. The query is
        // posted 50 ms later on the current thread's looper instead of running inside this
        // callback.
        if (isVisibleToUser && !hasReceivedData) {
            //当视图可见时，加载数据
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
        // Unregisters so no event reaches the fragment once its view is gone; onCreateView
        // registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void setRefreshing(boolean show) {
        super.setRefreshing(show);
    }


    /**
     * With no rows, or on a failed refresh, shows the fragment's error view, always passing
     * pullToRefresh as false. A failed load-more keeps the rows and shows the list's load-more
     * error. pageIndex is rolled back only when rows exist.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

        // Lets setUserVisibleHint retry the load the next time the tab is shown.
        hasReceivedData = false;

        if (resultList.size() == 0) {
            super.showError(e, false);
        } else {
            if (pageIndex == 1) {
                super.showError(e, false);

                listView.onRefreshComplete();
                // Hides the list behind the error view; showAbortInfo and hideLoading make it
                // visible again.
                listView.setVisibility(View.GONE);
            } else {
                listView.showLoadMoreError();
            }

            pageIndex = lastPageIndex;
        }
    }

    @Override
    public void showAbortError(String error) {
        AppUtils.showToast(getContext(), error);
    }

    @Override
    public void hideAbortLoading() {
        // Relies on loadingLayout, which is looked up in initViews.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshAbort() {}

    /**
     * Binds resultList rows; the holder's layoutId, chosen by the item type support, decides which
     * fields are filled.
     */
    class TodayDelegateAdapter extends BaseRecyclerAdapter {
        public TodayDelegateAdapter(Context context, List<PFTradeHomeAbortModule.LoopResultBean> list, ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        /**
         * Assigns the given list itself as mDatas; initViews passes resultList, the same list
         * given to the constructor.
         */
        public void setList(List<PFTradeHomeAbortModule.LoopResultBean> list) {
            this.mDatas = list;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, Object object) {
            bindItem(position, viewHolder, (PFTradeHomeAbortModule.LoopResultBean) object);
        }

        public void bindItem(int position, ViewHolder holder, final PFTradeHomeAbortModule.LoopResultBean bean) {
            switch (holder.layoutId) {
                case R.layout.pf_listitem_no_data_margintop:
                    FrameLayout floatBg = (FrameLayout) holder.getView(R.id.no_data);
                    // Casts the params to AbsListView.LayoutParams, so the no-data root must be a
                    // direct child of a list.
                    AbsListView.LayoutParams lp = (AbsListView.LayoutParams)(floatBg.getLayoutParams());
                    lp.height = emptyHeight;
                    floatBg.setLayoutParams(lp);
                    floatBg.setVisibility(View.VISIBLE);

                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_entrust_record));

                    break;
                case R.layout.pf_listitem_query_today_delegate:
                    holder.setText(R.id.tv_goods, bean.AgreementCode);
                    holder.setText(R.id.tv_time, bean.EntrustTime);
                    holder.setText(R.id.tv_buysell, bean.directionDesc);
                    holder.setText(R.id.tv_price, bean.EntrustPrice);
                    holder.setText(R.id.tv_amount, bean.EntrustAmount);
                    holder.setText(R.id.tv_status, bean.EntrustStatus);
                    holder.setText(R.id.tv_commit, bean.BargainAmount);

                    TextView strongText = (TextView) holder.getView(R.id.tv_strong);
                    RelativeLayout rlOperation = (RelativeLayout) holder.getView(R.id.rl_operation);
                    TextView status = (TextView) holder.getView(R.id.tv_status);
                    Button button = (Button) holder.getView(R.id.btn_operation);
                    // "0" hides the badge, "1" shows the strong_even text in red, and "2" shows
                    // the strong_reduce text in yellow.
                    if (TextUtils.equals(bean.StrongEvenFlag, "0")) {
                        strongText.setVisibility(View.GONE);
                    } else if (TextUtils.equals(bean.StrongEvenFlag, "1")) {
                        strongText.setVisibility(View.VISIBLE);
                        strongText.setText(getString(R.string.strong_even));
                        strongText.setTextColor(getResources().getColor(R.color.public_red_color));
                        strongText.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    } else if (TextUtils.equals(bean.StrongEvenFlag, "2")) {
                        strongText.setVisibility(View.VISIBLE);
                        strongText.setText(getString(R.string.strong_reduce));
                        strongText.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        strongText.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    }

                    // Only orders with cancelOrder "1" get the button. The status set above is
                    // then hidden, or, when isTipEntrustStatus is 1, replaced by a
                    // waiting-for-cancel text with a cancel-again label. Other orders hide the
                    // button area and show EntrustStatus.
                    if (TextUtils.equals(bean.cancelOrder, "1")) {
                        if (bean.isTipEntrustStatus == 1) {
                            status.setVisibility(View.VISIBLE);
                            status.setText("等待撤单");
                            button.setText("再次撤单");
                        } else {
                            status.setVisibility(View.GONE);
                            button.setText("撤单");
                        }

                        rlOperation.setVisibility(View.VISIBLE);
                        // The bean is kept as the tag so that onCancelClicked and onEvent can
                        // check whether a recycled button still shows this order.
                        button.setTag(R.id.btn_operation, bean);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //如果已过期，走开户校验流程
                                if(PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()){
                                    onCancelClicked(v);
                                    return;
                                }

                                // The dialog shows NoBargainAmount, while the row shows
                                // EntrustAmount.
                                String message = "商品：" + bean.AgreementCode +
                                        "\n时间：" + bean.EntrustTime +
                                        "\n方向：" + bean.directionDesc +
                                        "\n委托价：" + bean.EntrustPrice +
                                        "\n数量：" + bean.NoBargainAmount;

                                // Confirming revokes by EntrustNo and dismisses the dialog through
                                // cancelDialog; the cancel button gets a null listener.
                                cancelDialog = DialogHelper.getInstance(getActivity()).showTwoButtonDialog("确认撤单", message,
                                        "确定", "取消", new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View dialog, AlertDialog alertdialog) {
                                                ((PFTradeAbortPresenter) presenter).revokeCommission(bean.EntrustNo);
                                                cancelDialog.dismiss();
                                            }
                                        }, null);
                            }
                        });
                    } else {
                        rlOperation.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                        status.setText(bean.EntrustStatus);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saved by onCancelClicked while the account flow runs, and cleared when onEvent handles the
     * event.
     */
    private View clickedView;
    /**
     * Tag of clickedView at save time. It is compared by reference, so a recycled button now
     * showing another order is not clicked.
     */
    private Object clickedBean;

    //撤单按钮點擊
    public void onCancelClicked(View v) {
        clickedView = v;
        clickedBean = v.getTag(R.id.btn_operation);
        // Only saves the click; the revoke dialog appears when onEvent replays it.
        AccountBindHelper.startTradeFlow(1, getActivity(), true);
    }

    //收到开户事件后再次点击之前的撤单按钮
    public void onEvent(OpenAccountConstants event) {
        // The click is replayed once, only while the fragment is visible, a cancel click has been
        // saved and the button still shows the same order.
        if (event != null && clickedView != null && isVisible()) {
            View v = clickedView;
            // Cleared before performClick, so one saved click is replayed at most once.
            clickedView = null;
            if (v.getTag(R.id.btn_operation) == clickedBean) {
                v.performClick();
            }
            clickedBean = null;
        }
    }
}
