/*
 * Response wrapper whose data is a list of CalendarEventModel groups; the Parcel constructor just
 * passes the parcel on.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class CalendarEventInfo extends BaseRespModel{
    public ArrayList<CalendarEventModel> data;

    protected CalendarEventInfo(Parcel in) {
        super(in);
    }
}
