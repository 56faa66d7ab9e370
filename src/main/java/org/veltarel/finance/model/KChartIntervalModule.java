/*
 * Response model for k-line trading-session data. data holds the active trading times, the
 * call-auction times and, per weekday, lists of TimeBean windows with start, end and day values.
 */
package org.veltarel.finance.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.finance.bean.ActiveTradeTimeBean;
import org.veltarel.finance.bean.CallAuctionTimeBean;
import org.veltarel.netmodel.BaseModel;

/**
 * k线交易时段数据
 */

public class KChartIntervalModule extends BaseRespModel {

    public DataBean data;


    public static class DataBean extends BaseModel {
        public List<ActiveTradeTimeBean> activeTradeTime;
        public List<CallAuctionTimeBean> callAuctionTime;
        /**
         * There is one list per weekday. None has an initializer, so each stays null unless
         * filled.
         */
        public List<TimeBean> sun;
        public List<TimeBean> mon;
        public List<TimeBean> tue;
        public List<TimeBean> wed;
        public List<TimeBean> thu;
        public List<TimeBean> sat;
        public List<TimeBean> fri;

        public static class TimeBean extends BaseModel {

            /**
             * startTime, endTime and day stay strings; nothing in this class parses them.
             */
            public String startTime;
            public int addOrSubtractDay;
            public String day;
            public String endTime;
        }

    }


}
