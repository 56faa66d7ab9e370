/*
 * Lets the user bind a phone number to the account, or change one already bound, after entering a
 * verification code. initViews reads the user from the arguments or local storage, picks the mode
 * from phoneValide, and wires the inputs; a shared text watcher and the agreement checkbox turn
 * the send and submit buttons on and off. Sending a code and submitting both go through
 * ChangePhonePresenter, and results come back through the ChangePhoneView methods implemented
 * here. onCodeSent and ResendCodeEvent start a one-second Timer whose ticks post to
 * CountdownHandler, which runs the 60-second resend countdown on the thread that created it. On
 * success the updated user is saved and the activity finishes with RESULT_OK.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.ResendCodeEvent;
import org.ellalix.router.Router;
import org.veltarel.finance.trade.events.UserChangeEvent;
import org.veltarel.finance.trade.modules.ChangePhoneModelInfo;
import org.veltarel.finance.trade.presenters.ChangePhonePresenter;
import org.veltarel.finance.trade.views.ChangePhoneView;

import org.ellalix.widget.DialogHelper;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.view.dialog.CaptchaDialog;

/**
 * 绑定手机号
 */
public class ChangePhoneFragment extends BaseFragment implements ChangePhoneView {

    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.cb_user_agreement)
    CheckBox cbUserAgreement;

    /**
     * These are not annotation-bound because the phone and code inputs share the id
     * fm_middle_et_input. initViews therefore looks each one up inside its own container,
     * fm_change or fm_code.
     */
    EditText etPhone;
    Button btnSendCode;
    EditText etCode;

    /**
     * Created on the first showLoading call and reused after that.
     */
    AlertDialog loadingDialog;
    /**
     * Non-null only while a countdown runs. Several checks treat null as no countdown, so every
     * cancel also sets it back to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreeemnt;
    /**
     * context and activity both hold getActivity() from initViews. The handler checks activity,
     * and appContext is used for saving accounts.
     */
    private Context context;
    private Context appContext;
    private CountdownHandler handler;
    private Activity activity;

    /**
     * phone is the number the last code was requested for; newPhone is the number read on submit.
     */
    private String phone;
    private String newPhone;
    /**
     * Starts as the stored user. In onSuccess it is replaced by sourceUser when the arguments
     * supplied one.
     */
    private UserBean currentUser;
    /**
     * Parsed from the arguments. When present, its access token is used on submit and it becomes
     * the saved user.
     */
    private UserBean sourceUser;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.public_tb_tv_title)
    TextView tv_title;
    private UserBindingBean userBinding;
    /**
     * A copy of currentUser.phoneValide taken once in initViews. True means change mode with the
     * agreement row hidden; false means first binding, where the agreement must be checked.
     */
    private boolean phoneValid;

    private String verifyCode = "";
    /**
     * 60 means idle. The watcher only touches the send button at 60, so typing during a countdown
     * cannot re-enable it.
     */
    private int countdownSeconds = 60;
    AlertDialog boundDialog = null;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_phone;
    }

    public ChangePhonePresenter newPresenter() {
        return new ChangePhonePresenter(getActivity().getApplicationContext());
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Unregistered in onDestroy. Until then, onEventMainThread receives ResendCodeEvent on the
        // main thread.
        EventBus.getDefault().register(this);

        context = getActivity();
        appContext = context.getApplicationContext();
        this.activity = getActivity();

        Bundle bundle = getArguments();
        // Both JSON strings must be present to parse either one. Otherwise sourceUser and
        // userBinding stay null, and submit falls back to the stored user's token.
        if (bundle != null) {
            String sourceUserBean = bundle.getString("userBean");
            String userBindingBean = bundle.getString("userBindingBean");

            if (!TextUtils.isEmpty(sourceUserBean) && !TextUtils.isEmpty(userBindingBean)) {
                sourceUser = GsonHolder.getGson().fromJson(sourceUserBean, UserBean.class);
                userBinding = GsonHolder.getGson().fromJson(userBindingBean, UserBindingBean.class);
            }
        }

        etPhone = (EditText) rootView.findViewById(R.id.fm_change).findViewById(R.id.fm_middle_et_input);
        etCode = (EditText) rootView.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input);
        btnSendCode = (Button) rootView.findViewById(R.id.fm_code).findViewById(R.id.fm_input_btn);

        //初始化验证码不能用
        btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
        // Stays disabled until the watcher sees a valid phone number.
        btnSendCode.setClickable(false);

        currentUser = UserData.getInstance(getActivity().getApplicationContext()).getUser();
        phoneValid = currentUser.phoneValide;
        btnSubmit.setText("提交");
        // In change mode the agreement is hidden and never checked. In binding mode every enable
        // rule also requires the checkbox.
        if (phoneValid) {
            llUserAgreeemnt.setVisibility(View.GONE);
            tv_title.setText("修改绑定手机号");
            etPhone.setHint("请输入新手机号");
        } else {
            llUserAgreeemnt.setVisibility(View.VISIBLE);
            // Checking the box enables submit only when both fields are non-empty; unchecking
            // always disables it. Phone format is checked by the watcher on the next edit.
            cbUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked){
                        if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etCode.getText().toString())) {
                            btnSubmit.setClickable(true);
                            btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        }
                    }else{
                        btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        btnSubmit.setClickable(false);
                    }
                }
            });

            String content = tvUserAgreement.getText().toString();
            SpannableString spannableString = new SpannableString(content);
            // The text must contain 《 and 》, or indexOf gives -1 and setSpan throws. The span runs
            // from 《 through 》: for "同意《协议》" it starts at 2 and ends at 6 (exclusive).
            spannableString.setSpan(agreementSpan, content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserAgreement.setText(spannableString);
            // LinkMovementMethod is what lets taps on the text reach agreementSpan.
            tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());

            tv_title.setText("绑定手机号码");
        }

        // One watcher serves both inputs, so an edit to either field re-evaluates the send and
        // submit buttons from both fields.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone != null && etPhone.getText() != null) {
                    // The send button is updated only when no countdown is running.
                    if (countdownSeconds == 60) {
                        if (org.veltarel.finance.util.AppUtils.isPhoneNumber(etPhone.getText().toString())) {
                            btnSendCode.setClickable(true);
                            btnSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        } else {
                            btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
                            btnSendCode.setClickable(false);
                        }
                    }

                    // Submit is enabled when the phone is valid, the code is non-empty, and, in
                    // binding mode, the agreement is checked. For example, with phoneValid false
                    // and the box unchecked, submit stays gray even with both fields filled.
                    if (org.veltarel.finance.util.AppUtils.isPhoneNumber(etPhone.getText().toString()) && !TextUtils.isEmpty(etCode.getText())) {
                        if (!phoneValid) {
                            if (cbUserAgreement.isChecked()) {
                                if (btnSubmit != null) {
                                    btnSubmit.setClickable(true);
                                    btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                                }
                            } else {
                                if (btnSubmit != null) {
                                    btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                                    btnSubmit.setClickable(false);
                                }
                            }
                        } else {
                            if (btnSubmit != null) {
                                btnSubmit.setClickable(true);
                                btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                            }
                        }
                    } else {
                        if (btnSubmit != null) {
                            btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                            btnSubmit.setClickable(false);
                        }
                    }
                }
            }
        };
        etPhone.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
        handler = new CountdownHandler(this);

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The requested number is kept in phone for later use.
                phone = etPhone.getText().toString();
                // The checks run in order: phone format, then rebinding the already-bound number
                // (change mode only), then the agreement (binding mode only). Only when all pass
                // is the presenter asked to send a code.
                if (!org.veltarel.finance.util.AppUtils.isPhoneNumber(phone)) {
                    etPhone.setError("请正确输入手机号码！");
                } else if (phoneValid && currentUser.phone.equals(phone)) {
                    etPhone.setError("此手机号已绑定");
                } else if (!phoneValid && !cbUserAgreement.isChecked()) {
                    AppUtils.showToast(getContext(), getResources().getString(R.string.tr_user_no_agreement));
                } else {
                    ((ChangePhonePresenter) presenter).sendVerifyCode(phone);
                }
            }
        });
    }

    /**
     * Click target for both the submit button and the toolbar's left icon, wired by the generated
     * ViewBinding.
     */
    @OnClick({R.id.btn_submit, R.id.public_tb_iv_left})
    public void OnClickLister(View view) {

        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                // The timer is cancelled first so no tick is queued while the activity finishes.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                getActivity().finish();
                break;
            case R.id.btn_submit:
                newPhone = etPhone.getText().toString();
                verifyCode = etCode.getText().toString();
                if (!org.veltarel.finance.util.AppUtils.isPhoneNumber(newPhone)) {
                    etPhone.setError("请正确输入手机号码！");
                } else if (verifyCode.length() < 4) {
                    etCode.setError("请输入正确验证码");
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the request starts.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The token comes from the user passed in the arguments if there is one;
                    // otherwise it comes from the stored user.
                    if (sourceUser != null) {
                        ((ChangePhonePresenter) presenter).changePhone(newPhone, verifyCode, sourceUser.accessToken);
                    } else {
                        String userToken = UserData.getInstance(context).getUser().accessToken;
                        ((ChangePhonePresenter) presenter).changePhone(newPhone, verifyCode, userToken);
                    }
                }

                break;
        }
    }

    /**
     * Runs from onCodeSent and on ResendCodeEvent.
     */
    private void startCountdown() {
        // A timer is created only when none exists. The gray background is set only then, and
        // a call while a timer exists returns without scheduling another task.
        if (timer == null) {
            btnSendCode.setBackgroundResource(R.drawable.public_button_bg_gray);
            timer = new Timer();
        } else {
            return;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick only posts message 1, so the button is changed on the handler's
                // thread, not the timer thread.
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // There is no initial delay, so the first tick runs at once and the rest follow every 1000
        // ms.
        timer.schedule(timerTask, 0, 1000);
    }

    public void onEventMainThread(ResendCodeEvent event) {
        startCountdown();
    }

    @Override
    public void showLoading(String msg) {
        //防止快速点击，创建多个对话框
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance(getActivity()).createLoadingDialog(msg);
            loadingDialog.setCancelable(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(context.getApplicationContext(), msg);
    }

    @Override
    public void showVerifyDialog() {
        // The countdown is reset first so the send button works again. Then CaptchaDialog opens
        // for the number currently typed.
        resetCountdown();
        CaptchaDialog verifyDialog = new CaptchaDialog(context, etPhone.getText().toString(), 0);
        verifyDialog.show();
    }

    @Override
    public void onSuccess(ChangePhoneModelInfo data) {
        // The message depends on the mode: "修改成功" when changing, "绑定成功" when binding.
        AppUtils.showToast(context.getApplicationContext(), phoneValid ? "修改成功" : "绑定成功");
        String phone = newPhone.toString();
        // An 11-character number keeps its first 3 and last 4 characters, so 12345678901 becomes
        // 123****8901. Other lengths are kept whole, and this form is what goes into
        // currentUser.phone.
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }

        // This must run before the phone fields are set, because it swaps currentUser. The saved
        // user is then sourceUser carrying the new phone.
        if (sourceUser != null) {
            applyBoundUser();
        }
        currentUser.phoneValide = true;
        currentUser.phone = phone.toString();
        if (sourceUser != null) {
            // Only sent when a user was passed in. Listeners receive the updated user object.
            UserChangeEvent event = new UserChangeEvent(0);
            event.user = currentUser;
            EventBus.getDefault().post(event);
        }

        UserData.getInstance(getActivity().getApplicationContext()).saveUser(currentUser);

        if (!phoneValid && data != null && data.data != null && data.data.phoneRegistered == 0 && data.data.needRegisterYWP == 1) {

        }

        // Marks the profile as changed and reports RESULT_OK to the activity that started this
        // one.
        ModifyInfoActivity.infoState.setChanged(true);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onFailure(String msg) {
        AppUtils.showToast(context.getApplicationContext(), msg);
        // Stops any running countdown so the user can request a code again straight away.
        resetCountdown();
    }

    /**
     * Does nothing unless a countdown is running. Otherwise it stops the timer and restores the
     * send button to "重新发送", clickable and green, with the count back at 60.
     */
    private void resetCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            btnSendCode.setText("重新发送");
            countdownSeconds = 60;
            btnSendCode.setClickable(true);
            btnSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        }
    }

    /**
     * Makes sourceUser the current user. Only when a binding was also passed in is it saved
     * through saveBoundAccount (with the binding's authLoginType) and saveLoginAccount (with an
     * empty string and 3).
     */
    public void applyBoundUser() {
        currentUser = sourceUser;
        if (userBinding != null && sourceUser != null) {
            org.veltarel.finance.util.AppUtils.saveBoundAccount(appContext, currentUser, userBinding, userBinding.authLoginType);
            org.veltarel.finance.util.AppUtils.saveLoginAccount(appContext, currentUser, "", 3);
        }
    }

    @Override
    public void showAlreadyBound() {
        showAlreadyBoundDialog();
    }

    private void showAlreadyBoundDialog() {
        // The confirm button dismisses the dialog, opens the router-dispatched activity with a
        // password-recovery url and title, and finishes this screen. Cancel has no listener.
        this.boundDialog = DialogHelper.getInstance(context).createConfirmDialog("提示", "该号码已经被绑定，您可以直接找回密码后登录该账号 ",
                "去找回",
                "取消", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View button, AlertDialog dialog) {
                        if (boundDialog != null && boundDialog.isShowing()) {
                            boundDialog.dismiss();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://my.trade-app.example/resetPass.jsp");
                        bundle.putString("title", "找回密码");
                        Intent intent = new Intent(context, (Class) Router.getInstance().dispatchForResult(100663297));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        getActivity().finish();
                    }
                },
                null);

        if (boundDialog != null && !boundDialog.isShowing()) {
            boundDialog.show();
        }
    }

    @Override
    public void showError(String msg) {
        AppUtils.showToast(context.getApplicationContext(), msg);
    }

    @Override
    public void clearCode() {
        // Empties the code field. Through the watcher this also disables submit.
        etCode.setText("");
    }

    @Override
    public void onCodeSent() {
        startCountdown();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the agreement page in the router-dispatched activity, with isNeedToken false. It is
     * drawn in the public blue color without an underline.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().dispatchForResult(100663297));
            intent.putExtra("url", "https://c.trade-app.example/trade/reg_agreement.html");
            intent.putExtra("isNeedToken", false);
            ChangePhoneFragment.this.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            drawState.setColor(getResources().getColor(R.color.public_blue_color)); //设置文字颜色
            drawState.setUnderlineText(false);
        }
    };


    /**
     * Static, with only a weak reference, so queued tick messages do not keep the fragment alive
     * after it is gone.
     */
    static class CountdownHandler extends Handler {
        WeakReference<ChangePhoneFragment> fragmentRef;

        CountdownHandler(ChangePhoneFragment fragment) {
            this.fragmentRef = new WeakReference<ChangePhoneFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangePhoneFragment fragment = fragmentRef.get();
            // Ticks are dropped once the fragment is collected or detached, or its activity is
            // missing or finishing.
            if (fragment == null || fragment.isDetached() || fragment.activity == null
                    || fragment.activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Each tick shows the current value and then decrements. Starting from 60, the
                    // button reads "已发送(60)" down to "已发送(1)"; the tick that reaches 0 restores
                    // "重新发送", resets the count to 60 and cancels the timer.
                    fragment.btnSendCode.setClickable(false);
                    fragment.btnSendCode.setText("已发送("+fragment.countdownSeconds+")");
                    // Counting only happens while the timer field is set.
                    if (fragment.timer != null) {
                        if (fragment.countdownSeconds > 0) {
                            fragment.countdownSeconds--;
                            if (fragment.countdownSeconds == 0) {
                                fragment.btnSendCode.setText("重新发送");
                                fragment.countdownSeconds = 60;
                                fragment.timer.cancel();
                                fragment.timer = null;
                                fragment.btnSendCode.setClickable(true);
                                fragment.btnSendCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                            }
                        }
                    }

                    break;
            }

        }
    }

}
