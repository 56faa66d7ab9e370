/*
 * Shows the user's own quote list in a pull-to-refresh view, either as sortable rows under a
 * header or as a grid, and keeps it current. Local loads run on a TaskExecutor thread that reads
 * CustomQuotesData under its read lock and builds rows in the stored id order plus an
 * id-to-position map. FragmentHandler receives that result on the main thread, fills the shown
 * list and its stored-order backup, and subscribes the ids for pushes. A pushed quote is copied
 * into its row and persisted, with screen refreshes spaced apart; a push asking for an HTTP fetch
 * starts a batch request whose rows are saved and shown through the same handler. onCancel and
 * onConfirm start and stop pushes; onResume and onPause call them only while the parent quotes
 * screen is resumed and this page is visible, and setUserVisibleHint calls them on each visibility
 * change once attached.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.event.EmptyModelP;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Acts as its own BaseView, and its ActionCallback methods onCancel and onConfirm serve as the
 * start and stop of live quote pushes.
 */
public class AllQuotesCustomFragment extends BaseFragment implements BaseView, ActionCallback {
    @BindView(R.id.ptr_list)
    PullToRefreshListView listView;
    @BindView(R.id.ll_margin_sort)
    LinearLayout ll_margin_sort;
    @BindView(R.id.iv_margin_sort)
    ImageView iv_marginSort;
    @BindView(R.id.ll_price_sort)
    LinearLayout ll_price_sort;
    @BindView(R.id.iv_price_sort)
    ImageView iv_priceSort;
    /**
     * Row adapter for list mode, created on the first list-mode refreshAdapter and reused after
     * that; the item click listener also reads positions and quotes from it.
     */
    private ListQuotesAdapter quotesAdapter;
    /**
     * Grid adapter for the non-list mode, created on first use and reused; it hands clicks back
     * through its own listener.
     */
    private GridQuotesAdapter simpleQuotesAdapter;
    @BindView(R.id.llyt_loading)
    LinearLayout ll_loading;
    @BindView(R.id.iv_loading_pic)
    ImageView ivLoadingPic;
    @BindView(R.id.cl_list_top)
    LinearLayout cl_list_top;
    @BindView(R.id.tv_margin)
    TextView tv_margin;
    @BindView(R.id.tv_price_type)
    TextView tv_priceType;

    private Preferences preferences;
    /**
     * Rows as shown, in the current sort order. Each load replaces them, and pushes update them in
     * place through idIndexMap; worker threads touch them only under this fragment's monitor.
     */
    private ArrayList<QuotesBean> quotesList = new ArrayList<>();
    /**
     * Copy of the last loaded rows in stored id order, which the "normal" sort copies back into
     * quotesList.
     */
    private ArrayList<QuotesBean> allQuotesBackup = new ArrayList<>();
    private CustomQuotesData customQuotesData;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    /**
     * Latest value from setUserVisibleHint; isFragmentResumed and onResume need it true before
     * pushes start.
     */
    boolean visibleToUser;
    /**
     * Cleared by the first loadLocalQuotes, so onResume restarts pushes only after a load has been
     * made.
     */
    boolean firstLoad = true;
    /**
     * Stored ids in their saved order, given to FloatQuotesTcpHelper.subscribe after each local
     * load.
     */
    private ArrayList<String> sortedIds = new ArrayList<>();
    /**
     * Count of consecutive failure messages. NEW_LIST_VIEW and UPDATE_LIST_VIEW reset it.
     */
    private int failCount = 0;
    /**
     * Time of the last list rebuild or push-driven refresh. It keeps push refreshes at least 500
     * ms apart.
     */
    long lastRefreshTime;
    private QuotesRequestBuilder<QuotesBean> quotesPusher;
    private FragmentHandler uiHandler;
    /**
     * Maps a quote id to its index in quotesList so a pushed quote can be copied into its row. It
     * is rebuilt after every load and every sort, since sorting moves rows.
     */
    private ArrayMap<String, Integer> idIndexMap = new ArrayMap<>();
    /**
     * View mode seen at the last check. onResume compares it with the current setting to detect a
     * switch between list and grid.
     */
    private boolean lastMarginMode;
    private Context appContext;

