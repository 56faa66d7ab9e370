/*
 * Holds one economic-calendar entry as public fields, with integer row-type constants and nested
 * models for influence notes and a bullish/bearish vote. canByAlert decides from timestamp, time
 * and result_publish whether the entry can still take an alert. The vote model turns string counts
 * into an ended flag and a bullish share. Most text fields start as empty strings, so readers
 * rarely meet null.
 */
package org.veltarel.finance.trade.modules;

import android.text.TextUtils;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.ellalix.utils.NumberUtils;

public class FinanceCalendarModule extends BaseModel {

    /**
     * 已公布tag
     */
    public static final int TYPE_TAG_PUBLISHED = 0;
    /**
     * 普通内容
     */
    public static final int TYPE_COMMON = 1;
    /**
     * 未公布tag
     */
    public static final int TYPE_TAG_UNPUBLISHED = 2;
    /**
     * 未公布
     */
    public static final int TYPE_UNPUBLISHED = 3;
    /**
     * 假期
     */
    public static final int TYPE_HOLIDAY = 4;
    /**
     * 类型数量
     */
    public static final int TYPE_COUNT = 5;

    /**
     * Starts at -1 so an unset value differs from any real code.
     */
    public int dataType = -1;
    /**
     * Row types run 0 to 4, which is why TYPE_COUNT is 5; new rows default to the common type.
     */
    public int viewType = TYPE_COMMON;
    public String date = "";
    public String country = "";
    public String result = "";
    public String lastValue = "";
    public String beginShow = "";
    public String forecast = "";
    public String timestamp = "";
    public String id = "";
    public ArrayList<FinanceInfluenceDescModule> influenceDesc;
    public String time = "";
    public String level = "";
    public int calendarType;
    public String title_holiday = "";
    public String event = "";
    public String endShow = "";
    public String month = "";
    public String top = "";

    public int result_publish = -1; //安卓判断财经日历是否发布变量  0为发布，1未发布
    public String share_title;
    public String countryImg = "";
    public int canShare = 0;
    public int showInHomePage = 0;

    public int sort;

    /**
     * An empty or non-numeric timestamp counts as already passed, so it gives false.
     */
    public boolean canByAlert() {
        // Each nested condition must pass in turn, and failing any one leaves ret false.
        boolean ret = false;
        if (NumberUtils.toLong(timestamp) >= System.currentTimeMillis()) { // 数据未过期
            if (!TextUtils.equals(time, "待定")) { // 消息未过期
                if (result_publish == 0) { // 信息已公布
                    ret = true;
                } else { // 信息未公布
                    if (!TextUtils.isEmpty(time)) {
                        // An unpublished entry qualifies only with a clock-like time: "20:30"
                        // becomes "2030", all digits, so true; any letters give false.
                        ret = TextUtils.isDigitsOnly(time.replace(":", ""));
                    }
                }
            }
        }

        return ret;
    }

    public static class FinanceInfluenceDescModule extends BaseModel {
        public String desc = "";
        public int effect;
    }

    public static class FinanceVoteModule extends BaseModel {

        public String id = "";//  --> 投票信息ID
        public String shareDesc = "";//   --> 分享描述
        public String canVote = "1";//   --> 是否能投票，1:能；2:不能
        public String vote1 = "";//   -->看多标题，可以为空串
        public String calendarId = "";//  --> 财经日历数据ID
        public String vote2Count = "0";//   -->看空票数
        public String vote1Count = "0";//   -->看多票数
        public String voteContent = "";//   -->内容
        public String totalVote = "0";//   -->总投票数
        public String answer = "";// 0:未给答案；1:看多， 2: 看空
        public String vote2 = "0";//   --> 看空标题，可以为空串
        public String endTimestamp = "";//  --> 公布时间戳
        public String userSelect = "";// --> 用户选择：0，看多；1，看空

        public boolean isEnd() {
            // Any answer other than "0", including the empty default, counts as ended.
            return !"0".equals(answer);
        }

        public float getVote1Percent() {
            // -1 stays the result when totalVote is empty or either count is not an integer.
            float per = -1;
            if (!TextUtils.isEmpty(totalVote)) {
                if (TextUtils.equals("0", totalVote)) {
                    // With no votes yet the bar shows an even split.
                    per = 0.5f;
                } else {
                    try {
                        // The 1.0 forces floating division: vote1Count "3" of totalVote "8" gives
                        // 0.375 before NumberUtils.round with 4; int division would give 0.
                        per = (float) NumberUtils.round(1.0 * Integer.parseInt(vote1Count) / Integer.parseInt(totalVote), 4);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return per;
        }
    }
}
