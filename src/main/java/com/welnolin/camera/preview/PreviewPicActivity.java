/*
 * Shows the photo at the path given in the launching Intent, turned to match how the device is
 * held, with buttons to retake or accept it. An orientation listener, enabled only between
 * onResume and onPause, turns both buttons on every reading. It decodes the photo again when the
 * reading maps to a different orientation. Retake asks for camera permission and reopens
 * ScanIDCardActivity with the same front flag, while accept posts an OptionItem with the path and
 * flag on the default EventBus. Accept finishes at once; retake finishes only once permission is
 * granted.
 */
package com.welnolin.camera.preview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.welnolin.camera.R;
import com.welnolin.camera.option.OptionItem;
import com.welnolin.camera.ScanIDCardActivity;
import com.welnolin.camera.util.ImageUtils2;
import com.welnolin.camera.widget.RotateImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class PreviewPicActivity extends Activity implements View.OnClickListener {

    private String path = "";
    private boolean front = true;

    private ImageView previewImage;
    private RotateImageView retryButton;
    private RotateImageView confirmButton;
    private OrientationEventListener orientationListener;
    /**
     * Holds an ActivityInfo screen-orientation constant, which showGlideImg maps to the rotation
     * applied to the photo.
     */
    private int direction = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int rotation = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pic);
        initSensor();
        initData();
        initViews();
        initListeners();
        //延迟显示 bitmap
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGlideImg();
            }
        }, 100);
    }

    public void initSensor() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN)
                    return;
                anim(degrees);
                int dataDirection = ImageUtils2.degreesToOrientation(degrees);
                // Tilts within the same orientation only turn the buttons. The photo is decoded
                // again only when the orientation value changes.
                if (dataDirection == direction) {
                    return;
                }

                direction = dataDirection;
                showGlideImg();
            }
        };
    }

    public void anim(int degree) {
        rotation = ImageUtils2.snapRotation(degree, rotation);
        // Guards against readings that arrive before initViews has looked up the buttons. The
        // snapped rotation is kept anyway.
        if (retryButton == null || confirmButton == null) {
            return;
        }

        retryButton.setDegree(rotation);
        confirmButton.setDegree(rotation);
    }

    public void initData() {
        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
            front = getIntent().getBooleanExtra("front", true);
            // With no "direction" extra this is 0, the value of SCREEN_ORIENTATION_LANDSCAPE, so
            // the photo is turned by 90 degrees. rotation is seeded with the same value and passed
            // to snapRotation as the previous angle.
            direction = getIntent().getIntExtra("direction", 0);
            rotation = direction;
            if (TextUtils.isEmpty(path)) {
                return;
            }
        }
    }

    public void showGlideImg() {
        int degrees;
        if (direction == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            degrees = 90;
        } else if (direction == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            degrees = 180;
        } else if (direction == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            degrees = -90;
        } else {
            degrees = 0;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // This first pass reads only the image size into outWidth, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int surfaceWidth = metrics.widthPixels;

        // The photo is always at least halved. For example, a 4000 px wide photo on a 1080 px
        // screen gives 4000/1080 + 1 = 4. The decoder rounds a value that is not a power of two,
        // such as 3, down to 2.
        int inSampleSize = 2;
        if (opts.outWidth > surfaceWidth) {
            inSampleSize = opts.outWidth / surfaceWidth + 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        Bitmap temp = BitmapFactory.decodeFile(path, opts);
        // A failed decode leaves whatever image was shown before.
        if (temp == null) {
            return;
        }

        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap btm = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, false);
        previewImage.setImageBitmap(btm);
    }

    public void initViews() {
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        retryButton = (RotateImageView) findViewById(R.id.iv_retry);
        confirmButton = (RotateImageView) findViewById(R.id.iv_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void initListeners() {
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //重新照一张
        if (id == R.id.iv_retry) {
            // Kept so the denial callback, an inner class, can pass this Activity to the router.
            final Activity activity = this;
            PermissionRequester.with(this).request().permission(PermissionType.PermissionConstants.CAMERA).onGranted(new PermissionCallback<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    ScanIDCardActivity.start(PreviewPicActivity.this, front);
                    finish();
                }
            }).onDenied(new PermissionCallback<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // On denial, the list of denied permissions goes to the router with this
                    // Activity, and this screen stays open.
                    Router.getInstance().sendMessage(285212674, activity, data);
                }
            }).start();

        //确认使用
        } else if (id == R.id.iv_confirm) {
            EventBus.getDefault().post(new OptionItem(path, front));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);

        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);

        // Disabling the listener stops sensor readings while the screen is not in the foreground.
        // onResume enables it again.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
