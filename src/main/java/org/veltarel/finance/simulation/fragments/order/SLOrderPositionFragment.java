/*
 * Shows held positions as a list with a title row, live prices and floating profit or loss, and
 * swaps in empty, clearing-status or retry rows when there is nothing to show. The presenter's
 * loadPossession result arrives in showMineData, which rebuilds positionList, maps each quote id
 * to its row indexes and subscribes those ids on the quotes client. Pushed quotes come back
 * through QuotesListener or showQuote, are posted to PositionHandler and reach onQuoteUpdated,
 * which stores new prices, recomputes profit and refreshes the affected rows. initViews must run
 * first, since it creates the preferences, handler, adapter and quotes client that every later
 * step reads.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.simulation.holder.EmptyHolderF;
import org.veltarel.finance.simulation.holder.IntHolder;
import org.veltarel.finance.simulation.holder.MineModuleHolder;
import org.veltarel.finance.simulation.holder.PlaceholderHolder;
import org.veltarel.finance.simulation.holder.PositionModuleHolder;
import org.veltarel.finance.simulation.adapters.SLClearStatusItem;
import org.veltarel.finance.simulation.adapters.SLNetErrorItem;
import org.veltarel.finance.simulation.model.SLTradeHomeMineModule;
import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;
import org.veltarel.finance.simulation.presenter.trade.PositionPresenter;
import org.veltarel.finance.simulation.views.SLTradeHomeMineView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.RequestSigner;

/**
 * getViewCallback returns this, so presenter results such as showMineData, showError and showQuote
 * are delivered straight to the methods of this class.
 */
