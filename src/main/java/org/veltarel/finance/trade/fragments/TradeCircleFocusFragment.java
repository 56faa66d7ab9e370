/*
 * Shows the trade circle list for channel type 3, loaded through
 * TradeCirclePresenter2.loadFocusList with a cursor in feedType. The cursor is "0" for a refresh
 * and the last row's id for the next page. The tab requires a logged-in user: when it becomes
 * visible without an access token it opens the login screen. On resume without a token, it
 * broadcasts an intent asking for the circle index to change.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import com.veltarel.account.AccountHelper;

import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;

/**
 * 交易圈-关注模块
 */
public class TradeCircleFocusFragment extends TradeCircleFragment {

    private boolean firstLoad = true; //首次加载

    @Override
    protected void initData() {
        channelType = 3;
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
    public void onRefresh() {
        super.onRefresh();
        // The base refresh runs first, then the list reloads from cursor "0".
        refreshData2();
        firstLoad = false; //刷新后，即不再是 首次加载
    }

    @Override
    public void refreshData2() {
        super.refreshData2();

        if (mPresenter != null) {
            // "0" requests the first page; onLoadFailed checks the same value to end the refresh
            // state.
            feedType = "0";
            ((TradeCirclePresenter2) this.mPresenter).loadFocusList(feedType);
        }

    }

    @Override
    public void onLoadFailed(String error) {
        super.onLoadFailed(error);
        // Only a failed first-page load ends the pull-to-refresh state with false.
        if (TextUtils.equals(feedType, "0") && lvTradeCircle != null) {
            lvTradeCircle.onRefreshComplete(false);
        }
    }

    @Override
    public void onResume() {
        // Runs before the base resume, and only while the tab is marked visible and the stored
        // token is empty.
        if (userVisible) {
            if (UserData.getInstance(activity).getUser().accessToken.equals("")) {
                getActivity().sendBroadcast(new Intent("org.veltarel.finance.change_circle_index"));
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // userVisible is stored first, so onResume sees the latest value even when this method
        // returns early.
        userVisible = isVisibleToUser;
        if (userVisible) {
            if (activity == null)
                return;
            if (getActivity() == null)
                return;
            // Visible and not logged in: the login screen opens, and the return skips
            // super.setUserVisibleHint, so the base class never receives this visible hint.
            if (TextUtils.isEmpty(UserData.getInstance(activity).getUser().accessToken)) {
                //未登录，且tab选中，则打开登录页面
                AccountHelper.startLogin(getActivity(), "", -1);
                return;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    protected void onLoadMoreData() {
        // No pageIndex is kept for this channel, and an empty list sends no request.
        int n = dataList.size();
        // Needs at least one item. The last item's id is the cursor for the next page.
        if (n > 0) {
            feedType = dataList.get(n - 1).id;
            //开始获取动态
            ((TradeCirclePresenter2) this.mPresenter).loadFocusList(feedType);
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


}
