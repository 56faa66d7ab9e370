/*
 * A RelativeLayout that shows one image with upload indicators and keeps upload bookkeeping for
 * its owner: remote URL, local path, and the success and scaled flags. Construction inflates the
 * layout and finds the child views once. Setting an image resets the indicators to the loading
 * state, and setStatus switches which indicator groups are visible. The flags and paths are only
 * stored; nothing here ties them to the status.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.veltarel.finance.R;

/**
 * 单个图片的容器
 *
 */

public class ImageWrapper extends RelativeLayout {

    // 根view
    private View rootView;

    /**
     * Used once, in initView.
     */
    private LayoutInflater inflater;

    // 用于显示图片的imageView
    private ImageView imageView;

    // 显示的bitmap
    private Bitmap bitmap;

    // 上传成功的图片地址
    private String remoteUrl = "";

    // 本地图片文件储存路径
    private String localPath = "";

    // 上传成功的标记位
    private boolean uploadSuccess = false;

    // 缩放后图片标记位
    private boolean scaled = false;

    // 显示成功上传状态的UI图标组
    private LinearLayout successLayout;

    // 显示上传失败状态的UI图标组
    private LinearLayout errorLayout;

    // 显示正在加载的控件
    private LinearLayout loadingLayout;

    // 波纹view
    private CircleWaveView waveView;

    // imawrapper当前状态 正在加载
    private static final byte STATUS_LOADING = 0;

    // 正在上传
    private static final byte STATUS_UPLOADING = 1;

    // 上传失败
    private static final byte STATUS_ERROR = 2;

    // 上传成功
    private static final byte STATUS_SUCCESS = 3;

    // 当前状态
    private byte status = STATUS_LOADING;

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public ImageWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public boolean getScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public boolean getUploadSuccess() {
        return uploadSuccess;
    }

    /**
     * Independent of status: setStatus(STATUS_SUCCESS) does not set this flag, and this setter
     * does not change the indicators.
     */
    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public void setRemoteUrl(String url) {
        this.remoteUrl = url;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public ImageWrapper(Context context) {
        this(context, null);
    }

    public ImageWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImageResId(int resId) {
        // Decodes the resource into a bitmap kept for getBitmap. Both image setters force
        // STATUS_LOADING, so any other status has to be set after the image.
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        imageView.setImageBitmap(bitmap);
        setStatus(STATUS_LOADING);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(this.bitmap);
        setStatus(STATUS_LOADING);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // view初始化
        inflater = LayoutInflater.from(context);
        // Inflating with this wrapper as root attaches the layout's views to it and returns the
        // wrapper, so rootView is this object.
        rootView = inflater.inflate(R.layout.rich_container_image, this);
        imageView = (ImageView) rootView.findViewById(R.id.iv_container);
        successLayout = (LinearLayout) rootView.findViewById(R.id.ll_success);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        waveView = (CircleWaveView) rootView.findViewById(R.id.circle_waveview);
    }

    /**
     * 设置上传状态
     */
    public void setStatus(byte status) {
        // The value is stored before the switch. Because the constants are private, outside
        // callers pass raw bytes: 0 loading, 1 uploading, 2 error, 3 success. Any other byte is
        // stored but leaves the visibility as it was.
        this.status = status;
        switch (status) {
            case STATUS_LOADING:
                waveView.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            // Only this state shows the wave view and starts its animation.
            case STATUS_UPLOADING:
                waveView.setVisibility(View.VISIBLE);
                waveView.startWave();
                successLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case STATUS_ERROR:
                waveView.setVisibility(View.GONE);
                // The error state shows the success group as well as the error group.
                successLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case STATUS_SUCCESS:
                waveView.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 得到当前状态
     */
    public byte getStatus() {
        return status;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }
}
