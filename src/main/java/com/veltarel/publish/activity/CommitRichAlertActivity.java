/*
 * Shows a small dialog-style screen whose mode comes from the "type" byte extra. Type 0 means a
 * rich-text post failed to publish. In that case the post's location, title, content, image and
 * tags are copied from the intent into fields, so the OK button can hand them back to
 * CommitRichTextService for another attempt. Types 1, 2 and 3 only show the "desc" text, with one
 * button that closes the screen. The cancel button stops CommitRichTextService in every mode, and
 * every exit skips the closing animation.
 */
package com.veltarel.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.publish.R;
import com.veltarel.publish.service.CommitRichTextService;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;

public class CommitRichAlertActivity extends AbstractActivity {

    TextView tvTitle;
    TextView tvContent;
    Button cancelButton;
    Button okButton;
    View lineView;

    /**
     * 0 重新发送；1、2、3 显示说明文字
     */
    private byte type = 0;

    /**
     * These start empty, but type 0 overwrites each one with getStringExtra, which yields null for
     * a missing extra; that value is forwarded unchanged on resend.
     */
    private String street = "";            // 位置信息
    private String longitude = "";        // 位置信息经度
    private String latitude = "";        // 位置信息纬度
    private String articleTitle = "";    // 文章标题
    private String articleContent = "";  // 文章内容
    private String articleImg = "";     // 文章图片
    private String tags = "";     // 标签

    /**
     * Used only by types 1 to 3.
     */
    private String desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_common_alert);
        setSwipeBackEnable(false);
        // Must run before the try block, because every branch below writes to the bound views; it
        // also installs the click listeners.
        bindViews();
        try {
            tvTitle.setText("交易圈");
            Intent intent = getIntent();
            // A value outside 0 to 3 matches no branch, so the title is the only text set and the
            // buttons keep their layout-file visibility.
            type = intent.getByteExtra("type", (byte) 0);
            if (type == 0) {
                street = intent.getStringExtra("street");
                longitude = intent.getStringExtra("longitude");
                latitude = intent.getStringExtra("latitude");
                articleTitle = intent.getStringExtra("title");
                articleContent = intent.getStringExtra("content");
                articleImg = intent.getStringExtra("articleImg");
                tags = intent.getStringExtra("tags");

                // Only type 0 shows both buttons and the divider between them.
                lineView.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);

                tvContent.setText("您刚才撰写的帖子发布失败，是否重新发送");
                okButton.setText("重新发送");
                cancelButton.setText("取消发送");
            } else if (type == 1) {
                desc = intent.getStringExtra("desc");
                tvContent.setText(desc);
                cancelButton.setText("确定");

                lineView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                desc = intent.getStringExtra("desc");
                tvContent.setText(desc);
                cancelButton.setText("确定");

                lineView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                desc = intent.getStringExtra("desc");
                tvContent.setText(desc);
                cancelButton.setText("确定");

                lineView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception while reading extras or updating views shows a "data read error" toast
            // and closes the screen at once.
            AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
            this.finish();
        }
    }

    private void bindViews() {
        tvTitle = (TextView) findViewById(R.id.public_dl_tv_title);
        tvContent = (TextView) findViewById(R.id.dl_tv_content);
        cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        okButton = (Button) findViewById(R.id.dl_btn_bottom_ok);
        lineView = findViewById(R.id.dl_view_line);
        bindListeners();
    }

    private void bindListeners() {
        // The activity is the shared listener; onClick tells the buttons apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This button stops the service even in types 1 to 3, where it is labelled as a plain
        // confirm.
        if (v.getId() == R.id.dl_btn_bottom_cancel) {
            // 取消发送
            stopService(new Intent(this, CommitRichTextService.class));
            this.finish();
        } else {
            // 重发
            if (type == 0) {
                Intent intent = new Intent(this, CommitRichTextService.class);
                intent.putExtra("street", street);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("title", articleTitle);
                intent.putExtra("content", articleContent);
                intent.putExtra("articleImg", articleImg);
                intent.putExtra("tags", tags);
                startService(intent);
            }
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so that every close path, including the error path in
        // onCreate, has no transition animation.
        overridePendingTransition(0, 0); //no anim
    }

}
