/*
 * Shows the circle type 8 feed, or type 7 in the personal center, with ads enabled, and loads
 * every page through the presenter's refreshTop using sortType as the cursor. A refresh resets the
 * cursor to "0" and the page to 1; load-more sends the last item's id.
 */
package com.veltarel.circle.base.fragment;

import android.text.TextUtils;

import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.CircleListPresenter;

import java.util.ArrayList;

public class TradeCircleTwitterFragment extends TradeCircleFragment {
    public TradeCircleTwitterFragment() {
        // Set in the constructor, so it holds before any lifecycle callback.
        this.isAdEnabled = true;
    }

    @Override
    protected void initViews() {
        if (this.isPersonalCenter) {
            this.circleType = 7;
        } else {
            this.circleType = 8;
        }
        super.initViews();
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
        // Only an error on the first page, where sortType is "0", ends the refresh animation.
        if (TextUtils.equals(this.sortType, "0") && this.lvTradeCircle != null) {
            this.lvTradeCircle.stopRefresh(false);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (this.presenter != null) {
            this.sortType = "0";
            // refreshTop receives only the cursor; the page counter is kept on the fragment.
            this.currentPage = 1;
            ((CircleListPresenter) this.presenter).refreshTop(this.sortType);
        }
    }

    @Override
    protected void bindData(ArrayList<TradeCircleModule> list, int totalPage) {
        super.bindData(list, totalPage);
        if (!this.isPersonalCenter) {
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
            int size = this.dataList.size();
            // At least one item is needed before paging; with none, nothing loads.
            if (size > 0) {
                this.currentPage++;
                // The page counter goes up as well, though only the cursor reaches refreshTop.
                this.sortType = this.dataList.get(size - 1).id;
                ((CircleListPresenter) this.presenter).refreshTop(this.sortType);
            }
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
