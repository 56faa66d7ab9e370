/*
 * Drives the first registration step: the user enters a phone number and an SMS code and ticks the
 * agreement, then the code is encrypted and sent with the phone to the presenter to check whether
 * the number is already registered. Both inputs share one text watcher that enables the send-code
 * and next buttons. After the presenter reports the SMS as sent, a 60-second CountDownHelper
 * countdown runs on the send button. The RegisterView callbacks then either show a login-or-reset
 * dialog for an existing number or pass phone and code to the host RegisterActivity.
 * countdownSeconds is shared state, and the value 60 means no countdown is running.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.login.R;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.CountDownHelper;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.PhoneUtils;
import org.ellalix.utils.crypto.DESede;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.UserRouter;
import org.veltarel.finance.model.RegisterStatusModel;
import org.veltarel.finance.navigation.AccountNavigator;
import org.veltarel.finance.presenter.RegisterPresenter;
import org.veltarel.finance.view.RegisterView;
import org.veltarel.resource.RightIconEditView;

/**
 * 注册：手机号验证页面
 */
public class RegisterPhoneVailFragment extends BaseFragment implements View.OnClickListener, RegisterView {

    private View containerView;
    private RightIconEditView phoneInput;
    private RightIconEditView codeInput;
    private TextView sendCodeView;
    private RoundButton nextButton;
    private CheckBox agreementCheck;

    /**
     * Created in initData, so it is null until initViews has run; stopCountdown and onDestroyView
     * check for that.
     */
    private CountDownHelper countDownTimer;

    /**
     * Seconds left on the resend timer; 60 doubles as the idle marker that the text watcher and
     * resetSendCodeButton rely on.
     */
    private int countdownSeconds = 60;

    /**
     * Refreshed from the input by checkPhoneValid and then passed to the presenter and the host
     * activity.
     */
    private String phone = "";
    private String phoneCode; //来源于其他页面，有可能为空
    /**
     * Set by checkCodeValid before submission and later passed unencrypted to the host activity.
     */
    private String verifyCode = ""; //短信验证

    /**
     * Built on the first "already registered" result and reused, so later checks show the same
     * dialog again.
     */
    private AlertDialog existDialog = null;

    /**
     * Stays null when attached to any other activity, and then a free phone number leads nowhere
     * in onCheckPhoneResult.
     */
    private RegisterActivity hostActivity;

