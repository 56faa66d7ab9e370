/*
 * Response wrapping a CircleDetailReplyData in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class CircleDetailReplyInfo extends BaseRespModel {
  public CircleDetailReplyData data;
}
