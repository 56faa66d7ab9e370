/*
 * Stores one price reminder as plain fields filled from serialized data, with Gson mapping the
 * JSON key "float" to floatPrice. getTimeStr turns the gap between two millisecond instants into a
 * day, hour and minute label.
 */
package org.veltarel.finance.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.veltarel.netmodel.BaseModel;

public class RemindBean extends BaseModel {

    public String id = "";
    public String uid = "";
    public String type = "";
    public String type_detail = "";
    public String qid = "";
    public String qname = "";
    public int isFloatPush = 0; // 是否浮动价格推送
    public int buySell = 0; // 买价or卖价
    public int compare = 0; // 比较方式
    public long start = 0L;
    public long end = 0L;
    public int expire = 0;
    public int status = 0;
    public double init_price = 0;
    public String update_time = "";
    public String time = "";// 设置提醒的时间.
    /** 提醒时候的点数 */
    public String point;
    public double money;
    /** 浮动提醒的点数 */
    @SerializedName("float")
    public String floatPrice;

    public String remark = "";

    /**
     * Splits currentTimeMillis minus timeMillis into whole days, leftover hours and leftover
     * minutes. For example, 90,061,000 ms gives " 1 天 1 小时 1 分". Gaps under one minute, and
     * negative gaps, give an empty string, because every part is then zero or negative.
     */
    public String getTimeStr(long timeMillis, long currentTimeMillis) {

        Date desDate = new Date(currentTimeMillis);
        Date sourceDate = new Date(timeMillis);
        long mills = desDate.getTime() - sourceDate.getTime();
        long day = (mills / (3600 * 24 * 1000));
        long hour = (mills / (3600 * 1000) - day * 24);
        long min = ((mills / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long second = (mills/1000);

        String timeStr = "";

        if (day > 0) {
            timeStr = " " + day + " 天 " + hour + " 小时 " + min + " 分";
        } else if (hour > 0) {
            timeStr = " " + hour + " 小时 " + min + " 分";
        } else if (min > 0) {
            timeStr = " " + min + " 分";
        }

        return timeStr;
    }
}
