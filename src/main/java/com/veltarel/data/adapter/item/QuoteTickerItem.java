/*
 * Shows a flipping ticker of live quotes in a list row. onBind parses instrument ids from the
 * option data. On the first bind at each position it sets up the flipper, prepares the ring buffer
 * for those ids and subscribes them through the quotes client. Updates arrive as single pushed
 * quotes or as batch HTTP results, and both are posted to QuoteTickerHandler. The handler stores
 * them in the shared QuotesRingBuffer, redraws the visible child when it matches, and starts
 * flipping once more than one quote is cached. Each child the flipper shows takes the next
 * buffered quote. release stops flipping, clears subscriptions and drops pending messages.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.Releasable;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget2.QuotesRingBuffer;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.CustomerViewFlipper;

import cn.feng.skin.manager.loader.SkinManager;

public class QuoteTickerItem implements ItemRenderer<InfrastructureItem>, Releasable {

    private CustomerViewFlipper flipper;
    private Context context;
    private QuotesRequestBuilder<QuotesBean> quotesClient;
    private QuoteTickerHandler handler;
    /**
     * Shared with the handler. Quote updates write into it, and the flipper reads it in turn
     * through next() for each child shown.
     */
    private QuotesRingBuffer quoteCache;
    /**
     * Rise and fall colors are reset by refreshColors on every text bind; neutral and flat colors
     * are the fixed gray read in the constructor.
     */
    private int fallColor, riseColor, neutralColor, flatValueColor;
    /**
     * Ensures the flipper's interval, child layout and listener are set only once; later calls
     * only try to start flipping.
     */
    private boolean flipperInitialized;
    /**
     * Positions that have already subscribed. Rebinding the same position does not allocate or
     * subscribe again until release clears this.
     */
    private SparseBooleanArray loadedPositions;

    /**
     * Leaves every field unset; only the Context constructor prepares the buffer, handler, client
     * and colors.
     */
    public QuoteTickerItem() {
    }

    public QuoteTickerItem(Context context) {
        this.context = context;

        quoteCache = new QuotesRingBuffer();
        // The Handler binds to the looper of the thread running this constructor, and all quote
        // updates are applied there.
        handler = new QuoteTickerHandler(context, this, quoteCache);
        loadedPositions = new SparseBooleanArray();

        quotesClient = QuotesRequestBuilder.create(context.getApplicationContext(), QuotesBean.class);
        neutralColor = context.getResources().getColor(R.color.tr_main_color_gray);
        flatValueColor = context.getResources().getColor(R.color.tr_main_color_gray);
        flipperInitialized = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_data_quote_layout;
    }

    @Override
    public void onViewCreated(View mainView) {
        flipper = (CustomerViewFlipper) mainView.findViewById(R.id.zlv_data_float);
    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        // Every failure in this bind is ignored silently.
        try {
            Logger.logVerbose("", position + "");
            HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) obj;
            LinearLayout ll_quotes = ((LinearLayout) itemViewHolder.itemView);
            // Position 2 gets the bottom card background and all others the regular card. This is
            // set on every bind, before the first-bind check.
            if (position == 2) {
                ll_quotes.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_rate_decision_quote_bottom_card));
            } else {
                ll_quotes.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_rate_decision_quote_card));
            }

            List<String> ids = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<String>>() {
            });
            // Only the first bind per position with a non-empty id list sets up the ticker; later
            // binds skip subscription and margin changes.
            if (null != ids && ids.size() > 0 && !loadedPositions.get(position)) {
                initFlipper();
                loadedPositions.put(position, true);
                // The buffer is prepared for these ids before the subscription starts delivering
                // updates into it.
                quoteCache.allocate(ids);
                subscribeQuotes(ids);
                // The sides are always 8dp. Position 1 adds 4dp on top, position 2 adds 12dp at
                // the bottom, and every other position adds 25dp on top.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_quotes.getLayoutParams();
                int dp8toPx = AppUtils.dpToPx(context, 8.0F);
                int dp12toPx = AppUtils.dpToPx(context, 12.0F);
                if (position == 1) {
                    layoutParams.setMargins(dp8toPx, AppUtils.dpToPx(context, 4.0F), dp8toPx, 0);
                } else if (position == 2) {
                    layoutParams.setMargins(dp8toPx, 0, dp8toPx, dp12toPx);
                } else {
                    layoutParams.setMargins(dp8toPx, AppUtils.dpToPx(context, 25.0F), dp8toPx, 0);
                }
                ll_quotes.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    private void initFlipper() {
        // On repeat calls this only restarts flipping, which also needs more than one cached
        // quote.
        if (flipperInitialized) {
            startFlippingIfNeeded();
        } else {
            flipperInitialized = true;
            // Each child stays on screen for 4000 ms before the next flip.
            flipper.setFlipInterval(4000);
            flipper.setItemResLayout(R.layout.item_new_data_quote_son_layout);
            flipper.setChangeStateListener(new CustomerViewFlipper.ChangeStateListener() {
                @Override
                public void onChildShown(View child) {
                    // The first show and every loop both take the next quote from the buffer, so
                    // children cycle through the instruments in buffer order.
                    bindQuoteView(child, quoteCache.next());
                }

                @Override
                public void onLoop(View child, int indexInAdapter) {
                    bindQuoteView(child, quoteCache.next());
                }

                @Override
                public void onClick(View child) {
                    // The tag is the instrument id set by bindQuoteView; a child that was never
                    // bound has no tag, and tapping it does nothing.
                    Object oo = child.getTag();
                    if (null != oo) {
                        String id = (String) oo;
                        Router.getInstance().open(301989897, context, id);
                    }
                }
            });
        }

    }

    /**
     * Redraws the visible child only if its tag equals the quote's id, or if it has no tag yet.
     * Other quotes wait in the buffer until the flipper shows them.
     */
    private void updateCurrentQuote(QuotesBean qb) {
        if (null == flipper || null == qb) {
            return;
        }

        View child = flipper.getCurrentShowChildView();
        Object oo = child.getTag();
        if (null != oo) {
            if (TextUtils.equals((String) oo, qb.id)) {
                bindQuoteView(child, qb);
            }
        } else {
            bindQuoteView(child, qb);
        }
    }

    /**
     * For a batch, redraws the visible child with the first quote whose id matches its tag. An
     * untagged child is left alone, unlike in the single-quote path.
     */
    private void updateCurrentQuoteFromList(List<QuotesBean> qbl) {
        if (null == flipper || null == qbl || qbl.size() <= 0) {
            return;
        }

        View child = flipper.getCurrentShowChildView();
        Object oo = child.getTag();
        if (null != oo) {
            for (QuotesBean it : qbl) {
                if (null != it && TextUtils.equals(it.id, (String) oo)) {
                    bindQuoteView(child, it);
                    break;
                }
            }
        }
    }

    /**
     * Flipping needs at least two cached quotes; with one there is nothing to flip to.
     */
    private void startFlippingIfNeeded() {
        if (null != flipper && !flipper.isFlipping() && quoteCache.size() > 1)
            flipper.startFlipping();
    }

    private void pauseFlipping() {
        if (null != flipper && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    private void bindQuoteView(View itemView, QuotesBean bean) {
        if (itemView == null || bean == null) {
            return;
        }
        // The id tag is what the click handler and both update paths compare against.
        itemView.setTag(bean.getId());

        TextView tv_quote_title = (TextView) itemView.findViewById(R.id.tv_data_quote_title);
        TextView tv_quote_value = (TextView) itemView.findViewById(R.id.tv_data_quote_value);
        TextView tv_higher_value = (TextView) itemView.findViewById(R.id.tv_data_quote_higher_value);
        TextView tv_higher_rate = (TextView) itemView.findViewById(R.id.tv_data_quote_higher_rate);
        bindQuoteTexts(tv_quote_title, tv_quote_value, tv_higher_value, tv_higher_rate, bean);
    }

    /**
     * The sign of the margin picks the texts and colors. For a positive margin, "+" is prefixed to
     * marginString and the percent in riseColor. For a negative margin, marginString is shown as
     * is in fallColor. For zero, the fixed "0.00" and "(0.00%)" appear in neutral gray, and the
     * price turns gray too.
     */
    private void bindQuoteTexts(TextView tv_quote_title, TextView tv_quote_value, TextView tv_higher_value, TextView tv_higher_rate, QuotesBean mData) {
        if (null == mData) {
            return;
        }

        // Colors are read again on each bind, so a changed red/green setting applies without
        // rebuilding the row.
        refreshColors();
        tv_quote_title.setText(mData.name);

        int priceType = SettingData.getInstance(context).getShowPriceType();
        double priceValue = SettingData.getPriceDouble(mData, priceType);
        String buyPriceStr = SettingData.getPriceString(mData, priceType);
        boolean isTradable = (Boolean) Router.getInstance().query(301989913, mData.getId(), context);
        // Shows "--" unless the selected price is positive or the router query reports the
        // instrument as tradable.
        tv_quote_value.setText((priceValue > 0 || isTradable) ? buyPriceStr : "--");
        String margin = mData.marginString;
        if (mData.getMarginDouble() > 0) {
            tv_higher_value.setText("+" + margin);
            tv_higher_value.setTextColor(riseColor);
            tv_higher_rate.setText("(+" + NumberUtils.format(mData.mp.replace("%", ""), 2) + "%)");
            tv_higher_rate.setTextColor(riseColor);
        } else if (mData.getMarginDouble() < 0) {
            tv_higher_value.setTextColor(fallColor);
            tv_higher_value.setText(margin);
            String margin_percent = mData.mp.replace("%", "");
            // If formatting throws, the percent text with its "%" removed is shown unformatted.
            try {
                margin_percent = NumberUtils.format(mData.mp.replace("%", ""), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_higher_rate.setText("(" + margin_percent + "%)");
            tv_higher_rate.setTextColor(fallColor);
        } else {
            tv_higher_value.setText("0.00");
            tv_higher_value.setTextColor(neutralColor);
            tv_higher_rate.setText("(0.00%)");
            tv_higher_rate.setTextColor(neutralColor);
            // Only the flat case sets the price color; the rising and falling branches leave the
            // price text color as it was.
            tv_quote_value.setTextColor(flatValueColor);
        }
    }

    /**
     * When the setting is true, rising quotes use the red color and falling ones the green; when
     * false, the two are swapped.
     */
    public void refreshColors() {
        boolean isRed = SettingData.getInstance(context.getApplicationContext()).isColor();
        if (isRed) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        }
    }

    /**
     * The listener is replaced on every call, so the latest one receives all callbacks. Pushed
     * quotes are only posted to the handler, and views change on the handler's thread.
     */
    private void subscribeQuotes(List<String> instrumentIds) {
        // subscribe quotes
        quotesClient.setListener(new QuotesListener() {
            public void handleQuote(ArrayList<String> types, final QuotesBean qb) {
                handler.obtainMessage(QuoteTickerHandler.MSG_UPDATE_SINGLE, qb).sendToTarget();
            }

            @Override
            public void onAsyncQuotesDataChanged(ArrayList types, Object quotesData) {
                handleQuote(types, (QuotesBean) quotesData);
            }

            @Override
            public void onHttpQuotesRequest(ArrayList ids) {
                // When the client asks for an HTTP fetch, the ids are wrapped in a JSONArray and
                // sent as its string form.
                JSONArray idArray = new JSONArray(ids);
                requestBatchQuotes(idArray);
            }
        });
        if (null != instrumentIds && !instrumentIds.isEmpty() && null != quotesClient) {
            quotesClient.subscribe((ArrayList<String>) instrumentIds);
        }
    }

    /**
     * Clearing positions lets the next bind at each position set up again; the client also
     * receives requestHttp(null).
     */
    private void clearSubscriptions() {
        if (loadedPositions != null) {
            loadedPositions.clear();
        }
        if (null != quotesClient) {
            quotesClient.requestHttp(null);
        }
    }

    /**
     * Drops queued updates of both kinds, so none reach the views after release.
     */
    private void removeHandlerMessages() {
        if (null != handler) {
            handler.removeMessages(QuoteTickerHandler.MSG_UPDATE_SINGLE);
            handler.removeMessages(QuoteTickerHandler.MSG_UPDATE_LIST);
        }
    }

    /**
     * Sends a signed GetBatchQuotes request. Only the async callback acts; onResponse and
     * onErrorResponse do nothing.
     */
    private void requestBatchQuotes(JSONArray ids) {
        RequestParams subscriber = new RequestParams("GetBatchQuotes");
        subscriber.put("ids", ids.toString());
        subscriber.put("from", "DataQuoteItem");
        String url = ServerUrls.baseApiUrl;
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, url, RequestSigner.sign(context.getApplicationContext(), subscriber), subscriber,
                QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsync((QuotesModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((QuotesModelInfo) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleAsync(QuotesModelInfo qmi) {
                        if (null == qmi) {
                            return;
                        }
                        // Only status 1000 with a non-null, non-empty list is forwarded to the
                        // handler as one batch message.
                        if (qmi.status == 1000 && null != qmi.data && !qmi.data.isEmpty()) {
                            handler.obtainMessage(QuoteTickerHandler.MSG_UPDATE_LIST, qmi.data).sendToTarget();
                        }
                    }

                    public void handleResponse(QuotesModelInfo qmi) {
                    }

                });
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Stops the flipper first, then forgets positions and the HTTP request, then discards queued
     * messages.
     */
    @Override
    public void release() {
        pauseFlipping();
        clearSubscriptions();
        removeHandlerMessages();
    }

    /**
     * The constructor dereferences its weak references at once and keeps the results in strong
     * fields, which handleMessage uses.
     */
    static class QuoteTickerHandler extends Handler {

        static final int MSG_UPDATE_SINGLE = 0x01;
        static final int MSG_UPDATE_LIST = 0x02;

        WeakReference<Context> contextRef;
        WeakReference<QuotesRingBuffer> dataRef;
        WeakReference<QuoteTickerItem> adapterRef;

        QuotesRingBuffer quoteCache;
        QuoteTickerItem adapter;

        QuoteTickerHandler(Context context, QuoteTickerItem adapter,
                           QuotesRingBuffer quoteCache) {
            this.contextRef = new WeakReference<Context>(context);
            this.dataRef = new WeakReference<QuotesRingBuffer>(quoteCache);
            this.adapterRef = new WeakReference<QuoteTickerItem>(adapter);
            this.adapter = adapterRef.get();
            this.quoteCache = dataRef.get();
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_UPDATE_SINGLE) {
                QuotesBean qb = (QuotesBean) msg.obj;
                // A single quote is stored first, so the buffer holds it even when the visible
                // child shows another instrument.
                if (quoteCache != null) {
                    quoteCache.put(qb);
                    adapter.updateCurrentQuote(qb);
                }
            } else if (msg.what == MSG_UPDATE_LIST) {
                List<QuotesBean> qbl = (List<QuotesBean>) msg.obj;
                if (null != qbl && null != quoteCache) {
                    // Lists of two or more go through putAll and the batch redraw. A one-element
                    // list takes the single-quote path, which also draws an untagged child. An
                    // empty list is ignored.
                    if (qbl.size() > 1) {
                        quoteCache.putAll(qbl);
                        adapter.updateCurrentQuoteFromList(qbl);
                    } else if (qbl.size() == 1) {
                        quoteCache.put(qbl.get(0));
                        adapter.updateCurrentQuote(qbl.get(0));
                    }

                }
            }
            // Runs after every message, so flipping starts as soon as the buffer holds at least
            // two quotes.
            adapter.startFlippingIfNeeded();
        }
    }
}
