/*
 * Schedules a daily wake-up alarm at the hour and minute stored in SettingData, delivering the
 * notify broadcast to CalendarReceiver, and cancels it when the service is destroyed. onCreate
 * does the scheduling, and the fields keep the PendingIntent and AlarmManager so onDestroy can
 * cancel the same alarm.
 */
package org.veltarel.finance.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.SettingData;

public class CalendarService extends Service {

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        SettingData settingData = SettingData.getInstance(
                getApplicationContext());
        int hour = settingData.getHour();
        int min = settingData.getMinute();
        scheduleAlarm(hour, min);

    }

    private void scheduleAlarm(int hour, int min) {
        Intent intent = new Intent(getApplicationContext(), CalendarReceiver.class);
        intent.setAction("org.veltarel.finance.notify");
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // For example, with a setting of 8:30 and a current time of 21:00, today's 08:30 is
        // already past, so the day is advanced and the first alarm fires at 08:30 tomorrow.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // 如果今晚的这个时间比现在的时间早,则,改为明天执行
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            day++;

            // On the last day of the year the incremented day is out of range, and a lenient
            // Calendar carries it into the next year.
            calendar.set(Calendar.DAY_OF_YEAR, day);
            Logger.info("alarm tomorrow:" + calendar.getTime());
        } else {
            Logger.info("alarm today:" + calendar.getTime());
        }

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps, then repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alarmManager.cancel(alarmIntent);
    }
}
