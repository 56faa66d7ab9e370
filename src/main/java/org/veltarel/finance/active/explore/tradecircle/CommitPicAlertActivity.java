/*
 * Shows the trade-circle alert dialog for a failed post, in one of two modes chosen by the type
 * extra. Type 0 restores every post field from the intent and offers resend or cancel; resend
 * passes those fields back to the upload service, chosen between CommitRewardPicService and
 * CommitPicService by isReward. Type 1 shows only the desc text with a single button. Both buttons
 * close the activity, and the cancel button, visible in both modes, also clears the shared
 * GallerySelection state and stops the chosen service.
 */
package org.veltarel.finance.active.explore.tradecircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarel.map.R;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService;
import org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 交易圈发帖失败时的提示弹框
 */
public class CommitPicAlertActivity extends AbstractActivity {
    @BindView(org.veltarel.finance.R.id.public_dl_tv_title)
    TextView tv_title;
    @BindView(R.id.dl_tv_content)
    TextView tv_content;
    @BindView(R.id.dl_btn_bottom_cancel)
    Button btn_no;
    @BindView(R.id.dl_btn_bottom_ok)
    Button btn_yes;
    @BindView(com.veltarel.me.R.id.dl_view_line)
    View view_line;
    private byte type = 0;// 0为回复失败后的重试；1为其它错误信息
    private int goldNum;
    private String comment = "";
    private String desc = "";// 错误信息
    Unbinder unbinder;
    private boolean isSendingEvent = false;
    private int picPosition;
    private String street = "";
    private String longitude = "";
    private String latitude = "";
    private String currentShareType = "";
    private String tags = "";
    /**
     * Chooses which service class the buttons stop or restart; CommitPicService always sends
     * false.
     */
    private boolean isReward = false;
    private int messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.veltarel.finance.R.layout.publish_activity_common_alert);
        setSwipeBackEnable(false);

        unbinder = ButterKnife.bind(this);

        // Any exception while reading extras or filling the views ends in a toast and finish, so
        // the dialog does not stay open half-filled.
        try {
            tv_title.setText("交易圈");

            Intent intent = getIntent();
            // A type value other than 0 or 1 leaves the layout's default texts and visibilities
            // untouched.
            type = intent.getByteExtra("type", (byte) 0);
            isReward = intent.getBooleanExtra("isReward", false);

            if (type == 0) {// 回复失败后的重试
                // These defaults apply only when the starter omits an extra; the retry path in
                // CommitPicService supplies all of them, and a missing String extra yields null
                // rather than the empty initial value.
                messageType = intent.getIntExtra("messageType", 1);
                goldNum = intent.getIntExtra("goldNum", 0);
                // When started by CommitPicService this is the last index of its picture list, so
                // resending restarts the upload from the first picture.
                picPosition = intent.getIntExtra("pic_position", 0);
                comment = intent.getStringExtra("comment");
                street = intent.getStringExtra("street");
                longitude = intent.getStringExtra("longitude");
                latitude = intent.getStringExtra("latitude");
                isSendingEvent = intent.getBooleanExtra("isSendingEvent", false);
                currentShareType = intent.getStringExtra("currentShareType");
                tags = intent.getStringExtra("tags");

                view_line.setVisibility(View.VISIBLE);
                btn_yes.setVisibility(View.VISIBLE);
                btn_no.setVisibility(View.VISIBLE);

                tv_content.setText("您刚才撰写的帖子发布失败，是否重新发送");
                btn_yes.setText("重新发送");
                btn_no.setText("取消发送");
            } else if (type == 1) {// 其它错误
                desc = intent.getStringExtra("desc");
                tv_content.setText(desc);
                btn_no.setText("确定");

                view_line.setVisibility(View.GONE);
                btn_yes.setVisibility(View.GONE);
                btn_no.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.showToast(getApplicationContext(), "读取数据错误");
            finish();
        }
    }

    @Override
    @OnClick({R.id.dl_btn_bottom_cancel, R.id.dl_btn_bottom_ok})
    public void onClick(View v) {
        int viewId = v.getId();
        // In type 1 the visible "确定" button is this cancel button, so acknowledging an error also
        // clears the shared picker state (GallerySelection) and stops the service.
        if (viewId == R.id.dl_btn_bottom_cancel) {
            // ****************************取消发送******************************

            // 先清除存在本地的数据
            GallerySelection.bitmaps.clear();
            GallerySelection.compressedPaths.clear();
            GallerySelection.selectedPaths.clear();
            GallerySelection.loadedCount = 0;
            GallerySelection.lastContent = "";

            // stopService on a service that is not running does nothing, so cancel works whether
            // the upload is still running or has already stopped itself.
            final Intent intent = new Intent();
            if (isReward) {
                intent.setClass(this, CommitRewardPicService.class);
            } else {
                intent.setClass(this, CommitPicService.class);
            }
            stopService(intent);

            finish();
        } else {
            // Only type 0 restarts the service; in type 1 the ok button is gone, so this branch
            // would just close the dialog.
            if (type == 0) {
                // ****************************重新发送******************************
                final Intent intent = new Intent(this, CommitPicService.class);
                // The class set in the constructor is overwritten here, so isReward alone picks
                // the restarted service.
                if (isReward) {
                    intent.setClass(this, CommitRewardPicService.class);
                } else {
                    intent.setClass(this, CommitPicService.class);
                }
                intent.putExtra("messageType", messageType);
                intent.putExtra("goldNum", goldNum);
                intent.putExtra("pic_position", picPosition);
                intent.putExtra("comment", comment);
                intent.putExtra("street", street);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("isSendingEvent", isSendingEvent);
                intent.putExtra("currentShareType", currentShareType);
                intent.putExtra("tags", tags);

                // When opened from the service's retry alert, that service has already called
                // stopSelf, so this starts a new instance that rebuilds its picture list from
                // GallerySelection.
                startService(intent);
            }
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers a failure before bind ran; the binding itself throws on a second
        // unbind.
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
