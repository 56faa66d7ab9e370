package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * The day's calendar events shown in the daily tips.
 */
public class CalendarBean extends BaseModel {
    private ArrayList<EventBean> eventList = new ArrayList<EventBean>();

    public ArrayList<EventBean> getEventList() {
        return eventList;
    }

    /**
     * One event: its time of day and title.
     */
    public static class EventBean extends BaseModel {
        private String time = "";
        private String event = "";

        public String getTime() {
            return time;
        }

        public String getEvent() {
            return event;
        }
    }
}
