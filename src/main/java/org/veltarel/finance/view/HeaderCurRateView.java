/*
 * Header card showing six quote values and a greed-index gauge, filled first from CacheData, then
 * from an HTTP batch request, then from a TCP push subscription. init binds views, shows cached
 * values and fires getRate. Push updates reach handleQuotes, which posts them to RateHandler at
 * once or, while scrolling, queues them in pendingQuotes until setIsScrollIdle(true) schedules
 * flushRunnable. Both the handler path and the HTTP callback run per-id switches that set the text
 * and keep the raw price strings. saveRates later writes those strings back to the cache, and
 * subscribe and unsubscribe toggle the push feed.
 */
package org.veltarel.finance.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.button.round.RoundFrameLayout;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.widget.HeaderCurRatePositionView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Implements the skin listener so onThemeUpdate can hide the shadow image under an external skin.
 */
public class HeaderCurRateView extends RoundFrameLayout implements cn.feng.skin.manager.listener.ISkinUpdate {
    private FloatTextView moneyRatioView;
    private FloatTextView rmbRateView;
    private FloatTextView bullionRatioView;
    private FloatTextView goldPremiumView;
    private FloatTextView silverPremiumView;
    private FloatTextView dangerRateView;
    private ConstraintLayout greedyLayout;
    private HeaderCurRatePositionView positionView;
    /**
     * Holds the application context set in init; caching, request signing and the intents below
     * all use it.
     */
    private Context context;
    private DecimalFormat decimalFormat;
    private CacheData cacheData;
    private RateHandler handler;
    private ImageView shadowView;
    private TextView tipView;
    private Typeface typeface;
    /**
     * These ids must stay compile-time constants because they are switch case labels. They are
     * also the subscription ids and the id extra passed to the detail screen.
     */
    private final String bullionRatioId = "304"; //金银比
    private final String silverPremiumId = "305"; //银TD升贴水
    private final String rmbRateId = "300"; //人民币
    private final String goldPremiumId = "306"; //黄金TD升贴水
    private final String moneyRatioId = "299";  //钱荒指数
    private final String dangerRateId = "279"; //恐慌指数
    private final String greedIndexId = "22107"; //贪婪指数

    private QuotesRequestBuilder<QuotesBean> quotesSubscription;
    private ArrayList<String> subscribedIds;
    /**
     * Guards subscribe and unsubscribe so repeated calls neither subscribe twice nor unsubscribe
     * when nothing is subscribed.
     */
    private boolean subscribed;

    /**
     * Raw price strings from the latest quotes; each stays empty until its id arrives, and
     * saveRates skips empty ones.
     */
    private String bullionRatioPrice = "";
    private String goldPremiumPrice = "";
    private String rmbRatePrice = "";
    private String rmbRateText = "";
    private String silverPremiumPrice = "";
    private String moneyRatioPrice = "";
    private String dangerRatePrice = "";
    /**
     * 0 is both the starting value and the value saveRates never stores.
     */
    private int greedIndex = 0;

    public HeaderCurRateView(Context context) {
        super(context);
        init(context);
    }

    public HeaderCurRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderCurRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * While false, pushed quotes are queued instead of shown.
     */
    private boolean isScrollIdle = true;
    /**
     * Keyed by quote id, so only the newest bean per id survives a scroll. The map is also its own
     * lock, because handleQuotes and flushRunnable can touch it from different threads.
     */
    private HashMap<String, QuotesBean> pendingQuotes = new HashMap<>();

    private void init(Context context) {
        this.context = context.getApplicationContext();
        // A Handler made with no looper argument binds to the thread running this constructor, so
        // updateQuote runs there.
        handler = new RateHandler(this);
        View view = LayoutInflater.from(context).inflate(R.layout.view_cur_rate, this, true);
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        // bindViews applies the typeface, so the typeface has to be loaded first.
        bindViews(view);
        cacheData = CacheData.getInstance(this.context);
        decimalFormat = new DecimalFormat("0.0000");

        // The ids must exist before getData, because getData ends in getRate, which serializes
        // this list into the request.
        initSubscribedIds();

        getData();


        quotesSubscription = QuotesRequestBuilder.create(this.context.getApplicationContext(), QuotesBean.class);
        quotesSubscription.setListener(new QuotesListener() {
            @Override
            public void onHttpQuotesRequest(ArrayList arrayList) {
                // A request for HTTP quotes from the subscription is served by a fresh batch
                // request.
                getRate();

            }

            @Override
            public void onAsyncQuotesDataChanged(ArrayList arrayList, Object o) {
                handleQuotes(arrayList, (QuotesBean) o);
            }

            public void handleQuotes(ArrayList<String> keys, QuotesBean bean) {
                // During a scroll the bean replaces any queued bean with the same id; otherwise it
                // is posted straight to the handler.
                if (!isScrollIdle) {//滚动中不刷新
                    synchronized (pendingQuotes) {
                        pendingQuotes.put(bean.id, bean);
                    }
                } else {
                    // what = 1 is the only message RateHandler acts on.
                    handler.obtainMessage(1, bean).sendToTarget();
                }
            }
        });
    }

