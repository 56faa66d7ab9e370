/*
 * Wraps a candlestick chart in a FrameLayout to plot a calendar indicator's forecast and result
 * values over time. Callers set day and night colours and the calendar id through the setters,
 * then call setChartData. That method turns the beans into entries via addEntry, styles the axes,
 * hands the data to the chart and pushes the stored colours into the CalendarRenderer sub
 * renderer. The colour fields are read only in setChartData, setChartStyle and onEvent, so a
 * setter called later takes effect at the next data load or skin change. While attached to a
 * window, the view listens on EventBus for SkinChangeEvent and recolours the renderer and axes.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.renderer3.CalendarRenderer;
import com.alnobex.corechart.renderer3.CandleStickRenderer;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import com.veltarel.calendar.model.CalendarIndicatorBean;
import org.veltarel.finance.util.RequestSigner;
public class CalendarChartView extends FrameLayout {

    public CandleStickChart chart;
    /**
     * Rebuilt by every setChartData call; its nightMode decides which axis colours setChartStyle
     * applies.
     */
    CandleDataSet dataSet;

    /**
     * These lists run in parallel: each addEntry appends one label and one candle with the same x
     * index, so both lists always have equal length.
     */
    ArrayList<CandleEntry> candleEntries = new ArrayList<>();
    ArrayList<DataPoint> labelEntries = new ArrayList<>();

    /**
     * Null until setChartData has run; onEvent checks for that before recolouring.
     */
    CalendarRenderer chartConfig;
    /**
     * Passed to the renderer only in setChartData, so changing it afterwards has no effect until
     * the next data load.
     */
    private String calendarId = "";
    private Context context;

    /**
     * Day and night colour pairs stored by the setters. Each stays 0, which Android treats as
     * transparent, until its setter is called.
     */
    private int forecastColorDay, forecastColorNight;
    private int circleColorDay, circleColorNight;
    private int resultColorDay, resultColorNight;
    private int resultHightColorDay, resultHightColorNight;
    private int chooseLineDay, chooseLineNight;
    private int grideColorDay, grideColorNight;
    private int textColorDay, textColorNight;

    private int resultColorDayDown, resultColorNightDown;
    private int resultHightDayDown, resultHightNightDown;

    public CalendarChartView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Like every colour setter in this view, this only stores the value; nothing is redrawn until
     * setChartData or a skin change.
     */
    public void setResultColorDayDown(int resultColorDayDown) {
        this.resultColorDayDown = resultColorDayDown;
    }

    public void setResultColorNightDown(int resultColorNightDown) {
        this.resultColorNightDown = resultColorNightDown;
    }

    public void setResultHightDayDown(int resultHightDayDown) {
        this.resultHightDayDown = resultHightDayDown;
    }

    public void setResultHightNightDown(int resultHightNightDown) {
        this.resultHightNightDown = resultHightNightDown;
    }

    public void setTextColorDay(int textColorDay) {
        this.textColorDay = textColorDay;
    }

    public void setTextColorNight(int textColorNight) {
        this.textColorNight = textColorNight;
    }

    public void setGrideColorDay(int grideColorDay) {
        this.grideColorDay = grideColorDay;
    }

    public void setGrideColorNight(int grideColorNight) {
        this.grideColorNight = grideColorNight;
    }

    public void setChooseLineNight(int chooseLineNight) {
        this.chooseLineNight = chooseLineNight;
    }

    public void setChooseLineDay(int chooseLineDay) {
        this.chooseLineDay = chooseLineDay;
    }

    public void setResultColorDay(int resultColorDay) {
        this.resultColorDay = resultColorDay;
    }

    public void setResultColorNight(int resultColorNight) {
        this.resultColorNight = resultColorNight;
    }

    public void setResultHightColorDay(int resultHightColorDay) {
        this.resultHightColorDay = resultHightColorDay;
    }

    public void setResultHightColorNight(int resultHightColorNight) {
        this.resultHightColorNight = resultHightColorNight;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives the
        // root FrameLayout's default match-parent size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_calendar_chart, null);
        chart = (CandleStickChart) rootView.findViewById(R.id.stockChartView);
        addView(rootView);
    }

    /**
     * beans must be non-null and non-empty, because the label arrays below read the first and last
     * entries. Beans are walked from last to first, so the last bean gets x index 0.
     */
    public void setChartData(ArrayList<CalendarIndicatorBean> beans) {
        candleEntries.clear();
        labelEntries.clear();
        chart.setVisibility(VISIBLE);

        int size = beans.size();
        for (int i = size - 1; i >= 0; i--) {
            CalendarIndicatorBean mDatas = beans.get(i);

            double forecast = NumberUtils.toDouble(mDatas.forecast);
            double result = NumberUtils.toDouble(mDatas.result);

            // The first and last beans visited are each added one extra time, padding both ends.
            // Three beans b0, b1, b2 give entries b2, b2, b1, b0, b0 at x 0 to 4, and a single
            // bean is added three times.
            if (i == size - 1) {
                addEntry(formatDate(mDatas.date), (float) forecast, (float) result, mDatas.id);
            }
            if (i == 0) {
                addEntry(formatDate(mDatas.date), (float) forecast, (float) result, mDatas.id);
            }
            addEntry(formatDate(mDatas.date), (float) forecast, (float) result, mDatas.id);
        }
        dataSet = new CandleDataSet(candleEntries);
        // Night mode is taken from SkinManager here and must be set before setChartStyle reads it;
        // onEvent takes it from the event instead.
        dataSet.nightMode = SkinManager.getInstance().isExternalSkin();
        setChartStyle(dataSet);
        dataSet.setDrawOrder(210);
        dataSet.labelsEnabled = false;
        // Only the two outer labels are given: with three beans, b2's date at x 0 and b0's date at
        // x 4. Each x value in xValues is followed by a 0.
        dataSet.xLabels = new String[]{labelEntries.get(0).label, labelEntries.get(labelEntries.size() - 1).label};
        dataSet.xValues = new float[]{labelEntries.get(0).value, 0, labelEntries.get(labelEntries.size() - 1).value, 0};
        dataSet.setDrawIndex(0x12e);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        CandleData lineData = new CandleData(labelEntries, dataSet);
        // The scale is reset to 1 before setData, and drag, scale and touch are all off, so the
        // whole series always fits the view.
        chart.getViewPortHandler().setScale(1.0f, 1.0f);
        chart.setData(lineData);

        // refreshChart creates the sub renderer with 210, so the CalendarRenderer cast on the next
        // line must come after it.
        refreshChart(1);
        chartConfig = (CalendarRenderer) ((CandleStickRenderer) chart.getRenderer()).getSubRenderer();
        chartConfig.setCalendarId(calendarId);
        chartConfig.setNight(dataSet.nightMode);
        //set color of chart
        chartConfig.setForecastColorDay(forecastColorDay);
        chartConfig.setForecastColorNight(forecastColorNight);

        chartConfig.setCircleColorDay(circleColorDay);
        chartConfig.setCircleColorNight(circleColorNight);

        chartConfig.setResultColorDay(resultColorDay);
        chartConfig.setResultColorNight(resultColorNight);

        chartConfig.setResultHighColorDay(resultHightColorDay);
        chartConfig.setResultHighColorNight(resultHightColorNight);

        chartConfig.setChooseLineDay(chooseLineDay);
        chartConfig.setChooseLineNight(chooseLineNight);

        chartConfig.setResultColorDayDown(resultColorDayDown);
        chartConfig.setResultColorNightDown(resultColorNightDown);

        chartConfig.setResultHighDayDown(resultHightDayDown);
        chartConfig.setResultHighNightDown(resultHightNightDown);

        // barSpace is set on the data set read back from the chart after setData; invalidate then
        // redraws with every setting above.
        CandleDataSet candleDataSet = chart.getCandleData().getDataSet();
        candleDataSet.barSpace = 0.92f;
        chart.invalidate();
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setForcastColorDay(int forcastColorDay) {
        this.forecastColorDay = forcastColorDay;
    }

    public void setForcastColorNight(int forcastColorNight) {
        this.forecastColorNight = forcastColorNight;
    }

    public void setCircleColorDay(int circleColorDay) {
        this.circleColorDay = circleColorDay;
    }

    public void setCircleColorNight(int circleColorNight) {
        this.circleColorNight = circleColorNight;
    }


    /**
     * Picks axis text and grid colours from lineDataSet.nightMode; the other axis settings below
     * are the same in both modes.
     */
    protected void setChartStyle(CandleDataSet lineDataSet) {
        lineDataSet.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_whole_bg));
        if (!lineDataSet.nightMode) {
            chart.getXAxis().setTextColor(textColorDay);
            chart.getXAxis().setGridColor(grideColorDay);

            chart.getAxisLeft().setTextColor(textColorDay);
            chart.getAxisLeft().setGridColor(grideColorDay);
        } else {
            chart.getXAxis().setTextColor(textColorNight);
            chart.getXAxis().setGridColor(grideColorNight);

            chart.getAxisLeft().setTextColor(textColorNight);
            chart.getAxisLeft().setGridColor(grideColorNight);
        }


        // Left axis: dashed grid, labels outside the chart, no axis line, and a range not forced
        // to start at zero, so values far from 0 keep their spread.
        chart.getAxisLeft().enableGridDashedLine(5f, 5f, 1f);
        chart.getAxisLeft().setPosition(YAxis.LabelPosition.OUTSIDE_CHART);
        chart.getAxisLeft().setGridLineWidth(1f);
        chart.getAxisLeft().setAxisLineColor(Color.TRANSPARENT);
        chart.getAxisLeft().setLabelOffset(8f);
        chart.getAxisLeft().setTextSize(10f);
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisLeft().setDrawAxisLine(false);

        // The right axis is fully hidden, and the x-axis keeps only its labels at the bottom.
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setTextSize(10f);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setLabelYOffset((float) AppUtils.dp2px(context, 0));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        lineDataSet.setStrokeStyle2(Paint.Style.STROKE);
        lineDataSet.setStrokeStyle(Paint.Style.FILL);
        lineDataSet.setFillStyle(Paint.Style.STROKE);

        // Auto-scaling refits the y range to the entries; with touch off, the user cannot pan or
        // zoom.
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setTouchEnabled(false);
    }

    /**
     * x is candleEntries.size() before the append, so the label and the candle share the index.
     * The candle is built from result twice, three zeros and 210, and forecast, result and the
     * bean id are then set on it separately.
     */
    protected void addEntry(String date, float forecast, float result, String id) {

        labelEntries.add(new DataPoint(date, candleEntries.size(), 0));
        CandleEntry candleEntry = new CandleEntry(candleEntries.size(),
                result, result, 0f, 0f,
                0f, 210);
        candleEntry.setForecast(forecast);
        candleEntry.setResult(result);
        candleEntry.setCalendarId(id);
        candleEntries.add(candleEntry);
    }

    /**
     * Reformats the date through RequestSigner with the pattern yyyy-MM-dd; if that throws, the
     * input text is returned unchanged.
     */
    String formatDate(String date) {
        String format = date;
        try {
            format = RequestSigner.formatDate("yyyy-MM-dd", date);
        } catch (Exception e) {
            // keep the original text when it cannot be formatted
        }
        return format;
    }

    /**
     * Resets the auto-scale index to null, tags every entry with 210 against the full list,
     * recreates the sub renderer with 210 and the main renderer with -1, then notifies the data
     * and redraws. Any exception is printed and swallowed, so setChartData carries on to its
     * renderer cast.
     */
    protected void refreshChart(int type) {
        chart.setmAutoScaleLastLowestVisibleXIndex(null);

        try {
            List<CandleEntry> newCandleEntries = chart.getCandleData()
                    .getDataSet().getEntries();

            CandleStickRenderer candleStickChartRenderer = (CandleStickRenderer) chart
                    .getRenderer();


            // The same value 210 appears in addEntry, setDrawOrder and createSubRenderer.
            for (CandleEntry newCandleEntry : newCandleEntries) {
                newCandleEntry.setLeftType(210, newCandleEntries);
            }
            candleStickChartRenderer.createSubRenderer(210);
            candleStickChartRenderer.createMainRenderer(-1);

            chart.getCandleData().notifyDataChanged();

            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attach and detach alternate, so each register here is matched by one unregister. EventBus
     * then stops holding the view once it leaves the window, and never sees a double registration.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this for each SkinChangeEvent through its onEvent naming rule, on the posting
     * thread. It re-pushes every stored colour, takes night mode from the event and recolours the
     * axes, without reloading data.
     */
    public void onEvent(SkinChangeEvent event) {
        // Before the first setChartData there is no renderer to recolour, so the event is dropped;
        // the next setChartData reads the skin itself.
        if (chart == null || chartConfig == null) {
            return;
        }

        chartConfig.setNight(event.isNight);
        chartConfig.setForecastColorDay(forecastColorDay);
        chartConfig.setForecastColorNight(forecastColorNight);
        chartConfig.setCircleColorDay(circleColorDay);
        chartConfig.setCircleColorNight(circleColorNight);
        chartConfig.setResultColorDay(resultColorDay);
        chartConfig.setResultColorNight(resultColorNight);
        chartConfig.setResultHighColorDay(resultHightColorDay);
        chartConfig.setResultHighColorNight(resultHightColorNight);
        chartConfig.setChooseLineDay(chooseLineDay);
        chartConfig.setChooseLineNight(chooseLineNight);

        chartConfig.setResultColorDayDown(resultColorDayDown);
        chartConfig.setResultColorNightDown(resultColorNightDown);
        chartConfig.setResultHighDayDown(resultHightDayDown);
        chartConfig.setResultHighNightDown(resultHightNightDown);


        if (event.isNight) {
            chart.getXAxis().setTextColor(textColorNight);
            chart.getXAxis().setGridColor(grideColorNight);

            chart.getAxisLeft().setTextColor(textColorNight);
            chart.getAxisLeft().setGridColor(grideColorNight);
        } else {
            chart.getXAxis().setTextColor(textColorDay);
            chart.getXAxis().setGridColor(grideColorDay);

            chart.getAxisLeft().setTextColor(textColorDay);
            chart.getAxisLeft().setGridColor(grideColorDay);
        }
        chart.invalidate();
    }

}
