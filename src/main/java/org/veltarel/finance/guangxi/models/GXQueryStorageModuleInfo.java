/*
 * Response wrapper whose data field carries the storage query result.
 */
package org.veltarel.finance.guangxi.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class GXQueryStorageModuleInfo extends BaseRespModel {
    public GXQueryStorageModule data;
}
