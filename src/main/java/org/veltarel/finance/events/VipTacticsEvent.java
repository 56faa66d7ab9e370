/*
 * Event type that adds no members and inherits all its fields from BaseRespModel.
 */
package org.veltarel.finance.events;

import com.welnolin.finance.mvp.BaseRespModel;

public class VipTacticsEvent extends BaseRespModel {

}
