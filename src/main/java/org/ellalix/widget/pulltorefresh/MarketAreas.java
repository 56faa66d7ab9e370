/*
 * Works out which trading areas are open right now by testing fixed hour-and-minute windows with
 * DateUtils2.isNowBetween. The Wellington, London and New York windows move by an hour when
 * DateUtils2.isDaylightTime reports daylight time for their offset. populateAreas collects each
 * open area as a TradingArea with its drawable and writes a summary label into a TextView.
 * getMarketNames repeats the same windows and returns only the joined group names, so a changed
 * window must be edited in both methods.
 */
package org.ellalix.widget.pulltorefresh;

import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.R;
import org.ellalix.widget.pulltorefresh.model.TradingArea;

/**
 * Market Area Utils.
 */
public class MarketAreas {

    /**
     * Writes one info-level log line under the tag "PullToRefresh" that names the old attribute
     * and the one that replaces it.
     */
    public static void logDeprecatedAttr(String oldA, String newA) {
        org.ellalix.log.Logger.logInfo("PullToRefresh", "You're using the deprecated " + oldA
                + " attr, please switch over to " + newA);
    }

    /**
     * Each window is tested on its own, so one call can add several areas, in the fixed order
     * Sydney, Tokyo, Singapore, Hong Kong, Wellington, Zurich, London, New York. The list is empty
     * when no window matches, and it is returned whether or not tv is null.
     */
    public static ArrayList<TradingArea> populateAreas(TextView tv) {
        boolean open = false;
        boolean openAsia = false;
        boolean openEurope = false;
        ArrayList<TradingArea> areas = new ArrayList<>();
        if (DateUtils2.isNowBetween(7, 30, 14, 30)) {
            areas.add(new TradingArea("悉尼", R.drawable.tr_ic_area_sydney));
            openAsia = true;

        }
        if (DateUtils2.isNowBetween(8, 30, 14, 30)) {
            areas.add(new TradingArea("东京", R.drawable.tr_ic_area_tokyo));
            openAsia = true;
        }
        if (DateUtils2.isNowBetween(9, 0, 16, 0)) {
            areas.add(new TradingArea("新加坡", R.drawable.tr_ic_area_singapore));
            openAsia = true;
        }
        if (DateUtils2.isNowBetween(9, 0, 17, 0)) {
            areas.add(new TradingArea("香港", R.drawable.tr_ic_area_hongkong));
            openAsia = true;
        }
        //夏令时调整
        boolean isFS = DateUtils2.isDaylightTime("GMT+12:00");
        // Under daylight time Wellington opens an hour earlier: 4:00 to 12:00 instead of 5:00 to
        // 13:00.
        if (isFS ? (DateUtils2.isNowBetween(4, 0, 12, 0)) : (DateUtils2.isNowBetween(5, 0, 13, 0))) {
            areas.add(new TradingArea("惠灵顿", R.drawable.tr_ic_area_wellington));
            openAsia = true;
        }

        // 苏黎世时间
        if (DateUtils2.isNowBetween(15, 0, 23, 0)) {
            areas.add(new TradingArea("苏黎世", R.drawable.tr_ic_area_zurich));
            openEurope = true;
        }
        isFS = DateUtils2.isDaylightTime("GMT+00:00"); //夏令时
        // The conditional operator binds loosest, so the 0:00 to 0:30 test belongs only to the
        // non-daylight branch. That window runs from 16:30 across midnight to 0:30, and the
        // daylight window runs from 15:30 to 23:30.
        if (isFS ? (DateUtils2.isNowBetween(15, 30, 23, 30)) : (DateUtils2.isNowBetween(16, 30, 24, 0))
                || DateUtils2.isNowBetween(0, 0, 0, 30)) {
            areas.add(new TradingArea("伦敦", R.drawable.tr_ic_area_london));
            openEurope = true;
        }

        // 美东时间
        isFS = DateUtils2.isDaylightTime("GMT-05:00"); //夏令时
        // Both New York windows cross midnight and are split in two: 20:20 to 3:00 under daylight
        // time, otherwise 21:20 to 4:00.
        if (isFS ? (DateUtils2.isNowBetween(20, 20, 24, 0)) || DateUtils2.isNowBetween(0, 0, 3, 0)
                : (DateUtils2.isNowBetween(21, 20, 24, 0)) || DateUtils2.isNowBetween(0, 0, 4, 0)) {
            areas.add(new TradingArea("纽约", R.drawable.tr_ic_area_newyork));
            open = true;
        }

        String market = "";
        // Group names are appended in Asia, Europe, US order, each followed by a space, before the
        // suffix is added.
        if (openAsia) {
            market += "亚盘 ";
        }

        if (openEurope) {
            market += "欧盘 ";
        }

        if (open) {
            market += "美盘 ";
        }

        if (tv != null) {
            //设置开盘市场
            tv.setText(market + " 开市");
        }
        return areas;
    }

    public static String getMarketNames() {
        StringBuilder str_market_asia = new StringBuilder();
        boolean openAsia = false;
        boolean open = false;
        boolean openEurope = false;
        //悉尼市场
        if (DateUtils2.isNowBetween(7, 30, 14, 30)) {
            openAsia = true;
        }
        if (DateUtils2.isNowBetween(8, 30, 14, 30)) { //东京
            openAsia = true;
        }
        if (DateUtils2.isNowBetween(9, 0, 16, 0)) { //新加坡
            openAsia = true;
        }
        if (DateUtils2.isNowBetween(9, 0, 17, 0)) { //香港
            openAsia = true;
        }
        //惠灵顿
        boolean isFS = DateUtils2.isDaylightTime("GMT+12:00");
        if (isFS ? (DateUtils2.isNowBetween(4, 0, 12, 0)) : (DateUtils2.isNowBetween(5, 0, 13, 0))) {
            openAsia = true;
        }
        //亚盘处理
        if (openAsia) {
            str_market_asia.append("亚盘\u00B7");
        }

        // 苏黎世时间
        if (DateUtils2.isNowBetween(15, 0, 23, 0)) {
            openEurope = true;
        }
        isFS = DateUtils2.isDaylightTime("GMT+00:00"); //夏令时
        if (isFS ? (DateUtils2.isNowBetween(15, 30, 23, 30)) : (DateUtils2.isNowBetween(16, 30, 24, 0))
                || DateUtils2.isNowBetween(0, 0, 0, 30)) {
            openEurope = true;
        }
        //欧盘处理
        if (openEurope) {
            str_market_asia.append("欧盘\u00B7");
        }

        // 美东时间
        isFS = DateUtils2.isDaylightTime("GMT-05:00"); //夏令时
        if (isFS ? (DateUtils2.isNowBetween(20, 20, 24, 0)) || DateUtils2.isNowBetween(0, 0, 3, 0)
                : (DateUtils2.isNowBetween(21, 20, 24, 0)) || DateUtils2.isNowBetween(0, 0, 4, 0)) {
            open = true;
        }
        //美盘处理
        if (open) {
            str_market_asia.append("美盘\u00B7");
        }
        // Each name ends with a middle dot, so dropping the last character leaves dots only
        // between names: with Europe and US open the result is "欧盘·美盘". When no group is open the
        // result is an empty string.
        if (str_market_asia.length() > 0) {
            return str_market_asia.substring(0, str_market_asia.length() - 1);
        }
        return "";
    }

}
