/*
 * A Glide bitmap transformation that rounds a chosen set of corners by a density-scaled integer
 * radius. Shape 1 hands the work to Glide's TransformationUtils.roundedCorners. The other shapes
 * paint the source through a shader onto a pooled bitmap of the same size, where drawShape rounds
 * all four corners and then squares off two of them. equals, hashCode and the disk cache key all
 * combine radius and shape.
 */
package org.ellalix.img.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Description: 图片圆角处理
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String cacheId = "org.ellalix.img.a.a";
    /**
     * Radius in pixels, truncated: 3 dp at density 2.75 gives 8.25, which is stored as 8.
     */
    private int radius;
    /**
     * Selects the rounded corners: 1 all, 2 top, 3 bottom, 4 left, 5 right.
     */
    private int shape;
    public RoundedCornersTransform(){
        // Defaults to a zero radius and shape 1.
        this(0, 1);
    }
    public RoundedCornersTransform(int sidpx, int shape){
        this.radius=(int)(Resources.getSystem().getDisplayMetrics().density * sidpx);
        this.shape = shape;
    }
    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 1: 四个角都是圆角
        if(shape == 1) return TransformationUtils.roundedCorners(pool, toTransform, radius);
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the pooled bitmap as having alpha, which the corners left outside the drawn shapes
        // rely on.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        drawShape(canvas, paint, width, height);
        return bitmap;
    }

    /**
     * 绘制特定区域的矩形
     * 具体思路：先绘制圆角矩形，然后覆盖多余的圆角。
     */
    private void drawShape(Canvas canvas, Paint paint, int width, int height) {
        // The second, square rectangle repaints the source over the two corners that should stay
        // square. With radius 20 on a 100x80 image, case 2 fills y from 20 to 80 and covers both
        // lower rounded corners. Any shape value other than 2 to 5 draws nothing here.
        switch (shape) {
            case 2: //上方两角
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                canvas.drawRect(new RectF(0, radius, width, height), paint);
                break;
            case 3://下方两角
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width, height-radius), paint);
                break;
            case 4://左侧两角
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                canvas.drawRect(new RectF(radius, 0, width, height), paint);

                break;
            case 5://右侧两角
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width-radius, height), paint);
                break;
        }
    }
    @Override
    public boolean equals(Object o) {
        if(o instanceof RoundedCornersTransform){
            RoundedCornersTransform roundedCornersTransform = (RoundedCornersTransform)o;
            return roundedCornersTransform.radius == radius && roundedCornersTransform.shape == shape;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For radius 8 and shape 2, this adds 80000 plus 20 to the id's hash.
        return cacheId.hashCode() + radius * 10000 + shape * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Radius and shape are appended as decimal text, so radius 8 and shape 2 append 82.
        String data = cacheId + radius + shape;
        messageDigest.update(data.getBytes(CHARSET));
    }
}
