/*
 * Verifies a phone by SMS code through ChangePhonePresenter. The code button asks the presenter to
 * send a code, and onCodeSent starts a one-second Timer whose ticks go through CountdownHandler to
 * update the button until sixty seconds pass. onDestroy writes the remaining seconds and the save
 * time to Preferences, and initViews reads them back, so a new instance resumes an unfinished
 * countdown. In the first stage the stored user phone is shown read-only and submit sends the
 * entered code to checkOldPhoneAvailable. Submit is enabled only while both the code and phone
 * fields hold text.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.TypedItem;
import org.veltarel.finance.trade.presenter.ChangePhonePresenter;
import org.veltarel.finance.trade.views.ChangePhoneView;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.dialog.CaptchaDialog;

/**
 * Two-step phone change. The current phone is verified by SMS code, then the bind-phone page
 * (route 16777230, ChangePhoneActivity) takes the new phone.
 */
public class ChangeKoudaiPhoneCodeFragment extends BaseFragment implements ChangePhoneView {
    @BindView(R.id.rl_connect)
    RelativeLayout rlConnect;
    @BindView(R.id.public_fm_tv_left)
    TextView tvLeft;
    @BindView(R.id.fm_code)
    PublicForm fmCode;
    @BindView(R.id.fm_phone)
    PublicForm fmPhone;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;

    @BindView(R.id.fm_middle_et_input)
    EditText etInput;

    @BindView(R.id.fm_input_btn)
    Button btnCheckCode;

    /**
     * Stage flag from the isPutNew extra; false is the old-phone stage.
     */
    private boolean putNew;
    private android.app.AlertDialog loadingDialog;
    private EditText codeInput;
    private EditText phoneInput;

    /**
     * Non-null while a countdown runs. startCountDown treats a non-null timer as already running.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Also the reset value after a countdown ends, which onDestroy treats as nothing to resume.
     */
    private int countDown = 60; // 验证码可点击的时间, 默认是1分钟
    private String number = "";
    private Preferences pn;
    /**
     * Created on the thread that runs initViews, so tick messages sent from the Timer thread are
     * handled on that thread's looper, where views can be changed.
     */
    private CountdownHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_koudai_phone;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pn = Preferences.getInstance(getContext().getApplicationContext());

        putNew = readPutNewExtra();
        // Must come before the resume below. The timer task is scheduled with no delay and sends
        // to handler at once.
        initHandler();


        applyMode(putNew);

