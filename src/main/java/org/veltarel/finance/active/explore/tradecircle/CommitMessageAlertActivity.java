/*
 * Shows a dialog-styled trade-circle screen whose mode comes from the byte "type" extra: mode 0
 * says the post just written failed to publish and offers to resend it, and mode 1 shows the
 * "desc" text with a single button. onCreate copies the post's extras into fields, and onClick
 * either stops the commit service or starts it again with those same extras. The "isReward" flag
 * picks CommitRewardService or CommitStatusService in both click paths. ButterKnife binds the
 * views in onCreate, and onDestroy releases them.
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
import org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardService;
import org.veltarel.finance.active.explore.tradecircle.commit.CommitStatusService;
import org.veltarel.finance.common.AbstractActivity;
import org.ellalix.utils.AppUtils;

public class CommitMessageAlertActivity extends AbstractActivity {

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
	 * 0 loads the post fields and shows both buttons; 1 shows desc with one button; any other
	 * value leaves the layout as inflated and reads nothing more.
	 */
	private byte type = 0;
	/**
	 * Read for every type, because both buttons use it to choose the service class.
	 */
	private boolean reward = false;
	//以下所有的数据均是发表评论所需要的数据
	private int messageType = 1;
	private int rewardNum = 0;
	private String content = "";
	private boolean sendingEvent = false;
	private String street = "";
	private String longitude = "";
	private String latitude = "";
	private String shareType = "";
	private String chooses = "";
	private boolean vote = false;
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
			// A missing extra defaults to 0, so an intent without "type" takes the resend path.
			type = intent.getByteExtra("type", (byte)0);
			reward = intent.getBooleanExtra("isReward", false);
			if (type == 0) {
				messageType = intent.getIntExtra("messageType", 1);
				rewardNum = intent.getIntExtra("rewardNum", 0);
				// getStringExtra returns null for an absent key, so these fields can lose their
				// empty-string defaults and be forwarded as null on resend.
				content = intent.getStringExtra("content");
				street = intent.getStringExtra("street");
				longitude = intent.getStringExtra("longitude");
				latitude = intent.getStringExtra("latitude");
				sendingEvent = intent.getBooleanExtra("isSendingEvent", false);
				shareType = intent.getStringExtra("currentShareType");
				chooses = intent.getStringExtra("chooses");
				vote = intent.getBooleanExtra("isVote", false);
				tags = intent.getStringExtra("tags");
				view_line.setVisibility(View.VISIBLE);
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.VISIBLE);
				tv_content.setText("您刚才撰写的帖子发布失败，是否重新发送");
				btn_yes.setText("重新发送");
				btn_no.setText("取消发送");
			}else if (type ==1) {
				// desc may be null here, and setText then shows an empty text.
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
		// Cancel stops whichever service reward selects, whatever the type, and then closes.
		if (view.getId() == R.id.dl_btn_bottom_cancel) {
			Intent intent = new Intent();
			if (reward) {
				intent.setClass(this, CommitRewardService.class);
			} else {
				intent.setClass(this, CommitStatusService.class);
			}
			stopService(intent);
			finish();
		} else {
			// Only mode 0 starts the service; in mode 1 the ok button is hidden, so this branch
			// just closes.
			if (type == 0) {
				//重新发送
				Intent intent = new Intent();
				if (reward) {
					intent.setClass(this, CommitRewardService.class);
				} else {
					intent.setClass(this, CommitStatusService.class);
				}
				// These keys match the ones read in onCreate; "type" and "isReward" are not passed
				// on, because the class choice already encodes reward.
				intent.putExtra("messageType", messageType);
				intent.putExtra("rewardNum", rewardNum);
				intent.putExtra("content", content);
				intent.putExtra("street", street);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("isSendingEvent", sendingEvent);
				intent.putExtra("currentShareType", shareType);
				intent.putExtra("chooses", chooses);
				intent.putExtra("isVote", vote);
				intent.putExtra("tags", tags);
				startService(intent);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Guarded because binder is only set once onCreate reaches ButterKnife.bind.
		if (binder != null)
			binder.unbind();
		super.onDestroy();
	}
}
