/*
 * Shows one category of market quotes inside a parent quotes screen. It uses either a sortable
 * list (quoteListView with MarketQuotesAdapter) or a grid of up to three quotes per row under
 * group headers (bankVarietyView with BankVarietyAdapter). loadTypeQuotes fetches the category
 * over HTTP, reshapes the response and posts it to QuoteHandler, which is where data is put into
 * the views and the visible view is chosen. Live prices from quotesClient are copied into the
 * shown beans by updateQuote, with redraws limited to one handler message per 500 ms. Becoming
 * visible or resumed runs onCancel to refresh, and becoming hidden or paused runs onConfirm to
 * unsubscribe. Sort and display settings arrive as EventBus events.
 */
package org.veltarel.finance.active.markets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.view.TypeQuotesView;
import org.veltarel.finance.bean.BankVarietyBean;
import org.veltarel.finance.bean.ParentTypeBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.event.EmptyModelP;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.BigQuotesBean;
import org.veltarel.finance.trade.modules.TypeQuotesModelInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

public class QuoteFragment extends BaseFragment implements BaseView, TypeQuotesView, ActionCallback {
    private LinearLayout loadingLayout;
    private ImageView loadingPic;
    private LinearLayout networkFailureLayout;
    /**
     * Category id sent as the "type" request parameter; it is read from the arguments in
     * setUserVisibleHint and replaced with "" when that argument is missing, so requests and logs
     * never see null.
     */
    private String typeId = "";
    private ParentTypeBean typeData = new ParentTypeBean();
    private Activity activity;
    private Context appContext;
    private Preferences preferences;
    private MarketQuotesAdapter quoteAdapter;
    private TextView emptyText;
    private LinearLayout priceSortLayout;
    private LinearLayout marginSortLayout;
    private PullToRefreshListView quoteListView;
    private Button retryButton;

    /**
     * Last value passed to setUserVisibleHint; isParentResumed requires it, so onResume and
     * onPause only act for the page the user is currently shown.
     */
    private boolean userVisible = false;

    private PullToRefreshRecycleView bankVarietyView;
    private BankVarietyAdapter bankAdapter;
    private QuotesRequestBuilder<QuotesBean> quotesClient;

    /**
     * Counts failures of background (type 0) requests since the last success; case 3213 shows a
     * toast once it passes 3 and then resets it, and case 3212 sets it back to zero.
     */
    private int failureCount = 0;
    /**
     * Backing list of bankAdapter, shared by reference: fillBankList and fillVarietyList clear and
     * refill this same list, so the adapter only needs a notify, never a replacement.
     */
    private List<BankVarietyBean> bankList = new ArrayList<>();
    private SettingData settingData;
    /**
     * Scratch row under construction: the header builders and row builders assign a new bean here
     * before it is appended, so each new bean must be created before addRow or a header method
     * adds it.
     */
    private BankVarietyBean currentBankItem;
    private Handler handler;
    private ImageView priceSortIcon, marginSortIcon;
    private LinearLayout listTopLayout;
    private TextView marginView;

    private ConstraintLayout mainContractTitleLayout;
    private TextView searchAllText;


    /**
     * Backing list of the horizontal forward strip, used for typeMode 2; fillForwardList fills it
     * once, and tapping an entry scrolls the quote list to that group's header.
     */
    private BankVarietyAdapter forwardAdapter;
    private PullToRefreshRecycleView forwardView;
    private List<BankVarietyBean> forwardList = new ArrayList<>();
    private TextView priceTypeText;

    private View shadowView;

    /**
     * Layout mode from the "TYPE" argument. Modes 0 and 1 pick grid or list by the response's
     * hasChild flag. Mode 2 adds the forward strip and sorts inside each group. Any other value,
     * including the initial -1, posts no success message from loadTypeQuotes.
     */
    private int typeMode = -1;
    /**
     * True between onCancel/onResume and onConfirm/onPause; case 3212 subscribes to live quotes
     * only while it is true, so a response that lands after pausing does not subscribe.
     */
    private boolean resumed;
    /**
     * Time of the last redraw message sent from updateQuote; it starts at 0, so the first push
     * always triggers a redraw.
     */
    private long lastPushTime;
    /**
     * "IS_MAIN" argument, sent with each request; when it equals "1" the response is always shown
     * as a flat grid with a search entry, whatever typeMode is.
     */
    private String isMain = "0";
    private String typeName = "";
    /**
     * One of "normal", "price_up", "price_down", "margin_up" or "margin_down", read from
     * settingData on resume and on EmptyModelP; any other string leaves the order as it is in
     * applySort.
     */
    private String sortType = "price_up";
    /**
     * Copy of the groups in server order, taken when list data arrives; the "normal" sort rebuilds
     * typeData from it. The copies hold the same quote objects, so live price updates reach both.
     */
    private List<TypeBean> typeList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before the quotes listener or loadTypeQuotes can post to it.
        // QuoteHandler holds the fragment weakly, so queued messages do not keep a closed fragment
        // in memory.
        handler = new QuoteHandler(this);

        // getActivity() must be non-null here because appContext is taken from it, and every later
        // request and preference lookup uses these fields.
        initFields();
        Logger.logWarning("fragment ", typeId + " onCreate~~~~~~~");

        EventBus.getDefault().register(this);
        resumed = true;

        quotesClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The auto refresh setting is in seconds and the client interval is in milliseconds; a
        // setting of 5 gives 5000.
        quotesClient.setInterval(org.veltarel.finance.common.data.Preferences.getInstance(getActivity().getApplicationContext()).getAutoRefreshTime() * 1000);
        quotesClient.setListener(new QuotesListener<QuotesBean>() {
            @Override
            public void onAsyncQuotesDataChanged(ArrayList<String> changedNames, QuotesBean data) {
                // Pushed changes reach updateQuote, which patches the shown bean in place instead
                // of reloading the category.
                onQuoteChanged(changedNames, data);
            }

            public void onQuoteChanged(ArrayList<String> arrayList, QuotesBean bean) {
                updateQuote(bean);

            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> arrayList) {
                // Interval ticks reload over HTTP with type 0, marking the request as background:
                // its errors are counted rather than toasted at once, and its success does not
                // subscribe again. Nothing is sent while the activity is finishing, when no
                // network is available, or when networkType is -1.
                if (!activity.isFinishing()) {
                    if (RequestSigner.isNetworkAvailable(appContext) && DeviceGlobals.networkType != -1) {
                        loadTypeQuotes(typeId, 0);
                    }
                }
            }
        });
    }

    /**
     * In list mode the row comes from typeData's id-to-position map, which applySort writes in the
     * adapter's display order. In grid mode the id must first be found among bankAdapter's quotes.
     * If a redraw went out at time t, a push at t+200 ms only changes data, and a push at t+700 ms
     * sends the next 722, which also draws the earlier change.
     */
    private void updateQuote(QuotesBean bean) {
        if (quoteListView.getVisibility() == View.VISIBLE) {
            if (typeData.getQuotesPosition(bean.id) >= 0) {
                List<QuotesBean> quotes = quoteAdapter.getQuotes();
                int pos = typeData.getQuotesPosition(bean.id);
                // The mapped position is checked against the adapter's current size before
                // indexing, so an id mapped past the end of the list is skipped.
                if (pos >= 0 && pos < quotes.size()) {
                    quotes.get(pos).cloneBean(bean);
                    if (System.currentTimeMillis() - lastPushTime > 500) {
                        handler.sendEmptyMessage(722);
                        lastPushTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (bankVarietyView != null && bankVarietyView.getVisibility() == View.VISIBLE) {
            // findQuoteIndex only confirms that the quote is shown; updateBankQuote then copies
            // the data into every row that holds that id.
            if (findQuoteIndex(bean) >= 0) {
                updateBankQuote(bean);
                if (System.currentTimeMillis() - lastPushTime > 500) {
                    handler.sendEmptyMessage(722);
                    lastPushTime = System.currentTimeMillis();

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        quotesClient.connect();
        super.onDestroy();
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote;
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    protected void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llyt_loading);
        loadingPic = (ImageView) rootView.findViewById(R.id.iv_loading_pic);
        loadingPic.setImageDrawable(getResources().getDrawable(R.drawable.bg_logo_news_loading));

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        emptyText = (TextView) rootView.findViewById(R.id.tv_market_none_data);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);

        quoteListView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_list);
        ((ListView) quoteListView.getRefreshableView()).setSelector(R.color.public_trans);
        listTopLayout = (LinearLayout) rootView.findViewById(R.id.cl_list_top);
        marginView = (TextView) rootView.findViewById(R.id.tv_margin);

        mainContractTitleLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_isMainContractTitle);
        searchAllText = (TextView) rootView.findViewById(R.id.tv_search_all);

        priceTypeText = (TextView) rootView.findViewById(R.id.tv_price_type);

        priceSortIcon = (ImageView) rootView.findViewById(R.id.iv_price_sort);
        marginSortIcon = (ImageView) rootView.findViewById(R.id.iv_margin_sort);

        priceSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_sort);
        marginSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_margin_sort);

        initRecyclerViews();

        setListeners();
        // Called with a still-empty typeData, this creates quoteAdapter before the first response,
        // so the EmptyModelO handler and later updates find an adapter.
        updateQuoteList();
    }

    /**
     * Wires the two recycler views: the horizontal forward strip, whose taps move the quote list
     * to a group header, and the grid, whose pull-to-refresh runs a foreground reload. Both
     * adapters wrap the fragment's own lists, so later fills only need a notify.
     */
    private void initRecyclerViews() {
        bankVarietyView = (PullToRefreshRecycleView) rootView.findViewById(R.id.pr_bank_variety);
        forwardView = (PullToRefreshRecycleView) rootView.findViewById(R.id.pr_forward);
        shadowView = (View) rootView.findViewById(R.id.v_shadow);
        forwardView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int pos = forwardView.getChildAdapterPosition(view);
                // Positions outside forwardList are ignored, and the target row must also lie
                // inside the ListView adapter before it is selected.
                if (pos >= 0 && pos <= forwardList.size() - 1) {
                    int listPos = findForwardPosition(forwardList.get(pos).bankName);
                    if (listPos >= 0 && listPos < ((ListView) quoteListView.getRefreshableView()).getAdapter().getCount()) {
                        ((ListView) quoteListView.getRefreshableView()).setSelection(listPos);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        forwardView.setRefresh(false);
        forwardView.setLoadMore(false);
        ((LinearLayoutManager) forwardView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);


        bankAdapter = new BankVarietyAdapter(getActivity(), bankList, new GridItemRenderer.OnQuoteClickListener() {
            @Override
            public void onQuoteClick(QuotesBean quote) {
                // The index is the quote's place in bankAdapter.getQuotes(), the same flattened
                // list that openQuoteTrade sends as "beans", so the trade screen can start on the
                // tapped quote.
                openQuoteTrade(quote, findQuoteIndex(quote));
            }
        });
        // The forward adapter gets no quote click listener; taps on the strip are handled by the
        // item click listener set on forwardView above.
        forwardAdapter = new BankVarietyAdapter(getActivity(), forwardList, null);

        bankVarietyView.setAdapter(bankAdapter);
        forwardView.setAdapter(forwardAdapter);
        bankVarietyView.setRefresh(true);
        bankVarietyView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on the grid is a foreground reload (type 1): its errors toast at
                // once and its success subscribes to live quotes.
                loadTypeQuotes(typeId, 1);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onAutoLoadMore() {

            }
        });
    }

    /**
     * activity, appContext and preferences are filled only while still null, but settingData is
     * fetched again on every call.
     */
    private void initFields() {
        if (activity == null) {
            activity = getActivity();
        }
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        if (preferences == null) {
            preferences = Preferences.getInstance(appContext);
        }

        settingData = SettingData.getInstance(appContext);
    }

    /**
     * 显示金额、百分比切换
     *
     * @param event
     */
    public void onEvent(EmptyModelO event) {
        // Events can arrive after the activity starts finishing, and this guard keeps the views
        // from being touched then. The margin label is redrawn and the list rebuilt so the
        // amount-or-percent key used by the margin sorts matches the new setting.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (preferences != null) {
            preferences.updateProfitLossLabel(marginView);
        }
        if (quoteAdapter != null) {
            updateQuoteList();
        }
    }

    /**
     * 排序方式切换
     *
     * @param event
     */
    public void onEvent(EmptyModelP event) {
        // Reads the new sort type and icons, then resorts only when the list is shown and holds
        // groups; grid data is never sorted.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (settingData != null) {
            this.sortType = settingData.getQuoteSortType();
            settingData.applySortIcons(priceSortIcon, marginSortIcon);
        }
        if (quoteListView != null && quoteListView.getVisibility() == View.VISIBLE
                && typeData != null && typeData.getTypeList().size() > 0) {
            updateQuoteList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        userVisible = isVisibleToUser;

        // Arguments are read again on each call, since this can run before onCreate. A missing
        // "TYPE" gives 0 from getInt, and missing strings give null. Only typeId is replaced with
        // ""; a null isMain simply never equals "1" in TextUtils.equals.
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getString("TYPE_ID");
            typeMode = arguments.getInt("TYPE");
            isMain = arguments.getString("IS_MAIN");
            typeName = arguments.getString("TYPE_NAME");
        }
        if (typeId == null) {
            typeId = "";
        }

        // Before the fragment is added there is nothing to act on. Once added, becoming visible
        // runs onCancel (colors and a delayed refresh), and becoming hidden runs onConfirm
        // (unsubscribe).
        if (isAdded()) {
            if (isVisibleToUser) {
                Logger.logWarning("fragment visible" + typeId + " 可见");
                onCancel();
            } else {
                Logger.logWarning("fragment visible " + typeId + " 不可见");
                onConfirm();
            }
        }
    }

    /**
     * Foreground reload run by the delayed post in onCancel; it does nothing once the activity is
     * gone or finishing.
     */
    public void refreshFromNetwork() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadTypeQuotes(typeId, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // onResume and onPause act only when the parent AllQuotesFragment is itself resumed and
        // this page is the visible one, so pages the user is not looking at do not refresh or
        // unsubscribe on host lifecycle changes.
        if (isParentResumed()) {
            onCancel();
        }
    }

    /**
     * Returns true only when the parent fragment is an AllQuotesFragment, that parent reports
     * isOuterResumed, and userVisible is set; any other parent, or no parent, gives false.
     */
    private boolean isParentResumed() {
        if (getParentFragment() != null && getParentFragment() instanceof AllQuotesFragment
                && ((AllQuotesFragment) getParentFragment()).isOuterResumed() && userVisible) {
            Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is resume");
            return true;
        } else {
            Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is not resume");
            return false;
        }
    }

    @Override
    public void onCancel() {
        // resumed is set before the null check, so a call that returns early still lets a later
        // 3212 subscribe.
        resumed = true;
        if (appContext == null || quotesClient == null) {
            return;
        }

        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        // Colors are reloaded into both adapters because the rise and fall color choice in
        // settings can change while the page is away.
        if (quoteAdapter != null) {
            quoteAdapter.initColors(getActivity());
            quoteAdapter.notifyDataSetChanged();
        }

        if (bankAdapter != null) {
            bankAdapter.applyColors(getActivity());
            bankAdapter.notifyDataSetChanged();
        }

        if (handler != null) {
            // The network refresh is posted 500 ms later instead of running inline; it is a
            // foreground reload, so its success subscribes to live quotes again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFromNetwork();
                }
            }, 500);
        }

        if (preferences != null) {
            preferences.updateProfitLossLabel(marginView);
        }
        // Price type label, sort type and sort icons are read again, since they are stored in
        // settings and can change while this page is paused.
        if (settingData != null) {
            settingData.applyPriceTypeText(priceTypeText);
            this.sortType = settingData.getQuoteSortType();
            settingData.applySortIcons(priceSortIcon, marginSortIcon);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (isParentResumed()) {
            onConfirm();
        }
    }

    @Override
    public void onConfirm() {
        // resumed is cleared even when nothing else can run, so responses arriving later do not
        // subscribe. The unsubscribe uses the same quotesClient that subscribeVisibleQuotes
        // registered.
        resumed = false;
        if (getActivity() == null || appContext == null || quotesClient == null) {
            return;
        }

        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        FloatQuotesTcpHelper.unSubscribe(appContext, quotesClient);
    }

    /**
     * Sort toggles change settingData and then broadcast EmptyModelP. This fragment receives that
     * event too, so the new order is applied in onEvent rather than here, and other registered
     * pages update the same way.
     */
    private void setListeners() {

        ((ListView) quoteListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a quote row, so the quote index is the position minus one: a
                // tap on position 3 opens quote index 2.
                if (quoteAdapter == null || position <= 0) {
                    return;
                }
                int index = position - 1;
                QuotesBean quotesBean = quoteAdapter.getQuote(index);
                Intent intent = new Intent(appContext, QuotesTradeActivity.class);
                intent.putExtra("id", quotesBean.getId());
                // Every quote in adapter order is sent with only its id and name copied, while the
                // tapped quote is sent in full as "quotesBean" and its place as "index".
                ArrayList<QuotesBean> beans = new ArrayList<>();
                for (int i = 0; i < quoteAdapter.getCount(); i++) {
                    QuotesBean quotesBean1 = new QuotesBean();
                    QuotesBean quotesBean2 = quoteAdapter.getQuote(i);
                    quotesBean1.id = quotesBean2.id;
                    quotesBean1.name = quotesBean2.name;
                    beans.add(quotesBean1);
                }
                intent.putParcelableArrayListExtra("beans", beans);
                intent.putExtra("index", index);
                intent.putExtra("quotesBean", quotesBean);
                intent.putExtra("quote_name", quotesBean.getName());
                intent.putExtra("view", "QuoteFragment");
                startActivity(intent);
            }
        });
        quoteListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTypeQuotes(typeId, 1);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTypeQuotes(typeId, 1);
            }
        });
        priceSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 0 cycles the price sort and 1 cycles the margin sort; which states they
                // step through is decided inside SettingData.
                settingData.cycleSortType(0);
                EventBus.getDefault().post(new EmptyModelP());
            }
        });
        marginSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingData.cycleSortType(1);
                EventBus.getDefault().post(new EmptyModelP());
            }
        });
    }


    /**
     * type reaches the handler as arg1: 1 for user, retry and resume refreshes, and 0 for interval
     * polls. Message 3211 is posted before the request so the loading view can appear. The
     * response is reshaped into a ParentTypeBean of groups for the list, or passed on raw for the
     * grid, and only handler messages touch the views.
     */
    public void loadTypeQuotes(String typeId, final int type) {
        Logger.logWarning("fragment " + typeId + " 获取数据中~~~~~~~");
        if (activity == null) {
            return;
        }
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("TypeQuotes");
        params.put("type", typeId);
        params.put("isMain", isMain);
        handler.sendEmptyMessage(3211);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.signUrl(activity.getApplicationContext(), params), params,
                TypeQuotesModelInfo.class, new VolleyRequestManager.RequestCallback<TypeQuotesModelInfo>() {
                    @Override
                    public void onAsyncResponse(final TypeQuotesModelInfo response) {
                        // Bodies without status 1000, data or list stop here and post nothing.
                        // Error messages for null bodies, other statuses and missing data are
                        // posted from onResponse.
                        if (response == null || response.status != 1000 || response.data == null || response.data.list == null) {
                            return;
                        }
                        ParentTypeBean parentTypeBean = new ParentTypeBean();
                        parentTypeBean.setTypeName(response.data.name);
                        parentTypeBean.setTypeId(response.data.id);

                        // For typeMode 2 the hasChild flag is not copied into parentTypeBean.
                        if (typeMode != 2) {
                            parentTypeBean.setHasChild(response.data.hasChild);
                        }

                        // With children, each group becomes a TypeBean and quote positions run on
                        // across groups: a first group of 2 quotes and a second of 3 map to
                        // positions 0-1 and 2-4. Without children, each entry is itself a quote
                        // and becomes a one-quote group at the next position.
                        if (response.data.hasChild) {
                            int index = 0;
                            for (int i = 0; i < response.data.list.size(); i++) {
                                BigQuotesBean quotesTypeBean = response.data.list.get(i);
                                TypeBean typeBean = new TypeBean();
                                typeBean.setTypeName(quotesTypeBean.name);
                                typeBean.setTypeId(quotesTypeBean.id);

                                if (quotesTypeBean.list != null) {
                                    for (int j = 0; j < quotesTypeBean.list.size(); j++) {
                                        QuotesBean quotesBean = quotesTypeBean.list.get(j);
                                        typeBean.addQuotes(quotesBean);
                                        parentTypeBean.addQuotesIdsMap(quotesBean.id, j + index);
                                    }
                                }

                                index = index + typeBean.getQuotesList().size();

                                parentTypeBean.addType(typeBean);
                            }

                        } else {
                            int quotesIndex = 0;
                            for (int i = 0; i < response.data.list.size(); i++) {
                                BigQuotesBean quotesTypeBean = response.data.list.get(i);
                                TypeBean typeBean = new TypeBean();
                                typeBean.addQuotes(quotesTypeBean);
                                parentTypeBean.addQuotesIdsMap(quotesTypeBean.id, quotesIndex++);
                                parentTypeBean.addType(typeBean);
                            }
                        }
                        // isMain "1" shows the raw response as a flat grid. typeMode 0 or 1 shows
                        // a grid with headers when hasChild is set, and the list otherwise.
                        // typeMode 2 fills the forward strip with message 4000 and then shows the
                        // list. An arg2 of 1 marks grid data.
                        if (TextUtils.equals(isMain, "1")) {
                            handler.obtainMessage(3212, type, 1, response).sendToTarget();

                        } else {
                            switch (typeMode) {

                                case 0:
                                case 1:
                                    if (response.data.hasChild) {

                                        showTypeQuotes(response, type);
                                    } else {

                                        handler.obtainMessage(3212, type, 0, parentTypeBean).sendToTarget();

                                    }
                                    break;
                                case 2:
                                    handler.obtainMessage(4000, response).sendToTarget();
                                    handler.obtainMessage(3212, type, 0, parentTypeBean).sendToTarget();

                                    break;

                            }
                        }

                    }

                    @Override
                    public void onResponse(TypeQuotesModelInfo response) {
                        // This callback only turns failures into message 3213: a null body uses
                        // the generic network error text, and a non-1000 status or missing data
                        // uses the server's desc. Successful bodies are handled in
                        // onAsyncResponse.
                        if (response == null) {
                            handler.obtainMessage(3213, type, 0, RequestSigner.networkErrorText()).sendToTarget();
                        } else if (response.status != 1000 || response.data == null) {
                            handler.obtainMessage(3213, type, 0, response.desc).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors take the same 3213 path with the generic network error
                        // text.
                        handler.obtainMessage(3213, type, 0, RequestSigner.networkErrorText()).sendToTarget();
                    }
                });
    }

    /**
     * Subscribes live quotes for the ids shown in the chosen adapter, in display order; when that
     * adapter does not exist yet an empty id list is passed.
     */
    private void subscribeVisibleQuotes(boolean isBank) {
        if (quotesClient != null) {
            FloatQuotesTcpHelper.subscribe(getActivity().getApplicationContext(), quotesClient, collectQuoteIds(isBank));
        }
    }

    private ArrayList<String> collectQuoteIds(boolean isBank) {
        if (isBank) {
            if (bankAdapter != null) {
                return bankAdapter.getQuoteIds();
            }
        } else {
            if (quoteAdapter != null) {
                return quoteAdapter.getQuoteIds();
            }
        }
        return new ArrayList<>();
    }


    /**
     * Posts the raw response as grid data (arg2 1) with the caller's refresh type; a null response
     * or null data posts nothing.
     */
    @Override
    public void showTypeQuotes(TypeQuotesModelInfo response, int posType) {
        if (response == null || response.data == null) {
            return;
        }
        handler.obtainMessage(3212, posType, 1, response).sendToTarget();
    }


    @Override
    public void showLoading() {

    }

    /**
     * Hides the empty text, and shows the loading view only when the grid is not in its own
     * pull-to-refresh and holds at most one item, which the code treats as empty.
     */
    @Override
    public void hideLoading() {
        emptyText.setVisibility(View.GONE);
        if (!bankVarietyView.isRefreshing()
                && (bankAdapter == null || bankAdapter.getItemCount() <= 1)) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sorts typeData in place and rewrites its id positions before handing it to the list adapter,
     * so pushes mapped by position land on the right rows. The adapter is created once and then
     * reused.
     */
    private void updateQuoteList() {
        applySort();
        if (quoteAdapter == null) {
            quoteAdapter = new MarketQuotesAdapter(activity);
            quoteAdapter.setQuotes(typeData);
            quoteListView.setAdapter(quoteAdapter);
        } else {
            quoteAdapter.setQuotes(typeData);
            quoteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs view changes on the thread that created it, the main thread in onCreate. Codes: 3211
     * request started, 3212 success, 3213 failure, 4000 forward strip data, 722 live-price redraw.
     * For 3212 and 3213, arg1 is the refresh type, and for 3212, arg2 is 1 for grid data.
     */
    static class QuoteHandler extends Handler {

        WeakReference<QuoteFragment> fragmentRef;

        QuoteHandler(QuoteFragment ref) {
            this.fragmentRef = new WeakReference<QuoteFragment>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuoteFragment fragment = fragmentRef.get();
            // Messages are dropped when the fragment is collected, detached or being removed, or
            // when its activity is gone or finishing, since its views may no longer be shown.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
                return;
            }
            switch (msg.what) {

                case 3211:
                    fragment.emptyText.setVisibility(View.GONE);
                    fragment.networkFailureLayout.setVisibility(View.GONE);

                    // Loading shows only when the visible view is empty and not already showing
                    // its own pull-to-refresh spinner; for the grid, one item or fewer counts as
                    // empty.
                    if (fragment.quoteListView.getVisibility() == View.VISIBLE && !fragment.quoteListView.isRefreshing()) {
                        if (fragment.quoteAdapter == null || fragment.quoteAdapter.getCount() <= 0) {
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (fragment.bankVarietyView.getVisibility() == View.VISIBLE) {
                        if (!fragment.bankVarietyView.isRefreshing()
                                && (fragment.bankAdapter == null || fragment.bankAdapter.getItemCount() <= 1)) {
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3212:
                    // Success resets the background failure count and clears the loading, error
                    // and empty states before any data is filled.
                    fragment.failureCount = 0;
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    fragment.loadingPic.setVisibility(View.GONE);
                    fragment.loadingPic.setImageDrawable(null);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.emptyText.setVisibility(View.GONE);

                    // 刷新成功
                    boolean isBank = msg.arg2 == 1;
                    if (TextUtils.equals(fragment.isMain, "1")) {
                        // With isMain "1", arg2 is ignored and the flat grid is always filled from
                        // the raw response.
                        if (msg.obj instanceof TypeQuotesModelInfo) {
                            TypeQuotesModelInfo info = (TypeQuotesModelInfo) msg.obj;
                            fragment.fillVarietyList(info);
                        }
                    } else {
                        if (!isBank) {
                            if (msg.obj instanceof ParentTypeBean) {
                                // List data replaces typeData, and typeList gets fresh group
                                // copies in server order for the "normal" sort. The empty text
                                // shows when there are no groups.
                                fragment.typeData = ((ParentTypeBean) msg.obj);
                                fragment.typeList.clear();
                                for (int i = 0; i < fragment.typeData.getTypeList().size(); i++) {
                                    TypeBean typeBean = fragment.typeData.getTypeList().get(i);
                                    TypeBean typeBean1 = new TypeBean();
                                    typeBean1.setTypeName(typeBean.tname);
                                    typeBean1.setTypeId(typeBean.tid);
                                    typeBean1.getQuotesList().addAll(typeBean.getQuotesList());
                                    fragment.typeList.add(typeBean1);
                                }
                                if (fragment.typeData.getTypeList().size() != 0) {
                                    fragment.emptyText.setVisibility(View.GONE);
                                }else {
                                    fragment.emptyText.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            if (msg.obj instanceof TypeQuotesModelInfo) {
                                TypeQuotesModelInfo info = (TypeQuotesModelInfo) msg.obj;
                                fragment.fillBankList(info);
                            }
                        }
                    }

                    // switchListView sorts and binds the list or notifies the grid, and sets which
                    // view is visible. Only foreground refreshes (arg1 1) subscribe, and only
                    // while resumed; interval polls do not subscribe again.
                    fragment.switchListView(isBank);
                    if (msg.arg1 == 1 && fragment.resumed) {
                        fragment.subscribeVisibleQuotes(isBank);
                    }
                    // The strip is notified only when visible. Case 4000 makes it visible and is
                    // posted before this 3212 by the same handler, so it is already handled.
                    if (fragment.forwardView != null && fragment.forwardView.getVisibility() == View.VISIBLE) {
                        fragment.forwardAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4000:
                    // The strip and its shadow are shown on every forward message, but
                    // fillForwardList adds entries only while forwardList is still empty.
                    fragment.forwardView.setVisibility(View.VISIBLE);
                    fragment.shadowView.setVisibility(View.VISIBLE);
                    if (msg.obj instanceof TypeQuotesModelInfo) {
                        TypeQuotesModelInfo info = (TypeQuotesModelInfo) msg.obj;
                        fragment.fillForwardList(info);
                    }
                    break;
                case 3213:
                    // The pull-to-refresh spinner of the visible view is stopped. The full-page
                    // failure layout appears only when that view has nothing to show; otherwise
                    // the old data stays on screen.
                    fragment.loadingPic.setVisibility(View.GONE);
                    fragment.loadingPic.setImageDrawable(null);
                    fragment.loadingLayout.setVisibility(View.GONE);

                    if (fragment.quoteListView.getVisibility() == View.VISIBLE) {
                        fragment.quoteListView.onRefreshComplete();
                    } else if (fragment.bankVarietyView.getVisibility() == View.VISIBLE) {
                        fragment.bankVarietyView.stopRefresh(false);
                    }
                    if (fragment.quoteListView.getVisibility() == View.VISIBLE && fragment.quoteAdapter.getCount() > 0
                            || fragment.bankVarietyView.getVisibility() == View.VISIBLE && fragment.bankAdapter.getItemCount() > 1) {

                        fragment.networkFailureLayout.setVisibility(View.GONE);

                    } else {
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                    }
                    // Foreground failures toast every time. Background failures toast on the
                    // fourth in a row and then the count restarts, so 4 failed polls give one
                    // toast and 8 give two.
                    if (msg.arg1 == 1) {
                        AppUtils.showShortToast(fragment.appContext, fragment.appContext.getResources().getString(R.string.public_network_fail));
                    } else {
                        fragment.failureCount++;
                        if (fragment.failureCount > 3) {
                            AppUtils.showShortToast(fragment.appContext, fragment.appContext.getResources().getString(R.string.public_network_fail));
                            fragment.failureCount = 0;
                        }
                    }
                    break;

                case 722:
                    // Redraw for pushed prices, sent at most once per 500 ms by updateQuote.
                    fragment.refreshAdapters();
            }
        }
    }

    /**
     * Only the visible view is notified, with the grid checked first; when both are hidden nothing
     * is redrawn.
     */
    private void refreshAdapters() {
        if (bankVarietyView.getVisibility() == View.VISIBLE) {
            bankAdapter.notifyDataSetChanged();
        } else if (quoteListView.getVisibility() == View.VISIBLE) {
            quoteAdapter.notifyDataSetChanged();
        }
    }


    /**
     * isMain "1" forces the grid even when arg2 marks list data. The list's top bar with the sort
     * controls is hidden in grid mode and shown again in list mode.
     */
    private void switchListView(boolean isBank) {
        if (isBank || TextUtils.equals(isMain, "1")) {

            notifyBankAdapter();

            bankVarietyView.stopRefresh(true);
            listTopLayout.setVisibility(View.GONE);
            quoteListView.setVisibility(View.GONE);
            bankVarietyView.setVisibility(View.VISIBLE);
        } else {
            updateQuoteList();
            quoteListView.onRefreshComplete();
            listTopLayout.setVisibility(View.VISIBLE);
            quoteListView.setVisibility(View.VISIBLE);
            bankVarietyView.setVisibility(View.GONE);
        }
    }

    private void notifyBankAdapter() {
        bankAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds the grid so that each group becomes one header row followed by value rows of up to
     * three quotes; a group with no quotes keeps only its header.
     */
    private void fillBankList(TypeQuotesModelInfo info) {
        bankList.clear();
        if (info != null && info.data != null && info.data.list != null) {
            for (BigQuotesBean bigQuotesBean : info.data.list) {
                addBankHeader(bigQuotesBean);
                addBankRows(bigQuotesBean.list);
            }
        }
    }

    /**
     * Rebuilds the grid with no headers, treating each top-level entry as a quote, and shows the
     * title bar with the search-all entry.
     */
    private void fillVarietyList(TypeQuotesModelInfo info) {

        bankList.clear();
        if (info != null && info.data != null && info.data.list != null) {

            showSearchEntry();
            addVarietyRows(info.data.list);
        }
    }

    /**
     * Adds entries only while forwardList is empty, so repeated loads add nothing to the strip.
     */
    private void fillForwardList(TypeQuotesModelInfo info) {
        if (forwardList != null && forwardList.size() <= 0) {
            if (info != null && info.data != null && info.data.list != null) {
                for (BigQuotesBean bigQuotesBean : info.data.list) {
                    addForwardHeader(bigQuotesBean);
                }

            }
        }
    }

    /**
     * 选择列表位置
     *
     * @param bankName
     */
    private int findForwardPosition(String bankName) {
        // Looks up the list adapter's header titles by name. Each key is the header's row in the
        // adapter, plus one for the ListView's own first row, matching the minus one in the item
        // click handler. A header at key 5 selects row 6; no match, or no adapter, gives -1.
        if (quoteAdapter != null) {
            SparseArray<String> headerTitles = quoteAdapter.getHeaderTitles();
            for (int i = 0; i < headerTitles.size(); i++) {
                if (TextUtils.equals(headerTitles.valueAt(i), bankName)) {
                    int keyAt = headerTitles.keyAt(i) + 1;
                    return keyAt > 0 ? keyAt : 0;
                }
            }
        }
        return -1;
    }


    /**
     * Header rows use TYPE_BANK_NAME and carry the group id, which BankNameRenderer uses to load
     * the icon.
     */
    private void addBankHeader(BigQuotesBean bigQuotesBean) {
        currentBankItem = new BankVarietyBean();
        currentBankItem.bankName = bigQuotesBean.getName();
        currentBankItem.itemType = BankVarietyAdapter.TYPE_BANK_NAME;
        currentBankItem.id = bigQuotesBean.getId();
        bankList.add(currentBankItem);
    }

    /**
     * The click opens FutureQuoteFragment inside EmptyActivity with this category's typeId and
     * typeName. The listener is set again on each fill and reads the fields when clicked.
     */
    private void showSearchEntry() {
        mainContractTitleLayout.setVisibility(View.VISIBLE);
        searchAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, EmptyActivity.class);
                intent.putExtra("typeId", typeId);
                intent.putExtra("typeName", typeName);
                EmptyActivityLauncher.startFragmentContext(appContext, FutureQuoteFragment.class.getName(), intent);
            }
        });

    }


    private void addForwardHeader(BigQuotesBean bigQuotesBean) {
        currentBankItem = new BankVarietyBean();
        currentBankItem.bankName = bigQuotesBean.getName();
        currentBankItem.itemType = BankVarietyAdapter.TYPE_BANK_FORWARD;
        currentBankItem.id = bigQuotesBean.getId();
        if (forwardList != null) {
            forwardList.add(currentBankItem);
        }
    }

    /**
     * Splits a group's quotes into rows of three. Seven quotes give ceil(7/3.0) = 3 rows holding
     * indices 0-2, 3-5 and 6. addBankItem skips indices past the end, so only the last row can be
     * short. Three or fewer quotes go into a single row.
     */
    private void addBankRows(List<QuotesBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int quotes = list.size();
        if (quotes <= 3) {

            currentBankItem = new BankVarietyBean();
            List<QuotesBean> tmpList = new ArrayList<>();
            for (QuotesBean quotesBean : list) {
                tmpList.add(quotesBean);
            }
            addRow(tmpList);
        } else {
            int rows = (int) Math.ceil(quotes / 3.0f);
            for (int i = 0; i < rows; i++) {
                int from = i * 3;
                currentBankItem = new BankVarietyBean();
                ArrayList<QuotesBean> tmpList = new ArrayList<>();
                addBankItem(list, tmpList, from);
                addBankItem(list, tmpList, from + 1);
                addBankItem(list, tmpList, from + 2);
                addRow(tmpList);
            }
        }
    }

    private void addBankItem(List<QuotesBean> values, List<QuotesBean> tmpList, int pos) {
        if (values != null && tmpList != null) {
            if (pos < values.size()) {
                tmpList.add(values.get(pos));
            }
        }
    }


    /**
     * Splits the top-level entries into rows the same way, adding each entry as a quote; seven
     * entries again give rows of 3, 3 and 1.
     */
    private void addVarietyRows(List<BigQuotesBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int quotes = list.size();
        if (quotes <= 3) {

            currentBankItem = new BankVarietyBean();
            List<QuotesBean> tmpList = new ArrayList<>();
            for (BigQuotesBean quotesBean : list) {
                tmpList.add(quotesBean);
            }
            addRow(tmpList);
        } else {
            int rows = (int) Math.ceil(quotes / 3.0f);
            for (int i = 0; i < rows; i++) {
                int from = i * 3;
                currentBankItem = new BankVarietyBean();
                ArrayList<QuotesBean> tmpList = new ArrayList<>();
                addVarietyItem(list, tmpList, from);
                addVarietyItem(list, tmpList, from + 1);
                addVarietyItem(list, tmpList, from + 2);
                addRow(tmpList);
            }
        }
    }

    private void addVarietyItem(List<BigQuotesBean> values, List<QuotesBean> tmpList, int pos) {
        if (values != null && tmpList != null) {
            if (pos < values.size()) {
                tmpList.add(values.get(pos));
            }
        }
    }


    /**
     * Marks currentBankItem as a value row and appends it, so the caller must have created a new
     * bean just before, or the previous row would be changed and added again.
     */
    private void addRow(List<QuotesBean> list) {
        currentBankItem.itemType = BankVarietyAdapter.TYPE_BANK_VALUES;
        currentBankItem.list = list;
        bankList.add(currentBankItem);
    }

    /**
     * The click event is logged even when quote is null, and then the method returns. "beans"
     * holds every grid quote in flattened order, so position must index into that same list.
     */
    private void openQuoteTrade(QuotesBean quote, int position) {
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
        if (quote == null) {
            return;
        }
        Intent tradeIntent = new Intent(getActivity(), QuotesTradeActivity.class);
        tradeIntent.putExtra("id", quote.getId());
        if (bankAdapter != null) {
            tradeIntent.putParcelableArrayListExtra("beans", bankAdapter.getQuotes());
        }
        tradeIntent.putExtra("index", position);
        tradeIntent.putExtra("quotesBean", quote);
        getActivity().startActivity(tradeIntent);

    }


    /**
     * Each row's scan stops at its first match, but every row is scanned, so a quote shown in
     * several rows is updated in all of them.
     */
    private void updateBankQuote(QuotesBean quotes) {
        for (BankVarietyBean bean : bankList) {
            if (bean.list != null) {
                for (int i = 0; i < bean.list.size(); i++) {
                    //同步更新款项
                    if (TextUtils.equals(bean.list.get(i).getId(), (quotes.id))) {
                        bean.list.get(i).cloneBean(quotes);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the quote's place in bankAdapter's flattened quotes, or -1 when it is absent or the
     * adapter does not exist yet.
     */
    private int findQuoteIndex(QuotesBean quotesBean) {
        if (bankAdapter != null) {
            List<QuotesBean> list = bankAdapter.getQuotes();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getId(), quotesBean.id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * typeMode 2 sorts the quotes inside each group and keeps the group order. Other modes sort
     * the groups by their first quote; list data there comes from responses without children,
     * where each group holds one quote. Afterwards positions are written into the id map in
     * display order for updateQuote.
     */
    private void applySort() {
        int quotesPosi = 0;
        // The outer loop runs once per group, and the "normal" case rebuilds every group from
        // typeList on each pass.
        if (typeMode == 2) {
            for (int i = 0; i < typeData.getTypeList().size(); i++) {
                switch (sortType) {
                    case "normal":
                        typeData.getTypeList().clear();
                        for (int j = 0; j < typeList.size(); j++) {
                            TypeBean typeBean = typeList.get(j);
                            TypeBean typeBean1 = new TypeBean();
                            typeBean1.setTypeName(typeBean.tname);
                            typeBean1.setTypeId(typeBean.tid);
                            typeBean1.getQuotesList().addAll(typeBean.getQuotesList());
                            typeData.getTypeList().add(typeBean1);
                        }
                        break;
                    case "price_up":
                        Collections.sort(typeData.getTypeList().get(i).getQuotesList(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                            }

                            // The first parameter is named o2. Quotes with a price of 0 sort after
                            // all priced ones, and priced quotes go from lowest to highest price.
                            private int compareQuotes(QuotesBean o2, QuotesBean o1) {
                                if (settingData.getCurrentPrice(o2) == 0 && settingData.getCurrentPrice(o1) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(o2) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(o1) == 0) {
                                    return -1;
                                }
                                double diff = settingData.getCurrentPrice(o2) - settingData.getCurrentPrice(o1);
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        break;
                    case "price_down":
                        Collections.sort(typeData.getTypeList().get(i).getQuotesList(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                            }

                            // The same zero-price rule applies, then priced quotes go from highest
                            // to lowest price.
                            private int compareQuotes(QuotesBean o2, QuotesBean o1) {
                                if (settingData.getCurrentPrice(o2) == 0 && settingData.getCurrentPrice(o1) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(o2) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(o1) == 0) {
                                    return -1;
                                }
                                double diff = settingData.getCurrentPrice(o2) - settingData.getCurrentPrice(o1);
                                if (diff > 0) {
                                    return -1;
                                }
                                if (diff < 0) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        break;
                    case "margin_up":
                        Collections.sort(typeData.getTypeList().get(i).getQuotesList(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                            }

                            // Unpriced quotes go last. Among priced quotes, a zero change sorts
                            // before any nonzero change, and the rest ascend by amount or percent
                            // change depending on isShowMargin. Changes 0, -2 and +1 order as 0,
                            // -2, +1.
                            private int compareQuotes(QuotesBean o2, QuotesBean o1) {

                                if (settingData.getCurrentPrice(o2) == 0 && settingData.getCurrentPrice(o1) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(o2) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(o1) == 0) {
                                    return -1;
                                }

                                if (o2.getMarginDouble() == 0 && o1.getMarginDouble() == 0) {
                                    return 0;
                                }
                                if (o2.getMarginDouble() == 0) {
                                    return -1;
                                }
                                if (o1.getMarginDouble() == 0) {
                                    return 1;
                                }
                                double diff;
                                if (Preferences.getInstance(appContext).isShowMargin()) {
                                    diff = o2.getMarginDouble() - o1.getMarginDouble();
                                } else {
                                    diff = o2.getMarginPercentDouble() - o1.getMarginPercentDouble();
                                }
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        break;
                    case "margin_down":
                        Collections.sort(typeData.getTypeList().get(i).getQuotesList(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                            }

                            // Unpriced quotes go last, then priced quotes descend by amount or
                            // percent change. There is no zero-change rule here, so a zero change
                            // falls between gains and losses.
                            private int compareQuotes(QuotesBean o2, QuotesBean o1) {

                                if (settingData.getCurrentPrice(o2) == 0 && settingData.getCurrentPrice(o1) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(o2) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(o1) == 0) {
                                    return -1;
                                }

                                double diff;
                                if (Preferences.getInstance(appContext).isShowMargin()) {
                                    diff = o2.getMarginDouble() - o1.getMarginDouble();
                                } else {
                                    diff = o2.getMarginPercentDouble() - o1.getMarginPercentDouble();
                                }
                                if (diff > 0) {
                                    return -1;
                                }
                                if (diff < 0) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        break;
                }
            }
        } else {
            switch (sortType) {
                case "normal":
                    typeData.getTypeList().clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        TypeBean typeBean = typeList.get(i);
                        TypeBean typeBean1 = new TypeBean();
                        typeBean1.setTypeName(typeBean.tname);
                        typeBean1.setTypeId(typeBean.tid);
                        typeBean1.getQuotesList().addAll(typeBean.getQuotesList());
                        typeData.getTypeList().add(typeBean1);
                    }
                    break;
                case "price_up":
                    Collections.sort(typeData.getTypeList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareTypes((TypeBean) o1, (TypeBean) o2);
                        }

                        // Groups are compared by their first quote, so every group must have at
                        // least one quote. Zero prices go last, then prices ascend.
                        private int compareTypes(TypeBean o1, TypeBean o2) {
                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0 && settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return -1;
                            }
                            double diff = settingData.getCurrentPrice(o1.quotes.get(0)) - settingData.getCurrentPrice(o2.quotes.get(0));
                            if (diff > 0) {
                                return 1;
                            }
                            if (diff < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "price_down":
                    Collections.sort(typeData.getTypeList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareTypes((TypeBean) o1, (TypeBean) o2);
                        }

                        // The same zero-price rule applies, then groups are ordered by their first
                        // quote's price, highest first.
                        private int compareTypes(TypeBean o1, TypeBean o2) {
                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0 && settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return -1;
                            }
                            double diff = settingData.getCurrentPrice(o1.quotes.get(0)) - settingData.getCurrentPrice(o2.quotes.get(0));
                            if (diff > 0) {
                                return -1;
                            }
                            if (diff < 0) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "margin_up":
                    Collections.sort(typeData.getTypeList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareTypes((TypeBean) o1, (TypeBean) o2);
                        }

                        // Unpriced groups go last, then groups ascend by their first quote's
                        // amount or percent change, with no special zero-change rule: +1, 0 and -2
                        // order as -2, 0, +1.
                        private int compareTypes(TypeBean o1, TypeBean o2) {

                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0 && settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return -1;
                            }

                            double diff;
                            if (Preferences.getInstance(appContext).isShowMargin()) {
                                diff = o1.quotes.get(0).getMarginDouble() - o2.quotes.get(0).getMarginDouble();
                            } else {
                                diff = o1.quotes.get(0).getMarginPercentDouble() - o2.quotes.get(0).getMarginPercentDouble();
                            }
                            if (diff > 0) {
                                return 1;
                            }
                            if (diff < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "margin_down":
                    Collections.sort(typeData.getTypeList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareTypes((TypeBean) o1, (TypeBean) o2);
                        }

                        // Unpriced groups go last, then groups descend by their first quote's
                        // amount or percent change.
                        private int compareTypes(TypeBean o1, TypeBean o2) {

                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0 && settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(o1.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(o2.quotes.get(0)) == 0) {
                                return -1;
                            }

                            double diff;
                            if (Preferences.getInstance(appContext).isShowMargin()) {
                                diff = o1.quotes.get(0).getMarginDouble() - o2.quotes.get(0).getMarginDouble();
                            } else {
                                diff = o1.quotes.get(0).getMarginPercentDouble() - o2.quotes.get(0).getMarginPercentDouble();
                            }
                            if (diff > 0) {
                                return -1;
                            }
                            if (diff < 0) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    break;
            }
        }
        // The position counter runs across groups, so with groups of 2 and 3 quotes the ids map to
        // 0-1 and then 2-4 in sorted order.
        for (TypeBean typeBean : typeData.getTypeList()) {
            for (QuotesBean quotesBean : typeBean.getQuotesList()) {
                typeData.addQuotesIdsMap(quotesBean.id, quotesPosi);
                quotesPosi++;
            }
        }
    }

    /**
     * Renders mixed rows by itemType: group headers, grid rows of up to three quotes, and forward
     * strip tabs. One renderer per type is created on first use and shared by every row of that
     * type.
     */
    static class BankVarietyAdapter extends HeaderFooterAdapter<BankVarietyBean> {

        public static final int TYPE_BANK_NAME = 0;

        public static final int TYPE_BANK_VALUES = 1;

        public static final int TYPE_BANK_FORWARD = 2;

        private List<BankVarietyBean> bankList;

        private BankNameRenderer bankNameRenderer;

        private GridItemRenderer gridRenderer;

        private ForwardItemRenderer forwardRenderer;

        private GridItemRenderer.OnQuoteClickListener clickListener;

        private Context context;

        public BankVarietyAdapter(Context context, List<BankVarietyBean> dataList, GridItemRenderer.OnQuoteClickListener clickListener) {
            super(dataList);
            this.context = context;
            this.bankList = dataList;
            this.clickListener = clickListener;
        }

        /**
         * Flattens the quotes of all value rows in list order; header rows have no list and add
         * nothing. This order sets the index used by findQuoteIndex and openQuoteTrade.
         */
        public ArrayList<QuotesBean> getQuotes() {

            ArrayList<QuotesBean> quotesList = new ArrayList<>();

            if (bankList != null) {
                for (BankVarietyBean bankVarietyBean : bankList) {
                    if (bankVarietyBean.list != null && bankVarietyBean.list.size() > 0) {
                        quotesList.addAll(bankVarietyBean.list);
                    }
                }
            }

            return quotesList;
        }

        @Override
        public Object itemTypeOf(BankVarietyBean bankVarietyBean) {
            return bankVarietyBean.itemType;
        }

        @Override
        public ItemRenderer getRenderer(Object itemType) {
            ItemRenderer renderer = null;
            // itemTypeOf returns the int itemType, so the cast back to int holds for these rows;
            // unknown types fall through to the grid renderer.
            int type = (int) itemType;
            switch (type) {
                case TYPE_BANK_NAME:
                    if (bankNameRenderer == null) {
                        bankNameRenderer = new BankNameRenderer(context);
                    }
                    renderer = bankNameRenderer;
                    break;
                case TYPE_BANK_FORWARD:
                    if (forwardRenderer == null) {
                        forwardRenderer = new ForwardItemRenderer();
                    }
                    renderer = forwardRenderer;
                    break;
                case TYPE_BANK_VALUES:
                default:
                    if (gridRenderer == null) {
                        gridRenderer = new GridItemRenderer(context);
                        // The click listener is handed over only when the grid renderer is first
                        // created, so it has to be given in the adapter constructor, before any
                        // row is bound.
                        gridRenderer.setOnQuoteClickListener(clickListener);
                    }
                    renderer = gridRenderer;
                    break;
            }

            return renderer;
        }

        /**
         * Ids come in the same order as getQuotes, and an id present in two rows appears twice.
         */
        public ArrayList<String> getQuoteIds() {
            ArrayList<String> ids = new ArrayList<>();
            if (bankList != null) {
                for (BankVarietyBean bankVarietyBean : bankList) {
                    if (bankVarietyBean.list != null) {
                        for (QuotesBean quotesBean : bankVarietyBean.list) {
                            ids.add(quotesBean.id);
                        }
                    }
                }
            }

            return ids;
        }

        /**
         * Only the grid renderer keeps colors, and this does nothing until the first grid row has
         * created it.
         */
        public void applyColors(Context context) {
            if (gridRenderer != null) {
                gridRenderer.applyColors(context);
            }
        }
    }

    /**
     * Binds one grid row of up to three quote cells, coloring each by the sign of its change and
     * flashing a cell when its price moved since the last bind. Colors and typefaces are loaded in
     * the constructor, and colors can be reloaded through applyColors.
     */
    static class GridItemRenderer implements ItemRenderer<BankVarietyBean> {


        private int riseColor, fallColor, zeroColor, grayColor;

        /**
         * Last bound price per quote name, shared by all rows this renderer binds; quotes with the
         * same name share one entry. It decides whether a rebind flashes.
         */
        private ArrayMap<String, Double> lastPrices = new ArrayMap<>();
        private Typeface normalTypeface;
        private Typeface boldTypeface;

        private Context context;

        private OnQuoteClickListener clickListener;

        interface OnQuoteClickListener {
            /**
             * 品种点击
             *
             * @param quote
             */
            void onQuoteClick(QuotesBean quote);
        }

        public GridItemRenderer(Context context) {
            this.context = context;
            applyColors(context);
            // Typefaces are read from the app's assets once per renderer, and the adapter keeps a
            // single grid renderer.
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
            normalTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        }

        @Override
        public int getLayoutId() {
            return R.layout.grid_item_custom_quote;
        }

        @Override
        public void onViewCreated2(View itemView) {
        }

        @Override
        public void onBind(Object holder, final BankVarietyBean bankVarietyBean, int position) {
            // A row without quotes returns before any view is touched, so it shows whatever the
            // recycled view held.
            if (bankVarietyBean == null || bankVarietyBean.list == null || bankVarietyBean.list.size() <= 0) {
                return;
            }
            HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            // The add placeholders are always hidden first. A list of one to three quotes shows
            // exactly that many cells; longer lists leave cell visibility unchanged, and the row
            // builders never make them.
            hideAddRows(viewHolder);
            if (bankVarietyBean.list.size() == 1) {
                showOneRow(viewHolder);
                bindFirstRow(viewHolder, bankVarietyBean.list.get(0), position);
            } else if (bankVarietyBean.list.size() == 2) {
                showTwoRows(viewHolder);
                bindFirstRow(viewHolder, bankVarietyBean.list.get(0), position);
                bindSecondRow(viewHolder, bankVarietyBean.list.get(1), position);
            } else if (bankVarietyBean.list.size() == 3) {
                showThreeRows(viewHolder);
                bindFirstRow(viewHolder, bankVarietyBean.list.get(0), position);
                bindSecondRow(viewHolder, bankVarietyBean.list.get(1), position);
                bindThirdRow(viewHolder, bankVarietyBean.list.get(2), position);
            }

        }

        public void setOnQuoteClickListener(OnQuoteClickListener listener) {
            this.clickListener = listener;
        }

        private void hideAddRows(HeaderFooterAdapter.ItemViewHolder viewHolder) {
            viewHolder.setVisibility(R.id.rlyt_add1, View.GONE);
            viewHolder.setVisibility(R.id.rlyt_add2, View.GONE);
            viewHolder.setVisibility(R.id.rlyt_add3, View.GONE);
        }

        private void showOneRow(HeaderFooterAdapter.ItemViewHolder viewHolder) {
            viewHolder.setVisibility(R.id.llyt_price1, View.VISIBLE);
            viewHolder.setVisibility(R.id.llyt_price2, View.GONE);
            viewHolder.setVisibility(R.id.llyt_price3, View.GONE);
        }

        private void showTwoRows(HeaderFooterAdapter.ItemViewHolder viewHolder) {
            viewHolder.setVisibility(R.id.llyt_price1, View.VISIBLE);
            viewHolder.setVisibility(R.id.llyt_price2, View.VISIBLE);
            viewHolder.setVisibility(R.id.llyt_price3, View.GONE);
        }

        private void showThreeRows(HeaderFooterAdapter.ItemViewHolder viewHolder) {
            viewHolder.setVisibility(R.id.llyt_price1, View.VISIBLE);
            viewHolder.setVisibility(R.id.llyt_price2, View.VISIBLE);
            viewHolder.setVisibility(R.id.llyt_price3, View.VISIBLE);
        }

        private void bindFirstRow(HeaderFooterAdapter.ItemViewHolder viewHolder, final QuotesBean quotesBean, int position) {
            // The price type is read from settings on every bind, so a change shows on the next
            // redraw. The cell click reports its quote through clickListener.
            int priceType = SettingData.getInstance(context).getShowPriceType();

            viewHolder.setText(R.id.tv_kind_name1, quotesBean.name);
            viewHolder.setOnClickListener(R.id.llyt_price1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onQuoteClick(quotesBean);
                }
            });

            TextView textView = (TextView) viewHolder.findView(R.id.tv_margin_price1);
            bindMarginText(quotesBean, textView);
            TextView textView1 = (TextView) viewHolder.findView(R.id.tv_buy_price1);
            bindPriceText(quotesBean, textView1, priceType);
            ImageView flashView = (ImageView) viewHolder.findView(R.id.tv_float1);
            bindFlashView(quotesBean, flashView, priceType);
            TextView textView3 = (TextView) viewHolder.findView(R.id.tv_margin_price_percent1);
            bindMarginPercent(quotesBean, textView3);

        }

        private void bindSecondRow(HeaderFooterAdapter.ItemViewHolder viewHolder, final QuotesBean quotesBean, int position) {
            int priceType = SettingData.getInstance(context).getShowPriceType();

            viewHolder.setText(R.id.tv_kind_name2, quotesBean.name);
            viewHolder.setOnClickListener(R.id.llyt_price2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onQuoteClick(quotesBean);
                }
            });
            TextView textView = (TextView) viewHolder.findView(R.id.tv_margin_price2);
            bindMarginText(quotesBean, textView);
            TextView textView1 = (TextView) viewHolder.findView(R.id.tv_buy_price2);
            bindPriceText(quotesBean, textView1, priceType);
            ImageView flashView = (ImageView) viewHolder.findView(R.id.tv_float2);
            bindFlashView(quotesBean, flashView, priceType);
            TextView textView3 = (TextView) viewHolder.findView(R.id.tv_margin_price_percent2);
            bindMarginPercent(quotesBean, textView3);

        }

        private void bindThirdRow(HeaderFooterAdapter.ItemViewHolder viewHolder, final QuotesBean quotesBean, int position) {
            int priceType = SettingData.getInstance(context).getShowPriceType();
            viewHolder.setText(R.id.tv_kind_name3, quotesBean.name);
            viewHolder.setOnClickListener(R.id.llyt_price3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onQuoteClick(quotesBean);
                }
            });
            TextView textView = (TextView) viewHolder.findView(R.id.tv_margin_price3);
            bindMarginText(quotesBean, textView);
            TextView textView1 = (TextView) viewHolder.findView(R.id.tv_buy_price3);
            bindPriceText(quotesBean, textView1, priceType);
            ImageView flashView = (ImageView) viewHolder.findView(R.id.tv_float3);
            bindFlashView(quotesBean, flashView, priceType);
            TextView textView3 = (TextView) viewHolder.findView(R.id.tv_margin_price_percent3);
            bindMarginPercent(quotesBean, textView3);
        }

        /**
         * Positive changes get a "+" prefix and the rise color, negative ones keep their own sign
         * with the fall color, and zero shows "0.00" in the neutral color.
         */
        private void bindMarginText(QuotesBean quotesBean, TextView textView) {
            textView.setTypeface(normalTypeface);
            if (quotesBean.getMarginDouble() > 0) {
                textView.setTextColor(riseColor);
                textView.setText("+" + quotesBean.marginString);
            } else if (quotesBean.getMarginDouble() < 0) {
                textView.setTextColor(fallColor);
                textView.setText(quotesBean.marginString);
            } else {
                textView.setText("0.00");
                textView.setTextColor(zeroColor);
            }
        }

        private void bindPriceText(QuotesBean quotesBean, TextView textView, int priceType) {
            textView.setTypeface(boldTypeface);
            String priceString = SettingData.getPriceString(quotesBean, priceType);
            // A price of 0 or less shows "--" unless the quote is in the preference list. The text
            // color follows the sign of the change, not the price.
            if ((SettingData.getPriceDouble(quotesBean, priceType) > 0 || QuotesUtils.isInPreferenceList(quotesBean.getId(), context))) {
                textView.setText(priceString);
            } else {
                textView.setText("--");
            }
            if (quotesBean.getMarginDouble() > 0) {
                textView.setTextColor(riseColor);
            } else if (quotesBean.getMarginDouble() < 0) {
                textView.setTextColor(fallColor);
            } else {
                textView.setTextColor(grayColor);
            }
        }

        /**
         * The percent sign is stripped, the number formatted to two decimals and the sign added
         * back. For negative changes a formatting error falls back to the stripped text. The
         * branch is chosen by the amount change, not by mp itself.
         */
        private void bindMarginPercent(QuotesBean quotesBean, TextView textView) {
            textView.setTypeface(normalTypeface);
            if (quotesBean.getMarginDouble() > 0) {
                textView.setText("+" + NumberUtils.formatDecimal(quotesBean.mp.replace("%", ""), 2)
                        + "%");
                textView.setTextColor(riseColor);
            } else if (quotesBean.getMarginDouble() < 0) {
                String s = quotesBean.mp.replace("%", "");
                try {
                    s = NumberUtils.formatDecimal(quotesBean.mp.replace("%", ""), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setText(s + "%");
                textView.setTextColor(fallColor);
            } else {
                textView.setText("0.00%");
                textView.setTextColor(zeroColor);
            }
        }

        /**
         * -1 stands for "no earlier price", so a quote's first bind never flashes. Example: cached
         * 10.0, new 10.5 and a positive change set the rise color and run the flash. An unchanged
         * price, or a zero change, hides the flash view. The new price is stored every time.
         */
        private void bindFlashView(QuotesBean quotesBean, ImageView flashView, int priceType) {
            double priceDouble = SettingData.getPriceDouble(quotesBean, priceType);
            Double cachedPrice;
            double lastPrice;
            if (lastPrices.containsKey(quotesBean.name) && (cachedPrice = lastPrices.get(quotesBean.name)) != null) {
                lastPrice = cachedPrice;
            } else {
                lastPrice = -1d;
            }
            if (quotesBean.getMarginDouble() > 0) {
                flashView.setBackgroundColor(riseColor);
                if (priceDouble != lastPrice && lastPrice != -1) {
                    flashView(flashView);
                } else {
                    flashView.setVisibility(View.GONE);
                }
            } else if (quotesBean.getMarginDouble() < 0) {
                flashView.setBackgroundColor(fallColor);
                if (priceDouble != lastPrice && lastPrice != -1) {
                    flashView(flashView);
                } else {
                    flashView.setVisibility(View.GONE);
                }
            } else {
                flashView.setVisibility(View.GONE);
            }
            lastPrices.put(quotesBean.name, priceDouble);
        }

        /**
         * Fades alpha from 0 to 0.5 over 200 ms, then back to 0 over 600 ms, 800 ms in all;
         * afterwards the view stays visible but fully transparent.
         */
        private void flashView(final ImageView tv) {
            if (tv == null) {
                return;
            }
            tv.setVisibility(View.VISIBLE);
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator oa = ObjectAnimator.ofFloat(tv, "alpha",
                    new float[]{0.0f, 0.5f}).setDuration(200);
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(tv, "alpha",
                    new float[]{0.5f, 0.0f}).setDuration(600);
            as.play(oa).before(oa1);
            as.start();
        }

        /**
         * When isColor is true a rise uses the red color and a fall the green; otherwise the two
         * are swapped. The zero and gray colors come from plain resources, the others from
         * SkinManager.
         */
        public void applyColors(Context context) {
            if (SettingData.getInstance(context).isColor()) {
                riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
                fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            } else {
                fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
                riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            }
            zeroColor = context.getResources().getColor(R.color.tr_main_color_gray);
            grayColor = context.getResources().getColor(R.color.gray);
        }

        @Override
        public void createPresenter() {

        }
    }

    /**
     * Binds a group header: the name, a top view hidden only at position 1, and an icon loaded
     * with Glide from a remote path built from the item id. An empty name leaves the recycled text
     * as it was, and the holder field keeps only the last bound holder.
     */
    static class BankNameRenderer implements ItemRenderer<BankVarietyBean> {

        private HeaderFooterAdapter.ItemViewHolder holder;
        private Context context;

        public BankNameRenderer(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_bank_name_variety;
        }

        @Override
        public void onViewCreated2(View itemView) {

        }

        @Override
        public void onBind(Object holder, BankVarietyBean item, int position) {
            this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;
            String bankName = item.bankName;
            if (!TextUtils.isEmpty(bankName)) {
                this.holder.setText(R.id.tv_bank, bankName);
            }
            if (position == 1) {
                this.holder.setVisibility(R.id.v_top,View.GONE);
            } else {
                this.holder.setVisibility(R.id.v_top,View.VISIBLE);
            }
            Glide.with(context).load("https://icons.example/TypeQuotesIcon/" + item.id + ".png").into((ImageView) this.holder.findView(R.id.iv_bank));
        }

        @Override
        public void createPresenter() {

        }
    }

    static class ForwardItemRenderer implements ItemRenderer<BankVarietyBean> {


        @Override
        public int getLayoutId() {
            return R.layout.item_quote_forword;
        }

        @Override
        public void onViewCreated2(View itemView) {
            // Each tab is a quarter of the screen width, so four tabs fit across. When the view
            // has no layout params, new ones are made with a height from toPx with 36.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DeviceGlobals.screenWidth / 4, RequestSigner.toPx(ContextHolder.getContext(), 36));
            }
            layoutParams.width = DeviceGlobals.screenWidth / 4;
            itemView.setLayoutParams(layoutParams);

        }


        @Override
        public void onBind(Object holder, BankVarietyBean item, int position) {
            HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
            // Each tab shows the group name in the skin's sub-text color, read again on every
            // bind.
            itemViewHolder.setText(R.id.tv_quote, item.bankName);
            itemViewHolder.setTextColor2(R.id.tv_quote, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }

        @Override
        public void createPresenter() {

        }
    }


}
