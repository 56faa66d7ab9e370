/*
 * Runs a screen that binds a phone number to the account, or replaces one that is already bound,
 * by sending an SMS code and then submitting phone plus code through ChangePhonePresenter. The
 * account comes from UserData or from JSON arguments, and its phoneValide flag picks change mode
 * or bind mode; bind mode also needs the agreement checkbox ticked. A shared TextWatcher and the
 * checkbox listener turn the code and submit buttons green and clickable or grey and disabled,
 * while CountDownHelper ticks drive the code button through countDownSeconds. Presenter results
 * arrive through the ChangePhoneView callbacks, and on success the masked number is saved,
 * follow-up pages open and the activity finishes.
 */
package org.veltarel.finance.active.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import org.veltarel.finance.UserRouter;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.PhoneBoundEvent;
import org.veltarel.finance.model.ChangePhoneModel;
import org.veltarel.finance.presenter.ChangePhonePresenter;
import org.veltarel.finance.view.ChangePhoneView;
import org.veltarel.finance.view.PublicForm;

/**
 * 更换手机号
 */
public class ChangePhoneFragment extends BaseFragment implements View.OnClickListener, ChangePhoneView {

    /**
     * Only gets a listener in bind mode; in change mode its layout is hidden and it is never
     * consulted.
     */
    private CheckBox agreementCheckBox;
    private EditText phoneEditText,codeEditText;

    private Button getCodeButton, submitButton;
    /**
     * Set only from arguments; when non-null, success also opens the binding page and passes type
     * 3 to the edit page.
     */
    private UserBindingBean userBindingBean;
    private UserBean userBean;
    private CountDownHelper countDownTimer;
    /**
     * A value of 60 means no countdown is running: the TextWatcher only toggles the code button
     * while it equals 60, onTick overwrites it with the remaining seconds, and resetCodeButton
     * restores 60.
     */
    private int countDownSeconds = 60;
    /**
     * Copied from userBean.phoneValide in bindViews; true selects change mode, false selects bind
     * mode.
     */
    private boolean phoneBound;
    /**
     * Written only by submit and read by showPhoneInfo, so the success path uses the number as it
     * was typed at submit time.
     */
    private String phoneNumber;
    /**
     * Created lazily and set back to null after dismissal, so the next showLoading builds a fresh
     * dialog.
     */
    private AlertDialog loadingDialog = null;

