/*
 * Shows a trading account's open positions and keeps each row's floating profit and the account
 * gauge current from live quotes. initViews reads the arguments and wires up the list, the quote
 * monitor and the retry button. loadData then either asks PositionPresenter for positions and
 * categories or shows the not-subscribed panel. The presenter answers through showPosition and
 * onCategoryLoaded, and both of these request quotes for the stored position codes. Loaded and
 * pushed quotes are posted to FragmentHandler, so updateQuotes runs on the handler's thread: it
 * recalculates the matching rows through positionIndexMap and then the gauge ratio, while hiding
 * or destroying the page unregisters the monitor.
 */
package org.veltarel.finance.person.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.moduletrade.R;

import org.veltarel.finance.person.adapter.TradePositionItemProvider;
import org.veltarel.finance.person.module.QuotoCategoryModule;
import org.veltarel.finance.person.module.TradePositionItemModule;
import org.veltarel.finance.person.module.TradePositionModule;
import org.veltarel.finance.person.weiget.TradePositionGradientView;
import org.veltarel.finance.trade.presenter.PositionPresenter;
import org.veltarel.finance.trade.view.PositionView;
import org.veltarel.finance.util.RequestSigner;
/**
 * 持仓Fragment
 */

public class PerPositionFragment extends BaseFragment implements QuotesListener, PositionView {

    @BindView(org.veltarel.finance.R.id.recycleView)
    RecyclerView recycleView;
    @BindView(org.veltarel.finance.R.id.net_fail_layout)
    NetworkFailureLayout failureLayout;

    @BindView(org.veltarel.finance.R.id.loadingView)
    LoadingLayout loadingLayout;

    /**
     * Panel shown instead of the list when the viewer is neither the account owner nor subscribed.
     */
    @BindView(org.veltarel.finance.R.id.rl_no_subcribe)
    RelativeLayout rlNoSubcribe;

    @BindView(org.veltarel.finance.R.id.cons_header)
    ConstraintLayout consHeader;
    @BindView(org.veltarel.finance.R.id.iv_bank_logo)
    ImageView ivBankLogo;
    @BindView(org.veltarel.finance.R.id.tv_bank_name)
    TextView tvBankName;
    /**
     * Gauge whose value updateQuotes sets; it stays hidden while subscribeTime is empty.
     */
    @BindView(org.veltarel.finance.R.id.trade_position)
    TradePositionGradientView tradePosition;

    /**
     * Account snapshot set by showPosition; the ratio methods read its balance fields, and
     * calcHoldRatio returns 0 while it is null.
     */
    private TradePositionModule tradeModule;

    /**
     * Quote codes for the positions, replaced by setQuoteCodes and used both for the monitor
     * registration and for the presenter's quote request.
     */
    private List<String> names = new ArrayList<>();
    //品种信息，按品种id索引
    private HashMap<String, QuotoCategoryModule> categoryMap = new HashMap<>();
    //Handler对象
    private FragmentHandler handler;

    /**
     * Maps a FinanceID to every list index holding that instrument, so one quote can update
     * several rows; rebuilt each time the items are replaced.
     */
    private Map<String, HashSet<Integer>> positionIndexMap = new HashMap<>();
    protected QuotesRequestBuilder<QuotesBean> quotesMonitor;

    /**
     * Null until the first showPosition; showLoading and updateQuotes use that null to tell
     * whether any positions were ever loaded.
     */
    private List<TradePositionItemModule> positionItems;

    private HeaderFooterAdapter<TradePositionItemModule> adapter;

    private String talentId;
    private String subscribeTime;
    private String uid;
    private String memberId;
    /**
     * Last user-visible hint; setSubscribeTime and onResume reload only while it is true.
     */
    private boolean visible;

