/*
 * Response wrapper whose data is a bare string with no initial value, so it is null until
 * something assigns it.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesUserBullIsSureModule extends BaseRespModel {

    public String data;
}
