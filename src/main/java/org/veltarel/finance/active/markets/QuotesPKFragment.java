/*
 * Runs a comparison screen for several quotes: a horizontal list of quote cards above a line chart
 * with one line per quote, each point being the quote's margin percent at a whole minute after a
 * start time. initViews reads the quote beans from the activity intent extra "data", fills
 * quotesById and quoteIds, then builds the chart, the list and the push quote service. onResume
 * subscribes pushes when a network is known, or asks the presenter for quotes over HTTP; the
 * presenter answers through showPkQuotes, whose first non-empty call requests the chart data that
 * showPkChart renders. Pushed quotes are merged into displayQuotes and posted to FragmentHandler,
 * which refreshes the list and extends the chart. Both chart update paths do nothing until
 * renderChart has set chartReady.
 */
package org.veltarel.finance.active.markets;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.PkQuotesPresenter;
import org.veltarel.finance.active.markets.quotes.FlashView;
import org.veltarel.finance.active.markets.quotes.GrossView;
import org.veltarel.finance.active.markets.quotes.PKMarkerView;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.view.PkChartView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.PKChartInfo;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.IFLinearLayout;

/**
 * Acts as the PkChartView that PkQuotesPresenter reports to, switching among the loading, failure
 * and chart states.
 */
public class QuotesPKFragment extends BaseFragment implements View.OnClickListener, PkChartView {
    @BindView(R.id.fl_chart)
    FrameLayout flChart;
    @BindView(R.id.iv_close)
    TextView ivClose;
    @BindView(R.id.llyt_loading)
    IFLinearLayout llyt_loading;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    @BindView(R.id.nfl_loading)
    NetworkFailureLayout failureLayout;
    /**
     * Per quote id, the last update time in milliseconds still drawn. Later quotes are dropped by
     * both update paths. It is taken from PKChartInfo in renderChart.
     */
    public HashMap<String, Long> endTimeMap;
    /**
     * Origin of the x axis in milliseconds. Every x value is the number of whole minutes since
     * this time.
     */
    public long startTimeStamp;
    /**
     * Chart entries per quote id. The key order of this LinkedHashMap sets the order of the lines
     * and so their colors.
     */
    public LinkedHashMap<String, ArrayList<Entry>> chartEntries;
    /**
     * Becomes true only at the end of renderChart and false again in showPkLoading. Quotes that
     * arrive while it is false are not plotted.
     */
    private boolean chartReady;
    /**
     * Width in pixels of "0.000000" at 9dp plus 10dp of padding. renderChart keeps this much of
     * the content width free of data so the inside labels fit.
     */
    private float textWidth;
    private int axisLineColor;
    private int gridColor;
    private int textColor;
    private int backgroundColor;
    private boolean isNightMode;
    private int highlightColor;
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R.id.gross_view)
    GrossView gross_view;
    @BindView(R.id.flash_view)
    FlashView flash_view;
    @BindView(R.id.chart_pk)
    LineChart chart_pk;
    /**
     * Counts from 76 down to 0. renderChart turns each value into the flash circle's radius and
     * alpha.
     */
    private ValueAnimator flashAnimator = ValueAnimator.ofInt(76, 0);
    @BindView(R.id.pk_mark_view)
    PKMarkerView pkMarkerView;
    @BindView(R.id.ll_marker)
    LinearLayout llMarker;
    @BindView(R.id.rv_pk)
    RecyclerView rv_pk;
    /**
     * Created last in initViews. The quote listener posts message 3 (list refresh) and message 7
     * (chart point) to it.
     */
    private FragmentHandler handler;
    private QuotesRequestBuilder<QuotesBean> quotesService;
    private long lastUpdateTime;
    private HeaderFooterAdapter<QuotesBean> adapter;
    private ArrayList<QuotesBean> initialQuotes;
    /**
     * Backing list of the card adapter. showPkQuotes replaces it, pushed quotes patch its beans in
     * place, and it may end with a placeholder bean whose pktype is 1.
     */
    private ArrayList<QuotesBean> displayQuotes = new ArrayList<>();
    /**
     * Quote id to bean. It supplies the line names in renderChart and its size decides whether
     * showPkQuotes appends a placeholder card.
     */
    private HashMap<String, QuotesBean> quotesById = new HashMap<>();
    /**
     * Decimal digits per quote id, recorded on the first load and applied to the matching data
     * set.
     */
    private HashMap<String, Integer> digitsById = new HashMap<>();
    private int gridWidth;
    private int highlightTextColor;
    private int highlightBackColor;
    private Paint paint = new Paint();
    /**
     * Quote ids in intent order, sent to the presenter as a JSONArray and turned into a list for
     * subscribing by getQuoteIds.
     */
    private JSONArray quoteIds = new JSONArray();
    /**
     * Stays true until the first non-empty showPkQuotes requests the chart. The retry button sets
     * it back so a reload also rebuilds the chart.
     */
    private boolean firstLoad = true;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public PkQuotesPresenter newPresenter() {
        return new PkQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // 1500 ms per run, repeated almost without end, so the flash pulses until onDestroy ends
        // it.
        flashAnimator.setDuration(1500);
        flashAnimator.setRepeatCount(Integer.MAX_VALUE - 1);

        // Must be read before initChart, because loadThemeColors picks the highlight colors from
        // it.
        isNightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getSerializableExtra("data") != null) {
            initialQuotes = (ArrayList<QuotesBean>) intent.getSerializableExtra("data");
            // An empty list returns here, before the chart, list, service and handler are created.
            if (initialQuotes == null || initialQuotes.size() <= 0) {
                return;
            }
        }
        paint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(9.0F));
        // Measured at the 9dp chart text size. The 10dp added to it is spacing next to the labels.
        textWidth = paint.measureText("0.000000") + com.github.mikephil.charting.utils.Utils.convertDpToPixel(10.0F);
