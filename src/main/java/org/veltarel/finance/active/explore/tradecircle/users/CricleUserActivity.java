/*
 * Shows another user's trade-circle profile by hosting TradeCircleUserFragment for the uid passed
 * in the intent, with a title-bar button to block or unblock that user. A click checks login and
 * disables the button. The first block or unblock ever also shows a confirmation, then a progress
 * dialog appears and the presenter sends the request. Results come back through the EventBus
 * onEvent methods: FocusStatusEvent re-enables the button and syncs blockStatus, and
 * BlockUserEvent also decides whether the button is visible at all. blockStatus is shared by the
 * click handler, the button label and onDestroy.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.BlockUserEvent;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.fragments.TradeCircleUserFragment;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;

/**
 * 圈子-他人页面
 */
public class CricleUserActivity extends AbstractActivity implements View.OnClickListener {


    /**
     * Kept so updateRightButton can re-initialise the hosted fragment's listeners once the user is
     * blocked.
     */
    TradeCircleUserFragment fragment;
    private RelativeLayout talkLayout;   //聊天的布局

    private TextView rightText;
    private String userId;
    //0：未屏蔽，1：已屏蔽
    private int blockStatus = 0;
    /**
     * Created on the first block or unblock click and reused by both confirm paths and both direct
     * paths.
     */
    private TradeCircleItemPresenter presenter;
    /**
     * Replaced by a fresh loading dialog on every request, so dismissProgressDialog only ever
     * closes the most recent one.
     */
    private AlertDialog progressDialog = null;
    private CircleLoginHelper checker = null;
    // 屏蔽和取消屏蔽确认对话框
    private android.app.AlertDialog confirmDialog = null;

    /**
     * Result of a block or unblock request. The button is re-enabled and the progress dialog
     * closed whatever the outcome. The state changes only for status 1000 and only when the event is
     * about the user shown on this page.
     */
    public void onEvent(FocusStatusEvent event) {
        if (rightText != null) {
            rightText.setClickable(true);
        }
        dismissProgressDialog();
        if (event != null) {
            // Events for any other uid are ignored, so a result for a different profile cannot
            // flip this page's label.
            if (event.status == 1000 && TextUtils.equals(userId, event.uid)) {
                blockStatus = event.defriend;
                updateRightButton();
            }
        }
    }

    /**
     * Decides button visibility: the button is hidden when the event's type is 1 or its uid is the
     * signed-in user, so a user is never offered to block themselves. onCreate starts the button
     * hidden, and this is the only shown place that makes it visible.
     */
    public void onEvent(BlockUserEvent event) {
        if (event != null) {
            if (event.status == 1000) {
                if (event.type == 1 || TextUtils.equals(UserData.getInstance(this).getUid(), event.uid)) {
                    if (rightText != null)
                        rightText.setVisibility(View.GONE);
                } else {
                    if (rightText != null)
                        rightText.setVisibility(View.VISIBLE);
                    // blockStatus and the label change only when the event is about the user on
                    // this page.
                    if (TextUtils.equals(userId, event.uid)) {
                        blockStatus = event.defriend;
                        updateRightButton();
                    }
                }
            }
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tr_activity_tradecircle);

        TextView titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        talkLayout = (RelativeLayout) findViewById(R.id.rl_talk);
        titleView.setText("资料");
        rightText = (TextView) findViewById(R.id.public_tb_tv_right);
        rightText.setVisibility(View.GONE);
        findViewById(R.id.public_tb_iv_left).setOnClickListener(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("uid")) {
                userId = getIntent().getStringExtra("uid");
            }
        }
        // A missing extra and an empty string are both rejected with a toast and a finish request.
        if (TextUtils.isEmpty(userId)) {
            AppUtils.show(this, "uid is null");
            this.finish();
        }

        rightText.setOnClickListener(this);

