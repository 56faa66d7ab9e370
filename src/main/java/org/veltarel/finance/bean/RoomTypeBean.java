/*
 * Pairs a room name string with a list of RoomDetailBean entries on top of BaseModel; detail stays
 * null until it is assigned.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

public class RoomTypeBean extends BaseModel {

    /**
     * types	:	房间名   Stirng	    -
     * detail	:	房间具体信息	-
     */
    public String types;
    public ArrayList<RoomDetailBean> detail;
}
