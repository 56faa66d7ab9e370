/*
 * Confirm screen for cancelling an article upload. The OK button shows a cancel notice, stops
 * CommitRichTextService and closes; the cancel button only closes.
 */
package com.veltarel.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.publish.R;
import com.veltarel.publish.service.CommitRichTextService;
import org.veltarel.finance.active.message.MessageDialog;

import org.veltarel.finance.common.AbstractActivity;

public class CancelRichTextActivity extends AbstractActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as CancelCommitActivity, but wires the layout's own buttons instead
        // of opening a separate dialog.
        setContentView(R.layout.publish_activity_dialog_circle_canclecommit);
        setSwipeBackEnable(false);
        TextView contentView = (TextView) findViewById(R.id.dl_tv_content);
        contentView.setText("确认取消本次发送？");
        Button okButton = (Button) findViewById(R.id.dl_btn_bottom_ok);
        Button cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dl_btn_bottom_ok) {

            MessageDialog notifier = new MessageDialog(CancelRichTextActivity.this);
            notifier.showNotice("文章取消发布"
                    , "文章取消发布"
                    , "文章取消发布"
                    , true);
            // Exceptions from stopService are ignored so that finish always runs.
            try {
                stopService(new Intent(CancelRichTextActivity.this, CommitRichTextService.class));
            } catch (Exception e) {

            }
            finish();
        } else if (viewId == R.id.dl_btn_bottom_cancel) {
            finish();
        }
    }
}
