/*
 * Lets the user switch app push and WeChat reminders on or off for one talent. launch passes
 * talentUid and talentName through an EmptyActivity intent; initViews reads them back, sets the
 * title and asks NoticeStatusPresenter for the current flags, which showNoticeStatus applies to
 * the two switches. Each switch tap shows a non-cancelable progress dialog and sends
 * updateNoticeStatus with a channel type ("0" for app, "1" for WeChat) and the new state ("1" on,
 * "0" off). The presenter callbacks then dismiss the dialog and adjust the switches.
 */
package com.veltarel.me.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.R;
import com.veltarel.me.contract.NoticeStatusView;
import com.veltarel.me.module.NoticeStatusModule;
import com.veltarel.me.presenter.NoticeStatusPresenter;
import com.veltarel.setting.fragment.OpenWeChatRemindFragment;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PublicForm;

public class TalentRemindSettingFragment extends BaseFragment implements View.OnClickListener, NoticeStatusView {

    private TextView titleText;
    private LinearLayout contentLayout;
    private LoadingLayout loadingLayout;
    private LinearLayout failureLayout;
    private Button retryButton;
    private Switch appSwitch;
    private PublicForm appForm;
    private PublicForm wechatForm;
    private Switch wechatSwitch;
    private Activity activity;
    private AlertDialog progressDialog;

    /**
     * Both strings are empty only until initViews overwrites them with the intent extras.
     */
    private String talentUid = "";
    private String talentName = "";


    @Override
    public Presenter createPresenter() {
        return createTalentPresenter();
    }

    /**
     * Starts EmptyActivity hosting this fragment by class name, carrying the uid and name as
     * extras that initViews reads back.
     */
    public static void launch(Context context, String talentUid, String talentName) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("talentUid", talentUid);
        intent.putExtra("talentName", talentName);
        EmptyActivityLauncher.startFragmentContext(context, TalentRemindSettingFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talent_remind_setting;
    }

    public NoticeStatusPresenter createTalentPresenter() {
        return new NoticeStatusPresenter(getActivity().getApplicationContext());
    }
    @Override
    protected void initViews() {
        activity = getActivity();
        talentUid = getActivity().getIntent().getStringExtra("talentUid");
        talentName = getActivity().getIntent().getStringExtra("talentName");
        bindViews();
        loadNoticeStatus();
    }

    private void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.public_tb_tv_title);
        rootView.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        failureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        appForm = (PublicForm) rootView.findViewById(R.id.fm_app);
        wechatForm = (PublicForm) rootView.findViewById(R.id.fm_wechat);
        // Both forms contain a switch with the same id, so each switch is looked up inside its own
        // form.
        appSwitch = (Switch) appForm.findViewById(R.id.fm_right_switch);
        wechatSwitch = (Switch) wechatForm.findViewById(R.id.fm_right_switch);

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in the callbacks send no requests. By the time the click fires the switch has already
        // toggled, so isChecked gives the new state.
        appSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                ((NoticeStatusPresenter) TalentRemindSettingFragment.this.presenter).updateNoticeStatus(talentUid, "0", appSwitch.isChecked() ? "1" : "0");
            }
        });

        wechatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                ((NoticeStatusPresenter) TalentRemindSettingFragment.this.presenter).updateNoticeStatus(talentUid, "1", wechatSwitch.isChecked() ? "1" : "0");
            }
        });

        retryButton.setOnClickListener(this);
        titleText.setText("提醒设置-" + talentName);
    }



    /**
     * The result arrives in showNoticeStatus on success or in showToast on failure.
     */
    private void loadNoticeStatus() {
        ((NoticeStatusPresenter) presenter).loadNoticeStatus(talentUid);
    }

    @Override
    public void showNoticeStatus(NoticeStatusModule model) {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Only "1" turns a switch on; any other value leaves that switch as it is.
        if (TextUtils.equals(model.weixinFlag, "1")) {
            wechatSwitch.setChecked(true);
        }

        if (TextUtils.equals(model.pushFlag, "1")) {
            appSwitch.setChecked(true);
        }
    }

    @Override
    public void showToast(String msg) {
        // Shows the failure layout, whose retry button reloads, and toasts the message.
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
        AppUtils.showShortToast(activity.getApplication(), msg);
    }

    @Override
    public void showLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showSwitchResult(String type, String msg) {
        // Inverts the switch of the channel named by type: "0" is the app switch and any other
        // value is the WeChat switch.
        AppUtils.showShortToast(activity.getApplication(), msg);
        dismissProgressDialog();
        if (TextUtils.equals(type, "0")) {
            appSwitch.setChecked(!appSwitch.isChecked());
        } else {
            wechatSwitch.setChecked(!wechatSwitch.isChecked());
        }
    }

    @Override
    public void showNetworkError() {
        dismissProgressDialog();
        // Forces the WeChat switch off and shows a non-cancelable dialog offering the WeChat
        // notification settings; "暂不" has a null listener.
        wechatSwitch.setChecked(false);
        AlertDialog dialog = DialogHelper.create2(activity)
                .showConfirmDialog("您尚未开通微信通知服务，请至我的-设置-微信通知页面开启", "去设置", "暂不", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                        OpenWeChatRemindFragment.start(getActivity());
                    }
                }, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

 /**
  * Creates the dialog once and then reuses it; the isShowing check avoids calling show on a dialog
  * that is already visible.
  */
 private void showProgressDialog() {
    if (progressDialog == null) {
        progressDialog = DialogHelper.create2(activity).showLoadingDialogWithTips("正在请求...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }
    if (!progressDialog.isShowing()) {
        progressDialog.show();
    }
}


    private void dismissProgressDialog() {
        // The null check covers callbacks that arrive before any switch has been tapped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            activity.finish();
        } else if (v.getId() == R.id.btn_network_failure) {
            // Swaps back to the loading state before reloading, so the failure layout can show
            // again if the request fails.
            failureLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadNoticeStatus();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