//      初始化行情数据映射
        for (QuotesBean bean : initialQuotes) {
            quotesById.put(bean.id, bean);
            quoteIds.put(bean.id);
        }
        // initChart sets the axis styling that renderChart builds on. The handler comes last,
        // after everything that message handling uses.
        initChart();
        initListeners();
        initRecyclerView();
        initQuotesService();
        // Created on the thread running initViews. Quote callbacks post to it, so list and chart
        // updates run there.
        handler = new FragmentHandler(this);
    }

    //初始化点击事件
    private void initListeners() {
        ivClose.setOnClickListener(this);
        btn_network_failure.setOnClickListener(this);
        chart_pk.setExtraLeftOffset(4);
        // Of these callbacks only the gesture end acts: it hides the marker view, so the marker
        // shows only during a touch gesture.
        chart_pk.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {
                pkMarkerView.setVisibility(View.GONE);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    //初始化行情服务器
    private void initQuotesService() {
        // The interval is the auto-refresh setting in seconds turned into milliseconds, so a
        // setting of 5 gives 5000.
        quotesService = QuotesRequestBuilder.create(getContext(), QuotesBean.class);
        quotesService.setInterval(Preferences.getInstance(getContext()).getAutoRefreshTime() * 1000);
        quotesService.setListener(new QuotesListener() {

            @Override
            public void onAsyncQuotesDataChanged(ArrayList list, Object o) {
                handleQuoteChanged(list, (QuotesBean) o);
            }

            //处理异步行情更新数据返回方法
            public void handleQuoteChanged(ArrayList<String> arrayList, QuotesBean quotesBean) {
                for (QuotesBean bean : displayQuotes) {
                    if (TextUtils.equals(bean.id, quotesBean.id)) {
                        bean.cloneBean(quotesBean);
                        break;
                    }
                }
                //展示行情信息
                handler.sendEmptyMessage(3);
                handler.obtainMessage(7, 0, 0, quotesBean).sendToTarget();
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onHttpQuotesRequest(ArrayList list) {
                // networkType -1 is treated as no network, and nothing is requested while the
                // activity is finishing. Otherwise all ids are requested from the presenter again.
                if (getActivity().isFinishing() || DeviceGlobals.networkType == -1) {
                    return;
                }
                ((PkQuotesPresenter) presenter).loadQuotes(quoteIds);
            }
        });
    }

    //初始化图表
    private void initChart() {
        AppUtils.pxToDp(getContext(), 1);
        // Fills the color and grid width fields that the axis setup below reads, so it must come
        // first.
        loadThemeColors();
        chart_pk.setExtraBottomOffset(4);
        chart_pk.setBackgroundColor(backgroundColor);
        chart_pk.setDrawBorders(false);
        // The left and right axis labels are drawn inside the plot area, which is why renderChart
        // leaves textWidth free on the right.
        chart_pk.getAxisLeft().setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart_pk.getAxisRight().setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart_pk.getAxisLeft().setLabelCount(5);
        chart_pk.getAxisLeft().setTextColor(textColor);
        chart_pk.getAxisLeft().setAxisLineColor(axisLineColor);
        chart_pk.getAxisLeft().setGridLineWidth((float) gridWidth);
        chart_pk.getAxisLeft().setTextSize(8);
        chart_pk.getXAxis().setTextSize(8);
        chart_pk.getAxisLeft().setGridColor(gridColor);
        chart_pk.setDescription(null);
        // A granularity of 1 keeps x labels on whole minutes, the unit of the x values.
        chart_pk.getXAxis().setGranularity(1.0F);
        chart_pk.getXAxis().setLabelCount(4);
        chart_pk.getXAxis().setGridColor(gridColor);
        chart_pk.getXAxis().setGridLineWidth(0.0F);
        chart_pk.getXAxis().setTextColor(textColor);
        chart_pk.getXAxis().setAxisLineColor(axisLineColor);
        chart_pk.getXAxis().setGridLineWidth((float) gridWidth);
        // With a minimum scale of 1, the chart cannot be zoomed out past the full data width.
        chart_pk.getViewPortHandler().setMinimumScaleX(1);
        chart_pk.getXAxis().setGridColor(gridColor);
        chart_pk.setHighLightTextColor(highlightTextColor);
        chart_pk.setHighLightBackColor(highlightBackColor);
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // The comparison cards scroll side by side.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_pk.setLayoutManager(llm);
        adapter = createQuotesAdapter();
        rv_pk.setAdapter(adapter);
    }

    /**
     * Palette shared by the chart lines, the cards and the marker. Line i takes lineColors[i % 5],
     * so a sixth line would reuse the first color.
     */
    private int[] lineColors = {Color.parseColor("#188E36"), Color.parseColor("#834CCF"), Color.parseColor("#3E6DCD"), Color.parseColor("#DB970F"), Color.parseColor("#D84224")};
    private int[] lineColorsLight = {Color.parseColor("#4ABF8D"), Color.parseColor("#B17CD5"), Color.parseColor("#65AEE0"), Color.parseColor("#E0B34E"), Color.parseColor("#FB7B62")};

    //初始化行情适配器
    private HeaderFooterAdapter<QuotesBean> createQuotesAdapter() {
        // Every card renderer is given the same palette as the chart lines.
        return new HeaderFooterAdapter<QuotesBean>(displayQuotes) {
            @Override
            public ItemRenderer getRenderer(Object viewType) {
                QuoteItemRenderer renderer = new QuoteItemRenderer(QuotesPKFragment.this.getContext());
                renderer.setBackgroundColors(lineColors);
                return renderer;
            }
        };
    }

    /**
     * Reads the axis, grid, text and background colors from the current skin. The grid width is
     * 0.5dp in pixels. The crosshair, selected text and selected background colors depend on
     * isNightMode. For example, Color.argb(178, 0, 0, 0) is black at an alpha of 178 out of 255,
     * about 70 percent.
     */
    public void loadThemeColors() {
        //坐标轴和底部数字颜色
        axisLineColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_weight_line);
        //坐标轴网格颜色
        gridColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.qo_pk_grid_color);
        //坐标轴网格宽度 0.5dp
        gridWidth = RequestSigner.dpToPx(getContext(), 0.5f);
        //坐标轴文字颜色
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        //图表背景色
        backgroundColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color);
        if (isNightMode) {
            //十字线颜色(点击图表时黑色竖线)
            highlightColor = Color.argb(178, 178, 178, 178);
            //选中文字颜色
            highlightTextColor = getResources().getColor(R.color.th_bg_grey_night);
            //选中背景色
            highlightBackColor = Color.argb(230, 145, 150, 155);
        } else {
            highlightColor = Color.argb(178, 0, 0, 0);
            highlightTextColor = Color.WHITE;
            highlightBackColor = Color.argb(230, 56, 78, 104);
        }
    }

    //展示pk图表
    @Override
    public void showPkChart(PKChartInfo info) {
        // Hides the loading and failure views before drawing, so only the chart state is visible.
        llyt_loading.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        flChart.setVisibility(View.VISIBLE);
        renderChart(info);
    }

    private void renderChart(PKChartInfo info) {
        // These fields are kept for the later update paths, which compare times with endTimeMap
        // and startTimeStamp.
        chartEntries = info.mEntryDatas;
        endTimeMap = info.mEndMap;
        startTimeStamp = info.startTimeStamp;
        // Removes the previous data so a reload does not stack old lines under new ones.
        chart_pk.clear();
        chart_pk.getRenderer().setStartTime(startTimeStamp);
        LinkedHashMap<String, ArrayList<Entry>> map = info.mEntryDatas;
        ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
        //保证列表循环时和颜色对应的映射一致
        int i = 0;
        for (String id : map.keySet()) {
            ArrayList<Entry> entries = map.get(id);
            // Every chart id must already be in quotesById, or getName fails. initViews and the
            // first showPkQuotes fill that map.
            String name = quotesById.get(id).getName();
            com.github.mikephil.charting.data.LineDataSet set = new com.github.mikephil.charting.data.LineDataSet(entries, name);
            // Digits are set only for ids recorded in showPkQuotes. Other sets keep the chart's
            // default digits.
            if (digitsById.containsKey(id)) {
                set.setDigits(digitsById.get(id));
            }
            //PK图表拖动时(十字线)颜色
            set.setHighLightColor(highlightColor);
            // The crosshair is dashed: 5 px dashes, 5 px gaps, no phase offset.
            set.enableDashedHighlightLine(5f, 5f, 1f);
            //实线宽度
            set.setLineWidth(1f);
            set.setColor(lineColors[i % 5]);
            set.setDrawCircles(false);
            //折线图点击不出现黄色十字线
            set.setDrawValues(false);
            set.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
            dataSets.add(set);
            i++;
        }
        // The marker gets the time origin and the layout it draws into, then the palette, so its
        // colors match the lines.
        pkMarkerView.setup(startTimeStamp, llMarker);
        //设置指示器线和指示器框颜色
        pkMarkerView.setMarkColors(lineColors);
        pkMarkerView.bringToFront();

//      将指示器视图设置到折线图上
        pkMarkerView.setLineChart(chart_pk);
        chart_pk.setMarker(pkMarkerView);
        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(dataSets);
        lineData.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        chart_pk.setData(lineData);

        com.github.mikephil.charting.components.XAxis xAxis = chart_pk.getXAxis();
        // The x axis starts at minute 0, the start time itself.
        xAxis.setAxisMinimum(0.0F);
        // The formatter is given startTimeStamp as its base, since the x values it labels are
        // minutes after that time.
        TimeAxisFormatter axisFormatter = new TimeAxisFormatter();
//        x轴横坐标时间值转换
        axisFormatter.setBaseTime(startTimeStamp);
        xAxis.setValueFormatter(axisFormatter);
        xAxis.setAxisLineColor(gridColor);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(true);

//      初始化Y轴指示器
        com.github.mikephil.charting.components.YAxis axisLeft = chart_pk.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setAxisLineColor(gridColor);
        axisLeft.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());

        chart_pk.getAxisRight().setEnabled(false);
        chart_pk.getLegend().setEnabled(false);
        float viewportWidth = chart_pk.getViewPortHandler().contentWidth();
        // The share of the content width given to data. For example, 400 px wide with textWidth 80
        // gives 0.8. A value below 0.5 or above 1, such as 100 px with textWidth 80 giving 0.2,
        // falls back to 0.8.
        viewportRatio = (viewportWidth - textWidth) / viewportWidth;
        if (viewportRatio < 0.5f || viewportRatio > 1) {
            viewportRatio = 0.8f;
        }
        chart_pk.getViewPortHandler().setDataWidthRatio(viewportRatio);
        gross_view.setLineChart(chart_pk);
        chart_pk.setGross(gross_view);

        flash_view.setLineChart(chart_pk);
        // Each step maps the value v (76 down to 0) to radius 76 - v and alpha 3v. At v = 76 the
        // circle has radius 0 and alpha 228. At v = 0 it has radius 76 and is fully transparent,
        // so the ring grows as it fades.
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getActivity().isFinishing()) {
                    return;
                }
                if (flash_view == null || animation == null) {
                    return;
                }
                int value = (Integer) animation.getAnimatedValue();
                flash_view.setBigCircleRadius(76 - value);
                flash_view.setAlphaValue(value * 3);
                flash_view.invalidate();
            }
        });
        chart_pk.setFlash(flash_view);
        flashAnimator.start();
        chart_pk.notifyDataSetChanged();
        chart_pk.invalidate();
        // Set last, so neither update path touches the chart before its data, marker and axes
        // exist.
        chartReady = true;
    }

    @Override
    public void showPkLoading() {
        // Clearing chartReady makes incoming quotes skip the chart until renderChart runs again.
        chartReady = false;
        llyt_loading.setVisibility(View.VISIBLE);
        flChart.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }

    @Override
    public void hidePkLoading() {
        // Shows the failure state: the chart and spinner are hidden and the failure views are
        // shown, whose button retries through onClick.
        flChart.setVisibility(View.GONE);
        llyt_loading.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.VISIBLE);
    }

    //刷新图表数据
    public void updateChartData(ArrayList<QuotesBean> quotes) {
        if (!chartReady) {
            return;
        }
        com.github.mikephil.charting.data.LineData lineData = chart_pk.getLineData();
        if (lineData == null) {
            return;
        }
        for (QuotesBean quoteBean : quotes) {
            com.github.mikephil.charting.interfaces.datasets.ILineDataSet set = lineData.getDataSetByLabel(quoteBean.name, true);
            if (set == null) {
                continue;
            }
            long updateTime = quoteBean.updatetime;

            // A quote whose name has no data set was already skipped above, so only charted quotes
            // reach this check.
            if (updateTime > endTimeMap.get(quoteBean.id)) {
                continue;
            }

            // Whole minutes since the start. An update 210000 ms after startTimeStamp gives 3.
            long minute = (updateTime - startTimeStamp) / (1000 * 60);
            //没有昨收价时用现价减涨跌额推算
            if (quoteBean.getDoubleLastCloseOrSettlementPrice() == 0) {
                quoteBean.setLastClose(NumberFormatter.format(calculateBasePrice(quoteBean), quoteBean.digits, false));
            }
            // The y value is the margin percent as a fraction, the same value the pushed path
            // plots. Price 105 and last close 100 give 0.05.
            double value = quoteBean.getMarginPercentDouble() / 100;
            // time1 is the start of the last plotted minute. With x1 = 3 it is startTimeStamp +
            // 180000, and a quote updated before that is older than the line's newest point.
            float x1 = set.getXMax();
            long time1 = (long) x1 * 60000L + startTimeStamp;

            if (updateTime < time1) {
                continue;
            }

            TimePointModule module = new TimePointModule();
            // The batch path stores the sell price as the point's price, while the push path
            // stores getNowPrice.
            module.c = quoteBean.getSell();
            module.t = quoteBean.updatetime + "";

            // Both times are compared as whole minutes since startTimeStamp. Within the same minute
            // the existing point's y and data are overwritten. A new minute appends an entry at
            // x = minute.
            if (minute == (long) x1) {
                Entry lastEntry = set.getEntryForXValue(x1, 1);
                lastEntry.setY((float) value);
                lastEntry.setData(module);
            } else {
                Entry lastEntry;
                lastEntry = new Entry(minute, (float) value);
                lastEntry.setData(module);

                lastEntry.setName(quoteBean.name);
                set.addEntry(lastEntry);
            }
        }
        // The data bounds, then the chart's axes, must be recalculated before the redraw, or new
        // points could fall outside the old range.
        lineData.notifyDataChanged();
        chart_pk.notifyDataSetChanged();
        chart_pk.invalidate();
    }

    //进行数据处理
    @Override
    public void showPkQuotes(ArrayList<QuotesBean> quotes) {
        // A null or empty batch leaves the list untouched, but still reaches updateChartData.
        if (quotes != null && quotes.size() > 0) {
            displayQuotes.clear();
            displayQuotes.addAll(quotes);
            // A placeholder card with pktype 1 is appended when fewer quotes come back than are
            // tracked and there are fewer than five cards. With 3 ids tracked and 2 returned, the
            // list has 3 items. With 4 tracked and 4 returned, no placeholder is added.
            if (displayQuotes.size() != quotesById.size() && displayQuotes.size() < 5) {
                QuotesBean quote = new QuotesBean();
                quote.pktype = 1;
                displayQuotes.add(quote);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
//                首次加载
            if (firstLoad && quotes.size() > 0) {
                for (QuotesBean quote : quotes) {
                    quotesById.put(quote.id, quote);
                    digitsById.put(quote.id, quote.digits);
                }
                firstLoad = false;
                ((PkQuotesPresenter) presenter).loadChart(quoteIds, quotesById);
            }
        }
        // Runs on every batch. Until the chart is rendered, it returns at once.
        updateChartData(quotes);

    }

    //昨收价缺失时由现价减涨跌额推算，否则返回0
    public double calculateBasePrice(QuotesBean bean) {
        if (Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) || bean.getDoubleLastCloseOrSettlementPrice() == 0) {
            return bean.getDoubleSell() - bean.getMarginDouble();
        }
        return 0;
    }

    /**
     * Applies one pushed quote, posted as message 7. It follows the same minute rules as
     * updateChartData, but first drops quotes that QuotesUtils reports as missing a price.
     */
    private void updateChartWithQuote(QuotesBean msg) {
        if (!chartReady) {
            return;
        }
//        判断是否有数据
        if (QuotesUtils.isPriceMissing(msg)) {
            return;
        }
        //获取线条的数据集合
        com.github.mikephil.charting.data.LineData lineData = chart_pk.getLineData();
        if (lineData == null) {
            return;
        }
        com.github.mikephil.charting.interfaces.datasets.ILineDataSet set = lineData.getDataSetByLabel(msg.name, true);
        if (set != null) {
            long updateTime = msg.updatetime;
            //超过结束时间
            if (updateTime > endTimeMap.get(msg.id)) {
                return;
            }

            //距开始时间的分钟数
            long minute = (updateTime - startTimeStamp) / (1000 * 60);
            msg.getDoubleSell();
            //没有昨收价时用现价减涨跌额推算
            if (msg.getDoubleLastCloseOrSettlementPrice() == 0) {
                msg.setLastClose(NumberFormatter.format(calculateBasePrice(msg), msg.digits, false));
            }
            //核心PK百分比判断逻辑
            double value = msg.getMarginPercentDouble() / 100;
            // Writes each computed fraction to the log under the tag "testuservalue".
            Logger.logWarning("testuservalue", value);
            float x1 = set.getXMax();
            long time1 = (long) x1 * 60000L + startTimeStamp;
            if (updateTime < time1) {
                return;
            }

            TimePointModule module = new TimePointModule();
            module.c = msg.getNowPrice();
            module.t = msg.updatetime + "";

            if (minute == (long) x1) {
                Entry lastEntry = set.getEntryForXValue(x1, 1);
                lastEntry.setY((float) value);
                lastEntry.setData(module);
            } else {
                Entry lastEntry;
                lastEntry = new Entry(minute, (float) value);
                lastEntry.setData(module);

                lastEntry.setName(msg.name);

                set.addEntry(lastEntry);
            }
        }
        // Runs even when no data set matched, which only redraws the chart unchanged.
        lineData.notifyDataChanged();
        chart_pk.notifyDataSetChanged();
        chart_pk.invalidate();
    }

    //    头部返回按钮事件
    @Override
    public void onClick(View view) {
        // The close view finishes the activity. The retry button shows the spinner and sets
        // firstLoad back, so the next quotes also rebuild the chart, then requests the quotes
        // again.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.iv_close) {
            getActivity().finish();
        } else if (i == R.id.btn_network_failure) {
            showPkLoading();
            firstLoad = true;
            ((PkQuotesPresenter) presenter).loadQuotes(quoteIds);

        }
    }


    /**
     * Holds the fragment only weakly, so queued messages do not keep a closed fragment in memory.
     * It handles message 3 (refresh the cards) and message 7 (plot the quote in obj).
     */
    public static class FragmentHandler extends Handler {
        WeakReference<QuotesPKFragment> fragmentRef;

        public FragmentHandler(QuotesPKFragment pkFragment) {
            this.fragmentRef = new WeakReference<>(pkFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuotesPKFragment fragment = fragmentRef.get();
            switch (msg.what) {
//                通知列表数据更新
                case 3:
                    //显示现价、买卖盘变化
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case 7:
                    // obj carries the pushed bean that handleQuoteChanged sent.
                    fragment.updateChartWithQuote((QuotesBean) msg.obj);
                    break;
            }
        }


    }

    @Override
    public void onPause() {
        if (quotesService != null) {
            FloatQuotesTcpHelper.unSubscribe(getContext(), quotesService);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // end() stops the repeating pulse by jumping to its final value, 0.
        super.onDestroy();
        if (flashAnimator != null) {
            flashAnimator.end();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A known network uses the push subscription. networkType -1 falls back to an HTTP load
        // through the presenter.
        if (DeviceGlobals.networkType != -1) {
            FloatQuotesTcpHelper.subscribe(getContext(), quotesService, getQuoteIds());
        } else {
            ((PkQuotesPresenter) presenter).loadQuotes(quoteIds);
        }
    }

    /**
     * Copies quoteIds into a list of strings. If reading an element throws, the ids read so far
     * are returned.
     */
    public ArrayList<String> getQuoteIds() {
        ArrayList<String> idList = new ArrayList<String>();
        try {
            int length = quoteIds.length();
            for (int i = 0; i < length; i++) {
                idList.add(quoteIds.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idList;
    }

    /**
     * Default data width ratio. renderChart replaces it with a value between 0.5 and 1.
     */
    private float viewportRatio = 0.9f;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotes_pk;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
