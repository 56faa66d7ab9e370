package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * 期货首页
 */

public interface FuturesIndexView extends BaseView {
}