    /**
     * Placed over the bracketed part of the agreement text; a click opens the page resolved
     * through Router with a url extra and isNeedToken false.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            Intent mintent = new Intent(getActivity(), (Class<?>) Router.getInstance().resolve(100663297));
            mintent.putExtra("url", "https://app.example/trade/reg_agreement.html");
            mintent.putExtra("isNeedToken", false);
            startActivity(mintent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints the link blue with no underline.
            ds.setColor(getResources().getColor(R.color.public_blue_color));
            ds.setUnderlineText(false);
        }
    };

    @Override
    public Presenter createPresenter() {
        return createChangePhonePresenter();
    }

    /**
     * 创建更换手机号页面
     */
    public static ChangePhoneFragment newInstance(String userBeanJson, String userBindingBeanJson) {
        ChangePhoneFragment changePhoneFragment = new ChangePhoneFragment();
        Bundle args = new Bundle();
        args.putString("userBean", userBeanJson);
        args.putString("userBindingBean", userBindingBeanJson);
        changePhoneFragment.setArguments(args);
        return changePhoneFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The stored profile is read first and replaced only when the userBean argument is
        // non-empty; userBindingBean stays null unless its argument is given.
        userBean = UserData.getInstance(getActivity().getApplicationContext()).getUserBean();
        if (args != null) {
            String userBeanStr = args.getString("userBean");
            String userBindingBeanStr = args.getString("userBindingBean");
            if (!TextUtils.isEmpty(userBindingBeanStr)) {
                userBindingBean = GsonHolder.getGson().fromJson(userBindingBeanStr, UserBindingBean.class);
            }
            if (!TextUtils.isEmpty(userBeanStr)) {
                userBean = GsonHolder.getGson().fromJson(userBeanStr, UserBean.class);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_change_phone;
    }

    /**
     * Built with the application context.
     */
    public ChangePhonePresenter createChangePhonePresenter() {
        return new ChangePhonePresenter(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {

        // bindViews must run first because it assigns the buttons that setClickListeners and the
        // countdown use.
        bindViews();
        setClickListeners();
        initCountDown();
    }

    private void bindViews() {
        TextView titleTextView = (TextView) rootView.findViewById(R.id.public_tb_tv_title);
        View leftIcon = rootView.findViewById(R.id.public_tb_tv_icon1_left);
        leftIcon.setOnClickListener(this);

        PublicForm phoneForm = (PublicForm) rootView.findViewById(R.id.fm_phone);
        PublicForm codeForm = (PublicForm) rootView.findViewById(R.id.fm_code);
        LinearLayout llAgreement = (LinearLayout) rootView.findViewById(R.id.ll_user_agreement);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.cb_user_agreement);
        TextView tvUserAgreement = (TextView) rootView.findViewById(R.id.tv_user_agreement);

        // Both forms reuse the same child ids, so each input is looked up inside its own form.
        phoneEditText = (EditText) phoneForm.findViewById(R.id.fm_middle_et_input);
        codeEditText = (EditText) codeForm.findViewById(R.id.fm_middle_et_input);
        phoneEditText.addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);

        getCodeButton = (Button) codeForm.findViewById(R.id.fm_input_btn);
        // The code button starts grey and disabled until the watcher sees a valid phone number.
        getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
        getCodeButton.setClickable(false);// 禁止点击

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        // userBean must be non-null here; it is read without a check.
        phoneBound = userBean.phoneValide;
        submitButton.setText("提交");
        if (phoneBound) {
            llAgreement.setVisibility(View.GONE);
            titleTextView.setText("修改绑定手机号");
            phoneEditText.setHint("请输入新手机号");
        } else {
            llAgreement.setVisibility(View.VISIBLE);
            agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener());

            String agreement = tvUserAgreement.getText().toString();
            SpannableString ss = new SpannableString(agreement);
            // The text must contain both 《 and 》. If 《 is at index 2 and 》 at 7, the span covers
            // [2, 8), brackets included.
            ss.setSpan(agreementSpan, agreement.indexOf("《"), agreement.indexOf("》") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserAgreement.setText(ss);
            // Without a LinkMovementMethod the ClickableSpan would not receive clicks.
            tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            titleTextView.setText("绑定手机号码");
        }

    }

    private void setClickListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so both buttons are disabled again right
        // after; the watcher enables them later.
        getCodeButton.setClickable(false);
        submitButton.setClickable(false);
    }


    private void initCountDown() {
        countDownTimer = new CountDownHelper(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(int sec) {
                // Ticks that arrive after the fragment is detached or the activity is finishing
                // are ignored so no views of a closed screen are touched.
                if (ChangePhoneFragment.this.isDetached() || ChangePhoneFragment.this.getActivity() == null ||
                        ChangePhoneFragment.this.getActivity().isFinishing()) {
                    return;
                }

                ChangePhoneFragment.this.countDownSeconds = sec;
                if (getCodeButton != null) {
                    // At zero the reset cancels the timer and restores 60, which hands control of
                    // the code button back to the watcher.
                    if (sec == 0) {
                        resetCodeButton();
                    } else {
                        getCodeButton.setClickable(false);
                        getCodeButton.setText("已发送(" + sec + ")");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The countdown is cancelled before finishing so no tick runs against the closing screen.
        if (v.getId() == R.id.public_tb_tv_icon1_left) {//点击返回
            stopCountDown();
            getActivity().finish();
        } else if (v.getId() == R.id.fm_input_btn) {
            sendVerifyCode();//发送短信
        } else if (v.getId() == R.id.btn_submit) {
            submit();//提交
        }
    }

    private void submit() {
        phoneNumber = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        // Checks run in order: invalid phone, then a code shorter than 4 characters, each marking
        // its field. Only after both pass does it show loading and call changePhone; the result
        // comes back through showPhoneInfo or showWarning. With a null userBean nothing is sent.
        if(!PhoneUtils.isValidPhone(phoneNumber)){
            phoneEditText.setError("请正确输入手机号码！");

        }else if(code.length()<4){
            codeEditText.setError("请输入正确验证码");

        }else{
            KeyboardUtils.hideKeyboard(getActivity());
            if (userBean != null) {
                String accessToken = userBean.accessToken;
                showLoading("提交中...");
                ((ChangePhonePresenter) presenter).changePhone(accessToken, phoneNumber, code);
            }
        }
    }

    //发送短信
    private void sendVerifyCode() {
        String phone = phoneEditText.getText().toString();
        if(!PhoneUtils.isValidPhone(phone)){
            phoneEditText.setError("请正确输入手机号码！");
            return;
        }
        // In change mode, entering the currently bound number is rejected before any code is
        // requested.
        if (phoneBound && userBean.phone.equals(phone)) {
            phoneEditText.setError("此手机号已绑定");
            return;
        }
        // Bind mode refuses to send a code until the agreement is ticked and shows a toast
        // instead.
        if (!phoneBound && !agreementCheckBox.isChecked()) {
            AppUtils.showShortToast(getContext(), "未同意相关协议，无法操作");
            return;
        }

        ((ChangePhonePresenter) presenter).sendVerifyCode(phone);
    }


    private void startCountDown() {
        // Counts down from countDownSeconds, which is 60 after construction or a reset.
        getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
        countDownTimer.start(countDownSeconds);
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Cancels the timer, labels the button for resending, restores the idle value 60 and makes the
     * button green and clickable.
     */
    private void resetCodeButton() {
        stopCountDown();
        getCodeButton.setText("重新发送");
        countDownSeconds = 60;
        getCodeButton.setClickable(true);
        getCodeButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));//可点

    }

    private void showLoading(String tips) {
        if (loadingDialog == null) {
            // The first call creates a non-cancelable dialog with the given tips; later calls only
            // re-show an existing dialog and do not change its text.
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(tips);
            loadingDialog.setCancelable(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // The field is cleared only when a showing dialog is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showMessage(String message) {
        // The message text is ignored; this callback is what starts the countdown once a code has
        // been sent.
        startCountDown();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // After the toast the code button is reset so the user can request a code again.
        AppUtils.showShortToast(ContextHolder.getContext(), errorMessage);
        resetCodeButton();
    }

    @Override
    public void hideLoading() {
        // Resets the code button and opens the verify page with the current phone text and 0.
        resetCodeButton();
        UserRouter.openVerifyPage(getActivity(), phoneEditText.getText().toString(), 0);
    }


    @Override
    public void showPhoneInfo(ChangePhoneModel phoneModel) {
        String tips;
        if (phoneBound) {
            tips = "修改成功";
        } else {
            tips = "绑定成功";
        }
        AppUtils.showShortToast(ContextHolder.getContext(), tips);
        dismissLoading();

        String processedPhone = phoneNumber;
        // Only 11-character numbers are masked: 13812345678 becomes "138" + "****" + "5678" =
        // 138****5678. Other lengths are stored as typed.
        if (phoneNumber.length() == 11) {
            processedPhone = phoneNumber.substring(0, 3)
                    + "****" + phoneNumber.substring(7, 11);
        }

        userBean.phoneValide = true;
        userBean.phone = processedPhone;
        // Type 1 by default, or 3 when a binding bean exists; in that case the binding page opens
        // first using the application context.
        int type = 1;
        if (userBindingBean != null) {
            UserRouter.openBindingPage(getActivity().getApplicationContext(), userBean, userBindingBean);
            type = 3;
        }
        UserRouter.openUserEditPage(getActivity(), userBean, "", "", -1, type);

        // Other subscribers are notified before the updated bean is saved, RESULT_OK is set and
        // the activity finishes.
        EventBus.getDefault().post(new PhoneBoundEvent());
        UserData.getInstance(getActivity().getApplicationContext()).setUserBean(userBean);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showWarning(int code, String msg) {
        // The dialog is dismissed before the activity check, so it closes even when the screen is
        // going away.
        dismissLoading();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        clearCodeInput();
        // An empty message falls back to a fixed text saying the server connection failed.
        if (TextUtils.isEmpty(msg)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "连接服务器失败，请稍后重试");
        } else {
            AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
        }
    }

    public void clearCodeInput() {
        // The null check allows this to be called before the views are bound.
        if (codeEditText != null) {
            codeEditText.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and closing the dialog here keeps neither alive past the view.
        stopCountDown();
        dismissLoading();
    }

    /**
     * Ticking enables submit only when both fields are non-empty, without validating the number;
     * unticking always disables it.
     */
    public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!TextUtils.isEmpty(phoneEditText.getText().toString()) && !TextUtils.isEmpty(codeEditText.getText().toString())) {
                    submitButton.setClickable(true);
                    submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));//绿色
                }
            } else {
                submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));//灰色
                submitButton.setClickable(false);
            }
        }
    }

    /**
     * Shared by both inputs, so a change in either field recomputes the state of both buttons.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (phoneEditText != null && phoneEditText.getText() != null) {
                // While a countdown runs (value not 60), the code button is left alone so typing
                // cannot re-enable it early.
                if (countDownSeconds == 60) {//点击没点击发送验证码之前才改变
                    if (PhoneUtils.isValidPhone(phoneEditText.getText().toString())) {
                        getCodeButton.setClickable(true);
                        getCodeButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    } else {
                        getCodeButton.setBackgroundResource(R.drawable.public_button_bg_gray);
                        getCodeButton.setClickable(false);
                    }
                }

                // Submit turns green only for a valid phone plus a non-empty code, and in bind
                // mode the agreement must also be ticked; every other case greys it out.
                if (PhoneUtils.isValidPhone(phoneEditText.getText().toString())
                        && !TextUtils.isEmpty(codeEditText.getText())) {
                    if (phoneBound) {
                        if(submitButton != null){
                            submitButton.setClickable(true);
                            submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        }
                    } else {
                        if (agreementCheckBox.isChecked()) {
                            if(submitButton != null){
                                submitButton.setClickable(true);
                                submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));//绿色
                            }
                        } else {
                            if(submitButton != null){
                                submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));//灰色
                                submitButton.setClickable(false);
                            }
                        }
                    }

                } else {
                    if(submitButton != null){
                        submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));//灰色
                        submitButton.setClickable(false);
                    }
                }
            }
        }
    };

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
