/*
 * Red point node whose count is a 0 or 1 flag for new trade circle content. setKey compares a
 * timestamp with CircleDataManager's refresh time, and setCount sets the flag directly. The key
 * and parent key are fixed strings, and it reports no child keys.
 */
package com.veltarel.circle.redpoint;

import android.content.Context;

import com.veltarel.circle.CircleDataManager;

import org.ellalix.utils.NumberUtils;
import org.veltarel.redpoint.RedPointNode;

/**
 * Description: 交易圈小红点
 */
public class CircleRedPoint extends RedPointNode {

	private boolean hasNew = false;

	public CircleRedPoint(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "jyq_newest_timestamp";
	}

	@Override
	public void setKey(String timestamp) {
		// E.g. a timestamp of 2000 against a refresh time of 1500 sets hasNew, so getCount returns
		// 1.
		hasNew = (NumberUtils.parseLong(timestamp) > CircleDataManager.getInstance().getRefreshTime());
	}

	@Override
	public String[] getChildKeys() {
		return null;
	}

	@Override
	public String getParentKey() {
		return "trade_circle_red_point";
	}

	@Override
	public int getCount() {
		return hasNew ? 1 : 0;
	}

	@Override
	public void setCount(int count) {
		// Any positive count sets the flag, and zero or a negative count clears it.
		hasNew = (count > 0);
	}
}
