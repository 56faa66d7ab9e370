/*
 * Shows the quotes of one market type, named by the launching intent, as tabs of sub-types with
 * pull-to-refresh, sort controls and live price updates. The presenter's result reaches
 * showParentType, which posts it to FragmentHandler. The handler keeps an unsorted copy in
 * typeList, rebuilds the tabs and calls refreshList, which sorts typeData and shows the selected
 * tab through displayData and the adapter. QuotesCallback receives quotes from the quotes client
 * and copies them into the adapter's beans, then asks the handler to redraw, or it asks the
 * presenter to reload. Sort and margin setting changes arrive as EventBus events and run
 * refreshList again.
 */
package org.veltarel.finance.active.markets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.FutureQuotesPresenter;
import org.veltarel.finance.active.markets.quotes.QuoteSearchVarietyFragment;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.view.ParentTypeView;
import org.veltarel.finance.bean.ParentTypeBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.event.EmptyModelP;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class FutureQuoteFragment extends BaseFragment<FutureQuotesPresenter>
        implements ParentTypeView {

    /**
     * Message codes for FragmentHandler: EVENT_QUOTES only redraws the current rows, while
     * EVENT_TYPE carries a new ParentTypeBean in msg.obj.
     */
    private static final int EVENT_QUOTES = 722;
    private static final int EVENT_TYPE = 723;

    private Activity activity;
    private Context context;

    @BindView(R.id.public_tb_tv_title)
    TextView tbTvTitle;
    @BindView(R.id.ptr_list)
    PullToRefreshListView listView;
    @BindView(R.id.iv_loading_pic)
    ImageView ivLoadingPic;
    @BindView(R.id.tv_market_none_data)
    TextView tvMarketNoneData;
    @BindView(R.id.llyt_loading)
    LinearLayout ll_loading;
    @BindView(R.id.lly_network_failure)
    LinearLayout networkFailureLayout;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.cl_list_top)
    LinearLayout cl_list_top;
    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R.id.tv_margin)
    TextView tv_margin;
    @BindView(R.id.tv_price_type)
    TextView tv_priceType;
    @BindView(R.id.public_tb_tv_icon1_right)
    TextView tv_titleRight;

    /**
     * Read from the intent extra in initViews and passed to every presenter.loadQuotes call; it is
     * null if the intent lacks the extra.
     */
    private String typeId;
    private MarketQuotesAdapter adapter;
    private QuotesRequestBuilder<QuotesBean> quotesClient;
    private ParentTypeBean typeData = new ParentTypeBean();//从网络获取的行情父分类数据
    /**
     * Unsorted copy of typeData's types, rebuilt on each EVENT_TYPE, from which the "normal" sort
     * mode restores typeData. Each copy has its own quotes list holding the same QuotesBean
     * objects, so sorting typeData never reorders typeList.
     */
    private List<TypeBean> typeList = new ArrayList<>();
    private ParentTypeBean displayData = new ParentTypeBean(); //展示用的行情父分类数据
    private FragmentHandler handler;
    private Preferences preferences;
    private SettingData settingData;
    /**
     * Time in ms of the last EVENT_QUOTES sent by QuotesCallback, used to limit redraws to one per
     * 500 ms; it starts at 0, so the first update always redraws.
     */
    private long lastRefreshTime;
    /**
     * Index into typeData's type list; refreshList resets it to 0 when a reload leaves it out of
     * range.
     */
    private int selectedTab = 0;
    /**
     * One of the keys sortQuotes switches on; it is read from settingData when the header first
     * appears and on each EmptyModelP.
     */
    private String sortMode = "normal";
    @BindView(R.id.iv_price_sort)
    ImageView iv_priceSort;
    @BindView(R.id.iv_margin_sort)
    ImageView iv_marginSort;
    @BindView(R.id.ll_price_sort)
    LinearLayout ll_price_sort;
    @BindView(R.id.ll_margin_sort)
    LinearLayout ll_margin_sort;

    @Override
    public FutureQuotesPresenter createPresenter() {
        return new FutureQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The application context is what Preferences, SettingData and the error toasts receive.
        activity = getActivity();
        context = getContext().getApplicationContext();
        // The handler must exist before any presenter result or quote callback arrives, since both
        // post to it.
        handler = new FragmentHandler(this);
        preferences = Preferences.getInstance(context);
        settingData = SettingData.getInstance(context);
        if (getActivity().getIntent() != null) {
            typeId = getActivity().getIntent().getStringExtra("typeId");
            tbTvTitle.setText(getActivity().getIntent().getStringExtra("typeName"));
        }
        // Registration lets the two onEvent methods receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initQuotesClient();
        setListeners();
    }

    private void setListeners() {
        //点击跳转行情交易页面
        ((ListView)listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
                // Position 0 is skipped and adapter rows are position - 1, e.g. tapping position 3
                // opens adapter quote 2; a null adapter means nothing has been shown yet.
                if (adapter == null || position <= 0) {
                    return;
                }

                QuotesBean quotesBean = adapter.getQuote(position - 1);
                Intent intent = new Intent(activity, QuotesTradeActivity.class);
                intent.putExtra("id", quotesBean.getId());

                // The trade screen gets a light list of every row carrying only id and name, plus
                // the tapped index, so it can step through the rows in displayed order.
                ArrayList<QuotesBean> beanList = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    QuotesBean bean = new QuotesBean();
                    QuotesBean bean1 = adapter.getQuote(i);
                    bean.id = bean1.id;
                    bean.name = bean1.name;
                    beanList.add(bean);
                }
                intent.putParcelableArrayListExtra("beans", beanList);
                intent.putExtra("index", position - 1);
                intent.putExtra("quotesBean", quotesBean);
                intent.putExtra("quote_name", quotesBean.getName());
                startActivity(intent);


            }
        });

        //设置下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadQuotes(typeId, 0); // 0-pull 1-auto
            }
        });

        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shows the loading state and then reloads just as a pull does.
                showLoading();
                presenter.loadQuotes(typeId, 0);
            }
        });
        ll_price_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cycleSortType(0) advances the stored price sort and cycleSortType(1) the margin
                // sort; the posted EmptyModelP makes onEvent re-read the mode, update the icons
                // and re-sort.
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
     * 实例化Client
     */
    private void initQuotesClient() {
        quotesClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The polling interval is the stored auto-refresh time from the Preferences class in
        // common.data, multiplied by 1000, e.g. 5 becomes 5000 ms.
        quotesClient.setInterval(org.veltarel.finance.common.data.Preferences.getInstance(getActivity()
                .getApplicationContext()).getAutoRefreshTime() * 1000);

        // The callback holds the fragment only weakly, so a running client does not keep the
        // fragment alive.
        QuotesCallback quotesCallback = new QuotesCallback(FutureQuoteFragment.this);
        quotesClient.setListener(quotesCallback);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Sorting must run first because the rows below are copied from typeData. Nothing is
        // shown while typeData is empty.
        sortQuotes();
        if (typeData.getTypeList().isEmpty()) {
            return;
        }
        // If a reload returns fewer types than before, e.g. selectedTab 4 with 3 types, the first
        // tab is shown instead.
        if (selectedTab >= typeData.getTypeList().size()) {
            selectedTab = 0;
        }
        // Only the selected type goes into displayData, and each quote id is mapped to its row
        // index so QuotesCallback.updateQuote can find the row an incoming quote belongs to.
        displayData.getTypeList().clear();
        TypeBean typeBean = typeData.getTypeList().get(selectedTab);
        displayData.getTypeList().add(typeBean);
        for (int i = 0; i < typeBean.getQuotesList().size(); i++) {
            displayData.addQuotesIdsMap(typeBean.getQuotesList().get(i).id, i);
        }

        // The adapter is created with the first data and reused after that; showParentTypeError
        // and getQuoteIds treat null as nothing loaded yet.
        if (adapter == null) {
            adapter = new MarketQuotesAdapter(activity);
            adapter.setQuotes(displayData);
            listView.setAdapter(adapter);
        } else {
            adapter.setQuotes(displayData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the empty and failure states and shows the loading layout; the EVENT_TYPE branch or
     * showParentTypeError hides it again.
     */
    public void showLoading() {
        tvMarketNoneData.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
    }


    @Override
    public void showParentType(ParentTypeBean parentTypeBean, int resultType) {
        // Results are posted to the handler made in initViews, so view changes run on that
        // handler's thread; arg1 carries resultType and arg2 is fixed at 1.
        handler.obtainMessage(EVENT_TYPE, resultType, 1, parentTypeBean).sendToTarget();
    }

    @Override
    public void showParentTypeError(String error, int resultType) {
        // The failure layout only appears when no rows are on screen, so a failed reload over
        // existing data leaves the list visible, and the toast shows only for resultType 0.
        ivLoadingPic.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        listView.onRefreshComplete();
        // the adapter only exists after a first successful load
        if (adapter == null || adapter.getCount() == 0) {
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
        if (resultType == 0) {
            AppUtils.showShortToast(context, error);
        }
    }


    @Override
    public void onResume() {
        // Every resume reloads the type data; onPause drops the quote subscription that
        // saveQuotesCache sets up.
        presenter.loadQuotes(typeId, 0);
        super.onResume();
    }

    @Override
    public void onPause() {
        FloatQuotesTcpHelper.unSubscribe(context, quotesClient);
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_future_quote;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_icon1_right})
    @Override
    public void onClick(View v) {
        // The left icon closes the host activity; the right icon opens the variety search screen
        // inside an empty host activity.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left: {
                getActivity().finish();
            }
            break;
            case R.id.public_tb_tv_icon1_right: {
                EmptyActivityLauncher.startEmptyActivity(getActivity(), QuoteSearchVarietyFragment.class.getName());
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        quotesClient.connect();
        super.onDestroy();
    }

    /**
     * Subscribes the quotes client, through FloatQuotesTcpHelper, to the ids of the rows now
     * shown; it is called after a load with arg1 0 and on each tab change.
     */
    private void saveQuotesCache() {
        if (quotesClient != null) {
            FloatQuotesTcpHelper.subscribe(getActivity().getApplicationContext(), quotesClient, getQuoteIds());
        }
    }

    /**
     * Returns an empty list before the first load, so a subscription made then asks for no ids.
     */
    private ArrayList<String> getQuoteIds() {
        if (adapter != null) {
            return adapter.getQuoteIds();
        }
        return new ArrayList<String>();
    }

    /**
     * Applies presenter results and quote redraws on the thread that created it, holding the
     * fragment weakly; messages that arrive once the fragment is gone, detached or its activity is
     * finishing are dropped.
     */
    static class FragmentHandler extends Handler {

        WeakReference<FutureQuoteFragment> fragmentRef;

        public FragmentHandler(FutureQuoteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FutureQuoteFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.isDetached()
                    || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // EVENT_QUOTES only redraws, because updateQuote has already changed the bean in
            // place.
            if (msg.what == EVENT_QUOTES) {
                fragment.adapter.notifyDataSetChanged();
            } else if (msg.what == EVENT_TYPE) {
                fragment.networkFailureLayout.setVisibility(View.GONE);
                fragment.ivLoadingPic.setVisibility(View.GONE);
                fragment.ll_loading.setVisibility(View.GONE);
                fragment.tvMarketNoneData.setVisibility(View.GONE);

                // typeData takes the loaded bean itself, while typeList gets fresh TypeBean copies
                // with their own quotes lists that keep the load order for "normal" mode.
                fragment.typeData = (ParentTypeBean) msg.obj;
                fragment.typeList.clear();
                for (int i = 0; i < fragment.typeData.getTypeList().size(); i++) {
                    TypeBean typeBean = fragment.typeData.getTypeList().get(i);
                    TypeBean showTypeBean = new TypeBean();
                    showTypeBean.setTypeName(typeBean.tname);
                    showTypeBean.setTypeId(typeBean.tid);

                    showTypeBean.getQuotesList().addAll(typeBean.getQuotesList());
                    fragment.typeList.add(showTypeBean);
                }

                fragment.listView.onRefreshComplete();
                if (fragment.typeData.getTypeList().size() != 0) {
                    fragment.tvMarketNoneData.setVisibility(View.GONE);
                } else {
                    fragment.tvMarketNoneData.setVisibility(View.VISIBLE);
                }
                // Tab names come from typeData, then refreshList fills the list for selectedTab.
                fragment.setupTabs();
                fragment.refreshList();
                // arg1 is the resultType given to showParentType; only 0 subscribes quotes here,
                // so type-1 reloads leave the subscription as it is.
                if (msg.arg1 == 0) {
                    fragment.saveQuotesCache();
                }
            }
        }
    }

    /**
     * Links the quotes client to the fragment through a weak reference; each path that reaches the
     * fragment returns early if it is gone, detached or its activity is finishing.
     */
    static class QuotesCallback implements QuotesListener<QuotesBean> {

        WeakReference<FutureQuoteFragment> fragmentRef;

        public QuotesCallback(FutureQuoteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList<String> arrayList, QuotesBean o) {
            updateQuote(arrayList, o);
        }

        @Override
        public void onHttpQuotesRequest(final ArrayList<String> arrayList) {
            FutureQuoteFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // The client's call for HTTP quotes is answered by a full reload with resultType 1,
            // which by the handler's arg1 check does not subscribe again.
            fragment.presenter.loadQuotes(fragment.typeId, 1);
        }


        public void updateQuote(ArrayList<String> arrayList, QuotesBean quoteBean) {
            FutureQuoteFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // getQuotesPosition gives the row index recorded by refreshList, or a negative value
            // for ids not on the current tab; the index is also checked against the adapter's list
            // size.
            if (fragment.displayData.getQuotesPosition(quoteBean.id) >= 0) {
                List<QuotesBean> quotes = fragment.adapter.getQuotes();
                int position = fragment.displayData.getQuotesPosition(quoteBean.id);

                if (position >= 0 && position < quotes.size()) {

                    QuotesBean bean = quotes.get(position);
                    // The new values are copied into the existing bean, so the adapter sees them
                    // without getting a new list.
                    bean.cloneBean(quoteBean);

                    // After a redraw at time T, an update at T+300 changes the bean but sends
                    // nothing, and one at T+600 sends EVENT_QUOTES; a skipped update only shows
                    // with the next redraw.
                    if (System.currentTimeMillis() - fragment.lastRefreshTime > 500) {
                        fragment.handler.sendEmptyMessage(EVENT_QUOTES);
                        fragment.lastRefreshTime = System.currentTimeMillis();
                    }
                }
            }
        }


    }


    /**
     * 动态设置Tabs
     */
    private void setupTabs() {
        // The first load makes the tab bar and header visible; the header labels, sort mode and
        // icons are read from settings only that first time, and later changes come through
        // onEvent.
        if (segment_button.getVisibility() == View.GONE) {
            segment_button.setVisibility(View.VISIBLE);
        }
        if (cl_list_top.getVisibility() == View.GONE) {
            cl_list_top.setVisibility(View.VISIBLE);
            if (preferences != null) {
                preferences.updateProfitLossLabel(tv_margin);
            }
            if (settingData != null) {
                settingData.applyPriceTypeText(tv_priceType);
                sortMode = settingData.getQuoteSortType();
                settingData.applySortIcons(iv_priceSort, iv_marginSort);
            }
        }

        String[] typeNames = getTypeNames();
        segment_button.setContents(typeNames);
        // The listener is replaced on every load; picking a different tab redraws the list and
        // subscribes the new tab's ids, while picking the same tab does nothing.
        segment_button.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                if (selectedTab != position) {
                    selectedTab = position;
                    refreshList();
                    saveQuotesCache();
                }
            }
        });
    }

    /**
     * Gives one tab name per type in typeData order, or an empty array when there are no types.
     */
    private String[] getTypeNames() {
        List<String> names = new ArrayList<>();

        for (int i = 0; i < typeData.getTypeList().size(); i++) {
            names.add(typeData.getTypeList().get(i).getTypeName());
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Under greenrobot EventBus's default mode, onEvent runs on the posting thread; it updates the
     * margin label and redraws the list.
     */
    public void onEvent(EmptyModelO marginTypeChangedEvent) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (preferences != null) {
            preferences.updateProfitLossLabel(tv_margin);
        }
        refreshList();
    }

    /**
     * Re-reads the sort mode and icons, then refreshList re-sorts all types.
     */
    public void onEvent(EmptyModelP sortTypeChangedEvent) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (settingData != null) {
            sortMode = settingData.getQuoteSortType();
            settingData.applySortIcons(iv_priceSort, iv_marginSort);
        }
        refreshList();
    }


    /**
     * Sorts each type's quotes list in typeData in place by sortMode, and an unknown mode leaves
     * the order alone; in all four sorted modes, quotes whose current price is 0 go after the
     * priced ones.
     */
    private void sortQuotes() {
        for (int i = 0; i < typeData.getTypeList().size(); i++) {
            switch (sortMode) {
                case "price_up":
                    Collections.sort(typeData.getTypeList().get(i).getQuotesList(),
                            new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                                }

                                public int compareQuotes(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                                    // Example for price_up: prices 5, 0, 3 sort to 3, 5, 0.
                                    if (settingData.getCurrentPrice(quotesBean1) == 0 && settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return 0;
                                    } else if (settingData.getCurrentPrice(quotesBean1) == 0) {
                                        return 1;
                                    } else if (settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return -1;
                                    }
                                    double sub = settingData.getCurrentPrice(quotesBean1) - settingData.getCurrentPrice(quotesBean2);
                                    if (sub > 0) {
                                        return 1;
                                    } else if (sub < 0) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                    break;
                case "price_down":
                    Collections.sort(typeData.getTypeList().get(i).getQuotesList(),
                            new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                                }

                                public int compareQuotes(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                                    if (settingData.getCurrentPrice(quotesBean1) == 0 && settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return 0;
                                    } else if (settingData.getCurrentPrice(quotesBean1) == 0) {
                                        return 1;
                                    } else if (settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return -1;
                                    }
                                    // Only the sign for non-zero prices is reversed here: prices
                                    // 5, 0, 3 sort to 5, 3, 0.
                                    double sub = settingData.getCurrentPrice(quotesBean1) - settingData.getCurrentPrice(quotesBean2);
                                    if (sub > 0) {
                                        return -1;
                                    } else if (sub < 0) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                    break;
                case "margin_up":
                    Collections.sort(typeData.getTypeList().get(i).getQuotesList(),
                            new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                                }

                                public int compareQuotes(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                                    if (settingData.getCurrentPrice(quotesBean1) == 0 && settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return 0;
                                    } else if (settingData.getCurrentPrice(quotesBean1) == 0) {
                                        return 1;
                                    } else if (settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return -1;
                                    }
                                    // Among priced quotes a margin of 0 goes first, e.g. margins
                                    // 2, 0, 1 sort to 0, 1, 2.
                                    if (quotesBean1.getMarginDouble() == 0 && quotesBean2.getMarginDouble() == 0) {
                                        return 0;
                                    } else if (quotesBean1.getMarginDouble() == 0) {
                                        return -1;
                                    } else if (quotesBean2.getMarginDouble() == 0) {
                                        return 1;
                                    }
                                    double sub;
                                    // isShowMargin decides whether the absolute margin or the
                                    // margin percent is compared; Preferences is looked up on
                                    // every comparison.
                                    if (Preferences.getInstance(context).isShowMargin()) {
                                        sub = quotesBean1.getMarginDouble() - quotesBean2.getMarginDouble();
                                    } else {
                                        sub = quotesBean1.getMarginPercentDouble() - quotesBean2.getMarginPercentDouble();
                                    }
                                    if (sub > 0) {
                                        return 1;
                                    } else if (sub < 0) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                    break;
                case "margin_down":
                    Collections.sort(typeData.getTypeList().get(i).getQuotesList(),
                            new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareQuotes((QuotesBean) o1, (QuotesBean) o2);
                                }

                                public int compareQuotes(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                                    if (settingData.getCurrentPrice(quotesBean1) == 0 && settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return 0;
                                    } else if (settingData.getCurrentPrice(quotesBean1) == 0) {
                                        return 1;
                                    } else if (settingData.getCurrentPrice(quotesBean2) == 0) {
                                        return -1;
                                    }
                                    // Priced quotes go in falling margin or margin-percent order,
                                    // e.g. margins 2, 0, 1 sort to 2, 1, 0.
                                    double sub;
                                    if (Preferences.getInstance(context).isShowMargin()) {
                                        sub = quotesBean1.getMarginDouble() - quotesBean2.getMarginDouble();
                                    } else {
                                        sub = quotesBean1.getMarginPercentDouble() - quotesBean2.getMarginPercentDouble();
                                    }
                                    if (sub > 0) {
                                        return -1;
                                    } else if (sub < 0) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                    break;
                case "normal":
                    // typeData's type list is replaced by fresh copies built from typeList, which
                    // restores the load order, and because the copies' quote lists are new, later
                    // sorts still leave typeList as loaded.
                    typeData.getTypeList().clear();
                    for (int size = 0; size < typeList.size(); size++) {
                        TypeBean typeBean = typeList.get(size);
                        TypeBean showTypeBean = new TypeBean();
                        showTypeBean.setTypeName(typeBean.tname);
                        showTypeBean.setTypeId(typeBean.tid);
                        showTypeBean.getQuotesList().addAll(typeBean.getQuotesList());
                        typeData.getTypeList().add(showTypeBean);
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
