/*
 * Specialises the trade-circle list for articles. It chooses channelType 6 or 7 depending on
 * isPersonalCenter. A refresh requests from feedType "0", and loading more passes the last item's
 * id as feedType along with an incremented pageIndex. Pushed articles with message_type 6 are
 * handled by an AsyncTask: it first updates the article through the presenter in the background,
 * then on the UI thread inserts it after any pinned items, updates the cache and redraws the
 * adapter.
 */
package org.veltarel.finance.trade.fragments;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;

// 交易讨论文章列表
public class TradeCircleArticleFragment extends TradeCircleFragment {

    private boolean isFirstLoad = true;
    /**
     * Holds the most recently pushed module until an insert task takes it. Events of any
     * message_type overwrite it, but only type 6 starts a task.
     */
    private TradeCircleModule pendingArticle = null;
    private boolean needsInitialLoad = true; // 是否尚未加载过数据

    // 接收文章推送并插入列表
    public void onEvent(TradeCircleEvent event) {
        if (event != null && event.module != null) {
            pendingArticle = event.module;
            if (pendingArticle.message_type == 6) {
                new InsertArticleTask().execute();
            }
        }
    }

    @Override
    protected boolean shouldPadTop() {
        // Top padding is applied only outside the personal center.
        return !isPersonalCenter;
    }

    @Override
    protected void initData() {
        super.initData();
        if (isPersonalCenter) {
            // The channel type is set after super.initData(), so it overrides whatever value the
            // parent assigns.
            this.channelType = 7;// 个人中心的文章channelType为7
        } else {
            this.channelType = 6;
        }
    }

    @Override
    public void onDataLoaded(ArrayList<TradeCircleModule> data, int newPage, int maxPage) {
        super.onDataLoaded(data, newPage, maxPage);
        needsInitialLoad = false;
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
    public void onLoadFailed(String msg) {
        super.onLoadFailed(msg);
        // feedType is "0" only after refreshData2, so only a failed refresh ends the
        // pull-to-refresh indicator here; a failed load-more (feedType set to an item id) is left
        // to the parent.
        if (TextUtils.equals(feedType, "0") && lvTradeCircle != null) {
            lvTradeCircle.onRefreshComplete(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * The personal-center branch resets feedType but not pageIndex, and it requests the user's own
     * articles instead of the public list.
     */
    @Override
    public void refreshData2() {
        super.refreshData2();
        if (presenter != null) {
            if (!isPersonalCenter) {
                this.feedType = "0";    // 每次都刷新最新数据 feedType -> 0
                this.pageIndex = 1;
                ((TradeCirclePresenter2) presenter).loadArticles(feedType, pageIndex);
            } else {
                this.feedType = "0";    // 刷新时从最新数据开始
                // 获取自己的交易讨论文章
                ((TradeCirclePresenter2) presenter).loadUserArticles(uid, feedType, 8);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData2();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        if (presenter != null) {
            // For example, with 20 items and pageIndex 1, the next request uses page 2 and the id
            // of item 19. With no items, nothing is requested.
            int size = dataList.size();
            if (size > 0) {
                this.pageIndex = this.pageIndex + 1; // 每次自增页数
                this.feedType = dataList.get(size - 1).id; // 用已有数据最后一条的id获取更多数据
                if (!isPersonalCenter) {
                    ((TradeCirclePresenter2) presenter).loadArticles(feedType, pageIndex);
                } else {
                    ((TradeCirclePresenter2) presenter).loadUserArticles(uid, feedType, 8);
                }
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

    @Override
    protected void showEmptyText() {
        // Only the personal center replaces the parent's empty text and icon with its own wording
        // and image.
        super.showEmptyText();
        if (isPersonalCenter){
            tvNetworkfial.setText("尚未发布过文章");
            ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_julu);
        }
    }

    // 插入新文章并刷新列表
    class InsertArticleTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Captured when the task is created, so a later event that overwrites pendingArticle does
         * not change what this task inserts.
         */
        private final TradeCircleModule article = pendingArticle;

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Cleared here on the UI thread once the task's own copy has been used.
            pendingArticle = null;
            // dataList is changed on the UI thread, then the adapter is told.
            if (dataList != null) {
                // Example: with [top, top, normal] the article goes in at index 2 and index is set
                // to -1, so it is not appended. With [top, top] the loop ends with index 2, which
                // equals the size, so the article is appended. An empty list gives 0 == 0 and also
                // appends.
                int index;
                for (index = 0; index < dataList.size(); index++) {
                    // 找到第一条非置顶的消息，将该条消息插在其前面
                    if (!dataList.get(index).isTop) {
                        dataList.add(index, article);
                        index = -1;
                        break;
                    }
                }

                // 全部为置顶消息时追加到末尾
                if (index == dataList.size()) {
                    dataList.add(article);
                }

                // 更新缓存
                ((TradeCirclePresenter2) presenter).updateCache(dataList);
            }
            if (adapter != null) {
                // The list is handed to the adapter again before notifying, so the adapter redraws
                // from dataList even if it held another list.
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (dataList != null) {
                // 更新文章
                ((TradeCirclePresenter2) presenter).updateArticle(article);
            }
            return null;
        }
    }
}
