/*
 * Scroller that throws away the duration its caller asks for. It runs every scroll for
 * scrollDuration milliseconds, 1000 by default, or instantly when instantScroll is set.
 * ConvenientBanner installs it into its ViewPager by reflection and exposes the duration through
 * its own getter and setter.
 */
package org.veltarel.finance.view.convenientbanner;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private int scrollDuration = 1000; // 滑动时长
	private boolean instantScroll = false;

	public DurationScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, instantScroll ? 0: scrollDuration);
	}

	public int getScrollDuration() {
		return scrollDuration;
	}

	/**
	 * 设置时长
	 *
	 * @param scrollDuration
	 */
	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}
}
