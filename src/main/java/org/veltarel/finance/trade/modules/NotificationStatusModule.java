/*
 * Holds one boolean, notification_open, which stays false unless set.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class NotificationStatusModule extends BaseModel {

	public boolean notification_open;
}
