/*
 * An ImageView that takes the width its parent offers and a height that keeps the drawable's
 * aspect ratio; it also holds a Bitmap and a file path that callers set and read back.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DataImageView extends ImageView {
    private Bitmap bitmap;

    private String absolutePath;

    public DataImageView(Context context) {
        this(context, null);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使用自适应的大小来显示图片
        Drawable drawable = getDrawable();
        // With a width of 1080 and a 400 by 300 drawable, the height is ceil(1080 * 300 / 400) =
        // 810. With no drawable, ImageView's normal measuring runs.
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math
                    .ceil((float) width * (float) drawable.getIntrinsicHeight()
                            / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
