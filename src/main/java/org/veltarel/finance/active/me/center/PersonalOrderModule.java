/*
 * Response model for a room entry with photo, room id, a type that defaults to 1, and a status.
 */
package org.veltarel.finance.active.me.center;

import org.veltarel.netmodel.BaseModel;

public class PersonalOrderModule extends BaseModel {

    public String photo = "";
    public String room = "";
    public int type = 1;
    public int status;
}
