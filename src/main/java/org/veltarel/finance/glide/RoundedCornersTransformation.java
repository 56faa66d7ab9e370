/*
 * Glide bitmap transformation that copies the source into a same-sized ARGB_8888 bitmap through a
 * clamped BitmapShader. It fills a shape whose only rounded corner is the bottom-right one, using
 * the given pixel radius. The radius also drives equals, hashCode and the disk-cache key, so Glide
 * treats instances with equal radii as the same transformation.
 */
package org.veltarel.finance.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private static final String ID = "org.veltarel.finance.g.a";

    private BitmapPool bitmapPool;

    /**
     * 圆角半径(像素)
     */
    private int radius;

    /**
     * Twice the radius: the side of the square that bounds the quarter-circle arc.
     */
    private int diameter;

    /**
     * @param radiusInPx 缩放后圆角的大小,本转换类本身不会根据context,dpi进行转换,如果有需要请自行转换
     */
    public RoundedCornersTransformation(Context context, int radiusInPx) {
        this(Glide.get(context).getBitmapPool(), radiusInPx);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radiusInPx) {
        this.bitmapPool = pool;
        this.radius = radiusInPx;
        this.diameter = this.radius * 2;
    }

    private void drawShape(Canvas canvas, Paint paint, float w, float h) {
            drawRoundedRect(canvas, paint, w, h);
    }

    private void drawRoundedRect(Canvas canvas, Paint paint, float w, float h) {
        // Draw the rounded corners
        canvas.drawRect(new RectF(0, 0, w, h - radius), paint);
        canvas.drawRect(new RectF(0, h - radius, w - radius, h), paint);

        // Angles run clockwise from the positive x axis, so a 0 to 90 sweep with the center
        // included fills the lower-right quarter of the circle; with the example above, its bounds
        // are (80,60,100,80).
        canvas.drawArc(new RectF(w - diameter, h - diameter, w, h), 0, 90, true, paint);
    }


    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width = source.getWidth();
        int height = source.getHeight();

        // A pooled bitmap of the same size and config is reused when one is available; otherwise a
        // new one is allocated.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawShape(canvas, paint, width, height);
        // The result is wrapped so that Glide can return the bitmap to the same pool when it is
        // released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return other.radius == radius && other.diameter == diameter;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 10000 + diameter * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key bytes are ID followed by the radius and diameter digits; for example, radius 10
        // appends "1020". CHARSET is the constant supplied by Glide's Key interface.
        messageDigest.update((ID + radius + diameter).getBytes(CHARSET));
    }
}
