/*
 * Account-opening step with an integer status and a uuid; toString gives "openStatus:2\tuuid:ab"
 * for status 2 and uuid "ab".
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeOpenAccountStepModel extends BaseModel {
    public int openStatus;
    public String uuid="";

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("openStatus:").append(openStatus).append("\t").append("uuid:").append(uuid);
        return sb.toString();
    }
}
