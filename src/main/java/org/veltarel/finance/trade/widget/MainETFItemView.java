/*
 * Displays one ETF series as a column chart with value labels, fetching it through
 * VolleyRequestManager with the type given at construction. getETFData posts a loading message,
 * then the response is handled in two parts: handleAsyncResponse converts the list into chart
 * models stored on the response, and handleResponse fills the labels from entry 0 and passes those
 * models to the chart helper. Screen states change through ItemHandler messages 1, 2 and 3 on the
 * main looper, and loadState records the shown state so fetches are skipped while loading or once
 * data is shown. Chart highlight and time-detail callbacks rewrite the labels for the touched
 * entry.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.renderer3.ChartRenderer2;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.LoadingView;
import org.veltarel.finace.DisplayLineChartHelper;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ETFModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class MainETFItemView extends FrameLayout {
    private Context context;

    /**
     * Public so the header view can attach its single-tap listener to this chart.
     */
    public GCommonChart chart;
    private ConstraintLayout noComexLayout, chartLayout;
    private LinearLayout comexLayout;
    private TextView inventoryView, holdView, moneyView, networkFailureView, timeView;
    private RelativeLayout loadingLayout;
    private LoadingView loadingView;
    /**
     * Latest response list; entry 0 fills the labels after loading, and the highlight callbacks
     * index into it from the end.
     */
    public ArrayList<ETFBean> etfList;
    private DisplayLineChartHelper chartHelper;
    private String etfType = "";
    /**
     * When set, a network-error message shows the data view instead of the failure text; the
     * runnable in showNetworkError clears it.
     */
    private boolean retryPending = false;
    private ItemHandler handler;
    /**
     * -1 means not loaded or reset, 2 loading, 0 data shown, 1 network error and 3 no data;
     * getETFData fetches only when it is neither 2 nor 0.
     */
    private int loadState = -1;

    public MainETFItemView(Context context, String type) {
        super(context);
        etfType = type;
        // A null or empty type falls back to "gold". The XML constructors leave etfType empty, so
        // none of the type branches in initView applies to them.
        if (TextUtils.isEmpty(type)) {
            etfType = "gold";
        }
        initView(context);
    }

    public MainETFItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainETFItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Created before any fetch, since every state change goes through it.
        handler = new ItemHandler(this);
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_main_etf_item, null);
        noComexLayout = (ConstraintLayout) view.findViewById(R.id.cons_no_comex);
        comexLayout = (LinearLayout) view.findViewById(R.id.ll_comex_ag);
        chartLayout = (ConstraintLayout) view.findViewById(R.id.cos_chart);
        chart = (GCommonChart) view.findViewById(R.id.stockChartView);
        // The helper loads data into this chart, with its highlight and line builder turned off.
        chartHelper = new DisplayLineChartHelper(chart);
        chartHelper.setHighlightEnabled(false);
        chartHelper.lineBuilder.setEnabled(false);

        networkFailureView = (TextView) view.findViewById(R.id.tv_network_failure);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
        loadingView = (LoadingView) view.findViewById(R.id.llyt_loading);

        inventoryView = (TextView) view.findViewById(R.id.tv_inventory_value);
        holdView = (TextView) view.findViewById(R.id.tv_hold_value);
        moneyView = (TextView) view.findViewById(R.id.tv_money_value);
        timeView = (TextView) view.findViewById(R.id.tv_eft_time);
        //判断是那种类型 黄金白银Comex
        if ("gold".equals(etfType)) {
            noComexLayout.setVisibility(VISIBLE);
            comexLayout.setVisibility(GONE);
        } else if (TextUtils.equals(etfType, "silver")) {
            noComexLayout.setVisibility(VISIBLE);
            comexLayout.setVisibility(GONE);
        } else if (TextUtils.equals(etfType, "cSilver")) {
            noComexLayout.setVisibility(GONE);
            comexLayout.setVisibility(VISIBLE);
            inventoryView = (TextView) view.findViewById(R.id.tv_comex_inventory_value);
            holdView = (TextView) view.findViewById(R.id.tv_comex_hold_value);
        }
        addView(view);

        bindChartListeners();
    }

    private void bindChartListeners() {
        // The failure text also works as a retry button; showNetworkError makes it clickable and
        // showNoData does not.
        networkFailureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getETFData();
            }
        });
        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onValuesSelected(List<GCommonEntry> highLights, int type) {

            }

            @Override
            public void onEntrySelected(GCommonEntry e, boolean isDrawingOnY, int lineNumInGroup) {
                if (etfList == null) {
                    return;
                }

                // Highlight lines count from the end of the list: with 10 entries, lineNumInGroup
                // 0 selects entry 9 and 9 selects entry 0, and values outside 0 to 9 return
                // without changing anything.
                int point = etfList.size() - 1 - lineNumInGroup;

                if (point < 0) {
                    return;
                }
                if (lineNumInGroup >= etfList.size()) {
                    return;
                }

                ETFBean bean = etfList.get(point);
                if (bean != null) {
                    inventoryView.setText(bean.d);
                    String sum = "";
                    // Only positive changes get a leading plus sign added here.
                    if (bean.ud > 0) {
                        sum = '+' + "";
                    }
                    holdView.setText(sum + RequestSigner.formatNumber(bean.ud, 2));
                    moneyView.setText(RequestSigner.formatAmount(bean.v));
                    timeView.setText(bean.dat);
                }


            }

            @Override
            public void onPrepareLabel(int lineNumInGroup, int i1, Paint paint) {

            }

            @Override
            public void onPrepareValue(int groupCount, int i1, Paint paint) {

            }
        });

        chart.setTimeMoreDetailListener(new TimeDetailListener() {
            @Override
            public void onTimeDetail(boolean shown, int lineIndex, float yValue) {
                if (etfList == null || etfList.size() == 0) {
                    return;
                }
                int ind = 0;
                try {
                    // Time detail counts from the end too: with 10 entries, lineIndex 1 reads
                    // entry 9 and lineIndex 10 reads entry 0.
                    ind = etfList.size() - lineIndex;
                } catch (Exception e) {
                }
                timeView.setText(etfList.get(ind).dat);
                // The inventory label shows the touched y value to 2 decimals rather than the
                // entry's own d.
                inventoryView.setText(NumberFormatter.format(yValue, 2, false));
                String sum = "";
                if (etfList.get(ind).ud > 0) {
                    sum = '+' + "";
                }
                holdView.setText(sum + RequestSigner.formatNumber(etfList.get(ind).ud, 2));
                moneyView.setText(RequestSigner.formatAmount(etfList.get(ind).v));
            }
        });
    }

    /**
     * 日期改格式
     */
    String formatDate(String ds) {
        // Parses yyyy-MM-dd and reprints it as MM-dd for the x-axis labels; text that fails to
        // parse is returned unchanged.
        Calendar mCalendar = Calendar.getInstance();
        try {
            SimpleDateFormat isdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = isdf.parse(ds);
            SimpleDateFormat osdf = new SimpleDateFormat("MM-dd");
            String result = osdf.format(d);
            return result;
        } catch (ParseException e) {
            return ds;
        }
    }

    /**
     * Backs chartModel, which refreshChart creates from this list the first time it runs.
     */
    ArrayList<CandleEntry> candleEntries = new ArrayList<>();
    CandleDataSet chartModel;

    ArrayList<DataPoint> lineEntries = new ArrayList<>();


    public void getETFData() {

        // Skips while a request is in flight (2) or data is already shown (0); the reset, error
        // and no-data states allow a new fetch.
        if (context == null || loadState == 2 || loadState == 0) {
            return;
        }

        RequestParams params = new RequestParams("GetETFList");
        params.put("type", etfType);

        // Message 2 runs showLoading on the main looper, and once it is handled loadState 2 blocks
        // further calls.
        handler.sendEmptyMessage(2);
        VolleyRequestManager.getInstance().request(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, ETFModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResponse((ETFModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((ETFModelInfo) o);
            }

            public void handleResponse(ETFModelInfo responseBean) {

                if (chart == null) {
                    return;
                }

                // A missing response, data or list counts as a network error (message 1), and an
                // empty list counts as no data (message 3).
                if (responseBean != null && responseBean.data != null && responseBean.data.list != null) {
                    if (responseBean.data.list.size() == 0) {
                        handler.sendEmptyMessage(3);
                    } else {
                        // showDataView switches views after 200 ms, while the labels and chart
                        // below are filled right away.
                        showDataView();
                        if (responseBean.data.list.size() > 0 && responseBean.data.list.get(0) != null) {
                            etfList = responseBean.data.list;
                            inventoryView.setText(responseBean.data.list.get(0).d);
                            String sum = "";
                            if (responseBean.data.list.get(0).ud > 0) {
                                sum = '+' + "";
                            }
                            holdView.setText(sum + RequestSigner.formatNumber(responseBean.data.list.get(0).ud, 2));
                            moneyView.setText(RequestSigner.formatAmount(responseBean.data.list.get(0).v));
                            timeView.setText(responseBean.data.list.get(0).dat);
                            chart.resetData();
                            // The chart is cleared first, then loaded with the datalines,
                            // keyDisplays and valueDispalys that convertToChartData writes onto
                            // the response in handleAsyncResponse.
                            chartHelper.setColumnChartData(responseBean.datalines, responseBean.keyDisplays, responseBean.valueDispalys);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (chart == null) {
                    return;
                }
                handler.sendEmptyMessage(1);
            }

            public void handleAsyncResponse(ETFModelInfo o) {
                // Conversion runs only for a non-empty list, the same case in which handleResponse
                // reads its results.
                if (o != null && o.data != null && o.data.list != null && o.data.list.size() != 0) {
                    convertToChartData(o, o.data.list);
                }
            }
        });
    }

    private void showDataView() {
        if (context == null) {
            return;
        }
        // The 200 ms delay keeps loadState at 2 until the switch, so getETFData calls made in that
        // window still return early.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (networkFailureView == null) {
                    return;
                }

                networkFailureView.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                if (chart != null && networkFailureView != null && loadingLayout != null) {
                    loadState = 0;
                    chart.setVisibility(VISIBLE);
                }
            }
        }, 200);

    }

    public void convertToChartData(ETFModelInfo model, ArrayList<ETFBean> detailList) {
        List<DataLineModel> datalines = new ArrayList<>();
        List<DataDisplaysModel> keyDisplays = new ArrayList<>();
        List<DataDisplaysModel> valueDispalys = new ArrayList<>();

        // One key column, "count", and three value columns, "count", "hold" and "value"; each
        // entry's map below uses the same three names as keys, so the display models and the map
        // stay matched.
        DataDisplaysModel countDisplayModel = new DataDisplaysModel();
        countDisplayModel.name = "count";
        keyDisplays.add(countDisplayModel);


        DataDisplaysModel countDisplayModel2 = new DataDisplaysModel();
        countDisplayModel2.name = "count";

        DataDisplaysModel holdDisplayModel = new DataDisplaysModel();
        holdDisplayModel.name = "hold";

        DataDisplaysModel valueDisplayModel = new DataDisplaysModel();
        valueDisplayModel.name = "value";
        valueDispalys.add(countDisplayModel2);
        valueDispalys.add(holdDisplayModel);
        valueDispalys.add(valueDisplayModel);


        // Each bean becomes one data line in list order, with d, ud and v as strings and its date
        // shortened to MM-dd for x.
        for (int i = 0; i < detailList.size(); i++) {
            ETFBean detail = detailList.get(i);
            DataLineModel lineModel = new DataLineModel();
            Map<String, String> enetity = new HashMap<>();
            enetity.put("count", detail.d);
            enetity.put("hold", detail.ud + "");
            enetity.put("value", detail.v);
            lineModel.columnChartEnetity = enetity;
            lineModel.x = formatDate(detail.dat);
            datalines.add(lineModel);
        }
        model.datalines = datalines;
        model.keyDisplays = keyDisplays;
        model.valueDispalys = valueDispalys;
    }

    public void refreshChart() {


        if (chart != null) {
            // chartModel is created once from candleEntries and kept for later calls.
            if (chartModel == null) {
                chartModel = new CandleDataSet(candleEntries);
            }
            // Restyles the lines and the loading indicator for the current skin before repainting;
            // the header calls this after a skin switch.
            chartHelper.updateLineStyle();
            chart.invalidate();
            loadingView.useDefaultColor();
        }


    }

    public void resetState() {
        // Back to the not-loaded state, so the next getETFData call actually fetches; the header
        // calls this before reloading the current page.
        loadState = -1;
    }

    private void showLoading() {
        if (context == null) {
            return;
        }
        // Set at once, unlike the delayed data and error states, so a second fetch is blocked
        // right after this runs.
        loadState = 2;
        loadingLayout.setVisibility(VISIBLE);
        networkFailureView.setVisibility(GONE);
        chart.setVisibility(GONE);
    }

    private void showNoData() {
        if (context == null) {
            return;
        }
        loadState = 3;
        loadingLayout.setVisibility(GONE);
        networkFailureView.setVisibility(VISIBLE);
        networkFailureView.setText("暂无数据");
        // Not clickable, so tapping the no-data text does not start a new request.
        networkFailureView.setClickable(false);
        chart.setVisibility(GONE);
    }

    private void showNetworkError() {

        if (context == null) {
            return;
        }
        // Runs after the same 200 ms delay as showDataView and sets loadState to 1, which lets the
        // next getETFData call through.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryPending = false;
                if (loadingLayout == null) {
                    return;
                }
                loadingLayout.setVisibility(GONE);
                chart.setVisibility(GONE);
                loadState = 1;
                if (networkFailureView != null) {
                    networkFailureView.setVisibility(VISIBLE);
                    networkFailureView.setText(context.getResources().getText(R.string.public_network_time_fail));
                    networkFailureView.setClickable(true);
                }
            }
        }, 200);


    }

    /**
     * Bound to the main looper so screen changes triggered from request callbacks run on the main
     * thread; the weak reference lets a detached view be collected while messages wait, and those
     * messages are then dropped.
     */
    static class ItemHandler extends Handler {
        WeakReference<MainETFItemView> viewRef;

        public ItemHandler(MainETFItemView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MainETFItemView mainETFItemView = viewRef.get();
            if (mainETFItemView == null) {
                return;
            }
            switch (msg.what) {
                case 1: //网络异常
                    if (mainETFItemView.chart != null) {
                        // With retryPending set, an error falls back to the data view instead of
                        // the failure text.
                        if (!mainETFItemView.retryPending) {
                            mainETFItemView.showNetworkError();
                        } else {
                            mainETFItemView.showDataView();
                        }

                    }

                    break;
                case 2://loading
                    if (mainETFItemView.chart != null) {
                        mainETFItemView.showLoading();
                    }
                    break;
                case 3://no data
                    if (mainETFItemView.chart != null) {
                        mainETFItemView.showNoData();
                    }
                    break;
            }


        }
    }
}
