/*
 * Finds which drawn line or shape a touch lands on. hitTest walks the list given to setLines and
 * sends each visible entry to a geometry test chosen by its type code. Each test compares the
 * event's raw view coordinates with the entry's point coordinates, so those points must already be
 * in view pixels. Several tests combine a tolerance-padded bounding box with a point-to-line
 * distance. selectLine and clearSelection only rewrite the editStatus flags of the same list.
 */
package com.alnobex.corechart.utils;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.data.KDrawPoint;
import org.ellalix.log.Logger;

import java.util.List;

public class TouchHitTester {
    public List<KDrawLineData> lines;

    /**
     * Ten dp converted to pixels by Utils2.dpToPx. This is the margin most tests allow around a
     * shape.
     */
    public float touchTolerance = Utils2.dpToPx(10.0f);
    /**
     * Scratch rect reused by hitSegmentBox and hitRectangle. Each call overwrites all four sides
     * before reading it.
     */
    private Rect hitRect = new Rect();

    public TouchHitTester() {
    }

    /**
     * 设置 显示的线条
     */
    public void setLines(List<KDrawLineData> lines) {
        // Keeps the caller's list itself, so later changes to that list are seen by every method
        // here.
        this.lines = lines;
    }

    /**
     * Sets editStatus 1 on the entry at index and 0 on every other entry, so an out-of-range index
     * clears them all. setLines must first supply a non-null list, or this throws.
     */
    public void selectLine(int index) {
        for (int i = 0; i < lines.size(); i++) {
            if (i == index) {
                lines.get(i).editStatus = 1;
            } else {
                lines.get(i).editStatus = 0;
            }
        }
    }

    public void clearSelection() {
        for (KDrawLineData kdrawLineData : lines) {
            kdrawLineData.editStatus = 0;
        }
    }

    /**
     * Returns the first matching index in list order, so an earlier entry wins where shapes
     * overlap. Returns -1 when no list is set or nothing matches.
     */
    public int hitTest(MotionEvent event) {
        if (lines == null) {
            return -1;
        }
        for (int index = 0; index < lines.size(); index++) {
            KDrawLineData lineData = lines.get(index);

            // Entries with showStatus 1 are skipped, and type codes with no case never match.
            if (lineData.showStatus != 1) {
                switch (lineData.type) {
                    case 0:
                        if (hitHorizontalLine(lineData, event)) {
                            return index;
                        }
                        break;
                    case 1:
                        if (hitSegment(lineData, event)) {
                            return index;
                        }
                        break;
                    case 2:
                        if (hitBrokenLine(lineData, event)) {
                            return index;
                        }
                        break;
                    case 3:
                        if (hitSlantedSegment(lineData, event)) {
                            return index;
                        }
                        break;
                    case 4:
                        if (hitPolyline(lineData, event) || hitSegment(lineData, event)) {
                            return index;
                        }
                        break;
                    case 5:
                        if (hitCrossLines(lineData, event)) {
                            return index;
                        }
                        break;
                    case 6:
                        if (hitCircle(lineData, event)) {
                            return index;
                        }
                        break;
                    case 7:
                        if (hitEllipse(lineData, event)) {
                            return index;
                        }
                        break;
                    case 8:
                        if (hitPolygon(lineData, event)) {
                            return index;
                        }
                        break;
                    case 9:
                        if (hitHorizontalBand(lineData, event)) {
                            return index;
                        }
                        break;
                    case 10:
                        if (hitRectangle(lineData, event)) {
                            return index;
                        }
                        break;
                }
            }
        }
        return -1;
    }

    /**
     * Only y is checked, so the line spans the full width. The test is inclusive: with tolerance
     * 30 and a line at y 200, touches from y 170 through 230 hit.
     */
    private boolean hitHorizontalLine(KDrawLineData lineData, MotionEvent event) {
        if (Math.abs(event.getY() - (lineData.points.get(0).y)) <= touchTolerance) {
            return true;
        }
        return false;
    }

