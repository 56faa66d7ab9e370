/*
 * Describes one room: id, topic, name and photo, its TeachersBean list and LivingRoomTypesModule
 * list, an int state and category, and a mark string that defaults to empty.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.LivingRoomTypesModule;

public class RoomsBean extends BaseModel {
    public String room_id;
    public String room_topic;
    public String room_name;
    public String room_photo;
    public ArrayList<TeachersBean> teachers;
    public List<LivingRoomTypesModule> room_types;
    public int state;//0:close 1:start
    public int category;//2:'直播' 1:'群直播' 3:'双布局'
    public String mark = "";//直播讲师
}
