/*
 * Shows the feed of followed users and is open only to logged-in users. When the tab becomes
 * visible without an access token, the login screen opens. onResume on a visible tab with no login
 * broadcasts "org.veltarel.finance.change_circle_index" to the host. Paging matches the other
 * feeds: cursor "0" and page 1 on load, then the last item's id on load-more, both passed to
 * loadFocusList.
 */
package com.veltarel.circle.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.base.presenter.CircleListPresenter;

import org.veltarel.finance.common.data.UserData;

/**
 * 圈子关注页面
 */
public class TradeCircleFocusFragment extends TradeCircleFragment {
    private boolean firstLoad = true;

    @Override
    protected boolean hasTopPadding() {
        // This feed always has top padding.
        return true;
    }

    @Override
    protected void initViews() {
        // Set before super.initViews() so the base setup sees type 3.
        circleType = 3;
        super.initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
        firstLoad = false;//首次请求结束
    }

    @Override
    public void loadData() {
        super.loadData();
        if (presenter != null) {
            sortType = "0";
            currentPage = 1;
            ((CircleListPresenter) presenter).loadFocusList(sortType, currentPage);
        }
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
        // The refresh indicator stops only when a first-page request (cursor "0") fails.
        if (TextUtils.equals(sortType, "0")) {
            if (lvTradeCircle != null) {
                lvTradeCircle.stopRefresh(false);
            }
        }
    }

    public void onResume() {
        // A visible tab with no logged-in user sends the change-index broadcast once. userVisible
        // is then cleared, so later resumes stay silent until the tab becomes visible again.
        if (userVisible) {
            if (!LoginNavigator.isLoggedIn()) {
                getActivity().sendBroadcast(new Intent("org.veltarel.finance.change_circle_index"));
                userVisible = false;
            }
        }
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is recorded first. When becoming visible without an attached activity, or
        // without an access token (which opens login), the method returns before
        // super.setUserVisibleHint runs.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (activity == null || getActivity() == null) {
                return;
            }
            if (TextUtils.isEmpty(UserData.getInstance(activity).getUserBean().accessToken)) {
                LoginNavigator.toLogin((getActivity()), "", -1);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLoadMore() {
        int dataSize = dataList.size();
        // Load-more needs at least two rows, so a list with one item never asks for more. With
        // three rows, the cursor becomes the third row's id and the page goes up by one.
        if (dataSize > 1) {
            sortType = dataList.get(dataSize - 1).id;
            currentPage += 1;
            ((CircleListPresenter) presenter).loadFocusList(sortType, currentPage);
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
