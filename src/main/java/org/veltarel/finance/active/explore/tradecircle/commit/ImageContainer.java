/*
 * A ViewGroup that stacks all its children on the rectangle of its first child, an ImageView, and
 * sizes itself from that image plus its margins. onMeasure measures every visible child and caches
 * the first child's measured size. onLayout reuses that cached size, so it relies on a measure
 * pass having run first.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageContainer extends ViewGroup {

    /**
     * Measured size of the first child, cached in onMeasure for onLayout.
     */
    private int itemWidth;
    private int itemHeight;
    private ImageView imageView;

    public ImageContainer(Context context) {
        this(context,null);
    }

    public ImageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size that the setMeasuredDimension call at the end replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int cCount = getChildCount();
        for(int i=0;i<cCount;i++){
            View child = getChildAt(i);
            if(child.getVisibility()!=GONE){
                // measureChildWithMargins casts each child's params to MarginLayoutParams, which
                // the generateLayoutParams overrides below supply.
                measureChildWithMargins(child,widthMeasureSpec,0,heightMeasureSpec,0);
            }
        }

        // Needs at least one child, and child 0 must be an ImageView. Its size is read even when
        // it is GONE and therefore was not measured in the loop above.
        imageView = (ImageView) getChildAt(0);
        itemWidth=imageView.getMeasuredWidth();
        itemHeight=imageView.getMeasuredHeight();
        MarginLayoutParams lp = (MarginLayoutParams) imageView.getLayoutParams();
        int neededWidth = itemWidth + lp.leftMargin + lp.rightMargin;
        int neededHeight = itemHeight + lp.topMargin + lp.bottomMargin;

        // EXACTLY uses the spec size; any other mode wraps the image. A 300×200 image with 10 px
        // margins on every side gives 320×220.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize
                : neededWidth, heightMode == MeasureSpec.EXACTLY ? heightSize
                : neededHeight);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet)
    {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the container in both directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        //所有子view都按第一个ImageView的位置重叠摆放
        View tempView = getChildAt(0);
        MarginLayoutParams params = (MarginLayoutParams) tempView.getLayoutParams();
        int tempW = itemWidth;
        int tempH =itemHeight;
        int tempL = params.leftMargin;
        int tempT = params.topMargin;
        int tempR = tempW+tempL;
        int tempB = tempH+tempT;
        tempView.layout(tempL, tempT,tempR,tempB);
        // Every other child gets the first child's rectangle, whatever its own measured size.
        // Children are drawn in index order, so later ones cover earlier ones.
        for (int i = 1; i < cCount; i++){
            View child = getChildAt(i);
            child.layout(tempL, tempT, tempR, tempB);
        }
    }
}
