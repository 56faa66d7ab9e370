/*
 * Decides where the image comes from and shows it in a PhotoView. If the uri extra points to an
 * existing local file, the image is taken from BitmapCache or decoded off the main thread by
 * ImageLoadTask. Otherwise a messageId extra triggers an attachment download through the chat SDK
 * with a progress dialog, and the decoded result is cached under its local path. With neither
 * extra, the default image is shown. imageLoaded records a successful download so that the back
 * key can return RESULT_OK.
 */
package org.veltarel.finance.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.util.Log;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.veltarel.device.info.DeviceGlobals;

import java.io.File;

import org.ellalix.widget.PhotoView;
import org.veltarel.easyUI.R;
import org.veltarel.finance.BitmapCache;
import org.veltarel.finance.util.ImageLoadTask;
import org.veltarel.finance.common.BaseActivity;

/**
 * Shows one image full screen. Tapping it, or the "org.veltarel.finance.finishActivity" broadcast,
 * closes the screen.
 */
public class ShowBigImageActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    private PhotoView photoView;
    private ProgressBar loadProgress;
    private int defaultImage = R.drawable.hd_default_image;
    /**
     * Only the download path sets this, so images shown from the cache or from a local file leave
     * it false.
     */
    private boolean imageLoaded;
    private FinishReceiver finishReceiver;
    private IntentFilter intentFilter;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already finds the
        // content view in place.
        setContentView(R.layout.hd_activity_show_big_image);
        super.onCreate(savedInstanceState);
        photoView = findViewById(R.id.image);
        loadProgress = findViewById(R.id.pb_load_local);
        int resId = getIntent().getIntExtra("default_image",R.drawable.hd_default_image);
        defaultImage= resId;
        finishReceiver = new FinishReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.finishActivity");
        // Registered for the activity's whole lifetime; onDestroy unregisters it.
        registerReceiver(finishReceiver,intentFilter);
        Uri uri = getIntent().getParcelableExtra("uri");
        String msgId = getIntent().getExtras().getString("messageId");
        EMLog.d("ShowBigImage", "show big msgId:" + msgId);
        // A uri whose file exists wins even when messageId is also set. A missing file with a
        // messageId starts a download, and neither shows defaultImage.
        if (uri != null && new File(uri.getPath()).exists()) {
            Log.d("ShowBigImage", "showbigimage file exists. directly show it");
            bitmap = BitmapCache.getInstance().get(uri.getPath());
            if (bitmap == null) {
                ImageLoadTask task = new ImageLoadTask(this, uri.getPath(), photoView, loadProgress, DeviceGlobals.screenWidth, DeviceGlobals.screenHeight);
                // On API levels above 10 the task goes to the thread pool instead of the serial
                // default executor.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                            , new Void[]{});
                } else {
                    task.execute();
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        } else if (msgId != null) {
            downloadImage(msgId);
        } else {
            photoView.setImageResource(defaultImage);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
    /**
     * Shows a spinner that touches outside cannot dismiss, then looks up the message by id and
     * reads the local path its image body is saved to.
     */
    private void downloadImage(final String msgId) {
        EMLog.e("ShowBigImage", "download with messageId:" + msgId);
        String progressMessage = getResources().getString(R.string.Download_the_pictures);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(progressMessage);
        progressDialog.show();
        // The status callback is attached before downloadAttachment starts the transfer, so every
        // progress and result event reaches it.
        Message message = ChatClient.getInstance().chatManager().getMessage(msgId);

        final String imageLocal = ((EMImageMessageBody) message.body()).getLocalUrl();

        final File localFile = new File(imageLocal);

        message.setMessageStatusCallback(new com.hyphenate.helpdesk.callback.Callback() {

            @Override
            public void onSuccess() {
                EMLog.d("ShowBigImage", "onSuccess");

                runOnUiThread(new Runnable() {
                    public void run() {
                        // 60 * 10 * 1024 is 614,400 bytes. Smaller files are decoded at full size,
                        // and larger ones are scaled to the screen's pixel size.
                        if (localFile.length() < 60 * 10 * 1024) {
                            bitmap = BitmapFactory.decodeFile(imageLocal);
                        } else {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(
                                    displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;
                            int screenHeight = displayMetrics.heightPixels;
                            bitmap = ImageUtils.decodeScaleImage(imageLocal,
                                    screenWidth, screenHeight);
                        }
                        if (bitmap == null) {
                            photoView.setImageResource(defaultImage);
                        } else {
                            photoView.setImageBitmap(bitmap);
                            // Uses the same key form as the cache lookup in onCreate: the local
                            // file path.
                            BitmapCache.getInstance().put(imageLocal, bitmap);
                            imageLoaded = true;
                        }

                        // The bitmap is applied regardless, but the dialog is dismissed only while
                        // the activity is neither finishing nor destroyed.
                        if (isFinishing()) {
                            return;
                        }
                        // isDestroyed exists only from API 17, hence the version guard.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                EMLog.d("ShowBigImage", "offline file transfer error:" + error);
                // Removes whatever reached the local path after a failed transfer.
                if (localFile.exists() && localFile.isFile()) {
                    localFile.delete();
                }
                if (isFinishing()) {
                    return;
                }
                // Results are applied through runOnUiThread because views may only be touched on
                // the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        photoView.setImageResource(defaultImage);
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                Log.d("ShowBigImage", "Progress: " + progress);
                if (isFinishing()) {
                    return;
                }
                String progressMessage = getResources().getString(R.string.Download_the_pictures_new);
                // For progress 40 the dialog shows the Download_the_pictures_new text followed by
                // 40%.
                final String message = progressMessage + progress + "%";
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.setMessage(message);
                    }
                });
            }
        });

        ChatClient.getInstance().chatManager().downloadAttachment(message);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK only after a downloaded image was shown; otherwise the result is left as
        // it was.
        if (imageLoaded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only for the exact finishActivity action; null intents and other actions
            // are ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("org.veltarel.finance.finishActivity")) {
                finish();
            }
        }
    }

}
