/*
 * Arranges children left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure walks the visible children to find the widest row and
 * the sum of row heights. onLayout repeats the same wrap test against the final width, stores the
 * rows and their heights in two parallel lists, then places each child row by row. Children must
 * carry MarginLayoutParams, which the generateLayoutParams overrides supply, because both passes
 * cast to that type.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Row i of the last layout pass; rowHeights holds its height at the same index, and both lists
     * are cleared and rebuilt on every onLayout.
     */
    private List<List<View>> rows = new ArrayList();
    private List<Integer> rowHeights = new ArrayList();

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Wrapping any incoming params in MarginLayoutParams keeps the casts in onMeasure and onLayout
     * from failing for children added in code.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        int totalHeight = 0;
        int lineHeight = 0;
        int lineWidth = 0;
        int maxWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() == View.GONE) {
                // A GONE child in last place would skip the closing step below, so it closes the
                // current row here instead.
                if (index == childCount - 1) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    totalHeight += lineHeight;
                }
                continue;
            }
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int newLineWidth = childAt.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int newLineHeight = childAt.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            // Example with size 300 and children 120x40, 120x50 and 120x30, all margins 0: the
            // first two share a row 240 wide and 50 tall. The third wraps, adding 50 to
            // totalHeight, and as the last child adds its own 30, giving 240 by 80. When the spec
            // size is 0, every child with nonzero width wraps.
            if (lineWidth + newLineWidth > size) {
                // the child does not fit and starts a new line
                maxWidth = Math.max(maxWidth, Math.max(lineWidth, newLineWidth));
                totalHeight += lineHeight;
            } else {
                newLineWidth += lineWidth;
                newLineHeight = Math.max(lineHeight, newLineHeight);
            }
            if (index == childCount - 1) {
                maxWidth = Math.max(maxWidth, newLineWidth);
                totalHeight += newLineHeight;
            }
            lineHeight = newLineHeight;
            lineWidth = newLineWidth;
        }
        // In any mode but EXACTLY, the content size is reported.
        if (mode != MeasureSpec.EXACTLY) {
            size = maxWidth;
        }
        if (mode2 != MeasureSpec.EXACTLY) {
            size2 = totalHeight;
        }
        setMeasuredDimension(size, size2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.rows.clear();
        this.rowHeights.clear();
        int width = getWidth();
        List<View> arrayList = new ArrayList<>();
        int childCount = getChildCount();
        int lineHeight = 0;
        int lineWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Same wrap test as onMeasure but against getWidth(); if the first visible child is
            // already wider than that, an empty row of height 0 is pushed before it, which shifts
            // nothing.
            if (lineWidth + measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin > width) {
                this.rowHeights.add(Integer.valueOf(lineHeight));
                this.rows.add(arrayList);
                lineHeight = 0;
                lineWidth = 0;
                arrayList = new ArrayList<>();
            }
            int newLineWidth = lineWidth + measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            lineHeight = Math.max(lineHeight, measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
            arrayList.add(childAt);
            lineWidth = newLineWidth;
        }
        // The row still being filled is closed after the loop; with no visible children this
        // leaves one empty row of height 0.
        this.rowHeights.add(Integer.valueOf(lineHeight));
        this.rows.add(arrayList);
        int size = this.rows.size();
        int row = 0;
        int rowTop = 0;
        // Rows stack from the layout's own top at y 0, each starting at x 0, and every row
        // advances rowTop by its tallest child plus that child's vertical margins.
        while (row < size) {
            List<View> list = this.rows.get(row);
            int intValue = this.rowHeights.get(row).intValue();
            int currentTop = rowTop;
            int currentLeft = 0;
            for (int position = 0; position < list.size(); position++) {
                View view = list.get(position);
                // GONE children are not placed and do not advance currentLeft.
                if (view.getVisibility() != View.GONE) {
                    MarginLayoutParams marginLayoutParams2 = (MarginLayoutParams) view.getLayoutParams();
                    int childLeft = currentLeft + marginLayoutParams2.leftMargin;
                    // Children sit at the row top plus their top margin, so shorter ones stay
                    // top-aligned rather than centered in the row.
                    int childTop = currentTop + marginLayoutParams2.topMargin;
                    int measuredWidth2 = view.getMeasuredWidth() + childLeft;
                    int measuredHeight2 = view.getMeasuredHeight() + childTop;
                    view.layout(childLeft, childTop, measuredWidth2, measuredHeight2);
                    currentLeft += view.getMeasuredWidth() + marginLayoutParams2.rightMargin + marginLayoutParams2.leftMargin;
                }
            }
            row++;
            rowTop += intValue;
        }
    }
}
