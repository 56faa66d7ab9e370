/*
 * Shows the position detail list for one account, instrument and direction, loading it through
 * PositionListPresenter and rendering it in a pull-to-refresh list with a date header before each
 * run of positions sharing an open day. start() passes the three keys as intent extras, initViews
 * reads them back, and every load goes through loadData, whose results arrive in showList or
 * showListError. After a successful load, and after a failed one when rows are already shown,
 * DetailHandler is scheduled to reload again after refreshDelay; onPause removes that message and
 * cancels requests, and onResume loads again. Row expansion is kept in selectedIds by position id,
 * so it is not reset by a reload.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.adapter.PortfolioPositionItem;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.module.PorPositionDetailListModule;
import org.veltarel.finance.module.PortfolioPositionModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.PositionListPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PorPositionDetailListView;

/**
 * Also acts as its own view callback: getViewCallback returns this, and the view-interface methods
 * showList, showListError, hideLoading and showMessage update the screen.
 */
public class PorPositionDetailListFragment extends BaseFragment implements PorPositionDetailListView {
    @BindView(R2.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R2.id.netFailLayout)
    NetworkFailureLayout failureLayout;
    @BindView(R2.id.loading_layout)
    LoadingLayout loadingLayout;

    private AlertDialog loadingDialog;

    /**
     * Read from the activity intent in initViews; they start as empty strings, but getStringExtra
     * replaces them with null when an extra is absent.
     */
    private String qid = "";
    private String accountId = "";
    private String direction = "";

    private List<PortfolioPositionModule> positions = new ArrayList<>();

    private HeaderFooterAdapter<PortfolioPositionModule> adapter;
    /**
     * Ids of rows the user has expanded; a tap toggles membership, and bindExtra shows the extra
     * info area and the up arrow for ids found here.
     */
    private List<String> selectedIds = new ArrayList<>();
    private DetailHandler handler;

    /**
     * Load kinds passed to the presenter; only typeRefresh is checked in this class, to stop the
     * pull-to-refresh indicator.
     */
    private final int typeResume = 1;
    private final int typeRefresh = 2;
    private final int typePoll = 3;

    /**
     * Delay in milliseconds before the next polling reload: 3 * 1000 = 3000 ms.
     */
    private long refreshDelay = 3 * 1000;
    /**
     * Open day of the last header inserted by addDateHeaders, compared with each row to detect
     * where a new day starts.
     */
    private String lastOpenDay = "";

    @Override
    public Presenter createPresenter() {
        return createPositionPresenter();
    }

    /**
     * Opens this fragment inside EmptyActivity; the extra keys must match the ones read in
     * initViews.
     */
    public static void start(Context context, String accountId, String qid, String direction) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("qid", qid);
        intent.putExtra("direction", direction);
        EmptyActivityLauncher.startFragmentContext(context, PorPositionDetailListFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_position_detail_list;
    }

