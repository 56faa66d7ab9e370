// Stand-in for MPAndroidChart's MarkerView.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view the chart refreshes with the highlighted entry and places at the highlighted point.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the marker out again for its new content. */
    public void refreshContent(Entry entry, Highlight highlight) {
        requestLayout();
    }

    /** Shows the marker with its top-left corner at the point. */
    public void drawMarker(Canvas canvas, ViewPortHandler viewPortHandler, float posX, float posY) {
        setX(posX);
        setY(posY);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }
}
