/*
 * Overlay shown for state 1001 with a retry text. A tap does nothing while the network type reads
 * 0; otherwise it calls the controller's startPlay with aloneAudioFlag false and then the optional
 * RetryListener. Either may be null, and each is skipped when it is, so the view works with
 * neither attached.
 */
package org.ellalix.mediaplayer.playercontroller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class CourseLiveNoNetView extends FrameLayout implements ControlView {
    /**
     * May stay null; the retry tap checks it before use.
     */
    private ControlListener controller;
    private TextView playText;

    public CourseLiveNoNetView(Context context) {
        this(context, null);
    }

    public CourseLiveNoNetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseLiveNoNetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.status_no_network, this);

        initViews();
        // The controller is called before the retry listener, so the listener runs after playback
        // has already been requested.
        playText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无网络时不处理
                if (NetworkUtils.getNetworkType(getContext().getApplicationContext()) == 0) {
                    return;
                }
                if (controller != null) {
                    controller.startPlay(false);
                }
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });

    }

    @Override
    public void setController(ControlListener controller) {
        this.controller = controller;
    }

    @Override
    public void handleState(int state) {
        // 无网络/错误状态
        if (state == 1001) {
            // Shown on every call with this state, then raised above sibling overlays.
            setVisibility(VISIBLE);
            bringToFront();
        } else {
            // Unlike the completion overlay, it sets GONE for every other state without checking
            // the current visibility.
            setVisibility(GONE);
        }
    }

    @Override
    public void setShown(boolean toShow, Animation animation) {

    }

    @Override
    public void updateTime(long currentTime) {

    }

    @Override
    public View getView() {
        return this;
    }

    private void initViews() {
        playText = findViewById(R.id.tv_play);
    }

    /**
     * Public, so it can also be set directly; null means no retry callback.
     */
    public RetryListener retryListener;
    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Lets a host react to a retry tap after playback has been requested.
     */
    public interface RetryListener{
        void onRetry();
    }

}
