/*
 * Shows a countdown card with a cover image; its digit colours and card background depend on the
 * rateType given to the constructor. onViewCreated finds the text, cover and digit views and
 * applies the colour and background for rateType once. onBind loads the first CountDownModel's
 * picture with Glide on every bind and starts the CountdownHandler once per position, tracked in
 * startedFlags. release clears that tracking and stops the handler, so the next bind restarts it.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.Releasable;
import com.veltarel.data.model.CountDownModel;
import com.veltarel.data.model.InfrastructureItem;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.util.GsonListUtil;

/**
 * Countdown card with a cover image. It calls neither super.onViewCreated nor super.onBind, so
 * only the views found here are bound.
 */
public class CountDownPicItemHolder extends CountdownViewHolder implements Releasable, ItemRenderer<InfrastructureItem> {

    /**
     * One handler per holder. startedFlags records the position whose countdown this holder is
     * currently running.
     */
    private CountdownHandler countDownTimer;
    private SparseBooleanArray startedFlags;
    private Context context;
    public ImageView coverImage;
    /**
     * Kept because onViewCreated, which runs after the constructor, picks the colours from it.
     */
    private int rateType;

    /**
     * The handler and flag array are created here, so they live as long as the holder and carry
     * over between rebinds.
     */
    public CountDownPicItemHolder(Context context, int rateType) {
        super(context, rateType);
        this.context = context;
        this.rateType = rateType;
        countDownTimer = new CountdownHandler();
        startedFlags = new SparseBooleanArray();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_rate_countdown_pic_layout;
    }

    @Override
    public void onViewCreated(View itemView) {
        rateTitleText = (TextView) itemView.findViewById(R.id.tv_rate_item_title);
        // 时间
        publishedTimeText = (TextView) itemView.findViewById(R.id.tv_rate_published_time);
        publishedResultText = (TextView) itemView.findViewById(R.id.tv_rate_item_published_result);

        countdownParent = (LinearLayout) itemView.findViewById(R.id.ll_countdown_parent);
        countdownFlagText = (TextView) itemView.findViewById(R.id.tv_rate_countdown_flag);

        coverImage = (ImageView) itemView.findViewById(R.id.iv_countdown_cover);
        //时间单位
        timeUnit1Text = (TextView) itemView.findViewById(R.id.tv_time_unit01);
        timeUnit2Text = (TextView) itemView.findViewById(R.id.tv_time_unit02);
        timeUnit3Text = (TextView) itemView.findViewById(R.id.tv_time_unit03);
        //时分、分秒
        hourMinDivisionText = (TextView) itemView.findViewById(R.id.tv_hour_min_division);


        //时间数字
        LinearLayout ll_countdown_one = (LinearLayout) itemView.findViewById(R.id.ll_countdown_one);
        LinearLayout ll_countdown_two = (LinearLayout) itemView.findViewById(R.id.ll_countdown_two);
        LinearLayout ll_countdown_three = (LinearLayout) itemView.findViewById(R.id.ll_countdown_three);

        //时分秒
        countdownOneFirst = (TextView) ll_countdown_one.getChildAt(0);
        countdownOneSecond = (TextView) ll_countdown_one.getChildAt(1);

        countdownTwoFirst = (TextView) ll_countdown_two.getChildAt(0);
        countdownTwoSecond = (TextView) ll_countdown_two.getChildAt(1);

        countdownThreeFirst = (TextView) ll_countdown_three.getChildAt(0);
        countdownThreeSecond = (TextView) ll_countdown_three.getChildAt(1);

        // The layout must contain this view, since the switch below sets its background in every
        // branch.
        View ll_rate_decision_parent = itemView.findViewById(R.id.ll_rate_decision_parent);
        // 根据不同的type 显示不同的颜色
        int color;
        // 1001, 1005 and 1009 each pick their own colour and card drawable; every other value, 0
        // included, gets the default pair. Example: rateType 1005 gives data_eia_color and
        // bg_rate_decision_eia_card.
        switch (rateType) {
            case 1001:
                color = R.color.data_labor_color;
                ll_rate_decision_parent.setBackgroundResource(R.drawable.bg_rate_decision_ld_card);
                break;
            case 1005:
                color = R.color.data_eia_color;
                ll_rate_decision_parent.setBackgroundResource(R.drawable.bg_rate_decision_eia_card);
                break;
            case 1009:
                color = R.color.data_ecb_color;
                ll_rate_decision_parent.setBackgroundResource(R.drawable.bg_rate_decision_ecb_card);
                break;
            default:
                color = R.color.data_fed_color;
                ll_rate_decision_parent.setBackgroundResource(R.drawable.bg_rate_decision_fed_card);
                break;
        }
        // Colours are applied once per view, not per bind, so a holder keeps the colours of its
        // own rateType for every item it shows.
        setCountDownColor(color);
    }

    /**
     * colorId is a colour resource id, resolved through the context's Resources. This must run
     * after the six digit views are found, or setTextColor is called on null.
     */
    private void setCountDownColor(int colorId){
        int color = context.getResources().getColor(colorId);

        countdownOneFirst.setTextColor(color);
        countdownOneSecond.setTextColor(color);

        countdownTwoFirst.setTextColor(color);
        countdownTwoSecond.setTextColor(color);

        countdownThreeFirst.setTextColor(color);
        countdownThreeSecond.setTextColor(color);
    }

    @Override
    public void onBind(Object viewHolder, InfrastructureItem item, int position) {
        // A null item returns before the Glide load, so the cover and countdown keep what the
        // previous bind set.
        if (item == null) return;

        try {
            List<Object> mData = item.getOptionData();
            if (mData != null && mData.size() > 0) {
                List<CountDownModel> models = GsonListUtil.fromJsonObject(mData, new TypeToken<List<CountDownModel>>() {
                });
                if (models != null && models.size() > 0) {
                    CountDownModel countDownModel = models.get(0);
                    // Only the first model is used; a null model or handler ends the bind with the
                    // cover unchanged.
                    if (countDownModel == null || countDownTimer == null) return;
                    Logger.logVerbose("TestCountDown", "====" + countDownModel.toString());

                    // The cover is reloaded on every bind, but the timer is bound and started only
                    // when the position differs from the one it last started.
                    Glide.with(context).load(countDownModel.getPictureUrl()).into(coverImage);
                    boolean isStarted = startedFlags.get(position, false);
                    if (!isStarted) {
                        // The flag is set only after startTicking, so if bind or startTicking
                        // throws, this position is retried on its next bind.
                        startedFlags.clear();
                        countDownTimer.init(this, countDownModel);
                        countDownTimer.startTicking();
                        startedFlags.put(position, true);
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are logged only at verbose level and swallowed, so a bad item leaves the
            // card as it was.
            Logger.logVerbose("TestCountDown", "bind failed: " + ex);
        }
    }

    @Override
    public void release() {
        // With the flags cleared, the next onBind re-initialises and restarts the handler, even
        // for the same position.
        if (startedFlags != null) startedFlags.clear();
        if (countDownTimer != null) countDownTimer.stopTicking();
    }

    @Override
    public void createPresenter() {
    }
}
