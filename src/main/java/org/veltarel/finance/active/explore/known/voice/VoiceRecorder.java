package org.veltarel.finance.active.explore.known.voice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * Records a voice message of the Q&A chat while the voice button is held: start() when the finger
 * goes down, setRecording(false) when it comes up. A tip in the middle of the screen shows the
 * seconds and whether lifting the finger sends or cancels (showCancel / setCanceling). When the
 * recording ends the chat's handler gets message 2; it sends the file unless isCanceling(), or
 * getFileSize() is null (under one second, or nothing recorded). getFileSize() is the length in
 * seconds. A recording stops by itself after 60 seconds.
 */
public class VoiceRecorder {

    private static final int MAX_SECONDS = 60;

    private final Activity activity;
    private Handler handler;
    private final Handler ticker = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private boolean recording;
    private boolean stopped;
    private boolean canceling;
    private String filePath;
    private String fileSize;
    private long startTime;

    private PopupWindow tipWindow;
    private TextView tipText;

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * true while the finger holds the button; false ends a running recording.
     */
    public void setRecording(boolean recording) {
        if (!recording && this.recording) {
            this.recording = false;
            finish();
        } else {
            this.recording = recording;
        }
    }

    /**
     * The screen went away: a recording still running is dropped.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped && recorder != null) {
            recording = false;
            canceling = true;
            finish();
        }
    }

    public void start() {
        if (stopped || recorder != null) {
            return;
        }
        canceling = false;
        fileSize = null;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "known_voice_" + System.currentTimeMillis() + ".amr");
        filePath = file.getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            recording = false;
            filePath = null;
            RequestSigner.showToast(activity.getApplicationContext(), "录音失败，请检查录音权限");
            return;
        }
        startTime = System.currentTimeMillis();
        showTip();
        ticker.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            if (seconds >= MAX_SECONDS) {
                recording = false;
                finish();
                return;
            }
            updateTip(seconds);
            ticker.postDelayed(this, 200);
        }
    };

    private void finish() {
        ticker.removeCallbacks(tick);
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was written
            recorded = false;
        }
        release();
        hideTip();
        if (recorded && !canceling && duration >= 1000) {
            fileSize = String.valueOf(Math.min(duration / 1000, MAX_SECONDS));
        } else {
            fileSize = null;
            if (filePath != null) {
                new File(filePath).delete();
            }
            if (!canceling && !stopped) {
                RequestSigner.showToast(activity.getApplicationContext(), "录音时间太短");
            }
        }
        if (handler != null && !stopped) {
            handler.sendEmptyMessage(2);
        }
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder = null;
        }
    }

    public boolean isCanceling() {
        return canceling;
    }

    /**
     * The finger moved up out of the button: lifting it now cancels.
     */
    public void showCancel() {
        canceling = true;
        if (tipText != null) {
            tipText.setText("松开手指，取消发送");
            tipText.setTextColor(Color.parseColor("#FF5A5A"));
        }
    }

    public void setCanceling(boolean canceling) {
        this.canceling = canceling;
        if (!canceling && tipText != null) {
            tipText.setTextColor(Color.WHITE);
            updateTip((System.currentTimeMillis() - startTime) / 1000);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    private void showTip() {
        if (activity.isFinishing()) {
            return;
        }
        if (tipWindow == null) {
            tipText = new TextView(activity);
            int padding = AppUtils.dpToPx(activity, 20);
            tipText.setPadding(padding, padding, padding, padding);
            tipText.setGravity(Gravity.CENTER);
            tipText.setTextColor(Color.WHITE);
            tipText.setTextSize(15);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#B3000000"));
            background.setCornerRadius(AppUtils.dpToPx(activity, 8));
            tipText.setBackgroundDrawable(background);
            tipWindow = new PopupWindow(tipText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        tipText.setTextColor(Color.WHITE);
        updateTip(0);
        tipWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void updateTip(long seconds) {
        if (tipText != null && !canceling) {
            tipText.setText(seconds + "\"\n手指上滑，取消发送");
        }
    }

    private void hideTip() {
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
    }
}
