/*
 * Adds horizontal gaps between RecyclerView items: position 0 gets spacing on both its left and
 * right, and every later item gets it only on its right, so every gap and both outer edges equal
 * spacing.
 */
package com.veltarel.circle.base.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * RecycleView 间距修饰器
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration{

    private int spacing;

    public ItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (position == 0) {
            outRect.set(spacing, 0, spacing, 0);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }
}
