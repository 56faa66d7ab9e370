/*
 * Response wrapper that adds no fields of its own to the base response.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesOrderSuccessModuleInfo extends BaseRespModel {
}
