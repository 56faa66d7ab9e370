/*
 * Custom view that draws a ring of lineCount rounded bars or dots around its center, with opacity
 * stepping around the ring on each frame. onSizeChanged computes the geometry, and each onDraw
 * call advances one frame. A main-thread runnable reposts itself every duration / lineCount ms to
 * request the next draw. The first draw starts that loop; stop cancels it, and start, visibility
 * changes and window attach restart it. While attached, the view listens on the default EventBus
 * and reloads its skin color on SkinChangeEvent.
 */
package org.veltarel.finance.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.middleware.R;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.SkinChangeEvent;

public class LoadingView extends View {
    private Paint paint;
    private RectF arcRect;

    /**
     * Base color for every bar; onDraw overwrites the alpha separately for each bar.
     */
    private int color;


    /**
     * Must be positive, because it is the frame modulus and also divides the tick delay.
     */
    private int lineCount;

    private float lineWidth; // 矩形线条的宽度
    private float lineLength; // 矩形线条的长度

    private float lineWidthRatio; // 线条宽度比例
    private float lineLengthRatio;// 线条长度比例

    private float width;
    private float height;

    private float offset;//偏移量

    private int currentFrame;

    private boolean animating;

    private long duration; // 动画时长

    private int minAlpha; // 最小透明度

    private int loadingType; // 加载动画的类型


    private Handler handler;
    private Runnable invalidateRunnable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A loadingtype of 0 draws rounded bars, 1 draws dots, and any other value draws nothing.
        // The color defaults to the skin's main text color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        color = typedArray.getColor(R.styleable.LoadingView_loadingColor, SkinManager.getInstance().getColor(R.color.sk_main_text));
        loadingType = typedArray.getInteger(R.styleable.LoadingView_loadingtype, 0);
        lineCount = typedArray.getInteger(R.styleable.LoadingView_loadingCount, LOADING_LINE_COUNT);
        typedArray.recycle();
        initState();
    }

    private void initState() {
        animating = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minAlpha = MIN_S_ALPHA;
        duration = ANIMATION_DURAION;
        lineWidthRatio = LINE_WIDTH_RATIO;
        lineLengthRatio = LINE_LENGTH_RATI0;
        handler = new Handler(Looper.getMainLooper());
        invalidateRunnable = new Runnable() {

            @Override
            public void run() {
                postInvalidate();
                // With 1000 ms and 12 lines, long division gives an 83 ms delay, so one full turn
                // takes about a second.
                handler.postDelayed(this, duration / lineCount);
            }
        };
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Unlike setColor, this requests a redraw immediately.
     */
    public void updateColor(int color) {
        this.color = color;
        invalidate();
    }

    public void resetColor(){
        updateColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
    }

    private static final int LOADING_LINE_COUNT = 12;

    private static final long ANIMATION_DURAION = 1000;

    private static final int MIN_S_ALPHA = 50;

    private static final float LINE_WIDTH_RATIO = 1.0f / 3.0f;

    private static final float LINE_LENGTH_RATI0 = 1.0f / 2.0f;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped until onSizeChanged has built arcRect from non-zero sides.
        if (width == 0 || height == 0 || arcRect == null) {
            return;
        }
        canvas.translate(width / 2, height / 2);
        paint.setColor(color);
        currentFrame = (++currentFrame) % lineCount;
        for (int i = 0; i < lineCount; i++) {
            // Rotations accumulate on the translated canvas, so bar i is drawn at (i + 1) * 360 /
            // lineCount degrees.
            canvas.rotate(360.0f / lineCount);
            // Bars fade going forward from the current frame. With 12 lines, minAlpha 50 and
            // currentFrame 1, bar 1 gets 0 * 205 / 12 + 50 = 50 and bar 0 gets 11 * 205 / 12 + 50
            // = 237, so 255 is never reached.
            int alpha = (int) (((i - currentFrame + lineCount) % lineCount) * (255.0f - minAlpha) / (lineCount) + minAlpha);
            paint.setAlpha(alpha);
            switch (loadingType) {
                case 0:
                    canvas.drawRoundRect(arcRect, lineWidth / 2, lineWidth / 2, paint);
                    break;
                case 1:
                    canvas.drawCircle((arcRect.left + arcRect.right) / 2, (arcRect.top + arcRect.bottom) / 2, lineWidth * 2 / 3, paint);
                    break;
            }
        }
        // Only the first draw after construction posts the runnable; every later frame comes from
        // the runnable itself.
        if (animating) {
            animating = false;
            handler.postDelayed(invalidateRunnable, duration / lineCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        calculateSizes();
    }

    private void calculateSizes() {
        float baseSize = width > height ? height : width;
        // For a 120x100 view: base 100, lineLength 25, lineWidth about 8.33 and offset 37.5. Each
        // bar then spans 25 to 50 units above center, so its outer end touches the shorter edge.
        lineLength = baseSize * lineLengthRatio / 2;
        lineWidth = lineLength * lineWidthRatio;
        offset = baseSize * (1 - lineLengthRatio / 2) / 2;
        arcRect = new RectF(-lineWidth / 2, -(offset + lineLength / 2), lineWidth / 2, -(offset - lineLength / 2));
    }

    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            case GONE:
                stop();
                break;
            case VISIBLE:
            case INVISIBLE:
                start();
                break;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        // animating stays true until the first draw, which starts the loop itself. After a stop it
        // is false, so attaching restarts the loop.
        if (!animating) start();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void start() {
        // Removing pending callbacks first keeps at most one copy of the runnable queued.
        stop();
        // While detached, onAttachedToWindow starts the loop instead.
        if (getWindowToken() != null) {
            handler.post(invalidateRunnable);
        }
    }

    /**
     * EventBus calls this by its method name while the view is registered, which is between attach
     * and detach.
     */
    public void onEvent(SkinChangeEvent skinChangedEvent) {
        if (skinChangedEvent == null) {
            return;
        }
        if (getContext()!=null){
            resetColor();
        }
    }

    public void stop() {
        animating = false;
        handler.removeCallbacks(invalidateRunnable);
    }
}