    @Override
    public Presenter createPresenter() {
        return createRegisterPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return getRegisterView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisterActivity) {
            hostActivity = (RegisterActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to empty strings; without any arguments phone stays "" and
        // phoneCode stays null.
        if (getArguments() != null) {
            phone = getArguments().getString("phone", "");
            phoneCode = getArguments().getString("phoneCode", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_phone_vail;
    }

    /**
     * getActivity() is dereferenced here, so the fragment must already be attached.
     */
    public RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // findViews must run first because bindListeners and initData use the views it assigns.
        findViews();
        bindListeners();
        initData();
    }

    private void initData() {
        phoneInput.setInputText(phone);
        codeInput.setInputText(phoneCode);

        countDownTimer = new CountDownHelper(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(int restSeconds) {
                // The helper can tick after the user has left; returning early avoids touching
                // views of a detached or finishing host.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Mirroring the remaining time keeps the text watcher from re-enabling the button
                // mid-countdown, since the watcher acts only at 60.
                countdownSeconds = restSeconds;
                if (sendCodeView != null) {
                    // At zero, resetSendCodeButton stops the timer, shows the resend label and
                    // restores 60; at 3 seconds the label reads "已发送(3)".
                    if (restSeconds == 0) {
                        resetSendCodeButton();
                    } else {
                        sendCodeView.setClickable(false);
                        sendCodeView.setText("已发送(" + restSeconds + ")");
                    }
                }
            }
        });
    }

    private void findViews() {
        rootView.findViewById(R.id.login_icon_return).setOnClickListener(this);
        containerView = rootView.findViewById(R.id.container);
        containerView.setPadding(0, getStatusBarHeight2(getContext().getApplicationContext()), 0, 0);
        phoneInput = (RightIconEditView) rootView.findViewById(R.id.register_phone_input);
        // The pattern accepts a 1 followed by zero to ten digits, eleven characters at most:
        // "13800" matches and "23" does not.
        phoneInput.setInputRegex("[1]\\d{0,10}");
        // Both inputs share phoneWatcher, so an edit to either one re-evaluates the buttons.
        phoneInput.setTextChangedListener(phoneWatcher);
        phoneInput.requestInputFocus(false);
        codeInput = (RightIconEditView) rootView.findViewById(R.id.edit_code);
        codeInput.setTextChangedListener(phoneWatcher);
        sendCodeView = (TextView) rootView.findViewById(R.id.tv_send_code);
        // Focus is requested a second time 100 ms later through the view's message queue, in
        // addition to the immediate request above.
        phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (phoneInput != null) {
                    phoneInput.requestInputFocus(false);
                }
            }
        }, 100);

        //用户协议
        agreementCheck = (CheckBox) rootView.findViewById(R.id.cb_user_agreement);
        TextView agreementView = (TextView) rootView.findViewById(R.id.tv_user_agreement);

        String agreementText = agreementView.getText().toString();

        SpannableString spannableString = new SpannableString(agreementText);
        // The first link runs from the first 《 up to but not including the first 和, and the second
        // from the last 《 through the last 》; for "同意《用户协议》和《隐私政策》" they cover "《用户协议》" and
        // "《隐私政策》". Without those characters indexOf returns -1 and setSpan throws.
        spannableString.setSpan(userAgreementSpan, agreementText.indexOf("《"), agreementText.indexOf("和"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, agreementText.lastIndexOf("《"), agreementText.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementView.setHighlightColor(getResources().getColor(R.color.public_trans));
        // The ClickableSpans receive taps only with LinkMovementMethod set.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spannableString);

        nextButton = (RoundButton) rootView.findViewById(R.id.btn_next);

    }

    private void bindListeners() {
        sendCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Ticking or unticking the agreement re-evaluates the next button as well.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
            }
        });
    }

    /**
     * 表单修改时，更新下一步按钮状态
     */
    private RightIconEditView.SimpleTextWatcher phoneWatcher = new RightIconEditView.SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

            // Edits that leave the phone empty change neither button.
            if (!phoneInput.isInputEmpty()) {
                //处理主按钮状态
                updateNextButton();
                //处理发送验证码按钮
                if (countdownSeconds == 60) {
                    if (PhoneUtils.isPhoneValid(phoneInput.getInputText())) {
                        if (sendCodeView != null) {
                            sendCodeView.setClickable(true);
                            sendCodeView.setTextColor(getResources().getColor(R.color.public_blue_text_color));
                        }
                    } else {
                        if (sendCodeView != null) {
                            sendCodeView.setClickable(false);
                            sendCodeView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
                        }
                    }
                }
            }
        }
    };

    /**
     * 设置主按钮状态，
     */
    private void updateNextButton() {
        // The next button is enabled only when all three hold: a valid phone, a non-empty code and
        // a ticked agreement.
        if (PhoneUtils.isPhoneValid(phoneInput.getInputText())
                && !codeInput.isInputEmpty()
                && agreementCheck.isChecked()) {
            if (nextButton != null) {
                nextButton.setEnabled(true);
            }
        } else {
            if (nextButton != null) {
                nextButton.setEnabled(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_icon_return) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_next) {
            submitRegister();
        } else if (v.getId() == R.id.tv_send_code) {
            sendVerifyCode();
        }
    }

    /**
     * Copies the input into phone even when validation then fails; on failure it shows the error
     * and refocuses the phone field.
     */
    private boolean checkPhoneValid() {
        if (phoneInput == null) return false;
        phone = phoneInput.getInputText();
        if (phoneInput.isInputEmpty()) {
            phoneInput.setError("手机号不能为空");
            phoneInput.requestInputFocus(false);
            return false;
        }
        if (!PhoneUtils.isPhoneValid(phone)) {
            phoneInput.setError("手机号格式不正确");
            phoneInput.requestInputFocus(false);
            return false;
        }
        return true;
    }

    /**
     * Stores the code in verifyCode before checking it, so an empty code still overwrites the
     * previous value.
     */
    private boolean checkCodeValid() {
        verifyCode = codeInput.getInputText();
        if (TextUtils.isEmpty(verifyCode)) {
            codeInput.setError("手机验证码不能为空");
            codeInput.requestInputFocus(false);
            return false;
        }
        return true;
    }

    /**
     * 上传注册，首先检查手机号是否存在
     */
    private void submitRegister() {
        try {
            if (!checkPhoneValid()) return;
            if (!checkCodeValid()) return;
            // Any running countdown stops before the request. The SMS code is then
            // DESede-encrypted and sent with the phone to checkRegisterStatus, and the answer
            // arrives in onCheckPhoneResult.
            resetSendCodeButton();
            //加密
            String passwordEncrypt = new DESede("wEPDwUKMTg2NTIyMzc5Mg9kFgICAw9kFgYCAQ88KwANAQAPFgQeC18hRGF0YUJvdW5kZx4LXyFJdGVtQ291bnQCBmQWAmYPZBYOAgEPZBYSZg9kFgJmDxUBEue+juWFg+i0puaIt+m7hOmHkWQCAQ9kFpToVeBFBCMwHeHLZRLYKh6ILTqsa28yc7kiAkXTBFRZLx5GUJwmEnL2RmEoOCJPU8PYSxLELJYAALe0VF71CjAXBO1oRaKrPwBMCyC0NPrdITPjJxXCMPPDMv9BZUzfSoW5GpDhSAWBK2IFQfCJPPEJVNtqUD7kMFOENW8oZaTaSeNDWeajAWJURg0lWvKhE8STHaRPYKRB846X9SCU7RTv5nt882o93BM2PATEL6BXMeACHAHWGOXTNf2vVpHtWqNQQsexndKOsCQTSi4nDhTiSpNOCENjCtDmWUTPG7MSBzJDCBJMToCqEbwrUcJPOGHGLi4INCSfDn6dKFWBGv9wErHaWtAMGBYpVrPcKOFJZ4PCDkOLGARYYxCtVVdaPawQUMMKQk2OLMI6IWSdFlYCFHLGGx0eOcRwSsGRRjr+abJJq+o8rofFv+cUbmsLxFFPQU3uBmGxIiMHDRNqSxABFDOQFg7TMQsxe87vd4voQkJYCKAEIy6OUQesFNA8ZrSiXLHCT9GBYcZYBTXBEBV5OA39KEXKIR7pHwBwHlSFUxL2NtKyGIArUbXBLGTTEv5NSSclMMB0BvBhFZIEH9VXOcQYWZAYGZI9Wb7mSMUXCT1iEuOvFmIPGhgrQJYAAN1oUrAnH3ZQAfQRALGV2Kx56iDJ9xqU6HEx2ov26csZ4VzKDWOTY5NXOjLKZGQJNQJCYt1kTgImQuYJU+YBw8VERe7fSoItUmOUEmP2On0wPoBOFS0iDgVnAwDVDuB8Mb01LsTCJJ4cBgHxNnHSWyP4Uj80Q1QLJs9iYdXeEjEJCaP7Vu27IGADPn2dUpUbMzOGWhY0VW14PBOKDS5oSyCtNzXIInyoICWUUT1sWaRdE6LAZuSBOKUC8Va73gKK0iyV7WWz6vg861j29CZ9EEISR5QJYaDPFZXYPDPPQz8wPkHhVuFPT+ZXi6QHUf6rRwGrSjJAUPJtCrqlTcHWRWCQAz3BODZ9GycyQCRKL5OTTpFUOZFQZp15DPMMAp2cUjCuMwJHNVOkTHJhHolIOKYCMo5LAWS2CxT8TKCTB1OYHgVBMVIUXPEhAKGZP2MIRbSFREVMFg0IGEScnbvzqCAsnNNvmUmspUxvk1Ozi6OkWdDXSNRNIq5BTHZbZBPEW0AOUsYBNZEQ5SOILWUDS7SJPwKHLQUQFzW9FfGoZRBZU9KPBlVCRMNYNnKdVqtuWISVT8HGMjNOOZYAGaS6CaUsHQVQA2ZVYrKPORNPImVyNaI2JDAYJ4IEWkEKVQOUDmB0DxR2OTTKF1OAVeVUXHQWJBS2KRGOEh3CVy4DYuzxrYXpPQwbIGUHOyeaFZ9HZS9JDM7SFk4ZKkOvXyCnI0IMPwKCW1KQAiYZCSBWVg1VHNqIPfuTZ2CsCIAQG8STIsPIOWIXOxY9Oc6hIXJPHu7hQoSxNcVRKsS3URGcEKNlKkGAZFESPa7EZVc5EAGhQmJoZYZSJ1IZLuCOZUCOTMvzHgk5ZJILU9QWShSNLAESTzz2PP5hLCKSYd1eJhQgLcLSXcC0GaUoKHZxQzsHKXJXOt1HYLAaZJZqRQXxDGZuWPN1UjJ0HeG7OPWVB0BTYxDODCMOILbjKTOgHlOkEPWSX1WLFaNLVUJFDw4FCUiMdFgHY5LeXIYFV2QXCgQGVKCPTkE1Gak1IJFPM9RRIgDOMMMIXwA6XkXjNDNFF8ZILmJBDQZLBqS7CpU2VDIUT4LZNcQXOYZJLBt9LWPaZoWKXQWQIb8FKEWrSHvoKwSgEzRZPYLDHm0LBAZkQQBoTUPaKviZGCPHPu6HZSXwUJYmNQLbAFDwRXW0BrF5KcJ5JRFZU0FUIsRELSFFXGWjWBDkPsXhOKLFUk6FUj4EuGMtJsMDFOeVMRECSsWGTdSwOnOBZ5AJMdHIDUVYAbMEKCSATe5uQsBiFsOGReN0YSHxQ3ENJS9vLqNeJdCRLgV4Me9xZWUHRj0eLdWhHaFPNqN9Nu8nDCVHNz6vWlOiTkBTToM0Iz50ZHAMLG8rWiKsGsVRRlIeNSUTKD7kUsBuBjQDCnQ3Gm2vZVHIJo0dHiZgXoQHDfD4Ai42M0BEXs3fQgNzGmXDDXUlMOUfUonPERCGUi8XJCQaOaGnVYBJO1LLVxZPJWDQHxJfER8tOe9hSsFnNWafXKx4YWWZHj6tEpNbErCOHpD7WBTbL3APAk2eLwDiK9DOCaVIMLXQEKF9LB65EZKLDM0gVqSwEgYBHkQ6IN4jPAIKFh7oDoPgNcCJUbX6Yh5bCSFBHq2vQzEkLfUNTiE9Qd50BGNNDS4oQkAgHpLRTWVhZjBsRlSQVHKCLh2YCXEsCLpvHEWdWeOLIFWJAh8JQYOcCNphSTQkSauIGQVGPq7DISZpUgGoJJXZO2RBUkQOSTQFCT5pRHHMHR2zWhSrNbMGZcZsQZSkRLMfQTNhZKR0Wwz6IDcwCwaIKSXMDo4EPDkKaTs6Qrb9TYAZE4PIEuYJBGOLCh6FWQxXiKh3Rnt9TTEVN0NHSiTQONSOVhL4ZigwMPMNM3JIHaKOBWPAQfA5IyEgBDIDS0XISwQYBWPBGbF1Uxg8XNBMK7UTOuWMOYCQVbO2HcDkIfUGJWVWDz0GQAPpXQsyVGPnCtNUJLMKRa1TLEFjLPmvGshiZtdNYGPYQb3LASSgCmSyOGAQT4VKHhQHCKYCMG9uBQTTLJ7uNfRoCiQCDnXcQDDgAYYfZNTeIXH7Emp4NKSvTrvCMXNEBu4OVRrFlHd3Idf0SFMRGe9QBy3RyFOqXRQAOBfjoIRYtMP4Sx35IgYJTOuPIAMMCKbclPMOlAL2Jk66KeIITQlNNUIGYHftoDDJgID4GT51MpMATWvWJZVXnbknrB48OVqEDoObBclT2eRNIp")
                    .encrypt(verifyCode);
            //检查手机号
            ((RegisterPresenter) presenter).checkRegisterStatus(phone, passwordEncrypt);
        } catch (IllegalBlockSizeException e) {
            // If encryption throws, only the trace is printed and no status check is sent; the
            // send button has already been reset.
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void sendVerifyCode() {


        if (!checkPhoneValid()) return;

        // The agreement is required here too, so an unticked box blocks sending even for a valid
        // phone.
        if (!agreementCheck.isChecked()) {
            AppUtils.showShortToast(getContext(), "未同意相关协议，无法操作");
            return;
        }


        ((RegisterPresenter) presenter).sendRegisterCode(phoneInput.getInputText());
        // Focus moves to the code field at once, but the countdown starts only when onSmsSent is
        // called.
        codeInput.requestInputFocus(false);

    }

    private void startCountdown() {
        // Counts down from the current countdownSeconds, which a reset sets back to 60.
        countDownTimer.start(countdownSeconds);
        sendCodeView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
    }

    /**
     * Returns the send button to idle; restoring 60 lets the text watcher handle the button again.
     */
    private void resetSendCodeButton() {
        stopCountdown();
        sendCodeView.setText("重新发送");
        countdownSeconds = 60;
        sendCodeView.setClickable(true);
        sendCodeView.setTextColor(getResources().getColor(R.color.public_blue_text_color));
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void onSmsSendSuccess() {
        // Stops any countdown, then opens the verification page for the entered phone with 0 as
        // the last argument.
        resetSendCodeButton();
        UserRouter.openVerifyPage(getActivity(), phoneInput.getInputText(), 0);
    }

    @Override
    public void onSmsSent(String msg, String bad_msg_second) {

        // The countdown starts before the toast. When bad_msg_second is non-empty, it replaces the
        // default success text, and msg is never shown.
        startCountdown();

        if (TextUtils.isEmpty(bad_msg_second)) {
            AppUtils.showShortToast(ContextHolder.getContext(), "短信验证码发送成功！");
        } else {
            AppUtils.showShortToast(ContextHolder.getContext(), bad_msg_second);
        }
    }

    @Override
    public void onRequestError(int retCode, String retMsg) {
        // A failed request frees the send button right away so the user can retry.
        resetSendCodeButton();
        AppUtils.showShortToast(getActivity(), retMsg);
    }

    @Override
    public void onCheckPhoneResult(RegisterStatusModel data) {
        // A null result is handled like exist != 1 and goes to the host activity switch.
        if ((data != null && data.exist == 1)) {
            //已存在，显示提示弹窗
            if (existDialog == null) {
                KeyboardUtils.hideKeyboard(getActivity());
                // The login and reset buttons each finish the host activity after navigating; the
                // cancel button has no listener.
                existDialog = DialogHelper.create2(getActivity())
                        .showThreeButtonDialog("当前号码已注册",
                                "当前手机号码已注册，你可尝试登录，如已忘记密码可以去找回",
                                "登录", "找回密码", "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog ad) {
                                        LoginActivity.openActivity(getActivity(), "", "", -1);
                                        getActivity().finish();
                                    }
                                }, new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog ad) {
                                        AccountNavigator.openResetPassword(getActivity());
                                        getActivity().finish();
                                    }
                                }, null);
            }
            if (existDialog != null) {
                if (!existDialog.isShowing()) {
                    existDialog.show();
                }
            }
        } else {
            //可以注册
            if (hostActivity != null) {
                // Passes the phone and the unencrypted SMS code to
                // RegisterActivity.switchRegisterFragment.
                hostActivity.switchRegisterFragment(phone, verifyCode);
            }
        }
    }

    @Override
    public void onRegisterError(int retCode, String retMsg) {
        resetSendCodeButton();
        AppUtils.showShortToast(getActivity(), retMsg);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and closes a showing dialog so neither outlives the view; the dialog
        // object itself is kept for reuse.
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        if (existDialog != null) {
            if (existDialog.isShowing()) {
                existDialog.dismiss();
            }
        }
    }

    /**
     * A blue, non-underlined link that opens the user agreement; updateDrawState replaces the
     * default underlined link style.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            AccountNavigator.openUserAgreement(getActivity());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.public_blue_text_color));
            ds.setUnderlineText(false);
        }
    };

    /**
     * The same styling as the agreement link, but it opens the privacy policy.
     */
    private ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            AccountNavigator.openPrivacyAgreement(getActivity());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.public_blue_text_color));
            ds.setUnderlineText(false);
        }
    };

    /**
     * The view callback the base class gets through getViewCallback.
     */
    protected RegisterView getRegisterView() {
        return this;
    }
}
