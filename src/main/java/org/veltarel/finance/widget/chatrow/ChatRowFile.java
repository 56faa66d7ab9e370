package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.util.FileUtils;

import java.io.File;

import org.veltarel.easyUI.R;
import org.veltarel.finance.adapter.MessageAdapter;
import org.veltarel.finance.ui.ShowNormalFileActivity;
import org.veltarel.finance.util.NetworkUtils;

/**
 * Shows a file message as its name and size in a message bubble; a tap opens the file, or the
 * download screen when it is not on the device yet. Rows of other attachments (pictures) build on
 * its sending and download progress.
 */
public class ChatRowFile extends ChatRow {

    private TextView contentView;
    private EMFileMessageBody fileBody;

    public ChatRowFile(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_message
                : R.layout.m_im_row_sent_message, this);
    }

    @Override
    protected void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void setUpView() {
        fileBody = (EMFileMessageBody) message.body();
        contentView.setText(fileBody.getFileName() + "  " + NetworkUtils.formatFileSize(fileBody.getFileSize()));
        if (message.direct() == Message.Direct.SEND) {
            initData();
        } else if (fileBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING
                || fileBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            updateProgress();
        } else {
            setVisible(percentageView, View.GONE);
        }
    }

    /**
     * A sent attachment: follows its upload and shows sending, sent or failed.
     */
    protected void initData() {
        showSendStatus();
        switch (message.status()) {
            case SUCCESS:
                setVisible(progressView, View.GONE);
                setVisible(percentageView, View.GONE);
                setVisible(statusView, View.GONE);
                break;
            case FAIL:
                setVisible(progressView, View.GONE);
                setVisible(percentageView, View.GONE);
                setVisible(statusView, View.VISIBLE);
                break;
            case INPROGRESS:
                setVisible(progressView, View.VISIBLE);
                setVisible(percentageView, View.VISIBLE);
                setVisible(statusView, View.GONE);
                break;
            default:
                setVisible(progressView, View.GONE);
                setVisible(percentageView, View.GONE);
                setVisible(statusView, View.VISIBLE);
                break;
        }
    }

    /**
     * A received attachment being downloaded: shows the progress and refreshes the row when the
     * download ends.
     */
    protected void updateProgress() {
        setVisible(percentageView, View.VISIBLE);
        showSendStatus();
    }

    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void updateView() {
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).requestRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewClick() {
        File file = new File(fileBody.getLocalUrl());
        if (file.isFile() && activity != null) {
            FileUtils.openFile(file, activity);
        } else {
            Intent intent = new Intent(context, ShowNormalFileActivity.class);
            intent.putExtra("messageId", message.messageId());
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
