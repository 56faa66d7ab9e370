/*
 * A vertical LinearLayout that, on each measure pass, records the width it was offered and keeps a
 * select listener passed in through its setter, with an item-view list that starts empty.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NewVoteView extends LinearLayout {

    private Context context;
    private OnVoteItemSelectListener selectListener;
    private ArrayList<ItemVoteView> itemViews;
    private int measuredWidth;

    public interface OnVoteItemSelectListener {

    }

    public NewVoteView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * All three constructors run this, so every instance is vertical and has a non-null item list,
     * whichever way it was created.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        itemViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from the spec the parent passed, not from getMeasuredWidth(), so with
        // AT_MOST it is the parent's offer rather than the final width.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnVSItemSelectListener(OnVoteItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
