/*
 * Binds a phone number to the account described by a UserBindingBean passed in as JSON. The code
 * checks the phone and code inputs, asks AuthLoginPresenter for a verification code, and then
 * calls authLogin with the bean's openid and login type. The fragment is its own LoginView, so the
 * presenter's callbacks drive the UI: showMessage starts the resend countdown, showError and
 * showWarning close the loading dialog and show a toast, and showUserInfo masks the phone, saves
 * the user, opens the follow-up pages and finishes the activity. The text watcher and the
 * agreement checkbox keep both buttons' clickable state and background in step with the inputs.
 */
package org.veltarel.finance.active.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.login.R;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.CountDownHelper;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.PhoneUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.PhoneBoundEvent;
import org.veltarel.finance.events.ResendCodeEvent;
import org.veltarel.finance.UserRouter;
import org.veltarel.finance.presenter.AuthLoginPresenter;
import org.veltarel.finance.view.LoginView;
import org.veltarel.finance.view.PublicForm;

/**
 * 绑定手机号码
 */
public class BindPhoneForThirdFragment extends BaseFragment implements View.OnClickListener, LoginView {


    /**
     * Both EditTexts are the middle input of the fm_phone and fm_code PublicForm views, and
     * inputWatcher observes both.
     */
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button submitButton;

    private CheckBox agreementCheck;
    /**
     * Runs the resend countdown; each tick reaches the listener built in initCountDown.
     */
    private CountDownHelper timer;


    /**
     * Seconds the next countdown starts from. While it is 60, inputWatcher may enable the code
     * button; a tick overwrites it, and resetCodeButton puts 60 back.
     */
    private int countdownSeconds = 60;

    /**
     * Phone captured by the last submit; showUserInfo masks and stores this value, not whatever
     * the field holds later.
     */
    private String phoneNumber;

    /**
     * Parsed in onCreate; stays null when the argument is missing or empty, and submit then never
     * calls authLogin.
     */
    private UserBindingBean bindingBean;

    /**
     * The string is a UserBindingBean serialized as JSON, which onCreate reads back with Gson.
     */
    public static BindPhoneForThirdFragment newInstance(String userBindingBean) {
        Bundle args = new Bundle();
        args.putString("userBindingBean", userBindingBean);
        BindPhoneForThirdFragment fragment = new BindPhoneForThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created lazily by showLoading and set back to null by dismissLoading.
     */
    private AlertDialog loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_change_phone;
    }

