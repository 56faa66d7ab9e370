/*
 * Overlay for three pre-playback states: a loading spinner, a mobile-data prompt with a play
 * button, and a cover image. Any other state hides it. The prompt is skipped once MobileNetFlag
 * records consent, and tapping play records that consent, hides the view and asks the controller
 * to start. setCoverImageLink must be called before state 1005 arrives for the cover to load.
 */
package org.ellalix.mediaplayer.playercontroller.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ellalix.img.ImageLoader;
import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;
import org.ellalix.mediaplayer.playercontroller.mobilenet.MobileNetFlag;

public class CoursePrepareView extends FrameLayout implements ControlView {

    private ControlListener controller;
    private TextView playText;
    private ProgressBar loadingBar;
    private TextView tipText;
    private ImageView coverImage;
    /**
     * Null or empty skips loading, leaving whatever the ImageView already shows.
     */
    private String coverImageLink;

    public CoursePrepareView(Context context) {
        this(context, null);
    }

    public CoursePrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoursePrepareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.status_mobile_net_tip, this);

        // Child lookups must finish before the click listener is attached to playText.
        initViews();
        playText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无网络时不处理
                if (NetworkUtils.getNetworkType(getContext().getApplicationContext()) == 0) {
                    return;
                }
                // Without a controller the tap does nothing, so consent is not recorded either.
                if (controller != null) {
                    setVisibility(GONE);
                    // Recorded before startPlay so that a 1002 state dispatched during startup no
                    // longer shows the prompt.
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
        switch (state) {
            case 1006: // 加载中
                // Each shown case sets all four children, so nothing from the previous state stays
                // visible.
                setVisibility(VISIBLE);
                bringToFront();
                coverImage.setVisibility(GONE);
                playText.setVisibility(GONE);
                tipText.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case 1002: // 移动网络提示
                // With consent already recorded, state 1002 leaves the visibility unchanged
                // instead of hiding the view as the default branch does.
                if (!MobileNetFlag.getInstance().getMobileDataAllowed()) {
                    setVisibility(VISIBLE);
                    bringToFront();
                    coverImage.setVisibility(GONE);
                    playText.setVisibility(VISIBLE);
                    tipText.setVisibility(VISIBLE);
                    loadingBar.setVisibility(GONE);
                }
                break;
            case 1005: // 显示封面图
                setVisibility(VISIBLE);
                bringToFront();
                coverImage.setVisibility(VISIBLE);
                playText.setVisibility(GONE);
                tipText.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                // The image is requested again every time state 1005 arrives.
                if (!TextUtils.isEmpty(coverImageLink)) {
                    ImageLoader.loadImage(getContext(), coverImageLink, coverImage, null);
                }
                break;
            default:
                setVisibility(GONE);
                break;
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
        loadingBar = findViewById(R.id.loading);
        tipText = findViewById(R.id.tv_tip);
        coverImage = findViewById(R.id.iv_cover_img);
    }

    public void setCoverImageLink(String coverImageLink) {
        // Only stored; it takes effect on the next state 1005.
        this.coverImageLink = coverImageLink;
    }
}