    public PositionListPresenter createPositionPresenter() {
        return new PositionListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        qid = getActivity().getIntent().getStringExtra("qid");
        accountId = getActivity().getIntent().getStringExtra("accountId");
        direction = getActivity().getIntent().getStringExtra("direction");
        handler = new DetailHandler(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = createAdapter(positions);
        // Only pull-to-refresh is enabled, which is why onLoadMore and onAutoLoadMore below are
        // empty.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Drops any pending poll so it does not run alongside the manual refresh; showList
                // or showListError schedules the next one.
                handler.removeMessages(100);
                loadData(typeRefresh);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onAutoLoadMore() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(typeResume);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not in front; onResume starts it again through a
        // fresh load.
        handler.removeMessages(100);
        if (presenter != null) {
            ((PositionListPresenter) presenter).cancelRequests();
        }
    }

    /**
     * The type goes to the presenter unchanged; showList and showListError compare the type they
     * receive against typeRefresh.
     */
    private void loadData(int type) {
        ((PositionListPresenter) presenter).loadPositionDetailList(accountId, qid, direction, type);
    }

    /**
     * Hides the list behind the loading layout until showContent makes it visible again.
     */
    private void showLoadingState() {
        failureLayout.setStatus(2);
        loadingLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Called from showList when a result has no rows; the null check covers a call after unbind
     * has cleared the bound views.
     */
    public void showFailure() {
        if (failureLayout == null) {
            return;
        }
        failureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Called from showListError only when nothing is displayed yet, so a failed poll leaves
     * existing rows on screen.
     */
    public void showEmpty() {
        if (failureLayout == null) {
            return;
        }
        failureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the dialog on first use and afterwards only re-shows it if hidden; hideLoadingDialog
     * dismisses it in hideLoading and showMessage.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showList(PorPositionDetailListModule module, int type) {
        // The refresh indicator is stopped first, so it ends even when the result turns out empty.
        if (type == typeRefresh) {
            mRecyclerView.stopRefresh(true);
        }
        // An empty or missing result shows the failure layout and returns before the next poll is
        // scheduled, so polling stops until a pull-to-refresh, resume or retry tap.
        if (module == null || module.list == null || module.list.size() == 0) {
            showFailure();
            return;
        }
        // Headers are inserted into the received list itself before it is copied into positions.
        // Without this reset, a result whose first day equals the last day of the previous result
        // would get no header for that day.
        lastOpenDay = "";
        addDateHeaders(module.list);
        positions.clear();
        positions.addAll(module.list);
        adapter.notifyDataSetChanged();
        showContent();

        // Schedules the next polling reload; when it fires, DetailHandler calls loadData with
        // typePoll.
        handler.sendEmptyMessageDelayed(100, refreshDelay);
    }

    // Inserts a date header item before the first position of each open day
    private void addDateHeaders(List<PortfolioPositionModule> list) {
        // Both size and i are advanced past each inserted header. Example with open days X, X, Y:
        // at i=0 a header is inserted (H,X,X,Y, size 4, i becomes 2), i=2 matches X, at i=3 a
        // header goes before Y (size 5, i becomes 5), ending with two headers.
        int size = list.size();
        int i = 0;
        while (i < size) {
            if (!TextUtils.equals(list.get(i).openDay, lastOpenDay)) {
                lastOpenDay = list.get(i).openDay;
                PortfolioPositionModule h = new PortfolioPositionModule();
                h.itemType = 1;

                // When the first four characters equal the current year, the header drops the
                // first five characters; otherwise, or when the value has four characters or
                // fewer, it is shown in full.
                if (lastOpenDay.length() > 4 && TextUtils.equals("" + Calendar.getInstance().get(Calendar.YEAR), lastOpenDay.substring(0, 4))) {
                    h.openDay = lastOpenDay.substring(5);
                } else {
                    h.openDay = lastOpenDay;
                }

                list.add(i, h);
                ++size;
                ++i;
            }
            ++i;
        }
    }

    @Override
    public void showListError(String error, int type) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), error);

        if (type == typeRefresh) {
            mRecyclerView.stopRefresh(false);
        }
        // With no rows on screen the empty layout is shown and polling stops; with rows already
        // shown they stay and polling continues.
        if (positions.size() == 0) {
            showEmpty();
        } else {
            handler.sendEmptyMessageDelayed(100, refreshDelay);
        }
    }

    /**
     * Treated as the end of a delete: dismisses the loading dialog, shows a fixed toast, cancels
     * the pending poll and reloads behind the full loading layout.
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), "删除成功");
        showLoadingState();
        handler.removeMessages(100);
        loadData(typeResume);
    }

    @Override
    public void showMessage(String message) {
        hideLoadingDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
    }

    @Override
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.btn_network_failure})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == R.id.btn_network_failure) {
            showLoadingState();
            loadData(typeResume);
        }
    }

    /**
     * Item types pick the renderer: headers built in addDateHeaders have itemType 1 and get
     * DateItemAdapter, and every other value gets a PositionItemAdapter.
     */
    private HeaderFooterAdapter<PortfolioPositionModule> createAdapter(List<PortfolioPositionModule> positions) {
        return new HeaderFooterAdapter(positions) {
            @Override
            public Object getItemType(Object obj) {
                PortfolioPositionModule module = (PortfolioPositionModule) obj;
                return itemTypeOf(module);
            }

            public Object itemTypeOf(PortfolioPositionModule module) {
                return module.itemType;
            }

            @Override
            public ItemRenderer createItemRenderer(Object obj) {
                int type = (int) obj;
                if (type == 1) {
                    return new DateItemAdapter();
                } else {
                    return new PositionItemAdapter(PorPositionDetailListFragment.this.getContext(), new PortfolioPositionItem.PositionClickListener() {
                        @Override
                        public void onItemClick(final int position) {
                            // The position received is one more than the index into positions,
                            // hence position - 1; the toggle is by id, and the full notify rebinds
                            // rows so bindExtra shows or hides the extra area.
                            if (selectedIds.contains(PorPositionDetailListFragment.this.positions.get(position - 1).id)) {
                                selectedIds.remove(PorPositionDetailListFragment.this.positions.get(position - 1).id);
                            } else {
                                selectedIds.add(PorPositionDetailListFragment.this.positions.get(position - 1).id);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
    }

    public class PositionItemAdapter extends PortfolioPositionItem {

        public PositionItemAdapter(Context context, PositionClickListener listener) {
            super(context, listener, true);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_portfolio_position_detail;
        }

        @Override
        public void bindExtra(HeaderFooterAdapter.ItemViewHolder holder, final int position, final PortfolioPositionModule module) {
            ImageView arrowImage = (ImageView) holder.findView(R.id.iv_arrow);
            // Expanded state comes only from selectedIds, so each bind resets a reused view holder
            // for ids that are not selected.
            if (selectedIds.contains(module.id)) {
                holder.setVisibility(R.id.cl_other_info, View.VISIBLE);
                holder.setVisibility(R.id.v_top_line, View.VISIBLE);
                arrowImage.setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_ic_arrow_up));
            } else {
                holder.setVisibility(R.id.cl_other_info, View.GONE);
                holder.setVisibility(R.id.v_top_line, View.GONE);
                arrowImage.setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_ic_arrow_down));
            }
            holder.setText(R.id.tv_trade_unit, module.tradingUnit);
            holder.setText(R.id.tv_open_time, module.openTime);
            holder.setText(R.id.tv_open_cost, module.getOpenCost());
            holder.setText(R.id.tv_hold_time, module.positionTime);
            // A value that parses above zero gets a leading plus, e.g. "12.5" shows as "+12.5";
            // zero and negative values are shown as given.
            holder.setText(R.id.tv_net_profit_loss, NumberUtils.toDouble(module.netProfitLoss) > 0 ? "+" + module.netProfitLoss : module.netProfitLoss);

            holder.setOnClickListener(R.id.bt_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PortfolioUpdatePositionFragment.launch(PorPositionDetailListFragment.this.getContext(), accountId, module.id, NumberUtils.toInt(module.direction), module.baseName,
                            module.showCode, module.openPrice, module.positionNumber, module.tradingUnit, module.openCost, module.openTime);
                }
            });

            holder.setOnClickListener(R.id.bt_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion asks for confirmation first; only the confirm button has a handler,
                    // which shows the loading dialog and asks the presenter to close the position
                    // by id and account.
                    DialogHelper.create2(PorPositionDetailListFragment.this.getActivity()).showTwoButtonDialog("删除提醒", "该数据删除后将不能恢复，确定删除吗？", "删除", "取消", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dialog.dismiss();
                            showLoadingDialog();
                            ((PositionListPresenter) PorPositionDetailListFragment.this.presenter).closePosition(module.id, accountId);
                        }
                    }, null);
                }
            });

