/*
 * Combines several ChartRenderer2 instances so they act as one: the listener, prepare, data, grid,
 * highlight and extras calls are each passed to every child in the order they were added. The
 * y-label, axis-line and axis-label methods do nothing here and are not passed on, so children
 * never get those calls through the group.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.interfaces.ChartDataProvider;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RendererGroup extends ChartRenderer2 {

    /**
     * Children in add order, which is also the draw order, so later renderers paint over earlier
     * ones.
     */
    public List<ChartRenderer2> renderers;

    public RendererGroup(ChartDataProvider dataProvider, AnimationPhase phase, ViewPortHandler viewPortHandler) {
        super(phase, viewPortHandler);
        renderers = new ArrayList<ChartRenderer2>();
    }

    /**
     * No check for null or duplicates; a renderer added twice gets every forwarded call twice.
     */
    public void addRenderer(ChartRenderer2 renderer) {
        renderers.add(renderer);
    }

    /**
     * Every child gets the same listener instance.
     */
    @Override
    public void setListener(HighlightListener listener) {
        Iterator it = renderers.iterator();
        while(it.hasNext()) {
            ChartRenderer2 renderer = (ChartRenderer2) it.next();
            renderer.setListener(listener);
        }
    }

    @Override
    public void prepare() {
        Iterator it = renderers.iterator();
        while (it.hasNext()) {
            ChartRenderer2 renderer = (ChartRenderer2) it.next();
            renderer.prepare();
        }
    }

    /**
     * Not forwarded to children.
     */
    @Override
    public void drawYLabels(Canvas c) {

    }

    @Override
    public void drawAxisLines(Canvas c, ValueLabel valueLabel) {

    }

    @Override
    public void drawData(Canvas c) {
        Iterator it = renderers.iterator();
        while(it.hasNext()) {
            ChartRenderer2 renderer = (ChartRenderer2)it.next();
            renderer.drawData(c);
        }
    }

    @Override
    public void drawGrid(Canvas c) {
        Iterator it = renderers.iterator();
        while(it.hasNext()) {
            ChartRenderer2 renderer = (ChartRenderer2)it.next();
            renderer.drawGrid(c);
        }
    }

    /**
     * Every child gets the same indices array, in add order.
     */
    @Override
    public void drawHighlight(Canvas c, Sample[] indices) {
        Iterator it = renderers.iterator();
        while(it.hasNext()) {
            ChartRenderer2 renderer = (ChartRenderer2)it.next();
            renderer.drawHighlight(c, indices);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        Iterator it = renderers.iterator();
        while(it.hasNext()) {
            ChartRenderer2 renderer = (ChartRenderer2)it.next();
            renderer.drawExtras(c);
        }
    }

    @Override
    public void drawAxisLabels(Canvas c, ValueLabel valueLabel) {

    }
}
