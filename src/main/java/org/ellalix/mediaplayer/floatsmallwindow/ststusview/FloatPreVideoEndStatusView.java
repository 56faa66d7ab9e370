/*
 * Status view for the floating preview-video window that is visible only while handleState
 * receives state 1004 and is hidden for any other state. Its replay button is ignored when there
 * is no network. With a network and a controller set, a tap hides the view and calls
 * hideController on the controller. setShown and updateTime do nothing, so visibility follows
 * handleState and the replay tap.
 */
package org.ellalix.mediaplayer.floatsmallwindow.ststusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class FloatPreVideoEndStatusView extends FrameLayout implements ControlView {

    private ImageView replayView;
    private ControlListener controller;

    public FloatPreVideoEndStatusView(Context context) {
        this(context, null);
    }

    public FloatPreVideoEndStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPreVideoEndStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.status_pre_video_end_float_window, this);
        initViews();

        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                    return;
                }
                // With no controller set the tap has no effect, not even hiding the view. With
                // one, the view hides first and then hideController is called, not startPlay as in
                // FloatNetBreakStatusView.
                if (controller != null) {
                    setVisibility(GONE);
                    controller.hideController();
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
        if (state == 1004) {
            setVisibility(VISIBLE);
            bringToFront();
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
        replayView = findViewById(R.id.iv_replay);
    }

    @Override
    public View getView() {
        return this;
    }
}
