/*
 * Shows the user's custom quote list as a paged grid of up to nine quotes per page and keeps it
 * live. A background task reads the locally stored quotes and ids, splits them into pages, and
 * records each id's page and slot in positionMap. It then posts the pages to ViewHandler, which
 * builds one MainQuotesItemView per page and subscribes the ids through FloatQuotesTcpHelper.
 * Pushed single-quote updates from quotesManager are routed by positionMap to the right page, or
 * queued in pendingQuotes while setIsScrollIdle(false) holds. HTTP batch results replace the
 * stored quotes and redraw every slot. All view changes go through messageHandler, so they run on
 * the thread that built this view.
 */
package org.veltarel.finance.trade.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import org.ellalix.emoji.adapter.ViewPagerAdapter;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.button.round.RoundFrameLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CustomQuotesChangedEvent;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.HomePageQuotesModel;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.convenientbanner.listener.CBPageChangeListener;

/**
 * 交易首页的自选列表
 */
public class MainQuotesHeaderView extends RoundFrameLayout {

    /**
     * One indicator dot per page, rebuilt by setPageIndicator and handed to CBPageChangeListener,
     * which switches the focused drawable.
     */
    private ArrayList<ImageView> pageIndicators = new ArrayList<>();
    /**
     * Page views in page order, so an index here equals ViewPosition.pageIndex; updates for a page
     * index at or past this size are skipped.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private android.support.v4.view.ViewPager viewPager;
    private ViewGroup pageTurningPointLayout;

    private Context context;
    private ViewPagerAdapter pagerAdapter;


    private CustomQuotesData customQuotesData;//自选数据本地
    private ConstraintLayout loadingView;
    private boolean subscribed;
    /**
     * Maps a quote id to its page and slot. It is rebuilt on the background task and read from the
     * quotes listener, the flush task and the handler, so every access synchronizes on the map
     * itself.
     */
    private HashMap<String, ViewPosition> positionMap = new HashMap<>();
    private CBPageChangeListener pageChangeListener;
    /**
     * Updates that arrive while the pager is scrolling. A copy-on-write list lets the listener add
     * entries while flushPendingQuotes iterates and removes on another thread.
     */
    private CopyOnWriteArrayList<QuotesBean> pendingQuotes = new CopyOnWriteArrayList<>();
    private QuotesRequestBuilder<QuotesBean> quotesManager;

    //某用户订阅的数据id
    private String userId = "";
    /**
     * Ids handed to FloatQuotesTcpHelper.subscribe; they are replaced and subscribed while holding
     * this view's monitor.
     */
    private ArrayList<String> subscribedIds = new ArrayList<>();

    private JSONArray quotesIds;//自选行情ids

    //每页显示的数据
    private ArrayList<HomePageQuotesModel> pages = new ArrayList<>();

    private ViewHandler messageHandler;

    /**
     * Page shown after a rebuild; it is set by page selection and pulled back to the last page
     * when a reload yields fewer pages.
     */
    public int currentPage;

    /**
     * Page whose dot is focused when the indicators are rebuilt; a reload resets it to 0 when it
     * exceeds currentPage.
     */
    public int selectedPageIndex = 0;

    /**
     * Quotes in display order across all pages, attached to click intents as the "beans" extra
     * when not empty.
     */
    private ArrayList<QuotesBean> allQuotes = new ArrayList<>();

    /**
     * Given to every page view: the page builds the intent, and this adds the full quote list and
     * starts it from the construction context; a null intent is ignored.
     */
    private ClickIntentListener clickListener = new ClickIntentListener() {
        @Override
        public void dispatchIntent(Intent intent) {

            if (intent != null) {

                if (allQuotes.size() > 0) {
                    intent.putParcelableArrayListExtra("beans", allQuotes);
                }


                MainQuotesHeaderView.this.context.startActivity(intent);
            }
        }
    };

    public interface ClickIntentListener {
        void dispatchIntent(Intent intent);
    }

