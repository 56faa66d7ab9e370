/*
 * Order-success reply adding no fields to BaseRespModel.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesOrderSuccessModuleInfo extends BaseRespModel {
}
