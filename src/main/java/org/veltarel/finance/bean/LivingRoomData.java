/*
 * Room list plus one RecordBean record, held as a BaseModel.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class LivingRoomData extends BaseModel {
    public ArrayList<RoomsBean> roomList;
    public RecordBean record;
}
