/*
 * Lists orders with pull-to-refresh and lets the user cancel those whose status allows it. Queries
 * start in setEmpty, guarded by the loading flag, and end in showData or showError, which clear
 * the flag and stop the refresh indicator. An empty result is shown as one placeholder row sized
 * to the list. Cancelling goes through a confirmation dialog and then a shared loading dialog
 * while the presenter revokes the order; showAbortEmpty dismisses that loading dialog.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeHomeAbortModule;
import org.veltarel.finance.trade.modules.TradeHomeAbortModuleInfo;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.presenter.TradeAbortPresenter;
import org.veltarel.finance.trade.views.TradeHomeAbortView;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 委托单
 */
public class TradeHomeAbortFragment extends MvpLceFragment implements TradeHomeAbortView {
    @BindView(R.id.tb_tv_content)
    TextView tvTitle;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;
    @BindView(R.id.contentView)
    PullToRefreshListView listView;
    AbortListAdapter adapter;
    /**
     * 请求委托列表是否进行中
     */
    private boolean loading = false;
    /**
     * Height of the no-data row: showData sets it to the list height minus 2 when the result is
     * empty, e.g. 800 px gives 798, and bindItem applies it.
     */
    private int listHeight;

    /**
     * Loading dialog shown while an order is revoked; it is created once and shown again on later
     * cancels.
     */
    AlertDialog errorDialog;

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public TradeAbortPresenter createTradePresenter() {
        // Needs getActivity() to be non-null when the presenter is created.
        return new TradeAbortPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_tradehome_abort;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        tb_tv_title.setText(getResources().getText(R.string.tr_abort));

        // A pull runs the same query as the first load; setEmpty ignores it while a query is still
        // running.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setEmpty(true);
            }
        });

        // The adapter starts with no rows and receives the presenter now, so the presenter must
        // exist before initViews runs; rows arrive later through setData.
        adapter = new AbortListAdapter(getActivity(), null, new ItemTypeSupport<TradeHomeAbortModule>() {
            @Override
            public int getLayoutId(int position, TradeHomeAbortModule tradeHomeAbortModule) {
                // itemType 0 is an order; any other value, such as the 1 set for an empty result,
                // gets the no-data layout.
                if (tradeHomeAbortModule.itemType == 0) {
                    return R.layout.tr_listitem_abort;
                } else {
                    return R.layout.tr_listitem_no_data_screen;//没数据
                }
            }

            @Override
            public int getItemViewType(int position, TradeHomeAbortModule tradeHomeAbortModule) {
                if (tradeHomeAbortModule.itemType == 0) {//数据正常
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        }, (TradeAbortPresenter) presenter);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        // The title shows the current login exchange's name, or a fixed string when there is none.
        TradeLoginExchangeModel model = TradeData.getInstance(getActivity()).getCurrentLoginExchange();
        if (model != null) {
            tvTitle.setText("" + model.name);
        } else {
            tvTitle.setText(R.string.tr_no_exchange);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first query once the view exists.
        setEmpty(false);
    }

    @Override
    public void setEmpty(boolean isPullToRefresh) {
        // Prevents overlapping queries. The flag is cleared in showData and showError.
        if (null == presenter || loading)
            return;

        loading = true;
        ((TradeAbortPresenter) presenter).queryOrders(0, false);
    }

    @Override
    public void showData(Object data) {
       showData((TradeHomeAbortModuleInfo) data);
    }

    public void showData(TradeHomeAbortModuleInfo dataList) {
        // Cleared first so that a later pull can query again.
        loading = false;
        // The first result makes the refreshable list visible and gives it the skin background
        // colour.
        if (((ListView) listView.getRefreshableView()).getVisibility() != View.VISIBLE) {
            ((ListView) listView.getRefreshableView()).setVisibility(View.VISIBLE);
            ((ListView) listView.getRefreshableView()).setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Any exception here, such as from a null data list, is only printed, and the list is
        // still passed to the adapter.
        try {
            // An empty result gets one itemType 1 row so that the no-data layout fills the list.
            if (dataList.data.size() == 0) {//没有数据
                TradeHomeAbortModule abortModule = new TradeHomeAbortModule();
                abortModule.itemType = 1;
                listHeight = this.listView.getHeight() - 2;
                dataList.data.add(abortModule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setData keeps this list by reference, so the added placeholder is part of what the
        // adapter shows.
        adapter.setData(dataList.data);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }


    public void onRetry() {

    }

    /**
     * A failed query also ends loading and the pull-to-refresh indicator, so a retry or a pull
     * queries again.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        loading = false;
        listView.onRefreshComplete();
        super.showError(e, pullToRefresh);
    }

    /**
     * Hiding the loading view shows the list.
     */
    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showAbortEmpty() {
        // Ends the wait for a revoke by dismissing the loading dialog, if one was created.
        if (errorDialog != null) errorDialog.dismiss();
    }

    @OnClick(R.id.public_tb_tv_icon1_left)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Binds order rows and the no-data row; it holds the presenter used for revoking and the
     * confirmation dialog currently open.
     */
    class AbortListAdapter extends BaseRecyclerAdapter<TradeHomeAbortModule> {
        TradeAbortPresenter presenter;
        AlertDialog dialog;

        public AbortListAdapter(Context context, List<TradeHomeAbortModule> g, ItemTypeSupport<TradeHomeAbortModule> itemTypeSupport, TradeAbortPresenter presenter) {
            super(context, g, itemTypeSupport);
            this.presenter = presenter;
        }

        public void setData(List<TradeHomeAbortModule> data) {
            mDatas = data;
        }

        @Override
        public void convert(int position, ViewHolder holder, TradeHomeAbortModule data) {
            bindItem(position, holder, data);
        }

        public void bindItem(final int position, ViewHolder holder, TradeHomeAbortModule module) {
            // The branch is chosen by the layout the holder was inflated with.
            if (holder.layoutId == R.layout.tr_listitem_abort) {
                holder.setText(R.id.tv_goods, module.kname);
                holder.setText(R.id.tv_time, RequestSigner.formatTimestamp(RequestSigner.parseLongSafe(module.timestamp),
                        "HH:mm:ss"));
                holder.setText(R.id.tv_buysell, module.direct_desc);
                holder.setText(R.id.tv_price, module.price);
                holder.setText(R.id.tv_amount, module.num);
                // Cancelable orders get an enabled red button; the others get a disabled grey one,
                // which takes no clicks.
                if (isCancelable(module.status)) {
                    holder.setText(R.id.tr_state, getActivity().getResources().getString(R.string.tr_abort_not));
                    holder.setEnabled(R.id.tr_state, true);
                    holder.setBackground(R.id.tr_state, SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                } else {
                    holder.setText(R.id.tr_state, getActivity().getResources().getString(R.string.tr_abort_yes));
                    holder.setEnabled(R.id.tr_state, false);
                    holder.setBackgroundResource(R.id.tr_state, R.drawable.public_button_bg_gray);
                }

                // Built on each bind, so the dialog shows the side, goods, price, quantity and
                // amount of this row.
                final String message = "买/卖：" + module.direct_desc + "\n" + "商品：" + module.kname + "\n" + "委托价格：" + module.price + "\n" + "委托数量：" + module.num + "\n" + "金额：" + calcAmount(module.price, module.num);
                holder.setOnClickListener(R.id.tr_state, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = DialogHelper.create(getActivity()).showTwoButtonDialog("确认撤单", message, "确定", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                // Confirming closes the confirmation, shows the loading dialog
                                // (creating it the first time), then asks the presenter to revoke
                                // the order at this position; an exception while sending is only
                                // printed.
                                AbortListAdapter.this.dialog.dismiss();
                                if (errorDialog == null) {
                                    errorDialog = DialogHelper.create(getActivity()).showLoadingDialog();
                                } else {
                                    if (!errorDialog.isShowing())
                                        errorDialog.show();
                                }

                                try {
                                    presenter.revokeOrder(position, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);

                    }
                });
            } else if (holder.layoutId == R.layout.tr_listitem_no_data_screen) {//没数据
                // The placeholder is stretched to listHeight so that the empty message fills the
                // visible list.
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.no_data);
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.height = listHeight;
                frameLayout.setLayoutParams(layoutParams);
                frameLayout.setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_order);
                holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_cancellation_record));
            }
        }

        /**
         * Returns an empty string when price or quantity is empty or does not parse; otherwise
         * their product, e.g. 50.0 for "12.5" and "4", goes to formatDoubleGrouped with 2.
         */
        private String calcAmount(String price, String vol) {
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(vol)) {
                return "";
            }
            try {
                return RequestSigner.formatDoubleGrouped(NumberUtils.parseDouble(price) * NumberUtils.parseDouble(vol), 2);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * 状态为“A”或“B”时可撤单
         */
        private boolean isCancelable(String status) {
            if (TextUtils.isEmpty(status))
                return false;

            return "A".equals(status) || "B".equals(status);
        }

    }
}
