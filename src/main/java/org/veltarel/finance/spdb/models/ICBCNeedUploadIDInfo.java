/*
 * Response whose data is kept as one raw string rather than a nested model.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCNeedUploadIDInfo extends BaseRespModel {
    public String data = "";//导入自己的返回数据，非统一格式

}
