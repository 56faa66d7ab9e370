/*
 * Lists the position analysis of one account in a pull-to-refresh RecyclerView, in current or
 * history mode as set by the launching arguments. requestData asks the PositionAnalysisPresenter
 * for data. The presenter answers through the PorAnalysePositionView callbacks, which either fill
 * the adapter or switch the loading and network-failure layouts. Each row is drawn by a delegate
 * picked from its module's dataType, and in history mode a CircleTabView chooses a code that is
 * sent as the last request argument.
 */
package org.veltarel.finance.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.adapter.PosEmptyItemDelegate;
import org.veltarel.finance.adapter.PosMoneyItemDelegate;
import org.veltarel.finance.adapter.PosProfitItemDelegate;
import org.veltarel.finance.adapter.PosQuoteListDelegate;
import org.veltarel.finance.module.PorAnlysePositionModule;
import org.veltarel.finance.presenter.PositionAnalysisPresenter;
import org.veltarel.finance.view.PorAnalysePositionView;
import org.veltarel.finance.widget.CircleTabView;

public class PorAnlysePositionFragment extends BaseFragment implements PorAnalysePositionView {
    @BindView(R.id.tabView)
    CircleTabView tabView;
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView recyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.netFailLayout)
    NetworkFailureLayout netFailLayout;

    /**
     * Set by showStatus and passed to each profit delegate when it is created, so it only affects
     * rows rendered after that call.
     */
    private int pageType;
    private HeaderFooterAdapter<PorAnlysePositionModule> adapter;
    private List<PorAnlysePositionModule> modules;

    /**
     * The default code 1 matches the first tab and is sent only in history mode.
     */
    private int page = 1;
    /**
     * Maps tab position to request code: position 0 sends 1 and position 4 sends 5.
     */
    private int[] tabCodes = new int[]{1, 2, 3, 4, 5};
    private boolean historyMode;
    private String accountId;

    @Override
    protected int getLayoutId() {
        return org.veltarel.finance.portfolio.R.layout.pro_fragment_anlyse_postion;
    }

    @Override
    protected void initViews() {
        // Without arguments the fragment stays in current mode with a null account id.
        if(getArguments()!= null){
            historyMode = getArguments().getBoolean("isHistory", false);
            accountId = getArguments().getString("accountId");
        }

        if (historyMode) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.setVisibility(View.GONE);
        }
        // The adapter is built after the mode is read, because its renderers capture historyMode,
        // and before setupRecyclerView attaches it.
        adapter = createAdapter();
        setupListeners();
        setupRecyclerView();
        requestData();
    }

    private void setupRecyclerView() {
        recyclerView.setRefresh(true);
        // Load-more is off, which is why onLoadMore below does nothing.
        recyclerView.setLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible. isAdded skips hints that arrive before the
        // fragment is attached.
        if (isVisibleToUser && isAdded()) {
            requestData();
        }
    }

    private void requestData() {
        // Example: history mode with the third tab checked sends "2" and "3", while current mode
        // always sends "1" and "5".
        if (historyMode) {
            ((PositionAnalysisPresenter)presenter).loadPositionAnalysis(accountId, "2", page + "");
        } else {
            ((PositionAnalysisPresenter)presenter).loadPositionAnalysis(accountId, "1", "5");
        }
    }

    private void setupListeners() {
        netFailLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int errorCode) {
                // The error code is ignored and the same request is repeated.
                requestData();
            }
        });
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Repeats the current request. showPositions or hideLoading ends the refresh
                // animation.
                requestData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onLoadFinish() {

            }
        });
        tabView.setOnItemCheckListen(new CircleTabView.ItemCheckListener() {
            @Override
            public void onItemChecked(int pos) {
                page = tabCodes[pos];
                requestData();
            }
        });
    }


    /**
     * 初始化adapter
     */
    private HeaderFooterAdapter createAdapter() {
        return new HeaderFooterAdapter(modules) {
            @Override
            public Object getItemType(Object item) {
                return getDataType((PorAnlysePositionModule) item);
            }

            public Object getDataType(PorAnlysePositionModule module) {
                return module.dataType;
            }

            @Override
            public ItemRenderer getRenderer(Object dataType) {
                // dataType must be an Integer: 1 gives a profit row, 2 a quote list, 3 money, and
                // anything else an empty row. A new delegate is made on each call.
                switch ((Integer) dataType) {
                    case 1:
                        return new PosProfitItemDelegate(PorAnlysePositionFragment.this.getContext(), historyMode, pageType);
                    case 2:
                        return new PosQuoteListDelegate(PorAnlysePositionFragment.this.getContext());
                    case 3:
                        return new PosMoneyItemDelegate();
                    default:
                        return new PosEmptyItemDelegate();
                }
            }
        };
    }


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public PositionAnalysisPresenter newPresenter() {
        return new PositionAnalysisPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showPositions(List<PorAnlysePositionModule> models) {
        // Kept so showEmpty can tell whether any rows have arrived.
        modules = models;
        adapter.setItems(models);
        adapter.notifyDataSetChanged();

        // Hides the loading and failure views, shows the list from the top and ends the refresh as
        // successful.
        loadingLayout.setVisibility(View.GONE);
        netFailLayout.setStatus(3);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(0);
        recyclerView.finishRefresh(true);
    }

    @Override
    public void showStatus(int status) {
        // Only records the value; nothing is redrawn here.
        pageType = status;
    }

    @Override
    public void hideLoading() {
        // Hides the list as well as the loading view, sets failure-layout status 0 and ends the
        // refresh as failed.
        loadingLayout.setVisibility(View.GONE);
        netFailLayout.setStatus(0);
        recyclerView.setVisibility(View.GONE);
        recyclerView.finishRefresh(false);
    }

    @Override
    public void showEmpty() {
        // Rows already shown stay visible; the list is hidden only if no data has ever arrived.
        if (modules == null) {
            recyclerView.setVisibility(View.GONE);
        }

        netFailLayout.setStatus(2);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingMore() {
        // Builds one module each of dataType 1, 2 and 3, with no other field set, and shows them
        // through showPositions, so one profit, one quote-list and one money row appear.
        modules = new ArrayList<>();
        PorAnlysePositionModule module1 = new PorAnlysePositionModule();
        module1.dataType = 1;
        modules.add(module1);
        PorAnlysePositionModule module2 = new PorAnlysePositionModule();
        module2.dataType = 2;
        modules.add(module2);

        PorAnlysePositionModule module3 = new PorAnlysePositionModule();
        module3.dataType = 3;
        modules.add(module3);

        showPositions(modules);
    }


}
