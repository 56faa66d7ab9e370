/*
 * Converts user-drawn chart lines between the chart library's KDrawLineData and the app's
 * KLChartBaseModule. toLineModule turns a stored drawing into an editable module. toDrawLineData
 * goes the other way and also maps each pixel point to a chart index and value through the
 * left-axis transformer. It records each x index relative to the data count, which ChartLineCache
 * later uses to reposition drawings after new candles arrive. convertGoldenValues copies
 * golden-value lists on their own.
 */
package org.veltarel.finance.active.markets.utils;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.KDrawGoldenValue;
import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.data.KDrawPoint;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.active.markets.quotes.module.KPointModule;
import org.veltarel.finance.active.markets.quotes.widget.KLChartBaseModule;

/**
 * 图表数据转换
 *
 */

public class ChartDataConverter {


    /**
     * Points and golden values are copied into new lists, and each point's x is written to both x
     * and sourxX. sourcePos is stored unchanged. A null points or goldenValue list on lineData
     * throws.
     */
    public KLChartBaseModule toLineModule(KDrawLineData lineData, int sourcePos) {

        KLChartBaseModule module = new KLChartBaseModule();

        module.editStatus = 1;
        module.strokeWidth = lineData.storkWidth;
        module.showStatus = lineData.showStatus;
        module.rectPoint = lineData.rectPoint;
        module.points = new ArrayList();
        module.goldenValue = new ArrayList<>();
        for (KDrawPoint point : lineData.points) {
            KPointModule pointData = new KPointModule();
            pointData.x = point.x;
            pointData.sourxX = point.x;
            pointData.y = point.y;
            module.points.add(pointData);
        }
        for (KDrawGoldenValue value : lineData.goldenValue) {
            KLGoldenValue goldenValue = new KLGoldenValue();
            goldenValue.checked = value.checked;
            goldenValue.value = value.value;

            module.goldenValue.add(goldenValue);
        }
        module.textSize = lineData.textSize;
        module.text = lineData.text;

        module.color = lineData.color;
        module.type = lineData.type;
        module.lineType = lineData.lineType;
        module.fontType = lineData.fontType;
        module.isAddData = false;

        module.sourcePos = sourcePos;

        return module;
    }

    public KDrawLineData toDrawLineData(KLChartBaseModule module, ArrayList<DataPoint> dataPoints, CandleStickChart
            chartView) {
        // Flat x,y pairs: 3 points give a length of 6, with point k at indexes 2k and 2k+1.
        float[] floats = new float[module.points.size() * 2];

        // The length is always even, so stepping by 2 up to length−1 visits each pair once: length
        // 6 gives i = 0, 2, 4.
        for (int i = 0; i < floats.length - 1; i += 2) {
            floats[i] = module.points.get(i / 2).x * 1.0f;
            floats[i + 1] = module.points.get(i / 2).y * 1.0f;
        }

        KDrawLineData lineData = new KDrawLineData();

        lineData.color = module.color;
        lineData.rectPoint = module.rectPoint;
        lineData.storkWidth = module.strokeWidth;
        lineData.type = module.type;
        lineData.text = module.text;
        lineData.textSize = module.textSize;
        lineData.showStatus = module.showStatus;
        lineData.lineType = module.lineType;
        lineData.fontType = module.fontType;
        // Takes the timestamp of the second-to-last data point, for example index 98 of 100. With
        // 2 or fewer points, lastTimestamp keeps its default.
        if (dataPoints.size() > 2) {
            lineData.lastTimestamp = dataPoints.get(dataPoints.size() - 2).timestamp;
        }

        lineData.points = new ArrayList<>();
        lineData.goldenValue = new ArrayList<>();
        for (int i = 0; i < module.points.size(); i++) {
            float[] dd = new float[]{module.points.get(i).x, module.points.get(i).y};
            // The transformer rewrites dd in place from pixel to chart coordinates, which is why
            // dd[0] and dd[1] are read afterwards as index and value.
            chartView.getTransformer(YAxis.AxisDependency.LEFT).fromPixelsForMode(dd, 401);
            KDrawPoint point = new KDrawPoint();
            point.x = module.points.get(i).x;
            point.y = module.points.get(i).y;
            // Example with 100 data points: a converted x of 94.6 rounds to 95, and xIndexToLast
            // becomes 95 − 98 = −3.
            point.xIndex = Math.round(dd[0]);
            point.xIndexToLast = point.xIndex - (dataPoints.size() - 2);
            point.yValue = dd[1];
            // This uses the pixel x stored in floats, truncated to int, minus the full data count,
            // not the converted index.
            point.toLastRecordIndex = (int) floats[i * 2] - dataPoints.size();
            lineData.points.add(point);
        }

        for (KLGoldenValue goldenValue : module.goldenValue) {
            KDrawGoldenValue lineGoldenValue = new KDrawGoldenValue();
            lineGoldenValue.checked = goldenValue.checked;
            lineGoldenValue.value = goldenValue.value;
            lineData.goldenValue.add(lineGoldenValue);
        }

        return lineData;
    }

    /**
     * Returns a new list with one copy per input entry; an empty input gives an empty list and a
     * null input throws.
     */
    public List<KLGoldenValue> convertGoldenValues(List<KDrawGoldenValue> kDrawGoldenValues) {
        List<KLGoldenValue> result = new ArrayList<>();
        for (KDrawGoldenValue value : kDrawGoldenValues) {
            KLGoldenValue goldenValue = new KLGoldenValue();
            goldenValue.checked = value.checked;
            goldenValue.value = value.value;
            result.add(goldenValue);
        }
        return result;
    }

}
