/*
 * Shows one web image in a zoomable view. The URL comes from the image intent extra, and a
 * BitmapLoadTask is started with the URL and a handler created here. The handler either sets the
 * bitmap or shows a short toast.
 */
package org.veltarel.finance.active.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.tools.BitmapLoadTask;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.view.zoomableimageview.ZoomableImageView;

public class ShowWebImageActivity extends AbstractActivity {

    private String imageUrl = null;

    private ZoomableImageView imageView = null;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_show_webimage);
        setSwipeBackEnable(false);
        imageUrl = getIntent().getStringExtra("image");
        imageView = (ZoomableImageView) findViewById(R.id.ziv_show_webimage);
        imageView.setActivity(this);
        // The handler has to be created before the task, because the task receives it at
        // construction.
        initHandler();
        new BitmapLoadTask(this, handler) {
        }.execute(imageUrl);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A what value of 1 carries the loaded Bitmap in obj; every other what value is
                // treated as a failure.
                if (msg.what == 1) {
                    imageView.setImageBitmap((Bitmap) msg.obj);
                } else {
                    AppUtils.showShortToast(ShowWebImageActivity.this, "网络不给力");
                }
                super.handleMessage(msg);
            }
        };
    }

}