    private SettingData settingData;
    /**
     * Current sort key. sortQuotes handles "normal", "price_up", "price_down", "margin_up" and
     * "margin_down"; any other value leaves the order as it is.
     */
    private String sortType = "normal";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any loader thread or push can post to it.
        uiHandler = new FragmentHandler(this);
        // Registers the onEvent methods for EmptyModelO and EmptyModelP; onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        settingData = SettingData.getInstance(getActivity().getApplicationContext());
        customQuotesData = CustomQuotesData.getInstance(getActivity().getApplicationContext());
        lastMarginMode = preferences.isShowListView();
        Logger.logVerbose("TAG＝＝＝＝＝＝", "自选列表onCreate");
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        appContext = getActivity().getApplicationContext();
        // Push client for live quotes. onCancel installs its listener, and FloatQuotesTcpHelper
        // subscribes or unsubscribes it.
        quotesPusher = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        listView.getRefreshableView().setSelector(R.color.public_trans);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions sit one above adapter indexes, so position - 1 is the quote
                // index. With getCount() of 5, position 3 opens quote 2 in the trade screen,
                // position 5 opens the edit screen, and position 6 or above does nothing.
                if ((quotesAdapter != null && quotesAdapter.getCount() > position - 1)) {
                    if (position >= quotesAdapter.getCount()) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
                        Intent intent = new Intent(getActivity(), CustomQuoteEditActivity.class);
                        startActivity(intent);
                        return;
                    }
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
                    QuotesBean bean = quotesAdapter.getQuote(position - 1);
                    if (bean == null)
                        return;

                    Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                    intent.putExtra("id", bean.getId());
                    // The trade screen gets the whole shown list in its current sort order,
                    // together with the tapped index.
                    intent.putParcelableArrayListExtra("beans", quotesList);
                    intent.putExtra("index", position - 1);
                    intent.putExtra("quotesBean", bean);
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull re-reads stored quotes; passing true makes the DATA_LOADED handler end
                // the pull animation.
                loadLocalQuotes(true);
            }
        });
        // The loading picture shows only while there are no rows yet, as on the first creation of
        // the view.
        if (quotesList.size() > 0) {
            ivLoadingPic.setVisibility(View.GONE);
            ivLoadingPic.setImageDrawable(null);
        } else {
            ivLoadingPic.setImageDrawable(getResources().getDrawable(R.drawable.bg_logo_news_loading));
            ivLoadingPic.setVisibility(View.VISIBLE);
        }

        ll_price_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header only advances the stored sort type. The EmptyModelP event then
                // reloads sortType and re-sorts through onEvent, so sorting happens in one place.
                settingData.cycleSortType(0);
                EventBus.getDefault().post(new EmptyModelP());
            }
        });
        ll_margin_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingData.cycleSortType(1);
                EventBus.getDefault().post(new EmptyModelP());
            }
        });
    }

    /**
     * Fetches fresh quotes for the given ids over HTTP when the push client asks for them. Only
     * the async callback acts on the result. A status of 1000 with non-empty data is cached and
     * then saved and shown on a worker thread. Other statuses, null data and network errors post
     * DATA_GET_FAIL. A null result or an empty data list posts nothing.
     */
    private void requestBatchQuotes(JSONArray ids) {

        com.android.volley.a.RequestParams quotesParams = new com.android.volley.a.RequestParams("GetBatchQuotes");
        quotesParams.put("ids", ids.toString());
        quotesParams.put("from", "AllQuotesCustomFragment");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.signParams(getActivity().getApplicationContext(), quotesParams), quotesParams,
                QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object result) {
                        processAsyncQuotes((QuotesModelInfo) result);
                    }

                    @Override
                    public void onResponse(Object result) {
                        processQuotes((QuotesModelInfo) result);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendQuotesMessage(null);
                    }

                    public void processQuotes(QuotesModelInfo info) {


                    }

                    public void processAsyncQuotes(final QuotesModelInfo info) {
                        if (info == null) return;
                        if (info.status == 1000 && info.data != null) {
                            if (!info.data.isEmpty()) {
                                // The raw response is cached as JSON before the per-id save
                                // starts.
                                CacheData.getInstance(appContext)
                                        .setQuoteDataCache(GsonHolder.getGson().toJson(info));
                                // saveAndShowQuotes takes CustomQuotesData's locks and persists
                                // the map, and it runs on a TaskExecutor thread.
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveAndShowQuotes(info);
                                    }
                                });
                            }
                        } else {
                            sendQuotesMessage(null);
                        }
                    }
                });
    }

    /**
     * 持久化Quotes并推送到主线程做UI展示
     *
     * @param info 最新行情
     */
    private void saveAndShowQuotes(QuotesModelInfo info) {
        // Returns without saving when the activity is gone or finishing, so a late response leaves
        // the stored quotes untouched.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Keyed by id in server order. A repeated id keeps its first position but holds the later
        // bean, as LinkedHashMap does on re-insert.
        LinkedHashMap<String, QuotesBean> quotes = new LinkedHashMap<>();
        for (QuotesBean bean : info.data) {
            quotes.put(bean.getId(), bean);
        }


        // The stored quotes are cleared and replaced as one step under the write lock, so no
        // reader sees the empty map in between.
        customQuotesData.getWriteLock().lock();
        try {
            customQuotesData.clearQuotes();
            customQuotesData.putAllQuotes(quotes);
            customQuotesData.saveMap(quotes);
            // The read lock is taken before the write lock is released, so no other writer can
            // change the saved map before it is read back below. The finally after the read-back
            // releases it.
            customQuotesData.getReadLock().lock();
        } finally {
            customQuotesData.getWriteLock().unlock();
        }

        try {
            LinkedHashMap<String, QuotesBean> finalQuotes = customQuotesData.getQuotes();
            // Rows follow the stored id list, not the server order. For ids [B, A] and a map
            // holding A and B, sortedData is [B, A], and idIndexMap maps B to 0 and A to 1. The
            // loop runs once per map entry, so an id list shorter than the map throws
            // JSONException and nothing is sent. An id absent from the map adds a null row.
            JSONArray localIds = customQuotesData.getQuoteIds();

            int count = finalQuotes.size();
            ArrayList<QuotesBean> sortedData = new ArrayList<>();
            // idIndexMap is rebuilt under the fragment monitor, the same one that sortQuotes and
            // push handling use.
            synchronized (this) {
                idIndexMap.clear();
                for (int i = 0; i < count; i++) {
                    sortedData.add(finalQuotes.get(localIds.getString(i)));
                    idIndexMap.put(localIds.getString(i), i);
                }
            }

            // The rows go out in the stored id order, matching idIndexMap above.
            sendQuotesMessage(sortedData);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            customQuotesData.getReadLock().unlock();
        }
    }

    /**
     * Routes a batch result to the handler. A non-empty list becomes NEW_LIST_VIEW and stamps
     * lastRefreshTime, which also holds off the next push refresh for 500 ms. A null or empty list
     * becomes DATA_GET_FAIL.
     */
    private void sendQuotesMessage(ArrayList<QuotesBean> sortedData) {
        if (sortedData != null && sortedData.size() > 0) {
            uiHandler.obtainMessage(NEW_LIST_VIEW, sortedData).sendToTarget();
            lastRefreshTime = System.currentTimeMillis();
        } else {
            uiHandler.sendEmptyMessage(DATA_GET_FAIL);
        }
    }

    /**
     * Rebuilds the shown list from stored quotes. It touches views before handing the read to a
     * TaskExecutor thread, so its callers run it on the main thread. The result comes back as
     * DATA_LOADED, with arg1 set to 1 when showToast is true. It returns early when views are
     * unbound or the activity is finishing.
     */
    private void loadLocalQuotes(boolean showToast) {
        if (llyNetWork == null || getActivity() == null || getActivity().isFinishing())
            return;

        firstLoad = false;
        final Context context = getActivity().getApplicationContext();

        if (llyNetWork.getVisibility() != View.GONE) {
            llyNetWork.setVisibility(View.GONE);
        }
        // The full-screen loader shows only for an empty list that is not already showing the pull
        // spinner.
        if (!listView.isRefreshing() && quotesList.size() <= 0)
            ll_loading.setVisibility(View.VISIBLE);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The field is reassigned from this worker thread, using the same singleton lookup
                // as onCreate.
                customQuotesData = CustomQuotesData.getInstance(context.getApplicationContext());

                LinkedHashMap<String, QuotesBean> finalQuotes = new LinkedHashMap<>();
                ArrayList<QuotesBean> sortedData = new ArrayList<>();

                customQuotesData.getReadLock().lock();
                try {
                    // The map is copied while the read lock is held, and the rows below are built
                    // from that copy.
                    finalQuotes.putAll(customQuotesData.getQuotes());
                    JSONArray localIds = customQuotesData.getQuoteIds();

                    // As in saveAndShowQuotes, the loop runs once per map entry over the stored id
                    // list. If it throws JSONException, the rows built so far are still posted
                    // below.
                    int count = finalQuotes.size();
                    synchronized (AllQuotesCustomFragment.this) {
                        idIndexMap.clear();
                        for (int i = 0; i < count; i++) {
                            sortedData.add(finalQuotes.get(localIds.getString(i)));
                            idIndexMap.put(localIds.getString(i), i);
                        }
                    }

                    synchronized (AllQuotesCustomFragment.this) {
                        // sortedIds is swapped under the monitor because the handler reads it
                        // under the same lock when subscribing.
                        sortedIds = RequestSigner.toStringList(localIds);
                    }

                    sortedData.trimToSize();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    customQuotesData.getReadLock().unlock();
                }

                // Posted even after a JSONException, possibly with an empty list, which
                // DATA_LOADED then shows as it is.
                uiHandler.obtainMessage(DATA_LOADED, showToast ? 1 : 0, 0, sortedData).sendToTarget();
            }
        });
    }

    /**
     * Puts finalQuotes into the adapter for the current view mode, creating and attaching that
     * adapter on first use. In list mode the header shows and, unless isRiseFall is true,
     * sortQuotes reorders quotesList first. Push refreshes pass true, so rows keep their places
     * while their values change. Grid mode hides the header and never sorts.
     */
    private void refreshAdapter(ArrayList<QuotesBean> finalQuotes, boolean isRiseFall) {
        if (listView == null) return;

        if (preferences.isShowListView()) {
            if (isRiseFall == false) {
                sortQuotes();
            }
            cl_list_top.setVisibility(View.VISIBLE);
            if (quotesAdapter == null) {
                quotesAdapter = new ListQuotesAdapter(getActivity());
                quotesAdapter.setShowFooter(true);

                if (quotesList != null) {
                    quotesAdapter.setQuotes(finalQuotes);
                }

                // Colors are reapplied on every refresh, not only when the adapter is created.
                quotesAdapter.applyColors(getActivity());
                listView.setAdapter(quotesAdapter);
            } else {
                quotesAdapter.applyColors(getActivity());
                if (finalQuotes != null) {
                    quotesAdapter.setQuotes(finalQuotes);
                }
                quotesAdapter.notifyDataSetChanged();
            }
        } else {
            cl_list_top.setVisibility(View.GONE);
            if (simpleQuotesAdapter == null) {
                simpleQuotesAdapter = new GridQuotesAdapter(getActivity());
                // A null bean opens the edit screen. Otherwise the trade screen receives the
                // grid's own list and the tapped quote's index in it, found by id rather than by
                // cell position.
                simpleQuotesAdapter.setOnQuoteClickListener(new GridQuotesAdapter.OnQuoteClickListener() {

                    @Override
                    public void onQuoteClick(QuotesBean quotesBean, int position) {
                        if (quotesBean == null) {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
                            Intent intent = new Intent(getActivity(), CustomQuoteEditActivity.class);
                            startActivity(intent);
                        } else {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
                            Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                            intent.putExtra("id", quotesBean.id);
                            intent.putParcelableArrayListExtra("beans", simpleQuotesAdapter.getQuotes());
                            intent.putExtra("index", indexOfQuote(simpleQuotesAdapter.getQuotes(), quotesBean.id));
                            intent.putExtra("quotesBean", quotesBean);
                            intent.putExtra("view", "CustomQuoteFragment click_price_zx");
                            Logger.logDebug("CheckQuote::", getClass().getSimpleName(), "clickPosition:\t" + indexOfQuote(simpleQuotesAdapter.getQuotes(), quotesBean.id), "position:\t" + position);
                            startActivity(intent);
                        }
                    }
                });
                simpleQuotesAdapter.applyColors(getActivity());
                if (finalQuotes != null) {
                    simpleQuotesAdapter.setQuotes(finalQuotes);
                }
                listView.setAdapter(simpleQuotesAdapter);
            } else {
                simpleQuotesAdapter.applyColors(getActivity());
                if (finalQuotes != null) {
                    simpleQuotesAdapter.setQuotes(finalQuotes);
                }
                simpleQuotesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search by id. It returns -1 for a null or empty list or an id that is not present;
     * for ids [X, Y, Z] and Y it returns 1.
     */
    private int indexOfQuote(List<QuotesBean> quotes, String id) {
        if (quotes != null && quotes.size() > 0) {
            int count = quotes.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(id, quotes.get(i).id))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Message codes understood by FragmentHandler. Loaders, pushes and the batch request post them
     * from worker threads.
     */
    static final int DATA_LOADED = 1;
    static final int UPDATE_LIST_VIEW = 2;
    static final int DATA_GET_FAIL = 3;
    static final int NEW_LIST_VIEW = 5;

    /**
     * Created in onCreate, so it handles messages on that thread's looper, the main one. It holds
     * the fragment weakly so queued messages do not keep a destroyed fragment alive, and it drops
     * messages once the fragment, its activity or its bound views are gone.
     */
    static class FragmentHandler extends Handler {
        WeakReference<AllQuotesCustomFragment> fragmentRef;

        FragmentHandler(AllQuotesCustomFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AllQuotesCustomFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.ivLoadingPic == null)
                return;

            switch (msg.what) {
                // Push refresh: values were already copied into quotesList, so only the adapter is
                // redrawn, without re-sorting.
                case UPDATE_LIST_VIEW:
                    fragment.failCount = 0;

                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.ivLoadingPic.setImageDrawable(null);
                    fragment.ll_loading.setVisibility(View.GONE);

                    fragment.refreshAdapter(fragment.quotesList, true);
                    fragment.listView.onRefreshComplete();
                    break;
                case DATA_LOADED:
                    // Replaces the shown rows under the monitor that the worker threads use; the
                    // backup keeps the stored order for the "normal" sort.
                    synchronized (fragment) {
                        fragment.quotesList.clear();
                        fragment.quotesList.addAll((ArrayList<QuotesBean>) msg.obj);
                    }
                    fragment.allQuotesBackup.clear();
                    fragment.allQuotesBackup.addAll((ArrayList<QuotesBean>) msg.obj);
                    // arg1 is 1 only for a user pull, the one case whose spinner must be stopped
                    // here.
                    if (msg.arg1 == 1)
                        fragment.listView.onRefreshComplete();

                    // Re-sorting here applies the current sort to the fresh rows and rebuilds
                    // idIndexMap for them.
                    fragment.refreshAdapter(fragment.quotesList, false);
                    synchronized (fragment) {
                        // Subscribes the stored ids after each load so pushes follow the latest
                        // saved list.
                        FloatQuotesTcpHelper.subscribe(fragment.getActivity(), fragment.quotesPusher, fragment.sortedIds);
                    }
                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.ivLoadingPic.setImageDrawable(null);
                    fragment.ll_loading.setVisibility(View.GONE);
                    break;
                case NEW_LIST_VIEW:
                    // Server rows replace both the shown list and the backup, so "normal"
                    // restores the stored order with the new rows.
                    synchronized (fragment) {
                        fragment.quotesList.clear();
                        fragment.quotesList.addAll((ArrayList<QuotesBean>) msg.obj);
                    }
                    fragment.allQuotesBackup.clear();
                    fragment.allQuotesBackup.addAll((ArrayList<QuotesBean>) msg.obj);
                    fragment.failCount = 0;
                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.ivLoadingPic.setImageDrawable(null);
                    fragment.ll_loading.setVisibility(View.GONE);
                    fragment.refreshAdapter(fragment.quotesList, false);
                    fragment.listView.onRefreshComplete();
                    break;
                case DATA_GET_FAIL:
                    fragment.ll_loading.setVisibility(View.GONE);
                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.ivLoadingPic.setImageDrawable(null);
                    fragment.listView.onRefreshComplete();

                    // Three failures in a row pass silently; the fourth shows the toast and
                    // restarts the count. DATA_LOADED does not reset the count.
                    fragment.failCount++;
                    if (fragment.failCount > 3) {
                        AppUtils.showShortToast(fragment.getActivity().getApplicationContext(), "加载失败");
                        fragment.failCount = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On EmptyModelO the margin header label is refreshed and the rows are redrawn, re-sorted in
     * list mode.
     */
    public void onEvent(EmptyModelO event) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (preferences != null)
            preferences.updateProfitLossLabel(tv_margin);
        refreshAdapter(quotesList, false);
    }

    /**
     * On EmptyModelP, which the sort headers post, the sort type and arrow icons are reloaded from
     * SettingData. Only list mode redraws, since grid mode has no sort.
     */
    public void onEvent(EmptyModelP event) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (settingData != null) {
            sortType = settingData.getQuoteSortType();
            settingData.applySortIcons(iv_priceSort, iv_marginSort);
        }
        if (preferences.isShowListView())
            refreshAdapter(quotesList, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns unless the parent is resumed and this page is visible, so a hidden page does not
        // start pushes.
        if (!isFragmentResumed()) return;
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onResume");
        // The view mode may have changed while this page was away. An existing adapter for the new
        // mode is swapped in; if none exists yet, the next refreshAdapter creates it.
        if (preferences.isShowListView() != lastMarginMode) {
            if (preferences.isShowListView()) {
                if (quotesAdapter != null)
                    listView.setAdapter(quotesAdapter);
            } else {
                if (simpleQuotesAdapter != null)
                    listView.setAdapter(simpleQuotesAdapter);
            }
            lastMarginMode = preferences.isShowListView();
        }
        // Pushes restart here only after a first load; before that, setUserVisibleHint starts
        // them.
        if (visibleToUser && !firstLoad)
            onCancel();
    }

    private boolean isFragmentResumed() {
        // True only when the parent is an AllQuotesFragment reporting isOuterResumed and this page
        // is visible; any other parent, or none, gives false.
        if (getParentFragment() == null
                || !(getParentFragment() instanceof AllQuotesFragment)
                || !(((AllQuotesFragment) getParentFragment()).isOuterResumed() && visibleToUser)) {
            Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is not resume");
            return false;
        }
        Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is resume");
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes only if this page counted as resumed.
        if (!isFragmentResumed()) return;

        onConfirm();
    }

    @Override
    public void onConfirm() {
        // Stops pushes for this page. It does nothing before initViews has made the push client or
        // when no activity is attached.
        if (getActivity() == null || quotesPusher == null)
            return;
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesPusher);
    }

    @Override
    public void onCancel() {
        // Starts live updates: installs the push listener, schedules a local reload 400 ms later,
        // and reapplies colors, the margin label, the price type text and the sort state from
        // settings.
        if (getActivity() == null || uiHandler == null)
            return;
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        quotesPusher.setListener(new QuotesListener() {
            @Override
            public void onAsyncQuotesDataChanged(ArrayList arrayList, Object object) {
                handleQuoteChange(arrayList, (QuotesBean) object);
            }

            @Override
            public void onHttpQuotesRequest(ArrayList ids) {
                requestBatchQuotes(new JSONArray(ids));
            }

            public void handleQuoteChange(ArrayList<String> arrayList, QuotesBean quote) {
                // A null quote or an empty list counts as a failure toward the toast in
                // DATA_GET_FAIL.
                if (quote == null || quotesList.size() <= 0) {
                    uiHandler.sendEmptyMessage(DATA_GET_FAIL);
                    return;
                }

                boolean known;
                // The lookup and in-place copy share the monitor with the loaders and sortQuotes.
                // The size check covers a map rebuilt for new data while quotesList still holds
                // the older, shorter list.
                synchronized (AllQuotesCustomFragment.this) {
                    Integer index = idIndexMap.get(quote.id);
                    known = index != null;
                    if (known && index < quotesList.size()) {
                        quotesList.get(index).cloneBean(quote);
                    }
                }
                // Only quotes already on this page are written to the store; unknown ids are
                // ignored.
                if (known) {
                    customQuotesData.addQuote(quote);
                    customQuotesData.persist();
                }

                // Refreshes are spaced at least 500 ms apart. With lastRefreshTime at 1000, a push
                // at 1300 only updates data, while one at 1600 posts UPDATE_LIST_VIEW and moves
                // the stamp to 1600.
                if (System.currentTimeMillis() - lastRefreshTime > 500) {
                    uiHandler.obtainMessage(UPDATE_LIST_VIEW).sendToTarget();
                    lastRefreshTime = System.currentTimeMillis();
                }
            }
        });

        // The reload is posted on uiHandler, so it runs on the main thread as loadLocalQuotes
        // needs.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLocalQuotes(false);
            }
        }, 400);

        if (quotesAdapter != null)
            quotesAdapter.applyColors(getActivity().getApplicationContext());

        if (simpleQuotesAdapter != null)
            simpleQuotesAdapter.applyColors(getActivity().getApplicationContext());

        if (preferences != null)
            preferences.updateProfitLossLabel(tv_margin);

        if (settingData != null) {
            settingData.applyPriceTypeText(tv_priceType);
            sortType = settingData.getQuoteSortType();
            settingData.applySortIcons(iv_priceSort, iv_marginSort);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        // Stored before the isAdded check, so onResume and isFragmentResumed see it even when the
        // hint arrives before attachment.
        visibleToUser = isVisibleToUser;
        if (!isAdded()) return;

        // Visibility alone starts or stops pushes here, without the parent check used in onResume
        // and onPause.
        if (isVisibleToUser) {
            onCancel();
        } else {
            onConfirm();
        }
    }

    /**
     * Reloads stored quotes, but only while the page is visible.
     */
    private Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (!visibleToUser) return;
            loadLocalQuotes(false);
        }
    };

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        quotesPusher.connect();
        super.onDestroy();
        Logger.logVerbose("TAG＝＝＝＝＝＝", "自选列表onDestroy");
    }

    /**
     * Reorders quotesList in place by sortType, then rebuilds idIndexMap so pushes land on the
     * moved rows. "normal" restores allQuotesBackup. The method is synchronized on the fragment,
     * the same monitor the worker threads use.
     */
    private synchronized void sortQuotes() {
        Logger.logWarning("sort");
        switch (sortType) {
            case "normal":
                quotesList.clear();
                quotesList.addAll(allQuotesBackup);
                break;
            case "price_up":
                // In every sort, rows whose current price is 0 go last in either direction. On
                // prices 0, 5, 3, price_up gives 3, 5, 0 and price_down gives 5, 3, 0.
                Collections.sort(quotesList, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return compareQuotes((QuotesBean) a, (QuotesBean) b);
                    }

                    int compareQuotes(QuotesBean a, QuotesBean b) {
                        if (settingData.getCurrentPrice(a) == 0 && settingData.getCurrentPrice(b) == 0) {
                            return 0;
                        } else if (settingData.getCurrentPrice(a) == 0) {
                            return 1;
                        } else if (settingData.getCurrentPrice(b) == 0) {
                            return -1;
                        }
                        // The difference is mapped to -1, 0 or 1 rather than cast to int, so a gap
                        // such as 0.4 still orders the pair instead of truncating to 0.
                        double value = settingData.getCurrentPrice(a) - settingData.getCurrentPrice(b);
                        if (value > 0)
                            return 1;
                        else if (value < 0)
                            return -1;
                        else
                            return 0;
                    }
                });
                break;
            case "price_down":
                Collections.sort(quotesList, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return compareQuotes((QuotesBean) a, (QuotesBean) b);
                    }

                    int compareQuotes(QuotesBean a, QuotesBean b) {
                        if (settingData.getCurrentPrice(a) == 0 && settingData.getCurrentPrice(b) == 0) {
                            return 0;
                        } else if (settingData.getCurrentPrice(a) == 0) {
                            return 1;
                        } else if (settingData.getCurrentPrice(b) == 0) {
                            return -1;
                        }
                        double value = settingData.getCurrentPrice(a) - settingData.getCurrentPrice(b);
                        if (value > 0)
                            return -1;
                        else if (value < 0)
                            return 1;
                        else
                            return 0;
                    }
                });
                break;
            case "margin_up":
                Collections.sort(quotesList, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return compareQuotes((QuotesBean) a, (QuotesBean) b);
                    }

                    int compareQuotes(QuotesBean a, QuotesBean b) {
                        if (settingData.getCurrentPrice(a) == 0 && settingData.getCurrentPrice(b) == 0) {
                            return 0;
                        } else if (settingData.getCurrentPrice(a) == 0) {
                            return 1;
                        } else if (settingData.getCurrentPrice(b) == 0) {
                            return -1;
                        }
                        // Zero-price rows still go last. Priced rows are compared by absolute
                        // margin when isShowMargin is on and by margin percent otherwise, and the
                        // setting is read on every comparison.
                        double value = Preferences.getInstance(appContext).isShowMargin() ?
                                a.getMarginDouble() - b.getMarginDouble() : a.getMarginPercentDouble() - b.getMarginPercentDouble();
                        if (value > 0)
                            return 1;
                        else if (value < 0)
                            return -1;
                        else
                            return 0;
                    }
                });
                break;
            case "margin_down":
                Collections.sort(quotesList, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return compareQuotes((QuotesBean) a, (QuotesBean) b);
                    }

                    int compareQuotes(QuotesBean a, QuotesBean b) {
                        if (settingData.getCurrentPrice(a) == 0 && settingData.getCurrentPrice(b) == 0) {
                            return 0;
                        } else if (settingData.getCurrentPrice(a) == 0) {
                            return 1;
                        } else if (settingData.getCurrentPrice(b) == 0) {
                            return -1;
                        }
                        // Reverse of margin_up for priced rows; zero-price rows still go last.
                        double value = Preferences.getInstance(appContext).isShowMargin() ?
                                a.getMarginDouble() - b.getMarginDouble() : a.getMarginPercentDouble() - b.getMarginPercentDouble();
                        if (value > 0)
                            return -1;
                        else if (value < 0)
                            return 1;
                        else
                            return 0;
                    }
                });
                break;
        }

        // Rebuilt for every sort type, including unknown ones that leave the order unchanged.
        idIndexMap.clear();
        for (int i = 0; i < quotesList.size(); i++) {
            idIndexMap.put(quotesList.get(i).id, i);
        }
    }

}
