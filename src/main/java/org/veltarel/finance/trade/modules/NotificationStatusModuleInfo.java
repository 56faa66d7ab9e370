/*
 * BaseRespModel subclass whose data field holds one NotificationStatusModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class NotificationStatusModuleInfo extends BaseRespModel {

	public NotificationStatusModule data;
}
