/*
 * Adds a progress poller to the gesture wrapper: while controls are visible, a main-looper Handler
 * sends every ControlView the playback position as a whole percentage of the duration, about every
 * 2 seconds. Showing the controls starts polling at once. Hiding them, including the inherited
 * 5-second auto-hide, or detaching from the window drops the pending message.
 */
package org.ellalix.mediaplayer.playercontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class ProgressPlayerViewWrapper extends GesturePlayerViewWrapper {

    /**
     * Message 1 reposts itself only while controlsVisible holds, so the loop also ends on its own
     * after a hide.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateProgress();
                if (controlsVisible) {
                    sendMessageDelayed(obtainMessage(1), 2000);
                }
            }
        }
    };

    public ProgressPlayerViewWrapper(Context context) {
        this(context, null);
    }

    public ProgressPlayerViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPlayerViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateProgress() {
        if (listeners.size() > 0) {
            long position = getCurrentPosition();
            long duration = getDuration();
            long progress = 0;
            if (duration > 0) {
                // Integer percent: position 30000 and duration 120000 give 25; a duration of 0
                // leaves progress at 0.
                progress = position * 100 / duration;
            }
            for (ControlView controlView : listeners) {
                controlView.updateTime(progress);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressHandler != null) {
            progressHandler.removeMessages(1);
        }
    }

    @Override
    public void hideControls() {
        super.hideControls();
        progressHandler.removeMessages(1);
    }

    @Override
    public void showControls() {
        super.showControls();
        // Dropping any queued message first keeps a single polling loop when show is called
        // repeatedly.
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);
    }
}
