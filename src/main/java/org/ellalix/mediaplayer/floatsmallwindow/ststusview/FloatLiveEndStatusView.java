/*
 * Full-cover status view for the floating live window. It is visible only while handleState
 * receives state 1004 and is hidden for every other state. Tapping the container or the fullscreen
 * icon calls openDetail on the FloatLiveManager singleton, and tapping the close icon calls
 * hide(true); all three fetch the manager with the application context. The view keeps no
 * controller, so setController, updateTime and setShown do nothing, and its visibility follows
 * handleState alone.
 */
package org.ellalix.mediaplayer.floatsmallwindow.ststusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.floatsmallwindow.FloatLiveManager;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class FloatLiveEndStatusView extends FrameLayout implements ControlView {

    private LinearLayout containerLayout;
    private ImageView fullscreenView;
    private ImageView closeView;

    public FloatLiveEndStatusView(Context context) {
        this(context, null);
    }

    public FloatLiveEndStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLiveEndStatusView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden, so nothing shows until the first handleState call with 1004.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.status_live_end_float_window, this);
        initViews();

        // The container and the fullscreen icon trigger the same openDetail call, giving two
        // targets for one action.
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatLiveManager.getInstance(getContext().getApplicationContext()).openDetail();
            }
        });
        fullscreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatLiveManager.getInstance(getContext().getApplicationContext()).openDetail();
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatLiveManager.getInstance(getContext().getApplicationContext()).hide(true);
            }
        });
    }

    /**
     * Left empty because every button talks to FloatLiveManager directly, so no controller
     * reference is needed.
     */
    @Override
    public void setController(ControlListener controller) {

    }

    @Override
    public void handleState(int state) {
        if (state == 1004) {
            setVisibility(VISIBLE);
            // Raises the view above its siblings so it covers whatever the window showed when
            // state 1004 arrived.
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
        containerLayout = findViewById(R.id.ll_container);
        fullscreenView = findViewById(R.id.iv_fullscreen);
        closeView = findViewById(R.id.iv_close);
    }

    @Override
    public View getView() {
        return this;
    }
}
