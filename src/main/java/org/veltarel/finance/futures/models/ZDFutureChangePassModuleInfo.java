/*
 * Response wrapper whose data is a single string that starts empty.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFutureChangePassModuleInfo extends BaseRespModel {
public String data = "";
}
