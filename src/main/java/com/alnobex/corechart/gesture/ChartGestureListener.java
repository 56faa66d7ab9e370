package com.alnobex.corechart.gesture;

import android.view.MotionEvent;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;

/**
 * Callbacks for the gestures the chart's touch listener recognises and for the state around them.
 */
public interface ChartGestureListener {

    void onChartSingleTapped(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartLongPressed(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);

    /** the candle under the crosshair and its x point, while a highlight is drawn */
    void onCandleHighlighted(CandleEntry entry, DataPoint point);

    /** false while the pull to load older data is possible (first index visible) */
    void onLoadStateChanged(boolean state);

    /** false when a highlight gesture starts, true when the finger is lifted */
    void onTouchStateChanged(boolean state);

    /** true when a gesture starts or ends, false while it scales or flings */
    void onGestureStateChanged(boolean state);

    /** the refresh area of the drag hint was tapped */
    void onRefreshTapped();
}
