/*
 * Downloads a chat file attachment to its message's local path and then opens it. onCreate must
 * call findViews before loadFileInfo, which fills the name views, creates the DownloadHandler and
 * starts ApkDownloader. Progress callbacks are relayed through the handler to updateProgress,
 * while success and failure switch the layout back to the open button. The cancelled flag links
 * cancel, failure and the open button: once it is set, the button resumes the download instead of
 * showing a toast.
 */
package org.veltarel.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.ApkDownloader;
import com.download.DownloadResult;
import com.download.FileProgress;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.easyUI.R;
import org.veltarel.finance.util.NetworkUtils;
import org.veltarel.finance.common.BaseActivity;

/**
 * 打开普通文件
 *
 */
public class ShowNormalFileActivity extends BaseActivity {
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView fileNameView;
    private Button openButton;
    private File file;
    private RelativeLayout downloadingLayout;
    private TextView progressView;
    private EMFileMessageBody messageBody;
    private TitleBar titleBar;
    private DownloadHandler handler;
    /**
     * True after the user cancels or the download fails; cleared when the open button resumes the
     * download.
     */
    private boolean cancelled = false;
    private ApkDownloader downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_im_activity_show_file);
        findViews();
        loadFileInfo();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Stops the transfer for this URL and drops queued progress messages, so nothing updates
        // the views once the activity is gone.
        if (downloader != null && messageBody != null) {
            downloader.cancel(messageBody.getRemoteUrl());
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void loadFileInfo() {
        // Without an intent or a matching message the screen finishes, and the download is never
        // started.
        if(getIntent() == null){
            finish();
            return;
        }
        String msgId = getIntent().getStringExtra("messageId");
        Message message = ChatClient.getInstance().chatManager().getMessage(msgId);
        if(message == null){
            finish();
            return;
        }
        // Created on the main thread, so its messages are handled there; it has to exist before
        // download starts reporting progress.
        handler = new DownloadHandler(this);
        downloader = ApkDownloader.getInstance(getApplicationContext());
        messageBody = (EMFileMessageBody) message.body();
        file = new File(messageBody.getLocalUrl());
        Logger.logDebug("DownLoadFile: ", "name:"+file.getName());
        Logger.logDebug("DownLoadFile: ", "length:"+file.length());
        fileNameView.setText(file.getName());
        TextView titleTextView = titleBar.findViewById(R.id.public_tb_tv_title);
        titleTextView.setText(file.getName());
        // Saves to the message's local path, under the same file name that is opened on success.
        downloader.download(messageBody.getRemoteUrl(), file.getName(), file.getParent(), 0, new ApkDownloader.DownloadCallback() {
            @Override
            public void onSuccess(DownloadResult result) {
                showDownloadSuccess();
            }

            @Override
            public void onFailure() {
                showDownloadFailed();
            }

            @Override
            public void onProgress(long current, FileProgress progress) {
                // Message code 100 carries current, cast to int, in arg1 and the FileProgress in
                // obj; DownloadHandler unpacks both.
                handler.obtainMessage(100, (int)current, -1, progress).sendToTarget();
            }
        });
    }

    private void bindListeners() {
        findViewById(R.id.btn_open_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelled) {
                    Logger.logDebug("DownLoadFile: ", "reStart");
                    cancelled = false;
                    // Resumes the same remote URL that was cancelled.
                    downloader.resume(messageBody.getRemoteUrl(),0);
                } else {
                    // When nothing was cancelled, the button only shows a toast.
                    AppUtils.showShortToast(ShowNormalFileActivity.this, "打开文件");
                }
            }
        });
        findViewById(R.id.iv_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel swaps the progress row for the open button and relabels it, so the next
                // tap goes to the resume branch.
                downloader.cancel(messageBody.getRemoteUrl());
                cancelled = true;
                downloadingLayout.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
                openButton.setText("继续下载");
            }
        });
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        progressBar = findViewById(R.id.pb_download_progress);
        iconView = findViewById(R.id.iv_icon);
        fileNameView = findViewById(R.id.tv_file_name);
        openButton = findViewById(R.id.btn_open_file);
        downloadingLayout = findViewById(R.id.rl_downloading);
        progressView = findViewById(R.id.tv_progress);
        titleBar = findViewById(R.id.titleBar);
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Messages that arrive
     * after it is collected, or while it is finishing, are dropped.
     */
    static class DownloadHandler extends Handler {
        WeakReference<ShowNormalFileActivity> activityRef;
        DownloadHandler(ShowNormalFileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            ShowNormalFileActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    activity.updateProgress(msg.arg1, (FileProgress) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
    private void showDownloadFailed() {
        AppUtils.showShortToast(this,"下载失败");
        downloadingLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);
        openButton.setText("重新下载");
        // Marks the download as cancelled so that the 重新下载 button resumes it.
        cancelled = true;
    }

    private void showDownloadSuccess() {
        downloadingLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);
        openButton.setText("用其他应用打开");
        // Opens the downloaded file with FileUtils as soon as it is saved.
        FileUtils.openFile(file, ShowNormalFileActivity.this);
    }

    /**
     * current goes straight to the progress bar, whose range comes from the layout. The text shows
     * downloaded and total bytes through NetworkUtils.formatFileSize.
     */
    private void updateProgress(int current, FileProgress progress) {
        progressBar.setProgress(current);
        // Every progress event shows the downloading row and hides the open button again.
        downloadingLayout.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
        StringBuilder builder = new StringBuilder("下载中...");
        builder.append("(");
        builder.append(NetworkUtils.formatFileSize(progress.currentBytes));
        builder.append("/");
        builder.append(NetworkUtils.formatFileSize(progress.totalBytes));
        builder.append(")");
        progressView.setText(builder.toString());
    }

}
