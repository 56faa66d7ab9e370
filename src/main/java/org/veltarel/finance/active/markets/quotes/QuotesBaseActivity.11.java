package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.veltarel.account.LoginNavigator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.CandleBean;

public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView,
        CallAuctionMonitor.TradeStateListener {

    MarketDataLoader presenter;

    protected int currentType = 101;

    protected int emptyRight = 1;//显示右边空余的

    int entryIndex;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<DataPoint> timeEntries;
    ArrayList<CandleBean> candleBeans;

    CandleStickChart candleChart;

    PointView pointView;

    private ChartSlot cachedRange;

    /**
     * Maps the chart type code to a bucket rule. Codes 2–5 and 9–12 are fixed minute buckets (9 is
     * 240 minutes), and 6–8 step by c days. Code 101 and unknown codes return -1.
     */
    private long getNextTime(int currentType, long t, int c) {
        IntervalProvider intervalProvider = null;
        switch (currentType) {
            case 101:
                break;

            case 1:
                intervalProvider = new AlignedInterval(t);
                break;
            case 2:
                intervalProvider = new MinuteInterval(t, 5);
                break;
            case 3:
                intervalProvider = new MinuteInterval(t, 15);
                break;
            case 4:
                intervalProvider = new MinuteInterval(t, 30);
                break;
            case 5:
                intervalProvider = new MinuteInterval(t, 60);
                break;
            case 6:
            case 7:
            case 8:
                intervalProvider = new DayInterval(t, c);
                break;
            case 9:
                intervalProvider = new MinuteInterval(t, 120 * 2);
                break;
            case 10:
                intervalProvider = new MinuteInterval(t, 3);
                break;
            case 11:
                intervalProvider = new MinuteInterval(t, 8);
                break;
            case 12:
                intervalProvider = new MinuteInterval(t, 120);
                break;
            default:
                break;
        }
        return intervalProvider != null ? intervalProvider.nextTime() : -1;
    }


    /**
     * 获取最后一条有效数据的时间，数据不足时返回 -1
     *
     * @return 最后的时间
     */
    private long getLastTime() {
        // Needs at least two entries in both lists before any index arithmetic is done.
        if (timeEntries != null && candleEntries != null && candleChart != null
                && candleChart.getCandleData() != null
                && timeEntries.size() != 0
                && timeEntries.size() != 1
                && candleEntries.size() != 0
                && candleEntries.size() != 1
                && candleBeans != null) {
            // The last emptyRight slots are right-hand padding, so the last real point sits
            // emptyRight places before the end.
            int lastIndex = timeEntries.size() - 1 - emptyRight;
            Logger.logDebug("getLastTS=" + lastIndex);
            int prevIndex = timeEntries.size() - 2 - emptyRight;
            // Both indexes must be above 0, so at least emptyRight + 3 entries are needed. With
            // emptyRight = 1 and 5 entries, lastIndex is 3.
            if (lastIndex > 0 && prevIndex > 0) {
                return timeEntries.get(lastIndex).timestamp;
            }
        }
        return -1;
    }

    /**
     * Floors t to a whole number of periods after the last point. With last = 1000, a period of
     * 60000 and t = 130000, the result is 2 * 60000 + 1000 = 121000. If there is no last point,
     * last is -1 and the grid is anchored there.
     */
    private long alignToPeriod(final long t) {
        final long last = getLastTime();
        return (t - last) / getCurrentTypeCode() * getCurrentTypeCode() + last;
    }

    /**
     * Returns null for type 101 and unknown types, so callers must handle a null result.
     */
    private CompareResult checkRefreshState(long t, long c) {
        PositionComparator m = null;
        switch (currentType) {
            case 101:
                m = null;
                break;

            case 8:
                m = new DateTimeComparator();
                break;
            case 6:
                m = new DateStringStatusChecker();
                break;
            case 7:
                m = new DayStatusChecker();
                break;
            case 1:
                m = new EmptyRightResolver();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                m = new ForwardComparator();
                break;
            default:
                m = null;
                break;
        }
        return m != null ? m.resolve(t, c) : null;
    }

    /**
     * Finds the start of the c-minute bucket holding t. Buckets run on continuously across the
     * day's trading sessions, skipping the gaps between them. Each session counts as its length
     * plus one minute, because its end minute is inclusive.
     */
    private long getMinuteAlignedTime(long t, long c) {
        final List<KChartIntervalModule.DataBean.TimeBean> timeBeans = getTimeBeans(t);
        final long interval = c * 60 * 1000;

        long startTime = 0;

        if (cachedRange == null) {
            cachedRange = new ChartSlot();
        }

        Date date = new Date(t);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        long accumTime = 0;
        int i = 0;
        for (KChartIntervalModule.DataBean.TimeBean timeBean : timeBeans) {
            long s = DateUtils2.parseMillis(timeBean.day + " " + timeBean.startTime);
            long e = DateUtils2.parseMillis(timeBean.day + " " + timeBean.endTime);

            if (i == 0) {
                startTime = s;
            }

            // t falls inside this session. res is how far the running bucket had got when the
            // previous session closed.
            if (DateUtils2.isBetween(t, parseTradeTime(t, timeBean.startTime, true),
                    parseTradeTime(t, timeBean.endTime, false))) {
                long res = accumTime % interval;

                // This is the first bucket boundary inside this session. A bucket that started in
                // an earlier session ends interval - res after s.
                long temp = s + (res > 0 ? interval - res : res);
                // Example with 15-minute buckets, a 09:00–10:15 session and a 10:30–11:30 session.
                // The carry is 76 % 15 = 1, so the first boundary is 10:44. At 10:40 the result is
                // the 10:15 start carried from the first session. At 11:00 it is 10:44 + 15 =
                // 10:59.
                if (t < temp) {
                    return startTime;
                } else {
                    return temp + (int) ((t - temp) / interval) * interval;
                }
            } else {
                // Session not holding t: add its span and track the last bucket start inside it.
                // startTime stays from the first session until a whole interval has accumulated.
                accumTime += ((e - s) + 60 * 1000);
                if (accumTime >= interval) {
                    startTime = e - (accumTime - (60 * 1000)) % interval;
                }
            }
            i++;
        }

        // Reached when t lies in no session. The result is the last tracked start, or 0 when there
        // are no sessions.
        return startTime;

    }

    /**
     * Builds the ordered session list for the trading day holding t, and reuses the same tempTimes
     * list on every call. Beans are grouped by addOrSubtractDay: below 0, equal to 0, and above 0.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> getTimeBeans(long t) {

        if (todayTimes == null) {
            todayTimes = new ArrayList<>();
        }

        if (prevTimes == null) {
            prevTimes = new ArrayList<>();
        }

        if (nightTimes == null) {
            nightTimes = new ArrayList<>();
        }

        if (tempTimes == null) {
            tempTimes = new ArrayList<>();
        }

        todayTimes.clear();
        prevTimes.clear();
        nightTimes.clear();

        tempTimes.clear();

        final int week = DateUtils2.getCalendarField(t, Calendar.DAY_OF_WEEK);

        String day = DateUtils2.formatDate(t, "yyyy-MM-dd");

        List<KChartIntervalModule.DataBean.TimeBean> temp = new ArrayList<>();
        temp.addAll(getTimeBeansForWeekday(week));

        for (KChartIntervalModule.DataBean.TimeBean bean : temp) {
            // Each bean is stamped with t's calendar date, which getMinuteAlignedTime parses
            // together with the session times.
            bean.day = day;
            if (bean.addOrSubtractDay < 0) {
                todayTimes.add(bean);

            } else if (bean.addOrSubtractDay == 0) {
                prevTimes.add(bean);
            } else {
                nightTimes.add(bean);
            }
        }

        // Only the group whose session contains t decides which sessions come before it.
        for (KChartIntervalModule.DataBean.TimeBean bean : temp) {
            if (DateUtils2.isBetween(t, parseTradeTime(t, bean.startTime, true),
                    parseTradeTime(t, bean.endTime, false))) {
                if (bean.addOrSubtractDay < 0) {
                    tempTimes.addAll(todayTimes);

                    long p = t + bean.addOrSubtractDay * 24 * 60 * 60 * 1000;
                    final int prevWeek = DateUtils2.getCalendarField(p, Calendar.DAY_OF_WEEK);

                    String prevDay = DateUtils2.formatDate(p, "yyyy-MM-dd");

                    final List<KChartIntervalModule.DataBean.TimeBean> prevDayTail = getTimeBeansForWeekday(prevWeek);

                    List<KChartIntervalModule.DataBean.TimeBean> prevTodayTimes = new ArrayList<>();
                    List<KChartIntervalModule.DataBean.TimeBean> prevPrevTimes = new ArrayList<>();
                    List<KChartIntervalModule.DataBean.TimeBean> prevNightTimes = new ArrayList<>();

                    for (KChartIntervalModule.DataBean.TimeBean b : prevDayTail) {
                        b.day = prevDay;

                        if (b.addOrSubtractDay < 0) {
                            prevTodayTimes.add(b);

                        } else if (b.addOrSubtractDay == 0) {
                            prevPrevTimes.add(b);
                        } else if (b.addOrSubtractDay > 0) {
                            prevNightTimes.add(b);
                        }
                    }

                    // Earlier days' sessions are inserted at index 0, so the list stays in time
                    // order.
                    if (prevPrevTimes.size() > 0) {
                        tempTimes.addAll(0, prevTodayTimes);
                    }

                    // Steps back one day at a time until a weekday with an addOrSubtractDay == 0
                    // group is found. Each day's above-0 sessions are prepended on the way.
                    while (prevTodayTimes.size() == 0) {//当前时间点无本交易日数据
                        p = p - 1000 * 60 * 60 * 24;

                        prevDay = DateUtils2.formatDate(p, "yyyy-MM-dd");
                        final int w = DateUtils2.getCalendarField(p, Calendar.DAY_OF_WEEK);

                        final List<KChartIntervalModule.DataBean.TimeBean> weekDayTail = getTimeBeansForWeekday(w);

                        List<KChartIntervalModule.DataBean.TimeBean> first = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> second = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> third = new ArrayList<>();

                        for (KChartIntervalModule.DataBean.TimeBean b : weekDayTail) {
                            b.day = prevDay;

                            if (b.addOrSubtractDay < 0) {
                                first.add(b);

                            } else if (b.addOrSubtractDay == 0) {
                                second.add(b);
                            } else if (b.addOrSubtractDay > 0) {
                                third.add(b);
                            }
                        }

                        if (third.size() > 0) {
                            tempTimes.addAll(0, third);
                        }

                        prevTodayTimes = second;

                    }

                } else if (bean.addOrSubtractDay == 0) {

                    tempTimes.addAll(prevTimes);

                    long p = t;
                    List<KChartIntervalModule.DataBean.TimeBean> sameDayTimes = todayTimes;
                    // The same backward walk, starting from t, for as long as the current group
                    // list is empty.
                    while (sameDayTimes.size() == 0) {//前一交易日无数据
                        p = p - 1000 * 60 * 60 * 24;

                        String day2 = DateUtils2.formatDate(p, "yyyy-MM-dd");
                        final int w = DateUtils2.getCalendarField(p, Calendar.DAY_OF_WEEK);

                        final List<KChartIntervalModule.DataBean.TimeBean> weekDayTail = getTimeBeansForWeekday(w);

                        List<KChartIntervalModule.DataBean.TimeBean> first = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> second = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> third = new ArrayList<>();

                        for (KChartIntervalModule.DataBean.TimeBean b : weekDayTail) {
                            b.day = day2;

                            if (b.addOrSubtractDay < 0) {
                                first.add(b);

                            } else if (b.addOrSubtractDay == 0) {
                                second.add(b);
                            } else if (b.addOrSubtractDay > 0) {
                                third.add(b);
                            }
                        }

                        if (third.size() > 0) {
                            tempTimes.addAll(0, third);
                        }

                        sameDayTimes = second;

                    }
                } else {
                    tempTimes.addAll(nightTimes);
                }
            }
        }

        return tempTimes;
    }

    private int getYear(long t) {
        return DateUtils2.getCalendarField(t, Calendar.YEAR);
    }

    private int getMonth(long t) {
        return DateUtils2.getCalendarField(t, Calendar.MONTH);
    }

    /**
     * Returns 2 when c is a full period or more past the last point, 1 when it falls within that
     * period, and 0 when it is earlier. With last = 60000 and a period of 60000, c = 150000 gives
     * 2 and c = 90000 gives 1.
     */
    private CompareResult checkRefreshOrAdd(long c) {
        long last = getLastTime();

        if (c >= last) {
            long diff = c - last;
            if (diff >= getCurrentTypeCode()) {
                Logger.logDebug("CheckRefreshOrAddModel ts=" + c + "last=" + last + "ts-last=" + diff);
                return CompareResult.of(2);
            }

            return CompareResult.of(1);
        }

        return CompareResult.of(0);

    }

    /**
     * True when the config is not loaded, or when other differs from NO_INDEX.
     */
    private boolean isTypeChanged(int other) {
        return !isGetConfigSucess || other != NO_INDEX;
    }

    long getDefaultInterval() {
        return 1000 * 60;
    }

    /**
     * Formatting and then parsing drops the time of day, so the result is local midnight of the
     * month's last day. A parse failure gives -1.
     */
    private long getMonthEnd(long ts) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long monthEnd = 0;
        try {
            String dateStr = formatter.format(ts);
            Date date = formatter.parse(dateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date temDate = calendar.getTime();

            monthEnd = temDate.getTime();
            return monthEnd;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public abstract float getCalendarWidth();

    protected void checkCanShowAD(boolean isNewInstance) {

    }

    protected abstract void QuotesDetailSuccess(QuotesBean bean);

    protected void addTcpRecordModule(TradeRecordModule refreshModel, QuotesBean bean) {

    }

    protected abstract void refreshTradePrice(QuotesBean bean);

    protected abstract void changeBottomLeftOption();

    protected void handleRemindMore(boolean pull) {

    }

    public void resetEmptyOption() {

    }

    public void updateMainLeftType() {
    }

    protected abstract void dismissLoading();

    protected abstract void showError();

    protected abstract void showGoldenGuide();

    protected abstract void showLoading();

    protected void checkLogin() {
        LoginNavigator.openLogin(this, "", -1);
    }

    /**
     * Always returns the same formatter instance with its pattern replaced. Earlier callers see
     * the new pattern.
     */
    private SimpleDateFormat getDateFormat(String pattern) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(pattern);
        }

        return dateFormat;
    }

    /**
     * Returns the same mutable Date each time. A caller must not keep it across calls.
     */
    private Date getDate(long t) {
        if (lastDate == null) {
            lastDate = new Date(t);
        } else {
            lastDate.setTime(t);
        }
        return lastDate;
    }

    @Override
    public void tradeStateChange(int type, boolean isOpen) {
        //获取新数据
        getTradeRecords();
        getTradePrice();

        // The time chart (type 101) is reloaded only when trading closes.
        if (presenter != null && currentType == 101 && !isOpen) {
            presenter.loadTimeChart(currentType, qid);
        }
    }

    /**
     * 交易状态
     *
     * @param tradeState 交易状态
     */

    protected void handleTradeStatus(int tradeState) {

    }

    /**
     * The checks run in order: token, then phone binding, then nickname. The first failure shows
     * its prompt and returns false.
     */
    protected boolean checkSuccess() {

        if(TextUtils.isEmpty(UserData.getInstance(this).getUserBean().accessToken)){
            checkLogin();
            return false;
        }
        /*
         * 账户验证、昵称验证
         * 1、账户如果没有验证，提示手机绑定
         * 2、如果验证，但是账户昵称等于手机号，提示修改昵称
         */
        if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            // The title argument becomes the confirm button text. The dialog title comes from a
            // resource.
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        } else if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUserBean().nick, UserData
                .getInstance(getApplicationContext()).getUserBean().user)) {
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        }

        return true;
    }

    /**
     * The same as checkSuccess, but without the nickname check.
     */
    protected boolean checkWithOutNick() {

        if(TextUtils.isEmpty(UserData.getInstance(this).getUserBean().accessToken)){
            checkLogin();
            return false;
        }

        if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        }
        return true;
    }

    /**
     * 提示绑定手机
     */
    protected void checkBlindPhone(String title, String message) {
        alertDialog = DialogHelper.create(this).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title)
                , message, title, getResources().getString(R.string.tr_bind_phone_btnno), new
                        DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                alertDialog.dismiss();
                                Class clazz = (Class) Router.getInstance().getRoute(16777230);
                                // If the route is not registered, the dialog closes and nothing
                                // opens.
                                if (clazz != null) {
                                    Intent intent = new Intent(QuotesBaseActivity.this, clazz);
                                    startActivity(intent);
                                }
                            }
                        }, null);
    }

    /**
     * 昵称修改提示
     */
    protected void checkNickName(String title, String message) {
        alertDialog = DialogHelper.create(this).showTwoButtonDialog(title, message, "前往修改", "残忍拒绝", new DialogHelper
                .DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                alertDialog.dismiss();
                Intent intent = new Intent(QuotesBaseActivity.this, ModifyInfoActivity.class);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * Compares by year, then by month. Before the config loads, it falls back to checking c
     * against the last point's period.
     */
    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(c);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(t) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(t) == getYear(lastTime)) {

                if (getMonth(t) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(t) == getMonth(lastTime)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            }

            return CompareResult.of(0);
        }
    }

    /**
     * Compares weeks of the year within the same year. A later year always gives 2.
     */
    private class DayStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(c);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(t) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(t) == getYear(lastTime)) {

                // WEEK_OF_YEAR comes from the default Calendar, so week boundaries follow the
                // device locale.
                if (DateUtils2.getCalendarField(t, Calendar.WEEK_OF_YEAR) >
                        DateUtils2.getCalendarField(lastTime, Calendar.WEEK_OF_YEAR)) {
                    return CompareResult.of(2);
                } else if (DateUtils2.getCalendarField(t, Calendar.WEEK_OF_YEAR) ==
                        DateUtils2.getCalendarField(lastTime, Calendar.WEEK_OF_YEAR)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            }

            return CompareResult.of(0);
        }
    }

    /**
     * Within the same year, any difference in the longToStr_k text gives 2, and equal text gives
     * 1.
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(c);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(t) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(t) == getYear(lastTime)) {
                String dateString1 = longToStr_k(t, true);
                String dateString2 = longToStr_k(lastTime, true);

                if (!dateString1.equals(dateString2)) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }
            }

            return CompareResult.of(0);
        }
    }

    /**
     * Any t past the last point gives 2, and anything else gives 1, so an earlier t never yields 0
     * here.
     */
    private class ForwardComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            if (!(isGetConfigSucess)) {
                return checkRefreshOrAdd(c);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (t > lastTime) {
                return CompareResult.of(2);
            }

            return CompareResult.of(1);
        }
    }

    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            // Because && binds tighter than ||, a missing last point gives 0 even when timeEntries
            // is null.
            if (timeEntries != null && (timeEntries.size() <= (emptyRight + 2)) || getLastTime() == -1) {
                return CompareResult.of(0);
            }

            // t, not c, is checked against the last point.
            return checkRefreshOrAdd(t);
        }
    }

    private class DayInterval implements IntervalProvider {

        private long startTime;
        private int days;

        public DayInterval(long startTime, int days) {
            this.startTime = startTime;
            this.days = days;
        }

        @Override
        public long nextTime() {
            // days * 3600 * 24 is computed as an int before the final 1000L widens it to long.
            return (isGetConfigSucess) ? startTime + days * 3600 * 24
                    * 1000L : alignToPeriod(startTime);
        }
    }

    private class MinuteInterval implements IntervalProvider {

        private long startTime;
        private int offset;

        public MinuteInterval(long startTime, int offset) {
            this.startTime = startTime;
            this.offset = offset;
        }

        @Override
        public long nextTime() {
            return (isGetConfigSucess) ? getMinuteAlignedTime(startTime, offset)
                    : alignToPeriod(startTime);

        }

    }

    private class AlignedInterval implements IntervalProvider {

        private long time;

        public AlignedInterval(long time) {
            this.time = time;
        }

        @Override
        public long nextTime() {
            return alignToPeriod(time);
        }

    }


    private interface IntervalProvider {
        long nextTime();
    }

    private interface PositionComparator {
        CompareResult resolve(long t, long c);
    }

    /**
     * code is 2 for a later period, 1 for the same period, and 0 for earlier or no data.
     */
    public static class CompareResult {
        public int code = 0;

        private CompareResult(int code) {
            this.code = code;
        }

        public static CompareResult of(int code) {
            return new CompareResult(code);
        }
    }

    public static class QuoteSnapshot {
        public long time;
        public float price;
        public boolean isUp;
        public long volume;
        public boolean isClosed;
        public int count;
    }

    public static class ChartSlot {
        public int index;
        public long startTime;
        public long endTime;
    }

}
