package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @Fields 直播间 视频拉流地址
 */
public class LivePlayerAddressDataModel extends BaseModel {
    public String room_uid = "";
    /**
     * Both addresses default to empty strings; check for empty before playing.
     */
    public String url = "";//AK
    public String url_o = "";//NK
}
