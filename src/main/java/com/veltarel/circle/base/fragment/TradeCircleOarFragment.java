/*
 * Shows the circle-topics feed (type 1), or a user's entries (type 7) inside the personal center,
 * with the same sortType-cursor paging as the other feeds. A ShareText event carries JSON; when it
 * parses to a module of message_type 7, InsertModuleTask adds that module to dataList on the main
 * thread without asking the server. The task skips pinned items of message_type 13 or 10 among the
 * first two entries and inserts the module after them. It then hands the whole list to the adapter
 * and redraws.
 */
package com.veltarel.circle.base.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.CircleListPresenter;
import com.veltarel.publish.share.ShareText;

import java.util.ArrayList;

import org.ellalix.utils.GsonHolder;

public class TradeCircleOarFragment extends TradeCircleFragment {
    public void onEvent(ShareText eventModule) {
        if (eventModule != null && eventModule.text != null) {
            // Parsed with the shared Gson instance; only message_type 7 is inserted, and any other
            // type is dropped.
            TradeCircleModule parsed = GsonHolder.getGson().fromJson(eventModule.text, TradeCircleModule.class);
            if (parsed.message_type == 7) {
                InsertModuleTask task = new InsertModuleTask();
                task.insertedModule = parsed;
                // The background step returns at once, so the insert really happens in
                // onPostExecute on the main thread.
                task.execute(new String[0]);
            }
        }
    }

    @Override
    protected boolean hasTopPadding() {
        return !this.isPersonalCenter;
    }

    @Override
    protected void initViews() {
        if (this.isPersonalCenter) {
            this.circleType = 7;
        } else {
            // Circle type 1 for the public feed, 7 inside the personal center.
            this.circleType = 1;
        }
        super.initViews();
    }

    @Override
    public void onPagedListLoaded(ArrayList<TradeCircleModule> list, int reason, int code) {
        super.onPagedListLoaded(list, reason, code);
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
        // sortType "0" marks a first-page request, the only case where an error stops the refresh
        // animation.
        if (TextUtils.equals(this.sortType, "0") && this.lvTradeCircle != null) {
            this.lvTradeCircle.stopRefresh(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (this.presenter != null) {
            // The public feed restarts at cursor "0" and page 1 through loadCircleTopics. The
            // personal center passes 100 for isUserHeadLine, otherwise 7, to loadUserTrends.
            if (!this.isPersonalCenter) {
                this.sortType = "0";
                this.currentPage = 1;
                ((CircleListPresenter) this.presenter).loadCircleTopics(this.sortType, this.currentPage);
            } else if (this.isUserHeadLine) {
                ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 100, this.currentPage);
            } else {
                ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 7, this.currentPage);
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
            int size = this.dataList.size();
            // The cursor comes from the last item, so an empty list loads nothing and the page
            // stays the same.
            if (size > 0) {
                this.currentPage++;
                this.sortType = this.dataList.get(size - 1).id;
                if (!this.isPersonalCenter) {
                    ((CircleListPresenter) this.presenter).loadCircleTopics(this.sortType, this.currentPage);
                } else if (this.isUserHeadLine) {
                    ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 100, this.currentPage);
                } else {
                    ((CircleListPresenter) this.presenter).loadUserTrends(this.uid, this.sortType, 7, this.currentPage);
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
    protected void showEmptyState() {
        super.showEmptyState();
        // Only the personal center replaces the base empty-state text and icon.
        if (this.isPersonalCenter) {
            this.tvNetworkfial.setText("尚未发布过悬赏内容");
            this.ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_money);
        }
    }

    // Inserts the newly published module after the pinned items at the top of the list
    class InsertModuleTask extends AsyncTask<String, Void, Integer> {
        /**
         * Set by onEvent before execute; the presenter decorates it during the insert.
         */
        TradeCircleModule insertedModule;

        InsertModuleTask() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            // There is no background work; the null result is what onPostExecute receives.
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // The insert comes first so the adapter update that follows already includes the new
            // item.
            insertModule();
            onInsertDone(integer);
        }

        /**
         * Runs in onPostExecute, on the main thread. dataList changes here, and the adapter is
         * told right after in onInsertDone.
         */
        protected Integer insertModule(String... strings) {
            // A null dataList skips the insert, but onInsertDone still runs afterwards.
            if (TradeCircleOarFragment.this.dataList != null) {
                ((CircleListPresenter) TradeCircleOarFragment.this.presenter).decorateModule(this.insertedModule);
                int len = TradeCircleOarFragment.this.dataList.size();
                int postion = 0;
                // Looks at no more than the first two entries and counts the pinned ones among
                // them. Types [13, 10, 5] give position 2, [10, 5] gives 1, [5, 13] gives 1, and
                // an empty list gives 0.
                int count = 2;
                if (len <= 2) {
                    count = TradeCircleOarFragment.this.dataList.size();
                }
                if (count > 0) {
                    int top = 0;
                    for (int i = 0; i < count; i++) {
                        TradeCircleModule module = TradeCircleOarFragment.this.dataList.get(i);
                        if (module != null && (module.message_type == 13 || module.message_type == 10)) {
                            top++;
                        }
                    }
                    postion = top;
                }
                // The position is 0 to 2 and never larger than the list size, so add(index) stays
                // in range and shifts later items down.
                TradeCircleOarFragment.this.dataList.add(postion, this.insertedModule);
                return null;
            }
            return null;
        }

        protected void onInsertDone(Integer integer) {
            // Calls AsyncTask's own onPostExecute, which has an empty body, not the override
            // above.
            super.onPostExecute(integer);
            // Hands the whole list to the adapter and redraws it.
            if (TradeCircleOarFragment.this.adapter != null) {
                // Passes the whole list and calls notifyDataSetChanged instead of a single-item
                // insert notification.
                TradeCircleOarFragment.this.adapter.setData(TradeCircleOarFragment.this.dataList);
                TradeCircleOarFragment.this.adapter.notifyDataSetChanged();
            }
        }
    }
}
