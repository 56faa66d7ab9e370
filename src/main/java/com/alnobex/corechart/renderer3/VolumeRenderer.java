package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.BufferRenderer;
import com.alnobex.corechart.renderer.CandleHighBuffer;
import com.alnobex.corechart.renderer.CandleShadowBuffer;
import com.alnobex.corechart.renderer.VolumeBarBuffer;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Volume bars. Type 0 draws them under a K-line chart, one bar per candle in the candle's rise or
 * fall colour; type 8 draws thin bars at the times of a time-share chart; type 208 draws the
 * volume of a volume chart over the whole content. Bars of a candle that closed above its open
 * take the rise colour.
 */
public class VolumeRenderer extends IndicatorPaneRenderer {

    private BufferRenderer<CandleEntry> buffer;

    public VolumeRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "VOL";
    }

    @Override
    protected String getLineLabel(int i) {
        return "VOL:";
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        return new float[]{e.getmVolume()};
    }

    @Override
    public void initBuffers() {
        super.initBuffers();
        if (chart.getCandleData() == null || chart.getCandleData().getDataSet() == null) {
            return;
        }
        int size = chart.getCandleData().getDataSet().getSize() * 4;
        if (type == 8) {
            buffer = new CandleShadowBuffer(size);
        } else if (type == 208) {
            buffer = new VolumeBarBuffer(size);
        } else {
            CandleHighBuffer bars = new CandleHighBuffer(size);
            bars.setOffset(chart.getCandleData().getDataSet().getBarWidthRatio());
            buffer = bars;
        }
    }

    @Override
    public void drawData(Canvas c) {
        if (chart.getCandleData() == null || chart.getCandleData().getDataSet() == null) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        if (buffer == null || buffer.getSize() < set.getSize() * 4) {
            initBuffers();
        }
        int[] range = visibleRange(set);
        List<CandleEntry> entries = set.getEntries();
        List<DataPoint> points = chart.getCandleData().getEntries();
        buffer.setScale(animationPhase.getPhaseX(), animationPhase.getPhaseY());
        buffer.setMinX(range[0]);
        buffer.setMaxX(range[1]);
        try {
            if (buffer instanceof CandleShadowBuffer) {
                ((CandleShadowBuffer) buffer).fillBuffer(entries, points);
            } else if (buffer instanceof VolumeBarBuffer) {
                ((VolumeBarBuffer) buffer).fillBuffer(entries);
            } else {
                ((CandleHighBuffer) buffer).fillBuffer(entries);
            }
        } catch (Exception e) {
            return;
        }
        MatrixHelper trans;
        if (type == 208) {
            trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
            trans.toPixelsForMode(buffer.buffer, 403);
        } else {
            trans = chart.getTransformer(YAxis.AxisDependency.RIGHT);
            trans.toPixelsForMode(buffer.buffer, 402);
        }
        // the bars stand on the bottom of their band: the zero line of the transform
        float[] zero = new float[]{0f, 0f};
        trans.toPixelsForMode(zero, type == 208 ? 403 : 402);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(Utils2.dpToPx(1f));
        int count = range[1] - range[0];
        for (int k = 0; k < count; k++) {
            int j = k * 4;
            if (j + 3 >= buffer.buffer.length) {
                break;
            }
            CandleEntry e = entries.get(range[0] + k);
            paint.setColor(e.getClose() >= e.getOpen() ? set.riseColor : set.fallColor);
            float left = buffer.buffer[j];
            float top = buffer.buffer[j + 1];
            float right = buffer.buffer[j + 2];
            if (right - left < 1f) {
                c.drawLine(left, top, left, zero[1], paint);
            } else {
                c.drawRect(left, top, right, zero[1], paint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        if (type == 208) {
            return;
        }
        super.drawHighlighted(c, indices);
    }

    @Override
    public void drawExtraLayers(Canvas c) {
        if (type == 208) {
            return;
        }
        super.drawExtraLayers(c);
    }
}
