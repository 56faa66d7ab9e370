/*
 * Transfer query response that uses the same data type as TransferHistoryQueryModuleInfo.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class TransferQueryModuleInfo extends BaseRespModel {

    public TransferQueryModuleData data;

}
