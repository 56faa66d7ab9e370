package org.veltarel.finance.widget.calendar.widget;

import java.util.Date;

/**
 * 回调 返回候选日期状态给客户端
 */
public abstract class CalendarListener {

    public void onDateSelected(Date date) {

    }

    /**
     * @param start
     * @param end
     * 返回已经选中的区间日期
     */
    public void onRangeSelected(Date start, Date end){

    }

    /**
     * @param selectDays 所选区间的天数
     * @return 返回false时才回调所选区间
     */
    public boolean isRangeValid(int selectDays, int currSelectIndex){
        // A listener that does not override this always receives onRangeSelected.
        return false;
    }
}
