/*
 * Shows a price-alert popup built from the host activity's intent extras: instrument name, buy and
 * sell prices, trigger point, offset, remark and push time. It chooses a ≥ or ≤ label from the
 * compare type and the prices, and marks alerts older than twenty minutes as delayed. For alerts
 * that are not delayed, it plays a ringtone and vibrates according to the inherited settings, and
 * it can close itself after three seconds. The OK button opens the quote trade screen through the
 * splash route, stops sound and vibration, and finishes the host. The cancel button calls
 * dismissRemind.
 */
package org.veltarel.finance.active.me.remind.quote;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltarel.map.R;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.me.remind.BaseRemindDialogFragment;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

public class QuoteRemindDialogFragment extends BaseRemindDialogFragment {

    /**
     * Passed on to the trade screen only when it is non-empty.
     */
    private String launchTag = "";

    String quoteId = "";
    String quoteName = "";

    @BindView(R.id.dl_btn_bottom_cancel)
    Button leftbtn;
    @BindView(R.id.dl_btn_bottom_ok)
    Button rightbtn;

    String buyPriceText = "";
    String sellPriceText = "";
    String marketPrice = "";
    String pointValue = "";

    /**
     * 0 means a plain ≥ point alert. 2 or 3 compare a price against point ± floatOffset. Any other
     * value means ≤ point.
     */
    private int compareType = 0;
    /**
     * Push time as text in epoch milliseconds; an empty value is treated as the current time.
     */
    private String timestamp = "";
    private boolean delayed = false;

    /**
     * In the band modes, 1 compares the sell price and any other value compares the buy price.
     */
    private int sellOrBuyType;
    private String floatOffset = "";

    private String remark = "";

    /**
     * A null or empty path selects the bundled raw ring sound.
     */
    private String ringtonePath;

    @BindView(org.veltarel.finance.R.id.lly_remind_delay)
    LinearLayout ivRemindDelay;                // 预警已延迟

    @BindView(org.veltarel.finance.R.id.remind_pop_type)
    TextView typeName;

    @BindView(org.veltarel.finance.R.id.remind_pop_buy)
    TextView buyPrice;

    @BindView(org.veltarel.finance.R.id.remind_pop_point)
    TextView pointPrice;

    @BindView(org.veltarel.finance.R.id.remind_pop_sell)
    TextView sellPrice;

    @BindView(org.veltarel.finance.R.id.remind_time)
    TextView tvPushtime;

    @BindView(org.veltarel.finance.R.id.tv_r)
    TextView tvremark;

    @Override
    protected int getLayoutId() {
        return org.veltarel.finance.R.layout.activity_remind_pop;
    }

    @Override
    public void initContent() {

        rightbtn.setText("查看详情");
        leftbtn.setText("我知道了");

        leftbtn.setOnClickListener(clickListener);
        rightbtn.setOnClickListener(clickListener);

        // Extras are read from the host activity's intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (null != bundle) {
            launchTag = bundle.getString("launchTag");

            quoteName = bundle.getString("name");
            buyPriceText = RequestSigner.formatDoublePlain(NumberUtils.toDouble(bundle.getString("buy")));
            sellPriceText = RequestSigner.formatDoublePlain(NumberUtils.toDouble(bundle.getString("sell")));

            pointValue = RequestSigner.formatDoublePlain(NumberUtils.toDouble(bundle.getString("point")));
            marketPrice = RequestSigner.formatDoublePlain(NumberUtils.toDouble(bundle.getString("mar")));
            quoteId = bundle.getString("id");
            timestamp = bundle.getString("timestamp");
            compareType = bundle.getInt("compare");
            sellOrBuyType = bundle.getInt("sellOrBuy");
            floatOffset = RequestSigner.formatDoublePlain(NumberUtils.toDouble(bundle.getString("floatOffset")));
            remark = bundle.getString("remark");
        }

        if (!TextUtils.isEmpty(remark)) {
            tvremark.setText(remark + "");
        }

        typeName.setText(quoteName);
        Long time = TextUtils.isEmpty(timestamp) ? System.currentTimeMillis() : Long.parseLong(timestamp);

        // 20 * 60 * 1000 is 1,200,000 ms. A timestamp 25 minutes old is therefore delayed: it
        // shows the banner and skips sound and vibration further down.
        if ((System.currentTimeMillis() - time) > 20 * 60 * 1000) {
            delayed = true;
        } else {
            delayed = false;
        }

        //延迟预警
        if (delayed) {
            ivRemindDelay.setVisibility(View.VISIBLE);
        } else {
            ivRemindDelay.setVisibility(View.GONE);
        }

        //设置文案
        if (compareType == 2 || compareType == 3) {

            //卖信号
            if (1 == sellOrBuyType) {

                // With point 100 and offset 5, a price of 106 reads ≥100+5 and 94 reads ≤100-5. A
                // price from 95 to 105 sets no text, so the layout's own text remains.
                if (NumberUtils.toDouble(sellPriceText) >= (NumberUtils.toDouble(pointValue) + NumberUtils.toDouble(floatOffset))) {
                    pointPrice.setText("提醒：≥" + pointValue + "+" + floatOffset);
                } else if (NumberUtils.toDouble(sellPriceText) <= (NumberUtils.toDouble(pointValue) - NumberUtils.toDouble(floatOffset))) {
                    pointPrice.setText("提醒：≤" + pointValue + "-" + floatOffset);
                }
            } else {                //买信号
                if (NumberUtils.toDouble(buyPriceText) >= (NumberUtils.toDouble(pointValue) + NumberUtils.toDouble(floatOffset))) {
                    pointPrice.setText("提醒：≥" + pointValue + "+" + floatOffset);
                } else if (NumberUtils.toDouble(buyPriceText) <= (NumberUtils.toDouble(pointValue) - NumberUtils.toDouble(floatOffset))) {
                    pointPrice.setText("提醒：≤" + pointValue + "-" + floatOffset);
                }
            }

        } else if (compareType == 0) {
            // 1, or any value other than 0, 2 or 3, falls through to the ≤ label.
            pointPrice.setText("提醒：≥" + pointValue);
        } else {
            pointPrice.setText("提醒：≤" + pointValue);
        }

