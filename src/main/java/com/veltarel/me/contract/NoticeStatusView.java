/*
 * Callbacks for showing notice status, loading, a network error, a toast and the outcome of a
 * switch change.
 */
package com.veltarel.me.contract;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.me.module.NoticeStatusModule;

public interface NoticeStatusView extends BaseView {
	void showNoticeStatus(NoticeStatusModule module);
	void showLoading();
	void showNetworkError();
	void showToast(String toast);
	void showSwitchResult(String isChecked, String msg);
}
