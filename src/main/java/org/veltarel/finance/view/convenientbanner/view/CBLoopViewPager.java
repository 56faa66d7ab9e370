package org.veltarel.finance.view.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.veltarel.finance.view.convenientbanner.adapter.CBPageAdapter;
import org.veltarel.finance.view.convenientbanner.listener.OnItemClickListener;

/**
 * The pager of a banner: it can loop over its pages (with a CBPageAdapter), be kept from
 * scrolling, and tells its OnItemClickListener the real position of a clicked page.
 */
public class CBLoopViewPager extends ViewPager {
    private CBPageAdapter pageAdapter;
    private boolean canScroll = true;
    private boolean canLoop = true;
    private OnItemClickListener onItemClickListener;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter, boolean canLoop) {
        this.canLoop = canLoop;
        if (adapter instanceof CBPageAdapter) {
            pageAdapter = (CBPageAdapter) adapter;
            pageAdapter.setCanLoop(canLoop);
            pageAdapter.setPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && v.getTag() instanceof Integer) {
                        onItemClickListener.onItemClick((Integer) v.getTag());
                    }
                }
            });
        } else {
            pageAdapter = null;
        }
        super.setAdapter(adapter);
        if (pageAdapter != null) {
            setCurrentItem(pageAdapter.getStartPosition(), false);
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter == null) {
            return;
        }
        int realItem = getRealItem();
        pageAdapter.setCanLoop(canLoop);
        pageAdapter.notifyDataSetChanged();
        setCurrentItem(pageAdapter.getStartPosition() + realItem, false);
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * The position of the current page in the data.
     */
    public int getRealItem() {
        return pageAdapter != null ? pageAdapter.toRealPosition(getCurrentItem()) : getCurrentItem();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }
}
