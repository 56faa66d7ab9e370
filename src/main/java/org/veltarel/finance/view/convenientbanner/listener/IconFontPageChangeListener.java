package org.veltarel.finance.view.convenientbanner.listener;

import android.support.v4.view.ViewPager;

import org.veltarel.resource.IconFontTextView;

import java.util.List;

/**
 * Colours the banner's indicator dots: the dot of the selected page takes colors[1], the others
 * colors[0]. Page events are passed on to the user listener with the page's real position.
 */
public class IconFontPageChangeListener implements ViewPager.OnPageChangeListener {
    private final List<IconFontTextView> indicators;
    private final int[] colors;
    private ViewPager.OnPageChangeListener userListener;

    public IconFontPageChangeListener(List<IconFontTextView> indicators, int[] colors) {
        this.indicators = indicators;
        this.colors = colors;
    }

    public void setUserListener(ViewPager.OnPageChangeListener userListener) {
        this.userListener = userListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (userListener != null) {
            userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicators.isEmpty()) {
            return;
        }
        int real = position % indicators.size();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setTextColor(i == real ? colors[1] : colors[0]);
        }
        if (userListener != null) {
            userListener.onPageSelected(real);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (userListener != null) {
            userListener.onPageScrollStateChanged(state);
        }
    }
}