    /**
     * Drains the scroll-time queue; setIsScrollIdle schedules it on the task executor.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the task executor but only posts messages, so view updates still happen on
            // the handler thread. The map is copied and cleared before posting.
            Collection<QuotesBean> temp;
            synchronized (pendingQuotes) {
                temp = new ArrayList<>(pendingQuotes.values());
                pendingQuotes.clear();
            }
            // Beans are posted in the map's iteration order, not the order they arrived in.
            for (QuotesBean tempBean : temp) {
                //刷新页面
                handler.obtainMessage(1, tempBean).sendToTarget();
            }
        }
    };

    /**
     * Seven ids, in the order they appear in the JSON request and the subscription.
     */
    private void initSubscribedIds() {
        subscribedIds = new ArrayList<>();
        subscribedIds.add(bullionRatioId); //金银比
        subscribedIds.add(goldPremiumId); //黄金TD升贴水
        subscribedIds.add(silverPremiumId); //白银TD升贴水
        subscribedIds.add(rmbRateId); //人民币
        subscribedIds.add(moneyRatioId); //钱荒指数
        subscribedIds.add(dangerRateId); //恐慌指数
        subscribedIds.add(greedIndexId); //贪婪指数
    }

    /**
     * Shows cached values before any network reply. Empty cache entries leave the layout's own
     * text in place. The greed gauge is always drawn, so a cached 0 gives the red shadow at the
     * left edge.
     */
    private void getData() {
        if (!TextUtils.isEmpty(cacheData.getTdPremium())) {
            // Premium values pass false to formatPrice, so zero and negative premiums are shown as
            // they are.
            silverPremiumView.setText(formatPrice(cacheData.getTdPremium(), false));
        }
        if (!TextUtils.isEmpty(cacheData.getGoldTdPremium())) {
            goldPremiumView.setText(formatPrice(cacheData.getGoldTdPremium(), false));
        }

        if (!TextUtils.isEmpty(cacheData.getBullionRatio())) {
            bullionRatioView.setText(formatPrice(cacheData.getBullionRatio(), true));
        }
        if (!TextUtils.isEmpty(cacheData.getVixIndex())) {
            dangerRateView.setText(formatPrice(cacheData.getVixIndex(), true));
        }
        if (!TextUtils.isEmpty(cacheData.getRmbExchangeRate())) {
            rmbRateView.setText(formatPrice(cacheData.getRmbExchangeRate(), true));
        }
        if (!TextUtils.isEmpty(cacheData.getGoldPricePopple())) {
            moneyRatioView.setText(formatPrice(cacheData.getGoldPricePopple(), true));
        }
        setGreedyDate(cacheData.getGreedyIndex());
        getRate();
    }

    private void getRate() {
        if (getContext() == null) {
            return;
        }
        // Sends the ids as a JSON array string, such as ["304","306",...], together with the
        // signed parameters.
        final RequestParams params = new RequestParams("GetBatchQuotes");
        final JSONArray ids = new JSONArray(subscribedIds);
        params.put("ids", ids.toString());
        params.put("from", "HeaderCurRateView");
        // Errors are ignored and the async callback does nothing, so the cached or previously
        // shown values stay on screen.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.signParams(context, params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncRates((QuotesModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        updateRates((QuotesModelInfo) o);
                    }

                    public void onAsyncRates(QuotesModelInfo o) {

                    }


