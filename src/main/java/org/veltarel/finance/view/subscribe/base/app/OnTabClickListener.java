package org.veltarel.finance.view.subscribe.base.app;

import android.view.View;

/**
 * Told when a tab is clicked, with the tab's index, its view and the view of the tab selected
 * before; returning true consumes the click.
 */
public interface OnTabClickListener {
    boolean onTabClick(int tabIndex, View tab, View oldTab);
}
