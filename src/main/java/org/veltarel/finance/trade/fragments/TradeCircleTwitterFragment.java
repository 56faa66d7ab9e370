/*
 * Shows a status feed through TradeCircleFragment, loaded by TradeCirclePresenter2.loadTwitterList
 * with feedType as the cursor. The cursor is "0" for the first page and then the id of the last
 * item held. channelType is 7 in the personal center and 8 everywhere else. A FocusStatusEvent
 * updates the focus status of one author's items and redraws the list.
 */
package org.veltarel.finance.trade.fragments;

import android.text.TextUtils;

import java.util.ArrayList;

import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;

public class TradeCircleTwitterFragment extends TradeCircleFragment {

    private TradeCircleModule pendingModule = null;

    public TradeCircleTwitterFragment() {
        // The flag is set at construction, before any lifecycle callback runs.
        pendingFirstLoad = true;
    }

    @Override
    protected void initData() {
        super.initData();
        // channelType is set after super.initData, so any code run inside that call sees the value
        // held before.
        if (isPersonalCenter) {
            channelType = 7;
        } else {
            channelType = 8;
        }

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
    public void onLoadFailed(String msg) {
        super.onLoadFailed(msg);
        // Only first-page failures end pull-to-refresh.
        if (TextUtils.equals(feedType, "0") && lvTradeCircle != null) {
            lvTradeCircle.refreshComplete(false);
        }
    }

    @Override
    public void refreshData2() {
        // The base refresh runs first. Then the cursor and page are reset and the first page is
        // requested.
        super.refreshData2();
        if (presenter != null) {
            feedType = "0";
            pageIndex = 1;
            ((TradeCirclePresenter2) presenter).loadTwitterList(feedType);
        }
    }

    @Override
    protected void showList(ArrayList<TradeCircleModule> list, int loadType) {
        super.showList(list, loadType);
        if (!isPersonalCenter) {
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData2();
    }

    @Override
    protected void onLoadMoreData() {
        // The base load-more logic runs before this class sends its own request.
        super.onLoadMoreData();
        if (presenter != null) {

            int size = dataList.size();
            // More loading needs at least one item, whose id marks where the next page starts,
            // and pageIndex advances only when a request is sent.
            if (size > 0) {
                pageIndex++;
                feedType = dataList.get(size - 1).id;
                ((TradeCirclePresenter2) presenter).loadTwitterList(feedType);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 修改关注状态
     */
    public void onEvent(FocusStatusEvent event) {
        if (dataList != null) {
            if (event != null) {
                // Status 1000 sets focus_status to 2 on every item by that uid. Each item's uid must
                // be non-null.
                if (event.status == 1000) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).uid.equals(event.uid)) {
                            dataList.get(i).focus_status = 2;
                        }
                    }

                    if (adapter != null) {
                        // Matching items can be anywhere in the list, so the whole adapter is
                        // redrawn.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
