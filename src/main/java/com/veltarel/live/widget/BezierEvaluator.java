/*
 * Computes points on a cubic Bézier curve for animating a PointF, running from the animation's
 * start value to its end value and bent by two control points fixed at construction.
 */
package com.veltarel.live.widget;

import android.graphics.PointF;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * 贝塞尔曲线计算工具
 * */

class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF controlPoint1;
    private PointF controlPoint2;

    BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // 获取当前时间点的x,y坐标
        PointF point = new PointF();

        // leftTime is 1 - t, so fraction 0 returns startValue and fraction 1 returns endValue.
        // Example: at 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
        float leftTime = 1 - fraction;

        // 贝塞尔曲线 p0*(1-t)^3 + p1*3*t*(1-t)^2+ p2 * 3*t^2*(1-t) + p3*t^3, t∈[0,1]

        point.x = leftTime * leftTime * leftTime * (startValue.x)
                + 3 * leftTime * leftTime * fraction * (controlPoint1.x)
                + 3 * leftTime * fraction * fraction * (controlPoint2.x)
                + fraction * fraction * fraction * (endValue.x);

        point.y = leftTime * leftTime * leftTime * (startValue.y)
                + 3 * leftTime * leftTime * fraction * (controlPoint1.y)
                + 3 * leftTime * fraction * fraction * (controlPoint2.y)
                + fraction * fraction * fraction * (endValue.y);

        return point;
    }

}
