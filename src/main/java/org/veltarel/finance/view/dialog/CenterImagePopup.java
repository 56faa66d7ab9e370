/*
 * Shows a bitmap centred in a full-screen PopupWindow, with an enter and an exit animation timed
 * through a Handler. show() attaches the window and posts MSG_ANIMATION 50 ms later to animate the
 * inner layout in. The close button, a tap on the image and the back key all go through
 * dismissWithAnimation, which plays the out animation and posts MSG_DISMISS 300 ms later. That
 * message resets the alert-shown state on AppInitializer and only then removes the window. A tap
 * on the image also runs the BackListener before the exit starts.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.R;

/**
 * 活动图片显示弹窗
 */
public class CenterImagePopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    private RelativeLayout popupLayout;
    private ImageView closeButton;
    Handler handler;
    /**
     * Set only on the back-key path, so a second back press while the exit runs is passed on
     * instead of scheduling another dismissal; the close and image taps do not set it.
     */
    private boolean dismissing = false;

    public CenterImagePopup(final Activity activity, Bitmap bitmap, final BackListener listener) {
        this.activity = activity;
        // Created first because show() and every dismissal path post their timed steps to this
        // handler.
        handler = new PopupHandler(this);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Side margin: the image width is the display width less this value, for example 1080 −
        // 180 = 900 when dpToPx returns 180.
        int windowWidth = AppUtils.dpToPx(this.activity, 60);
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth() - windowWidth;

        contentView = inflater.inflate(R.layout.tr_activity_dialog_new, null);
        // The content view must take focus for the key listener below to receive the back key; the
        // popup window is made focusable too.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        popupLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Height is derived from the width to keep a fixed ratio, so a 900-wide image gets (int)
        // (900 / 0.837) = 1075.
        layoutParams.height = (int) (width / 0.837);
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);

        // MATCH_PARENT in both directions makes the window cover the whole screen, and the layout
        // inside places the image.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupCenterAnimation);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    // Removing the listener first means a second tap cannot queue another out
                    // animation and dismiss message.
                    closeButton.setOnClickListener(null);
                    dismissWithAnimation();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the exit animation starts, and the popup then closes in
                // the same way as with the close button.
                listener.back();
                dismissWithAnimation();
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any other key, or a back press once dismissal has begun, returns false so normal
                // key handling continues.
                if (!dismissing) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissing = true;
                        dismissWithAnimation();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The window stays attached while the out animation runs, and the delayed MSG_DISMISS removes
     * it 300 ms later.
     */
    private void dismissWithAnimation() {
        if (popupWindow != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_center_out);
            popupLayout.startAnimation(animation);
            handler.sendEmptyMessageDelayed(PopupHandler.MSG_DISMISS, 300);
        }
    }

    public void show() {
        // Does nothing if the window is already showing or the activity is finishing, which avoids
        // attaching to a dying window.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // The in animation is started from the handler 50 ms after attach, and the layout
                // is made visible only when that message arrives.
                handler.sendEmptyMessageDelayed(PopupHandler.MSG_ANIMATION, 50);
            }
        }
    }

    /**
     * Static and holding the popup weakly, so a pending delayed message does not keep the popup
     * and its activity reachable; once the popup is collected, messages are dropped.
     */
    static class PopupHandler extends Handler {
        public static final int MSG_ANIMATION = 0x111;
        public static final int MSG_DISMISS = 0x112;
        WeakReference<CenterImagePopup> owner;

        PopupHandler(CenterImagePopup owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            CenterImagePopup helper = owner.get();
            if (helper == null) return;
            switch (msg.what) {
                case MSG_ANIMATION:
                    Animation animation = AnimationUtils.loadAnimation(helper.activity, R.anim.dialog_center_in);
                    helper.popupLayout.startAnimation(animation);
                    helper.popupLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_DISMISS:
                    // The reset runs on every dismissal path, before the window itself is
                    // dismissed.
                    AppInitializer.getInstance(helper.activity.getApplicationContext()).resetAlertShown();
                    if (helper.popupWindow != null) {
                        helper.popupWindow.dismiss();
                    }
                    break;
            }
        }
    }


}
