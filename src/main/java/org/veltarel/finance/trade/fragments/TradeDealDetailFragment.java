/*
 * Shows a paged list of trade records for one instrument code, with a price summary row at the top
 * that is updated from live fractional-price pushes. All rows live in the shared `records` list
 * behind one HeaderFooterAdapter, and each record's detailKind picks its renderer. Pages come from
 * TradeQuotePresenter through showRecords; price pushes reach QuotesListener, hop to the handler's
 * thread through DetailHandler, get their percentages filled in by showPriceDetail, and replace
 * row 0 in showPrice. Live records from addRecord are inserted at index 2 one at a time while the
 * list sits at the top; otherwise they wait in pendingRecords until the user scrolls back up.
 * setCode must be called before loading, because every presenter call uses `code`.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteListCallback;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.spdb.callback.TradePriceView;
import org.veltarel.finance.trade.adapters.DealDetailHolder;
import org.veltarel.finance.trade.adapters.DealDetailTitleHolder;
import org.veltarel.finance.trade.adapters.DealPriceEmptyHolder;
import org.veltarel.finance.trade.adapters.TopPriceHolder;
import org.veltarel.finance.trade.presenter.TradeQuotePresenter;
import org.veltarel.finance.trade.widget.FinishCallbackAnimator;
import org.veltarel.finance.util.RequestSigner;

public class TradeDealDetailFragment extends BaseFragment implements QuoteListCallback, TradePriceView {
    @BindView(R.id.recycle)
    PullToRefreshRecycleView recycleView;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetworkfail;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkfial;
    @BindView(R.id.iv_network_failure)
    ImageView ttvNetworkfail;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    //正在加载
    @BindView(R.id.llyt_loading)
    LinearLayout llyLoading;

    private HeaderFooterAdapter<TradeRecordModule> adapter;
    /**
     * Shared renderer for every row whose detailKind is not 1, 2 or 3; it gets basePrice through
     * setPrice.
     */
    private DealDetailHolder priceAdapter;

    /**
     * One shared renderer for all kind 2 (price summary) rows; showPrice gives it the last close
     * or settlement price.
     */
    private TopPriceHolder closePriceAdapter;
    private DealPriceEmptyHolder footerAdapter;

    private final int kind = 2;

    /**
     * Keys of the form "fp_" + code, sent as a whole list on each subscription;
     * subscribeFractionalPrice never adds the same key twice.
     */
    private List<String> subscribedKeys;

    /**
     * Read from preferences in seconds and multiplied by 1000 for the quotes interval.
     */
    private int refreshInterval;

    private String code;
    /**
     * The previous code, compared in setCode so that records are cleared only when the code
     * actually changes.
     */
    private String lastCode;
    /**
     * Now price minus margin from the last QuotesBean, for example 10.50 - 0.30 = 10.20; setQuotes
     * can set it before the views exist.
     */
    private double basePrice;

    private SimpleDateFormat timeFormat;

    private QuotesBean quotes;
    private QuotesRequestBuilder<TradePriceModel> priceQuotes;

    private DetailHandler handler;

    private boolean userVisible = false;

    /**
     * The last pushed price model; null after a full reload, and refreshDetail then requests the
     * price again.
     */
    private TradePriceModel priceModel;

    /**
     * Rows 0 and 1 stay above the live records: row 0 is replaced by the price row in showPrice,
     * and new records go in at index 2.
     */
    private List<TradeRecordModule> records = new ArrayList<>();

    /**
     * While an insert chain runs, its head is the record currently animating in at index 2 and is
     * already in records; the rest are waiting.
     */
    private Queue<TradeRecordModule> pendingRecords = new LinkedList<>();

    /**
     * False from any touch until the first visible position is checked again; addRecord queues
     * records while it is false.
     */
    private boolean atTop = true;

    private boolean pending = false;

    private List<TradePriceBean> priceItems=new ArrayList<>();

    public TradeDealDetailFragment() {
        Logger.logWarning("testusernnnnnnTradePrice","TradeDealDetailFragment");
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Needs the fragment attached, because getContext() supplies the application context.
     */
    public TradeQuotePresenter newPresenter() {
        return new TradeQuotePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Must be created before DealDetailHolder, which takes it in its constructor.
        timeFormat = new SimpleDateFormat("HH:mm:ss");

        // The adapter is created first because initRecycleView hands it the records list.
        adapter = createAdapter();
        initRecycleView();

        priceAdapter = new DealDetailHolder(getContext(), timeFormat);
        priceAdapter.setPrice(basePrice);

        recycleView.setAdapter(adapter);
        initListeners();

        // Runs last; it reads refreshInterval before initQuotesRequester uses it.
        initData();
    }

    private void initRecycleView() {
        // Paging goes only downward through load-more; pull-to-refresh is turned off.
        recycleView.setLoadMore(true);
        recycleView.setRefresh(false);
        recycleView.setAutoLoadMore(true);
        recycleView.initFooterView();

        footerAdapter = new DealPriceEmptyHolder();
        FinishCallbackAnimator animator = new FinishCallbackAnimator();
        // When the add animation at position 2 ends, the head of the queue (the record just shown)
        // is dropped and the next queued record is inserted at 2 if still at the top. With a queue
        // of [A, B, C], A finishing inserts B, B finishing inserts C, and C finishing empties the
        // queue and ends the chain.
        animator.setListener(new FinishCallbackAnimator.AnimationFinishListener() {
            @Override
            public void onPositionFinished(int position) {
                Logger.logWarning("testusernnnnnPosition",position);
                switch (position) {
                    case 2:
                        pendingRecords.poll();
                        // RecyclerView throws if items are inserted while it computes a layout, so
                        // the next insert is skipped then and the records wait for a flush.
                        if (atTop && !recycleView.isComputingLayout()
                                && records.size() != 0 && pendingRecords != null && pendingRecords.size() > 0) {
                            // peek, not poll, so the record stays at the head until its own
                            // animation finishes.
                            records.add(2, pendingRecords.peek());
                            adapter.notifyItemInserted(2);

                        }
                        break;
                }
            }
        });
        animator.setAddDuration(50);
        recycleView.setItemAnimator(animator);

        adapter.setItems(records);
        recycleView.setAdapter(adapter);
    }

    private void initData() {
        refreshInterval = Preferences.getInstance(getContext()).getAutoRefreshTime();

        handler = new DetailHandler(this);

        closePriceAdapter = new TopPriceHolder();
        initQuotesRequester();
        // Created after the requester but before showRecords, which is the first caller of
        // subscribeFractionalPrice.
        subscribedKeys = new ArrayList<>();
    }

    private void initListeners() {
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {
            @Override
            public void onLoadMore() {
                // The last record's id is the paging cursor; the first page uses "0" in loadData.
                if (records.size() == 0) return;
                loadMore(records.get(records.size() - 1).id);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onReset() {

            }
        });

        recycleView.setInnerTouchListener(new PullToRefreshRecycleView.InnerTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch stops live inserts until the finger lifts and the position is checked
                // again.
                atTop = false;
                if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {
                    checkScrollPosition();
                }
            }
        });

        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After a fling the list settles without a touch-up, so the position is
                    // checked again when scrolling goes idle.
                    checkScrollPosition();
                }
            }
        });
    }


    /**
     * 创建某个行情的Adapter
     */
    private HeaderFooterAdapter<TradeRecordModule> createAdapter() {
        HeaderFooterAdapter<TradeRecordModule> adapter = new HeaderFooterAdapter<TradeRecordModule>(records) {

            @Override
            public Object getItemType(final TradeRecordModule o) {
                return getDetailKind(o);
            }

            @Override
            public int getItemCount() {
                return records.size();
            }

            public Object getDetailKind(TradeRecordModule m) {
                return m.detailKind;
            }

            @Override
            public ItemRenderer getRenderer(Object viewType) {
                // detailKind picks the renderer: kind 1 gets a new title holder each call, kind 2
                // the shared close-price holder, kind 3 a new empty holder, and any other value
                // the shared priceAdapter.
                int kind = (int) viewType;
                switch (kind) {
                    case 1:
                        return new DealDetailTitleHolder(getContext());
                    case 2:
                        return closePriceAdapter;
                    case 3:
                        DealPriceEmptyHolder emptyHolder = new DealPriceEmptyHolder();
                        return emptyHolder;
                }
                return priceAdapter;
            }
        };
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The hint can arrive before the fragment is attached, when there is no activity or
            // views to refresh.
            if (!isAdded()) return;
            refreshIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the hint already said visible, the existing list is refreshed; otherwise a full
        // reload runs. In both cases the fragment then counts as visible.
        if (userVisible) {
            refreshIfVisible();
        } else {
            loadData();
        }
        userVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible) {
            // While paused, addRecord queues records instead of inserting them.
            userVisible = false;
        }
    }

    private void refreshIfVisible() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // With no rows yet, a full load is needed; otherwise only the price is refreshed and any
        // queued records are flushed.
        if (records == null || records.size() == 0) {
            loadData();
        } else {
            refreshDetail();
        }
    }

    public void loadData() {
        // A null view means the bindings are not set, either before the views are bound or after
        // they are unbound.
        if (llyNetworkfail == null) return;
        if (pendingRecords != null) {
            // Queued records belong to the list about to be replaced.
            pendingRecords.clear();
        }
        llyNetworkfail.setVisibility(View.GONE);
        llyLoading.setVisibility(View.VISIBLE);
        ((TradeQuotePresenter) presenter).loadTradeRecords(code, "0");
    }

    private void loadMore(String lastId) {
        ((TradeQuotePresenter) presenter).loadTradeRecords(code, lastId);
    }

    public void setCode(String code) {
        this.code = code;
        // Calling it again with the same code keeps the loaded rows.
        if (!TextUtils.equals(lastCode, this.code)) {
            records.clear();
            if (adapter != null) refreshAdapters();
        }
        lastCode = this.code;
    }

    public void setQuotes(QuotesBean quotes) {
        this.quotes = quotes;

        // quotes must be non-null, because its prices are read at once.
        basePrice = quotes.getDoubleNowPrice() - quotes.getMarginDouble();

        if (priceAdapter != null) {
            priceAdapter.setPrice(basePrice);
            refreshAdapters();
        }
    }

    public void addRecord(TradeRecordModule record, QuotesBean quotes) {
        // Live records are ignored until the first page has filled the list.
        if (records == null || records.size() == 0) return;

        if (!userVisible) {
            atTop = false;
        }

        if (!atTop) {
            pendingRecords.offer(record);
            return;
        }

        // With an empty queue the record is inserted and queued at the same time, so the animator
        // callback can poll it when its animation ends. With a chain already running it only waits
        // in the queue, and the callback inserts it later.
        if (pendingRecords.size() == 0) {
            records.add(2, record);
            pendingRecords.offer(record);
            adapter.notifyItemInserted(2);
        } else {
            pendingRecords.offer(record);
        }
    }

    private void checkScrollPosition() {
        if (recycleView == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        // Positions 0 to 2 count as the top.
        if (layoutManager.findFirstVisibleItemPosition() <= 2) {
            atTop = true;
            if (hasRecordsToFlush()) {
                flushPendingRecords();
            }
        } else {
            atTop = false;
        }
    }

    /** One queued record that is already in the list is just the one being animated in. */
    private boolean hasRecordsToFlush() {
        // For example, a queue of [A] with A already shown gives false, while [A, B] gives true.
        return pendingRecords.size() > 1
                || (pendingRecords.size() == 1 && !records.contains(pendingRecords.peek()));
    }

    private void refreshAdapters() {
        // Backgrounds are cleared before a full rebind.
        priceAdapter.clearBackground();
        adapter.notifyDataSetChanged();
    }

    private void refreshDetail() {
        if (recycleView == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        // The same top check as checkScrollPosition, so showing the fragment again also flushes
        // records that waited while it was hidden.
        if (layoutManager.findFirstVisibleItemPosition() <= 2) {
            atTop = true;
            if (hasRecordsToFlush()) {
                flushPendingRecords();
            }
        } else {
            atTop = false;
        }

        // A price is requested only if none has arrived since the last full load.
        if (priceModel == null && presenter != null) {
            ((TradeQuotePresenter) presenter).loadFractionalPrice(code);
        }
        refreshAdapters();
    }

    private void flushPendingRecords() {
        // Each record goes in at index 2 in queue order, so later records end up above earlier
        // ones: [A, B] leaves B at 2 and A at 3. The record already animated in is skipped.
        for (TradeRecordModule r : pendingRecords) {
            if (records.contains(r)) continue;
            records.add(2, r);
        }
        refreshAdapters();
        // Emptying the queue ends any running chain, because the next animator callback finds
        // nothing to insert.
        pendingRecords.clear();
    }

    @Override
    public void showRecords(ArrayList<TradeRecordModule> recordList, boolean isLoadMore) {
        // A first page resets the list and the top state, then subscribes to and requests the
        // price for the current code; a load-more page is only appended.
        if (!isLoadMore) {
            records.clear();
            atTop = true;
            priceModel = null;
            subscribeFractionalPrice(code);
            ((TradeQuotePresenter) presenter).loadFractionalPrice(code);
        } else {
            recycleView.stopLoadMore();
        }

        records.addAll(recordList);
        refreshAdapters();
        llyNetworkfail.setVisibility(View.GONE);
        llyLoading.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPriceMessage(String message, boolean isLoadMore) {
        // A failed load-more shows the footer error. A failed first load shows the retry panel
        // when the list is empty, and otherwise only a toast.
        if (isLoadMore) {
            recycleView.showLoadMoreError();
        } else {
            if (records.size() == 0) {
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.VISIBLE);
                btnNetWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });

                tvNetworkfial.setText(R.string.public_network_fail);
                ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_wifi);
            } else {
                RequestSigner.showToast(getContext(), message);
            }
            llyLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPriceLoading(boolean isLoading) {
        // true stops paging and shows the no-more-data footer. false replaces the list with a
        // placeholder made of a kind 2 price row and kind 3 empty rows, asks for the price, and
        // turns load-more off.
        if (isLoading) {
            recycleView.stopLoadMore();
            recycleView.showNoMoreData();
        } else {
            ((TradeQuotePresenter) presenter).loadFractionalPrice(code);
            llyNetworkfail.setVisibility(View.GONE);
            llyLoading.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            records.clear();

            TradeRecordModule topTitle = new TradeRecordModule();
            topTitle.detailKind = 2;
            records.add(topTitle);

            TradeRecordModule emptyFooter = new TradeRecordModule();
            emptyFooter.detailKind = 3;
            records.add(emptyFooter);

            records.add(emptyFooter);
            recycleView.setLoadMore(false);
            refreshAdapters();
        }
    }

    @Override
    public void showPrice(TradePriceModel priceModel) {
        // Pushes before the first page arrives are dropped, because row 0 must already exist to be
        // replaced.
        if (records.size() == 0) return;
        this.priceModel = priceModel;
        priceItems.clear();
        priceItems.addAll(priceModel.items);

        if (quotes != null) {
            closePriceAdapter.setPrice(quotes.getDoubleLastCloseOrSettlementPrice());
        }

        TradeRecordModule module = new TradeRecordModule();
        module.detailKind = 2;
        module.tradePriceModel = priceModel;
        // Row 0 is replaced with a new kind 2 record carrying the model.
        records.set(0, module);

        // While an insert chain is running, row 0 is not notified on its own. The queue is flushed
        // only when at the top and a record waits that is not yet in the list.
        if (getUserVisibleHint()) {
            // Row 0 is notified on its own only when no insert chain is running.
            if (pendingRecords.size() == 0) {
                adapter.notifyItemChanged(0,new Object());
            } else {
                if (atTop && hasRecordsToFlush()) {
                    flushPendingRecords();
                }
            }
        }
    }

    @Override
    public void showPriceDetail(TradePriceModel mPriceModel) {
        double maxPercent = 0;
        // Each item's total is buy + sell + exchange volume, and its share of the day's volume is
        // a percentage with 2 decimals. For example, 100 + 50 + 50 = 200 out of 1000 gives 20.00,
        // and a day volume of 0 gives 0. The model is changed in place, and maxPercent keeps the
        // largest share.
        for (int i = 0; i < mPriceModel.items.size(); i++) {
            TradePriceBean bean = mPriceModel.items.get(i);
            int all = NumberUtils.parseInt(bean.buyVol)
                    + NumberUtils.parseInt(bean.sellVol) + NumberUtils.parseInt(bean.exchangeVol);
            bean.allVolInt = all;
            bean.allVol = NumberFormatter.formatNumber("" + all);
            int dayVol = NumberUtils.parseInt(mPriceModel.totalTradeDayVol);
            double percent = dayVol == 0 ? 0d : all * 1d / dayVol * 100d;
            if (percent > maxPercent) maxPercent = percent;
            bean.percent = RequestSigner.formatDecimal(percent, 2, false);
        }
        mPriceModel.maxPercent = maxPercent;
    }

    @Override
    public void refreshPrice() {
    }

    protected void initQuotesRequester() {
        priceQuotes = QuotesRequestBuilder.create(getContext(), TradePriceModel.class);
        // The interval is in milliseconds.
        priceQuotes.setInterval(refreshInterval * 1000);
        priceQuotes.listenWithType(new FragmentQuotesListener(this), QuoteSubscriber.QuoteData.QuoteType.FRACTIONAL_PRICE);
    }


    /**
     * Holds the fragment only weakly, so the quotes subscription does not keep the fragment alive.
     */
    public static class FragmentQuotesListener implements QuotesListener {

        WeakReference<TradeDealDetailFragment> fragmentRef;

        FragmentQuotesListener(TradeDealDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object o) {
            postPriceModel(list, (TradePriceModel) o);
        }

        public void postPriceModel(final ArrayList<String> qids, TradePriceModel priceModel) {
            TradeDealDetailFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // Pushes for any other code are dropped.
            if (TextUtils.equals(priceModel.qid, fragment.code)) {
                // Hands the model to the handler's thread, the one that created it in initData,
                // before any view is touched.
                fragment.handler.obtainMessage(DetailHandler.MESSAGE_NOTIFY_PRICE_DATA, priceModel).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(final ArrayList qids) {
            TradeDealDetailFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // An HTTP round of the quotes service becomes a presenter price reload on the
            // handler's thread.
            fragment.handler.obtainMessage(DetailHandler.MESSAGE_REFRESH_PRICE_DATA).sendToTarget();
        }
    }

    public static class DetailHandler extends Handler {
        WeakReference<TradeDealDetailFragment> fragmentRef;
        TradeDealDetailFragment fragment;
        static final int MESSAGE_NOTIFY_PRICE_DATA = 0x6BC;
        static final int MESSAGE_REFRESH_PRICE_DATA = 0x6BD;

        public DetailHandler(TradeDealDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_NOTIFY_PRICE_DATA:
                    TradePriceModel priceModel = (TradePriceModel) msg.obj;
                    // Percentages are filled in before showPrice rebinds row 0 with the same
                    // model.
                    fragment.showPriceDetail(priceModel);
                    fragment.showPrice(priceModel);
                    break;
                case MESSAGE_REFRESH_PRICE_DATA:
                    if (fragment == null || fragment.presenter == null) break;
                    ((TradeQuotePresenter) fragment.presenter).loadFractionalPrice(fragment.code);
                    break;
            }
        }
    }

    protected void subscribeFractionalPrice(String id) {
        // The key list only grows, and the whole list is passed to the router on each call.
        if (!subscribedKeys.contains("fp_" + id)) {
            subscribedKeys.add("fp_" + id);
        }
        if (priceQuotes != null) {
            Router.getInstance().invokeWithKeys(150994946, this, priceQuotes, subscribedKeys,
                    QuoteSubscriber.QuoteData.QuoteType.FRACTIONAL_PRICE);
        }
    }

    protected void unsubscribeFractionalPrice() {
        if (priceQuotes != null) {
            Router.getInstance().invoke(150994947, this, priceQuotes,
                    QuoteSubscriber.QuoteData.QuoteType.FRACTIONAL_PRICE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the fractional-price subscription when the views go away.
        unsubscribeFractionalPrice();
    }

    @Override
    public void showEmpty() {
        // An empty result from the presenter triggers a fresh first-page load.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_deal_detail;
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

}
