/*
 * Shows one news category, selected by typeId, as a pull-to-refresh RecyclerView with an
 * auto-playing slide gallery as an optional header. Both network requests go through
 * VolleyRequestManager, and their callbacks post coded messages to MessageHandler, which updates
 * the views on the thread that created it. The first load happens only when the fragment is both
 * user-visible and inside a resumed NewsFragment, and it is delayed 500 ms through a Timer. Later
 * visits refresh only when Preferences reports that the category's stored time has expired; that
 * time is saved on each outer pause. The fragment is registered with EventBus from onCreate to
 * onDestroy to receive skin-change events.
 */
package org.veltarel.finance.active.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.OuterLifecycleListener;
import org.veltarel.finance.bean.NewsBean;
import org.veltarel.finance.bean.NewsListV2Bean;
import org.veltarel.finance.bean.NewsSlideBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.ellalix.log.Logger;
import org.veltarel.finance.network.VolleyRequestManager;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.trade.modules.NewsListModelInfo;
import org.veltarel.finance.trade.modules.NewsSlideModelInfo;
import org.veltarel.finance.util.AppUtils;

import org.veltarel.finance.view.autoplaygallery.AutoPlayGallery;
import org.veltarel.finance.view.autoplaygallery.GalleryAdapter;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.loading.LoadingView;
import org.veltarel.finance.view.pulltorefreshrecycleview.base.ItemRenderer;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * 新闻内容页fragment
 */
public class NewsContentFragment extends BaseFragment implements BaseView, OuterLifecycleListener, PullToRefreshRecycleView.ScrollChangeListener {
    private LoadingLayout loadingLayout;
    private AutoPlayGallery gallery;
    private GalleryAdapter galleryAdapter;
    private NewsItemAdapter itemAdapter;
    PullToRefreshRecycleView recyclerView;
    private Context context;
    private Activity activity;
    private View headView;
    /**
     * Holds all rows loaded so far: page 1 replaces its contents, and later pages append to it.
     */
    private ArrayList<NewsBean> newsBeans = new ArrayList<>();
    /**
     * 新闻列表数据
     */
    private ArrayList<NewsBean> pageList = null;
    /**
     * 轮播图数据
     */
    private NewsSlideBean slideData = new NewsSlideBean();
    /**
     * Holds the most recent slide response, which is compared against slideData to decide whether
     * the gallery needs updating.
     */
    private NewsSlideBean latestSlideData = new NewsSlideBean();
    /**
     * Holds the last successful list response; on failure, the handler checks its list to decide
     * whether to show the full-screen failure view.
     */
    private NewsListV2Bean listBean = new NewsListV2Bean();

    private PullToRefreshAdapter<NewsBean> adapter;
    /**
     * Set from the latest list response; while true, startLoad and each successful list load also
     * request slides.
     */
    private Boolean hasMore = false;
    private Boolean reserved = false;
    /**
     * Set on pull-to-refresh and load-more, and cleared only when a list response reports more
     * data; while set, new slides do not attach the header view.
     */
    private Boolean refreshing = false;
    private Boolean reserved2 = false;
    /**
     * Mirrors setUserVisibleHint; isShownToUser requires it as well as a resumed parent.
     */
    private boolean userVisible = false;

    /**
     * Page numbers start at 1: refresh resets to 1, load-more increments, and a failed later page
     * steps back by one.
     */
    private int page = 1;
    /**
     * Sent to the server as "ntype"; it keeps this default when the arguments supply no typeId.
     */
    public String typeId = "100";
    public String typeName = "";
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    private long lastLoadTime;
    private Preferences preferences;
    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureIcon;
    private Button retryButton;

    /**
     * Set when scrollToTop has to scroll first; onScrollStateChanged starts the refresh once
     * scrolling goes idle.
     */
    private boolean pendingScrollTop;
    /**
     * Becomes true after the first non-empty page; until then, requests show the full loading view
     * and empty or failed loads show full-screen states.
     */
    private Boolean hasLoadedData = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so skin events reach onEvent for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // The handler is created on the onCreate thread, so list and slide results are applied
        // there even when the request started on the Timer thread.
        handler = new MessageHandler(this);
        activity = getActivity();
        context = activity.getApplicationContext();
        preferences=Preferences.getInstance(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
        }
        // Bundle.getString returns null for an absent key, so a missing typeId falls back to the
        // default category.
        if (typeId == null) {
            typeId= "100";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_content;
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        // The header is inflated with no parent and stays detached until slide data arrives and
        // the handler passes it to setHeaderView.
        headView = getActivity().getLayoutInflater().inflate(R.layout.list_item_news_head, null);

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.recyclerView);

