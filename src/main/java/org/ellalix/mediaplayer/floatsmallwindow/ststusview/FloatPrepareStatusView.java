/*
 * Status view for the floating window that covers two special states passed to handleState. State
 * 1002 shows a play button and two tip texts unless MobileNetFlag already allows mobile data;
 * state 1006 shows only the loading bar; any other state hides the view. A play tap is ignored
 * while DeviceGlobals.networkType is -1. Otherwise, with a controller set, the tap hides the view,
 * records in MobileNetFlag that mobile data is allowed and calls startPlay(false). Once that flag
 * is set, later 1002 states no longer show the prompt.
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
import android.widget.TextView;

import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;
import org.ellalix.mediaplayer.playercontroller.mobilenet.MobileNetFlag;

public class FloatPrepareStatusView extends FrameLayout implements ControlView {

    private ImageView playView;
    private TextView firstTipView;
    private TextView secondTipView;
    private ProgressBar loadingBar;
    private ControlListener controller;

    public FloatPrepareStatusView(Context context) {
        this(context, null);
    }

    public FloatPrepareStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPrepareStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.status_float_prepare_view, this);
        initViews();

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means there is no network connection
                if (DeviceGlobals.networkType == -1) {
                    return;
                }
                if (controller != null) {
                    setVisibility(GONE);
                    // Set before startPlay, so any handleState(1002) from then on, including one
                    // raised during that call, leaves the prompt hidden.
                    MobileNetFlag.getInstance().setMobileDataAllowed(true);
                    controller.startPlay(false);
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
        if (state == 1002) {
            // When mobile data is already allowed, state 1002 leaves visibility as it is instead
            // of hiding the view, so a loading view shown for 1006 stays up.
            if (!MobileNetFlag.getInstance().getMobileDataAllowed()) {
                setVisibility(VISIBLE);
                bringToFront();
                playView.setVisibility(VISIBLE);
                firstTipView.setVisibility(VISIBLE);
                secondTipView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
            }
        } else if (state == 1006) {
            setVisibility(VISIBLE);
            bringToFront();
            playView.setVisibility(GONE);
            firstTipView.setVisibility(GONE);
            secondTipView.setVisibility(GONE);
            loadingBar.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void updateTime(long current) {

    }

    @Override
    public void setShown(boolean show, Animation animation) {

    }

    private void initViews() {
        loadingBar = findViewById(R.id.loading);
        playView = findViewById(R.id.iv_play);
        firstTipView = findViewById(R.id.tv_tip1);
        secondTipView = findViewById(R.id.tv_tip2);
    }

    @Override
    public View getView() {
        return this;
    }
}
