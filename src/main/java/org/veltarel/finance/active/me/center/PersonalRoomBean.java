/*
 * Data for one live room row: topic, photo, room id, analytics mark, category, status, end time,
 * teachers and type tags. The list adapter uses only the first entry in teachers.
 */
package org.veltarel.finance.active.me.center;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.bean.TeachersBean;
import org.veltarel.finance.trade.modules.LivingRoomTypesModule;

public class PersonalRoomBean extends BaseModel {

    public String topic = "";
    public String photo = "";
    public String name = "";
    public String room = "";
    public String mark = "";
    public int category;
    public int status;
    public long endTime;
    public ArrayList<TeachersBean> teachers;
    public List<LivingRoomTypesModule> types;
}
