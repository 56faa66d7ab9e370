/*
 * Callbacks for showing a subscription list, a loading state or a network error.
 */
package com.veltarel.me.contract;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.me.module.MySubscribeModule;

import java.util.List;

public interface MySubscribeView extends BaseView {
	void showSubscribes(List<MySubscribeModule> list);
	void showLoading();
	void showNetworkError();
}
