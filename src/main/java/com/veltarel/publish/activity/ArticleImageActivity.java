/*
 * Shows the bitmap left in PublishCache.pendingBitmap and lets the user rotate it in 90-degree
 * steps. On confirm, a background task writes the rotated bitmap to external cache. The task posts
 * SAVE_SUCCESS or SAVE_ERROR to ArticleHandler, which closes the screen and sets result 10086 on
 * success; the cancel button sets 10010 instead. After a successful save,
 * PublishCache.savedImagePath holds the new file and pendingBitmap holds the rotated bitmap. The
 * caller must fill pendingBitmap first and pass a "path" extra, because the save only runs when
 * that extra is non-empty.
 */
package com.veltarel.publish.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.publish.PublishCache;
import com.veltarel.publish.R;

import java.io.File;
import java.lang.ref.WeakReference;

import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.ImageUtils2;

/**
 * 文章的图片编辑界面
 */
public class ArticleImageActivity extends AbstractActivity {

    /**
     * Degrees per tap. setRotate is applied to the current bitmap each time, so turns add up.
     */
    public static final int ROTATION = 90;
    public static final int SAVE_SUCCESS = 100;
    public static final int SAVE_ERROR = 101;

    ImageView rotateButton;
    ImageView cancelButton;
    ImageView imageView;

    /**
     * Filled by the save task with the current time in milliseconds and used as the file name.
     */
    private String savedName = "";

    private ArticleHandler handler;

    private Bitmap bitmap;

    private Matrix matrix = new Matrix();

    TextView rightButton;

    TextView titleView;

    TitleBar titleBar;

    private String imagePath;

    /**
     * Counts rotate taps so confirm can tell whether the net rotation is zero.
     */
    private int rotateCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_article_image);
        handler = new ArticleHandler(this);
        initViews();
        //背景颜色更换
        titleBar.setBackgroundColor(Color.parseColor("#222832"));
        rightButton.setTextColor(Color.parseColor("#f9fdff"));
        titleView.setTextColor(Color.parseColor("#f9fdff"));
        // With no pending bitmap, only listeners are set and bitmap stays null, so rotate does
        // nothing and confirm just closes the screen.
        if (PublishCache.pendingBitmap == null) {
            setListeners();
        } else {
            bitmap = PublishCache.pendingBitmap;
            Intent intent = getIntent();
            if (intent != null) {
                imagePath = intent.getStringExtra("path");
            }
            setListeners();
            // showBitmap reads the cache directly; at this point that is the same object as
            // bitmap.
            showBitmap();
        }
    }

    private void initViews() {
        rotateButton = (ImageView) findViewById(R.id.iv_rotate);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        imageView = (ImageView) findViewById(R.id.iv_picture);
        // 获取标题按钮
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.public_tb_tv_right);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        titleBar = (TitleBar) findViewById(R.id.rlyt_title_bar);
    }

    private void showBitmap() {
        imageView.setImageBitmap(PublishCache.pendingBitmap);
    }

    private void setListeners() {
        rotateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_rotate) {
            // 旋转90°
            if (bitmap == null) {
                return;
            }

            rotateCount++;

            matrix.setRotate(ROTATION);
            // Each tap builds a new bitmap from the previous one, so a 400x300 image becomes
            // 300x400.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(bitmap);


        } else if (viewId == R.id.iv_cancel) {
            //返回
            setResult(10010);
            finish();
        } else if (viewId == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (viewId == R.id.public_tb_tv_right) {
            if (bitmap == null) {
                finish();
                return;
            }

            // Every fourth tap is a full turn, so counts of 0, 4 or 8 close without saving or
            // setting a result, while a count of 5 saves.
            if(rotateCount % 4 == 0) {

                finish();
                return;
            }

            //完成保存图片
            PublishCache.pendingBitmap = bitmap;
            saveImageToLocal();
        }
    }

    /**
     * 将图片保存到本地
     */
    public void saveImageToLocal() {
        // With an empty or missing path, nothing is saved and the screen stays open.
        if (!TextUtils.isEmpty(imagePath)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (PublishCache.pendingBitmap != null) {
                        savedName = System.currentTimeMillis() + "";
                        // Runs off the main thread; a null file counts as a failed write and is
                        // reported as SAVE_ERROR.
                        File file = ImageUtils2.saveBitmapToExternalCache(getApplicationContext(), PublishCache.pendingBitmap, savedName);
                        if (file != null) {
                            PublishCache.savedImagePath = file.getAbsolutePath();
                            Message msg = Message.obtain();
                            msg.what = SAVE_SUCCESS;
                            // The handler was created in onCreate on the main thread, so
                            // handleMessage runs there and can finish the activity.
                            handler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = SAVE_ERROR;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = SAVE_ERROR;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the activity weakly so a pending message does not keep a destroyed screen alive;
     * messages that arrive after finish are dropped.
     */
    static class ArticleHandler extends Handler {
        private WeakReference<ArticleImageActivity> activityRef;

        public ArticleHandler(ArticleImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ArticleImageActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {

                case SAVE_SUCCESS:

                    activity.setResult(10086);
                    activity.finish();
                    break;

                // A failed save closes the screen without setting any result.
                case SAVE_ERROR:
                    activity.finish();
                    break;
            }
        }
    }
}