        // 上次倒计时未结束时继续倒计时
        long currentTime = System.currentTimeMillis();
        // Resumes if the time since the last save is within the seconds left then. Example: 45 s
        // saved, 20.5 s ago gives 20500 <= 45000, so countDown = 45 - 20 = 25 and the button
        // counts on from 25.
        if (currentTime - pn.getLastBaoSafeCodeTime() <= pn.getLastSafeBaoCodeRestTime() * 1000) {
            countDown = pn.getLastSafeBaoCodeRestTime() - (int) ((currentTime - pn.getLastBaoSafeCodeTime()) / 1000L);
            Logger.logDebug("changePhoneNum:", "countDownTime:\t" + countDown);
            startCountDown();
        }

    }

    private void initHandler() {
        if (handler == null) {
            handler = new CountdownHandler(this);
        }
    }

    /**
     * Only leaves EventBus here; onDestroy later stops the timer and saves the countdown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns false, the old-phone stage, when there is no activity or no intent.
     */
    private boolean readPutNewExtra() {
        Activity parentActivity = getActivity();
        Intent intent = parentActivity != null ? parentActivity.getIntent() : null;
        return intent != null ?
                intent.getBooleanExtra("isPutNew", false) : false;
    }

    private void applyMode(boolean putNew) {
        String submitText;
        String title;
        String hint;

        // The connect row is shown in the old-phone stage and hidden in the new-phone stage.
        int rlConnectVisibility = View.VISIBLE;

        btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
        btnSubmit.setEnabled(false);

        // Old-phone stage: the stored user phone fills the phone form and cannot be focused, so
        // only the code is typed. This setText runs before setupPhoneInput adds its watcher, so it
        // does not change the submit state.
        if (!putNew) {
            title = "原手机号验证";
            submitText = "下一步";
            EditText phone = (EditText) fmPhone.findViewById(R.id.fm_middle_et_input);
            phone.setText(UserData.getInstance(getActivity().getApplicationContext()).getUserBean().phone);
            phone.setFocusable(false);
        } else {
            title = "验证新手机号";
            submitText = "提交";
            rlConnectVisibility = View.GONE;
        }

        tvTitle.setText(title);
        rlConnect.setVisibility(rlConnectVisibility);
        btnSubmit.setText(submitText);


        // Both forms hold a field with the same id, so each field is looked up inside its own
        // PublicForm.
        setupCodeInput("请输入验证码");
        setupPhoneInput();
    }


    private void setupCodeInput(String codeHint) {
        codeInput = (EditText) fmCode.findViewById(R.id.fm_middle_et_input);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        codeInput.setHint(codeHint);
    }

    private void setupPhoneInput() {
        phoneInput = (EditText) fmPhone.findViewById(R.id.fm_middle_et_input);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    /**
     * Runs after every edit of either field. Example: a code entered while the phone field is
     * cleared leaves submit gray and disabled.
     */
    private void updateSubmitState() {
        if (!isEmptyInput(codeInput) && !isEmptyInput(phoneInput)) { // 验证码, 并且手机号都不为空
            btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * A field that was never found counts as empty. Whitespace counts as text here, although
     * submit trims the code before sending it.
     */
    private boolean isEmptyInput(EditText input) {
        return input != null ?
                TextUtils.isEmpty(input.getText().toString()) : true;
    }


    /**
     * In the old-phone stage, the trimmed code and the access token go to checkOldPhoneAvailable.
     */
    private void submit(boolean putNew) {
        if (putNew) {
            ((ChangePhonePresenter) presenter).cancelRequests();
        } else {
            ((ChangePhonePresenter) presenter).checkOldPhoneAvailable(UserData.getInstance(getActivity().getApplicationContext())
                    .getAccessToken(), codeInput.getText().toString().trim());
        }
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right, R.id.fm_input_btn, R.id.btn_submit,
            R.id.ll_connect})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                submit(putNew);
                break;
            // Sends number and the access token. The countdown starts only when the presenter
            // reports success through onCodeSent or a TypedItem event arrives, so a failed send
            // leaves the button clickable.
            case R.id.fm_input_btn:
                //获取验证码
                ((ChangePhonePresenter) presenter).verifyOldPhone(number, UserData.getInstance(getActivity().getApplicationContext())
                        .getAccessToken());
                break;

            case R.id.public_fm_tv_right:
                openOnlineService();
                break;

            case R.id.public_tb_tv_right:
                openOnlineService();
                break;
            case R.id.ll_connect:
                openConnectService();
                break;
        }
    }

    /**
     * Opens router target 100663297 with the service page url and a title from string resources,
     * started from the host activity.
     */
    private void openOnlineService() {
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
        intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
        intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
        getActivity().startActivity(intent);
    }

    private void openConnectService() {
        openOnlineService();
    }

    // 启动倒计时器
    private void startCountDown() {
        // Does nothing while a timer exists, so onCodeSent, the TypedItem event and the resume in
        // initViews never stack two timers. countDown is not reset here, so a resumed count
        // carries on from its value.
        if (timer == null) {
            btnCheckCode.setBackgroundResource(R.drawable.public_button_bg_gray);
            timer = new Timer();
        } else {
            return;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // The first tick fires at once and then every 1000 ms on the Timer's own thread. That is
        // why ticks pass through handler instead of touching views directly.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void showLoading() {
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
     * The send and verify error callbacks are empty, so a failure leaves the button and the
     * countdown unchanged.
     */
    @Override
    public void onSendError() {

    }

    @Override
    public void onCodeSent(String phoneNumber) {
        startCountDown();
    }

    @Override
    public void onVerifyError() {

    }

    /**
     * Opens login and closes this page only if the activity still exists and is not finishing.
     */
    @Override
    public void onChangeSuccess() {
        if (getActivity() != null&&!getActivity().isFinishing()) {
            LoginNavigator.open(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void showVerifyDialog() {
        CaptchaDialog dialog = new CaptchaDialog(
                getActivity(),
                UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(),
                4);
        dialog.show();
    }


    /**
     * Any TypedItem event starts the countdown, or does nothing if one is already running.
     */
    public void onEvent(TypedItem event) {

        startCountDown();
    }

    @Override
    public void onDestroy() { // 记录本次存储时间
        super.onDestroy();
        // Cancelling the timer stops any further tick from reaching the handler after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 60 is the value before a countdown's first tick and after one finishes, so 0 seconds
        // left is saved instead.
        if (countDown == 60) {
            countDown = 0;
        }

        // The current time and the seconds left are saved together and compared in the next
        // initViews. For example, 30 saved means returning within 30 s resumes the count.
        pn.setLastBaoSafeCodeTime(System.currentTimeMillis());
        pn.setLastSafeBaoCodeRestTime(countDown);
    }

    /**
     * Static, with a weak reference, so queued tick messages do not keep a destroyed fragment
     * alive. Ticks are dropped once the fragment is gone or detached, or its activity is
     * finishing.
     */
    static class CountdownHandler extends Handler {
        WeakReference<ChangeKoudaiPhoneCodeFragment> fragmentRef;

        CountdownHandler(ChangeKoudaiPhoneCodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChangeKoudaiPhoneCodeFragment cpf = fragmentRef.get();

            if (cpf == null || cpf.isDetached() || cpf.getActivity() == null ||
                    cpf.getActivity().isFinishing()) {
                return;
            }

            int what = msg.what;

            switch (what) {
                case 1:
                    cpf.btnCheckCode.setClickable(false);
                    // Shows the current value before decrementing, so a full run displays 60 down
                    // to 1.
                    cpf.btnCheckCode.setText("已发送(" + cpf.countDown + ")");
                    // Counts only while a timer exists and time remains. Trace from 2: show 2,
                    // becomes 1; show 1, becomes 0. The button then reads resend, countDown
                    // returns to 60, the timer is cancelled and nulled, and the button is
                    // clickable and green again.
                    if (cpf.timer != null && cpf.countDown > 0) {
                        --cpf.countDown;
                        if (cpf.countDown == 0) {
                            cpf.btnCheckCode.setText("重新发送");
                            cpf.countDown = 60;
                            cpf.timer.cancel();
                            cpf.timer = null;
                            cpf.btnCheckCode.setClickable(true);
                            cpf.btnCheckCode.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        }
                    }
                    break;

            }
        }
    }
}
