/*
 * Runs a full-screen back-camera screen that photographs one side of a card, or lets the user pick
 * an existing image from the gallery instead. onCreate binds the views, reads the "front" extra,
 * measures the screen and opens camera 0. The lifecycle and surface callbacks then reopen or
 * release that camera, so the camera field may be null at any moment. An orientation listener
 * keeps the orientation and degree fields current; they rotate the icons, swap the hint texts, set
 * the JPEG rotation and later choose the crop. A captured JPEG is decoded, cropped and saved on a
 * worker thread, and ResultHandler carries the saved path back to the main thread, which opens
 * PreviewPicActivity; gallery picks are posted through EventBus as an OptionItem instead.
 */
package com.welnolin.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welnolin.camera.activity.PreviewPicActivity;
import com.welnolin.camera.option.OptionItem;
import com.welnolin.camera.util.ImageUtils2;
import com.welnolin.camera.util.UriUtils;
import com.welnolin.camera.widget.CameraPreview;
import com.welnolin.camera.widget.RotateImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanIDCardActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * The single open camera; it is null before opening, after releaseCamera, or when opening
     * failed, so every user checks it first.
     */
    private Camera camera;
    private CameraPreview cameraPreview;
    private SurfaceHolder surfaceHolder;
    private ImageView takeButton;
    private RotateImageView closeButton;
    private RotateImageView albumButton;
    private TextView leftText;
    private TextView rightText;
    /**
     * Created in initScreenSize on the main thread; it carries the saved photo path from the
     * worker thread back to the main thread.
     */
    private ResultHandler handler;
    /**
     * Display size in pixels, measured once at creation; because camera sizes are reported long
     * side first, the code pairs screenHeight with camera widths.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Time of the last accepted shutter press, used by takePhoto to ignore presses within 2000 ms.
     */
    private long lastShotTime;
    private OrientationEventListener orientationListener;

    /**
     * Taken from the "front" intent extra, defaulting to true; it chooses the gallery request code
     * and is forwarded to the preview screen.
     */
    private boolean front = true;

    /**
     * Last screen orientation derived from the sensor, starting as portrait; it drives the JPEG
     * rotation, which hint text shows, the crop side, and the "direction" extra.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Snapped icon rotation; -1 until the first sensor reading, and fed back into snapRotation as
     * the previous value.
     */
    private int degree = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_id_card);
        // Order matters: listeners need bound views, and initCamera sizes the preview from the
        // screen size measured by initScreenSize. The surface may not exist yet, so surfaceCreated
        // starts the preview again once it does.
        bindViews();
        setClickListeners();
        initScreenSize();
        initCamera();
        // Only created here; it is enabled in onResume and disabled in onPause.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation_) {
                // On Android 10 and later every reading is ignored, so orientation stays portrait
                // and degree stays -1 there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return;
                }

                // Reported when the device lies flat, where no direction can be derived.
                if (orientation_ == OrientationEventListener.ORIENTATION_UNKNOWN)
                    return;
                updateRotationDegree(orientation_);
                int currentOrientation = ImageUtils2.degreesToOrientation(orientation_);
                // Acts only when the orientation category changes, so the parameters are not
                // rewritten on every sensor tick.
                if (currentOrientation != orientation) {
                    orientation = currentOrientation;

                    // Both upright orientations map to JPEG rotation 0 and both reversed ones to
                    // 180; any other value keeps 0.
                    int rotation = 0;
                    switch (orientation) {
                        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                            rotation = 0;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                            rotation = 0;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                            rotation = 180;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                            rotation = 180;
                            break;
                        default:
                            break;
                    }

                    // The hint on the right shows for rotation 0 and the one on the left for 180.
                    if (rotation == 0) {
                        rightText.setVisibility(View.VISIBLE);
                        leftText.setVisibility(View.GONE);
                    } else if (rotation == 180) {
                        rightText.setVisibility(View.GONE);
                        leftText.setVisibility(View.VISIBLE);
                    }

                    // Parameter calls can throw when the camera is in a bad state; the failure is
                    // only logged, and the orientation field has already been updated.
                    try {
                        if (camera != null) {
                            Camera.Parameters parameters = camera.getParameters();
                            if (parameters != null) {
                                parameters.setRotation(rotation);
                                camera.setParameters(parameters);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Snaps the raw sensor angle relative to the previous snapped value, then turns both icons to
     * match; the null check allows calls before bindViews has run.
     */
    public void updateRotationDegree(int degree) {
        this.degree = ImageUtils2.snapRotation(degree, this.degree);
        if (closeButton == null || albumButton == null)
            return;
        closeButton.setDegree(this.degree);
        albumButton.setDegree(this.degree);
    }

    public void initCamera() {
        // Opens only when no camera is held; startPreview tolerates a holder whose surface does
        // not exist yet, because setPreviewDisplay failures are caught.
        if (camera == null) {
            camera = openCamera();
            if (camera == null) {
                return;
            }
            startPreview(camera, surfaceHolder);
        }
    }

    public void bindViews() {
        cameraPreview = findViewById(R.id.cameraPreview);
        takeButton = findViewById(R.id.iv_take);
        closeButton = findViewById(R.id.iv_close);
        albumButton = findViewById(R.id.iv_album);
        leftText = findViewById(R.id.rtv_left);
        rightText = findViewById(R.id.rtv_right);
        surfaceHolder = cameraPreview.getHolder();
        // Lets the surface lifecycle start the preview and release the camera.
        surfaceHolder.addCallback(this);
        if (getIntent() != null) {
            front = getIntent().getBooleanExtra("front", true);
        }
    }

    public void initScreenSize() {
        handler = new ResultHandler(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the metrics of the default display; the values reflect the orientation at this
        // moment.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    public void setClickListeners() {
        takeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released by onPause. If opening fails, the method returns before the
        // analytics calls and before enabling the orientation listener.
        if (camera == null) {
            camera = openCamera();
            if (camera == null) {
                return;
            }
            startPreview(camera, surfaceHolder);
        }
        // umeng统计
        MobclickAgent.onResume(this);
        // 百度统计
        StatService.onResume(this);
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    public Camera openCamera() {
        Camera _camera = null;
        try {
            // Camera.open throws when the camera is busy or unavailable; the error is caught, a
            // toast is shown and null is returned.
            _camera = Camera.open(0);
        } catch (Exception e) {
            e.printStackTrace();
            ImageUtils2.showToast(this, "");
        }
        return _camera;
    }

    public void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null)
            return;

        // Preview size, focus and picture size must be set before the preview starts; after that
        // the surface is attached, the display orientation is set and only then is the preview
        // started.
        configurePreviewSize(camera);
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CAMERA_FACING_BACK is 0, the same id that openCamera opens.
        setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK,
                camera);
        camera.startPreview();
    }

    public void configurePreviewSize(Camera camera) {
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        // Focus setup runs first and also sets and applies the picture size, so these parameters
        // already carry it.
        configureFocusMode(parameters);
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // The long screen side is passed as the width target, because camera sizes are reported in
        // landscape.
        Camera.Size selectSize = choosePreviewSize(previewSizes, screenHeight,
                screenWidth);

        try {
            // An empty size list gives a null selectSize; the resulting exception is caught here
            // and the camera keeps its previous preview size.
            parameters.setPreviewSize(selectSize.width, selectSize.height);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void configureFocusMode(Camera.Parameters parameters) {
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // Continuous focus is preferred. With only auto focus, a tap on the preview triggers a
        // focus pass. With neither mode, no focus mode or picture size is set.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            configurePictureSize(parameters);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            configurePictureSize(parameters);
            cameraPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reads the camera field at tap time, when it may already be released; any
                        // exception is only logged.
                        camera.autoFocus(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    void configurePictureSize(Camera.Parameters parameters) {
        try {
            parameters.getSupportedPictureSizes();
            // Falls back to the screen size, long side first, when no size is chosen.
            Camera.Size resultSize = choosePictureSize(parameters);
            if (resultSize != null) {
                parameters.setPictureSize(resultSize.width, resultSize.height);

            } else {
                parameters.setPictureSize(screenHeight, screenWidth);
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, it retries with the preview size set to the screen size, then with the
            // picture size; the last failure is silently dropped.
            try {
                parameters.setPreviewSize(screenHeight, screenWidth);
                camera.setParameters(parameters);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    parameters.setPictureSize(screenHeight, screenWidth);
                    camera.setParameters(parameters);
                } catch (Exception e2) {
                }
            }
        }
    }

    public Camera.Size choosePictureSize(Camera.Parameters parameters) {
        // 选择与屏幕宽高比最接近的尺寸
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        // Sorts in place by width, widest first. Because only a strictly smaller difference
        // replaces the pick, ties in aspect ratio go to the widest size.
        Collections.sort(sizes, new Comparator<Camera.Size>() {

            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return rhs.width - lhs.width;
            }
        });
        // Example on a 1920x1080 screen, where the ratio is 1.778: sorted sizes 4000x3000,
        // 3840x2160 and 1920x1080 give 4000x3000 (difference 0.444), then 3840x2160 (difference
        // 0); 1920x1080 then matches the screen exactly and is returned at once.
        float scaleRadio = (float) screenHeight / screenWidth;
        float minRadio = Float.MAX_VALUE;
        Camera.Size returnSize = null;
        for (Camera.Size size : sizes) {
            Log.e("camera size preview", size.width + "," + size.height);
            if (size.width == screenHeight && size.height == screenWidth) {
                returnSize = size;
                return returnSize;
            }
            float diff = Math.abs(scaleRadio - (float) size.width / size.height);
            if (diff < minRadio) {
                returnSize = size;
                minRadio = diff;
            }
        }
        Log.e("camera size retSize", returnSize.width + "," + returnSize.height);
        return returnSize;
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId,
                                            Camera camera) {
        if (camera == null)
            return;
        // Display rotation is converted to degrees and combined with the sensor mounting angle.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = 0;
        int rotation1 = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation1) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                break;
        }
        int result;
        // Example for a front camera at 270 with rotation 0: the sum gives 270, and 360 minus that
        // gives 90, which undoes the mirroring. For a back camera at 90 with rotation 0, the
        // result is (90-0+360)%360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(result);

    }

    public void releaseCamera() {
        // The null check makes repeated calls harmless, since both onPause and surfaceDestroyed
        // call this. Clearing the field lets onResume open the camera again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Uses the same selection as choosePictureSize, but against explicit targets: an exact match
     * returns at once, otherwise the closest width/height ratio wins and ties go to the widest
     * size. It returns null for a null or empty list.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, int maxWidth,
                                          int maxHeight) {
        // 选择与给定宽高比最接近的尺寸
        Camera.Size returnSize = null;
        Log.e("", maxWidth + "," + maxHeight);
        if (sizes == null || sizes.size() == 0) {
            return returnSize;
        }
        // 排序
        Collections.sort(sizes, new Comparator<Camera.Size>() {

            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return rhs.width - lhs.width;
            }
        });
        float scaleRadio = (float) maxWidth / maxHeight;
        float minRadio = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            Log.e("camera size preview", size.width + "," + size.height);
            if (size.width == maxWidth && size.height == maxHeight) {
                returnSize = size;
                return returnSize;
            }
            float diff = Math.abs(scaleRadio - (float) size.width / size.height);
            if (diff < minRadio) {
                returnSize = size;
                minRadio = diff;
            }
        }
        Log.e("camera size retSize", returnSize.width + "," + returnSize.height);
        return returnSize;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng统计
        MobclickAgent.onPause(this);
        // 百度统计
        StatService.onPause(this);
        // Releases the camera while paused; onResume opens it again.
        releaseCamera();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Uses the stored holder, which is the same holder as the argument; a null camera makes
        // startPreview return without doing anything.
        startPreview(camera, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        try {
            // Stop preview before making changes
            if (camera != null) {
                // The preview is stopped so startPreview can reapply size and orientation for the
                // changed surface.
                camera.stopPreview();
            }
            startPreview(camera, surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Static, with a weak reference, so pending messages do not keep a destroyed activity alive.
     * It binds to the looper of the thread that creates it, here the main thread.
     */
    static class ResultHandler extends Handler {
        WeakReference<ScanIDCardActivity> activityRef;

        ResultHandler(ScanIDCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanIDCardActivity activity = activityRef.get();
            // Drops the result when the activity is gone or closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // what 1 means a photo was saved: it forwards the path, the front flag and the
                // orientation, then closes this screen.
                case 1:
                    String path = (String) msg.obj;
                    Intent intent = new Intent(activity, PreviewPicActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("front", activity.front);
                    intent.putExtra("direction", activity.orientation);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_take) {
            takePhoto();

        } else if (id == R.id.iv_close) {
            finish();

        } else if (id == R.id.iv_album) {
            openAlbum(front);
        }
    }

    public void openAlbum(boolean front) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 marks the front side and 0 the back; onActivityResult maps them back.
        startActivityForResult(intent, front ? 1 : 0);
    }

    @SuppressWarnings("deprecation")
    public void takePhoto() {
        if (camera == null) {
            return;
        }
        // Presses within 2000 ms of the last accepted shot are ignored.
        if (System.currentTimeMillis() - lastShotTime < 2000)
            return;
        lastShotTime = System.currentTimeMillis();
        // Only the JPEG callback is set. It arrives on the main thread, so decoding moves to a new
        // thread.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        processPhoto(data);
                    }
                }.start();
            }
        });
    }

    public void processPhoto(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first pass reads only the dimensions; RGB_565 halves memory compared with ARGB_8888.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Downsamples only when both sides exceed the screen's long and short sides. Example: a
        // 4000x3000 JPEG on a 1920x1080 screen gives 4000/1920+1 = 3, which the decoder may round
        // down to the power of two 2.
        if (options.outWidth > screenHeight && options.outHeight > screenWidth) {
            int inSampleSize = 2;
            if (options.outWidth > screenHeight) {
                inSampleSize = options.outWidth / screenHeight + 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();

        // Scales the screen's long side, less what ImageUtils2.dpToPx gives for 100, into bitmap
        // columns. Example: with 1920, 300 and a width of 2000, this gives (1920-300)*2000/1920 =
        // 1687.5.
        double offsetx = (screenHeight - ImageUtils2.dpToPx(this, 100.0F)) * realWidth * 1.0
                / screenHeight;

        boolean isFront = false;

        // Upright orientations keep the left part up to offsetx. Reversed ones drop the same-sized
        // band from the left edge and save with isFront true. Other orientations leave the bitmap
        // uncropped.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) offsetx, realHeight);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) offsetx, realHeight);
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                double x = ImageUtils2.dpToPx(this, 100.0F) * realWidth * 1.0
                        / screenHeight;
                bitmap = Bitmap.createBitmap(bitmap, (int) x, 0, (int) (realWidth - x), realHeight);
                isFront = true;
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                double x = ImageUtils2.dpToPx(this, 100.0F) * realWidth * 1.0
                        / screenHeight;
                bitmap = Bitmap.createBitmap(bitmap, (int) x, 0, (int) (realWidth - x), realHeight);
                isFront = true;
                break;
            }
            default:
                break;
        }
        // Saving runs on the worker thread; the path then goes to the main thread as message 1.
        String path = ImageUtils2.saveBitmap(bitmap, isFront);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = path;
        handler.sendMessage(msg);

    }

    /**
     * Convenience launcher that sets the "front" extra read by bindViews.
     */
    public static void start(Context context, boolean front) {
        Intent intent = new Intent(context, ScanIDCardActivity.class);
        intent.putExtra("front", front);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen open; a result with null data also does nothing.
        if (resultCode == RESULT_CANCELED)
            return;
        if (requestCode == 1) { // 正面
            if (data != null) {
                Uri selectedImage = data.getData();
                // Resolves the picked content Uri to a file path and posts it with the side flag,
                // then closes this screen.
                String path = UriUtils.getRealPathFromUri(this,
                        selectedImage);
                EventBus.getDefault().post(new OptionItem(path, true));
                finish();
            }
        } else if (requestCode == 0) { // 背面
            if (data != null) {
                Uri selectedImage = data.getData();
                String path = UriUtils.getRealPathFromUri(this,
                        selectedImage);
                EventBus.getDefault().post(new OptionItem(path, false));
                finish();
            }
        }
    }

}
