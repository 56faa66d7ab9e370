/*
 * Shows day statistics for one MT4 account as a list of chart rows. loadStatistics stores
 * accountId, period and symbol. Once the views are built, it shows the loading panel and calls
 * TradeStatisticsPresenter.loadDayStatistics, and the presenter replies through showDayStatistics
 * or showLoadError. Each TradeDayStatistics carries a dataType that the adapter maps to a
 * renderer: 1 to 9 for content rows, 101 for a network error, 103 for a footer tip, and any other
 * value, including the 102 empty marker, for the default NetErrorItem. Empty and error states
 * appear as a single placeholder row inside the list, not as separate views.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.tradeAnalyse.presenters.TradeStatisticsPresenter;
import org.veltarel.finance.tradeAnalyse.statistics.EquityChartItem;
import org.veltarel.finance.tradeAnalyse.statistics.FooterTipHolder;
import org.veltarel.finance.tradeAnalyse.statistics.FundFlowHolder;
import org.veltarel.finance.tradeAnalyse.statistics.NetErrorItem;
import org.veltarel.finance.tradeAnalyse.statistics.ProfitCurveHolder;
import org.veltarel.finance.tradeAnalyse.statistics.ProfitLossChartItem;
import org.veltarel.finance.tradeAnalyse.statistics.RateCurveHolder;
import org.veltarel.finance.tradeAnalyse.statistics.TradeDayAccumulateItem;
import org.veltarel.finance.tradeAnalyse.statistics.TradeDayLongShortPieItem;
import org.veltarel.finance.tradeAnalyse.statistics.TradeDayPieItem;
import org.veltarel.finance.tradeAnalyse.statistics.YieldTitleHolder;
import org.veltarel.finance.tradeAnalyse.view.TradeAnalyzeView;

public class MT4TradeAnalyzeFragment extends BaseFragment implements NetErrorItem.RetryListener, TradeAnalyzeView {

    @BindView(R.id.rv_mt4_statistics_list)
    RecyclerView rvMt4StatisticsList;

    @BindView(R.id.llyt_loading)
    public LinearLayout llytLoading;

    private HeaderFooterAdapter<TradeDayStatistics> adapter;

    /**
     * Updated by setUserVisibleHint and read only by reloadData.
     */
    private boolean isVisibleToUser = false;

    /**
     * 标记一下是否初始化过， 用来判断 {@link #loadStatistics(Integer, int, String)} 是否需要刷新数据
     */
    private boolean isLoaded = false;

    private Integer accountId;

    /**
     * Assigned only in loadStatistics, together with accountId. So the accountId != null check in
     * onViewCreated and onRetry guarantees period is non-null before period > 0 unboxes it.
     */
    private Integer period;

    private String symbol;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mt4_trade_analyze;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createStatisticsPresenter();
    }

    public TradeStatisticsPresenter createStatisticsPresenter() {
        return new TradeStatisticsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        isLoaded = true;
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = createAdapter();
        rvMt4StatisticsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMt4StatisticsList.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    public void reloadData() {
        // Skips the request while the fragment is not visible. Otherwise it makes the same
        // presenter call as loadStatistics with the stored values.
        if (isVisibleToUser) {
            showLoading();
            ((TradeStatisticsPresenter) presenter).loadDayStatistics(null, accountId, period, true);
        }
    }

    /**
     * 加载
     * @param accountId
     * @param period
     * @param symbol
     */
    public void loadStatistics(Integer accountId, int period, String symbol) {
        this.accountId = accountId;
        this.period = period;
        this.symbol = symbol;

        // Before the views exist, the arguments are only remembered. onViewCreated replays them.
        if (isLoaded) {
            showLoading();
            ((TradeStatisticsPresenter) presenter).loadDayStatistics(null, accountId, period, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays a load requested before the view existed. For example, loadStatistics(7, 30, s)
        // made earlier runs here with those values.
        if (accountId != null && period > 0) {
            loadStatistics(accountId, period, symbol);
        }
    }

    private HeaderFooterAdapter<TradeDayStatistics> createAdapter() {
        // Starts with no items; setItems fills it from showDayStatistics or showPlaceholder.
        return new HeaderFooterAdapter(null) {

            @Override
            public Object getItemType(Object object) {
                return resolveDataType((TradeDayStatistics) object);
            }

            /**
             * 获取数据类型
             * @param statistics 统计数据
             * @return
             */
            public Object resolveDataType(TradeDayStatistics statistics) {
                // Logs every row's dataType at verbose level each time a type is resolved.
                Logger.logVerbose("TestAnalyze", "====" + statistics.getDataType());
                return statistics.getDataType();
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                switch ((int) type) {
                    case 103:
                        return new FooterTipHolder(false);
                    case 101:
                        return new NetErrorItem(MT4TradeAnalyzeFragment.this);
                    case 1:
                        return new ProfitCurveHolder();
                    case 2:
                        return new RateCurveHolder(getActivity(), true);
                    case 3:
                        return new FundFlowHolder(getActivity());
                    case 4:
                        return new TradeDayAccumulateItem(getActivity(), true);
                    case 5:
                        return new TradeDayPieItem(getActivity());
                    case 6:
                        return new TradeDayLongShortPieItem(getActivity());
                    case 7:
                        return new ProfitLossChartItem(getActivity());
                    case 8:
                        return new EquityChartItem(getActivity());
                    case 9:
                        return new YieldTitleHolder();

                    // Also reached by the 102 empty placeholder, which uses NetErrorItem's
                    // two-argument form.
                    default:
                        return new NetErrorItem(MT4TradeAnalyzeFragment.this, true);
                }
            }
        };
    }

    /**
     * 重新加载
     */
    @Override
    public void onRetry(View view, boolean hasData) {
        if (accountId != null && period > 0) {
            loadStatistics(accountId, period, symbol);
        }
    }

    @Override
    public void showDayStatistics(List<TradeDayStatistics> datas) {
        // null is shown as an error and an empty list as the 102 placeholder. Otherwise a 103
        // footer row is appended to the presenter's own list, so that list must be mutable; for
        // example, 9 statistics become 10 rows with the footer last.
        if(datas != null){
            if(datas.size() > 0){
                showContent();
                TradeDayStatistics statistics = new TradeDayStatistics();
                statistics.setDataType(103);
                datas.add(statistics);
                adapter.setItems(datas);
                adapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        } else {
            showError();
        }
    }

    @Override
    public void showLoadError(String message, int positionId) {
        showError();
    }

    private void showLoading() {
        rvMt4StatisticsList.setVisibility(View.GONE);
        llytLoading.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        rvMt4StatisticsList.setVisibility(View.VISIBLE);
        llytLoading.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // The list stays visible because the empty state is drawn as a row inside it.
        rvMt4StatisticsList.setVisibility(View.VISIBLE);
        llytLoading.setVisibility(View.GONE);
        showPlaceholder(102);
    }

    private void showError() {
        rvMt4StatisticsList.setVisibility(View.VISIBLE);
        llytLoading.setVisibility(View.GONE);
        showPlaceholder(101);
    }

    private void showPlaceholder(int type) {
        // Returns silently if called before setupRecyclerView has built the adapter. Otherwise it
        // replaces all rows with the single placeholder.
        if (adapter == null) {
            return;
        }
        TradeDayStatistics placeholder = new TradeDayStatistics();
        placeholder.setDataType(type);

        List<TradeDayStatistics> list = new ArrayList<>();
        list.add(placeholder);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, loadStatistics only stores its arguments until the next
        // onViewCreated.
        isLoaded = false;
    }

    /**
     * Left empty: update errors are ignored by this fragment.
     */
    @Override
    public void showUpdateError(String message, int requestTimes) {

    }

    /**
     * Left empty: account info is not shown here.
     */
    @Override
    public void showTradeAnalyzeInfo(TradeAnalyzeAccoutInfo info) {

    }
}
