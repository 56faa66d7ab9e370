/*
 * Response model whose data carries the storage payload; it stays null until assigned.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCQueryStorageModuleInfo extends BaseRespModel {

    public ICBCQueryStorageModule data;

}