        fragment = new TradeCircleUserFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the same uid under the key "uid".
        bundle.putSerializable("uid", userId);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // at the cost of it being lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commitAllowingStateLoss();
        talkLayout.setPadding(0, 0, 0, 0);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.public_tb_iv_left:
                this.finish();
                break;
            case R.id.public_tb_tv_right: // 屏蔽该好友
                // The login helper is created lazily on the first button click and reused
                // afterwards.
                if (checker == null) {
                    checker = new CircleLoginHelper(this);
                }
                // When the check fails nothing further happens and the button stays clickable.
                if (checker.checkLogin()) {
                    // The button stays disabled until a FocusStatusEvent or the dialog's cancel
                    // button re-enables it, which keeps a second request from being sent while one
                    // is pending.
                    rightText.setClickable(false);
                    if (presenter == null) {
                        presenter = new TradeCircleItemPresenter(getApplicationContext());
                    }
                    if (blockStatus == 0) {
                        // The tip flag is cleared before the dialog appears, so the confirmation
                        // shows at most once. Later blocks go straight to the request even if this
                        // dialog was cancelled.
                        if (Preferences.getInstance(this).isShowBlockTip()) {
                            Preferences.getInstance(this).setShowBlockTip(false);
                            confirmDialog = DialogHelper.getInstance(this).showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?", "确认屏蔽",
                                    "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, android.app.AlertDialog dialog) {
                                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                                confirmDialog.dismiss();
                                            }
                                            // The dialog is built with CricleUserActivity.this
                                            // because the plain this here is the anonymous
                                            // listener.
                                            progressDialog = DialogHelper.getInstance(CricleUserActivity.this).createLoadingDialog("正在屏蔽此人");
                                            if (progressDialog != null && !progressDialog.isShowing()) {
                                                progressDialog.show();
                                            }
                                            presenter.addDefriend(userId, false);
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, android.app.AlertDialog dialog) {
                                            // Cancelling sends no request, so no FocusStatusEvent
                                            // will arrive to re-enable the button; it is
                                            // re-enabled here instead.
                                            rightText.setClickable(true);
                                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                                confirmDialog.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            progressDialog = DialogHelper.getInstance(this).createLoadingDialog("正在屏蔽此人");
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            presenter.addDefriend(userId, false);
                        }
                    } else {// 取消屏蔽
                        // Mirrors the block path with its own one-time tip flag, so the block and
                        // unblock confirmations are each shown once, independently.
                        if (Preferences.getInstance(this).isShowUnblockTip()) {
                            Preferences.getInstance(this).setShowUnblockTip(false);
                            confirmDialog = DialogHelper.getInstance(this).showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？", "取消屏蔽",
                                    "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, android.app.AlertDialog dialog) {
                                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                                confirmDialog.dismiss();
                                            }
                                            progressDialog = DialogHelper.getInstance(CricleUserActivity.this).createLoadingDialog("正在取消屏蔽");
                                            if (progressDialog != null && !progressDialog.isShowing()) {
                                                progressDialog.show();
                                            }
                                            presenter.cancelDefriend(userId, false);
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, android.app.AlertDialog dialog) {
                                            // As on the block path, cancel must restore
                                            // clickability itself.
                                            rightText.setClickable(true);
                                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                                confirmDialog.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            progressDialog = DialogHelper.getInstance(this).createLoadingDialog("正在取消屏蔽");
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            presenter.cancelDefriend(userId, false);
                        }
                    }
                }
                break;
        }
    }


    /**
     * blockStatus 0 gives the block label. Any other value gives the cancel label and also calls
     * initListeners on the hosted fragment, if it exists.
     */
    private void updateRightButton() {
        if (rightText != null) {
            if (blockStatus == 0) {
                rightText.setText(getResources().getString(R.string.tr_circle_bingpi));
            } else {
                rightText.setText(getResources().getString(R.string.tr_circle_bingpi_cancle));
                if (fragment != null) {
                    fragment.initListeners();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while the user is blocked posts a TradeCircleEvent2 with type 8 that carries
        // this uid, so other subscribers can react to the block. It is posted before
        // super.onDestroy, while the activity is still intact.
        if (blockStatus == 1) {
            TradeCircleEvent2 event = new TradeCircleEvent2();
            event.type = 8;
            event.module = new TradeCircleModule();
            event.module.uid = userId;
            EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }
}
