/*
 * Shows the hot feed as circle type 2 and pages through the presenter's loadHomeData with a page
 * counter. loadData and onRefresh restart at page 1, and onLoadMore moves on to the next page.
 * Results come back through bindData, which rebuilds the list on page 1 (header modules first) or
 * appends later pages, then picks between the list, an empty-state panel and the right footer. An
 * EmptyCircleItem event removes the first item of message_type 10 from dataList. On destroy it
 * tells CircleDataManager that the first hot run is over and saves an exit date.
 */
package com.veltarel.circle.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.base.data.EmptyCircleItem;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.CircleListPresenter;

import java.util.ArrayList;

import org.ellalix.log.Logger;

public class TradeCircleHotFragment extends TradeCircleFragment {
    public void onEvent(EmptyCircleItem circleItem) {
        initListeners();
    }

    @Override
    protected void initViews() {
        // Set before super.initViews, so the type is already in place during the base setup.
        this.circleType = 2;
        super.initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (this.presenter != null) {
            // Every load starts again at page 1, which bindData treats as a full replacement of
            // the list.
            this.currentPage = 1;
            ((CircleListPresenter) this.presenter).loadHomeData(this.currentPage);
        }
    }

    @Override
    public void showMessage(String errorMsg) {
        // Only a failed first-page request ends the pull-to-refresh animation, here with false;
        // bindData passes true on success.
        if (this.currentPage == 1 && this.lvTradeCircle != null) {
            this.lvTradeCircle.stopRefresh(false);
        }
        super.showMessage(errorMsg);
    }

    @Override
    protected void onLoadMore() {
        if (this.presenter != null) {
            // The counter goes up before the request, so the first load-more after a refresh asks
            // for page 2.
            this.currentPage++;
            ((CircleListPresenter) this.presenter).loadHomeData(this.currentPage);
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Hot-feed bookkeeping is written to the shared data manager before the base teardown.
        CircleDataManager.getInstance().setFirstRunHot(false);
        CircleDataManager.getInstance().saveExitDate();
        super.onDestroy();
    }

    @Override
    protected void bindData(ArrayList<TradeCircleModule> list, int totalPage) {
        // The loading panel is hidden on every result, including a null list.
        this.llyLoading.setVisibility(View.GONE);
        // Page 1 with data replaces everything: headers first, then the new items. Later pages
        // only append, and a null list leaves dataList unchanged.
        if (this.currentPage == 1 && list != null) {
            this.lvTradeCircle.stopRefresh(true);
            this.dataList.clear();
            if (this.headerModules != null && this.headerModules.size() > 0) {
                this.dataList.addAll(this.headerModules);
            }
            this.dataList.addAll(list);
        } else if (list != null) {
            this.dataList.addAll(list);
        }
        // Any content hides the failure panel; an empty list reuses that panel as an empty state,
        // with the retry button hidden.
        if (this.dataList != null && this.dataList.size() > 0) {
            if (this.currentPage == 1) {
                this.lvTradeCircle.setLoadMore(true);
            }
            this.lvTradeCircle.finishLoading();
            this.llyNetworkfail.setVisibility(View.GONE);
        } else {
            this.llyNetworkfail.setVisibility(View.VISIBLE);
            this.btnNetWork.setVisibility(View.GONE);
            this.tvNetworkfial.setText(R.string.tr_network_null);
            this.ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_empty);
        }
        // An empty or null page still turns load-more back on.
        if (list == null || list.size() == 0) {
            this.lvTradeCircle.setLoadMore(true);
        }
        // Ten items count as a full page: 10 items show the load-more footer, while 9 show the
        // no-more footer and set noMoreData.
        if (list != null && list.size() >= 10) {
            this.lvTradeCircle.showLoadMoreFooter();
        } else {
            this.lvTradeCircle.showNoMoreFooter();
            this.noMoreData = true;
        }
    }

    /**
     * Scans from the start and removes only the first item whose message_type is 10, then stops;
     * an empty list or no match changes nothing.
     */
    private void initListeners() {
        if (this.dataList != null && this.dataList.size() > 0) {
            int len = this.dataList.size();
            int i = 0;
            while (true) {
                if (i >= len) {
                    break;
                } else if (this.dataList.get(i).message_type != 10) {
                    i++;
                } else {
                    Logger.logDebug("TradeCircleHotFragment--->移除推荐关注 view");
                    this.dataList.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    protected boolean hasTopPadding() {
        // The hot feed always asks the base for top padding.
        return true;
    }
}
