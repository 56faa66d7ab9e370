/*
 * Describes a live room linked to a message: name, id, statistics key, description and image, all
 * starting as empty strings.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleLiveRoom extends BaseModel {
	public String room_name = "";
	public String room_id = "";
	public String room_statistics_key = "";
	public String room_desc = "";
	public String room_img = "";
}
