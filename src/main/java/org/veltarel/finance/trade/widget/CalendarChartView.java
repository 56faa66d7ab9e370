package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.at;
import com.alnobex.corechart.data.n;
import com.alnobex.corechart.data.o;
import com.alnobex.corechart.data.p;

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
/**
 * Candle chart plotting a forecast and a result for each calendar date. Colors and the calendar id
 * are copied into the chart only by setChartData and onEvent, so set them first.
 */
public class CalendarChartView extends FrameLayout {

    public CandleStickChart chart;
    o dataSet;

    ArrayList<p> candleEntries = new ArrayList<>();
    ArrayList<at> labelEntries = new ArrayList<>();

    com.alnobex.corechart.i.m chartConfig;
    private String calendarId = "";
    private Context context;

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

    /**
     * Inflated with no parent and then added, so the layout root's layout_ attributes are not
     * applied.
     */
    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_calendar_chart, null);
        chart = (CandleStickChart) rootView.findViewById(R.id.stockChartView);
        addView(rootView);
    }

    /**
     * beans must be non-null and non-empty; an empty list throws when the end labels are read.
     * Entries and labels from earlier calls are cleared first.
     */
    public void setChartData(ArrayList<CalendarIndicatorBean> beans) {
        candleEntries.clear();
        labelEntries.clear();
        chart.setVisibility(VISIBLE);

        int size = beans.size();
        // Walks the list backwards, so the last bean gets x index 0.
        for (int i = size - 1; i >= 0; i--) {
            CalendarIndicatorBean mDatas = beans.get(i);

            double forecast = NumberUtils.toDouble(mDatas.forecast);
            double result = NumberUtils.toDouble(mDatas.result);

            // The oldest and newest beans are each added twice, padding both ends: 3 beans give 5
            // entries, with the last bean at 0 and 1, the middle at 2, and the first at 3 and 4; a
            // single bean gives 3.
            if (i == size - 1) {
                addEntry(formatDate(mDatas.date), (float) forecast, (float) result, mDatas.id);
            }
            if (i == 0) {
                addEntry(formatDate(mDatas.date), (float) forecast, (float) result, mDatas.id);
            }
            addEntry(formatDate(mDatas.date), (float) forecast, (float) result, mDatas.id);
        }
        dataSet = new o(candleEntries);
        // Set before setChartStyle, which picks day or night axis colors from it.
        dataSet.j = SkinManager.getInstance().isExternalSkin();
        setChartStyle(dataSet);
        dataSet.L(210);
        dataSet.bh = false;
        // Uses the first and last labels, so the list must hold at least one entry.
        dataSet.bi = new String[]{labelEntries.get(0).a, labelEntries.get(labelEntries.size() - 1).a};
        dataSet.bj = new float[]{labelEntries.get(0).b, 0, labelEntries.get(labelEntries.size() - 1).b, 0};
        dataSet.M(0x12e);

        chart.l_3 = false;
        chart.k = false;
        n lineData = new n(labelEntries, dataSet);
        chart.getViewPortHandler().b(1.0f, 1.0f);
        // setData must come before refreshChart, which reads the chart's candle data.
        chart.setData(lineData);

        refreshChart(1);
        // chartConfig is assigned only here, so onEvent does nothing before the first call of this
        // method.
        chartConfig = (com.alnobex.corechart.i.m) ((com.alnobex.corechart.i.o) chart.getRenderer()).c();
        // Later calls to setCalendarId or the color setters reach the chart only when this method
        // runs again.
        chartConfig.a(calendarId);
        chartConfig.a(dataSet.j);
        //set color of chart
        chartConfig.g(forecastColorDay);
        chartConfig.h(forecastColorNight);

        chartConfig.i(circleColorDay);
        chartConfig.j(circleColorNight);

        chartConfig.k(resultColorDay);
        chartConfig.l(resultColorNight);

        chartConfig.m(resultHightColorDay);
        chartConfig.n(resultHightColorNight);

        chartConfig.f(chooseLineDay);
        chartConfig.e(chooseLineNight);

        chartConfig.a(resultColorDayDown);
        chartConfig.b(resultColorNightDown);

        chartConfig.c(resultHightDayDown);
        chartConfig.d(resultHightNightDown);

        o candleDataSet = (o) chart.getCandleData().m();
        candleDataSet.aV = 0.92f;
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
     * Touch is disabled, so the chart is for display only.
     */
    protected void setChartStyle(o lineDataSet) {
        lineDataSet.B(SkinManager.getInstance().getColor(R.color.sk_whole_bg));
        if (!lineDataSet.j) {
            chart.getXAxis().c(textColorDay);
            chart.getXAxis().a(grideColorDay);

            chart.getAxisLeft().c(textColorDay);
            chart.getAxisLeft().a(grideColorDay);
        } else {
            chart.getXAxis().c(textColorNight);
            chart.getXAxis().a(grideColorNight);

            chart.getAxisLeft().c(textColorNight);
            chart.getAxisLeft().a(grideColorNight);
        }


        chart.getAxisLeft().a(5f, 5f, 1f);
        chart.getAxisLeft().a(com.alnobex.corechart.e.d_2.b_2.OUTSIDE_CHART);
        chart.getAxisLeft().b(1f);
        chart.getAxisLeft().e(0);
        chart.getAxisLeft().d(8f);
        chart.getAxisLeft().f(10f);
        chart.getAxisLeft().h(false);
        chart.getAxisLeft().b(false);

        chart.getAxisRight().b(false);
        chart.getAxisRight().a(false);
        chart.getAxisRight().c(false);
        chart.getXAxis().f(10f);
        chart.getXAxis().a(false);
        chart.getXAxis().b(false);
        // Zero dp converts to 0 px at any density.
        chart.getXAxis().b((float) AppUtils.dp2px(context, 0));
        chart.getXAxis().a(com.alnobex.corechart.e.c_2.a_2.BOTTOM);

        lineDataSet.c(Paint.Style.STROKE);
        lineDataSet.b(Paint.Style.FILL);
        lineDataSet.a(Paint.Style.STROKE);

        chart.setAutoScaleMinMaxEnabled(true);
        chart.setTouchEnabled(false);
    }

    protected void addEntry(String date, float forecast, float result, String id) {

        // Label and candle both take candleEntries.size() before the candle is added, so they
        // share one x index, counting up from 0.
        labelEntries.add(new at(date, candleEntries.size(), 0));
        p candleEntry = new p(candleEntries.size(),
                result, result, 0f, 0f,
                0f, 210);
        candleEntry.b(forecast);
        candleEntry.c(result);
        candleEntry.a(id);
        candleEntries.add(candleEntry);
    }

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
     * Any exception here is printed and swallowed, so setChartData carries on with the chart as it
     * is.
     */
    protected void refreshChart(int type) {
        chart.setmAutoScaleLastLowestVisibleXIndex(null);

        try {
            List<p> newCandleEntries = ((o) chart.getCandleData()
                    .m()).al();

            com.alnobex.corechart.i.o candleStickChartRenderer = (com.alnobex.corechart.i.o) chart
                    .getRenderer();


            for (p newCandleEntry : newCandleEntries) {
                newCandleEntry.b(210, newCandleEntries);
            }
            candleStickChartRenderer.c(210);
            candleStickChartRenderer.a(-1);

            chart.getCandleData().d();

            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the call in onDetachedFromWindow; keep the two balanced across attach and
        // detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Re-applies the stored day and night colors and the axis colors for the new mode.
     */
    public void onEvent(SkinChangeEvent event) {
        if (chart == null || chartConfig == null) {
            return;
        }

        chartConfig.a(event.isNight);
        chartConfig.g(forecastColorDay);
        chartConfig.h(forecastColorNight);
        chartConfig.i(circleColorDay);
        chartConfig.j(circleColorNight);
        chartConfig.k(resultColorDay);
        chartConfig.l(resultColorNight);
        chartConfig.m(resultHightColorDay);
        chartConfig.n(resultHightColorNight);
        chartConfig.f(chooseLineDay);
        chartConfig.e(chooseLineNight);

        chartConfig.a(resultColorDayDown);
        chartConfig.b(resultColorNightDown);
        chartConfig.c(resultHightDayDown);
        chartConfig.d(resultHightNightDown);


        if (event.isNight) {
            chart.getXAxis().c(textColorNight);
            chart.getXAxis().a(grideColorNight);

            chart.getAxisLeft().c(textColorNight);
            chart.getAxisLeft().a(grideColorNight);
        } else {
            chart.getXAxis().c(textColorDay);
            chart.getXAxis().a(grideColorDay);

            chart.getAxisLeft().c(textColorDay);
            chart.getAxisLeft().a(grideColorDay);
        }
        chart.invalidate();
    }

}
