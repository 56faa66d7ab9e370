/*
 * One calendar entry whose result, forecast and previous value default to "---" and whose level
 * defaults to "1". Its natural order ranks entries by numeric level from highest to lowest, so
 * sorting a list puts the most important entries first.
 */
package org.veltarel.finance.trade.modules;

import com.alnobex.corechart.utils.CalendarEffect;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * @Des 日历的详情数据类
 */
public class CalendarEventItemModel extends BaseModel implements Comparable<CalendarEventItemModel> {
    public String result = "---";//数值
    public String forecast = "---";//预测值
    public String date = ""; //日期
    public String country = "";//国家
    public String lastValue = "---";//上期值
    public String id = "";//事件id
    public String timestamp = "";
    public String time = "";//时间
    public String level = "1";//重要程度
    public String event = "";
    public String month = "";
    public String voteId = "";
    public int result_publish; // 数值是否已公布
    public String bulingbuling = "";
    public ArrayList<CalendarEffect> influenceDesc = new ArrayList<>();//利好 利空影响
    public int dataType;


    // 按重要程度降序排列
    @Override
    public int compareTo(CalendarEventItemModel another) {
        // Both levels are parsed with NumberUtils.toInt; for example level "3" against "1" returns
        // -1, so the "3" entry sorts first, and equal levels return 0, leaving their relative
        // order to the sort.
        int value1 = NumberUtils.toInt(level);
        int value2 = NumberUtils.toInt(another.level);
        if (value1 > value2) {
            return -1;
        } else if (value1 < value2) {
            return 1;
        } else {
            return 0;
        }
    }
}
