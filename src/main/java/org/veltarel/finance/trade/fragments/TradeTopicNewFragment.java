/*
 * Shows the newest feed of a single topic on top of TradeCircleFragment's list. initData sets
 * channel 10, applies skin colours, reads "topicId" and loads page 1 through
 * TradeCirclePresenter2.loadTopicFeeds with the flag false. Load-more pages by cursor: it sends
 * the last listed item's id and raises pageIndex. Two scroll listeners are attached: one logs
 * scroll state and offsets, and the other posts ChatVisibilityEvent 1 on show and 0 on hide. A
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

/**
 * 话题中最新fragment
 */
public class TradeTopicNewFragment extends TradeCircleFragment {

    /**
     * Stays "" only without arguments; if arguments exist but lack the key, Bundle.getString
     * yields null and that is what gets sent.
     */
    private String topicId = "";

    @Override
    public void refreshData2() {
        super.refreshData2();
        if (presenter != null) {
            // A pull-to-refresh goes through here too, so a refresh always restarts at cursor "0"
            // and pageIndex 1.
            feedType = "0";
            pageIndex = 1;
            ((TradeCirclePresenter2) presenter).loadTopicFeeds(feedType, false, topicId);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData2();
    }

    @Override
    protected void initData() {
        super.initData();
        channelType = 10;
        lvTradeCircle.getHeader().setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_bg));
        llyNetworkfail.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_bg));

        // topicId is read before refreshData2 because the first request already uses it.
        if (getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
        refreshData2();//初始化数据
        initListeners();

        // This listener only logs the scroll state and dy; it changes no state.
        lvTradeCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.d("devtagScrolled", "state" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.d("devtagScrolled", dy);
            }

        });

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
        // Places the failure panel's content 80dp below its top, centred horizontally.
        llyNetworkfail.setPadding(0, RequestSigner.dpToPx(context, 80.0F), 0, 0);
    }

    public void setRefreshing(boolean isRefreshing) {
        // The null check lets callers toggle refreshing before the list view exists.
        if (lvTradeCircle != null) {
            lvTradeCircle.setRefresh(isRefreshing);
        }
    }

    @Override
    protected boolean isParentResumed() {
        // Resumed state is taken from the user-visibility flag, not from the parent.
        return userVisible;
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        if (presenter != null) {
            int size = dataList.size(); //从数据获取数据集合的size
            // With no items listed, no further page is requested.
            if (size > 0) {
                // Example: with 15 items listed, pageIndex rises by one and the 15th item's id is
                // sent as the cursor.
                pageIndex = pageIndex + 1;
                feedType = dataList.get(size - 1).id;
                ((TradeCirclePresenter2) presenter).loadTopicFeeds(feedType, false, topicId);
            }
        }
    }

    /**
     * EventBus 接收发布事件
     */
    public void onEvent(PublishEvent publishEvent) {
        // Called by EventBus for each PublishEvent while registered, and scrolls back so the
        // newest posts are in view.
        scrollToTop();
    }
}
