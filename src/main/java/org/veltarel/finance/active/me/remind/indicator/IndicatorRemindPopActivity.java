/*
 * Shows the indicator alert as a full-screen activity that can appear over the lock screen.
 * onCreate binds the views, loads the SettingData singleton, and creates one MediaPlayer and an
 * ActivityHandler. It then calls handleIntent, which fills the views and starts the ring,
 * vibration and an optional 3 second auto-close. onNewIntent repeats handleIntent for a later
 * alert. Both buttons, back and the timer all end in closeRemind, which releases the player,
 * cancels vibration and finishes. onResume wakes the screen when it is off.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.app.Service;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltarel.device.info.IntValue;
import com.veltarel.map.R;

import java.lang.ref.WeakReference;

import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.util.AppUtils;

@Deprecated
public class IndicatorRemindPopActivity extends AbstractActivity {
    @BindView(org.veltarel.finance.R.id.remind_pop_type)
    TextView typeName;//产品名称
    @BindView(org.veltarel.finance.R.id.remind_time)
    TextView tvPushtime;//报警时间
    @BindView(org.veltarel.finance.R.id.tv_single_desc)
    TextView tv_singleDesc;//释放指标出现的信号
    @BindView(org.veltarel.finance.R.id.tv_indicator_desc)
    TextView tv_indicatorDesc;//指标出现类型

    Vibrator vibrator;//震动

    private String quoteId = "";
    private String quoteName = "";
    private String timestamp = "";
    private String singleDesc = "";//信号内容
    private String indicatorDesc;//指标内容 如 四大指标：恭喜你KDJ指出出现买入信号
    Button okBtn, cancelBtn;
    private int cycle;

    private Unbinder unbinder;
    String launchTag = "";
    private MediaPlayer mediaPlayer = null;
    private SettingData setting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //锁屏时显示并全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(org.veltarel.finance.R.layout.activity_indicator_remind_pop);
        setSwipeBackEnable(false);

        unbinder = ButterKnife.bind(this);

        setting = SettingData.getInstance(getApplicationContext());
        // The player and handler are created before handleIntent because it uses both.
        mediaPlayer = new MediaPlayer();
        handler = new ActivityHandler(this);

        handleIntent(getIntent());
    }

    /**
     * handleIntent is reused by onNewIntent, so each alert overwrites the fields and restarts
     * sound, vibration and the close timer.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // indexId is not read here, so this screen always plays the bundled raw ring.
        if (bundle != null) {
            launchTag = bundle.getString("launchTag");
            quoteId = bundle.getString("qid");
            quoteName = bundle.getString("qName");
            cycle = bundle.getInt("cycleId");
            timestamp = bundle.getString("timestamp");
            singleDesc = bundle.getString("singleDesc");
            indicatorDesc = bundle.getString("indicatorDesc");
        }

        // The shared layout's title view is hidden in this screen.
        findViewById(org.veltarel.finance.R.id.public_dl_tv_title).setVisibility(View.GONE);

        typeName.setText(quoteName);

        tv_singleDesc.setText(singleDesc);
        if (TextUtils.equals(singleDesc, "看空") || TextUtils.equals(singleDesc, "压力信号")) {

            tv_singleDesc.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(org.veltarel.finance.R.color.public_green_color));

        } else {

            tv_singleDesc.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(org.veltarel.finance.R.color.public_red_color));

        }

        tv_indicatorDesc.setText(indicatorDesc);
        // The buttons are not covered by the binding class, so they are looked up here on every
        // call.
        okBtn = (Button) findViewById(R.id.dl_btn_bottom_ok);
        okBtn.setText("查看详情");
        cancelBtn = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        cancelBtn.setText("我知道了");
        tvPushtime.setText(timestamp);
        cancelBtn.setOnClickListener(clickListener);
        okBtn.setOnClickListener(clickListener);

        //在弹窗显示的时候，根据不同的业务状态，播放是否震动
        //播放铃声
        if (setting.isMusic()) {
            try {
                // reset returns the player to the idle state, so a second alert arriving through
                // onNewIntent can set a data source again.
                mediaPlayer.reset();
                boolean prepared = false;
                AssetFileDescriptor file = this.getResources().openRawResourceFd(
                        org.veltarel.finance.R.raw.ring);
                if (file != null) {
                    // The finally block closes the descriptor even if setDataSource throws.
                    try {
                        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    } finally {
                        file.close();
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                } else {
                    mediaPlayer = MediaPlayer.create(this, org.veltarel.finance.R.raw.ring);
                    prepared = true;
                }
                mediaPlayer.setLooping(setting.isRemindCycle());
                if (!prepared) {
                    mediaPlayer.prepare();
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (setting.isShock()) {
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            long[] pattern = {800, 400, 800, 400}; // OFF/ON/OFF/ON...
            vibrator.vibrate(pattern, setting.isRemindCycle() ? 2 : -1);
        }
        if (setting.isAutoClose()) {
            // The pending close is removed before reposting, so the 3 second timer counts from the
            // latest alert rather than the first.
            if (handler.hasCallbacks(closeRunnable)) {
                handler.removeCallbacks(closeRunnable);
            }
            handler.postDelayed(closeRunnable, 3 * 1000);
        }
    }


    /**
     * isFinishing stops a timer that fires after another path has already closed the screen from
     * calling closeRemind again.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                closeRemind();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * An event value of 1 stops sound and vibration but keeps the screen open and the player
     * unreleased. All other values are ignored.
     */
    public void onEvent(IntValue event) {
        if (event.value == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    /**
     * 弹窗的点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the detail button has a case. The cancel button falls through to the
            // closeRemind call after the switch.
            switch (v.getId()) {

                case R.id.dl_btn_bottom_ok:
                    if (quoteId != null) {
                        // This inherited flag is set to false before the detail screen is
                        // launched.
                        isFinishToMainActivity = false;
                        Intent intent = new Intent(IndicatorRemindPopActivity.this, QuotesTradeActivity.class);
                        if (!TextUtils.isEmpty(launchTag)) {
                            intent.putExtra("launchTag", launchTag);
                        }

                        intent.putExtra("id", quoteId);
                        intent.putExtra("quote_name", quoteName);
                        intent.putExtra("view", "RemindPopActivity");
                        intent.putExtra("cycle", String.valueOf(cycle));
                        intent.putExtra("isFinishToMainActivity", false);

                        //统一跳转处理
                        AppUtils.openSplash(IndicatorRemindPopActivity.this, intent);
                    }
                    break;

            }
            // closeRemind runs for every click, so either button closes the alert, and the detail
            // button does so after launching.
            closeRemind();
        }
    };

    @Override
    protected void onResume() {
        // The screen is woken before super.onResume runs.
        acquireWakeLock();
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // super is not called; closeRemind does the cleanup and the finish itself.
        closeRemind();
    }

    public void closeRemind() {
        // The player is set to null after release, so repeated closeRemind calls skip it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        finish();

    }

    /**
     * A FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. The lock is
     * taken and released at once, and only when isScreenOn is false, so it wakes the display
     * without holding it.
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "IndicatorRemindActivity:wakeLockTag");
        if (!pm.isScreenOn()) {
            wl.acquire();
            wl.release();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null only if onCreate ended before ButterKnife.bind.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    private ActivityHandler handler;

    /**
     * ActivityHandler only posts closeRunnable and does not override handleMessage. It holds the
     * activity through a WeakReference that nothing reads.
     */
    static class ActivityHandler extends Handler {
        WeakReference<IndicatorRemindPopActivity> activityRef;

        ActivityHandler(IndicatorRemindPopActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