        StatService.enableListTrack(recyclerView);
        if (!TextUtils.isEmpty(typeName)) {
            StatService.setListName(recyclerView, typeName);
        }


        gallery = (AutoPlayGallery) headView.findViewById(R.id.autoGallery);
        galleryAdapter = new GalleryAdapter(context);
        gallery.setAdapter(galleryAdapter);

        setupRecyclerView();

        setupRetryButton();
    }

    private void setupRecyclerView() {
        // The adapter starts with no data; updateList and the slide handler later supply newsBeans
        // through setData.
        adapter = createAdapter(null);
        if (itemAdapter == null) {
            itemAdapter = new NewsItemAdapter(context);
        }
        // The row renderer is told the category so rows can depend on it.
        itemAdapter.setTypeId(typeId);

        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshLoadListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads from page 1, and the handler then replaces
                // newsBeans.
                page = 1;
                refreshing = true;
                loadNewsList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the failure branch in the handler
                // undoes this so the same page is retried.
                page++;
                refreshing = true;
                loadNewsList();
            }

            @Override
            public void onReload() {

            }


        });
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.setupViews();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose("lifeCycle:", this.getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        userVisible = isVisibleToUser;

        // This hint can arrive before the fragment is attached; then only the flag is recorded,
        // and onResume starts loading later if the fragment is shown.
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
        // Loading starts only when the fragment is actually shown; setUserVisibleHint covers the
        // case where it becomes visible while already resumed.
        if (isShownToUser()) {
            startLoad();
        }
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // The timer is cancelled and cleared, so a delayed first load will not fire after the
        // fragment is paused.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新闻轮播图数据
     */
    private void loadSlides() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            RequestParams request = new RequestParams("NewsSlide");
            // The request carries the category as "ntype" so the server returns that category's
            // slides.
            request.put("ntype", "" + typeId);
            VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl, AppUtils.getRequestParams(getActivity().getApplicationContext(), request), request, NewsSlideModelInfo.class, new VolleyRequestManager.RequestCallback<NewsSlideModelInfo>() {
                @Override
                public void onAsyncResponse(NewsSlideModelInfo modelInfo) {

                }

                @Override
                public void onResponse(NewsSlideModelInfo modelInfo) {
                    if (modelInfo != null) {
                        // Only status 1000 with non-null data counts as success; any other
                        // response posts its desc text instead.
                        if (modelInfo.status == 1000 && modelInfo.data != null) {
                            handler.obtainMessage(3642, modelInfo.data).sendToTarget();
                        } else {
                            handler.obtainMessage(3643, modelInfo.desc).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(3643, AppUtils.getNetworkErrorText()).sendToTarget();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    handler.obtainMessage(3643, AppUtils.getNetworkErrorText()).sendToTarget();
                }
            });
        }
    }

    public void scrollToTop() {
        // This assumes the list uses a LinearLayoutManager, since the cast would fail for any
        // other manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // If findFirstCompletelyVisibleItemPosition() is at most 1, refresh at once. Otherwise scroll to the top and let
        // onScrollStateChanged start the refresh when the scroll settles.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 1) {
            recyclerView.autoRefresh();
        } else {
            pendingScrollTop = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void setupRetryButton() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When DeviceGlobals.networkType is -1, retry only shows a toast and sends no
                // request.
                if (DeviceGlobals.networkType == -1) {
                    org.ellalix.utils.AppUtils.show(context, "网络连接失败");
                } else {
                    loadNewsList();
                }
            }
        });
    }

    /**
     * 获取新闻列表数据
     */
    public void loadNewsList() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            RequestParams request = new RequestParams("NewsListV2");
            request.put("ntype", "" + typeId);
            request.put("page", "" + page);
            // The loading-state message is posted before the request, so the view changes run on
            // the handler's thread even when this runs on the Timer thread.
            handler.sendEmptyMessage(3621);
            VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl, AppUtils.getRequestParams(getActivity().getApplicationContext(), request), request, NewsListModelInfo.class, new VolleyRequestManager.RequestCallback<NewsListModelInfo>() {
                @Override
                public void onAsyncResponse(NewsListModelInfo modelInfo) {

                }

                @Override
                public void onResponse(NewsListModelInfo modelInfo) {
                    if (modelInfo != null) {
                        // A successful list response carries its data to the handler for message
                        // 3622; every other outcome posts 3623 with error text.
                        if (modelInfo.status == 1000 && modelInfo.data != null) {
                            handler.obtainMessage(3622, modelInfo.data).sendToTarget();
                        } else {
                            handler.obtainMessage(3623, modelInfo.desc).sendToTarget();

                        }
                    } else {
                        handler.obtainMessage(3623, AppUtils.getNetworkErrorText()).sendToTarget();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    handler.obtainMessage(3623, AppUtils.getNetworkErrorText()).sendToTarget();
                }
            });
        }
    }


    private void updateList() {
        // Expects pageList to be set by the handler first. For example, page 1 with 20 rows leaves
        // 20 rows, and page 2 with 20 more leaves 40.
        if (1 == page) {
            newsBeans.clear();
            newsBeans.addAll(pageList);
            adapter.setData(newsBeans);
        } else {
            newsBeans.addAll(pageList);
            adapter.setData(newsBeans);
        }
    }

    @Override
    public void onOuterResume() {
        // Called when the fragment becomes visible inside a running activity; it goes through the
        // same first-load or expiry check as onResume.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.info("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
            startLoad();
        }
    }

    @Override
    public void onOuterPause() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.info("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
            // Pausing cancels any pending delayed load and records the category's time, which
            // startLoad later checks with isNewsCircleExpired.
            cancelTimer();
            saveTypeState();
        }
    }

    /**
     * 创建适配器
     *
     * @param data 新闻数据列表
     * @return adapter
     */
    private PullToRefreshAdapter<NewsBean> createAdapter(ArrayList<NewsBean> data) {
        // Every item gets the same NewsItemAdapter instance as its renderer, created lazily if
        // setupRecyclerView has not made it yet.
        PullToRefreshAdapter<NewsBean> adapter = new PullToRefreshAdapter<NewsBean>(data) {
            @Override
            public ItemRenderer createRenderer(Object o) {
                if (itemAdapter == null) {
                    itemAdapter = new NewsItemAdapter(context);
                }
                return itemAdapter;
            }
        };
        return adapter;
    }

    /**
     * 主题更换事件
     */
    public void onEvent(SkinChangeEvent event) {
        ((TextView)loadingLayout.findViewById(R.id.tv_tips)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text));
        ((LoadingView)loadingLayout.findViewById(R.id.ldv_loading)).setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    protected void startLoad() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Slides are re-requested on each start only when the last list response reported more
            // data.
            if (hasMore) {
                loadSlides();
            }
            // With no rows yet, the list load runs 500 ms later on a Timer thread through
            // LoadNewsTask, which holds the fragment only weakly.
            if (newsBeans == null || newsBeans.size() == 0) {
                timer = new Timer();
                timerTask = new LoadNewsTask(this);
                timer.schedule(timerTask, 500);
            } else {
                // 已有数据时按需滚动到顶部并刷新
                if (preferences != null) {
                    // With rows already shown, the category is refreshed only if its saved time
                    // has expired; scrollToTop then starts the list's auto-refresh.
                    boolean flag = preferences.isNewsCircleExpired(typeId);
                    if (flag) {
                        scrollToTop();
                    }
                }
            }
        }
    }

    /**
     * 检查fragment是否处于显示状态
     */
    private boolean isShownToUser() {
        boolean isShown;
        // The fragment counts as shown only inside a resumed NewsFragment while user-visible; any
        // other parent, or no parent, gives false.
        if (getParentFragment() != null && getParentFragment() instanceof NewsFragment
                && ((NewsFragment) getParentFragment()).isParentResumed()
                && userVisible) {
            isShown = true;
            Logger.debug("lifeCycle:", this.getClass().getSimpleName(), "is resume");
        } else {
            isShown = false;
            Logger.debug("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
        }

        return isShown;
    }

    protected void saveTypeState() {
        // Stores the category's time in Preferences; later starts compare against it to decide
        // whether to refresh.
        preferences.setNewsCircleTime(typeId);
    }

    @Override
    public void onScrolled(View view, int x, int y) {

    }

    @Override
    public void onScrollStateChanged(View view, int scrollState) {
        // Completes a refresh deferred by scrollToTop once the list stops scrolling, then clears
        // the flag so later idle states do nothing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollTop) {
            recyclerView.autoRefresh();
            pendingScrollTop = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The outer pause runs only if the fragment was shown, so a hidden page does not cancel
        // timers or overwrite its saved time.
        if (isShownToUser()) {
            onOuterPause();
        }
    }

    /**
     * Runs on the Timer's thread and reaches the fragment through a weak reference, so a pending
     * task does not keep a destroyed fragment alive.
     */
    static class LoadNewsTask extends TimerTask {
        WeakReference<NewsContentFragment> fragmentRef;

        LoadNewsTask(NewsContentFragment fragment) {
            this.fragmentRef = new WeakReference<NewsContentFragment>(fragment);
        }

        @Override
        public void run() {
            NewsContentFragment fragment = fragmentRef.get();
            // Skips the load if the fragment has been collected or detached before the delay ends.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.loadNewsList();
            }
        }
    }

    /**
     * 处理新闻请求结果的handler
     */
    static class MessageHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are still queued.
         */
        WeakReference<NewsContentFragment> fragmentRef;

        MessageHandler(NewsContentFragment fragment) {
            this.fragmentRef = new WeakReference<NewsContentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsContentFragment fragment = fragmentRef.get();
            // Messages arriving after the fragment is gone or detached are dropped without
            // touching any views.
            if (fragment != null && fragment.getActivity() != null) {
                switch (msg.what) {
                    case 3642:

                        Logger.info("xiaoming", "- GetNewsSlideAction.SUCCESS------------------->");
                        fragment.latestSlideData = (NewsSlideBean) msg.obj;
                        // An empty or missing slide list removes the header entirely.
                        if (fragment.latestSlideData.getList() == null || fragment.latestSlideData.getCount() == 0) {
                            fragment.recyclerView.setHeaderView(null);
                            return;
                        }

                        // The gallery is updated only if the new slides include an item not
                        // already shown, by the elements' equals. For example, old [A,B] and new
                        // [B,A] changes nothing, while new [A,C] replaces the gallery.
                        if (!fragment.slideData.getList().containsAll(fragment.latestSlideData.getList())) {
                            // The header is attached only when no pull or load-more is in
                            // progress, so the refresh indicator is not stopped in the middle of a
                            // load.
                            if (!fragment.refreshing) {
                                fragment.recyclerView.setHeaderView(fragment.headView);
                                fragment.recyclerView.stopRefresh(true);
                            }
                            fragment.slideData = fragment.latestSlideData;
                            fragment.galleryAdapter.setData(fragment.slideData.getList());

                            fragment.galleryAdapter.notifyDataSetChanged();
                            fragment.gallery.setAdapter(fragment.galleryAdapter);
                            // Setting the same rows again makes the list redraw with the updated
                            // header.
                            fragment.adapter.setData(fragment.newsBeans);

                        }
                        break;

                    case 3621:
                        // The full loading view appears only before the first successful page;
                        // later loads rely on the pull-to-refresh indicators.
                        if (!fragment.hasLoadedData) {
                            fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.VISIBLE);
                        }
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                        break;

                    case 3622:

                        fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);
                        fragment.listBean = (NewsListV2Bean) msg.obj;
                        fragment.pageList = fragment.listBean.getList();
                        fragment.hasMore = fragment.listBean.isHas();
                        // When the server reports more data, slides are fetched again and the
                        // refreshing flag is cleared.
                        if (fragment.hasMore) {
                            fragment.loadSlides();
                            fragment.refreshing = false;
                        }
                        fragment.updateList();
                        // A page-1 result ends the refresh and re-enables load-more if there are
                        // rows; a later page only ends load-more.
                        if (fragment.page == 1) {
                            fragment.recyclerView.stopRefresh(true);
                            if (fragment.newsBeans.size() > 0)
                                fragment.recyclerView.resetLoadMore();
                        }
                        if (fragment.page > 1)
                            fragment.recyclerView.stopLoadMore();
                        // An empty page means an empty category (retry hidden) if nothing has
                        // loaded yet, or the end of the list otherwise.
                        if (fragment.pageList.size() == 0) {
                            if (!fragment.hasLoadedData) {
                                fragment.networkFailureText.setText(fragment.getResources().getString(R.string.tr_network_null));
                                fragment.networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
                                fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                                fragment.retryButton.setVisibility(View.GONE);
                            } else {
                                fragment.recyclerView.showNoMoreData();
                            }

                        } else {
                            fragment.networkFailureLayout.setVisibility(View.GONE);
                            // Marks that data exists, so later empty or failed loads keep the
                            // current rows rather than a full-screen state.
                            fragment.hasLoadedData = true;
                            fragment.lastLoadTime = System.currentTimeMillis();
                        }

                        break;

                    case 3623:
                        fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);
                        // The full-screen failure view with retry appears only when the last
                        // successful response had no rows and nothing has loaded yet.
                        if (fragment.listBean.getList().size() == 0) {
                            if (!fragment.hasLoadedData) {
                                fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                                fragment.networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
                                fragment.networkFailureText.setText(fragment.getResources().getString(R.string.public_network_fail));
                                fragment.retryButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fragment.networkFailureLayout.setVisibility(View.GONE);
                        }
                        if (fragment.page == 1)
                            fragment.recyclerView.stopRefresh(false);
                        // A failed later page steps the page back so the next load-more asks for
                        // the same page. For example, a failed page 3 sets page to 2, and the next
                        // load-more requests page 3 again.
                        if (fragment.page > 1) {
                            fragment.page = fragment.page - 1;
                            fragment.recyclerView.loadMoreFailed();
                        }
                        fragment.recyclerView.stopRefresh(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