    /**
     * Hands the presenter the application context rather than the activity.
     */
    public AuthLoginPresenter createPresenterImpl() {
        return new AuthLoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        // Paired with the unregister in onDestroyView; the registration lets
        // onEventMainThread(ResendCodeEvent) start the countdown.
        EventBus.getDefault().register(this);
        initViews9();
        setListeners();
        initCountDown();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String userBindingBeanJson = args.getString("userBindingBean");
            if (!TextUtils.isEmpty(userBindingBeanJson)) {
                bindingBean = GsonHolder.getGson().fromJson(userBindingBeanJson, UserBindingBean.class);
            }
        }
    }

    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void onClick(View view) {

            // Opens the agreement page in the activity class the router maps to this route id,
            // with the page URL and a flag saying no token is needed.
            Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("url", "https://terms.example/trade/reg_agreement.html");
            intent.putExtra("isNeedToken", false);
            BindPhoneForThirdFragment.this.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.public_blue_color));
            ds.setUnderlineText(false);
        }
    };

    private void initViews9() {

        TextView tvTitle = rootView.findViewById(R.id.public_tb_tv_title);
        View ll_left = rootView.findViewById(R.id.public_tb_tv_icon1_left);
        ll_left.setOnClickListener(this);
        PublicForm fmPhone = rootView.findViewById(R.id.fm_phone);
        PublicForm fmCode = rootView.findViewById(R.id.fm_code);
        LinearLayout llUserAgreement = rootView.findViewById(R.id.ll_user_agreement);
        agreementCheck = rootView.findViewById(R.id.cb_user_agreement);
        TextView tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);


        phoneEdit = fmPhone.findViewById(R.id.fm_middle_et_input);
        codeEdit = fmCode.findViewById(R.id.fm_middle_et_input);

        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);

        getCodeButton = fmCode.findViewById(R.id.fm_input_btn);
        // The code button starts gray and disabled until inputWatcher sees a valid mobile number.
        getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
        getCodeButton.setClickable(false);

        submitButton = rootView.findViewById(R.id.btn_submit);
        submitButton.setText("提交");

        llUserAgreement.setVisibility(View.VISIBLE);
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener());
        String str = tvUserAgreement.getText().toString();
        SpannableString ss = new SpannableString(str);
        // Only the text from 《 through 》 is clickable, because the end index is the position of 》
        // plus one; for text such as 同意《用户协议》 the span covers 《用户协议》.
        ss.setSpan(span, str.indexOf("《"), str.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserAgreement.setText(ss);
        // The ClickableSpan receives taps only with LinkMovementMethod set on the TextView.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText("绑定手机号码");
    }

    private void setListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so both buttons are disabled after
        // their listeners are attached.
        getCodeButton.setClickable(false);
        submitButton.setClickable(false);
    }

    /**
     * 初始化计时器
     */
    private void initCountDown() {

        timer = new CountDownHelper(new CountDownHelper.CountDownListener() {
            @Override
            public void onCountDown(int count) {

                // Ticks that arrive after the fragment is detached or while its activity is
                // finishing are ignored, so no view is touched then.
                if (BindPhoneForThirdFragment.this.isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Any tick value other than 60 stops inputWatcher from re-enabling the code button
                // during the countdown.
                countdownSeconds = count;

                if (getCodeButton != null) {
                    if (count == 0) {

                        // A zero tick ends the countdown and turns the button back into a green
                        // 重新发送 with countdownSeconds at 60.
                        resetCodeButton();
                    } else {
                        getCodeButton.setClickable(false);
                        getCodeButton.setText("已发送(" + count + ")");
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.public_tb_tv_icon1_left) {
            // Stops the timer before the activity finishes, so no tick outlives the screen.
            cancelCountDown();
            getActivity().finish();
        } else if (id == R.id.fm_input_btn) {
            sendCode();
        } else if (id == R.id.btn_submit) {
            submit();

        }
    }

    /**
     * 提交
     */
    private void submit() {


        boolean willGo = true;

        phoneNumber = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // The checks stop at the first failure: an invalid phone shows only the phone error. A
        // code shorter than 4 characters, such as 123, is rejected only after the phone passes.
        if (!PhoneUtils.isMobileNumber(phoneNumber)) {
            phoneEdit.setError("请正确输入手机号码！");
            willGo = false;
        } else if (code.length() < 4) {
            codeEdit.setError("请输入正确验证码");
            willGo = false;
        }

        if (willGo) {
            KeyboardUtils.hideKeyboard(getActivity());

            // The dialog cannot be cancelled. It stays until showError, showWarning or
            // showUserInfo dismisses it, or until the view is destroyed.
            showLoading("提交中...");

            //绑定手机号码
            if (getArguments() != null && presenter != null && bindingBean != null) {
                ((AuthLoginPresenter) presenter).authLogin(phoneNumber, bindingBean.authOpenid, bindingBean.authLoginType, code);
            }

        }
    }

    /**
     * 验证码
     *
     */
    private void sendCode() {

        String phone = phoneEdit.getText().toString();
        // A code is requested only for a valid mobile number with the agreement checked. The
        // countdown does not start here; it starts later from showMessage or a ResendCodeEvent.
        if (!PhoneUtils.isMobileNumber(phone)) {
            phoneEdit.setError("请正确输入手机号码！");
            return;
        }

        if (!agreementCheck.isChecked()) {
            AppUtils.showShortToast(getContext(), "未同意相关协议，无法操作");
            return;
        }

        // 请求验证码
        ((AuthLoginPresenter) presenter).sendVerifyCode(phone);
    }


    /**
     * 重置
     */
    private void resetCodeButton() {
        // Cancels the timer first, so a reset after a failed request also stops a running
        // countdown.
        cancelCountDown();
        getCodeButton.setText("重新发送");
        // Putting 60 back gives the next countdown its full length and lets inputWatcher manage
        // the button again.
        countdownSeconds = 60;
        getCodeButton.setClickable(true);
        getCodeButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
    }

    private void startCountDown() {
        getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
        timer.start(countdownSeconds);
    }

    private void cancelCountDown() {

        if (timer != null) {
            timer.cancel();
        }
    }

    private void showLoading(String msg) {

        if (loadingDialog == null) {
            // Only a newly created dialog shows msg; a hidden dialog that already exists is shown
            // again with the text it was built with.
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(msg);
            loadingDialog.setCancelable(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoading build a fresh dialog with the new
            // message.
            loadingDialog = null;
        }
    }

    public void onEventMainThread(ResendCodeEvent event) {
        // EventBus delivers this on the main thread, so the button can be updated directly.
        startCountDown();
    }

    /**
     * Any message from the presenter is treated like ResendCodeEvent and starts the countdown.
     */
    @Override
    public void showMessage(String s) {
        startCountDown();
    }


    @Override
    public void showError(int e, String msg) {
        // After a failed request, the dialog closes, the message is shown as a toast, and the code
        // button is reset so the user can request a code again.
        dismissLoading();
        AppUtils.showShortToast(ContextHolder.getContext(), msg);
        resetCodeButton();
    }

    @Override
    public void hideLoading() {
        resetCodeButton();
        // Opens the verification page for the phone as it is currently typed in the field, not the
        // value saved by submit.
        UserRouter.openVerifyPage(getActivity(), phoneEdit.getText().toString(), 0);
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        dismissLoading();
        AppUtils.showShortToast(ContextHolder.getContext(), "绑定成功");
        String phoneNumber = this.phoneNumber;
        // Masks an 11-digit number: 13812345678 becomes 138****5678. Any other length is stored as
        // entered.
        if (phoneNumber.length() == 11) {
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
        }
        // The user record is marked as having a validated phone before it goes to the follow-up
        // pages and is saved.
        userBean.phoneValide = true;
        userBean.phone = phoneNumber;

        // The binding page opens only when a UserBindingBean was parsed; the user edit page always
        // opens.
        if (bindingBean != null) {
            UserRouter.openBindingPage(getActivity().getApplicationContext(), userBean, bindingBean);
        }

        UserRouter.openUserEditPage(getActivity(),userBean,"", "", -1,3);

        // Subscribers hear of the new binding, the user is saved, and the host activity gets
        // RESULT_OK before it finishes.
        EventBus.getDefault().post(new PhoneBoundEvent());
        UserData.getInstance(ContextHolder.getContext()).setUserBean(userBean);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showWarning(int code, String msge) {
        dismissLoading();
        AppUtils.showShortToast(ContextHolder.getContext(), msge);
        // The code field is cleared only while the activity is alive; the toast appears either
        // way.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        clearCodeInput();

    }


    public void clearCodeInput() {
        // Does nothing if called before initViews has set the field.
        if (codeEdit !=null){
            codeEdit.setText("");
        }
    }

    @Override
    protected BaseView getViewCallback() {
        // The fragment itself is the view the presenter reports back to.
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when this instance is registered, which initViews does.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stopping the timer and the dialog here keeps them from touching views that no longer
        // exist.
        cancelCountDown();
        dismissLoading();
    }

    @Override
    public Presenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * When the box is checked, submit is enabled if the phone and code fields are both non-empty;
     * the phone format is checked again in submit. Unchecking always disables submit.
     */
    public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(codeEdit.getText().toString())) {
                    submitButton.setClickable(true);
                    submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                }
            } else {
                submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                submitButton.setClickable(false);
            }
        }
    }

    /**
     * Runs after every edit to either field and works out both buttons' state again from the
     * current text.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            if (phoneEdit == null || phoneEdit.getText() == null)
                return;
            // The code button is updated only while countdownSeconds is 60, so a running countdown
            // keeps control of it.
            if (countdownSeconds == 60) {

                if (PhoneUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                } else {
                    getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
                    getCodeButton.setClickable(false);
                }
            }

            // Submit is enabled only for a valid mobile number, a non-empty code and a checked
            // agreement; every other case grays it out and disables it.
            if (PhoneUtils.isMobileNumber(phoneEdit.getText().toString()) && !TextUtils.isEmpty(codeEdit.getText())) {
                if (agreementCheck.isChecked()) {

                    if (submitButton != null) {

                        submitButton.setClickable(true);
                        submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    }
                } else {

                    if (submitButton != null) {
                        submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        submitButton.setClickable(false);
                    }
                }
            } else {

                if (submitButton != null) {
                    submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                    submitButton.setClickable(false);
                }
            }

        }
    };
}
