/*
 * Response model whose data carries today's trades payload and stays null until assigned.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCQueryTodaySuccessModuleInfo extends BaseRespModel {

    public ICBCQueryTodaySuccessModule data;

}
