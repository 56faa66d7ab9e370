/*
 * ID upload result: five strings for identity, transaction number and status message, all
 * defaulting to empty.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class UploadIDModule extends BaseModel {

    public String idNo = "";
    public String identityId = "";
    public String idName = "";
    public String transNo = "";
    public String statusMsg = "";
}
