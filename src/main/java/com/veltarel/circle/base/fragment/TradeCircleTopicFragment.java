/*
 * Shows posts for one topic tag (circle type 5) and uses scroll distance to show or hide a strip
 * view in CircleHotActivity. The tag id comes from the arguments and the access token from
 * UserData. Every load, refresh and ShareText event goes through initListeners, which calls
 * loadTopicList with the tag, the sortType cursor and the token. Scrolling adds dy into
 * scrollOffset, kept between 0 and stripThreshold (12dp in pixels). Reaching the threshold shows
 * the strip; returning to 0 while item 1 is the first fully visible item hides it.
 */
package com.veltarel.circle.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.act.CircleHotActivity;
import com.veltarel.circle.base.presenter.CircleListPresenter;
import com.veltarel.publish.share.ShareText;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.data.UserData;

public class TradeCircleTopicFragment extends TradeCircleFragment {
    /**
     * Stays 0 if there are no arguments; becomes -1 if the arguments hold no tagId.
     */
    private int tagId = 0;
    public String topicText = "";
    private int scrollOffset = 0;
    private int stripThreshold = 0;
    private String accessToken = "";

    @Override
    protected void initViews() {
        this.circleType = 5;
        // Needs the activity for the dp-to-pixel conversion; computed before the base setup.
        this.stripThreshold = AppUtils.dpToPx(getActivity(), 12.0f);
        super.initViews();
        if (getArguments() != null) {
            this.tagId = getArguments().getInt("tagId", -1);
        }
        // The list's top padding is removed, and clipToPadding false lets items draw into the
        // remaining padding areas.
        this.lvTradeCircle.setClipToPadding(false);
        this.lvTradeCircle.setPadding(this.lvTradeCircle.getPaddingLeft(), 0, this.lvTradeCircle.getPaddingRight(), this.lvTradeCircle.getPaddingBottom());
        UserData userData = UserData.getInstance(this.activity.getApplicationContext());
        this.accessToken = userData.getUserBean().accessToken;
    }

    @Override
    public void onScrolled2(View recyclerView, int dx, int dy) {
        updateStrip(recyclerView, dy);
    }

    public void updateStrip(View recyclerView, int dy) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Only runs inside CircleHotActivity with a real RecyclerView, whose layout manager is
            // cast to LinearLayoutManager.
            if (activity instanceof CircleHotActivity && recyclerView instanceof RecyclerView) {
                CircleHotActivity hotActivity = (CircleHotActivity) activity;
                int firstItem = ((LinearLayoutManager) ((RecyclerView) recyclerView).getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
                if (hotActivity.view_strip != null) {
                    int offset = accumulateScroll(dy);
                    // Between 0 and the threshold the strip keeps its current state, so small
                    // scrolls don't make it flicker.
                    if (offset >= this.stripThreshold) {
                        hotActivity.view_strip.setVisibility(View.VISIBLE);
                    } else if (offset <= 0 && firstItem == 1) {
                        hotActivity.view_strip.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public int accumulateScroll(int offsetY) {
        // With a 36px threshold, say: starting at 0, dy +20 gives 20, +30 gives 36 after clamping,
        // and -50 gives 0.
        this.scrollOffset += offsetY;
        if (this.scrollOffset <= 0) {
            this.scrollOffset = 0;
        } else if (this.scrollOffset >= this.stripThreshold) {
            this.scrollOffset = this.stripThreshold;
        }
        return this.scrollOffset;
    }

    @Override
    public void onClick(View v) {
        // The retry button shows the loading panel and reloads from the first page.
        if (v.getId() == R.id.btn_network_failure) {
            this.llyLoading.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads as soon as the view exists, without waiting for visibility.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (this.presenter != null) {
            this.currentPage = 1;
            this.sortType = "0";
            initListeners();
        }
    }

    @Override
    public void loadData() {
        if (this.presenter != null) {
            this.currentPage = 1;
            this.sortType = "0";
            initListeners();
        }
    }

    public void onEvent(ShareText circleItem) {
        if (circleItem != null && circleItem.text != null) {
            initListeners();
        }
    }

    /**
     * Sends the tag id as a string, the current cursor and the token; the last argument is always
     * 1.
     */
    private void initListeners() {
        ((CircleListPresenter) this.presenter).loadTopicList("" + this.tagId, this.sortType, this.accessToken, 1);
    }

    @Override
    public void showMessage(String errorMsg) {
        super.showMessage(errorMsg);
        if (TextUtils.equals(this.sortType, "0") && this.lvTradeCircle != null) {
            this.lvTradeCircle.stopRefresh(false);
        }
    }

    @Override
    protected void onLoadMore() {
        if (this.presenter != null) {
            int size = this.dataList.size();
            if (size > 0) {
                // The cursor moves to the last item's id; with an empty list the previous cursor
                // is sent again.
                this.sortType = this.dataList.get(size - 1).id;
            }
            this.currentPage++;
            initListeners();
        }
    }

    @Override
    public void onScrollStateChanged2(View recyclerView, int status) {
    }
}
