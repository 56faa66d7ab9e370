/*
 * Shows how one quote's trade volume is spread across prices, in a list with a loading view and a
 * network-failure layout. Data is loaded through the presenter on demand. A quote subscription
 * either pushes models or asks for an HTTP reload, and both callbacks post to PriceHandler so the
 * list is changed on the handler's thread. Each pushed model goes through showPriceDetailInfo,
 * which fills per-row totals and shares, then through showPriceInfo, which refills the rows. The
 * loaded flag links visibility, resume and pause to whether data is requested again.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceInfo;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData.QuoteType;
import org.veltarel.finance.spdb.callback.PriceDetailView;
import org.veltarel.finance.trade.adapters.DealPriceAdapter;
import org.veltarel.finance.trade.presenter.FractionalPricePresenter;
import org.veltarel.finance.util.RequestSigner;
public class TradeDealPriceFragment extends BaseFragment implements PriceDetailView {

    @BindView(R.id.recycle)
    ListView lvFJ;
    @BindView(R.id.netFailLayout)
    NetworkFailureLayout llyNetworkfail;
    @BindView(R.id.iv_network_failure)
    ImageView ttvNetworkfail;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkfial;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyLoading;

    private DealPriceAdapter adapter;
    /**
     * items is the list handed to the adapter; showPriceInfo and refreshPriceDetail change it in
     * place and then call notifyDataSetChanged.
     */
    private List<TradePriceBean> items = new ArrayList<>();
    /**
     * Used both to load data through the presenter and to drop pushed models whose qid differs.
     */
    private String quoteId;

    /**
     * Multiplied by 1000 before it goes to setInterval, e.g. 5 becomes 5000.
     */
    private int refreshInterval;
    private QuotesRequestBuilder<TradePriceModel> quotesManager;
    /**
     * Created in initViews before the subscription starts, because the quote callbacks post to it
     * as soon as data arrives.
     */
    private PriceHandler handler;
    private QuotesBean quote;

    /**
     * Set while the page is visible or resumed and cleared by onPause; onResume uses it to choose
     * between requesting only when the list is empty and requesting unconditionally.
     */
    private boolean loaded = false;
    private ArrayList<String> unusedIds = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return createPricePresenter();
    }

    public TradeDealPriceFragment() {
        Logger.d( "testerTradePrice","TradeDealPriceFragment");

    }

    public FractionalPricePresenter createPricePresenter() {
        // Built on the application context rather than the fragment's own context.
        return new FractionalPricePresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_deal_price;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        handler = new PriceHandler(this);
        refreshInterval = Preferences.getInstance(getContext()).getAutoRefreshTime();
        adapter = new DealPriceAdapter(getContext(), items, new ItemTypeSupport<TradePriceBean>() {
            @Override
            public int getLayoutId(int i, TradePriceBean tradePriceBean) {
                // Rows with kind 0 use the price row; any other kind, such as the kind 1
                // placeholder from refreshPriceDetail, uses the empty-record layout.
                if (tradePriceBean.kind == 0) {//数据正常
                    return R.layout.item_trade_deal_price;
                } else {
                    return R.layout.item_price_record_empty;
                }
            }

            @Override
            public int getItemViewType(int i, TradePriceBean tradePriceBean) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

        });
        lvFJ.setNestedScrollingEnabled(false);
        lvFJ.setAdapter(adapter);
        startQuotesSubscription();
    }

    protected void startQuotesSubscription() {
        quotesManager = QuotesRequestBuilder.create(getContext(), TradePriceModel.class);
        quotesManager.setInterval(refreshInterval * 1000);
        QuotesCallback cb = new QuotesCallback(this);
        quotesManager.listenWithType(cb, QuoteType.FRACTIONAL_PRICE);
    }

    /**
     * When the page becomes visible while attached, data is requested only if the list is still
     * empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loaded = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            refreshIfNeeded();
        }
    }

    /**
     * A first resume, or one after onPause cleared loaded, always requests data; otherwise data is
     * requested only when the list is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            refreshIfNeeded();
        } else {
            requestData();
        }
        loaded = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loaded) {
            loaded = false;
        }
    }

    private void refreshIfNeeded() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (items == null || items.size() == 0) {//没数据的话需要请求数据
            requestData();
            return;
        }
    }

    private void requestData() {
        // Stops when the views are not bound, since the next lines touch them.
        if (llyNetworkfail == null) {
            return;
        }
        llyNetworkfail.setVisibility(View.GONE);
        llyLoading.setVisibility(View.VISIBLE);
        ((FractionalPricePresenter) presenter).loadFractionalPrice(quoteId);
    }

    /**
     * Reads maxPercent, so showPriceDetailInfo must already have run on the same model; the last
     * close or settlement price is passed only when quote is set.
     */
    @Override
    public void showPriceInfo(TradePriceModel fractionalPrice) {
        llyLoading.setVisibility(View.GONE);
        llyNetworkfail.setStatus(3);
        lvFJ.setVisibility(View.VISIBLE);
        items.clear();
        items.addAll(fractionalPrice.items);
        adapter.setReferencePrice(fractionalPrice.maxPercent);
        if (quote != null)
        adapter.setLastPrice(quote.getDoubleLastCloseOrSettlementPrice());
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the list and replaces the rows with one kind 1 placeholder row.
     */
    @Override
    public void refreshPriceDetail() {
        llyLoading.setVisibility(View.GONE);
        llyNetworkfail.setStatus(0);
        lvFJ.setVisibility(View.GONE);
        TradePriceInfo tradePriceInfo = new TradePriceInfo();
        tradePriceInfo.data = new TradePriceModel();
        tradePriceInfo.data.items = new ArrayList<>();
        TradePriceBean tradePriceBean = new TradePriceBean();
        tradePriceBean.kind = 1;
        tradePriceInfo.data.items.add(tradePriceBean);
        items.clear();
        items.addAll(tradePriceInfo.data.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row's total is buy plus sell plus exchange volume; the largest share of the day volume
     * is kept as maxPercent, which stays 0 when there are no rows.
     */
    @Override
    public void showPriceDetailInfo(TradePriceModel tradePriceModel) {
        double max = 0;
        for (int i = 0; i < tradePriceModel.items.size(); i++) {
            TradePriceBean tradePriceBean = tradePriceModel.items.get(i);
            int allVolInt = NumberUtils.parseInt(tradePriceBean.buyVol) + NumberUtils.parseInt(tradePriceBean.sellVol) + NumberUtils.parseInt(tradePriceBean.exchangeVol);
            tradePriceBean.allVolInt = allVolInt;
            tradePriceBean.allVol = NumberFormatter.formatVolume(String.valueOf(allVolInt));
            // A day volume of 0 (or one that doesn't parse) gives 0%.
            int dayVol = NumberUtils.parseInt(tradePriceModel.totalTradeDayVol);
            // For buy 30, sell 20 and exchange 0 against a day volume of 500, allVolInt is 50 and
            // percent is 50 / 500 * 100 = 10.0, which then goes to formatDouble with 2 and false.
            double percent = dayVol == 0 ? 0 : allVolInt * 1.0 / dayVol * 100;
            if (percent > max) {
                max = percent;
            }
            tradePriceBean.percent = RequestSigner.formatDouble(percent, 2, false);
        }
        tradePriceModel.maxPercent = max;
    }

    /**
     * Holds the fragment only weakly, so a live subscription does not keep it alive; it does
     * nothing once the fragment is gone or has no activity.
     */
    public static class QuotesCallback implements QuotesListener {
        WeakReference<TradeDealPriceFragment> fragmentRef;

        QuotesCallback(TradeDealPriceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public void handleQuotes(ArrayList<String> quoteIdList, TradePriceModel model) {
            TradeDealPriceFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) return;
            // Drops models for any other quote id; TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(model.qid, fragment.quoteId))
                return;

            // Views are not touched here; the model is handed to the handler instead.
            fragment.handler.obtainMessage(PriceHandler.QS_INFO_UPDATED, model).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList ids, Object data) {
            handleQuotes(ids, (TradePriceModel) data);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList ids) {
            TradeDealPriceFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) return;
            fragment.handler.obtainMessage(PriceHandler.HTTP_REQUEST).sendToTarget();
        }
    }

    public static class PriceHandler extends Handler {
        private static final int QS_INFO_UPDATED = 1724;
        private static final int HTTP_REQUEST = 1725;
        WeakReference<TradeDealPriceFragment> fragmentRef;

        public PriceHandler(TradeDealPriceFragment fragment) {
            this.fragmentRef = new WeakReference<TradeDealPriceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TradeDealPriceFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case QS_INFO_UPDATED:
                    // Skips the update when the fragment is gone or its views are unbound.
                    if (fragment == null || fragment.llyNetworkfail == null)
                        return;
                    TradePriceModel tradePriceModel = (TradePriceModel) msg.obj;
                    // This order matters because showPriceInfo reads the maxPercent that
                    // showPriceDetailInfo sets.
                    fragment.showPriceDetailInfo(tradePriceModel);
                    fragment.showPriceInfo(tradePriceModel);
                    break;
                case HTTP_REQUEST:
                    if (fragment == null)
                        return;
                    if (fragment.presenter != null)
                        ((FractionalPricePresenter) fragment.presenter).loadFractionalPrice(fragment.quoteId);
                    break;
            }
        }
    }

}
