/*
 * Shows the newest-posts feed (circle type 0), or a user's posts (type 7) when isPersonalCenter is
 * set, loading through CircleListPresenter with sortType as a paging cursor. A refresh of the
 * public feed resets the cursor to "0" and the page to 1, and load-more sends the last item's id.
 * A ShareText event with text refreshes at once if the fragment is visible. Otherwise it sets
 * pendingRefresh, so setUserVisibleHint runs the refresh once the fragment is shown.
 */
package com.veltarel.circle.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.presenter.CircleListPresenter;
import com.veltarel.publish.share.ShareText;

import org.ellalix.log.Logger;

public class TradeCircleNewFragment extends TradeCircleFragment {
    /**
     * Set when a publish event arrives while the fragment is hidden; cleared when the deferred
     * refresh runs.
     */
    private boolean pendingRefresh = false;

    public TradeCircleNewFragment() {
        // Set in the constructor, so it holds before any lifecycle callback.
        this.isAdEnabled = true;
    }

    public void onEvent(ShareText circleItem) {
        if (circleItem != null && circleItem.text != null) {
            Logger.logVerbose("TestCircleNew", "==PublishCommitSuccessEvent==" + this.userVisible);
            if (this.userVisible) {
                initListeners();
            } else {
                this.pendingRefresh = true;
            }
        }
    }

    @Override
    protected boolean hasTopPadding() {
        // Top padding is used only for the public feed, not inside the personal center.
        return !this.isPersonalCenter;
    }

    @Override
    protected void initViews() {
        if (this.isPersonalCenter) {
            this.circleType = 7;
        } else {
            this.circleType = 0;
        }
        super.initViews();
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
    public void showMessage(String errorMsg) {
        super.showMessage(errorMsg);
        // sortType "0" marks a first-page request, so only then is the refresh animation stopped
        // after an error.
        if (TextUtils.equals(this.sortType, "0") && this.lvTradeCircle != null) {
            this.lvTradeCircle.stopRefresh(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        Logger.logVerbose("TestTradeCircleNewFragment", "===setUserVisibleHint===" + isVisible);
        // The flag is cleared before refreshing, so one hidden event causes exactly one refresh
        // when the fragment becomes visible.
        if (isVisible && this.pendingRefresh) {
            this.pendingRefresh = false;
            initListeners();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (this.presenter != null) {
            // Only the public feed resets cursor and page. The personal-center branches keep the
            // current values and pass 0 for isUserHeadLine, otherwise 1, as the third
            // loadUserTrends argument.
            if (!this.isPersonalCenter) {
                this.sortType = "0";
                this.currentPage = 1;
                ((CircleListPresenter) this.presenter).loadTradeList(this.sortType, this.currentPage);
            } else if (this.isUserHeadLine) {
                ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 0, this.currentPage);
            } else {
                ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 1, this.currentPage);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (this.presenter != null) {
            // Paging uses the last item's id as the cursor sent in sortType. It needs at least
            // one item; with 0 nothing loads.
            int size = this.dataList.size();
            if (size > 0) {
                this.currentPage++;
                this.sortType = this.dataList.get(size - 1).id;
                // Same three-way choice as loadData, but with the cursor and page just advanced.
                if (!this.isPersonalCenter) {
                    ((CircleListPresenter) this.presenter).loadTradeList(this.sortType, this.currentPage);
                } else if (this.isUserHeadLine) {
                    ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 0, this.currentPage);
                } else {
                    ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 1, this.currentPage);
                }
            }
        }
    }

    private void initListeners() {
        // Fills in the activity reference if it is still unset, then refreshes.
        if (this.activity == null) {
            this.activity = getActivity();
        }
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // An unfinished refresh is ended before the base releases the views.
        if (this.lvTradeCircle != null && this.lvTradeCircle.isRefreshing()) {
            this.lvTradeCircle.stopRefresh(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        // Only the personal center replaces the base empty-state text and icon.
        if (this.isPersonalCenter) {
            this.tvNetworkfial.setText("尚未发布过状态");
            this.ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_folder);
        }
    }
}
