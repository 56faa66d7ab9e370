/*
 * Response for the room list; data holds the rows, and the status checked by the activity is
 * inherited.
 */
package org.veltarel.finance.active.me.center;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class PersonalivesModule extends BaseRespModel {


    public ArrayList<PersonalRoomBean> data;
}
