package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.BubberEntry;
import com.alnobex.corechart.data.BubbleDataSet;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.TimeIndexedDataSet;
import com.alnobex.corechart.renderer.BubbleBuffer;
import com.alnobex.corechart.renderer3.ChartDataRenderer;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Big-deal chart: one bubble per large order at its time (x) and volume (y), its radius growing
 * with the volume. Bubbles of long-side orders take the data set's bubbleColor, of short-side
 * orders its bubbleBorderColor, others its bubbleTextColor; the touched orders take the chosen
 * colours and are handed to the touch listener.
 */
public class BubbleChart extends BarLineChartBase<TimeIndexedDataSet> {

    /**
     * Told which orders lie under the touch and whether the mark box fits right of them.
     */
    public interface OnBubberTouchListener {
        void onBubberTouch(List<BubberEntry> data, boolean bInBound);

        /** the touch highlight is gone (finger lifted or touch cancelled) */
        void onTouchCancel();
    }

    /** x range of the chart, in seconds from the session start */
    public long xAxisMin;
    public long xAxisMax;

    private OnBubberTouchListener bubberTouchListener;

    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        renderer = new BubbleRenderer();
    }

    public void setOnBubberTouchListener(OnBubberTouchListener listener) {
        bubberTouchListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        customMinX = xAxisMin;
        customMaxX = xAxisMax;
        super.notifyDataSetChanged();
    }

    /**
     * The touched order and the orders placed at the same time are chosen and handed to the
     * listener.
     */
    @Override
    public void setHighlight(Sample highlight) {
        super.setHighlight(highlight);
        if (highlight == null && bubberTouchListener != null) {
            bubberTouchListener.onTouchCancel();
        }
        if (highlight == null || bubberTouchListener == null || data == null) {
            return;
        }
        List<BubberEntry> touched = touchedEntries(highlight.getIndex());
        if (touched.isEmpty()) {
            return;
        }
        float[] pt = new float[]{data.getEntries().get(highlight.getIndex()).value, 0f};
        leftTransformer.toPixels(pt);
        bubberTouchListener.onBubberTouch(touched, pt[0] < getContentRect().centerX());
    }

    private List<BubberEntry> touchedEntries(int index) {
        List<BubberEntry> result = new ArrayList<BubberEntry>();
        BubbleDataSet set = data.getDataSet();
        if (index < 0 || index >= set.getEntryCount() || index >= data.getEntries().size()) {
            return result;
        }
        HashMap<Long, List<Integer>> groups = data.calcAverageLength();
        List<Integer> same = groups == null ? null : groups.get(data.getEntries().get(index).timestamp);
        if (same == null) {
            result.add(set.getEntries().get(index));
        } else {
            for (Integer i : same) {
                if (i >= 0 && i < set.getEntryCount()) {
                    result.add(set.getEntries().get(i));
                }
            }
        }
        return result;
    }

    /**
     * Draws the bubbles of the data set; the highlighted ones in the chosen colours.
     */
    private class BubbleRenderer extends ChartDataRenderer {

        private BubbleBuffer buffer;

        BubbleRenderer() {
            super(BubbleChart.this.animationPhase, BubbleChart.this.viewPortHandler);
        }

        @Override
        public void initBuffers() {
            if (data == null || data.getDataSet() == null) {
                return;
            }
            buffer = new BubbleBuffer(data.getDataSet().getEntryCount() * 2);
        }

        @Override
        public void drawData(Canvas c) {
            draw(c, null);
        }

        @Override
        public void drawHighlighted(Canvas c, Sample[] indices) {
            if (indices == null || indices.length == 0 || indices[0] == null) {
                return;
            }
            draw(c, touchedEntries(indices[0].getIndex()));
        }

        private void draw(Canvas c, List<BubberEntry> chosen) {
            if (data == null || data.getDataSet() == null) {
                return;
            }
            BubbleDataSet set = data.getDataSet();
            List<BubberEntry> entries = set.getEntries();
            List<DataPoint> points = data.getEntries();
            if (buffer == null || buffer.getSize() < entries.size() * 2) {
                initBuffers();
            }
            buffer.fillBuffer(entries, points);
            getTransformer(YAxis.AxisDependency.LEFT).toPixels(buffer.buffer);
            float maxVol = 1f;
            for (BubberEntry e : entries) {
                maxVol = Math.max(maxVol, e.getVol());
            }
            float minRadius = Utils2.dpToPx(3f);
            float maxRadius = Utils2.dpToPx(12f);
            paint.setStyle(Paint.Style.FILL);
            int count = Math.min(entries.size(), points.size());
            for (int i = 0; i < count; i++) {
                BubberEntry e = entries.get(i);
                if (chosen != null && !chosen.contains(e)) {
                    continue;
                }
                float radius = minRadius + (maxRadius - minRadius) * (float) Math.sqrt(e.getVol() / maxVol);
                paint.setColor(colorOf(set, e, chosen != null));
                c.drawCircle(buffer.buffer[i * 2], buffer.buffer[i * 2 + 1], radius, paint);
            }
        }

        /**
         * 1 long side, 0 short side, others both sides; the chosen short and neutral colours are
         * held in the size fields.
         */
        private int colorOf(BubbleDataSet set, BubberEntry e, boolean chosen) {
            if (e.priceType == 1) {
                return chosen ? set.bubbleChoosedColor : set.bubbleColor;
            } else if (e.priceType == 0) {
                return chosen ? set.bubbleMinSize : set.bubbleBorderColor;
            }
            return chosen ? set.bubbleMaxSize : set.bubbleTextColor;
        }

        /** the axis renderers draw the grid; bubbles have none of their own */
        @Override
        public void drawGridLines(Canvas c) {
        }

        /** bubbles have no legend */
        @Override
        public void drawExtraLayers(Canvas c) {
        }
    }
}