                    public void updateRates(QuotesModelInfo info) {
                        // Stops when the reply is empty or the views are not bound yet.
                        if (info.data == null || info.data.size() == 0 || cacheData == null) {
                            return;
                        }
                        if (bullionRatioView == null) {
                            return;
                        }

                        // A null entry ends the loop, so any beans after it in the reply are
                        // skipped.
                        for (QuotesBean quotesBean : info.data) {
                            if (quotesBean == null) {
                                return;
                            }
                            switch (quotesBean.id) {
                                case bullionRatioId://金银比
                                    bullionRatioView.setText(formatPrice(quotesBean.getNowPrice(), true));
                                    bullionRatioPrice = quotesBean.getNowPrice();
                                    break;
                                case goldPremiumId://黄金TD升贴水
                                    goldPremiumView.setText(formatPrice(quotesBean.getNowPrice(), false));
                                    goldPremiumPrice = quotesBean.getNowPrice();
                                    break;
                                case silverPremiumId://白银TD升贴水
                                    silverPremiumView.setText(formatPrice(quotesBean.getNowPrice(), false));
                                    silverPremiumPrice = quotesBean.getNowPrice();
                                    break;
                                case moneyRatioId: //钱荒指数
                                    moneyRatioView.setText(formatPrice(quotesBean.getNowPrice(), true));
                                    moneyRatioPrice = quotesBean.getNowPrice();
                                    break;
                                case rmbRateId://人民币
                                    rmbRateView.setText(formatPrice(quotesBean.getNowPrice(), true));
                                    rmbRatePrice = quotesBean.getNowPrice();
                                    if (!TextUtils.isEmpty(quotesBean.getNowPrice())) {
                                        // A comma decimal separator is turned into a dot and the
                                        // result is formatted to four places: "6,8912" becomes
                                        // "6.8912", and "7.1" becomes "7.1000".
                                        String s = quotesBean.getNowPrice().replace(",", ".");
                                        double value = NumberUtils.parseDouble(s);
                                        String rateValue = decimalFormat.format(value);
                                        rmbRateText = rateValue;
                                    }
                                    break;
                                case dangerRateId://恐慌指数
                                    dangerRateView.setText(formatPrice(quotesBean.getNowPrice(), true));
                                    dangerRatePrice = quotesBean.getNowPrice();
                                    break;
                                case greedIndexId://贪婪指数
                                    // The index is truncated to an int: 63.8 becomes 63.
                                    greedIndex = (int) quotesBean.getDoubleNowPrice();
                                    setGreedyDate(greedIndex);
                                    break;

                            }

                        }
                    }
                });
    }

    private void setGreedyDate(int greedIndex) {
        setShadow(greedIndex);
        setPositionLayoutParams(greedIndex);
    }

    private void setShadow(int greedIndex) {
        // Bands are inclusive at the top: 25 is red, 26 yellow, 75 green, 76 blue. Negative values
        // also count as red.
        if (greedIndex <= 25) {//0～25
            shadowView.setImageResource(R.drawable.shadow_red);
        } else if (greedIndex <= 50) {//26～50
            shadowView.setImageResource(R.drawable.shadow_yellow);
        } else if (greedIndex <= 75) {//51～75
            shadowView.setImageResource(R.drawable.shadow_green);
        } else {//76以上
            shadowView.setImageResource(R.drawable.shadow_blue);
        }
    }


    private void setPositionLayoutParams(int greedIndex) {
        // The marker's offset is the index's share of the screen width minus 20 dp on each side.
        // If dpToPx gives 60 px for 20 dp on a 1080 px screen, width is 960, and index 50 gives
        // 480.
        float width = DeviceGlobals.screenWidth - (RequestSigner.dpToPx(context, 20) * 2);
        int marginRight = (int) (width * (greedIndex / 100f));
        int positionWidth = RequestSigner.dpToPx(context, 14);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) positionView.getLayoutParams();
        // Near the right end the marker is pulled back by 28 dp; at 0 it sits at the left edge;
        // otherwise it is shifted left by its 14 dp width. With 14 dp = 42 px and 28 dp = 84 px,
        // index 50 gives 438, and index 95 (912 ≥ 876) gives 828.
        if (marginRight >= width - RequestSigner.dpToPx(context, 28)) {
            params.leftMargin = marginRight - RequestSigner.dpToPx(context, 28);
        } else if (marginRight == 0) {
            params.leftMargin = RequestSigner.dpToPx(context, 0);
        } else {
            params.leftMargin = marginRight - positionWidth;
        }
        positionView.setLayoutParams(params);
        positionView.setValue(greedIndex);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The skin registration follows window attach and detach, so theme updates only reach an
        // attached view.
        cn.feng.skin.manager.loader.SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cn.feng.skin.manager.loader.SkinManager.getInstance().detach(this);
    }

    @Override
    public void onThemeUpdate() {
        if (shadowView == null) {
            return;
        }
        // The shadow image is hidden while an external skin is active and shown otherwise.
        shadowView.setVisibility(cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() ? View.GONE : View.VISIBLE);
    }


    /**
     * Static with a weak reference, so queued messages do not keep the view reachable.
     */
    static class RateHandler extends Handler {

        WeakReference<HeaderCurRateView> viewRef;

        RateHandler(HeaderCurRateView fragment) {
            viewRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HeaderCurRateView fragment = viewRef.get();
            // Drops the message when the view has been collected or its stored context is a
            // finishing activity.
            if (fragment == null || fragment.context == null || (fragment
                    .context instanceof Activity && ((Activity) fragment.context)
                    .isFinishing())) {
                return;
            }

            switch (msg.what) {
                case 1:
                    QuotesBean bean = (QuotesBean) msg.obj;
                    if (bean != null) {
                        fragment.updateQuote(bean);
                    }
                    break;
            }
        }
    }

    private void updateQuote(QuotesBean quotesBean) {
        // Same mapping as the HTTP reply; ids outside the seven constants fall through and are
        // ignored.
        switch (quotesBean.id) {
            case bullionRatioId://金银比
                bullionRatioView.setText(formatPrice(quotesBean.getNowPrice(), true));
                bullionRatioPrice = quotesBean.getNowPrice();
                break;
            case goldPremiumId://黄金TD升贴水
                goldPremiumView.setText(formatPrice(quotesBean.getNowPrice(), false));
                goldPremiumPrice = quotesBean.getNowPrice();
                break;
            case silverPremiumId://白银TD升贴水
                silverPremiumView.setText(formatPrice(quotesBean.getNowPrice(), false));
                silverPremiumPrice = quotesBean.getNowPrice();
                break;
            case moneyRatioId: //钱荒指数
                moneyRatioView.setText(formatPrice(quotesBean.getNowPrice(), true));
                moneyRatioPrice = quotesBean.getNowPrice();
                break;
            case rmbRateId://人民币
                rmbRateView.setText(formatPrice(quotesBean.getNowPrice(), true));
                rmbRatePrice = quotesBean.getNowPrice();
                String s = quotesBean.getNowPrice().replace(",", ".");
                double value = NumberUtils.parseDouble(s);
                String rateValue = decimalFormat.format(value);
                rmbRateText = rateValue;
                break;
            case dangerRateId://恐慌指数
                dangerRateView.setText(formatPrice(quotesBean.getNowPrice(), true));
                dangerRatePrice = quotesBean.getNowPrice();
                break;
            case greedIndexId://贪婪指数
                greedIndex = (int) quotesBean.getDoubleNowPrice();
                setGreedyDate(greedIndex);
                break;
        }
    }


    /**
     * Writes each non-empty price back to the cache with false, then commits all edits once at the
     * end.
     */
    public void saveRates() {
        if (!TextUtils.isEmpty(bullionRatioPrice)) {
            cacheData.saveBullionRatio(bullionRatioPrice, false);
        }

        if (!TextUtils.isEmpty(goldPremiumPrice)) {
            cacheData.saveGoldTdPremium(goldPremiumPrice, false);
        }

        if (!TextUtils.isEmpty(silverPremiumPrice)) {
            cacheData.saveTdPremium(silverPremiumPrice, false);
        }
        if (!TextUtils.isEmpty(moneyRatioPrice)) {
            cacheData.saveGoldPricePopple(moneyRatioPrice, false);
        }
        if (!TextUtils.isEmpty(rmbRatePrice)) {
            cacheData.saveRmbExchangeRate(rmbRatePrice, false);
        }
        if (!TextUtils.isEmpty(rmbRateText)) {
            cacheData.saveRate(rmbRateText, false);
        }
        if (!TextUtils.isEmpty(dangerRatePrice)) {
            cacheData.saveVixIndex(dangerRatePrice, false);
        }

        // An index of 0 is not written, so the cache keeps whatever it held.
        if (greedIndex != 0) {
            cacheData.saveGreedyIndex(greedIndex, false);
        }

        cacheData.commitEdits();
    }


    /**
     * Returns "--" for an empty price, or, when maxThanZero is true, for any value at or below
     * zero; otherwise it returns the string unchanged. For example, "-1.2" shows "--" with true
     * and "-1.2" with false.
     */
    private String formatPrice(String price, boolean maxThanZero) {
        return TextUtils.isEmpty(price) ||
                (NumberFormatter.toDouble(price) <= 0 && maxThanZero) ?
                "--" : price;

    }


    private void bindViews(View view) {
        bullionRatioView = view.findViewById(R.id.tv_bullion_ratio);
        goldPremiumView = view.findViewById(R.id.tv_gold_td_premium);
        silverPremiumView = view.findViewById(R.id.tv_silver_td_premium);
        dangerRateView = view.findViewById(R.id.tv_danger_rate);
        moneyRatioView = view.findViewById(R.id.tv_money_ratio);
        rmbRateView = view.findViewById(R.id.tv_rmb_rate);
        greedyLayout = view.findViewById(R.id.cons_greedy);
        positionView = view.findViewById(R.id.positionView);
        shadowView = view.findViewById(R.id.iv_shadow);
        tipView = view.findViewById(R.id.iv_tip);
        //修改字体
        bullionRatioView.setTypeface(typeface);
        goldPremiumView.setTypeface(typeface);
        silverPremiumView.setTypeface(typeface);
        dangerRateView.setTypeface(typeface);
        moneyRatioView.setTypeface(typeface);
        rmbRateView.setTypeface(typeface);
        // Each row opens the detail screen for its own quote id.
        view.findViewById(R.id.ll_money_ratio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(moneyRatioId);
            }
        });
        view.findViewById(R.id.ll_rmb_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(rmbRateId);
            }
        });
        view.findViewById(R.id.ll_danger_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(dangerRateId);
            }
        });
        view.findViewById(R.id.ll_bullion_ratio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(bullionRatioId);
            }
        });
        view.findViewById(R.id.ll_gold_td_premium).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(goldPremiumId);
            }
        });
        view.findViewById(R.id.ll_silver_td_premium).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(silverPremiumId);
            }
        });

        // The greed card opens its quote detail and records the click in two analytics SDKs.
        greedyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(greedIndexId);
                MobclickAgent.onEvent(context.getApplicationContext(), "fear_card_click");
                StatService.onEvent(context.getApplicationContext(), "fear_card_click", "click");
            }
        });

        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page class resolved through the router, with a fixed URL and title
                // for the greed-index instructions, and records the tap.
                Class webClass = (Class) Router.getInstance().getTarget(100663297);
                Intent intent = new Intent(context, webClass);
                intent.putExtra("url", "https://act.example/instructions/greed-index/index.html");
                intent.putExtra("title", "恐惧贪婪指数");
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                MobclickAgent.onEvent(context.getApplicationContext(), "fear_tips_click");
                StatService.onEvent(context.getApplicationContext(), "fear_tips_click", "click");
            }
        });
    }


    public void subscribe() {
        if (quotesSubscription != null) {
            if (!subscribed) {
                // Subscribes the seven ids through the helper at most once until unsubscribe is
                // called.
                Logger.logWarning("XYZQUOTESSS --- 金银比===订阅：" + subscribedIds);
                FloatQuotesTcpHelper.subscribe(context, quotesSubscription, subscribedIds);
                subscribed = true;
            }
        }
    }

    public void unsubscribe() {
        if (subscribed && quotesSubscription != null) {

            FloatQuotesTcpHelper.unSubscribe(context, quotesSubscription);
            subscribed = false;
        }
    }

    private void openDetail(String id) {
        // Launched from the application context, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(getContext().getApplicationContext(), QuotesTradeActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().getApplicationContext().startActivity(intent);
    }

    public void setIsScrollIdle(boolean isScrollIdle) {
        // Switching back to idle flushes any quotes queued during the scroll on the task executor;
        // switching to scrolling only sets the flag.
        this.isScrollIdle = isScrollIdle;
        if (isScrollIdle) {//如果变成静止状态 检查是否有缓存，有的话，刷新
            if (pendingQuotes.size() != 0) {
                TaskExecutor.getInstance().execute(flushRunnable);
            }
        }
    }
}
