/*
 * Shows an article feed in the trade circle: the public list, or one user's posts when
 * isPersonalCenter is set. loadData and onLoadMore send requests through the presenter, and the
 * base fragment delivers results and errors to onPagedListLoaded and showMessage. Paging uses two
 * fields: sortType is the cursor and currentPage is the page count. The cursor "0" asks for the
 * first page, and later pages use the id of the last loaded item.
 */
package com.veltarel.circle.base.fragment;

import android.text.TextUtils;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.CircleListPresenter;

import java.util.ArrayList;

/**
 * 文章列表
 */
public class TradeCircleArticleFragment extends TradeCircleFragment {

    public TradeCircleArticleFragment() {
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean hasTopPadding() {
        // Outside the personal center the list gets top padding; inside it, it does not.
        return !isPersonalCenter;
    }

    @Override
    protected void initViews() {
        // circleType is 7 in the personal center and 6 otherwise. It is set before
        // super.initViews() so the value is already in place when the base setup runs.
        if (isPersonalCenter) {
            circleType = 7;
        } else {
            circleType = 6;
        }
        super.initViews();
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
        // Only loadData sets the cursor to "0", so the refresh indicator stops only when a
        // first-page request fails. Load-more requests carry an item id instead.
        if (TextUtils.equals(sortType, "0")) {
            if (lvTradeCircle != null) {
                lvTradeCircle.stopRefresh(false);
            }
        }
    }

    @Override
    public void onPagedListLoaded(ArrayList<TradeCircleModule> tradeCircleModules, int loadCount, int remotePosition) {
        super.onPagedListLoaded(tradeCircleModules, loadCount, remotePosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        super.loadData();
        if (presenter != null) {
            // The public feed always restarts at page 1 with cursor "0". The personal center keeps
            // its current sortType and currentPage and calls loadUserTrends with uid and the fixed
            // argument 8.
            if (!isPersonalCenter) {
                sortType = "0";
                currentPage = 1;
                ((CircleListPresenter) presenter).loadArticleList(sortType, currentPage);
            } else {
                ((CircleListPresenter) presenter).loadUserTrends(uid, sortType, 8, currentPage);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh reuses loadData, so it follows the same per-mode reset rules.
        loadData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (presenter != null) {
            int dataSize = dataList.size();
            // An empty list sends no request, because no item can supply a cursor. Example: with
            // 20 items on page 1, the page becomes 2 and the cursor becomes the id of the item at
            // index 19.
            if (dataSize > 0) {
                currentPage++;
                sortType = dataList.get(dataSize - 1).id;
                if (!isPersonalCenter) {
                    ((CircleListPresenter) presenter).loadArticleList(sortType, currentPage);
                } else {
                    ((CircleListPresenter) presenter).loadUserTrends(uid, sortType, 8, currentPage);
                }
            }
        }
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        // Only the personal center replaces the empty-state text and image. Otherwise the base
        // class's empty state stays as it is.
        if (isPersonalCenter) {
            tvNetworkfial.setText("尚未发布过文章");
            ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_julu);
        }
    }
}
