/*
 * Shows a pull-to-refresh list of short news items fetched page by page from a quote server, with
 * a cached copy of the first page shown as soon as the fragment is created. loadPage sends a
 * signed request and turns the returned models into list beans. It then posts message 3642 with
 * that list, or 3643 on failure, to LivesHandler, which merges the page into dataList through
 * updateList and switches the loading, empty and failure views. The page field is shared state:
 * refresh, retry and forced loads set it to 1, load-more increments it, and a failed later page
 * rolls it back. A single lazily created WallStreetLivesAdapter is the renderer for every row and
 * also takes item clicks, which open a copy/share sheet.
 */
package org.veltarel.finance.active.news.lives;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.OuterLifecycleListener;
import org.veltarel.finance.active.news.NewsFragment;
import org.veltarel.finance.active.news.NewsSharePreActivity;
import org.veltarel.finance.bean.WallStreetLivesBean;
import org.veltarel.finance.common.ServerUrls;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.config.AppConfig;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.LivesDataModel;
import org.veltarel.finance.trade.modules.LivesDataModelInfo;
import org.veltarel.finance.util.AppUtils;
import org.ellalix.widget.DialogHelper;

import org.veltarel.finance.view.crouton.Crouton;
import org.veltarel.finance.view.crouton.CroutonConfig;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemRenderer;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * 快讯界面
 */
