package org.veltarel.finance.view.subscribe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of equal cells, COLUMNS to a row, with a gap between cells;
 * the height wraps the rows.
 */
public class GridFlowLayout extends ViewGroup {
    protected static final int COLUMNS = 4;
    protected final int gap;
    private int rowHeight;

    public GridFlowLayout(Context context) {
        this(context, null);
    }

    public GridFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    protected int cellWidth(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1);
        return Math.max(0, inner / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellWidth(width);
        rowHeight = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            visible++;
        }
        int rows = (visible + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * rowHeight + Math.max(0, rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int row = index / COLUMNS;
            int column = index % COLUMNS;
            int left = getPaddingLeft() + column * (cell + gap);
            int top = getPaddingTop() + row * (rowHeight + gap);
            child.layout(left, top, left + cell, top + child.getMeasuredHeight());
            index++;
        }
    }
}
