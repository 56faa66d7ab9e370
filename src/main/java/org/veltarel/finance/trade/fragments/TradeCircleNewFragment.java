/*
 * Shows the main trade-circle feed, or a user's own posts when isPersonalCenter is set, using list
 * state inherited from TradeCircleFragment (dataList, feedType, pageIndex, presenter, adapter).
 * Refresh and load-more both go through TradeCirclePresenter2 with a cursor kept in feedType: "0"
 * for the first page and the last item's id after that. Posts that arrive as a TradeCircleEvent or
 * PublishEvent are stored in pendingModule2 and handed to InsertModuleTask. That task places the
 * post after any pinned items, saves it through the presenter and redraws the list. When the
 * fragment is visible, the feed is also reloaded from the first page.
 */
package org.veltarel.finance.trade.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.publish.events.PublishEvent;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;

public class TradeCircleNewFragment extends TradeCircleFragment {
    private boolean initialized = true;
    private TradeCircleModule pendingModule2 = null;

    public TradeCircleNewFragment() {

        // Sets the inherited pendingFirstLoad flag at construction, before any lifecycle callback
        // runs.
        pendingFirstLoad = true;
    }

    public void onEvent(TradeCircleEvent event) {
        if (event != null && event.module != null) {
            // Only one pending slot exists. The task takes the module when it is created.
            pendingModule2 = event.module;
            new InsertModuleTask().execute();
            // The refresh below is requested as soon as the task is queued, not after it finishes,
            // so the server reload and the local insert run independently.
            if (userVisible) {
                initListeners();
            }
        }

    }

    public void onEvent(PublishEvent event) {
        if (event != null && event.json != null) {
            // The published JSON is parsed into a module with the shared Gson instance; that
            // module then follows the same insert path as a TradeCircleEvent.
            pendingModule2 = GsonHolder.getGson().fromJson(event.json, TradeCircleModule.class);
            new InsertModuleTask().execute();
            if (userVisible) {
                initListeners();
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
            channelType = 0;
        }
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
        // feedType is "0" only after refreshData2, so the refresh indicator is stopped only when a
        // first-page load failed; a failed load-more leaves feedType at the last item's id.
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
            // Every refresh resets the cursor to "0" and the page to 1.
            feedType = "0";
            pageIndex = 1;
            // The main feed calls loadNewList with a page number; the personal center calls
            // loadUserList with uid and a third argument of 0 when isUserHeadLine is set and 1
            // otherwise, and passes no page number.
            if (!isPersonalCenter) {
                ((TradeCirclePresenter2) presenter).loadNewList(feedType, pageIndex);
            } else if (isUserHeadLine) {
                //拉取大V所有
                ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 0);
            } else {
                //拉取普通层的所有
                ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 1);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always restarts from the first page through refreshData2.
        refreshData2();
    }


    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        if (presenter != null) {
            int size = dataList.size();
            // With no items, no further page is requested.
            if (size > 0) {
                // Example: with 20 items loaded on page 1, pageIndex becomes 2 and feedType
                // becomes the id of item 19, which the next request uses as its cursor.
                pageIndex++;
                feedType = dataList.get(size - 1).id; //id 当前数据里面最后一条的id
                if (!isPersonalCenter) {
                    ((TradeCirclePresenter2) presenter).loadNewList(feedType, pageIndex);
                } else if (isUserHeadLine) {
                    //拉取大V所有
                    ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 0);
                } else {
                    //拉取普通层的所有
                    ((TradeCirclePresenter2) presenter).loadUserList(uid, feedType, 1);
                }
            }
        }
    }

    /**
     * Fills activity from getActivity when it is still null, then reloads the feed from the first
     * page through onRefresh.
     */
    private void initListeners() {
        if (activity == null) {
            activity = getActivity();
        }
        onRefresh();
    }


    @Override
    public void onDestroyView() {
        // Any refresh still running is stopped before the base class tears the views down.
        if (lvTradeCircle != null && lvTradeCircle.isRefreshing()) {
            lvTradeCircle.stopRefresh(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * insertModule runs on the UI thread and touches dataList there. onInsertFinished runs on
     * the UI thread and redraws the adapter.
     */
    class InsertModuleTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Later writes to pendingModule2 do not change which module this task inserts.
         */
        private final TradeCircleModule module = pendingModule2;

        @Override
        protected Integer doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onInsertFinished(insertModule());
        }

        /**
         * Saves the single module, inserts it before the first item that is not pinned, then saves
         * the whole list. Example: isTop flags [true, true, false] put the module at index 2, and
         * i is set to -1 so the append below is skipped.
         */
        protected Integer insertModule(String... params) {
            if (dataList != null) {
                ((TradeCirclePresenter2) presenter).saveModule(module);
                int i = 0;
                for (i = 0; i < dataList.size(); i++) {
                    if (!dataList.get(i).isTop) {
                        dataList.add(i, module);
                        i = -1;//i= -1 为已经插过了的意思
                        break;
                    }
                }
                // i equals the size only when the loop ran to the end without inserting, which
                // happens when every item is pinned or the list is empty (size 0, i 0); the module
                // is then appended last.
                if (i == dataList.size()) {
                    //当数据里面全部是置顶数据的时候才会走这一步,不然就应该是走到上面去了
                    dataList.add(module);
                }
                ((TradeCirclePresenter2) presenter).saveModules(dataList);
            }
            return null;
        }

        protected void onInsertFinished(Integer result) {
            super.onPostExecute(result);
            // The slot is cleared once the insert is done; the adapter then receives the same list
            // instance and redraws.
            pendingModule2 = null;
            if (adapter != null) {
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void showEmptyText() {
        super.showEmptyText();
        // In the personal center, the base empty text and image are replaced with a no-posts
        // message and a folder icon.
        if (isPersonalCenter) {
            tvNetworkfial.setText("尚未发布过状态");
            ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_folder);
        }
    }
}
