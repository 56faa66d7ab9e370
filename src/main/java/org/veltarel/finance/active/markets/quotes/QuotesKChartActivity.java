/*
 * Runs a full-screen candlestick chart for one quote. It takes the quote id, the list of quotes
 * and an optional starting bean from the launching intent, and restores the saved period and
 * indicator choices from SettingData. The period tabs, the two indicator pickers and single taps
 * on the chart all lead back into the base class's loading and redraw methods. A drawing overlay
 * (klRootView) is laid over the chart once the chart height is measured, and it is hidden again
 * when it reports finished. Switching quotes resets the per-quote buffers, reloads all data and
 * posts the updated intent on EventBus.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartGestureListener;
import com.veltarel.device.info.DeviceGlobals;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.widget.KLRootView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.event.IndexHolder;
import org.veltarel.finance.event.IntentHolder;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.QuoteADModel;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.VerticalScrollButton;

/**
 * K线
 */
public class QuotesKChartActivity extends QuotesBaseActivity implements
        View.OnClickListener {
    /**
     * Launch time in ms, read from the intent. It is set to 0 on re-entry through onNewIntent, and
     * 0 turns off the two-minute check in the delete button and in onKeyDown.
     */
    private long waitTime;
    private TextView tvLow;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvMargin;
    private TextView tvHigh;
    private TextView tvTime;
    private LinearLayout llRoot;

    private TextView deleteView;

    private RelativeLayout rlRoot;
    private RelativeLayout llQuoteName;
    private TextView ivScreenshot;
    private TextView ivMoreQuote;

    private VerticalScrollButton optionButton, leftOptionButton;
    private GKDTabLayout segmentTab;

    private KLRootView klRootView;
    private RelativeLayout chartToolsLayout;
    /**
     * The last intent passed to init. isNewDealVolume writes the new id, bean, index and name into
     * it and posts it again, so it always describes the quote on screen.
     */
    private Intent launchIntent;

    /**
     * upColor and downColor are worked out again on every updateQuoteDisplay from
     * settingData.isColor(). True gives red for rising and green for falling; false swaps them.
     */
    private int upColor;
    private int downColor;
    /**
     * Read from the intent. When true, the first layout pass clicks the drawing button, so the
     * overlay opens as soon as the chart height is known.
     */
    private boolean isFromDraw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isPortrait = false;

        GloableData.fpsErrorFlag = true;

        setStatusBarColor(getResources().getColor(R.color.public_trans)); //隐藏状态栏

        // Clears the stored wait flag on each create. This screen sets it back to true when the
        // user leaves more than two minutes after waitTime.
        Preferences.getInstance(getApplicationContext()).setWaitTime(false);
        setSwipeBackEnable(false);               //滑动关闭关闭

        settingData = SettingData.getInstance(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quotes_kchart);

        // init has to run before initViews, because initViews puts the quoteName read here into
        // tvName.
        init(getIntent(), false);

        currentType = settingData.getKType();
        Logger.logDebug("labels::", currentType);
        // Restores the last right and left indicator choices, so the pickers and the chart start
        // where the user left them.
        int CBarType = settingData.getKIndex();
        currIndicatorType = CBarType;
        currLeftIndicatorType = settingData.getKLeftIndex();

        showPriceType = SettingData.getInstance(this).getShowPriceType();
        initViews();

        notchScreenAdapt(this);

        // flChart has no height until its first layout, so the height is captured once here and
        // the listener is removed at once. startScreenshot sizes the overlay from chartHeight,
        // which is why the isFromDraw click waits for this callback.
        flChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flChart != null) {
                    flChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    chartHeight = flChart.getHeight();
                    if (isFromDraw) {
                        ivScreenshot.performClick();
                    }
                }
            }
        });

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Picker colors, labels and the tab list are rebuilt on every resume, so a skin change
        // made elsewhere is applied when the user returns.
        initTimeMoreDetail();

        updateIndicatorIndex();
        // The header refresh is posted to segmentTab, so it runs after the views rebuilt above
        // have been handled. It is skipped while no bean is known yet.
        segmentTab.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    updateQuoteDisplay(bean);
                }

            }
        });

    }

    @Override
    protected void onPostExeCreate() {
        super.onPostExeCreate();
        setListener();

    }

    @Override
    protected void onResume() {
        setCharIndex();
        super.onResume();

        // The more-quotes arrow shows only when there are at least two quotes to switch between.
        // This matches the guard for ll_quote_name in onClick.
        if (beans != null && beans.size() > 1) {
            ivMoreQuote.setVisibility(View.VISIBLE);
        } else {
            ivMoreQuote.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetEmptyOption() {
        super.resetEmptyOption();
        // Position -1 clears the left picker's highlight, in addition to what the base class
        // resets.
        if (leftOptionButton != null)
            leftOptionButton.setPosition(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the drawing overlay that positioning is finished when the screen leaves the
        // foreground.
        klRootView.setPositionFinished(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Per-quote state is cleared before init, so the new intent's quote starts from the first
        // page. Passing isMsg true also resets waitTime and posts the intent.
        bean = null;
        page = 0;
        open = 0;
        //重新设置数据
        init(intent, true);
    }

    /**
     * Copies the launch extras into activity state. If getExtras() returns null, the call throws
     * and the catch only prints the trace, so the fields set before that point keep their new
     * values and the rest keep their old ones.
     */
    public void init(Intent intent, boolean isMsg) {

        try {
            launchIntent = intent;
            qid = intent.getExtras().getString("id");
            /**
             * 获取k线配置信息
             */
            getKLineConfig(qid);
            titleIndex = intent.getExtras().getInt("index");
            beans = intent.getExtras().getParcelableArrayList("beans");
            quoteName = intent.getExtras().getString("quote_name");
            bean = (QuotesBean) intent.getExtras().getParcelable("quotesBean");
            mTradePosition = intent.getExtras().getInt("tradePosition");

            // Missing booleans read as false, so a normal launch does not open the drawing
            // overlay.
            isFromDraw = intent.getExtras().getBoolean("isFromDraw");


            Logger.logDebug("CheckQuote:::", getClass().getSimpleName() + "\t 初始化", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);

            // A bean passed in the extras supplies the price digits and sets isTcp. Without one,
            // isTcp is false.
            if (bean != null) {
                digits = bean.digits;

                isTcp = true;
            } else {
                isTcp = false;
            }
            if (isMsg) {
                EventBus.getDefault().post(new IntentHolder(intent));
                waitTime = 0;
            } else {
                // A missing waitTime extra reads as 0, which turns the two-minute check off.
                waitTime = intent.getExtras().getLong("waitTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        super.initViews();
        this.segmentTab = (GKDTabLayout) findViewById(R.id.segment_button);
        this.tvName = (TextView) this.findViewById(R.id.tv_name);
        this.tvPrice = (TextView) this.findViewById(R.id.tv_price);
        this.tvMargin = (TextView) this.findViewById(R.id.tv_margin);
        this.tvHigh = (TextView) this.findViewById(R.id.tv_high);
        this.tvLow = (TextView) this.findViewById(R.id.tv_low);
        this.tvTime = (TextView) this.findViewById(R.id.tv_time);
        this.llRoot = (LinearLayout) this.findViewById(R.id.ll_root);
        this.iv_custom = (TextView) this.findViewById(R.id.iv_custom);
        klRootView = findViewById(R.id.cons_kline);
        chartToolsLayout = findViewById(R.id.rl_chart_tools);

        // quoteName was set by init, which is why init runs before initViews in onCreate.
        tvName.setText(quoteName);
        optionButton = (VerticalScrollButton) findViewById(R.id.option);
        leftOptionButton = (VerticalScrollButton) findViewById(R.id.left_option);
        // The right picker turns the tapped label text back into an indicator type, saves it and
        // redraws. The type is also used as the picker position, so the label order in
        // initTimeMoreDetail must match the type numbers.
        optionButton.setOnCheckedChangeListener(new VerticalScrollButton.OnSegmentClickListener() {
            @Override
            public void onPositionClick(int position, Button selectBtn) {
                currIndicatorType = getOptionType(selectBtn.getText().toString());
                settingData.setKIndex(currIndicatorType);

                OnRightIndexChange(currIndicatorType);
            }
        });
        // Left indicator types are offset by 100 from picker positions. Position 2 becomes type
        // 102, and the reverse path uses type % 100 to get back to position 2.
        leftOptionButton.setOnCheckedChangeListener(new VerticalScrollButton.OnSegmentClickListener() {
            @Override
            public void onPositionClick(int position, Button selectBtn) {
                changeLeftOption(position + 100);
            }
        });
        deleteView = (TextView) this.findViewById(R.id.delete);
        ivScreenshot = (TextView) this.findViewById(R.id.iv_screenshot);
        rlRoot = this.findViewById(R.id.rl_root);
        llQuoteName = (RelativeLayout) findViewById(R.id.ll_quote_name);
        ivMoreQuote = findViewById(R.id.iv_more_quote);
        llQuoteName.setOnClickListener(this);
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving more than 1000*60*2 = 120000 ms after waitTime sets the stored flag. For
                // example, closing 130000 ms after launch sets it, and closing after 60000 ms does
                // not.
                if (waitTime != 0 && System.currentTimeMillis() - waitTime > 1000 * 60 * 2)
                    Preferences.getInstance(QuotesKChartActivity.this).setWaitTime(true);
                // Sends mTradePosition back on EventBus before finishing. It is -1 once the user
                // has switched quotes in isNewDealVolume.
                EventBus.getDefault().post(new IndexHolder(mTradePosition));
                finish();
            }
        });

        // Despite its id, this button opens the drawing overlay through startScreenshot.
        ivScreenshot.setOnClickListener(v -> QuotesKChartActivity.this.startScreenshot(v));
        // When the overlay reports finished, the tool row comes back and the overlay is hidden.
        klRootView.setFinishListen(() -> initIndicatorListener());
        klRootView.setRootView(rlRoot);
        klRootView.setCandleChart(candleChart);
        candleChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // Taps the overlay takes are ignored here. Otherwise a tap cycles indicators only
                // on the candle chart (draw order 202) and only while not scrolling. A tap above
                // height times barSpace cycles the left indicator, and any tap below it cycles the
                // right one. For example, with height 800 and barSpace 0.7, a tap at y 500 changes
                // the left indicator and a tap at y 600 changes the right one.
                if (!klRootView.onChartTouch(me)) {
                    // 202: K线图
                    if (candleChart.getData().getDataSet().getDrawOrder() == 202 && !candleChart.getViewPortHandler().isScrolling()) {
                        if (me.getY() < candleChart.getHeight() * candleChart.getData().getDataSet().barSpace) {
                            // changeLeftOption gets the next type, for example 102 gives 103. The
                            // left picker is then moved to currLeftIndicatorType % 100.
                            changeLeftOption(currLeftIndicatorType + 1);
                            leftOptionButton.setPosition(currLeftIndicatorType % 100);
                        } else {
                            // The right indicator cycles through 0 to 7, one value per label in
                            // optionButton. For example, 7 + 1 = 8 wraps to 0, which takes BIAS
                            // back to VOL.
                            currIndicatorType = currIndicatorType + 1;
                            currIndicatorType = currIndicatorType % 8;
                            OnRightIndexChange(currIndicatorType);
                            // The new type is saved before the picker moves, so the next launch
                            // restores it.
                            settingData.setKIndex(currIndicatorType);
                            if (optionButton != null) {
                                optionButton.setPosition(currIndicatorType);
                            }
                        }
                    }
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastEvent, float velocityX, float velocityY) {

            }

            @Override
            public void onLoadStateChanged(boolean showMainIndicator) {

            }

            @Override
            public void onTouchStateChanged(boolean showPrice) {

            }

            @Override
            public void onGestureStateChanged(boolean fullScreen) {

            }

            @Override
            public void onRefreshTapped() {
                // Needs a quote id. The golden-section screen gets orientation 1 and receives the
                // current max and min as strings.
                if (TextUtils.isEmpty(qid)) return;
                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(QuotesKChartActivity.this, "org.veltarel.finance.active.markets.quotes.SettingGlodenSectionActivity");
                intent.putExtra("orientation", 1);
                intent.putExtra("qid", qid);
                intent.putExtra("max", max + "");
                intent.putExtra("min", min + "");
                startActivity(intent);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onCandleHighlighted(CandleEntry e, DataPoint entry) {

            }
        });

    }

    /**
     * Drawing is refused for period codes 101, 105, 102 and 103, which get the labels shown in the
     * toast. For any other period the tool row is hidden, the overlay is sized to the measured
     * chart height and width, and it receives the left-axis transformer, its matrices and the
     * price digits so it can convert between pixels and chart values.
     */
    private void startScreenshot(View view) {
        String label = "";
        if (currentType == 101) {
            label = "分时";
        } else if (currentType == 105) {
            label = "五日";
        } else if (currentType == 102) {
            label = "两日";
        } else if (currentType == 103) {
            label = "三日";
        }

        if (!TextUtils.isEmpty(label)) {
            RequestSigner.showToast(getApplicationContext(), label + "不支持画线");
            return;
        }
        chartToolsLayout.setVisibility(View.GONE);
        klRootView.updateLayout(chartHeight, flChart.getWidth());
        klRootView.setVisibleStatus(View.VISIBLE);
        klRootView.setMatrixs(candleChart.getTransformer(YAxis.AxisDependency.LEFT).getMatrices());
        klRootView.setTransFormer(candleChart.getTransformer(YAxis.AxisDependency.LEFT));
        klRootView.setDigit(digits);

    }

    /**
     * Reverses the visibility switch made by startScreenshot.
     */
    private void initIndicatorListener() {
        chartToolsLayout.setVisibility(View.VISIBLE);
        klRootView.setVisibleStatus(View.GONE);

    }

    /**
     * 初始化更多信息 K线  MACD
     */
    private void initTimeMoreDetail() {

        // Colors come from the current skin, so they are applied again on each resume.
        optionButton.setTextPressColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        optionButton.setTextNormalColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        leftOptionButton.setTextPressColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        leftOptionButton.setTextNormalColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        refreshTab(segmentTab);
        this.initListeners();
        // currentType is read again from settings, so the selected tab matches the last saved
        // period.
        currentType = settingData.getKType();
        // The right labels are in type order (0 VOL to 7 BIAS), which the tap cycle relies on. The
        // left labels line up with type minus 100.
        optionButton.setContentStr(new String[]{"VOL", "MACD", "KDJ", "RSI", "WR", "VR", "CCI", "BIAS"});
        leftOptionButton.setContentStr(new String[]{"支撑压力", "MA", "BOLL", "MABOLL", "ENV", "SAR", "BBI"});

        optionButton.refresh();
        leftOptionButton.refresh();
        segmentTab.selectTab(QuotesUtils.indexOfPeriod(currentType, strings));

        // Picker positions are set after a 200 ms delay. When mainIndicatorType is 99, the left
        // picker is left with no selection (-1).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (optionButton != null) {
                    if (mainIndicatorType == 99) {
                        leftOptionButton.setPosition(-1);
                    } else {
                        leftOptionButton.setPosition(currLeftIndicatorType % 100);
                    }

                    optionButton.setPosition(currIndicatorType);
                }
            }
        }, 200L);
    }


    private void initListeners() {
        segmentTab.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // The tab position indexes strings, and the tab's name is turned into the period
                // code used everywhere else.
                String typeName = strings[position];
                currentType = QuotesUtils.periodCodeFromName(typeName);

                // When the overlay is open, it is first marked as positioned. Moving to one of the
                // four periods that refuse drawing (see startScreenshot) also triggers the overlay
                // to finish.
                if (klRootView.isDisplayed()) {
                    klRootView.setPositionFinished(true);
                    String label = "";

                    if (currentType == 101) {
                        label = "分时";
                    } else if (currentType == 105) {
                        label = "五日";
                    } else if (currentType == 102) {
                        label = "两日";
                    } else if (currentType == 103) {
                        label = "三日";
                    }

                    if (!TextUtils.isEmpty(label)) {
                        klRootView.triggerFinish();
                    }

                }

                Logger.logDebug("labels::", currentType);
                // The chart is cleared and hidden before the reload. The period is saved before
                // cgCheckSubcribe, checkOption and getData run.
                candleChart.clear();
                chartContainer.setVisibility(View.GONE);
                settingData.setKType(currentType);//K线周期改变：保存当前周期
                cgCheckSubcribe();
                checkOption();
                page = 0;//每次切换周期都将page=0,保证会请求到同一部分的数据
                getData();
                // After 300 ms the picker highlights are set again from the saved types, and the
                // pickers are invalidated so they redraw.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (leftOptionButton != null && optionButton != null) {
                            leftOptionButton.setPosition(currLeftIndicatorType % 100);
                            leftOptionButton.invalidate();

                            optionButton.setPosition(currIndicatorType);
                            optionButton.invalidate();

                        }
                    }
                }, 300L);

            }
        });
    }


    @Override
    protected void initData(ArrayList<CandleBean> data, boolean isMinute, boolean kMoreData) {
        // The base class builds timeEntries first, and the overlay then receives those same
        // entries to draw against.
        super.initData(data, isMinute, kMoreData);
        klRootView.setKData(timeEntries);
    }

    protected void refreshTab(GKDTabLayout mSegmentTab) {
        mSegmentTab.setContents(strings);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same two-minute rule as the delete button. It runs for every key press, not only back,
        // before normal key handling.
        if (waitTime != 0 && System.currentTimeMillis() - waitTime > 1000 * 60 * 2)
            Preferences.getInstance(this).setWaitTime(true);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_setting:
                // The indicator settings screen is opened with orientation 2, while the
                // golden-section screen uses 1.
                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(this, "org.veltarel.finance.active.markets.quotes.SettingIndicatorActivity");
                intent.putExtra("orientation", 2);
                startActivity(intent);
                break;
            case R.id.btn_network_failure:
                // A retry needs a quote id. The chart stays hidden until getData fills it again.
                if (!TextUtils.isEmpty(qid)) {
                    chartContainer.setVisibility(View.GONE);
                    getData();
                }
                break;
            case R.id.ll_quote_name:
                // Does nothing with fewer than two quotes, or when titleIndex is outside beans,
                // since beans.get(titleIndex) below would otherwise throw.
                if (beans == null || beans.size() <= 1 || titleIndex >= beans.size()) {
                    return;
                }
                final MoreQuotesPopup popup = new MoreQuotesPopup(this);
                popup.show(llQuoteName, beans, beans.get(titleIndex).getId());
                popup.setOnQuoteSelectedListener(new MoreQuotesPopup.QuoteSelectedListener() {
                    @Override
                    public void onQuoteSelected(QuotesBean data) {

                        // Any open drawing is finished before the chart switches to the chosen
                        // quote.
                        klRootView.triggerFinish();
                        isNewDealVolume(data);
                    }
                });
                break;

        }
    }


    @Override
    protected void changeBottomLeftOption() {
        // Keeps the left picker in line with the current left type, using the same % 100 mapping.
        leftOptionButton.setPosition(currLeftIndicatorType % 100);
    }

    /**
     * 获取新行情
     */
    private void isNewDealVolume(QuotesBean quote) {
        // Does nothing for a null quote. Otherwise the name is shown at once, but the switch goes
        // on only while beans holds at least one quote.
        if (quote == null) {
            return;
        }
        page = 0;
        bean = quote;
        quoteName = bean.getName();
        tvName.setText(quoteName);
        // The new quote is no longer tied to the trade position from the intent, so the delete
        // button sends -1.
        this.mTradePosition = -1;
        if (bean == null || beans == null || beans.size() == 0)
            return;
        int size = beans.size();

        qid = bean.getId();
        bean = replaceQuotesCach(qid, bean);
        getKLineConfig(qid);
        // Finds the new quote's position in beans. If qid is not in the list, titleIndex keeps its
        // old value.
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(beans.get(i).getId(), qid)) {
                titleIndex = i;
                break;
            }
        }
        // The chart is emptied and reset before any new data arrives, so candles from the old
        // quote are never mixed in.
        candleChart.clear();//清空网格图表
        candleChart.resetChart();

        // The tick and volume counters restart for the new quote. preVolum -1 differs from
        // lastVolum 0, so the first tick is not treated as already seen.
        open = 0;
        isChangeTitle = true;
        isFenbiGeted = false;
        mTradeRecords.clear();
        mPriceRecords.clear();
        lastVolum = 0;
        preVolum = -1;
        preFBTime = 0;
        getTradeRecords();
        getTradePrice();

        hasTradeLayout = false;

        getQuotesDetail(qid);
        reGetIfKChart();
        resetValue();
        changeTabResetValue();

        refreshCustom();

        // The subscription list now holds only the new quote. The route is sent only while
        // DeviceGlobals.networkType is not -1.
        ids = new ArrayList<>();
        ids.add(qid);
        if (DeviceGlobals.networkType != -1) {
            Router.getInstance().route(150994944, this, mQuotesDataBuilder, ids);
        }
        //重新设值
        if (launchIntent != null) {
            launchIntent.putExtra("id", qid);
            launchIntent.putExtra("quotesBean", bean);
            launchIntent.putExtra("index", titleIndex);
            launchIntent.putExtra("quote_name", quoteName);

            Logger.logDebug("CheckQuote:::", getClass().getSimpleName() + "\t 切换品种", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);

            EventBus.getDefault().post(new IntentHolder(launchIntent));
        }
    }

    private void updateQuoteDisplay(QuotesBean data) {
        // Each call reads the price type from SettingData again, so a price-type change shows on
        // the next update.
        String price = SettingData.getPriceString(data, SettingData.getInstance(getApplicationContext()).getShowPriceType());
        tvName.setText(data.getName());
        tvPrice.setText(price);
        // Sign formatting: a positive value gets a '+', zero prints '0.00' and a negative value
        // keeps its own sign. For example, a margin string of 1.50 with a percent of 0.42 gives
        // '+1.50(+0.42%)'.
        String margin = "";
        if (data.getMarginDouble() > 0) {
            margin = "+" + data.getMarginString();
        } else {
            if (data.getMarginDouble() == 0) {
                margin = "0.00";
            } else {
                margin = data.getMarginString();
            }
        }
        String marginPercent = "";
        double percent = RequestSigner.parseDouble(data.getMarginPercent());
        if (percent > 0) {
            marginPercent = "+" + percent;
        } else {
            if (percent == 0) {
                marginPercent = "0.00";
            } else {
                marginPercent = percent + "";
            }
        }
        tvMargin.setText(margin + "(" + marginPercent + "%)");
        tvHigh.setText("高:" + data.getTop());
        tvLow.setText("低:" + data.getLow());
        // updatetime is read as epoch milliseconds and shown as local HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        tvTime.setText(sdf.format(new Date(data.updatetime)));

        if (settingData.isColor()) {
            upColor = getResources().getColor(R.color.public_red_color);
            downColor = getResources().getColor(R.color.public_green_color);
        } else {
            downColor = getResources().getColor(R.color.public_red_color);
            upColor = getResources().getColor(R.color.public_green_color);
        }
        // Price and margin share one color. A flat price is white on the default skin and the
        // skin's main text color otherwise.
        int color = 0;
        if (data.getMarginDouble() > 0) {
            color = upColor;
        } else if (data.getMarginDouble() < 0) {
            color = downColor;
        } else {
            if (!SkinManager.getInstance().isDefaultSkin()) {
                color = getResources().getColor(R.color.sk_main_text);
            } else {
                color = Color.WHITE;
            }

        }
        tvPrice.setTextColor(color);
        tvMargin.setTextColor(color);

    }


    @Override
    public float getCalendarWidth() {
        // Uses screenHeight because the screen is landscape. For example, a height of 1080 gives
        // 324.
        return DeviceGlobals.screenHeight * 0.3f;
    }

    @Override
    protected void QuotesDetailSuccess(QuotesBean quotesBean) {
        // Detail updates refresh both the header row and the order-book panel.
        updateQuoteDisplay(quotesBean);

        refreshTradePrice(quotesBean);
    }

    @Override
    protected void quotesDetailHttpSuccess(QuotesBean quotesBean) {
        super.quotesDetailHttpSuccess(quotesBean);
        // The trade ticks are subscribed only after the HTTP detail load succeeds, using the ids
        // list set for the current quote.
        subscribeFraction(ids);//订阅分笔

    }

    @Override
    protected void handleTradeStatus(int status) {
        super.handleTradeStatus(status);
        // Starts the trade-state monitor with the configs and the status just handled by the base
        // class.
        tradeStateManager.startMonitoring(configs, status);
    }

    @Override
    protected void refreshTradePrice(QuotesBean bean) {
        //盘口显示  1档、5档或10档显示
        switch (bean.gearDisplay) {
            // For one level, zdboa is rebuilt with at most two entries: a copy of the first '卖1'
            // sell level renamed '卖出', then a copy of the first '买1' buy level renamed '买入'.
            // Copies are used, so the entries in sellPair and buyPair keep their own labels.
            case "1":
                if (bean != null && bean.zdboa != null) {
                    bean.zdboa.clear();
                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        for (int i = 0; i < bean.sellPair.size(); i++) {
                            if ("卖1".equals(bean.sellPair.get(i).desc)) {
                                TradeTransactionModel.CurFloatPrice sellPrice = new TradeTransactionModel.CurFloatPrice();
                                sellPrice.clone(bean.sellPair.get(i));
                                sellPrice.desc = "卖出";
                                bean.zdboa.add(sellPrice);
                                break;
                            }
                        }
                    }
                    if (bean != null && bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        for (int i = 0; i < bean.buyPair.size(); i++) {
                            if ("买1".equals(bean.buyPair.get(i).desc)) {
                                TradeTransactionModel.CurFloatPrice sellPrice = new TradeTransactionModel.CurFloatPrice();
                                sellPrice.clone(bean.buyPair.get(i));
                                sellPrice.desc = "买入";
                                bean.zdboa.add(sellPrice);
                                break;
                            }
                        }
                    }
                    zdTradePriceLayout.setDataList(bean.zdboa, !isUpdateQuoteFromTcp);
                    // The one-level panel compares against the settlement price. The 5 and 10
                    // level panel uses last close or settlement.
                    zdTradePriceLayout.setLastClose(bean.getDoubleSettlementPrice());
                }
                break;
            // For 5 or 10 levels, boa holds every sell level followed by every buy level. Any
            // other gearDisplay value leaves both panels unchanged.
            case "5":
            case "10":
                if (bean.boa != null) {
                    bean.boa.clear();
                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        bean.boa.addAll(bean.sellPair);
                    }
                    if (bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        bean.boa.addAll(bean.buyPair);
                    }
                    trWDLayout.setData(bean.boa, !isUpdateQuoteFromTcp);
                    trWDLayout.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
                }
                break;
        }
    }

    @Override
    public void kChartSuccess(CandleStickModuleInfo info) {
        super.kChartSuccess(info);
        // Once candles load, the overlay gets the saved drawings for this quote and period, plus
        // their global visibility status.
        klRootView.loadData(qid, currentType + "", drawLineDataManager.getLineDataList());
        klRootView.setGlobalShow(drawLineDataManager.getDataStatus());
    }

    @Override
    public void tradeStateChange(int i, boolean isStateChange) {
        super.tradeStateChange(i, isStateChange);
    }

    /**
     * The loading, error, ad and guide hooks from here to the end are empty, so nothing happens on
     * this screen when the base class calls them.
     */
    @Override
    public void agDismissLoading() {

    }

    @Override
    public void agQuerySuccess(BocUserInfoBean info) {

    }

    @Override
    protected void dismissLoading() {

    }

    @Override
    protected void showError() {

    }

    @Override
    protected void showLoading() {

    }

    @Override
    public void showADView(QuoteADModel model, String url) {

    }

    @Override
    protected void showGoldenGuide() {
    }
}
