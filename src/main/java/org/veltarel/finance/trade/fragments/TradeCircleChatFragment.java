/*
 * Shows the chat channel of the trade circle as a paged, pull-to-refresh list filtered by a tag
 * string. applyTagFilter builds that string and calls refreshData2, which resets paging and calls
 * requestTrades. requestTrades either shows the empty panel or asks TradeCirclePresenter2 for a
 * page, and the result comes back through onDataLoaded or onLoadFailed. Later pages come from
 * onLoadMoreData, which uses the last row's id as the cursor held in feedType. If refreshData2
 * runs before the presenter exists, pendingRefresh makes initData repeat the load.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesViewPager;
import org.veltarel.finance.active.markets.quotes.ScrollToTopListener;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.ChatTopClickEvent;
import org.veltarel.finance.events.RetryLoadEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;
import org.veltarel.module_advertisement.AdItem;

/**
 * 交易圈-聊天模块
 */
public class TradeCircleChatFragment extends TradeCircleFragment implements ScrollToTopListener {

    /**
     * Top bar over the list. It is made visible on init, on the empty panel, on a first-page
     * request and on a failure with no rows, and it is hidden only when onDataLoaded receives a
     * non-empty page.
     */
    @BindView(R.id.ll_top_parent)
    LinearLayout llTopChat;
    @BindView(R.id.ll_top_content)
    LinearLayout llTopContent;
    /**
     * Set when refreshData2 runs while mPresenter is still null; initData checks it and repeats
     * the refresh.
     */
    private boolean pendingRefresh;
    /**
     * Comma-separated tag ids sent with every chat request and built by applyTagFilter. Empty
     * means no filter has been applied yet, which makes requestTrades show the empty panel and
     * makes the retry button post RetryLoadEvent instead of reloading.
     */
    private String tagIds = "";
    public String category = "";

    /**
     * Stays 0 in this class, so initData sets the list's top padding to zero.
     */
    private int topPadding = 0;
    /**
     * Token read from UserData in initData and passed to loadChatList on every request.
     */
    private String accessToken = "";

    public TradeCircleChatFragment() {
        pendingFirstLoad = true;
    }