public class SLOrderPositionFragment extends BaseFragment
        implements SLNetErrorItem.RetryListener, SLTradeHomeMineView {

    /**
     * Rows of the last loaded positions: index 0 is the title row (itemType 4) and the server rows
     * follow in order. It is the same list object as the last module.quote, so indexes stored in
     * qidPositionIndexes address it directly.
     */
    public List<SLTradeHomePositionModule> positionList;
    /**
     * Holds the single placeholder row (empty, clearing or error), so showing a placeholder leaves
     * positionList untouched.
     */
    public  List<SLTradeHomePositionModule> displayList;

    /**
     * Colors for rising and falling values, chosen by the color setting in initColors and reused
     * for profit text and direction labels.
     */
    private int upColor;
    private int downColor;
    protected QuotesRequestBuilder<QuotesBean> quotesClient;
    /**
     * Created without a looper argument, so messages run on the thread that built it in
     * initRecyclerView, where adapter updates are made.
     */
    private PositionHandler handler;
    /**
     * Maps a quote id string to the set of positionList indexes holding that id; it also filters
     * pushed quotes, since ids missing here are dropped.
     */
    Map<String, HashSet<Integer>> qidPositionIndexes = new HashMap<>();
    /**
     * Ids from the last showMineData, sent again as one JSON array when the handler receives
     * message 2.
     */
    ArrayList<String> qidList = new ArrayList<>();
    private HeaderFooterAdapter<SLTradeHomePositionModule> adapter;
    /**
     * Value of the "type" argument, passed to every loadPossession call; when it equals "ZH",
     * calculateNewPrice reads order-book prices instead of the plain current price.
     */
    private String type = "";
    Preferences preferences;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @Override
    public Presenter createPresenter() {
        return createPositionPresenter();
    }

    /**
     * Public so a subclass can supply another presenter; it is given the application context
     * rather than the activity.
     */
    public PositionPresenter createPositionPresenter() {
        return new PositionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        // Order matters: initRecyclerView assigns preferences and the handler, which initQuotes
        // reads and which the quote listener posts to.
        initRecyclerView();
        initColors();
        initQuotes();
    }


    private void initRecyclerView() {
        if (getArguments()!= null) {
            type = getArguments().getString("type");
        }
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        // Built before initQuotes attaches the listener, so a quote callback never finds the
        // handler null.
        handler = new PositionHandler(this);
        positionList = new ArrayList<>();
         displayList = new ArrayList<>();
        adapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyItemChanged calls from price updates redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
    }

    private void initColors() {
        // 根据设置决定红涨绿跌还是绿涨红跌
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            upColor = SkinManager.getInstance().getColor(R.color.public_green_color);
            downColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        }
    }

    private void initQuotes() {
        quotesClient  = QuotesRequestBuilder.create(this.getActivity().getApplicationContext(), QuotesBean.class);
        //设置刷新时间
        quotesClient.setInterval(preferences.getAutoRefreshTime()* 1000);
        // The listener holds the fragment only weakly, so the client does not keep a destroyed
        // fragment alive.
        QuotesListener listener = new QuotesListener(this);
        quotesClient.setListener(listener);
    }

    /**
     * Posts the module to other subscribers first, even when the view is unbound or the module is
     * null, then hides the loading view and rebuilds the rows.
     */
    @Override
    public void showMineData(SLTradeHomeMineModule module) {
        EventBus.getDefault().post(new MineModuleHolder(module));
        if(mLoadingLayout == null){
            return ;
        }
        mLoadingLayout.setVisibility(View.GONE);
        // A null module leaves the current rows as they are.
        if (module == null)
            return;
        ArrayList<SLTradeHomePositionModule> qutoe = module.quote;
        int size = qutoe.size();

        // No positions shows the no-positions row (type 2), not the clearing row.
        if (size <= 0) {
            showEmpty(false);
        } else {
            // 列表顶部的标题行
            SLTradeHomePositionModule fake = new SLTradeHomePositionModule();
            // Type 4 renders TitleHolder; inserting it at 0 shifts every server row down by one,
            // which ItemHolder relies on when it hides the divider at position 1.
            fake.itemType = 4;
            qutoe.add(0, fake);
            // Both sizes include the title row. When the count is unchanged, rows are refreshed in
            // place instead of fully rebound, e.g. 5 rows followed by 5 rows gives five
            // notifyItemChanged calls.
            if (positionList != null && positionList.size() == qutoe.size()) {
                positionList = qutoe;
                adapter.setItems(positionList);
                for (int i = 0; i < positionList.size(); i++) {
                    adapter.notifyItemChanged(i);
                }
            } else {
                positionList = qutoe;
                adapter.setItems(positionList);
                adapter.notifyDataSetChanged();
            }
            ArrayList<String> tempList = new ArrayList<>();
            for (SLTradeHomePositionModule module1 : positionList)
                tempList.add("" + module1.qid);
            int qidSize = module.quote.size();
            tempList.clear();
            qidPositionIndexes.clear();
            // Indexes come from module.quote after the title row was inserted, so they match
            // positionList. E.g. server quotes A, B, A give A -> {1, 3} and B -> {2}, plus index 0
            // under the title row's own id.
            for (int i = 0; i < qidSize; i++) {
                SLTradeHomePositionModule mineQuote = module.quote.get(i);
                tempList.add(mineQuote.getStringQid());
                // A repeated id adds its index to the existing set instead of replacing it.
                if (qidPositionIndexes.containsKey(mineQuote.getStringQid())) {
                    HashSet<Integer> temp = qidPositionIndexes.get(mineQuote.getStringQid());
                    temp.add(i);
                    qidPositionIndexes.put(mineQuote.getStringQid(), temp);
                } else {
                    HashSet<Integer> temp = new HashSet<>();
                    temp.add(i);
                    qidPositionIndexes.put(mineQuote.getStringQid(), temp);
                }
            }
            // Kept for message 2, which reloads quotes for exactly these ids.
            qidList = tempList;
            subscribeQuotes(tempList);
        }
    }

    /**
     * Does nothing until initQuotes has created the client; otherwise it hands the client and the
     * ids to the router to subscribe.
     */
    public void subscribeQuotes(ArrayList<String> qidList) {
        if (quotesClient == null || qidList == null)
            return;
        Router.getInstance().route(150994944, this.getActivity().getApplicationContext(), quotesClient, qidList);        //订阅
    }

    /**
     * Shows the loading view only when it is hidden, and ignores the call while the view is
     * unbound.
     */
    public void showLoading() {
        if(mLoadingLayout == null){
            return;
        }
        if(mLoadingLayout.getVisibility() != View.VISIBLE){
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

    }

    private void hideLoading() {
        if(mLoadingLayout == null){
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Each time the page becomes visible after being added, the loading view appears and positions
     * reload for the current type; calls made before the fragment is added are ignored.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && isAdded()) {
            showLoading();
            ((PositionPresenter) presenter).loadPossession(type);
        }
    }

    /**
     * true shows the clearing status row (type 3) and false the no-positions row (type 2);
     * positionList keeps its data.
     */
    public void showEmpty(boolean clearingStaus) {
        hideLoading();
        SLTradeHomePositionModule module = new SLTradeHomePositionModule();
        if (clearingStaus) {
            module.itemType = 3;
        } else {
            module.itemType = 2;
        }
        displayList.clear();
        displayList.add(module);
        adapter.setItems(displayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * With no positions loaded yet, the list is replaced by a retry row (type 1). With positions
     * already shown, they stay and only a short toast with the error message appears.
     */
    @Override
    public void showError(VolleyError error) {
        if(mLoadingLayout == null){
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        if (positionList == null || positionList.size() <= 0) {
            SLTradeHomePositionModule module = new SLTradeHomePositionModule();
            module.itemType = 1;
            displayList.clear();
            displayList.add(module);
            adapter.setItems(displayList);
            adapter.notifyDataSetChanged();
        } else {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        }

    }

    /**
     * Delegates to showEmpty, so true gives the clearing row and false the empty row, and the
     * loading view is hidden rather than shown.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
       showEmpty(refreshing);
    }


    /**
     * Quotes for ids not held are dropped; each remaining one is posted as message 101, so
     * onQuoteUpdated runs on the handler's thread.
     */
    @Override
    public void showQuote(QuotesModelInfo list) {
        if (list == null || list.data == null) return;
        int size = list.data.size();
        for (int i = 0; i < size; i++) {
            QuotesBean bean = list.data.get(i);
            if (qidPositionIndexes.containsKey(bean.id)) {
                handler.obtainMessage(101, bean).sendToTarget();
            }
        }
    }


    /**
     * The row type is the entity's itemType: 0 position row, 1 retry row, 2 no-positions row, 3
     * clearing status, 4 title. Any other value falls back to the retry row.
     */
    private HeaderFooterAdapter<SLTradeHomePositionModule> createAdapter() {
        return new HeaderFooterAdapter<SLTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(SLTradeHomePositionModule entity) {
                return entity.itemType;
            }

            @Override
            public ItemRenderer createRenderer(Object viewType) {
                if ((int) viewType == 0) {
                    return new ItemHolder();
                } else if ((int) viewType == 2) {
                    return new SLNetErrorItem(SLOrderPositionFragment.this, true, "当前无持仓");
                } else if ((int) viewType == 3) {
                    return new SLClearStatusItem();
                } else if ((int) viewType == 1) {
                    return new SLNetErrorItem(SLOrderPositionFragment.this);
                } else if ((int) viewType == 4) {
                    return new TitleHolder();
                }
                return new SLNetErrorItem(SLOrderPositionFragment.this);
            }
        };
    }



    /**
     * Runs on the handler's thread. It first stores the new price on each row with this id, then
     * recomputes profit for every position row, and finally notifies only the rows with this id.
     */
    public void onQuoteUpdated(QuotesBean quotesBean) {
        if (!qidPositionIndexes.containsKey(quotesBean.id)) return;
        if (positionList == null) return;
        HashSet<Integer> set = qidPositionIndexes.get(quotesBean.id);
        for (Integer index : set) {
            // Skips indexes left over from a longer list that no longer fit positionList.
            if (index > positionList.size() - 1) continue;
            SLTradeHomePositionModule position = positionList.get(index);
            position.newPrice = calculateNewPrice(quotesBean, position);
            // stringNewPrice keeps the quote's own text, while newPrice may come from the order
            // book when type is "ZH".
            position.stringNewPrice = quotesBean.getNowPrice();
        }
        // Profit is recomputed for all type 0 rows, not only this id's rows, using each row's
        // stored newPrice.
        int size = positionList.size();
        for (int i = 0; i < size; i++) {
            SLTradeHomePositionModule positionModule = positionList.get(i);
            // Title and placeholder rows carry no profit.
            if (positionModule.itemType != 0) continue;
            if (positionModule.tradeWay == 0) {//买多
                // A newPrice of 0 gives "--" instead of a profit figure.
                if (positionModule.newPrice == 0) {
                    positionModule.floatingProfitAndLoss = "--";
                } else {
                    // Direction 0 passes the new price first and the open price second to
                    // priceDiff, while the other branch swaps them. The difference, held volume
                    // and ratio are then combined by NumberUtils.sumOf and stored as text.
                    positionModule.floatingProfitAndLoss = "" + NumberUtils.sumOf(new double[]{
                            NumberUtils.priceDiff(positionModule.newPrice, NumberFormatter.parsePrice(positionModule.openPrice)),
                            positionModule.getDoubleHoldVolume(), positionModule.ratio});
                }
            } else {
                if (positionModule.newPrice == 0) {
                    positionModule.floatingProfitAndLoss = "--";
                } else {
                    positionModule.floatingProfitAndLoss = "" + NumberUtils.sumOf(new double[]{
                            NumberUtils.priceDiff(NumberFormatter.parsePrice(positionModule.openPrice), positionModule.newPrice),
                            positionModule.getDoubleHoldVolume(), positionModule.ratio});
                }
            }
        }

        // Second pass over this id's rows, notifying the adapter for each one.
        for (Integer index : set) {
            if (index > positionList.size() - 1) continue;
            SLTradeHomePositionModule position = positionList.get(index);
            position.newPrice = calculateNewPrice(quotesBean, position);

            if (index < positionList.size()) {
                adapter.notifyItemChanged(index);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Outside type "ZH", or when either side of the book is null or empty, the result is the
     * quote's plain current price.
     */
    public double calculateNewPrice(QuotesBean quotesBean, SLTradeHomePositionModule
            position) {
        if (TextUtils.equals(type, "ZH")) {
            double buy1Pice = 0.0F;
            double sell1Price = 0.0F;
            String sell1Value = "";
            String buy1Value = "";
            if (quotesBean.sellPair != null && (!quotesBean.sellPair.isEmpty())
                    && quotesBean.buyPair != null && (!quotesBean.buyPair.isEmpty())) {
                // Takes the first sell entry whose desc is "卖1" and the first buy entry whose desc
                // is "买1"; if none matches, that value stays an empty string.
                for (TradeTransactionModel.CurFloatPrice curFloatPrice : quotesBean.sellPair) {
                    if (curFloatPrice != null && TextUtils.equals("卖1", curFloatPrice.desc)) {
                        sell1Value = curFloatPrice.price;
                        break;
                    }
                }
                for (TradeTransactionModel.CurFloatPrice curFloatPrice : quotesBean.buyPair) {
                    if (curFloatPrice != null && TextUtils.equals("买1", curFloatPrice.desc)) {
                        buy1Value = curFloatPrice.price;
                        break;
                    }
                }
                // The larger parsed value goes to buy1Pice and the smaller to sell1Price, e.g. buy
                // "10.2" and sell "10.4" give buy1Pice 10.4 and sell1Price 10.2.
                if (NumberUtils.parseDouble(buy1Value) >
                        NumberUtils.parseDouble(sell1Value)) {
                    buy1Pice = NumberUtils.parseDouble(buy1Value);
                    sell1Price = NumberUtils.parseDouble(sell1Value);
                } else {
                    buy1Pice = NumberUtils.parseDouble(sell1Value);
                    sell1Price = NumberUtils.parseDouble(buy1Value);
                }
                // Direction 0 is valued at the smaller of the two prices and any other direction
                // at the larger.
                if (position.tradeWay == 0/*买多*/) {
                    return sell1Price;
                } else {
                    return buy1Pice;
                }
            }
        }
        return quotesBean.getDoubleNowPrice();
    }


    /**
     * Only forwards work to the fragment's handler, so views are not touched from inside the
     * client callback.
     */
    public static class QuotesListener implements com.veltarel.tcpservice.quotes.QuotesListener {
        WeakReference<SLOrderPositionFragment> fragmentRef;

        QuotesListener(SLOrderPositionFragment oct) {
            fragmentRef = new WeakReference<>(oct);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object result) {
            handleQuotes(list, (QuotesBean) result);
        }

        /**
         * Ignored once the fragment is collected or detached, or when the quote's id is not among
         * the held ids.
         */
        public void handleQuotes(ArrayList<String> requestQuotes, QuotesBean quotesBean) {
            SLOrderPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) return;
            if (fragment.qidPositionIndexes.containsKey(quotesBean.id)) {
                fragment.handler.obtainMessage(101, quotesBean).sendToTarget();
            }

        }

        /**
         * Sends message 2, which the handler turns into a loadBatchQuotes call for qidList.
         */
        @Override
        public void onHttpQuotesRequest(ArrayList list) {
            SLOrderPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) return;
            fragment.handler.obtainMessage(2).sendToTarget();
        }
    }


    /**
     * Dispatches by message code: 2 batch-loads quotes for qidList through the presenter, and 101
     * applies one pushed quote. Messages are dropped once the fragment is collected or detached,
     * or its activity is gone or finishing.
     */
    static class PositionHandler extends Handler {
        WeakReference<SLOrderPositionFragment> fragmentRef;

        PositionHandler(SLOrderPositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SLOrderPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            switch (msg.what) {
                case 1:
                    QuotesBean quotesBean = (QuotesBean) msg.obj;
                    break;
                case 2:
                    if (fragment.presenter != null) {
                        ((PositionPresenter) fragment.presenter).loadBatchQuotes(new JSONArray(fragment.qidList));
                    }
                    break;
                case 101:
                    fragment.onQuoteUpdated((QuotesBean) msg.obj);
                    break;
            }

        }
    }
    //行情结束

    public void onEvent(PlaceholderHolder positionModule) {
        // Clears the selection on every row and redraws, removing the highlight set by
        // ItemHolder's click handler.
        if (positionList == null) {
            return;
        }
        for (SLTradeHomePositionModule module1:positionList) {
            module1.clicked = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the retry row (clearingStaus false) reloads; a retry from the clearing row is ignored.
     */
    @Override
    public void onRetry(View view, boolean clearingStaus) {
        if (clearingStaus == false) {
            showLoading();
            ((PositionPresenter) presenter).loadPossession(type);
        }

    }

    /**
     * Undoes the EventBus registration from initViews, then passes the quotes client to the router
     * under a second code.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (quotesClient != null) {
            Router.getInstance().route(150994945, getActivity(), quotesClient);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_order_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Only value 0 reloads positions here; SLOrderTodyCommissionFragment reacts to value 1
     * instead.
     */
    public void onEvent(IntHolder intHolder) {
        if (intHolder.value != 0) return;
        ((PositionPresenter) presenter).loadPossession(type);
        Logger.logWarning("devusernnnn", "当日持仓");
    }

    /**
     * Reloads on every resume once a presenter exists, in addition to the reload in
     * setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null){
            ((PositionPresenter) presenter).loadPossession(type);
        }
    }


    /**
     * Any EmptyHolderF post reloads positions for the current type.
     */
    public void onEvent(EmptyHolderF entity) {
        ((PositionPresenter) presenter).loadPossession(type);
    }


    /**
     * Static header layout; no per-row data is bound.
     */
    class TitleHolder implements ItemRenderer<SLTradeHomePositionModule> {

        @Override
        public int getLayoutId() {
            return R.layout.sl_order_position_title;
        }

        @Override
        public void onViewCreated2(View itemView) {

        }

        @Override
        public void onBind(Object o, SLTradeHomePositionModule sltradehomepositionmodule, int position) {

        }

        @Override
        public void createPresenter() {

        }

    }

    class ItemHolder implements ItemRenderer<SLTradeHomePositionModule> {

        @Override
        public int getLayoutId() {
            return R.layout.sl_order_position_item;
        }

        @Override
        public void onViewCreated2(View itemView) {

        }

        /**
         * Binds one position row from the module's fields and wires the tap that selects it.
         */
        @Override
        public void onBind(Object o, SLTradeHomePositionModule module, int position) {
            final SLTradeHomePositionModule temp = module;
            final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) o;
            // Position 1 is the first server row after the title row at 0, so its divider is
            // hidden.
            if (position == 1) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }
            holder.setText(R.id.tv_quote_name, module.baseName);
            holder.setText(R.id.tv_position_amount, module.holdVolume);
            holder.setText(R.id.tv_avaliable_amount, module.availableVolume);
            // An open price of 0 shows "--"; otherwise the price is formatted with one more digit
            // than the quote's digits.
            if (NumberUtils.parseDouble(module.openPrice) == 0) {
                holder.setText(R.id.tv_avg_price, "--");
            } else {
                holder.setText(R.id.tv_avg_price, NumberUtils.formatDigits(module.openPrice, module.digits + 1, 4));
            }
            TextView floatProfile = (TextView) holder.findView(R.id.tv_float_profile);

            TextView tvNewPrice = (TextView) holder.findView(R.id.tv_new_price);
            // "--" is shown as is. Positive profit gets a "+" prefix, negative keeps its own sign,
            // and exactly zero shows "0.00".
            if (TextUtils.equals(module.floatingProfitAndLoss, "--")) {
                floatProfile.setText("--");
            } else {
                String valueString = "" + RequestSigner.toDouble(module.floatingProfitAndLoss);
                if (RequestSigner.toDouble(module.floatingProfitAndLoss) > 0) {
                    floatProfile.setText(String.format("+%s", RequestSigner.formatAmount(valueString)));
                } else if (RequestSigner.toDouble(module.floatingProfitAndLoss) < 0) {
                    floatProfile.setText(RequestSigner.formatAmount(valueString));
                } else {
                    floatProfile.setText("0.00");
                }
            }
            // A newPrice of 0 means no usable quote yet, so "--" is shown.
            if (module.newPrice == 0) {
                tvNewPrice.setText("--");
            } else {
                tvNewPrice.setText(NumberFormatter.formatPrice(module.newPrice, module.digits, false));
            }

            // The presenter's sign decides the color. When it is neither 1 nor -1 and the shown
            // text parses as 0, the main text color is used.
            if (((PositionPresenter) presenter).signOf(temp.floatingProfitAndLoss) == 1) {
                floatProfile.setTextColor(upColor);
            } else if (((PositionPresenter) presenter).signOf(temp.floatingProfitAndLoss) == -1) {
                floatProfile.setTextColor(downColor);
            } else if (NumberUtils.parseDouble(floatProfile.getText().toString()) == 0) {
                floatProfile.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            TextView tvWay = (TextView) holder.findView(R.id.tv_operate_direct);
            final LinearLayout llParent = (LinearLayout) holder.findView(R.id.ll_parent);
            // Direction 1 shows the sell label in the falling color; any other value shows the buy
            // label in the rising color.
            if (module.tradeWay == 1) { //卖
                tvWay.setText(getString(R.string.pf_storage_sell));
                tvWay.setTextColor(downColor);
            } else {
                tvWay.setText(getString(R.string.pf_storage_buy));
                tvWay.setTextColor(upColor);
            }
            if (module.clicked) {
                llParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sl_order_position_click));
            } else {
                llParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
            }
            // A tap toggles this row and clears every other row's selection, so at most one row is
            // highlighted. It then redraws the list and posts the row for other subscribers.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    module.clicked = !module.clicked;
                    for (int i = 0; i < positionList.size(); i++) {
                        if (i != position) {
                            SLTradeHomePositionModule temp = positionList.get(i);
                            temp.clicked = false;
                        }
                    }
                    adapter.setItems(positionList);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new PositionModuleHolder(module));
                }
            });

        }

        @Override
        public void createPresenter() {

        }
    }

}
