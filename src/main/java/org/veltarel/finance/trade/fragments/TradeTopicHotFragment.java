/*
 * Shows the hot feed of a single topic on top of TradeCircleFragment's list. initData sets channel
 * 11, applies skin colours, reads "topicId" and loads page 1 through
 * TradeCirclePresenter2.loadTopicFeeds with the flag true. Paging is cursor-based: the first page
 * is sent with feedType "0", and each load-more sends the id of the last listed item. Scrolling
 * posts ChatVisibilityEvent 1 when the listener reports show and 0 when it reports hide, and a
 * PublishEvent scrolls the list back to the top.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.publish.events.PublishEvent;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.events.ChatVisibilityEvent;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.ScrollVisibilityListener;

public class TradeTopicHotFragment extends TradeCircleFragment {
    /**
     * Stays "" only without arguments; if arguments exist but lack the key, Bundle.getString
     * yields null.
     */
    private String topicId = "";

    @Override
    public void refreshData2() {
        super.refreshData2();
        if (presenter != null) {
            // "0" is the cursor for the first page, and pageIndex resets with it.
            feedType = "0";
            pageIndex = 1;
            ((TradeCirclePresenter2) presenter).loadTopicFeeds(feedType, true, topicId);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        channelType = 11;
        lvTradeCircle.getHeader().setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_bg));
        llyNetworkfail.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_bg));

        // topicId must be read before refreshData2 below, because the first request sends it.
        if (getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
        refreshData2();//初始化数据
        initListeners();
        //列表上下滑动事件
        lvTradeCircle.addOnScrollListener(new ScrollVisibilityListener(context.getApplicationContext()) {
            @Override
            public void handleScrollState(RecyclerView recyclerView, int newState) {}

            @Override
            public void onShow() {
                ChatVisibilityEvent chatVisibilityEvent = new ChatVisibilityEvent(1);
                EventBus.getDefault().post(chatVisibilityEvent);
            }

            @Override
            public void onHide() {
                ChatVisibilityEvent chatVisibilityEvent = new ChatVisibilityEvent(0);
                EventBus.getDefault().post(chatVisibilityEvent);
            }
        });
    }

    private void initListeners() {
        llyNetworkfail.setGravity(Gravity.CENTER_HORIZONTAL);
        // Pushes the failure panel's content 80dp down from its top edge, centred horizontally.
        llyNetworkfail.setPadding(0, RequestSigner.dpToPx(context, 80.0F), 0, 0);
    }

    public void setRefreshing(boolean isRefreshing){
        // Guarded because the list may not exist yet when a caller toggles the refresh state.
        if(lvTradeCircle!=null){
            lvTradeCircle.setRefresh(isRefreshing);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData2();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        if (presenter != null) {
            int size = dataList.size(); //从数据获取数据集合的size
            // More is requested only when at least one item is listed; with 0 items nothing is
            // sent.
            if (size > 0) {
                // Example: with 20 items listed, pageIndex goes from 1 to 2 and the 20th item's id
                // becomes the cursor for the next request.
                pageIndex = pageIndex + 1;
                feedType = dataList.get(size - 1).id;
                ((TradeCirclePresenter2) presenter).loadTopicFeeds(feedType, true, topicId);
            }
        }
    }

    @Override
    protected boolean isParentResumed() {
        // Resumed state follows the user-visibility flag instead of the parent's lifecycle.
        return userVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onOuterResume() {
        super.onOuterResume();
        Logger.d("devtagnnnnn", "onOutResume");
    }

    /**
     * EventBus 接收发布事件
     */
    public void onEvent(PublishEvent publishEvent) {
        // Called by EventBus for each PublishEvent while this fragment is registered, so new
        // content is in view after publishing.
        scrollToTop();
    }
}
