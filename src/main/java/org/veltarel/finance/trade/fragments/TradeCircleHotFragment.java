/*
 * Shows the trade circle list for channel type 2, paged by number through
 * TradeCirclePresenter2.loadHotList. A refresh resets pageIndex to 1, load more increments it, and
 * showList merges each page into the shared dataList. On the first page, any topModules go ahead
 * of the new rows, and a page with fewer than 10 rows is treated as the last. A
 * RemoveRecommendEvent removes the first row with message_type 10. Destroying the fragment clears
 * the hot-circle flag and cache in preferences.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.events.RemoveRecommendEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;

/**
 * 交易圈-热点模块
 */
public class TradeCircleHotFragment extends TradeCircleFragment {

    private boolean firstLoad = true; //首次加载


    @Override
    protected void initData() {
        channelType = 2;
        super.initData();

    }

    @Override
    protected boolean shouldPadTop() {
        return true;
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void refreshData2() {
        super.refreshData2();
        if (mPresenter != null) {
            pageIndex = 1;
            ((TradeCirclePresenter2) this.mPresenter).loadHotList(pageIndex);
        }
    }

    @Override
    public void onLoadFailed(String error) {
        // pageIndex 1 means a refresh failed, so the pull-to-refresh state is ended before the
        // base failure handling runs.
        if (pageIndex == 1 && lvTradeCircle != null) {
            lvTradeCircle.onRefreshComplete(false);
        }
        super.onLoadFailed(error);
    }

    @Override
    protected void onLoadMoreData() {
        if (mPresenter != null) {
            pageIndex++;
            //开始获取动态
            ((TradeCirclePresenter2) this.mPresenter).loadHotList(pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        refreshData2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The hot-circle flag and cache in preferences are cleared before the base teardown.
        preferences.setHotCircleFlag(false);
        preferences.clearHotCircleCache();
        super.onDestroy();
    }

    @Override
    protected void showList(ArrayList<TradeCircleModule> datas, int allPage) {
        llyLoading.setVisibility(View.GONE);
        // Page 1 replaces the list with the top modules first, then the new rows; for example, 2
        // top modules and 10 rows give 12 entries. A null page keeps the current rows.
        if (pageIndex == 1 && datas != null) {
            lvTradeCircle.onRefreshComplete(true);
            dataList.clear();
            if (topModules != null && topModules.size() > 0) {
                dataList.addAll(topModules);
            }
            dataList.addAll(datas);
        } else if (datas != null) {
            dataList.addAll(datas);
        }
        // A non-empty list is redrawn and the panel hidden. Otherwise the panel shows the empty
        // text and icon without the retry button.
        if (dataList != null && dataList.size() > 0) {
            if (pageIndex == 1) {
                lvTradeCircle.setLoadMore(true);
            }
            lvTradeCircle.refreshAdapter();
            llyNetworkfail.setVisibility(View.GONE);
        } else {
            llyNetworkfail.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            tvNetworkfial.setText(R.string.tr_network_null);
            ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_empty);
        }

        if (datas == null || datas.size() == 0) {
            lvTradeCircle.setLoadMore(true);
        }

        // 10 rows is the threshold for another page. A full page shows the load-more footer;
        // anything shorter, or null, shows the no-more footer and sets noMoreData.
        if (datas != null && datas.size() >= 10) {
            lvTradeCircle.showLoadMore();
        } else {
            lvTradeCircle.showNoMore();
            noMoreData = true;
        }
    }

    // 移除列表中第一个推荐关注卡片
    private void initListeners() {
        // Only the first match is removed, and the adapter is refreshed once. The return right
        // after the removal keeps the index from running past the shortened list.
        if (dataList != null && dataList.size() > 0) {
            int num = dataList.size();
            int i = 0;
            while (i < num) {
                if (dataList.get(i).message_type == 10) {
                    Logger.log("TradeCircleHotFragment--->移除推荐关注 view");
                    dataList.remove(i);
                    if (lvTradeCircle != null) {
                        lvTradeCircle.refreshAdapter();
                    }
                    return;
                }
                i++;
            }
        } else {
            return;
        }
    }

    /**
     * EventBus entry point for RemoveRecommendEvent; it delegates to initListeners.
     */
    public void onEvent(RemoveRecommendEvent event) {
        initListeners();
    }
}
