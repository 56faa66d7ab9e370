/*
 * List view contract that declares no callbacks beyond raw ListView2.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.QueryTodaySuccessModuleInfo;

public interface QueryTodaySuccessView extends ListView2 {
}
