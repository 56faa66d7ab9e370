/*
 * Lets the user change the trading password of a bound account whose gold number arrives as an
 * intent extra. Typing in either field re-runs the input check, and the next button is enabled
 * only when it passes. Tapping next shows a progress dialog and hands both passwords to
 * PasswordChangePresenter. The fragment registers itself as the presenter's TradeLoadView.
 * showLoading runs the completion path: it clears the stored trade token and login time, marks the
 * account status as password set, posts LoginModeResetEvent and closes. hideLoading only dismisses
 * the dialog.
 */
package org.veltarel.finance.guangxi.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.presenter.PasswordChangePresenter;
import org.veltarel.finance.guangxi.views.TradeLoadView;
import org.veltarel.finance.spdb.event.LoginModeResetEvent;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PublicForm;

public class GXModifyPasswordFragment extends BaseFragment implements TradeLoadView {


    @BindView(R.id.fm_old_pass)
    PublicForm fmOldPass;
    @BindView(R.id.fm_new_pass)
    PublicForm fmNewPass;
    @BindView(R.id.btn_next)
    Button btnNext;

    EditText oldPassEdit;
    EditText newPassEdit;

    private String goldNum;

    private AlertDialog loadingDialog;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Intent extra key shared by start and onCreate for the gold number.
     */
    private static String EXTRA_GOLD_NUM_KEY = "gold_num_key";

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return getPresenterView();
    }

    /**
     * Launches the fragment inside EmptyActivity, carrying the gold number that later forms the
     * status key.
     */
    public static void start(Context context, String goldNum) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(EXTRA_GOLD_NUM_KEY, goldNum);
        EmptyActivityLauncher.startFragmentContext(context, GXModifyPasswordFragment.class.getName(), intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent. A missing key yields "", while no extras at all
        // leave goldNum null.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle extra = getActivity().getIntent().getExtras();
            if (extra != null) {
                goldNum = extra.getString(EXTRA_GOLD_NUM_KEY, "");
            }
        }
    }


    public PasswordChangePresenter newPresenter() {
        return new PasswordChangePresenter(getActivity().getApplicationContext());
    }

    /**
     * 页面初始化
     */
    @Override
    protected void initViews() {
        initPasswordFields();
    }

    /**
     * 修改密码初始化
     */
    private void initPasswordFields() {
        // Both forms use the same inner id for their input, so each lookup is scoped to its own
        // form to get two distinct fields.
        oldPassEdit = (EditText) fmOldPass.findViewById(R.id.fm_middle_et_input);
        newPassEdit = (EditText) fmNewPass.findViewById(R.id.fm_middle_et_input);
        oldPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Each field gets its own watcher, and both run the same button check after every edit.
        oldPassEdit.addTextChangedListener(new PasswordTextWatcher());
        newPassEdit.addTextChangedListener(new PasswordTextWatcher());
    }

    /**
     * 保存修改密码
     */
    @OnClick({R.id.btn_next, R.id.public_tb_tv_icon1_left})
    public void onclick(View v) {
        // The values are trimmed the same way as in updateNextButton, so what is sent matches what
        // was checked.
        if (v.getId() == R.id.btn_next) {
            String oldPass = oldPassEdit.getText().toString().trim();
            String pass = newPassEdit.getText().toString().trim();
            showLoading6();
            ((PasswordChangePresenter) presenter).changePassword(oldPass, pass);

        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            closeIfAlive();
        }
    }

    private void updateNextButton() {
        // The check is skipped until both fields have been looked up.
        if (oldPassEdit == null || newPassEdit == null) {
            return;
        }
        String oldPass = oldPassEdit.getText().toString().trim();
        String pass = newPassEdit.getText().toString().trim();
        // Example: new "abc12" (5 chars) disables the button; "abc123" (6) enables it if the old
        // password is not empty; 17 characters disable it again.
        if (pass.length() >= 6 && pass.length() <= 16 && oldPass.length() > 0) {
            btnNext.setEnabled(true);
            btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green_normal));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackground(getActivity().getResources().getDrawable(R.drawable.public_button_bg_gray));
        }
    }

    private void showLoading6() {
        // The dialog is created once and reused. Outside touches do not cancel it, and it is shown
        // only when not already showing, so repeated taps do not stack dialogs.
        if (loadingDialog == null) {

            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在设置");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading7() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        hideLoading7();
        // Dismisses the dialog, then shows a success toast before the stored trading state is
        // reset.
        Context context = getActivity().getApplicationContext();
        AppUtils.showShortToast(context, "修改成功");
        // 清除交易token
        GXTradeData.getInstance(getActivity()).clearTradeToken();
        LogoutWithoutClear logout = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
        GXTradeData tdData = GXTradeData.getInstance(context);
        // The status key is "gxj_" plus the gold number, e.g. "gxj_8801", the same prefixed form
        // the keyboard sheet strips.
        String mKey = "gxj_" + goldNum;
        logout.setGxTradeAccount(goldNum, "");
        if (null != tdData) {
            // The stored status is rewritten with an empty password, both flags set to 1 and the
            // gold number. The login time for that key is then cleared and the trade token cleared
            // once more.
            TDStatusModel status = tdData.getTdStatusByKey(mKey);
            status.passWord = "";
            status.passwordSetted = 1;
            status.bindTDAccount = 1;
            status.goldenNum = goldNum;
            tdData.saveTdStatusByKey(status, mKey);
            tdData.clearLoginTimeByKey(mKey);
            tdData.clearTradeToken();
        }
        // Subscribers are told to reset the login mode before the screen closes.
        EventBus.getDefault().post(new LoginModeResetEvent());
        closeIfAlive();

    }

    @Override
    public void hideLoading() {
        hideLoading7();

    }


    private void closeIfAlive() {
        // Finishes only an activity that is still alive, so calling this twice or after teardown
        // does nothing.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it is not left attached to a window that is
        // going away.
        hideLoading7();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gx_modify_password;
    }

    /**
     * Only afterTextChanged is used, so the check sees the final text of each edit.
     */
    class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    }

    protected TradeLoadView getPresenterView() {
        return this;
    }

}