public class LivesFragment extends BaseFragment
        implements BaseView, OuterLifecycleListener, PullToRefreshRecycleView.ScrollChangeListener {

    private PullToRefreshRecycleView recyclerView;
    /**
     * Wraps dataList for the list view; its setData override also tells liveAdapter that the data
     * changed.
     */
    private PullToRefreshAdapter<WallStreetLivesBean> adapter;

    /**
     * Created in onCreate, so it delivers network results on the thread that created the fragment,
     * where views may be touched.
     */
    private LivesHandler handler = null;

    private LinearLayout networkFailureLayout;
    private Button networkRetryButton;
    private TextView networkFailureText;
    private ImageView networkFailureIcon;

    /**
     * Current page number, starting at 1; LivesHandler branches on this field to decide between
     * replacing the list and appending to it.
     */
    private int page = 1;
    private Activity activity = null;
    private Context context = null;

    private MediaPlayer mediaPlayer;
    /**
     * Becomes true once a non-empty page arrives, after which message 3641 no longer shows the
     * full-screen loading view.
     */
    boolean dataLoaded;
    boolean loadingMore = false;

    /**
     * Items currently shown; cleared and refilled for page 1, appended to for later pages, and
     * replaced as a whole reference by loadCache.
     */
    private ArrayList<WallStreetLivesBean> dataList = new ArrayList<WallStreetLivesBean>();
    /**
     * Holds only the most recent page, so an empty page here means the server has no more items.
     */
    private ArrayList<WallStreetLivesBean> newDataList = new ArrayList<WallStreetLivesBean>(); // 每一获取的数据

    /**
     * Source of the new-items count and the store for the id of the newest item.
     */
    private Preferences preferences = null;

    /**
     * Used only by the network path to fill each bean's formatDate1 and formatDate2; loadCache
     * builds its own formatters.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

    /**
     * The one renderer shared by every row; reset on skin change and set to null in onDestroy.
     */
    private WallStreetLivesAdapter liveAdapter;

    /**
     * Last value passed to setUserVisibleHint; isFragmentResumed requires it to be true.
     */
    private boolean userVisible;

    AlertDialog dialog = null;

    /**
     * Set by a skin change so the next onOuterResume resets the renderer once more before
     * redrawing.
     */
    private boolean pendingRefresh;
    private boolean pendingScrollToTop = false;//记录是否等待滚动到顶部后自动刷新

    /**
     * Keeps the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment reachable.
     */
    static class LivesHandler extends Handler {
        WeakReference<LivesFragment> fragmentRef;

        LivesHandler(LivesFragment fragment) {
            fragmentRef = new WeakReference<LivesFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LivesFragment fragment = fragmentRef.get();
            // Drops the message if the fragment was collected, its activity is finishing, or the
            // loading view cannot be found in rootView.
            if (fragment == null || fragment.activity.isFinishing()
                    || fragment.activity == null
                    || fragment.rootView.findViewById(R.id.llyt_loading) == null) {
                return;
            }

            switch (msg.what) {
                // Sent by loadPage before each request. AppConfig.cacheEnabled is a static flag
                // read in onAsyncResponse, so only page-1 responses are written to the cache.
                case 3641:
                    if (!fragment.dataLoaded) {
                        fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.VISIBLE);
                    }
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    if (fragment.page == 1) {
                        AppConfig.cacheEnabled = true;
                    } else {
                        AppConfig.cacheEnabled = false;
                    }
                    break;
                case 3642:
                    fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);

                    // msg.obj is the list built in onAsyncResponse; it replaces the previous page
                    // before updateList merges it.
                    fragment.newDataList = (ArrayList<WallStreetLivesBean>) msg.obj;

                    if (fragment.newDataList.size() > 0) {
                        fragment.dataLoaded = true;
                    }
                    fragment.updateList();

                    // On page 1 with unseen items counted, plays the prepared sound if live sound
                    // is enabled and shows the count, for example 5 gives "共更新了5条信息". It then
                    // zeroes the count so the notice appears once, and broadcasts an action
                    // string.
                    if (fragment.preferences.getNewLivesCount() > 0 && fragment.page == 1) {//更新了通知
                        if (fragment.mediaPlayer != null && SettingData.getInstance(fragment.context).isLiveSoundOpen()) {
                            fragment.mediaPlayer.start();
                        }

                        Crouton.makeText(fragment.activity, "共更新了" + fragment.preferences.getNewLivesCount() + "条信息",
                                new CroutonConfig.Builder()
                                        .setIcon(R.drawable.information_n_toast)
                                        .build(),
                                R.id.crouton_location).show();
                        fragment.preferences.setNewLivesCount(0);

                        Intent intent = new Intent("org.veltarel.finance.disappearLive");
                        fragment.activity.sendBroadcast(intent);
                    }

                    // The first item of page 1 is the newest, so its id is stored as the last seen
                    // item.
                    if (fragment.page == 1 && fragment.newDataList.size() > 0) {
                        fragment.preferences.setLastLiveId(fragment.newDataList.get(0).getId());
                    }

                    // The empty view depends on the whole list, not on this page, so an empty
                    // later page leaves the existing items visible.
                    if (fragment.dataList.size() == 0) {
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                        fragment.networkFailureText.setText("暂无数据");
                        fragment.networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                        fragment.networkRetryButton.setVisibility(View.GONE);
                    } else {
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                    }

                    // After a page-1 load, load-more is enabled again only when there is something
                    // to load more after.
                    if (fragment.page == 1) {
                        fragment.recyclerView.setRefreshing(true);
                        if (fragment.dataList.size() > 0) {
                            fragment.recyclerView.setLoadMore(true);
                        }
                    }

                    if (fragment.page > 1) {
                        fragment.recyclerView.finishLoadMore();
                    }

                    // An empty page marks the end of data; any other page just ends the refresh
                    // indicator.
                    if (fragment.newDataList.size() == 0) {
                        fragment.recyclerView.noMoreData();
                    } else {
                        fragment.recyclerView.finishRefresh();
                    }

                    break;
                // Failure path, sent for a non-1000 status, a null response or a Volley error;
                // msg.obj carries a message but is not read here.
                case 3643:
                    fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);

                    // The failure view with a retry button is shown only when nothing is listed;
                    // otherwise only the toast appears.
                    if (fragment.dataList.size() == 0) {
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                        fragment.networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
                        fragment.networkFailureText.setText(fragment.activity.getResources().getString(R.string.public_network_fail));
                        fragment.networkRetryButton.setVisibility(View.VISIBLE);
                    }
                    org.ellalix.utils.AppUtils.show(fragment.context, "网络连接失败");

                    if (fragment.page == 1) {
                        fragment.recyclerView.setRefreshing(false);
                    }

                    // Rolls the page back so the next load-more asks for the same page again, for
                    // example page 3 fails, page becomes 2, and onLoadMore makes it 3 once more.
                    if (fragment.page > 1) {
                        fragment.page--;
                        fragment.recyclerView.loadMoreFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEvent(SkinChangeEvent); onDestroy unregisters.
        EventBus.getDefault().register(this);

        activity = getActivity();
        context = activity.getApplicationContext();
        preferences = Preferences.getInstance(context);
        // The adapter is built before any view exists; initViews attaches dataList to it later.
        adapter = createAdapter(null);

        handler = new LivesHandler(this);

        // Prepares the notification sound from an asset; any exception is only printed and
        // creation goes on.
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = activity.getAssets().openFd("newblogtoast.mp3");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset descriptor is closed in finally whether or not preparing succeeded.
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // dataLoaded is still false at creation, so the cached first page is always shown while
        // the network load is pending.
        if (!dataLoaded) {
            loadCache();
        }

        // Makes sure the renderer exists before setListeners attaches the item click listener in
        // initViews.
        if (liveAdapter == null) {
            liveAdapter = new WallStreetLivesAdapter(context);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lives;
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

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkRetryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.recyclerView);
        // Binds whichever list dataList refers to now, which may be the one loadCache created.
        adapter.setData(dataList);
        setupRecyclerView();
        setListeners();
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        // Enables pull-to-refresh, automatic load-more and a footer, and registers this fragment
        // for scroll-state changes used by scrollToTop.
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initFooter();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        // Runs onOuterResume only when the parent news screen is resumed and this tab is the
        // visible one.
        if (isFragmentResumed()) {
            onOuterResume();
        }
        super.onResume();
    }


    private boolean isFragmentResumed() {
        // All three conditions must hold: the parent is a NewsFragment, that parent reports itself
        // resumed, and this tab was last marked visible.
        if (getParentFragment() != null
                && getParentFragment() instanceof NewsFragment
                && ((NewsFragment) getParentFragment()).isParentResumed()
                && userVisible) {
            Logger.d("lifeCycle:", getClass().getSimpleName(), "is resume");
            return true;
        } else {
            Logger.d("lifeCycle:", getClass().getSimpleName(), "is not resume");
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Loading waits for isAdded, because the hint can arrive before the fragment is attached
        // and before preferences and adapter exist.
        if (isAdded() && isVisibleToUser) {
            forceGetData();
        }
    }

    private void forceGetData() {
        Logger.i("lifeCycle::", getClass().getSimpleName(), "forceGetData");
        // Reloads page 1 when unseen items are counted or the adapter holds nothing but its
        // footer; otherwise a filled list is left as it is when the tab is shown again.
        if (preferences != null && preferences.getNewLivesCount() > 0) {
            page = 1;
            loadPage(page);
        } else if (adapter != null && (adapter.getItemCount() - adapter.getFooterCount()) <= 0) {
            page = 1;
            loadPage(page);
        }
    }


    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(View recyclerView, int newState) {
        // 0: 滚动停止
        if (newState == 0 && pendingScrollToTop) {
            this.recyclerView.refresh();
            pendingScrollToTop = false;
        }
    }

    @Override
    public void onOuterResume() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.i("lifeCycle::", getClass().getSimpleName(), "onOuterResume");


        // Stops a refresh indicator left running while the list already has data.
        if (dataList != null && recyclerView != null && dataList.size() > 0) {
            recyclerView.finishRefresh();
        }
        if (adapter != null && recyclerView != null) {
            // Applies a skin change that arrived while the fragment was not resumed, then redraws
            // all rows.
            if (pendingRefresh) {
                pendingRefresh = false;
                liveAdapter.reset();
            }
            adapter.notifyDataSetChanged();
        }
        forceGetData();
    }

    @Override
    public void onOuterPause() {
        Logger.i("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
    }

    /**
     * 获取指定页的快讯
     *
     * @param page 页数
     */
    private void loadPage(final int page) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.i("lifeCycle::", getClass().getSimpleName(), "page:\t" + page);
        // The page number is sent as a string parameter, and the request is signed through
        // AppUtils.createSign.
        RequestParams request = new RequestParams("RealTime");
        request.put("page", page + "");
        handler.sendEmptyMessage(3641);

        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, AppUtils.createSign(getActivity().getApplicationContext(), request), request, LivesDataModelInfo.class, new VolleyRequestManager.RequestCallback<LivesDataModelInfo>() {
            // Converts the models into beans; a null response or a status other than 1000 is
            // dropped here and reported from onResponse instead.
            @Override
            public void onAsyncResponse(LivesDataModelInfo response) {
                if (response == null || response.status != 1000) {
                    return;
                }

                if (AppConfig.cacheEnabled) {
                    CacheData.getInstance(context).saveLivesJson(GsonHolder.getGson().toJson(response));
                }

                if (response.data != null) {
                    ArrayList<WallStreetLivesBean> tmpArrayList = new ArrayList<WallStreetLivesBean>();
                    Date tmpDate = new Date();
                    // time is parsed with Long.valueOf as epoch milliseconds, so a non-numeric
                    // value throws NumberFormatException; a time of 14:05 on 7 March gives "14:05"
                    // and "03/07".
                    for (LivesDataModel r : response.data) {
                        WallStreetLivesBean bean = new WallStreetLivesBean();
                        bean.id = r.id;
                        bean.time = r.time;
                        bean.color = r.color;
                        bean.type = r.type;
                        // The item text arrives as HTML and is stored as plain text.
                        bean.node_title = Html.fromHtml(r.context).toString();
                        tmpDate.setTime(Long.valueOf(bean.time));
                        bean.setDate(tmpDate.getDate());
                        bean.formatDate1 = timeFormat.format(tmpDate);
                        bean.formatDate2 = dateFormat.format(tmpDate);
                        // Items of type "data" take their title and figures from type_data and
                        // replace the title set above.
                        if (TextUtils.equals(r.type, "data")) {
                            if (r.type_data != null) {
                                bean.node_title = Html.fromHtml(r.type_data.context).toString();
                                bean.node_title = Html.fromHtml(r.type_data.context).toString();
                                bean.lastValue = r.type_data.lastValue;
                                bean.forecast = r.type_data.forecast;
                                bean.result = r.type_data.result;
                                bean.revise = r.type_data.revise;
                                bean.level = String.valueOf(r.type_data.level);
                                bean.effect = r.type_data.effect;
                                bean.image = r.type_data.image;
                            }
                        }
                        tmpArrayList.add(bean);
                    }
                    // Hands the finished list to the handler, which casts msg.obj back to an
                    // ArrayList.
                    handler.obtainMessage(3642, tmpArrayList).sendToTarget();
                }
            }

            @Override
            public void onResponse(LivesDataModelInfo response) {
                if (response != null) {
                    if (response.status != 1000) {
                        handler.obtainMessage(3643, response.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3643, AppUtils.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3643, AppUtils.getErrorMessage()).sendToTarget();
            }
        });
    }


    /**
     * 更新快讯列表
     */
    private void updateList() {
        // Page 1 replaces the contents and scrolls to the top; later pages append. clear and
        // addAll keep the same list object.
        if (1 == page) {
            dataList.clear();
            dataList.addAll(newDataList);
            adapter.setData(dataList);
            if (recyclerView != null) {
                recyclerView.scrollTo(0);
            }
        } else {
            dataList.addAll(newDataList);
            adapter.setData(dataList);
        }
    }


    /**
     * 返回顶部，滚动。
     */
    public void scrollToTop() {
        // When the first fully visible position is 0 or 1 the list counts as at the top and
        // refreshes at once; otherwise it scrolls smoothly and onScrollStateChanged refreshes when
        // scrolling stops.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItemPosition <= 1) {
            recyclerView.refresh();
        } else {
            pendingScrollToTop = true;
            recyclerView.smoothScrollTo(0);
        }

    }

    /**
     * 设置监听器
     */
    private void setListeners() {

        /**
         * 下拉刷新监听器
         */
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1.
                page = 1;

                loadPage(page);
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; message 3643 decrements it again if
                // the request fails.
                page++;
                loadingMore = false;
                loadPage(page);
            }

            @Override
            public void onLoadFinished() {

            }
        });

        /**
         * 列表项元素监听器，显示分享复制操作对话框
         */
        liveAdapter.setOnItemClickListener(new WallStreetLivesAdapter.OnLivesItemClickListener() {
            @Override
            public void onItemClick(final WallStreetLivesBean item) {
                if (item == null) {
                    return;
                }
                // Builds a sheet with two actions: position 0 copies the item text and position 1
                // opens the share screen.
                dialog = DialogHelper.createSheet(getActivity()).setup("选择操作",
                        new String[]{"复制文本", "分享资讯"},
                        true,
                        new DialogHelper.ItemClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {

                                if (LivesFragment.this.dialog != null && LivesFragment.this.dialog.isShowing()) {
                                    LivesFragment.this.dialog.dismiss();
                                }

                                if (position == 0) {
                                    String copyText;
                                    // Data items add the previous, forecast and published values
                                    // to the title; other items use the title alone.
                                    if ("data".equals(item.getType())) {
                                        copyText = item.getNode_title() + "  前值:" + item.getLastValue() + "  预测值:" + item.getForecast() + "  公布值:" + item.getResult();
                                    } else {
                                        copyText = item.getNode_title().toString();
                                    }
                                    // Nothing is copied and no toast appears when the text is
                                    // empty.
                                    if (!TextUtils.isEmpty(copyText)) {
                                        // Uses the older android.text.ClipboardManager, which is
                                        // why the listener suppresses deprecation warnings.
                                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(copyText);
                                        org.ellalix.utils.AppUtils.show(context, "你选择的内容已经复制到剪贴板");
                                    }
                                } else if (position == 1) {
                                    //进入到分享页面
                                    Intent intent = new Intent(getActivity(), NewsSharePreActivity.class);
                                    String content = "";
                                    if ("data".equals(item.getType())) {
                                        content = item.getNode_title() + "  前值:" + item.getLastValue() + "  预测值:" + item.getForecast() + "  公布值:" + item.getResult();
                                    } else {
                                        content = item.getNode_title().toString();
                                    }
                                    intent.putExtra("content", content);
                                    // The share screen receives the item time parsed by
                                    // RequestSigner.parseTime and formatted as "yyyy-MM-dd HH:mm".
                                    intent.putExtra("time", AppUtils.formatDate(RequestSigner.parseTime(item.time), "yyyy-MM-dd HH:mm"));
                                    startActivity(intent);
                                }

                            }
                        });
                dialog.setCanceledOnTouchOutside(true);
                // Shows the sheet only when it is not already showing.
                if (LivesFragment.this.dialog != null && !LivesFragment.this.dialog.isShowing()) {
                    LivesFragment.this.dialog.show();
                }
            }
        });

        /**
         * 网络失败重试按钮监听器
         */
        networkRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from page 1.
                page = 1;
                loadPage(page);
            }
        });
    }

    /**
     * 皮肤切换接收器
     */
    public void onEvent(SkinChangeEvent event) {
        // Resets the renderer and redraws now, and also marks a pending reset that onOuterResume
        // applies once more.
        pendingRefresh = true;
        if (adapter != null && liveAdapter != null) {
            liveAdapter.reset();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus, releases the sound player and drops the shared renderer.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        liveAdapter = null;
        super.onDestroy();
    }

    /**
     * 加载快讯缓存
     */
    @SuppressWarnings("deprecation")
    private void loadCache() {
        // Rebuilds the first page from the saved JSON with the same fields as the network path.
        // Required keys use get calls, so a missing one throws JSONException, which is caught and
        // leaves the list unchanged.
        try {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            SimpleDateFormat df1 = new SimpleDateFormat("MM/dd");
            String livesJson = CacheData.getInstance(context).getLivesJson();
            if (!TextUtils.isEmpty(livesJson)) {
                JSONObject obj = new JSONObject(livesJson);
                // 缓存中须有 status 字段，否则抛出 JSONException
                obj.getInt("status");
                JSONArray data = obj.getJSONArray("data");
                ArrayList<WallStreetLivesBean> tmpArrayList = new ArrayList<WallStreetLivesBean>();
                Date tmpDate = new Date();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    WallStreetLivesBean bean = new WallStreetLivesBean();
                    bean.setId(jsonObject.getString("id"));
                    bean.setTime(jsonObject.getString("time"));
                    // The cached color is stored through setText_color.
                    bean.setText_color(jsonObject.getString("color"));
                    bean.setNode_title(Html.fromHtml(jsonObject.getString("context")).toString());
                    tmpDate.setTime(Long.valueOf(bean.getTime()));
                    bean.setDate(tmpDate.getDate());
                    bean.setFormatDate1(df.format(tmpDate));
                    bean.setFormatDate2(df1.format(tmpDate));
                    String type = jsonObject.getString("type");
                    bean.setType(type);
                    // type_data is read only for "data" items that carry it; inside it, level and
                    // effect are required and the other fields default to null.
                    if (type.equals("data") && jsonObject.optJSONObject("type_data") != null) {
                        JSONObject type_data = jsonObject.getJSONObject("type_data");
                        bean.setNode_title(Html.fromHtml(type_data.optString("context")).toString());
                        bean.setLastValue(type_data.optString("lastValue", null));
                        bean.setForecast(type_data.optString("forecast", null));
                        bean.setResult(type_data.optString("result", null));
                        bean.setRevise(type_data.optString("revise", null));
                        bean.setLevel(type_data.getString("level"));
                        bean.setEffect(type_data.getInt("effect"));
                        bean.image = type_data.optString("image", null);
                    }

                    tmpArrayList.add(bean);
                }

                // The parsed list becomes the new dataList reference, and the stale last page is
                // cleared.
                adapter.setData(tmpArrayList);
                dataList = tmpArrayList;
                newDataList.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row, whatever its item, gets the same shared renderer, which is created here if it
     * does not exist yet; setData also tells that renderer the data changed.
     */
    private PullToRefreshAdapter<WallStreetLivesBean> createAdapter(List<WallStreetLivesBean> map) {
        return new PullToRefreshAdapter<WallStreetLivesBean>(map) {
            @Override
            public ItemRenderer createRenderer(Object o) {
                if (liveAdapter == null) {
                    liveAdapter = new WallStreetLivesAdapter(context);
                }
                return liveAdapter;
            }

            @Override
            public void setData(List<WallStreetLivesBean> data) {
                super.setData(data);
                if (liveAdapter != null) {
                    liveAdapter.onDataChanged();
                }
            }
        };
    }


}