    /**
     * @return 当前界面的内容
     */
    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_person_tra_accpostion;
    }

    @Override
    public PositionPresenter createPresenter() {
        return new PositionPresenter(getContext().getApplicationContext());
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initViews() {
        // The handler must exist before any quote callback can post to it.
        handler = new FragmentHandler(this);
        setupRecyclerView();
        // Arguments are optional; without them talentId stays null and loadData shows the error
        // state.
        if (getArguments() != null) {
            talentId = getArguments().getString("talentId");
            subscribeTime = getArguments().getString("subscribeTime");
            uid = getArguments().getString("uid");
            memberId = getArguments().getString("memberId");
        }

        // memberId "1" selects the first bank label and a skinned logo; any other value, including
        // null, selects the second.
        if (TextUtils.equals("1", memberId)) {
            tvBankName.setText("\u6d66\u53d1\u94f6\u884c");
            ivBankLogo.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.ic_acc_pf));
        } else {
            tvBankName.setText("\u5de5\u5546\u94f6\u884c");
            ivBankLogo.setImageResource(R.drawable.ic_acc_icbc);
        }
        // The gauge is shown only when a subscription time exists; setSubscribeTime repeats this
        // check when that changes.
        if (TextUtils.isEmpty(subscribeTime)) {
            tradePosition.setVisibility(View.GONE);
        } else {
            tradePosition.setVisibility(View.VISIBLE);
        }

        setupQuotes();
        setupFailureRetry();
    }


    /**
     * Chooses between the error state, a position request and the not-subscribed panel; it runs on
     * becoming visible, on resume while visible, on retry and on a subscription change.
     */
    private void loadData() {
        if (TextUtils.isEmpty(talentId)) {
            showError();
            return;
        }

        //本人账户或已订阅时才加载持仓
        if (TextUtils.equals(uid, UserData.getInstance(getContext()).getUid()) || !TextUtils.isEmpty(subscribeTime)) {
            requestPositionData();
        } else {
            showNoSubscribe();
        }
    }

    /**
     * 加载失败的初始化
     */
    private void setupFailureRetry() {
        failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int type) {
                // Retry reruns the whole loadData decision, not just the request.
                loadData();
            }
        });
    }

    /**
     * 加载持仓列表
     */
    private void requestPositionData() {
        ((PositionPresenter) presenter).loadPosition(talentId);
        ((PositionPresenter) presenter).loadCategory(memberId);
    }

    public void setSubscribeTime(String subscribeTime) {
        // It touches tradePosition, so it needs the views bound by initViews first.
        this.subscribeTime = subscribeTime;
        if (TextUtils.isEmpty(subscribeTime)) {
            tradePosition.setVisibility(View.GONE);
        } else {
            tradePosition.setVisibility(View.VISIBLE);
        }
        if (visible) {
            loadData();
        }
    }

    private void setupRecyclerView() {
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is created while positionItems is still null; setPositionItems hands it the
        // list later.
        adapter = createAdapter();
        recycleView.setAdapter(adapter);
    }

    private void setupQuotes() {
        quotesMonitor = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesMonitor.setInterval(5000);
        // This fragment receives the monitor's callbacks.
        quotesMonitor.setListener(this);
    }

    private void registerQuotes() {
        //实时行情
        if (quotesMonitor != null) {
            // Registers the monitor with the current names through the router, so it must run
            // after setQuoteCodes has stored them; unregisterQuotes undoes it.
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesMonitor, names);
        }
    }

    private void unregisterQuotes() {
        if (quotesMonitor != null) {
            Router.getInstance().invoke(150994945, this, quotesMonitor);
        }
    }


    /**
     * 计算总资产
     */
    public double calcTotalFunds(double sumPrice) { //账户可用资金+占用保证金+冻结资金+委托卖出金额
        // Each string field is parsed and added to the supplied floating total. Example: usable
        // 1000, floating 50, the two frozen amounts 0, margin 200 gives 1250.
        return NumberUtils.parseDouble(tradeModule.usableBalance) + sumPrice + NumberUtils.parseDouble(tradeModule.congealAmount) + NumberUtils.parseDouble(tradeModule.congealSaleMoney) + NumberUtils.parseDouble(tradeModule.holdCautionMoney);
    }

    /**
     * 计算持仓比例
     */
    public double calcHoldRatio(double sumPrice) { //占用保证金/总资产
        // Returns 0 before the first account snapshot.
        if (tradeModule == null) {
            return 0d;
        }
        // A net floating loss counts as zero, so losses never shrink the total used here.
        if (sumPrice < 0) {
            sumPrice = 0.00;
        }
        // Example: margin 200 over a total of 1250 gives 0.16.
        double holdRatio = NumberUtils.parseDouble(tradeModule.holdCautionMoney) / calcTotalFunds(sumPrice);
        // The result is held within 0..100.
        if (holdRatio > 100) {
            holdRatio = 100;
        } else if (holdRatio < 0) {
            holdRatio = 0;
        }
        return holdRatio;

    }

    /**
     * 计算可用资金比例
     */
    public double calcAvailableRatio(double sumPrice) { //占用保证金/(占用保证金+浮动盈亏+可提)
        // Only losses enter this ratio: any non-negative floating total is replaced with 0.
        if (sumPrice >= 0) {
            sumPrice = 0.00;
        }
        // Example: margin 200, floating -50, withdrawable 850 gives 200 / 1000 = 0.2.
        double ratio = NumberUtils.parseDouble(tradeModule.holdCautionMoney) / (NumberUtils.parseDouble(tradeModule.holdCautionMoney) + sumPrice + NumberUtils.parseDouble(tradeModule.allowTransAmount));
        if (ratio > 100) {
            ratio = 100;
        } else if (ratio < 0) {
            ratio = 0;
        }
        return ratio;
    }

    /**
     * 创建Adapter
     */
    private HeaderFooterAdapter<TradePositionItemModule> createAdapter() {
        // The adapter is built over the list reference current at creation; setPositionItems
        // replaces it later.
        HeaderFooterAdapter<TradePositionItemModule> adapter = new HeaderFooterAdapter<TradePositionItemModule>(positionItems) {
            @Override
            public Object getItemType(TradePositionItemModule o) {
                // showType selects the row type.
                return o.showType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // Every type gets a fresh TradePositionItemProvider.
                return new TradePositionItemProvider(getContext());
            }
        };

        return adapter;
    }

    /**
     * 加载中
     */
    @Override
    public void showLoading() {
        // failureLayout takes status 2 here, 1 for the empty and clear states, 3 for content and
        // not-subscribed, and 0 for error.
        failureLayout.setStatus(2);
        loadingLayout.setVisibility(View.VISIBLE);
        rlNoSubcribe.setVisibility(View.GONE);
        // Existing rows stay visible during a reload; only a first load hides the list.
        if (positionItems != null) {
            recycleView.setVisibility(View.VISIBLE);
        } else {
            recycleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        rlNoSubcribe.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setEmtpyText("\u6682\u65e0\u6301\u4ed3");
        failureLayout.setEmptySrc(R.drawable.public_empty_ic_event);
        failureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPosition(TradePositionModule module, List<String> names) {
        // The snapshot is stored before the quote request below, because quotes handled afterwards
        // read it in the ratio methods.
        this.tradeModule = module;
        recycleView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(3);
        boolean isReal = TextUtils.equals("1", memberId);
        rlNoSubcribe.setVisibility(View.GONE);
        // LoopResult becomes the row list; setPositionItems reads its size, so it must be
        // non-null.
        setPositionItems(tradeModule.LoopResult);
        setQuoteCodes(names);
    }

    /**
     * 设置持仓数据并刷新列表
     */
    public void setPositionItems(List<TradePositionItemModule> adjustPositionItems) {
        // The adapter and the index map are both rebuilt from the new list, so the indexes stored
        // in positionIndexMap refer to this list.
        positionItems = adjustPositionItems;
        adapter.setItems(positionItems);
        adapter.notifyDataSetChanged();
        positionIndexMap.clear();
        int len = positionItems.size();
        for (int i = 0; i < len; i++) {
            TradePositionItemModule item = positionItems.get(i);
            // Null entries get no index, so quote updates skip them.
            if (item != null) {
                // Duplicate FinanceIDs collect into one set. Example: ids [X, Y, X] give X→{0,2}
                // and Y→{1}.
                if (positionIndexMap.containsKey(item.FinanceID)) {
                    HashSet<Integer> indexs = positionIndexMap.get(item.FinanceID);
                    indexs.add(i);
                    positionIndexMap.put(item.FinanceID, indexs);
                } else {
                    HashSet<Integer> indexs = new HashSet<>();
                    indexs.add(i);
                    positionIndexMap.put(item.FinanceID, indexs);
                }
            }
        }
    }

    public void setQuoteCodes(List<String> names) {
        // Stores the codes, registers the monitor for them, then asks the presenter to load quotes
        // for them.
        this.names = names;
        registerQuotes();
        if (categoryMap != null) {
            subscribeQuotes(names);
        }
    }

    @Override
    public void onAsyncQuotesDataChanged(ArrayList arrayList, Object data) {
        // The cast relies on the monitor delivering the QuotesBean type it was created with.
        sendQuoteMessage(arrayList, (QuotesBean) data);
    }

    @Override
    public void onHttpQuotesRequest(ArrayList arrayList) {
        // The resubscribe is posted to the handler, so subscribeQuotes runs on the handler's
        // thread with this list as the codes.
        handler.obtainMessage(FragmentHandler.MESSAGE_QUOTES_SUBSCRIBE, arrayList).sendToTarget();
    }

    /**
     * 订阅行情的方法
     */
    public void subscribeQuotes(List<String> names) {
        ((PositionPresenter) presenter).loadQuotes(new JSONArray(names));
    }

    /**
     * 处理订阅下来的行情报价，更新持仓明细和持仓占比
     *
     * @param quotesBean 行情报价
     */
    private void updateQuotes(QuotesBean quotesBean) {
        // There is nothing to update before positions load, or for a null quote.
        if (positionItems == null || quotesBean == null) {
            return;
        }
        // The quote id is matched against FinanceID keys.
        HashSet<Integer> indexs = positionIndexMap.get(quotesBean.id);

        //步骤一:更新持仓订单的信息
        if (indexs != null && indexs.size() > 0) {
            for (Integer index : indexs) {
                // Each index is checked against the current list size before use.
                if (index < positionItems.size()) {
                    TradePositionItemModule item = positionItems.get(index);
                    updatePositionPrice(item, quotesBean);
                    adapter.notifyItemChanged(index);
                }
            }
        }

        //step2:更新持仓占比，需要在更新所有持仓明细的信息之后，即一次计算所有的持仓占比,需要通过计算产生
        double sumPrice = 0.0;
        // The sum covers every row, not just the ones updated now, so the gauge reflects each
        // position's last floatDoublePrice. Example: rows +30 and -80 give -50.
        for (int i = 0; i < positionItems.size(); i++) {
            TradePositionItemModule module = positionItems.get(i);

            if (module != null) {
                sumPrice += module.floatDoublePrice;
            }

        }
        if (tradePosition != null) {
            // memberId "1" uses the hold ratio; other accounts use the available ratio.
            if (TextUtils.equals("1", memberId)) {
                tradePosition.setValues((float) calcHoldRatio(sumPrice));

            } else {
                tradePosition.setValues((float) calcAvailableRatio(sumPrice));
            }
        }

    }

    /**
     * The new price is written into the row even when no category is known; floating profit is
     * recomputed only once categoryMap holds the instrument.
     */
    private void updatePositionPrice(TradePositionItemModule item, QuotesBean quotesBean) {
        item.newPrice = quotesBean.getNowPrice();
        QuotoCategoryModule category = categoryMap.get(quotesBean.id);
        if (category == null) {
            return;
        }
        item.MinTrade = category.MinTrade;
        //有价格则进行下一步的参数的计算
        if (!TextUtils.isEmpty(item.newPrice) && NumberUtils.parseDouble(item.newPrice) != 0.0) {

            // A missing, empty or zero price takes the else branch, which resets the row to "--"
            // and zero floating profit.
            double floatingPriceValue = 0d;

            // Direction "1" is the buy side, where the price gain is multiplied by the held plus
            // frozen buy volume and the category Ratio. Example: (105 - 100) × (3 + 1) × 10 = 200.
            // The sell side reverses the difference, so the same numbers give -200.
            if (TextUtils.equals("1", item.Direction)) {
                floatingPriceValue = (NumberUtils.parseDouble(item.newPrice) - NumberUtils.parseDouble(item.BuyEvenPrice))
                        * (NumberUtils.parseInt(item.BuyHoldVolume) + NumberUtils.parseInt(item.BuyHoldFreeze))
                        * NumberUtils.parseInt(category.Ratio);
            } else {
                floatingPriceValue = (NumberUtils.parseDouble(item.SaleEvenPrice) - NumberUtils.parseDouble(item.newPrice))
                        * (NumberUtils.parseInt(item.SaleHoldVolume) + NumberUtils.parseInt(item.SaleHoldFreeze))
                        * NumberUtils.parseInt(category.Ratio);
            }

            item.floatDoublePrice = floatingPriceValue;
            // floatDoublePrice keeps the number that updateQuotes sums, and FloatingPrice the text
            // shown in the row.
            item.FloatingPrice = RequestSigner.format(floatingPriceValue, 2, false);

        } else {
            item.newPrice = "--";
            item.FloatingPrice = "--";
            item.floatDoublePrice = 0.0;
        }
    }

    @Override
    public void showError() {
        rlNoSubcribe.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示清仓状态
     */
    @Override
    public void showClearState() {
        rlNoSubcribe.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setEmtpyText(getResources().getString(R.string.tr_clear_state));
        failureLayout.setEmptySrc(R.drawable.public_empty_ic_event);
        failureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onQuotesLoaded(ArrayList<QuotesBean> list) {
        // Each loaded quote is posted separately, so the gauge is recomputed once per quote.
        for (int i = 0; i < list.size(); i++) {
            QuotesBean bean = list.get(i);
            handler.obtainMessage(FragmentHandler.MESSAGE_QUOTES_CHANGED, bean).sendToTarget();
        }
    }

    @Override
    public void onCategoryLoaded(HashMap<String, QuotoCategoryModule> categoryMap) {
        // Categories may arrive after the quotes, and rows need a category before their floating
        // profit is computed; resubscribing with the stored names fills those rows in.
        this.categoryMap = categoryMap;
        subscribeQuotes(names);
    }

    private void showNoSubscribe() {
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        rlNoSubcribe.setVisibility(View.VISIBLE);
    }

    public void sendQuoteMessage(ArrayList<String> names, QuotesBean bean) {
        // Null quotes are dropped before reaching the handler.
        if (bean == null) {
            return;
        }

        handler.obtainMessage(FragmentHandler.MESSAGE_QUOTES_CHANGED, bean).sendToTarget();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // isAdded guards against a hint that arrives before attach. Any other case, including
        // being hidden, unregisters quotes, and each time the page becomes visible it also fires
        // the browse event.
        if (isAdded() && isVisibleToUser) {
            loadData();
            openTalentAccountBrowse();
        } else {
            unregisterQuotes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads only if the page was last marked visible.
        if (visible) {
            loadData();
        }
    }

    //埋点统计：账户持仓浏览
    public void openTalentAccountBrowse() {
        Router.getInstance().invoke(419430400, getContext(), "TALENT_ACCOUNT_BROWSE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quote registration is released on destroy as well as on hide.
        unregisterQuotes();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; a message that arrives
     * after the fragment is collected is dropped.
     */
    public static class FragmentHandler extends Handler {
        public static final int MESSAGE_QUOTES_CHANGED = 101;
        public static final int MESSAGE_QUOTES_SUBSCRIBE = 100;

        WeakReference<PerPositionFragment> weakFragment;

        FragmentHandler(PerPositionFragment fragment) {
            this.weakFragment = new WeakReference<PerPositionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PerPositionFragment fragment = weakFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_QUOTES_CHANGED: {
                    QuotesBean bean = (QuotesBean) msg.obj;
                    fragment.updateQuotes(bean);
                    break;
                }
                case MESSAGE_QUOTES_SUBSCRIBE: {
                    // The subscribe message carries the code list passed to onHttpQuotesRequest.
                    List<String> codes = (List<String>) msg.obj;
                    fragment.subscribeQuotes(codes);
                    break;
                }
            }
        }
    }


}
