/*
 * Response model whose data reuses the transfer query payload and stays null until assigned.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCTransferHistoryQueryModuleInfo extends BaseRespModel {

   public ICBCTransferQueryModuleData data;

}
