/*
 * Control bar with small-window, fullscreen and back buttons, each forwarding its click to the
 * ControlListener. Its visibility is driven by setShown, while any handleState call simply hides
 * it, so a state change always clears the bar until it is shown again. setController must be
 * called before setShown(true) or any click, because controller is used without a null check. On
 * showing, the buttons are chosen from the controller's current state and fullscreen flag, so the
 * bar reflects the state at the moment it appears.
 */
package org.ellalix.mediaplayer.playercontroller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class CourseLiveControllerView extends FrameLayout implements View.OnClickListener, ControlView {
    /**
     * Set by setController; null until then.
     */
    private ControlListener controller;

    private ImageView smallWindowButton;
    private ImageView fullScreenButton;
    private ImageView backButton;

    public CourseLiveControllerView(Context context) {
        this(context, null);
    }

    public CourseLiveControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseLiveControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.status_course_controller, this);

        initViews();
        setListeners();
    }

    @Override
    public void setController(ControlListener controller) {
        this.controller = controller;
    }

    @Override
    public void handleState(int state) {
        // state分发到此view时,记住要隐藏该view,控制隐藏的逻辑在于setShown()方法
        setVisibility(GONE);
    }

    @Override
    public void setShown(boolean toShow, Animation animation) {
        // Showing acts only when the view is GONE and hiding only when it is VISIBLE, so repeated
        // calls change nothing: setShown(true, anim) on a visible bar starts no animation.
        if (toShow) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                bringToFront();
                // 播放中状态
                if (controller.getCurrentState() == 3) {
                    smallWindowButton.setVisibility(VISIBLE);
                    if (controller.isFullScreen()) {
                        //如果处于全屏状态,全屏按钮不显示
                        fullScreenButton.setVisibility(GONE);
                    } else {
                        fullScreenButton.setVisibility(VISIBLE);
                    }
                    backButton.setVisibility(VISIBLE);
                    if (animation != null) {
                        startAnimation(animation);
                    }
                } else { //非播放状态下
                    // Outside state 3 the small-window button is hidden and the given animation is
                    // not started on this path.
                    backButton.setVisibility(VISIBLE);
                    smallWindowButton.setVisibility(GONE);
                    if (controller.isFullScreen()) {
                        //如果处于全屏状态,全屏按钮不显示
                        fullScreenButton.setVisibility(GONE);
                    } else {
                        fullScreenButton.setVisibility(VISIBLE);
                    }
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                // The hide animation starts after the view is set GONE.
                if (animation != null) {
                    startAnimation(animation);
                }
            }
        }
    }

    private void initViews() {
        // Must run after the layout is inflated, or these lookups find no views.
        smallWindowButton = findViewById(R.id.iv_small_window);
        fullScreenButton = findViewById(R.id.iv_fullscreen);
        backButton = findViewById(R.id.ic_back);
    }

    private void setListeners() {
        smallWindowButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // toggleFullScreen's result is ignored, so the fullscreen button's visibility refreshes
        // only when the bar is shown again from GONE.
        int id = view.getId();
        if (id == R.id.iv_small_window) { // 切换小窗口播放
            controller.switchToSmallWindow();
        } else if (id == R.id.iv_fullscreen) { // 切换全屏
            controller.toggleFullScreen();
        } else if (id == R.id.ic_back) { // 返回键
            controller.goBack();
        }
    }

    @Override
    public void updateTime(long currentTime) {
    }

    @Override
    public View getView() {
        return this;
    }

}
