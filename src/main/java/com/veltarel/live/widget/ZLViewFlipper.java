/*
 * Flips through a list of items using at most two inflated child views, rebinding the one off
 * screen after each slide-in so that a list of any length cycles. A ChangeStateListener binds the
 * views: onViewsReady once after they are built, onItemShown after each flip, and onClick with the
 * item tracked by position. setRes must be called before setData builds views. A non-empty list
 * also needs the listener set first, because refreshViews calls onViewsReady without a null check.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.veltarel.live.R;

import java.util.ArrayList;

public class ZLViewFlipper<M> extends ViewFlipper {


    int layoutRes;

    ChangeStateListener<M> listener;
    ArrayList<M> data = new ArrayList<>();
    /**
     * Counts the slide-ins finished since the last rebuild; the item index is position modulo the
     * list size.
     */
    int position;

    ArrayList<View> childViews = new ArrayList<>();
    // Items the child views were built for: 0 (placeholder), 1 or 2.
    int builtCount;

    public ZLViewFlipper(Context context) {
        this(context, null);
    }

    public ZLViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.live_slide_in_up));
        this.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.live_slide_out_down));
    }


    public ArrayList<M> getData() {
        return data;
    }

    /**
     * Only a call made while the current list is empty, or one whose items need more child views
     * than were built (the caller may pass the same list it has refilled), builds views and starts
     * flipping. Other calls just swap the list, and the new items appear as later flips rebind.
     */
    public void setData(ArrayList<M> data) {
        // Example: views built for 1 item and a new list of 3 need 2 views, so it rebuilds; views
        // built for 2 and a list of 5 only swap the list.
        if (this.data.size() == 0 || builtCount < Math.min(data.size(), 2)) {
            this.data = data;
            refreshViews();
            startFlipping();
        } else {
            this.data = data;
        }
    }

    public void setRes(int res) {
        layoutRes = res;
    }

    public void setChangeStateListner(ChangeStateListener<M> l) {
        listener = l;
    }

    @Override
    public void onDetachedFromWindow() {
        // If the superclass throws IllegalArgumentException on detach, the exception is swallowed
        // and flipping is stopped instead.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {

            stopFlipping();
        }

    }

    @Override
    public void stopFlipping() {

        if (data.size() == 0) {
            super.stopFlipping();
            return;
        }
        //位置回退一位
        position = position + (data.size() - 1);
        position = position % data.size();
        super.stopFlipping();
    }

    @Override
    public void startFlipping() {

        // A single item is never flipped; an empty list still starts, with only the placeholder to
        // show.
        if (data.size() == 1) {
            return;
        }
        super.startFlipping();
    }

    public void refreshViews() {

        removeAllViews();
        childViews.clear();
        // Recorded when views are built so that setData can later tell whether a longer list needs
        // more views.
        builtCount = Math.min(data.size(), 2);

        if (data.size() == 0) {
            // The placeholder gets no click listener and no onViewsReady call, and position keeps
            // its old value.
            View placeHolder = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            addView(placeHolder);
            childViews.add(placeHolder);
            return;
        }

        int count = data.size() == 1 ? 1 : 2;
        for (int i = 0; i < count; i++) {
            View child = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            addView(child);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 means no flip has finished yet, so clicks are ignored until then;
                    // after that the reported item is (position - 1) mod size.
                    if (listener != null && position > 0) {
                        listener.onClick(data.get((position - 1) % data.size()), (position - 1) % data.size());
                    }
                }
            });
            childViews.add(child);

        }

        listener.onViewsReady(childViews, data);
        position = 0;
        // Replaces the listener from any previous build, since an Animation holds only one.
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (data == null || data.size() <= 0) {
                    return;
                }
                //切换位置
                position++;

                // The child that is not on screen is handed the item at the new position. Example:
                // with 3 items, successive flips give data indexes 1, 2, 0, 1 and so on.
                int view_index = (getDisplayedChild() + 1) % 2;
                int data_index = position % data.size();
                if (listener != null) {
                    listener.onItemShown(childViews.get(view_index), data.get(data_index));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public interface ChangeStateListener<M> {
        void onItemShown(View childView, M m);

        /**
         * 子view准备完毕
         */
        void onViewsReady(ArrayList<View> childViews, ArrayList<M> ms);

        void onClick(M m, int pos);
    }

}
