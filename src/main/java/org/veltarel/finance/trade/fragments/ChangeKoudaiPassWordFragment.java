/*
 * Runs a two-stage password change inside one fragment class. The host intent's isPutNew flag
 * picks the stage. Without the flag, the user enters the old password and ChangePasswordPresenter
 * checks it. On success, gotoNextStep starts a new host activity that runs this same class with
 * isPutNew true, where a new password is entered and sent to changePassword. After the change
 * succeeds, the fragment closes pages through EventBus, logs out, clears stored user data and
 * opens login. From initViews until onDestroyView the fragment is an EventBus subscriber, and any
 * TradeListener event during that time finishes the host activity.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CloseAllPagesEvent;
import org.veltarel.finance.event.PasswordChangedEvent;
import org.veltarel.finance.trade.event.TradeListener;
import org.veltarel.finance.trade.presenter.ChangePasswordPresenter;
import org.veltarel.finance.trade.views.ChangePasswordView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ChangeKoudaiPassWordFragment extends BaseFragment implements ChangePasswordView {


    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    @BindView(R.id.public_fm_tv_left)
    TextView tvLeft;

    @BindView(R.id.fm_middle_et_input)
    EditText etInput;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;

    /**
     * Stage flag, read once in initViews. False is the old-password check and true is new-password
     * entry; submit receives it on every click.
     */
    private boolean putNew;
    /**
     * Created on the first showLoading and reused afterwards, so hideLoading dismisses that same
     * dialog.
     */
    private android.app.AlertDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_koudai_password;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter is given the application context, not the activity. submit later casts the
     * inherited presenter field back to this type.
     */
    public ChangePasswordPresenter newPresenter() {
        return new ChangePasswordPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Registering only when not already registered avoids EventBus's error on a duplicate
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Must be read before applyMode, which sets up the views for that stage.
        putNew = readPutNewExtra();


        applyMode(putNew);
    }

    /**
     * Returns false when the fragment has no activity or the activity has no intent, so the
     * old-password stage is the default.
     */
    private boolean readPutNewExtra() {
        Activity parentActivity = getActivity();
        Intent intent = parentActivity != null ? parentActivity.getIntent() : null;
        return intent != null ?
                intent.getBooleanExtra("isPutNew", false) : false;
    }

    private void applyMode(boolean putNew) {


        // The forgot-password link is hidden in both stages.
        tvForgetPassword.setVisibility(View.GONE);

        // Submit starts gray and disabled. The text watcher below is the only code in this class
        // that enables it.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
        String title;


        String submitText;
        String hint;
        String leftText;

        if (putNew) {
            leftText = "新密码";
            hint = "6-18位数字或字母";
            submitText = "确定";
            // New-password step only: input is capped at 18 characters and the key listener set
            // below accepts only ASCII digits and letters. With the six-character minimum this
            // matches the 6-18 hint.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else {
            leftText = "旧密码";
            hint = "请输入旧密码";
            submitText = "下一步";
        }
        title = "修改登录密码";

        tvTitle.setText(title);
        btnSubmit.setText(submitText);
        tvLeft.setText(leftText);
        etInput.setHint(hint);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) { // 输入至少6位时才可提交

                // Length is measured before any trimming. In the old-password stage, 'abcde '
                // (five letters and a space) enables submit, and submit then sends 'abcde'.
                if (etInput.getText().toString().length() >= 6) {
                    btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    btnSubmit.setEnabled(true);
                } else {

                    btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                    btnSubmit.setEnabled(false);
                }


            }
        });

        // The text is masked in both stages.
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (putNew) {
            // New-password stage only: any key outside ASCII digits and letters is rejected.
            etInput.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
            // setKeyListener replaces the field's input type with the listener's own, so the
            // password text type is set again here. setRawInputType changes the type without
            // replacing the key listener.
            etInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    /**
     * Sends the trimmed input and the stored access token to the presenter method for the current
     * stage. Results come back through gotoNextStep or onPasswordChanged.
     */
    private void submit(final boolean putNew) {
        final String inputValue = etInput.getText().toString().trim();


        final String accessToken = UserData.getInstance(getActivity().getApplicationContext()).
                getAccessToken();
        if (putNew) {
            // A new password must pass AppUtils.isValidUsername before any request is made. If it
            // fails, the field takes focus, shows an inline error, and nothing is sent.
            if (AppUtils.isValidUsername(inputValue)) {
                ((ChangePasswordPresenter) presenter).changePassword(inputValue, accessToken);
            } else {
                etInput.requestFocus();
                etInput.setError("6~18位数字、字母或下划线");
            }
        } else {
            ((ChangePasswordPresenter) presenter).checkOldPassword(inputValue, accessToken);
        }
    }

    /**
     * Opens router target 100663297 with a url and title in the extras. The phone fragment's
     * online service page uses the same target.
     */
    private void openForgetPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://my.finance.example/resetPass.jsp");
        bundle.putString("title", "找回密码");
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Back finishes the host activity, submit runs the current stage, and the forgot-password view
     * opens the reset page.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_forget_password, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                submit(putNew);
                break;

            case R.id.tv_forget_password:
                openForgetPassword();
                break;
        }
    }

    /**
     * Both error callbacks are empty, so a failed check or request leaves the input and the button
     * unchanged.
     */
    @Override
    public void onSubmitError() {

    }

    /**
     * Called once the old password is accepted; it moves on to the new-password stage.
     */
    @Override
    public void gotoNextStep() {
        openPhoneVerification();
    }

    @Override
    public void onRequestError() {

    }

    /**
     * The old session is ended (logout, then stored user data cleared) before the login page
     * opens. The login page is started only after CloseAllPagesEvent has been posted.
     */
    @Override
    public void onPasswordChanged() {
        EventBus.getDefault().post(new CloseAllPagesEvent());
        // finish() only marks the activity as finishing, so getActivity() can still be used for
        // the toast and the login navigation below.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        EventBus.getDefault().post(new PasswordChangedEvent());
        AccountManager.getInstance().logout();

        UserData.getInstance(getContext().getApplicationContext()).clearUserData();

        // 提示密碼修改成功，請重新登錄,并跳转到登陆页面
        org.ellalix.utils.AppUtils.showToast(getActivity().getApplicationContext(), "密码修改成功，请重新登录");
        LoginNavigator.openLogin(getActivity(), "", -1);
    }

    @Override
    public void showLoading() {
        // Creating lazily and then checking isShowing means repeated showLoading calls display a
        // single dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Pairs with the registration in initViews, so events stop reaching the fragment once its view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Starts an EmptyActivity that hosts this same fragment class with isPutNew set.
     * readPutNewExtra in the new instance then returns true and applyMode shows the new-password
     * stage. The current activity is not finished here.
     */
    private void openPhoneVerification() {

        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("isPutNew", true);
        EmptyActivityLauncher.startFragmentActivity(getActivity(),
                ChangeKoudaiPassWordFragment.class.getName(), intent);
    }

    /**
     * EventBus delivers by the onEvent method name. Any TradeListener event finishes the host
     * activity unless it is already finishing.
     */
    public void onEvent(TradeListener event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }

    }
}
