/*
 * Shows a topic's newest posts by reusing the list, paging fields and load callbacks of
 * TradeCircleFragment, and changes only how requests are sent. Each request calls
 * CircleListPresenter.setTopicTop with the cursor in sortType, false as the second argument, and
 * the topicId from the fragment arguments. loadData and refresh restart at cursor "0" and page 1,
 * and load-more continues from the last item's id. One scroll listener only logs; a second posts
 * IndexHolder events on EventBus as the list shows or hides. A ShareText event scrolls to the top
 * or refreshes.
 */
package com.veltarel.circle.base.fragment;

import android.support.v7.widget.RecyclerView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.circle.R;
import com.veltarel.circle.base.presenter.CircleListPresenter;
import com.veltarel.circle.entity.IndexHolder;
import com.veltarel.publish.share.ShareText;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.ScrollVisibilityListener;

/**
 * 话题最新帖子列表
 */
public class TradeTopicNewFragment extends TradeCircleFragment {

    private String topicId = "";

    @Override
    public void loadData() {
        super.loadData();
        if (presenter != null) {
            // Resetting to cursor "0" and page 1 makes this a first-page request for both the
            // initial load and pull-to-refresh.
            sortType = "0";
            currentPage = 1;
            ((CircleListPresenter) presenter).setTopicTop(sortType, false,topicId);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The base refresh runs first, then the list reloads from the first page.
        loadData();
    }

    @Override
    protected void initViews() {
        // Set before super.initViews() so the base setup already sees 10.
        circleType = 10;
        super.initViews();
        lvTradeCircle.getHeader().setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        llyNetworkfail.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        if (getArguments() != null) {
            // Read before loadData so the first request carries the topic; without arguments it
            // stays empty.
            topicId = getArguments().getString("topicId");
        }
        loadData();
        initListeners();
        // This listener only logs dy and each new scroll state; it changes nothing.
        lvTradeCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.logWarning("debugTagScrolled", dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.logWarning("debugTagScrolled", "state" + newState);

            }
        });
        // onShow posts IndexHolder(1) and onHide posts IndexHolder(0) for any EventBus subscriber.
        lvTradeCircle.addOnScrollListener(new ScrollVisibilityListener(activity.getApplicationContext()) {
            @Override
            public void handleScrollState(RecyclerView mRecycleView, int newState) {

            }

            @Override
            public void onShow() {
                IndexHolder indexHolder = new IndexHolder(1);
                EventBus.getDefault().post(indexHolder);
            }

            @Override
            public void onHide() {
                IndexHolder indexHolder = new IndexHolder(0);
                EventBus.getDefault().post(indexHolder);
            }
        });
    }

    private void initListeners() {
        // 80 dp of top padding, converted to pixels for the screen density, pushes the failure
        // view down.
        llyNetworkfail.setPadding(0, RequestSigner.dpToPx(activity, 80.0F), 0, 0);
    }

    public void setRefreshEnabled(boolean isEnabled) {
        // The null check allows calls before initViews has found the list.
        if (lvTradeCircle != null) {
            lvTradeCircle.setRefresh(isEnabled);
        }
    }

    @Override
    protected boolean isFragmentResumed() {
        // Visibility alone decides whether the base class treats this fragment as resumed.
        if (userVisible) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (presenter != null) {
            int size = dataList.size();
            // The page counter advances only when a last item exists to act as the cursor.
            if (size > 0) {
                currentPage++;
                // sortType doubles as the cursor and takes the last item's id. An empty list
                // never requests a next page.
                sortType = dataList.get(size - 1).id;
                ((CircleListPresenter) presenter).setTopicTop(sortType, false,topicId);
            }
        }
    }

    /**
     * EventBus 事件回调
     */
    public void onEvent(ShareText shareText) {
        // EventBus delivers ShareText here because of the onEvent method name, once the fragment
        // is registered.
        scrollToTopOrRefresh();
    }
}
