package org.veltarel.finance.view.convenientbanner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the ETF detail pager: pages beside the current one are shrunk and faded,
 * so the current card stands out.
 */
public class ETFDetailTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
