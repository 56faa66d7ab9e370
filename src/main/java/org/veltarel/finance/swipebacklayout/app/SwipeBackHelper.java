/*
 * Wraps one activity in a swipe-back layout. init clears the window and decor backgrounds,
 * inflates the layout and installs a swipe listener. attachToActivity then hands the activity to
 * that layout and throws if init has not run. findViewById and getSwipeBackLayout return null
 * before init.
 */
package org.veltarel.finance.swipebacklayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolin.middleware.R;

import org.veltarel.finance.swipebacklayout.SwipeBackLayout;
import org.veltarel.finance.swipebacklayout.SwipeBackUtil;

public class SwipeBackHelper {
	private SwipeBackLayout swipeBackLayout;
	private Activity activity;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		//去除非滑动部分截图
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//去除DecorView背景 支持透明控制
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		// 通过接口SwipeBackLayout得到的滑动布局（顶层），侧滑布局
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.public_swipeback_layout, null);
		//添加滑动监听，滑动后finish
		swipeBackLayout.setSwipeListener(new SwipeBackLayout.SwipeListener() {
			// Of the three callbacks only this one acts; threshold crossings and state changes are
			// ignored.
			@Override
			public void onEdgeTouch(int edgeFlag) {
				// Called whenever a drag starts at the edge; the edge is not checked.
				SwipeBackUtil.finishSwipe(activity);
			}

			@Override
			public void onScrollOverThreshold() {

			}

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {

			}
		});
	}

	public void attachToActivity() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		// Before init there is no layout, so callers get null instead of an exception.
		if (swipeBackLayout != null) {
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

}