    private boolean hitCircle(KDrawLineData lineData, MotionEvent event) {
        // The centre is the midpoint of the two x values, at the first point's y, and the radius
        // is half their gap. Squared distances are compared, so no square root is needed. For
        // example, x 100 and 300 at y 50 give centre (200, 50) and radius 100. A touch at (260,
        // 130) gives 3600 + 6400 = 10000, exactly on the edge, so it hits. The whole disc counts,
        // with no tolerance margin.
        float centerX = (lineData.points.get(0).x + lineData.points.get(1).x) / 2f;
        float distance = Math.abs((lineData.points.get(1).x) - (lineData.points.get(0).x)) / 2;
        float centerY = lineData.points.get(0).y;
        double variableDistance = (Math.pow(Math.abs(centerX - event.getX()), 2) + Math.pow(Math.abs(centerY - event.getY()), 2));
        if (variableDistance <= distance * distance) {
            return true;
        }
        return false;
    }

    private boolean hitSlantedSegment(KDrawLineData lineData, MotionEvent event) {
        if (hitSegmentBox(lineData.points.get(0), lineData.points.get(1), event)) {
            return isNearLine(lineData.points.get(0), lineData.points.get(1), event);
        }
        return false;
    }

    /**
     * The line-distance test alone would accept touches far beyond either end, so the padded
     * bounding box first limits hits to the segment's extent.
     */
    private boolean hitSegment(KDrawLineData lineData, MotionEvent event) {
        if (hitSegmentBox(lineData.points.get(0), lineData.points.get(1), event)) {
            return isNearLine(lineData.points.get(0), lineData.points.get(1), event);
        }
        return false;
    }

    /**
     * Needs three points. A touch hits near the line through the first two points, or near the
     * parallel line through the third. There is no box check, so both lines run without end.
     */
    private boolean hitBrokenLine(KDrawLineData lineData, MotionEvent event) {
        if (isNearLine(lineData.points.get(0), lineData.points.get(1), event)) {
            return true;
        }
        if (isNearLineFromPoint(lineData.points.get(0), lineData.points.get(1), lineData.points.get(2), event)) {
            return true;
        }
        return false;
    }