        buyPrice.setText("买: " + buyPriceText);

        sellPrice.setText("卖: " + sellPriceText);

        // Uses the same time as the delay check, so a missing timestamp displays the current time.
        tvPushtime.setText("时间:" + RequestSigner.formatDate(time, "MM/dd HH:mm"));

        // The buy price is red when the market value is positive and green when it is zero or
        // negative.
        if (NumberUtils.toDouble(marketPrice) > 0) {
            buyPrice.setTextColor(getResources().getColor(org.veltarel.finance.R.color.public_red_color));
        } else {
            buyPrice.setTextColor(getResources().getColor(org.veltarel.finance.R.color.public_green_color));
        }

        // Delayed alerts appear silently, with no ringtone and no vibration.
        if (!delayed) {
            if (settingData.isMusic()) {
                try {
                    // Repeats the label choice to pick the high or low tone. When the price lies
                    // inside the band, neither branch runs and ringtonePath keeps its earlier
                    // value, which on a first run is null and so selects the default ring.
                    if (compareType == 2 || compareType == 3) {

                        //卖信号
                        if (1 == sellOrBuyType) {

                            if (NumberUtils.toDouble(sellPriceText) >= (NumberUtils.toDouble(pointValue) + NumberUtils.toDouble(floatOffset))) {
                                ringtonePath = settingData.getHightPrice();
                            } else if (NumberUtils.toDouble(sellPriceText) <= (NumberUtils.toDouble(pointValue) - NumberUtils.toDouble(floatOffset))) {
                                ringtonePath = settingData.getLowPrice();
                            }
                        } else {                //买信号
                            if (NumberUtils.toDouble(buyPriceText) >= (NumberUtils.toDouble(pointValue) + NumberUtils.toDouble(floatOffset))) {
                                ringtonePath = settingData.getHightPrice();
                            } else if (NumberUtils.toDouble(buyPriceText) <= (NumberUtils.toDouble(pointValue) - NumberUtils.toDouble(floatOffset))) {
                                ringtonePath = settingData.getLowPrice();
                            }
                        }


                    } else if (compareType == 0) {
                        ringtonePath = settingData.getHightPrice();
                    } else {
                        ringtonePath = settingData.getLowPrice();
                    }

                    boolean prepared = false;
                    // An empty path plays the bundled raw ring through a file descriptor, so the
                    // ring stream type can be set before prepare. The descriptor is closed once
                    // setDataSource has used it.
                    if (TextUtils.isEmpty(ringtonePath)) {
                        AssetFileDescriptor deFD = getResources().openRawResourceFd(org.veltarel.finance.R.raw.ring);
                        if (deFD != null) {
                            mediaPlayer.setDataSource(deFD.getFileDescriptor(), deFD.getStartOffset(), deFD.getLength());
                            deFD.close();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        } else {
                            // This replaces the player field; prepared records that the new player
                            // must not be prepared again.
                            mediaPlayer = MediaPlayer.create(getContext(), org.veltarel.finance.R.raw.ring);
                            prepared = true;
                        }

                    } else {
                        mediaPlayer.setDataSource(ringtonePath);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    }

                    // Looping follows the user setting. prepare runs synchronously on this thread
                    // before start, unless the player came from create, which is already prepared.
                    mediaPlayer.setLooping(settingData.isRemindCycle());
                    if (!prepared) {
                        mediaPlayer.prepare();
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingData.isShock()) {
                vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // With repeat index 2, the pattern plays once and then loops its last off/on pair
                // (800 ms off, 400 ms on) until cancelled. With -1 it plays once.
                long[] pattern = {800, 400, 800, 400}; // OFF/ON/OFF/ON...
                vibrator.vibrate(pattern, settingData.isRemindCycle() ? 2 : -1);
            }
        }


        // Runs 3000 ms later on the posting thread's looper. The check keeps it from dismissing a
        // popup whose activity is already gone or finishing.
        if (settingData.isAutoClose()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissRemind();
                    }
                }
            }, 3000);
        }

    }

    /**
     * Both buttons share this listener and are told apart by ids from com.veltarel.map.R.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.dl_btn_bottom_ok:
                    Intent mIntent = null;

                    // quoteId is null only when extras were present without an id; in that case OK
                    // does nothing.
                    if (null != quoteId) {
                        mIntent = new Intent(getContext(), QuotesTradeActivity.class);
                        if (!TextUtils.isEmpty(launchTag)) {
                            mIntent.putExtra("launchTag", launchTag);
                        }
                        mIntent.putExtra("id", quoteId);
                        mIntent.putExtra("quote_name", quoteName);
                        mIntent.putExtra("view", "QuoteRemindDialogFragment");
                        mIntent.putExtra("isFinishToMainActivity", false);

                        AppUtils.openSplash(getContext(), mIntent);

                        // This path finishes the activity without calling dismissRemind, so sound
                        // and vibration are stopped here directly. The player is released and
                        // nulled so it is not reused.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                        if (null != vibrator) {
                            vibrator.cancel();
                        }
                        getActivity().finish();
                    }
                    break;
                case R.id.dl_btn_bottom_cancel:
                    dismissRemind();
                    break;
                default:
                    break;
            }
        }
    };
}
