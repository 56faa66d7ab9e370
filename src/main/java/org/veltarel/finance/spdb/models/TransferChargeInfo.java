/*
 * Transfer charge response that adds no fields beyond its base class.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class TransferChargeInfo extends BaseRespModel {
}
