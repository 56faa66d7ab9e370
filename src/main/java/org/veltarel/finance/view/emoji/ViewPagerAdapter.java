package org.veltarel.finance.view.emoji;

import android.view.View;

import java.util.List;

/**
 * The emoji panel's pages, one ready-made view each.
 */
public class ViewPagerAdapter extends org.ellalix.emoji.adapter.ViewPagerAdapter {

    public ViewPagerAdapter(List<View> views) {
        super(views);
    }
}
