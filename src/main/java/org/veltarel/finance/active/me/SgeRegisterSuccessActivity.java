/*
 * Shows a registration-success screen with two full-width images and a button that starts bank
 * account opening through BankOpenAccountJumper. The activity is the click listener for both the
 * close icon and that button. onResume scales both images to the screen width, keeping their
 * aspect ratio, and the status bar color is applied 200 ms after creation through mHandler.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;

/**
 * 开通Sge
 */

public class SgeRegisterSuccessActivity extends AbstractActivity {
    private Button openAccountButton;
    private ImageView successImage, advanceImage;
    private ImageView closeButton;

    private AlertDialog pendingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sge_register_success);
        // Swipe-back is turned off, so the close icon or back key are the only ways out.
        setSwipeBackEnable(false);
        openAccountButton = (Button) findViewById(R.id.btn_open_account);

        successImage = (ImageView) findViewById(R.id.iv_success);
        advanceImage = (ImageView) findViewById(R.id.iv_advance);
        setStatus();
        openAccountButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                finish();
            }
            break;
            // Starts account opening with -1 as the second argument; this screen stays open
            // underneath.
            case R.id.btn_open_account: {
                // 开户
                BankOpenAccountJumper.openAccount(this, -1);

            }
            break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The images are resized on every resume and not just once.
        zoom(ImageUtils2.drawableToBitmap(getResources().getDrawable(R.drawable.open_account_advance)), advanceImage);
        zoom(ImageUtils2.drawableToBitmap(getResources().getDrawable(R.drawable.regist_sucess)), successImage);
    }

    public void setStatus() {
        // The color is set 200 ms later on mHandler instead of during onCreate itself.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }, 200);
    }

    public void zoom(Bitmap bitmap, ImageView image) {
        if (bitmap == null || image == null)
            return;

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int deWidth = deviceWidth;
        // Integer math keeps the aspect ratio at screen width: a 750×300 bitmap on a 1080-pixel
        // screen gives 1080*300/750 = 432. A zero-width bitmap would divide by zero.
        int deHeight = deWidth * bHeight / bWidth;

        ViewGroup.LayoutParams vParams = image.getLayoutParams();
        // The existing layout params are changed in place, so the image must already be part of
        // the inflated layout.
        vParams.height = deHeight;
        vParams.width = deWidth;
        image.setImageBitmap(bitmap);
    }

    /**
     * 关闭弹出框
     */
    private void dismissDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // A showing dialog is closed once the activity stops, so it does not stay attached to a
        // hidden screen.
        super.onStop();
        dismissDialog();
    }
}
