package org.veltarel.finance.view.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.veltarel.finance.view.convenientbanner.holder.HolderCreator;
import org.veltarel.finance.view.convenientbanner.holder.ViewHolder;

import java.util.List;

/**
 * Pages of a banner. When looping, the pager sees MULTIPLE_COUNT copies of the data and each
 * position maps back to its real one (toRealPosition).
 */
public class CBPageAdapter<T> extends PagerAdapter {
    public static final int MULTIPLE_COUNT = 300;

    private final HolderCreator holderCreator;
    private final List<T> datas;
    private boolean canLoop = true;
    private View.OnClickListener pageClickListener;

    public CBPageAdapter(HolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * Called with the clicked page view; its tag holds the real position.
     */
    public void setPageClickListener(View.OnClickListener listener) {
        this.pageClickListener = listener;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    /**
     * The pager position a looping banner starts at: the first page of the middle copy.
     */
    public int getStartPosition() {
        if (!canLoop || getRealCount() == 0) {
            return 0;
        }
        return getRealCount() * (MULTIPLE_COUNT / 2);
    }

    @Override
    public int getCount() {
        return canLoop ? getRealCount() * MULTIPLE_COUNT : getRealCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        ViewHolder<T> holder = (ViewHolder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.updateUI(container.getContext(), realPosition, datas.get(realPosition), false);
        view.setTag(realPosition);
        if (pageClickListener != null) {
            view.setOnClickListener(pageClickListener);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