            holder.setOnClickListener(R.id.bt_quote, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the row at position - 1 in positions, like onItemClick, rather than
                    // using the bound module.
                    Router.getInstance().navigate(301989897, PorPositionDetailListFragment.this.getActivity(), positions.get(position - 1).qid);
                }
            });

            holder.setOnClickListener(R.id.bt_close_position, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PortfolioClosePositionFragment.start(PorPositionDetailListFragment.this.getActivity(), accountId, module.id, NumberUtils.toInt(module.direction), module.baseName,
                            module.showCode, module.lastPrice, module.openPrice, module.positionNumber, module.tradingUnit, module.floatProfitLoss,
                            module.floatPercentage, module.qid);
                }
            });

        }
    }

    public static class DateItemAdapter implements ItemRenderer<PortfolioPositionModule> {

        @Override
        public int getLayoutResId() {
            return R.layout.item_portfolio_position_date;
        }

        @Override
        public void onBind(Object holder, PortfolioPositionModule d, int position) {
            ((HeaderFooterAdapter.ItemViewHolder) holder).setText(R.id.tv_date, d.openDay);
        }

        @Override
        public void onViewCreated2(View view) {

        }

        @Override
        public void setViews() {

        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment from
     * being garbage collected.
     */
    static class DetailHandler extends Handler {
        WeakReference<PorPositionDetailListFragment> activityRef;

        DetailHandler(PorPositionDetailListFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PorPositionDetailListFragment activity = activityRef.get();
            // Skips the poll when the fragment has been collected, is detached from its activity,
            // or the activity is finishing.
            if (activity == null || activity.getActivity() == null || activity.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Periodic reload of the position list
                case 100:
                    activity.loadData(activity.typePoll);
                    break;
            }
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
