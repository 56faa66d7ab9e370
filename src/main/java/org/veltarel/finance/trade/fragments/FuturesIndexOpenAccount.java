/*
 * Shows a background image stretched to the full screen width and, when the open button is tapped,
 * puts the user through two checks before opening the channel-choice screen. A missing access
 * token sends the user to login. A phone that is not validated shows a bind-phone dialog, and its
 * confirm button closes the dialog and opens the phone-change screen. The image is sized once in
 * initViews, while the checks run on every click. Each check starts its own redirect and returns
 * false, so only a user who passes both reaches the channel screen.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ChangePhoneActivity;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.openaccount.fragments.ZDChooseChannelFragment;

public class FuturesIndexOpenAccount extends BaseFragment {

    @BindView(R.id.b71)
    ImageView ivBg;

    /**
     * Holds the last bind-phone dialog that was shown so dismissBindDialog can close it; it stays
     * null until the phone check has failed once.
     */
    AlertDialog bindPhoneDialog = null;

    @Override
    protected int getLayoutId() {
        return 2130904239;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public BasePresenter newPresenter() {
        // Plain base presenter built on the application context; getViewCallback returns null, so
        // no view callback is handed to it.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    protected void initViews() {
        // Converts the background drawable to a bitmap and sizes ivBg from it; ivBg must already
        // be set by the view binding when this runs.
        Bitmap sourceBmp = ImageUtils2.drawableToBitmap(getActivity().getResources().getDrawable(2130840264));
        fitBitmapToView(sourceBmp, ivBg);
    }


    @OnClick({R.id.bge})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bge:
                // checkLogin runs first, so a logged-out user goes to login without also seeing
                // the phone dialog; the channel screen opens only when both checks return true.
                if (checkLogin()) {
                    if (checkPhoneBound()) {
                        EmptyActivityLauncher.startFragment(getActivity(), ZDChooseChannelFragment.class.getName());
                    }
                }
                break;
        }
    }


    /**
     * 判断是否登录
     */
    private boolean checkLogin() {
        // Defaults to logged in; an empty or null token flips the result and launches the login
        // screen as a side effect, so the caller must not start anything else on false.
        boolean isLogin = true;
        //未登录 跳转登录页面
        String token = UserData.getInstance(getActivity().getApplicationContext()).getAccessToken();
        if (TextUtils.isEmpty(token)) {
            LoginActivity.openActivity(getActivity(), "", "", -1);
            isLogin = false;
        }
        return isLogin;
    }

    //检测是否绑定手机
    private boolean checkPhoneBound() {

        boolean isSuccess = true;

        UserData userData = UserData.getInstance(getActivity().getApplicationContext());
        // Reads phoneValide from the cached user info; when it is false the dialog is shown and
        // the method returns false at once, without waiting for the user's choice.
        if (!userData.getUserInfo().phoneValide) {
            bindPhoneDialog = DialogHelper.getInstance(getActivity()).showDialog(
                    getResources().getString(com.veltarel.tcpservice.R.string.tr_bind_phone_title),
                    getResources().getString(2131165870),
                    getResources().getString(com.veltarel.tcpservice.R.string.tr_bind_phone_btnok),
                    getResources().getString(com.veltarel.tcpservice.R.string.tr_bind_phone_btnno),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View tag, AlertDialog dialog) {
                            dismissBindDialog();
                            Intent i = new Intent(getActivity(), ChangePhoneActivity.class);
                            startActivity(i);
                        }
                    }, null);
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * 取消绑定手机弹出框
     */
    private void dismissBindDialog() {
        // The isShowing check makes a call after the dialog has already closed do nothing.
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    /**
     * 处理图片适配
     */
    public void fitBitmapToView(Bitmap sourceBmp, ImageView bottomImgView) {
        if (sourceBmp != null && bottomImgView != null) {
            int oriBitmapWidth = sourceBmp.getWidth();
            int oriBitmapHeight = sourceBmp.getHeight();
            int width = getResources().getDisplayMetrics().widthPixels;//屏幕宽度
            // Scales the height by the same factor as the width to keep the aspect ratio: a
            // 750x400 bitmap on a 1080-pixel-wide screen gives 400*1080/750 = 576. Multiplying
            // before dividing keeps precision in integer math.
            int newHeight = (oriBitmapHeight * width) / oriBitmapWidth;
            ViewGroup.LayoutParams imgLp = bottomImgView.getLayoutParams();
            // Changes the view's existing layout params in place instead of assigning a new params
            // object.
            imgLp.height = newHeight;
            imgLp.width = width;
            bottomImgView.setImageBitmap(sourceBmp);
        }
    }
}
