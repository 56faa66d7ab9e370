/*
 * Shows a topic feed for one tag, using the shared list setup of TradeCircleFragment with
 * channelType 5. Pages come from TradeCirclePresenter2.loadTopicList, which is sent the tagId from
 * the arguments, feedType as a cursor and an access token read once at init. A refresh resets the
 * cursor to "0", and loading more moves it to the id of the last item held. Scroll deltas build a
 * clamped offset that shows or hides a strip on a host CircleHotActivity. A publish event reloads
 * the list.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.publish.activity.PublishStatusActivity;
import com.veltarel.publish.event.PublishEvent;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.users.CircleHotActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;
import org.veltarel.finance.util.RequestSigner;
/**
 * 热门话题
 */
public class TradeCircleTopicFragment extends TradeCircleFragment {

    private int tagId = 0;
    public String topicKeyword = "";
    private int scrollOffset = 0;
    private int stripThreshold = 0;

    private String accessToken = "";

    @Override
    protected void initData() {
        channelType = 5;
        // The threshold is 12dp converted to pixels for this screen, and accumulateScroll caps the
        // offset at it.
        stripThreshold = AppUtils.dp2px(getActivity(), 12.0f);
        super.initData();
        if (getArguments() != null) {
            // A missing "tagId" key gives -1, while a missing arguments bundle leaves 0. Either
            // value is sent to the presenter as a string.
            tagId = getArguments().getInt("tagId", -1);
        }


        lvTradeCircle.setClipToPadding(false);
        // Top padding is cleared while left, right and bottom are kept. With clipping off, items
        // still draw over the padding area while scrolling.
        lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), 0, lvTradeCircle.getPaddingRight(), lvTradeCircle.getPaddingBottom());

        // The token is read once here, so getUser() must be non-null at init, and later requests
        // keep using this value.
        accessToken = UserData.getInstance(activity.getApplicationContext()).getUser().accessToken;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY) {
        updateStripVisibility(view, scrollY);
    }

    public void updateStripVisibility(View view, int scrollY) {
        Activity activity = getActivity();
        // This acts only inside a live CircleHotActivity and only for a RecyclerView. The cast
        // below assumes a LinearLayoutManager.
        if (activity != null && !activity.isFinishing() && activity instanceof CircleHotActivity && view instanceof RecyclerView) {
            CircleHotActivity hotActivity = (CircleHotActivity) activity;
            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = manager.findFirstCompletelyVisibleItemPosition();

            if (hotActivity.view_strip != null) {
                int scroll = accumulateScroll(scrollY);
                // With a 36px threshold, deltas of +20 and then +20 give 20 and then 36, so the
                // strip shows. It hides only at offset 0 with item 1 as the first fully visible
                // item. Any offset in between leaves the strip as it is.
                if (scroll >= stripThreshold) {
                    hotActivity.view_strip.setVisibility(View.VISIBLE);
                } else if (scroll <= 0 && position == 1) {
                    hotActivity.view_strip.setVisibility(View.GONE);
                }
            }
        }
    }

    // 累计滚动距离，限制在 0 到 stripThreshold 之间
    public int accumulateScroll(int scrollY) {
        // scrollY is taken as a delta. With a 36px threshold, an offset of 30 plus 20 gives 36,
        // and then minus 50 gives 0.
        scrollOffset += scrollY;
        if (scrollOffset <= 0)
            scrollOffset = 0;
        else if (scrollOffset >= stripThreshold)
            scrollOffset = stripThreshold;
        return scrollOffset;
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_network_failure:
                llyLoading.setVisibility(View.VISIBLE);
                refreshData2();
                break;
            case R.id.iv_circle_new:
                // Publishing is gated by checkPublishAllowed. The background service is then
                // looked up by its full class name.
                if (checkPublishAllowed()) {
                    // 后台发布服务仍在运行时提示等待
                    if (RequestSigner.isServiceRunning(activity, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {
                        AppUtils.showToast(activity, "请等待后台发布完");
                    } else {
                        PublishStatusActivity.start(activity);
                    }
                }
                break;
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshData2();
    }

    @Override
    public void refreshData2() {
        if (presenter != null) {
            pageIndex = 1;
            feedType = "0";
            initListeners();
        }
    }

    /**
     * 收到发布事件后刷新列表
     */
    public void onEvent(PublishEvent event) {
        if (event != null && event.data != null) {
            // The reload reuses the current feedType, so after paging it repeats the latest cursor
            // instead of returning to the first page.
            initListeners();
        }

    }

    /**
     * Paging is carried by feedType. The last argument is always 1, and pageIndex is never sent.
     */
    private void initListeners() {
        ((TradeCirclePresenter2) presenter).loadTopicList(tagId + "", feedType, accessToken, 1);
    }


    @Override
    public void onLoadFailed(String msg) {
        super.onLoadFailed(msg);
        // Pull-to-refresh is ended only for first-page failures, while feedType is still "0".
        if (TextUtils.equals(feedType, "0") && lvTradeCircle != null) {
            lvTradeCircle.refreshComplete(false);
        }
    }

    @Override
    protected void onLoadMoreData() {

        if (presenter != null) {
            // With an empty list the cursor keeps its value, so the same request repeats while
            // pageIndex still grows.
            int size = dataList.size();
            if (size > 0) {
                feedType = dataList.get(size - 1).id;
            }
            pageIndex++;
            initListeners();
        }
    }
}
