/*
 * Shows one bitmap at a size chosen from its aspect ratio within configurable limits, cropping
 * very wide or very tall images, and clips it to a rounded rectangle. onMeasure picks the view
 * size and the source rectangle from the image size, which comes from setImageSize or from the
 * bitmap. onSizeChanged then builds a rounded-rectangle mask the size of the view, and onDraw
 * composites the bitmap through that mask. The size-limit setters request no layout and the mask
 * is rebuilt only on a size change, so new limits or a new radius take effect only at those
 * points.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.log.Logger;
import org.veltarel.finance.util.RequestSigner;

public class LimitImageView extends View {
    public LimitImageView(Context context) {
        super(context);
        init();
    }

    public LimitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    Path clipPath;
    RectF dstRect;
    Rect srcRect;
    Rect maskRect;
    Paint paint;
    Bitmap bitmap;
    /**
     * These are the limits in px used by onMeasure: imageWidth is the widest the view gets,
     * boxWidth the height a tall image takes, and frameWidth and frameHeight the smallest width
     * and height.
     */
    public float imageWidth;
    public float boxWidth;
    public float frameWidth;
    public float frameHeight;
    public float cornerRadius;
    private float[] radii;

    private Bitmap maskBitmap;
    private PorterDuffXfermode xfermode;
    /**
     * This flag is only stored and returned through setSuccess and getSuccess; no drawing reads
     * it.
     */
    private boolean success = false;
    private boolean needCropCorner = true;//是否需要剪切圆角,默认都需要


    void init() {
        // The defaults in dp before conversion are 122 for the largest width and height, 40 for
        // the smallest width and height, and 4 for the corner radius.
        imageWidth = RequestSigner.dpToPx(getContext(), 122);
        boxWidth = RequestSigner.dpToPx(getContext(), 122);
        frameWidth = RequestSigner.dpToPx(getContext(), 40);
        frameHeight = RequestSigner.dpToPx(getContext(), 40);
        cornerRadius = RequestSigner.dpToPx(getContext(), 4);
        radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        clipPath = new Path();
        dstRect = new RectF();
        srcRect = new Rect();
        maskRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Logger.logVerbose("TestCircle","===onDraw==");
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = getWidth();
        dstRect.bottom = getHeight();

        maskRect.left = 0;
        maskRect.top = 0;
        maskRect.right = getWidth();
        maskRect.bottom = getHeight();
        // Without a mask, as before the first size change, the bitmap is drawn with square
        // corners.
        if (!needCropCorner || maskBitmap == null) {//判断 不需要剪切圆角直接 draw上去
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            return;
        }
        // An offscreen layer stops DST_IN from erasing whatever was already drawn beneath this
        // view. The mask then trims only the bitmap, keeping its pixels where the mask is opaque,
        // which is inside the rounded rectangle.
        int layerId = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, maskRect, dstRect, paint);
        // The xfermode is cleared so that the next plain draw with this shared paint is not
        // masked.
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);

    }

    public void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            // The copy is a mutable ARGB_8888 bitmap, so the caller's bitmap is never drawn into
            // here.
            bm = bm.copy(Bitmap.Config.ARGB_8888, true);
        }
        this.bitmap = bm;

        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.TRANSPARENT);
            canvas.drawRect(dstRect, p);
        }

        // requestLayout makes onMeasure recompute the size for the new image, unless setImageSize
        // has fixed it.
        requestLayout();
    }

    public void setNeedCropCorner(boolean needCropCorner) {//设置是否裁剪圆角
        this.needCropCorner = needCropCorner;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    float sourceWidth;
    float sourceHeight;
    float viewWidth;
    float viewHeight;
    boolean sizeSet;

    public void setImageSize(float sizeW, float sizeH) {
        this.sourceWidth = sizeW;
        this.sourceHeight = sizeH;
        // Once set, onMeasure uses these values instead of the bitmap's size, and nothing in this
        // class clears sizeSet.
        this.sizeSet = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!sizeSet) {
            updateSourceSize();
        }
        // An explicit zero width from setImageSize skips sizing and keeps the size from super.
        // With no bitmap and no fixed size, the source is a square of imageWidth, which yields a
        // square view at the defaults.
        if (sourceWidth == 0) {
            return;
        }

        // With the defaults at one px per dp, the thresholds are 122/40 = 3.05, 122/122 = 1, 40/40
        // = 1 and 40/122 ≈ 0.33. The third branch therefore cannot match, and only images wider
        // than 3.05 or taller than 0.33 are cropped.
        float horizontalRatio1 = imageWidth / frameHeight;//最大宽度在高度为最小宽度的时候 宽高比
        float horizontalRatio2 = imageWidth / boxWidth;
        float verticalRatio1 = frameWidth / frameHeight;//正方形的时候的宽高比
        float verticalRatio2 = frameWidth / boxWidth;


        float imgRatio = sourceWidth / sourceHeight;
        // Example: a 400×100 image (ratio 4) becomes 122×40 and draws the left 305×100 source
        // pixels (122 × 100 / 40 = 305), so its right side is cut off.
        if (imgRatio > horizontalRatio1) {//横屏
            viewWidth = imageWidth;
            viewHeight = frameHeight;
            setSrcRect(0, 0, (int) (imageWidth * sourceHeight / frameHeight), (int) sourceHeight);//横向裁剪
        } else if (imgRatio >= horizontalRatio2 && imgRatio <= horizontalRatio1) {//横屏
            // A source narrower than frameWidth takes the minimum width and any other takes the
            // maximum, with height following the ratio. Example: 300×200 (ratio 1.5) gives a view
            // 122 wide and 81 high.
            viewWidth = sourceWidth < frameWidth ? frameWidth : imageWidth;
            viewHeight = viewWidth / imgRatio;
            setSrcRect(0, 0, (int) sourceWidth, (int) sourceHeight);
        } else if (imgRatio > verticalRatio1 && imgRatio < horizontalRatio2) {//横屏
            viewHeight = sourceHeight < frameHeight ? frameHeight : boxWidth;
            viewWidth = viewHeight * imgRatio;
            setSrcRect(0, 0, (int) sourceWidth, (int) sourceHeight);
        } else if (imgRatio >= verticalRatio2 && imgRatio <= verticalRatio1) {//竖屏
            // Example: 200×400 (ratio 0.5) is taller than frameHeight, so the height is 122 and
            // the width 61, drawing the whole image.
            viewHeight = sourceHeight < frameHeight ? frameHeight : boxWidth;
            viewWidth = viewHeight * imgRatio;
            setSrcRect(0, 0, (int) sourceWidth, (int) sourceHeight);
        } else {//竖屏 ratio最小值在宽度为frameWidth 高度为最大值的时候提供比例用于剪切
            // Example: 100×1000 (ratio 0.1) becomes 40×122 and draws the top 100×305 source pixels
            // (122 × 100 / 40 = 305).
            viewWidth = frameWidth;
            viewHeight = boxWidth;
            setSrcRect(0, 0, (int) sourceWidth, (int) (boxWidth * sourceWidth / frameWidth));//竖向裁剪
        }
        // Values are truncated to whole pixels, and this size replaces whatever super measured
        // from the parent's specs.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    public void setSrcRect(int left, int top, int right, int bottom) {
        srcRect.left = left;
        srcRect.top = top;
        srcRect.right = right;
        srcRect.bottom = bottom;
    }

    public void setBoxSize(float boxW, float imageW) {
        // Neither this method nor setFrameSize requests a layout, so new limits apply at the next
        // measure.
        boxWidth = boxW;
        imageWidth = imageW;
    }

    public void setFrameSize(float frameH, float frameW) {
        frameHeight = frameH;
        frameWidth = frameW;
    }

    /**
     * The size range callers give as (smaller, larger) width in px: the same as setBoxSize.
     */
    public void setSizeRange(float boxW, float imageW) {
        setBoxSize(boxW, imageW);
    }

    /**
     * The minimum size in px, height then width: the same as setFrameSize.
     */
    public void setMinSize(float frameH, float frameW) {
        setFrameSize(frameH, frameW);
    }

    /**
     * Sizes the view for an image of w × h before (or instead of) its bitmap: the same as
     * setImageSize.
     */
    public void createMask(int w, int h) {
        setImageSize(w, h);
    }

    public void setRadus(float radus) {
        // Only cornerRadius, converted from dp here, is read by buildMask. The mask is rebuilt
        // only on a size change, so an already sized view keeps its old corners until then.
        cornerRadius = RequestSigner.dpToPx(getContext(), radus);
        radii = new float[]{radus, radus, radus, radus, radus, radus, radus, radus};
    }

    public void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

    public boolean getSuccess() {
        return success;
    }

    void updateSourceSize() {
        if (bitmap != null) {
            sourceWidth = bitmap.getWidth();
            sourceHeight = bitmap.getHeight();
        } else {
            sourceWidth = imageWidth;
            sourceHeight = imageWidth;
        }
    }

    public int[] getRealWidthHeight() {
        int[] size = new int[2];
        // This repeats onMeasure's sizing for the stored source size without measuring, truncating
        // each value to an int. Before any measure or setImageSize both source values are 0, so
        // the ratio is NaN, every comparison fails, and the result is frameWidth by boxWidth.
        float horizontalRatio1 = imageWidth / frameHeight;//最大宽度在高度为最小宽度的时候 宽高比
        float horizontalRatio2 = imageWidth / boxWidth;
        float verticalRatio1 = frameWidth / frameHeight;//正方形的时候的宽高比
        float verticalRatio2 = frameWidth / boxWidth;

        float imgRatio = sourceWidth / sourceHeight;
        if (imgRatio > horizontalRatio1) {//横屏
            size[0] = (int) imageWidth;
            size[1] = (int) frameHeight;
        } else if (imgRatio >= horizontalRatio2 && imgRatio <= horizontalRatio1) {
            size[0] = sourceWidth < frameWidth ? (int) frameWidth : (int) imageWidth;
            size[1] = (int) (size[0] / imgRatio);
        } else if (imgRatio > verticalRatio1 && imgRatio < horizontalRatio2) {
            size[1] = sourceHeight < frameHeight ? (int) frameHeight : (int) boxWidth;
            size[0] = (int) (size[1] * imgRatio);
        } else if (imgRatio >= verticalRatio2 && imgRatio <= verticalRatio1) {
            size[1] = sourceHeight < frameHeight ? (int) frameHeight : (int) boxWidth;
            size[0] = (int) (size[1] * imgRatio);
        } else {//竖屏 ratio最小值在宽度为frameWidth 高度为最大值的时候提供比例用于剪切
            size[0] = (int) frameWidth;
            size[1] = (int) boxWidth;
        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size cannot back a bitmap. With cropping off, no mask is built, so turning
        // cropping on later leaves the image uncropped until the next size change.
        if (w == 0 || h == 0 || !needCropCorner) {
            return;
        }
        maskBitmap = buildMask(w, h);
    }

    // 裁切的是和View一样大的圆角矩形
    private Bitmap buildMask(int w, int h) {
        Bitmap outputMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputMask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        RectF boundRect = new RectF(0, 0, w, h);

        // White matters only for its full alpha: DST_IN in onDraw keeps the image where the mask
        // is opaque, so only the rounded corners are cut away.
        canvas.drawRoundRect(boundRect, cornerRadius, cornerRadius, paint);
        return outputMask;
    }

}
