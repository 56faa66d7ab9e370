/*
 * Runs the bank-card binding step of an account-opening flow. It prefills the holder, bank, card
 * number and phone from a TradeOpenState passed in the arguments. The user can request an SMS
 * code, pick a bank and accept the agreement; the form is then validated and either moves to the
 * next step or submits the account. A UiHandler does all UI work: message 0 rechecks whether the
 * next button is enabled and is sent by the watchers, the agreement toggle and the bank result,
 * while message 1 is posted each second by a Timer to tick the 60-second resend countdown.
 * onViewCreated registers with EventBus and onDestroyView stops the countdown and unregisters, so
 * those two calls must stay paired.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.event.TypedItem;
import org.veltarel.finance.trade.activities.account.BankListActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.OpenAccountModelInfo;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.presenter.AccountOpenPresenter;
import org.veltarel.finance.trade.views.BaseRespView;
import org.veltarel.finance.trade.widget.CardNumberTextWatcher;

import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.dialog.CaptchaDialog;

public class AccountBindingFragment extends BaseFragment implements BaseRespView {
    /**
     * Request code for the bank list screen; onActivityResult only accepts a result that carries
     * this code.
     */
    private static int bankRequestCode = 100;

    @BindView(R.id.fm_input_btn)
    Button btn_get_code;
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * These five views sit inside included form rows and are looked up by hand in initViews, so
     * they stay null until initViews has run.
     */
    TextView cardholderText;    //持卡人姓名,
    TextView bankChooseText;  //银行列表显示
    EditText bankNumberInput;           //银行账号（卡号）
    EditText phoneInput;                //电话号码
    EditText securityCodeInput;         //输入短信验证码


    /**
     * Loading dialog for the final submission; it is created on the first submit, reused
     * afterwards, and dismissed by showData or showError.
     */
    AlertDialog dialog;
    @BindView(R.id.imv_choose_igreen)
    ImageView imvIgreen;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.fm_bank_choose)
    PublicForm rly_bank_choose;
    @BindView(R.id.tv_item_desc)
    TextView tv_item_desc;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.tv_xieyi_txt)
    TextView tv_xieyi_txt;


    /**
     * Agreement checkbox state; it starts true, fillData overwrites it from accountEvent, and both
     * the next-button check and onClickNext require it.
     */
    private boolean chooseIgreen = true;    // 是否选中 igreen协议

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before the send button is enabled again; the message 1 branch of UiHandler
     * decrements it and stopCountdown resets it to 60.
     */
    private int countdown = 60;

    /**
     * Code delivered through showBaseMessage or a type 1 TypedItem; onClickNext compares the typed
     * code with it unless the exchange has its own send-phone URL.
     */
    private String smsCode = "";        //验证码
    /**
     * Phone the last code was paired with; onClickNext rejects any other phone, so changing the
     * number after sending requires a new code.
     */
    private String sentPhone = "";        //接收验证码手机号
    private String cachedText = "";
    /**
     * Phone captured when the send button passed validation; it is copied into sentPhone when the
     * code result arrives.
     */
    private String phoneText = "";

    /**
     * Account-opening state read from the arguments; it may be null, and then prefill is skipped
     * and bank choice and submission are refused.
     */
    private TradeOpenState accountEvent;
    private Handler handler = null;

    TradeLoginExchangeModel exchangeModel;


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_account_bindbank;
    }

    /**
     * Each row is found first and its inner view second, because the rows share inner ids. The
     * handler must be created here because fillData, called later from onViewCreated, gives it to
     * the card-number watcher and sends to it.
     */
    @Override
    protected void initViews() {
        cardholderText = (TextView) rootView.findViewById(R.id.fm_cardholder).findViewById(R.id.fm_md_tv);
        cardholderText.setText(getResources().getText(R.string.tr_oa_cardholder));

        bankChooseText = (TextView) rootView.findViewById(R.id.fm_bank_choose).findViewById(R.id.fm_md_tv);
        bankChooseText.setHint(getResources().getText(R.string.tr_oa_bank_choose_hint));

        bankNumberInput = (EditText) rootView.findViewById(R.id.fm_bank_number).findViewById(R.id.fm_middle_et_input);
        phoneInput = (EditText) rootView.findViewById(R.id.fm_yzm_phone).findViewById(R.id.fm_middle_et_input);
        securityCodeInput = (EditText) rootView.findViewById(R.id.fm_security_code).findViewById(R.id.fm_middle_et_input);

        handler = new UiHandler(this);

    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The state and the title are read only when the AccountEvent entry is present, while tips are
     * read on their own; empty tips hide the tips row.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        // 需要在绑定界面出现的同时 检查信息合法性.
        Bundle bundle = getArguments();
        String title = "";
        String tips = "";
        if (bundle != null && bundle.getSerializable("AccountEvent") != null) {
            accountEvent = (TradeOpenState) bundle.getSerializable("AccountEvent");
            title = bundle.getString("title");
        }
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("tips"))) {
            tips = bundle.getString("tips");
        }
        if (!TextUtils.isEmpty(title)) {
            tv_item_desc.setText(title);
        }
        if (TextUtils.isEmpty(tips)) {
            rl_tips.setVisibility(View.GONE);
        } else {
            rl_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(tips);
        }

        // Runs after the arguments are read, so accountEvent is already set when the form is
        // prefilled.
        fillData();

    }


    @Override
    public void onDestroyView() {
        stopCountdown();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Copies each non-empty field of accountEvent into the form and restores the agreement flag.
     * The watchers are attached only after this prefill, so the setText calls here do not fire
     * them; the message 0 sent at the end sets the next button's first state instead.
     */
    private void fillData() {
        if (accountEvent != null) {
            if (!TextUtils.isEmpty(accountEvent.name)) {
                cardholderText.setText("" + accountEvent.name);
            }

            if (!TextUtils.isEmpty(accountEvent.bankName)) {
                bankChooseText.setText("" + accountEvent.bankName);
            }
            if (!TextUtils.isEmpty(accountEvent.bankNo)) {
                bankNumberInput.setText(accountEvent.bankNo);
            }
            if (!TextUtils.isEmpty(accountEvent.phone)) {
                phoneInput.setText(accountEvent.phone);
            }

            this.chooseIgreen = accountEvent.isChooseIgreen;
            imvIgreen.setImageDrawable(getResources().getDrawable(chooseIgreen ? R.drawable.public_landing_on : R.drawable.public_landing));
        }

        bankNumberInput.addTextChangedListener(new CardNumberTextWatcher(bankNumberInput, handler));
        phoneInput.addTextChangedListener(new ButtonStateWatcher());
        securityCodeInput.addTextChangedListener(new ButtonStateWatcher());

        //检测按钮状态
        handler.sendEmptyMessage(0);

    }


    /**
     * Handles clicks for the send-code button, the agreement checkbox, the bank row and the two
     * agreement links, chosen by view id.
     */
    @OnClick({R.id.fm_bank_choose, R.id.fm_input_btn, R.id.imv_choose_igreen, R.id.tv_xieyi, R.id.tv_xieyi_txt})
    public void onClickChooseMsg(View view) {
        switch (view.getId()) {
            case R.id.fm_input_btn:   //验证码发送按钮
                phoneText = phoneInput.getText().toString();//这是获取该控件上已经存在的文字符串
                if (TextUtils.isEmpty(phoneText)) {
                    phoneInput.setError(getResources().getString(R.string.tr_error_phone_null));
                    phoneInput.requestFocus();
                } else if (!org.veltarel.finance.util.AppUtils.isMobilePhone(phoneText)) {
                    phoneInput.setError(getResources().getString(R.string.tr_error_phone));
                    phoneInput.requestFocus();
                } else {
                    // When the exchange has its own send-phone URL, the code is requested there
                    // with the name and exchange code; otherwise the generic phone-code request is
                    // used. The countdown starts as soon as the request is made and does not wait
                    // for the reply.
                    if (accountEvent != null && accountEvent.exchangeModel != null && !TextUtils.isEmpty(accountEvent.exchangeModel.ex_sendPhone_url)) {
                        ((AccountOpenPresenter) presenter).getVerifyCode(accountEvent.exchangeModel.ex_sendPhone_url, phoneText, accountEvent.name, accountEvent.exchangeCode);
                    } else {
                        ((AccountOpenPresenter) presenter).sendPhoneCode(phoneText);
                    }
                    startCountdown();
                }
                break;
            case R.id.imv_choose_igreen:
                if (!chooseIgreen) {
                    this.chooseIgreen = true;
                    imvIgreen.setImageDrawable(getResources().getDrawable(R.drawable.public_landing_on));
                } else {
                    this.chooseIgreen = false;
                    imvIgreen.setImageDrawable(getResources().getDrawable(R.drawable.public_landing));
                }
                // The agreement is one of the next-button conditions, so the button is rechecked
                // after each toggle.
                handler.sendEmptyMessage(0);
                break;
            case R.id.fm_bank_choose:
                // The bank list needs the exchange code; the chosen bank comes back through
                // onActivityResult under bankRequestCode.
                if (accountEvent != null && !TextUtils.isEmpty(accountEvent.exchangeCode)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BankListActivity.class);
                    intent.putExtra("exchangeCode", accountEvent.exchangeCode);
                    startActivityForResult(intent, bankRequestCode);
                } else {
                    AppUtils.showShortToast(getActivity(), "交易所信息没取到,还是重新开户吧");
                }
                break;
            case R.id.tv_xieyi:
            case R.id.tv_xieyi_txt:
                String nameShort = "";
                // The exchange model is looked up once and then kept; if the lookup fails,
                // nameShort stays empty and the title is only the suffix.
                if (exchangeModel == null) {
                    exchangeModel = accountEvent == null ? null : TradeData.getInstance(getActivity()).getLoginExchange(accountEvent.exchangeCode);
                    if (exchangeModel != null) {
                        nameShort = exchangeModel.name_short;
                    }
                } else {
                    nameShort = exchangeModel.name_short;
                }
                // The agreement page opens only when accountEvent has an exchangeModel; it loads
                // that model's open URL in the screen that Router returns for this route id.
                if (accountEvent != null && accountEvent.exchangeModel != null) {
                    String title = nameShort + "相关协议";
                    Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
                    intent.putExtra("url", accountEvent.exchangeModel.ex_open_url);
                    intent.putExtra("title", title);
                    getActivity().startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Greys out and disables the send button, then schedules a task that posts message 1 at once
     * and every 1000 ms. The task runs on the timer thread, so it only posts to the handler, and
     * all view changes happen in UiHandler.
     */
    private void startCountdown() {
        btn_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
        btn_get_code.setClickable(false);
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Does nothing unless a timer exists. Otherwise it restores the resend label, resets the count
     * to 60, cancels the timer and drops it, then enables the button. Setting the timer to null is
     * needed because a cancelled Timer cannot schedule again, so the next startCountdown creates a
     * new one.
     */
    private void stopCountdown() {
        if (timer != null) {
            btn_get_code.setText(getResources().getString(R.string.tr_oa_againsend_security_code));
            countdown = 60;
            timer.cancel();
            timer = null;
            btn_get_code.setClickable(true);
            btn_get_code.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));

        }
    }


    /**
     * Checks the fields in order and stops at the first failure: bank chosen, card number, phone
     * not empty, phone format, phone equal to sentPhone, code not empty, agreement accepted. The
     * agreement flag is written back to accountEvent before these checks, so it is kept even when
     * a check fails.
     */
    @OnClick(R.id.btn_next)
    public void onClickNext(View view) {
        String bankName = bankChooseText.getText().toString();
        String bankNumber = bankNumberInput.getText().toString().trim();
        String phone = phoneInput.getText().toString();
        String securityCode = securityCodeInput.getText().toString().trim();

        // Spaces are removed, so a number typed as "6222 0000 1111" is stored as "622200001111".
        String number = bankNumber.replaceAll(" ", "");

        if (accountEvent != null) {
            accountEvent.isChooseIgreen = this.chooseIgreen;
        }

        if (TextUtils.isEmpty(bankName)) {
            bankChooseText.setHintTextColor(getResources().getColor(R.color.public_red_color));
            AppUtils.showShortToast(getActivity(), getString(R.string.tr_error_bank_name_null));
            bankChooseText.requestFocus();
        } else if (TextUtils.isEmpty(number)) {
            bankNumberInput.setError(getString(R.string.tr_error_bank_number_null));
            bankNumberInput.requestFocus();
        } else if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(getString(R.string.tr_error_phone_null));
            phoneInput.requestFocus();
        } else if (!org.veltarel.finance.util.AppUtils.isMobilePhone(phone)) {
            phoneInput.setError(getString(R.string.tr_error_phone));
            phoneInput.requestFocus();
        } else if (!TextUtils.equals(sentPhone, phone)) {
            phoneInput.setError("请输入正确的手机号");
            phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(securityCode)) {
            securityCodeInput.setError(getString(R.string.tr_error_code_null));
            securityCodeInput.requestFocus();
        } else if (!chooseIgreen) {
            AppUtils.showShortToast(getActivity(), "请选择同意相关协议");
        } else {
            // The typed code is checked here against smsCode only when the exchange has no
            // send-phone URL; with such a URL any non-empty code passes and is stored in
            // phoneCode.
            if ((accountEvent != null && accountEvent.exchangeModel != null && !TextUtils.isEmpty(accountEvent.exchangeModel.ex_sendPhone_url)) || (smsCode != null && smsCode.equals(securityCode))) {
                stopCountdown();
                if (accountEvent != null && accountEvent.exchangeModel != null) {
                    accountEvent.bankNo = number;
                    accountEvent.phone = phone;
                    accountEvent.phoneCode = securityCode;
                    // The tag is set only by onActivityResult, so bank name and code are
                    // overwritten only when a bank was picked on this screen; a prefilled bank
                    // keeps its stored code.
                    if (bankChooseText.getTag() != null) {
                        accountEvent.bankName = bankName;
                        accountEvent.bankCode = bankChooseText.getTag().toString();
                    }

                    // The draft is saved before the step advances, so the entered data survives
                    // leaving the screen.
                    TradeData.getInstance(getActivity()).saveOpenAccount(accountEvent);
                    advanceStep();
                } else {
                    AppUtils.showShortToast(getActivity(), "交易所信息相关信息有误");
                }
            } else {
                securityCodeInput.setError("验证码错误");
                securityCodeInput.requestFocus();
            }
        }
    }

    /**
     * Finds the ex_step_detail entry whose id equals the current status. If a later entry exists,
     * status becomes its id and the state is posted on EventBus; if the match is the last entry,
     * the account is submitted and the loading dialog is shown. With step ids [1, 2, 3], status 2
     * becomes 3 and status 3 submits. A null list or no match does nothing.
     */
    private void advanceStep() {
        if (accountEvent.exchangeModel.ex_step_detail != null) {
            int length = accountEvent.exchangeModel.ex_step_detail.size();
            for (int i = 0; i < length; i++) {
                if (accountEvent.exchangeModel.ex_step_detail.get(i).id == accountEvent.status) {
                    if (length > i + 1) {
                        accountEvent.status = accountEvent.exchangeModel.ex_step_detail.get(i + 1).id;
                        EventBus.getDefault().post(accountEvent);
                    } else {
                        ((AccountOpenPresenter) presenter).openAccount(accountEvent);
                        // The dialog is built once and cannot be cancelled by the user; later
                        // submits show the same dialog again if it is hidden.
                        if (dialog == null) {
                            dialog = DialogHelper.create2(getActivity())
                                    .showLoadingDialogWithTips("正在提交开户信息");
                            dialog.setCancelable(false);
                        } else if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * A result is used only for bankRequestCode with data present; resultCode is not checked. The
     * bank code is kept in the text view's tag for onClickNext, and the next button is rechecked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bankRequestCode && data != null) {
            String bankName = data.getStringExtra("bankName");
            String bankCode = data.getStringExtra("bankCode");
            bankChooseText.setText(bankName);
            bankChooseText.setTag(bankCode);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The presenter is built on the application context rather than the activity.
     */
    public AccountOpenPresenter newPresenter() {
        return new AccountOpenPresenter(getActivity().getApplicationContext());
    }

    /**
     * Closes the loading dialog and ends the countdown so the user can send a new code.
     */
    @Override
    public void showError(Throwable t, boolean pullToRefresh) {
        Logger.logDebug("jsmith", "openAccount------------------------showError");
        dismissDialog();
        stopCountdown();

    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {

    }

    @Override
    public void setEmpty(boolean empty) {

    }

    /**
     * Closes the dialog and clears the saved draft for this exchange. If the reply is an
     * OpenAccountModelInfo, its account, status, step details and sign URL are copied into the
     * state, status is set to -1, and the state is posted on EventBus.
     */
    public void showData(BaseRespModel modelInfo) {
        dismissDialog();
        TradeData.getInstance(getActivity()).clearOpenAccount(accountEvent.exchangeCode);
        if (modelInfo != null && modelInfo instanceof OpenAccountModelInfo) {
            OpenAccountModelInfo openModel = (OpenAccountModelInfo) modelInfo;
            Logger.logDebug("AccountBindingFragment", "帐号:" + openModel.data.account);
            //成功
            accountEvent.status = -1;
            accountEvent.trAccount = openModel.data.account;
            accountEvent.trStatus = openModel.data.status;
            accountEvent.trSetpDetail = openModel.data.step_detail;
            accountEvent.sign_url = openModel.data.sign_url;
            EventBus.getDefault().post(accountEvent);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Attached to the phone and code inputs; after each edit it asks the handler to recheck the
     * next button.
     */
    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //检测按钮状态
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 定时器handler
     */
    class UiHandler extends Handler {
        /**
         * Held weakly so that timer messages still queued do not keep a destroyed fragment alive;
         * handleMessage drops a message when the fragment is gone, detached, or its activity is
         * finishing.
         */
        WeakReference<AccountBindingFragment> fragmentRef;

        UiHandler(AccountBindingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AccountBindingFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    String bankName = fragment.bankChooseText.getText().toString();
                    String bankNumber = fragment.bankNumberInput.getText().toString().trim();
                    String phone = fragment.phoneInput.getText().toString();
                    String securityCode = fragment.securityCodeInput.getText().toString().trim();

                    String number = bankNumber.replaceAll(" ", "");

                    // The next button is enabled only when bank name, a valid mobile phone, code,
                    // space-free card number and agreement are all present. This matches
                    // onClickNext except for the sent-phone and code-match checks.
                    if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(phone) && org.veltarel.finance.util.AppUtils.isMobilePhone(phone) && !TextUtils.isEmpty(securityCode) && !TextUtils.isEmpty(number) && fragment.chooseIgreen) {
                        fragment.btn_next.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        fragment.btn_next.setClickable(true);
                    } else {
                        fragment.btn_next.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        fragment.btn_next.setClickable(false);
                    }
                    break;
                case 1:
                    if (fragment.btn_get_code != null) {
                        // The label shows the value before it is decremented, so it reads 60 down
                        // to 1, and the timer stops on the 60th tick, when the count reaches 0.
                        fragment.btn_get_code.setText(fragment.getResources().getString(R.string.tr_oa_send_security_code) + "(" + fragment.countdown + ")");
                        fragment.countdown--;
                        if (fragment.countdown == 0) {
                            fragment.stopCountdown();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the returned code and pairs it with the phone captured when the send button was
     * pressed.
     */
    @Override
    public void showBaseMessage(String smsCode) {
        //发送验证码成功
        this.smsCode = smsCode;
        this.sentPhone = phoneText;
    }

    @Override
    public void showBaseError(Throwable t) {
        AppUtils.showShortToast(getActivity(), t.getMessage());
    }


    /**
     * Ends the countdown and opens a CaptchaDialog for the phone currently typed in.
     */
    @Override
    public void showBaseEmpty() {
        stopCountdown();
        new CaptchaDialog(getActivity(), phoneInput.getText().toString(), 3).show();
    }

    /**
     * EventBus calls this on the main thread. Type 1 starts the countdown and stores the code with
     * phoneText as the sent phone; type 2 ends the countdown and shows the item's message.
     */
    public void onEventMainThread(TypedItem typedItem) {
        if (typedItem != null) {
            switch (typedItem.type) {
                case 1:
                    startCountdown();
                    this.smsCode = typedItem.code;
                    this.sentPhone = phoneText;
                    break;
                case 2:
                    stopCountdown();
                    AppUtils.showShortToast(getActivity(), typedItem.message);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Safe to call before any submission, since the dialog exists only after the first submit.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
