/*
 * Callbacks for showing subscription messages, an empty state, a network error, a toast or a
 * subscribe outcome.
 */
package com.veltarel.me.contract;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.me.module.SubsMsgModule;

public interface SubsMsgView extends BaseView {
	void showSubsMsg(SubsMsgModule module);
	void showEmpty();
	void showNetworkError();
	void showToast(String toast);
	void showSubscribeResult(String toast);
}
