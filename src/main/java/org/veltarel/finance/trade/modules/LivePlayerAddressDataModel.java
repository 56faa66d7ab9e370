/*
 * Room address holder: room_uid plus two play urls, all empty by default.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/***
 * 直播室房间
 *
 */
public class LivePlayerAddressDataModel extends BaseModel {

    public String room_uid = "";
    public String url = "";
    public String url_o = "";
}
