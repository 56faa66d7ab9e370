/*
 * Shows an image message in the chat as a thumbnail and opens the full image on click. setUpView
 * chooses the file to show: for received images it prefers the full local file, then the SDK's
 * thumbnail path, then a path derived by NetworkUtils, and while the thumbnail is downloading it
 * shows a masked placeholder and progress. loadThumbnail decodes the chosen file on a background
 * task, caches the bitmap, and asks the chat SDK for the thumbnail when nothing could be decoded
 * and a download is neither running nor blocked by a missing network.
 */
package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.util.ImageUtils;
import com.veltarel.device.info.DeviceGlobals;

import java.io.File;

import org.veltarel.easyUI.R;
import org.veltarel.finance.BitmapCache;
import org.veltarel.finance.adapter.MessageAdapter;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.util.NetworkUtils;
import org.veltarel.finance.widget.LimitImageView;

public class ChatRowImage extends ChatRowFile {

    /**
     * Set in setUpView and read again in onViewClick.
     */
    private EMImageMessageBody imgBody;
    protected LimitImageView imageView;

    public ChatRowImage(Context context, Message message, int position, BaseAdapter baseAdapter) {
        super(context, message, position, baseAdapter);
    }

    @Override
    protected void inflateView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_picture : R.layout.m_im_row_sent_picture,
                this);
    }

    @Override
    protected void bindViews() {
        percentageView = (TextView) findViewById(R.id.percentage);
        imageView = (LimitImageView) findViewById(R.id.image);
        Message.Direct direct = message.direct();
    }

    @Override
    protected void setUpView() {

        // The body is cast without a check, so this row must only be bound to image messages.
        imgBody = (EMImageMessageBody) message.body();
        if (message.direct() == Message.Direct.RECEIVE) {
            // While the thumbnail is pending or downloading, only a placeholder sized from the
            // body's width and height is drawn and progress is shown.
            if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                progressView.setVisibility(View.VISIBLE);
                imageView.createMask(imgBody.getWidth(), imgBody.getHeight());
                imageView.setBackgroundColor(getResources().getColor(R.color.public_default_place_color));
                updateProgress();

            } else {
                progressView.setVisibility(View.GONE);
                imageView.createMask(imgBody.getWidth(), imgBody.getHeight());
                imageView.setBackgroundColor(getResources().getColor(R.color.public_default_place_color));

                // A fully downloaded image is preferred over the thumbnail, with the same path
                // passed as both arguments.
                if (new File(imgBody.getLocalUrl()).exists()) {
                    loadThumbnail(imgBody.getLocalUrl(), imageView, imgBody.getLocalUrl(), message);
                } else {
                    // If the SDK thumbnail file is missing, a path derived from the local URL is
                    // tried instead.
                    String thumbPath = imgBody.thumbnailLocalPath();
                    if (!(new File(thumbPath).exists())) {
                        thumbPath = NetworkUtils.getThumbPath(imgBody.getLocalUrl());
                    }
                    loadThumbnail(thumbPath, imageView, imgBody.getLocalUrl(), message);
                }
            }
        } else {
            //发送的消息
            String filePath = imgBody.getLocalUrl();
            // A sent image is drawn from its own local file, then initData runs for the
            // sent-message state.
            if (filePath != null) {
                loadThumbnail(filePath, imageView, filePath, message);
            }
            initData();
        }
    }

    @Override
    protected void updateView() {
        // A MessageAdapter gets a scheduled refresh; any other adapter is notified directly.
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).scheduleRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewClick() {
        // The viewer gets a one-element array holding the local file when it exists, otherwise the
        // remote URL.
        Intent intent = new Intent();
        intent.putExtra("image", new File(imgBody.getLocalUrl()).exists() ? new String[]{imgBody.getLocalUrl()} : new
                String[]{imgBody.getRemoteUrl()});
        intent.setClass(context, ImageActivity.class);
        context.startActivity(intent);
    }

    private void loadThumbnail(final String thumbPath, final LimitImageView iv, final String localUrl, final Message message) {
        final BitmapFactory.Options options = ImageUtils.getBitmapOptions(thumbPath);
        // When thumbPath can be read, the mask uses its dimensions, so the layout is fixed before
        // decoding finishes.
        if (options.outWidth > 0 && options.outHeight > 0) {
            imageView.createMask(options.outWidth, options.outHeight);
        }
        // Decoding runs off the main thread and is scaled to the screen size from DeviceGlobals.
        AsyncTask<Object, Void, Bitmap> task = new AsyncTask<Object, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... objects) {
                Bitmap bitmap = null;
                if (new File(thumbPath).exists()) {
                    bitmap = ImageUtils.decodeScaleImage(thumbPath, DeviceGlobals.screenWidth, DeviceGlobals.screenHeight);
                } else {
                    // A missing thumbnail falls back to the full local file only for sent
                    // messages; received ones stay null here.
                    if (message.direct() == Message.Direct.SEND) {
                        if (localUrl != null && new File(localUrl).exists()) {
                            bitmap = ImageUtils.decodeScaleImage(localUrl, DeviceGlobals.screenWidth, DeviceGlobals.screenHeight);
                        }
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap thumbnail) {
                // The bitmap is cached under thumbPath, not under the local URL.
                if (thumbnail != null) {
                    iv.setImageBitmap(thumbnail);
                    BitmapCache.getInstance().put(thumbPath, thumbnail);
                } else {
                    // A download is asked for only when no download is already pending or running
                    // and a network is available; it runs on its own thread.
                    boolean needDownload = false;
                    EMImageMessageBody imageBody = (EMImageMessageBody) message.body();
                    if (imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                            imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                        needDownload = false;
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            needDownload = false;
                        } else {
                            needDownload = true;
                        }
                    }
                    if (needDownload) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ChatClient.getInstance().chatManager().downloadThumbnail(message);
                            }
                        }).start();
                    }
                }
            }
        };
        task.execute();
    }
}