    @Override
    protected void initData() {
        // Set before super.initData() so the chat channel value 9 is already in place while the
        // base setup runs.
        channelType = 9;
        super.initData();
        //设置paddingTop

        lvTradeCircle.setClipToPadding(false);
        // With clipToPadding off, rows scroll through the top padding area instead of being cut at
        // it. Only the top value is replaced; the other three paddings are kept.
        lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), topPadding,
                lvTradeCircle.getPaddingRight(), lvTradeCircle.getPaddingBottom());
        // Captured once per initData call, and requestTrades sends this copy, so a changed token
        // is only picked up when initData runs again.
        accessToken = UserData.getInstance(activity.getApplicationContext()).getUser().accessToken;
        lvTradeCircle.setRefresh(false);
        llyNetworkfail.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_bg));
        // Replays a refresh that was requested before the presenter was ready.
        if (pendingRefresh) {
            Logger.log("lisi --- 初始化获取失败，重新获取数据");
            refreshData2();
        }
        llTopChat.setVisibility(View.VISIBLE);
        // Clicks on the top content go to onClick, which posts ChatTopClickEvent.
        llTopContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry button on the failure panel.
            case R.id.btn_network_failure:
                // Without tags, a reload would only show the empty panel again, so a
                // RetryLoadEvent is posted to set the tags up. With tags, the loading view is
                // shown and the current filter is reloaded.
                if (TextUtils.isEmpty(tagIds)) {
                    //未初始化化标签，进行初始化
                    EventBus.getDefault().post(new RetryLoadEvent());
                } else {
                    llyLoading.setVisibility(View.VISIBLE);
                    refreshData2();
                }
                break;
            case R.id.ll_top_content:
                EventBus.getDefault().post(new ChatTopClickEvent());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
        }
    }

    @Override
    public void refreshData2() {
        // initListeners runs after the base refresh, showing the loading view and hiding the
        // failure panel before the request goes out.
        super.refreshData2();
        initListeners();
        if (mPresenter != null) {
            // A refresh always restarts at page 1 with cursor "0", which requestTrades and
            // onLoadFailed treat as the first page.
            pageIndex = 1;
            feedType = "0";
            Logger.log("lisi refreshData()-----");
            requestTrades();
        } else {
            // No request is made now; initData reads this flag and calls refreshData2 again.
            pendingRefresh = true;
            Logger.log("lisi ----- mPresenter:" + mPresenter);
        }
    }

    public void setTagIds(String ids) {
        this.tagIds = ids;
    }

    public void initListeners() {
        // Only toggles visibility; the null check covers calls made before the views are bound.
        if (llyLoading != null) {
            Logger.debug("zhangsannnn", "onloading");
            llyLoading.setVisibility(View.VISIBLE);
            llyNetworkfail.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollToTop2() {
        // When the list view is not bound, nothing happens.
        if (lvTradeCircle != null) {
            lvTradeCircle.scrollToPosition(0);
        }
    }

    /**
     * 注册滚动监听
     */
    public void addScrollListener(final QuotesViewPager.OnPageScrollListener onPageScrollListener) {
        // Nothing is registered when the list view is not bound. Each call adds another listener,
        // and only scroll state changes are forwarded to the pager listener.
        if (lvTradeCircle != null) {
            lvTradeCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    onPageScrollListener.onScrollStateChanged(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    @Override
    public void clearList() {
        // Empties the shared dataList in place and redraws; skipped when either the list or the
        // adapter is null.
        if (dataList != null && adapter != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 应用选择的标签
     */
    public void applyTagFilter(ArrayList<GroupTagModule> selectedList, String tagId) {
        // && binds tighter than ||, so the filter is applied when the selection is non-null and
        // non-empty, or when tagId is non-empty.
        if (selectedList != null && selectedList.size() != 0 || !TextUtils.isEmpty(tagId)) {
            tagIds = "";
            if (selectedList != null && selectedList.size() > 0) {
                // Null entries are skipped, and a comma follows every non-null entry except the
                // one at the last index.
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i) != null) {
                        if (i != selectedList.size() - 1) {
                            tagIds += selectedList.get(i).tagId + ",";
                        } else {
                            tagIds += selectedList.get(i).tagId;
                        }
                    }
                }
            }

            // tagId is appended with a q prefix in both branches. Example: selected ids 5 and 8
            // with tagId 3 give "5,8,q3"; no selection with tagId 3 gives "q3".
            if (TextUtils.isEmpty(tagIds)) {
                tagIds = "q" + tagId;
            } else {
                tagIds += ",q" + tagId;
            }

            setTagIds(tagIds);

            // Restarts from page 1 with the new filter.
            refreshData2();
        } else {
            // Nothing selected: the empty panel is shown without its retry button and the filter
            // is cleared, so a later refresh also ends on the empty panel.
            if (llyLoading != null) {
                llyLoading.setVisibility(View.GONE);
                lvTradeCircle.setLoadMore(true);
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.GONE);
            }

            showEmptyText();

            tagIds = "";
        }
    }


    @Override
    public void onRefreshEnd() {

    }

    /**
     * 查询交易圈动态列表
     */
    private void requestTrades() {

        // No filter yet, so no request is sent. The empty panel is shown with its button hidden,
        // and load more stays enabled.
        if (TextUtils.isEmpty(tagIds)) {
            if (llyLoading != null) {
                llyLoading.setVisibility(View.GONE);
                lvTradeCircle.setLoadMore(true);
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.GONE);
            }
            // A networkType of -1 in DeviceGlobals routes to the failure path; any other value
            // shows the empty text.
            if (DeviceGlobals.networkType == -1) {
                onLoadFailed("");
            } else {
                showEmptyText();
            }
        } else {
            //当请求第一页时，显示top标签
            if (TextUtils.equals("0", feedType) && llTopChat != null) {
                llTopChat.setVisibility(View.VISIBLE);
            }
            ((TradeCirclePresenter2) this.mPresenter).loadChatList(tagIds, feedType, accessToken, 0);
        }

    }

    @Override
    public void onDataLoaded(ArrayList<TradeCircleModule> data, int allPage, int pageIndex) {
        super.onDataLoaded(data, allPage, pageIndex);
        // Only a non-empty page hides the top bar; an empty or null result leaves it as it was.
        if (lvTradeCircle != null && data != null && data.size() != 0) {
            llTopChat.setVisibility(View.GONE);
            lvTradeCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showEmptyText() {
        super.showEmptyText();
        if (llTopChat != null) {
            llTopChat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(String error) {
        super.onLoadFailed(error);
        Logger.debug("zhangsannnn", "error");
        // The top bar comes back only when there are no rows to show.
        if (dataList == null || dataList.size() == 0) {
            if (llTopChat != null) {
                llTopChat.setVisibility(View.VISIBLE);
            }
        }
        // feedType "0" marks a first-page request. Only a failed refresh ends the pull-to-refresh
        // state with false; failed load-more requests do not.
        if (TextUtils.equals(feedType, "0") && lvTradeCircle != null) {
            lvTradeCircle.onRefreshComplete(false);
        }
    }

    @Override
    protected void onLoadMoreData() {

        if (mPresenter != null) {
            // The cursor for the next request is the id of the last row; with an empty list the
            // previous feedType is reused. pageIndex grows, but requestTrades does not send it.
            int n = dataList.size();
            if (n > 0) {
                feedType = dataList.get(n - 1).id;
            }
            pageIndex++;
            Logger.log("lisi loadingData()----------");
            //开始获取动态
            requestTrades();
        }
    }

    /**
     * 添加广告位到列表
     */
    @Override
    protected void insertAds(boolean notify) {
        // adIndex persists between calls, so ads that were already inserted are not inserted
        // again; the method returns at once when every ad has been placed.
        if (adList.size() == 0 || adIndex >= adList.size()) {
            return;
        }

        while (adIndex < adList.size()) {
            int showPosition = adList.get(adIndex).position;
            // An ad goes in only when its position fits the current list, from 0 to size
            // inclusive, where size means append. The first ad that does not fit stops the loop,
            // and every ad after it waits for a later call with more rows. Example: with 8 rows,
            // ads at positions 3 and 12 insert the first and leave adIndex on the second.
            if (showPosition >= 0 && showPosition <= dataList.size()) {
                AdItem adItem = adList.get(adIndex);
                //显示广告位
                TradeCircleModule circleModule = new TradeCircleModule();
                // message_type 12 and adModule mark the inserted row as an ad entry rather than a
                // post.
                circleModule.message_type = 12;
                circleModule.adModule = adItem;
                dataList.add(showPosition, circleModule);
                adIndex++;
                // With notify true, the adapter redraws after each insertion.
                if (notify) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                return;
            }
        }
    }

}
