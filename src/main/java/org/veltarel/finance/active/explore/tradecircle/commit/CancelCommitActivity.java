/*
 * Confirmation screen for abandoning a trade-circle post while it is in progress. The Cancel
 * button only closes the screen. OK shows a notice, stops the upload service chosen by the "type"
 * extra, empties the shared GallerySelection state, sends the "org.veltarel.finance.cancelcommit"
 * broadcast and then closes.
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
import org.ellalix.log.Logger;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;

/**
 * 类说明 发布动态时点击取消对话框
 */
public class CancelCommitActivity extends AbstractActivity implements
        View.OnClickListener {

    private TextView tvContent;
    private Button btnOK;
    private Button btnCancle;
    /**
     * Set from the "type" extra. It stays -1 when the extra is absent, and then no service class
     * is chosen below.
     */
    private int commitType = -1;
    private MessageDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_circle_canclecommit);
        setSwipeBackEnable(false);
        commitType = getIntent().getIntExtra("type", -1);
        Logger.d("xxwwzz--->type:\t" + commitType);
        tvContent = (TextView) findViewById(org.veltarel.easyUI.R.id.dl_tv_content);
        tvContent.setText("是否取消交易圈状态发表？");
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
                messageDialog = new MessageDialog(this);
                // Types 2 and 4 get the reward wording. Every other value, including -1, gets the
                // status wording.
                if (commitType == 2 || commitType == 4) {
                    messageDialog.showNotice("悬赏取消发布", "悬赏取消发布",
                            "交易圈悬赏取消发布", true);
                } else {
                    messageDialog.showNotice("状态取消发布", "状态取消发布",
                            "交易圈状态取消发布", true);
                }
                // Any exception from stopService is swallowed, so the gallery cleanup and the
                // broadcast below still run.
                try {
                    Intent i = new Intent();
                    // Type 1 maps to the picture service, 2 to the reward-with-picture service, 3
                    // to the status service and 4 to the reward service.
                    switch (commitType) {
                        case 1:// 图片
                            i.setClass(this, CommitPicService.class);
                            break;
                        case 2:// 悬赏
                            i.setClass(this, CommitRewardPicService.class);
                            break;
                        case 3:// 状态
                            i.setClass(this, CommitStatusService.class);
                            break;
                        case 4:// 悬赏
                            i.setClass(this, CommitRewardService.class);
                            break;
                    }
                    this.stopService(i);
                } catch (Exception e) {
                }
                // GallerySelection keeps static selection state that is shared across screens.
                // Clearing every collection and resetting the count and album name stops the next
                // post from starting with the cancelled post's images.
                GallerySelection.selectedImages.clear();
                GallerySelection.gallerySelected.clear();
                GallerySelection.selectedPaths.clear();
                GallerySelection.selectedCount = 0;
                GallerySelection.albumName = "";
                // Receivers registered for this action learn about the cancel. The broadcast goes
                // out only after the service stop and the gallery reset.
                Intent intent = new Intent("org.veltarel.finance.cancelcommit");
                CancelCommitActivity.this.sendBroadcast(intent);
                finish();
                break;
        }
    }

}
