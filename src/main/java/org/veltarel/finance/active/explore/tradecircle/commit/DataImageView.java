/*
 * An ImageView that also holds a file path and a Bitmap for its owner. When it has a drawable, it
 * sets its height so the drawable keeps its aspect ratio at the width it is offered.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带有路径和bitmap数据的imageview
 *
 */

public class DataImageView extends ImageView {
    // 绝对路径
    private String absolutePath;

    //bitmap数据
    private Bitmap bitmap;

    public DataImageView(Context context) {
        this(context, null);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The path and bitmap are only stored here; the view never reads them itself.
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String path) {
        this.absolutePath = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is the spec's size whatever its mode, and height = ceil(width ×
            // intrinsicHeight / intrinsicWidth). For a 400×300 drawable offered 1080 px, that
            // gives 810.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // Without a drawable, the normal ImageView measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
