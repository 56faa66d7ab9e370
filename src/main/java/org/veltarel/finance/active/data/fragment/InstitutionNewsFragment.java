/*
 * Shows a paged, pull-to-refresh list of institution news for one channel, requested through
 * InstitutionNewsPresenter. The lastId field is the paging cursor. When it is empty the request is
 * a refresh and its results replace the list; otherwise it holds the last item's id and the
 * results are appended. The result callbacks use the same test to stop the matching spinner.
 * Loading starts once the fragment counts as visible. An empty list schedules a first load after
 * 500 ms, while a filled list scrolls to the top if the channel has an update flag. Pausing
 * cancels the timer and clears that flag.
 */
package org.veltarel.finance.active.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.InstitutionNewsBean;
import org.veltarel.finance.active.data.models.InstitutionNewsModelInfo;
import org.veltarel.finance.active.data.presenter.InstitutionNewsPresenter;
import org.veltarel.finance.active.data.view.InstitutionNewsView;
import org.veltarel.finance.active.markets.quotes.OuterLifecycleListener;
import org.veltarel.finance.active.news.NewsFragment;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.Preferences;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.util.AppUtils;

import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.loading.LoadingView;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemRenderer;

public class InstitutionNewsFragment extends BaseFragment implements InstitutionNewsView, OuterLifecycleListener
        , PullToRefreshRecycleView.ScrollChangeListener {
    private Context context;
    private Preferences preferences;

    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_content;
    }

    public InstitutionNewsPresenter buildPresenter() {
        // The presenter is given the application context rather than the fragment's own.
        return new InstitutionNewsPresenter(this.getContext().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Registers for SkinChangeEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        context = getContext();
        preferences = Preferences.getInstance(context.getApplicationContext());

        initRecyclerView();
        initRetryButton();
    }

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    /**
     * Empty means refresh; otherwise it holds the idForPage of the last loaded item, for
     * load-more.
     */
    private String lastId = "";
    private TimerTask refreshTask;
    private boolean visibleToUser = false;
    /**
     * Sent with every request and used as the key for the update flag in Preferences.
     */
    public String channelId = "1001";
    private List<InstitutionNewsBean> newsList = new ArrayList<>();
    private Timer refreshTimer;
    /**
     * A response with fewer items than this ends paging; for example, 7 items sets no-more, and 10
     * keeps load-more on.
     */
    private int pageSize = 10;
    /**
     * Set when the list must animate back to the top; the refresh then happens once scrolling goes
     * idle.
     */
    private boolean scrollToTopPending;

    private void initRecyclerView() {
        // The adapter wraps newsList itself, so changing the list and calling notifyDataSetChanged
        // updates the rows.
        adapter = createAdapter(newsList);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes onNewsLoaded replace the list instead of appending to
                // it.
                lastId = "";
                loadNews();
            }

            @Override
            public void onLoadMore() {
                // Relies on a loaded item; an empty response turns load-more off (setNoMore).
                lastId = newsList.get(newsList.size() - 1).idForPage;
                loadNews();
            }

            @Override
            public void onComplete() {
            }
        });

        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.startRefresh();

        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置item的刷新动画效果
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    //点击网络错误，重新加载
    private void initRetryButton() {
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With networkType -1 only a toast is shown and no request is sent; otherwise the
                // request uses the current lastId.
                if (DeviceGlobals.networkType == -1) {
                    //网络连接失败
                    org.ellalix.utils.AppUtils.showToast(context, "网络连接失败");
                } else {
                    //正常请求
                    showLoading();
                    loadNews();
                }
            }
        });
    }

    /**
     * The same request serves refresh and load-more; the current lastId cursor decides which.
     */
    private void loadNews() {
        ((InstitutionNewsPresenter) presenter).requestNews(lastId, pageSize, channelId);
    }

    @Override
    public void onNewsLoaded(InstitutionNewsModelInfo model) {
        hideLoading();
        // An empty cursor marks a refresh, so the old items are dropped before the new ones are
        // added.
        if (TextUtils.equals(lastId, "")) {
            mRecyclerView.stopRefresh(true);
            newsList.clear();
        } else {
            mRecyclerView.stopLoadMore();
        }

        // A null data list adds nothing but still stops the spinner and updates the empty or
        // paging state below.
        if (model.data != null) {
            newsList.addAll(model.data);
            adapter.notifyDataSetChanged();
        }

        // An empty result shows the empty state and turns load-more off. That keeps onLoadMore
        // from reading the last item of an empty list.
        if (newsList.size() == 0) {
            showEmptyState();
            mRecyclerView.setNoMore();
        } else {
            llyNetWork.setVisibility(View.GONE);
            if (model.data != null && model.data.size() >= pageSize) {
                mRecyclerView.setHasMore();
            } else {
                mRecyclerView.setNoMore();
            }
        }
    }

    @Override
    public void onNewsFailed(String tips) {
        hideLoading();
        // A failed refresh and a failed load-more are reported to different spinner methods, again
        // chosen by the cursor.
        if (TextUtils.equals(lastId, "")) {
            mRecyclerView.stopRefresh(false);
        } else {
            mRecyclerView.loadMoreFailed();
        }

        // The failure overlay appears only when nothing is loaded; otherwise the existing items
        // stay and only the spinner stops.
        if (newsList.size() == 0) {
            //加载失败
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the failure overlay, the empty state hides the retry button.
     */
    private void showEmptyState() {
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.v("lifeCycle:", getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Before the fragment is added, only the flag is recorded; onResume later reads it through
        // shouldResume.
        if (isAdded()) {
            if (isVisibleToUser) {
                onOuterResume();
            } else {
                onOuterPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldResume()) {
            loadIfNeeded();
        }
    }

    private boolean shouldResume() {
        boolean resume = false;
        // Requires all three: the parent is a NewsFragment, that parent is resumed, and the
        // user-visible hint is set.
        if (getParentFragment() != null && getParentFragment() instanceof NewsFragment
                && ((NewsFragment) getParentFragment()).isParentResumed()
                && visibleToUser) {
            Logger.d("lifeCycle:", getClass().getSimpleName(), "is resume");
            resume = true;
        } else {
            Logger.d("lifeCycle:", getClass().getSimpleName(), "is not resume");
        }
        return resume;
    }

    @Override
    public void onOuterResume() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.i("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
            loadIfNeeded();
        }
    }

    @Override
    public void onOuterPause() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.i("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
            cancelTimer();
            markChannelRead();
        }
    }

    /**
     * Shared by onResume and onOuterResume. An empty list means a first load; otherwise it only
     * checks the update flag.
     */
    protected void loadIfNeeded() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (newsList == null || newsList.size() == 0) {
                showLoading();
                // A new Timer each time, after the earlier one is cancelled; cancelTimer drops it
                // on pause.
                cancelTimer();
                refreshTimer = new Timer();
                refreshTask = new RefreshTask(this);
                // RefreshTask runs once, 500 ms later, on the Timer's own thread.
                refreshTimer.schedule(refreshTask, 500);
            } else {
                if (preferences != null) {
                    // If the channel is flagged as updated, the list goes back to the top and
                    // refreshes there.
                    if (preferences.hasUpdate(channelId)) {
                        scrollToTop();
                    }
                }
            }
        }
    }

    public void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosCompletelyVisibility = layoutManager.findFirstCompletelyVisibleItemPosition();
        // If item 0 or 1 is the first fully visible item, or none is (-1), the list refreshes at
        // once; otherwise it scrolls to 0 first and refreshes when idle.
        if (firstPosCompletelyVisibility <= 1) {
            mRecyclerView.refreshAtTop();
        } else {
            scrollToTopPending = true;
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    protected void markChannelRead() {
        // Clearing the flag stops the next resume from jumping to the top again.
        preferences.clearUpdate(channelId);
    }

    private void cancelTimer() {
        // Exceptions from cancel are caught and printed, so pausing carries on.
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause counts as an outer pause only if the fragment was in the resumed-and-visible
        // state that shouldResume checks.
        if (shouldResume()) {
            onOuterPause();
        }
    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(View recyclerView, int newState) {
        // The refresh that scrollToTop deferred runs only after the animated scroll has settled.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrollToTopPending) {
                mRecyclerView.refreshAtTop();
                scrollToTopPending = false;
            }
        }
    }

    /**
     * Being static, the task holds the fragment only through a WeakReference, so a pending timer
     * does not keep it reachable.
     */
    static class RefreshTask extends TimerTask {
        WeakReference<InstitutionNewsFragment> fragmentRef;

        RefreshTask(InstitutionNewsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            InstitutionNewsFragment fragment = fragmentRef.get();
            // The load is skipped if the fragment has been collected or has no activity.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.loadNews();
            }
        }
    }

    PullToRefreshAdapter adapter;

    private PullToRefreshAdapter<InstitutionNewsBean> createAdapter(List<InstitutionNewsBean> newsList) {
        return new PullToRefreshAdapter<InstitutionNewsBean>(newsList) {
            @Override
            public ItemRenderer getItemRenderer(Object o) {
                // One renderer is created on first use and shared by every row.
                if (itemAdapter == null) {
                    itemAdapter = new InstitutionNewsAdapter(context);
                }
                return itemAdapter;
            }
        };
    }

    private InstitutionNewsAdapter itemAdapter;

    class InstitutionNewsAdapter implements ItemRenderer<InstitutionNewsBean> {
        private Context context;

        public InstitutionNewsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_institution_news;
        }

        @Override
        public void initView(View convertView) {

        }

        @Override
        public void release() {

        }

        @Override
        public void bindData(Object holder, final InstitutionNewsBean data, int position) {
            PullToRefreshAdapter.ItemHolder itemHolder = (PullToRefreshAdapter.ItemHolder) holder;
            itemHolder.setText(R.id.tv_news_title, data.mainTitle);
            // The item date is shown in the pattern yyyy-MM-dd HH:mm:ss.
            itemHolder.setText(R.id.tv_news_time, AppUtils.formatTime(data.date, "yyyy-MM-dd HH:mm:ss"));
            itemHolder.setText(R.id.tv_institution, data.name);
            itemHolder.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens its h5URL in WebViewActivity with a fixed title and a
                    // mark extra.
                    Intent i = new Intent(context, WebViewActivity.class);
                    i.putExtra("url", data.h5URL);
                    i.putExtra("title", "资讯详情");
                    i.putExtra("mark", "dataArticle_share");
                    context.startActivity(i);
                }
            });
        }
    }

    // 换肤后更新加载视图的颜色
    public void onEvent(SkinChangeEvent changedEvent) {
        // EventBus calls onEvent by name for each posted SkinChangeEvent.
        TextView tvTips = (TextView) llyt_loading.findViewById(R.id.tv_tips);
        // After a skin change, the loading tip and spinner are recoloured from the current skin.
        tvTips.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text));
        LoadingView ldv_loading = (LoadingView) llyt_loading.findViewById(R.id.ldv_loading);
        ldv_loading.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    @Override
    public void onDestroy() {
        // The check keeps unregister from running when initViews never registered, for example
        // when the views were never built.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
