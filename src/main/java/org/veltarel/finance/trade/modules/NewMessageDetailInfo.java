/*
 * Response wrapping a page of message details.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class NewMessageDetailInfo extends BaseRespModel {

    public NewMessageDetailModule data;
}