    /**
     * Tests every edge and closes the shape by joining the last point back to the first. Only the
     * edges count, not the interior.
     */
    private boolean hitPolygon(KDrawLineData lineData, MotionEvent event) {
        for (int i = 0; i < lineData.points.size(); i++) {
            KDrawPoint kPoint;
            KDrawPoint mPoint;
            if (i == lineData.points.size() - 1) {
                kPoint = lineData.points.get(i);
                mPoint = lineData.points.get(0);
            } else {
                kPoint = lineData.points.get(i);
                mPoint = lineData.points.get(i + 1);
            }

            if (hitSegmentBox(kPoint, mPoint, event)) {
                if (isNearLine(kPoint, mPoint, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests the open chain of size-1 segments, so fewer than two points never hit.
     */
    private boolean hitPolyline(KDrawLineData lineData, MotionEvent event) {
        for (int i = 0; i < lineData.points.size() - 1; i++) {
            KDrawPoint kPoint = lineData.points.get(i);
            KDrawPoint mPoint = lineData.points.get(i + 1);
            if (hitSegmentBox(kPoint, mPoint, event)) {
                if (isNearLine(kPoint, mPoint, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inside the padded box of the two corner points, a touch hits when it is strictly within
     * tolerance of either point's y or x. Only the four edges of the rectangle they span count,
     * not its middle.
     */
    private boolean hitCrossLines(KDrawLineData lineData, MotionEvent event) {
        if (hitSegmentBox(lineData.points.get(0), lineData.points.get(1), event)) {
            if (Math.abs(event.getY() - (lineData.points.get(0).y)) < touchTolerance || Math.abs(event.getY() - (lineData.points.get(1).y)) < touchTolerance) {
                return true;
            }
            if (Math.abs(event.getX() - (lineData.points.get(0).x)) < touchTolerance || Math.abs(event.getX() - (lineData.points.get(1).x)) < touchTolerance) {
                return true;
            }
        }
        return false;
    }

    private boolean hitEllipse(KDrawLineData lineData, MotionEvent event) {

        KDrawPoint kPoint = lineData.points.get(0);
        KDrawPoint otherPoint = lineData.points.get(1);
        KDrawPoint mPoint = lineData.points.get(2);
        Logger.d("hitTestTouch", kPoint.x, event.getX());
        float handleSize = 50;
        // Builds two ellipses centred at (third point x, first point y). The smaller one reaches
        // 50 pixels inside the leftmost of the first two points, and 50 pixels from the third
        // point toward the first point's y. The larger one reaches 50 pixels beyond both. This
        // fixed margin ignores touchTolerance.
        KDrawPoint p0 = new KDrawPoint(Math.min(kPoint.x, otherPoint.x) + handleSize, kPoint.y);
        KDrawPoint p1 = new KDrawPoint(mPoint.x, kPoint.y < mPoint.y ? mPoint.y - handleSize : mPoint.y + handleSize);
        KDrawPoint p2 = new KDrawPoint(Math.min(kPoint.x, otherPoint.x) - handleSize, kPoint.y);
        KDrawPoint p3 = new KDrawPoint(mPoint.x, kPoint.y < mPoint.y ? mPoint.y + handleSize : mPoint.y - handleSize);
        float centerX = mPoint.x;
        float centerY = kPoint.y;
        if (Math.abs(kPoint.x - mPoint.x) > Math.abs(kPoint.y - mPoint.y)) {
            float outerA = Math.abs(p0.x - p1.x);
            float outerB = Math.abs(p0.y - p1.y);

            float innerA = Math.abs(p2.x - p3.x);
            float innerB = Math.abs(p2.y - p3.y);
            // A hit must lie on or outside the smaller ellipse and on or inside the larger one,
            // which is a band around the outline. For example, points (100, 200), (300, 200) and
            // (200, 300) give centre (200, 200) and semi-axes 50 and 150. A touch at (200, 300)
            // scores 4 against the smaller ellipse and about 0.44 against the larger, so it hits.
            if (Math.pow(event.getX() - centerX, 2) / Math.pow(outerA, 2) + Math.pow(event.getY() - centerY, 2) / Math.pow(outerB, 2) >= 1
                    && Math.pow(event.getX() - centerX, 2) / Math.pow(innerA, 2) + Math.pow(event.getY() - centerY, 2) / Math.pow(innerB, 2) <= 1) {
                return true;
            }
        } else {
            float outerA = Math.abs(p0.x - p1.x);
            float outerB = Math.abs(p0.y - p1.y);

            float innerA = Math.abs(p2.x - p3.x);
            float innerB = Math.abs(p2.y - p3.y);
            if (Math.pow(event.getX() - centerX, 2) / Math.pow(outerA, 2) + Math.pow(event.getY() - centerY, 2) / Math.pow(outerB, 2) >= 1
                    && Math.pow(event.getX() - centerX, 2) / Math.pow(innerA, 2) + Math.pow(event.getY() - centerY, 2) / Math.pow(innerB, 2) <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two horizontal lines at the y values of the first two points. A touch strictly within
     * tolerance of either line hits, at any x.
     */
    private boolean hitHorizontalBand(KDrawLineData lineData, MotionEvent event) {
        if (Math.abs(event.getY() - (lineData.points.get(0).y)) < touchTolerance) {
            return true;
        }

        if (Math.abs(event.getY() - (lineData.points.get(1).y)) < touchTolerance) {
            return true;
        }
        return false;
    }

    /**
     * Reads rectPoint as left, top, right, bottom and pads it by a fixed 5 pixels instead of
     * touchTolerance. A null array means no hit.
     */
    private boolean hitRectangle(KDrawLineData lineData, MotionEvent event) {
        if (lineData.rectPoint == null) {
            return false;
        }

        hitRect.left = lineData.rectPoint[0]-5;
        hitRect.top = lineData.rectPoint[1] -5;
        hitRect.right = lineData.rectPoint[2] +5;
        hitRect.bottom = lineData.rectPoint[3]+5;
        if (hitRect.contains((int) (event.getX()), (int) (event.getY()))) {
            return true;
        }
        return false;
    }

    /**
     * Orders the two points into left/right and top/bottom, truncated to int. The compound -= and
     * += then cast the padded float back to int, so left 100 minus tolerance 27.5 becomes 72. The
     * padding also keeps the box of a horizontal or vertical segment non-empty, which
     * Rect.contains requires.
     */
    private boolean hitSegmentBox(KDrawPoint kPoint, KDrawPoint mPoint, MotionEvent event) {
        if (kPoint.x < mPoint.x) {
            hitRect.left = (int) kPoint.x;
            hitRect.right = (int) mPoint.x;
        } else {
            hitRect.left = (int) mPoint.x;
            hitRect.right = (int) kPoint.x;
        }
        if (kPoint.y < mPoint.y) {
            hitRect.top = (int) kPoint.y;
            hitRect.bottom = (int) mPoint.y;
        } else {
            hitRect.top = (int) mPoint.y;
            hitRect.bottom = (int) kPoint.y;
        }
        hitRect.left -= touchTolerance;
        hitRect.top -= touchTolerance;
        hitRect.right += touchTolerance;
        hitRect.bottom += touchTolerance;
        if (hitRect.contains((int) (event.getX()), (int) (event.getY()))) {
            return true;
        }
        return false;
    }

    /**
     * y is negated so the slope is measured with y growing upward.
     */
    private float slope(KDrawPoint kPoint, KDrawPoint mPoint) {
        // Equal x values would divide by zero, so both callers check for a vertical line first.
        return (-mPoint.y - (-kPoint.y)) * 1f / (mPoint.x - kPoint.x);
    }

    private float intercept(KDrawPoint point, float slope) {
        return -point.y - slope * point.x;
    }

    private boolean isNearLine(KDrawPoint kPoint, KDrawPoint mPoint, MotionEvent event) {
        if (kPoint.x == mPoint.x) {
            return Math.abs(event.getX() - kPoint.x) < touchTolerance;
        }
        float slope = slope(kPoint, mPoint);
        float intercept = intercept(kPoint, slope);
        // Computes |slope*x - Y + b| / sqrt(slope^2 + 1) with Y = -y. For example, points (0, 0)
        // and (100, -100) give slope 1 and intercept 0, so a touch at (50, -40) is |-50 + 40| /
        // sqrt(2), about 7.07, away.
        float distance = (float) (Math.abs(-slope * event.getX() - event.getY() - intercept) / Math.sqrt((double) (slope * slope + 1)));//点到线的距离
        if (distance < touchTolerance) {
            return true;
        }
        return false;
    }

    /**
     * Measures the distance to the line that is parallel to kPoint-mPoint and passes through
     * customPoint. When kPoint-mPoint is vertical, it compares with customPoint's x.
     */
    private boolean isNearLineFromPoint(KDrawPoint kPoint, KDrawPoint mPoint, KDrawPoint customPoint, MotionEvent event) {
        if (kPoint.x == mPoint.x) {
            return Math.abs(event.getX() - customPoint.x) < touchTolerance;
        }
        float slope = slope(kPoint, mPoint);
        float intercept = intercept(customPoint, slope);
        float distance = (float) (Math.abs(-slope * event.getX() - event.getY() - intercept) / Math.sqrt((double) (slope * slope + 1)));
        if (distance < touchTolerance) {
            return true;
        }
        return false;
    }
}
