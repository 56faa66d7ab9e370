/*
 * Shows the user's accumulation-gold account: current and regular holdings weights, terminal
 * profit, up to three regular-inventory entries, live buy and sell prices for one product, and a
 * chart that switches between a time-sharing view and candle periods. initViews sets things up in
 * order: it saves the enabled button styles, builds the chart helper and handler, subscribes to
 * quotes, then asks the InventoryPresenter for inventory, time-chart data and quote detail. Chart
 * and quote results, whether from the presenter callbacks or the quotes listener, are posted as
 * numbered messages to MyAccountHandler, which updates the views on the thread that created it.
 * The shared field segmentIndex decides the chart mode: 0 is the time-sharing chart, the only mode
 * that takes live quote points, and any other value loads candles for that period.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentToRegularActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGRedeemActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGRegularInventoryActivity;
import org.veltarel.finance.boc.accumulationgold.adapter.RegularInventoryAdapter;
import org.veltarel.finance.boc.accumulationgold.presenter.InventoryPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.boc.accumulationgold.views.BocInventoryView;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.network.TimeLineChartHelper;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.ScrollButton;

public class AGMyAccountFragment extends BaseFragment implements BocInventoryView {
    /**
     * Log tag used by showQuotesDetail and updateQuotes.
     */
    private static String TAG = "AGHomeFragment:";

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R.id.error_layout)
    BOCErrorResultLayout errorLayout;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_current_weight)
    TextView tv_currentWeight;
    @BindView(R.id.tv_regular_weight)
    TextView tv_regularWeight;
    @BindView(R.id.tv_terminal_profit)
    TextView tv_terminalProfit;
    @BindView(R.id.tv_current_to_regular)
    TextView tv_currentToRegular;
    @BindView(R.id.tv_redeem)
    TextView tv_redeem;
    @BindView(R.id.cl_listView)
    ConstraintLayout cl_listView;
    @BindView(R.id.rl_look_more)
    RelativeLayout rl_lookMore;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.chart)
    CandleStickChart chart;
    @BindView(R.id.segment_button)
    ScrollButton segmentButton;
    /**
     * Created in initChart; it draws time-sharing or candle data onto chart and pointView, and it
     * also gets the price digits and one-hand weight from showQuotesDetail.
     */
    private TimeLineChartHelper chartHelper;
    @BindView(R.id.point_view)
    PointView pointView;
    @BindView(R.id.star_view)
    StarViews starView;
    @BindView(R.id.tv_buy_value)
    TextView tvBuyValue;
    @BindView(R.id.tv_sell_value)
    TextView tvSellValue;
    @BindView(R.id.tv_rang_value)
    TextView tvRangValue;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.chart_loading)
    IFLinearLayout chartLoading;

    @BindView(R.id.tv_chart_error)
    TextView chartError;


    /**
     * Polls quotes every 5000 ms once built in initQuotes; Router receives it with one code on
     * subscribe (initQuotes, onResume) and another in onPause.
     */
    private QuotesRequestBuilder<QuotesBean> quotesClient;
    /**
     * Every chart and quote update goes through this handler; it is null until initChart runs,
     * which is why the presenter callbacks check it before posting.
     */
    private MyAccountHandler handler;
    /**
     * Application context captured in initViews; used for toasts.
     */
    private Context context;
    /**
     * Current holdings parsed in showData; passed to the redeem and current-to-regular screens.
     */
    private Double currentNum = 0.00;
    /**
     * These four fields hold the buttons' enabled look, read in initViews before anything disables
     * them, so showData can restore it when holdings become positive.
     */
    private Drawable currentToRegularBg;
    private Drawable redeemBg;
    private ColorStateList currentToRegularColor;
    private ColorStateList redeemColor;
    /**
     * Set by an EmptyModelC event; every onResume after that reloads the inventory, and no shown
     * code sets it back to false.
     */
    private boolean needRefresh = false;
    /**
     * Buy and sell prices stay empty until updateQuotes runs; the button clicks refuse to open
     * screens while they are empty.
     */
    private String buyPrice = "";
    private String sellPrice = "";

    /**
     * The single product that is subscribed, charted, and matched against every incoming quote id.
     */
    private String productId = "302";
    /**
     * Selected chart segment: 0 is time-sharing, and any other index is passed to loadCandles as
     * the candle period.
     */
    private int segmentIndex = 0;

    @Override
    public Presenter createPresenter() {
        return newAccountPresenter();
    }

    public InventoryPresenter newAccountPresenter() {
        // Uses the application context, so the presenter holds no reference to the activity.
        return new InventoryPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {
        // Registers onEvent(EmptyModelC); onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = getActivity().getApplicationContext();
        // The original styles must be read before showError or showData replaces them, or the
        // "enabled" copies would be the disabled look.
        currentToRegularBg = tv_currentToRegular.getBackground();
        redeemBg = tv_redeem.getBackground();
        currentToRegularColor = tv_currentToRegular.getTextColors();
        redeemColor = tv_redeem.getTextColors();
        initChart();
        initSegmentButton();
        // Shows the full-screen loading view; loadInventory reports back through showData or
        // showError.
        setRefreshing(true);
        ((InventoryPresenter) presenter).loadInventory();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(linearLayoutManager);
        listView.setNestedScrollingEnabled(false);
        listView.setFocusable(false);
    }

    /**
     * 初始化分时图
     */
    private void initChart() {
        // The handler has to exist before initQuotes registers its callback and before the
        // presenter loads run, because both post messages to it.
        handler = new MyAccountHandler(AGMyAccountFragment.this);
        // Chart and star view hold references to each other.
        chart.starViews = starView;
        chartHelper = new TimeLineChartHelper(chart, pointView);
        // 绑定星星
        starView.setmChart(chart);

        // 选择分时或者日K
        chart.reset();
        // Subscribes to live quotes before the first data load, so quote messages can reach the
        // chart as soon as it is drawn.
        initQuotes();
        chart.invalidate();

        //分时图数据
        ((InventoryPresenter) presenter).loadTimeChart(productId);
        //根据品种获取行情
        ((InventoryPresenter) presenter).loadQuoteDetail(productId);

    }

    /**
     * 初始化下方view
     */
    private void initSegmentButton() {
        //图切换按钮
        segmentButton.setStrokeColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_tab_pop_stroke_color));
        // Every fill and text colour comes from the current skin, so the segment button follows
        // theme changes.
        segmentButton.setNormalFillColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.boc_tab_normal_fill_color));
        segmentButton.setPressFillColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.boc_tab_normal_fill_color));
        segmentButton.setTextNormalColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_tab_pop_normal_text_color));
        segmentButton.setTextPressColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_tab_pop_press_text_color));
        segmentButton.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int checkedIndex, Button button) {
                // Switching segment clears the chart, sets the helper's mode from the new index,
                // resets the chart, and then refreshChart picks the time-chart or candle loader.
                chart.clear(); //切换日期时结束星星
                //传入索引，切换k线周期
                segmentIndex = checkedIndex;
                chartHelper.setDayMode(segmentIndex);
                Logger.logWarning("segmentButto", segmentIndex); //所选位置的索引值
                chart.reset();


                //刷新
                refreshChart();

            }
        });
    }


    private void initQuotes() {
        quotesClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        // Poll interval in milliseconds.
        quotesClient.setInterval(5000);
        // The callback holds the fragment only weakly and checks that it is still attached before
        // posting.
        QuotesCallback quotesCallback = new QuotesCallback(AGMyAccountFragment.this);
        quotesClient.listenWithType(quotesCallback, QuoteSubscriber.QuoteData.QuoteType.QUOTE);

        // With networkType -1 no subscription is made here; onResume tries again with the same
        // check.
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> quotesList = new ArrayList<>();
            quotesList.add(productId);
            // Hands the client and the one-item product list to Router to start the subscription.
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesClient, quotesList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_my_account;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @OnClick({R.id.public_tb_tv_icon1_left, R.id.ll_error, R.id.tv_redeem, R.id.tv_current_to_regular, R.id.rl_look_more, R.id.tv_chart_error})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.ll_error:
                // The error row retries the inventory load with the loading view shown.
                setRefreshing(true);
                ((InventoryPresenter) presenter).loadInventory();
                break;
            case R.id.tv_redeem:
                // Redeem needs both prices; if either is empty, a toast is shown and nothing
                // opens.
                if (TextUtils.isEmpty(sellPrice) || TextUtils.isEmpty(buyPrice)) {
                    AppUtils.showShortToast(context, "参数错误");
                    return;
                }
                AGRedeemActivity.openActivity(getContext(), buyPrice, currentNum, sellPrice);
                break;

            case R.id.tv_current_to_regular:
                // Only buyPrice is checked here; sellPrice is passed through as it is.
                if (TextUtils.isEmpty(buyPrice)) {
                    AppUtils.showShortToast(context, "参数错误");
                    return;
                }
                Intent intent = new Intent(getContext(), AGCurrentToRegularActivity.class);
                intent.putExtra("current_Num", currentNum);
                intent.putExtra("buyPrice", buyPrice);
                intent.putExtra("sellPrice", sellPrice);
                // Request code 1; onActivityResult reacts only to the result code.
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_look_more:
                startActivity(new Intent(getContext(), AGRegularInventoryActivity.class));
                break;

            case R.id.tv_chart_error:
                refreshChart();
                break;

            default:
                break;
        }
    }

    @Override
    public void setRefreshing(boolean b) {
        // A null binding means the views are not bound yet, so there is nothing to toggle.
        if (llyt_loading == null) {
            return;
        }
        // true hides the error layout and shows loading; false only hides loading and leaves the
        // error layout as it is.
        if (b) {
            errorLayout.setVisibility(View.GONE);
            llyt_loading.setVisibility(View.VISIBLE);
        } else {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(VolleyError error) {

    }

    @Override
    public void showError(Throwable throwable, boolean b) {
        // On failure the list and "look more" row are hidden, the three values show "--", and both
        // action buttons get the disabled drawable and colour and stop taking clicks.
        AppUtils.showShortToast(context, throwable.getMessage());
        cl_listView.setVisibility(View.GONE);
        rl_lookMore.setVisibility(View.GONE);
        tv_currentWeight.setText("--");
        tv_regularWeight.setText("--");
        tv_terminalProfit.setText("--");
        tv_currentToRegular.setBackgroundResource(R.drawable.boc_my_account_button_bg_false);
        tv_currentToRegular.setClickable(false);
        tv_currentToRegular.setTextColor(Color.parseColor("#4D7C838A"));
        tv_redeem.setBackgroundResource(R.drawable.boc_my_account_button_bg_false);
        tv_redeem.setClickable(false);
        tv_redeem.setTextColor(Color.parseColor("#4D7C838A"));
    }

    /**
     * 接收presentor回调的库存数据
     */
    public void showData(BocInventoryDetailBean data) {
        // Holdings decide the button state: zero or less gives the same disabled look as
        // showError, and more than zero puts back the styles saved in initViews.
        currentNum = NumberUtils.parseDouble(data.current_Num);
        // Zero or negative current holdings disable both actions; positive holdings restore
        // their original state.
        if (currentNum <= 0.00) {
            tv_currentToRegular.setBackgroundResource(R.drawable.boc_my_account_button_bg_false);
            tv_currentToRegular.setClickable(false);
            tv_currentToRegular.setTextColor(Color.parseColor("#4D7C838A"));
            tv_redeem.setBackgroundResource(R.drawable.boc_my_account_button_bg_false);
            tv_redeem.setClickable(false);
            tv_redeem.setTextColor(Color.parseColor("#4D7C838A"));
        } else {
            tv_currentToRegular.setBackgroundDrawable(currentToRegularBg);
            tv_currentToRegular.setClickable(true);
            tv_currentToRegular.setTextColor(currentToRegularColor);
            tv_redeem.setBackgroundDrawable(redeemBg);
            tv_redeem.setClickable(true);
            tv_redeem.setTextColor(redeemColor);
        }
        // Each value is shown with two decimals in the default locale, for example "3.1" becomes
        // "3.10"; an empty field shows "0.00".
        if (!TextUtils.isEmpty(data.current_Num)) {
            tv_currentWeight.setText(String.format("%.2f", Double.parseDouble(data.current_Num)));
        } else {
            tv_currentWeight.setText("0.00");
        }
        if (!TextUtils.isEmpty(data.terminal_Num)) {
            tv_regularWeight.setText(String.format("%.2f", Double.parseDouble(data.terminal_Num)));
        } else {
            tv_regularWeight.setText("0.00");
        }
        if (!TextUtils.isEmpty(data.terminal_Profit)) {
            // Profit always gets a leading "+", so "2" is shown as "+2.00".
            tv_terminalProfit.setText("+" + String.format("%.2f", Double.parseDouble(data.terminal_Profit)));
        } else {
            tv_terminalProfit.setText("+0.00");
        }

        // More than three entries shows only the first three and the "look more" row (5 entries →
        // 3 rows); one to three entries shows all of them and hides the row; a null or empty list
        // hides the whole section.
        if (data.list != null && data.list.size() > 0) {
            cl_listView.setVisibility(View.VISIBLE);
            if (data.list.size() > 3) {
                RegularInventoryAdapter adapter = new RegularInventoryAdapter(getContext(), data.list.subList(0, 3));
                listView.setAdapter(adapter);
                rl_lookMore.setVisibility(View.VISIBLE);
            } else {
                RegularInventoryAdapter adapter = new RegularInventoryAdapter(getContext(), data.list);
                listView.setAdapter(adapter);
                rl_lookMore.setVisibility(View.GONE);
            }
        } else {
            cl_listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 closes the host activity; the other codes do nothing, and requestCode
        // is ignored.
        switch (resultCode) {
            case 3:
                getActivity().finish();
                break;
            case 0:

                break;
            case 1:

                break;

            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Passes the quotes client back to Router when paused; onResume subscribes again.
        Router.getInstance().invoke(150994945, this, quotesClient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EmptyModelC emptyModelC) {
        // Only sets a flag; the reload waits until the next onResume.
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the inventory when an EmptyModelC event arrived since the last resume.
        if (needRefresh) {
            setRefreshing(true);
            ((InventoryPresenter) presenter).loadInventory();
        }
        // quotesClient can still be null if initViews has not run, so the subscription is skipped
        // then.
        if (DeviceGlobals.networkType != -1 && quotesClient != null) {
            ArrayList<String> quotesList = new ArrayList<>();
            quotesList.add(productId);
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesClient, quotesList);
        }
    }

    /**
     * 请求行情的handler
     */
    static class MyAccountHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep a destroyed fragment alive.
         */
        WeakReference<AGMyAccountFragment> fragmentRef;

        public MyAccountHandler(AGMyAccountFragment fragment) {
            fragmentRef = new WeakReference<AGMyAccountFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AGMyAccountFragment fragment = fragmentRef.get();

            // Messages that arrive after the fragment is detached or its activity is finishing are
            // dropped.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // 202 comes from QuotesCallback.onHttpQuotesRequest and refetches the quote detail
            // through the presenter.
            if (msg.what == 202) {
                ((InventoryPresenter) fragment.presenter).loadQuoteDetail(fragment.productId);
            } else if (msg.what == 205) {

                if (fragment.segmentIndex == 0) {
                    fragment.chartHelper.applyQuote(((QuotesBean) msg.obj));
                }
            } else if (msg.what == 200 && fragment.segmentIndex == 0) {
                fragment.chartLoading.setVisibility(View.GONE);
                fragment.chartError.setVisibility(View.GONE);
                fragment.chart.setVisibility(View.VISIBLE);
                // A reply that arrives after the user switched segment is dropped by the check
                // above, so the chart is reset to time-sharing mode here.
                fragment.chart.reset();
                TimeChartModuleInfo chartModuleInfo = (TimeChartModuleInfo) msg.obj;
                fragment.chartHelper.setTimeChartInfo(chartModuleInfo);
                fragment.chartHelper.drawTimeChart();
            } else if (msg.what == 201) {
                fragment.chart.setVisibility(View.GONE);
                fragment.chartLoading.setVisibility(View.GONE);
                fragment.chartError.setVisibility(View.VISIBLE);
            } else if (msg.what == 206) {
                fragment.updateQuotes((QuotesBean) msg.obj);
            } else if (msg.what == 207) {
                fragment.chartLoading.setVisibility(View.GONE);
                fragment.chartError.setVisibility(View.GONE);
                fragment.chart.setVisibility(View.VISIBLE);
                CandleStickModuleInfo chartModuleInfo = (CandleStickModuleInfo) msg.obj;
                fragment.chartHelper.setCandleBeans(chartModuleInfo.data.candle);
                fragment.chartHelper.drawCandleChart();
            }
        }
    }


    /**
     * Quote listener that turns incoming quotes into handler messages, passing on only those whose
     * id matches productId.
     */
    static class QuotesCallback implements QuotesListener<QuotesBean> {
        WeakReference<AGMyAccountFragment> fragmentRef;

        QuotesCallback(AGMyAccountFragment fragment) {
            fragmentRef = new WeakReference<AGMyAccountFragment>(fragment);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> allQuotes) {
            AGMyAccountFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // Asks the handler to refetch the quote detail (message 202).
            fragment.handler.obtainMessage(202, allQuotes).sendToTarget();

        }

        public void dispatchQuotes(ArrayList<String> allQuotes, QuotesBean changeQuotes) {
            AGMyAccountFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }

            // A matching quote posts 205 only in time-sharing mode, and always posts 206; quotes
            // for other ids are ignored.
            if (TextUtils.equals(fragment.productId, changeQuotes.id) && fragment.segmentIndex == 0) {
                fragment.handler.obtainMessage(205, changeQuotes).sendToTarget();
            }

            if (TextUtils.equals(fragment.productId, changeQuotes.id)) {
                fragment.handler.obtainMessage(206, changeQuotes).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList<String> allQuotes, QuotesBean changedQuotes) {
            dispatchQuotes(allQuotes, changedQuotes);
        }
    }

    @Override
    public void showEmpty() {
        // A null chart means the views are unbound, so no message is posted.
        if (chart == null) {
            return;
        }
        if (handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }

    }

    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        if (chart == null) {
            return;
        }
        if (handler != null) {
            handler.obtainMessage(200, timeChartModuleInfo).sendToTarget();
        }
    }

    @Override
    public void showCandleStick(CandleStickModuleInfo candleStickModuleInfo) {
        if (chart == null) {
            return;
        }
        if (handler != null) {
            handler.obtainMessage(207, candleStickModuleInfo).sendToTarget();
        }
    }

    @Override
    public void hideLoading() {
        if (chartLoading != null) {
            // Hides and clears the chart, hides the error text, and shows the chart loading view.
            chart.setVisibility(View.GONE);
            chart.clear();
            chartError.setVisibility(View.GONE);
            chartLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showQuotesDetail(GetQuotesDetailModule getQuotesDetailModule) {
        // A detail without quotes, or a call before initChart, is ignored.
        if (handler == null || getQuotesDetailModule.quotes == null) {
            return;
        }
        Logger.logWarning(TAG, "deitalId:" + getQuotesDetailModule.quotes.id);
        if (TextUtils.equals(getQuotesDetailModule.quotes.id, productId)) {
            // The helper gets its digits and one-hand weight before message 205 is posted, so the
            // quote is drawn with the right precision.
            handler.obtainMessage(206, getQuotesDetailModule.quotes).sendToTarget();
            if (chartHelper != null) {
                chartHelper.decimals = getQuotesDetailModule.quotes.digits;
                chartHelper.setOneHandWeight(getQuotesDetailModule.quotes.id, getQuotesDetailModule.oneHandWeight);
            }
            handler.obtainMessage(205, getQuotesDetailModule.quotes).sendToTarget();
        }
    }


    private void updateQuotes(QuotesBean quotesBean) {
        Logger.logWarning(TAG, quotesBean.priceBuyOne);
        tvBuyValue.setText(quotesBean.getBuy());
        tvSellValue.setText(quotesBean.getSell());
        buyPrice = quotesBean.getBuy();
        sellPrice = quotesBean.getSell();
        // The sign of the change picks the colour: above zero is red with a "+" added (margin
        // "0.35" shows "+0.35"), below zero is green, and zero uses the main text colour.
        if (quotesBean.getMarginDouble() > 0) {
            //红色 涨
            tvRangValue.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color));
            tvRangValue.setText(String.format("+%s", quotesBean.marginString));
        } else if (quotesBean.getMarginDouble() < 0) {
            //绿色 跌
            tvRangValue.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color));
            tvRangValue.setText(quotesBean.marginString);
        } else {
            //不涨不跌
            tvRangValue.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            tvRangValue.setText(quotesBean.marginString);
        }

        // The quote's update time is formatted as HH:mm:ss.
        tvDesc.setText(String.format("数据更新于%s，具体价格以实际成交为准", RequestSigner.formatTime(quotesBean.updatetime, "HH:mm:ss")));


    }

    public void refreshChart() {
        // Segment 0 reloads the time-sharing data; any other index loads candles for that period.
        if (segmentIndex == 0) {
            ((InventoryPresenter) presenter).loadTimeChart(productId);
        } else {
            ((InventoryPresenter) presenter).loadCandles(productId, segmentIndex);
        }
    }

}
