/*
 * ID upload response whose data is one UploadIDModule, starting null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class UploadIDInfo extends BaseRespModel {

    public UploadIDModule data;

}
