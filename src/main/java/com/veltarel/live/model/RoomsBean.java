/*
 * Describes one room in a list: its name, topic, id, photo, state and category, its teachers and
 * its type labels.
 */
package com.veltarel.live.model;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class RoomsBean extends BaseModel {
    public String mark;
    public int state;
    public String room_name;
    public String room_topic;
    public String room_id;
    public String room_photo;
    public int category;
    public ArrayList<TeachersBean> teachers;

    public List<LivingRoomTypesModule> room_types;

    /**
     * Only mark is set, to empty; the other strings and both lists stay null until filled.
     */
    public RoomsBean(){
        mark = "";
    }
}
