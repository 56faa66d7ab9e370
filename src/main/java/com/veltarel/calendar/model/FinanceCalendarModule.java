/*
 * Models one finance calendar entry as string fields that default to empty, along with publication
 * and display flags. The viewType constants tag each entry for list rendering; CalendarTagItem,
 * for example, compares viewType against TYPE_TAG_PUBLISHED. Nested classes hold vote data and
 * influence descriptions, and canByAlert decides whether the entry can still become a system
 * calendar reminder. The checks in canByAlert run in a fixed order so that a cheap rejection wins
 * first.
 */
package com.veltarel.calendar.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * 财经日历
 */
public class FinanceCalendarModule extends BaseModel {
    public String result = "";
    public String beginShow = "";
    public String forecast = "";
    public String date = "";
    public String country = "";
    public String lastValue = "";
    public String timestamp = "";
    public String id = "";
    public String time = "";
    public String level = "";
    public String title_holiday = "";
    public String event = "";
    public String endShow = "";
    public String month = "";//自己手动拼接的月份
    public String top = "";
    /**
     * Starts at -1, so a missing value is not taken for the 0 that canByAlert treats as
     * unpublished.
     */
    public int result_publish = -1;
    public int sort;
    public int calendarType;
    public String countryImg = "";
    public int canShare = 0;
    public String share_title;
    public ArrayList<FinanceInfluenceDescModule> influenceDesc;
    public int showInHomePage = 0;//0不展示，1展示图标

    /**
     * New entries render as ordinary rows until a list builder assigns a tag or holiday type.
     */
    public int viewType = TYPE_COMMON;
    public boolean isPublishLastItem = false;
    public int type = -1;

    public static final int TYPE_TAG_PUBLISHED = 0;//已发布
    public static final int TYPE_TAG_UNPUBLISHED = 2;//未发布
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_UNPUBLISHED = 3;
    public static final int TYPE_HOLIDAY = 4;
    /**
     * Equals the highest type value (4) plus one, so it gives the number of view types, 0 through
     * 4.
     */
    public static final int TYPE_COUNT = 5;


    public static class FinanceVoteModule extends BaseModel {
        public String id = "";//投票id
        public String shareDesc = "";
        public String canVote = "1";
        public String vote1 = "";
        public String calendarId = "";//财经日历id
        public String vote2Count = "0";//自己选项投票数
        public String vote1Count = "0";
        public String voteContent = "";//焦点内容
        public String totalVote = "0";
        public String answer = "";//正确答案  0：未公布 1：自己  2：别人
        public String vote2 = "0";
        public String endTimestamp = "";//结束时间
        public String userSelect = "";//用户选择  空：没有选择

        /**
         * 检索实际值是否已发布
         *
         * @return true: 已发布 ; false: 未发布
         */
        public boolean isEnd() {
            // Any value other than "0" counts as ended, and that includes an empty string and
            // null.
            return !("0".equals(answer));
        }

        /**
         * Returns vote1Count / totalVote, rounded by NumberUtils.round with a scale of 4. For
         * example, 3 votes out of 8 gives 0.375. It returns -1 when there is no total or a count
         * cannot be parsed.
         */
        public float getVote1Percent() {
            if (TextUtils.isEmpty(totalVote)) {
                return -1;
            } else if (TextUtils.equals("0", totalVote)) {
                // When there are no votes yet, the share is shown as an even 0.5 split instead of
                // dividing by zero.
                return 0.5f;
            } else {
                try {
                    // Only totalVote is checked before this line, so an empty vote1Count ends in a
                    // NumberFormatException and a return of -1.
                    double vote1Percent = NumberUtils.round((1.0 * Integer.parseInt(vote1Count)) / Integer.parseInt(totalVote), 4);
                    return (float) vote1Percent;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        }
    }


    public static class FinanceInfluenceDescModule extends BaseModel {
        public String desc = "";
        public int effect;//影响  0利空 1利好
    }

    /**
     * 当前日历数据是否可设置提醒，即是否可添加至系统日历提醒
     * 1，calendar.timestamp 小于 当前时间， 则不能提醒当前日历数据
     * 2，calendar.time 为空，则不能提醒
     * 3，calendar.timestamp 大于 当前时间，且 calendar.time 无误，则可提醒当前日历
     *
     * @return true:可提醒  false:不可提醒
     */
    public boolean canByAlert() {
        // The timestamp is compared as epoch milliseconds against the current time, so entries
        // whose time has already passed are rejected before any other check.
        if (NumberUtils.toLong(timestamp) < System.currentTimeMillis()) {
            return false;
        }

        // This catches only an empty string. A null time passes this check and, if result_publish
        // is 0, is still accepted below.
        if (TextUtils.equals(time, "")) {
            return false;
        }

        // An unpublished entry is accepted without the time format check that follows.
        if (result_publish == 0) {
            return true;
        }

        // Guards the replace call below against a null time.
        if (TextUtils.isEmpty(time)) {
            return false;
        }

        // Accepts a clock-style time once the colons are removed; for example, "20:30" becomes
        // "2030", which is all digits.
        return TextUtils.isDigitsOnly(time.replace(":", ""));
    }

    @Override
    public String toString() {
        return "FinanceCalendarModule{" +
                "result='" + result + '\'' +
                ", beginShow='" + beginShow + '\'' +
                ", forecast='" + forecast + '\'' +
                ", date='" + date + '\'' +
                ", country='" + country + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", timestamp='" + timestamp + "" +
                id + '\'' +
                ", time='" + time + '\'' +
                ", level='" + level + '\'' +
                ", title_holiday='" + title_holiday + '\'' +
                ", event='" + event + '\'' +
                ", endShow='" + endShow + '\'' +
                ", month='" + month + '\'' +
                ", top='" + top + '\'' +
                ", result_publish=" + result_publish +
                ", sort=" + sort +
                ", calendarType=" + calendarType +
                ", countryImg='" + countryImg + '\'' +
                ", canShare=" + canShare +
                ", share_title='" + share_title + '\'' +
                ", influenceDesc=" + influenceDesc +
                ", showInHomePage=" + showInHomePage +
                ", viewType=" + viewType +
                ", isPublishLastItem=" + isPublishLastItem +
                ", dataType=" + type +
                '}';
    }
}
