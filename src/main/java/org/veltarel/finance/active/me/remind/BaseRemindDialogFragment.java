/*
 * Shows a price reminder as a full-screen fragment; subclasses fill in the content, play the
 * ringtone and may set the vibrator. initViews registers for EventBus events and prepares the
 * shared MediaPlayer and settings, and only then calls initContent, so subclasses can rely on
 * both. An IntValue event of 1 or 2 stops sound and vibration. dismissRemind releases both and
 * then either opens the next queued remind intent or finishes the host activity.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.IntValue;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.network.RemindDialogManager;

public abstract class BaseRemindDialogFragment extends BaseFragment {
    public final String logTag = "RemindDialog";
    /**
     * Created in initViews and set to null once released, so later stop calls can check for null
     * instead of touching a released player.
     */
    public MediaPlayer mediaPlayer = null;
    public SettingData settingData = null;
    /**
     * Never assigned here; it stays null unless a subclass sets it, and every cancel in this class
     * is guarded for that.
     */
    public Vibrator vibrator;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        Logger.logDebug(logTag, "init");

        // 隐藏标题
        rootView.findViewById(R.id.public_dl_tv_title).setVisibility(View.GONE);
        settingData = SettingData.getInstance(getActivity().getApplicationContext());

        // Must exist before initContent runs, because subclasses load and start the ringtone on
        // it.
        mediaPlayer = new MediaPlayer();
        initContent();
    }

    public abstract void initContent();

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    public void dismissRemind() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        // Reminders that arrived while this one was showing are queued in RemindDialogManager.
        // Each dismiss takes one off, so they are shown one after another until the queue is
        // empty.
        Intent remindIntent = RemindDialogManager.getInstance()
                .popRemindIntent();
        if (remindIntent == null) {
            // 后面没有弹窗了，退出
            getActivity().finish();
        } else {
            startActivity(remindIntent);
        }
    }

    public void onEvent(IntValue obj) {
        if (obj.value == 1 || obj.value == 2) {
            if (mediaPlayer != null) {
                // Only stops playback; the player is kept and is released later in dismissRemind
                // or onDestroyView.
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        // 唤醒屏幕
        wakeScreen();

        Logger.logDebug(logTag, "onResume");

        super.onResume();
    }

    /**
     * 唤醒屏幕
     */
    private void wakeScreen() {
        PowerManager pManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "Remind:wakeLockTag");
        // Acquiring a lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and releasing it at
        // once means the display is woken without being held on; if the screen is already on,
        // nothing is done.
        boolean screenOn = pManager.isScreenOn();
        if (!screenOn) {
            wakeLock.acquire();
            wakeLock.release();
        }
    }

    @Override
    public void onVisible() {
        dismissRemind();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if initViews actually registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Logger.logDebug(logTag, "onDestroy");

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // mediaPlayer is already null here if dismissRemind released it, which keeps the player
        // from being released twice.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        Logger.logDebug(logTag, "onDestroyView");
        super.onDestroyView();
    }

}
