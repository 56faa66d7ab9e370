/*
 * Callbacks for showing a live list, an empty state, a network error or a toast.
 */
package com.veltarel.me.contract;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.me.module.LiveItemModule;

import java.util.List;

public interface MyLiveView extends BaseView {
	void showLiveList(List<LiveItemModule> list);
	void showEmpty();
	void showNetworkError();
	void showToast(String toast);
}
