/*
 * Overlay of fullscreen and close buttons for the floating live-video window. It starts hidden and
 * is shown or hidden through setShown. Both buttons use the FloatLiveManager singleton, fetched
 * with the application context: fullscreen calls openDetail and close calls hide(true). The
 * controller given to setController is read only in setShown, where special state 1004 keeps this
 * overlay hidden; 1004 is also the state that makes FloatLiveEndStatusView show itself. Any
 * handleState call hides the overlay, so it comes back only on a later setShown(true).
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
import org.ellalix.mediaplayer.floatsmallwindow.FloatLiveManager;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class FloatLiveControllerView extends FrameLayout implements ControlView {

    private ImageView fullscreenView;
    private ImageView closeView;
    /**
     * Set through setController and read in setShown. It must be set before setShown(true) runs
     * while the view is GONE, because it is dereferenced there without a null check.
     */
    private ControlListener controller;

    public FloatLiveControllerView(Context context) {
        this(context, null);
    }

    public FloatLiveControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLiveControllerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.status_float_live_controller_view, this);
        initViews();

        fullscreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatLiveManager.getInstance(context.getApplicationContext()).openDetail();
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatLiveManager.getInstance(context.getApplicationContext()).hide(true);
            }
        });
    }

    @Override
    public void setController(ControlListener controller) {
        this.controller = controller;
    }

    @Override
    public void handleState(int state) {
        setVisibility(GONE);
    }

    @Override
    public void updateTime(long current) {

    }

    @Override
    public void setShown(boolean show, Animation animation) {
        if (show) {
            // Acts only on a change from GONE to VISIBLE, so repeated show calls neither re-run
            // bringToFront nor restart the animation.
            if (getVisibility() == GONE) {
                if (controller.getCurrSpecialState() == 1004) {
                    return;
                }
                setVisibility(VISIBLE);
                // Raises this overlay above its sibling views in the parent so the buttons stay on
                // top.
                bringToFront();
                fullscreenView.setVisibility(VISIBLE);
                closeView.setVisibility(VISIBLE);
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
    }

    @Override
    public View getView() {
        return this;
    }
}
