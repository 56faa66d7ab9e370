/*
 * A Glide bitmap transformation that crops the centred square of the source and scales it to
 * outWidth. It paints that square through a shader onto a pooled outWidth by outHeight bitmap as a
 * rectangle with rounded corners of a density-scaled radius. equals and the disk cache key depend
 * only on the radius.
 */
package org.ellalix.img.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransform extends BitmapTransformation {

    private static final String cacheId = RoundedCornersTransform.class.getName();
    private float radius;
    /**
     * sidpx is multiplied by the system display density; for example, 7 at density 2.0 gives a
     * radius of 14.0 pixels.
     */
    public CircleCropTransform(int sidpx){
        this.radius=Resources.getSystem().getDisplayMetrics().density * sidpx;
    }

    public CircleCropTransform(){
        this(7);
    }

    /**
     * Shared by every transform call on this instance and reset before each use.
     */
    Matrix matrix = new Matrix();
    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        if(bitmap == null){
            return null;
        }
        Bitmap bt = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        int bitmapMinSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 400x300 source with outWidth 150, the square side is 300, the offsets are 50 and
        // 0, and scale 0.5 gives a 150x150 square.
        int leftOffset = (bitmap.getWidth()-bitmapMinSize)/2;
        int topOffset = (bitmap.getHeight()-bitmapMinSize)/2;
        float scale = outWidth / (float)bitmapMinSize;
        matrix.reset();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, leftOffset, topOffset, bitmapMinSize, bitmapMinSize, matrix, true);
        // A fresh ARGB_8888 bitmap of the requested size is created when the pool returns none.
        if (bt == null) {
            bt = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bt);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // the cropped square is scaled to outWidth on both sides
        canvas.drawRoundRect(new RectF(1.0f, 1.0f, outWidth - 1.0f, outWidth - 1.0f), radius, radius, paint);
        // The drawn rectangle is inset by one pixel on each side and uses outWidth for its height
        // too. The scaled copy is only read through the shader, so it is released once drawn.
        bitmap.recycle();
        return bt;
    }

    @Override
    public boolean equals(Object o) {

        if(!(o instanceof CircleCropTransform)){
            return false;
        }else{
            CircleCropTransform circleCropTransform= (CircleCropTransform)o;
            return circleCropTransform.radius == radius;
        }
    }

    @Override
    public int hashCode() {
        return cacheId.hashCode() + (int)radius * 10000 + matrix.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key text is the cache id followed by the float radius, so a radius of 14.0
        // appends 14.0.
        String data = cacheId + radius;
        messageDigest.update(data.getBytes(CHARSET));
    }
}
