/*
 * Shows a countdown card for the first CountDownModel in an item's option data. onViewCreated lets
 * the parent class find its views, then finds the title, time, flag, unit and digit views. onBind
 * shows or hides the calendar-intro button from the model and starts the holder's CountdownHandler
 * once per bound position. startedFlags and countDownTimer persist across binds of this holder;
 * release clears the flags and stops the handler, so a later bind starts it afresh.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.Releasable;
import com.veltarel.data.fragment.CalendarIntroduceFragment;
import com.veltarel.data.model.CountDownModel;
import com.veltarel.data.model.InfrastructureItem;

import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.GsonListUtil;

public class CountDownItemHolder extends CountdownViewHolder implements Releasable {

    private CountdownHandler countDownTimer;
    /**
     * Keys are adapter positions. Because onBind clears it before each put, it holds at most one
     * true entry: the position whose countdown is running.
     */
    private SparseBooleanArray startedFlags;
    private Context context;

    public CountDownItemHolder(Context context, int rateType) {
        super(context, rateType);
        this.context = context;
        countDownTimer = new CountdownHandler();
        startedFlags = new SparseBooleanArray();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_rate_countdown_layout;
    }

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        rateTitleText = (TextView) itemView.findViewById(R.id.tv_rate_item_title);
        // 时间
        publishedTimeText = (TextView) itemView.findViewById(R.id.tv_rate_published_time);
        publishedResultText = (TextView) itemView.findViewById(R.id.tv_rate_item_published_result);

        countdownParent = (LinearLayout) itemView.findViewById(R.id.ll_countdown_parent);
        countdownFlagText = (TextView) itemView.findViewById(R.id.tv_rate_countdown_flag);
        //时间单位
        timeUnit1Text = (TextView) itemView.findViewById(R.id.tv_time_unit01);
        timeUnit2Text = (TextView) itemView.findViewById(R.id.tv_time_unit02);
        timeUnit3Text = (TextView) itemView.findViewById(R.id.tv_time_unit03);
        //时间数字
        LinearLayout ll_countdown_one = (LinearLayout) itemView.findViewById(R.id.ll_countdown_one);
        //时分、分秒
        hourMinDivisionText = (TextView) itemView.findViewById(R.id.tv_hour_min_division);
        LinearLayout ll_countdown_two = (LinearLayout) itemView.findViewById(R.id.ll_countdown_two);
        LinearLayout ll_countdown_three = (LinearLayout) itemView.findViewById(R.id.ll_countdown_three);

        //时分秒
        countdownOneFirst = (TextView) ll_countdown_one.getChildAt(0);
        countdownOneSecond = (TextView) ll_countdown_one.getChildAt(1);

        countdownTwoFirst = (TextView) ll_countdown_two.getChildAt(0);
        countdownTwoSecond = (TextView) ll_countdown_two.getChildAt(1);

        countdownThreeFirst = (TextView) ll_countdown_three.getChildAt(0);
        countdownThreeSecond = (TextView) ll_countdown_three.getChildAt(1);
    }

    @Override
    public void onBind(Object viewHolder, InfrastructureItem item, int position) {
        super.onBind(viewHolder, item, position);
        // A null item leaves the countdown views as the last bind set them.
        if (item == null) return;

        try {
            List<Object> mData = item.getOptionData();
            if (mData != null && mData.size() > 0) {
                List<CountDownModel> models = GsonListUtil.fromJsonObject(mData, new TypeToken<List<CountDownModel>>() {
                });
                if (models != null && models.size() > 0) {
                    // Only the first model is shown; it is final so the click listener below can
                    // capture it.
                    final CountDownModel countDownModel = models.get(0);
                    if (countDownModel == null || countDownTimer == null) return;
                    Logger.logVerbose("TestCountDown", "====" + countDownModel.toString());

                    // A hasDog of 0 hides the button. Any other value shows it and installs a new
                    // listener that opens CalendarIntroduceFragment in EmptyActivity with this
                    // model's event and country.
                    if (countDownModel.getHasDog() == 0) {
                        rationView.setVisibility(View.GONE);
                    } else {
                        rationView.setVisibility(View.VISIBLE);
                        rationView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String event = countDownModel.getEvent();
                                String country = countDownModel.getCountry();
                                Intent intent = new Intent(context, EmptyActivity.class);
                                intent.putExtra("event", event);
                                intent.putExtra("country", country);
                                EmptyActivityLauncher.startFragmentContext(context, CalendarIntroduceFragment.class.getName(), intent);
                            }
                        });
                    }

                    // The timer is bound and started only when the position differs from the one
                    // it last started. Rebinding the same position keeps the running timer.
                    boolean isStarted = startedFlags.get(position, false);
                    Logger.logVerbose("TestCountDown", "====" + isStarted);
                    if (!isStarted) {
                        // Example: the holder started position 3 and is now bound to 7. get(7) is
                        // false, so 3 is cleared, the handler is re-initialised with the new
                        // model, 7 is marked and ticking starts. Binding back to 3 later restarts
                        // it for 3.
                        startedFlags.clear();
                        countDownTimer.init(this, countDownModel);
                        startedFlags.put(position, true);
                        countDownTimer.startTicking();
                    }
                }
            }
        } catch (Exception e) {
            // Parse and bind errors are logged with the position and not rethrown, so one bad item
            // does not break the list.
            Log.e("TestCountDown", "countdown bind error at position " + position, e);
        }
    }


    @Override
    public void release() {
        // With the flags cleared, the next onBind at any position re-initialises and restarts the
        // handler instead of treating it as still running.
        if (startedFlags != null) startedFlags.clear();
        if (countDownTimer != null) countDownTimer.stopTicking();
    }

    @Override
    public void createPresenter() {

    }
}
