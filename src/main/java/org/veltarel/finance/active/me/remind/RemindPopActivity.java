/*
 * Shows a single price reminder popup over the lock screen, built entirely from the intent extras.
 * applyIntent parses the prices and marks the reminder expired when it is more than twenty minutes
 * old. It then builds the trigger text and, only for fresh reminders, plays a ringtone and
 * vibrates as SettingData allows. It runs again for every new intent, and the optional auto-close
 * schedules closeRemind three seconds later through the handler. Both buttons and the back key end
 * in closeRemind, which stops sound and vibration and finishes; the OK button first opens the
 * quote's trade screen.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.device.info.IntValue;
import com.veltarel.map.R;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.SystemUtils;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 已废弃
 */
@Deprecated
public class RemindPopActivity extends AbstractActivity {
    TextView typeText;
    TextView buyText;
    TextView pointText;
    TextView sellText;
    TextView timeText;
    TextView remarkText;
    String quoteId = "";
    String quoteName = "";
    String buyPrice = "";
    String sellPrice = "";
    String marketPrice = "";
    String pointPrice = "";
    Button okButton;
    Button cancelButton;
    private MediaPlayer mediaPlayer = null;
    private SettingData settingData = null;
    /**
     * 0 means at or above the point price, 2 or 3 a band of floatOffset on either side of it, and
     * any other value at or below it.
     */
    private int compareType = 0;
    private String timestamp = "";
    private boolean isExpired = false;
    private String floatOffset = "";
    private LinearLayout delayLayout;
    /**
     * In band mode, 1 compares the sell price; any other value compares the buy price.
     */
    private int sellOrBuyType;
    private String remark = "";
    Vibrator vibrator;
    /**
     * Created in onCreate before applyIntent, which needs it for the auto-close.
     */
    private RemindHandler handler;

    String launchTag = "";

    /**
     * Because this is a field, when the band check below matches neither side it keeps the path
     * chosen for an earlier intent, or stays null on the first one.
     */
    private String ringtonePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(org.veltarel.finance.R.layout.activity_remind_pop);

        setSwipeBackEnable(false);

        // 隐藏标题
        findViewById(org.veltarel.finance.R.id.public_dl_tv_title).setVisibility(View.GONE);

        settingData = SettingData.getInstance(getApplicationContext());

        if (SystemUtils.isNewApi()) {
            this.setFinishOnTouchOutside(false);
        }

        delayLayout = (LinearLayout) findViewById(org.veltarel.finance.R.id.lly_remind_delay);
        typeText = (TextView) findViewById(org.veltarel.finance.R.id.remind_pop_type);
        buyText = (TextView) findViewById(org.veltarel.finance.R.id.remind_pop_buy);
        pointText = (TextView) findViewById(org.veltarel.finance.R.id.remind_pop_point);
        sellText = (TextView) findViewById(org.veltarel.finance.R.id.remind_pop_sell);
        timeText = (TextView) findViewById(org.veltarel.finance.R.id.remind_time);
        okButton = (Button) findViewById(R.id.dl_btn_bottom_ok);
        okButton.setText("查看详情");
        cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        cancelButton.setText("我知道了");

        remarkText = (TextView) findViewById(org.veltarel.finance.R.id.tv_r);

        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        // Created once here and reset in applyIntent before each ringtone, since applyIntent can
        // run many times on one activity.
        mediaPlayer = new MediaPlayer();

        handler = new RemindHandler(this);

