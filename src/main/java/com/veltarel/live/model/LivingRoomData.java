/*
 * Wraps a list of rooms, each a RoomsBean; the list starts null.
 */
package com.veltarel.live.model;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class LivingRoomData extends BaseModel {
    public ArrayList<RoomsBean> roomList;
}
