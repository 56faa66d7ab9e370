/*
 * Shows the topic list of one circle, chosen with setCircleId, with adverts spliced into the rows.
 * loadData resets paging and calls initListeners, which either requests topics through the
 * presenter or shows the failure/empty layout when no circle id is set. If loadData runs before a
 * presenter exists, needsReload is set and initViews retries the load once the views are built.
 * Pull-to-refresh is off: onRefresh does nothing, and load-more reuses the same request path with
 * a new cursor.
 */
package com.veltarel.circle.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.CircleListPresenter;
import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.analytics.EventTracker;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelEvent;
import org.veltarel.module_advertisement.AdItem;

public class TradeCircleChatFragment extends TradeCircleFragment {

    /**
     * An empty circleId means no circle is selected. initListeners and the retry button both
     * branch on this.
     */
    protected String circleId = "";
    protected String circleName = "";
    /**
     * Used as the list's top padding in initViews. Nothing in this class changes it from 0.
     */
    private int paddingTop = 0;

    private boolean needsReload;// presenter 未初始化时置位，initViews 中重新加载
    /**
     * Read from UserData in initViews and passed to loadTopicList. It stays empty until initViews
     * has run.
     */
    private String accessToken = "";


    public TradeCircleChatFragment() {
        // Sets the base class flag isAdEnabled, so ad handling applies to this list.
        isAdEnabled = true;
    }

    @Override
    protected void initViews() {
        circleType = 9;
        super.initViews();

        // Turning clipping off lets rows draw inside the top padding area while scrolling, instead
        // of being cut at the padding edge.
        lvTradeCircle.setClipToPadding(false);
        lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), this.paddingTop, lvTradeCircle.getPaddingRight(), lvTradeCircle.getPaddingBottom());
        accessToken = UserData.getInstance(activity
                .getApplicationContext()).getUserBean().accessToken;

        // Pairs with the empty onRefresh: the list itself does not offer a refresh gesture.
        lvTradeCircle.setRefresh(false);

        llyNetworkfail.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        // Set when an earlier loadData found no presenter. Now that the views exist, the load is
        // retried.
        if (needsReload) {
            Logger.logDebug("dbg --- 初始化获取失败，重新获取数据");
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // With no circle selected, the retry button posts an EmptyModelEvent on the default
        // EventBus instead of requesting. Otherwise it shows the loading view and reloads.
        if (v.getId() == R.id.btn_network_failure) {
            if (TextUtils.isEmpty(circleId)) {
                EventBus.getDefault().post(new EmptyModelEvent());
            } else {
                llyLoading.setVisibility(View.VISIBLE);
                loadData();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            // 下拉刷新已关闭，此处不做处理
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (presenter != null) {
            // Every full load starts again from page 1 with cursor "0".
            currentPage = 1;
            sortType = "0";
            Logger.logDebug("dbg getInvitationListData()-----");
            initListeners();
        } else {
            needsReload = true;
            Logger.logDebug("dbg ----- mPresenter:" + String.valueOf(presenter));
        }
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    private void initListeners() {
        // Sends the topic request with the cursor, the access token and a constant 0. With no
        // circle id it instead hides loading, shows the failure layout with its retry button
        // hidden, and then shows either the message path or the empty state.
        if (!TextUtils.isEmpty(circleId)) {
            ((CircleListPresenter) presenter).loadTopicList(circleId, sortType, accessToken, 0);
        } else {
            if (llyLoading != null) {
                llyLoading.setVisibility(View.GONE);
                lvTradeCircle.setLoadMore(true);
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.GONE);
            }
            // When DeviceGlobals.networkType is -1 the showMessage path runs; any other value
            // shows the empty state.
            if (DeviceGlobals.networkType == -1) {
                showMessage("");
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onPagedListLoaded(ArrayList<TradeCircleModule> tradeCircleModules, int loadCount, int remotePosition) {
        super.onPagedListLoaded(tradeCircleModules, loadCount, remotePosition);
        // The list is made visible only when a non-empty result arrives.
        if (lvTradeCircle != null && tradeCircleModules != null && tradeCircleModules.size() != 0)
            lvTradeCircle.setVisibility(View.VISIBLE);
        // The page is copied into a final local so the anonymous HashMap initializer can capture
        // it. The event carries cat "6" and the current page.
        final int page = currentPage;
        EventTracker.track("circle_load_data", new HashMap<String, String>() {
            {
                put("cat", "6");
                put("p", String.valueOf(page));
            }
        });
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
        Logger.logWarning("debugusernnnn", "error");
        int dataSize = 0;
        if (dataList != null) {
            dataSize = dataList.size();
        }
        // Same rule as the other feeds: the refresh indicator stops only when the failed request
        // was a first-page load with cursor "0".
        if (TextUtils.equals(sortType, "0")) {
            if (lvTradeCircle != null) {
                lvTradeCircle.stopRefresh(false);
            }
        }
    }

    @Override
    protected void onLoadMore() {
        // Unlike the article feed, the page count goes up even when the list is empty, and the
        // cursor then keeps its last value. In this class currentPage reaches only the tracking
        // event, because loadTopicList is given the cursor and 0.
        if (presenter != null) {
            int dataSize = dataList.size();
            if (dataSize > 0) {
                sortType = dataList.get(dataSize - 1).id;
            }
            currentPage++;
            Logger.logDebug("dbg loadingData()----------");
            initListeners();
        }
    }

    @Override
    protected void insertAdModules(boolean notify) {
        // adInsertIndex marks the next ad still to place, so repeated calls skip ads already
        // inserted. Each ad's position is an index into dataList at the time it is inserted. The
        // loop stops at the first ad whose position is negative or past the end, and that ad waits
        // for a later call. Example: with 10 rows and ads at 3 and 15, the first ad goes in at 3
        // (11 rows, index 1) and 15 > 11 stops the loop. After load-more brings 21 rows, the next
        // call places the second ad.
        if (adList.size() == 0 || adInsertIndex >= adList.size())
            return;
        final int size = adList.size();
        for (int i = adInsertIndex; i < size; i++) {
            int pos = adList.get(i).position;
            if (pos < 0 || pos > dataList.size()) return;
            AdItem item = adList.get(i);
            TradeCircleModule module = new TradeCircleModule();
            // Message type 12 marks a row as an advert that carries its AdItem.
            module.message_type = 12;
            module.adModule = item;
            dataList.add(pos, module);
            adInsertIndex++;
            if (notify) {
                // With notify set, the adapter is refreshed after each single insertion.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
