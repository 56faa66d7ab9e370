/*
 * History query response whose data shares TransferQueryModuleData with TransferQueryModuleInfo.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class TransferHistoryQueryModuleInfo extends BaseRespModel {

    public TransferQueryModuleData data;

}
