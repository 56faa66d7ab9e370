/*
 * Hosts a line chart inside a FrameLayout. The chart comes from an inflated layout and is driven
 * through DisplayLineChartHelper. During init, dragging is disabled, highlighting is enabled and
 * axis flags are turned off, before setChartData passes the module's lists to the helper. The view
 * registers with EventBus while attached, so a SkinChangeEvent restyles and redraws the chart. It
 * unregisters on detach, so no events reach it after that.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.calendar.R;
import com.veltarel.calendar.model.CalendarIndicatorModule;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finace.DisplayLineChartHelper;

public class CalendarChartView extends FrameLayout {
    private Context context;

    private GCommonChart chart;
    private DisplayLineChartHelper chartHelper;

    public CalendarChartView(Context context) {
        super(context);
        init(context);
    }

    public CalendarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the layout's own root parameters are not
        // applied; addView then gives it the FrameLayout default size.
        View chartView = LayoutInflater.from(context).inflate(R.layout.view_calendar_chart, null);
        chart = (GCommonChart) chartView.findViewById(R.id.mChart);
        chartHelper = new DisplayLineChartHelper(chart);
        chart.setDragEnabled(false);

        chartHelper.setHighlightEnabled(true);
        chartHelper.lineBuilder.setAxisFlags(false, false);
        addView(chartView);
        setupTouch(context);
    }

    /**
     * 设置touch监听
     */
    private void setupTouch(Context context) {
        // The second call replaces the listener set here, so the chart ends up with no touch
        // listener and handles touches itself.
        chart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });

        chart.setOnTouchListener(null);
    }

    /**
     * The module must not be null. Its four lists go to the helper in the fixed order it expects:
     * lines, key displays, value displays, then entries.
     */
    public void setChartData(CalendarIndicatorModule chartDataModule) {
        chartHelper.setDataWithEntries(chartDataModule.datalines, chartDataModule.keyDisplays, chartDataModule.valueDispalys, chartDataModule.lineValues);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration in onDetachedFromWindow, so the bus holds the
        // view only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 delivers events to public methods named onEvent, so this name and signature must
     * stay as they are.
     */
    public void onEvent(SkinChangeEvent event) {
        chartHelper.updateLineStyle();
        chart.invalidate();
    }
}
