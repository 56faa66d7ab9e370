/*
 * Wraps a TbsReaderView in a FrameLayout so a document at a URL can be downloaded and previewed in
 * place. Each constructor runs init, which adds the reader filling the frame and creates the
 * download request. loadDocument checks X5Initializer, downloads the file and passes its path to
 * openLocalFile, which opens it only if the reader accepts the extension. Results go to the
 * optional RenderListener; release stops the reader and cancels the download.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.download.DownloadResult;
import com.download.DownloadTask;
import com.download.PathConfig;
import com.tencent.smtt.sdk.TbsReaderView;

import org.ellalix.log.Logger;
import org.ellalix.utils.FileUtils2;
import org.veltarel.finance.x5.X5Initializer;

import java.io.File;

/**
 * x5 TbsReaderView 阅读控件封装
 */
public class X5ReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static final String TAG = "X5ReaderView";

    private TbsReaderView readerView;
    private RenderListener renderListener;

    /**
     * Kept so release can cancel it; each loadDocument call replaces it.
     */
    private DownloadTask downloadTask;

    public X5ReaderView(Context context) {
        super(context);
        init();
    }

    public X5ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        readerView = new TbsReaderView(getContext(), this);
        addView(readerView);
        // addView without params gave FrameLayout defaults, so the cast holds; the reader then
        // fills the frame, centred.
        LayoutParams params = (FrameLayout.LayoutParams) readerView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        readerView.setLayoutParams(params);

        // Built once and reused by every loadDocument call.
        downloader = new DownloadTask.DownloadRequest();

    }

    /**
     * 设置OnRenderListener
     *
     * @param listener 监听回调
     */
    public void setRenderOfficeListener(RenderListener listener) {
        renderListener = listener;
    }

    /**
     * 通过URL加载在线文档
     *
     * @param fileUrl 文件url地址
     */
    public void loadDocument(String fileUrl) {
        // 加载文档之前，检查tbsReader 是否初始化了，没有则 回调OnRenderListener.onRenderFail(100)
        if (!X5Initializer.x5Initialized) {
            // Code 100 with an empty message; no download is started.
            if (renderListener != null) {
                renderListener.onRenderFail(100, "");
            }
            return;
        }
        downloadTask = downloader.url(fileUrl)
                .fileName(FileUtils2.getFileName(fileUrl))
                .savePath("")
                .listener(new DownloadTask.DownloadListener() {

                    @Override
                    public void onFailure() {
                        if (renderListener != null) {
                            renderListener.onRenderFail(101, "Download failed");
                        }
                        Logger.logVerbose(TAG, "--download--failed--");
                    }

                    @Override
                    public void onSuccess(DownloadResult downloadResult) {
                        // Path rebuilt from the result, e.g. dirPath "/cache" and fileName "a.pdf"
                        // give "/cache/a.pdf".
                        openLocalFile(downloadResult.dirPath + "/" + downloadResult.fileName);
                        Logger.logVerbose(TAG, "--download--success--" + downloadResult.toString());
                    }
                })
                .start();
    }

    /**
     * Set in init, which every constructor calls, so loadDocument uses it without a null check.
     */
    private DownloadTask.DownloadRequest downloader;

    private void openLocalFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // 文档不存在，回调OnRenderListener的onRenderFail(103);
            if (renderListener != null) {
                renderListener.onRenderFail(103, "File does not exist");
            }
            return;
        }
        //加载文档
        if (readerView != null) {
            // The file path and PathConfig.tempPath are passed to openFile under these keys.
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("tempPath", PathConfig.tempPath);
            // Only a true preOpen for the file's extension leads to onRenderSuccess, reported
            // before openFile; false gives code 102.
            if (readerView.preOpen(FileUtils2.getFileExtension(FileUtils2.getFileName(filePath)), false)) {
                if (renderListener != null) {
                    renderListener.onRenderSuccess();
                }
                readerView.openFile(bundle);
            } else {
                // 不支持预览此文档格式, 回调OnRenderListener的onRenderFail(102)
                if (renderListener != null) {
                    renderListener.onRenderFail(102, "Not supported");
                }
            }
        }
    }

    /**
     * Each step is skipped when its object is null, so release before any load only stops the
     * reader.
     */
    public void release() {
        if (readerView != null) {
            readerView.onStop();
        }

        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    /**
     * onRenderFail codes: 100 X5 not initialized, 101 download failed, 102 format not supported,
     * 103 downloaded file missing.
     */
    public interface RenderListener {
        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }

}
