/*
 * Shows the 交易宝 earnings screen. Each onResume sends a signed POST for the benefit detail. The
 * callback reverses the returned points, reformats their dates and posts a message to a Handler.
 * The Handler toggles the loading views and calls bindData, which fills the text fields, picks the
 * red, green or neutral header colour from yesterday's income and draws the money history as a
 * line chart. statusColor carries that chosen colour into onResume and onScrollChanged, and the
 * clickable summary rows open detail, help, withdrawal or trading screens.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.Gson;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.renderer3.CandleStickRenderer;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.bean.JiaoyibaoBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.trade.modules.JiaoyibaoModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.GradationScrollView;
import org.veltarel.finance.view.JiaoyibaoFloatTextView;
import org.veltarel.redpoint.RedPointCenter;

/**
 * 交易宝收益页面
 */
public class JiaoyibaoActivity extends AbstractActivity
        implements GradationScrollView.ScrollListener {
    /**
     * Its background is redrawn on every scroll event to fade the title bar in over the header.
     */
    private TitleBar titleBar;
    ImageView rightImage;
    LoadingView titleLoading;

    private CandleStickChart chart;
    private LinearLayout headerLayout;
    private LinearLayout totalMoneyLayout;
    private LinearLayout yesterdayIncomeLayout;
    private RelativeLayout topLayout;
    private RelativeLayout incomeOverLayout;
    private RelativeLayout monthIncomeLayout;
    private RelativeLayout totalIncomeLayout;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private TextView withdrawView;
    private TextView transferView;
    private TextView titleView;
    private JiaoyibaoFloatTextView yesterdayIncomeView;
    private TextView totalIncomeView;
    private TextView totalMoneyView;
    private TextView incomeRateView;
    private TextView monthIncomeView;
    private TextView incomeOverView;
    private ImageView helpIcon;

    /**
     * Replaced on each successful load; the click handlers read the total income from whichever
     * bean is current.
     */
    private JiaoyibaoBean benefitBean = new JiaoyibaoBean();
    Preferences preferences;
    private GradationScrollView scrollView;
    /**
     * Holds a colour resource id, not a colour; it stays 0 until bindData chooses one, and
     * onResume and onScrollChanged both resolve it through getResources().
     */
    private int statusColor;

    /**
     * Server dates arrive in this compact form and are rewritten with shortDateFormat, so a point
     * dated 20240105 is shown as 01.05.
     */
    DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    DateFormat shortDateFormat = new SimpleDateFormat("MM.dd");

    /**
     * Every view change after a request goes through this Handler, so the network callback never
     * touches views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after the user has left, so the message is dropped once the
            // activity is finishing.
            if ( isFinishing() ) {
                    return;
            }
            switch (msg.what) {
                // 开始请求
                case 39501: {
                    // Start of a request: the full-page loading view and the title-bar spinner are
                    // shown, and the refresh icon is hidden so it can't be tapped again meanwhile.
                    loadingLayout.setVisibility(View.VISIBLE);
                    titleLoading.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                }
                break;
                // 请求成功
                case 39502: {
                    loadingLayout.setVisibility(View.GONE);
                    titleLoading.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                    // msg.obj is the data object from the response, and it replaces the previous
                    // bean before the views are refilled from it.
                    benefitBean = (JiaoyibaoBean) msg.obj;
                    bindData(benefitBean);
                }
                break;
                // 请求失败
                case 39503: {
                    // On failure the spinners go away and the refresh icon comes back; the message
                    // object, an error text, is not shown, only a fixed "retry" toast.
                    titleLoading.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    AppUtils.showShortToast(JiaoyibaoActivity.this, "获取失败，请重试");
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyibao);
        LaunchTracker.trackLaunch(this);
        preferences = Preferences.getInstance(getApplicationContext());
        preferences.setEnterJiaoyibaoTime(System.currentTimeMillis());
        RedPointCenter.getInstance().clearNode("gain_bao");

        initViews();
        if (getIntent() != null) {
            // An optional "dialog" extra holds JSON; only when it parses and contains a dialog is
            // a NoticeActivity opened on top of this screen.
            String dialogJson = getIntent().getStringExtra("dialog");
            if (!TextUtils.isEmpty(dialogJson)) {
                BaseRespModel respModel = new Gson().fromJson(dialogJson, BaseRespModel.class);
                if (respModel != null && respModel.dialog != null) {
                    NoticeActivity.openActivity(this, respModel);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        // Data is reloaded on every resume, not only on create, so returning from withdrawal or
        // detail screens shows fresh figures.
        loadData();
        // Before the first successful load statusColor is 0, so the neutral colour is used for the
        // status bar.
        if (statusColor == 0) {
            statusColor = R.color.bao_bg_normal;
        }
        setStatusBarColor(getResources().getColor(statusColor));
        super.onResume();
    }

    private void loadData() {
        // The request name "GetBenefitDetail" and the user's access token are the parameters, and
        // RequestSigner signs them before sending.
        final com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("GetBenefitDetail");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        // Sent before the request starts so the loading state is visible even if the response is
        // immediate.
        handler.sendEmptyMessage(39501);
        // 1: POST
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params),
                params, JiaoyibaoModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((JiaoyibaoModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JiaoyibaoModelInfo) response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Any transport error is reported through the same failure message as a
                        // bad status.
                        handler.obtainMessage(39503, RequestSigner.getErrorMessage()).sendToTarget();
                    }

                    public void handleAsyncResponse(final JiaoyibaoModelInfo modelInfo) {
                        if (modelInfo != null) {
                            // Only status 1000 with a data object counts as success; any other
                            // status forwards the server's desc as the failure text, and a null
                            // response posts nothing, leaving the spinners visible.
                            if (modelInfo.status == 1000 && modelInfo.data != null) {
                                GloableData.isFirstLaunch = modelInfo.data.passwordSetted;
                                if (modelInfo.data.detail != null) {
                                    // The point list is reversed in place here. showDetailChart
                                    // then walks it from the end, so the chart's x order matches
                                    // the server's original order: [A,B,C] becomes [C,B,A], and
                                    // the loop places A at x=0, B at 1 and C at 2.
                                    Collections.reverse(modelInfo.data.detail);
                                    for (JiaoyibaoBean.linePoint pointBean : modelInfo.data.detail) {
                                        // Dates are rewritten before the data reaches the UI
                                        // thread, so the chart labels are already in MM.dd form.
                                        pointBean.datetime = formatDate(pointBean.datetime);
                                    }
                                }
                                handler.obtainMessage(39502, modelInfo.data).sendToTarget();
                            } else {
                                handler.obtainMessage(39503, modelInfo.desc).sendToTarget();
                            }
                        }
                    }

                    public void handleResponse(JiaoyibaoModelInfo dataResultModelInfo) {

                    }
                });
    }

    /**
     * If parsing fails, date keeps its initial value of the current time, so the label falls back
     * to today's MM.dd instead of throwing.
     */
    private String formatDate(String s) {
        Date date = new Date();
        try {
            date = compactDateFormat.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string only if formatting itself throws.
        String dateStr = "";
        try {
            dateStr = shortDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Looks up every view once and wires click listeners to this activity's onClick. It must run
     * before any Handler message arrives, because those messages use the fields it assigns.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        //顶部区域
        ((TextView) findViewById(R.id.public_tb_tv_icon1_left)).setTextColor(getResources().getColor(R.color
                .public_white_color));
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerLayout = (LinearLayout) findViewById(R.id.ll_jiaoyibao_header);

        rightImage = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        // The title-bar refresh icon and the summary rows all share onClick, which tells them
        // apart by view id.
        rightImage.setOnClickListener(this);
        titleLoading = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        topLayout = (RelativeLayout) findViewById(R.id.rlyt_top1);
        totalMoneyLayout = (LinearLayout) findViewById(R.id.rlyt_total_money);
        totalMoneyLayout.setOnClickListener(this);

        yesterdayIncomeLayout = (LinearLayout) findViewById(R.id.rlyt_yesterday_income);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        yesterdayIncomeLayout.setOnClickListener(this);
        monthIncomeLayout = (RelativeLayout) findViewById(R.id.llyt_month_income);
        monthIncomeLayout.setOnClickListener(this);
        totalIncomeLayout = (RelativeLayout) findViewById(R.id.llyt_total_income);
        totalIncomeLayout.setOnClickListener(this);
        incomeOverLayout = (RelativeLayout) findViewById(R.id.llyt_income_over);
        incomeOverLayout.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);

        //数据区
        yesterdayIncomeView = (JiaoyibaoFloatTextView) findViewById(R.id.tv_yesterday_income);
        totalIncomeView = (TextView) findViewById(R.id.tv_total_income);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        incomeRateView = (TextView) findViewById(R.id.tv_income_rate);
        monthIncomeView = (TextView) findViewById(R.id.tv_month_income);
        incomeOverView = (TextView) findViewById(R.id.tv_income_over);

        withdrawView = (TextView) findViewById(R.id.tv_tixian);
        withdrawView.setOnClickListener(this);
        transferView = (TextView) findViewById(R.id.tv_zhuanqian);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        titleView.setTextColor(Color.WHITE);
        transferView.setOnClickListener(this);

        chart = (CandleStickChart) findViewById(R.id.chart);
        scrollView = (GradationScrollView) findViewById(R.id.scrollview);
        // Scroll events drive the title-bar fade in onScrollChanged.
        scrollView.setScrollViewListener(this);

        onViewsReady();
    }

    //绑定数据
    private void bindData(JiaoyibaoBean jiaoyibaoBean) {
        // The sign of yesterday's income chooses the header drawable and status bar colour: zero
        // shows placeholder text on the neutral background, positive uses red, and negative uses
        // green. The chosen colour is kept in statusColor for later resumes and scrolling.
        if (NumberUtils.parseDouble(jiaoyibaoBean.getYesterdayIncome()) == 0) {
            yesterdayIncomeView.setText("暂无收益");
            headerLayout.setBackground(getResources().getDrawable(R.drawable.benefit_history_bg_normal));
            setStatusBarColor(getResources().getColor(R.color.bao_bg_normal));
            statusColor = R.color.bao_bg_normal;
        } else if (NumberUtils.parseDouble(jiaoyibaoBean.getYesterdayIncome()) > 0) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.benefit_history_bg_red));
            setStatusBarColor(getResources().getColor(R.color.bao_bg_red));
            yesterdayIncomeView.setPrice(NumberUtils.parseDouble(jiaoyibaoBean.getYesterdayIncome()));
            statusColor = R.color.bao_bg_red;
        } else {
            setStatusBarColor(getResources().getColor(R.color.bao_bg_green));
            headerLayout.setBackground(getResources().getDrawable(R.drawable.benefit_history_bg_green));
            yesterdayIncomeView.setPrice(NumberUtils.parseDouble(jiaoyibaoBean.getYesterdayIncome()));
            statusColor = R.color.bao_bg_green;
        }
        //保留2位小数
        totalMoneyView.setText(NumberFormatter.format(NumberUtils.parseDouble(jiaoyibaoBean.getTotalMoney()), 2, false));

        String incomeRate = jiaoyibaoBean.getIncomeRate();
        String expandRate = jiaoyibaoBean.getExpandRate();
        // Both rates exactly "0" show a fixed "0.00". Otherwise the two are added and multiplied
        // by 10 with a per-mille sign, so rates "1" and "2" display "30.0‰".
        if (incomeRate.equals("0") && expandRate.equals("0")) {
            incomeRateView.setText("0.00");
        } else {
            float incomeRateStr = NumberUtils.parseFloat(incomeRate);
            float expandRateStr = NumberUtils.parseFloat(expandRate);
            incomeRateView.setText((incomeRateStr+expandRateStr)*10+"‰");
        }

        totalIncomeView.setText(NumberFormatter.format(NumberUtils.parseDouble(jiaoyibaoBean.getTotalIncome()), 2, false));
        monthIncomeView.setText(NumberFormatter.format(NumberUtils.parseDouble(jiaoyibaoBean.getMonthIncome()), 2, false));
        incomeOverView.setText(NumberFormatter.format(NumberUtils.parseDouble(jiaoyibaoBean.getIncomeOver()), 2, false));
        // With no points the chart is hidden and the empty-state layout is shown instead.
        if (jiaoyibaoBean.detail == null || jiaoyibaoBean.detail.size() == 0) {
            chart.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            showDetailChart(jiaoyibaoBean.detail);
        }
    }

    private void showDetailChart(ArrayList<JiaoyibaoBean.linePoint> data) {
        // At least two points are needed to draw a line; with fewer the method returns without
        // setting chart data.
        if (data == null || data.size() < 2) {
            return;
        }
        int lineType = 205;
        ArrayList<CandleEntry> values = new ArrayList<>();
        ArrayList<DataPoint> dateList = new ArrayList<>();
        // Each point becomes a candle whose open, high, low and close all equal its money value,
        // so the renderer draws a single line through them. The x index is the running size of
        // values, which gives 0, 1, 2 and so on.
        for (int i = data.size() - 1; i >= 0; i--) {
            JiaoyibaoBean.linePoint etfBean = data.get(i);
            double close = NumberUtils.parseDouble(etfBean.getMoney());
            // The date label list is filled in step with the entries, so the label at index n
            // belongs to the entry at x=n.
            dateList.add(new DataPoint(etfBean.getTime(), values.size(), 0L));
            values.add(new CandleEntry(values.size(), (float) close, (float) close, (float) close, (float) close, 0, lineType));
        }

        CandleDataSet set1 = new CandleDataSet(values);
        setChartStyle(set1);
        set1.setDrawOrder(lineType);
        set1.labelsEnabled = false;
        set1.setHighlightIndex(0);
        set1.setDrawIndex(301);
        set1.setDrawHighlight(true);

        // Scaling and dragging are turned off, so the whole series always fits the view.
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);

        CandleData data1 = new CandleData(dateList, set1);
        chart.getViewPortHandler().setMinimumScale(1f, 1);
        chart.setData(data1);
        CandleDataSet candleDataSet = chart.getCandleData().getDataSet();
        List<CandleEntry> entries1 = candleDataSet.getEntries();
        // Runs after setData, so every entry is given the line type together with the full entry
        // list the chart now holds.
        for (CandleEntry entry : entries1) {
            entry.setLeftType(lineType, entries1);
        }
        // The sub-renderer for the same line type is created before invalidate so the next draw
        // uses it.
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        renderer.createSubRenderer(lineType);
        chart.getCandleData().getDataSet().barSpace = 0.85f;
        chart.invalidate();
    }

    /**
     * Colours depend on whether an external skin is active: the default skin gets a light scheme
     * and the external skin a dark one. The settings after the branch apply to both.
     */
    protected void setChartStyle(CandleDataSet set) {
        set.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        set.textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            set.crossBackgroundColor = Color.argb(230, 56, 78, 104);
            set.crossTextColor = Color.WHITE;
            set.labelTextColor = Color.argb(127, 0, 0, 0);
            set.gridColor = Color.argb(25, 0, 0, 0);
            set.shadowColor = Color.argb(51, 155, 174, 194);
            set.setBorderColor(Color.argb(0, 0, 0, 0));
            set.maShortColor = Color.rgb(170, 32, 175);
            set.maMiddleColor = Color.rgb(255, 187, 34);
            set.maLongColor = Color.rgb(168, 168, 168);
            set.setAxisTextColor(Color.rgb(174, 174, 174));
            set.neutralColor = Color.rgb(45, 113, 174);
            set.risingColor = Color.rgb(235, 44, 18);
            set.fallingColor = Color.rgb(34, 143, 32);

            set.crossLineColor = Color.argb(178, 0, 0, 0);

            chart.getXAxis().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getXAxis().setGridColor(Color.argb(25, 0, 0, 0));
            chart.getXAxis().setAxisLineColor(Color.argb(25, 0, 0, 0));

            chart.getAxisLeft().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getAxisLeft().setGridColor(Color.argb(25, 0, 0, 0));
            chart.getAxisLeft().setAxisLineColor(Color.argb(25, 0, 0, 0));

        } else {
            set.crossBackgroundColor = Color.argb(230, 145, 150, 155);
            set.crossTextColor = getResources().getColor(R.color.th_bg_grey_night);
            set.detailBgColor = Color.argb(178, 16, 26, 40);
            set.detailLabelColor = getResources().getColor(R.color.tr_main_color_gray_light);
            set.labelTextColor = Color.argb(122, 122, 122, 122);
            set.setBorderColor(Color.argb(0, 0, 0, 0));

            set.setAxisTextColor(Color.rgb(101, 108, 114));
            set.neutralColor = Color.rgb(45, 113, 174);
            set.risingColor = Color.rgb(235, 44, 18);
            set.fallingColor = Color.rgb(34, 143, 32);
            set.crossLineColor = Color.argb(178, 178, 178, 178);

            chart.getXAxis().setTextColor(Color.argb(127, 122, 122, 122));
            chart.getXAxis().setGridColor(Color.rgb(40, 46, 57));
            chart.getXAxis().setAxisLineColor(Color.rgb(40, 46, 57));

            chart.getAxisLeft().setTextColor(Color.argb(127, 122, 122, 122));
            chart.getAxisLeft().setGridColor(Color.rgb(40, 46, 57));
            chart.getAxisLeft().setAxisLineColor(Color.rgb(40, 46, 57));
        }

        // Shared by both skins: the income line colour, axis dependency, stroke styles, padding
        // and the chart's axis layout.
        set.setLineColor(getResources().getColor(R.color.bao_income_line));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setStrokeStyle2(Paint.Style.STROKE);
        set.setStrokeStyle(Paint.Style.FILL);
        set.setFillStyle(Paint.Style.STROKE);
        set.setLineWidth(1f);
        set.setPaddingTop(AppUtils.dpToPx(this, 10f));
        set.setPaddingBottom(AppUtils.dpToPx(this, 10f));
        set.setDrawValues(false);

        // Touch highlighting stays on, and setmTouchUpClear(true) is set with it.
        chart.highlightEnabled = true;
        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setPosition(YAxis.LabelPosition.INSIDE_CHART);
        chart.getAxisRight().setEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setmTouchUpClear(true);
    }

    /**
     * Builds the same kind of single-line chart as showDetailChart, but from ETFBean values (d as
     * the value, dat as the label) and with line type 204.
     */
    protected void initData(ArrayList<ETFBean> data) {
        if (data == null || data.size() < 2) {
            return;
        }
        int lineType = 204;
        ArrayList<CandleEntry> values = new ArrayList<>();
        ArrayList<DataPoint> dateList = new ArrayList<>();

        for (int i = data.size() - 1; i > 0; i--) {

            ETFBean etfBean = data.get(i);
            double close = NumberUtils.parseDouble(etfBean.d);
            dateList.add(new DataPoint(etfBean.dat, values.size(), 0L));
            values.add(new CandleEntry(values.size(), (float) close, (float) close, (float) close, (float) close, 0, lineType));
        }

        CandleDataSet set1 = new CandleDataSet(values);
        setChartStyle(set1);
        set1.setDrawOrder(lineType);
        set1.labelsEnabled = false;
        set1.setHighlightIndex(0);
        set1.setDrawIndex(301);
        set1.setDrawHighlight(true);

        CandleData data1 = new CandleData(dateList, set1);
        chart.getViewPortHandler().setMinimumScale(1f, 1);
        chart.setData(data1);
        CandleDataSet candleDataSet = chart.getCandleData().getDataSet();
        List<CandleEntry> entries1 = candleDataSet.getEntries();
        for (CandleEntry entry : entries1) {
            entry.setLeftType(lineType, entries1);
        }
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        renderer.createSubRenderer(lineType);
        chart.getCandleData().getDataSet().barSpace = 0.85f;
        chart.invalidate();
    }

    /**
     * The refresh icon reloads data. The three income rows open BenefitHistoryActivity with a
     * "day" extra (-1, 30 or 7) plus the current total income formatted to 2 decimals. The
     * remaining cases open help, withdrawal or the trade tab.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.veltarel.me.R.id.iv_right:
                loadData();
                break;
            case R.id.rlyt_yesterday_income:
                // The yesterday and total income rows both pass day -1, so they open the same
                // history view.
                Intent intent = new Intent(this, BenefitHistoryActivity.class);
                intent.putExtra("day", -1);
                intent.putExtra("total_income", NumberFormatter.format(NumberUtils.parseDouble(benefitBean.getTotalIncome()), 2, false));
                startActivity(intent);
                break;

            case R.id.iv_help:
                // The help screen's class is looked up through the Router, and it receives a title
                // and the help URL from resources.
                Intent intent1 = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
                intent1.putExtra("title","常见问题");
                intent1.putExtra("url", getResources().getString(R.string.jiaoyibao_help_url));
                startActivity(intent1);
                break;
            case R.id.llyt_month_income:
                Intent intent2 = new Intent(this, BenefitHistoryActivity.class);
                intent2.putExtra("day", 30);
                intent2.putExtra("total_income", NumberFormatter.format(NumberUtils.parseDouble(benefitBean.getTotalIncome()), 2, false));
                startActivity(intent2);
                break;
            case R.id.llyt_total_income:
                Intent intent3 = new Intent(this, BenefitHistoryActivity.class);
                intent3.putExtra("day", -1);
                intent3.putExtra("total_income", NumberFormatter.format(NumberUtils.parseDouble(benefitBean.getTotalIncome()), 2, false));
                startActivity(intent3);
                break;
            case R.id.llyt_income_over:
                Intent intent4 = new Intent(this, BenefitHistoryActivity.class);
                intent4.putExtra("day", 7);
                intent4.putExtra("total_income", NumberFormatter.format(NumberUtils.parseDouble(benefitBean.getTotalIncome()), 2, false));
                startActivity(intent4);
                break;
            case R.id.tv_tixian:
                Intent intent5 = new Intent(this, WithdrawalActivity.class);
                // Withdrawal gets the amount exactly as displayed, so it reflects the last
                // successful bind.
                intent5.putExtra("income_over", incomeOverView.getText());
                startActivity(intent5);
                break;
            case R.id.tv_zhuanqian:
                Intent intent6 = new Intent(this, MainActivity.class);
                // Opens MainActivity with the "cur_tab" extra set to "trade_pos".
                intent6.putExtra("cur_tab", "trade_pos");
                startActivity(intent6);
                break;
            default:
                break;
        }


    }


    /**
     * double 相加
     */
    public static double add(String d1, String d2) {
        // Going through BigDecimal built from the strings adds the decimal values exactly before
        // converting, so add("0.1", "0.2") gives 0.3. A non-numeric string throws
        // NumberFormatException.
        BigDecimal bd1 = new BigDecimal(d1);
        BigDecimal bd2 = new BigDecimal(d2);
        return bd1.add(bd2).doubleValue();
    }

    /**
     * double 相减
     */
    public static double sub(String d1, String d2) {
        // Same exact-decimal approach as add: sub("0.3", "0.1") yields 0.2.
        BigDecimal bd1 = new BigDecimal(d1);
        BigDecimal bd2 = new BigDecimal(d2);
        return bd1.subtract(bd2).doubleValue();
    }

    private void onViewsReady() {

    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Scroll offset maps linearly to opacity and is capped at 1 after 100 px: y=50 gives 0.5
        // and alpha 127, and y=250 gives alpha 255.
        float f = y / 100f;
        if (f > 1) {
            f = 1f;
        }
        // At the very top the bar uses a transparent colour. Once scrolled it takes the header
        // colour held in statusColor, so it matches the red, green or neutral background.
        if (y > 0) {
            titleBar.setBackgroundColor(getResources().getColor(statusColor));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.public_trans));
        }
        titleBar.getBackground().setAlpha((int) (f * 255));
    }
}
