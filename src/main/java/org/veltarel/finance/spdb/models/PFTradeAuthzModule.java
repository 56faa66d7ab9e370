/*
 * Authorization payload of five strings, from corePubKey to the IP field, each defaulting to an
 * empty string.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeAuthzModule extends BaseModel {

    public String corePubKey = "";
    public String iv = "";
    public String apiPubKey = "";
    public String Client_Id = "";
    public String SPDB_IP = "";
}