    /**
     * False while the pager is being scrolled; pushed updates are then queued instead of drawn.
     */
    private boolean scrollIdle = true;
    /**
     * While true, the next refreshOnResume only clears it and does not resubscribe; it starts true
     * and subscribeQuotes sets it again.
     */
    private boolean firstResume = true;

    /**
     * Switching back to idle drains the queued updates on the shared TaskExecutor; the drain posts
     * to the handler, so the views still change on its thread.
     */
    public void setIsScrollIdle(boolean scrollIdle) {
        this.scrollIdle = scrollIdle;

        if (scrollIdle && pendingQuotes != null) {
            TaskExecutor.getInstance().execute(refreshRunnable);
        }
    }


    public MainQuotesHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MainQuotesHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainQuotesHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The handler, data store and child views are set up before the quotes listener and the first
     * load, because both post messages that touch them. userId keeps the uid seen at construction,
     * so refreshOnResume can detect a different user.
     */
    private void initView(Context context) {
        this.context = context;

        messageHandler = new ViewHandler(this);

        userId = UserData.getInstance(context.getApplicationContext()).getUid();

        customQuotesData = CustomQuotesData.getInstance(context.getApplicationContext());

        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_main_quotes_header, null);

        addView(rootView);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_quote);
        pageTurningPointLayout = (ViewGroup) rootView.findViewById(R.id.loPageTurningPoint);
        loadingView = (ConstraintLayout) rootView.findViewById(R.id.cl_loading_view);


        quotesManager = QuotesRequestBuilder.create(context.getApplicationContext(), QuotesBean.class);


        // The listener changes views only through messageHandler and reads positions under the
        // positionMap lock.
        quotesManager.setListener(new QuotesListener<QuotesBean>() {
            @Override
            public void onAsyncQuotesDataChanged(ArrayList allIds, QuotesBean updatedData) {
                handleAsyncQuotes(allIds, updatedData);
            }


            // An update for an id with no recorded position, or for a page not yet built, is
            // dropped. Otherwise message 2 carries the page index in arg1 and the slot in arg2,
            // and the quote is offered for a throttled local save.
            public void handleAsyncQuotes(ArrayList allIds, QuotesBean updatedData) {
                if (itemViews == null) {
                    return;
                }


                if (!scrollIdle) {

                    if (pendingQuotes != null) {
                        pendingQuotes.add(updatedData);
                    }
                } else {
                    // Read under the lock; saving takes the quotes lock, so it runs outside.
                    ViewPosition position;
                    synchronized (positionMap) {
                        position = positionMap.get(updatedData.id);
                    }
                    if (position != null) {

                        if (position.pageIndex < itemViews.size()) {
                            //行情所在页已创建，更新该行情
                            messageHandler.obtainMessage(2, position.pageIndex, position.indexInPage, updatedData).sendToTarget();

                            saveQuoteThrottled(updatedData);
                        }
                    }
                }
            }

            // When quotesManager asks for an HTTP fetch, the requested ids go out as one batch
            // request, and its result comes back as message 4.
            @Override
            public void onHttpQuotesRequest(ArrayList ids) {
                JSONArray namesArr = new JSONArray(ids);
                requestBatchQuotes(namesArr);
            }
        });


        //异步获取自选和行情
        Logger.logDebug("MainQuotesHeaderView:", "getCustomQuotesData", "init");
        getCustomQuotesDatas();

    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            flushPendingQuotes();
        }
    };

    /**
     * Starts at 0, so the first update after construction is always saved.
     */
    private long lastSaveTime;

    /**
     * 本地保存
     *
     * @param updatedData
     */
    private void saveQuoteThrottled(QuotesBean updatedData) {
        if (customQuotesData == null || updatedData == null) {
            return;
        }

        // Allows at most one save per 5000 ms. With a save at t=0, an update at t=3000 is drawn
        // but not stored, and one at t=5200 is stored and persisted.
        if (System.currentTimeMillis() - lastSaveTime >= 5000) {
            lastSaveTime = System.currentTimeMillis();
            customQuotesData.addQuote(updatedData);
            customQuotesData.persist();
        }
    }

    /**
     * 刷新全部自选行情，滑动中则暂存
     *
     * @param updatedData
     */

    private void notifyQuotesChanged(final ArrayList<QuotesBean> updatedData) {
        // A null list, as passed on request failure, is ignored. A non-null list goes to the
        // handler as message 3, which looks up every bean by id.
        if (updatedData == null)
            return;
        if (itemViews == null)
            return;
        if (!scrollIdle) {
            if (pendingQuotes != null) {
                pendingQuotes.addAll(updatedData);
            }
        } else {
            messageHandler.obtainMessage(3, updatedData).sendToTarget();
        }

    }


    /**
     * 请求批量行情数据
     *
     * @param names
     */
    private void requestBatchQuotes(final JSONArray names) {


        // The params carry the ids as a JSON array string and are filled completely before
        // RequestSigner.sign reads them.
        final RequestParams params = new RequestParams("GetBatchQuotes");

        params.put("ids", names.toString());
        params.put("from", "MainQuotesHeaderView");


        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback<QuotesModelInfo>() {
            @Override
            public void onAsyncResponse(QuotesModelInfo modelInfo) {
                handleAsyncResponse(modelInfo);
            }

            // Nothing happens here; results are handled in onAsyncResponse.
            @Override
            public void onResponse(QuotesModelInfo modelInfo) {


            }


            @Override
            public void onErrorResponse(VolleyError error) {
                notifyQuotesChanged((ArrayList<QuotesBean>) null);
            }


            // Only status 1000 with a non-empty data list counts as success: the whole response is
            // cached as JSON through CacheData, and message 4 then replaces the stored quotes. An
            // empty list keeps the current display, and other statuses pass null, which
            // notifyQuotesChanged ignores.
            public void handleAsyncResponse(QuotesModelInfo response) {
                if (response == null) {
                    return;
                }

                if (response != null && response.status == 1000 && response.data != null) {

                    if (response.data.isEmpty()) {
                        return;
                    }

                    Gson gson = GsonHolder.getGson();
                    CacheData.getInstance(context).setQuoteDataCache(gson.toJson(response));

                    messageHandler.obtainMessage(4, response.data).sendToTarget();
                } else {
                    notifyQuotesChanged((ArrayList<QuotesBean>) null);
                }

            }

        });

    }


    /**
     * Called through EventBus while attached. A change to the custom list reruns the full load,
     * which rebuilds the pages and resubscribes.
     */
    public void onEvent(CustomQuotesChangedEvent model) {

        //刷新自选
        getCustomQuotesDatas();


    }


    /**
     * Both events redraw every page's adapter with its colors reloaded. The cast holds because
     * message 1 fills itemViews only with MainQuotesItemView.
     */
    public void onEvent(EmptyModelJ model) {
        for (View view : itemViews) {
            ((MainQuotesItemView) view).refreshAdapter();
        }
    }

    public void onEvent(SkinChangeEvent event) {
        for (View view : itemViews) {
            ((MainQuotesItemView) view).refreshAdapter();
        }
    }

    /**
     * Ends the live feed. With the float window closed, the whole QuotesRequestBuilder is stopped;
     * otherwise only this manager is unsubscribed. firstResume is set so the next refreshOnResume
     * skips resubscribing.
     */
    public void subscribeQuotes() {

        if (!SettingData.getInstance(context).isFloatWindowOpen()) {
            QuotesRequestBuilder.stop(getContext().getApplicationContext());
        } else {
            FloatQuotesTcpHelper.unSubscribe(context, quotesManager);
        }

        firstResume = true;

    }

    /**
     * A new, non-empty uid triggers a full reload, which subscribes once its pages are built.
     * Otherwise the stored ids are read again and resubscribed, except on the first call after
     * construction or subscribeQuotes, which only clears firstResume.
     */
    public void refreshOnResume() {

        String uid = UserData.getInstance(context.getApplicationContext()).getUid();

        // 用户更换
        if (!TextUtils.isEmpty(uid) && !TextUtils.equals(userId, uid)) {
            userId = uid;


            //重新加载数据
            reloadCustomQuotes();
        } else {
            if (quotesManager != null && customQuotesData != null) {


                if (!firstResume) {
                    quotesIds = customQuotesData.getQuoteIds();
                    // This is the same monitor held by the load task and by message 1's subscribe,
                    // so subscribedIds is not swapped during a subscribe.
                    synchronized (this) {
                        subscribedIds = RequestSigner.toIdList(quotesIds);


                        subscribed = true;

                        Logger.logWarning("HHJQUOTESSS --- onResume：" + subscribedIds);

                        //订阅自选行情
                        FloatQuotesTcpHelper.subscribe(getContext().getApplicationContext(), quotesManager, subscribedIds);
                    }


                } else {
                    firstResume = false;
                }
            }
        }
    }

    /**
     * Does nothing unless message 1 or refreshOnResume has subscribed since the last unsubscribe.
     */
    public void unsubscribeQuotes() {
        if (subscribed && quotesManager != null) {

            FloatQuotesTcpHelper.unSubscribe(getContext().getApplicationContext(), quotesManager);

            subscribed = false;

        }
    }


    /**
     * Iterates a snapshot of the copy-on-write list and removes each bean as it goes, so updates
     * added meanwhile wait for the next flush. Flushed updates are drawn through message 2 but are
     * not saved locally.
     */
    private void flushPendingQuotes() {
        for (QuotesBean bean : pendingQuotes) {
            pendingQuotes.remove(bean);
            if (bean != null) {
                synchronized (positionMap) {
                    if (positionMap.containsKey(bean.id)) {
                        if (positionMap.get(bean.id).pageIndex < itemViews.size()) {
                            //行情所在页已创建，更新该行情
                            messageHandler.obtainMessage(2, positionMap.get(bean.id).pageIndex, positionMap.get(bean.id).indexInPage, bean).sendToTarget();
                        }
                    }
                }
            }
        }
    }

    /**
     * res[0] is the normal dot and res[1] the focused one. The first dot starts focused, and the
     * listener is then told selectedPageIndex to move the focus. Page selections update both
     * currentPage and selectedPageIndex.
     */
    public void setPageIndicator(int[] res) {

        pageTurningPointLayout.removeAllViews();
        pageIndicators.clear();

        for (int count = 0; count < pages.size(); count++) {

            ImageView pointView = new ImageView(getContext());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pointView.getLayoutParams();
            // A newly created ImageView has no layout params, so new ones are made; the size and
            // side margins all use the dp2px value for 4.
            int dp45 = RequestSigner.dp2px(context, 4);
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(dp45, dp45);
            }
            layoutParams.width = dp45;
            layoutParams.height = dp45;

            layoutParams.setMargins(dp45, 0, dp45, 0);
            pointView.setLayoutParams(layoutParams);


            if (pageIndicators.isEmpty()) {
                pointView.setImageResource(res[1]);
            } else {
                pointView.setImageResource(res[0]);
            }

            pageIndicators.add(pointView);

            pageTurningPointLayout.addView(pointView);
        }

        pageChangeListener = new CBPageChangeListener(pageIndicators, res);
        viewPager.addOnPageChangeListener(pageChangeListener);

        pageChangeListener.onPageSelected(selectedPageIndex);

        pageChangeListener.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectedPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 获取数据成功时处理的消息
     */
    static class ViewHandler extends Handler {
        /**
         * The view is held weakly, so queued messages do not keep it alive. Messages that arrive
         * after it is collected, or while its Activity is finishing, are dropped.
         */
        WeakReference<MainQuotesHeaderView> headerRef;

        ViewHandler(MainQuotesHeaderView mainQuotesHeaderView) {
            headerRef = new WeakReference<>(mainQuotesHeaderView);
        }

        @Override
        public void handleMessage(Message msg) {

            MainQuotesHeaderView headerView = headerRef.get();

            if (headerView == null) {
                return;
            }
            if (headerView.context == null ||
                    (headerView.context instanceof Activity && ((Activity) headerView.context).isFinishing())) {
                // context不存在或者已经执行了finish()方法
                return;
            }
            // 1 builds the pages and subscribes, 2 updates one slot, 3 updates a list of quotes by
            // id, and 4 stores an HTTP batch and then redraws it.
            switch (msg.what) {

                case 1:
                    if (headerView.loadingView.getVisibility() != View.GONE) {
                        headerView.loadingView.setVisibility(View.GONE);
                    }
                    // An empty list hides the pager and dots without clearing itemViews; the
                    // subscribe step below still runs, with the emptied id list.
                    if (((ArrayList<HomePageQuotesModel>) msg.obj).size() <= 0) {
                        headerView.viewPager.setVisibility(View.GONE);
                        headerView.pageTurningPointLayout.setVisibility(GONE);
                    } else {
                        headerView.pages.clear();
                        headerView.pages.addAll((ArrayList<HomePageQuotesModel>) msg.obj);

                        headerView.viewPager.setVisibility(VISIBLE);
                        headerView.itemViews.clear();

                        int pageNum = headerView.pages.size();

                        int count = 0;

                        for (int position = 0; position < pageNum; position++) {
                            MainQuotesItemView itemView = new MainQuotesItemView(headerView.context);
                            itemView.bindPage(position, headerView.pages.get(position));
                            // count ends as the size of the last page's list after bindPage, which
                            // appends one placeholder when a page has fewer than 9. For example,
                            // one page of 4 quotes gives 5.
                            count = headerView.pages.get(position).datas.size();
                            itemView.setMainQuotesHolderViewClickIntent(headerView.clickListener);
                            headerView.itemViews.add(itemView);
                        }

                        //根据上面的pagenum和count调整pager的高度
                        headerView.adjustPagerHeight(headerView.viewPager, pageNum, count);

                        headerView.setPageIndicator(new int[]{R.drawable.bg_page_indicator, R.drawable.bg_page_indicator_focus});

                        //适配器
                        headerView.pagerAdapter = new ViewPagerAdapter(headerView.itemViews);

                        //填充适配器
                        headerView.viewPager.setAdapter(headerView.pagerAdapter);


                        //只有一页时回到第一页并隐藏指示器
                        if (headerView.pages.size() <= 1) {
                            headerView.currentPage = 0;
                            headerView.pageTurningPointLayout.setVisibility(GONE);
                        } else {
                            headerView.pageTurningPointLayout.setVisibility(VISIBLE);
                        }

                        //预加载全部页面
                        headerView.viewPager.setOffscreenPageLimit(headerView.pages.size());
                        // currentPage was already pulled within range by the load task, so the
                        // user stays on the same page across reloads.
                        headerView.viewPager.setCurrentItem(headerView.currentPage);

                        Logger.logDebug("MainQuotesHeaderView:", "ViewPager current page index：" + headerView.currentPage);
                    }

                    // Subscribing waits until the pages and positionMap exist, so pushed updates
                    // have somewhere to land. It is skipped when GloableData reports no network,
                    // and subscribed is set either way.
                    synchronized (headerView) {
                        Logger.logDebug("MainQuotesHeaderView:", "TCP start to subscribe quotes!", "quotes ids:\t" + headerView.subscribedIds.toString());

                        Logger.logWarning("HHJQUOTESSS --- 准备订阅" + headerView.subscribedIds + "是否在前台" + GloableData.isNetworkAvailable);
                        if (GloableData.isNetworkAvailable) {

                            Logger.logWarning("HHJQUOTESSS --- 自选订阅：" + headerView.subscribedIds);
                            FloatQuotesTcpHelper.subscribe(headerView.getContext().getApplicationContext(), headerView.quotesManager, headerView.subscribedIds);
                        }
                    }

                    headerView.subscribed = true;

                    break;
                case 2:
                    Logger.logVerbose("MainQuotesHeaderView:", "Custom quotes update single data!");
                    // The page bound is checked again because the pages may have been rebuilt
                    // since the message was posted.
                    if (msg.arg1 < headerView.itemViews.size()) {
                        ((MainQuotesItemView) headerView.itemViews.get(msg.arg1)).updateQuote(msg.arg2, (QuotesBean) msg.obj);
                    }
                    break;
                case 3:
                    ArrayList<QuotesBean> beans = (ArrayList<QuotesBean>) msg.obj;
                    Logger.logVerbose("MainQuotesHeaderView:", "Custom quotes update all data!\t size:\t" + beans.size());
                    ViewPosition position;
                    // Quotes with no recorded position, or on pages not yet built, are skipped.
                    synchronized (headerView.positionMap) {
                        for (QuotesBean bean : beans) {
                            position = headerView.positionMap.get(bean.id);
                            if (headerView.positionMap.containsKey(bean.id) && position != null) {
                                if (position.pageIndex < headerView.itemViews.size()) {
                                    //行情所在页已创建，更新该行情
                                    ((MainQuotesItemView) headerView.itemViews.get(position.pageIndex)).updateQuote(position.indexInPage, bean);

                                }

                            }


                        }
                    }
                    break;
                case 4:

                    Logger.logDebug("MainQuotesHeaderView:", "Get data from http SUCCESS！", "Save to local!");

                    ArrayList<QuotesBean> quotesArrays = (ArrayList<QuotesBean>) msg.obj;

                    // Keyed by id in response order; a repeated id keeps its first position but
                    // holds the later bean.
                    LinkedHashMap<String, QuotesBean> quotes = new LinkedHashMap<>();

                    for (QuotesBean bean : quotesArrays) {
                        quotes.put(bean.getId(), bean);
                    }


                    // The store is cleared and refilled under the write lock, and the read lock is
                    // taken before the write lock is released. The redraw below therefore reads
                    // the new set with no writer in between, and the finally then drops the read
                    // lock.
                    headerView.customQuotesData.getWriteLock().lock();
                    try {
                        headerView.customQuotesData.clearQuotes();
                        headerView.customQuotesData.putAllQuotes(quotes);
                        headerView.customQuotesData.saveMap(quotes);
                        headerView.customQuotesData.getReadLock().lock();
                    } finally {
                        headerView.customQuotesData.getWriteLock().unlock();
                    }

                    try {
                        //刷新自选行情
                        headerView.notifyQuotesChanged((ArrayList<QuotesBean>) msg.obj);
                    } finally {
                        headerView.customQuotesData.getReadLock().unlock();
                    }

                    break;
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 刷新接口数据
     */
    public void reloadCustomQuotes() {
        Logger.logDebug("MainQuotesHeaderView:", "getCustomQuotesDatas", "getInvitationListData");

        getCustomQuotesDatas();
    }


    /**
     * Runs on TaskExecutor under this view's monitor, so overlapping reloads run one after
     * another. The quotes are copied and the ids read while the store's read lock is held.
     */
    private void getCustomQuotesDatas() {
        Logger.logDebug("MainQuotesHeaderView:", "Start to get Custom quotes data!");

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MainQuotesHeaderView.this) {
                    ArrayList<HomePageQuotesModel> result;
                    LinkedHashMap<String, QuotesBean> mapQuotes = null;

                    int size = 0;

                    // Caps how many ids are paged; ids past this count get no slot or position.
                    int MAX_SIZE = Preferences.getInstance(context.getApplicationContext()).getMaxQSize();

                    mapQuotes = new LinkedHashMap<>();

                    customQuotesData.getReadLock().lock();

                    try {

                        mapQuotes.putAll(customQuotesData.getQuotes());

                        Logger.logDebug("MainQuotesHeaderView:", "Custom quotes size:\t" + mapQuotes.size());
                        quotesIds = customQuotesData.getQuoteIds();

                        size = mapQuotes.size();
                        result = new ArrayList<>();


                        // With no stored quotes, the id list is emptied and an empty page list is
                        // posted, which hides the pager.
                        if (size <= 0) {
                            subscribedIds = new ArrayList<>();
                            messageHandler.obtainMessage(1, result).sendToTarget();
                        } else {

                            //每页最多9条
                            int finalSize = size > MAX_SIZE ? MAX_SIZE : size;
                            // For example, 20 quotes give 20/9+1 = 3 pages holding 9, 9 and 20%9 =
                            // 2; fewer than 9 quotes give one page holding them all.
                            int pageNum = finalSize < 9 ? 1 : finalSize / 9 + 1;

                            try {

                                allQuotes.clear();
                                synchronized (positionMap) {
                                    positionMap.clear();
                                    for (int i = 0; i < pageNum; i++) {
                                        HomePageQuotesModel bean = new HomePageQuotesModel();
                                        int inPageCount = i == pageNum - 1 ? finalSize % 9 : 9;
                                        for (int j = 0; j < inPageCount; j++) {
                                            // Ids without a stored bean are skipped. They take no
                                            // slot and get no position entry.
                                            if (mapQuotes.get(quotesIds.getString(i * 9 + j)) != null) {
                                                bean.datas.add(mapQuotes.get(quotesIds.getString(i * 9 + j)));
                                                allQuotes.add(mapQuotes.get(quotesIds.getString(i * 9 + j)));

                                                ViewPosition viewPosition = new ViewPosition();

                                                viewPosition.pageIndex = i;
                                                // The slot is the bean's place in this page's list
                                                // after adding it, which is the adapter position
                                                // updateQuote uses.
                                                viewPosition.indexInPage = bean.datas.size() - 1;

                                                positionMap.put(quotesIds.getString(i * 9 + j), viewPosition);
                                            }


                                        }


                                        result.add(bean);
                                    }
                                }
                                result.trimToSize();


                                //页数减少时修正当前页
                                if (currentPage >= pageNum) {
                                    currentPage = pageNum - 1;
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.logDebug("测试自选ids: " + quotesIds);
                            subscribedIds = RequestSigner.toIdList(quotesIds);
                            messageHandler.obtainMessage(1, result).sendToTarget();

                            // Keeps the focused dot from pointing past the page that will be
                            // shown.
                            if (selectedPageIndex > currentPage) {
                                selectedPageIndex = 0;
                            }
                        }
                    } finally {
                        customQuotesData.getReadLock().unlock();
                    }


                }
            }
        });
    }


    //单页时按行数（每行3条）计算高度，多页时固定为3行
    public void adjustPagerHeight(ViewPager pager, int pageNum, int count) {

        // translateX is the row count at 3 per row, rounded up: count 5 gives 5/3+1 = 2 rows, and
        // count 6 also gives 2.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pager.getLayoutParams();

        float translateX = count % 3 == 0 ? (count / 3) : (count / 3 + 1);


        float originHeight = RequestSigner.dp2px(context, 78);


        // A single page is sized to its rows; more pages always use 3 rows, which is what 9 slots
        // need.
        if (pageNum == 1) {
            params.height = (int) (originHeight * translateX);
        } else {
            params.height = (int) (originHeight * 3);
        }
        pager.setLayoutParams(params);
    }


    /**
     * Page index and slot of one quote; slot is the position in that page's data list.
     */
    static class ViewPosition {
        public int pageIndex;
        public int indexInPage;
    }

}