        applyIntent(getIntent());
    }

    /**
     * 解析Intent
     */
    private void applyIntent(Intent intent) {
        // Without extras every field keeps its previous value, which is the empty strings and
        // zeros above on first use.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            launchTag = bundle.getString("launchTag");
            quoteName = bundle.getString("name");
            // Each price string goes through NumberUtils.parseDouble and back to text, and the
            // comparisons below parse these strings again.
            buyPrice = RequestSigner.formatDoublePlain(NumberUtils.parseDouble(bundle.getString("buy")));
            sellPrice = RequestSigner.formatDoublePlain(NumberUtils.parseDouble(bundle.getString("sell")));
            pointPrice = RequestSigner.formatDoublePlain(NumberUtils.parseDouble(bundle.getString("point")));
            marketPrice = RequestSigner.formatDoublePlain(NumberUtils.parseDouble(bundle.getString("mar")));
            quoteId = bundle.getString("id");
            timestamp = bundle.getString("timestamp");
            compareType = bundle.getInt("compare");
            sellOrBuyType = bundle.getInt("sellOrBuy");
            floatOffset = RequestSigner.formatDoublePlain(NumberUtils.parseDouble(bundle.getString("floatOffset")));
            remark = bundle.getString("remark");
        }

        if (!TextUtils.isEmpty(remark)) {
            remarkText.setText("" + remark);
        }
        typeText.setText(quoteName);

        // timestamp must be a millisecond epoch string; an empty one counts as now. A non-numeric
        // value throws NumberFormatException here.
        Long timekey = TextUtils.isEmpty(timestamp) ? System.currentTimeMillis() : Long.parseLong(timestamp);
        Long now = System.currentTimeMillis();
        // 20 * 60 * 1000 is 1,200,000 ms. A reminder stamped 25 minutes ago is expired: it shows
        // the delay notice and plays no sound or vibration. One stamped 5 minutes ago is not
        // expired.
        if (now - timekey > 20 * 60 * 1000) {
            isExpired = true;
        } else {
            isExpired = false;
        }

        if (isExpired) {
            delayLayout.setVisibility(View.VISIBLE);
        } else {
            delayLayout.setVisibility(View.GONE);
        }

        // With sellOrBuyType 1, point 100 and floatOffset 0.5, a sell price of 100.6 is at least
        // 100.5, so the ≥ text is set, and 99.4 sets the ≤ text. A price strictly between 99.5 and
        // 100.5 matches neither branch, so the text is left as it was.
        if (compareType == 2 || compareType == 3) {
            if (sellOrBuyType == 1) {
                if (NumberUtils.parseDouble(sellPrice) >= NumberUtils.parseDouble(pointPrice) + NumberUtils.parseDouble(floatOffset)) {
                    pointText.setText("提醒：≥" + pointPrice + "+" + floatOffset);
                } else if (NumberUtils.parseDouble(sellPrice) <= NumberUtils.parseDouble(pointPrice) - NumberUtils.parseDouble(floatOffset)) {
                    pointText.setText("提醒：≤" + pointPrice + "-" + floatOffset);
                }
            } else {
                if (NumberUtils.parseDouble(buyPrice) >= NumberUtils.parseDouble(pointPrice) + NumberUtils.parseDouble(floatOffset)) {
                    pointText.setText("提醒：≥" + pointPrice + "+" + floatOffset);
                } else if (NumberUtils.parseDouble(buyPrice) <= NumberUtils.parseDouble(pointPrice) - NumberUtils.parseDouble(floatOffset)) {
                    pointText.setText("提醒：≤" + pointPrice + "-" + floatOffset);
                }
            }

        } else {
            if (compareType == 0) {
                pointText.setText("提醒：≥" + pointPrice);
            } else {
                pointText.setText("提醒：≤" + pointPrice);
            }
        }

        buyText.setText("买: " + buyPrice);
        sellText.setText("卖: " + sellPrice);

        timeText.setText("时间:" + RequestSigner.formatDate(timekey, "MM/dd HH:mm"));
        // marketPrice only sets the buy text colour: red above zero, green at zero or below.
        if (NumberUtils.parseDouble(marketPrice) > 0) {
            buyText.setTextColor(getResources().getColor(org.veltarel.finance.R.color.public_red_color));
        } else {
            buyText.setTextColor(getResources().getColor(org.veltarel.finance.R.color.public_green_color));
        }

        // Expired reminders stay silent even when sound is enabled.
        if (!isExpired && settingData.isMusic()) {
            try {
                // reset returns the player to its idle state, so a new data source can be set when
                // applyIntent runs again on the same player.
                mediaPlayer.reset();
                // 2. 3 小于大于波段
                if (compareType == 2 || compareType == 3) {
                    if (sellOrBuyType == 1) {
                        if (NumberUtils.parseDouble(sellPrice) >= NumberUtils.parseDouble(pointPrice) + NumberUtils.parseDouble(floatOffset)) {
                            ringtonePath = settingData.getHightPrice();
                        } else if (NumberUtils.parseDouble(sellPrice) <= NumberUtils.parseDouble(pointPrice) - NumberUtils.parseDouble(floatOffset)) {
                            ringtonePath = settingData.getLowPrice();
                        }
                    } else {
                        if (NumberUtils.parseDouble(buyPrice) >= NumberUtils.parseDouble(pointPrice) + NumberUtils.parseDouble(floatOffset)) {
                            ringtonePath = settingData.getHightPrice();
                        } else if (NumberUtils.parseDouble(buyPrice) <= NumberUtils.parseDouble(pointPrice) - NumberUtils.parseDouble(floatOffset)) {
                            ringtonePath = settingData.getLowPrice();
                        }
                    }
                } else if (compareType == 0) { // 1. 0 大于
                    ringtonePath = settingData.getHightPrice();
                } else { // 1.1小于
                    ringtonePath = settingData.getLowPrice();
                }

                boolean prepared = false;
                // With no configured path, the bundled raw ring resource is played.
                if (TextUtils.isEmpty(ringtonePath)) {
                    // 使用原文件
                    AssetFileDescriptor afd = getResources().openRawResourceFd(org.veltarel.finance.R.raw.ring);
                    if (afd != null) {
                        try {
                            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        } finally {
                            // The descriptor can be closed once setDataSource has used it, and
                            // finally closes it even if setDataSource throws.
                            afd.close();
                        }
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    } else {
                        // MediaPlayer.create returns a player that is already prepared and
                        // replaces the one made in onCreate. That is why prepare is skipped below,
                        // since calling prepare again would throw IllegalStateException.
                        mediaPlayer = MediaPlayer.create(this, org.veltarel.finance.R.raw.ring);
                        prepared = true;
                    }
                } else {
                    mediaPlayer.setDataSource(ringtonePath);// 此处传入声音文件的路径
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }
                // Looping follows the same remind-cycle setting that makes the vibration repeat.
                mediaPlayer.setLooping(settingData.isRemindCycle());
                if (!prepared) {
                    mediaPlayer.prepare();
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isExpired && settingData.isShock()) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A pattern alternates off and on times, starting with a wait: wait 800 ms, buzz 400
            // ms, wait 800 ms, buzz 400 ms. Repeat index 2 loops from the third entry, so the last
            // wait and buzz repeat until cancelled; -1 plays the pattern once.
            long[] pattern = {800, 400, 800, 400};
            vibrator.vibrate(pattern, settingData.isRemindCycle() ? 2 : -1);
        }

        if (settingData.isAutoClose()) {
            // Removing a pending close first means a new intent restarts the three-second
            // countdown instead of closing early on the old one.
            if (handler.hasCallbacks(closeRunnable)) {
                Logger.logDebug("remind : removeCallBack");
                handler.removeCallbacks(closeRunnable);
            }
            handler.postDelayed(closeRunnable, 3000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    public void onEvent(IntValue obj) {
        // Only value 1 stops sound and vibration here; the player is kept until closeRemind
        // releases it.
        if (obj.value == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        wakeScreen();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes the reminder the same way as the buttons instead of using the default back
        // handling.
        closeRemind();
    }

    public void closeRemind() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling after release lets a later closeRemind skip the player that is already
            // released.
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        finish();
    }

    private void wakeScreen() {
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 新建一个唤醒锁并设定TAG，flag这样设置的意思为没有锁的情况下唤醒屏幕
        // ACQUIRE_CAUSES_WAKEUP指示一个唤醒锁解锁将导致屏幕打开，如果屏幕不是因为解锁屏幕的事件已被关闭，
        // 那么屏幕会立即被打开,如果屏幕处于关闭状态或无法唤醒，则无效果
        PowerManager.WakeLock wakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "亮屏");
        boolean screenOn = pManager.isScreenOn();
        // Acquiring and at once releasing only wakes the screen, and nothing holds it on
        // afterwards; if the screen is already on, nothing happens.
        if (!screenOn) {
            wakeLock.acquire();
            wakeLock.release(); // 释放
        }
    }

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // Keeps the delayed close from running closeRemind again once the activity is already
            // finishing.
            if (!isFinishing()) {
                closeRemind();
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dl_btn_bottom_ok) {
                // With no quote id, the OK button only closes the reminder.
                if (quoteId != null) {
                    isFinishToMainActivity = false;
                    Intent intent = new Intent(RemindPopActivity.this,
                            QuotesTradeActivity.class);

                    if (!TextUtils.isEmpty(launchTag)) {
                        intent.putExtra("launchTag", launchTag);
                    }
                    intent.putExtra("id", quoteId);
                    intent.putExtra("quote_name", quoteName);
                    intent.putExtra("view", "RemindPopActivity");
                    intent.putExtra("isFinishToMainActivity", false);
                    // The trade screen opens through AppUtils.openSplash with the quote id, the
                    // name, this view's name and launchTag if present. closeRemind below then
                    // stops sound and finishes this popup either way.
                    AppUtils.openSplash(RemindPopActivity.this, intent);
                }
            }
            closeRemind();
        }
    };

    /**
     * Holds the activity only through a WeakReference and overrides no message handling; it is
     * used just to post and remove closeRunnable.
     */
    static class RemindHandler extends Handler {

        WeakReference<RemindPopActivity> activityRef;

        RemindHandler(RemindPopActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

    }
}
