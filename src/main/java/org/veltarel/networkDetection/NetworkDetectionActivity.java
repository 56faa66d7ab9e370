/*
 * Runs and displays a network diagnosis: onCreate configures a NetworkDetector with app, device
 * and user identifiers and starts it, and results come back through the DetectionListener
 * callbacks. Log text is appended and scrolled into view as it arrives. On finish the result text
 * view is rendered to a JPEG on a background executor, after which the main thread shows a toast
 * and swaps the loading indicator for the right title button, which opens a consulting page. The
 * detector is cancelled when the activity is destroyed.
 */
package org.veltarel.networkDetection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import com.veltarel.device.util.DeviceInfo2;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.networkDetection.detection.DetectionListener;
import org.veltarel.networkDetection.detection.NetworkDetector;

public class NetworkDetectionActivity extends AbstractActivity implements DetectionListener {
    private TextView resultText;
    private TextView rightButton;
    private ScrollView scrollView;
    private LoadingView loadingView;
    private NetworkDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detection);
        resultText = (TextView) findViewById(R.id.tv_result);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingView = (LoadingView) findViewById(R.id.pbar_title_loading);
        rightButton = (TextView) findViewById(R.id.tv_title_right);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity class is looked up in the router by numeric route id; the
                // page address and title go in as extras.
                Intent intent = new Intent(NetworkDetectionActivity.this, (Class<?>) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", "在线咨询");
                startActivity(intent);
            }
        });

        // The detector gets the application context and this activity as its listener, and every
        // identifier is set before start2 so it is in place when detection begins.
        detector = new NetworkDetector(getApplication(), this);
        detector.setAppVersionName(DeviceInfo2.getAppVersionName(this));
        detector.setAppName("示例应用");
        detector.setAppVersionCode("" + DeviceInfo2.getAppVersionCode(this));
        detector.setDeviceId(OaidProvider.getInstance().getOaid());
        detector.setEnabled(true);
        detector.setUserId(UserData.getInstance(getApplicationContext()).getUid());
        detector.start2();
    }

    @Override
    public void onUpdated(final String message) {
        // Appended with no separator, so each message must carry its own line breaks.
        resultText.append(message);

        // Posted rather than run at once so the scroll happens after the newly appended text is
        // laid out; otherwise it would stop short of the latest line.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onFinish(String result) {
        AppUtils.showShortToast(getApplicationContext(), "诊断完毕，正在生成图片保存到本地");
        // The 200 ms delay lets pending layout of the final text finish before the view is
        // captured.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                saveScreenshot(resultText);

            }
        }, 200);
    }

    @Override
    public void onFailed(Exception e) {
        resultText.append("网络诊断失败:" + e.getMessage());
        AppUtils.showShortToast(getApplicationContext(), "网络诊断失败");
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap on the executor, saves it under
     * storageRootDir/save_image, then posts the UI update back to the main looper.
     */
    private void saveScreenshot(final View view) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With a null view nothing is saved and the loading indicator stays visible.
                if (null != view) {
                    // An unmeasured view has zero width or height, for which createBitmap throws.
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view
                            .getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);// 将UI转换成图片
                    File dir = new File(GloableData.storageRootDir + "/save_image/");
                    // The millisecond timestamp keeps file names from repeated runs distinct.
                    String imageFile = "network_detection_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(dir, imageFile);
                    // 存储图片
                    ImageUtils2.saveJpegToFile(view.getContext().getApplicationContext(), dir, file, bitmap);
                    // The bitmap is recycled once saved and must not be drawn or used afterwards.
                    bitmap.recycle();
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showShortToast(getApplicationContext(), "图片保存成功");
                            loadingView.setVisibility(View.GONE);
                            rightButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the detector from reporting into this destroyed activity.
        detector.cancel();
    }
}
