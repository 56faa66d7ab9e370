package com.alnobex.corechart.gesture;

import android.view.GestureDetector;
import android.view.View;

import com.alnobex.corechart.utils.Sample;

/**
 * Base of the chart touch listeners: holds the chart, a gesture detector fed with the touch
 * events, the touch mode and the last highlight.
 */
public abstract class GestureListenerBase<T extends View> extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    /** see ChartTouchListener for the modes */
    protected int touchMode = 0;

    /** the last highlighted sample */
    protected Sample highlighted;

    /** index highlighted by a tap, -1 for none */
    protected int highlightIndex = -1;

    /** set once the load-more callback has fired for the current pull */
    protected boolean loadingMore = false;

    protected GestureDetector gestureDetector;

    protected T chart;

    /** true while a drag is in progress */
    public boolean dragging = false;

    public GestureListenerBase(T chart) {
        this.chart = chart;
        gestureDetector = new GestureDetector(chart.getContext(), this);
    }

    public int getTouchMode() {
        return touchMode;
    }

    /**
     * Clears the touch mode and the remembered highlight.
     */
    public void resetState() {
        touchMode = 0;
        highlighted = null;
        highlightIndex = -1;
        dragging = false;
    }

    /**
     * Distance between two points.
     */
    protected static float distance(float eventX, float startX, float eventY, float startY) {
        float dx = eventX - startX;
        float dy = eventY - startY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
