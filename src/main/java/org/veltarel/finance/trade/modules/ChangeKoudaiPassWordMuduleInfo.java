/*
 * Response type that adds no fields to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class ChangeKoudaiPassWordMuduleInfo extends BaseRespModel {
}
