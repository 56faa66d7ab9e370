/*
 * Confirmation screen for abandoning an article that is being sent. It reuses the trade-circle
 * cancel layout with its own question text. Cancel closes the screen. OK shows a notice, stops
 * CommitRichTextService and closes, but does none of the gallery reset or broadcast that
 * CancelCommitActivity performs.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.active.message.MessageDialog;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 类说明 发布动态时点击取消对话框
 */
public class CancelRichTextActivity extends AbstractActivity implements
        View.OnClickListener {

    private TextView tvContent;
    private Button btnOK;
    private Button btnCancle;
    private MessageDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_circle_canclecommit);
        setSwipeBackEnable(false);
        // These view ids come from the easyUI library's R class, not from the app's own R.
        tvContent = (TextView) findViewById(org.veltarel.easyUI.R.id.dl_tv_content);
        tvContent.setText("确认取消本次发送？");
        btnOK = (Button) findViewById(org.veltarel.easyUI.R.id.dl_btn_bottom_ok);
        btnCancle = (Button) findViewById(org.veltarel.easyUI.R.id.dl_btn_bottom_cancel);
        btnCancle.setOnClickListener(this);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.veltarel.easyUI.R.id.dl_btn_bottom_cancel:
                finish();
                break;
            case org.veltarel.easyUI.R.id.dl_btn_bottom_ok:
                // A new dialog is created on every OK tap; the field only holds it for this one
                // notice.
                messageDialog = new MessageDialog(this);
                messageDialog.showNotice("文章取消发布", "文章取消发布",
                        "文章取消发布", true);
                // Any exception from stopService is ignored, so the screen still finishes.
                try {
                    stopService(new Intent(this,
                            CommitRichTextService.class));
                } catch (Exception e) {
                }
                finish();
                break;
        }
    }

}
