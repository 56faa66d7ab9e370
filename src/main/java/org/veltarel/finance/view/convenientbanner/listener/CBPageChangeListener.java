package org.veltarel.finance.view.convenientbanner.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.List;

/**
 * Switches the page indicator images: the selected page's dot shows res[1], the others res[0].
 * Page events are passed on to the listener set with setOnPageChangeListener, with the page's
 * real position.
 */
public class CBPageChangeListener implements ViewPager.OnPageChangeListener {
    private final List<ImageView> indicators;
    private final int[] res;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public CBPageChangeListener(List<ImageView> indicators, int[] res) {
        this.indicators = indicators;
        this.res = res;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicators.isEmpty()) {
            return;
        }
        int real = position % indicators.size();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == real ? res[1] : res[0]);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(real);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
