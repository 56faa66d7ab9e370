/*
 * Response model whose data is the transfer query payload, the same type the history variant uses.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCTransferQueryModuleInfo extends BaseRespModel {
    public ICBCTransferQueryModuleData data;
}
