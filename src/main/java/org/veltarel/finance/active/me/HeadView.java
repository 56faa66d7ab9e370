/*
 * A ViewGroup that creates one Paint in each of its three constructors and keeps a list of
 * ImageView references; its layout pass places nothing and its draw pass defers to the superclass.
 */
package org.veltarel.finance.active.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class HeadView extends ViewGroup {


    Paint paint;
    /**
     * Starts empty and is read only by onDraw.
     */
    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    public HeadView(Context context) {
        super(context);
        // initPaint does not read the attribute set, so passing null here behaves the same as the
        // other constructors.
        initPaint(null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs);

    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Every constructor ends here, so paint is non-null once construction finishes.
     */
    private void initPaint(AttributeSet attrs) {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < imageViews.size(); i++) {

        }
    }

}
