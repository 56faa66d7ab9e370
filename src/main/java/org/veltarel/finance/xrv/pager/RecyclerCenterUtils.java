/*
 * Finds which attached child of a RecyclerView straddles the horizontal or vertical midline of the
 * list by comparing on-screen coordinates. The four find methods scan children in child-index
 * order and return the first whose span contains the midline, either as a view (null when none
 * matches) or as an adapter position. The two isChildAt tests hold the geometry, and no state is
 * shared between calls.
 */
package org.veltarel.finance.xrv.pager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 滚动居中相关的主要方法
 * return 下标与childCount相等则说明没有在居中位置的值.否则为在中间的子项的adapter下标.
 */

public class RecyclerCenterUtils {
    /**
     * Returns the first matching child in layout order. Both bounds are inclusive, so when two
     * neighbours touch exactly at the midline the earlier one wins.
     */
    public static View findCenterXChild(RecyclerView view) {
        int first = view.getChildCount();
        if (first > 0) {
            for (int i = 0; i < first; i++) {
                View viewInstance = view.getChildAt(i);
                if (isChildAtCenterX(view,viewInstance)){
                    return viewInstance;
                }
            }
        }
        return null;
    }

    /**
     * Returns the adapter position of the first child spanning the midline.
     * getChildAdapterPosition can yield RecyclerView.NO_POSITION for a child whose position is not
     * yet known. An empty list returns 0.
     */
    public static int findCenterXChildPosition(RecyclerView view) {
        int first = view.getChildCount();
        if (first > 0) {
            for (int i = 0; i < first; i++) {
                View viewInstance = view.getChildAt(i);
                if (isChildAtCenterX(view,viewInstance)){
                    return view.getChildAdapterPosition(viewInstance);
                }
            }
        }
        return first;
    }

    public static View findCenterYChild(RecyclerView view) {
        int first = view.getChildCount();
        if (first > 0) {
            for (int i = 0; i < first; i++) {
                View viewInstance = view.getChildAt(i);
                if (isChildAtCenterY(view,viewInstance)){
                    return viewInstance;
                }
            }
        }
        return null;
    }

    public static int findCenterYChildPosition(RecyclerView view) {
        int first = view.getChildCount();
        if (first > 0) {
            for (int i = 0; i < first; i++) {
                View viewInstance = view.getChildAt(i);
                if (isChildAtCenterY(view,viewInstance)){
                    return view.getChildAdapterPosition(viewInstance);
                }
            }
        }
        return first;
    }



    /**
     * Worked case: a list at screen x 100 with width 601 gives xCenter 100 + 300 = 400, since the
     * halving is integer division. A child at x 350 with width 50 spans 350..400 and counts
     * because both ends are inclusive. Returns false whenever the list has no children, whatever
     * child is passed in.
     */
    public static boolean isChildAtCenterX(RecyclerView recyclerView, View child){
        final int childCount = recyclerView.getChildCount();

        int[] location = new int[2];
        int[] childLocation = new int[2];

        recyclerView.getLocationOnScreen(location);
        int xCenter = location[0] + (recyclerView.getWidth()/2);
        if (childCount > 0) {
            child.getLocationOnScreen(childLocation);
            if(childLocation[0] <= xCenter && (childLocation[0] + child.getWidth()) >= xCenter ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isChildAtCenterX on the y axis, using top edges and heights instead of left
     * edges and widths.
     */
    public static boolean isChildAtCenterY(RecyclerView recyclerView, View child){
        final int childCount = recyclerView.getChildCount();

        int[] location = new int[2];
        int[] childLocation = new int[2];

        recyclerView.getLocationOnScreen(location);
        int yCenter = location[1] + (recyclerView.getHeight() / 2);
        if (childCount > 0) {
            child.getLocationOnScreen(childLocation);
            if(childLocation[1]<= yCenter && (childLocation[1] + child.getHeight()) >= yCenter){
                return true;
            }
        }
        return false;
    }

}
