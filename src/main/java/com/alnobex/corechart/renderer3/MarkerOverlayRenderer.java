package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.data.KDrawPoint;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

/**
 * Draws the lines the user drew on a K-line chart. Their points are in pixels. By type: 0 a
 * horizontal line through the first point, 5 a horizontal and a vertical line through it, 6 a
 * circle over the first two points' x span, 7 an ellipse in their box, 8 a closed polygon, 9 a
 * band between two horizontal lines, 10 a rectangle; the others join their points. Hidden lines
 * are skipped; a line being edited shows its points.
 */
public class MarkerOverlayRenderer {

    private final CandleChart chart;
    private List<KDrawLineData> markers;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public MarkerOverlayRenderer(CandleChart chart) {
        this.chart = chart;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMarkers(List<KDrawLineData> markers) {
        this.markers = markers;
    }

    public void drawData(Canvas c) {
        if (markers == null) {
            return;
        }
        float left = chart.getContentRect().left;
        float right = chart.getContentRect().right;
        for (KDrawLineData line : markers) {
            if (line == null || line.showStatus == KDrawLineData.DISMISS || line.points == null || line.points.isEmpty()) {
                continue;
            }
            paint.setColor(line.color);
            paint.setStrokeWidth(line.storkWidth);
            paint.setStyle(Paint.Style.STROKE);
            List<KDrawPoint> pts = line.points;
            KDrawPoint p0 = pts.get(0);
            path.reset();
            switch (line.type) {
                case 0:
                    c.drawLine(left, p0.y, right, p0.y, paint);
                    break;
                case 5:
                    c.drawLine(left, p0.y, right, p0.y, paint);
                    c.drawLine(p0.x, chart.getContentRect().top, p0.x, chart.getContentRect().bottom, paint);
                    break;
                case 6:
                    if (pts.size() > 1) {
                        float r = Math.abs(pts.get(1).x - p0.x) / 2f;
                        c.drawCircle((p0.x + pts.get(1).x) / 2f, p0.y, r, paint);
                    }
                    break;
                case 7:
                    if (pts.size() > 1) {
                        rect.set(Math.min(p0.x, pts.get(1).x), Math.min(p0.y, pts.get(1).y),
                                Math.max(p0.x, pts.get(1).x), Math.max(p0.y, pts.get(1).y));
                        c.drawOval(rect, paint);
                    }
                    break;
                case 9:
                    c.drawLine(left, p0.y, right, p0.y, paint);
                    if (pts.size() > 1) {
                        c.drawLine(left, pts.get(1).y, right, pts.get(1).y, paint);
                    }
                    break;
                case 10:
                    if (pts.size() > 1) {
                        rect.set(Math.min(p0.x, pts.get(1).x), Math.min(p0.y, pts.get(1).y),
                                Math.max(p0.x, pts.get(1).x), Math.max(p0.y, pts.get(1).y));
                        c.drawRect(rect, paint);
                    }
                    break;
                default:
                    path.moveTo(p0.x, p0.y);
                    for (int i = 1; i < pts.size(); i++) {
                        path.lineTo(pts.get(i).x, pts.get(i).y);
                    }
                    if (line.type == 8) {
                        path.close();
                    }
                    c.drawPath(path, paint);
                    break;
            }
            if (line.editStatus == KDrawLineData.EDIT) {
                paint.setStyle(Paint.Style.FILL);
                float radius = Utils2.dpToPx(4f);
                for (KDrawPoint p : pts) {
                    c.drawCircle(p.x, p.y, radius, paint);
                }
            }
        }
    }
}
