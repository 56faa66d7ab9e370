/*
 * Alert screen shown after a status post fails. start packs the error text, a dialog type, the
 * original PublishRequestModel and the share target into the intent, and onCreate reads them back
 * to set up two buttons. For ERROR_DIALOG the OK button restarts CommitStatusService with the
 * saved request; for ERROR_FROZEN_DIALOG both buttons only close the screen. Any exception while
 * reading the extras shows a toast and closes the screen.
 */
package com.veltarel.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.publish.R;
import com.veltarel.publish.model.PublishRequestModel;
import com.veltarel.publish.service.CommitStatusService;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;

public class CommitMessageAlertActivity extends AbstractActivity {
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button okButton;
    private View dividerView;

    public static final byte ERROR_DIALOG = 0;//错误对话框
    public static final byte ERROR_FROZEN_DIALOG = 1;//错误对话框--冻结

    private byte dialogType = ERROR_DIALOG;

    private PublishRequestModel requestConfig;
    private SHARE_MEDIA shareMedia;

    public static final String TYPE_KEY = "type_key";
    public static final String DESC_KEY = "desc_key";
    public static final String PUBLISH_CONFIG_KEY = "config_key";
    public static final String PUBLISH_SHARE_KEY = "share_key";

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case.
     */
    public static void start(Context context, String errorDesc, byte type, PublishRequestModel requestConfig, SHARE_MEDIA shareMedia) {
        Intent intent = new Intent(context, CommitMessageAlertActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TYPE_KEY,type);
        intent.putExtra(DESC_KEY, errorDesc);
        intent.putExtra(PUBLISH_CONFIG_KEY, requestConfig);
        intent.putExtra(PUBLISH_SHARE_KEY, shareMedia);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.publish_activity_common_alert);
        setSwipeBackEnable(false);

        initViews();

        try {
            titleView.setText("交易圈");
            Intent intent = getIntent();
            // A missing type reads as ERROR_DIALOG, so the retry dialog is the default.
            dialogType = intent.getByteExtra(TYPE_KEY,ERROR_DIALOG);
            String errorDesc = intent.getStringExtra(DESC_KEY);
            if(dialogType==ERROR_DIALOG){
                dividerView.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // A null or empty description falls back to the built-in retry prompt.
                String content = TextUtils.isEmpty(errorDesc) ? "您刚才撰写的帖子发布失败，是否重新发送" : errorDesc;
                contentView.setText(content);
                okButton.setText("重新发送");
                cancelButton.setText("取消发送");
                // The request and share target are read only in the retry case; a frozen dialog
                // leaves requestConfig null, so OK cannot resend.
                requestConfig = intent.getParcelableExtra(PUBLISH_CONFIG_KEY);
                shareMedia = (SHARE_MEDIA) intent.getSerializableExtra(PUBLISH_SHARE_KEY);
            }else if(dialogType==ERROR_FROZEN_DIALOG){
                contentView.setText(errorDesc);
                // In the frozen case the divider is hidden while both buttons stay visible.
                dividerView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
            finish();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.public_dl_tv_title);
        contentView = (TextView) findViewById(R.id.dl_tv_content);
        cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        okButton = (Button) findViewById(R.id.dl_btn_bottom_ok);
        dividerView = findViewById(R.id.dl_view_line);

        // Listeners are attached here, so the views must be looked up first.
        setListeners();
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dl_btn_bottom_cancel) {

            finish();

        } else if (viewId == R.id.dl_btn_bottom_ok) {
            // 重新发送
            if(dialogType==ERROR_DIALOG&&requestConfig!=null){
                CommitStatusService.start(this, requestConfig, shareMedia);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
