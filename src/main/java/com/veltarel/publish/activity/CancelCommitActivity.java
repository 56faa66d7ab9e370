/*
 * Dialog-style screen that asks whether to cancel a status post in progress. On confirm it shows a
 * notice worded for either a reward post or a plain post, based on the "type" extra, then stops
 * CommitStatusService and closes. On dismiss it only closes.
 */
package com.veltarel.publish.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltarel.publish.R;
import com.veltarel.publish.service.CommitStatusService;
import org.veltarel.finance.active.message.MessageDialog;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.AbstractActivity;

public class CancelCommitActivity extends AbstractActivity implements View.OnClickListener {
    /**发布类型*/
    public final static int STATUS_PIC = 1;
    /**
     * These are the values a caller passes under "type"; only REWARD_PIC and REWARD change the
     * notice wording.
     */
    public final static int REWARD_PIC = 2;
    public final static int STATUS = 3;
    public final static int REWARD = 4;
    public final static int ERROR = -1;

    /**
     * Stays -1 when the extra is absent, which selects the default notice.
     */
    private int commitType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_dialog_circle_canclecommit);
        setSwipeBackEnable(false);

        commitType = getIntent().getIntExtra("type",-1);

        // The question is shown through DialogHelper's confirm dialog, and both of its buttons
        // finish this activity.
        DialogHelper.create2(this).showConfirmDialog("是否取消交易圈状态发表？", "确认", "取消"
                , new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        MessageDialog notifier = new MessageDialog(CancelCommitActivity.this);

                        if (commitType == REWARD_PIC || commitType == REWARD) {
                            notifier.showNotice("悬赏取消发布"
                                    , "悬赏取消发布"
                                    , "交易圈悬赏取消发布"
                                    , true);
                        } else { // 默认，交易圈
                            notifier.showNotice("取消发布"
                                    , "取消发布"
                                    , "交易圈取消发布"
                                    , true);
                        }

                        // Any exception from stopService is swallowed, so the screen still
                        // finishes.
                        try {
                            Intent intent = new Intent();
                            intent.setClass(CancelCommitActivity.this, CommitStatusService.class);
                            stopService(intent);
                        } catch (Exception e) {

                        }
                        finish();

                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        finish();

                    }
                }).show();
    }
}
