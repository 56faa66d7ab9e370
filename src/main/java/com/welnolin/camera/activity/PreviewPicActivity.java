/*
 * Shows a photo file, named in the launching intent, rotated to match how the device is held, and
 * lets the user retake or accept it. onCreate wires an orientation listener, reads the intent
 * extras and binds the views, then draws the first preview from a posted delayed task. The
 * listener runs only between onResume and onPause. On each change it turns the retry and confirm
 * buttons, and it redraws the photo when the coarse direction changes. Retry asks for camera
 * permission before reopening the capture screen. Confirm posts the result on EventBus and closes.
 */
package com.welnolin.camera.activity;

import android.app.Activity;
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
import com.welnolin.camera.ScanIDCardActivity;
import com.welnolin.camera.option.OptionItem;
import com.welnolin.camera.util.ImageUtils2;
import com.welnolin.camera.widget.RotateImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.router.Router;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class PreviewPicActivity extends Activity implements View.OnClickListener {

    private ImageView previewView;

    private RotateImageView retryView;

    private RotateImageView confirmView;

    private String picPath = "";

    private boolean frontCamera = true;

    /**
     * Coarse orientation code; showPreview only recognises 0, 1, 8 and 9.
     */
    private int direction = 1;

    /**
     * Snapped angle applied to both buttons; it stays unknown until the intent or the sensor
     * supplies a value.
     */
    private int rotation = OrientationEventListener.ORIENTATION_UNKNOWN;

    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pic);
        initOrientationListener();
        readIntent();
        bindViews();
        bindListeners();
        // The first preview is drawn 100 ms later from a posted Runnable, after onCreate has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPreview();
            }
        }, 100);
    }

    /**
     * 初始化方向监听器
     */
    public void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // An unknown reading, such as a device lying flat, changes neither the button
                // angle nor the direction.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                updateRotation(orientation);
                // The preview is re-decoded only when the coarse direction changes, so small tilts
                // inside one direction only turn the buttons.
                int d = ImageUtils2.degreesToOrientation(orientation);
                if (d != direction) {
                    //方向发生变化
                    direction = d;
                    showPreview();
                }
            }
        };
    }

    /**
     * 更新rotation
     *
     * @param orientation 当前传感器读取到的方向
     */
    public void updateRotation(int orientation) {
        rotation = ImageUtils2.snapRotation(orientation, rotation);
        // The listener is created before bindViews runs, so the angle is still recorded while the
        // views are not yet bound.
        if (retryView == null || confirmView == null) {
            return;
        }
        retryView.setDegree(rotation);
        confirmView.setDegree(rotation);
    }

    public void readIntent() {
        if (getIntent() != null) {
            picPath = getIntent().getStringExtra("path");
            frontCamera = getIntent().getBooleanExtra("front", true);
            // A missing extra gives 0 here, not the field's default of 1, and the button angle
            // starts from the same value.
            direction = getIntent().getIntExtra("direction", 0);
            rotation = direction;

            if (TextUtils.isEmpty(picPath)) {
            }
        }
    }

    /**
     * 显示预览图
     */
    public void showPreview() {
        // Maps the direction code to a turn: 0 gives 90°, 1 gives 0°, 8 gives -90° and 9 gives
        // 180°. Any other code leaves the photo unrotated.
        int rotate = 0;
        switch (direction) {
            case 0:
                rotate = 90;
                break;
            case 1:
                rotate = 0;
                break;
            case 8:
                rotate = -90;
                break;
            case 9:
                rotate = 180;
                break;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first decode only fills in the image size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);
        int w = opts.outWidth;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Downsampling is at least 2. A wider image uses width / screenWidth + 1; for example,
        // 3000 px on a 1080 px screen gives 2 + 1 = 3.
        int inSimpleSize = 2;
        if (w > screenWidth) {
            inSimpleSize = w / screenWidth + 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSimpleSize;


        Bitmap originalBitmap = BitmapFactory.decodeFile(picPath, opts);
        // If the file is missing or cannot be decoded, the method returns and the previous image
        // stays shown.
        if (originalBitmap == null) {
            return;
        }

        Matrix m = new Matrix();
        m.setRotate(rotate);
        // Rotating through the matrix gives a new bitmap with width and height swapped for ±90°
        // turns.
        Bitmap transportBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
                m, false);
        previewView.setImageBitmap(transportBitmap);
    }

    public void bindViews() {
        previewView = (ImageView) findViewById(R.id.iv_preview);
        retryView = (RotateImageView) findViewById(R.id.iv_retry);
        confirmView = (RotateImageView) findViewById(R.id.iv_confirm);

        // The confirm listener is set here and the retry listener in bindListeners, so
        // bindListeners must run after bindViews.
        confirmView.setOnClickListener(this);
    }

    public void bindListeners() {
        retryView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_retry) {
            // Captured for the denial callback, where `this` would refer to the anonymous
            // callback.
            final Activity mActivity = this;
            PermissionRequester.with(this).runtime().permission(PermissionType.Group.CAMERA)
                    .onGranted(new PermissionCallback<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // With permission granted, the capture screen reopens for the same
                            // camera side and this preview closes.
                            ScanIDCardActivity.start(PreviewPicActivity.this, frontCamera);
                            finish();
                        }
                    }).onDenied(new PermissionCallback<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // On denial the activity stays open, and the router receives it along with the
                    // denied permissions.
                    Router.getInstance().dispatch(285212674, mActivity, permissions);
                }
            }).start();
        } else if (id == R.id.iv_confirm) {
            // Subscribers receive the photo path and the camera side; this screen closes right
            // after posting.
            EventBus.getDefault().post(new OptionItem(picPath, frontCamera));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // Enabling only while resumed stops sensor callbacks while the screen is in the
        // background.
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
