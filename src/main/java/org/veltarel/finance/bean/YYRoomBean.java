package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * The YY live room to open: its page address and the room and sub-room ids.
 */
public class YYRoomBean extends BaseModel {
    public String room_url = "";
    public String room = "";
    public String sub_room = "";

    /**
     * The room page to load.
     */
    public String getUrl() {
        return room_url;
    }
}
