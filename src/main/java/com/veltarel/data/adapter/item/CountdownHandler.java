/*
 * Redraws a countdown for a release time on a CountdownViewHolder by sending itself message 1 over
 * and over. init must run before startTicking, since each tick reads the model and the date format
 * it sets. Each tick re-reads the model and switches the views between the pending and announced
 * states. It then formats the release dates and either updates the digit views or, at one set
 * moment, posts a single EventBus event. Every tick reposts itself with no delay, so the loop only
 * ends when stopTicking removes the pending message.
 */
package com.veltarel.data.adapter.item;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.data.event.MenuConstants;
import com.veltarel.data.model.CountDownModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberUtils;

public class CountdownHandler extends Handler {
    /**
     * Set in init. Every tick writes this holder's text views and visibilities.
     */
    private CountdownViewHolder holder;
    private SimpleDateFormat dateFormat;
    private CountDownModel model;
    /**
     * Limits the EventBus post to once per init call, even though many ticks can fall within the
     * matching second.
     */
    private boolean finishNotified = false;

    @SuppressLint("SimpleDateFormat")
    public void init(CountdownViewHolder holder, CountDownModel model) {
        this.model = model;
        WeakReference<CountdownViewHolder> weakReference = new WeakReference<>(holder);
        this.holder = weakReference.get();

        // Turns millisecond epoch times into year, month and day text for the time label.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd号");
        finishNotified = false;
    }

    public void startTicking() {
        // A zero delay queues the first tick at once; 1 is the only message code handleMessage
        // acts on.
        sendEmptyMessageDelayed(1, 0);
    }

    public void stopTicking() {
        // Every tick reposts message 1, so removing it here is what stops the loop.
        removeMessages(1);
    }

    /**
     * Pending shows the countdown block and flag and hides the result; showAnnouncedState does the
     * reverse.
     */
    private void showPendingState(String secondTag, String title) {
        holder.rateTitleText.setText(title);
        holder.publishedTimeText.setText(secondTag);

        holder.countdownParent.setVisibility(View.VISIBLE);
        holder.countdownFlagText.setVisibility(View.VISIBLE);
        holder.publishedResultText.setVisibility(View.GONE);

    }

    private void showAnnouncedState(String firstTag, String title) {
        holder.rateTitleText.setText(title);
        holder.publishedTimeText.setText(firstTag);

        holder.countdownParent.setVisibility(View.GONE);
        holder.countdownFlagText.setVisibility(View.GONE);
        holder.publishedResultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String preDownTime = model.getPreDownTime();
            String downTime = model.getDownTime();
            boolean isAnnounced = model.isAnnounced();
            String nextDownTime = model.getNextDownTime();
            String title = model.getCountdownPrompt();

            String firstTag;
            String secondTag;

            // The state is applied first with empty date tags. If the parsing below throws, the
            // views still show the correct state with a blank date.
            if (isAnnounced) {
                //已经公布
                firstTag = "";//已公布：yyyy年MM月dd号
                secondTag = "";
                showAnnouncedState(firstTag, title);
            } else {
                //未公布
                firstTag = "";
                secondTag = "";
                showPendingState(secondTag, title);
            }

            try {
                long doubleDownTime = 0;
                long doublePreDownTime = 0;
                // Pattern "0" rounds to a whole number before the value becomes a long; for
                // example 1700000000000.6 is formatted as "1700000000001".
                DecimalFormat df = new DecimalFormat("0");

                if (!TextUtils.isEmpty(downTime)) {
                    double value = NumberUtils.toDouble(downTime);
                    doubleDownTime = NumberUtils.toLong(df.format(value));
                    secondTag = dateFormat.format(doubleDownTime);
                }

                if (!TextUtils.isEmpty(preDownTime)) {
                    double value = NumberUtils.toDouble(preDownTime);
                    doublePreDownTime = NumberUtils.toLong(df.format(value));
                    firstTag = dateFormat.format(doublePreDownTime);
                }

                long nowMills = System.currentTimeMillis();
                if (isAnnounced) {
                    showAnnouncedState(firstTag, title);
                    if (!TextUtils.isEmpty(nextDownTime)) {
                        double nextTimeDouble = NumberUtils.toDouble(nextDownTime);
                        long nextDownTimeMillis = NumberUtils.toLong(df.format(nextTimeDouble));
                        // This is the midpoint between the release time and the next release time.
                        // With down 1,000,000 ms and next 3,000,000 ms it is 2,000,000 ms, and the
                        // event fires on a tick whose current second matches it.
                        long timeDistanceS = doubleDownTime + (nextDownTimeMillis - doubleDownTime) / 2;
                        if (nowMills / 1000 == timeDistanceS / 1000 && !finishNotified) {
                            //发出事件通知
                            EventBus.getDefault().post(new MenuConstants());
                            finishNotified = true;
                        }
                    }
                } else {
                    showPendingState(secondTag, title);
                    // Both times are cut to whole seconds before subtracting. With downTime 10,500
                    // ms and now 7,200 ms this gives 10 - 7 = 3.
                    long nextDownTimeSeconds = doubleDownTime / 1000;
                    long nowTimeSeconds = nowMills / 1000;
                    long remainingTime = nextDownTimeSeconds - nowTimeSeconds;
                    if (remainingTime > 0) {
                        //显示倒计时
                        updateDigits(remainingTime);
                    } else if (remainingTime == 0 && !finishNotified) {
                        //倒计时结束发出事件通知
                        EventBus.getDefault().post(new MenuConstants());
                        finishNotified = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //不断循环执行
            sendEmptyMessageDelayed(1, 0);
        }
    }

    private void updateDigits(long remainingTime) {
        if (holder != null) {
            // 90,061 seconds gives 1 day. Hours, minutes and seconds come from DateUtils2.
            long days = remainingTime / (60 * 60 * 24);
            long hours = DateUtils2.getHours(remainingTime);
            long minutes = DateUtils2.getMinutes(remainingTime);
            long seconds = DateUtils2.getSeconds(remainingTime);

            long leading, middle, trailing;

            // With one day or more left, the three slots show days, hours and minutes and the
            // separator is blanked. Otherwise they show hours, minutes and seconds with ":"
            // between hours and minutes.
            if (days > 0) {
                leading = days;
                middle = hours;
                trailing = minutes;

                holder.timeUnit1Text.setText("天");
                holder.timeUnit2Text.setText("时");
                holder.timeUnit3Text.setText("分");
                holder.hourMinDivisionText.setText("");
            } else {
                leading = hours;
                middle = minutes;
                trailing = seconds;

                holder.timeUnit1Text.setText("时");
                holder.timeUnit2Text.setText("分");
                holder.timeUnit3Text.setText("秒");
                holder.hourMinDivisionText.setText(":");
            }

            // Each slot is split into a tens digit and a units digit. A value of 123 gives "12"
            // and "3", so the first box holds more than one digit.
            holder.countdownOneFirst.setText(String.valueOf(leading / 10));
            holder.countdownOneSecond.setText(String.valueOf(leading % 10));

            holder.countdownTwoFirst.setText(String.valueOf(middle / 10));
            holder.countdownTwoSecond.setText(String.valueOf(middle % 10));

            holder.countdownThreeFirst.setText(String.valueOf(trailing / 10));
            holder.countdownThreeSecond.setText(String.valueOf(trailing % 10));
        }
    }
}
