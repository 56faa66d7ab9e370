/*
 * Gives a PreferenceActivity the swipe-back behaviour of SwipeBackHelper. The helper is built and
 * initialised after super.onCreate and attached in onPostCreate, and findViewById falls back to
 * the swipe layout. Unlike SwipeBackActivity there is no status bar view, EventBus registration or
 * permission check.
 */
package org.veltarel.finance.swipebacklayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import org.veltarel.finance.swipebacklayout.SwipeBackLayout;

/**
 * preferenceActivity support swipeback
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {
	private SwipeBackHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化
		helper = new SwipeBackHelper(this);
		helper.init();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.attachToActivity();
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T v = super.findViewById(id);
		if (v == null && helper != null)
			return (T) helper.findViewById(id);
		return v;
	}

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		return helper.getSwipeBackLayout();
	}

	public void setSwipeBackEnable(boolean enable) {
		// Only toggles the gesture; no flag is kept here, and calling this before onCreate throws.
		getSwipeBackLayout().setEnableGesture(enable);
	}

	/**
	 * 滑动返回结束这个activity
	 */
	public void scrollToFinishActivity() {
		// Unlike SwipeBackActivity, this does not call SwipeBackUtil.finishSwipe first.
		getSwipeBackLayout().scrollToFinish();
	}
}
