/*
 * Draws an expanding ring centred in the view. startWave runs WaveAnimation linearly for 500 ms,
 * and each animation step stores its fraction in progress and posts a redraw. onDraw turns
 * progress into a ring whose inner edge grows from minRadius towards half the diagonal, while its
 * outer edge stays at half the diagonal. The animation listener makes the view visible when the
 * wave starts and GONE when it ends. onSizeChanged supplies the size that onDraw needs.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 波纹形状的View
 * 从中心向外扩散，动画结束后隐藏.
 */
public class CircleWaveView extends View {
    private final Context context;
    private final Paint paint ;
    private int minRadius;
    private int width;
    private int height;
    private  WaveAnimation waveAnimation;

    public CircleWaveView(Context context) {
        this(context,null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.argb(128,0,0,0));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // dpToPx of 0 gives (int)(0 + 0.5) = 0, so at progress 0 the ring is a full disc out to
        // half the diagonal.
        minRadius = dpToPx(context,0);
        waveAnimation = new WaveAnimation();
        waveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width stays 0 until onSizeChanged has run, so nothing is drawn before the first layout.
        if (width == 0) {
            return;
        }
        // Half the diagonal, so the outer edge reaches the corners; for 200 x 100 it is
        // sqrt(100*100 + 50*50), truncated to 111.
        int maxRadius = (int) Math.sqrt((width/2) * (width/2) + (height/2) * (height/2) );
        radius = (int) (minRadius + (maxRadius-minRadius)*progress);
        strokeWidth = maxRadius-radius;
        // A stroke is centred on its radius, so adding half the width puts the inner edge at the
        // grown radius and the outer edge at maxRadius. With progress 0.5 and maxRadius 111:
        // radius 55, stroke 56, drawn at 83, covering 55 to 111.
        radius = radius + strokeWidth/2;
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(width/2,height/2,radius,paint);
        super.onDraw(canvas);
    }

    private float progress;
    private int strokeWidth;
    private int radius;

    public void startWave(){
        startAnimation(waveAnimation);
    }

    class WaveAnimation extends Animation {
        public WaveAnimation(){
            this.setDuration(500);
            this.setInterpolator(new LinearInterpolator());
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            progress = interpolatedTime;
            postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    public static int dpToPx(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int)(dp*scale + 0.5f);
    }

}
