/*
 * Shows the offer-reward feed, or a user's reward posts when isPersonalCenter is set. It uses the
 * same inherited list state and cursor paging as the main feed, but calls loadOfferRewardList and
 * passes different loadUserList type values. Modules from a TradeCircleEvent or PublishEvent are
 * kept only when message_type is 7. InsertTopModuleTask saves the module through the presenter on
 * a background thread, then puts it at the top of dataList on the UI thread, saves the list and
 * redraws. hasNoLoadedPage turns false after the first successful load.
 */
package org.veltarel.finance.trade.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.publish.events.PublishEvent;

import java.util.ArrayList;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;

public class TradeCircleOarFragment extends TradeCircleFragment {
    private boolean initialized = true;
    private TradeCircleModule pendingModule3 = null;
    private boolean hasNoLoadedPage = true;

    public void onEvent(TradeCircleEvent event) {
        if (event != null && event.module != null) {
            pendingModule3 = event.module;
            // A module with any other message_type is not inserted, although pendingModule3 still
            // holds it.
            if (pendingModule3.message_type == 7) {
                new InsertTopModuleTask().execute();
            }
        }

    }

    public void onEvent(PublishEvent event) {
        if (event != null && event.json != null) {
            // Parsed with the shared Gson instance, then filtered by the same message_type check
            // as a TradeCircleEvent.
            pendingModule3 = GsonHolder.getGson().fromJson(event.json, TradeCircleModule.class);
            if (pendingModule3.message_type == 7) {
                new InsertTopModuleTask().execute();
            }
        }
    }

    @Override
    protected boolean shouldPadTop() {
        return !isPersonalCenter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (isPersonalCenter) {
            channelType = 7;
        } else {
            channelType = 1;
        }
    }

    @Override
    public void onDataLoaded(ArrayList<TradeCircleModule> dates, int page, int totalPage) {
        super.onDataLoaded(dates, page, totalPage);
        // Becomes false after the first delivered page and is never set back to true in this
        // class.
        hasNoLoadedPage = false;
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
    public void onLoadFailed(String errorMsg) {
        super.onLoadFailed(errorMsg);
        // Only a first-page failure, with the cursor still "0", stops the refresh indicator; a
        // failed load-more leaves the last item's id in feedType.
        if (TextUtils.equals(feedType, "0") && lvTradeCircle != null) {
            lvTradeCircle.stopRefresh(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void refreshData2() {
        super.refreshData2();
        if (presenter != null) {
            // Every feed resets the cursor to "0" and the page to 1.
            feedType = "0";
            pageIndex = 1;
            // The personal center passes uid with type 100 when isUserHeadLine is set and 7
            // otherwise; the main view pages by number through loadOfferRewardList.
            if (!isPersonalCenter) {
                ((TradeCirclePresenter2) presenter).loadOfferRewardList(feedType, pageIndex);
            } else if (isUserHeadLine) {
                //拉取大V悬赏内容
                ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 100);
            } else {
                //拉取普通层的悬赏内容
                ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 7);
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
            int size = dataList.size();
            if (size > 0) {
                // pageIndex goes up by one and feedType takes the last item's id; for example, 15
                // items on page 1 lead to a request for page 2 using item 14's id. An empty list
                // requests nothing.
                pageIndex++;
                feedType = dataList.get(size - 1).id; //id 当前数据里面最后一条的id
                if (!isPersonalCenter) {
                    ((TradeCirclePresenter2) presenter).loadOfferRewardList(feedType, pageIndex);
                } else if (isUserHeadLine) {
                    //拉取大V悬赏内容
                    ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 100);
                } else {
                    //拉取普通层的悬赏内容
                    ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 7);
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

    class InsertTopModuleTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Captured from pendingModule3 when the event handler constructs the task.
         */
        private final TradeCircleModule module = pendingModule3;

        @Override
        protected Integer doInBackground(String... params) {
            // Runs on a background thread, so only the presenter's saveModule happens here;
            // dataList is not changed off the UI thread.
            return insertModule(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onInsertFinished(result);
        }

        protected Integer insertModule(String... params) {
            if (dataList != null) {
                ((TradeCirclePresenter2) presenter).saveModule(module);
            }
            return null;
        }

        protected void onInsertFinished(Integer result) {
            super.onPostExecute(result);
            // Clears the slot; the task keeps its own module.
            pendingModule3 = null;
            if (dataList != null) {
                // Unlike the main feed, this module goes to index 0, ahead of any pinned items,
                // and the whole list is saved after the insert.
                dataList.add(0, module);
                ((TradeCirclePresenter2) presenter).saveModules(dataList);
            }
            if (adapter != null) {
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void showEmptyText() {
        super.showEmptyText();
        // The personal-center empty state shows a no-reward-posts message with a money icon
        // instead of the base text.
        if (isPersonalCenter) {
            tvNetworkfial.setText("尚未发布过悬赏内容");
            ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_money);
        }
    }
}
