/*
 * Overlay controls for the floating preview-video window: fullscreen, close, a pause/play toggle
 * and a progress bar. Fullscreen and close go to the FloatPreVideoManager singleton, calling
 * openDetail and hide(true). The toggle and setShown query the controller passed to setController,
 * which must be set before either runs. On each show, setShown decides which controls appear from
 * the controller's special and current states. handleState hides the overlay for every state
 * except 1003, and updateTime feeds the progress bar.
 */
package org.ellalix.mediaplayer.floatsmallwindow.ststusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.floatsmallwindow.FloatPreVideoManager;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class FloatPreControllerView extends FrameLayout implements ControlView {

    private ImageView fullscreenView;
    private ImageView closeView;
    private ImageView pauseView;
    private ControlListener controller;
    private ProgressBar progressBar;

    public FloatPreControllerView(Context context) {
        this(context, null);
    }

    public FloatPreControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPreControllerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.status_float_pre_controller_view, this);
        initViews();

        fullscreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatPreVideoManager.getInstance(context.getApplicationContext()).openDetail();
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatPreVideoManager.getInstance(context.getApplicationContext()).hide(true);
            }
        });

        pauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle branches on isBuffering. When it is true, the toggle calls
                // stopPlayback and shows ic_pause_default; when it is false, it calls resetState
                // and shows ic_play_default. The icon set here is replaced on the next
                // setShown(true), which picks the icon from getCurrentState.
                if (controller.isBuffering()) {
                    controller.stopPlayback();
                    pauseView.setBackgroundResource(R.drawable.ic_pause_default);
                } else {
                    controller.resetState();
                    pauseView.setBackgroundResource(R.drawable.ic_play_default);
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
        // State 1003 leaves visibility unchanged rather than showing the overlay; only setShown
        // makes it visible.
        if (state != 1003) {
            setVisibility(GONE);
        }
    }

    @Override
    public void updateTime(long current) {
        // The value is cast to int and treated as progress out of a maximum of 100, so 42 fills 42
        // percent of the bar. A long beyond int range wraps when cast.
        progressBar.setProgress((int) current);
        progressBar.setMax(100);
    }

    @Override
    public void setShown(boolean show, Animation animation) {
        if (show) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                bringToFront();
                fullscreenView.setVisibility(VISIBLE);
                closeView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);

                // Special states 1002, 1001, 1006 and 1004 hide the toggle. These are the states
                // for which FloatPrepareStatusView, FloatNetBreakStatusView and the end-status
                // views show themselves.
                if (controller.getCurrSpecialState() == 1002
                        || controller.getCurrSpecialState() == 1001
                        || controller.getCurrSpecialState() == 1006
                        || controller.getCurrSpecialState() == 1004) {
                    pauseView.setVisibility(GONE);
                } else {
                    pauseView.setVisibility(VISIBLE);
                    // Otherwise the icon follows getCurrentState: 3 shows ic_pause_default, 4
                    // shows ic_play_default, and any other state hides the toggle that was just
                    // made visible.
                    if (controller.getCurrentState() == 3) {
                        pauseView.setBackgroundResource(R.drawable.ic_pause_default);
                    } else if (controller.getCurrentState() == 4) {
                        pauseView.setBackgroundResource(R.drawable.ic_play_default);
                    } else {
                        pauseView.setVisibility(GONE);
                    }
                }

                if (animation != null) {
                    startAnimation(animation);
                }

            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (animation != null) {
                    startAnimation(animation);
                }
            }
        }
    }

    private void initViews() {
        fullscreenView = findViewById(R.id.iv_fullscreen);
        closeView = findViewById(R.id.iv_close);
        pauseView = findViewById(R.id.iv_pause);

        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public View getView() {
        return this;
    }
}
