/*
 * Shows the trade-circle alert for rich-text posts, with the mode taken from the byte "type"
 * extra. Mode 0 offers to resend a failed post using the location, title, content, image and tag
 * extras, and modes 1 to 3 show the "desc" text with a single button. On cancel it stops
 * CommitRichTextService; on ok in mode 0 it starts that service again with the stored extras.
 * ButterKnife binds the views in onCreate and releases them in onDestroy, and finish is overridden
 * to close without an animation.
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

import org.veltarel.easyUI.R;
import org.veltarel.finance.active.explore.tradecircle.commit.CommitRichTextService;
import org.veltarel.finance.common.AbstractActivity;
import org.ellalix.utils.AppUtils;

public class CommitRichAlertActivity extends AbstractActivity {


	@BindView(R.id.dl_tv_content)
	TextView tv_content;
	@BindView(R.id.dl_btn_bottom_cancel)
	Button btn_no;
	@BindView(R.id.dl_btn_bottom_ok)
	Button btn_yes;
	@BindView(org.veltarel.finance.R.id.public_dl_tv_title)
	TextView tv_title;
	@BindView(R.id.dl_view_line)
	View view_line;

	private String desc = "";
	
	/**
	 * 0 means resend and 1 to 3 mean show a message; any other value reads no further extras and
	 * keeps the layout as inflated.
	 */
	private byte type = 0;
	
	private String street = "";
	private String longitude = "";
	private String latitude = "";
	private String title = "";
	private String content = "";
	private String articleImg = "";
	private String tags = "";

	Unbinder binder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(org.veltarel.finance.R.layout.activity_common_push_alert);
		setSwipeBackEnable(false);
		binder = ButterKnife.bind(this);
		try {
			tv_title.setText("交易圈");
			Intent intent = getIntent();
			// Defaults to 0, so an intent lacking "type" is treated as a resend.
			type = intent.getByteExtra("type", (byte)0);
			if (type == 0) {
				street = intent.getStringExtra("street");
				longitude = intent.getStringExtra("longitude");
				latitude = intent.getStringExtra("latitude");
				title = intent.getStringExtra("title");
				// Absent keys make getStringExtra return null, replacing the empty-string defaults
				// before they are forwarded.
				content = intent.getStringExtra("content");
				articleImg = intent.getStringExtra("articleImg");
				tags = intent.getStringExtra("tags");
				view_line.setVisibility(View.VISIBLE);
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.VISIBLE);
				tv_content.setText("您刚才撰写的帖子发布失败，是否重新发送");
				btn_yes.setText("重新发送");
				btn_no.setText("取消发送");
			}else if (type ==1) {
				desc =intent.getStringExtra("desc");
				tv_content.setText(desc);
				btn_no.setText("确定");
				view_line.setVisibility(View.GONE);
				btn_yes.setVisibility(View.GONE);
				btn_no.setVisibility(View.VISIBLE);
			} else if (type == 2) {
				desc =intent.getStringExtra("desc");
				tv_content.setText(desc);
				btn_no.setText("确定");
				view_line.setVisibility(View.GONE);
				btn_yes.setVisibility(View.GONE);
				btn_no.setVisibility(View.VISIBLE);
			} else if (type == 3) {
				desc =intent.getStringExtra("desc");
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
	public void onClick(View view) {
		// Cancel stops the rich-text service in every mode.
		if (view.getId() == R.id.dl_btn_bottom_cancel) {
			Intent intent = new Intent(this, CommitRichTextService.class);
			stopService(intent);
			finish();
		} else {
			// The ok button is visible only in mode 0, so other modes just close.
			if (type == 0) {
				//重新发送
				Intent intent = new Intent(this, CommitRichTextService.class);
				// The key names must match the ones read in onCreate and expected by
				// CommitRichTextService; "type" is not forwarded.
				intent.putExtra("street", street);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				intent.putExtra("articleImg", articleImg);
				intent.putExtra("tags", tags);
				startService(intent);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// binder stays null if onCreate failed before ButterKnife.bind.
		if (binder != null)
			binder.unbind();
		super.onDestroy();
	}
	
	/**
	 * Every close path, including the catch block and both buttons, comes through here, so the
	 * screen always leaves without a transition animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
}
